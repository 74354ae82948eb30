/*
 * Draws and handles a two-page settings and statistics panel over the game's background, reading
 * and writing state held on the ExcelYXS controller. The constructor calls initResources once,
 * which loads the three bitmaps, reads the saved date range, derives the level and rank names from
 * score tables, and fixes the whole scaled layout in pixel fields. onDraw paints either the
 * settings grid or the statistics grid, chosen by statsPage, through helpers that all draw on the
 * shared canvas field. onTouchEvent hit-tests the same geometry on each touch down, flips
 * controller flags, saves them to SharedPreferences and calls invalidate so the next onDraw shows
 * the change.
 */
package excel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Layout values are in pixels after scaling; the code works in a 480 by 320 unit design space and
 * multiplies by the controller's scale factors, then adds its offsets.
 */
public final class InfoPanelView extends View {
    /**
     * Shared controller: supplies scale, offsets, background bitmap, score tables and counters,
     * and owns the setting flags that this view reads in onDraw and changes in onTouchEvent.
     */
    private ExcelYXS game;

    /**
     * Background size in pixels, set in initResources from 480 by 320 design units.
     */
    private float backgroundWidth;
    private float backgroundHeight;
    /**
     * Top-left pixel of the design area, copied from the controller's offsets; every other
     * position adds to these.
     */
    private float originY;
    private float originX;
    /**
     * One grid cell, 26 design units square before scaling; the panel rows and button columns are
     * counted in these cells.
     */
    private float cellWidth;
    private float cellHeight;

    /**
     * False shows the settings page, true the statistics page; only the two page buttons in
     * onTouchEvent change it.
     */
    private boolean statsPage;

    /**
     * backgroundRect, imageRect, button1Rect and button2Rect are built once in initResources and
     * used as bitmap destinations in onDraw.
     */
    private Rect backgroundRect;
    private Rect pageRect;
    private Rect extraRect;
    private Rect imageRect;
    private Rect extraRect2;
    private Rect button1Rect;
    private Rect button2Rect;
    /**
     * Paints are created in initResources and kept for the life of the view, so onDraw allocates
     * no Paint objects.
     */
    private Paint settingsTextPaint;
    private Paint valueTextPaint;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint centerTextPaint;
    private Paint spareTextPaint;

    private float textSize;
    /**
     * Canvas of the current onDraw call; the draw helpers read it instead of taking it as a
     * parameter.
     */
    private Canvas canvas;

    /**
     * Copies of the controller's scale factors taken at construction; later controller changes do
     * not reach these copies.
     */
    private float scaleX;
    private float scaleY;

    /**
     * Header image and the two page-button images, decoded once from resources.
     */
    private Bitmap longSetBitmap;
    private Bitmap setBitmap;
    private Bitmap totalBitmap;
    /**
     * Header image size, starting at 346 by 125 design units and scaled in initResources.
     */
    private float imageWidth;
    private float imageHeight;

    /**
     * Top-left of the grid used by both pages; grid rows are counted down from panelY in cell
     * heights.
     */
    private float panelX;
    private float panelY;

    /**
     * Tops of the settings button, the statistics button and the help button, in the left-hand
     * column.
     */
    private float button1Y;
    private float button2Y;
    private float button3Y;
    private float buttonX;
    private float buttonWidth;
    private float buttonHeight;
    private Paint outlinePaint;
    private Paint dotPaint;

    private float imageX;
    private float imageY;
    private float column1X;
    private float column2X;

    /**
     * Preference store into which every setting change in onTouchEvent is written.
     */
    private SharedPreferences prefs;

    /**
     * Set only by a touch down on the help button and cleared by every other touch down; while
     * set, onDraw requests a help dialog for the current page.
     */
    private boolean showHelp;

    /**
     * Today's date as yyyy-MM-dd, used as the default when no saved begin or end date exists.
     */
    private String today;
    private String beginDate;
    private String endDate;
    /**
     * Names for merit and military points, chosen once in initResources from the controller's name
     * arrays.
     */
    private String rankName;
    private String titleName;

    /**
     * Fields are reset to neutral values and then filled by initResources; game must be assigned
     * first because initResources reads it straight away.
     */
    public InfoPanelView(Context context, ExcelYXS gameController) {
        super(context);
        backgroundWidth = 0.0F;
        backgroundHeight = 0.0F;
        originY = 0.0F;
        originX = 0.0F;
        cellWidth = 0.0F;
        cellHeight = 0.0F;
        scaleX = 1.0F;
        scaleY = 1.0F;
        textSize = 0.0F;
        imageWidth = 346F;
        imageHeight = 125F;
        panelX = 0.0F;
        panelY = 0.0F;
        button1Y = 0.0F;
        button2Y = 0.0F;
        button3Y = 0.0F;
        buttonX = 0.0F;
        buttonWidth = 0.0F;
        buttonHeight = 0.0F;
        imageX = 0.0F;
        imageY = 0.0F;
        column1X = 0.0F;
        column2X = 0.0F;
        statsPage = false;
        showHelp = false;
        today = "";
        beginDate = "";
        endDate = "";
        rankName = "";
        titleName = "";
        backgroundRect = null;
        pageRect = null;
        extraRect = null;
        imageRect = null;
        extraRect2 = null;
        button1Rect = null;
        button2Rect = null;
        settingsTextPaint = null;
        valueTextPaint = null;
        strokePaint = null;
        fillPaint = null;
        centerTextPaint = null;
        spareTextPaint = null;
        outlinePaint = null;
        dotPaint = null;
        canvas = null;
        prefs = null;
        // Assigned before initResources, which dereferences game for preferences, tables, scale
        // and offsets.
        game = gameController;
        initResources();
    }

