/*
 * Shows the mode-selection menu while gameState is 4. The constructor scales a 480x320 layout by
 * the activity's scaleX and scaleY and lays out button slots in two columns around the screen
 * centre. onDraw paints the background, the footer image and four button bitmaps. A touch-down
 * inside slot 1, 2, 3 or 4 stores 11, 33, 5 or 8 in yxs.menuChoice, locks further touches and
 * sends message 2. On message 2, ScreenHandler builds a new GameState and a BoardView.
 */
package excel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import excel.yxs.R;

public final class MenuView extends View {
	private float viewWidth = 480.0F;
	private float viewHeight = 320.0F;
	private float originY = 0.0F;
	private float originX = 0.0F;
	private float buttonWidth = 146.0F;
	private float buttonHeight = 55.0F;
	private float footerWidth = 346.0F;
	private float footerHeight = 125.0F;
	/**
	 * Spacing unit of 20 design pixels, scaled per axis and used to place the slots.
	 */
	private float unitX = 20.0F;
	private float unitY = 20.0F;
	private float scaleX = 1.0F;
	private float scaleY = 1.0F;
	private float captionTextSize = 12.0F;
	private float bodyTextSize = 14.0F;
	private float headerTextSize = 15.0F;
	private float titleTextSize = 20.0F;
	private float titleWidth = 200.0F;
	private float titleHeight = 116.0F;
	private float slot1X = 0.0F;
	private float slot1Y = 0.0F;
	private float slot2X = 0.0F;
	private float slot2Y = 0.0F;
	private float slot3X = 0.0F;
	private float slot3Y = 0.0F;
	private float slot4X = 0.0F;
	private float slot4Y = 0.0F;
	private float slot5X = 0.0F;
	private float slot5Y = 0.0F;
	private float slot6X = 0.0F;
	private float slot6Y = 0.0F;
	private float footerX = 0.0F;
	private float footerY = 0.0F;
	private float titleX = 0.0F;
	private float titleY = 0.0F;

	/**
	 * Set when a slot is hit. From then on this view ignores touches, because only the constructor
	 * clears it.
	 */
	private boolean touchLocked = false;
	private Uri uri = null;
	private Intent intent = null;

	private Paint bodyPaint = null;
	private Paint captionPaint = null;
	private Paint buttonFillPaint = null;
	private Paint buttonShadowPaint = null;
	private Paint strokePaint = null;
	private Paint accentPaint = null;
	private Paint headerPaint = null;
	private Rect backgroundRect = null;
	private Rect titleRect = null;
	private Rect halfRect = null;
	private Rect slot1Rect = null;
	private Rect slot2Rect = null;
	private Rect slot3Rect = null;
	private Rect slot4Rect = null;
	private Rect slot5Rect = null;
	private Rect slot6Rect = null;
	private Rect spareRect = null;
	private Rect footerRect = null;
	private Canvas drawCanvas = null;
	private Bitmap vlongModBitmap;

	private Bitmap bv11Bitmap;

	private Bitmap bv33Bitmap;

	private Bitmap bp5Bitmap;

	private Bitmap bp8Bitmap;
	private ExcelYXS yxs;

