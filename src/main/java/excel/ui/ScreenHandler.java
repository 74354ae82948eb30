/*
 * Switches the activity between screens and drives background music in response to message codes
 * sent by the views. Screen codes 1, 2, 3, 4 and 10 store the code in yxs.gameState, drop the old
 * backgroundBitmap, decode that screen's background and set a new content view; the views check
 * gameState before drawing. Codes 90–93 start or pause bgMusic. Any other code is ignored.
 */
package excel.ui;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import excel.game.GameState;
import excel.yxs.R;

final class ScreenHandler extends Handler {
	private ExcelYXS yxs;

	ScreenHandler(ExcelYXS yxs) {
		this.yxs = yxs;
	}

	// 1-10 switch screens, 90-93 control the background music
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			yxs.gameState = 1;
			// The old background is recycled and nulled before the next one is decoded, so two
			// full-screen bitmaps are not held at once.
			if (yxs.backgroundBitmap != null
					&& !yxs.backgroundBitmap.isRecycled()) {
				yxs.backgroundBitmap.recycle();
				yxs.backgroundBitmap = null;
			}
			System.gc();
			yxs.backgroundBitmap = BitmapFactory.decodeResource(
					yxs.getResources(), R.drawable.bg_1200);
			yxs.setContentView(new MenuView2(yxs, yxs));
		} else if (message.what == 2) {
			yxs.gameState = 2;
			if (yxs.backgroundBitmap != null
					&& !yxs.backgroundBitmap.isRecycled()) {
				yxs.backgroundBitmap.recycle();
				yxs.backgroundBitmap = null;
			}
			System.gc();
			if (yxs.jianjieEnabled)
				yxs.backgroundBitmap = BitmapFactory.decodeResource(
						yxs.getResources(), R.drawable.bgjianjie_1200);
			else {
				yxs.backgroundBitmap = BitmapFactory.decodeResource(
						yxs.getResources(), R.drawable.bgfight_1200);
			}
			// Each match gets a fresh GameState. dialogShown is consumed here, so the auto-start
			// applies once per time it is set.
			yxs.gameController = new GameState(yxs);
			if ((yxs.dialogShown) && (yxs.autoStartEnabled)) {
				yxs.gameController.enabled = true;
				yxs.dialogShown = false;
			} else {
				yxs.gameController.enabled = false;
			}
			yxs.setContentView(new BoardView(yxs, yxs));
		} else if (message.what == 3) {
			yxs.gameState = 3;
			if (yxs.backgroundBitmap != null
					&& !yxs.backgroundBitmap.isRecycled()) {
				yxs.backgroundBitmap.recycle();
				yxs.backgroundBitmap = null;
			}
			System.gc();
			yxs.backgroundBitmap = BitmapFactory.decodeResource(
					yxs.getResources(), R.drawable.bg2_1200);
			yxs.setContentView(new AboutView(yxs, yxs));
		} else if (message.what == 4) {
			yxs.gameState = 4;
			if (yxs.backgroundBitmap != null
					&& !yxs.backgroundBitmap.isRecycled()) {
				yxs.backgroundBitmap.recycle();
				yxs.backgroundBitmap = null;
			}
			System.gc();
			yxs.backgroundBitmap = BitmapFactory.decodeResource(
					yxs.getResources(), R.drawable.bgmod_1200);
			yxs.setContentView(new MenuView(yxs, yxs));
			// Cleared once the mode menu is shown.
			yxs.pendingModeSelect = false;
		} else if (message.what == 10) {
			yxs.gameState = 10;
			if (yxs.backgroundBitmap != null
					&& !yxs.backgroundBitmap.isRecycled()) {
				yxs.backgroundBitmap.recycle();
				yxs.backgroundBitmap = null;
			}
			System.gc();
			yxs.backgroundBitmap = BitmapFactory.decodeResource(
					yxs.getResources(), R.drawable.bg2_1200);
			yxs.setContentView(new InfoPanelView(yxs, yxs));
		} else if (message.what == 90) {
			// Codes 90 and 91 change the musicOn setting, and each acts only when the setting
			// differs. Codes 92 and 93 pause and resume without touching musicOn, so they act only
			// while music is on.
			if (!yxs.musicOn) {
				yxs.bgMusic.start();
				yxs.musicOn = true;
			}
		} else if (message.what == 91) {
			if (yxs.musicOn) {
				yxs.bgMusic.pause();
				yxs.musicOn = false;
			}
		} else if (message.what == 92) {
			if (yxs.musicOn) {
				yxs.bgMusic.pause();
			}
		} else if ((message.what == 93) && (yxs.musicOn))
			yxs.bgMusic.start();
	}
}