    /**
     * Runs once, from the constructor. Nothing else assigns the layout fields, so positions stay
     * fixed for the life of this view even if the controller's scale changes later.
     */
    private void initResources() {
        longSetBitmap = BitmapFactory.decodeResource(getResources(), excel.yxs.R.drawable.vlongset_1200);
        setBitmap = BitmapFactory.decodeResource(getResources(), excel.yxs.R.drawable.bset_1200);
        totalBitmap = BitmapFactory.decodeResource(getResources(), excel.yxs.R.drawable.btotal_1200);
        // Mode 0 is Context.MODE_PRIVATE; this is the same store that onTouchEvent writes to.
        prefs = game.getSharedPreferences("ExcelSGS.Setting", 0);
        // The format yields dates such as 2000-01-31, which is the form shown when a saved date is
        // missing.
        today = (new SimpleDateFormat("yyyy-MM-dd")).format(Calendar.getInstance().getTime());
        // Each missing key falls back to today, so a fresh install shows today as both begin and
        // end date.
        beginDate = prefs.getString("BeginDate", today);
        endDate = prefs.getString("EndDate", today);
        // Look up the first threshold above the current points to derive level and titles
        int j;
        // levelExpTable is read at indexes 1 to 100, so it needs at least 101 entries. The level
        // is the index of the first threshold above experience, minus one. With thresholds 100,
        // 200, 300 and experience 250, the loop stops at j = 3 and extraCount becomes 2. If no
        // threshold exceeds experience, extraCount is the top level, 100.
        game.extraCount = 100;
        // The level is stored on the controller rather than in this view and is computed only
        // here, so the statistics page shows the value from when the view was built.
        for (j = 1; j <= 100; j++)
            if (game.experience < game.levelExpTable[j]) {
                game.extraCount = j - 1;
                break;
            }

        // Merit and military points share rankThresholdTable, read at indexes 1 to 50, but take
        // their names from different arrays, which are read at indexes 0 to 50. If no threshold
        // exceeds the points, the name is the top entry, index 50.
        rankName = game.officeNames[50];
        // With thresholds 10, 20 and 30 at indexes 1 to 3 and 15 merit points, the loop stops at j
        // = 2 and takes officeNames[1].
        for (j = 1; j <= 50; j++)
            if (game.meritPoints < game.rankThresholdTable[j]) {
                rankName = game.officeNames[j - 1];
                break;
            }

        // Same threshold table and search as above, but compared with military points and named
        // from rankNames.
        titleName = game.rankNames[50];
        for (j = 1; j <= 50; j++)
            if (game.militaryPoints < game.rankThresholdTable[j]) {
                titleName = game.rankNames[j - 1];
                break;
            }

        // From here on all geometry is derived from these two factors plus the controller's
        // offsets.
        scaleX = game.scaleX;
        scaleY = game.scaleY;
        // These two products are replaced a few lines below by 480 and 320 design units times the
        // scale.
        backgroundWidth *= scaleX;
        backgroundHeight *= scaleY;
        // At scale 1 a cell is 26 by 26 pixels and the text size is 17, which the grid and text
        // baselines depend on.
        cellWidth = 26F * scaleX;
        cellHeight = 26F * scaleY;
        textSize = 17F * scaleX;
        // The background covers the full 480 by 320 design area, scaled separately on each axis.
        backgroundWidth = 480F * scaleX;
        backgroundHeight = 320F * scaleY;
        // The offsets place the design area on the screen; the background, grid, buttons and image
        // are all drawn relative to them.
        originY = game.offsetY;
        originX = game.offsetX;
        // Page buttons are 90 by 30 design units, placed at 10 units from the left edge.
        buttonWidth = 90F * scaleX;
        buttonHeight = 30F * scaleY;
        imageWidth *= scaleX;
        imageHeight *= scaleY;
        buttonX = originX + 10F * scaleX;
        // The grid starts at the left edge of the design area, 90 units below its top.
        panelX = originX + 0.0F * cellWidth;
        panelY = originY + 90F * scaleY;
        // At scale 1 the three button tops sit at 110, 180 and 250 units, each 30 tall, leaving 40
        // units between buttons.
        button1Y = originY + 110F * scaleY;
        button2Y = button1Y + 70F * scaleY;
        button3Y = button2Y + 70F * scaleY;
        // Statistics label columns start at 5 and 11.5 cells, which is 130 and 299 pixels at scale
        // 1; values go 3 cells further right.
        column1X = originX + 5F * cellWidth;
        column2X = originX + (float)(11.5D * (double)cellWidth);
        // The header image sits 160 units from the left and 2 units below the top.
        imageX = originX + 160F * scaleX;
        imageY = originY + 2.0F * scaleY;
        // Casting to int truncates, so these rectangles can be up to one pixel smaller than the
        // float geometry used for hit tests.
        backgroundRect = new Rect((int)originX, (int)originY, (int)(originX + backgroundWidth), (int)(originY + backgroundHeight));
        imageRect = new Rect((int)imageX, (int)imageY, (int)(imageX + imageWidth), (int)(imageY + imageHeight));
        // Only the settings and statistics buttons have rectangles; the help button is a circle
        // drawn from the float fields.
        button1Rect = new Rect((int)buttonX, (int)button1Y, (int)(buttonX + buttonWidth), (int)(button1Y + buttonHeight));
        button2Rect = new Rect((int)buttonX, (int)button2Y, (int)(buttonX + buttonWidth), (int)(button2Y + buttonHeight));
        // Left-aligned, so drawCenteredText puts the label's left edge, not its centre, at the
        // given x.
        settingsTextPaint = new Paint();
        settingsTextPaint.setAntiAlias(true);
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG; setFlags replaces all flags with that one.
        settingsTextPaint.setFlags(1);
        settingsTextPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        settingsTextPaint.setTextSize(textSize);
        settingsTextPaint.setColor(0xff000000);
        // Same layout as the label paint but in dark red, for the statistics values.
        valueTextPaint = new Paint();
        valueTextPaint.setAntiAlias(true);
        valueTextPaint.setFlags(1);
        valueTextPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        valueTextPaint.setTextSize(textSize);
        valueTextPaint.setColor(0xff990000);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setFlags(1);
        strokePaint.setStrokeWidth(1.0F);
        strokePaint.setColor(0xff990000);
        // Shared by all three button helpers, which each set its colour before every
        // drawRoundRect, so the colour left by one button never leaks into the next.
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setFlags(1);
        fillPaint.setStyle(android.graphics.Paint.Style.FILL);
        fillPaint.setColor(0xffff0000);
        // White, centre-aligned text used for every button label, so the x passed to
        // drawCenteredText is the horizontal middle of the button.
        centerTextPaint = new Paint();
        centerTextPaint.setColor(0xffffffff);
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setFlags(1);
        centerTextPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        centerTextPaint.setTextSize(textSize);
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setFlags(1);
        outlinePaint.setStrokeWidth(1.0F);
        outlinePaint.setColor(0xff990000);
        // Fill paint for the help button circle; onDraw sets its colour on each frame before
        // drawing.
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setFlags(1);
        dotPaint.setStyle(android.graphics.Paint.Style.FILL);
        dotPaint.setColor(0xffff0000);
    }

