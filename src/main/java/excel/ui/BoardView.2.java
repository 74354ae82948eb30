/*
 * Builds the main board view: a SurfaceView whose constructor ties it to the shared game object,
 * creates a GameController around both, and registers itself for surface callbacks. It then
 * decodes its bitmaps and precomputes every on-screen region, Rect, triangle Path and Paint. All
 * geometry starts from a 480 by 320 design grid. Horizontal lengths are multiplied by
 * settings.scaleX and vertical ones by settings.scaleY, then shifted by the settings offsets, so
 * the layout keeps its proportions on any screen. The public flags, lists, strings and counters
 * hold interaction state that other code reads and writes; the private geometry is filled once, in
 * the constructor.
 */
package excel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.AudioManager;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import excel.game.GameController;
import excel.game.GameState;
import excel.game.Player;
import excel.yxs.R;

import java.util.ArrayList;

/**
 * A surface-backed view whose whole layout is computed eagerly in the constructor, before the
 * surface exists, so drawing code can rely on every bound and Paint already being set.
 */
public final class BoardView extends SurfaceView implements SurfaceHolder.Callback
{

    private float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    /** Maximum music stream volume. */
    private float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    /**
     * Stays null until the constructor builds it and attaches it to gradientFillPaint.
     */
    private Shader gradientShader = null;
    /**
     * Every Paint below is null until the constructor creates it. Each text size comes from a
     * scaled size field, so a Paint is only correct if it is built after those fields are scaled.
     */
    private Paint yellowSmallLeftPaint = null;
    private Paint blackLeftPaint = null;
    private Paint blackCenterPaint = null;
    private Paint redCenterSmallPaint = null;
    private Paint blackTitlePaint = null;
    private Paint blackSmallLeftPaint = null;
    private Paint redFillPaint = null;
    private Paint blackLabelPaint = null;
    private Paint blackHintPaint = null;
    private Paint yellowCenterPaint = null;
    private Paint whiteBoldLeftPaint = null;
    private Paint highlightPaint = null;
    private Paint redBoldCenterPaint = null;
    private Paint infoTextPaint = null;
    private Paint darkRedLinePaint = null;
    private Paint blackCaptionPaint = null;
    private Paint redCenterPaint = null;
    private Paint redMediumCenterPaint = null;
    private Paint whiteCenterPaint = null;
    private Paint whiteSmallCenterPaint = null;
    private Paint whiteTinyCenterPaint = null;
    private Paint titlePaint = null;
    private Paint greenCenterPaint = null;
    private Paint gradientFillPaint = null;
    private Paint greenFillPaint = null;
    private Paint blueCenterPaint = null;
    private Paint accentCenterPaint = null;
    public String subtitle = "";
    /**
     * Closed triangles through the four arrow vertex sets, built at the end of the constructor
     * once the vertices are known.
     */
    private Path borderPathA = new Path();
    private Path borderPathB = new Path();
    private Path borderPathC = new Path();
    private Path borderPathD = new Path();
    /**
     * Built from only two points, the bottom panel's top-left corner and box5's top-left corner,
     * and then closed.
     */
    private Path clipPath = new Path();
    /**
     * Index tables numbered row by row in reading order, so row r and column c hold r times the
     * row width plus c; for example grid4x4[2][1] is 2*4+1 = 9, and layoutRows2 is two rows of
     * four covering 0..7.
     */
    private int[][] grid = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}};
    private int[][] grid4x4 = {{0, 1, 2, 3}, {4, 5, 6, 7}, {8, 9, 10, 11}, {12, 13, 14, 15}};
    private int[][] layoutRows2 = {{0, 1, 2, 3}, {4, 5, 6, 7}};
    /**
     * Five zero-filled slots each, indexed 0..4.
     */
    public int[] playerStats = new int[5];
    public int[] playerMarks = new int[5];
    /**
     * Nine slots, the same length as cardRects, all null until assigned.
     */
    public Bitmap[] cardBitmaps = new Bitmap[9];

    /**
     * Design-space defaults for the 480 by 320 grid. The constructor replaces each size with its
     * current value times a scale factor, for example baseUnit = 8 * scaleY. This works only
     * because field initialisers run before the constructor body, and each instance scales them
     * exactly once.
     */
    private float viewWidth = 480;
    private float viewHeight = 320;
    private float boardTop = 0;
    private float boardLeft = 0;
    private float baseUnit = 8;
    private float cardScale = 9;
    private float textSize10 = 10;
    private float textSize11 = 11;
    private float textSize13 = 13;
    private float buttonSize = 14;
    private float fontHeight = 15;
    private float textSize16 = 16;
    private float textSize28 = 28;
    private float iconScaleY = 1;
    private float iconScaleX = 1;
    private float rowHeight = 25;
    private float cellWidth = 25;
    private float lineHeight = 16;
    /**
     * Every box is 93 by 101 design units, and the bottom panel is 475 by 76, before scaling.
     */
    private float boxHeight = 0;
    private float boxWidth = 0;
    private float boardHeight = 0;
    private float boardWidth = 0;
    private float boardLeft2 = 0;
    private float boardTop2 = 0;
    private float boardRight = 0;
    private float boardBottom = 0;
    /**
     * Bounds of seven boxes: box3 to box7 form the top row from right to left, box2 sits under
     * box3 on the right, and box8 sits under box7 on the left.
     */
    private float box2Left = 0;
    private float box2Top = 0;
    private float box2Right = 0;
    private float box2Bottom = 0;
    private float box3Left = 0;
    private float box3Top = 0;
    private float box3Right = 0;
    private float box3Bottom = 0;
    private float box4Left = 0;
    private float box4Top = 0;
    private float box4Right = 0;
    private float box4Bottom = 0;
    private float box5Left = 0;
    private float box5Top = 0;
    private float box5Right = 0;
    private float box5Bottom = 0;
    private float box6Left = 0;
    private float box6Top = 0;
    private float box6Right = 0;
    private float box6Bottom = 0;
    private float box7Left = 0;
    private float box7Top = 0;
    private float box7Right = 0;
    private float box7Bottom = 0;
    private float box8Left = 0;
    private float box8Top = 0;
    private float box8Right = 0;
    private float box8Bottom = 0;
    /**
     * Left, top and right edges of the middle area, each inset one fifth of a cell or row from the
     * neighbouring boxes.
     */
    private float centerLeft = 0;
    private float centerTop = 0;
    private float centerRight = 0;
    /**
     * Top-left corners of three 25 by 30 slots in the bottom panel. Left to right they run
     * status1, status3, status2.
     */
    private float status1Left = 0;
    private float status1Top = 0;
    private float status2Left = 0;
    private float status2Top = 0;
    private float status3Left = 0;
    private float status3Top = 0;
    /**
     * A panel covering the middle two thirds of the screen width and almost the full scaled
     * height.
     */
    private float panelLeft = 0;
    private float panelRight = 0;
    private float panelTop = 0;
    private float panelBottom = 0;
    /**
     * Three vertices per arrow triangle; the constructor derives them from centerRight and the
     * hide button's top.
     */
    private float arrow1X1 = 0;
    private float arrow1Y1 = 0;
    private float arrow1X2 = 0;
    private float arrow1Y2 = 0;
    private float arrow1X3 = 0;
    private float arrow1Y3 = 0;
    private float arrow2X1 = 0;
    private float arrow2Y1 = 0;
    private float arrow2X2 = 0;
    private float arrow2Y2 = 0;
    private float arrow2X3 = 0;
    private float arrow2Y3 = 0;
    private float arrow3X1 = 0;
    private float arrow3Y1 = 0;
    private float arrow3X2 = 0;
    private float arrow3Y2 = 0;
    private float arrow3X3 = 0;
    private float arrow3Y3 = 0;
    private float arrow4X1 = 0;
    private float arrow4Y1 = 0;
    private float arrow4X2 = 0;
    private float arrow4Y2 = 0;
    private float arrow4X3 = 0;
    private float arrow4Y3 = 0;
    private float listX = 0;
    private float dialogLeft = 0;
    private float dialogTop = 0;
    private float dialogRight = 0;
    private float dialogBottom = 0;
    private float promptLeft = 0;
    private float promptTop = 0;
    private float promptRight = 0;
    private float promptBottom = 0;
    private float deckLeft = 0;
    private float deckTop = 0;
    private float deckRight = 0;
    private float deckBottom = 0;
    private float messageLeft = 0;
    private float messageTop = 0;
    private float messageRight = 0;
    private float messageBottom = 0;
    private float choiceLeft = 0;
    private float choiceTop = 0;
    private float choiceRight = 0;
    private float choiceBottom = 0;
    private float infoLeft = 0;
    private float infoTop = 0;
    private float infoRight = 0;
    private float infoBottom = 0;
    private float widePanelLeft = 0;
    private float widePanelTop = 0;
    private float widePanelRight = 0;
    private float widePanelBottom = 0;
    private float chainLeft = 0;
    private float chainTop = 0;
    private float chainRight = 0;
    private float chainBottom = 0;
    private float divineLeft = 0;
    private float divineTop = 0;
    private float divineRight = 0;
    private float divineBottom = 0;
    private float breakLeft = 0;
    private float breakTop = 0;
    private float breakRight = 0;
    private float breakBottom = 0;
    private float clearLeft = 0;
    private float clearTop = 0;
    private float clearRight = 0;
    private float clearBottom = 0;
    private float confirmLeft = 0;
    private float confirmTop = 0;
    private float confirmRight = 0;
    private float confirmBottom = 0;
    private float cancelLeft = 0;
    private float cancelTop = 0;
    private float cancelRight = 0;
    private float cancelBottom = 0;
    private float soundLeft = 0;
    private float soundTop = 0;
    private float soundRight = 0;
    private float soundBottom = 0;
    private float hideLeft = 0;
    private float hideTop = 0;
    private float hideRight = 0;
    private float hideBottom = 0;
    private float secondListX = 0;
    private float secondListY = 0;
    /**
     * The full 480 by 320 design area measured from the board origin.
     */
    private Rect viewRect = null;
    /**
     * The constructor fills indexes 1 to 8: 1 is the slot in the bottom panel and 2 to 8 sit
     * inside box2 to box8. Index 0 stays null.
     */
    private Rect[] cardRects = new Rect[9];
    private Rect boardRect = null;
    private Rect box2Rect = null;
    private Rect box3Rect = null;
    private Rect box4Rect = null;
    private Rect box5Rect = null;
    private Rect box6Rect = null;
    private Rect box7Rect = null;
    private Rect box8Rect = null;
    private Rect arrowsRect = null;
    private Rect status1Rect = null;
    private Rect status2Rect = null;
    private Rect status3Rect = null;
    private Rect dialogRect = null;
    /**
     * The constructor leaves this one null.
     */
    private Rect cellRect = null;
    private Rect hintRect = null;

    /**
     * Public so code outside the view can set and read the interaction state; all start false.
     */
    public boolean actionValid = false;
    public boolean canAct = false;
    public boolean isLocked = false;
    public boolean canRevive = false;
    public boolean isPaused = false;
    public boolean isEnded = false;
    /**
     * Raw ArrayLists, so their elements are untyped and a reader must cast each one.
     */
    public ArrayList pendingCards = new ArrayList<>();
    public ArrayList selectedCards = new ArrayList<>();
    public ArrayList targets = new ArrayList<>();
    /**
     * Assigned game.players[1] in the constructor.
     */
    public Player player = null;

    public String modeName = "";
    public String cardName = "";
    public String actionType = "";
    private String pendingText = "";
    public String messageText = "";
    public String hintText = "";
    private int phase = 0;
    private int subPhase = 0;
    private int selectedIndex = 0;
    private int targetIndex = 0;
    private int timer = 0;
    private int animFrame = 0;
    public int pageIndex = 0;
    public int cursor = 0;
    public int result = 0;
    private int scrollOffset = 0;
    private int touchX = 0;
    private int touchY = 0;
    public int mode = 0;
    /**
     * Supplies the scale factors, offsets, screen width, theme flag and the game object this view
     * shares.
     */
    public ExcelYXS settings;
    public GameState game;
    /**
     * A controller built by this view around itself and the same game object.
     */
    private GameController controller2;
    private SurfaceHolder surfaceHolder;
    private Bitmap littleZhuaBitmap;
    private Bitmap boardBitmap;
    private Bitmap p1DingBitmap;
    private Bitmap aiQuBitmap;


    /**
     * Everything runs in a fixed order: wiring to the game, bitmap loading, scaling of sizes,
     * region bounds, Paths, Rects and finally Paints. Each later step reads fields set by an
     * earlier one.
     */
    public BoardView(Context context, ExcelYXS settings)
    {
        super(context);
        this.settings = settings;
        game = settings.gameController;
        // Both pending lists on the shared game object are emptied before the controller is built,
        // so no queued actions or effects are left over from earlier use of that object.
        game.pendingActions.clear();
        game.pendingEffects.clear();
        // The controller receives this view and game, so game must already be assigned here.
        controller2 = new GameController(this, this.game);
        surfaceHolder = getHolder();
        // Registering this view as the callback makes the holder report surface creation, resizing
        // and destruction to it; a Canvas can only be locked while the surface is alive.
        surfaceHolder.addCallback(this);
        // Needs game.players to have at least two entries, or this throws
        // ArrayIndexOutOfBoundsException.
        this.player = this.game.players[1];
        Log.i("GameView", "init");
        // Each bitmap is decoded once, at the resource's own size. BitmapFactory.decodeResource
        // returns null when a resource cannot be decoded, so anything drawing these relies on
        // every one loading.
        littleZhuaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vlittlezhua);
        boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vp1qu);
        p1DingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vp1ding);
        aiQuBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vaiqu);
        buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bok);
        cancelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bcancel);
        discardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bend);
        confirmBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bok2);
        cancelIdleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bcancel2);
        discardIdleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bend2);
        statusBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vjineng);
        lordBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vzhu);
        loyalistBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vzhong);
        traitorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vnei);
        rebelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vfan);
        defaultRoleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vwei);
        cardBmpFull = BitmapFactory.decodeResource(getResources(), R.drawable.vtili);
        cardBmpEmpty = BitmapFactory.decodeResource(getResources(), R.drawable.vtili2);
        cardBmpLarge = BitmapFactory.decodeResource(getResources(), R.drawable.vtili3);
        redPeachBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vhongtao);
        blackPeachBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vheitao);
        squareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vfangkuai);
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vmeihua);
        activeBmp = BitmapFactory.decodeResource(getResources(), R.drawable.vp1can);
        disabledBmp = BitmapFactory.decodeResource(getResources(), R.drawable.vp1ing);
        markerBmp = BitmapFactory.decodeResource(getResources(), R.drawable.vp1cur);
        // A long toast, centred on screen, shown every time a view is constructed.
        toast = Toast.makeText(this.getContext(), "示例工作室感谢您的支持！", Toast.LENGTH_LONG);

        //设置Toast显示的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // From here on, x lengths use iconScaleX and y lengths use iconScaleY. The worked numbers
        // in later comments assume both are 1, both offsets are 0 and screenWidth is 480, so they
        // read directly as pixels.
        this.iconScaleY = settings.scaleY;
        this.iconScaleX = settings.scaleX;
        this.viewWidth = 480 * iconScaleX;
        this.viewHeight = 320 * iconScaleY;
        this.rowHeight = 25 * iconScaleY;
        this.cellWidth = 25 * iconScaleX;
        this.lineHeight = 16 * iconScaleY;
        // Text and spacing sizes scale with the vertical factor only. With iconScaleY 1.5, for
        // example, fontHeight goes from 15 to 22.5, however wide the screen is.
        this.baseUnit =(this.baseUnit * iconScaleY);
        this.cardScale =(this.cardScale * iconScaleY);
        this.textSize10 =(this.textSize10 * iconScaleY);
        this.textSize11 =(this.textSize11 * iconScaleY);
        this.textSize13 =(this.textSize13 * iconScaleY);
        this.buttonSize =(this.buttonSize * iconScaleY);
        this.fontHeight =(this.fontHeight * iconScaleY);
        this.textSize16 =(this.textSize16 * iconScaleY);
        this.textSize28 =(this.textSize28 * iconScaleY);
        // The origin is the settings offset plus a tenth of a row or cell: 0 + 25/10 = 2.5 for
        // both boardTop and boardLeft.
        this.boardTop = settings.offsetY + rowHeight / 10;
        this.boardLeft = settings.offsetX + cellWidth / 10;
        this.boxHeight = 101 * this.iconScaleY;
        this.boxWidth = 93 * this.iconScaleX;
        this.boardHeight = 76 * this.iconScaleY;
        this.boardWidth = 475 * this.iconScaleX;
        // The bottom panel starts 2.5 units in and 239.5 units down, giving left 5, top 242, right
        // 5+475 = 480 and bottom 242+76 = 318.
        this.boardLeft2 = (float) (this.boardLeft + 2.5 * this.iconScaleX);
        this.boardTop2 = (float) (this.boardTop + 239.5 * this.iconScaleY);
        this.boardRight = this.boardLeft2 + this.boardWidth;
        this.boardBottom = this.boardTop2 + this.boardHeight;
        // box2 spans 387..480 by 111..212.
        this.box2Left = (float) (this.boardLeft + 384.5 * this.iconScaleX);
        this.box2Top = (float) (this.boardTop + 108.5 * this.iconScaleY);
        this.box2Right = this.box2Left + this.boxWidth;
        this.box2Bottom = this.box2Top + this.boxHeight;
        // The top row shares box3's vertical span, 5..106. It steps left 95.5 units per box (93
        // wide plus a 2.5 gap), giving left edges 387, 291.5, 196, 100.5 and 5.
        this.box3Left = this.box2Left;
        this.box3Top = (float) (this.boardTop + 2.5 * this.iconScaleY);
        this.box3Right = this.box3Left + this.boxWidth;
        this.box3Bottom = this.box3Top + this.boxHeight;
        this.box4Left = this.boardLeft + 289 * this.iconScaleX;
        this.box4Top = this.box3Top;
        this.box4Right = this.box4Left + this.boxWidth;
        this.box4Bottom = this.box3Bottom;
        this.box5Left = (float) (this.boardLeft + 193.5 * this.iconScaleX);
        this.box5Top = this.box3Top;
        this.box5Right = this.box5Left + this.boxWidth;
        this.box5Bottom = this.box3Bottom;
        this.box6Left = this.boardLeft + 98 * this.iconScaleX;
        this.box6Top = this.box3Top;
        this.box6Right = this.box6Left + this.boxWidth;
        this.box6Bottom = this.box3Bottom;
        this.box7Left = (float) (this.boardLeft + 2.5 * this.iconScaleX);
        this.box7Top = this.box3Top;
        this.box7Right = this.box7Left + this.boxWidth;
        this.box7Bottom = this.box3Bottom;
        // box8 mirrors box2 on the left side, taking box7's x span and box2's y span.
        this.box8Left = this.box7Left;
        this.box8Top = this.box2Top;
        this.box8Right = this.box8Left + this.boxWidth;
        this.box8Bottom = this.box2Bottom;
        // centerLeft = 98 + 5 = 103, centerTop = 106 + 5 = 111 and centerRight = 387 - 5 = 382.
        this.centerLeft = this.box7Right + this.cellWidth / 5;
        this.centerTop = this.box5Bottom + this.rowHeight / 5;
        this.centerRight = this.box2Left - this.cellWidth / 5;
        // Starts the list a sixth of a cell inside centerLeft, about 107.17.
        this.listX = this.centerLeft + this.cellWidth / 6;
        // The chain, divine and break buttons are each 40 units wide and one row tall. chainTop =
        // 242 - 5 - 25 - 3 = 209, so chain spans 297.5..337.5 by 209..234, and divine sits 5 units
        // to its right at 342.5..382.5.
        this.chainLeft = this.boardLeft + 295 * this.iconScaleX;
        this.chainTop = this.boardTop2 - this.rowHeight / 5 - this.rowHeight - 3 * this.iconScaleY;
        this.chainRight = this.chainLeft + 40 * this.iconScaleX;
        this.chainBottom = this.chainTop + this.rowHeight;
        this.divineLeft = this.chainRight + 5 * this.iconScaleX;
        this.divineTop = this.chainTop;
        this.divineRight = this.divineLeft + 40 * this.iconScaleX;
        this.divineBottom = this.chainBottom;
        // break sits above divine: breakTop = 209 - 1.05 * 25 = 182.75 and its bottom is 207.75,
        // leaving a gap of 1.25 before chainTop.
        this.breakLeft = this.divineLeft;
        this.breakTop = (float) (this.chainTop - 1.05 * this.rowHeight);
        this.breakRight = this.breakLeft + 40 * this.iconScaleX;
        this.breakBottom = this.breakTop + this.rowHeight;
        // confirm, cancel and clear sit 2 units under box2's bottom, spanning 214..234. confirm
        // covers 10..50, cancel 55..95, and clear starts at box2's left edge, 387.
        this.confirmLeft = this.boardLeft2 + 5 * this.iconScaleX;
        this.confirmTop = this.box2Bottom + 2 * this.iconScaleY;
        this.confirmRight = this.confirmLeft + 40 * this.iconScaleX;
        this.confirmBottom = this.confirmTop + 20 * this.iconScaleY;
        this.cancelLeft = this.confirmRight + 5 * this.iconScaleX;
        this.cancelTop = this.confirmTop;
        this.cancelRight = this.cancelLeft + 40 * this.iconScaleX;
        this.cancelBottom = this.confirmBottom;
        this.clearLeft = this.box2Left;
        this.clearTop = this.confirmTop;
        this.clearRight = this.clearLeft + 40 * this.iconScaleX;
        this.clearBottom = this.confirmBottom;
        // Slots are 25 units apart in the order status1, status3, status2, with left edges 387,
        // 412 and 437, all at top 242 + 42 = 284.
        this.status1Left = this.boardLeft2 + 382 * this.iconScaleX;
        this.status1Top = this.boardTop2 + 42 * this.iconScaleY;
        this.status3Left = this.status1Left + 25 * this.iconScaleX;
        this.status3Top = this.status1Top;
        this.status2Left = this.status3Left + 25 * this.iconScaleX;
        this.status2Top = this.status1Top;
        // The centred overlays take x from half of settings.screenWidth, with no offsetX, while y
        // starts from boardTop, which includes offsetY. The dialog is 9 cells wide: 240 - 112.5 =
        // 127.5 to 352.5, and 90..202.5 vertically.
        this.dialogLeft = (float) (settings.screenWidth / 2.0F - 4.5 * this.cellWidth);
        this.dialogRight = this.dialogLeft + 9.0F * this.cellWidth;
        this.dialogTop = (float) (this.boardTop + 3.5 * this.rowHeight);
        this.dialogBottom = (float) (this.dialogTop + 4.5 * this.rowHeight);
        // prompt, deck and message are all 8 cells wide (120..360) and differ only vertically:
        // prompt is 4.5 rows down and 1.5 tall, deck 3.5 down and 4.8 tall, message 5 down and 2.4
        // tall.
        this.promptLeft = settings.screenWidth / 2.0F - 4.0F * this.cellWidth;
        this.promptRight = this.promptLeft + 8.0F * this.cellWidth;
        this.promptTop = (float) (this.boardTop + 4.5 * this.rowHeight);
        this.promptBottom = (float) (this.promptTop + 1.5 * this.rowHeight);
        this.deckLeft = settings.screenWidth / 2.0F - 4.0F * this.cellWidth;
        this.deckRight = this.deckLeft + 8.0F * this.cellWidth;
        this.deckTop = (float) (this.boardTop + 3.5 * this.rowHeight);
        this.deckBottom = (float) (this.deckTop + 4.8 * this.rowHeight);
        this.messageLeft = settings.screenWidth / 2.0F - 4.0F * this.cellWidth;
        this.messageRight = this.messageLeft + 8.0F * this.cellWidth;
        this.messageTop = this.boardTop + 5.0F * this.rowHeight;
        this.messageBottom = (float) (this.messageTop + 2.4 * this.rowHeight);
        // The hide button is one cell by one row, tucked against centerRight at centerTop:
        // 357..382 by 111..136.
        this.hideLeft = this.centerRight - this.cellWidth;
        this.hideTop = this.centerTop;
        this.hideRight = this.hideLeft + this.cellWidth;
        this.hideBottom = this.hideTop + this.rowHeight;
        // four stacked triangle arrows to the left of the hide button
        this.arrow1X1 = this.centerRight - this.cellWidth / 2.0F - 4.0F * this.cellWidth;
        // Arrows 1 and 2 put their first vertex, midway between the other two, at the top, so they
        // point up; arrows 3 and 4 put that vertex at the bottom, so they point down. Each is one
        // cell wide and one row tall with a quarter-row gap between them. Here x runs 257..282,
        // arrow 1 spans 111..136 and arrow 4 spans 204.75..229.75.
        this.arrow1Y1 = this.hideTop;
        this.arrow1X2 = this.centerRight - 5.0F * this.cellWidth;
        this.arrow1Y2 = this.arrow1Y1 + this.rowHeight;
        this.arrow1X3 = this.centerRight - 4.0F * this.cellWidth;
        this.arrow1Y3 = this.arrow1Y2;
        this.arrow2X1 = this.arrow1X1;
        this.arrow2Y1 = this.arrow1Y3 + this.rowHeight / 4.0F;
        this.arrow2X2 = this.arrow1X2;
        this.arrow2Y2 = this.arrow2Y1 + this.rowHeight;
        this.arrow2X3 = this.arrow1X3;
        this.arrow2Y3 = this.arrow2Y2;
        this.arrow3X1 = this.arrow1X2;
        this.arrow3Y1 = this.arrow2Y3 + this.rowHeight / 4.0F;
        this.arrow3X2 = this.arrow1X3;
        this.arrow3Y2 = this.arrow3Y1;
        this.arrow3X3 = this.arrow1X1;
        this.arrow3Y3 = this.arrow3Y1 + this.rowHeight;
        this.arrow4X1 = this.arrow1X2;
        this.arrow4Y1 = this.arrow3Y3 + this.rowHeight / 4.0F;
        this.arrow4X2 = this.arrow1X3;
        this.arrow4Y2 = this.arrow4Y1;
        this.arrow4X3 = this.arrow1X1;
        this.arrow4Y3 = this.arrow4Y1 + this.rowHeight;
        // choice is 9 cells by 3.8 rows and info is 8 cells by 3.6 rows, both starting at
        // centerTop. The wide panel is 11 cells wide and starts half a row lower, 15..345 by
        // 123.5..211.
        this.choiceLeft = (float) (settings.screenWidth / 2.0F - 4.5 * this.cellWidth);
        this.choiceTop = this.centerTop;
        this.choiceRight = (float) (this.choiceLeft + 9.0 * this.cellWidth);
        this.choiceBottom = (float) (this.choiceTop + 3.8 * this.rowHeight);
        this.infoLeft = settings.screenWidth / 2.0F - 4.0F * this.cellWidth;
        this.infoTop = this.choiceTop;
        this.infoRight = this.infoLeft + 8.0F * this.cellWidth;
        this.infoBottom = (float) (this.infoTop + 3.6 * this.rowHeight);
        this.widePanelLeft = (float) (settings.screenWidth / 2.0F - 5.5 * this.cellWidth);
        this.widePanelTop = (float) (this.centerTop + 0.5 * this.rowHeight);
        this.widePanelRight = this.widePanelLeft + 11.0F * this.cellWidth;
        this.widePanelBottom = (float) (this.widePanelTop + 3.5 * this.rowHeight);
        // The horizontal edges are plain fractions of screenWidth (80..400 here), and the 6-unit
        // vertical margins are not scaled. The bottom edge uses the scaled viewHeight: 2.5 + 320 -
        // 6 = 316.5.
        this.panelLeft = settings.screenWidth / 6.0F;
        this.panelRight = settings.screenWidth * 5.0F / 6.0F;
        this.panelTop = this.boardTop + 6.0F;
        this.panelBottom = this.boardTop + this.viewHeight - 6.0F;
        // A 3-unit indent and a row minus 4 below panelTop; the 3 and the 4 are not scaled.
        this.secondListX = this.panelLeft + 3.0F;
        this.secondListY = this.panelTop + this.rowHeight - 4.0F;
        // The sound button shares hide's column and sits half a row below it, 148.5..173.5.
        this.soundLeft = this.hideLeft;
        this.soundTop = this.hideBottom + this.rowHeight / 2.0F;
        this.soundRight = this.hideRight;
        this.soundBottom = this.soundTop + this.rowHeight;
        clipPath.moveTo(boardLeft2, boardTop2);
        clipPath.lineTo(box5Left, box5Top);
        clipPath.close();
        // Each triangle is traced X1,Y1 then X2,Y2 then X3,Y3 and closed, giving the same shapes
        // the arrow vertices describe.
        borderPathA.moveTo(arrow1X1, arrow1Y1);
        borderPathA.lineTo(arrow1X2, arrow1Y2);
        borderPathA.lineTo(arrow1X3, arrow1Y3);
        borderPathA.close();
        borderPathB.moveTo(arrow2X1, arrow2Y1);
        borderPathB.lineTo(arrow2X2, arrow2Y2);
        borderPathB.lineTo(arrow2X3, arrow2Y3);
        borderPathB.close();
        borderPathC.moveTo(arrow3X1, arrow3Y1);
        borderPathC.lineTo(arrow3X2, arrow3Y2);
        borderPathC.lineTo(arrow3X3, arrow3Y3);
        borderPathC.close();
        borderPathD.moveTo(arrow4X1, arrow4Y1);
        borderPathD.lineTo(arrow4X2, arrow4Y2);
        borderPathD.lineTo(arrow4X3, arrow4Y3);
        borderPathD.close();
        // Casting to int truncates toward zero, so each Rect can be up to a pixel smaller than its
        // float box. boardRect also reaches 6 scaled units above the bottom panel's top, 236..318
        // here.
        boardRect = new Rect((int) boardLeft2, (int) (boardTop2 - 6.0F * iconScaleY), (int) boardRight, (int) boardBottom);
        box2Rect = new Rect((int) box2Left, (int) box2Top, (int) box2Right, (int) box2Bottom);
        box3Rect = new Rect((int) box3Left, (int) box3Top, (int) box3Right, (int) box3Bottom);
        box4Rect = new Rect((int) box4Left, (int) box4Top, (int) box4Right, (int) box4Bottom);
        box5Rect = new Rect((int) box5Left, (int) box5Top, (int) box5Right, (int) box5Bottom);
        box6Rect = new Rect((int) box6Left, (int) box6Top, (int) box6Right, (int) box6Bottom);
        box7Rect = new Rect((int) box7Left, (int) box7Top, (int) box7Right, (int) box7Bottom);
        box8Rect = new Rect((int) box8Left, (int) box8Top, (int) box8Right, (int) box8Bottom);
        // With origin 2.5 it truncates to 2..482 by 2..322.
        viewRect = new Rect((int) boardLeft, (int) boardTop, (int) (boardLeft + 480.0F * iconScaleX),
                (int) (boardTop + 320.0F * iconScaleY));
        // Slot 1 is 75 by 40 units at the right end of the bottom panel, 387..462 by 242..282.
        // Slots 2 to 8 start 3 units inside their box's corner and end 75 and 40 units from it, so
        // each is 72 by 37.
        cardRects[1] = new Rect((int) (boardLeft2 + 382.0F * iconScaleX), (int) boardTop2,
                (int) (boardLeft2 + 457.0F * iconScaleX), (int) (boardTop2 + 40.0F * iconScaleY));
        cardRects[2] = new Rect((int) (box2Left + 3.0F * iconScaleX), (int) (box2Top + 3.0F * iconScaleY),
                (int) (box2Left + 75.0F * iconScaleX), (int) (box2Top + 40.0F * iconScaleY));
        cardRects[3] = new Rect((int) (box3Left + 3.0F * iconScaleX), (int) (box3Top + 3.0F * iconScaleY),
                (int) (box3Left + 75.0F * iconScaleX), (int) (box3Top + 40.0F * iconScaleY));
        cardRects[4] = new Rect((int) (box4Left + 3.0F * iconScaleX), (int) (box4Top + 3.0F * iconScaleY),
                (int) (box4Left + 75.0F * iconScaleX), (int) (box4Top + 40.0F * iconScaleY));
        cardRects[5] = new Rect((int) (box5Left + 3.0F * iconScaleX), (int) (box5Top + 3.0F * iconScaleY),
                (int) (box5Left + 75.0F * iconScaleX), (int) (box5Top + 40.0F * iconScaleY));
        cardRects[6] = new Rect((int) (box6Left + 3.0F * iconScaleX), (int) (box6Top + 3.0F * iconScaleY),
                (int) (box6Left + 75.0F * iconScaleX), (int) (box6Top + 40.0F * iconScaleY));
        cardRects[7] = new Rect((int) (box7Left + 3.0F * iconScaleX), (int) (box7Top + 3.0F * iconScaleY),
                (int) (box7Left + 75.0F * iconScaleX), (int) (box7Top + 40.0F * iconScaleY));
        cardRects[8] = new Rect((int) (box8Left + 3.0F * iconScaleX), (int) (box8Top + 3.0F * iconScaleY),
                (int) (box8Left + 75.0F * iconScaleX), (int) (box8Top + 40.0F * iconScaleY));
        // One Rect around all four arrows: one cell wide, and from arrow 1's top to arrow 4's
        // bottom, 4.75 rows tall; here 257..282 by 111..229 after truncation.
        arrowsRect = new Rect((int) arrow1X2, (int) arrow1Y1, (int) arrow1X3, (int) arrow4Y3);
        // Each status slot is 25 by 30 units from its stored corner.
        status1Rect = new Rect((int) status1Left, (int) status1Top, (int) (status1Left + 25.0F * iconScaleX),
                (int) (status1Top + 30.0F * iconScaleY));
        status2Rect = new Rect((int) status2Left, (int) status2Top, (int) (status2Left + 25.0F * iconScaleX),
                (int) (status2Top + 30.0F * iconScaleY));
        status3Rect = new Rect((int) status3Left, (int) status3Top, (int) (status3Left + 25.0F * iconScaleX),
                (int) (status3Top + 30.0F * iconScaleY));
        dialogRect = new Rect((int) dialogLeft, (int) dialogTop, (int) dialogRight, (int) dialogBottom);
        // A small strip from box2's bottom to 10 units below the bottom panel's top: 149..196 by
        // 212..252 after truncation.
        hintRect = new Rect((int) (boardLeft2 + 144.5 * iconScaleX), (int) box2Bottom,
                (int) (boardLeft2 + 191.0F * iconScaleX), (int) (boardTop2 + 10.0F * iconScaleY));
        // Every Paint calls setAntiAlias and then setFlags(1). setFlags replaces the whole flag
        // word, so flag-backed options such as fake bold are set after it, as the later
        // setFakeBoldText calls are. Colors are packed ARGB ints.
        darkRedLinePaint = new Paint();
        darkRedLinePaint.setAntiAlias(true);
        darkRedLinePaint.setFlags(1);
        darkRedLinePaint.setStrokeWidth(1.0F);
        darkRedLinePaint.setColor(-6750208);
        redFillPaint = new Paint();
        redFillPaint.setAntiAlias(true);
        redFillPaint.setFlags(1);
        redFillPaint.setStyle(Paint.Style.FILL);
        redFillPaint.setColor(-65536);
        infoTextPaint = new Paint();
        // Only infoTextPaint, highlightPaint, titlePaint and accentCenterPaint choose their color
        // from settings.lightTheme; every other Paint has one fixed color.
        if (settings.lightTheme) {
            infoTextPaint.setColor(-16777216);
        } else {
            infoTextPaint.setColor(-256);
        }
        infoTextPaint.setAntiAlias(true);
        infoTextPaint.setFlags(1);
        infoTextPaint.setTextAlign(Paint.Align.LEFT);
        infoTextPaint.setTextSize(textSize13);
        blackLabelPaint = new Paint();
        blackLabelPaint.setColor(-16777216);
        blackLabelPaint.setAntiAlias(true);
        blackLabelPaint.setFlags(1);
        blackLabelPaint.setTextAlign(Paint.Align.CENTER);
        blackLabelPaint.setTextSize(fontHeight);
        blackHintPaint = new Paint();
        blackHintPaint.setAntiAlias(true);
        blackHintPaint.setFlags(1);
        blackHintPaint.setTextAlign(Paint.Align.CENTER);
        blackHintPaint.setTextSize(textSize11);
        blackHintPaint.setColor(-16777216);
        blackSmallLeftPaint = new Paint();
        blackSmallLeftPaint.setAntiAlias(true);
        blackSmallLeftPaint.setFlags(1);
        blackSmallLeftPaint.setTextAlign(Paint.Align.LEFT);
        blackSmallLeftPaint.setTextSize(textSize11);
        blackSmallLeftPaint.setColor(-16777216);
        blackTitlePaint = new Paint();
        blackTitlePaint.setAntiAlias(true);
        blackTitlePaint.setFlags(1);
        blackTitlePaint.setTextAlign(Paint.Align.CENTER);
        blackTitlePaint.setTextSize(fontHeight);
        blackTitlePaint.setFakeBoldText(false);
        blackTitlePaint.setColor(-16777216);
        yellowSmallLeftPaint = new Paint();
        yellowSmallLeftPaint.setAntiAlias(true);
        yellowSmallLeftPaint.setFlags(1);
        yellowSmallLeftPaint.setTextAlign(Paint.Align.LEFT);
        // The only text size here scaled by iconScaleX instead of iconScaleY, so it follows the
        // horizontal factor.
        yellowSmallLeftPaint.setTextSize((float) (11.5 * iconScaleX));
        yellowSmallLeftPaint.setColor(-256);
        redCenterSmallPaint = new Paint();
        redCenterSmallPaint.setAntiAlias(true);
        redCenterSmallPaint.setFlags(1);
        redCenterSmallPaint.setTextAlign(Paint.Align.CENTER);
        redCenterSmallPaint.setTextSize(textSize13);
        redCenterSmallPaint.setFakeBoldText(false);
        redCenterSmallPaint.setColor(-65536);
        yellowCenterPaint = new Paint();
        yellowCenterPaint.setAntiAlias(true);
        yellowCenterPaint.setFlags(1);
        yellowCenterPaint.setTextAlign(Paint.Align.CENTER);
        yellowCenterPaint.setFakeBoldText(false);
        yellowCenterPaint.setTextSize(textSize13);
        yellowCenterPaint.setColor(-256);
        highlightPaint = new Paint();
        if (settings.lightTheme) {
            highlightPaint.setColor(-65536);
        } else {
            highlightPaint.setColor(-1);
        }
        highlightPaint.setAntiAlias(true);
        highlightPaint.setFlags(1);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setTextSize(buttonSize);
        blueCenterPaint = new Paint();
        blueCenterPaint.setColor(-16776961);
        blueCenterPaint.setAntiAlias(true);
        blueCenterPaint.setFlags(1);
        blueCenterPaint.setTextAlign(Paint.Align.CENTER);
        blueCenterPaint.setFakeBoldText(false);
        blueCenterPaint.setTextSize(fontHeight);
        whiteBoldLeftPaint = new Paint();
        whiteBoldLeftPaint.setColor(-1);
        whiteBoldLeftPaint.setAntiAlias(true);
        whiteBoldLeftPaint.setFlags(1);
        whiteBoldLeftPaint.setTextAlign(Paint.Align.LEFT);
        whiteBoldLeftPaint.setFakeBoldText(true);
        whiteBoldLeftPaint.setTextSize(fontHeight);
        redBoldCenterPaint = new Paint();
        redBoldCenterPaint.setColor(-65536);
        redBoldCenterPaint.setAntiAlias(true);
        redBoldCenterPaint.setFlags(1);
        redBoldCenterPaint.setTextAlign(Paint.Align.CENTER);
        redBoldCenterPaint.setFakeBoldText(true);
        redBoldCenterPaint.setTextSize(fontHeight);
        blackCaptionPaint = new Paint();
        blackCaptionPaint.setColor(-16777216);
        blackCaptionPaint.setAntiAlias(true);
        blackCaptionPaint.setFlags(1);
        blackCaptionPaint.setTextAlign(Paint.Align.CENTER);
        blackCaptionPaint.setTextSize(textSize13);
        titlePaint = new Paint();
        if (settings.lightTheme) {
            titlePaint.setColor(-11141120);
        } else {
            titlePaint.setColor(-1);
        }
        titlePaint.setAntiAlias(true);
        titlePaint.setFlags(1);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(fontHeight);
        greenCenterPaint = new Paint();
        greenCenterPaint.setColor(-16711936);
        greenCenterPaint.setAntiAlias(true);
        greenCenterPaint.setFlags(1);
        greenCenterPaint.setTextAlign(Paint.Align.CENTER);
        greenCenterPaint.setFakeBoldText(false);
        greenCenterPaint.setTextSize(textSize13);
        // Set up like greenFillPaint, but it receives the gradient shader further down.
        gradientFillPaint = new Paint();
        gradientFillPaint.setColor(-16711936);
        gradientFillPaint.setAntiAlias(true);
        gradientFillPaint.setStrokeWidth(2.0F);
        gradientFillPaint.setFlags(1);
        gradientFillPaint.setStyle(Paint.Style.FILL);
        greenFillPaint = new Paint();
        greenFillPaint.setColor(-16711936);
        greenFillPaint.setAntiAlias(true);
        greenFillPaint.setStrokeWidth(2.0F);
        greenFillPaint.setFlags(1);
        greenFillPaint.setStyle(Paint.Style.FILL);
        accentCenterPaint = new Paint();
        if (settings.lightTheme) {
            accentCenterPaint.setColor(-6750208);
        } else {
            accentCenterPaint.setColor(-256);
        }
        accentCenterPaint.setAntiAlias(true);
        accentCenterPaint.setFlags(1);
        accentCenterPaint.setTextAlign(Paint.Align.CENTER);
        accentCenterPaint.setTextSize(textSize13);
        // Positions are null, so the four colors are spaced evenly along the diagonal from (0,0)
        // to (100,100) in unscaled pixels, and REPEAT restarts the ramp beyond that end. Once
        // attached, the shader supplies the fill of gradientFillPaint instead of its plain color.
        gradientShader = new LinearGradient(0.0F, 0.0F, 100.0F, 100.0F, new int[]{-65536, -16711936, -16776961, -256},
                null, Shader.TileMode.REPEAT);
        gradientFillPaint.setShader(gradientShader);
        redCenterPaint = new Paint();
        redCenterPaint.setColor(-65536);
        redCenterPaint.setAntiAlias(true);
        redCenterPaint.setFlags(1);
        redCenterPaint.setTextAlign(Paint.Align.CENTER);
        redCenterPaint.setTextSize(fontHeight);
        // Same as redCenterPaint but sized with buttonSize, 14 design units instead of 15.
        redMediumCenterPaint = new Paint();
        redMediumCenterPaint.setColor(-65536);
        redMediumCenterPaint.setAntiAlias(true);
        redMediumCenterPaint.setFlags(1);
        redMediumCenterPaint.setTextAlign(Paint.Align.CENTER);
        redMediumCenterPaint.setTextSize(buttonSize);
        whiteCenterPaint = new Paint();
        whiteCenterPaint.setColor(-1);
        whiteCenterPaint.setAntiAlias(true);
        whiteCenterPaint.setFlags(1);
        whiteCenterPaint.setTextAlign(Paint.Align.CENTER);
        whiteCenterPaint.setTextSize(buttonSize);
        // The white text paints step down in size: whiteCenterPaint uses buttonSize, this one
        // textSize11 and whiteTinyCenterPaint textSize10, all scaled by iconScaleY.
        whiteSmallCenterPaint = new Paint();
        whiteSmallCenterPaint.setColor(-1);
        whiteSmallCenterPaint.setAntiAlias(true);
        whiteSmallCenterPaint.setFlags(1);
        whiteSmallCenterPaint.setTextAlign(Paint.Align.CENTER);
        whiteSmallCenterPaint.setFakeBoldText(false);
        whiteSmallCenterPaint.setTextSize(textSize11);
        whiteTinyCenterPaint = new Paint();
        whiteTinyCenterPaint.setColor(-1);
        whiteTinyCenterPaint.setAntiAlias(true);
        whiteTinyCenterPaint.setFlags(1);
        whiteTinyCenterPaint.setTextAlign(Paint.Align.CENTER);
        whiteTinyCenterPaint.setFakeBoldText(false);
        whiteTinyCenterPaint.setTextSize(textSize10);
        // Left-aligned, so text drawn with it starts at the given x; blackCenterPaint below
        // centres text on x instead.
        blackLeftPaint = new Paint();
        blackLeftPaint.setColor(-16777216);
        blackLeftPaint.setAntiAlias(true);
        blackLeftPaint.setFlags(1);
        blackLeftPaint.setTextAlign(Paint.Align.LEFT);
        blackLeftPaint.setTextSize(textSize13);
        blackCenterPaint = new Paint();
        blackCenterPaint.setColor(-16777216);
        blackCenterPaint.setAntiAlias(true);
        blackCenterPaint.setFlags(1);
        blackCenterPaint.setTextAlign(Paint.Align.CENTER);
        blackCenterPaint.setTextSize(fontHeight);
    }

}
