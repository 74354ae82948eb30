package excel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import excel.yxs.R;

/**
 * This class draws ExcelYXS's about screen.
 */
public final class AboutView extends View {
	// Other Variables
	// pointer to the game object
	private ExcelYXS game;
	// bitmaps
	private Bitmap logoImage;
	private Bitmap aboutBanner;
	private Bitmap thanksImage;

	// Dimensions
	// screen dimensions
	private float screenWidth = 480;
	private float screenHeight = 320;
	// starting y-coordinate
	private float originY = 0;
	// starting x-coordinate
	private float originX = 0;
	// measurements
	private float scaleX = 1;
	private float scaleY = 1;
	private float spacing = 20;
	// height of text lines
	private float lineHeight = 20;
	// delta y between lines
	private float lineStep = 16;
	// size of small text
	private float smallTextSize = 13;
	// size of title text
	private float titleTextSize = 18;
	// Button constants
	// coords of the menu item
	private float buttonY = 0;
	// size of the menu item
	private float buttonWidth = 0;
	private float buttonHeight = 0;
	// Text constants
	// x-coord of text
	private float textX = 0;
	// y-coord of text
	private float textY = 0;
	// image constants
	// x-coord of image
	private float imageX = 0;
	// y-coord of image
	private float imageY = 0;
	// size of image
	private float imageWidth = 346;
	private float imageHeight = 125;
	// x-coords of the buttons
	private float leftButtonX = 0;
	private float rightButtonX = 0;
	// Rectangles
	private Rect logoRect = null;
	private Rect imageRect = null;
	private Rect leftButtonRect = null;
	private Rect rightButtonRect = null;
	// Paints
	private Paint smallPaint = null;
	private Paint titlePaint = null;
	// Canvas
	private Canvas canvas = null;

	/**
	 * Initializes ExcelYXS about View.
	 * 
	 * @param context
	 *            pointer to application context
	 * @param game
	 *            pointer to master ExcelYXS object
	 */
	public AboutView(Context context, ExcelYXS game) {
		super(context);

		// set parent and backgrounds
		this.game = game;
		logoImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.vlongabout_1200);
		aboutBanner = BitmapFactory.decodeResource(getResources(),
				R.drawable.babout2_1200);
		thanksImage = BitmapFactory
				.decodeResource(getResources(), R.drawable.bthk_1200);

		// calculate measurements
		scaleX = this.game.scaleX;
		scaleY = this.game.scaleY;
		// Text sizes, widths and horizontal spacing follow scaleX, while heights and line spacing
		// follow scaleY, so the 480x320 layout stretches to fit the screen.
		smallTextSize *= scaleX;
		titleTextSize *= scaleX;
		screenWidth *= scaleX;
		screenHeight *= scaleY;
		spacing *= scaleX;
		lineHeight *= scaleY;
		lineStep *= scaleY;

		// calculate y-coord
		originY = this.game.offsetY;
		originX = this.game.offsetX;

		// calculate text coords
		textX = originX + spacing * 3;
		// The text block starts 4.7 line heights below the top, which is 94 px at scale 1.
		textY = (float) (originY + 4.7 * lineHeight);

		// calculate button coords and sizes
		buttonWidth = 71 * scaleX;
		buttonHeight = 22 * scaleY;

		buttonY = originY + 14 * lineHeight;
		leftButtonX = this.game.screenWidth / 3 - buttonWidth / 2;
		rightButtonX = this.game.screenWidth * 2 / 3 - buttonWidth / 2;

		// calculate image coords
		imageX = originX + 160 * scaleX;
		imageY = originY + 2 * scaleY;

		imageWidth *= scaleX;
		imageHeight *= scaleY;

		// create rectangles
		logoRect = new Rect((int) originX, (int) originY,
				(int) (originX + screenWidth), (int) (originY + screenHeight));
		imageRect = new Rect((int) imageX, (int) imageY,
				(int) (imageX + imageWidth), (int) (imageY + imageHeight));
		leftButtonRect = new Rect((int) leftButtonX, (int) buttonY,
				(int) (leftButtonX + buttonWidth),
				(int) (buttonY + buttonHeight));
		rightButtonRect = new Rect((int) rightButtonX, (int) buttonY,
				(int) (rightButtonX + buttonWidth),
				(int) (buttonY + buttonHeight));

		// create Paints
		titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setTextSize(titleTextSize);
		titlePaint.setColor(Color.BLACK);