    /**
     * Draws one AI wait choice. The button whose value exactly equals game.aiWaitTime is drawn
     * grey and the others brown; with aiWaitTime at 1200 only the "1.2" button is grey. Exact
     * float equality holds because onTouchEvent stores the same literals these buttons pass.
     */
    private void drawOptionButton(String text, float value, float left, float top, float right, float bottom) {
        fillPaint.setColor(0xff990000);
        if (value != game.aiWaitTime)
            fillPaint.setColor(0xf0842b00);
        else
            fillPaint.setColor(0xa1808080);
        // A 1 pixel inset with 4 pixel corner radii keeps neighbouring buttons in the same row
        // visually separate.
        canvas.drawRoundRect(new RectF(left + 1.0F, top + 1.0F, right - 1.0F, bottom - 1.0F), 4F, 4F, fillPaint);
        // drawCenteredText takes the bottom edge and centres within one cellHeight, so this
        // assumes the button is one cell tall.
        drawCenteredText(text, (right + left) / 2.0F, bottom, centerTextPaint);
    }

    // Draws text vertically centred in the cell whose bottom edge is centerY
    private void drawCenteredText(String text, float centerX, float centerY, Paint paint) {
        // Ascent is negative and descent positive, so descent minus ascent is the full text
        // height.
        Paint.FontMetrics fontmetrics = paint.getFontMetrics();
        // The baseline is placed so that the text's vertical midpoint lands on the cell centre.
        // With cellHeight 26, bottom 116, ascent -16 and descent 4: centre 103, plus 10 gives 113,
        // minus 4 gives baseline 109, and the text spans 93 to 113, whose midpoint is 103.
        float baselineY = (centerY - cellHeight / 2.0F + (fontmetrics.descent - fontmetrics.ascent) / 2.0F) - fontmetrics.descent;
        canvas.drawText(text, centerX, baselineY, paint);
    }

    /**
     * Draws three nested rounded rectangles inset by 1, 2 and 3 pixels: a dark red border, a white
     * ring, and a brown fill when toggleState is true or grey when false. The label is passed
     * separately, so onDraw picks the on or off text from the flag and uses toggleState only to
     * choose the fill.
     */
    private void drawToggleButton(String text, boolean toggleState, float left, float top, float right, float bottom) {
        fillPaint.setColor(0xff990000);
        canvas.drawRoundRect(new RectF(left + 1.0F, top + 1.0F, right - 1.0F, bottom - 1.0F), 4F, 4F, fillPaint);
        fillPaint.setColor(0xffffffff);
        canvas.drawRoundRect(new RectF(left + 2.0F, top + 2.0F, right - 2.0F, bottom - 2.0F), 4F, 4F, fillPaint);
        if (toggleState)
            fillPaint.setColor(0xf0842b00);
        else
            fillPaint.setColor(0xa1808080);
        canvas.drawRoundRect(new RectF(left + 3.0F, top + 3.0F, right - 3.0F, bottom - 3.0F), 4F, 4F, fillPaint);
        drawCenteredText(text, (right + left) / 2.0F, bottom, centerTextPaint);
    }

    /**
     * Same as drawOptionButton but compared against game.meWaitTime, whose values are 15, 20 or
     * 99.
     */
    private void drawDifficultyButton(String text, float value, float left, float top, float right, float bottom) {
        fillPaint.setColor(0xff990000);
        if (value != game.meWaitTime)
            fillPaint.setColor(0xf0842b00);
        else
            fillPaint.setColor(0xa1808080);
        canvas.drawRoundRect(new RectF(left + 1.0F, top + 1.0F, right - 1.0F, bottom - 1.0F), 4F, 4F, fillPaint);
        drawCenteredText(text, (right + left) / 2.0F, bottom, centerTextPaint);
    }