	public MenuView(Context context, ExcelYXS yxs) {
		super(context);
		this.yxs = yxs;

		vlongModBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vlongmod_1200);
		bv11Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bv11_1200);
		bv33Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bv33_1200);
		bp5Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bp5_1200);
		bp8Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bp8_1200);

		// Picks one of two web addresses by useAlternateLink and wraps it in a VIEW intent.
		if (!this.yxs.useAlternateLink) {
			uri = Uri.parse("http://mm.10086.cn/1009/300001628140.html?p=109990023");
		} else {
			uri = Uri.parse("http://my189.21cn.com/viewthread.php?tid=1149610");
		}
		intent = new Intent("android.intent.action.VIEW", uri);
		// Cleared whenever the menu is built. On message 2, ScreenHandler enables the new
		// GameState only if dialogShown and autoStartEnabled are both true.
		this.yxs.dialogShown = false;
		// Horizontal sizes scale by scaleX and vertical sizes by scaleY. In the rects, originX
		// acts as the left offset and originY as the top offset.
		scaleX = this.yxs.scaleX;
		scaleY = this.yxs.scaleY;
		captionTextSize *= scaleX;
		headerTextSize *= scaleX;
		bodyTextSize *= scaleX;
		titleTextSize *= scaleX;
		viewWidth *= scaleX;
		viewHeight *= scaleY;
		unitX *= scaleX;
		unitY *= scaleY;
		originY = this.yxs.offsetY;
		originX = this.yxs.offsetX;
		titleWidth *= scaleX;
		titleHeight *= scaleY;
		titleX = originX + 20.0F * scaleX;
		titleY = originY + 11.0F * scaleY;
		buttonWidth *= scaleX;
		buttonHeight *= scaleY;
		// The left column starts 8 units left of the screen centre and the right column 1 unit
		// right of it. On a 480-wide screen at scale 1, the buttons span 80–226 and 260–406,
		// leaving a 34-pixel gap.
		slot1X = this.yxs.screenWidth / 2.0F - 8.0F * unitX;
		// The first row sits 50 scaled units above the vertical centre. At a height of 320 that
		// puts the rows at y 110, 195 (110 + 55 + 30) and 260 (195 + 55 + 10).
		slot1Y = this.yxs.screenHeight / 2.0F - 50.0F * scaleY;
		slot2X = this.yxs.screenWidth / 2.0F + unitX;
		slot2Y = slot1Y;
		slot3X = slot1X;
		// The gap between rows 1 and 2 is 1.5 units; the gap between rows 2 and 3 is 0.5 units.
		slot3Y = (float) (slot1Y + buttonHeight + 1.5 * unitY);
		slot4X = slot2X;
		slot4Y = slot3Y;
		slot5X = slot1X;
		slot5Y = (float) (slot3Y + buttonHeight + 0.5 * unitY);
		slot6X = slot2X;
		slot6Y = slot5Y;
		// The footer image is placed near the top, 160 scaled units from the left offset.
		footerX = originX + 160.0F * scaleX;
		footerY = originY + 2.0F * scaleY;
		footerWidth *= scaleX;
		footerHeight *= scaleY;
		backgroundRect = new Rect((int) originX, (int) originY, (int) (originX + viewWidth),
				(int) (originY + viewHeight));
		titleRect = new Rect((int) titleX, (int) titleY, (int) (titleX + titleWidth),
				(int) (titleY + titleHeight));
		footerRect = new Rect((int) footerX, (int) footerY, (int) (footerX + footerWidth),
				(int) (footerY + footerHeight));
		halfRect = new Rect((int) (this.yxs.screenWidth / 2.0F),
				(int) (this.yxs.screenHeight / 3.0F), (int) (originX + viewWidth),
				(int) (originY + viewHeight));
		slot1Rect = new Rect((int) slot1X, (int) slot1Y, (int) (slot1X + buttonWidth),
				(int) (slot1Y + buttonHeight));
		slot2Rect = new Rect((int) slot2X, (int) slot2Y, (int) (slot2X + buttonWidth),
				(int) (slot2Y + buttonHeight));
		slot3Rect = new Rect((int) slot3X, (int) slot3Y, (int) (slot3X + buttonWidth),
				(int) (slot3Y + buttonHeight));
		slot4Rect = new Rect((int) slot4X, (int) slot4Y, (int) (slot4X + buttonWidth),
				(int) (slot4Y + buttonHeight));
		slot5Rect = new Rect((int) slot5X, (int) slot5Y, (int) (slot5X + buttonWidth),
				(int) (slot5Y + buttonHeight));
		slot6Rect = new Rect((int) slot6X, (int) slot6Y, (int) (slot6X + buttonWidth),
				(int) (slot6Y + buttonHeight));
		buttonFillPaint = new Paint();
		buttonFillPaint.setAntiAlias(true);
		buttonFillPaint.setFlags(1);
		buttonFillPaint.setTextAlign(Paint.Align.CENTER);
		buttonFillPaint.setTextSize(titleTextSize);
		buttonFillPaint.setColor(-6750208);
		buttonShadowPaint = new Paint();
		buttonShadowPaint.setAntiAlias(true);
		buttonShadowPaint.setFlags(1);
		buttonShadowPaint.setColor(1426063360);
		bodyPaint = new Paint();
		bodyPaint.setAntiAlias(true);
		bodyPaint.setFlags(1);
		bodyPaint.setTextAlign(Paint.Align.CENTER);
		bodyPaint.setTextSize(bodyTextSize);
		bodyPaint.setColor(-256);
		captionPaint = new Paint();
		captionPaint.setAntiAlias(true);
		captionPaint.setFlags(1);
		captionPaint.setTextAlign(Paint.Align.CENTER);
		captionPaint.setTextSize(captionTextSize);
		captionPaint.setColor(-6750208);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setFlags(1);
		strokePaint.setStrokeWidth(1.0F);
		strokePaint.setColor(-16711936);
		accentPaint = new Paint();
		accentPaint.setAntiAlias(true);
		accentPaint.setFlags(1);
		accentPaint.setStyle(Paint.Style.FILL);
		accentPaint.setColor(-65536);
		headerPaint = new Paint();
		headerPaint.setColor(-1);
		headerPaint.setAntiAlias(true);
		headerPaint.setFlags(1);
		headerPaint.setTextAlign(Paint.Align.CENTER);
		headerPaint.setTextSize(headerTextSize);
		touchLocked = false;
	}

	public final void onDraw(Canvas canvas) {
		drawCanvas = canvas;
		if (drawCanvas != null) {
			drawCanvas.drawColor(-16777216);
			// Content is drawn only in gameState 4, which ScreenHandler sets before installing
			// this view; otherwise the canvas is just cleared.
			if ((yxs.backgroundBitmap != null) && (yxs.gameState == 4)) {
				drawCanvas.drawBitmap(yxs.backgroundBitmap, null, backgroundRect, null);
				if (yxs.nightModeEnabled) {
					drawCanvas.drawColor(1358980761);
				}
				drawCanvas.drawBitmap(vlongModBitmap, null, footerRect, null);
				// Slots 1–4 get the bitmaps whose touches map to menuChoice 11, 33, 5 and 8.
				drawCanvas.drawBitmap(bv11Bitmap, null, slot1Rect, null);
				drawCanvas.drawBitmap(bv33Bitmap, null, slot2Rect, null);
				drawCanvas.drawBitmap(bp5Bitmap, null, slot3Rect, null);
				drawCanvas.drawBitmap(bp8Bitmap, null, slot4Rect, null);
			}
		}
	}

	public final boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if ((event.getAction() == 0) && (!touchLocked)) {
			// Bounds are strict, so a touch exactly on a button edge misses. Slots are tested in
			// order, and the first match wins.
			if ((x > slot1X) && (x < slot1X + buttonWidth) && (y > slot1Y)
					&& (y < slot1Y + buttonHeight)) {
				yxs.menuChoice = 11;
				touchLocked = true;
				yxs.messageHandler.sendEmptyMessage(2);
			} else if ((x > slot2X) && (x < slot2X + buttonWidth) && (y > slot2Y)
					&& (y < slot2Y + buttonHeight)) {
				yxs.menuChoice = 33;
				touchLocked = true;
				yxs.messageHandler.sendEmptyMessage(2);
			} else if ((x > slot3X) && (x < slot3X + buttonWidth) && (y > slot3Y)
					&& (y < slot3Y + buttonHeight)) {
				yxs.menuChoice = 5;
				touchLocked = true;
				yxs.messageHandler.sendEmptyMessage(2);
			} else if ((x > slot4X) && (x < slot4X + buttonWidth) && (y > slot4Y)
					&& (y < slot4Y + buttonHeight)) {
				yxs.menuChoice = 8;
				touchLocked = true;
				yxs.messageHandler.sendEmptyMessage(2);
			}
			// Redraws after every unlocked touch-down, whether or not it hit a slot.
			invalidate();
		}

		return super.onTouchEvent(event);
	}
}