		smallPaint = new Paint();
		smallPaint.setAntiAlias(true);
		smallPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		smallPaint.setTextAlign(Paint.Align.LEFT);
		smallPaint.setTextSize(smallTextSize);
		smallPaint.setColor(Color.YELLOW);
	}

	/**
	 * This method draws a line of text at the specified (x, y) center location.
	 */
	private void drawTextLine(String s, float x, float y, Paint paint) {
		// compute the y coord of the baseline of the font
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// This is the distance from the vertical center of the glyphs down to the baseline. With
		// ascent -14 and descent 4 it is 9 - 4 = 5.
		float yOffset = (metrics.descent - metrics.ascent) / 2 - metrics.descent;
		// Shifting up half a line makes y the bottom of a lineHeight-tall row. With lineHeight 20
		// and an offset of 5, the baseline lands at y - 5.
		y += -lineHeight / 2 + yOffset;

		// draw the line
		canvas.drawText(s, x, y, paint);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		// get canvas
		if (this.canvas != canvas) {
			this.canvas = canvas;
		}

		// safety check
		if (this.canvas == null) {
			return;
		}

		// The black fill comes first so the margins outside logoRect stay black. When no
		// background bitmap is loaded, this fill is all that gets drawn.
		this.canvas.drawColor(Color.BLACK);

		// draw background
		if (game.backgroundBitmap != null) {
			this.canvas.drawBitmap(game.backgroundBitmap, null, logoRect, null);

			if (game.nightModeEnabled) {
				// This tints the background semi-transparently. The top byte 0x51 is the alpha,
				// about 32% opacity.
				this.canvas.drawColor(0x51006699);
			}

			// draw about image
			this.canvas.drawBitmap(logoImage, null, imageRect, null);

			// draw text
			smallPaint.setColor(Color.BLACK);
			// Labels start 3 spacings past textX. Rows sit on half steps of lineStep, with a wider
			// gap before the fifth row.
			drawTextLine("游戏名称:", textX + spacing * 3, (float) (textY + lineStep
					* 1.5), smallPaint);
			drawTextLine("手机系统:", textX + spacing * 3, (float) (textY + lineStep
					* 2.5), smallPaint);
			drawTextLine("分辨率:", textX + spacing * 3, (float) (textY + lineStep
					* 3.5), smallPaint);
			drawTextLine("作者:", textX + spacing * 3, textY + lineStep * 5, smallPaint);
			drawTextLine("官网:", textX + spacing * 3, textY + lineStep * 6, smallPaint);
			drawTextLine("微博:", textX + spacing * 3, textY + lineStep * 7, smallPaint);
			drawTextLine("QQ群:", textX + spacing * 3, textY + lineStep * 8, smallPaint);
			drawTextLine("赞助账号:", textX + spacing * 3, textY + lineStep * 9,
					smallPaint);

			// Values start 7 spacings past textX, which puts them 80 px right of the labels at
			// scale 1.
			drawTextLine("Excel英雄杀Android版", textX + spacing * 7, (float) (textY
					+ lineStep * 1.5), smallPaint);
			drawTextLine("Android1.6以上(含)", textX + spacing * 7, (float) (textY
					+ lineStep * 2.5), smallPaint);
			drawTextLine("全分辨率，完全自适屏", textX + spacing * 7, (float) (textY
					+ lineStep * 3.5), smallPaint);
			drawTextLine("程序-小明   美术-小红", textX + spacing * 7, textY
					+ lineStep * 5, smallPaint);
			drawTextLine("http://www.studio.example", textX + spacing * 7, textY
					+ lineStep * 6, smallPaint);
			drawTextLine("http://weibo.com/example", textX + spacing * 7, textY
					+ lineStep * 7, smallPaint);
			drawTextLine("123456789", textX + spacing * 7, textY + lineStep * 8,
					smallPaint);
			drawTextLine("studio@mail.example(支付宝)", textX + spacing * 7, textY
					+ lineStep * 9, smallPaint);

			// The notice starts at textX itself, to the left of both columns, on the two rows
			// after the last value.
			smallPaint.setColor(Color.RED);
			drawTextLine("本游戏版权所有为星海团队，未经星海团队同意，", textX,
					textY + lineStep * 10, smallPaint);
			drawTextLine("任何个人和单位不得篡改、不得商用，否则将追究其法律责任。", textX,
					textY + lineStep * 11, smallPaint);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Touches are left to the default View handling.
		return super.onTouchEvent(event);
	}
}
