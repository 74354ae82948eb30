/*
 * Draws the main menu over the game's shared background and turns touch-downs on its buttons into
 * messages for the game's handler. Most positions are computed once in the constructor from a 480
 * by 320 design layout, scaled by the game's scaleX and scaleY and shifted by its offsets. onDraw
 * and onTouchEvent read the same fields, so the drawn buttons and their hit areas stay aligned.
 * After the first menu choice, the clicked flag blocks any further messages.
 */
package excel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import excel.yxs.R;

public final class MenuView2 extends View {
	/**
	 * Design screen size, multiplied by the scale in the constructor; with scales 1.5 and 1.25 it
	 * becomes 720 by 400.
	 */
	private float screenWidth = 480;
	private float screenHeight = 320;

	private float originY = 0;
	private float originX = 0;

	/**
	 * Top edges of the stacked buttons, placed 38 scaled design units apart, starting at 130.
	 */
	private float startButtonY = 0;
	private float settingsButtonY = 0;
	private float aboutButtonY = 0;
	private float showButtonY = 0;

	private float scaleX = 1;
	private float scaleY = 1;
	private float spacing = 20;
	private float versionY = 20;
	private float buttonWidth = 141;
	private float buttonHeight = 28;
	private float exitButtonWidth = 80;
	private float exitButtonHeight = 28;
	private float exitButtonX = 0;
	private float exitButtonY = 0;
	private float textSize = 14;

	private float centerX = 0;
	private float titleY = 0;
	private float popupWidth = 100;
	private float popupHeight = 100;
	private float messageY = 0;
	private float buttonX = 0;

	private Rect drawRect = null;

	private Paint centerPaint = null;
	private Paint overlayPaint = null;
	private Paint textPaint = null;

	private Bitmap startImage;
	private Bitmap settingsImage;
	private Bitmap aboutImage;
	private Bitmap exitImage;
	private Bitmap showImage;

	// pointer to the ExcelYXS
	ExcelYXS game;
	private Toast toast = null;
	// 在MenuView对象销毁时排除多次点击菜单按钮
	private boolean clicked = false;

	/**
	 * Scale and offsets are read from the parent only once, so later changes to them do not move
	 * this view's layout.
	 */
	public MenuView2(Context context, ExcelYXS parent) {
		super(context);

		game = parent;

		scaleX = parent.scaleX;
		scaleY = parent.scaleY;
		spacing *= scaleX;
		versionY *= scaleY;
		textSize *= scaleX;

		// Paint and Color
		centerPaint = new Paint();
		centerPaint.setAntiAlias(true);
		centerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setTextSize(textSize);
		centerPaint.setColor(Color.YELLOW);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.YELLOW);
		textPaint.setFakeBoldText(false);

		overlayPaint = new Paint();
		overlayPaint.setAntiAlias(true);
		overlayPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		overlayPaint.setColor(0x55000000);

