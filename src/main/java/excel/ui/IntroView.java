/*
 * Shows the animated intro screen on a SurfaceView. The constructor scales a 480x320 design layout
 * by the game's scale factors and offsets. surfaceCreated starts a DrawThread and an
 * AnimationThread. The AnimationThread moves the two bees and advances frameCount in this view's
 * package-visible fields. onDraw paints the background, the bees and two text lines; once
 * frameCount reaches 6, or on the first touch-down, it sends message 1 to game.messageHandler.
 * surfaceDestroyed stops both threads and waits for them to finish.
 */
package excel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import excel.yxs.R;

public final class IntroView extends SurfaceView implements SurfaceHolder.Callback {
	private float scale = 1.0F;
	/**
	 * Package-visible because AnimationThread takes it as its speed factor.
	 */
	float scaleX = 1.0F;
	/**
	 * Set to the screen width. AnimationThread stops beeX here and uses half of it in its
	 * frameCount threshold.
	 */
	float offsetX = 0.0F;

	private Rect clipRect = null;
	private Rect viewRect = null;
	private Rect leftBeeRect = null;
	private Rect rightBeeRect = null;
	private Rect overlayRect = null;
	private Rect extraRect = null;

	private int toggle = 0;
	/**
	 * Advanced by AnimationThread; onDraw ends the intro once it reaches 6.
	 */
	int frameCount = 0;
	private float viewWidth = 480.0F;
	private float viewHeight = 320.0F;
	private float originX = 0.0F;
	private float originY = 0.0F;

	private float bannerWidth = 183.0F;
	private float bannerHeight = 70.0F;
	private float beeWidth = 65.0F;
	private float beeHeight = 58.0F;

	private float overlayCenterX = 0.0F;
	private float overlayCenterY = 0.0F;
	private float spareX = 0.0F;
	private float spareY = 0.0F;
	private float spareWidth = 76.0F;
	private float spareHeight = 54.0F;
	private float overlayWidth = 113.0F;
	private float overlayHeight = 47.0F;

	/**
	 * x of the bee that enters from the left and moves right; AnimationThread updates it.
	 */
	float beeX = 0.0F;
	/**
	 * x of the bee that enters from the right and moves left, down to -500.
	 */
	float beeOffsetX = 0.0F;

	private float centerX = 0.0F;
	private float centerY = 0.0F;
	private float leftLimit = 0.0F;
	private float rightLimit = 0.0F;
	private float tick1X = 0.0F;
	private float tick2X = 0.0F;
	private float tick3X = 0.0F;
	private float tick4X = 0.0F;
	private float tick5X = 0.0F;
	private float tick6X = 0.0F;
	private float tick7X = 0.0F;
	private float tick8X = 0.0F;
	private float tick9X = 0.0F;
	private float tick10X = 0.0F;

	private float iconWidth = 35.0F;
	private float iconHeight = 35.0F;
	private float barWidth = 100.0F;
	private float barHeight = 100.0F;
	private float labelWidth = 56.0F;
	private float labelHeight = 60.0F;

	private float beeY = 220.0F;

	private Paint titlePaint = null;
	private Paint subtitlePaint = null;

	private float subtitleSize = 32.0F;
	private float titleSize = 32.0F;
	private boolean touched = false;
	private String overlayText = "";

	private DrawThread renderThread;
	private AnimationThread animThread;
	private ExcelYXS game;
	private Bitmap overlayBitmap;
	private Bitmap beeBitmap1;
	private Bitmap beeBitmap2;