    /**
     * Painting order: black clear, background, optional tint, header and buttons, then the page
     * grid and, if requested, the help dialog.
     */
    @Override
    public final void onDraw(Canvas localCanvas) {
        // The helpers draw on the canvas field rather than on a parameter, so it must be set
        // before any of them run. It is taken from each onDraw, as each frame may bring another.
        if (canvas != localCanvas)
            canvas = localCanvas;
        if (canvas == null) {
            return;
        }
        // Clearing first means that, when the background bitmap is not yet available, the view
        // shows plain black and nothing else.
        canvas.drawColor(0xff000000);
        if (game.backgroundBitmap == null) {
            return;
        }
        canvas.drawBitmap(game.backgroundBitmap, null, backgroundRect, null);
        // The tint is applied right after the background, so only the background is tinted and the
        // images and buttons drawn after it are not. Its alpha is 0x51, about a third opaque.
        if (game.nightModeEnabled) {
            canvas.drawColor(0x51006699);
        }
        // Destination rectangles were fixed in initResources, so bitmaps are stretched to the
        // scaled sizes whatever their pixel size.
        canvas.drawBitmap(longSetBitmap, null, imageRect, null);
        canvas.drawBitmap(setBitmap, null, button1Rect, null);
        canvas.drawBitmap(totalBitmap, null, button2Rect, null);
        dotPaint.setColor(0xff990000);
        // The help button is a circle of radius half the button height, centred in the third
        // button slot; onTouchEvent accepts touches anywhere in that slot's rectangle.
        canvas.drawCircle(buttonX + buttonWidth / 2.0F, button3Y + buttonHeight / 2.0F, buttonHeight / 2.0F, dotPaint);
        // The bottom edge is passed as button3Y plus buttonHeight, so the label is centred in a
        // cellHeight band ending at the circle's bottom rather than on the circle's centre.
        drawCenteredText("?", buttonX + buttonWidth / 2.0F, button3Y + buttonHeight, centerTextPaint);
        // Settings grid: labels start at 5 and 11 cells, toggles span 8.5 to 10.5 and 14.5 to 16.5
        // cells, and a row r lies between panelY plus r and r+1 cell heights, so labels pass r+1
        // as their bottom.
        if (!statsPage) {
            drawCenteredText("\u80CC\u666F\u97F3\u4E50", panelX + 5F * cellWidth, panelY + 1.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u52A8\u4F5C\u97F3\u6548", panelX + 11F * cellWidth, panelY + 1.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u5907\u7528\u5F00\u5173", panelX + 5F * cellWidth, panelY + 2.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u5907\u7528\u5F00\u5173", panelX + 5F * cellWidth, panelY + 3.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u5907\u7528\u5F00\u5173", panelX + 5F * cellWidth, panelY + 4.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u5907\u7528\u5F00\u5173", panelX + 11F * cellWidth, panelY + 2.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u5907\u7528\u5F00\u5173", panelX + 11F * cellWidth, panelY + 3.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u5907\u7528\u5F00\u5173", panelX + 11F * cellWidth, panelY + 4.0F * cellHeight, settingsTextPaint);
            drawCenteredText("AI\u7B49\u5F85", panelX + 5F * cellWidth, panelY + 5.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u73A9\u5BB6\u7B49\u5F85", panelX + 11F * cellWidth, panelY + 5.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u6B7B\u4EA1\u89C2\u6218", panelX + 5F * cellWidth, panelY + 6.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u81EA\u52A8\u6807\u53CD", panelX + 11F * cellWidth, panelY + 6.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u591C\u95F4\u6A21\u5F0F", panelX + 5F * cellWidth, panelY + 7.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u62C9\u4F38\u5F00\u5173", panelX + 11F * cellWidth, panelY + 7.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u5907\u7528\u5F00\u5173", panelX + 5F * cellWidth, panelY + 8.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u7B80\u6D01\u5F00\u5173", panelX + 11F * cellWidth, panelY + 8.0F * cellHeight, settingsTextPaint);
            // Rows driven by a controller flag show on or off text from that flag, always with the
            // brown fill.
            if (game.bkSoundOn)
                drawToggleButton("\u5F00", true, (float)(panelX + 8.5D * (double)cellWidth), panelY, (float)(panelX + 10.5D * (double)cellWidth), panelY + 1.0F * cellHeight);
            else
                drawToggleButton("\u5173", true, (float)(panelX + 8.5D * (double)cellWidth), panelY, (float)(panelX + 10.5D * (double)cellWidth), panelY + 1.0F * cellHeight);
            if (game.actSoundOn)
                drawToggleButton("\u5F00", true, (float)(panelX + 14.5D * (double)cellWidth), panelY, (float)(panelX + 16.5D * (double)cellWidth), panelY + 1.0F * cellHeight);
            else
                drawToggleButton("\u5173", true, (float)(panelX + 14.5D * (double)cellWidth), panelY, (float)(panelX + 16.5D * (double)cellWidth), panelY + 1.0F * cellHeight);
            // These rows have no flag behind them, so they always show the same text with the grey
            // fill.
            drawToggleButton("\u5173", false, (float)(panelX + 8.5D * (double)cellWidth), panelY + 1.0F * cellHeight, (float)(panelX + 10.5D * (double)cellWidth), panelY + 2.0F * cellHeight);
            drawToggleButton("\u5173", false, (float)(panelX + 8.5D * (double)cellWidth), panelY + 2.0F * cellHeight, (float)(panelX + 10.5D * (double)cellWidth), panelY + 3.0F * cellHeight);
            drawToggleButton("\u5173", false, (float)(panelX + 8.5D * (double)cellWidth), panelY + 3.0F * cellHeight, (float)(panelX + 10.5D * (double)cellWidth), panelY + 4.0F * cellHeight);
            drawToggleButton("\u5173", false, (float)(panelX + 14.5D * (double)cellWidth), panelY + 1.0F * cellHeight, (float)(panelX + 16.5D * (double)cellWidth), panelY + 2.0F * cellHeight);
            drawToggleButton("\u5173", false, (float)(panelX + 14.5D * (double)cellWidth), panelY + 2.0F * cellHeight, (float)(panelX + 16.5D * (double)cellWidth), panelY + 3.0F * cellHeight);
            drawToggleButton("\u5173", false, (float)(panelX + 14.5D * (double)cellWidth), panelY + 3.0F * cellHeight, (float)(panelX + 16.5D * (double)cellWidth), panelY + 4.0F * cellHeight);
            if (game.dieLookEnabled)
                drawToggleButton("\u5F00", true, (float)(panelX + 8.5D * (double)cellWidth), panelY + 5.0F * cellHeight, (float)(panelX + 10.5D * (double)cellWidth), panelY + 6.0F * cellHeight);
            else
                drawToggleButton("\u5173", true, (float)(panelX + 8.5D * (double)cellWidth), panelY + 5.0F * cellHeight, (float)(panelX + 10.5D * (double)cellWidth), panelY + 6.0F * cellHeight);
            if (game.autoBiaofanEnabled)
                drawToggleButton("\u5F00", true, (float)(panelX + 14.5D * (double)cellWidth), panelY + 5.0F * cellHeight, (float)(panelX + 16.5D * (double)cellWidth), panelY + 6.0F * cellHeight);
            else
                drawToggleButton("\u5173", true, (float)(panelX + 14.5D * (double)cellWidth), panelY + 5.0F * cellHeight, (float)(panelX + 16.5D * (double)cellWidth), panelY + 6.0F * cellHeight);
            if (game.nightModeEnabled)
                drawToggleButton("\u5F00", true, (float)(panelX + 8.5D * (double)cellWidth), panelY + 6.0F * cellHeight, (float)(panelX + 10.5D * (double)cellWidth), panelY + 7.0F * cellHeight);
            else
                drawToggleButton("\u5173", true, (float)(panelX + 8.5D * (double)cellWidth), panelY + 6.0F * cellHeight, (float)(panelX + 10.5D * (double)cellWidth), panelY + 7.0F * cellHeight);
            if (game.lashenEnabled)
                drawToggleButton("\u5F00", true, (float)(panelX + 14.5D * (double)cellWidth), panelY + 6.0F * cellHeight, (float)(panelX + 16.5D * (double)cellWidth), panelY + 7.0F * cellHeight);
            else
                drawToggleButton("\u5173", true, (float)(panelX + 14.5D * (double)cellWidth), panelY + 6.0F * cellHeight, (float)(panelX + 16.5D * (double)cellWidth), panelY + 7.0F * cellHeight);
            drawToggleButton("\u5173", false, (float)(panelX + 8.5D * (double)cellWidth), panelY + 7.0F * cellHeight, (float)(panelX + 10.5D * (double)cellWidth), panelY + 8.0F * cellHeight);
            if (game.jianjieEnabled)
                drawToggleButton("\u5F00", true, (float)(panelX + 14.5D * (double)cellWidth), panelY + 7.0F * cellHeight, (float)(panelX + 16.5D * (double)cellWidth), panelY + 8.0F * cellHeight);
            else
                drawToggleButton("\u5173", true, (float)(panelX + 14.5D * (double)cellWidth), panelY + 7.0F * cellHeight, (float)(panelX + 16.5D * (double)cellWidth), panelY + 8.0F * cellHeight);
            // Row 4 holds the wait-time choices: AI waits of 0, 1200 and 1500 in cells 8 to 11,
            // whose labels show the value divided by 1000. onTouchEvent stores exactly these
            // values.
            drawOptionButton("0", 0.0F, panelX + 8F * cellWidth, panelY + 4F * cellHeight, panelX + 9F * cellWidth, panelY + 5F * cellHeight);
            drawOptionButton("1.2", 1200F, panelX + 9F * cellWidth, panelY + 4F * cellHeight, panelX + 10F * cellWidth, panelY + 5F * cellHeight);
            drawOptionButton("1.5", 1500F, panelX + 10F * cellWidth, panelY + 4F * cellHeight, panelX + 11F * cellWidth, panelY + 5F * cellHeight);
            // Player waits of 15, 20 and 99 fill cells 14 to 17 of the same row.
            drawDifficultyButton("15", 15F, panelX + 14F * cellWidth, panelY + 4F * cellHeight, panelX + 15F * cellWidth, panelY + 5F * cellHeight);
            drawDifficultyButton("20", 20F, panelX + 15F * cellWidth, panelY + 4F * cellHeight, panelX + 16F * cellWidth, panelY + 5F * cellHeight);
            drawDifficultyButton("99", 99F, panelX + 16F * cellWidth, panelY + 4F * cellHeight, panelX + 17F * cellWidth, panelY + 5F * cellHeight);
            // The dialog is requested from onDraw, so any redraw while showHelp is true requests
            // it again; showHelp is cleared only by the next touch down.
            if (showHelp) {
                // The help text is built by appending sections separated by CRLF line breaks and
                // is passed whole to the controller's dialog method.
                String helpText = "\u3010\u6B7B\u4EA1\u89C2\u6218\u3011";
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u5F00\uFF1A\u73A9\u5BB6(\u4F60)\u6B7B\u4EA1\u540E\uFF0C\u7EE7\u7EED\u89C2\u6218\uFF0C\u6E38\u620F\u5C06\u6309\u7167\u666E\u901A\u901F\u5EA6\u8FDB\u884C\u5230\u7ED3\u675F\u3002\r\n\u5173\uFF1A\u73A9\u5BB6(\u4F60)\u6B7B\u4EA1\u540E\uFF0C\u6E38\u620F\u5C06\u4E0D\u8FDB\u884C\u6682\u505C\uFF0C\u98DE\u5FEB\u8FDB\u884C\u5230\u7ED3\u675F\uFF0C\u540C\u65F6\u65E0\u52A8\u4F5C\u97F3\u6548\u3002").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u3010\u81EA\u52A8\u6807\u53CD\u3011").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u5F00\uFF1A\u6E38\u620F\u4E2D\u5C06\u81EA\u52A8\u6807\u6CE8\u53CD\u8D3C\u8EAB\u4EFD\uFF0C\u540C\u65F6\u4E0D\u5141\u8BB8\u73A9\u5BB6\u624B\u5DE5\u6807\u6CE8\u8EAB\u4EFD\u3002\r\n\u5173\uFF1A\u6E38\u620F\u4E2D\u5C06\u4E0D\u81EA\u52A8\u6807\u6CE8\u53CD\u8D3C\u8EAB\u4EFD\uFF0C\u5141\u8BB8\u73A9\u5BB6\u624B\u5DE5\u6807\u6CE8\u8EAB\u4EFD\u3002").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u3010\u591C\u95F4\u6A21\u5F0F\u3011").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u5F00\uFF1A\u5C06\u5728\u80CC\u666F\u56FE\u7247\u4E0A\u52A0\u4E00\u5C42\u6DE1\u7EFF\u8272\uFF0C\u591C\u95F4\u6253\u5F00\uFF0C\u53EF\u51CF\u8F7B\u773C\u775B\u75B2\u52B3\u3002\u5173\uFF1A\u539F\u6548\u679C").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u3010\u62C9\u4F38\u5F00\u5173\u3011").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u5F00\uFF1A\u5C06\u5168\u5C4F\u663E\u793A\uFF1B\u5173\uFF1A\u6309\u71673:2\u7684\u6BD4\u4F8B\u663E\u793A\u3002\u6CE8\uFF1A\u6700\u5927\u4E0D\u8D85\u8FC71200*800").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u3010\u795E\u5C06\u5F00\u5173\u3011").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u5F00\uFF1A\u5F00\u542F\u795E\u5C06\uFF08\u9ED8\u8BA4\uFF09\uFF1B\u5173\uFF1A\u5173\u95ED\u795E\u5C06").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u3010\u7B80\u6D01\u5F00\u5173\u3011").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u5F00\uFF1A\u6218\u6597\u753B\u9762\u5207\u6362\u4E3A\u7B80\u6D01\u753B\u9762\uFF1B\u5173\uFF1A\u6218\u6597\u754C\u9762\u5207\u6362\u4E3A\u534E\u4E3D\u753B\u9762\u3002").toString();
                game.showMessageDialog(helpText, "Excel\u82F1\u96C4\u6740\u8BBE\u7F6E\u5E2E\u52A9(\u6309\u8FD4\u56DE\u952E\u5173\u95ED)");
            }
        } else {
            // Statistics grid: eight label rows per column at column1X and column2X, using the
            // same row numbering as the settings page.
            drawCenteredText("\u5F00\u59CB\u65E5\u671F:", column1X, panelY + 1.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u7ECF\u3000\u3000\u9A8C:", column1X, panelY + 2.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u6587\u3000\u3000\u529F:", column1X, panelY + 3.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u6587\u3000\u3000\u5B98:", column1X, panelY + 4.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u603B\u5171\u5C40\u6570:", column1X, panelY + 5.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u4E3B\u516C\u80DC\u6570:", column1X, panelY + 6.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u5185\u5978\u80DC\u6570:", column1X, panelY + 7.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u559D\u6C64\u5C40\u6570:", column1X, panelY + 8.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u622A\u6B62\u65E5\u671F:", column2X, panelY + 1.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u7EA7\u3000\u3000\u522B:", column2X, panelY + 2.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u6B66\u3000\u3000\u52CB:", column2X, panelY + 3.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u6B66\u3000\u3000\u804C:", column2X, panelY + 4.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u603B\u5171\u80DC\u6570:", column2X, panelY + 5.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u5FE0\u81E3\u80DC\u6570:", column2X, panelY + 6.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u53CD\u8D3C\u80DC\u6570:", column2X, panelY + 7.0F * cellHeight, settingsTextPaint);
            drawCenteredText("\u6253\u9171\u6CB9\u6570:", column2X, panelY + 8.0F * cellHeight, settingsTextPaint);
            // Each value sits 3 cells to the right of its label, on the same row.
            drawCenteredText(beginDate, column1X + 3F * cellWidth, panelY + 1.0F * cellHeight, valueTextPaint);
            // Numbers are turned into strings with StringBuilder.append, so they are shown in
            // plain decimal with no grouping.
            drawCenteredText((new StringBuilder()).append(game.experience).toString(), column1X + 3F * cellWidth, panelY + 2.0F * cellHeight, valueTextPaint);
            drawCenteredText((new StringBuilder()).append(game.meritPoints).toString(), column1X + 3F * cellWidth, panelY + 3.0F * cellHeight, valueTextPaint);
            drawCenteredText(rankName, column1X + 3F * cellWidth, panelY + 4.0F * cellHeight, valueTextPaint);
            drawCenteredText((new StringBuilder()).append(game.totalGames).toString(), column1X + 3F * cellWidth, panelY + 5.0F * cellHeight, valueTextPaint);
            drawCenteredText((new StringBuilder()).append(game.lordWins).toString(), column1X + 3F * cellWidth, panelY + 6.0F * cellHeight, valueTextPaint);
            drawCenteredText((new StringBuilder()).append(game.traitorWins).toString(), column1X + 3F * cellWidth, panelY + 7.0F * cellHeight, valueTextPaint);
            drawCenteredText((new StringBuilder()).append(game.hetangCount).toString(), column1X + 3F * cellWidth, panelY + 8.0F * cellHeight, valueTextPaint);
            drawCenteredText(endDate, column2X + 3F * cellWidth, panelY + 1.0F * cellHeight, valueTextPaint);
            // Level computed once in initResources; later experience changes show here only after
            // the view is built again.
            drawCenteredText((new StringBuilder()).append(game.extraCount).toString(), column2X + 3F * cellWidth, panelY + 2.0F * cellHeight, valueTextPaint);
            drawCenteredText((new StringBuilder()).append(game.militaryPoints).toString(), column2X + 3F * cellWidth, panelY + 3.0F * cellHeight, valueTextPaint);
            // Names chosen once in initResources from the merit and military point thresholds.
            drawCenteredText(titleName, column2X + 3F * cellWidth, panelY + 4.0F * cellHeight, valueTextPaint);
            drawCenteredText((new StringBuilder()).append(game.winTotal).toString(), column2X + 3F * cellWidth, panelY + 5.0F * cellHeight, valueTextPaint);
            drawCenteredText((new StringBuilder()).append(game.loyalistWins).toString(), column2X + 3F * cellWidth, panelY + 6.0F * cellHeight, valueTextPaint);
            drawCenteredText((new StringBuilder()).append(game.rebelWins).toString(), column2X + 3F * cellWidth, panelY + 7.0F * cellHeight, valueTextPaint);
            drawCenteredText((new StringBuilder()).append(game.rewardCount).toString(), column2X + 3F * cellWidth, panelY + 8.0F * cellHeight, valueTextPaint);
            // Works the same way as the settings help: while showHelp is true, each redraw of the
            // statistics page requests this dialog.
            if (showHelp) {
                String helpText = "\u3010\u559D\u6C64\u6B21\u6570\u3011";
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u559D\u6C64\uFF0C\u6307\u7684\u662F\u73A9\u5BB6(\u4F60)\u6240\u5728\u7684\u961F\u4F0D\u8D62\u5F97\u4E86\u80DC\u5229\uFF0C\u4F46\u662F\u73A9\u5BB6(\u4F60)\u5374\u9635\u4EA1\u4E86\u3002").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u3010\u9003\u8DD1\u6B21\u6570\u3011").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u5728\u6E38\u620F\u8FD8\u6CA1\u6709\u7ED3\u675F\uFF0C\u5C31\u9000\u51FA\u6E38\u620F\uFF0C\u9664\u975E\u7A0B\u5E8F\u62A5\u9519\uFF0C\u5426\u5219\u7B97\u9003\u8DD1\u4E00\u6B21\u3002").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u6CE81\uFF1A\u76EE\u524D\u7537\u6027\u80DC\u5229\u5C40\u6570\u3001\u5973\u6027\u80DC\u5229\u5C40\u6570\u3001\u9003\u8DD1\u6B21\u6570\u5E76\u4E0D\u663E\u793A\u5728\u7EDF\u8BA1\u5217\u8868\u4E2D").toString();
                helpText = (new StringBuilder(String.valueOf(helpText))).append("\r\n\u6CE82\uFF1A\u7248\u672C\u5347\u7EA7\u7684\u65F6\u5019\uFF0C\u8BF7\u8986\u76D6\u5B89\u88C5\uFF0C\u5426\u5219\u7EDF\u8BA1\u6570\u636E\u5C06\u88AB\u6E05\u96F6\uFF0C\u5426\u5219\u7EDF\u8BA1\u6570\u636E\u5C06\u88AB\u6E05\u96F6\u3002\u60A8\u7684\u6210\u7EE9\u540E\u7EED\u53EF\u4EE5\u53C2\u52A0\u6392\u884C\u54E6\uFF01").toString();
                game.showMessageDialog(helpText, "Excel\u82F1\u96C4\u6740\u7EDF\u8BA1\u5E2E\u52A9(\u6309\u8FD4\u56DE\u952E\u5173\u95ED)");
            }
        }
    }

    /**
     * Only ACTION_DOWN (value 0) is handled. Every hit test uses strict inequalities, so a touch
     * exactly on an edge hits nothing. Checks run in a fixed order: help button, page buttons,
     * then the settings grid, and the first match wins.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        if (event.getAction() == 0) {
            // Cleared on every touch down, so the help dialog request lasts only until the next
            // tap anywhere in the view.
            showHelp = false;
            // All three button tests share the same x range; only the y band decides which button
            // was hit.
            if (touchX > buttonX && touchX < buttonX + buttonWidth && touchY > button3Y && touchY < button3Y + buttonHeight)
                showHelp = true;
            else
            if (touchX > buttonX && touchX < buttonX + buttonWidth && touchY > button1Y && touchY < button1Y + buttonHeight)
                statsPage = false;
            else
            if (touchX > buttonX && touchX < buttonX + buttonWidth && touchY > button2Y && touchY < button2Y + buttonHeight)
                statsPage = true;
            else
            if (!statsPage) {
                // The left toggle column is checked first over rows 0 to 3. Only row 0, background
                // music, changes anything; a touch in rows 1 to 3 leaves all state as it was.
                if (touchX > panelX + 8.5D * (double)cellWidth && touchX < panelX + 10.5D * (double)cellWidth && touchY > panelY && touchY < panelY + 4F * cellHeight) {
                    if (touchY > panelY && touchY < panelY + cellHeight) {
                        // The flag is flipped, written with commit, which saves synchronously on
                        // this thread, and the controller's handler then gets message 90 when the
                        // flag turns on or 91 when it turns off.
                        game.bkSoundOn = !game.bkSoundOn;
                        prefs.edit().putBoolean("BKSound", game.bkSoundOn).commit();
                        if (game.bkSoundOn)
                            game.messageHandler.sendEmptyMessage(90);
                        else
                            game.messageHandler.sendEmptyMessage(91);
                    } else
                    if (touchY > panelY + cellHeight && touchY < panelY + 2.0F * cellHeight || touchY > panelY + 2.0F * cellHeight && touchY < panelY + 3F * cellHeight
                            || !(touchY > panelY + 3F * cellHeight)) {
                    }
                } else
                if (touchX > panelX + 14.5D * (double)cellWidth && touchX < panelX + 16.5D * (double)cellWidth && touchY > panelY && touchY < panelY + 4F * cellHeight) {
                    // Action sound only changes the flag and its preference; unlike background
                    // music, no handler message is sent.
                    if (touchY > panelY && touchY < panelY + cellHeight) {
                        game.actSoundOn = !game.actSoundOn;
                        prefs.edit().putBoolean("ActSound", game.actSoundOn).commit();
                    } else
                    if (touchY > panelY + cellHeight && touchY < panelY + 2.0F * cellHeight || touchY > panelY + 2.0F * cellHeight && touchY < panelY + 3F * cellHeight
                            || !(touchY > panelY + 3F * cellHeight)) {
                    }
                } else
                if (touchY > panelY + 4F * cellHeight && touchY < panelY + 5F * cellHeight) {
                    if (touchX > panelX + 8F * cellWidth && touchX < panelX + 9F * cellWidth) {
                        // Each choice writes only when the value differs, so tapping the current
                        // choice again causes no preference write.
                        if (game.aiWaitTime != 0.0F) {
                            prefs.edit().putFloat("AiWait", 0.0F).commit();
                            game.aiWaitTime = 0.0F;
                        }
                    } else
                    if (touchX > panelX + 9F * cellWidth && touchX < panelX + 10F * cellWidth) {
                        if (game.aiWaitTime != 1200F) {
                            game.aiWaitTime = 1200F;
                            prefs.edit().putFloat("AiWait", 1200F).commit();
                        }
                    } else
                    if (touchX > panelX + 10F * cellWidth && touchX < panelX + 11F * cellWidth) {
                        if (game.aiWaitTime != 1500F) {
                            game.aiWaitTime = 1500F;
                            prefs.edit().putFloat("AiWait", 1500F).commit();
                        }
                    } else
                    if (touchX > panelX + 14F * cellWidth && touchX < panelX + 15F * cellWidth) {
                        if (game.meWaitTime != 15F) {
                            game.meWaitTime = 15F;
                            prefs.edit().putFloat("MeWait", 15F).commit();
                        }
                    } else
                    if (touchX > panelX + 15F * cellWidth && touchX < panelX + 16F * cellWidth) {
                        if (game.meWaitTime != 20F) {
                            game.meWaitTime = 20F;
                            prefs.edit().putFloat("MeWait", 20F).commit();
                        }
                    } else
                    if (touchX > panelX + 16F * cellWidth && touchX < panelX + 17F * cellWidth && game.meWaitTime != 99F) {
                        game.meWaitTime = 99F;
                        prefs.edit().putFloat("MeWait", 99F).commit();
                    }
                } else
                if (touchX > panelX + 8.5D * (double)cellWidth && touchX < panelX + 10.5D * (double)cellWidth && touchY > panelY + 5F * cellHeight && panelY < panelY + 7F * cellHeight) {
                    if (touchY > panelY + 5F * cellHeight && touchY < panelY + 6F * cellHeight) {
                        game.dieLookEnabled = !game.dieLookEnabled;
                        prefs.edit().putBoolean("DieLook", game.dieLookEnabled).commit();
                    } else
                    if (touchY > panelY + 6F * cellHeight && touchY < panelY + 7F * cellHeight) {
                        game.nightModeEnabled = !game.nightModeEnabled;
                        prefs.edit().putBoolean("NightMod", game.nightModeEnabled).commit();
                    } else
                    if (touchY > panelY + 7F * cellHeight) {
                    }
                } else
                if (touchX > panelX + 14.5D * (double)cellWidth && touchX < panelX + 16.5D * (double)cellWidth && touchY > panelY + 5F * cellHeight && panelY < panelY + 8F * cellHeight) {
                    if (touchY > panelY + 5F * cellHeight && touchY < panelY + 6F * cellHeight) {
                        game.autoBiaofanEnabled = !game.autoBiaofanEnabled;
                        prefs.edit().putBoolean("AutoBiaofan", game.autoBiaofanEnabled).commit();
                    } else
                    if (touchY > panelY + 6F * cellHeight && touchY < panelY + 7F * cellHeight) {
                        game.lashenEnabled = !game.lashenEnabled;
                        prefs.edit().putBoolean("Lashen", game.lashenEnabled).commit();
                        // The controller is told to rescale after the new value is saved. This
                        // view keeps the layout it computed at construction, since initResources
                        // is not run again here.
                        game.updateScale(game.lashenEnabled);
                    } else
                    if (touchY > panelY + 7F * cellHeight && touchY < panelY + 8F * cellHeight) {
                        game.jianjieEnabled = !game.jianjieEnabled;
                        prefs.edit().putBoolean("Jianjie", game.jianjieEnabled).commit();
                    }
                }
            }
            // Runs after every touch down, hit or not, so page switches, help requests and flag
            // changes all show on the next frame.
            invalidate();
        }
        // The return value comes from View's default handling; since only ACTION_DOWN is acted on,
        // nothing here depends on receiving the rest of the gesture.
        return super.onTouchEvent(event);
    }
}