		// bitmaps
		startImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.bstart_1200);
		settingsImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.bsetting_1200);
		aboutImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.babout_1200);
		exitImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.bexit_1200);
		showImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.bshow_1200);

		// calculate measurements
		screenWidth = screenWidth * scaleX;
		screenHeight = screenHeight * scaleY;

		originY = parent.offsetY;
		originX = parent.offsetX;

		startButtonY = originY + 130 * scaleY;

		buttonX = originX + 30 * scaleX;

		buttonWidth = buttonWidth * scaleX;
		buttonHeight = buttonHeight * scaleY;

		exitButtonWidth = exitButtonWidth * scaleX;
		exitButtonHeight = exitButtonHeight * scaleY;

		settingsButtonY = startButtonY + 38 * scaleY;
		aboutButtonY = settingsButtonY + 38 * scaleY;
		showButtonY = aboutButtonY + 38 * scaleY;
		// With scale 1 and no offset, the button tops are 130, 168, 206 and 244, each 28 high. The
		// exit button then spans 262 to 290, which shares rows with the show button but sits at x
		// 370, right of the 30 to 171 column.
		exitButtonY = showButtonY + 18 * scaleY;

		exitButtonX = originX + 370 * scaleX;

		messageY = originY + 300 * scaleY;
		centerX = originX + screenWidth / 2;
		titleY = originY + screenHeight / 6;
		popupWidth = popupWidth * scaleX;
		popupHeight = popupHeight * scaleY;

		// A single toast is built here and reused, and a message-bar tap replaces its text before
		// showing it.
		toast = Toast.makeText(this.getContext(), "星海团队感谢您的支持！",
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);

		clicked = false;
	}

	/**
	 * 居中显示,真正居中
	 */
	private static void drawTextLine(String s, float x, float y, Canvas canvas,
			Paint paint) {
		// compute the y coord of the baseline of the font
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// The y argument is the text's vertical centre: with ascent -12 and descent 3 the offset
		// is 7.5, so the baseline goes 4.5 below y.
		float yOffset = (metrics.descent - metrics.ascent) / 2;
		y += yOffset - metrics.descent;

		// draw the line
		canvas.drawText(s, x, y, paint);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		// The black fill covers the area around the scaled layout, and it is the only thing drawn
		// when there is no background or the game state is not 1.
		canvas.drawColor(Color.BLACK);
		// This rectangle is rebuilt every frame and then reassigned for each button, so each
		// drawBitmap call must follow its own assignment.
		drawRect = new Rect((int) originX, (int) originY, (int) (originX + screenWidth),
				(int) (originY + screenHeight));

		// draw background
		if (game.backgroundBitmap != null && game.gameState == 1) {
			canvas.drawBitmap(game.backgroundBitmap, null, drawRect, null);

			if (game.nightModeEnabled) {
				// Translucent wash over the background in night mode; it is drawn before the
				// buttons, so they are not tinted.
				canvas.drawColor(0x51006699);
			}

			// draw start button
			drawRect = new Rect((int) buttonX, (int) startButtonY, (int) (buttonX
					+ buttonWidth), (int) (startButtonY + buttonHeight));
			canvas.drawBitmap(startImage, null, drawRect, null);

			// draw settings button
			drawRect = new Rect((int) buttonX, (int) settingsButtonY, (int) (buttonX
					+ buttonWidth), (int) (settingsButtonY + buttonHeight));
			canvas.drawBitmap(settingsImage, null, drawRect, null);

			// draw about button
			drawRect = new Rect((int) buttonX, (int) aboutButtonY, (int) (buttonX
					+ buttonWidth), (int) (aboutButtonY + buttonHeight));
			canvas.drawBitmap(aboutImage, null, drawRect, null);

			// draw show offers button
			if (game.flagP == false) {
				// The show button is drawn only while flagP is false, which matches the touch
				// handler opening its dialog only in that case.
				drawRect = new Rect((int) buttonX, (int) showButtonY, (int) (buttonX
						+ buttonWidth), (int) (showButtonY + buttonHeight));
				canvas.drawBitmap(showImage, null, drawRect, null);
			}

			// draw exit button
			drawRect = new Rect((int) exitButtonX, (int) exitButtonY,
					(int) (exitButtonX + exitButtonWidth),
					(int) (exitButtonY + exitButtonHeight));
			canvas.drawBitmap(exitImage, null, drawRect, null);

			// draw version information
			canvas.drawRect(new Rect((int) (originX + screenWidth * 3 / 4 - 30
					* scaleX), (int) (originY + 10 * scaleY), (int) (originX + screenWidth),
					(int) (originY + 45 * scaleY)), overlayPaint);

			// Version and date strings come from resources and are left-aligned 10 scaled units
			// inside the translucent box drawn just above, 20 scaled units apart.
			drawTextLine("版本编号:" + game.getString(R.string.version), originX + screenWidth
					* 3 / 4 - 20 * scaleX, originY + versionY, canvas, textPaint);
			drawTextLine("更新日期:" + game.getString(R.string.lstdate), originX + screenWidth
					* 3 / 4 - 20 * scaleX, originY + versionY + 20 * scaleY, canvas,
					textPaint);

			// draw message bar
			canvas.drawRect(new Rect((int) (game.screenWidth / 2 - 140 * scaleX),
					(int) (messageY - 10 * scaleY), (int) (game.screenWidth / 2 + 140 * scaleX),
					(int) (messageY + 10 * scaleY)), overlayPaint);

			// flagP picks the message, which is centred on the game's full screen width rather
			// than on the scaled layout width.
			if (game.flagP) {
				drawTextLine("^_^ 星海团队谢谢您的支持 ^_^", game.screenWidth / 2,
						messageY, canvas, centerPaint);
			} else {
				drawTextLine("云岭红酒，欧洲原装进口，助你杀敌！", game.screenWidth / 2,
						messageY, canvas, centerPaint);
			}

		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is acted on, and every event still goes to the base View handler
		// afterwards.
		float x = event.getX();
		float y = event.getY();

		// on touch down, pass the pressed button on to the handler
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (clicked == false) {
				// The column check comes first, so a tap inside the button column never reaches
				// the message-bar or exit tests. The start row uses strict bounds, while the other
				// rows include their edges.
				if ((x > buttonX) && (x < buttonX + buttonWidth)) {
					if ((y > startButtonY) && (y < startButtonY + buttonHeight)) {
						clicked = true;
						game.messageHandler.sendEmptyMessage(4);
					} else if ((y >= settingsButtonY)
							&& (y <= settingsButtonY + buttonHeight)) {
						clicked = true;
						game.messageHandler.sendEmptyMessage(10);
					} else if ((y >= aboutButtonY)
							&& (y <= aboutButtonY + buttonHeight)) {
						clicked = true;
						game.messageHandler.sendEmptyMessage(3);
					} else if ((y >= showButtonY)
							&& (y <= showButtonY + buttonHeight)) {
						// Opening the dialog does not set clicked, so the menu stays usable after
						// either dialog button.
						if (game.flagP == false) {
							new AlertDialog.Builder(game)
									.setTitle("免费下载精品应用，获取游戏积分（将有大作用！)")
									.setPositiveButton("确认",
											new OffersClickListener(this))
									.setNegativeButton("取消",
											new CancelClickListener(this)).show();
						}
					}
				} else if ((x > game.screenWidth / 2 - scaleX * 170)
						&& (x < game.screenWidth / 2 + scaleX * 170)
						&& (y > messageY - scaleY * 10)
						&& (y < messageY + scaleY * 10)) {
					// The message-bar hit area reaches 170 scaled units on each side of centre,
					// wider than the 140 used to draw the bar.
					toast.setText("云岭葡萄酒，原装欧洲进口\r\n云岭精品葡萄酒（香港）有限公司出品\r\n星海团队全球总经销\r\n联系电话：13800000000（小明）\r\n电子邮箱：studio@mail.example\r\n欢迎来电来函洽谈^_^");
					toast.show();
				} else if (x >= exitButtonX
						&& x <= exitButtonX + exitButtonWidth
						&& y >= exitButtonY
						&& y <= exitButtonY + exitButtonHeight) {
					clicked = true;
					// Ends the whole process immediately.
					System.exit(0);
				}
			}
		}
		return super.onTouchEvent(event);
	}

}