	public IntroView(Context context, ExcelYXS game) {
		super(context);
		this.game = game;
		offsetX = game.screenWidth;
		getHolder().addCallback(this);

		beeBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.bee1);
		beeBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.bee2);

		// scale takes game.scaleY and scaleX takes game.scaleX. Throughout this class, widths
		// multiply by scaleX and heights by scale.
		scale = this.game.scaleY;
		scaleX = this.game.scaleX;
		titleSize *= scaleX;
		subtitleSize *= scaleX;

		viewWidth *= scaleX;
		viewHeight *= scale;
		originY = this.game.offsetY;
		originX = this.game.offsetX;
		bannerWidth *= scaleX;
		bannerHeight *= scale;
		beeWidth *= scaleX;
		beeHeight *= scale;

		// The left bee starts 120 scaled units off the left edge. The right bee starts with its
		// right edge 120 units past the screen: with screenWidth 800 and scaleX 1, that is 800 +
		// 120 - 65 = 855.
		beeX = -120.0F * scaleX;
		beeOffsetX = this.game.screenWidth + 120.0F * scaleX - beeWidth;
		beeY *= scale;
		// Scaled like a height and then shifted by the top offset: at scale 1 the bees sit at
		// originY + 220.
		beeY += originY;
		leftLimit = -100.0F * scaleX;
		rightLimit = 120.0F * scaleX;

		centerX = originX + viewWidth / 2.0F;
		centerY = originY + viewHeight / 2.0F;

		// Splits the scaled width into 11 equal parts: with viewWidth 480, tick1X is about originX
		// + 43.6.
		tick1X = originX + viewWidth * 1.0F / 11.0F;
		tick2X = originX + viewWidth * 2.0F / 11.0F;
		tick3X = originX + viewWidth * 3.0F / 11.0F;
		tick4X = originX + viewWidth * 4.0F / 11.0F;
		tick5X = originX + viewWidth * 5.0F / 11.0F;
		tick6X = originX + viewWidth * 6.0F / 11.0F;
		tick7X = originX + viewWidth * 7.0F / 11.0F;
		tick8X = originX + viewWidth * 8.0F / 11.0F;
		tick9X = originX + viewWidth * 9.0F / 11.0F;
		tick10X = originX + viewWidth * 10.0F / 11.0F;

		iconWidth *= scaleX;
		iconHeight *= scale;
		barWidth *= scaleX;
		barHeight *= scale;
		labelWidth *= scaleX;
		labelHeight *= scale;
		overlayWidth *= scaleX;
		overlayHeight *= scale;
		spareX = originX + 371.0F * scaleX;
		spareY = originY + 246.0F * scale;
		spareWidth *= scaleX;
		spareHeight *= scale;

		// The overlay is centred at three quarters of the screen width and at two thirds of the
		// screen height plus 60 scaled units. The y value does not add originY.
		overlayCenterX = originX + 3.0F * this.game.screenWidth / 4.0F;
		overlayCenterY = this.game.screenHeight * 2.0F / 3.0F + scale * 60.0F;
		viewRect = new Rect((int) originX, (int) originY, (int) (originX + viewWidth), (int) (originY + viewHeight));
		overlayRect = new Rect((int) (overlayCenterX - overlayWidth / 2.0F),
				(int) (overlayCenterY - overlayHeight / 2.0F),
				(int) (overlayCenterX + overlayWidth / 2.0F),
				(int) (overlayCenterY + overlayHeight / 2.0F));

		titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setFlags(1);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setTextSize(titleSize);
		titlePaint.setFakeBoldText(false);
		titlePaint.setColor(-1);

		subtitlePaint = new Paint();
		subtitlePaint.setAntiAlias(true);
		subtitlePaint.setFlags(1);
		subtitlePaint.setTextAlign(Paint.Align.CENTER);
		subtitlePaint.setTextSize(subtitleSize);
		subtitlePaint.setColor(-65536);
		subtitlePaint.setFakeBoldText(false);
	}

	private static void drawCenteredText(String text, float x, float y, Canvas canvas, Paint paint) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float textHeight = fontMetrics.descent - fontMetrics.ascent;
		// Since descent - ascent is the text height, the baseline lands half a height below y
		// minus the descent, which centres the glyphs on y. With ascent -28 and descent 8, the
		// baseline is y + 10 and the text spans y - 18 to y + 18.
		float baselineY = textHeight / 2.0F + y - fontMetrics.descent;
		canvas.drawText(text, x, baselineY, paint);
	}

	public final void onDraw(Canvas canvas) {
		canvas.drawColor(-16777216);
		// Draws only while gameState is 0; otherwise the surface is just cleared. Message 1 makes
		// ScreenHandler set gameState to 1.
		if (game.backgroundBitmap != null && game.gameState == 0) {
			canvas.drawBitmap(game.backgroundBitmap, null, viewRect, null);
			if (game.nightModeEnabled) {
				canvas.drawColor(1358980761);
			}
			// Rebuilt on every frame from the positions AnimationThread keeps moving.
			leftBeeRect = new Rect((int) beeX, (int) beeY, (int) (beeX + beeWidth), (int) (beeY + beeHeight));
			rightBeeRect = new Rect((int) beeOffsetX, (int) beeY, (int) (beeOffsetX + beeWidth), (int) (beeY + beeHeight));
			// Successive draws alternate between bee1 and bee2 for both bees.
			toggle++;
			if (toggle % 2 == 1) {
				canvas.drawBitmap(beeBitmap1, null, leftBeeRect, null);
				canvas.drawBitmap(beeBitmap1, null, rightBeeRect, null);
			} else {
				canvas.drawBitmap(beeBitmap2, null, leftBeeRect, null);
				canvas.drawBitmap(beeBitmap2, null, rightBeeRect, null);
			}
			if (overlayText != "" && overlayBitmap != null) {
				canvas.drawBitmap(overlayBitmap, null, overlayRect, null);
			}
			drawCenteredText("Excel\u82f1\u96c4\u6740--\u5355\u673a\u7684\u82f1\u96c4\u6740\uff01", game.screenWidth / 2.0F,
					originY + game.screenHeight / 2.0F - scale * 25.0F, canvas, titlePaint);

			drawCenteredText("\u6837\u4f8b\u5de5\u574a\u51fa\u54c1", game.screenWidth / 2.0F,
					originY + game.screenHeight / 2.0F + scale * 25.0F,
					canvas,
					subtitlePaint);

			// Stops the bee motion and asks the handler for message 1, which sets gameState to 1
			// and installs MenuView2 as the content view.
			if (frameCount >= 6) {
				animThread.setRunning(false);
				game.messageHandler.sendEmptyMessage(1);
			}
		}
	}

	public final boolean onTouchEvent(MotionEvent event) {
		// Action 0 is a touch-down. The touched flag lets only the first one send message 1.
		if ((event.getAction() == 0) && (!touched)) {
			touched = true;
			game.messageHandler.sendEmptyMessage(1);
		}

		return super.onTouchEvent(event);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// New thread objects are built on each surface creation, because a finished Thread cannot
		// be started again.
		renderThread = new DrawThread(this, getHolder(), this);
		renderThread.setRunning(true);
		renderThread.start();
		animThread = new AnimationThread(this);
		animThread.setRunning(true);
		animThread.start();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// The join is retried until both threads have ended, with interruptions swallowed, so this
		// returns only after both threads are done.
		boolean threadAlive = true;
		renderThread.setRunning(false);
		animThread.setRunning(false);

		while (threadAlive) {
			try {
				renderThread.join();
				animThread.join();
				threadAlive = false;
			} catch (InterruptedException e) {
			}
		}
	}
}
