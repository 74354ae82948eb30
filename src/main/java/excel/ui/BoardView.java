/*
 * Holds the state of a game board drawn on an Android SurfaceView. At construction it reads the
 * music stream volume from the system AudioManager. Everything else is declared but not yet filled
 * in: paints, shaders and paths for drawing, float layout coordinates, Rects for screen regions,
 * and bitmaps for icons and buttons. Public fields link the view to the game loop thread, the game
 * state, a player and the ExcelYXS host, so those objects can read and write them directly. The
 * only code that runs here is the field initializers, which execute in the order they are written.
 */
package excel.ui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import excel.game.GameController;
import excel.game.GameLoopThread;
import excel.game.GameState;
import excel.game.Player;

import java.util.ArrayList;
import java.util.Calendar;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.util.Log;
import android.view.Gravity;
import excel.yxs.R;
import android.graphics.Canvas;
import excel.game.TurnState;
import excel.game.CardInfo;
import android.graphics.RectF;
import android.graphics.Color;
import android.view.MotionEvent;

/**
 * Because it implements SurfaceHolder.Callback, the view can receive surface created, changed and
 * destroyed events through its holder. Its field initializers run after the SurfaceView
 * constructor returns, so getContext() is already valid when they run.
 */
public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * This is public and non-final, so outside code may assign the loop thread or replace it.
     *
     * Consulted through controller.mode.canPlace when deciding whether a "手捧雷" card in the hand
     * can be clicked.
     *
     * Render-loop thread; each touch branch calls its drawFrame() after changing state so the
     * board is repainted at once.
     */
    public GameLoopThread controller;
    private MediaPlayer bgmPlayer;
    private Bitmap goldBitmap;
    private Bitmap cardBackBitmap;
    /**
     * The string "audio" is the value of Context.AUDIO_SERVICE, and the cast gives the
     * AudioManager. This must stay above the volume fields, because they call it while
     * initializing.
     *
     * The music stream volume (stream 3 is AudioManager.STREAM_MUSIC) is read once when the view
     * is constructed. These fields keep that snapshot and are not re-read while drawing.
     *
     * Fetched during construction through the view's context; the two volume fields below read
     * from it, so it must stay declared above them.
     */
    private AudioManager audioManager = (AudioManager) getContext().getSystemService("audio");
    // music stream (3) volume levels
    // звук
    /**
     * Read once, when the view is built, so later changes to the system music volume do not affect
     * volumeRatio.
     */
    private float currentVolume = audioManager.getStreamVolume(3);
    /**
     * Stream 3 is the same stream read for currentVolume. If this line moved above the
     * audioManager declaration, audioManager would still be null here and construction would throw
     * NullPointerException.
     *
     * Maximum music stream volume. */
    private float maxVolume = audioManager.getStreamMaxVolume(3);
    /**
     * Both operands are floats, so the result is not truncated. For example, a current volume of 7
     * with a maximum of 15 gives about 0.467. If the maximum were 0, float division would produce
     * NaN or Infinity rather than throw. The value is computed once, when the view is created.
     *
     * The current volume as a fraction of the maximum; for example, 6 of 15 gives 0.4. Because
     * this is float division, a maximum of 0 would give NaN or Infinity rather than throw.
     *
     * Used as both the left and the right volume when a card sound is played through
     * settings.soundPool.
     *
     * Field initialisers run in declaration order, so both operands are already set here; a
     * current volume of 6 out of a maximum of 15 gives 0.4.
     */
    private float volumeRatio = currentVolume / maxVolume;
    /**
     * Both shaders start as null. Any drawing code must set them before handing them to a Paint.
     *
     * Stays null until the constructor builds it and attaches it to gradientFillPaint.
     */
    private Shader gradientShader = null;
    /**
     * Holds the gradient of the most recent segment; each drawn segment replaces it with a new
     * one.
     */
    private Shader shader = null;
    /**
     * Every Paint field starts as null. Each must be created and configured before any canvas draw
     * that uses it, or that draw throws NullPointerException.
     */
    private Paint basePaint = null;
    /**
     * Paint for a card's rank text; drawBoard sets its color for each card to match the suit.
     */
    private Paint linePaint = null;
    private Paint fillPaint = null;
    private Paint bgPaint = null;
    private Paint blackCenterBoldPaint = null;
    private Paint shadowPaint = null;
    private Paint sidePaint = null;
    private Paint blackTitlePaint = null;
    private Paint textPaint = null;
    private Paint numberPaint = null;
    private Paint paintHighlight = null;
    private Paint borderPaint = null;
    private Paint greenTextPaint = null;
    private Paint textPaint2 = null;
    /**
     * Paint for every border and divider line drawn by drawBoard.
     */
    private Paint linePaint2 = null;
    private Paint blackTextPaint = null;
    private Paint redLargePaint = null;
    private Paint paintHealth = null;
    private Paint borderPaint2 = null;
    private Paint borderPaint3 = null;
    private Paint iconPaint = null;
    private Paint blueTextPaint = null;
    /**
     * Draws owner display names inside owned pile cells.
     */
    private Paint badgePaint = null;
    private Paint dividerPaint = null;
    /**
     * Shared by every segment and dereferenced on each one, so it must be set before any drawing;
     * only its shader changes per line.
     */
    private Paint greenStrokePaint = null;
    /**
     * Paint for a card's name text, colored per card like linePaint.
     *
     * Draws card and slot names in the grids; its colour switches between blue, red and black from
     * card to card.
     */
    private Paint textPaint3 = null;
    private Paint tealTextPaint = null;
    /**
     * The Calendar starts as null, so it must be obtained before any date or time lookup.
     */
    private Calendar calendar = null;
    /**
     * These flags and the counter are set explicitly to false and 0, which are the same as Java's
     * defaults.
     */
    private boolean kakadada = false;
    private boolean kakadada2 = false;
    private boolean kakadada3 = false;
    private int kakadada4 = 0;
    private boolean killCountedThisGame = false;
    /**
     * The public strings start as non-null empty values, so callers can concatenate them or
     * measure their length before anything has been assigned.
     */
    public String cadDescription = "";
    public String modeName = "";
    public int statusCode = 0;
    public int ring = 0;
    public int autoAction = 0;
    /**
     * Each Path is created once per view, so drawing code can reset and rebuild it on every frame
     * instead of allocating a new one.
     */
    private Path p1Path = new Path();
    private Path p2Path = new Path();
    private Path p3Path = new Path();
    private Path p4Path = new Path();
    /**
     * Built from only two points, the bottom panel's top-left corner and box5's top-left corner,
     * and then closed.
     */
    private Path clipPath = new Path();
    /**
     * These int grids start as null. Their dimensions are fixed only when they are allocated, so
     * any indexing must wait until then.
     */
    private int[][] handMap;
    private int[][] equipmentCardMap;
    private int[][] overlayTextCache;
    /**
     * The public arrays start as null and can be replaced wholesale by other classes.
     */
    public int[] handCards;
    public int[] equipmentZones;
    public Bitmap[] heroAvatars;

    /**
     * Every layout float defaults to 0f. Until it is computed from the surface size, anything
     * positioned with it lands at the origin or collapses to zero size.
     */
    private float actionBarSpeed;
    private float shopChance;
    private float shopArea;
    private float heroPanelX;
    private float heroPanelY;
    /**
     * Multiplies the design-unit offsets used in hit tests (25, 41, 75, 100 and so on) into
     * pixels; iconScaleY scales vertical offsets and iconScaleX horizontal ones.
     */
    private float boardTop;
    private float boardLeft;
    private float topOpponentScale;
    private float startY;
    private float startX;
    private float actionButtonScale;
    private float actionButtonTop;
    private float actionButtonLeft;
    private float footerHpFontSize;
    private float footerHpX;
    private float heroNameX;
    private float heroHpLabelY;
    private float wuxiePanelTop;
    private float commandOffset;
    private float heroPanelWidth;
    private float heroPanelHeight;
    private float footerAvatarLeft;
    private float footerAvatarTop;
    private float footerAvatarRight;
    private float footerAvatarBottom;
    private float footerAvatarRadius;
    private float fixedAodunFontSize;
    private float normalFooterHpFontSize;
    private float basicHpLabelY;
    private float basicHpBarWidth;
    private float basicHpBarX;
    private float basicHpBarLeft;
    private float basicHpBarTop;
    private float basicHpBarRight;
    private float basicHpBarBottom;
    private float basicHpText2Y;
    private float shieldFontSize;
    private float moneyFontSize;
    private float heroLayoutShiftY;
    private float outerPadding;
    private float imageTextBoxLeft;
    private float bulletOffsetY;
    private float infoBoxBottom;
    private float pauseY;
    private float imageTextBoxSpacing;
    private float columnWidth;
    private float logContextPadding;
    private float boardToggleX;
    private float dividerLineY;
    private float markerX;
    private float markerY;
    private float switchLeft;
    private float switchTop;
    private float switchRight;
    private float switchBottom;
    private float moduleButtonLeft;
    private float xiabianTextX;
    private float logToggleX;
    private float logToggleY;
    private float topHeightReduction;
    private float handCardSpacing;
    private float panelBlockLeftOffset;
    private float bottomButtonGap;
    private float footerGap;
    private float footerY;
    /**
     * Each region is stored as left, top, right and bottom, plus a width, height and text size.
     * Width should equal right minus left and height bottom minus top, so update them together.
     */
    private float cardLeft;
    private float cardTop;
    private float cardRight;
    private float cardBottom;
    private float cardWidth;
    private float cardHeight;
    private float cardTextSize;
    private float deckLeft;
    private float deckTop;
    private float deckRight;
    private float deckBottom;
    private float deckWidth;
    private float deckHeight;
    private float deckTextSize;
    private float discardLeft;
    private float discardTop;
    private float discardRight;
    private float discardBottom;
    private float discardWidth;
    private float discardHeight;
    private float discardTextSize;
    private float logLeft;
    private float logTop;
    private float logRight;
    private float logBottom;
    private float logWidth;
    private float logHeight;
    private float logTextSize;
    private float hintLeft;
    private float hintTop;
    private float hintRight;
    private float hintBottom;
    private float hintWidth;
    private float hintHeight;
    private float hintTextSize;
    private float menuLeft;
    private float menuTop;
    private float menuRight;
    private float menuBottom;
    private float menuWidth;
    private float menuHeight;
    private float menuTextSize;
    private float dialogLeft;
    private float dialogTop;
    private float dialogRight;
    private float dialogBottom;
    private float dialogWidth;
    private float dialogHeight;
    private float dialogTextSize;
    private float timerLeft;
    private float timerTop;
    private float timerRight;
    private float timerBottom;
    private float timerWidth;
    private float timerHeight;
    private float timerTextSize;
    private float skillLeft;
    private float skillTop;
    private float skillRight;
    private float skillBottom;
    private float skillWidth;
    private float skillHeight;
    private float skillTextSize;
    private float judgeLeft;
    private float judgeTop;
    private float judgeRight;
    private float judgeBottom;
    private float judgeWidth;
    private float judgeHeight;
    private float judgeTextSize;
    private float roleLeft;
    private float roleTop;
    private float roleRight;
    private float roleBottom;
    private float roleWidth;
    private float roleHeight;
    private float roleTextSize;
    private float seatLeft;
    private float seatTop;
    private float seatRight;
    private float seatBottom;
    private float seatWidth;
    private float seatHeight;
    private float seatTextSize;
    /**
     * The title block keeps edges and a text size but no separate width or height.
     */
    private float titleLeft;
    private float titleTop;
    private float titleRight;
    private float titleBottom;
    private float titleTextSize;

    /**
     * Every Rect starts as null. Hit testing or drawing with one before it is created throws
     * NullPointerException.
     */
    private Rect boardRect;
    private Rect[] characterRects;
    private Rect modeButtonRect;
    private Rect actionEndRect;
    private Rect actionStartRect;
    private Rect wuxieEndRect;
    private Rect wuxieStartRect;
    private Rect xuhuaRect;
    private Rect shanRect;
    private Rect taoRect;
    private Rect drawCardRect;
    private Rect confirmRect;
    private Rect cancelRect;
    private Rect handRect;
    private Rect settingsRect;
    private Rect musicRect;
    private Rect leftOpponentRect;

    /**
     * The public booleans default to false and are open to direct writes from other classes.
     */
    public boolean legal;
    public boolean actCard;
    public boolean overturn;
    public boolean pumpPlayer;
    public boolean battleCountedThisTurn;
    public boolean discount;
    /**
     * These lists use the raw ArrayList type, so elements come back as Object and readers must
     * cast them. They also start as null.
     */
    public ArrayList extendData;
    public ArrayList shopData;
    public ArrayList cardData;
    public String playerId;
    public String playerName;
    public String description;
    private String hint;
    public String data;
    public String direction;
    /**
     * These ints default to 0, which is where any counting based on them starts.
     */
    private int readyTimes;
    private int readyStart;
    private int modeLeft;
    private int readyEnd;
    private int questLevel;
    private int requiredGems;
    public int quest;
    public int stage;
    public int level;
    private int idleCount;
    private int starvedCount;
    private int waitCount;
    public int day;
    /**
     * The host, the game state and the controller are references shared with other objects. This
     * class does not create them.
     */
    // properties
    private SurfaceHolder surfaceHolder;
    /**
     * Every bitmap starts as null, so it must be decoded or assigned before it is drawn.
     */
    private Bitmap littleZhuaBitmap;
    private Bitmap dingBitmap;
    private Bitmap boardBitmap;
    private Bitmap aiQuBitmap;
    private Bitmap xuanzhuanBitmap;
    private Bitmap p1RotateBitmap;
    private Bitmap p2RotateBitmap;
    private Bitmap p4RotateBitmap;
    private Bitmap zdButtonBitmap;
    private Bitmap saButtonBitmap;
    private Bitmap heartBitmap;
    private Bitmap diamondBitmap;
    private Bitmap clubBitmap;
    private Bitmap spadeBitmap;
    private Bitmap updecBitmap;
    private Bitmap cancelOffBitmap;
    private Bitmap updecOffBitmap;
    private Bitmap costOffBitmap;
    private Bitmap updecOnBitmap;
    private Bitmap gradecBitmap;
    private Bitmap shadeBitmap;
    private Bitmap networkBitmap;
    private Bitmap noWireBitmap;
    private Bitmap wireBitmap;
    private Bitmap costOnBitmap;
    private Bitmap cancelOnBitmap;
    /**
     * The Toast starts as null. Keeping a single field lets an existing toast be reused or
     * cancelled instead of stacking new ones.
     *
     * One Toast is reused for both info messages, so its text and gravity are set again before
     * every show.
     */
    private Toast toast;


/*
 * Builds the main board view: a SurfaceView whose constructor ties it to the shared game object,
 * creates a GameController around both, and registers itself for surface callbacks. It then
 * decodes its bitmaps and precomputes every on-screen region, Rect, triangle Path and Paint. All
 * geometry starts from a 480 by 320 design grid. Horizontal lengths are multiplied by
 * settings.scaleY and vertical ones by settings.scaleX, then shifted by the settings offsets, so
 * the layout keeps its proportions on any screen. The public flags, lists, strings and counters
 * hold interaction state that other code reads and writes; the private geometry is filled once, in
 * the constructor.
 */




/**
 * A surface-backed view whose whole layout is computed eagerly in the constructor, before the
 * surface exists, so drawing code can rely on every bound and Paint already being set.
 */


    /**
     * Every Paint below is null until the constructor creates it. Each text size comes from a
     * scaled size field, so a Paint is only correct if it is built after those fields are scaled.
     */
    private Paint rectPaint = null;
    /** The subtitle. *
     * A non-empty subtitle, together with pendingCount > 0, plays a skill sound once; both are
     * then cleared.
     */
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
     * Index tables numbered row by row in reading order, so row r and column c hold r times the
     * row width plus c; for example grid4x4[2][1] is 2*4+1 = 9, and layoutRows2 is two rows of
     * four covering 0..7.
     *
     * Index tables numbered row by row in reading order, so row r and column c hold r times the
     * row width plus c; for example grid4x4[2][1] is 2*4+1 = 9, and layoutRows2 is two rows of
     * four covering 0..7.
     *
     * Indexed [row][column]; each entry holds the position of an item in gridItems or deputyTaken,
     * which tells the draw code which of the nine cells that item fills.
     *
     * Indexed [row][col] and holds a position in game.shownCards; drawBoard searches it to find
     * which cell to highlight.
     *
     * Seat layout grid marking positions for each index. */
    private int[][] grid = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}};
    private int[][] grid4x4 = {{0, 1, 2, 3}, {4, 5, 6, 7}, {8, 9, 10, 11}, {12, 13, 14, 15}};
    private int[][] layoutRows2 = {{0, 1, 2, 3}, {4, 5, 6, 7}};
    /**
     * Five zero-filled slots each, indexed 0..4.
     *
     * Besides cardName, actionType and candidateList, updateTurn also reads cardIndexB, and it
     * resets the integer counters to zero on every call.
     *
     * Top-row slots, read five at a time by drawCardSlots. A value above zero indexes game.cards;
     * zero or below leaves the slot blank. The 占卜 branch of handleSelection swaps entries between
     * this array and bottomRow.
     *
     * cardBitmaps and cardRects are indexed by seat number; drawScene uses slot 1 for the local
     * player's portrait and its destination rectangle.
     *
     * The card ids. */
    public int[] cardIds = new int[5];
    /**
     * Bottom-row slots with the same meaning as cardIds. Slot numbers 6 to 10 in selectedIndex and bnatt
     * map to indices 0 to 4 here.
     */
    public int[] bottomRow = new int[5];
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
    private float baseUnit = 8;
    /**
     * The iconScale pair sizes the 12-unit suit icons and the 50 by 70.4 card images; rowHeight
     * and cellWidth are the grid units, and a grid cell spans 3 cellWidth by 1.5 rowHeight.
     */
    private float cardScale = 9;
    private float textSize10 = 10;
    private float textSize11 = 11;
    private float textSize13 = 13;
    private float buttonSize = 14;
    private float fontHeight = 15;
    private float textSize16 = 16;
    private float textSize28 = 28;
    /**
     * Scale factors for the suit icon, which is drawn 12 units wide and 12 units tall, that is 6
     * units either side of its centre line.
     */
    // 尺寸相关
    /**
     * Scale factors for the suit icon, which is drawn 12 * iconScaleX wide and 12 * iconScaleY
     * tall.
     */
    private float iconScaleY = 1;
    /**
     * Suit icons are drawn 12 * iconScaleX wide and 12 * iconScaleY tall, spanning 6 * iconScaleY
     * above and below their centre line.
     */
    private float iconScaleX = 1;
    /**
     * Rows step by 1.2 * rowHeight in the grid panels, while the defense panel's tinted cells are
     * 1.5 * rowHeight tall.
     *
     * Each board cell is 3 * cellWidth wide and 1.5 * rowHeight tall, so the whole grid measures 9
     * cellWidth by 4.5 rowHeight.
     */
    private float rowHeight = 25;
    /**
     * Each grid column is 2 * cellWidth wide, and labels are centred cellWidth from a column's
     * left edge.
     *
     * Each panel cell is two cellWidths wide, so a four-column panel spans eight cellWidths and
     * cell centres fall at odd multiples of cellWidth from the left edge.
     */
    private float cellWidth = 25;
    private float lineHeight = 16;
    /**
     * Every box is 93 by 101 design units, and the bottom panel is 475 by 76, before scaling.
     */
    private float boxHeight = 0;
    private float boxWidth = 0;
    private float boardHeight = 0;
    private float boardWidth = 0;
    /**
     * Position 1 uses these four edges, while positions 2 to 8 use the boxN fields below.
     */
    private float boardLeft2 = 0;
    private float boardTop2 = 0;
    private float boardRight = 0;
    private float boardBottom = 0;
    /**
     * Bounds of seven boxes: box3 to box7 form the top row from right to left, box2 sits under
     * box3 on the right, and box8 sits under box7 on the left.
     *
     * Bounds of the board boxes for cells 2 to 8; the touch code treats box N as the cell that
     * findCellAt reports as N.
     */
    private float box2Left = 0;
    /**
     * Top edge of the strip of played cards drawn by drawSelectedCards.
     */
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
    private float infoLeft = 0;
    private float infoTop = 0;
    private float infoRight = 0;
    private float infoBottom = 0;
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
    private float gateLeft = 0;
    private float gateTop = 0;
    private float gateRight = 0;
    private float gateBottom = 0;
    private float pageButtonLeft = 0;
    private float pageButtonTop = 0;
    private float pageButtonRight = 0;
    private float pageButtonBottom = 0;
    private float pauseLeft = 0;
    private float pauseTop = 0;
    private float pauseRight = 0;
    private float pauseBottom = 0;
    private float debugLeft = 0;
    private float debugTop = 0;
    private float debugRight = 0;
    private float debugBottom = 0;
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
    // геометрия панелей
    /**
     * Scratch rectangle that is replaced before every fill or bitmap draw, so it carries nothing
     * between calls.
     *
     * Scratch rectangle overwritten before every fill and bitmap draw; after a draw it holds only
     * the last rectangle used.
     *
     * The constructor leaves this one null.
     *
     * Scratch rectangle that drawCard reuses for the background and then for the identity badge.
     *
     * Scratch rectangle that is reused for the shaded panel, for text measuring and for each suit
     * icon's bounds.
     *
     * Scratch rectangle replaced for every cell, icon and card drawn.
     */
    private Rect cellRect = null;
    private Rect hintRect = null;

    /**
     * Public so code outside the view can set and read the interaction state; all start false.
     *
     * Set to false whenever a deselection falls back to rebuilding the playable cards.
     *
     * Set true when handleSelection accepts a choice that can be confirmed. The 龙魂 and 急袭 paths
     * clear it because they restart selection.
     *
     * The action valid. *
     * Confirm runs only when both actionValid and canAct are true; the self-area selection paths
     * reset actionValid to false or set it to true.
     *
     * Reset to false when 龙魂, 极略 or 急袭 starts; nothing here sets it to true.
     *
     * Set true by updateMessage once a target is chosen, and false when the 极略 action starts.
     */
    public boolean actionValid = false;
    /** The can act. */
    public boolean canAct = false;
    /** The is locked. *
     * Only when set does a tap on the clear rectangle wipe the selection lists and counters.
     */
    public boolean isLocked = false;
    /** The can revive. */
    public boolean canRevive = false;
    /** The is paused. *
     * Only when set does a tap on the cancel rectangle call resolveAction.
     */
    public boolean isPaused = false;
    /** The cancel selected. */
    public boolean cancelSelected = false;
    /**
     * Raw ArrayLists, so their elements are untyped and a reader must cast each one.
     *
     * Emptied by resolveAction together with actionList and candidateList at the end of an action.
     *
     * Both lists hold Integer hand positions, numbered from 1 like the strip index in drawScene.
     * candidateList raises a card; membership in discardPile shades a card.
     *
     * The discard pile. *
     * The discard, action and candidate lists are emptied together by the clear button;
     * candidateList is also rebuilt by some self-area picks.
     *
     * The three raw lists hold Integer seat indexes; drawCardHighlight casts every element to
     * Integer, so any other element type fails there.
     *
     * These three selection lists are cleared together when 龙魂, 极略 or 急袭 starts, or when 治愈 fails,
     * so none of them may be null.
     */
    public ArrayList discardPile = new ArrayList<>();
    /** The action list. */
    public ArrayList actionList = new ArrayList<>();
    /**
     * Outside the names listed in the pick handlers, this is emptied before a new pick is added;
     * resolveAction always empties it.
     *
     * Holds the hand slot indices picked for multi-card skills as boxed Integer values; updateTurn
     * casts its entries back to int and counts them.
     *
     * The candidate list. *
     * Selected indices, boxed as Integer; addSelected keeps them free of duplicates.
     */
    public ArrayList candidateList = new ArrayList<>();
    /**
     * Assigned game.players[1] in the constructor.
     *
     * The player. *
     * Assigned game.players[1] in the constructor.
     *
     * Both are read on every non-null tap, so they must be assigned before handleAction runs.
     */
    public Player player = null;

    public String cardName = "";
    /**
     * Matched, together with cardName, against fixed lists of strings to decide whether several
     * picks may be held at once and whether a deselection reruns updateTurn or rebuilds the
     * choices.
     *
     * The action type. */
    // Active skill modifier
    public String actionType = "";
    private String lastText = "";
    public String message = "";
    public String footer = "";
    private int phase = 0;
    private int subPhase = 0;
    /**
     * One-based index of the highlighted card in drawCardPanel; 0 means nothing is highlighted, so
     * a value of 3 marks the cell holding card 2.
     *
     * The selected index. *
     * Seat that selectCard adds as a target or removes.
     *
     * One-based in the grids, where cell i is highlighted when i equals selectedIndex - 1; in the
     * log panel it is offset by 10 per page. In 占卜, 1 to 5 mark a top-row slot and 6 to 10 a
     * bottom-row slot; the 选主公/选将 branch of handleSelection stores a hero index instead.
     */
    public int selectedIndex = 0;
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
    /**
     * Read by every draw method and by showTip, so it must be non-null before any of them runs,
     * with players indexed by extraTurns and by loadBitmap's id.
     *
     * The game. */
    public GameState game;
    /**
     * A controller built by this view around itself and the same game object.
     */
    private GameController controller2;
    private Bitmap p1DingBitmap;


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
        this.iconScaleY = settings.scaleX;
        this.iconScaleX = settings.scaleY;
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
        // ExcelYXS's offsetY is the vertical margin and offsetX the horizontal one.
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
        // The page, pause and debug buttons are each 40 units wide and one row tall. pageButtonTop
        // = 242 - 5 - 25 - 3 = 209, so the page button spans 297.5..337.5 by 209..234, and pause
        // sits 5 units to its right at 342.5..382.5.
        this.pageButtonLeft = this.boardLeft + 295 * this.iconScaleX;
        this.pageButtonTop = this.boardTop2 - this.rowHeight / 5 - this.rowHeight - 3 * this.iconScaleY;
        this.pageButtonRight = this.pageButtonLeft + 40 * this.iconScaleX;
        this.pageButtonBottom = this.pageButtonTop + this.rowHeight;
        this.pauseLeft = this.pageButtonRight + 5 * this.iconScaleX;
        this.pauseTop = this.pageButtonTop;
        this.pauseRight = this.pauseLeft + 40 * this.iconScaleX;
        this.pauseBottom = this.pageButtonBottom;
        // debug sits above pause: debugTop = 209 - 1.05 * 25 = 182.75 and its bottom is 207.75,
        // leaving a gap of 1.25 before pageButtonTop.
        this.debugLeft = this.pauseLeft;
        this.debugTop = (float) (this.pageButtonTop - 1.05 * this.rowHeight);
        this.debugRight = this.debugLeft + 40 * this.iconScaleX;
        this.debugBottom = this.debugTop + this.rowHeight;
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
        // The centred overlays take x from half of settings.screenWidth, with no offsetY, while y
        // starts from boardTop, which includes offsetX. The dialog is 9 cells wide: 240 - 112.5 =
        // 127.5 to 352.5, and 90..202.5 vertically.
        this.dialogLeft = (float) (settings.screenWidth / 2.0F - 4.5 * this.cellWidth);
        this.dialogRight = this.dialogLeft + 9.0F * this.cellWidth;
        this.dialogTop = (float) (this.boardTop + 3.5 * this.rowHeight);
        this.dialogBottom = (float) (this.dialogTop + 4.5 * this.rowHeight);
        // info, deck and chain are all 8 cells wide (120..360) and differ only vertically: info
        // is 4.5 rows down and 1.5 tall, deck 3.5 down and 4.8 tall, chain 5 down and 2.4 tall.
        this.infoLeft = settings.screenWidth / 2.0F - 4.0F * this.cellWidth;
        this.infoRight = this.infoLeft + 8.0F * this.cellWidth;
        this.infoTop = (float) (this.boardTop + 4.5 * this.rowHeight);
        this.infoBottom = (float) (this.infoTop + 1.5 * this.rowHeight);
        this.deckLeft = settings.screenWidth / 2.0F - 4.0F * this.cellWidth;
        this.deckRight = this.deckLeft + 8.0F * this.cellWidth;
        this.deckTop = (float) (this.boardTop + 3.5 * this.rowHeight);
        this.deckBottom = (float) (this.deckTop + 4.8 * this.rowHeight);
        this.chainLeft = settings.screenWidth / 2.0F - 4.0F * this.cellWidth;
        this.chainRight = this.chainLeft + 8.0F * this.cellWidth;
        this.chainTop = this.boardTop + 5.0F * this.rowHeight;
        this.chainBottom = (float) (this.chainTop + 2.4 * this.rowHeight);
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
        // divine is 9 cells by 3.8 rows and break is 8 cells by 3.6 rows, both starting at
        // centerTop. The gate panel is 11 cells wide and starts half a row lower, 15..345 by
        // 123.5..211.
        this.divineLeft = (float) (settings.screenWidth / 2.0F - 4.5 * this.cellWidth);
        this.divineTop = this.centerTop;
        this.divineRight = (float) (this.divineLeft + 9.0 * this.cellWidth);
        this.divineBottom = (float) (this.divineTop + 3.8 * this.rowHeight);
        this.breakLeft = settings.screenWidth / 2.0F - 4.0F * this.cellWidth;
        this.breakTop = this.divineTop;
        this.breakRight = this.breakLeft + 8.0F * this.cellWidth;
        this.breakBottom = (float) (this.breakTop + 3.6 * this.rowHeight);
        this.gateLeft = (float) (settings.screenWidth / 2.0F - 5.5 * this.cellWidth);
        this.gateTop = (float) (this.centerTop + 0.5 * this.rowHeight);
        this.gateRight = this.gateLeft + 11.0F * this.cellWidth;
        this.gateBottom = (float) (this.gateTop + 3.5 * this.rowHeight);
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
        linePaint2 = new Paint();
        linePaint2.setAntiAlias(true);
        linePaint2.setFlags(1);
        linePaint2.setStrokeWidth(1.0F);
        linePaint2.setColor(-6750208);
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setFlags(1);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(-65536);
        textPaint2 = new Paint();
        // Only textPaint2, borderPaint, blueTextPaint and tealTextPaint choose their color
        // from settings.jianjieEnabled; every other Paint has one fixed color.
        if (settings.jianjieEnabled) {
            textPaint2.setColor(-16777216);
        } else {
            textPaint2.setColor(-256);
        }
        textPaint2.setAntiAlias(true);
        textPaint2.setFlags(1);
        textPaint2.setTextAlign(Paint.Align.LEFT);
        textPaint2.setTextSize(textSize13);
        blackTitlePaint = new Paint();
        blackTitlePaint.setColor(-16777216);
        blackTitlePaint.setAntiAlias(true);
        blackTitlePaint.setFlags(1);
        blackTitlePaint.setTextAlign(Paint.Align.CENTER);
        blackTitlePaint.setTextSize(fontHeight);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFlags(1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize11);
        textPaint.setColor(-16777216);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setFlags(1);
        shadowPaint.setTextAlign(Paint.Align.LEFT);
        shadowPaint.setTextSize(textSize11);
        shadowPaint.setColor(-16777216);
        blackCenterBoldPaint = new Paint();
        blackCenterBoldPaint.setAntiAlias(true);
        blackCenterBoldPaint.setFlags(1);
        blackCenterBoldPaint.setTextAlign(Paint.Align.CENTER);
        blackCenterBoldPaint.setTextSize(fontHeight);
        blackCenterBoldPaint.setFakeBoldText(false);
        blackCenterBoldPaint.setColor(-16777216);
        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setFlags(1);
        basePaint.setTextAlign(Paint.Align.LEFT);
        // The only text size here scaled by iconScaleX instead of iconScaleY, so it follows the
        // horizontal factor.
        basePaint.setTextSize((float) (11.5 * iconScaleX));
        basePaint.setColor(-256);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setFlags(1);
        bgPaint.setTextAlign(Paint.Align.CENTER);
        bgPaint.setTextSize(textSize13);
        bgPaint.setFakeBoldText(false);
        bgPaint.setColor(-65536);
        numberPaint = new Paint();
        numberPaint.setAntiAlias(true);
        numberPaint.setFlags(1);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setFakeBoldText(false);
        numberPaint.setTextSize(textSize13);
        numberPaint.setColor(-256);
        borderPaint = new Paint();
        if (settings.jianjieEnabled) {
            borderPaint.setColor(-65536);
        } else {
            borderPaint.setColor(-1);
        }
        borderPaint.setAntiAlias(true);
        borderPaint.setFlags(1);
        borderPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setTextSize(buttonSize);
        textPaint3 = new Paint();
        textPaint3.setColor(-16776961);
        textPaint3.setAntiAlias(true);
        textPaint3.setFlags(1);
        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint3.setFakeBoldText(false);
        textPaint3.setTextSize(fontHeight);
        paintHighlight = new Paint();
        paintHighlight.setColor(-1);
        paintHighlight.setAntiAlias(true);
        paintHighlight.setFlags(1);
        paintHighlight.setTextAlign(Paint.Align.LEFT);
        paintHighlight.setFakeBoldText(true);
        paintHighlight.setTextSize(fontHeight);
        greenTextPaint = new Paint();
        greenTextPaint.setColor(-65536);
        greenTextPaint.setAntiAlias(true);
        greenTextPaint.setFlags(1);
        greenTextPaint.setTextAlign(Paint.Align.CENTER);
        greenTextPaint.setFakeBoldText(true);
        greenTextPaint.setTextSize(fontHeight);
        blackTextPaint = new Paint();
        blackTextPaint.setColor(-16777216);
        blackTextPaint.setAntiAlias(true);
        blackTextPaint.setFlags(1);
        blackTextPaint.setTextAlign(Paint.Align.CENTER);
        blackTextPaint.setTextSize(textSize13);
        blueTextPaint = new Paint();
        if (settings.jianjieEnabled) {
            blueTextPaint.setColor(-11141120);
        } else {
            blueTextPaint.setColor(-1);
        }
        blueTextPaint.setAntiAlias(true);
        blueTextPaint.setFlags(1);
        blueTextPaint.setTextAlign(Paint.Align.CENTER);
        blueTextPaint.setTextSize(fontHeight);
        badgePaint = new Paint();
        badgePaint.setColor(-16711936);
        badgePaint.setAntiAlias(true);
        badgePaint.setFlags(1);
        badgePaint.setTextAlign(Paint.Align.CENTER);
        badgePaint.setFakeBoldText(false);
        badgePaint.setTextSize(textSize13);
        // Set up like greenStrokePaint, but it receives the gradient shader further down.
        dividerPaint = new Paint();
        dividerPaint.setColor(-16711936);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(2.0F);
        dividerPaint.setFlags(1);
        dividerPaint.setStyle(Paint.Style.FILL);
        greenStrokePaint = new Paint();
        greenStrokePaint.setColor(-16711936);
        greenStrokePaint.setAntiAlias(true);
        greenStrokePaint.setStrokeWidth(2.0F);
        greenStrokePaint.setFlags(1);
        greenStrokePaint.setStyle(Paint.Style.FILL);
        tealTextPaint = new Paint();
        if (settings.jianjieEnabled) {
            tealTextPaint.setColor(-6750208);
        } else {
            tealTextPaint.setColor(-256);
        }
        tealTextPaint.setAntiAlias(true);
        tealTextPaint.setFlags(1);
        tealTextPaint.setTextAlign(Paint.Align.CENTER);
        tealTextPaint.setTextSize(textSize13);
        // Positions are null, so the four colors are spaced evenly along the diagonal from (0,0)
        // to (100,100) in unscaled pixels, and REPEAT restarts the ramp beyond that end. Once
        // attached, the shader supplies the fill of dividerPaint instead of its plain color.
        gradientShader = new LinearGradient(0.0F, 0.0F, 100.0F, 100.0F, new int[]{-65536, -16711936, -16776961, -256},
                null, Shader.TileMode.REPEAT);
        dividerPaint.setShader(gradientShader);
        redLargePaint = new Paint();
        redLargePaint.setColor(-65536);
        redLargePaint.setAntiAlias(true);
        redLargePaint.setFlags(1);
        redLargePaint.setTextAlign(Paint.Align.CENTER);
        redLargePaint.setTextSize(fontHeight);
        // Same as redLargePaint but sized with buttonSize, 14 design units instead of 15.
        paintHealth = new Paint();
        paintHealth.setColor(-65536);
        paintHealth.setAntiAlias(true);
        paintHealth.setFlags(1);
        paintHealth.setTextAlign(Paint.Align.CENTER);
        paintHealth.setTextSize(buttonSize);
        borderPaint2 = new Paint();
        borderPaint2.setColor(-1);
        borderPaint2.setAntiAlias(true);
        borderPaint2.setFlags(1);
        borderPaint2.setTextAlign(Paint.Align.CENTER);
        borderPaint2.setTextSize(buttonSize);
        // The white text paints step down in size: borderPaint2 uses buttonSize, this one
        // textSize11 and iconPaint textSize10, all scaled by iconScaleY.
        borderPaint3 = new Paint();
        borderPaint3.setColor(-1);
        borderPaint3.setAntiAlias(true);
        borderPaint3.setFlags(1);
        borderPaint3.setTextAlign(Paint.Align.CENTER);
        borderPaint3.setFakeBoldText(false);
        borderPaint3.setTextSize(textSize11);
        iconPaint = new Paint();
        iconPaint.setColor(-1);
        iconPaint.setAntiAlias(true);
        iconPaint.setFlags(1);
        iconPaint.setTextAlign(Paint.Align.CENTER);
        iconPaint.setFakeBoldText(false);
        iconPaint.setTextSize(textSize10);
        // Left-aligned, so text drawn with it starts at the given x; fillPaint below
        // centres text on x instead.
        linePaint = new Paint();
        linePaint.setColor(-16777216);
        linePaint.setAntiAlias(true);
        linePaint.setFlags(1);
        linePaint.setTextAlign(Paint.Align.LEFT);
        linePaint.setTextSize(textSize13);
        fillPaint = new Paint();
        fillPaint.setColor(-16777216);
        fillPaint.setAntiAlias(true);
        fillPaint.setFlags(1);
        fillPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setTextSize(fontHeight);
    }


/*
 * A SurfaceView for the game board that turns touches into seat numbers, decides whether a chosen
 * card may be played for a given skill or phase, and draws the 3x3 selection grid and small card
 * tiles. Everything reads shared game state through game: its players, cards, generals,
 * gridItems and deputyTaken lists. The selection fields selectedIndex, attackCount and
 * bonusCount are read by refreshSelection and drawBoardGrid and changed by refreshSelection.
 * Drawing reuses the paint fields and overwrites cellRect on every cell or tile, so the paints
 * must be created before any draw call.
 */

  private Bitmap cardBitmap;
  private int selectedSkillGuan = 0;
  public String skillLabel = "";
  public int skillMode = 0, actionCount = 0, hoverIndex = 0;

  //选择状态
  public boolean hasSkill, isFrozen;
  public boolean canHasCards, canChainTarget;
  public ArrayList skillList, cardList;
  public String remarkMessage;
  /**
   * Index of the most recent pick, or 0 after a deselection.
   */
  private int selectedCard;
  /**
   * Zero means no source player has been chosen, so toggleSelection treats the next call as the
   * first step.
   *
   * The attack count. *
   * Target slots holding seat indexes, where 0 means empty; selectTarget never stores seats 0 or
   * 1 because it rejects i2 <= 1.
   *
   * Seat of the first chosen target, where 0 marks an empty slot; bonusCount holds the second.
   *
   * Holds the target labelled by the previous updateMessage call, so a change of target can
   * release the old one.
   */
  public int attackCount;
  /**
   * These three counters are cleared together with attackCount on each collectPlayableCards
   * call.
   */
  private int bonusCount;

  /**
   * drawCardTile picks one of these by the card's suit string and falls back to defaultBitmap.
   */
  private Bitmap redPeachBitmap, blackPeachBitmap, squareBitmap, defaultBitmap;
  
  
  /**
   * Returns the first of the eight seat rectangles that strictly contains the point, so a touch
   * exactly on an edge matches none. The result is 0 when nothing is hit or when the hit seat is
   * dead or has seat 0. Seats are numbered 1 to 8, so game.players must have at least nine
   * entries.
   */
  private int findCellAt(float x, float y) {
    int index = 0;
    if (x > boardLeft2 && x < boardRight && y > boardTop2 && y < boardBottom) {
      index = 1;
    } else if (x > box2Left && x < box2Right && y > box2Top && y < box2Bottom) {
      index = 2;
    } else if (x > box3Left && x < box3Right && y > box3Top && y < box3Bottom) {
      index = 3;
    } else if (x > box4Left && x < box4Right && y > box4Top && y < box4Bottom) {
      index = 4;
    } else if (x > box5Left && x < box5Right && y > box5Top && y < box5Bottom) {
      index = 5;
    } else if (x > box6Left && x < box6Right && y > box6Top && y < box6Bottom) {
      index = 6;
    } else if (x > box7Left && x < box7Right && y > box7Top && y < box7Bottom) {
      index = 7;
    } else if (x > box8Left && x < box8Right && y > box8Top && y < box8Bottom) {
      index = 8;
    }
    
    if (index == 0) {
      return 0;
    }
    // Reached only for index 1 to 8, so players[0] is never read here.
    if (game.players[index].dead) {
      return 0;
    }
    if (game.players[index].seat == 0) {
      return 0;
    }
    return index;
  }
  
  
  // 检查技能，按技能名与所选的牌返回 -1、0 或 1
  private int checkSkillRule(int cardID,String skillName,String phase) {
   
     int result = 0;
      	int counter = player.getCounter(cardID);
      	String name = player.getCardDisplayName(counter, phase);
      	String key = player.getCardName(counter);
    if ( skillName == "极略" || skillName=="挑衅" || skillName=="挑衅弃牌") {
      result = -1;
    }else if( "法家自己".equals(skillName) ) {
      result = 1;
    }else if( skillName == "制衡" || skillName == "神速2"  ) {
      result = 1;
    }else if( skillName == "沉鱼") {
      result = 1;
    }else if( skillName == "红颜" || skillName == "缔盟弃牌" || skillName == "被英魂弃牌" || skillName == "悲歌弃牌" || skillName == "被悲歌弃牌" || skillName == "巧变移牌"  ) {
      result = 1;
    }else if( skillName == "强袭2" ){
      if(cardID == 28){
        result = 1;
      }else{
        result = 0;
      }
    }else if( skillName == "博浪锤"){
      if(cardID == 28){
        result = -1;
      }else{
        result = 1;
      }
    }else if( skillName == "被决斗" || skillName == "被南蛮" || skillName == "盘龙棍" || skillName == "被借刀" || skillName == "被激将攻" || skillName == "被激将防" || skillName == "被挑衅" ) {
      result = 0;
      // For this group the phase "傲剑" allows only "杀". The check that follows can still raise the
      // result to 1 for "火杀" under "龙魂".
      if(phase == "傲剑"){
        if(name == "杀"){
          result = 1;
        }else{
          result = 0;
        }
      }else{
        result = 0;
      }
      if(phase == "龙魂" && name == "火杀"){
          result = 1;
      }
    }else if( skillName == "被杀" || skillName == "被万箭" || skillName == "被护驾" ){
      if(phase == "龙魂"){
        if( name == "闪"){
          result = 1;
        }else{
          result = 0;
        }
      }else{
        result = 0;
      }
    }else if( skillName == "鬼道" ){
      if( key == "黑桃" || key == "梅花"){
        result = 1;
      }else{
        result = 0;
      }
    }else if( skillName == "救命" ){
      if(name == "药"){
        result = 1;
      }else{
        result = 0;
      }
    }else if( skillName == "无懈" ){
      if( phase == "龙魂" && name == "无懈可击"){
        result = 1;
      }else{
        result = 0;
      }
    }else if( phase == "魅惑" ){
      if(name == "画地为牢" && player.canAct()){
        result = 1;
      }else{
        result = 0;
      }
    }else if( phase == "释权" ){
      if(name == "釜底抽薪" && player.canAct()){
        result = 1;
      }else{
        result = 0;
      }
    }else if( phase == "傲剑" ){
      if(name == "杀" && player.canBeTargeted()){
        result = 1;
      }else{
        result = 0;
      }
    }else if( phase == "断粮" ){
      if(name == "兵粮寸断" && player.canAct()){
        result = 1;
      }else{
        result = 0;
      }
    }else if( phase == "龙魂" && game.countN==1 && game.countT==0){
      if(name == "火杀" && player.canBeTargeted()){
        result = 1;
      }else{
        result = 0;
      }
      if(name == "药" && player.hp2 < player.maxHp){
        result = 1;
      }
    }else{
      result = 0;
    }
    return result;
  }
    
    
    
    
  //获取卡牌图片
  private int getCardDrawable(String cardName) {
    if (cardName == "杀") {
      return R.drawable.ksha;
    }
    if (cardName == "闪") {
      return R.drawable.kshan;
    }
    if (cardName == "药") {
      return R.drawable.ktao;
    }
    if (cardName == "釜底抽薪") {
      return R.drawable.kchai;
    }
    if (cardName == "探囊取物") {
      return R.drawable.kshun;
    }
    if (cardName == "烽火狼烟") {
      return R.drawable.knanman;
    }
    if (cardName == "万箭齐发") {
      return R.drawable.kwanjian;
    }
    if (cardName == "五谷丰登") {
      return R.drawable.kwugu;
    }
    if (cardName == "无中生有") {
      return R.drawable.kwuzhong;
    }
    if (cardName == "画地为牢") {
      return R.drawable.kle;
    }
    if (cardName == "手捧雷") {
      return R.drawable.kshandian;
    }
    if (cardName == "决斗") {
      return R.drawable.kjuedou;
    }
    if (cardName == "借刀杀人") {
      return R.drawable.kjiedao;
    }
    if (cardName == "休养生息") {
      return R.drawable.ktaoyuan;
    }
    if (cardName == "无懈可击") {
      return R.drawable.kwuxie;
    }
    if (cardName == "玉如意") {
      return R.drawable.kbagua;
    }
    if (cardName == "的卢") {
      return R.drawable.kjueying;
    }    
    if (cardName == "赤兔") {
      return R.drawable.kchitu;
    }
    if (cardName == "狼牙棒") {
      return R.drawable.kfangtian;
    }
    if (cardName == "博浪锤") {
      return R.drawable.kguanshi;
    }
    if (cardName == "龙鳞刀") {
      return R.drawable.khanbing;
    }
    if (cardName == "霸王弓") {
      return R.drawable.kqilingong;
    }
    if (cardName == "鱼肠剑") {
      return R.drawable.kqinggang;
    }
    if (cardName == "盘龙棍") {
      return R.drawable.kqinglongdao;
    }
    if (cardName == "芦叶枪") {
      return R.drawable.kzhangba;
    }
    if (cardName == "虎符") {
      return R.drawable.kliannu;
    } 
    return 0;
  }
    
  
  
  
  /**
   * Each tap moves a small state machine for choosing who strikes and who is struck. Tapping the
   * current attacker again clears both seats and dispatches "借刀杀人" with selectedCard. With no
   * attacker yet, the tapped seat becomes the attacker and "杀" is dispatched for it. With an
   * attacker but no target, the tapped seat becomes the target. Tapping a different seat moves the
   * target there. Tapping the current target again changes nothing. message is then rebuilt
   * from whichever seats are set.
   */
  private void refreshSelection() {
    TurnState myturn = new TurnState();
    if (attackCount == selectedIndex) {
      attackCount = 0;
      bonusCount = 0;
      controller2.scheduler.checkTrick(player, "借刀杀人", "", selectedCard, myturn);
    } else {
      if (attackCount == 0) {
        setCardLabel(selectedIndex, cardName);
        attackCount = selectedIndex;
        bonusCount = 0;  // 重新指定出刀者，清除杀的对象
        controller2.scheduler.resolveAction(game.players[attackCount], "杀", myturn);
        // The stage is set only when a new attacker is chosen, not when the selection is cleared.
        game.stage = 1;
      } else if ( bonusCount == 0) {
        game.players[selectedIndex].setTargetState("杀");
        bonusCount = selectedIndex;
      } else if ( bonusCount != selectedIndex) {
        markCardUsed(bonusCount);  // 更换杀的对象
        bonusCount = selectedIndex;
        setCardLabel(bonusCount, "杀");
      }
    }
    
    String fighter = "", target = "";
    if (attackCount > 0) {
      fighter = game.players[attackCount].displayName;
    }
    if (bonusCount > 0) {
      target = game.players[bonusCount].displayName;
    }
    if (fighter == "") {
      message = cardName + "(请选择出刀的对象)";
    } else if (target == "") {
      message = cardName + "(请选择杀的对象)";
    } else {
      message = cardName + " : " + fighter + " 杀 " + target;
      // actionValid is only ever set to true here, once both seats are chosen. Clearing the
      // selection does not reset it.
      actionValid = true;
    }
  }
  
  
  
  // 绘制3x3的选择网格
  private void drawBoardGrid(float x, float y, float width, float height, Canvas canvas) {
    // 底
    rectPaint.setColor(0xFFF2C286);
    // The background is filled first so that the translucent highlights and the lines drawn after
    // it stay visible.
    canvas.drawRect(dialogRect, rectPaint);

    // 目标选中
    if (modeName == "选副将") {
      for (int n = 0; n < game.listW.size(); n++) {
        for (int i = 0; i < 3; i++) {
          for (int j = 0; j < 3; j++) {
            if (grid[j][i] == n) {
              cellRect = new Rect(
                  (int) (x + (i * 3 * cellWidth)),
                  (int) (y + (j * 1.5 * rowHeight)),
                  (int) (dialogLeft + ((i + 1) * 3 * cellWidth)),
                  (int) (dialogTop + ((j + 1) * 1.5 * rowHeight)));
              // A deputyTaken entry above 0 greys out its cell. Otherwise the cell is highlighted
              // only when it matches selectedIndex, which counts from 1, hence the comparison with
              // n == selectedIndex - 1.
              if ( ((Integer)game.listW.get(n)).intValue() > 0) {
                rectPaint.setColor(0xA1808080);
              }else{
                if (n == selectedIndex - 1) {
                  rectPaint.setColor(0xA2A23400);
                }else{
                  rectPaint.setColor(0xA3F2C286);
                }
              }
              canvas.drawRect(cellRect, rectPaint);
            }
          }
        }
      }
    }else if ( selectedIndex > 0 ) {
      boolean found = false;
      // found stops all three loops after the first cell whose gridItems entry equals
      // selectedIndex, so at most one cell is highlighted.
      for (int i = 0; i < game.listV.size() && found == false; i++) {
        int index = ((Integer)game.listV.get(i)).intValue();
        if ( index == selectedIndex ) {
          for (int l = 0; l < 3 && found == false; l++) {
            for (int m = 0; m < 3 && found == false; m++) {
              if( grid[m][l] == i ) {
                cellRect = new Rect(
                    (int) (dialogLeft + (l * 3 * cellWidth)),
                    (int) (dialogTop + (m * 1.5 * rowHeight)),
                    (int) (dialogLeft + ((l + 1) * 3 * cellWidth)),
                    (int) (dialogTop + ((m + 1) * 1.5 * rowHeight)));
                rectPaint.setColor(0xA2A23400);
                canvas.drawRect(cellRect, rectPaint);
                found = true;
              }
            }
          }
        }
      }
    }    
    
    //边框
    canvas.drawLine(x, y, width, y, linePaint2);
    canvas.drawLine(x, height, width, height, linePaint2);
    canvas.drawLine(x, y, x, height, linePaint2);
    canvas.drawLine(width, y, width, height, linePaint2);

    // 网格线
    canvas.drawLine(x, (float) (y + 1.5 * rowHeight), width,
        (float) (y + 1.5 * rowHeight), linePaint2);
    canvas.drawLine(x, (float) (y + 3.0 * rowHeight), width,
        (float) (y + 3.0 * rowHeight), linePaint2);
    canvas.drawLine(x + 3 * cellWidth, y + 0 * rowHeight, x + 3
        * cellWidth, (float) (y + 4.5 * rowHeight), linePaint2);
    canvas.drawLine(x + 6 * cellWidth, y + 0 * rowHeight, x + 6
        * cellWidth, (float) (y + 4.5 * rowHeight), linePaint2);
    textPaint3.setColor(0xFF0000FF);
    // 绘制文字
    for (int n = 0; n < game.listV.size(); n++) {
      int index = ((Integer)game.listV.get(n)).intValue();
      String name;
      // In the general-picking modes each label is a general's name rather than a card name.
      if(cardName!="选主公" && cardName!="选将" && modeName!="选副将" ){
        name = game.cards[index].name;
      }else{
        name = game.equipSlots[index].name;
      }
      
      // Item n goes to row n / 3, and its column offset is n minus the row start. For example, n =
      // 4 is centred at x + 1.5·cellWidth + 3·cellWidth = x + 4.5·cellWidth and y +
      // 2.25·rowHeight, the middle of the centre cell.
      if (n >= 0 && n <= 2) {
        drawCenteredText(
            name,
            (float) (x + 1.5 * cellWidth + (n * 3 * cellWidth)),
            (float) (y + 0.75 * rowHeight),
            canvas, textPaint3);
      } else if (n >= 3 && n <= 5) {
        drawCenteredText(name,
            (float) (x + 1.5 * cellWidth + ((n - 3) * 3 * cellWidth)),
            (float) (y + 2.25 * rowHeight),
            canvas, textPaint3);
      } else {
        drawCenteredText(name,
            (float) (x + 1.5 * cellWidth + ((n - 6) * 3 * cellWidth)),
            (float) (y + 3.75 * rowHeight),
            canvas, textPaint3);
      }
    }
  }
  
  
  /**
   * Draws nothing for card 0. Otherwise a suit icon 12 scaled units square is drawn with its left
   * edge 25·iconScaleX left of centerX, and then a label is centred 5·iconScaleX right of centerX.
   * The caller's textPaint gets its colour changed here.
   */
  private void drawCardTile(int cardID, float centerX, float top,
      Canvas canvas, Paint textPaint) {
    if (cardID==0) {
      return;
    }
    String name = game.cards[cardID].name;
    String phase = game.cards[cardID].suit;
    String type = game.cards[cardID].category;
    if (phase == "红桃") {
      cardBitmap = redPeachBitmap;
    } else if (phase == "黑桃") {
      cardBitmap = blackPeachBitmap;
    } else if (phase == "方块") {
      cardBitmap = squareBitmap;
    } else {
      cardBitmap = defaultBitmap;
    }
    cellRect = new Rect((int) (centerX - 25 * iconScaleX), (int) (top - 6 * iconScaleY),
        (int) (centerX - 25 * iconScaleX + 12 * iconScaleX), (int) (top + 6 * iconScaleY));
    canvas.drawBitmap(cardBitmap, null, cellRect, null);

    // Cards of the suits "方块" and "红桃" get red text, and all others get black.
    if (phase == "方块" || phase == "红桃") {
      textPaint.setColor(0xFFFF0000);
    } else {
      textPaint.setColor(0xFF000000);
    }
    // The label is the card type, a space and at most the first two characters of the name. A
    // four-character name such as "釜底抽薪" therefore shows as "釜底".
    String label = type+" ";
    if (name.length() < 3) {
      label += name;
    }else{
      label += name.substring(0,2);
    }

    drawCenteredText(label, 5 * iconScaleX + centerX, top, canvas, textPaint);
  }


/*
 * Handles target picking for the card being played and draws parts of the board onto a
 * SurfaceView. selectTarget takes a seat index and a pick code. Depending on cardName, the
 * holder's weapon and the "侠胆" skill, it records up to four chosen seats in attackCount,
 * bonusCount, penaltyCount and extraCount. It tags or untags those players through setCardLabel
 * and markCardUsed, and builds the prompt in message, while actionValid says whether the choice
 * can be confirmed. The drawing helpers scale fixed layout offsets by iconScaleX and iconScaleY.
 * They all write into the shared cellRect and into the shared rectPaint and textPaint colours, so
 * each call overwrites what the previous call left there.
 */


	/**
	 * Cell number (2 to 8) of the player whose label is being picked, compared with findCellAt on
	 * the follow-up tap; 0 when no pick is pending.
	 */
	private   int                     pickIndex = 0;
	public    String                  label = "";
	
	
	/**
	 * Zero selects settings.maleSoundIds; any other value selects settings.femaleSoundIds.
	 */
	public int focusIndex = 0;
	/**
	 * When greater than zero, indexes game.cards to add a card name to the "直谏" prompt.
	 *
	 * Holds player.getCounter of the selected card, or 0 when no card is selected.
	 */
	private int actionSlot;
	/**
	 * Pick code for the current target: 99 becomes 0, and 32 becomes 0 when the target holds no
	 * cards.
	 *
	 * Chooses which counter slot of the source player is read: 2 reads 27, 3 reads 22, 4 reads 26,
	 * 5 to 8 read 28 to 31, and any other value reads slot 0.
	 *
	 * Selects the highlighted cell in the player panel: 1 to 4 pick a top-row cell from left to
	 * right, and 5 to 8 pick a bottom-row cell; zero or less highlights nothing.
	 *
	 * Reset to 0 at the start of every collectPlayableCards call.
	 *
	 * Option number, not counter key, last accepted in the region-picking branch. The 急袭 path
	 * resets it to 0.
	 *
	 * Set to the equipment slot (28 to 31) picked in the self branch of the 法家 mode.
	 *
	 * Copied to game.actionCode, remapped first for certain card names in processAction.
	 */
	private int actionCode;
	/**
	 * Besides any other role, selectTarget stores the chosen seat here for "顺" and "拆".
	 *
	 * The extra turns. *
	 * Besides any other role, selectTarget stores the chosen seat here for "顺" and "拆".
	 */
	public int extraTurns;
	/**
	 * Target slots holding seat indexes, where 0 means empty; selectTarget never stores seats 0 or
	 * 1 because it rejects i2 <= 1.
	 */
	private int penaltyCount;
	private int extraCount;
	private Bitmap cardBmpFull;
	private Bitmap cardBmpEmpty;
	private Bitmap cardBmpLarge;
	private Bitmap activeBmp;
	private Bitmap disabledBmp;
	private Bitmap markerBmp;

	// Picks the player at seat i2 as a target of the current card and updates the prompt message.
	private void selectTarget(int i2, int comPick){
		String m50 = player.getWeaponName();
		// A pick code of 99 is treated the same as 0 from here on.
		int nground = comPick;
		if(nground == 99){nground = 0;}
		int countCoun = player.getCardCount();
		// Rejected picks return before actionValid is touched, so the previous prompt and validity
		// stay as they were.
		if (i2 <= 1  || game.players[i2].dead || 
				(game.players[i2].handLimit != 1 && game.players[i2].handLimit != 2) || cardName == "" ||
				cardName == "好施给牌" || cardName == "烈刃出牌" ){
			return;
		}
		// Cleared first so that each branch below decides validity afresh; branches that return
		// without setting it leave the pick unconfirmable.
		actionValid = false;
		if(cardName == "巧变移牌"){
			toggleSelection(i2);
			return;
		}
		selectedIndex = i2;
		actionCode = nground;
		// Code 32 against an empty-handed target is downgraded to 0 before any card-specific check
		// sees it.
		if (actionCode == 32 && game.players[selectedIndex].getCardCount() == 0){
			actionCode = 0;
		}
		// For "霸王弓" only codes 30 and 31 are accepted; otherwise this returns with selectedIndex
		// already updated but no slot or label changed.
		if (cardName == "霸王弓") {	
			if (actionCode != 30 && actionCode != 31){
				return;
			}
		}
		// Two-slot toggle: re-picking a seat already in a slot frees that slot, and a new seat
		// fills the first free one. Example: pick 3 gives attackCount 3 and the prompt "缔盟=>name3
		// 和 ?"; pick 5 sets bonusCount 5 and asks checkPactCards for validity; picking 3 again
		// frees attackCount and the prompt shows name5.
		if (cardName == "缔盟") {
			if (attackCount == selectedIndex) {
				attackCount = 0;
				markCardUsed(selectedIndex);
			} else if (bonusCount == selectedIndex) {
				bonusCount = 0;
				markCardUsed(selectedIndex);
			} else {
				// A third new seat while both slots are full is refused, but actionValid stays
				// true so the existing pair can still be confirmed.
				if (attackCount > 0 && bonusCount > 0) {
					actionValid = true;
					message = cardName + "==>" + "只能选择两名角色";
					return;
				}
				setCardLabel(selectedIndex, "缔盟");
				if (attackCount == 0) {
					attackCount = selectedIndex;
				} else {
					bonusCount = selectedIndex;
				}
			}
			if (attackCount <= 0 && bonusCount <= 0) {
				actionValid = false;
				message = cardName + "==>" + "请选择【缔盟】的两名角色";
				return;
			}
			if (attackCount > 0 && bonusCount > 0) {
				if (player.checkJoint(game.players[attackCount],
						game.players[bonusCount])) {
					actionValid = true;
				} else {
					actionValid = false;
				}
				return;
			}
			// Only one slot is filled at this point, so m49 ends up holding that player's name.
			String m49 = "";
			if (attackCount > 0) {
				m49 = game.players[attackCount].displayName;
			}
			if (bonusCount > 0) {
				m49 = game.players[bonusCount].displayName;
			}
			message = cardName + "=>" + m49 + "" + " 和 ? ";
			actionValid = false;
			return;
		}
		if (cardName == "借刀") {
			refreshSelection();
			return;
		}
		// Wolf-fang club with a single card: up to three targets, four with the extra skill.
		if (cardName == "杀" && countCoun == 1
				&& m50 == "狼牙棒" && player.canUseCard("侠胆")) {
			// Without remaining extraTurns this block is skipped and the same card falls through
			// to the three-target branch below.
			if (player.extraTurns > 0) {
				actionType = "侠胆";
				// Names are appended in slot order, attackCount first and extraCount last,
				// separated by commas.
				String getAc = ""; 
				if (attackCount == selectedIndex) {
					attackCount = 0;
					markCardUsed(selectedIndex);
				}else if (bonusCount == selectedIndex){
					bonusCount = 0;
					markCardUsed(selectedIndex);
				}else if (penaltyCount == selectedIndex){
					penaltyCount = 0;
					markCardUsed(selectedIndex);
				}else if (extraCount == selectedIndex){
					extraCount = 0;
					markCardUsed(selectedIndex);
				}else {
					// With all four slots full, a fifth seat is refused and the current four stay
					// confirmable.
					if (attackCount > 0 && bonusCount > 0
							&& penaltyCount > 0 && extraCount > 0) {
						actionValid = true;
						message = cardName + "(" + m50 + "+" + "侠胆" + ")"
								+ "(不能选择四个以上对手)";
						return;
					}
					setCardLabel(selectedIndex, cardName);
					if (attackCount == 0) {
						attackCount = selectedIndex;
					}else if (bonusCount == 0) {
						bonusCount = selectedIndex;
					}else if (penaltyCount == 0) {
						penaltyCount = selectedIndex;
					}else {
						extraCount = selectedIndex;
					}
				}
				// Reached when toggling has emptied every slot: nothing is chosen, so the prompt
				// invites picks again.
				if (attackCount == 0 && bonusCount == 0 && penaltyCount == 0
						&& extraCount == 0) {
					message = cardName + "(" + m50 + "):" + "您可以杀4个对手！";
					actionValid = false;
					return;
				}
				if (attackCount > 0) {
					if (getAc == "") {
						getAc = game.players[attackCount].displayName;
					} else {
						getAc = getAc + ","
								+ game.players[attackCount].displayName;
					}
				}
				if (bonusCount > 0) {
					if (getAc == "") {
						getAc = game.players[bonusCount].displayName;
					} else {
						getAc = getAc + ","
								+ game.players[bonusCount].displayName;
					}
				}
				if (penaltyCount > 0) {
					if (getAc == "") {
						getAc = game.players[penaltyCount].displayName;
					} else {
						getAc = getAc + ","
								+ game.players[penaltyCount].displayName;
					}
				}
				if (extraCount > 0) {
					if (getAc == "") {
						getAc = game.players[extraCount].displayName;
					} else {
						getAc = getAc + ","
								+ game.players[extraCount].displayName;
					}
				}
				message = cardName + "(" + m50 + "+" +  "侠胆" + "):" + getAc;
				actionValid = true;
				return;
			}
		}

		// Three-slot version of the same toggle. Example: picks 3, 4 and 6 give "杀(狼牙棒):n3,n4,n6"
		// and valid; re-picking 4 frees bonusCount, and the next new seat fills bonusCount before
		// any later slot.
		if (cardName == "杀" && countCoun == 1
				&& m50 == "狼牙棒") {
			if (attackCount == selectedIndex) {
				attackCount = 0;
				markCardUsed(selectedIndex);
			}else if (bonusCount == selectedIndex) {
				bonusCount = 0;
				markCardUsed(selectedIndex);
			}else if (penaltyCount == selectedIndex) {
				penaltyCount = 0;
				markCardUsed(selectedIndex);
			}else {
				if (attackCount > 0 && bonusCount > 0 && penaltyCount > 0) {
					actionValid = true;
					message = cardName + "(" + m50 + ")" + "(不能选择3个以上对手)";
					return;
				}
				setCardLabel(selectedIndex, cardName);
				if (attackCount == 0) {
					attackCount = selectedIndex;
				}else if (bonusCount == 0) {
					bonusCount = selectedIndex;
				}else {
					penaltyCount = selectedIndex;
				}
			}
			if (attackCount == 0 && bonusCount == 0 && penaltyCount == 0) {
				message = cardName + "(" + m50 + "):" + "您可以杀3个对手！";
				actionValid = false;
				return;
			}
			String getAc = "";
			if (attackCount > 0) {
				if (getAc == "") {
					getAc = game.players[attackCount].displayName;
				} else {
					getAc = getAc + ","
							+ game.players[attackCount].displayName;
				}
			}
			if (bonusCount > 0) {
				if (getAc == "") {
					getAc = game.players[bonusCount].displayName;
				} else {
					getAc = getAc + ","
							+ game.players[bonusCount].displayName;
				}
			}
			if (penaltyCount > 0) {
				if (getAc == "") {
					getAc = game.players[penaltyCount].displayName;
				} else {
					getAc = getAc + ","
							+ game.players[penaltyCount].displayName;
				}
			}
			message = cardName + "(" + m50 + "):" + getAc;
			actionValid = true;
			return;
		}
		// These cards hand the pick entirely to selectCard; none of the slots here are touched.
		if (cardName == "起义"  || cardName == "连环"){
			selectCard();
			return;
		}
		// Ordered pair of targets. Re-picking the first target clears both slots and runs
		// resolveAction with "红颜1". Re-picking the second clears only that slot. Filling the first
		// slot runs checkTrick with "红颜2" for that seat.
		if (cardName == "红颜" ){
			TurnState turn = new TurnState();
			if (attackCount == selectedIndex) {
				markCardUsed(selectedIndex);
				attackCount = 0;
				if (bonusCount > 0) {
					markCardUsed(bonusCount);
					bonusCount = 0;
				}
				controller2.scheduler.resolveAction(player, "红颜1", turn);
				actionValid = false;
				message = cardName + ":"  + "请选择先出杀的对象";
			} else if (bonusCount == selectedIndex) {
				markCardUsed(selectedIndex);
				bonusCount = 0;
				message = cardName + ":"  + "请选择后出杀的对象";
				actionValid = false;
			} else {
				if (attackCount > 0 && bonusCount > 0) {
					message = cardName + "(不能选择两个以上对手)";
					actionValid = true;
					return;
				}

				setCardLabel(selectedIndex, cardName);
				if (attackCount == 0) {
					bonusCount = 0;
					attackCount = selectedIndex;
					controller2.scheduler.checkTrick(player, "红颜2", "", 0, attackCount, turn);
					message = cardName + ":"  + "请选择后出杀的对象";
				}else{
					bonusCount = selectedIndex;
				}
			}
			// Both targets are chosen only here, and the prompt shows them in order as "first VS
			// second".
			if (attackCount > 0 && bonusCount > 0) {
				String getAc1; 
				String getAc2;
				getAc1 = game.players[attackCount].displayName;
				getAc2 = game.players[bonusCount].displayName;
				message = cardName + "=>" + getAc1 + " VS " + getAc2 ;
				actionValid = true;
				return;
			}
			// With one target chosen, actionValid keeps the false set at the top and the prompt
			// set above stands.
			return;
		}

		if (cardName == "杀" ){
			// Two-target "杀" when the skill is usable and extraTurns remain; an existing "蛇矛"
			// actionType is kept rather than replaced.
			if(player.canUseCard("侠胆") && player.extraTurns > 0){
				String getAc = ""; 
				if (actionType != "蛇矛"){
					actionType =  "侠胆" ;
				}
				if (attackCount == selectedIndex) {
					attackCount = 0;
					markCardUsed(selectedIndex);
				}else if (bonusCount == selectedIndex){
					bonusCount = 0;
					markCardUsed(selectedIndex);
				}else {
					if (attackCount > 0 && bonusCount > 0) {
						actionValid = true;
						message = cardName + "(" + "侠胆" + ")" + "(不能选择两个以上对手)";
						return;
					}
					setCardLabel(selectedIndex, cardName);
					if (attackCount == 0) {
						attackCount = selectedIndex;
					} else {
						bonusCount = selectedIndex;
					}
				}
				if (attackCount == 0 && bonusCount == 0) {
					message = cardName + "(" + "侠胆" + "):"+ "您可以杀2个对手！";
					actionValid = false;
					return;
				}
				if (attackCount > 0) {
					if (getAc == "") {
						getAc = game.players[attackCount].displayName;
					} else {
						getAc = getAc + "," + game.players[attackCount].displayName;
					}
				}
				if (bonusCount > 0) {
					if (getAc == "") {
						getAc = game.players[bonusCount].displayName;
					} else {
						getAc = getAc + "," + game.players[bonusCount].displayName;
					}
				}
				message = cardName + "(" + "侠胆" + "):" + getAc;
				actionValid = true;
				return;
			}
		}
		// Default single-target path: moving to another seat first untags the previous target, so
		// at most one seat carries the label.
		if (attackCount != selectedIndex) {
			if (attackCount > 0) {
				markCardUsed(attackCount);
			}
			setCardLabel(selectedIndex, cardName);
		}
		attackCount = selectedIndex;
		// Adds actionType to the prompt when one is set; "直谏" also shows the card taken from
		// game.cards[actionSlot].
		if (actionType == "") {
			if (cardName == "直谏")
			{
				String getAc = (actionSlot > 0) ? game.cards[actionSlot].name : "";
				message = cardName + getAc + "=>" + game.players[selectedIndex].displayName;
			}
			else
			{
				message = cardName + "=>" + game.players[selectedIndex].displayName;
			}
		}else{
			message = cardName + "(" + actionType + ")" + "=>" + game.players[selectedIndex].displayName;
		}
		// "顺" and "拆" store the target in extraTurns, reset the code and leave actionValid false;
		// every other card becomes confirmable here.
		if (cardName == "顺" ) {
			extraTurns = selectedIndex;
			actionCode = 0;
		}
		else if (cardName == "拆"){
			extraTurns = selectedIndex;
			actionCode = 0;
		}
		else{
			actionValid = true;
		}
	}

	private void drawHpBar(int aCount, int X, float xMin, float yMin , Canvas canvas) {
		// The compact setting draws one large icon 20 by 28 scaled units around the point instead
		// of the cell column.
		if (settings.jianjieEnabled) {
			cellRect = new Rect((int)(xMin - 10.0f * iconScaleX), (int)(yMin - 9.0f * iconScaleY),
					(int)(xMin + 10.0f * iconScaleX), (int)(yMin + 19.0f * iconScaleY));
			canvas.drawBitmap(cardBmpLarge, null, cellRect, null);
		}else{
			// Up to four 12 by 11 cells are stacked downward, and never more than X. Example:
			// aCount 2 and X 4 give two full cells and two empty ones.
			for (int m = 1; m < 5; ++m) {
				if (m > X) {
					break;
				}
				cellRect = new Rect((int)(xMin - 6.0f * iconScaleX), (int)(yMin + (m - 1) * 11 * iconScaleY),
						(int)(xMin + 6.0f * iconScaleX), (int)(yMin + m * 11 * iconScaleY));
				if (m <= aCount) {
					canvas.drawBitmap(cardBmpFull, null, cellRect, null);
				}
				else {
					canvas.drawBitmap(cardBmpEmpty, null, cellRect, null);
				}
			}
			// The fifth slot appears only when X >= 5 and aCount > 0. Above 5 the overflow is
			// written as text instead: aCount 7 shows four full cells and "+3".
			if(aCount > 0){
				if(X >= 5){
					// textPaint's colour is changed here and not restored, so the text drawn below
					// and any later use of textPaint inherit it.
					textPaint.setColor(-256);
					if (aCount > 5) {
						this.drawCenteredText("+" + (aCount - 4), xMin, (float)(yMin + 49.5 * iconScaleY), canvas, textPaint);
					}
					else {
						cellRect = new Rect((int)(xMin - 6.0f * iconScaleX), (int)(yMin + 4 * 11 * iconScaleY), 
								(int)(xMin + 6.0f * iconScaleX), (int)(yMin + 5 * 11 * iconScaleY));
						if (aCount == 5) {
							canvas.drawBitmap(cardBmpFull, null, cellRect, null);
						}
						else {
							canvas.drawBitmap(cardBmpEmpty, null, cellRect, null);
						}
					}
				}
			}else if (aCount < 0) {
				this.drawCenteredText("" + aCount, xMin, (float)(yMin + 49.5 * iconScaleY), canvas, textPaint);
			}
			// A limit above 5 is printed near the top of the column.
			if(X > 5){
				this.drawCenteredText("" + X, xMin, (float)(yMin + 5.5 * iconScaleY), canvas, textPaint);
			}
		}
	}

	private void setCardLabel(int i2, String str) {
		game.players[i2].setTargetState(str);
	}
	/**
	 * Tints a row, then draws it. A zero count returns before anything is drawn, including the
	 * entry itself.
	 */
	private void drawCardHighlight(Canvas canvas, int i2, int aCount, float xMin, float yMin) {
		if (aCount == 0) {
			return;
		}
		// Each flag is set when i2 appears in the matching list; only one tint is used, with
		// discardPile first, then candidateList, then actionList.
		int m = 0;
		for (int i = 0; i < this.candidateList.size(); ++i) {
			if (i2 == ((Integer)candidateList.get(i)).intValue()) {
				m = 1;
				break;
			}
		}
		int m2 = 0;
		for (int j = 0; j < this.discardPile.size(); ++j) {
			if (i2 == ((Integer)discardPile.get(j)).intValue()) {
				m2 = 1;
				break;
			}
		}
		int m3 = 0;
		for (int k = 0; k < this.actionList.size(); ++k) {
			if (i2 == ((Integer)actionList.get(k)).intValue()) {
				m3 = 1;
				break;
			}
		}
		// Tint strip 86 by 18 scaled units, starting 4 units right of xMin.
		cellRect = new Rect((int) (xMin + 4.0f * iconScaleX), (int) yMin, (int) (xMin + 90.0f * iconScaleX), (int) (yMin + 18.0f * iconScaleY));
		if (m2 != 0 ) {
			rectPaint.setColor(-1585414016);
			canvas.drawRect(cellRect, rectPaint );
		}
		else if (m != 0) {
			rectPaint.setColor(-1566428160);
			canvas.drawRect(cellRect, rectPaint );
		}
		else if (m3 != 0) {
			rectPaint.setColor(-1544371578);
			canvas.drawRect(cellRect, rectPaint );
		}
		// Drawn whether or not a tint was applied, so the entry sits on top of any highlight.
		this.drawPlayerEntry(canvas, i2, aCount, xMin, yMin);
	}

	private void drawCardFrame(Canvas canvas, Player player) {
		// Seats outside 1 to 8 keep whatever cellRect the previous draw call left. The copy
		// constructor keeps later changes to cellRect off the stored rectangles.
		switch (player.seat) {
		default:
			break;
		case 1:
			cellRect = new Rect(this.boardRect);
			break;
		case 2:
			cellRect = new Rect(this.box2Rect);
			break;
		case 3:
			cellRect = new Rect(this.box3Rect);
			break;
		case 4:
			cellRect = new Rect(this.box4Rect);
			break;
		case 5:
			cellRect = new Rect(this.box5Rect);
			break;
		case 6:
			cellRect = new Rect(this.box6Rect);
			break;
		case 7:
			cellRect = new Rect(this.box7Rect);
			break;
		case 8:
			cellRect = new Rect(this.box8Rect);
			break;
		}
		// Seat 1 replaces cellRect with a region measured from the board edges and uses bitmaps,
		// except for a dead player, whose boardRect is filled with the tint.
		if(player.seat == 1){
			cellRect = new Rect((int)(this.boardLeft2 + 382.0f * iconScaleX), (int)this.boardTop2,
					(int)(this.boardRight - 2.0f * iconScaleX), (int)(this.boardBottom - 4.0f * iconScaleY));			
			if(player.dead){
				rectPaint.setColor(-1585414016);
				canvas.drawRect(this.boardRect, rectPaint);
			}else if (player.handLimit == -1 && game.indexAq == 1 && !game.flagE ) {
				// nothing is drawn for this state
				;
			}
			else if (player.handLimit == 1 && game.indexAq == 1 && !game.flagE ) {
				canvas.drawBitmap(this.activeBmp, null, cellRect, null);
			}
			else if (player.handLimit == 2) {
				canvas.drawBitmap(this.disabledBmp, null, cellRect, null);
			}
			else if (player.seat == game.countN) {
				canvas.drawBitmap(this.markerBmp, null, cellRect, null);
			}
			return;
		}
		// Checks run in priority order: dead, then the handLimit -1 or 1 cases, which need
		// game.indexAq == 1 and game.flagE false, then handLimit 2, then the seat matching
		// game.countN. A seat matching none draws nothing.
		if(player.dead){
			rectPaint.setColor(-1585414016);
		} else if (player.handLimit == -1 && game.indexAq == 1 && !game.flagE ) {
			rectPaint.setColor(-1585414016);
		}
		else if (player.handLimit == 1 && game.indexAq == 1 && !game.flagE ) {
			rectPaint.setColor(-1544371578);
		}
		else if (player.handLimit == 2) {
			rectPaint.setColor(-1566428160);
		}
		else if (player.seat == game.countN) {
			rectPaint.setColor(-1584136301);
		}
		else{
			return;
		}
		canvas.drawRect(cellRect, rectPaint);
	}


/*
 * Draws straight connecting lines on a canvas between up to eight board positions, each stored as
 * a rectangle whose centre is the line endpoint. drawSegments turns a user position and a target
 * code into one or more destination positions and calls drawSegment once per pair. drawSegment
 * resolves both centres, picks a gradient from the action string and strokes the line with the
 * shared paint. The rectangles and greenStrokePaint are read on every call, and game.players
 * decides which positions count as alive.
 */


    // 画线段
    private void drawSegment(Canvas canvas, String action, int startBoxID, int endBoxID) {
        // Both endpoints are rectangle centres, for example box2Left 100 and box2Right 300 give
        // startX 200.
        float startX;
        float startY;
        float endX;
        float endY;
        switch (startBoxID) {
            case 1:
                startX = (boardLeft2 + boardRight) / 2;
                startY = (boardTop2 + boardBottom) / 2;
                break;
            case 2:
                startX = (box2Left + box2Right) / 2;
                startY = (box2Top + box2Bottom) / 2;
                break;
            case 3:
                startX = (box3Left + box3Right) / 2;
                startY = (box3Top + box3Bottom) / 2;
                break;
            case 4:
                startX = (box4Left + box4Right) / 2;
                startY = (box4Top + box4Bottom) / 2;
                break;
            case 5:
                startX = (box5Left + box5Right) / 2;
                startY = (box5Top + box5Bottom) / 2;
                break;
            case 6:
                startX = (box6Left + box6Right) / 2;
                startY = (box6Top + box6Bottom) / 2;
                break;
            case 7:
                startX = (box7Left + box7Right) / 2;
                startY = (box7Top + box7Bottom) / 2;
                break;
            case 8:
                startX = (box8Left + box8Right) / 2;
                startY = (box8Top + box8Bottom) / 2;
                break;
            // Any id outside 1 to 8, including 0, 9 and negatives, draws nothing, so callers can
            // pass unchecked ids.
            default:
                return;
        }
        switch (endBoxID) {
            case 1:
                endX = (boardLeft2 + boardRight) / 2;
                endY = (boardTop2 + boardBottom) / 2;
                break;
            case 2:
                endX = (box2Left + box2Right) / 2;
                endY = (box2Top + box2Bottom) / 2;
                break;
            case 3:
                endX = (box3Left + box3Right) / 2;
                endY = (box3Top + box3Bottom) / 2;
                break;
            case 4:
                endX = (box4Left + box4Right) / 2;
                endY = (box4Top + box4Bottom) / 2;
                break;
            case 5:
                endX = (box5Left + box5Right) / 2;
                endY = (box5Top + box5Bottom) / 2;
                break;
            case 6:
                endX = (box6Left + box6Right) / 2;
                endY = (box6Top + box6Bottom) / 2;
                break;
            case 7:
                endX = (box7Left + box7Right) / 2;
                endY = (box7Top + box7Bottom) / 2;
                break;
            case 8:
                endX = (box8Left + box8Right) / 2;
                endY = (box8Top + box8Bottom) / 2;
                break;
            default:
                // The end id gets the same treatment, so one bad endpoint drops the whole segment.
                return;
        }
        // 攻击类用红色渐变，回复类用粉色渐变，其余用黄色渐变
        if (action == "杀" || action == "决斗" || action == "火攻"
                || action == "借刀" || action == "南蛮" || action == "万箭"
                || action == "红颜" || action == "复仇" || action == "沉鱼"
                || action == "曼舞" || action == "攻心" || action == "乱武"
                || action == "雷击" || action == "激将") {
            // The gradient runs from the start centre to the end centre, so its colour shifts
            // along the direction of the action, and REPEAT tiles it beyond the endpoints.
            shader = new LinearGradient(
                    startX, startY, endX, endY, -65536, -6946816, Shader.TileMode.REPEAT);
        } else if (action == "桃园" || action == "疗伤" || action == "药") {
            shader = new LinearGradient(
                    startX, startY, endX, endY, -65383, -26113, Shader.TileMode.REPEAT);
        } else {
            shader = new LinearGradient(
                    startX, startY, endX, endY, -256, -52, Shader.TileMode.REPEAT);
        }
        // The shader must be set before drawLine, because the paint still carries the previous
        // segment's gradient.
        greenStrokePaint.setShader(shader);
        canvas.drawLine(startX, startY,
                endX, endY, greenStrokePaint);
    }//画线段
    // 画链结构体
    // target: 1-8 为单个位置，9 为全部存活位置，大于 9 时按十进制各位编码多个位置
    private void drawSegments(
            Canvas canvas, String action, int user, int target, int ATarget) {
        // Zero in either argument means there is nothing to connect.
        if (user == 0 || target == 0) return;
        if (target < 9) {
            drawSegment(canvas, action, user, target);
        } else if (target == 9) {
            // Requires game.players to have at least nine entries, since indices 1 to 8 are read;
            // index 0 is never checked.
            for (int i = 1; i <= 8; i++) {
                if (!game.players[i].dead) {
                    drawSegment(canvas, action, user, i);
                }
            }
        } else if (target > 9) {
            // Each decimal digit from ten-thousands down to tens names one destination, and the
            // units digit is ignored. For example, 3570 gives 0 (skipped), then 3, 5 and 7, so
            // three lines are drawn. Digits 0 and 9 are skipped.
            int t = target / 10000;
            if (t > 0 && t < 9) {
                drawSegment(canvas, action, user, t);
            }
            // Strips the digit just read, so the next division isolates the following one.
            target %=10000;
            t = target / 1000;
            if (t > 0 && t < 9) {
                drawSegment(canvas, action, user, t);
            }
            target %= 1000;
            t = target / 100;
            if (t > 0 && t < 9) {
                drawSegment(canvas, action, user, t);
            }
            target %= 100;
            t = target / 10;
            if (t > 0 && t < 9) {
                drawSegment(canvas, action, user, t);
            }
        }
        // Adds a second hop from target to ATarget. For example, user 2, target 5 and ATarget 7
        // draw 2 to 5 and then 5 to 7. After the multi-digit branch, target holds only its last
        // two digits, so the hop is drawn there only when those are 01 to 08. Target 9 never gets
        // a hop.
        if (ATarget > 0 && ATarget < 9
                && target > 0 && target < 9) {
            drawSegment(canvas, action, target, ATarget);
        }
    }
    //连线画线


/*
 * Handles taps on a skill button for the game board, using each CardInfo's penalty field as the
 * button's state: 2 means the skill is active, 1 means it can be started, and any other value
 * makes the tap do nothing past the two info toasts. Starting a skill resets the selection
 * counters and lists, then sets cardName, actionType and message. It then hands cardName and
 * actionType to collectPlayableCards. The player, the shared GameState and controller2 must all be
 * set before the first tap. game.countT being zero or positive decides between free use and a
 * reply to the pending cardName.
 */




/**
 * Game board drawn on a SurfaceView.
 */

    /** The pending count. */
    public int pendingCount = 0;


    public String caption;
    /**
     * Reset to false when 龙魂, 极略 or 急袭 starts; nothing here sets it to true.
     */
    public boolean secondaryFlag;

    /**
     * selectedCell is zeroed by 蛊惑, selectedDefenseCell by 龙魂 and pickedIndex by 急袭; actionSlot is
     * zeroed by all three and also by 极略.
     *
     * One-based selected cell shared by drawRuleBoard and drawAttackPanel; 0 means none.
     */
    private int selectedCell;
    /**
     * One-based; column i of the defense panel is highlighted when this equals i + 1.
     */
    private int selectedDefenseCell;
    private int pickedIndex;

    /**
     * actionCount2 is always zeroed together with actionSlot. controller2 supplies clearTurnState
     * and the scheduler used for resolveAction and refreshHand, so it must be non-null for 激将 and
     * whenever countN is 1.
     *
     * One-based position in game.shownCards of the card to highlight; 0 or below draws no
     * highlight.
     *
     * One-based position in player.exposedIds used under 急袭; a value of 2 reads entry 1.
     */
    private int actionCount2;
    public int secondaryIndex;

    // Toggles a skill button: state 2 cancels the skill, state 1 activates it and prepares the selection
    private void handleAction(final CardInfo cardInfo) {
        // A null card is ignored, so no state changes at all.
        if (cardInfo != null) {
            final String cardLabel = cardInfo.label;
            // A fresh TurnState is built for each tap and given to whichever of tryMassAttack,
            // tryProvoke, tryAlliance or resolveAction runs; it is not kept after the call.
            final TurnState localState = new TurnState();
            // These info toasts run before the penalty check, so they appear on every tap, even
            // when the button is disabled with penalty 0; an empty description shows nothing.
            if (cardLabel == "不屈") {
                final String message = this.player.describeDeadCards();
                if (message != "") {
                    this.toast.setText(message);
                    this.toast.setGravity(Gravity.CENTER, 0, 0);
                    this.toast.show();
                }
            }
            if (cardLabel == "化身") {
                final String message = this.player.describeDisguises();
                if (message != "") {
                    this.toast.setText(message);
                    this.toast.setGravity(Gravity.CENTER, 0, 0);
                    this.toast.show();
                }
            }
            // Penalty 2 means the skill is active, so this tap cancels it, and the flip to 1 lets
            // the next tap start it again.
            if (cardInfo.penalty == 2) {
                this.player.clearSlotPenalties();
                cardInfo.penalty = 1;
                // Only these skill names are dropped on cancel; a pending reply such as "被杀"
                // survives, so the player can still answer it.
                if (this.cardName == "黄天" || this.cardName == "驱虎" || this.cardName == "侠胆") {
                    this.cardName = "";
                } else if (this.cardName == "缔盟") {
                    this.cardName = "";
                }
                // This undoes the countY or countZ value of 1 that 蛊惑 or 龙魂 may have set when it
                // started.
                this.game.countY = 0;
                this.game.countZ = 0;
                // On free use (countT 0) with countN 1, any remaining cardName is dropped as well.
                if (this.game.countT == 0 && this.game.countN == 1) {
                    this.cardName = "";
                }
                if (this.cardName == "缔盟" && this.game.countT > 0) {
                    this.controller2.clearTurnState();
                }
                // Example: cancelling 蛊惑 while cardName is "被杀" keeps "被杀" and clears actionType,
                // so the call becomes collectPlayableCards("被杀", "").
                this.actionType = "";
                this.clearHint();
                this.collectPlayableCards(this.cardName, this.actionType);
            } else if (cardInfo.penalty == 1) {
                // Slot flags and the hint are cleared before any branch, so every skill starts
                // from a clean selection.
                this.player.clearSlotPenalties();
                // The state is set to 2 early; some branches lower it to 0 when activation fails,
                // and the value left at return is what the next tap sees.
                cardInfo.penalty = 2;
                this.clearHint();
                if (cardLabel == "蛊惑") {
                    this.actionCount2 = 0;
                    this.actionSlot = 0;
                    this.actionType = "蛊惑";
                    this.selectedCell = 0;
                    this.game.textAt = "";
                    // With countT 0 the skill is used freely, so cardName is cleared and countY
                    // raised; a positive countT means replying to the pending cardName.
                    if (this.game.countT == 0) {
                        this.cardName = "";
                        this.game.countY = 1;
                        this.collectPlayableCards("", this.actionType);
                    } else if (this.game.countT > 0) {
                        this.collectPlayableCards(this.cardName, this.actionType);
                        // Example: for "被杀", textAt becomes "闪" and updateTurn(0) runs; "被决斗" only
                        // sets countY to 1 and leaves textAt "". A cardName that matches nothing
                        // leaves textAt empty and does nothing more.
                        if (this.cardName == "被杀" || this.cardName == "被万箭") { this.game.textAt = "闪"; this.updateTurn(0); }
                        else if (this.cardName == "被决斗") { this.game.countY = 1; }
                        else if (this.cardName == "被南蛮") { this.game.countY = 1; }
                        else if (this.cardName == "盘龙棍" || this.cardName == "被借刀") { this.game.countY = 1; }
                        else if (this.cardName == "无懈") { this.game.textAt = "无懈可击"; this.updateTurn(0); }
                        else if (this.cardName == "救命") {
                            // For 救命 the path depends on rescueFlag: 1 raises countY, and any
                            // other value sets textAt to "药" and calls updateTurn(0).
                            if (this.game.indexAh == 1) { this.game.countY = 1; }
                            else { this.game.textAt = "药"; this.updateTurn(0); }
                        }
                    }
                } else if (cardLabel == "龙魂") {
                    // 龙魂 clears every counter and list first, so leftovers from an earlier skill
                    // cannot leak into its selection.
                    this.actionCount2 = 0;
                    this.actionSlot = 0;
                    this.actionType = "龙魂";
                    this.selectedDefenseCell = 0;
                    this.candidateList.clear();
                    this.actionList.clear();
                    this.discardPile.clear();
                    this.game.countZ = 0;
                    this.game.textAw = "";
                    this.actionValid = false;
                    // On free use countZ is raised and the player picks the name; when replying,
                    // the name comes from the pending cardName below.
                    if (this.game.countT == 0) {
                        this.cardName = "";
                        this.game.countZ = 1;
                        this.message = "【请选择龙魂名称】";
                        this.collectPlayableCards("", this.actionType);
                    } else if (this.game.countT > 0) {
                        // textAw is chosen from the pending cardName; "被决斗" gives the message
                        // "火杀(龙魂)【请选牌】". An unmatched name leaves textAw "", so the message is
                        // only "(龙魂)【请选牌】".
                        if (this.cardName == "被杀" || this.cardName == "被万箭") { this.game.textAw = "闪"; }
                        else if (this.cardName == "被决斗") { this.game.textAw = "火杀"; }
                        else if (this.cardName == "被南蛮") { this.game.textAw = "火杀"; }
                        else if (this.cardName == "盘龙棍" || this.cardName == "被借刀" || this.cardName == "被激将攻" || this.cardName == "被激将防") { this.game.textAw = "火杀"; }
                        else if (this.cardName == "无懈") { this.game.textAw = "无懈可击"; }
                        else if (this.cardName == "救命") { this.game.textAw = "药"; }
                        this.message = this.game.textAw + "(龙魂)" + "【请选牌】";
                        this.collectPlayableCards(this.cardName, this.actionType);
                    }
                } else if (cardLabel == "极略") {
                    // 极略 passes the literals "极略" and "" to collectPlayableCards, which match the
                    // fields it has just set.
                    this.actionCount2 = 0;
                    this.actionSlot = 0;
                    this.cardName = "极略";
                    this.actionType = "";
                    this.selectedIndex = 0;
                    this.candidateList.clear();
                    this.actionList.clear();
                    this.discardPile.clear();
                    this.game.textAx = "";
                    this.actionValid = false;
                    this.message = "请选择要发动的技能";
                    this.collectPlayableCards("极略", "");
                } else if (cardLabel == "急袭") {
                    this.actionCount2 = 0;
                    this.actionSlot = 0;
                    this.cardName = "急袭选牌";
                    this.actionType = "";
                    this.selectedIndex = 0;
                    this.pickedIndex = 0;
                    this.candidateList.clear();
                    this.actionList.clear();
                    this.discardPile.clear();
                    this.actionValid = false;
                    // listV is emptied before copying exposedIds in order, so starting 急袭 twice
                    // does not add the ids twice.
                    game.listV.clear();
                    for (int i = 0; i < this.player.exposedIds.size(); ++i) {
                        game.listV.add(this.player.exposedIds.get(i));
                    }
                    this.message = "请选择急袭的牌和对象";
                    this.collectPlayableCards(this.cardName, "");
                } else if (cardLabel == "直谏") {
                    this.cardName = "直谏";
                    this.actionType = "";
                    this.message = "请选择直谏的装备牌";
                    this.collectPlayableCards(this.cardName, "");
                } else if (cardLabel == "巧变") {
                    // 巧变 collects its choices before calling tryMassAttack; 挑衅 below calls
                    // tryProvoke first and collects afterwards.
                    this.cardName = "巧变移牌";
                    this.actionType = "";
                    this.message = "请选择场上的牌和对象";
                    this.collectPlayableCards(this.cardName, "");
                    this.player.tryMassAttack(localState);
                } else if (cardLabel == "挑衅") {
                    this.cardName = "挑衅";
                    this.actionType = "";
                    this.message = "请选择挑衅的对象";
                    this.player.tryProvoke(localState);
                    this.collectPlayableCards(this.cardName, "");
                } else if (cardLabel == "强袭") {
                    this.message = "确认:掉血强袭/取消:武器强袭";
                    // cardName becomes "强袭决定" while collectPlayableCards only receives "决定"; the
                    // message offers confirm or cancel as the two variants.
                    this.cardName = String.valueOf("强袭") + "决定";
                    this.actionType = "";
                    this.collectPlayableCards("决定", "");
                } else if (cardLabel == "火计") {
                    // 火计 keeps cardName as it is and passes an empty name, so only actionType
                    // drives the selection.
                    this.actionType = cardLabel;
                    this.collectPlayableCards("", this.actionType);
                    this.message = "请选择火攻的牌和对象！";
                } else if (cardLabel == "缔盟") {
                    // countA and countB are zeroed before tryAlliance runs; its result only picks
                    // the message, and the selection is collected either way.
                    this.game.indexAd = 0;
                    this.game.indexAe = 0;
                    this.cardName = "缔盟";
                    if (this.player.canTargetForEnhance(localState)) this.message = "请选择【缔盟】的两名其他角色";
                    else this.message = "【缔盟】须选择两名角色才可发动";
                    this.collectPlayableCards(this.cardName, "");
                } else if (cardLabel != "黄天" && cardLabel != "制霸") {
                    if (cardLabel == "苦肉") {
                        // As with 强袭, the stored name carries the "决定" suffix and the collected
                        // name is only "决定".
                        this.cardName = String.valueOf("苦肉") + "决定";
                        this.actionType = "";
                        this.collectPlayableCards("决定", "");
                        this.message = "是否发动【苦肉】？";
                        cardInfo.penalty = 2;
                    } else if (cardLabel == "乱武") {
                        this.cardName = "乱武决定";
                        this.actionType = "";
                        this.collectPlayableCards("决定", "");
                        this.message = "是否发动【乱武】？";
                        cardInfo.penalty = 2;
                    } else if (cardLabel == "护驾") {
                        // 护驾 sets penalty to 0, so later taps on this button do nothing until the
                        // penalty is set again, and game.counter is set to 13.
                        this.actionType = cardLabel;
                        this.game.countW = 0;
                        this.game.attackCount = 0;
                        cardInfo.penalty = 0;
                        this.collectPlayableCards("护驾", "");
                        this.game.counter = 13;
                    } else if (cardLabel == "攻心") {
                        this.cardName = "攻心";
                        // If 攻心 cannot be activated, the names are cleared and the button is
                        // disabled with penalty 0; otherwise its targets are collected.
                        if (!this.player.activateSkill("攻心")) {
                            this.actionType = "";
                            this.cardName = "";
                            cardInfo.penalty = 0;
                        } else {
                            this.collectPlayableCards(this.cardName, "");
                        }
                    } else if (cardLabel == "激将") {
                        this.actionType = cardLabel;
                        this.game.countW = 0;
                        this.game.attackCount = 0;
                        // Unless the player is replying to one of these four, 激将 acts as an
                        // attack: cardName becomes "杀" and resolveAction picks the message.
                        // Otherwise the reply path collects with "激将", disables the button and
                        // sets counter to 14.
                        if (this.cardName != "被南蛮" && this.cardName != "被决斗" && this.cardName != "被借刀" && this.cardName != "被乱武") {
                            this.cardName = "杀";
                            if (!this.controller2.scheduler.resolveAction(this.player, "杀", localState)) {
                                this.message = "没有可杀的对象！";
                            } else {
                                this.game.indexAc = 0;
                                this.message = "请选择要杀(激将)的对象！";
                            }
                        } else {
                            this.collectPlayableCards(this.cardName, "激将");
                            cardInfo.penalty = 0;
                            this.game.counter = 14;
                        }
                        // This runs on both paths, so on the reply path collectPlayableCards is
                        // called twice, the second time with actionType "激将".
                        this.collectPlayableCards(this.cardName, this.actionType);
                    } else if (cardLabel == "疏财") {
                        this.cardName = "疏财";
                        this.message = "请选择疏财的手牌和角色";
                        this.collectPlayableCards(this.cardName, "");
                    } else if (cardLabel == "红颜") {
                        // 红颜 collects only on success; on failure it clears cardName and disables
                        // the button without a message.
                        if (this.player.activateSkill("红颜")) {
                            this.cardName = "红颜";
                            this.message = "请选择红颜牌和对象(先点先出杀)";
                            this.collectPlayableCards(this.cardName, "");
                        } else {
                            this.cardName = "";
                            cardInfo.penalty = 0;
                        }
                    } else if (cardLabel == "制衡") {
                        this.message = "请选择【制衡】的牌！";
                        this.cardName = "制衡";
                        this.collectPlayableCards(this.cardName, "");
                    } else if (cardLabel == "治愈") {
                        // 治愈 forces penalty to 2 even when activation fails, but a failure first
                        // empties all three lists and cardName.
                        if (this.player.activateSkill("治愈")) {
                            this.clearHint();
                            this.message = "请选择【治愈】的手牌和对象";
                            this.cardName = "治愈";
                            this.collectPlayableCards(this.cardName, this.actionType);
                        } else {
                            this.actionList.clear();
                            this.candidateList.clear();
                            this.discardPile.clear();
                            this.cardName = "";
                        }
                        cardInfo.penalty = 2;
                    } else if (cardLabel == "疗伤") {
                        // On failure 疗伤 shows a message and disables the button;
                        // collectPlayableCards still runs, with an empty name.
                        if (this.player.activateSkill("疗伤")) {
                            this.clearHint();
                            this.message = "请选择疗伤的牌和对象";
                            this.cardName = "疗伤";
                            cardInfo.penalty = 2;
                        } else {
                            this.clearHint();
                            this.message = "没有疗伤的对象";
                            cardInfo.penalty = 0;
                            this.actionType = "";
                            this.cardName = "";
                        }
                        this.collectPlayableCards(this.cardName, "");
                    } else if (cardLabel == "驱虎") {
                        this.cardName = "驱虎";
                        this.collectPlayableCards(this.cardName, "");
                        this.message = "请选择驱虎拼点的手牌和对象";
                    } else if (cardLabel == "乱击") {
                        this.cardName = "乱击";
                        this.collectPlayableCards(this.cardName, "");
                        this.message = "请点击相同花色的两手牌";
                    } else if (cardLabel == "连环") {
                        // These skills store a name that differs from their label: 连环 uses "铁索连环",
                        // and 双雄 below uses "决斗" with actionType "双雄".
                        this.cardName = "铁索连环";
                        this.actionType = "连环";
                        this.collectPlayableCards(this.cardName, this.actionType);
                    } else if (cardLabel == "侠胆") {
                        this.cardName = "侠胆";
                        this.collectPlayableCards(this.cardName, "");
                        this.message = "请选择侠胆拼点的手牌和对手";
                    } else if (cardLabel == "双雄") {
                        this.cardName = "决斗";
                        this.actionType = "双雄";
                        this.collectPlayableCards(this.cardName, this.actionType);
                    } else {
                        // Any other label becomes the actionType while cardName is kept, so a
                        // pending reply name is still passed along.
                        this.actionType = cardLabel;
                        this.collectPlayableCards(this.cardName, this.actionType);
                    }
                } else {
                    this.cardName = cardLabel;
                    this.collectPlayableCards(this.cardName, "");
                }
                // After any activation with countN equal to 1 the hand is refreshed; cancelling
                // never reaches this call.
                if (this.game.countN == 1) {
                    this.controller2.scheduler.refreshHand();
                }
            }
        }
    }


/*
 * Draws one player's cell onto a SurfaceView canvas and maps a touch point to the number of the
 * item touched, which depends on the current mode and skill name. A cell gets either a background
 * bitmap or a plain line frame, then the portrait, hp bar, identity badge, hand count, status
 * marks and four equipment rows. Drawing and hit-testing share the layout fields (area bounds,
 * unit sizes, icon scale factors, per-seat portrait rects and index grids), so these must be set
 * before either runs. getTouchIndex reads game, controller2, cardName and actionType, and may
 * change actionCount or selectedIndex as it resolves a touch. updateTargetStates marks one of the
 * local player's cards by writing its penalty field.
 */




// 牌桌画面：绘制玩家卡牌格，并把触点换算成所选项的序号



	private Shader mcishu = null;
	private Paint wallPaint = null;
	private Paint scorePaint = null;
	private Paint gunPaint = null;
	private Paint menuPaint = null;
	private Paint pausePaint = null;
	private Paint headPaint = null;

	public int status = 0;
	/**
	 * Index grids read as [row][col] by getTouchIndex to turn a touched cell into a 0-based item
	 * index; each must have at least as many rows and columns as its area's bounds divide into.
	 */
	public int[] counts;
	// 大图数组
	/**
	 * Indexed by seat, in parallel with cardBitmaps.
	 */
	//角色图位置
	/**
	 * Scratch rectangle that drawCard reuses for the background and then for the identity badge.
	 */
	public boolean active;
	public boolean waiting;
	public ArrayList entries;
	public ArrayList history;
	//牌格底图
	private Bitmap lordBitmap, loyalistBitmap, traitorBitmap, rebelBitmap, defaultRoleBitmap;//身份图片

	private void drawCard(Player player, float left, float top, float right, float bottom, Canvas canvas) {
		int seat = player.seat;
		// Plain mode skips the background bitmap and draws a four-line frame further down instead.
		if (!settings.jianjieEnabled) {
			cellRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
			canvas.drawBitmap(aiQuBitmap, null, cellRect, null);
		}
		// A dead player's frame is drawn over the portrait; a living player's portrait is drawn
		// over the frame.
		if (player.dead) {
			//先图再边框
			if (cardBitmaps[seat] != null) {
				canvas.drawBitmap(cardBitmaps[seat], null, cardRects[seat], null);
			}//if
			drawCardFrame(canvas, player);
		} else {
			drawCardFrame(canvas, player);
			if (cardBitmaps[seat] != null) {
				canvas.drawBitmap(cardBitmaps[seat], null, cardRects[seat], null);
			}//if
		}//
		if (settings.jianjieEnabled) {
			canvas.drawLine(left, top, right, top, linePaint2);
			canvas.drawLine(left, bottom, right, bottom, linePaint2);
			canvas.drawLine(left, top, left, bottom, linePaint2);
			canvas.drawLine(right, top, right, bottom, linePaint2);
		}
		if (player.frozen) {
			drawCenteredText("已行动", cellWidth + left, rowHeight + top, canvas, badgePaint);
		}

		String str = "" + player.getCardCount();
		int maxHp = player.maxHp;
		int hp = player.hp2;
		// textPaint is shared and turned green further down, so it is reset to white and
		// non-bold here.
		textPaint.setColor(0xffffffff);
		textPaint.setFakeBoldText(false);
		if (player.canUseCard("化身") && player.actionCard != null) {
			drawCenteredText("" + player.actionCard.label + "(化)", (float) (left + 37.5 * iconScaleX),
					(float) (top + 32.5 * iconScaleY), canvas, textPaint);
		}
		// The hp bar and the count badges are both anchored at right - 9 and top + 25 scaled
		// units.
		drawHpBar(hp, maxHp, right - 9 * iconScaleX, top + 25 * iconScaleY, canvas);
		// Badge area in the top-right corner, 18 by 23.8 scaled units; with iconScaleX = 2 and right
		// = 300 it spans x 264 to 300.
		cellRect = new Rect((int) (right - 18 * iconScaleX), (int) top, (int) right, (int) (top + 23.8 * iconScaleY));
		//身份标记
		if (player.role != "") {
			if (player.role == "主公") {
				canvas.drawBitmap(lordBitmap, null, cellRect, null);
			} else if (!settings.showIdentities && !settings.identitiesRevealed) {
				//身份未公开时显示标记的身份
				if (player.codeName != "") {
					if (player.codeName == "主公") {
						canvas.drawBitmap(lordBitmap, null, cellRect, null);
					} else if (player.codeName == "内奸") {
						canvas.drawBitmap(traitorBitmap, null, cellRect, null);
					} else if (player.codeName == "忠臣") {
						canvas.drawBitmap(loyalistBitmap, null, cellRect, null);
					} else if (player.codeName == "反贼") {
						canvas.drawBitmap(rebelBitmap, null, cellRect, null);
					} else {
						canvas.drawBitmap(defaultRoleBitmap, null, cellRect, null);
					}
				}
			} else if (player.role == "主公") {
				canvas.drawBitmap(lordBitmap, null, cellRect, null);
			} else if (player.role == "内奸") {
				canvas.drawBitmap(traitorBitmap, null, cellRect, null);
			} else if (player.role == "忠臣") {
				canvas.drawBitmap(loyalistBitmap, null, cellRect, null);
			} else if (player.role == "反贼") {
				canvas.drawBitmap(rebelBitmap, null, cellRect, null);
			} else {
				canvas.drawBitmap(defaultRoleBitmap, null, cellRect, null);
			}
		} else {
			canvas.drawBitmap(defaultRoleBitmap, null, cellRect, null);
		}

		// Drawn after the badge so the counts overlay it.
		drawCountBadges(hp, maxHp, right - 9 * iconScaleX, top + 25 * iconScaleY, canvas);
		drawCenteredText(str, right - 10 * iconScaleX, (float) (bottom - 9.5 * iconScaleY), canvas, numberPaint);

		// Left column of marks at left + 22 units and right column at left + 70, each in rows at
		// top + 5, 15, 25 and 35 units.
		if (player.bonus26 > 0) {
			drawCenteredText("乐", left + iconScaleX * 22f, top + iconScaleY * 5, canvas, badgePaint);
		}
		if (player.bombIndex > 0) {
			drawCenteredText("闪", left + iconScaleX * 22f, top + iconScaleY * 15, canvas, badgePaint);
		}
		if (player.bonus22 > 0) {
			drawCenteredText("断", left + iconScaleX * 22f, top + iconScaleY * 25, canvas, badgePaint);
		}
		if (player.isFinished) {
			drawCenteredText("毒", left + iconScaleX * 22f, top + iconScaleY * 35, canvas, badgePaint);
		}
		if (player.immobile) {
			drawCenteredText("麻", left + 70 * iconScaleX, top + 5 * iconScaleY, canvas, badgePaint);
		}
		if (player.isFrozen) {
			drawCenteredText("禁", left + 70 * iconScaleX, top + 15 * iconScaleY, canvas, badgePaint);
		}
		if (player.isSelfDrawn) {
			drawCenteredText("连", left + 70 * iconScaleX, top + 25 * iconScaleY, canvas, badgePaint);
		}
		if (player.isLocked) {
			drawCenteredText("翻", left + 70 * iconScaleX, top + 35 * iconScaleY, canvas, badgePaint);
		}

		textPaint.setColor(0xff00ff00);
		textPaint.setFakeBoldText(false);
		// Only one counter appears: exposed ids take precedence over the endure count.
		if (player.exposedIds.size() > 0) {
			drawCenteredText("田" + player.exposedIds.size(), (float) (left + 37.5 * iconScaleX), top + 35 * iconScaleY, canvas, textPaint);
		} else if (player.jiLueCount > 0) {
			drawCenteredText("忍" + player.jiLueCount, (float) (left + 37.5 * iconScaleX), top + 35 * iconScaleY, canvas, textPaint);
		}

		// Equipment rows with ids 28 to 31, spaced 14 scaled units apart from top + 41 to top +
		// 83.
		drawPlayerEntry(canvas, 28, player.weaponCount, left, (top + 41 * iconScaleY));
		drawPlayerEntry(canvas, 29, player.armorCount, left, top + 55 * iconScaleY);
		drawPlayerEntry(canvas, 30, player.bonus30, left, (top + 69 * iconScaleY));
		drawPlayerEntry(canvas, 31, player.attackHorseCount, left, (top + 83 * iconScaleY));
	}//drawCard

	/**
	 * Horizontal placement comes from the paint's alignment. The baseline is set to y + (descent -
	 * ascent)/2 - descent so the text's vertical middle lands on y. With ascent -30 and descent 10
	 * the baseline is y + 10, and the text spans y - 20 to y + 20.
	 */
	private static void drawCenteredText(String word, float x, float y, Canvas canvas, Paint paint) {
		Paint.FontMetrics f = paint.getFontMetrics();
		canvas.drawText(word, x, (f.descent - f.ascent) / 2 + y - f.descent, paint);
	}

	private void updateTargetStates(String slot, int kind) {
		// Discard slots and three named slots are skipped entirely.
		if (slot.indexOf("弃牌") < 0 && slot != "被复仇" && slot != "玉玺丢失" && slot != "博浪锤") {//不是被复仇、玉玺丢失、博浪锤
			CardInfo card = null;
			// kind 1 to 3 picks the action, armor or action card; any other kind leaves everything
			// unchanged.
			switch (kind) {
				case 1:
					card = player.action;
					break;
				case 2:
					card = player.armorCard;
					break;
				case 3:
					card = player.actionCard;
					break;
				default:
					return;
			}
			// A penalty of 2 is never overwritten; otherwise it becomes 1 or 0 depending on
			// canUseSkill.
			if (card == null || !player.alive || card.penalty == 2) return;
			if (canUseSkill(slot, card.label) == 1) card.penalty = 1;
			else card.penalty = 0;
		}
	}

	private void drawVerticalLabel(String word, int position, float left, float right, float top, Canvas canvas) {
		String text;
		//带计数的技能显示数量
		if (word == "忍戒" && player.jiLueCount > 0) {
			text = "忍(" + player.jiLueCount + ")";
		} else if (word == "化身" && player.disguises.size() > 0) {
			text = "化(" + player.disguises.size() + ")";
		} else if (word == "屯田" && player.exposedIds.size() > 0) {
			text = "田(" + player.exposedIds.size() + ")";
		} else {
			text = word;
		}
		// Position 1 splits the first character from the rest onto two lines, so the text must be
		// non-empty. Positions 2 and 3 draw the whole text on the upper or lower line in the
		// smaller paint. Any other position draws nothing.
		switch (position) {
			case 1:
				// 首字一行，其余一行
				drawCenteredText(text.substring(0, 1), (left + right) / 2, (float)
						(top + 8.5 * iconScaleY), canvas, borderPaint3);
				drawCenteredText(text.substring(1, text.length()), (left + right) / 2, (float)
						(top + 21.5 * iconScaleY), canvas, borderPaint3);
				break;
			case 2:
				// 上行
				drawCenteredText(text, (left + right) / 2, (float)
						(top + 8.5 * iconScaleY), canvas, iconPaint);
				break;
			case 3:
				// 下行
				drawCenteredText(text, (left + right) / 2, (float)
						(top + 21.5 * iconScaleY), canvas, iconPaint);
				break;
			default:
				break;
		}//switch
	}//drawVerticalLabel

	// 带边框的按钮
	private void drawButton(String text, Bitmap image, boolean selected,
							float left, float top, float right, float bottom,
							Canvas canvas) {
		// Plain mode draws three rounded rects, each inset 1 pixel: a dark red edge, a white edge,
		// then a fill whose color shows selection. Bitmap mode stretches the image and ignores
		// selected.
		if (settings.jianjieEnabled) {
			rectPaint.setColor(0xff990000);
			canvas.drawRoundRect(new RectF(left, top, right, bottom), 4, 4, rectPaint);
			rectPaint.setColor(0xffffffff);
			canvas.drawRoundRect(new RectF(left + 1, top + 1, right - 1, bottom - 1), 4, 4, rectPaint);
			if (selected) {
				rectPaint.setColor(0xf0842b00);
			} else {
				rectPaint.setColor(0xa1808080);
			}
			canvas.drawRoundRect(new RectF(left + 2, top + 2, right - 2, bottom - 2), 4, 4, rectPaint);
		} else {
			canvas.drawBitmap(image, null, new Rect((int) left, (int) top, (int) right, (int) bottom), null);
		}
		// The baseline sits buttonSize/4 + 2 below the button's centre line so the glyphs look
		// vertically centred.
		canvas.drawText(text, (right + left) / 2, (bottom + top) / 2
				+ buttonSize / 4 + 2, textPaint3);
	}//drawButton

	// 把触点换算成所点选项的序号（从1起），未点中返回0
	private int getTouchIndex(float x, float y) {
		int index;
		// Every mode outside this list is resolved against the mode-specific areas below; the
		// listed modes use the pick area at the end.
		if (cardName != "法家" && cardName != "猛进" && cardName != "烈刃抽牌" && cardName != "龙鳞刀" && cardName != "霸王弓"
				&& cardName != "顺" && cardName != "拆" && cardName != "挑衅弃牌" && cardName != "巧变移牌") {
			// The skill name is checked before the mode. While countT is above 0, as for the drawn
			// grid and in handleSelection, the small grid is used and accepts only indexes below 7;
			// otherwise the card grid is used and accepts indexes below 15. Either grid first asks
			// the filter, passing false or true for which grid it is.
			if (actionType == "蛊惑") {
				if (game.countT > 0) {
					if (x >= chainLeft && x <= chainRight && y >= chainTop && y <= chainBottom) {
						// With cellWidth 40, an x offset of 170 gives column 4; with rowHeight
						// 50, rows are 60 high, so a y offset of 130 gives row 2.
						int col = (int) ((x - chainLeft) / (cellWidth * 2.0F));
						int row = (int) ((y - chainTop) / (rowHeight * 1.2));
						index = layoutRows2[row][col];
						if (!controller2.canUseCardOn(false, index)) {
							return 0;
						}
						if (index < 7) {
							return index + 1;
						}
					}
					return 0;
				}
				if (x >= deckLeft && x <= deckRight && y >= deckTop && y <= deckBottom) {
					int col = (int) ((x - deckLeft) / (cellWidth * 2.0F));
					int row = (int) ((y - deckTop) / (rowHeight * 1.2));
					index = grid4x4[row][col];
					if (!controller2.canUseCardOn(true, index)) {
						return 0;
					}
					if (index < 15) {
						return index + 1;
					}
				}
				return 0;
			}
			if (cardName == "固政") {
				if (x >= deckLeft && x <= deckRight && y >= deckTop && y <= deckBottom) {
					int col = (int) ((x - deckLeft) / (cellWidth * 2.0F));
					int row = (int) ((y - deckTop) / (rowHeight * 1.2));
					index = grid4x4[row][col];
					if (index < game.listV.size()) {
						return index + 1;
					}
				}
				return 0;
			}
			if (cardName == "闯关") {
				// The rightmost unit column pages instead of selecting: its upper half goes
				// forward and its lower half goes back. actionCount stays within 0 to 2, and a
				// paging touch returns 0.
				if (x >= gateLeft && x <= gateRight && y >= gateTop && y <= gateBottom) {
					// 最右一格用于翻页
					if (x > gateRight - cellWidth && x <= gateRight) {
						if (y < (gateTop + gateBottom) / 2.0F) {
							if (actionCount < 2) {
								actionCount++;
							}
							return 0;
						}
						if (actionCount > 0) {
							actionCount--;
						}
						return 0;
					}
					// Column plus 1, offset by 10 per page. An x offset of 130 with cellWidth 40
					// gives 4, and 24 on page 2.
					index = (int) ((x - gateLeft) / cellWidth) + 1;
					if (actionCount == 1) {
						return index + 10;
					}
					if (actionCount == 2) {
						index += 20;
					}
					return index;
				}
				return 0;
			}
			if (cardName == "3V3选将" || cardName == "选化身牌") {
				if (x >= deckLeft && x <= deckRight && y >= deckTop && y <= deckBottom) {
					int col = (int) ((x - deckLeft) / (cellWidth * 2.0F));
					int row = (int) ((y - deckTop) / (rowHeight * 1.2));
					index = grid4x4[row][col];
					if (cardName == "3V3选将") {
						// The general must be unused (flag 0) and its index below 16.
						if (((Integer) game.listW.get(index)).intValue() == 0 && index < 16) {
							return index + 1;
						}
						return 0;
					}
					if (index < game.listV.size()) {
						return index + 1;
					}
				}
				return 0;
			}
			if (cardName == "3V3选主公" || cardName == "3V3选副将") {
				if (x >= dialogLeft && x <= dialogRight && y >= dialogTop && y <= dialogBottom) {
					int col = (int) ((x - dialogLeft) / (3.0F * cellWidth));
					int row = (int) ((y - dialogTop) / (1.5 * rowHeight));
					index = grid[row][col];
					// Unlike the branch below, this checks the used flag, not the candidate count.
					if (((Integer) game.listJ.get(index)).intValue() == 0) {
						return index + 1;
					}
				}
				return 0;
			}
			if (cardName == "选主公" || cardName == "选将" || cardName == "五谷选牌" || cardName == "选副将"
					|| cardName == "急袭选牌" || cardName == "急袭") {
				if (x >= dialogLeft && x <= dialogRight && y >= dialogTop && y <= dialogBottom) {
					int col = (int) ((x - dialogLeft) / (3.0F * cellWidth));
					int row = (int) ((y - dialogTop) / (1.5 * rowHeight));
					index = grid[row][col];
					if (game.listV.size() > index) {
						return index + 1;
					}
				}
				return 0;
			}
			if (cardName == "占卜") {
				if (x >= divineLeft && x <= divineRight && y >= divineTop && y <= divineBottom) {
					// 上行1起，下行6起
					if (y <= divineTop + rowHeight * 1.8) {
						selectedIndex = (int) ((x - divineLeft) / (cellWidth * 1.8)) + 1;
						return selectedIndex;
					}
					if (y >= divineBottom - rowHeight * 1.8) {
						selectedIndex = (int) ((x - divineLeft) / (cellWidth * 1.8)) + 6;
						return selectedIndex;
					}
				}
				return 0;
			}
			// Only these modes and this skill use the skill strip; every other mode reaching here
			// returns 0.
			if (cardName != "被攻心" && actionType != "龙魂" && cardName != "极略" && cardName != "选化身技能") {
				return 0;
			}
			if (x >= infoLeft && x <= infoRight && y >= infoTop && y <= infoBottom) {
				// Skill slots are 2 units wide and numbered from 1.
				index = (int) ((x - infoLeft) / (cellWidth * 2.0F)) + 1;
			} else {
				index = 0;
			}
			// Choosing an incarnation skill cannot go past the number of candidates.
			if (cardName == "选化身技能" && index > game.listV.size()) {
				index = 0;
			}
			return index;
		}
		// 选牌区
		if (x >= breakLeft && x <= breakRight && y >= breakTop && y <= breakBottom) {
			// Columns are 2 units wide. The top band returns column + 1, and the bottom band adds
			// 5 to the column.
			index = (int) ((x - breakLeft) / (cellWidth * 2.0F));
			if (y <= breakTop + rowHeight * 1.8) {
				return index + 1;
			}
			if (y >= breakBottom - rowHeight * 1.8) {
				index += 5;
			}
			return index;
		}
		return 0;
	}//getTouchIndex


/*
 * Works out which skills the local player may use, keeps the targets chosen for the current card,
 * and draws the shown cards on a three-by-three board. canUseSkill checks a skill name against a
 * situation category and the shared GameState fields phase and responseDepth, plus the player's
 * counters, and returns 1 or 0. selectCard keeps up to two target seats in attackCount and
 * bonusCount, then rebuilds message and actionValid from them. drawBoard places game.shownCards
 * into the grid in reading order and can highlight one cell. The methods read game, player and
 * cardName directly, so those public fields must be set before any of them runs.
 */



/**
 * Its Paint fields start as null and drawBoard calls methods on them, so they must be assigned
 * before any drawing.
 */

    public int step = 0;
    public int tick = 0;
    /**
     * Indexed [row][col] and holds a position in game.shownCards; drawBoard searches it to find
     * which cell to highlight.
     */
    public int[] indices;
    /**
     * Top-left corner used only for the highlight rectangle; card content is placed from
     * drawBoard's left and top arguments.
     */
    public boolean locked;
    public boolean finished;
    public boolean paused;

    // Returns 1 when the given skill may be used in the given situation, else 0.
    private int canUseSkill(String category, String skillName) {
        // Read once here, but only 驱虎, 双雄 and 火计 below use it.
        int cardCount = player.getCardCount();
        boolean result;
        if (skillName == "蛊惑") {
            // phase == 1 with responseDepth == 0 is the base test most skills share: active use at
            // the top level, not inside a response. For 蛊惑, a nested response also counts, but
            // only for the listed categories; any other category at a depth above 0 leaves result
            // false.
            result = game.countN == 1 && game.countT == 0;
            if (game.countT > 0
                    && (category == "被杀" || category == "被万箭" || category == "被护驾" || category == "被决斗"
                    || category == "被南蛮" || category == "盘龙棍" || category == "被借刀" || category == "无懈"
                    || category == "救命")) {
                result = true;
            }
        } else if (skillName == "龙魂") {
            result = game.countN == 1 && game.countT == 0;
            if (game.countT > 0
                    && (category == "被杀" || category == "被万箭" || category == "被决斗" || category == "被激将攻"
                    || category == "被激将防" || category == "被南蛮" || category == "盘龙棍" || category == "被借刀"
                    || category == "无懈" || category == "救命")) {
                result = true;
            }
        } else if (skillName == "巧变") {
            // 巧变 is never usable through this check.
            result = false;
        } else if (skillName == "极略") {
            result = player.isBlocked && player.hp2 > 0 && game.countN == 1 && game.countT == 0;
        } else if (skillName == "急袭") {
            result = player.exposedIds.size() > 0 && player.canAct() && game.countN == 1 && game.countT == 0;
        } else if (skillName == "直谏") {
            result = game.countN == 1 && game.countT == 0 && player.countEquipment() > 0;
        } else if (skillName == "挑衅") {
            result = game.countN == 1 && game.countT == 0 && player.extraTurns == 0;
        } else if (skillName == "连环" || skillName == "苦肉" || skillName == "疏财") {
            result = game.countN == 1 && game.countT == 0;
        } else if (skillName == "断粮" || skillName == "乱击" || skillName == "魅惑" || skillName == "释权") {
            result = game.countN == 1 && player.canAct() && game.countT == 0;
        } else if (skillName == "缔盟" || skillName == "乱武" || skillName == "强袭" || skillName == "侠胆"
                || skillName == "攻心" || skillName == "治愈" || skillName == "红颜" || skillName == "制衡"
                || skillName == "疗伤") {
            result = game.countN == 1 && game.countT == 0 && player.extraTurns == 0;
        } else if (skillName == "驱虎") {
            // 驱虎 needs at least one card and 火计 below needs two, so a player with exactly one card
            // gets 1 for 驱虎 and 0 for 火计.
            result = game.countN == 1 && game.countT == 0 && player.extraTurns == 0 && cardCount > 0;
        } else if (skillName == "双雄") {
            result = game.countN == 1 && player.canAct() && game.countT == 0 && cardCount > 0
                    && game.judgeColor != "";
        } else if (skillName == "火计") {
            result = game.countN == 1 && player.canAct() && game.countT == 0 && cardCount > 1;
        } else if (skillName == "黄天" || skillName == "制霸") {
            if (game.countN == 1 && game.countT == 0) {
                // Defers to the player's own rule for this skill name. For 制霸, the seat at
                // game.countS must also hold cards, or the answer is 0 whatever canUseCard
                // returned.
                result = player.canUseCard(skillName);
                if (skillName == "制霸" && game.players[game.countS].getCardCount() == 0) {
                    result = false;
                }
            } else {
                result = false;
            }
        } else if (skillName == "护驾") {
            // 护驾 and 轻影 depend only on category, and for 护驾 also on pendingCount being zero, so
            // they can be granted outside phase 1.
            result = (category == "被杀" || category == "被万箭") && player.pendingCount == 0;
        } else if (skillName == "轻影") {
            result = category == "被杀" || category == "被万箭" || category == "被护驾";
        } else if (skillName == "激将") {
            // For these response categories 激将 depends only on pendingCount. Any other category is
            // treated as active use, which needs phase 1, depth 0 and canBeTargeted.
            if (category == "被决斗" || category == "被南蛮" || category == "被借刀" || category == "被乱武"
                    || category == "被挑衅") {
                result = player.pendingCount == 0;
            } else {
                result = game.countN == 1 && game.countT == 0 && player.canBeTargeted();
            }
        } else if (skillName == "蛇矛" || skillName == "傲剑") {
            // The listed response categories always allow 蛇矛 and 傲剑. Outside them, active use also
            // rules out five categories, but for 蛇矛 only.
            if (category == "被激将攻" || category == "被激将防" || category == "被决斗" || category == "被南蛮"
                    || category == "被借刀" || category == "盘龙棍") {
                result = true;
            } else if (game.countN == 1 && game.countT == 0) {
                if (skillName == "蛇矛") {
                    result = category != "制衡" && category != "强袭1" && category != "强袭2" && category != "红颜"
                            && category != "拆" && player.canBeTargeted();
                } else {
                    result = player.canBeTargeted();
                }
            } else {
                result = false;
            }
        } else if (skillName == "回春") {
            result = category == "救命" && game.countN != 1;
        } else if (skillName == "酒池") {
            // Two separate routes: a 救命 response while rescueMode is 1, or active use while
            // chowCount is still 0.
            result = (category == "救命" && game.indexAh == 1)
                    || (game.countN == 1 && game.countT == 0 && player.chowCount == 0);
        } else if (skillName == "武穆") {
            if (category == "被杀" || category == "被护驾" || category == "被万箭" || category == "被决斗"
                    || category == "被激将攻" || category == "被激将防" || category == "被南蛮" || category == "被借刀"
                    || category == "盘龙棍") {
                result = true;
            } else {
                result = game.countN == 1 && game.countT == 0 && player.canBeTargeted();
            }
        } else if (skillName == "看破") {
            result = category == "无懈" && player.canAct();
        } else {
            // Any skill name not matched above gives 0.
            result = false;
        }
        return result ? 1 : 0;
    }

    // Toggles the selected player as a target of the current card (at most two) and updates the message.
    private void selectCard() {
        String targetA = "";
        // Choosing a seat that already fills a slot clears that slot and passes the seat to
        // markCardUsed, so a second choice of the same seat undoes the first.
        if (attackCount == selectedIndex) {
            attackCount = 0;
            markCardUsed(selectedIndex);
        } else if (bonusCount == selectedIndex) {
            bonusCount = 0;
            markCardUsed(selectedIndex);
        } else {
            // Both slots are full and the seat is new, so the third target is refused. Earlier
            // choices stay as they were, and actionValid stays true so the two-target action can
            // still go ahead.
            if (attackCount > 0 && bonusCount > 0) {
                message = cardName + "最多只能选择两名角色！";
                actionValid = true;
                return;
            }
            // A new seat fills the first free slot, attackCount before bonusCount.
            setCardLabel(selectedIndex, cardName);
            if (attackCount == 0) {
                attackCount = selectedIndex;
            } else {
                bonusCount = selectedIndex;
            }
        }
        // With no targets left, 铁索连环 stays valid and shows the (重铸) suffix; any other card is
        // marked invalid and shows only its name.
        if (attackCount <= 0 && bonusCount <= 0) {
            if (cardName == "铁索连环") {
                message = cardName + "(重铸)";
                actionValid = true;
                return;
            }
            actionValid = false;
            message = cardName;
            return;
        }
        // Example: attackCount 2 and bonusCount 5 give cardName=>name of seat 2,name of seat 5.
        if (attackCount > 0 && bonusCount > 0) {
            String playerA = game.players[attackCount].displayName;
            String playerB = game.players[bonusCount].displayName;
            message = cardName + "=>" + playerA + "," + playerB;
        } else {
            // With only one slot filled, playerB ends as that seat's name whichever slot holds it.
            // So after clearing the first of two targets, the message shows the remaining one.
            String playerA = targetA;
            if (attackCount > 0) {
                playerA = game.players[attackCount].displayName;
            }
            String playerB = playerA;
            if (bonusCount > 0) {
                playerB = game.players[bonusCount].displayName;
            }
            message = cardName + "=>" + playerB;
        }
        actionValid = true;
    }

    /**
     * Draws, in order, the background, an optional highlight cell, the grid lines, then each shown
     * card's suit icon, rank and name. Cards fill the board in reading order: card 4 lands in row
     * 1, column 1, with its icon starting at left + 3 * cellWidth.
     */
    private void drawBoard(float left, float top, float right, float bottom, Canvas canvas) {
        fillPaint.setColor(-867706);
        // The background goes first so the highlight, lines and text drawn after it sit on top.
        canvas.drawRect(dialogRect, fillPaint);
        if (actionCount2 > 0) {
            boolean done = false;
            // The outer loop only confirms that actionCount2 - 1 is a valid shown position before
            // searching grid. Once the matching cell is painted, done stops all three loops.
            for (int i = 0; i < game.listV.size() && !done; ++i) {
                if (i == actionCount2 - 1) {
                    for (int col = 0; col < 3 && !done; ++col) {
                        for (int row = 0; row < 3 && !done; ++row) {
                            if (grid[row][col] == i) {
                                // The cell spans 3 * cellWidth by 1.5 * rowHeight from dialogLeft,
                                // dialogTop. For example, row 1, col 2 starts at dialogLeft + 6 *
                                // cellWidth and dialogTop + 1.5 * rowHeight.
                                cellRect = new Rect((int) (dialogLeft + col * 3 * cellWidth),
                                        (int) (dialogTop + row * 1.5 * rowHeight),
                                        (int) (dialogLeft + ((col + 1) * 3) * cellWidth),
                                        (int) (dialogTop + (row + 1) * 1.5 * rowHeight));
                                fillPaint.setColor(-1566428160);
                                canvas.drawRect(cellRect, fillPaint);
                                done = true;
                            }
                        }
                    }
                }
            }
        }
        canvas.drawLine(left, top, right, top, linePaint2);
        canvas.drawLine(left, bottom, right, bottom, linePaint2);
        canvas.drawLine(left, top, left, bottom, linePaint2);
        canvas.drawLine(right, top, right, bottom, linePaint2);
        // Two horizontal dividers at 1.5 and 3.0 rowHeight and two vertical ones at 3 and 6
        // cellWidth split the area into nine cells. The vertical ones run to top + 4.5 * rowHeight
        // rather than to bottom.
        canvas.drawLine(left, (float) (top + 1.5 * rowHeight), right, (float) (top + 1.5 * rowHeight), linePaint2);
        canvas.drawLine(left, (float) (top + 3.0 * rowHeight), right, (float) (top + 3.0 * rowHeight), linePaint2);
        canvas.drawLine(left + 3.0F * cellWidth, top + 0.0F * rowHeight, left + 3.0F * cellWidth, (float) (top + 4.5 * rowHeight), linePaint2);
        canvas.drawLine(left + 6.0F * cellWidth, top + 0.0F * rowHeight, left + 6.0F * cellWidth, (float) (top + 4.5 * rowHeight), linePaint2);
        textPaint3.setColor(-16776961);
        for (int idx = 0; idx < game.listV.size(); ++idx) {
            int cardIndex = (Integer) game.listV.get(idx);
            String cardName = game.cards[cardIndex].name;
            String suit = game.cards[cardIndex].suit;
            String rankText = game.cards[cardIndex].rank;
            // Chooses the icon from the suit string; any suit not listed uses defaultBitmap.
            if (suit == "红桃") {
                cardBitmap = redPeachBitmap;
            } else if (suit == "黑桃") {
                cardBitmap = blackPeachBitmap;
            } else if (suit == "方块") {
                cardBitmap = squareBitmap;
            } else {
                cardBitmap = defaultBitmap;
            }
            // 红桃 and 方块 get one color for both rank and name, and every other suit gets the other.
            if (suit == "红桃" || suit == "方块") {
                textPaint3.setColor(-65536);
                linePaint.setColor(-65536);
            } else {
                textPaint3.setColor(-16777216);
                linePaint.setColor(-16777216);
            }
            linePaint.setTextAlign(android.graphics.Paint.Align.LEFT);
            // Row 0 puts the icon at the cell's left edge, centered on top + 0.5 * rowHeight. The
            // rank is drawn at the icon's right edge, and the name at the cell's middle, 1.5 *
            // cellWidth in, at top + 1.0 * rowHeight, all within the row's 1.5 * rowHeight band.
            if (idx >= 0 && idx <= 2) {
                cellRect = new Rect((int) (idx * 3 * cellWidth + left),
                        (int) (top + 0.5 * rowHeight - 6.0F * iconScaleY),
                        (int) (idx * 3 * cellWidth + left + 12.0F * iconScaleX),
                        (int) (top + 0.5 * rowHeight + 6.0F * iconScaleY));
                canvas.drawBitmap(cardBitmap, null, cellRect, null);
                drawCenteredText(rankText, idx * 3 * cellWidth + left + 12.0F * iconScaleX, (float) (top + 0.5 * rowHeight), canvas, linePaint);
                drawCenteredText(cardName, (float) (left + 1.5 * cellWidth + idx * 3 * cellWidth), (float) (top + 1.0 * rowHeight), canvas, textPaint3);
            } else if (idx >= 3 && idx <= 5) {
                cellRect = new Rect((int) ((idx - 3) * 3 * cellWidth + left),
                        (int) (top + 2.0 * rowHeight - 6.0F * iconScaleY),
                        (int) ((idx - 3) * 3 * cellWidth + left + 12.0F * iconScaleX),
                        (int) (top + 2.0 * rowHeight + 6.0F * iconScaleY));
                canvas.drawBitmap(cardBitmap, null, cellRect, null);
                drawCenteredText(rankText, (idx - 3) * 3 * cellWidth + left + 12.0F * iconScaleX, (float) (top + 2.0 * rowHeight), canvas, linePaint);
                drawCenteredText(cardName, (float) (left + 1.5 * cellWidth + (idx - 3) * 3 * cellWidth), (float) (top + 2.5 * rowHeight), canvas, textPaint3);
            } else {
                cellRect = new Rect((int) ((idx - 6) * 3 * cellWidth + left),
                        (int) (top + 3.5 * rowHeight - 6.0F * iconScaleY),
                        (int) ((idx - 6) * 3 * cellWidth + left + 12.0F * iconScaleX),
                        (int) (top + 3.5 * rowHeight + 6.0F * iconScaleY));
                canvas.drawBitmap(cardBitmap, null, cellRect, null);
                drawCenteredText(rankText, (idx - 6) * 3 * cellWidth + left + 12.0F * iconScaleX, (float) (top + 3.5 * rowHeight), canvas, linePaint);
                drawCenteredText(cardName, (float) (left + 1.5 * cellWidth + (idx - 6) * 3 * cellWidth), (float) (top + 4.0 * rowHeight), canvas, textPaint3);
            }
        }
    }


/*
 * Draws a card-game table on a SurfaceView and plays the sound tied to each game event. The game
 * logic passes in work through shared public fields: label, subtitle and pendingCount pick a
 * sound, message holds a hint line, and hoverIndex and actionCount pick which part of a list is
 * visible. playEffectsAndDraw first uses up any pending sound and then draws the scrolling log
 * from game.listE and game.listF, in either a compact six-row box or an expanded nineteen-row
 * panel. hitTest turns a touch into an element code, and showCardTooltip switches on that same
 * numbering (99 for the kingdom area, 32 for the corner square, small numbers for counters) to
 * build its text.
 */



/**
 * Both the surface callbacks and the drawing helpers read the game, player and settings fields
 * directly, so all three must be set before any drawing or touch handling.
 */

    /**
     * Element codes returned by hitTest. 28 to 31 are the four rows of the left column (30 has no
     * named constant), 99 is the kingdom area, and 100 is the deck area, with 101 and up for its
     * sub-slots.
     */
    public static final int IDX_FLAG_A = 28;
    public static final int IDX_FLAG_B = 29;
    public static final int IDX_DECREMENT = 31;
    public static final int IDX_KINGDOM = 99;
    public static final int IDX_DECK = 100;

    /**
     * When true, the log is drawn as the large numbered 19-row panel; when false, it is the
     * compact six-row box with the hint message.
     *
     * Chooses the label on the round hide/show toggle button drawn near the end of the frame.
     *
     * Flipped by taps inside the hide rectangle; while true, taps on the paging controls move
     * hoverIndex through game.listE.
     */
    private boolean expanded2 = false;

    /**
     * Only runs when both cardIndex and elementType are positive, and it shows a toast only when
     * text ends up non-empty. elementType must be a code from hitTest, and cardIndex must be a
     * valid index into game.players.
     */
    private void showCardTooltip(int cardIndex, int elementType) {
        String text = "";
        if (cardIndex > 0 && elementType > 0) {
            switch (elementType) {
            // Kingdom area: builds the player's name, camp and kingdom, then adds one line for
            // each piece of equipment, marker or status flag the player has.
            case 99:
                text = "【" + game.players[cardIndex].displayName + "(" + game.players[cardIndex].camp + "." + game.players[cardIndex].kingdom + ")】";
                // Index 1 is the local player, the only one whose current identity is shown.
                if (cardIndex == 1) {
                    text = text + "<当前身份是:" + player.displayCamp + ">";
                }
                if (game.players[cardIndex].action != null) {
                    text = text + "\r\n" + game.players[cardIndex].action.label + ":" + game.players[cardIndex].action.text;
                }
                if (game.players[cardIndex].armorCard != null) {
                    text = text + "\r\n" + game.players[cardIndex].armorCard.label + ":" + game.players[cardIndex].armorCard.text;
                }
                if (game.players[cardIndex].actionCard != null) {
                    text = text + "\r\n" + game.players[cardIndex].actionCard.label + ":" + game.players[cardIndex].actionCard.text;
                }
                if (game.players[cardIndex].battleZone != null) {
                    text = text + "\r\n" + game.players[cardIndex].battleZone.label + ":" + game.players[cardIndex].battleZone.text;
                }
                if (game.players[cardIndex].delayedCard != null) {
                    text = text + "\r\n" + game.players[cardIndex].delayedCard.label + ":" + game.players[cardIndex].delayedCard.text;
                }
                if (game.players[cardIndex].role != "主公" && game.players[cardIndex].ownerMarker != null) {
                    text = text + "\r\n" + game.players[cardIndex].ownerMarker.label + ":" + game.players[cardIndex].ownerMarker.text;
                }
                if (game.players[cardIndex].canUseCard("不屈") && game.players[cardIndex].getDeadCardCount() > 0) {
                    text = text + "\r\n" + game.players[cardIndex].describeDeadCards();
                }
                if (game.players[cardIndex].isSelfDrawn) {
                    text = text + "\r\n该角色正处于连环状态(接受传导伤害)";
                }
                if (game.players[cardIndex].isFinished) {
                    text = text + "\r\n该角色正处于中毒状态(判定成功则掉血)";
                }
                if (game.players[cardIndex].isFrozen) {
                    text = text + "\r\n该角色正处于禁咒状态(回合阶段无法使用锦囊)";
                }
                if (game.players[cardIndex].immobile) {
                    text = text + "\r\n该角色正处于麻痹状态(回合阶段无法使用杀)";
                }
                break;
            case 32:
                // Hand contents are shown only for other players (index above 1), and only while
                // game.flagA is set.
                if (cardIndex > 1 && game.flagA) {
                    if (game.players[cardIndex].getCardCount() == 0) {
                        text = "0手牌";
                    } else {
                        text = "手牌(" + game.players[cardIndex].getCardNames() + ")";
                    }
                }
                break;
            default:
                // Codes above 100 are deck sub-slots and show no tooltip; 100 itself falls through
                // to the counter lookup below.
                if (elementType > 100) {
                    return;
                }
                // The counter holds a card index into game.cards, and 0 means the slot is empty;
                // for example, hitTest code 28 reads counter 28 to find the card shown in that
                // row.
                int cardIdx = game.players[cardIndex].getCounter(elementType);
                if (cardIdx > 0) {
                    text = "【" + game.cards[cardIdx].name + "(" + game.cards[cardIdx].suit + game.cards[cardIdx].rank + ")】" +
                           "\r\n" + game.cards[cardIdx].description;
                }
                break;
            }
            if (text != "") {
                toast.setText(text);
                // 17 is Gravity.CENTER, which centres the toast on screen.
                toast.setGravity(17, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Draws nothing unless jianjieEnabled is set; when it is, count2 goes 12 scaled units below
     * count1.
     */
    private void drawCountBadges(int count1, int count2, float x, float y, Canvas canvas) {
        if (settings.jianjieEnabled) {
            drawCenteredText("" + count1, x, y - 0.0f * iconScaleY, canvas, numberPaint);
            drawCenteredText("" + count2, x, 12.0f * iconScaleY + y, canvas, numberPaint);
        }
    }

    /**
     * Plays at most one pending sound, then draws the log window. The sound is played while
     * drawing, so it sounds on the next frame after the game logic sets the fields.
     */
    private void playEffectsAndDraw(Canvas canvas) {
        int startRow;
        int endRow;
        int soundId;

        // Sound needs action sounds on and music not suspended. It also needs at least one of
        // dialogShown, dieLookEnabled, or optionE being false.
        if (settings.actSoundOn && !settings.musicSuspended && (settings.dialogShown || settings.dieLookEnabled || !game.optionE)) {
            if (subtitle != ""
                    && (pendingCount > 0)) {
                if (settings.skillSoundIds.get(subtitle) != null) {
                    int soundResId = (Integer) settings.skillSoundIds.get(subtitle);
                    if (soundResId > 0) {
                        bgmPlayer = MediaPlayer.create(getContext(), soundResId);
                        bgmPlayer.setLooping(false);
                        bgmPlayer.start();
                    }
                }
                // Clearing both fields means a skill sound plays once per event, not on every
                // frame.
                subtitle = "";
                pendingCount = 0;
            } else if (label != "") {
                // For the death label, pendingCount is the index of the player who died; that
                // player's display name looks up the death sound.
                if (label == "阵亡" && pendingCount > 0) {
                    if (settings.deathSoundIds.get(game.players[pendingCount].displayName) != null) {
                        int resId = (Integer) settings.deathSoundIds.get(game.players[pendingCount].displayName);
                        if (resId > 0) {
                            bgmPlayer = MediaPlayer.create(getContext(), resId);
                            bgmPlayer.setLooping(false);
                            bgmPlayer.start();
                        }
                    }
                    // Reset even when no death sound exists, so the lookup is not retried.
                    pendingCount = 0;
                } else {
                    // Sound index for the card or event named by the label
                    int soundIndex;
                    String card = label;
                    if (card == "杀") {
                        soundIndex = 1;
                    } else if (card == "闪") {
                        soundIndex = 2;
                    } else if (card == "药") {
                        soundIndex = 22;
                    } else if (card == "手捧雷") {
                        soundIndex = 3;
                    } else if (card == "画地为牢") {
                        soundIndex = 4;
                    } else if (card == "釜底抽薪") {
                        soundIndex = 5;
                    } else if (card == "探囊取物") {
                        soundIndex = 6;
                    } else if (card == "决斗") {
                        soundIndex = 7;
                    } else if (card == "借刀杀人") {
                        soundIndex = 8;
                    } else if (card == "烽火狼烟") {
                        soundIndex = 9;
                    } else if (card == "万箭齐发") {
                        soundIndex = 10;
                    } else if (card == "休养生息") {
                        soundIndex = 11;
                    } else if (card == "五谷丰登") {
                        soundIndex = 12;
                    } else if (card == "无懈可击") {
                        soundIndex = 13;
                    } else if (card == "无中生有") {
                        soundIndex = 14;
                    } else if (card == "掉血") {
                        soundIndex = 15;
                    } else if (card == "被雷劈") {
                        soundIndex = 16;
                    } else if (card == "装备") {
                        soundIndex = 17;
                    } else if (card == "救命") {
                        soundIndex = 18;
                    } else if (card == "激将") {
                        soundIndex = 19;
                    } else if (card == "护驾") {
                        soundIndex = 20;
                    } else if (card == "救援") {
                        soundIndex = 21;
                    } else {
                        soundIndex = 0;
                    }
                    // Index 0 means the label named no known card, so nothing plays. Otherwise the
                    // index picks an entry from the male or female sound list, based on
                    // focusIndex.
                    if (soundIndex > 0) {
                        if (focusIndex == 0) {
                            soundId = (Integer) settings.maleSoundIds.get(soundIndex);
                        } else {
                            soundId = (Integer) settings.femaleSoundIds.get(soundIndex);
                        }
                        // Priority 1, loop 0 (play once) and rate 1f (normal speed).
                        settings.soundPool.play(soundId, volumeRatio, volumeRatio, 1, 0, 1f);
                    }
                }
            }
        }
        float textX;
        float textY;
        if (expanded2) {
            // Dims the whole panel with translucent black, then draws the board rectangle in a
            // lighter translucent tint on top.
            fillPaint.setColor(0x61000000);
            cellRect = new Rect((int)panelLeft, (int)panelTop, (int)panelRight, (int)panelBottom);
            canvas.drawRect(cellRect, fillPaint);
            fillPaint.setColor(0xa3f2c286);
            canvas.drawRect(boardRect, fillPaint);
            canvas.drawLine(arrow1X2, arrow1Y1, arrow1X3, arrow1Y1, dividerPaint);
            canvas.drawPath(borderPathA, dividerPaint);
            canvas.drawPath(borderPathB, dividerPaint);
            canvas.drawPath(borderPathC, dividerPaint);
            canvas.drawPath(borderPathD, dividerPaint);
            canvas.drawLine(arrow4X1, arrow4Y3, arrow4X2, arrow4Y3, dividerPaint);
            textX = secondListX;
            textY = secondListY;
            // Shows the last 19 rows ending at hoverIndex. For example, with 30 rows and
            // hoverIndex 25: endRow = 25, startRow = 6, so rows 6 to 24 are drawn; with 10 rows,
            // all 10 are drawn.
            if (game.listE.size() <= 19) {
                endRow = game.listE.size();
            } else if (hoverIndex >= 19) {
                endRow = hoverIndex;
            } else {
                endRow = 19;
            }
            startRow = endRow - 19;
            if (startRow < 0) {
                startRow = 0;
            }
        } else {
            textX = listX;
            textY = box2Top + 15.0f * iconScaleY;
            // Same window rule as the expanded panel, with six rows. For example, with 8 rows and
            // hoverIndex 3: endRow = 6, so rows 0 to 5 are drawn.
            if (game.listE.size() <= 6) {
                endRow = game.listE.size();
            } else if (hoverIndex >= 6) {
                endRow = hoverIndex;
            } else {
                endRow = 6;
            }
            startRow = endRow - 6;
            if (startRow < 0) {
                startRow = 0;
            }
            // The hint is drawn only in compact mode, centred in the space between box8Right and
            // confirmLeft.
            if (message != "") {
                drawCenteredText(message, (box8Right + confirmLeft) / 2.0f, confirmTop + rowHeight / 2.0f, canvas, borderPaint);
            }
        }
        for (int row = startRow; row < endRow; row++) {
            String rowText = (String)game.listE.get(row);
            if (expanded2) {
                // Row numbers are 1-based in the expanded panel only.
                rowText = "" + (row + 1) + ": " + rowText;
            }
            if (settings.jianjieEnabled && !expanded2) {
                // Black text in compact jianjie mode, yellow text otherwise.
                textPaint2.setColor(-16777216);
            } else {
                textPaint2.setColor(-256);
            }
            // game.listF runs parallel to game.listE; a positive entry is the index of the card
            // that log row refers to.
            int cardIdx = (Integer)game.listF.get(row);
            if (cardIdx > 0) {
                rowText = rowText + "(";
                canvas.drawText(rowText, textX, (row - startRow) * lineHeight + textY, textPaint2);
                // The width of the row text (including "(") places the suit icon right after it.
                textPaint2.getTextBounds(rowText, 0, rowText.length(), cellRect);
                int textW = cellRect.width();
                String cardType = game.cards[cardIdx].name;
                String suit = game.cards[cardIdx].suit;
                String number = game.cards[cardIdx].rank;
                // The icon is 14 by 14 scaled units. Its top starts one line height above the text
                // baseline plus 2 units, so it sits level with the text.
                cellRect = new Rect((int)(textW + textX + 2.0f), (int)((row - startRow - 1) * lineHeight + textY + 2.0f * iconScaleY), (int)(textW + textX + 2.0f + 14.0f * iconScaleX), (int)((row - startRow - 1) * lineHeight + textY + 2.0f * iconScaleY + 14.0f * iconScaleY));
                if (suit == "红桃") {
                    canvas.drawBitmap(redPeachBitmap, null, cellRect, null);
                } else if (suit == "方块") {
                    canvas.drawBitmap(squareBitmap, null, cellRect, null);
                } else if (suit == "黑桃") {
                    canvas.drawBitmap(blackPeachBitmap, null, cellRect, null);
                } else {
                    canvas.drawBitmap(defaultBitmap, null, cellRect, null);
                }
                // The rank and card name follow the icon and close the bracket that was opened on
                // the row text.
                canvas.drawText(number + "的" + cardType + ")", textW + textX + 2.0f + 14.0f * iconScaleX, (row - startRow) * lineHeight + textY, textPaint2);
            } else {
                canvas.drawText(rowText, textX, (row - startRow) * lineHeight + textY, textPaint2);
            }
        }
        // Selected cards are drawn only in compact mode, during phase 0, and only when game.listG
        // has entries.
        if (!expanded2 && game.listG.size() > 0 && game.phase == 0) {
            drawSelectedCards(canvas);
        }
    }

    /**
     * Draws one equipment row at the given offset: suit icon, rank, short name and a type mark.
     * Index 0 draws nothing.
     */
    private void drawPlayerEntry(Canvas canvas, int entryType, int cardIndex, float curLeft, float curTop) {
        if (cardIndex != 0) {
            String cardSuit = game.cards[cardIndex].suit;
            String cardRank = game.cards[cardIndex].rank;
            String cardName = game.cards[cardIndex].name;
            cellRect = new Rect((int)(20.0f * iconScaleX + curLeft), (int)(1.0f * iconScaleY + curTop), (int)(32.0f * iconScaleX + curLeft), (int)(13.0f * iconScaleY + curTop));
            if (cardSuit == "红桃") {
                canvas.drawBitmap(redPeachBitmap, null, cellRect, null);
                // Red suits set red paint and all other suits set black. Both are replaced with
                // yellow when jianjieEnabled is off.
                textPaint.setColor(-65536);
                basePaint.setColor(-65536);
            } else if (cardSuit == "方块") {
                canvas.drawBitmap(squareBitmap, null, cellRect, null);
                textPaint.setColor(-65536);
                basePaint.setColor(-65536);
            } else if (cardSuit == "黑桃") {
                canvas.drawBitmap(blackPeachBitmap, null, cellRect, null);
                textPaint.setColor(-16777216);
                basePaint.setColor(-16777216);
            } else {
                canvas.drawBitmap(defaultBitmap, null, cellRect, null);
                textPaint.setColor(-16777216);
                basePaint.setColor(-16777216);
            }
            if (!settings.jianjieEnabled) {
                textPaint.setColor(-256);
                basePaint.setColor(-256);
            }
            drawCenteredText(cardRank, 33.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
            if (settings.jianjieEnabled) {
                // With jianjie on, names are cut to 4 characters. With it off, the first 2 are
                // always taken, so names must have at least two characters.
                if (cardName.length() > 4) {
                    drawCenteredText(cardName.substring(0, 4), 41.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
                } else {
                    drawCenteredText(cardName, 41.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
                }
            } else {
                drawCenteredText(cardName.substring(0, 2), 41.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
            }
            if (settings.jianjieEnabled) {
                // Row 28 shows the card's range, 30 shows a plus and 31 shows a minus. With
                // jianjie on they go at x=4 in brackets, and with it off at x=71 without brackets.
                if (entryType == 28) {
                    drawCenteredText("(" + game.cards[cardIndex].range + ")", 4.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
                } else if (entryType == 30) {
                    drawCenteredText("(+)", 4.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
                } else if (entryType == 31) {
                    drawCenteredText("(-)", 4.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
                }
            } else if (entryType == 28) {
                drawCenteredText("" + game.cards[cardIndex].range, 71.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
            } else if (entryType == 30) {
                drawCenteredText("+", 71.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
            } else if (entryType == 31) {
                drawCenteredText("-", 71.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
            }
        }
    }

    /**
     * Linear search of actionList, which holds Integer indices; an empty list returns false.
     */
    private boolean isSelected(int targetIndex) {
        for (int i = 0; i < actionList.size(); i++) {
            if ((Integer)actionList.get(i) == targetIndex) {
                return true;
            }
        }
        return false;
    }

    // Returns the board element under the touch point, or 0 if there is none.
    private int hitTest(float touchX, float touchY) {
        // Regions are tested in order, so earlier ones win where they overlap. For example, the
        // 25-unit corner square at the top right (code 32) beats the deck region under it.
        int knightCount = player.getCardCount();
        int result;
        if (touchX > boardLeft2 + iconScaleX * 382.0f && touchX < boardLeft2 + 457.0f * iconScaleX && touchY > boardTop2 && touchY < boardTop2 + 41.0f * iconScaleY) {
            result = IDX_KINGDOM;
        } else if (touchX > boardRight - iconScaleX * 25.0f && touchX < boardRight && touchY > boardTop2 && touchY < boardTop2 + iconScaleY * 25.0f) {
            result = 32;
        } else if (touchX > boardLeft2 + iconScaleX * 382.0f && touchX < boardLeft2 + 457.0f * iconScaleX && touchY > boardTop2 + 42.0f * iconScaleY && touchY < boardBottom) {
            // The deck band is 75 scaled units wide, split into 25-unit slots. An offset of 0 to
            // 25 gives 101, 25 to 50 gives 102, and 50 to 75 gives 103.
            result = IDX_DECK + (int)((touchX - boardLeft2 - iconScaleX * 382) / (iconScaleX * 25.0f)) + 1;
        } else if (touchX > boardLeft2 + iconScaleX * 382.0f && touchX <= boardRight && touchY >= boardTop2 && touchY <= boardBottom) {
            result = IDX_DECK;
        } else if (touchX > boardLeft2 && touchX < boardLeft2 + 93.0f * iconScaleX) {
            if (touchY > boardTop2 && touchY < boardTop2 + 18.0f * iconScaleY) {
                result = IDX_FLAG_A;
            } else if (touchY > boardTop2 + 18.0f * iconScaleY && touchY < boardTop2 + 36.0f * iconScaleY) {
                result = IDX_FLAG_B;
            } else if (touchY > boardTop2 + 36.0f * iconScaleY && touchY < boardTop2 + 54.0f * iconScaleY) {
                result = 30;
            } else if (touchY > boardTop2 + 54.0f * iconScaleY && touchY < boardBottom) {
                result = IDX_DECREMENT;
            } else {
                result = 0;
            }
        } else if (touchX <= boardLeft2 + 93.0f * iconScaleX || touchX >= boardLeft2 + iconScaleX * 382.0f || touchY <= boardTop2 || touchY >= boardBottom || knightCount <= 0) {
            result = 0;
        } else {
            float visibleCards;
            float baseX;
            int cardSlot;
            // More than ten cards are paged: actionCount 1 shows the cards beyond the tenth, and
            // any other value shows the first ten.
            if (knightCount <= 10) {
                visibleCards = (float) knightCount;
            } else if (actionCount == 1) {
                visibleCards = (float) (knightCount - 10);
            } else {
                visibleCards = 10.0f;
            }
            // The hand spans 2 cell widths per card, capped at 11. For example, 8 cards give 16,
            // which is capped at 11, so spacing = (11 - 2) / 7 ≈ 1.29 cell widths and the cards
            // overlap.
            baseX = visibleCards * 2.0f * cellWidth;
            if (baseX > 11.0f * cellWidth) {
                baseX = 11.0f * cellWidth;
            }
            float spacing;
            // A single card uses a spacing of 2 cell widths, which avoids dividing by zero in the
            // formula below.
            if ((double)visibleCards == 1.0D) {
                spacing = 2.0f * cellWidth;
            } else {
                spacing = (baseX - 2.0f * cellWidth) / (visibleCards - 1.0f);
            }
            cardSlot = (int) visibleCards - 1;
            // Scans from the last card to the first, so where cards overlap, the one drawn on top
            // wins. For example, at offset 5.5 cell widths, slot 1 (from about 5.29) is matched
            // before slot 0, giving result 2.
            while (true) {
                if (cardSlot < 0) {
                    result = 0;
                    break;
                }
                if (touchX > boardLeft2 + 4.0f * cellWidth + (float) cardSlot * spacing
                        && touchX < boardLeft2 + 4.0f * cellWidth + (float) cardSlot * spacing + 2.0f * cellWidth) {
                    result = cardSlot + 1;
                    break;
                }
                cardSlot--;
            }
            // Moves a second-page slot to its real position, so slot 1 becomes card 11.
            if (result > 0 && actionCount == 1) {
                result += 10;
            }
        }

        if (result == 0) {
            return 0;
        }
        // Codes 32, 99, 100 and anything above 100 are returned as they are. Hand slots and the 28
        // to 31 rows drop to 0 when the player's counter for that code is 0, so touching an empty
        // slot has no target.
        switch (result) {
        case 32:
            result = 32;
            break;
        case IDX_KINGDOM:
            result = IDX_KINGDOM;
            break;
        case IDX_DECK:
            result = IDX_DECK;
            break;
        default:
            if (result > IDX_DECK) {
                break;
            }
            if (player.getCounter(result) == 0) {
                result = 0;
            }
            break;
        }
        // switch结束
        return result;
    }

    /**
     * Clears the hint and resets handLimit for every living player in slots 1 to 8. Dead players
     * keep their value, and index 0 is never touched.
     */
    private void clearHint() {
        message = "";
        for (int i = 1; i <= 8; i++) {
            if (!game.players[i].dead) {
                game.players[i].handLimit = 0;
            }
        }
    }


/*
 * Draws the board's card-choice panels onto a canvas and handles the player's picks of cards and
 * targets during a turn. The four draw methods share one pattern: fill the bounds, tint grid cells
 * as disabled or selected, draw the grid lines, then place labels cut to two characters at the
 * cell centres. The pick handlers toggle an index through isSelected, hasSelected, addSelected
 * and removeSelected, record selectedCard and actionSlot, then either rerun updateTurn or clear
 * the hint and rebuild choices with collectPlayableCards. resolveAction resets the turn fields
 * held here and in game before handing off to controller2.clearTurnState. Every draw call
 * overwrites cellRect, cardBitmap and paint colours, so nothing left in them by one method carries
 * meaning for the next.
 */




/**
 * A SurfaceView that also acts as its own SurfaceHolder.Callback; its many public fields expose
 * turn and selection state directly, without accessors.
 */


    /**
     * Draws a 4 x 4 panel of up to 16 shown cards in row-major order, card k going to row k / 4
     * and column k % 4. For k = 6 that gives row 1 and column 2: the icon's left edge is at left +
     * 4 * cellWidth, its centre is at top + 1.5 * rowHeight, and the name is at top + 2.1 *
     * rowHeight. The internal lines sit at 1.2, 2.4 and 3.6 rowHeight, so bottom should be near
     * top + 4.8 * rowHeight for the outer border to close the last row.
     */
    private void drawCardPanel(final float left, final float top, final float right, final float bottom, final Canvas canvas) {
        this.fillPaint.setColor(-867706);
        this.cellRect = new Rect((int)left, (int)top, (int)right, (int)bottom);
        canvas.drawRect(this.cellRect, this.fillPaint);
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                // Cell (i, j) spans i * 2 * cellWidth to (i + 1) * 2 * cellWidth across and j *
                // 1.2 * rowHeight to (j + 1) * 1.2 * rowHeight down from the panel origin.
                this.cellRect = new Rect((int)(i * 2 * this.cellWidth + left), (int)(top + j * 1.2 * this.rowHeight), (int)((i + 1) * 2 * this.cellWidth + left), (int)(top + (j + 1) * 1.2 * this.rowHeight));
                final int n = this.grid4x4[j][i];
                // The guard on selectedIndex > 0 keeps a value of 0 from matching a cell whose
                // index is -1.
                if (this.selectedIndex > 0 && n == this.selectedIndex - 1) {
                    this.fillPaint.setColor(-1566428160);
                    canvas.drawRect(this.cellRect, this.fillPaint);
                }
            }
        }
        canvas.drawLine(left, top, right, top, this.linePaint2);
        canvas.drawLine(left, bottom, right, bottom, this.linePaint2);
        canvas.drawLine(left, top, left, bottom, this.linePaint2);
        canvas.drawLine(right, top, right, bottom, this.linePaint2);
        canvas.drawLine(left, (float)(top + 1.2 * this.rowHeight), right, (float)(top + 1.2 * this.rowHeight), this.linePaint2);
        canvas.drawLine(left, (float)(top + 2.4 * this.rowHeight), right, (float)(top + 2.4 * this.rowHeight), this.linePaint2);
        canvas.drawLine(left, (float)(top + 3.6 * this.rowHeight), right, (float)(top + 3.6 * this.rowHeight), this.linePaint2);
        canvas.drawLine(left + 2.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 2.0f * this.cellWidth, bottom, this.linePaint2);
        canvas.drawLine(left + 4.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 4.0f * this.cellWidth, bottom, this.linePaint2);
        canvas.drawLine(left + 6.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 6.0f * this.cellWidth, bottom, this.linePaint2);
        this.textPaint3.setColor(-16776961);
        // Stops at whichever is smaller, 16 cells or the number of shown cards, so an empty list
        // leaves only the background and grid.
        for (int k = 0; k < 16 && k < this.game.listV.size(); ++k) {
            // shownCards holds boxed card ids used to index game.cards; an id outside that
            // array throws.
            // shownCards holds boxed card ids used to index gameState.cards; an id outside that
            // array throws.
            final int intValue = (Integer)this.game.listV.get(k);
            final String name = this.game.cards[intValue].name;
            final String suit = this.game.cards[intValue].suit;
            final String rank = this.game.cards[intValue].rank;
            // Chooses the icon by suit; any suit string matching none of the three tests falls
            // back to defaultBitmap.
            if (suit == "\u7ea2\u6843") {
                this.cardBitmap = this.redPeachBitmap;
            }
            else if (suit == "\u9ed1\u6843") {
                this.cardBitmap = this.blackPeachBitmap;
            }
            else if (suit == "\u65b9\u5757") {
                this.cardBitmap = this.squareBitmap;
            }
            else {
                this.cardBitmap = this.defaultBitmap;
            }
            // The two suits that get redPeachBitmap and squareBitmap share one text colour, and
            // every other suit, including the fallback, gets the second colour.
            if (suit != "\u7ea2\u6843" && suit != "\u65b9\u5757") {
                this.textPaint3.setColor(-16777216);
                this.linePaint.setColor(-16777216);
            }
            else {
                this.textPaint3.setColor(-65536);
                this.linePaint.setColor(-65536);
            }
            this.linePaint.setTextAlign(Paint.Align.LEFT);
            // Names longer than two characters are cut to their first two so they fit inside the
            // cell; shorter names are drawn as they are.
            String substring = name;
            if (name.length() > 2) {
                substring = name.substring(0, 2);
            }
            // Each row branch adds 1.2 * rowHeight to the previous one: the icon is centred 0.3 *
            // rowHeight below the row top and the name 0.9 * rowHeight below it.
            if (k >= 0 && k <= 3) {
                this.cellRect = new Rect((int)(k * 2 * this.cellWidth + left), (int)(top + 0.3 * this.rowHeight - 6.0f * this.iconScaleY), (int)(k * 2 * this.cellWidth + left + 12.0f * this.iconScaleX), (int)(top + 0.3 * this.rowHeight + 6.0f * this.iconScaleY));
                canvas.drawBitmap(this.cardBitmap, (Rect)null, this.cellRect, (Paint)null);
                // The rank starts at the icon's right edge, 12 * iconScaleX past the column's left
                // edge.
                this.drawCenteredText(rank, k * 2 * this.cellWidth + left + 12.0f * this.iconScaleX, (float)(top + 0.3 * this.rowHeight), canvas, this.linePaint);
                this.drawCenteredText(substring, this.cellWidth + left + k * 2 * this.cellWidth, (float)(top + 0.9 * this.rowHeight), canvas, this.textPaint3);
            }
            else if (k >= 4 && k <= 7) {
                this.cellRect = new Rect((int)((k - 4) * 2 * this.cellWidth + left), (int)(top + 1.5 * this.rowHeight - 6.0f * this.iconScaleY), (int)((k - 4) * 2 * this.cellWidth + left + 12.0f * this.iconScaleX), (int)(top + 1.5 * this.rowHeight + 6.0f * this.iconScaleY));
                canvas.drawBitmap(this.cardBitmap, (Rect)null, this.cellRect, (Paint)null);
                this.drawCenteredText(rank, (k - 4) * 2 * this.cellWidth + left + 12.0f * this.iconScaleX, (float)(top + 1.5 * this.rowHeight), canvas, this.linePaint);
                this.drawCenteredText(substring, this.cellWidth + left + (k - 4) * 2 * this.cellWidth, (float)(top + 2.1 * this.rowHeight), canvas, this.textPaint3);
            }
            else if (k >= 8 && k <= 11) {
                this.cellRect = new Rect((int)((k - 8) * 2 * this.cellWidth + left), (int)(top + 2.7 * this.rowHeight - 6.0f * this.iconScaleY), (int)((k - 8) * 2 * this.cellWidth + left + 12.0f * this.iconScaleX), (int)(top + 2.7 * this.rowHeight + 6.0f * this.iconScaleY));
                canvas.drawBitmap(this.cardBitmap, (Rect)null, this.cellRect, (Paint)null);
                this.drawCenteredText(rank, (k - 8) * 2 * this.cellWidth + left + 12.0f * this.iconScaleX, (float)(top + 2.7 * this.rowHeight), canvas, this.linePaint);
                this.drawCenteredText(substring, this.cellWidth + left + (k - 8) * 2 * this.cellWidth, (float)(top + 3.3 * this.rowHeight), canvas, this.textPaint3);
            }
            else {
                this.cellRect = new Rect((int)((k - 12) * 2 * this.cellWidth + left), (int)(top + 3.9 * this.rowHeight - 6.0f * this.iconScaleY), (int)((k - 12) * 2 * this.cellWidth + left + 12.0f * this.iconScaleX), (int)(top + 3.9 * this.rowHeight + 6.0f * this.iconScaleY));
                canvas.drawBitmap(this.cardBitmap, (Rect)null, this.cellRect, (Paint)null);
                this.drawCenteredText(rank, (k - 12) * 2 * this.cellWidth + left + 12.0f * this.iconScaleX, (float)(top + 3.9 * this.rowHeight), canvas, this.linePaint);
                this.drawCenteredText(substring, this.cellWidth + left + (k - 12) * 2 * this.cellWidth, (float)(top + 4.5 * this.rowHeight), canvas, this.textPaint3);
            }
        }
    }

    /**
     * Sets handLimit to 1 for the player at index n; an n outside game.players throws.
     */
    private void markCardUsed(final int n) {
        this.game.players[n].handLimit = 1;
    }

    /**
     * Ends the current action. When cardName equals the two-part name built below, it advances to
     * the second-stage name, rebuilds choices for it and sets a prompt, then returns before any
     * reset so the pending state is kept. Otherwise it zeroes the counters held here and in
     * game, empties the three lists, unpauses settings and calls controller2.clearTurnState.
     */
    private void resolveAction() {
        final String prefix = String.valueOf("\u5f3a\u88ad");
        if (this.cardName == prefix + "\u51b3\u5b9a") {
            this.cardName = "\u5f3a\u88ad2";
            this.collectPlayableCards("\u5f3a\u88ad2", "\u5f3a\u88ad");
            this.message = "\u8bf7\u9009\u62e9\u6b66\u5668\u724c\u548c" + "\u5f3a\u88ad" + "\u5bf9\u8c61\uff01";
            return;
        }
        // Pending targets, pending sources and cardName are dropped only when no responses are
        // outstanding and currentSide is 1; in every other case they carry into the next step.
        if (this.game.countT == 0 && this.game.countN == 1) {
            this.game.listG.clear();
            this.game.listH.clear();
            this.cardName = "";
        }
        this.actionCount = 0;
        game.indexAc = 0;
        game.selectedSource = 0;
        message = "";
        this.actionSlot = 0;
        this.selectedCard = 0;
        game.responding = false;
        // Unpausing settings here means any pause taken for the action ends even when the method
        // leaves early below.
        this.settings.paused = false;
        game.attackCount = 0;
        game.bumerCount = 0;
        this.extraTurns = 0;
        this.candidateList.clear();
        this.actionList.clear();
        this.discardPile.clear();
        // With responses outstanding the method stops after clearTurnState, leaving candidateList
        // empty; only when no responses remain are the choices rebuilt, with an empty name and
        // type, after the turn state has been cleared.
        if (game.countT > 0) {
            this.controller2.clearTurnState();
            return;
        }
        this.controller2.clearTurnState();
        this.collectPlayableCards("", "");
    }

    /**
     * Draws the same 4 x 4 grid as drawCardPanel, but each cell is tinted as disabled when
     * controller2.canUseCardOn(true, n) refuses it. Only 15 labels are drawn from cardNames, so the
     * cell at row 3, column 3 stays blank, and cardNames must hold at least 15 entries. Each label
     * sits 0.6 * rowHeight below its row top, halfway down a 1.2 * rowHeight row.
     */
    private void drawRuleBoard(final float left, final float top, final float right, final float bottom, final Canvas canvas) {
        this.fillPaint.setColor(-867706);
        this.cellRect = new Rect((int)left, (int)top, (int)right, (int)bottom);
        canvas.drawRect(this.cellRect, this.fillPaint);
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                this.cellRect = new Rect((int)(i * 2 * this.cellWidth + left), (int)(top + j * 1.2 * this.rowHeight), (int)((i + 1) * 2 * this.cellWidth + left), (int)(top + (j + 1) * 1.2 * this.rowHeight));
                final int n = this.grid4x4[j][i];
                // The disabled tint is checked first, so a cell that cannot be used never shows as
                // selected even when selectedCell points at it.
                if (!this.controller2.canUseCardOn(true, n)) {
                    this.fillPaint.setColor(-1585414016);
                    canvas.drawRect(this.cellRect, this.fillPaint);
                }
                else if (this.selectedCell > 0 && n == this.selectedCell - 1) {
                    this.fillPaint.setColor(-1566428160);
                    canvas.drawRect(this.cellRect, this.fillPaint);
                }
            }
        }
        canvas.drawLine(left, top, right, top, this.linePaint2);
        canvas.drawLine(left, bottom, right, bottom, this.linePaint2);
        canvas.drawLine(left, top, left, bottom, this.linePaint2);
        canvas.drawLine(right, top, right, bottom, this.linePaint2);
        canvas.drawLine(left, (float)(top + 1.2 * this.rowHeight), right, (float)(top + 1.2 * this.rowHeight), this.linePaint2);
        canvas.drawLine(left, (float)(top + 2.4 * this.rowHeight), right, (float)(top + 2.4 * this.rowHeight), this.linePaint2);
        canvas.drawLine(left, (float)(top + 3.6 * this.rowHeight), right, (float)(top + 3.6 * this.rowHeight), this.linePaint2);
        canvas.drawLine(left + 2.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 2.0f * this.cellWidth, bottom, this.linePaint2);
        canvas.drawLine(left + 4.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 4.0f * this.cellWidth, bottom, this.linePaint2);
        canvas.drawLine(left + 6.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 6.0f * this.cellWidth, bottom, this.linePaint2);
        this.textPaint3.setColor(-16776961);
        // Label k goes to row k / 4 and column k % 4, the same placement as the cards in
        // drawCardPanel.
        for (int k = 0; k < 15; ++k) {
            String substring = this.game.cardNames[k];
            if (substring.length() > 2) {
                substring = substring.substring(0, 2);
            }
            if (k >= 0 && k <= 3) {
                this.drawCenteredText(substring, this.cellWidth + left + k * 2 * this.cellWidth, (float)(top + 0.6 * this.rowHeight), canvas, this.textPaint3);
            }
            else if (k >= 4 && k <= 7) {
                this.drawCenteredText(substring, this.cellWidth + left + (k - 4) * 2 * this.cellWidth, (float)(top + 1.8 * this.rowHeight), canvas, this.textPaint3);
            }
            else if (k >= 8 && k <= 11) {
                this.drawCenteredText(substring, this.cellWidth + left + (k - 8) * 2 * this.cellWidth, (float)(top + 3.0 * this.rowHeight), canvas, this.textPaint3);
            }
            else {
                this.drawCenteredText(substring, this.cellWidth + left + (k - 12) * 2 * this.cellWidth, (float)(top + 4.2 * this.rowHeight), canvas, this.textPaint3);
            }
        }
    }

    /**
     * Toggles card n when it is selectable and ignores it otherwise. Deselecting clears
     * selectedCard and actionSlot; for the listed names it then reruns updateTurn(0), keeping any
     * other picks, and for any other name it clears the hint and rebuilds the playable cards.
     * Selecting records n and its counter before addSelected and updateTurn(n).
     */
    private void onCardSelected(final int n) {
        if (this.isSelected(n)) {
            if (this.hasSelected(n)) {
                this.removeSelected(n);
                selectedCard = 0;
                this.actionSlot = 0;
                // The select branch below tests a similar set of names, so a change to which names
                // allow several picks involves both lists.
                if (this.cardName == "\u758f\u8d22" || this.cardName == "\u5236\u8861" || this.cardName == "\u6cbb\u6108" || this.cardName == "\u82a6\u53f6\u67aa" || this.cardName == "\u4e71\u51fb" || this.cardName == "\u820d\u8eab" || this.cardName == "\u5f03\u724c" || this.cardName == "\u535a\u6d6a\u9524" || this.cardName == "\u88ab\u590d\u4ec7" || this.cardName == "\u7389\u73ba\u4e22\u5931" || this.cardName == "\u597d\u65bd\u7ed9\u724c" || this.cardName == "\u7f14\u76df\u5f03\u724c" || this.cardName == "\u88ab\u82f1\u9b42\u5f03\u724c" || this.cardName == "\u88ab\u60b2\u6b4c\u5f03\u724c" || this.actionType == "\u86c7\u77db" || this.actionType == "\u9f99\u9b42") {
                    this.updateTurn(0);
                    return;
                }
                actionValid = false;
                clearHint();
                this.collectPlayableCards(this.cardName, this.actionType);
            }
            else {
                selectedCard = n;
                this.actionSlot = this.player.getCounter(n);
                // The empty branch leaves candidateList as it is for these names; for any other
                // name it is emptied before the new pick is added.
                if (this.cardName == "\u758f\u8d22" || this.cardName == "\u5236\u8861" || this.cardName == "\u6cbb\u6108" || this.cardName == "\u535a\u6d6a\u9524" || this.cardName == "\u4e71\u51fb" || this.cardName == "\u88ab\u82f1\u9b42\u5f03\u724c" || this.cardName == "\u7f14\u76df\u5f03\u724c" || this.cardName == "\u88ab\u60b2\u6b4c\u5f03\u724c" || this.cardName == "\u5f03\u724c" || this.cardName == "\u820d\u8eab" || this.cardName == "\u88ab\u590d\u4ec7" || this.cardName == "\u7389\u73ba\u4e22\u5931" || this.actionType == "\u86c7\u77db" || this.actionType == "\u9f99\u9b42" || this.cardName == "\u597d\u65bd\u7ed9\u724c") {}
                else {
                    this.candidateList.clear();
                }
                this.addSelected(n);
                this.updateTurn(n);
            }
        }
    }

    /**
     * Clears the message and sets phase to 0, but sets counter to 1 rather than 0.
     */
    private void resetTurn() {
        this.message = "";
        this.game.phase = 0;
        game.counter = 1;
    }

    /**
     * Draws a two-row, four-column grid whose cells are tinted as disabled when
     * controller2.canUseCardOn(false, n) refuses them, and as selected when selectedCell - 1
     * matches. Seven labels come from trickNames, so the last cell of the second row stays blank.
     * The only internal horizontal line is at 1.2 * rowHeight, so bottom should be near top + 2.4
     * * rowHeight.
     */
    private void drawAttackPanel(final float left, final float top, final float right, final float bottom, final Canvas canvas) {
        this.fillPaint.setColor(-867706);
        this.cellRect = new Rect((int)left, (int)top, (int)right, (int)bottom);
        canvas.drawRect(this.cellRect, this.fillPaint);
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 2; ++j) {
                this.cellRect = new Rect((int)(i * 2 * this.cellWidth + left), (int)(top + j * 1.2 * this.rowHeight), (int)((i + 1) * 2 * this.cellWidth + left), (int)(top + (j + 1) * 1.2 * this.rowHeight));
                final int n = this.layoutRows2[j][i];
                if (!this.controller2.canUseCardOn(false, n)) {
                    this.fillPaint.setColor(-1585414016);
                    canvas.drawRect(this.cellRect, this.fillPaint);
                }
                else if (this.selectedCell > 0 && n == this.selectedCell - 1) {
                    this.fillPaint.setColor(-1566428160);
                    canvas.drawRect(this.cellRect, this.fillPaint);
                }
            }
        }
        canvas.drawLine(left, top, right, top, this.linePaint2);
        canvas.drawLine(left, bottom, right, bottom, this.linePaint2);
        canvas.drawLine(left, top, left, bottom, this.linePaint2);
        canvas.drawLine(right, top, right, bottom, this.linePaint2);
        canvas.drawLine(left, (float)(top + 1.2 * this.rowHeight), right, (float)(top + 1.2 * this.rowHeight), this.linePaint2);
        canvas.drawLine(left + 2.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 2.0f * this.cellWidth, bottom, this.linePaint2);
        canvas.drawLine(left + 4.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 4.0f * this.cellWidth, bottom, this.linePaint2);
        canvas.drawLine(left + 6.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 6.0f * this.cellWidth, bottom, this.linePaint2);
        this.textPaint3.setColor(-16776961);
        for (int k = 0; k < 7; ++k) {
            String substring = this.game.trickNames[k];
            if (substring.length() > 2) {
                substring = substring.substring(0, 2);
            }
            if (k >= 0 && k <= 3) {
                this.drawCenteredText(substring, this.cellWidth + left + k * 2 * this.cellWidth, (float)(top + 0.6 * this.rowHeight), canvas, this.textPaint3);
            }
            else {
                // Labels 4 to 6 go into the second row, 1.8 * rowHeight below the top, at column k
                // - 4.
                this.drawCenteredText(substring, this.cellWidth + left + (k - 4) * 2 * this.cellWidth, (float)(top + 1.8 * this.rowHeight), canvas, this.textPaint3);
            }
        }
    }

    /**
     * Handles a target pick only while cardName or actionType matches the first list; for any
     * other name or type a selectable target is ignored. Deselecting under the smaller list reruns
     * updateTurn(0) and keeps selectedCard and actionSlot, while other names clear them and
     * rebuild the choices. Selecting keeps candidateList for the smaller list and empties it first
     * otherwise.
     */
    private void onTargetSelected(final int n) {
        if (this.isSelected(n)) {
            if (this.cardName == "\u795e\u901f2" || this.cardName == "\u5f3a\u88ad2" || this.cardName == "\u6c89\u9c7c" || this.actionType == "\u91ca\u6743" || this.actionType == "\u9b45\u60d1" || this.cardName == "\u7ea2\u989c" || this.cardName == "\u5236\u8861" || this.actionType == "\u56de\u6625" || this.cardName == "\u9b3c\u9053" || this.actionType == "\u50b2\u5251" || this.cardName == "\u535a\u6d6a\u9524" || this.cardName == "\u88ab\u82f1\u9b42\u5f03\u724c" || this.cardName == "\u7f14\u76df\u5f03\u724c" || this.actionType == "\u65ad\u7cae" || this.actionType == "\u9f99\u9b42" || this.cardName == "\u60b2\u6b4c\u5f03\u724c" || this.cardName == "\u88ab\u60b2\u6b4c\u5f03\u724c") {
                if (this.hasSelected(n)) {
                    this.removeSelected(n);
                    if (this.cardName == "\u5236\u8861" || this.cardName == "\u535a\u6d6a\u9524" || this.cardName == "\u88ab\u82f1\u9b42\u5f03\u724c" || this.cardName == "\u88ab\u60b2\u6b4c\u5f03\u724c" || this.cardName == "\u7f14\u76df\u5f03\u724c" || this.actionType == "\u9f99\u9b42") {
                        this.updateTurn(0);
                        return;
                    }
                    selectedCard = 0;
                    this.actionSlot = 0;
                    actionValid = false;
                    clearHint();
                    this.collectPlayableCards(this.cardName, this.actionType);
                    return;
                }
                else {
                    if (this.cardName != "\u5236\u8861" && this.cardName != "\u535a\u6d6a\u9524" && this.cardName != "\u88ab\u82f1\u9b42\u5f03\u724c" && this.cardName != "\u88ab\u60b2\u6b4c\u5f03\u724c" && this.cardName != "\u7f14\u76df\u5f03\u724c" && this.actionType != "\u9f99\u9b42") {
                        this.candidateList.clear();
                    }
                    this.addSelected(n);
                    // selectedCard is set after addSelected, so updateTurn receives the index just
                    // added.
                    selectedCard = n;
                    this.actionSlot = this.player.getCounter(n);
                    this.updateTurn(selectedCard);
                    return;
                }
            }
        }
    }

    /**
     * Draws one row of four cells for the player's own options. Column 0 is disabled when hp
     * equals maxHp, column 1 when player.canBeTargeted() is false, and columns 2 and 3 are always
     * disabled; an enabled column i is highlighted when selectedDefenseCell is i + 1. Tinted cells
     * are 1.5 * rowHeight tall regardless of bottom.
     */
    private void drawDefensePanel(final float left, final float top, final float right, final float bottom, final Canvas canvas) {
        this.fillPaint.setColor(-867706);
        this.cellRect = new Rect((int)left, (int)top, (int)right, (int)bottom);
        canvas.drawRect(this.cellRect, this.fillPaint);
        for (int i = 0; i < 4; ++i) {
            if ((i == 1 && !this.player.canBeTargeted()) || (i == 0 && this.player.maxHp == this.player.hp2) || i > 1) {
                this.cellRect = new Rect((int)(i * 2 * this.cellWidth + left), (int)top, (int)((i + 1) * 2 * this.cellWidth + left), (int)(top + 1.5 * this.rowHeight));
                this.fillPaint.setColor(-1585414016);
                canvas.drawRect(this.cellRect, this.fillPaint);
            }
            else if (i == selectedDefenseCell - 1) {
                this.cellRect = new Rect((int)(i * 2 * this.cellWidth + left), (int)top, (int)((i + 1) * 2 * this.cellWidth + left), (int)(top + 1.5 * this.rowHeight));
                this.fillPaint.setColor(-1566428160);
                canvas.drawRect(this.cellRect, this.fillPaint);
            }
        }
        canvas.drawLine(left, top, right, top, this.linePaint2);
        canvas.drawLine(left, bottom, right, bottom, this.linePaint2);
        canvas.drawLine(left, top, left, bottom, this.linePaint2);
        canvas.drawLine(right, top, right, bottom, this.linePaint2);
        canvas.drawLine(left + 2.0f * this.cellWidth, top, left + 2.0f * this.cellWidth, bottom, this.linePaint2);
        canvas.drawLine(left + 4.0f * this.cellWidth, top, left + 4.0f * this.cellWidth, bottom, this.linePaint2);
        canvas.drawLine(left + 6.0f * this.cellWidth, top, left + 6.0f * this.cellWidth, bottom, this.linePaint2);
        // The first two labels from delayNames take one colour and the last two another; each is
        // centred at 0.75 * rowHeight, half the tinted cell height.
        for (int j = 0; j < 4; ++j) {
            if (j < 2) {
                this.textPaint3.setColor(-65536);
            }
            else {
                this.textPaint3.setColor(-16777216);
            }
            String substring = this.game.delayNames[j];
            if (substring.length() > 2) {
                substring = substring.substring(0, 2);
            }
            this.drawCenteredText(substring, this.cellWidth + left + j * 2 * this.cellWidth, (float)(top + 0.75 * this.rowHeight), canvas, this.textPaint3);
        }
    }


/*
 * A SurfaceView for a card game that keeps one player's selection state and draws a tab strip.
 * toggleSelection runs a two-step pick: the first player index chosen becomes the source, a
 * different index becomes the target once a card kind is set, and choosing the source again
 * cancels. Its result is left in message and actionValid for other code to read. drawCell paints
 * the tab strip from selectedIndex and the player's extraTurns and isTurnOver flags, with sizes
 * taken from cellWidth and rowHeight.
 */

	
	//视图关联的玩家

	//显示的文本信息
	
	

	/**
	 * Zero means no source player has been chosen, so toggleSelection treats the next call as the
	 * first step.
	 */
	//巧变：被移动牌的玩家
	//巧变：目标玩家
	/**
	 * Chooses which counter slot of the source player is read: 2 reads 27, 3 reads 22, 4 reads 26,
	 * 5 to 8 read 28 to 31, and any other value reads slot 0.
	 */
	//巧变：要移动的牌的种类
	
	//当前选中的标签（从1开始）
	
	
		
	
private void toggleSelection(int badCardCode) {//巧变：先选择来源玩家，再选择目标玩家
		String result="";
		String ownerName;
		String targetName;
		String actionName="";		
		int i,j;
		TurnState bad=new TurnState();
		this.actionValid=false;
		if(this.attackCount==0)//1st call
		{
			this.bonusCount=0;
			this.actionCode=0;
			this.attackCount=badCardCode;
			extraTurns=badCardCode;
			this.setCardLabel(this.attackCount, this.cardName);
			this.message="巧变:移动"+this.game.players[badCardCode].displayName+"的？";
			return;
		}
		else if(this.attackCount==badCardCode)//same player selected again: cancel
		{	
			this.markCardUsed(this.attackCount);
			if(this.bonusCount>0)
				this.markCardUsed(this.bonusCount);
			if(badCardCode==1)
				this.candidateList.clear();
			this.attackCount=0;
			this.extraTurns=0;
			this.bonusCount=0;
			this.actionCode=0;
			this.clearHint();
			this.player.tryMassAttack(bad);
			this.message="请选择巧变的对象";
			return;
		}
		else if(this.actionCode==0)
		{
			this.message="请选择巧变的牌";
			return;
		}
		// When a target is replaced, the old target is passed to markCardUsed before the new index
		// is stored.
		if(this.bonusCount>0)
		{
			this.markCardUsed(this.bonusCount);
		}
		this.bonusCount=badCardCode;
		this.setCardLabel(this.bonusCount, this.cardName);
		ownerName=this.game.players[this.attackCount].displayName;
		targetName=this.game.players[this.bonusCount].displayName;		
		// For example, with actionCode 4 the source's counter 26 gives a card index, and the
		// message becomes "owner的乐(cardname)=>target".
		switch(this.actionCode)
		{
		case 2:
			i=27;
			actionName="闪";
			break;
		case 3:
			i=22;
			actionName="断";			
			break;
		case 4:
			i=26;
			actionName="乐";			
			break;
		case 5:
			i=28;
			actionName="武器";			
			break;
		case 6:
			i=29;
			actionName="防具";			
			break;
		case 7:
			i=30;
			actionName="+1马";			
			break;
		case 8:
			i=31;
			actionName="-1马";			
			break;
		default:
			i=0;
			break;
		}
		j=this.game.players[this.attackCount].getCounter(i);
		result=this.game.cards[j].name;
		result=actionName+"("+result+")";
		this.message=ownerName+"的"+result+"=>"+targetName;//display status line

		// Only this path sets actionValid; every earlier return leaves it false from the reset at
		// the top.
		this.actionValid=true;
		return;
	}
	
	private void drawCell(float startX, float startY, float endX, float endY, 
			Canvas canvas) {
		this.fillPaint.setColor(0xFFF2C286);
		cellRect=new Rect((int)startX, (int)startY, (int)endX, (int)endY);
		canvas.drawRect(cellRect, this.fillPaint);
		
		// Each tab is 2*cellWidth wide and 1.5*rowHeight tall. Tab 0 is greyed while the player
		// has extra turns, tab 1 is greyed once the turn is over, and tabs 2 and 3 are always
		// greyed.
		for(int i=0;i<4;i++){
			if((i==0&&this.player.extraTurns>0)||(i==1&&this.player.isTurnOver)||i>1)//unavailable tab
			{
				cellRect=new Rect((int)((startX+i*2*cellWidth)), (int)startY, (int)((startX+(i+1)*2*cellWidth)), (int)(startY+1.5*rowHeight));
				this.fillPaint.setColor(0xA1808080);
				canvas.drawRect(cellRect, this.fillPaint);
			}
			else if(i==this.selectedIndex-1)//selected tab
			{
				cellRect=new Rect((int)(startX+i*2*cellWidth), (int)startY, (int)(startX+(i+1)*2*cellWidth), (int)(startY+1.5*rowHeight));
				this.fillPaint.setColor(0xA2A23400);				
				canvas.drawRect(cellRect, this.fillPaint);
			}
		}
		//grid lines
		canvas.drawLine(startX, startY, endX, startY, linePaint2);
		canvas.drawLine(startX, endY, endX, endY, linePaint2);
		canvas.drawLine(startX, startY, startX, endY, linePaint2);
		canvas.drawLine(endX, startY, endX, endY, linePaint2);
		// Dividers at 2, 4 and 6 cell widths split the strip into four tabs.
		canvas.drawLine((startX+2*cellWidth), startY, (startX+2*cellWidth), endY, linePaint2);
		canvas.drawLine((startX+4*cellWidth), startY, (startX+4*cellWidth), endY, linePaint2);
		canvas.drawLine((startX+6*cellWidth), startY, (startX+6*cellWidth), endY, linePaint2);
		
		//基本tab
		textPaint3.setColor(Color.BLACK);
		// Each label is centred one cellWidth into its tab and halfway down the tab's height.
		drawCenteredText("制衡", (float) (startX+0*cellWidth+cellWidth), (float) (startY+0.75*rowHeight), canvas, this.textPaint3);
		drawCenteredText("完杀", (float) (startX+2*cellWidth+cellWidth), (float) (startY+0.75*rowHeight), canvas, this.textPaint3);
	}


/*
 * Defines the board's SurfaceView, which holds the selection state that drives a card game's turn
 * prompt. The method updateTurn reads the active card or skill name (cardName), the skill mode
 * (actionType), the chosen hand slot or the list of chosen slots (candidateList), and the shared
 * GameState g. From these it decides whether the current choice may be confirmed (actionValid) and
 * composes the prompt text (message). For targeted cards it asks controller2.scheduler to check or
 * resolve targets through a fresh TurnState. Callers must set player, g, cardName, actionType and
 * candidateList before calling it, because the method rewrites cardName and message as it goes.
 */



/**
 * Public fields are shared with whatever drives the view, so updateTurn's outputs (actionValid,
 * message, and the rewritten cardName and actionType) are read directly from these fields rather
 * than returned.
 */



    private Paint blackPaint = null;
    private Paint cardPaint = null;
    /**
     * When set, drawScene opens the operation guide dialog, just as firstRun does.
     *
     * Set by a tap on a narrow strip centred on box2 inside the page-button band; while true, the
     * next tap anywhere else only clears it and does nothing more.
     */
    private boolean expanded = false;


    private Path clipPathB = new Path();

    /**
     * Holds the hand slot indices picked for multi-card skills as boxed Integer values; updateTurn
     * casts its entries back to int and counts them.
     */
    public String previousAction;

    // Checks the current card selection and builds the prompt message shown for it.
    private void updateTurn(int cardIndex) {
        // A new context per call, so target data from an earlier selection cannot leak into the
        // scheduler checks below.
        TurnState ctx = new TurnState();
        // Every output is cleared first, so any path that returns early leaves actionValid false
        // unless a branch explicitly set it.
        actionValid = false;
        selectedIndex = 0;
        actionCode = 0;
        actionCount2 = 0;
        attackCount = 0;
        bonusCount = 0;
        penaltyCount = 0;
        extraCount = 0;
        extraTurns = 0;
        // The hand size is read once and reused by the fire-attack fallback, the discard count and
        // the two-card rule below.
        int handCount = player.getCardCount();

        // Skills that work on a set of selected cards are handled further below
        if (cardName != "\u758f\u8d22" && cardName != "\u5236\u8861" && cardName != "\u6cbb\u6108"
                && cardName != "\u535a\u6d6a\u9524" && cardName != "\u4e71\u51fb"
                && cardName != "\u597d\u65bd\u7ed9\u724c" && cardName != "\u5f03\u724c"
                && cardName != "\u820d\u8eab" && cardName != "\u88ab\u590d\u4ec7"
                && cardName != "\u7389\u73ba\u4e22\u5931" && actionType != "\u86c7\u77db"
                && cardName != "\u88ab\u82f1\u9b42\u5f03\u724c" && cardName != "\u7f14\u76df\u5f03\u724c"
                && actionType != "\u9f99\u9b42" && cardName != "\u88ab\u60b2\u6b4c\u5f03\u724c") {
            // In this mode the slot comes from selectedCard instead of the argument, and both a slot
            // and guhuoName are required. When both are missing, the name prompt is assigned last
            // and so replaces the slot prompt.
            if (actionType == "\u86ca\u60d1") {
                cardIndex = selectedCard;
                if (cardIndex == 0 || game.textAt == "") {
                    actionValid = false;
                    if (cardIndex == 0) {
                        message = game.textAt + "(\u86ca\u60d1)"
                                + "\u3010\u8bf7\u9009\u62e9\u6253\u51fa\u7684\u624b\u724c\u3011";
                    }
                    if (game.textAt == "") {
                        message = "\u3010\u8bf7\u9009\u62e9\u86ca\u60d1\u540d\u79f0\u3011";
                    }
                    return;
                }
            }
            // Zero means no card is chosen; the method then falls to the return below with
            // actionValid false and the message left unchanged.
            if (cardIndex > 0) {
                // getCounter turns the slot index into a card id, which indexes g.cards. The
                // display name is resolved with actionType so that a skill can change how the card
                // reads.
                int cardId = player.getCounter(cardIndex);
                String cardDisplayName = player.getCardDisplayName(cardId, actionType);
                String selectedCardName = game.cards[cardId].name;
                // For these response and skill names, any chosen card is accepted without a target
                // check.
                if (cardName == "\u70c8\u5203\u51fa\u724c" || cardName == "\u53d8\u6cd5" || cardName == "\u9b3c\u9053"
                        || cardName == "\u88ab\u96cc\u96c4" || cardName == "\u9ec4\u5929" || cardName == "\u5236\u9738"
                        || cardName == "\u88ab\u5236\u9738" || cardName == "\u653e\u706b\u653b"
                        || cardName == "\u88ab\u706b\u653b" || cardName == "\u88ab\u4fa0\u80c6"
                        || cardName == "\u76d8\u9f99\u68cd" || cardName == "\u65e0\u61c8" || cardName == "\u56de\u6625"
                        || cardName == "\u6551\u547d" || cardName == "\u60b2\u6b4c\u5f03\u724c") {
                    actionValid = true;
                } else if (cardName == "\u76f4\u8c0f") {
                    // Only target data is gathered into ctx here; actionValid stays false.
                    player.prepareTargeting(cardIndex, ctx);
                } else if (cardName == "\u7834\u4eab\u4e50" || cardName == "\u5de7\u53d8" || cardName == "\u88ab\u6311\u8845") {
                    actionValid = true;
                } else if (cardName == "\u653e\u6743") {
                    // Indices 2 through 8 of g.players are visited inclusively; every living one
                    // gets handLimit 1, and slots 0 and 1 are left unchanged.
                    for (int i = 2; i <= 8; i++) {
                        if (!game.players[i].dead) {
                            game.players[i].handLimit = 1;
                        }
                    }
                } else if (cardName == "\u9a71\u864e") {
                    controller2.scheduler.resolveAction(player, "\u9a71\u864e", ctx);
                } else if (cardName == "\u4fa0\u80c6") {
                    controller2.scheduler.resolveAction(player, "\u4fa0\u80c6", ctx);
                } else if (cardName == "\u7597\u4f24") {
                    controller2.scheduler.chooseTargets(player, "\u7597\u4f24", ctx);
                } else if (cardName == "\u6c89\u9c7c") {
                    controller2.scheduler.checkTrick(player, "\u6c89\u9c7c", "", cardId, game.indexAq, ctx);
                } else if (cardName == "\u66fc\u821e" || cardName == "\u795e\u901f2") {
                    controller2.scheduler.resolveAction(player, "", ctx);
                } else if (cardName == "\u5f3a\u88ad2") {
                    // If the scheduler finds no target, the hint is cleared, an error prompt is
                    // set, and the method returns with actionValid false.
                    if (controller2.scheduler.checkTrick(player, "\u5f3a\u88ad", "", cardId, ctx)) {
                        cardName = "\u5f3a\u88ad2";
                    } else {
                        clearHint();
                        message = "\u6ca1\u6709\u53ef" + "\u5f3a\u88ad" + "\u5bf9\u8c61\uff01";
                        return;
                    }
                } else if (cardName == "\u7ea2\u989c") {
                    // The early return keeps this custom prompt from being replaced by the generic
                    // message composed at the end of the block.
                    controller2.scheduler.resolveAction(player, "\u7ea2\u989c1", ctx);
                    message = cardName + ":\u8bf7\u9009\u62e9\u5148\u51fa\u6740\u7684\u5bf9\u8c61";
                    return;
                } else if (cardName == "\u88ab\u6740" || cardName == "\u88ab\u4e07\u7bad" || cardName == "\u88ab\u62a4\u9a7e") {
                    // Only a card whose display name matches the one expected response is
                    // accepted; any other card leaves actionValid false.
                    if (cardDisplayName == "\u95ea") {
                        actionValid = true;
                    }
                } else if (cardName == "\u88ab\u51b3\u6597" || cardName == "\u88ab\u5357\u86ee"
                        || cardName == "\u88ab\u6fc0\u5c06\u653b" || cardName == "\u88ab\u6fc0\u5c06\u9632"
                        || cardName == "\u88ab\u501f\u5200" || cardName == "\u88ab\u4e71\u6b66") {
                    // Any of the three attack variants counts as a valid response to these
                    // effects.
                    if (cardDisplayName == "\u6740" || cardDisplayName == "\u96f7\u6740" || cardDisplayName == "\u706b\u6740") {
                        actionValid = true;
                    }
                } else if (cardName == "\u65e0\u61c8") {
                    if (cardDisplayName == "\u65e0\u61c8\u53ef\u51fb") {
                        actionValid = true;
                    }
                } else {
                    // Ordinary play from the hand. collectPlayableCards runs before cardName is
                    // cleared, because afterwards the name it needs is gone.
                    clearHint();
                    if (cardName == "\u501f\u5200") {
                        collectPlayableCards(cardName, "");
                    }
                    cardName = "";
                    if (cardDisplayName == "\u6740" || cardDisplayName == "\u96f7\u6740" || cardDisplayName == "\u706b\u6740") {
                        // When the player has the named skill and xiadanCharges is positive,
                        // actionType is switched so that both the target check and the final
                        // message use that skill.
                        if (player.canActivateSkill("\u4fa0\u80c6") && player.extraTurns > 0) {
                            actionType = "\u4fa0\u80c6";
                        }
                        // Each targeted card follows the same pattern: checkTrick gets a short
                        // trick key, success stores that key in cardName for the message, and
                        // failure sets an error and returns.
                        if (controller2.scheduler.checkTrick(player, "\u6740", actionType, cardId, ctx)) {
                            cardName = "\u6740";
                        } else {
                            message = "\u6ca1\u6709\u53ef\u6740\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u91dc\u5e95\u62bd\u85aa") {
                        if (controller2.scheduler.checkTrick(player, "\u62c6", actionType, cardId, ctx)) {
                            cardName = "\u62c6";
                        } else {
                            message = "\u6ca1\u6709\u53ef" + "\u62c6" + "\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u753b\u5730\u4e3a\u7262") {
                        if (controller2.scheduler.checkTrick(player, "\u4e50", actionType, cardId, ctx)) {
                            cardName = "\u4e50";
                        } else {
                            message = "\u6ca1\u6709\u53ef" + "\u4e50" + "\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u5175\u7cae\u5bf8\u65ad") {
                        if (controller2.scheduler.checkTrick(player, "\u65ad", actionType, cardId, ctx)) {
                            cardName = "\u65ad";
                        } else {
                            message = "\u6ca1\u6709\u53ef" + "\u65ad" + "\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u706b\u653b") {
                        if (controller2.scheduler.checkTrick(player, "\u706b\u653b", actionType, cardId, ctx)) {
                            cardName = "\u706b\u653b";
                        } else if (handCount >= 2) {
                            cardName = "\u706b\u653b";
                        } else {
                            message = "\u6ca1\u6709\u53ef\u706b\u653b\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u63a2\u56ca\u53d6\u7269") {
                        if (controller2.scheduler.checkTrick(player, "\u987a", actionType, cardId, ctx)) {
                            cardName = "\u987a";
                        } else {
                            message = "\u6ca1\u6709\u53ef" + "\u987a" + "\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u51b3\u6597") {
                        if (controller2.scheduler.checkTrick(player, "\u51b3\u6597", actionType, cardId, ctx)) {
                            cardName = "\u51b3\u6597";
                        } else {
                            message = "\u6ca1\u6709\u53ef" + "\u51b3\u6597" + "\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u501f\u5200\u6740\u4eba") {
                        attackCount = 0;
                        bonusCount = 0;
                        if (controller2.scheduler.checkTrick(player, "\u501f\u5200", actionType, cardId, ctx)) {
                            cardName = "\u501f\u5200";
                        } else {
                            message = "\u6ca1\u6709\u73a9\u5bb6\u6709\u6b66\u5668\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u95ea" || cardDisplayName == "\u65e0\u61c8\u53ef\u51fb") {
                        // These cards can only be played in response
                        cardName = "";
                        message = "\u60a8\u73b0\u5728\u4e0d\u80fd\u591f\u51fa\u3010" + cardDisplayName + "\u3011";
                    } else if (cardDisplayName == "\u836f" || cardDisplayName == "\u65e0\u4e2d\u751f\u6709"
                            || cardDisplayName == "\u70fd\u706b\u72fc\u70df" || cardDisplayName == "\u4e07\u7bad\u9f50\u53d1"
                            || cardDisplayName == "\u4e94\u8c37\u4e30\u767b" || cardDisplayName == "\u4f11\u517b\u751f\u606f") {
                        // These need no target choice, so they are valid at once, with cardName
                        // cleared so the message shows the card's names.
                        cardName = "";
                        actionValid = true;
                    } else if (cardDisplayName == "\u624b\u6367\u96f7") {
                        // Whether this card can be played right now is decided by
                        // controller2.mode for this slot rather than by the scheduler.
                        if (!controller2.mode.canReceiveLightning(player, cardIndex)) {
                            cardName = "";
                            message = "\u60a8\u73b0\u5728\u4e0d\u80fd\u591f\u51fa\u6b64\u3010" + cardDisplayName + "\u3011";
                        } else {
                            cardName = "";
                            actionValid = true;
                        }
                    } else if (cardDisplayName == "\u94c1\u7d22\u8fde\u73af") {
                        controller2.scheduler.checkTrick(player, "\u8fde\u73af", actionType, cardId, ctx);
                        cardName = "\u8fde\u73af";
                        message = "\u8bf7\u51b3\u5b9a\u8fdb\u884c\u8fde\u73af\u8fd8\u662f\u8fdb\u884c\u91cd\u94f8";
                        actionValid = true;
                    } else if (cardDisplayName == "\u9152") {
                        // This card is mapped to a different action name but is always valid.
                        cardName = "\u559d\u9152";
                        actionValid = true;
                    } else {
                        cardName = "";
                        actionValid = true;
                    }
                }
                // An empty cardName means the message shows the display name, followed in
                // parentheses by either the guhuo mode or the card's real name. This is how a card
                // converted by a skill shows both names.
                if (cardName == "") {
                    if (actionType == "\u86ca\u60d1") {
                        message = cardDisplayName + "(" + actionType + ")";
                        return;
                    }
                    message = cardDisplayName + "(" + selectedCardName + ")";
                    return;
                }
                // Otherwise the message is the resolved action name, with actionType added in
                // parentheses when a skill mode is active.
                if (actionType == "") {
                    message = cardName;
                    return;
                }
                message = cardName + "(" + actionType + ")";
            }
            return;
        }

        // Skills that need a number of selected cards
        int size = candidateList.size();
        int discardCount = 0;
        if (cardName == "\u88ab\u82f1\u9b42\u5f03\u724c") {
            // The required count comes from shared state (g.yinghunCount here, and g.dimengCount
            // and g.haoshiCount below) rather than a constant.
            if (size == game.discardCount) {
                actionValid = true;
            }
        } else if (cardName == "\u88ab\u60b2\u6b4c\u5f03\u724c") {
            if (size == 2) {
                actionValid = true;
            }
        } else if (cardName == "\u7f14\u76df\u5f03\u724c") {
            if (size == game.indexAn) {
                actionValid = true;
            }
        } else if (cardName == "\u535a\u6d6a\u9524") {
            if (size == 2) {
                actionValid = true;
            }
        } else if (cardName == "\u5236\u8861") {
            if (size > 0) {
                actionValid = true;
            }
        } else if (cardName == "\u5f03\u724c") {
            // The number to discard is hand size minus getAttack(). For example, 6 cards with
            // getAttack() of 4 need exactly 2 selected.
            discardCount = handCount - player.getAttack();
            if (size == discardCount) {
                actionValid = true;
            }
        } else if (cardName == "\u758f\u8d22" || cardName == "\u820d\u8eab") {
            // With at least one card chosen, target choices go into ctx; with none, the hint is
            // cleared. actionValid is not set on either path.
            if (size > 0) {
                controller2.scheduler.chooseTargets(player, "\u6551", ctx);
            } else {
                clearHint();
            }
        } else if (cardName == "\u88ab\u590d\u4ec7") {
            if (size == 2) {
                actionValid = true;
            }
        } else if (cardName == "\u597d\u65bd\u7ed9\u724c") {
            if (size == game.indexAo) {
                actionValid = true;
            }
        } else if (cardName == "\u7389\u73ba\u4e22\u5931") {
            // The && binds first, so this passes for two chosen cards, or for one chosen card when
            // it is the whole hand.
            if (size == 1 && handCount == 1 || size == 2) {
                actionValid = true;
            }
        } else if (cardName == "\u6cbb\u6108") {
            if (size == 2) {
                controller2.scheduler.chooseTargets(player, "\u6cbb\u6108", ctx);
            } else {
                clearHint();
            }
        } else if (cardName == "\u4e71\u51fb") {
            // Exactly two cards are required before their suits are compared; this branch always
            // returns, so the mode checks below never run for it.
            if (size != 2) {
                message = "\u4e71\u51fb" + "\u9700\u9009\u4e24\u5f20\u540c\u82b1\u8272\u624b\u724c";
                return;
            }
            // The stored slot indices are converted to card ids before getSuit is called, matching
            // the single-card path.
            int firstIndex = (Integer) candidateList.get(0);
            int secondIndex = (Integer) candidateList.get(1);
            int firstId = player.getCounter(firstIndex);
            int secondId = player.getCounter(secondIndex);
            // Both cards must share the same suit
            if (player.getCardName(firstId) == player.getCardName(secondId)) {
                actionValid = true;
                message = "\u8bf7\u70b9\u51fb\u786e\u8ba4\u4ee5\u53d1\u52a8" + "\u4e71\u51fb";
                return;
            }
            message = "\u4e71\u51fb" + "\u6240\u9009\u4e24\u5f20\u624b\u724c\u82b1\u8272\u4e0d\u540c\uff01";
            return;
        }

        // This mode check runs after the cardName branches fell through. For the listed response
        // names, two cards are simply valid. Otherwise two cards become an attack, resolved with
        // the skill when xiadanCharges is positive.
        if (actionType == "\u86c7\u77db") {
            if (cardName != "\u88ab\u6fc0\u5c06\u653b" && cardName != "\u88ab\u6fc0\u5c06\u9632"
                    && cardName != "\u88ab\u501f\u5200" && cardName != "\u88ab\u51b3\u6597"
                    && cardName != "\u88ab\u5357\u86ee") {
                if (size == 2) {
                    cardName = "\u6740";
                    if (player.canActivateSkill("\u4fa0\u80c6") && player.extraTurns > 0) {
                        controller2.scheduler.checkTrick(player, "\u6740", "\u4fa0\u80c6", ctx);
                    } else {
                        controller2.scheduler.resolveAction(player, "\u6740", ctx);
                    }
                } else {
                    clearHint();
                }
            } else if (size == 2) {
                actionValid = true;
            }
        } else if (actionType == "\u9f99\u9b42") {
            int required;
            // A longhunCount of 0 or 1 still requires one card. For example, longhunCount 3 means
            // exactly 3 cards must be chosen.
            if (player.hp2 > 1) {
                required = player.hp2;
            } else {
                required = 1;
            }
            // While g.longhunStep is positive, only the count matters. Otherwise the hint is
            // reset, and a full selection either starts an attack or becomes valid, depending on
            // g.longhunName.
            if (game.countZ > 0) {
                if (size == required) {
                    actionValid = true;
                }
            } else {
                clearHint();
                if (size == required) {
                    if (game.textAw == "\u706b\u6740") {
                        cardName = "\u6740";
                        controller2.scheduler.resolveAction(player, "\u6740", ctx);
                    } else if (game.textAw == "\u836f") {
                        actionValid = true;
                    }
                }
            }
            // When cards are chosen and a name is set, the message shows the name with actionType
            // and the required count. Otherwise the name prompt, being assigned last, replaces the
            // card prompt when both apply.
            if (size != 0 && game.textAw != "") {
                message = game.textAw + "(" + actionType + required + ")";
                return;
            }
            if (size == 0) {
                message = game.textAw + "(\u9f99\u9b42" + required + ")" + "\u3010\u8bf7\u9009\u724c\u3011";
            }
            if (game.textAw == "") {
                message = "\u3010\u8bf7\u9009\u9f99\u9b42\u540d\u79f0\u3011";
            }
            return;
        }

        // Final message for the count-based skills; for the discard skill, the count computed
        // above is embedded in the message.
        if (actionType == "") {
            message = cardName;
            if (cardName == "\u5f03\u724c") {
                message = "\u5f03\u724c(" + discardCount + "\u5f20)";
            }
        } else {
            message = cardName + "(" + actionType + ")";
        }
    }


/*
 * Renders a card board on a SurfaceView and turns a numbered choice into game state. drawCardSlots
 * paints two rows of five slots between a top tab and a bottom tab, highlighting the slot in
 * selectedIndex. handleSelection reads a 1-based option number and acts on the prompt held in
 * actionType, cardName and modeName. Both methods share public fields with the rest of the
 * program: selectedIndex, cardIds and bottomRow, game, player, message and actionValid. A
 * selection either only records the choice and sets actionValid, or changes game state at once and hands off to updateTurn,
 * collectPlayableCards, pickTargetForSkill or the controller's scheduler.
 */

    private float baseRatio = viewWidth / viewHeight;
    private Paint auxPaint = null;
    private Paint extraPaint = null;
    public String titleText = "";
    public String subtitleText = "";
    public int terrainType = 0;
    private Path framePath = new Path();
    private Path markPath = new Path();
    /**
     * Bottom-row slots with the same meaning as cardIds. Slot numbers 6 to 10 in selectedIndex and bnatt
     * map to indices 0 to 4 here.
     */
    public Bitmap[] cardImages;
    /**
     * Set true when handleSelection accepts a choice that can be confirmed. The 龙魂 and 急袭 paths
     * clear it because they restart selection.
     */
    public boolean pendingRedraw;
    public boolean dragging;
    public boolean busy;
    /**
     * First slot chosen in a 占卜 swap, 0 while no swap is pending.
     */
    public int bnatt;
    /**
     * Card passed to markCardUsed by the 巧变移牌 path, then cleared to 0.
     */
    private int aftermove;

    // Draws the top and bottom rows of five card slots, with the selected slot highlighted.
    private void drawCardSlots(float left, float top, float right, float bottom, Canvas canvas) {
        // One fill colour is used for both tabs and the board background; the highlight colour is
        // set only after these three rectangles are drawn.
        fillPaint.setColor(-867706);
        // Top tab: 4 cellWidth wide, centred on the board's middle and rising 0.8 rowHeight above
        // top. For example, left 0, right 90 and cellWidth 10 give a middle of 45 and x from 25 to
        // 65.
        cellRect = new Rect((int) ((left + right) / 2.0F - 2.0F * cellWidth), (int) (top - 0.8 * rowHeight),
                (int) ((left + right) / 2.0F + 2.0F * cellWidth), (int) top);
        canvas.drawRect(cellRect, fillPaint);
        // Bottom tab, mirroring the top one below bottom.
        cellRect = new Rect((int) ((left + right) / 2.0F - 2.0F * cellWidth), (int) bottom,
                (int) ((left + right) / 2.0F + 2.0F * cellWidth), (int) (bottom + 0.8 * rowHeight));
        canvas.drawRect(cellRect, fillPaint);
        // The whole board is filled before the highlight so the highlight lies on top of the
        // background.
        cellRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        canvas.drawRect(cellRect, fillPaint);
        if (selectedIndex > 0) {
            if (selectedIndex <= 5) {
                // Top-row highlight: selectedIndex 3 gives column 2, spanning x from left+3.6 cellWidth to
                // left+5.4 cellWidth and y from top to top+1.8 rowHeight.
                int column = selectedIndex - 1;
                cellRect = new Rect((int) (left + column * 1.8 * cellWidth), (int) top,
                        (int) (left + (column + 1) * 1.8 * cellWidth), (int) (top + 1.8 * rowHeight));
            } else {
                // Bottom-row highlight, anchored to bottom: selectedIndex 7 gives column 1, spanning
                // left+1.8 to left+3.6 cellWidth and bottom-1.8 rowHeight to bottom.
                int column = selectedIndex - 6;
                cellRect = new Rect((int) (left + column * 1.8 * cellWidth), (int) (bottom - 1.8 * rowHeight),
                        (int) (left + (column + 1) * 1.8 * cellWidth), (int) bottom);
            }
            // The highlight is drawn before any grid line, so the lines stay visible over it.
            fillPaint.setColor(-1566428160);
            canvas.drawRect(cellRect, fillPaint);
        }
        // Outline the two tabs and the board, then draw the dividers.
        canvas.drawLine((left + right) / 2.0F - 2.0F * cellWidth, (float) (top - 0.8 * rowHeight),
                2.0F * cellWidth + (left + right) / 2.0F, (float) (top - 0.8 * rowHeight), linePaint);
        canvas.drawLine((left + right) / 2.0F - 2.0F * cellWidth, (float) (bottom + 0.8 * rowHeight),
                2.0F * cellWidth + (left + right) / 2.0F, (float) (bottom + 0.8 * rowHeight), linePaint);
        canvas.drawLine(left, top, right, top, linePaint);
        canvas.drawLine(left, bottom, right, bottom, linePaint);
        canvas.drawLine(left, top, left, bottom, linePaint);
        canvas.drawLine(right, top, right, bottom, linePaint);
        // These two horizontal lines, at 1.8 and 2.0 rowHeight below top, bound the band between
        // the rows. The bottom-row text below is offset by exactly 2.0 rowHeight to match.
        canvas.drawLine(left, (float) (top + 1.8 * rowHeight), right, (float) (top + 1.8 * rowHeight), linePaint);
        canvas.drawLine(left, (float) (top + 2.0 * rowHeight), right, (float) (top + 2.0 * rowHeight), linePaint);
        canvas.drawLine((left + right) / 2.0F - 2.0F * cellWidth, (float) (top - 0.8 * rowHeight),
                (left + right) / 2.0F - 2.0F * cellWidth, top, linePaint);
        canvas.drawLine(2.0F * cellWidth + (left + right) / 2.0F, (float) (top - 0.8 * rowHeight),
                2.0F * cellWidth + (left + right) / 2.0F, top, linePaint);
        canvas.drawLine((left + right) / 2.0F - 2.0F * cellWidth, bottom,
                (left + right) / 2.0F - 2.0F * cellWidth, (float) (bottom + 0.8 * rowHeight), linePaint);
        canvas.drawLine(2.0F * cellWidth + (left + right) / 2.0F, bottom,
                (left + right) / 2.0F + 2.0F * cellWidth, (float) (bottom + 0.8 * rowHeight), linePaint);
        // Four vertical dividers at multiples of 1.8 cellWidth make five columns. Top-row dividers
        // stop at 1.8 rowHeight and bottom-row dividers start at 2.0 rowHeight, so the band
        // between the rows stays undivided.
        canvas.drawLine((float) (left + 1.8 * cellWidth), top, (float) (left + 1.8 * cellWidth),
                (float) (top + 1.8 * rowHeight), linePaint);
        canvas.drawLine((float) (left + 3.6 * cellWidth), top, (float) (left + 3.6 * cellWidth),
                (float) (top + 1.8 * rowHeight), linePaint);
        canvas.drawLine((float) (left + 5.4 * cellWidth), top, (float) (left + 5.4 * cellWidth),
                (float) (top + 1.8 * rowHeight), linePaint);
        canvas.drawLine((float) (left + 7.2 * cellWidth), top, (float) (left + 7.2 * cellWidth),
                (float) (top + 1.8 * rowHeight), linePaint);
        canvas.drawLine((float) (left + 1.8 * cellWidth), (float) (top + 2.0 * rowHeight),
                (float) (left + 1.8 * cellWidth), bottom, linePaint);
        canvas.drawLine((float) (left + 3.6 * cellWidth), (float) (top + 2.0 * rowHeight),
                (float) (left + 3.6 * cellWidth), bottom, linePaint);
        canvas.drawLine((float) (left + 5.4 * cellWidth), (float) (top + 2.0 * rowHeight),
                (float) (left + 5.4 * cellWidth), bottom, linePaint);
        canvas.drawLine((float) (left + 7.2 * cellWidth), (float) (top + 2.0 * rowHeight),
                (float) (left + 7.2 * cellWidth), bottom, linePaint);
        linePaint.setColor(-16777216);
        // Tab labels are centred at 0.4 rowHeight, half the 0.8 rowHeight tab depth.
        drawCenteredText("牌顶", (left + right) / 2.0F, (float) (top - 0.4 * rowHeight), canvas, textPaint3);
        drawCenteredText("牌底", (left + right) / 2.0F, (float) (bottom + 0.4 * rowHeight), canvas, textPaint3);

        // Only the first five entries of cardIds are read, so the array needs at least five
        // elements.
        for (int i = 0; i < 5; i++) {
            int vIdx = cardIds[i];
            // Slots holding 0 or less are skipped and stay blank.
            if (vIdx > 0) {
                String vLabel = game.cards[vIdx].name;
                String sLabel = game.cards[vIdx].suit;
                String vLabel2 = game.cards[vIdx].rank;
                // Suit names are matched with == against literals, so the fallback defaultBitmap
                // is used for any suit string that does not match.
                if (sLabel == "红桃") {
                    cardBitmap = redPeachBitmap;
                } else if (sLabel == "黑桃") {
                    cardBitmap = blackPeachBitmap;
                } else if (sLabel == "方块") {
                    cardBitmap = squareBitmap;
                } else {
                    cardBitmap = defaultBitmap;
                }
                // Text colour is picked separately from the icon: "方块" and "红桃" share one colour,
                // and every other suit uses the other.
                if (sLabel != "方块" && sLabel != "红桃") {
                    linePaint.setColor(-16777216);
                    textPaint3.setColor(-16777216);
                } else {
                    linePaint.setColor(-65536);
                    textPaint3.setColor(-65536);
                }
                linePaint.setTextAlign(Paint.Align.LEFT);
                // The icon sits at the column's left edge, centred vertically on top+0.3
                // rowHeight, 12 iconScaleX wide and 12 iconScaleY tall.
                cellRect = new Rect((int) (left + i * 1.8 * cellWidth), (int) (top + 0.3 * rowHeight - 6.0F * iconScaleY),
                        (int) (left + i * 1.8 * cellWidth + 12.0F * iconScaleX),
                        (int) (top + 0.3 * rowHeight + 6.0F * iconScaleY));
                canvas.drawBitmap(cardBitmap, null, cellRect, null);
                // The rank is centred on the icon's right edge, on the same line as the icon's
                // centre.
                drawCenteredText(vLabel2, (float) (left + i * 1.8 * cellWidth + 12.0F * iconScaleX),
                        (float) (top + 0.3 * rowHeight), canvas, linePaint);
                // Names shorter than three characters are drawn whole; longer ones show only their
                // first two characters. The x position of 0.9 cellWidth into the column is the
                // column's centre.
                if (vLabel.length() < 3) {
                    drawCenteredText(vLabel, (float) (left + 0.9 * cellWidth + i * 1.8 * cellWidth),
                            (float) (top + 1.2 * rowHeight), canvas, textPaint3);
                } else {
                    drawCenteredText(vLabel.substring(0, 2), (float) (left + 0.9 * cellWidth + i * 1.8 * cellWidth),
                            (float) (top + 1.2 * rowHeight), canvas, textPaint3);
                }
            }
        }

        // Same drawing as the top row, shifted down 2.0 rowHeight: the icon line moves from 0.3
        // to 2.3 and the name line from 1.2 to 3.2.
        for (int i = 0; i < 5; i++) {
            int vIdx = bottomRow[i];
            if (vIdx > 0) {
                String vLabel = game.cards[vIdx].name;
                String sLabel = game.cards[vIdx].suit;
                String vLabel2 = game.cards[vIdx].rank;
                if (sLabel == "红桃") {
                    cardBitmap = redPeachBitmap;
                } else if (sLabel == "黑桃") {
                    cardBitmap = blackPeachBitmap;
                } else if (sLabel == "方块") {
                    cardBitmap = squareBitmap;
                } else {
                    cardBitmap = defaultBitmap;
                }
                if (sLabel != "方块" && sLabel != "红桃") {
                    linePaint.setColor(-16777216);
                    textPaint3.setColor(-16777216);
                } else {
                    linePaint.setColor(-65536);
                    textPaint3.setColor(-65536);
                }
                linePaint.setTextAlign(Paint.Align.LEFT);
                cellRect = new Rect((int) (left + i * 1.8 * cellWidth), (int) (top + 2.3 * rowHeight - 6.0F * iconScaleY),
                        (int) (left + i * 1.8 * cellWidth + 12.0F * iconScaleX),
                        (int) (top + 2.3 * rowHeight + 6.0F * iconScaleY));
                canvas.drawBitmap(cardBitmap, null, cellRect, null);
                drawCenteredText(vLabel2, (float) (left + i * 1.8 * cellWidth + 12.0F * iconScaleX),
                        (float) (top + 2.3 * rowHeight), canvas, linePaint);
                if (vLabel.length() < 3) {
                    drawCenteredText(vLabel, (float) (left + 0.9 * cellWidth + i * 1.8 * cellWidth),
                            (float) (top + 3.2 * rowHeight), canvas, textPaint3);
                } else {
                    drawCenteredText(vLabel.substring(0, 2), (float) (left + 0.9 * cellWidth + i * 1.8 * cellWidth),
                            (float) (top + 3.2 * rowHeight), canvas, textPaint3);
                }
            }
        }
    }

    // Handles the choice of option selectedIndex according to the current prompt.
    private void handleSelection(int selectedIndex) {
        // A fresh TurnState is made on every call; only the 巧变移牌 and 急袭 paths pass it on.
        TurnState turnState1 = new TurnState();
        // actionType is tested before cardName, so a 蛊惑 prompt takes this branch whatever cardName
        // holds.
        if (actionType == "蛊惑") {
            if (selectedIndex > 0) {
                selectedCell = selectedIndex;
                // Options are 1-based: option 3 reads element 2, from trickNames when playerTurn
                // is above 0 and from cardNames otherwise.
                if (game.countT > 0) {
                    game.textAt = game.trickNames[selectedIndex - 1];
                } else {
                    game.textAt = game.cardNames[selectedIndex - 1];
                }
                updateTurn(0);
            }
        } else if (cardName != "固政" && cardName != "急袭选牌" && cardName != "急袭") {
            if (actionType == "龙魂") {
                // Option 1 is accepted only when maxHp exceeds hp, and option 2 only when
                // player.canBeTargeted(). Any other value falls through without changing state.
                if (selectedIndex == 2 && player.canBeTargeted() || selectedIndex == 1 && player.maxHp > player.hp2) {
                    selectedDefenseCell = selectedIndex;
                    game.textAw = game.delayNames[selectedIndex - 1];
                    // The selected target, selected card, hint and all three lists are cleared
                    // first, so collectPlayableCards rebuilds them for the converted card before
                    // updateTurn(0) runs.
                    actionSlot = 0;
                    selectedCard = 0;
                    clearHint();
                    candidateList.clear();
                    actionList.clear();
                    discardPile.clear();
                    actionValid = false;
                    collectPlayableCards("", actionType);
                    updateTurn(0);
                }
            } else if (cardName == "极略") {
                // This message is set before the option is checked, so it shows even when the
                // option is 0 or out of range.
                if (player.extraTurns > 0 && player.isTurnOver) {
                    message = "不能再发动制衡/完杀";
                }
                if (selectedIndex == 1 || selectedIndex == 2) {
                    // Option 1 is blocked while extraTurns is above 0 and option 2 once isTurnOver
                    // is set. When the choice is accepted, selectedIndex records it: 1 for 制衡, 2 for 完杀.
                    if (selectedIndex == 1 && player.extraTurns > 0 || selectedIndex == 2 && player.isTurnOver) {
                        message = "不能再发动制衡/完杀";
                    } else {
                        this.selectedIndex = selectedIndex;
                        if (selectedIndex == 1) {
                            game.textAx = "制衡";
                        } else {
                            game.textAx = "完杀";
                        }
                        message = "发动" + game.textAx;
                        actionValid = true;
                    }
                }
            } else if (cardName == "闯关") {
                // game.battles is indexed by selectedIndex itself, not selectedIndex-1 as the
                // option lists are.
                if (selectedIndex > 0) {
                    this.selectedIndex = selectedIndex;
                    // The message joins up to three own heroes and five enemy heroes with commas,
                    // and skips any name equal to "".
                    String vBottom = "第" + game.battles[selectedIndex].number + "关【";
                    String vTitle = game.battles[selectedIndex].title;
                    String vRight = game.battles[selectedIndex].ownHero1;
                    String vLeft = game.battles[selectedIndex].enemyHero1;
                    if (game.battles[selectedIndex].ownHero2 != "") {
                        vRight = vRight + "," + game.battles[selectedIndex].ownHero2;
                    }
                    if (game.battles[selectedIndex].ownHero3 != "") {
                        vRight = vRight + "," + game.battles[selectedIndex].ownHero3;
                    }
                    if (game.battles[selectedIndex].enemyHero2 != "") {
                        vLeft = vLeft + "," + game.battles[selectedIndex].enemyHero2;
                    }
                    if (game.battles[selectedIndex].enemyHero3 != "") {
                        vLeft = vLeft + "," + game.battles[selectedIndex].enemyHero3;
                    }
                    if (game.battles[selectedIndex].enemyHero4 != "") {
                        vLeft = vLeft + "," + game.battles[selectedIndex].enemyHero4;
                    }
                    String vEnemies = game.battles[selectedIndex].enemyHero5 != ""
                            ? vLeft + "," + game.battles[selectedIndex].enemyHero5 : vLeft;
                    message = vBottom + vTitle + "(" + vRight + ") VS (" + vEnemies + ")】";
                    actionValid = true;
                }
            } else if (cardName != "选主公" && cardName != "选将") {
                if (cardName == "选副将") {
                    // A nonzero entry in pickedFlags means the option is already taken, so the
                    // choice is ignored.
                    if (selectedIndex > 0 && ((Integer) game.listW.get(selectedIndex - 1)).intValue() == 0) {
                        this.selectedIndex = selectedIndex;
                        int vCardIdx = (Integer) game.listV.get(selectedIndex - 1);
                        message = "您选择了" + game.equipSlots[vCardIdx].name;
                        actionValid = true;
                    }
                } else if (modeName != "3V3选将" && cardName != "选化身牌") {
                    // 3V3选主公 and 3V3选副将 go to the branch that reads teamOptionIds.
                    if (cardName != "3V3选主公" && cardName != "3V3选副将") {
                        if (cardName == "五谷选牌") {
                            // A card is accepted only while playerTurn is above 0 and the option
                            // is unpicked. Otherwise selectedIndex is reset to 0, so no option stays
                            // selected.
                            if (selectedIndex > 0 && game.countT > 0) {
                                if (((Integer) game.listW.get(selectedIndex - 1)).intValue() == 0) {
                                    this.selectedIndex = selectedIndex;
                                    int vCardIdx = (Integer) game.listV.get(this.selectedIndex - 1);
                                    message = "您选择了" + game.cards[vCardIdx].name;
                                    actionValid = true;
                                }
                            } else if (game.countT <= 0) {
                                this.selectedIndex = 0;
                            }
                        } else if (cardName == "占卜") {
                            // 占卜 ignores its argument and works on the slot getTouchIndex already
                            // stored in selectedIndex. The first tap parks it in bnatt, tapping the
                            // same slot again cancels, and a different slot swaps the two cards.
                            if (this.selectedIndex > 0) {
                                if (bnatt == 0) {
                                    bnatt = this.selectedIndex;
                                } else if (this.selectedIndex == bnatt) {
                                    this.selectedIndex = 0;
                                    bnatt = 0;
                                } else {
                                    // Swap the two chosen slots; slots 1-5 are the top row, 6-10 the bottom row.
                                    if (this.selectedIndex <= 5) {
                                        if (bnatt <= 5) {
                                            int vSlot = cardIds[bnatt - 1];
                                            cardIds[bnatt - 1] = cardIds[this.selectedIndex - 1];
                                            cardIds[this.selectedIndex - 1] = vSlot;
                                        } else {
                                            int vSlot = bottomRow[bnatt - 6];
                                            bottomRow[bnatt - 6] = cardIds[this.selectedIndex - 1];
                                            cardIds[this.selectedIndex - 1] = vSlot;
                                        }
                                    } else if (bnatt <= 5) {
                                        int vSlot = cardIds[bnatt - 1];
                                        cardIds[bnatt - 1] = bottomRow[this.selectedIndex - 6];
                                        bottomRow[this.selectedIndex - 6] = vSlot;
                                    } else {
                                        int vSlot = bottomRow[bnatt - 6];
                                        bottomRow[bnatt - 6] = bottomRow[this.selectedIndex - 6];
                                        bottomRow[this.selectedIndex - 6] = vSlot;
                                    }
                                    // Both values are cleared after a swap, so the next tap starts
                                    // a new pair.
                                    this.selectedIndex = 0;
                                    bnatt = 0;
                                }
                            }
                        } else if (cardName == "被攻心") {
                            if (selectedIndex > 0) {
                                this.selectedIndex = selectedIndex;
                                // The option number indexes suitNamesBlack, 1-based.
                                message = "您选择了" + game.suitNamesBlack[this.selectedIndex - 1];
                                actionValid = true;
                            }
                        } else if (cardName == "选化身技能") {
                            if (selectedIndex > 0) {
                                this.selectedIndex = selectedIndex;
                                int vCardIdx = (Integer) game.listV.get(selectedIndex - 1);
                                message = "您选择了" + game.cardDeck[vCardIdx].label;
                                actionValid = true;
                            }
                        } else if (cardName == "法家" || cardName == "猛进" || cardName == "烈刃抽牌"
                                || cardName == "龙鳞刀" || cardName == "霸王弓" || cardName == "顺"
                                || cardName == "拆" || cardName == "挑衅弃牌" || cardName == "巧变移牌") {
                            if (selectedIndex > 0 && extraTurns > 0) {
                                int vKeytype;
                                // Option numbers map to counter keys: option 1 is 32, and options
                                // 2 to 8 are 27, 22, 26, 28, 29, 30 and 31.
                                switch (selectedIndex) {
                                    case 1: vKeytype = 32; break;
                                    case 2: vKeytype = 27; break;
                                    case 3: vKeytype = 22; break;
                                    case 4: vKeytype = 26; break;
                                    case 5: vKeytype = 28; break;
                                    case 6: vKeytype = 29; break;
                                    case 7: vKeytype = 30; break;
                                    case 8: vKeytype = 31; break;
                                    default: vKeytype = 0; break;
                                }
                                // Key 32 is checked with getCardCount and every other key with
                                // getCounter. A key whose region is empty becomes 0.
                                if (vKeytype == 32) {
                                    if (game.players[extraTurns].getCardCount() == 0) {
                                        vKeytype = 0;
                                    }
                                } else if (game.players[extraTurns].getCounter(vKeytype) == 0) {
                                    vKeytype = 0;
                                }
                                // 顺 and 拆 accept every key. 霸王弓 keeps only 30 and 31, the 法家 group
                                // keeps only 28 to 32, and 巧变移牌 keeps everything but 32. For
                                // example, option 2 gives key 27, which 法家 turns into 0.
                                if (cardName != "顺" && cardName != "拆") {
                                    if (cardName == "霸王弓") {
                                        if (vKeytype != 30 && vKeytype != 31) {
                                            vKeytype = 0;
                                        }
                                    } else if (cardName == "法家" || cardName == "猛进" || cardName == "烈刃抽牌"
                                            || cardName == "龙鳞刀" || cardName == "挑衅弃牌") {
                                        if (vKeytype < 28) {
                                            vKeytype = 0;
                                        }
                                    } else if (cardName == "巧变移牌" && vKeytype == 32) {
                                        vKeytype = 0;
                                    }
                                }
                                String vBottom;
                                switch (vKeytype) {
                                    case 22: vBottom = "断"; break;
                                    case 26: vBottom = "乐"; break;
                                    case 27: vBottom = "闪"; break;
                                    case 28: vBottom = "武器"; break;
                                    case 29: vBottom = "防具"; break;
                                    case 30: vBottom = "+1马"; break;
                                    case 31: vBottom = "-1马"; break;
                                    case 32: vBottom = "手牌"; break;
                                    // Key 0 returns here before anything is stored, so a rejected
                                    // region leaves the earlier selection, message and bonusCount
                                    // unchanged.
                                    default: return;
                                }
                                actionCode = selectedIndex;
                                if (cardName == "巧变移牌") {
                                    message = "巧变:" + game.players[extraTurns].displayName + "的" + vBottom + "给？";
                                    // markCardUsed runs before aftermove is cleared. actionValid
                                    // stays unset because pickTargetForSkill continues the choice.
                                    if (aftermove > 0) {
                                        markCardUsed(aftermove);
                                    }
                                    aftermove = 0;
                                    player.findSkillTarget(game.players[extraTurns], vKeytype, turnState1);
                                } else {
                                    message = cardName + ":" + game.players[extraTurns].displayName + "的" + vBottom;
                                    actionValid = true;
                                }
                            }
                        }
                    } else if (selectedIndex > 0) {
                        this.selectedIndex = selectedIndex;
                        int vCardIdx = (Integer) game.listI.get(this.selectedIndex - 1);
                        message = "您选择了" + game.equipSlots[vCardIdx].name;
                        actionValid = true;
                    }
                } else if (selectedIndex > 0) {
                    this.selectedIndex = selectedIndex;
                    int vCardIdx = (Integer) game.listV.get(this.selectedIndex - 1);
                    // Skill slots holding 0 are skipped. Each later skill is appended after a
                    // comma, and the list is shown in brackets after the hero name.
                    int skill1 = game.equipSlots[vCardIdx].level;
                    String skillText;
                    if (skill1 > 0) {
                        skillText = game.cardDeck[skill1].label;
                    } else {
                        skillText = "";
                    }
                    int skill2 = game.equipSlots[vCardIdx].exp;
                    if (skill2 > 0) {
                        skillText = skillText + "," + game.cardDeck[skill2].label;
                    }
                    int skill3 = game.equipSlots[vCardIdx].gold;
                    if (skill3 > 0) {
                        skillText = skillText + "," + game.cardDeck[skill3].label;
                    }
                    int skill4 = game.equipSlots[vCardIdx].shield;
                    if (skill4 > 0) {
                        skillText = skillText + "," + game.cardDeck[skill4].label;
                    }
                    int skill5 = game.equipSlots[vCardIdx].stun;
                    String allSkills = skill5 > 0 ? skillText + "," + game.cardDeck[skill5].label : skillText;
                    message = game.equipSlots[vCardIdx].name + "(" + allSkills + ")";
                    actionValid = true;
                }
            } else if (selectedIndex > 0) {
                // Here selectedIndex receives the hero index read from optionIds, not the option number, so
                // anything that reads selectedIndex afterwards gets a game.heroes index.
                this.selectedIndex = (Integer) game.listV.get(selectedIndex - 1);
                int heroIdx = this.selectedIndex;
                message = "您选择了" + game.equipSlots[heroIdx].name;
                actionValid = true;
            }
        } else if (selectedIndex > 0) {
            pickedIndex = selectedIndex;
            int vCardIdx = (Integer) game.listV.get(pickedIndex - 1);
            // 固政 only records the picked card and its option number.
            if (cardName != "急袭选牌" && cardName != "急袭") {
                message = "您选择了" + game.cards[vCardIdx].name;
                this.selectedIndex = pickedIndex;
                actionValid = true;
            } else {
                // The 急袭 path rewrites the prompt to 顺 with actionType 急袭, so later choices use
                // the region-picking branch as 顺. The picked card id travels in sortedCards to the
                // scheduler, and actionValid stays false until a target is chosen.
                cardName = "顺";
                actionType = "急袭";
                this.selectedIndex = 0;
                actionCode = 0;
                clearHint();
                turnState1.reset();
                turnState1.sortedCards.add(Integer.valueOf(vCardIdx));
                turnState1.action = "急袭";
                message = "请选择急袭的对象和物件";
                controller2.scheduler.resolveAction(player, "顺", turnState1);
                actionValid = false;
            }
        }
    }


/*
 * Draws the board's selection panels onto a SurfaceView canvas and shows a toast describing the
 * item a player picks. The three drawing methods share one sequence: fill a background, tint cells
 * by availability or selection, draw grid lines, then write labels. All of them size cells from
 * the shared cellWidth and rowHeight and reuse the single cellRect field as scratch space. They
 * and showTip read public fields such as game, extraTurns, selectedIndex, cardName and modeName at
 * call time, so those must already hold the intended values. loadBitmap fills cardBitmaps for one
 * player from that player's image resource.
 */


    /**
     * Read by every draw method and by showTip, so it must be non-null before any of them runs,
     * with players indexed by extraTurns and by loadBitmap's id.
     */
       // 选中的格子序号（从 1 开始，0 表示未选）
          // 当前显示面板的玩家序号
         // 模式名称
         // 当前操作名称


    /**
     * grid4x4[row][column] gives the candidate index for each of the 16 grid cells;
     * drawCardGrid compares it with selectedIndex - 1 and uses it to look up candidateStates.
     */
      // 网格索引映射
             // 提示弹窗

    /**
     * Gates only the card tips in showTip's first two branches; the general tips are shown
     * regardless.
     *
     * Switches the label on the help toggle button between its two texts.
     *
     * Flipped by the debug rectangle; gates the identity toast and the card tooltips.
     */
    private boolean showToasts = false;

    /**
     * 绘制目标玩家的手牌、判定区与装备区面板
     */
    private void drawPlayerPanel(float x, float y, float x2, float y2, Canvas canvas) {
        // Holds the slot code checked for contents; it is set to 0 to mark a cell that should be
        // greyed.
        int zone;
        // Index 0 means no player panel, so nothing is drawn, not even the background or grid
        // lines.
        if (this.extraTurns == 0) {
            return;
        }
        this.rectPaint.setColor(-867706);
        this.cellRect = new Rect((int) x, (int) y, (int) x2, (int) y2);
        canvas.drawRect(this.cellRect, this.rectPaint);
        // Positions 0 to 3 form the top row and 4 to 7 the bottom row, each cell two cellWidths
        // wide and 1.8 rowHeights tall, with the top row anchored at y and the bottom row at y2.
        // For example, i = 5 gives column 1, spanning x+2·cellWidth to x+4·cellWidth and
        // y2-1.8·rowHeight to y2.
        for (int i = 0; i < 8; i++) {
            if (i < 4) {
                this.cellRect = new Rect((int) (i * 2 * this.cellWidth + x), (int) y,
                        (int) ((i + 1) * 2 * this.cellWidth + x), (int) (y + 1.8d * this.rowHeight));
            } else {
                this.cellRect = new Rect((int) ((i - 4) * 2 * this.cellWidth + x), (int) (y2 - 1.8d * this.rowHeight),
                        (int) ((i - 4 + 1) * 2 * this.cellWidth + x), (int) y2);
            }
            // Maps the cell position to the slot code passed to countOf; position 1 gets 32, which
            // is tested with handCount instead.
            switch (i + 1) {
                case 1:
                    zone = 32;
                    break;
                case 2:
                    zone = 27;
                    break;
                case 3:
                    zone = 22;
                    break;
                case 4:
                    zone = 26;
                    break;
                case 5:
                    zone = 28;
                    break;
                case 6:
                    zone = 29;
                    break;
                case 7:
                    zone = 30;
                    break;
                case 8:
                    zone = 31;
                    break;
                default:
                    zone = 0;
                    break;
            }
            // An empty slot turns zone into 0, so the cell falls through to the grey fill below.
            if (zone == 32) {
                if (this.game.players[this.extraTurns].getCardCount() == 0) {
                    zone = 0;
                }
            } else if (this.game.players[this.extraTurns].getCounter(zone) == 0) {
                zone = 0;
            }
            // 非空且当前操作可选的区域不置灰
            if (zone != 0 && (this.cardName != "霸王弓" || i == 6 || i == 7)
                    && (this.cardName != "法家" || i <= 0 || i >= 4)
                    && (this.cardName != "巧变移牌" || i != 0)) {
                continue;
            }
            this.rectPaint.setColor(-1585414016);
            canvas.drawRect(this.cellRect, this.rectPaint);
        }
        // The action highlight is painted after the grey tints so it lies on top of them. For
        // example, actionCode 3 gives top-row column 2, spanning x+4·cellWidth to x+6·cellWidth,
        // and actionCode 7 gives the same column in the bottom row.
        if (this.actionCode > 0) {
            if (this.actionCode < 5) {
                int column = this.actionCode - 1;
                this.cellRect = new Rect((int) (column * 2 * this.cellWidth + x), (int) y,
                        (int) ((column + 1) * 2 * this.cellWidth + x), (int) (y + 1.8d * this.rowHeight));
            } else {
                int column = this.actionCode - 5;
                this.cellRect = new Rect((int) (column * 2 * this.cellWidth + x), (int) (y2 - 1.8d * this.rowHeight),
                        (int) ((column + 1) * 2 * this.cellWidth + x), (int) y2);
            }
            this.rectPaint.setColor(-1566428160);
            canvas.drawRect(this.cellRect, this.rectPaint);
        }
        // Lines are drawn after all fills so no tint covers them. They are the border, a
        // horizontal line at the vertical midpoint, and verticals at one, two and three quarters
        // of the width.
        canvas.drawLine(x, y, x2, y, this.linePaint2);
        canvas.drawLine(x, y2, x2, y2, this.linePaint2);
        canvas.drawLine(x, y, x, y2, this.linePaint2);
        canvas.drawLine(x2, y, x2, y2, this.linePaint2);
        canvas.drawLine(x, (y + y2) / 2.0f, x2, (y + y2) / 2.0f, this.linePaint2);
        canvas.drawLine(x + ((1.0f * (x2 - x)) / 4.0f), y, x + ((1.0f * (x2 - x)) / 4.0f), y2, this.linePaint2);
        canvas.drawLine(x + ((2.0f * (x2 - x)) / 4.0f), y, x + ((2.0f * (x2 - x)) / 4.0f), y2, this.linePaint2);
        canvas.drawLine(x + ((3.0f * (x2 - x)) / 4.0f), y, x + ((3.0f * (x2 - x)) / 4.0f), y2, this.linePaint2);
        this.linePaint.setTextAlign(Paint.Align.CENTER);
        this.linePaint.setColor(-16777216);
        // Headings sit half a cellWidth into each cell (0.5, 2.5, 4.5, 6.5 cellWidths from x), at
        // 0.3 rowHeight for the top row and 2.1 rowHeight for the bottom row.
        drawCenteredText("手牌", (float) (((double) x) + (0.5d * ((double) this.cellWidth))), (float) (((double) y) + (0.3d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText("手捧雷", (float) (((double) x) + (2.5d * ((double) this.cellWidth))), (float) (((double) y) + (0.3d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText("断", (float) (((double) x) + (4.5d * ((double) this.cellWidth))), (float) (((double) y) + (0.3d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText("乐", (float) (((double) x) + (6.5d * ((double) this.cellWidth))), (float) (((double) y) + (0.3d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText("武器", (float) (((double) x) + (0.5d * ((double) this.cellWidth))), (float) (((double) y) + (2.1d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText("防具", (float) (((double) x) + (2.5d * ((double) this.cellWidth))), (float) (((double) y) + (2.1d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText("+1马", (float) (((double) x) + (4.5d * ((double) this.cellWidth))), (float) (((double) y) + (2.1d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText("-1马", (float) (((double) x) + (6.5d * ((double) this.cellWidth))), (float) (((double) y) + (2.1d * ((double) this.rowHeight))), canvas, this.linePaint);
        // Contents are centred at 1, 3, 5 and 7 cellWidths, the middle of each cell, at 1.2
        // rowHeight for the top row and 3.0 for the bottom row. The hand shows its count, while
        // every other slot shows the text held in the player's card field.
        drawCenteredText("手牌(" + this.game.players[this.extraTurns].getCardCount() + ")", ((float) x) + this.cellWidth, (float) (((double) y) + (1.2d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].getCardDisplayName(this.game.players[this.extraTurns].bombIndex, ""), ((float) x) + (3.0f * this.cellWidth), (float) (((double) y) + (1.2d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].getCardDisplayName(this.game.players[this.extraTurns].bonus22, ""), ((float) x) + (5.0f * this.cellWidth), (float) (((double) y) + (1.2d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].getCardDisplayName(this.game.players[this.extraTurns].bonus26, ""), ((float) x) + (7.0f * this.cellWidth), (float) (((double) y) + (1.2d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].getCardDisplayName(this.game.players[this.extraTurns].weaponCount, ""), ((float) x) + (1.0f * this.cellWidth), (float) (((double) y) + (3.0d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].getCardDisplayName(this.game.players[this.extraTurns].armorCount, ""), ((float) x) + (3.0f * this.cellWidth), (float) (((double) y) + (3.0d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].getCardDisplayName(this.game.players[this.extraTurns].bonus30, ""), ((float) x) + (5.0f * this.cellWidth), (float) (((double) y) + (3.0d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].getCardDisplayName(this.game.players[this.extraTurns].attackHorseCount, ""), ((float) x) + (7.0f * this.cellWidth), (float) (((double) y) + (3.0d * ((double) this.rowHeight))), canvas, this.linePaint);
    }

    /**
     * 按当前操作弹出所选卡牌或武将的说明
     * @param actionType 所选格子序号，0 表示未选
     */
    private void showTip(int actionType) {
        // 0 means no cell is selected; the operations 被攻心 and 占卜 never show a tip.
        if (actionType == 0 || this.cardName == "被攻心" || this.cardName == "占卜") {
            return;
        }
        if (this.cardName == "五谷选牌") {
            if (this.showToasts) {
                // actionType is a 1-based position in game.candidates, so actionType 3 reads
                // candidates.get(2), whose value indexes game.cards.
                int cardIndex = (Integer) this.game.listV.get(actionType - 1);
                String s = "【" + this.game.cards[cardIndex].name + "(" + this.game.cards[cardIndex].suit + this.game.cards[cardIndex].rank + ")】";
                this.toast.setText(s + "\r\n" + this.game.cards[cardIndex].description);
                // All three toasts use the same gravity and offsets, so every tip appears in the
                // same place.
                this.toast.setGravity(49, 0, 0);
                this.toast.show();
            }
            return;
        }
        if (this.cardName == "法家" || this.cardName == "猛进" || this.cardName == "烈刃抽牌"
                || this.cardName == "龙鳞刀" || this.cardName == "霸王弓" || this.cardName == "顺"
                || this.cardName == "拆" || this.cardName == "挑衅弃牌") {
            // These operations act on the slots of the player in the panel. Slot 32 and panel 0
            // are skipped, and the value countOf returns for the slot is used as the index into
            // game.cards.
            if (this.showToasts && actionType != 32 && this.extraTurns != 0) {
                int cardIndex = this.game.players[this.extraTurns].getCounter(actionType);
                String s = "【" + this.game.cards[cardIndex].name + "(" + this.game.cards[cardIndex].suit + this.game.cards[cardIndex].rank + ")】";
                this.toast.setText(s + "\r\n" + this.game.cards[cardIndex].description);
                this.toast.setGravity(49, 0, 0);
                this.toast.show();
            }
            return;
        }
        // Any operation that reaches this point and is not a general-selection mode shows nothing.
        if (this.cardName != "选主公" && this.cardName != "选将" && this.cardName != "3V3选将"
                && this.cardName != "3V3选主公" && this.cardName != "3V3选副将") {
            return;
        }
        int generalIndex;
        // 3V3选主公 and 3V3选副将 pick from teamCandidates; the other selection modes pick from
        // candidates. Both lists are indexed by the 1-based actionType.
        if (this.cardName != "3V3选主公" && this.cardName != "3V3选副将") {
            generalIndex = (Integer) this.game.listV.get(actionType - 1);
        } else {
            generalIndex = (Integer) this.game.listI.get(actionType - 1);
        }
        // The general's entry in equipSlots supplies the heading. Each of its id fields refers
        // into cardDeck when positive, with 0 meaning none. Their names and descriptions are
        // appended in the order weapon, armor, minus horse, plus horse, treasure, one per line.
        String s = "【" + this.game.equipSlots[generalIndex].name + "(" + this.game.equipSlots[generalIndex].group + "."
                + this.game.equipSlots[generalIndex].maxHp + ")】";
        if (this.game.equipSlots[generalIndex].level > 0) {
            s = s + "\r\n" + this.game.cardDeck[this.game.equipSlots[generalIndex].level].label + ":"
                    + this.game.cardDeck[this.game.equipSlots[generalIndex].level].text;
        }
        if (this.game.equipSlots[generalIndex].exp > 0) {
            s = s + "\r\n" + this.game.cardDeck[this.game.equipSlots[generalIndex].exp].label + ":"
                    + this.game.cardDeck[this.game.equipSlots[generalIndex].exp].text;
        }
        if (this.game.equipSlots[generalIndex].gold > 0) {
            s = s + "\r\n" + this.game.cardDeck[this.game.equipSlots[generalIndex].gold].label + ":"
                    + this.game.cardDeck[this.game.equipSlots[generalIndex].gold].text;
        }
        if (this.game.equipSlots[generalIndex].shield > 0) {
            s = s + "\r\n" + this.game.cardDeck[this.game.equipSlots[generalIndex].shield].label + ":"
                    + this.game.cardDeck[this.game.equipSlots[generalIndex].shield].text;
        }
        String text = this.game.equipSlots[generalIndex].stun > 0
                ? s + "\r\n" + this.game.cardDeck[this.game.equipSlots[generalIndex].stun].label + ":"
                + this.game.cardDeck[this.game.equipSlots[generalIndex].stun].text
                : s;
        // Unlike the card branches, this general tip is not gated by showToasts.
        this.toast.setText(text);
        this.toast.setGravity(49, 0, 0);
        this.toast.show();
    }

    /**
     * 绘制 4x4 武将选择网格，3V3 选将时按状态着色
     */
    private void drawCardGrid(float x, float y, float x2, float y2, Canvas canvas) {
        this.rectPaint.setColor(-867706);
        this.cellRect = new Rect((int) x, (int) y, (int) x2, (int) y2);
        canvas.drawRect(this.cellRect, this.rectPaint);
        // i walks columns and row walks rows; each cell is two cellWidths wide and 1.2 rowHeights
        // tall. For example, column 1, row 2 spans x+2·cellWidth to x+4·cellWidth and
        // y+2.4·rowHeight to y+3.6·rowHeight.
        for (int i = 0; i < 4; i++) {
            for (int row = 0; row < 4; row++) {
                this.cellRect = new Rect((int) (i * 2 * this.cellWidth + x), (int) (y + row * 1.2d * this.rowHeight),
                        (int) ((i + 1) * 2 * this.cellWidth + x), (int) (y + (row + 1) * 1.2d * this.rowHeight));
                // All 16 positions are visited whatever the size of candidates, so in 3V3选将 mode
                // candidateStates needs an entry for every index that grid4x4 holds.
                // All 16 positions are visited whatever the size of candidates, so in 3V3选将 mode
                // candidateStates needs an entry for every index that cellIndices holds.
                int cell = this.grid4x4[row][i];
                // In 3V3选将 the colours for state 5 and state 1 take precedence, so the selection
                // highlight shows only on a cell in neither state.
                if (this.modeName == "3V3选将") {
                    if (((Integer) this.game.listW.get(cell)).intValue() == 5 && this.modeName == "3V3选将") {
                        this.rectPaint.setColor(-1585414016);
                        canvas.drawRect(this.cellRect, this.rectPaint);
                    } else if (((Integer) this.game.listW.get(cell)).intValue() == 1 && this.modeName == "3V3选将") {
                        this.rectPaint.setColor(-16711936);
                        canvas.drawRect(this.cellRect, this.rectPaint);
                    } else if (this.selectedIndex > 0 && cell == this.selectedIndex - 1) {
                        this.rectPaint.setColor(-1566428160);
                        canvas.drawRect(this.cellRect, this.rectPaint);
                    }
                } else if (this.selectedIndex > 0 && cell == this.selectedIndex - 1) {
                    this.rectPaint.setColor(-1566428160);
                    canvas.drawRect(this.cellRect, this.rectPaint);
                }
            }
        }
        // The horizontal lines at 1.2, 2.4 and 3.6 rowHeights and the verticals at 2, 4 and 6
        // cellWidths match the cell edges above.
        canvas.drawLine(x, y, x2, y, this.linePaint2);
        canvas.drawLine(x, y2, x2, y2, this.linePaint2);
        canvas.drawLine(x, y, x, y2, this.linePaint2);
        canvas.drawLine(x2, y, x2, y2, this.linePaint2);
        canvas.drawLine(x, (float) (((double) y) + (1.2d * ((double) this.rowHeight))), x2, (float) (((double) y) + (1.2d * ((double) this.rowHeight))), this.linePaint2);
        canvas.drawLine(x, (float) (((double) y) + (2.4d * ((double) this.rowHeight))), x2, (float) (((double) y) + (2.4d * ((double) this.rowHeight))), this.linePaint2);
        canvas.drawLine(x, (float) (((double) y) + (3.6d * ((double) this.rowHeight))), x2, (float) (((double) y) + (3.6d * ((double) this.rowHeight))), this.linePaint2);
        canvas.drawLine(x + (2.0f * this.cellWidth), y + 0.0f * this.rowHeight, x + (2.0f * this.cellWidth), y2, this.linePaint2);
        canvas.drawLine(x + (4.0f * this.cellWidth), y + 0.0f * this.rowHeight, x + (4.0f * this.cellWidth), y2, this.linePaint2);
        canvas.drawLine(x + (6.0f * this.cellWidth), y + 0.0f * this.rowHeight, x + (6.0f * this.cellWidth), y2, this.linePaint2);
        this.textPaint3.setColor(-16776961);
        // Names are placed in candidate order, row by row, not through grid4x4, and at most 16
        // are drawn. For example, i = 9 lands in row 2, column 1, centred at x+3·cellWidth and
        // y+3.0·rowHeight.
        for (int i = 0; i < 16 && i < this.game.listV.size(); i++) {
            int generalIndex = (Integer) this.game.listV.get(i);
            String j = this.game.equipSlots[generalIndex].name;
            if (i >= 0 && i <= 3) {
                drawCenteredText(j, this.cellWidth + x + i * 2 * this.cellWidth, (float) (((double) y) + (0.6d * ((double) this.rowHeight))), canvas, this.textPaint3);
            } else if (i >= 4 && i <= 7) {
                drawCenteredText(j, this.cellWidth + x + (i - 4) * 2 * this.cellWidth, (float) (((double) y) + (1.8d * ((double) this.rowHeight))), canvas, this.textPaint3);
            } else if (i >= 8 && i <= 11) {
                drawCenteredText(j, this.cellWidth + x + (i - 8) * 2 * this.cellWidth, (float) (((double) y) + (3.0d * ((double) this.rowHeight))), canvas, this.textPaint3);
            } else {
                drawCenteredText(j, this.cellWidth + x + (i - 12) * 2 * this.cellWidth, (float) (((double) y) + (4.2d * ((double) this.rowHeight))), canvas, this.textPaint3);
            }
        }
    }

    /**
     * 绘制一行四格的选项面板；被攻心时显示四种花色图标
     */
    private void drawTargetPanel(float x, float y, float x2, float y2, Canvas canvas) {
        this.rectPaint.setColor(-867706);
        this.cellRect = new Rect((int) x, (int) y, (int) x2, (int) y2);
        canvas.drawRect(this.cellRect, this.rectPaint);
        // Only a selectedIndex of 1 to 4 matches a cell; 0 matches no i, so nothing is
        // highlighted. The highlight is 1.5 rowHeights tall.
        if (this.selectedIndex >= 0) {
            for (int i = 0; i < 4; i++) {
                if (i == this.selectedIndex - 1) {
                    this.cellRect = new Rect((int) (i * 2 * this.cellWidth + x), (int) y,
                            (int) ((i + 1) * 2 * this.cellWidth + x), (int) (y + 1.5d * this.rowHeight));
                    this.rectPaint.setColor(-1566428160);
                    canvas.drawRect(this.cellRect, this.rectPaint);
                    break;
                }
            }
        }
        canvas.drawLine(x, y, x2, y, this.linePaint2);
        canvas.drawLine(x, y2, x2, y2, this.linePaint2);
        canvas.drawLine(x, y, x, y2, this.linePaint2);
        canvas.drawLine(x2, y, x2, y2, this.linePaint2);
        // The three verticals split the row into four cells, each two cellWidths wide.
        canvas.drawLine(x + (2.0f * this.cellWidth), y, x + (2.0f * this.cellWidth), y2, this.linePaint2);
        canvas.drawLine(x + (4.0f * this.cellWidth), y, x + (4.0f * this.cellWidth), y2, this.linePaint2);
        canvas.drawLine(x + (6.0f * this.cellWidth), y, x + (6.0f * this.cellWidth), y2, this.linePaint2);
        // For 被攻心, four suit bitmaps are drawn in a fixed order, one per cell, centred at
        // x+cellWidth plus 0, 2, 4 and 6 cellWidths, at 0.75 rowHeight. drawBitmap stretches each
        // one into a box 12·iconScaleX wide and 12·iconScaleY tall.
        if (this.cardName == "被攻心") {
            this.cellRect = new Rect((int) (this.cellWidth + x + 0.0f * this.cellWidth - 6.0f * this.iconScaleX),
                    (int) (y + 0.75d * this.rowHeight - 6.0f * this.iconScaleY),
                    (int) (this.cellWidth + x + 0.0f * this.cellWidth + 6.0f * this.iconScaleX),
                    (int) (y + 0.75d * this.rowHeight + 6.0f * this.iconScaleY));
            canvas.drawBitmap(this.blackPeachBitmap, null, this.cellRect, null);
            this.cellRect = new Rect((int) (this.cellWidth + x + 2.0f * this.cellWidth - 6.0f * this.iconScaleX),
                    (int) (y + 0.75d * this.rowHeight - 6.0f * this.iconScaleY),
                    (int) (this.cellWidth + x + 2.0f * this.cellWidth + 6.0f * this.iconScaleX),
                    (int) (y + 0.75d * this.rowHeight + 6.0f * this.iconScaleY));
            canvas.drawBitmap(this.redPeachBitmap, null, this.cellRect, null);
            this.cellRect = new Rect((int) (this.cellWidth + x + 4.0f * this.cellWidth - 6.0f * this.iconScaleX),
                    (int) (y + 0.75d * this.rowHeight - 6.0f * this.iconScaleY),
                    (int) (this.cellWidth + x + 4.0f * this.cellWidth + 6.0f * this.iconScaleX),
                    (int) (y + 0.75d * this.rowHeight + 6.0f * this.iconScaleY));
            canvas.drawBitmap(this.defaultBitmap, null, this.cellRect, null);
            this.cellRect = new Rect((int) (this.cellWidth + x + 6.0f * this.cellWidth - 6.0f * this.iconScaleX),
                    (int) (y + 0.75d * this.rowHeight - 6.0f * this.iconScaleY),
                    (int) (this.cellWidth + x + 6.0f * this.cellWidth + 6.0f * this.iconScaleX),
                    (int) (y + 0.75d * this.rowHeight + 6.0f * this.iconScaleY));
            canvas.drawBitmap(this.squareBitmap, null, this.cellRect, null);
        } else {
            // In every other case, each candidate is a cardDeck index and the i-th name is centred
            // in the i-th cell at 0.75 rowHeight.
            for (int i = 0; i < this.game.listV.size(); i++) {
                int skillIndex = (Integer) this.game.listV.get(i);
                drawCenteredText(this.game.cardDeck[skillIndex].label, this.cellWidth + x + i * 2 * this.cellWidth,
                        (float) (((double) y) + (0.75d * ((double) this.rowHeight))), canvas, this.textPaint3);
            }
        }
    }

    /**
     * Decodes the drawable whose resource id is stored in players[id].imageId and replaces
     * cardBitmaps[id]; the array must already be allocated with length greater than id.
     */
    public final void loadBitmap(int id) {
        int i = game.players[id].hp;
        cardBitmaps[id] = BitmapFactory.decodeResource(getResources(), i);
    }


/*
 * Paints one frame of a card-game table onto a SurfaceView canvas. The frame comes from the shared
 * GameState, the settings object and public fields that other code sets on this view. drawScene
 * draws in back-to-front order: background and tint, then the local seat 1 with its paged hand,
 * then seats 2 to 8, action buttons, mode-specific choice panels, and finally the status bar,
 * toggle buttons and the guide dialog. Many precomputed float rectangles (box, button and panel
 * bounds) and two scale factors map a fixed design layout onto the screen. Several Paint and
 * Bitmap fields are reused as scratch state and get a new color or rectangle before each use.
 */




/**
 * A SurfaceView that draws the table. The many boundary floats and Rects are read here as
 * already-laid-out screen coordinates, so drawScene assumes they were filled before the first
 * frame.
 */

    /**
     * Holds the face bitmap most recently decoded for a hand card; each card in the strip decodes
     * its own resource into it on every frame.
     */
    private Bitmap cardBitmap2;
    /**
     * Together with pickIndex, turns on the four-cell role guess column; pickIndex must be 2 to 8
     * to place it beside a seat's box.
     *
     * Armed in phase 0 by a tap on the top-right corner of another player's box; the next tap
     * either writes an identity label for that player or just cancels, and always clears the pick.
     */
    private boolean pickPending = false;
    /**
     * iconScaleX and iconScaleY multiply design-space distances into pixels; for example, a hand
     * card is 50 units wide, so it is 100 pixels at scale 2.
     */
    private Rect rectHint;
    /**
     * Both lists hold Integer hand positions, numbered from 1 like the strip index in drawScene.
     * candidateList raises a card; membership in discardPile shades a card.
     */
    private Bitmap buttonBitmap;
    private Bitmap cancelBitmap;
    private Bitmap discardBitmap;
    private Bitmap confirmBitmap;
    private Bitmap cancelIdleBitmap;
    private Bitmap discardIdleBitmap;
    private Bitmap statusBitmap;

    /**
     * Draws the whole table for one frame. The drawing order decides what covers what, so moving a
     * block changes the layering. If any step throws, the rest of the frame is skipped and the
     * failure is recorded on the game.
     */
    public final void drawScene(Canvas canvas) {
        try {
            // A SurfaceHolder can hand back a null canvas, for example while the surface is being
            // destroyed; the frame is then skipped.
            if (canvas == null) {
                return;
            }
            // Clears the canvas to opaque black first, so nothing from the previous frame shows
            // through when the early return below leaves the board undrawn.
            canvas.drawColor(-16777216);
            // The table is drawn only while gameState is 2 and a background bitmap exists;
            // otherwise the frame stays plain black.
            if (this.settings.backgroundBitmap == null || this.settings.gameState != 2) {
                return;
            }
            // A null source rectangle scales the whole background bitmap into viewRect.
            canvas.drawBitmap(this.settings.backgroundBitmap, (Rect) null, this.viewRect, (Paint) null);
            // The night tint is drawn right after the background, so it darkens only the
            // background; everything drawn later stays unaffected.
            if (this.settings.nightModeEnabled) {
                canvas.drawColor(1358980761);
            }
            String str = "www.boardgame.example";
            // The text is centered horizontally on the screen. Its y is the average of boardTop +
            // 324 scaled units and the vertical middle of the seat-1 box. For example, with
            // boardTop 0, scale 1, boardTop2 400 and boardBottom 480: the middle is 440, and (440
            // + 0 + 324) / 2 = 382.
            float width = ((float) this.settings.screenWidth) / 2.0f;
            float f = this.boardTop;
            float f2 = this.iconScaleY;
            drawCenteredText(str, width, (((this.boardTop2 + this.boardBottom) / 2.0f) + f + (324.0f * f2)) / 2.0f, canvas, this.blueTextPaint);
            // In jianjie mode the frame and seven button areas are drawn as translucent filled
            // rectangles rather than skinned bitmaps. rectPaint's color is changed between the
            // frame and the buttons.
            if (this.settings.jianjieEnabled) {
                this.rectPaint.setColor(855638016);
                canvas.drawRect(this.boardRect, this.rectPaint);
                this.rectPaint.setColor(352321536);
                canvas.drawRect(this.box2Rect, this.rectPaint);
                canvas.drawRect(this.box3Rect, this.rectPaint);
                canvas.drawRect(this.box4Rect, this.rectPaint);
                canvas.drawRect(this.box5Rect, this.rectPaint);
                canvas.drawRect(this.box6Rect, this.rectPaint);
                canvas.drawRect(this.box7Rect, this.rectPaint);
                canvas.drawRect(this.box8Rect, this.rectPaint);
            }
            // Seat 1 gets the detailed layout: portrait, paged hand strip, status slots, badges,
            // equipment rows, HP and role icon. Seats 2 to 8 use the compact drawCard layout
            // further down.
            if (this.game.players[1] != null) {
                Player p1 = this.game.players[1];
                float l1 = this.boardLeft2;
                float a1 = this.boardTop2;
                float r1 = this.boardRight;
                float b1 = this.boardBottom;
                // A dead player's frame is drawn right after the portrait. A living player's frame
                // is drawn only after the status slots (see below), so only then does it cover
                // them.
                if (p1.dead) {
                    if (this.cardBitmaps[1] != null) {
                        canvas.drawBitmap(this.cardBitmaps[1], (Rect) null, this.cardRects[1], (Paint) null);
                    }
                    drawCardFrame(canvas, p1);
                } else if (this.cardBitmaps[1] != null) {
                    canvas.drawBitmap(this.cardBitmaps[1], (Rect) null, this.cardRects[1], (Paint) null);
                }
                // The frozen badge sits 18 cell widths to the right and one row below the top of
                // the box.
                if (p1.frozen) {
                    String str2 = "已行动";
                    float f3 = this.cellWidth * 18.0f;
                    float f4 = l1 + f3;
                    float f5 = a1 + this.rowHeight;
                    drawCenteredText(str2, f4, f5, canvas, this.badgePaint);
                }
                // In outline mode the box border starts 6 scaled units above a1. The inner
                // vertical lines at box8Right and box2Left split the area. The three thin lines at
                // 18, 36 and 54 units match the equipment rows that drawCardHighlight fills at the
                // same offsets.
                if (this.settings.jianjieEnabled) {
                    this.linePaint2.setStrokeWidth(2.0f);
                    canvas.drawLine(l1, a1 - (this.iconScaleY * 6.0f), r1, a1 - (this.iconScaleY * 6.0f), this.linePaint2);
                    canvas.drawLine(l1, b1, r1, b1, this.linePaint2);
                    canvas.drawLine(l1, a1 - (this.iconScaleY * 6.0f), l1, b1, this.linePaint2);
                    canvas.drawLine(r1, a1 - (this.iconScaleY * 6.0f), r1, b1, this.linePaint2);
                    canvas.drawLine(this.box8Right, a1 - (this.iconScaleY * 6.0f), this.box8Right, b1, this.linePaint2);
                    canvas.drawLine(this.box2Left, a1 - (this.iconScaleY * 6.0f), this.box2Left, b1, this.linePaint2);
                    this.linePaint2.setStrokeWidth(1.0f);
                    canvas.drawLine(l1, a1 + (this.iconScaleY * 18.0f), this.box8Right, a1 + (this.iconScaleY * 18.0f), this.linePaint2);
                    canvas.drawLine(l1, a1 + (this.iconScaleY * 36.0f), this.box8Right, a1 + (this.iconScaleY * 36.0f), this.linePaint2);
                    canvas.drawLine(l1, a1 + (this.iconScaleY * 54.0f), this.box8Right, a1 + (this.iconScaleY * 54.0f), this.linePaint2);
                }
                // The hand strip starts 93 scaled units right of the box's left edge, which leaves
                // room for the equipment rows.
                float l2 = this.boardLeft2 + (this.iconScaleX * 93.0f);
                float a2 = this.boardTop2;
                int cards = this.game.players[1].getCardCount();
                if (cards != 0) {
                    // Hand cards are shown ten per page; actionCount selects the page
                    float count = (float) cards;
                    // i is the 1-based position of the first card on the page: 1 on page one, 11
                    // on page two. With 14 cards on page two, count is 4 and positions 11 to 14
                    // are drawn. If page two is selected but there are 10 or fewer cards, i starts
                    // above cards and no card is drawn.
                    int i = 1;
                    if (this.actionCount != 0) {
                        i = 11;
                        if (cards > 10) {
                            count = (float) (cards - 10);
                            i = 11;
                        }
                    } else if (cards > 10) {
                        count = 10.0f;
                    }
                    // m is the strip width: 50 units per card, capped at 289. Ten cards at scale 1
                    // give 500, capped to 289, so dx = (289 - 50) / 9, about 26.6, and the cards
                    // overlap. Four cards give 200 and dx = 50, so they sit edge to edge. A single
                    // card uses dx 50, which avoids dividing by count - 1 = 0.
                    float m = 50.0f * count * this.iconScaleX;
                    if (m > this.iconScaleX * 289.0f) {
                        m = 289.0f * this.iconScaleX;
                    }
                    float dx = (count != 1.0f ? (m - (50.0f * this.iconScaleX)) / (count - 1.0f) : 50.0f * this.iconScaleX);
                    // pos caps the page at ten slots, while i walks the hand positions. i is
                    // advanced at the bottom of the loop even when a card has no drawable, so such
                    // a card leaves a gap rather than shifting later cards.
                    for (int pos = 1; i <= cards && pos <= 10; pos++) {
                        // The hand list is read at position i, the same numbering that
                        // candidateList and discardPile store. The card index then looks up name,
                        // suit and image key in game.cards.
                        int cardIdx = ((Integer) this.game.players[1].cards.get(i)).intValue();
                        String cardText = this.game.cards[cardIdx].rank;
                        String cardSuit = this.game.cards[cardIdx].suit;
                        String imageName = this.game.cards[cardIdx].name;
                        float x = l2 + ((float) (pos - 1)) * dx;
                        // getCardDrawable maps the image key to a resource id; only ids above zero
                        // are drawn.
                        int cardDrawable = getCardDrawable(imageName);
                        int resID = cardDrawable;
                        if (cardDrawable > 0) {
                            // isCandidate is true when i appears in candidateList. isDiscarded
                            // starts true and is cleared when i appears in discardPile; that
                            // second search runs only for cards that are not candidates.
                            Boolean isCandidate = false;
                            Boolean isDiscarded = true;
                            for (int k = 0; k < this.candidateList.size(); k++) {
                                if (((Integer) this.candidateList.get(k)).intValue() == i) {
                                    isCandidate = true;
                                    break;
                                }
                            }
                            float y = a2;
                            if (isCandidate.booleanValue()) {
                                // A candidate card is drawn 8 scaled units higher than the rest of
                                // the strip.
                                y = a2 - (8.0f * this.iconScaleY);
                            } else {
                                for (int k2 = 0; k2 < this.discardPile.size(); k2++) {
                                    if (((Integer) this.discardPile.get(k2)).intValue() == i) {
                                        isDiscarded = false;
                                        break;
                                    }
                                }
                            }
                            // The card face is 50 by 70.4 scaled units, placed at the slot's x and
                            // the possibly raised y.
                            this.cellRect = new Rect((int) x, (int) y, (int) (x + (50.0f * this.iconScaleX)), (int) (y + (70.4 * this.iconScaleY)));
                            this.cardBitmap2 = BitmapFactory.decodeResource(getResources(), resID);
                            canvas.drawBitmap(this.cardBitmap2, (Rect) null, this.cellRect, (Paint) null);
                            // Picks the suit icon from the card's suit text; any suit not matched
                            // falls back to defaultBitmap.
                            if (cardSuit == "红桃") {
                                this.cardBitmap = this.redPeachBitmap;
                            } else if (cardSuit == "黑桃") {
                                this.cardBitmap = this.blackPeachBitmap;
                            } else if (cardSuit == "方块") {
                                this.cardBitmap = this.squareBitmap;
                            } else {
                                this.cardBitmap = this.defaultBitmap;
                            }
                            // Two of the suits draw the card name and the title paint in opaque
                            // red and the others in black. These paints are shared, so the color
                            // set here carries over to later draws until it is reset.
                            if (cardSuit == "红桃" || cardSuit == "方块") {
                                this.linePaint.setColor(-65536);
                                this.blackTitlePaint.setColor(-65536);
                            } else {
                                this.linePaint.setColor(-16777216);
                                this.blackTitlePaint.setColor(-16777216);
                            }
                            this.linePaint.setTextAlign(Paint.Align.CENTER);
                            if (isCandidate.booleanValue()) {
                                // For a raised card, the 12-unit suit icon and the name are
                                // shifted up by a quarter row. They stay centered at 0.3 cell
                                // widths into the card, a third and three quarters of a row down.
                                this.cellRect = new Rect((int) (x + (0.3 * this.cellWidth) - (6.0f * this.iconScaleX)), (int) ((this.rowHeight / 3.0f) + a2 - (this.rowHeight / 4.0f) - (6.0f * this.iconScaleY)), (int) (x + (0.3 * this.cellWidth) + (6.0f * this.iconScaleX)), (int) ((this.rowHeight / 3.0f) + a2 - (this.rowHeight / 4.0f) + (6.0f * this.iconScaleY)));
                                canvas.drawBitmap(this.cardBitmap, (Rect) null, this.cellRect, (Paint) null);
                                drawCenteredText(cardText, (float) (x + (0.3 * this.cellWidth)), ((3.0f * this.rowHeight) / 4.0f) + a2 - (this.rowHeight / 4.0f), canvas, this.linePaint);
                                // The hint bitmap spans the middle half of the card's width and
                                // sits 18 units above the top of the box, 22 units tall.
                                this.rectHint = new Rect((int) (x + ((50.0f * this.iconScaleX) / 4.0f)), (int) (this.boardTop2 - (18.0f * this.iconScaleY)), (int) ((50.0f * this.iconScaleX * 3.0f) / 4.0f + x), (int) ((this.boardTop2 - (18.0f * this.iconScaleY)) + (22.0f * this.iconScaleY)));
                                canvas.drawBitmap(this.littleZhuaBitmap, (Rect) null, this.rectHint, (Paint) null);
                            } else {
                                this.cellRect = new Rect((int) (x + (0.3 * this.cellWidth) - (6.0f * this.iconScaleX)), (int) ((this.rowHeight / 3.0f) + a2 - (6.0f * this.iconScaleY)), (int) (x + (0.3 * this.cellWidth) + (6.0f * this.iconScaleX)), (int) ((this.rowHeight / 3.0f) + a2 + (6.0f * this.iconScaleY)));
                                canvas.drawBitmap(this.cardBitmap, (Rect) null, this.cellRect, (Paint) null);
                                drawCenteredText(cardText, (float) (x + (0.3 * this.cellWidth)), ((3.0f * this.rowHeight) / 4.0f) + a2, canvas, this.linePaint);
                                // A translucent rectangle covers the whole card face when its
                                // position was found in discardPile, which is when isDiscarded was
                                // cleared.
                                if (!isCandidate.booleanValue() && !isDiscarded.booleanValue()) {
                                    this.rectPaint.setColor(-1585414016);
                                    this.cellRect = new Rect((int) x, (int) y, (int) (x + (50.0f * this.iconScaleX)), (int) (y + (70.4 * this.iconScaleY)));
                                    canvas.drawRect(this.cellRect, this.rectPaint);
                                }
                            }
                        }
                        i++;
                    }
                }
                int maxHp = p1.maxHp;
                int hp = p1.hp2;
                this.textPaint.setColor(-16777216);
                this.textPaint.setFakeBoldText(false);
                // The three status slots (left, center, right) are tinted by card kind 1 or 2
                // before the status bitmap is drawn over them. Any other kind or a null card
                // leaves the slot untinted.
                if (p1.action != null) {
                    if (p1.action.kind == 1) {
                        this.rectPaint.setColor(-1577101303);
                        canvas.drawRect(this.status1Rect, this.rectPaint);
                    } else if (p1.action.kind == 2) {
                        this.rectPaint.setColor(-1582432256);
                        canvas.drawRect(this.status1Rect, this.rectPaint);
                    }
                }
                if (p1.armorCard != null) {
                    if (p1.armorCard.kind == 1) {
                        this.rectPaint.setColor(-1577101303);
                        canvas.drawRect(this.status3Rect, this.rectPaint);
                    } else if (p1.armorCard.kind == 2) {
                        this.rectPaint.setColor(-1582432256);
                        canvas.drawRect(this.status3Rect, this.rectPaint);
                    }
                }
                if (p1.actionCard != null) {
                    if (p1.actionCard.kind == 1) {
                        this.rectPaint.setColor(-1577101303);
                        canvas.drawRect(this.status2Rect, this.rectPaint);
                    } else if (p1.actionCard.kind == 2) {
                        this.rectPaint.setColor(-1582432256);
                        canvas.drawRect(this.status2Rect, this.rectPaint);
                    }
                }
                canvas.drawBitmap(this.statusBitmap, (Rect) null, this.status1Rect, (Paint) null);
                canvas.drawBitmap(this.statusBitmap, (Rect) null, this.status3Rect, (Paint) null);
                canvas.drawBitmap(this.statusBitmap, (Rect) null, this.status2Rect, (Paint) null);
                // For a living player the frame is drawn here, after the status slots, so it
                // covers them.
                if (!p1.dead) {
                    drawCardFrame(canvas, p1);
                }
                // Outside outline mode, a board skin is drawn from 374 to 486 scaled units across,
                // starting 10 units above the box.
                if (!this.settings.jianjieEnabled) {
                    canvas.drawBitmap(this.boardBitmap, (Rect) null, new Rect((int) (this.boardLeft + (374.0f * this.iconScaleX)), (int) (this.boardTop2 - (10.0f * this.iconScaleY)), (int) (this.boardLeft + (486.0f * this.iconScaleX)), (int) (this.boardTop + (318.0f * this.iconScaleY))), (Paint) null);
                }
                // The second argument to drawVerticalLabel picks the label layout. Slot 3 shows
                // both the action card (layout 2) and the battle zone (layout 3) when a battle
                // zone exists; otherwise it shows the action card alone in layout 1.
                if (p1.action != null) {
                    drawVerticalLabel(p1.action.text, 1, this.status1Left, this.status1Left + (25.0f * this.iconScaleX), this.status1Top, canvas);
                }
                if (p1.armorCard != null) {
                    drawVerticalLabel(p1.armorCard.text, 1, this.status2Left, this.status2Left + (25.0f * this.iconScaleX), this.status2Top, canvas);
                }
                if (p1.actionCard != null) {
                    if (p1.battleZone != null) {
                        drawVerticalLabel(p1.actionCard.text, 2, this.status3Left, this.status3Left + (25.0f * this.iconScaleX), this.status3Top, canvas);
                        drawVerticalLabel(p1.battleZone.text, 3, this.status3Left, this.status3Left + (25.0f * this.iconScaleX), this.status3Top, canvas);
                    } else {
                        drawVerticalLabel(p1.actionCard.text, 1, this.status3Left, this.status3Left + (25.0f * this.iconScaleX), this.status3Top, canvas);
                    }
                }
                // The status badges form two columns, at 404 and 452 scaled units from the box's
                // left edge. Each column has rows at 5, 15, 25 and 35 units down, so up to eight
                // markers fit without overlapping.
                if (p1.bonus26 > 0) {
                    drawCenteredText("乐", l1 + (382.0f * this.iconScaleX) + (22.0f * this.iconScaleX), a1 + (5.0f * this.iconScaleY), canvas, this.badgePaint);
                }
                if (p1.bombIndex > 0) {
                    drawCenteredText("闪", l1 + (382.0f * this.iconScaleX) + (22.0f * this.iconScaleX), a1 + (15.0f * this.iconScaleY), canvas, this.badgePaint);
                }
                if (p1.bonus22 > 0) {
                    drawCenteredText("断", l1 + (382.0f * this.iconScaleX) + (22.0f * this.iconScaleX), a1 + (25.0f * this.iconScaleY), canvas, this.badgePaint);
                }
                if (p1.isFinished) {
                    drawCenteredText("毒", l1 + (382.0f * this.iconScaleX) + (22.0f * this.iconScaleX), a1 + (35.0f * this.iconScaleY), canvas, this.badgePaint);
                }
                if (p1.immobile) {
                    drawCenteredText("麻", l1 + (382.0f * this.iconScaleX) + (70.0f * this.iconScaleX), a1 + (5.0f * this.iconScaleY), canvas, this.badgePaint);
                }
                if (p1.isFrozen) {
                    drawCenteredText("禁", l1 + (382.0f * this.iconScaleX) + (70.0f * this.iconScaleX), a1 + (15.0f * this.iconScaleY), canvas, this.badgePaint);
                }
                if (p1.isSelfDrawn) {
                    drawCenteredText("连", l1 + (382.0f * this.iconScaleX) + (70.0f * this.iconScaleX), a1 + (25.0f * this.iconScaleY), canvas, this.badgePaint);
                }
                if (p1.isLocked) {
                    drawCenteredText("翻", l1 + (382.0f * this.iconScaleX) + (70.0f * this.iconScaleX), a1 + (35.0f * this.iconScaleY), canvas, this.badgePaint);
                }
                // The four equipment rows are 18 units apart (0, 18, 36, 54) and carry ids 28 to
                // 31 with their counts. The weapon row also gets a kind tint over its 24 to 90
                // unit span when an extra card is present.
                drawCardHighlight(canvas, 28, p1.weaponCount, this.boardLeft2 + (5.0f * this.iconScaleX), this.boardTop2 + (0.0f * this.iconScaleY));
                if (p1.weaponCount > 0 && p1.extraCard != null) {
                    this.cellRect = new Rect((int) (l1 + (24.0f * this.iconScaleX)), (int) a1, (int) (l1 + (90.0f * this.iconScaleX)), (int) (a1 + (18.0f * this.iconScaleY)));
                    if (p1.extraCard.kind == 2) {
                        this.rectPaint.setColor(-1582432256);
                        canvas.drawRect(this.cellRect, this.rectPaint);
                    } else if (p1.extraCard.kind == 1) {
                        this.rectPaint.setColor(-1577101303);
                        canvas.drawRect(this.cellRect, this.rectPaint);
                    }
                }
                drawCardHighlight(canvas, 29, p1.armorCount, this.boardLeft2 + (5.0f * this.iconScaleX), this.boardTop2 + (18.0f * this.iconScaleY));
                drawCardHighlight(canvas, 30, p1.bonus30, this.boardLeft2 + (5.0f * this.iconScaleX), this.boardTop2 + (36.0f * this.iconScaleY));
                drawCardHighlight(canvas, 31, p1.attackHorseCount, this.boardLeft2 + (5.0f * this.iconScaleX), this.boardTop2 + (54.0f * this.iconScaleY));
                // The HP bar and the count badges share the same anchor, 9 units in from the right
                // edge. The badges are drawn after the role icon so they land on top of it.
                drawHpBar(hp, maxHp, this.boardRight - (9.0f * this.iconScaleX), a2 + (25.0f * this.iconScaleY), canvas);
                this.cellRect = new Rect((int) (this.boardRight - (18.0f * this.iconScaleX)), (int) a2, (int) this.boardRight, (int) (a2 + (23.8 * this.iconScaleY)));
                // An empty role shows the default icon. A role that matches none of the listed
                // texts draws no icon at all.
                if (p1.role == "") {
                    canvas.drawBitmap(this.defaultRoleBitmap, (Rect) null, this.cellRect, (Paint) null);
                } else if (p1.role == "主公") {
                    canvas.drawBitmap(this.lordBitmap, (Rect) null, this.cellRect, (Paint) null);
                } else if (p1.role == "内奸") {
                    canvas.drawBitmap(this.traitorBitmap, (Rect) null, this.cellRect, (Paint) null);
                } else if (p1.role == "忠臣") {
                    canvas.drawBitmap(this.loyalistBitmap, (Rect) null, this.cellRect, (Paint) null);
                } else if (p1.role == "反贼") {
                    canvas.drawBitmap(this.rebelBitmap, (Rect) null, this.cellRect, (Paint) null);
                }
                drawCountBadges(hp, maxHp, this.boardRight - (9.0f * this.iconScaleX), a2 + (25.0f * this.iconScaleY), canvas);
            }
            // Each seat 2 to 8 is drawn in its own fixed box; empty seats are skipped, so their
            // boxes stay showing the background.
            if (this.game.players[2] != null) {
                drawCard(this.game.players[2], this.box2Left, this.box2Top, this.box2Right, this.box2Bottom, canvas);
            }
            if (this.game.players[3] != null) {
                drawCard(this.game.players[3], this.box3Left, this.box3Top, this.box3Right, this.box3Bottom, canvas);
            }
            if (this.game.players[4] != null) {
                drawCard(this.game.players[4], this.box4Left, this.box4Top, this.box4Right, this.box4Bottom, canvas);
            }
            if (this.game.players[5] != null) {
                drawCard(this.game.players[5], this.box5Left, this.box5Top, this.box5Right, this.box5Bottom, canvas);
            }
            if (this.game.players[6] != null) {
                drawCard(this.game.players[6], this.box6Left, this.box6Top, this.box6Right, this.box6Bottom, canvas);
            }
            if (this.game.players[7] != null) {
                drawCard(this.game.players[7], this.box7Left, this.box7Top, this.box7Right, this.box7Bottom, canvas);
            }
            if (this.game.players[8] != null) {
                drawCard(this.game.players[8], this.box8Left, this.box8Top, this.box8Right, this.box8Bottom, canvas);
            }
            playEffectsAndDraw(canvas);
            // The action buttons appear only in phase 0. Each one is shown when its gate flag is
            // set, and its bitmap switches between the active and idle skin on the matching state
            // flag.
            if (this.game.phase == 0) {
                if (this.canAct) {
                    if (this.actionValid) {
                        drawButton("确认", this.buttonBitmap, this.actionValid, this.confirmLeft, this.confirmTop, this.confirmRight, this.confirmBottom, canvas);
                    } else {
                        drawButton("确认", this.confirmBitmap, this.actionValid, this.confirmLeft, this.confirmTop, this.confirmRight, this.confirmBottom, canvas);
                    }
                }
                if (this.isPaused) {
                    if (this.cancelSelected) {
                        drawButton("取消", this.cancelBitmap, this.cancelSelected, this.cancelLeft, this.cancelTop, this.cancelRight, this.cancelBottom, canvas);
                    } else {
                        drawButton("取消", this.cancelIdleBitmap, this.cancelSelected, this.cancelLeft, this.cancelTop, this.cancelRight, this.cancelBottom, canvas);
                    }
                }
                if (this.isLocked) {
                    if (this.canRevive) {
                        drawButton("弃牌", this.discardBitmap, this.canRevive, this.clearLeft, this.clearTop, this.clearRight, this.clearBottom, canvas);
                    } else {
                        drawButton("弃牌", this.discardIdleBitmap, this.canRevive, this.clearLeft, this.clearTop, this.clearRight, this.clearBottom, canvas);
                    }
                }
            }
            // The countdown is drawn centered on the discard button area, and only for values 1 to
            // 98.
            if (this.game.countT > 0 && this.game.countT < 99) {
                drawCenteredText("" + this.game.countT, (this.clearLeft + this.clearRight) / 2.0f, (this.clearTop + this.clearBottom) / 2.0f, canvas, this.paintHighlight);
            }
            // The four if-chains below are independent, so more than one choice panel can be drawn
            // in the same frame. A later one covers an earlier one where they overlap. Most panels
            // also need a non-empty choice or fighter list.
            if (this.cardName == "选主公" || this.cardName == "选将" || this.modeName == "选副将") {
                if (this.game.listV.size() > 0) {
                    drawBoardGrid(this.dialogLeft, this.dialogTop, this.dialogRight, this.dialogBottom, canvas);
                }
            } else if (this.modeName == "五谷选牌" && this.game.listV.size() > 0) {
                drawBoard(this.dialogLeft, this.dialogTop, this.dialogRight, this.dialogBottom, canvas);
            }
            if (this.modeName == "3V3选将" || this.cardName == "选化身牌") {
                if (this.game.listV.size() > 0) {
                    drawCardGrid(this.deckLeft, this.deckTop, this.deckRight, this.deckBottom, canvas);
                }
            } else if (this.cardName == "固政") {
                if (this.game.listV.size() > 0) {
                    drawCardPanel(this.deckLeft, this.deckTop, this.deckRight, this.deckBottom, canvas);
                }
            } else if (this.modeName == "3V3出战") {
                if (this.game.listV.size() > 0) {
                    drawTargetGrid(this.dialogLeft, this.dialogTop, this.dialogRight, this.dialogBottom, canvas);
                }
            }
            if (this.cardName == "被攻心") {
                drawTargetPanel(this.infoLeft, this.infoTop, this.infoRight, this.infoBottom, canvas);
            } else if (this.actionType == "龙魂" && this.game.countZ > 0) {
                drawDefensePanel(this.infoLeft, this.infoTop, this.infoRight, this.infoBottom, canvas);
            } else if (this.cardName == "极略") {
                drawCell(this.infoLeft, this.infoTop, this.infoRight, this.infoBottom, canvas);
            } else if (this.cardName == "选化身技能") {
                drawTargetPanel(this.infoLeft, this.infoTop, this.infoRight, this.infoBottom, canvas);
            }
            // For this action type, the attack panel is shown while the countdown runs; once it
            // reaches zero or below, the rule board is drawn in the deck area instead.
            if (this.actionType == "蛊惑" && this.game.countY > 0) {
                if (this.game.countT > 0) {
                    drawAttackPanel(this.chainLeft, this.chainTop, this.chainRight, this.chainBottom, canvas);
                } else {
                    drawRuleBoard(this.deckLeft, this.deckTop, this.deckRight, this.deckBottom, canvas);
                }
            } else if (this.cardName == "占卜") {
                drawCardSlots(this.divineLeft, this.divineTop, this.divineRight, this.divineBottom, canvas);
            } else if (this.cardName == "闯关") {
                drawLogPanel(this.gateLeft, this.gateTop, this.gateRight, this.gateBottom, canvas);
            } else if (this.cardName == "急袭选牌" || this.cardName == "急袭") {
                drawPileGrid(this.dialogLeft, this.dialogTop, this.dialogRight, this.dialogBottom, canvas);
            } else if (this.cardName == "法家" || this.cardName == "猛进" || this.cardName == "烈刃抽牌" || this.cardName == "龙鳞刀" || this.cardName == "霸王弓" || this.cardName == "顺" || this.cardName == "拆" || this.cardName == "挑衅弃牌" || this.cardName == "巧变移牌") {
                drawPlayerPanel(this.breakLeft, this.breakTop, this.breakRight, this.breakBottom, canvas);
            }
            // Role guess column beside the picked player's box
            if (this.pickPending && this.pickIndex > 1) {
                // If pickIndex is outside 2 to 8, left and top stay 0 and the column is drawn at
                // the canvas origin.
                int top = 0;
                int left = 0;
                this.rectPaint.setColor(-52);
                switch (this.pickIndex) {
                    case 2: {
                        left = (int) (this.box2Right - (25.0f * this.iconScaleX));
                        top = (int) this.box2Top;
                        break;
                    }
                    case 3: {
                        left = (int) (this.box3Right - (25.0f * this.iconScaleX));
                        top = (int) this.box3Top;
                        break;
                    }
                    case 4: {
                        left = (int) (this.box4Right - (25.0f * this.iconScaleX));
                        top = (int) this.box4Top;
                        break;
                    }
                    case 5: {
                        left = (int) (this.box5Right - (25.0f * this.iconScaleX));
                        top = (int) this.box5Top;
                        break;
                    }
                    case 6: {
                        left = (int) (this.box6Right - (25.0f * this.iconScaleX));
                        top = (int) this.box6Top;
                        break;
                    }
                    case 7: {
                        left = (int) (this.box7Right - (25.0f * this.iconScaleX));
                        top = (int) this.box7Top;
                        break;
                    }
                    case 8: {
                        left = (int) (this.box8Right - (25.0f * this.iconScaleX));
                        top = (int) this.box8Top;
                        break;
                    }
                }
                // The column is 25 by 100 scaled units against the right edge of the chosen box.
                // The three inner lines split it into four 25-unit cells.
                this.cellRect = new Rect(left, top, (int) (left + (25.0f * this.iconScaleX)), (int) (top + (100.0f * this.iconScaleY)));
                canvas.drawRect(this.cellRect, this.rectPaint);
                canvas.drawLine(left, top, left + (25.0f * this.iconScaleX), top, this.linePaint2);
                canvas.drawLine(left, top + (100.0f * this.iconScaleY), left + (25.0f * this.iconScaleX), top + (100.0f * this.iconScaleY), this.linePaint2);
                canvas.drawLine(left, top, left, top + (100.0f * this.iconScaleY), this.linePaint2);
                canvas.drawLine(left + (25.0f * this.iconScaleX), top, left + (25.0f * this.iconScaleX), top + (100.0f * this.iconScaleY), this.linePaint2);
                canvas.drawLine(left, top + (25.0f * this.iconScaleY), left + (25.0f * this.iconScaleX), top + (25.0f * this.iconScaleY), this.linePaint2);
                canvas.drawLine(left, top + (50.0f * this.iconScaleY), left + (25.0f * this.iconScaleX), top + (50.0f * this.iconScaleY), this.linePaint2);
                canvas.drawLine(left, top + (75.0f * this.iconScaleY), left + (25.0f * this.iconScaleX), top + (75.0f * this.iconScaleY), this.linePaint2);
                this.textPaint.setColor(-16777216);
                this.textPaint.setFakeBoldText(false);
                // Each label is centered in its cell, at 12.5, 37.5, 62.5 and 87.5 units down. The
                // offsets are cut to int before being added, so fractional pixels are dropped.
                drawCenteredText("？", ((int) (12.5d * ((double) this.iconScaleX))) + left, ((int) (12.5d * ((double) this.iconScaleY))) + top, canvas, this.textPaint);
                drawCenteredText("忠", ((int) (12.5d * ((double) this.iconScaleX))) + left, ((int) (37.5d * ((double) this.iconScaleY))) + top, canvas, this.textPaint);
                drawCenteredText("内", ((int) (12.5d * ((double) this.iconScaleX))) + left, ((int) (62.5d * ((double) this.iconScaleY))) + top, canvas, this.textPaint);
                drawCenteredText("反", ((int) (12.5d * ((double) this.iconScaleX))) + left, ((int) (87.5d * ((double) this.iconScaleY))) + top, canvas, this.textPaint);
            }
            // The page button area also shows a counter: alternateCount in large red while that
            // flag is set and no dialog is shown, otherwise remainingCount in green.
            if (this.game.showAlternateCount && !this.settings.dialogShown) {
                drawCenteredText("" + this.game.alternateCount, (this.pageButtonLeft + this.pageButtonRight) / 2.0f, (this.pageButtonTop + this.pageButtonBottom) / 2.0f, canvas, this.redLargePaint);
            } else {
                drawCenteredText("" + this.game.countM, (this.pageButtonLeft + this.pageButtonRight) / 2.0f, (this.pageButtonTop + this.pageButtonBottom) / 2.0f, canvas, this.greenTextPaint);
            }
            this.rectPaint.setColor(-6750208);
            // The circle's radius is a third of the gap between box2's bottom and the seat-1 box
            // top; for example, a 60-pixel gap gives a radius of 20.
            canvas.drawCircle((this.box2Left + this.box2Right) / 2.0f, (this.pageButtonTop + this.pageButtonBottom) / 2.0f, (this.boardTop2 - this.box2Bottom) / 3.0f, this.rectPaint);
            drawCenteredText("?", (this.box2Left + this.box2Right) / 2.0f, (this.pageButtonTop + this.pageButtonBottom) / 2.0f, canvas, this.borderPaint2);
            // Calendar fields 11 and 12 are the hour of day and the minute. Neither is
            // zero-padded, so 09:05 is shown as "9:5".
            this.calendar = Calendar.getInstance();
            int hour = this.calendar.get(11);
            int minute = this.calendar.get(12);
            drawCenteredText("" + hour + ":" + minute, this.box2Right - ((this.box2Right - this.box2Left) / 4.0f), (this.pageButtonTop + this.pageButtonBottom) / 2.0f, canvas, this.tealTextPaint);
            this.rectPaint.setColor(-6750208);
            // Each round toggle button is a dark circle of radius buttonSize/2 + 5 with a white
            // one of radius + 4 on top, which leaves a 1-pixel ring.
            canvas.drawCircle((this.hideLeft + this.hideRight) / 2.0f, (this.hideTop + this.hideBottom) / 2.0f, (this.buttonSize / 2.0f) + 5.0f, this.rectPaint);
            this.rectPaint.setColor(-1);
            canvas.drawCircle((this.hideLeft + this.hideRight) / 2.0f, (this.hideTop + this.hideBottom) / 2.0f, (this.buttonSize / 2.0f) + 4.0f, this.rectPaint);
            if (this.expanded2) {
                drawCenteredText("隐", (this.hideLeft + this.hideRight) / 2.0f, (this.hideTop + this.hideBottom) / 2.0f, canvas, this.redLargePaint);
            } else {
                drawCenteredText("显", (this.hideLeft + this.hideRight) / 2.0f, (this.hideTop + this.hideBottom) / 2.0f, canvas, this.redLargePaint);
            }
            // The sound toggle is drawn only when action sounds are on with a positive AI wait
            // time, or when background sound is on; its label follows musicSuspended.
            if ((this.settings.actSoundOn && this.settings.aiWaitTime > 0.0f) || this.settings.bkSoundOn) {
                this.rectPaint.setColor(-6750208);
                canvas.drawCircle((this.soundLeft + this.soundRight) / 2.0f, (this.soundTop + this.soundBottom) / 2.0f, (this.buttonSize / 2.0f) + 5.0f, this.rectPaint);
                this.rectPaint.setColor(-1);
                canvas.drawCircle((this.soundLeft + this.soundRight) / 2.0f, (this.soundTop + this.soundBottom) / 2.0f, (this.buttonSize / 2.0f) + 4.0f, this.rectPaint);
                if (this.settings.musicSuspended) {
                    drawCenteredText("静", (this.soundLeft + this.soundRight) / 2.0f, (this.soundTop + this.soundBottom) / 2.0f, canvas, this.redLargePaint);
                } else {
                    drawCenteredText("响", (this.soundLeft + this.soundRight) / 2.0f, (this.soundTop + this.soundBottom) / 2.0f, canvas, this.redLargePaint);
                }
            }
            if (this.showToasts) {
                drawButton("不帮", this.buttonBitmap, true, this.debugLeft, this.debugTop, this.debugRight, this.debugBottom, canvas);
            } else {
                drawButton("帮助", this.buttonBitmap, true, this.debugLeft, this.debugTop, this.debugRight, this.debugBottom, canvas);
            }
            if (!this.settings.paused) {
                drawButton("暂停", this.buttonBitmap, true, this.pauseLeft, this.pauseTop, this.pauseRight, this.pauseBottom, canvas);
            } else {
                drawButton("恢复", this.buttonBitmap, true, this.pauseLeft, this.pauseTop, this.pauseRight, this.pauseBottom, canvas);
            }
            // In phase 5 the start button is drawn in the confirm button's area.
            if (this.game.phase == 5) {
                drawButton("开局", this.buttonBitmap, true, this.confirmLeft, this.confirmTop, this.confirmRight, this.confirmBottom, canvas);
            }
            // The page button appears only when this.player holds more than 10 cards. Its label
            // follows the same actionCount that chooses which hand page is drawn.
            if (this.player.getCardCount() > 10) {
                if (this.actionCount == 0) {
                    drawButton("下页", this.buttonBitmap, true, this.pageButtonLeft, this.pageButtonTop, this.pageButtonRight, this.pageButtonBottom, canvas);
                } else {
                    drawButton("上页", this.buttonBitmap, true, this.pageButtonLeft, this.pageButtonTop, this.pageButtonRight, this.pageButtonBottom, canvas);
                }
            }
            // The segment texts are drawn near the end of the frame, so they sit above the board,
            // panels and buttons.
            drawSegments(canvas, this.game.textAv, this.game.countO, this.game.countP, this.game.countQ);
            // label is reset on every frame, so any value set elsewhere lasts only until the next
            // drawScene call.
            this.label = "";
            // Operation guide, shown on first run or when requested
            if (this.settings.firstRun || this.expanded) {
                // The guide text is rebuilt and showTextDialog is called on every frame for as
                // long as firstRun or expanded stays set. str is reused here as the first piece of
                // that text.
                str = "" + "【<返回键>】";
                String str2 = (str + "\r\n在应用运行程中，按手机返回键，可以退出当前页面返回到上层画面。如果当前画面是菜单画面，则直接退出游戏。") + "\r\n【<关于我们>】";
                String str3 = (str2 + "\r\n点击菜单画面的【关于我们】，查阅本游戏相关的信息以及鸣谢！") + "\r\n【<免费积分>】";
                String str4 = (str3 + "\r\n点击菜单画面的【免费积分】，免费下载推荐的精品应用，可以获得积分，可以用于后续的更丰富的游戏体验！") + "\r\n【<游戏设置>】";
                String str5 = (str4 + "\r\n在游戏设置画面，可以设置本游戏的各种开关及查看游戏统计数据。") + "\r\n";
                String str6 = (str5 + "\r\n【显/隐】") + "\r\n在游戏过程中，点击之，可以显示/隐藏更多的游戏履历。";
                String str7 = (str6 + "\r\n【响/静】") + "\r\n在游戏过程中，点击之，可以随时打开/关闭声音。";
                String str8 = (str7 + "\r\n【暂停/恢复】") + "\r\n在游戏过程中，点击之，可以暂停或恢复游戏。";
                String str9 = (str8 + "\r\n【帮助/不帮】") + "\r\n在游戏过程中您可以随时点击[帮助/不帮]按钮，打开时点击武将头像可以查看武将基本信息和技能信息；点击卡牌或装备，则可显示卡牌说明。";
                settings.showMessageDialog(str9, "Excel英雄杀操作指引(按返回键关闭)");
            }
        } catch (Exception exception) {
            // Any exception abandons the rest of this frame, sets drawFailed on the game and logs
            // the message under the tag "onDraw2". Whatever was drawn before the failure stays on
            // the canvas.
            this.game.optionC = true;
            Log.e("onDraw2", String.valueOf(exception.getMessage()));
            exception.printStackTrace();
        }
    }


/*
 * Works out which of the current player's cards and equipment slots can be clicked for a given
 * game event, and draws the board. collectPlayableCards first clears the shared selection lists
 * and counters, then sets the interaction flags from game.countN and the event name. Next it
 * sorts hand positions 1..card count into actionList (clickable) or discardPile (not clickable),
 * and the equipment slots 28 to 31 through checkSkillRule. It then updates target states 1 to 3
 * and asks controller to refresh. The public fields are the state that the drawing and input code
 * read after each call.
 */




/**
 * 游戏主视图视图类.
 */


	/** The game loop. */
	private Paint strokePaint = null;

	private Path path = new Path();

	private int[][] targetPositions;


	/**
	 * Refresh active list.
	 */
	public final void collectPlayableCards(final String eventName, final String type) {

		game.listU.add("设定动作可出牌");

		// actionCount is kept only while the hand holds 11 or more cards. With 10 cards it is
		// reset to 0; with 11 its previous value stays.
		if (player.getCardCount() < 11) {
			actionCount = 0;
		}
		final int len = player.getCardCount();

		//清空列表
		this.actionList.clear();
		// Both result lists are emptied first, so indices from the previous event never linger; if
		// filtering is skipped below, both stay empty.
		this.discardPile.clear();

		//清空自己记录的可选列表
		this.candidateList.clear();
		// Every selection counter and the lock and revive flags start from zero or false, so each
		// event begins from a known state.
		this.actionCount2 = 0;
		this.selectedIndex = 0;
		this.attackCount = 0;
		this.bonusCount = 0;
		this.penaltyCount = 0;
		this.extraCount = 0;
		this.actionCode = 0;
		this.isLocked = false;
		this.canRevive = false;
		// On seat 1's own turn (countN 1) the player can always act. isLocked and canRevive are set
		// only in this branch, and only when the event name is empty.
		if (this.game.countN == 1) {
			//可执行动作
			this.canAct = true;
			this.actionValid = false;
			//轮播状态
			this.isPaused = true;
			//取消选择状态
			this.cancelSelected = true;
			if (eventName == "") {
				this.isLocked = true;
				this.canRevive = true;
			} else if (eventName.indexOf("决定") >= 0) {
				this.actionValid = true;
			} else if (eventName == "占卜") {
				this.actionValid = true;
			}
		} else if (eventName == "") {
			//可执行动作
			this.canAct = false;
			this.actionValid = false;
			//轮播状态
			this.isPaused = false;
			//取消选择状态
			this.cancelSelected = false;
		} else {
			//可执行动作
			this.canAct = true;
			this.actionValid = false;
			//轮播状态
			this.isPaused = true;
			//取消选择状态
			this.cancelSelected = true;
			if (eventName.indexOf("决定") >= 0) {
				this.actionValid = true;
			}
		}
		// Filtering runs only for events outside this list, and for an empty event only when
		// countN is 1; otherwise the method goes straight to the refresh.
		if (eventName.indexOf("决定") < 0 && eventName != "占卜" &&
				eventName != "选将" && eventName != "选主公" &&
				eventName != "决定" && eventName != "固政"
				&& (eventName != "" || this.game.countN == 1)) {

			//筛选手牌
			for (int i = 1; i <= len; i++) {
				// k is the card key for hand position i; it indexes game.cards and the player's
				// name lookups, while i is what goes into the lists.
				int k = player.getCounter(i);
				String str = player.getCardDisplayName(k, type);
				String typeName1 = player.getCardName(k);
				String typeName2 = game.cards[k].category;
				// j, the current hand size, is used only by the "舍身" rule.
				int j = player.getCardCount();
				int temp;
				// 运行时拼接的字符串，与任何常量都不是同一对象
				if (eventName == "护驾" || type == "激将" || eventName == "神速1"
						|| eventName == "强袭1" || eventName == "急袭选牌" || eventName == "急袭"
						|| eventName == "起义" || eventName == "五谷选牌"
						|| eventName == "节命" || eventName == "驱虎伤人" || eventName == "好施" || eventName == "烈刃抽牌"
						|| eventName == "攻心" || eventName == "被攻心" || eventName == "霸王弓" || eventName == "雷击"
						|| eventName == "法家" || eventName == new StringBuilder("法家").append("自己").toString()
						|| eventName == "猛进" || eventName == "重顺拆"
						|| eventName == "龙鳞刀" || eventName == "英魂"
						|| eventName == "缔盟" || eventName == "挑衅" || eventName == "挑衅弃牌"
						|| eventName == "极略" || eventName == "巧变移牌" || eventName == "放逐") {
					// For these events every hand position goes to discardPile, whatever the card
					// is.
					temp = -1;
				} else if (type == "蛊惑" || eventName == "制霸" || eventName == "被制霸"
						|| eventName == "放权" || eventName == "巧变" || eventName == "变法"
						|| eventName == "制衡" || eventName == "疏财" || eventName == "治愈"
						|| eventName == "沉鱼" || eventName == "红颜" || eventName == "弃牌"
						|| eventName == "疗伤" || eventName == "被复仇" || eventName == "玉玺丢失"
						|| eventName == "博浪锤" || eventName == "被雌雄" || eventName == "被火攻"
						|| eventName == "驱虎" || eventName == "侠胆" || eventName == "乱击"
						|| eventName == "被侠胆" || eventName == "被英魂弃牌" || eventName == "好施给牌"
						|| eventName == "缔盟弃牌" || eventName == "烈刃出牌" || eventName == "悲歌弃牌"
						|| eventName == "被悲歌弃牌") {
					// For these events every hand position goes to actionList with no per-card
					// check.
					temp = 1;
				} else {
					// Otherwise each card is judged by the first matching event rule, then type
					// rule, then the general card checks.
					boolean valid;
					if (eventName == "直谏") {
						valid = typeName2 == "武器" || typeName2 == "防具" || typeName2 == "攻击马" || typeName2 == "防御马";
					} else if (eventName == "破享乐") {
						valid = typeName2 == "基本牌";
					} else if (eventName == "放火攻") {
						valid = typeName1 == game.pendingSuit;
					} else if (eventName == "舍身") {
						//只有最后若干张牌可选
						valid = i <= j && i > j - player.kanCount;
					} else if (eventName == "被杀" || eventName == "被万箭" || eventName == "被护驾") {
						valid = str == "闪";
					} else if (eventName == "被决斗" || eventName == "被南蛮" || eventName == "盘龙棍"
							|| eventName == "被借刀" || eventName == "被激将攻" || eventName == "被激将防"
							|| eventName == "被挑衅") {
						valid = type == "蛇矛" || str == "杀" || str == "雷杀" || str == "火杀";
					} else if (eventName == "无懈") {
						valid = this.player.canAct() && str == "无懈可击";
					} else if (eventName == "鬼道") {
						valid = typeName1 == "黑桃" || typeName1 == "梅花";
					} else if (eventName == "救命") {
						// Because && binds tighter than ||, "药" is always valid here, while "酒" is
						// valid only when wineRescueMode is 1.
						valid = str == "药" || str == "酒" && game.indexAh == 1;
					} else if (eventName == "神速2") {
						valid = typeName2 == "武器" || typeName2 == "防具" || typeName2 == "防御马" || typeName2 == "攻击马";
					} else if (eventName == "强袭2") {
						valid = typeName2 == "武器";
					} else if (eventName == "曼舞") {
						valid = typeName1 == "红桃";
					} else if (eventName == "黄天") {
						valid = str == "闪" || str == "手捧雷";
					} else if (type == "连环") {
						valid = str == "铁索连环" && this.player.canAct();
					} else if (type == "龙魂") {
						valid = game.textAw == str && str != "";
					} else if (type == "双雄") {
						valid = str == "决斗" && this.player.canAct();
					} else if (type == "魅惑") {
						valid = str == "画地为牢" && this.player.canAct();
					} else if (type == "释权") {
						valid = str == "釜底抽薪" && this.player.canAct();
					} else if (type == "傲剑" || type == "武穆") {
						valid = str == "杀" && this.player.canBeTargeted();
					} else if (type == "蛇矛") {
						valid = true;
					} else if (type == "火计") {
						valid = str == "火攻" && this.player.canAct();
					} else if (type == "断粮") {
						valid = str == "兵粮寸断" && this.player.canAct();
					} else if (type == "酒池") {
						valid = str == "酒" && this.player.chowCount == 0;
					} else if (str == "无懈可击" || str == "闪") {
						valid = false;
					} else if (type == "" && typeName2 == "锦囊牌" && !this.player.canAct()) {
						valid = false;
					} else if ((str == "杀" || str == "雷杀" || str == "火杀") && !this.player.canBeTargeted()) {
						valid = false;
					} else if (str == "药" && player.hp2 == player.maxHp) {
						//血满时药无效
						valid = false;
					} else if (str == "酒" && this.player.chowCount > 0) {
						valid = false;
					} else if (str == "手捧雷" && !this.controller2.mode.canReceiveLightning(player, i)) {
						valid = false;
					} else {
						valid = true;
					}
					// The general rules produce only 1 or -1, so every card in this path lands in
					// exactly one list.
					temp = valid ? 1 : -1;
				}
				//筛选结果
				if (temp == 1) {
					//可点击牌序列
					this.actionList.add(i);
				} else if (temp == -1) {
					//不可点击牌序列
					this.discardPile.add(i);
				}
			}
			//筛选武器
			if (this.player.weaponCount > 0) {
				// Slot 28 is classified by checkSkillRule; any result other than 1 or -1 leaves
				// the slot out of both lists.
				int temp = checkSkillRule(28, eventName, type);

				if (temp == 1) {
					//可点击装备序列
					this.actionList.add(28);
				} else if (temp == -1) {
					//不可点击牌序列
					this.discardPile.add(28);
				}
				// weaponCount serves as the card key of the equipped weapon.
				String weaponName = this.game.cards[this.player.weaponCount].name;
				// For "芦叶枪" the extra card's state flips between 1 and 0 by canUseSkill(eventName,
				// "蛇矛"). A state of 2 is left unchanged, and discard-type events skip the update.
				if (weaponName == "芦叶枪" && eventName.indexOf("弃牌") < 0 && eventName != "被复仇"
						&& eventName != "玉玺丢失" && eventName != "博浪锤"
						&& this.player.extraCard != null && this.player.extraCard.penalty != 2) {
					if (canUseSkill(eventName, "蛇矛") == 1) {
						this.player.extraCard.penalty = 1;
					} else {
						this.player.extraCard.penalty = 0;
					}
				}
			}
			//筛选防具
			if (this.player.armorCount > 0) {
				int temp = checkSkillRule(29, eventName, type);
				if (temp == 1) {
					//可点击装备序列
					this.actionList.add(29);
				} else if (temp == -1) {
					//不可点击牌序列
					this.discardPile.add(29);
				}
			}
			// Slot 30 follows the same 1 / -1 rule, gated on bonus30.
			if (this.player.bonus30 > 0) {
				int temp = checkSkillRule(30, eventName, type);
				if (temp == 1) {
					this.actionList.add(30);
				} else if (temp == -1) {
					//不可点击牌序列
					this.discardPile.add(30);
				}
			}
			//筛选攻击马
			if (this.player.attackHorseCount > 0) {
				int temp = checkSkillRule(31, eventName, type);
				if (temp == 1) {
					this.actionList.add(31);
				} else if (temp == -1) {
					//不可点击牌序列
					this.discardPile.add(31);
				}
			}

			//巧变移牌：追加可移动的位置
			if (eventName == "巧变移牌") {
				if (this.player.bonus26 > 0) {
					this.actionList.add(26);
				}
				if (this.player.bombIndex > 0) {
					this.actionList.add(27);
				}
				if (this.player.bonus22 > 0) {
					this.actionList.add(22);
				}
			}

			// Target states are recomputed for groups 1, 2 and 3 in order after the card lists are
			// final.
			this.updateTargetStates(eventName, 1);
			this.updateTargetStates(eventName, 2);
			this.updateTargetStates(eventName, 3);
		}
		// The refresh runs on every call, including when filtering was skipped, so the view always
		// reflects the reset flags.
		controller.drawFrame();
	}

	/**
	 * onDraw 方法在此进行实际的绘制.
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each frame is logged under the tag "GameView" before drawScene does the actual drawing.
		Log.i("GameView", "onDraw");
		drawScene(canvas);
	}


/*
 * Turns taps on a game board drawn on a SurfaceView into changes to the shared GameState, the
 * current Player and the view's own selection fields. onTouchEvent reads only the press-down event
 * and walks one long chain of hit tests that follows the game phase: first the sound toggle and a
 * small popup, then a pending identity pick, then list paging, then buttons, and last card and
 * target picking keyed by cardName. Almost every branch that changes state ends by calling
 * controller.drawFrame(), so the next frame shows the change. The rectangles and scale factors it
 * tests are fields that must be set before taps arrive. Any exception during handling is flagged
 * on the game and passed to controller2.
 */

             //当前音量
              //最大音量
    private Shader           backgroundShader=null;


    /**
     * Handles only press-down events (action value 0, MotionEvent.ACTION_DOWN) and ignores every
     * event while game.flagD is set. Each tap goes to the first matching branch of an if/else-if
     * chain, so the order of branches decides priority. Every path, including the early return,
     * hands the event on to SurfaceView.onTouchEvent and returns its result.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent evt)
    {
        // View-relative coordinates, compared directly against the pixel rectangles held in the
        // fields.
        float x=evt.getX();
        float y=evt.getY();

        // Move, up and cancel events, and any press while game.flagD is true, skip all handling
        // and go straight to the superclass.
        if ((evt.getAction()==0) && (!this.game.flagD)) {
            // Any exception thrown while handling the tap is caught below, so one failed tap never
            // leaves this method with an exception.
            try {

                // The first press-down clears firstRun and then goes on to normal hit testing; it
                // is not consumed.
                if(this.settings.firstRun)
                {
                    this.settings.firstRun=false;
                }

                //背景音乐播放
                if ((x >= this.soundLeft) && (x <= this.soundRight) && (y >= this.soundTop) && (y <= this.soundBottom)) {
                    // When both sound flags are off, a tap on the sound rectangle is still
                    // consumed by this branch and does nothing, because the later branches are
                    // else-ifs.
                    if ((this.settings.actSoundOn)||this.settings.bkSoundOn) {
                        this.settings.musicSuspended = (!this.settings.musicSuspended);

                        if (this.settings.musicSuspended) {
                            this.settings.messageHandler.sendEmptyMessage(92);  //发送消息，暂停音乐
                        } else {
                            this.settings.messageHandler.sendEmptyMessage(93);  //发送消息，开始音乐
                        }
                        // Redraw so the sound control shows the new suspended state.
                        this.controller.drawFrame();
                    } //end if
                } else if ((x > (this.box2Left + this.box2Right) / 2.0F - 20.0F * this.iconScaleX) && (x < (this.box2Left + this.box2Right) / 2.0F + 20.0F * this.iconScaleX) && (y > this.pageButtonTop) && (y < this.pageButtonBottom)) {
                    // The strip is 40*iconScaleX wide around box2's horizontal centre and uses the
                    // page-button band with strict bounds. This test comes before the expanded
                    // check, so tapping it again keeps the popup open.
                    this.expanded = true;
                    this.controller.drawFrame();
                } else if (this.expanded) {
                    // The closing tap is consumed here; it does not also press whatever lies under
                    // it.
                    this.expanded = false;
                    this.controller.drawFrame();
                } else if ((this.pickPending) && (this.game.phase == 0) && (this.pickIndex > 1)) {
                    //为选中的角色标记身份
                    if (((x > this.box2Right - 25.0F * this.iconScaleX) && (x < this.box2Right) && (y > this.box2Top) && (y < this.box2Top + 100.0F * this.iconScaleY)) || ((x > this.box3Right - 25.0F * this.iconScaleX) && (x < this.box3Right) && (y > this.box3Top) && (y < this.box3Top + 100.0F * this.iconScaleY)) || ((x > this.box4Right - 25.0F * this.iconScaleX) && (x < this.box4Right) && (y > this.box4Top) && (y < this.box4Top + 100.0F * this.iconScaleY)) || ((x > this.box5Right - 25.0F * this.iconScaleX) && (x < this.box5Right) && (y > this.box5Top) && (y < this.box5Top + 100.0F * this.iconScaleY)) || ((x > this.box6Right - 25.0F * this.iconScaleX) && (x < this.box6Right) && (y > this.box6Top) && (y < this.box6Top + 100.0F * this.iconScaleY)) || ((x > this.box7Right - 25.0F * this.iconScaleX) && (x < this.box7Right) && (y > this.box7Top) && (y < this.box7Top + 100.0F * this.iconScaleY)) || ((x > this.box8Right - 25.0F * this.iconScaleX) && (x < this.box8Right) && (y > this.box8Top) && (y < this.box8Top + 100.0F * this.iconScaleY))) {
                        // The label is written only when the follow-up tap falls in the same cell
                        // that armed the pick; a tap on another box's corner just cancels.
                        int idx=findCellAt(x,y);
                        if (idx==this.pickIndex) {
                            // Finds the row within the 100-unit-tall corner strip by dividing the
                            // offset from the box top by 25 units. For example, with iconScaleY 2
                            // a tap 130px below box5Top gives 130/50 = 2.
                            switch (this.pickIndex) {
                                case 2:
                                    idx=(int) ((y - this.box2Top) / (25.0F * this.iconScaleY));
                                    break;
                                case 3:
                                    idx=(int) ((y - this.box3Top) / (25.0F * this.iconScaleY));
                                    break;
                                case 4:
                                    idx=(int) ((y - this.box4Top) / (25.0F * this.iconScaleY));
                                    break;
                                case 5:
                                    idx=(int) ((y - this.box5Top) / (25.0F * this.iconScaleY));
                                    break;
                                case 6:
                                    idx=(int) ((y - this.box6Top) / (25.0F * this.iconScaleY));
                                    break;
                                case 7:
                                    idx=(int) ((y - this.box7Top) / (25.0F * this.iconScaleY));
                                    break;
                                case 8:
                                    idx=(int) ((y - this.box8Top) / (25.0F * this.iconScaleY));
                                    break;
                                default:
                                    idx=0;
                                    break;
                            }

                            // Rows 0 to 3 map to the four labels; any other value leaves codeName
                            // as it was.
                            switch (idx) {
                                case 0:
                                    this.game.players[this.pickIndex].codeName = "？";
                                    break;
                                case 1:
                                    this.game.players[this.pickIndex].codeName = "忠臣";
                                    break;
                                case 2:
                                    this.game.players[this.pickIndex].codeName = "内奸";
                                    break;
                                case 3:
                                    this.game.players[this.pickIndex].codeName = "反贼";
                                    break;
                                default:
                                    break;
                            }   //end switch-case
                        } //end if idx==this.pickIndex
                    }   //end if

                    // Cleared on every path through this branch, so a tap outside the corner
                    // strips also cancels the pending pick.
                    this.pickPending = false;
                    this.pickIndex = 0;
                    this.controller.drawFrame();
                } else if (this.game.phase == -1) {
                    // In phase -1 any tap that no earlier branch caught resets the turn.
                    resetTurn();
                } else if ((this.game.phase == 0) || (this.game.phase == 1)||(this.game.phase == 5)) {
                    // A tap inside the hide rectangle toggles the list panel; any other tap is
                    // tested against the paging controls, but only while the panel is open.
                    if ((x < this.hideLeft) || (x > this.hideRight) || (y < this.hideTop) || (y > this.hideBottom)) {
                        if (this.expanded2) {
                            // Each nested negated test means the tap is outside that control. The
                            // order is go-to-first-page, jump back, forward, then jump to the end,
                            // and only the first control that is hit acts.
                            if ((x < this.arrow1X2) || (x > this.arrow1X3) || (y < this.arrow1Y1) || (y > this.arrow1Y2)) {
                                if ((x < this.arrow2X2) || (x > this.arrow2X3) || (y < this.arrow2Y1) || (y > this.arrow2Y2)) {
                                    if ((x < this.arrow3X1) || (x > this.arrow3X2) || (y < this.arrow3Y1) || (y > this.arrow3Y3)) {
                                        if ((x >= this.arrow4X1) && (x <= this.arrow4X2) && (y >= this.arrow4Y1) && (y <= this.arrow4Y3)) {
                                            // Jump to the end: the offset becomes the full list
                                            // size.
                                            this.hoverIndex=this.game.listE.size();
                                            this.controller.drawFrame();
                                        }
                                    } else {
                                        // Forward by one page of 19, capped at the list size. For
                                        // example, size 50 with offset 38 gives 57, which is
                                        // clamped to 50.
                                        this.hoverIndex+=19;
                                        if (this.hoverIndex > this.game.listE.size()) {
                                            this.hoverIndex=this.game.listE.size();
                                        }
                                        this.controller.drawFrame();
                                    }
                                } else {
                                    // Back by one page, never below 19. For example, 50 gives 31,
                                    // and 31 gives 12, which is raised to 19.
                                    this.hoverIndex-=19;
                                    if (this.hoverIndex<19) {
                                        this.hoverIndex=19;
                                    }

                                    // A list shorter than one page pins the offset to its size,
                                    // which overrides the floor of 19 set just above.
                                    if (this.game.listE.size()<19) {
                                        this.hoverIndex=this.game.listE.size();
                                    }

                                    this.controller.drawFrame();
                                }
                                //end if jump back
                            } else {
                                // Back to the first page, or to the list size when the list holds
                                // fewer than 19 entries.
                                this.hoverIndex=19;
                                if (this.game.listE.size()<19) {
                                    this.hoverIndex=this.game.listE.size();
                                }
                                this.controller.drawFrame();
                            }
                            //end if back
                        }
                    } else {
                        expanded2=!expanded2;
                        this.controller.drawFrame();
                    }


                    // Runs for the same tap after the hide and paging handling above, so a tap in
                    // phase 0 or 5 can act on both. Phase 1 gets no handling past this point.
                    if (this.game.phase==5)
                    {
                        // In phase 5 only the confirm rectangle does anything, and it calls
                        // resetTurn.
                        if ((x >= this.confirmLeft) && (x <= this.confirmRight) && (y >= this.confirmTop) && (y <= this.confirmBottom)) {
                            resetTurn();
                        }
                    } else if (this.game.phase== 0) {
                        // Arming an identity pick needs no pick pending, turnCount equal to 5 or
                        // 8, autoBiaofanEnabled off, and a tap inside the 25-by-25-unit top-right
                        // corner of one of boxes 2 to 8.
                        if ((!this.pickPending) && ((this.game.turnCount == 5) || (this.game.turnCount == 8)) && (!this.settings.autoBiaofanEnabled)
                                && (((x > this.box2Right - 25.0F * this.iconScaleX) && (x < this.box2Right) && (y > this.box2Top) && (y < this.box2Top + 25.0F * this.iconScaleY))
                                || ((x > this.box3Right - 25.0F * this.iconScaleX) && (x < this.box3Right) && (y > this.box3Top) && (y < this.box3Top + 25.0F * this.iconScaleY))
                                || ((x > this.box4Right - 25.0F * this.iconScaleX) && (x < this.box4Right) && (y > this.box4Top) && (y < this.box4Top + 25.0F * this.iconScaleY))
                                || ((x > this.box5Right - 25.0F * this.iconScaleX) && (x < this.box5Right) && (y > this.box5Top) && (y < this.box5Top + 25.0F * this.iconScaleY))
                                || ((x > this.box6Right - 25.0F * this.iconScaleX) && (x < this.box6Right) && (y > this.box6Top) && (y < this.box6Top + 25.0F * this.iconScaleY))
                                || ((x > this.box7Right - 25.0F * this.iconScaleX) && (x < this.box7Right) && (y > this.box7Top) && (y < this.box7Top + 25.0F * this.iconScaleY))
                                || ((x > this.box8Right - 25.0F * this.iconScaleX) && (x < this.box8Right) && (y > this.box8Top) && (y < this.box8Top + 25.0F * this.iconScaleY)))) {
                            int point2Idx=findCellAt(x,y);
                            // Cell 1 and the cell equal to game.countS are never armed for a
                            // pick.
                            if ((point2Idx > 1) && (point2Idx != this.game.countS)) {
                                this.pickIndex=point2Idx;
                                this.pickPending=true;
                                // Closing the list panel means the next tap reaches the label rows
                                // instead of the paging controls.
                                this.expanded2=false;
                                this.controller.drawFrame();

                                // The toast joins the player's displayName, a fixed caption and
                                // displayCamp; gravity 17 is Gravity.CENTER with no offset.
                                if (this.showToasts) {
                                    this.toast.setText(new StringBuilder(String.valueOf(this.game.players[point2Idx].displayName)).append("的当前身份是:").append(this.game.players[point2Idx].displayCamp).toString());
                                    this.toast.setGravity(17, 0, 0);
                                    this.toast.show();
                                }
                            }
                        } else if ((x >= this.debugLeft) && (x <= this.debugRight) && (y >= this.debugTop) && (y <= this.debugBottom)) {
                            // Flip the debug toasts and redraw so the toggle state shows.
                            this.showToasts=!this.showToasts;
                            this.controller.drawFrame();
                        } else if ((x >= this.clearLeft) && (x <= this.clearRight) && (y >= this.clearTop) && (y <= this.clearBottom)) {
                            // Clearing resets countY and countZ and empties all five selection
                            // lists, redraws, and only then sets game.counter to 4.
                            if (this.isLocked) {
                                this.game.countY=0;
                                this.game.countZ=0;
                                this.candidateList.clear();
                                this.actionList.clear();
                                this.discardPile.clear();
                                this.game.listG.clear();
                                this.game.listH.clear();
                                this.controller.drawFrame();
                                this.game.counter=4;
                            }
                        } else if ((x >= this.confirmLeft) && (x <= this.confirmRight) && (y >= this.confirmTop) && (y <= this.confirmBottom)) {
                            // Both flags must be true; otherwise the tap on confirm is consumed
                            // and does nothing.
                            if ((this.canAct) && (this.actionValid)) {
                                processAction();
                            }
                        } else if ((x >= this.cancelLeft) && (x <= this.cancelRight) && (y >= this.cancelTop) && (y <= this.cancelBottom)) {
                            // resolveAction runs first, then game.counter is set to 3.
                            if (this.isPaused) {
                                resolveAction();
                                this.game.counter=3;
                            }
                        } else if ((x >= this.pageButtonLeft) && (x <= this.pageButtonRight) && (y >= this.pageButtonTop) && (y <= this.pageButtonBottom)) {
                            // With 10 or fewer cards the page button is consumed and does nothing.
                            if (this.player.getCardCount() > 10) {
                                if (this.actionCount==0) {
                                    this.actionCount=1;
                                } else {
                                    this.actionCount=0;
                                }

                                this.controller.drawFrame();
                            }
                        } else if ((x >= this.pauseLeft) && (x <= this.pauseRight) && (y >= this.pauseTop) && (y <= this.pauseBottom)) {
                            // Pausing saves the current message in footer before putting up the
                            // pause text, so resuming can show it again.
                            if (!this.settings.paused) {
                                this.footer=this.message;
                                this.message="游戏暂停中……";
                                this.settings.paused=true;
                            } else {
                                this.settings.paused=false;
                                // Resuming puts the saved message back when footer holds text and
                                // the message is not the pause text; otherwise it shows a fixed
                                // resume text.
                                if ((this.footer != "") && (this.message != "游戏暂停中……")) {
                                    this.message=this.footer;
                                } else {
                                    this.message="游戏恢复";
                                }
                            }

                            this.controller.drawFrame();
                        } else if (!this.settings.paused) {

                            // For these modes a tap picks an entry from getTouchIndex, and only
                            // when the index is positive. The tap then also goes on to the board
                            // checks below.
                            if (((this.actionType == "蛊惑") && (this.cardName != "顺") && (this.cardName != "拆")) || (this.cardName == "极略") || ((this.actionType == "龙魂") && (this.game.countZ > 0)) || (this.cardName == "固政")) {
                                int hitIdx=getTouchIndex(x,y);

                                if (hitIdx > 0) {
                                    handleSelection(hitIdx);
                                    this.controller.drawFrame();
                                }
                            } else if (this.cardName =="急袭") {
                                int point3Index=getTouchIndex(x,y);
                                handleSelection(point3Index);
                                this.controller.drawFrame();
                                if (point3Index > 0) {
                                    showTip(point3Index);
                                }
                            }

                            // Modes in this list skip board-cell picking and use the getTouchIndex
                            // path in the final else. All other modes resolve the tap against
                            // cells and slots.
                            if ((this.cardName !="选主公") && (this.cardName !="选将") && (this.cardName !="被攻心") && (this.cardName !="选副将") && (this.cardName !="闯关") && (this.cardName !="五谷选牌")
                                    && (this.cardName !="占卜") && (this.cardName !="3V3选将") && (this.cardName !="3V3选主公") && (this.cardName !="3V3选副将") && (this.cardName !="选化身牌") && (this.cardName !="选化身技能") && (this.cardName !="急袭选牌")
                                    && (this.cardName !="法家") && (this.cardName !="猛进") && (this.cardName !="烈刃抽牌") && (this.cardName !="龙鳞刀") && (this.cardName !="霸王弓") && (this.cardName !="挑衅弃牌")) {
                                // For these three modes, a positive getTouchIndex ends handling at
                                // once with a redraw. Otherwise the tap falls through to the cell
                                // tests below.
                                if ((this.cardName == "顺") || (this.cardName == "拆") || (this.cardName == "巧变移牌")) {
                                    int point6Index=getTouchIndex(x,y);
                                    handleSelection(point6Index);
                                    if (point6Index > 0) {
                                        this.controller.drawFrame();
                                        return super.onTouchEvent(evt);
                                    }
                                }

                                // Cell 1 is the player's own area and goes through the slot-level
                                // hitTest; cells above 1 are other players' boxes; 0 or less does
                                // nothing.
                                int point4Index=findCellAt(x,y);
                                if (point4Index == 1) {//self-card
                                    // Slot numbers from hitTest: 1 to handCnt are hand cards, 28
                                    // to 31 are equipment, and 99 and up are handled further down.
                                    // Non-positive means nothing was hit.
                                    int point5Index=hitTest(x,y);
                                    if (point5Index > 0) {
                                        int handCnt=this.player.getCardCount();

                                        // In the 法家 self mode with handLimit 2 only equipment
                                        // slots are accepted. Hand cards and other slots are
                                        // ignored.
                                        if ((("法家" + "自己").equals(this.cardName)) && (this.player.handLimit == 2)) {
                                            //装备区
                                            if ((point5Index >= 28) && (point5Index <= 31)) {
                                                // The slot's counter is used as an index into
                                                // game.cards to get the equipped card's name for the
                                                // message.
                                                int f=this.player.getCounter(point5Index);
                                                String tmpToast=this.game.cards[f].name;
                                                switch (point5Index) {
                                                    case 28:
                                                        tmpToast="武器("+tmpToast+")";
                                                        break;
                                                    case 29:
                                                        tmpToast="防具("+tmpToast+")";
                                                        break;
                                                    case 30:
                                                        tmpToast="防御马("+tmpToast+")";
                                                        break;
                                                    case 31:
                                                        tmpToast="攻击马("+tmpToast+")";
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                this.message=("法家" + "自己=>" + tmpToast);
                                                this.actionCode=point5Index;
                                                // The candidate list is replaced so that it holds
                                                // only the chosen equipment slot.
                                                this.candidateList.clear();
                                                addSelected(point5Index);
                                                this.actionValid=true;
                                            }
                                        } else if ((point5Index > 0) && (point5Index <= handCnt)) {
                                            // A hand card, checked before equipment because
                                            // 1..handCnt stays well below 28 for a normal hand
                                            // size.
                                            onCardSelected(point5Index);
                                        } else if ((point5Index >= 28) && (point5Index <= 31)) {
                                            if(point5Index==28) //weapon
                                            {
                                                String tmpname=this.player.getWeaponName();
                                                // With the named weapon and a non-null extraCard,
                                                // that card is selected first. onTargetSelected
                                                // still runs for the weapon slot afterward.
                                                if((tmpname=="芦叶枪") && (this.player.extraCard!=null))
                                                {
                                                    handleAction(this.player.extraCard);
                                                }
                                            }
                                            onTargetSelected(point5Index);
                                        } else {
                                            // Slots 22, 26 and 27 skip the name lookup; slots 101,
                                            // 102 and 103 select player.action, actionCard and
                                            // armorCard by name.
                                            if ((point5Index != 22) && (point5Index != 26) && (point5Index != 27)) {
                                                if ((point5Index != 99) && (point5Index != 100) && point5Index > 100) {
                                                    switch (point5Index - 100) {
                                                        case 1:
                                                            handleAction(this.player.action);
                                                            break;
                                                        case 2:
                                                            handleAction(this.player.actionCard);
                                                            break;
                                                        case 3:
                                                            handleAction(this.player.armorCard);
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            }
                                            // This runs after the lookup above. With handLimit 1
                                            // and a slot of 99 or more, the listed modes clear
                                            // actionValid, set selectedIndex to 1 and then call
                                            // the routine for that mode.
                                            if ((this.player.handLimit == 1) && (point5Index >= 99)) {
                                                if ((this.cardName == "借刀")
                                                        || (this.cardName == "疗伤")
                                                        || (this.cardName == "火攻")
                                                        || (this.cardName == "连环")
                                                        || (this.cardName == "驱虎伤人")
                                                        || (this.cardName == "节命")
                                                        || (this.cardName == "巧变移牌")
                                                ) {
                                                    this.actionValid=false;
                                                    this.selectedIndex=1;
                                                    if (this.cardName == "借刀") {
                                                        refreshSelection();
                                                    } else if (this.cardName == "疗伤") {
                                                        updateMessage();
                                                    } else if (this.cardName == "火攻") {
                                                        updateMessage();
                                                    } else if (this.cardName == "连环") {
                                                        selectCard();
                                                    } else if (this.cardName == "驱虎伤人") {
                                                        updateMessage();
                                                    } else if (this.cardName == "节命") {
                                                        updateMessage();
                                                    } else if (this.cardName == "巧变移牌") {
                                                        // The candidate list is reset to just this slot
                                                        // before toggleSelection(1).
                                                        this.candidateList.clear();
                                                        this.candidateList.add(Integer.valueOf(point5Index));
                                                        toggleSelection(1);
                                                    }
                                                }
                                            }
                                        }
                                        // Redraws after any positive self-area hit, whichever
                                        // branch handled it.
                                        this.controller.drawFrame();
                                        if (this.showToasts) {
                                            showCardTooltip(point4Index,point5Index);
                                        }
                                    }
                                } else if (point4Index > 1) {
                                    // For another player's box the slot is worked out from where
                                    // the tap falls inside the box. The top-left 75-by-41-unit
                                    // area gives 99, and the 18-unit bottom-right corner gives 32.
                                    // Rows from 42 to 56, 57 to 71 and 72 to 86 give 28, 29 and
                                    // 30, and from 87 to the box bottom gives 31. Anything else
                                    // gives 0.
                                    int  point5Index;
                                    if (point4Index == 0) {
                                        point5Index=0;
                                    } else {
                                        if (((x > this.box2Left) && (x < this.box2Left + 75.0F * this.iconScaleX) && (y > this.box2Top) && (y < this.box2Top + 41.0F * this.iconScaleY)) || ((x > this.box3Left) && (x < this.box3Left + 75.0F * this.iconScaleX) && (y > this.box3Top) && (y < this.box3Top + 41.0F * this.iconScaleY)) || ((x > this.box4Left) && (x < this.box4Left + 75.0F * this.iconScaleX) && (y > this.box4Top) && (y < this.box4Top + 41.0F * this.iconScaleY)) || ((x > this.box5Left) && (x < this.box5Left + 75.0F * this.iconScaleX) && (y > this.box5Top) && (y < this.box5Top + 41.0F * this.iconScaleY)) || ((x > this.box6Left) && (x < this.box6Left + 75.0F * this.iconScaleX) && (y > this.box6Top) && (y < this.box6Top + 41.0F * this.iconScaleY)) || ((x > this.box7Left) && (x < this.box7Left + 75.0F * this.iconScaleX) && (y > this.box7Top) && (y < this.box7Top + 41.0F * this.iconScaleY)) || ((x > this.box8Left) && (x < this.box8Left + 75.0F * this.iconScaleX) && (y > this.box8Top) && (y < this.box8Top + 41.0F * this.iconScaleY))) {
                                            point5Index=99;
                                        } else if (((x > this.box2Right - 18.0F * this.iconScaleX) && (x < this.box2Right) && (y > this.box2Bottom - 18.0F * this.iconScaleY) && (y < this.box2Bottom)) || ((x > this.box3Right - 18.0F * this.iconScaleX) && (x < this.box3Right) && (y > this.box3Bottom - 18.0F * this.iconScaleY) && (y < this.box3Bottom)) || ((x > this.box4Right - 18.0F * this.iconScaleX) && (x < this.box4Right) && (y > this.box4Bottom - 18.0F * this.iconScaleY) && (y < this.box4Bottom)) || ((x > this.box5Right - 18.0F * this.iconScaleX) && (x < this.box5Right) && (y > this.box5Bottom - 18.0F * this.iconScaleY) && (y < this.box5Bottom)) || ((x > this.box6Right - 18.0F * this.iconScaleX) && (x < this.box6Right) && (y > this.box6Bottom - 18.0F * this.iconScaleY) && (y < this.box6Bottom)) || ((x > this.box7Right - 18.0F * this.iconScaleX) && (x < this.box7Right) && (y > this.box7Bottom - 18.0F * this.iconScaleY) && (y < this.box7Bottom)) || ((x > this.box8Right - 18.0F * this.iconScaleX) && (x < this.box8Right) && (y > this.box8Bottom - 18.0F * this.iconScaleY) && (y < this.box8Bottom))) {
                                            // The corner is tested before the equipment rows, so
                                            // where the two overlap the corner wins. The one-unit
                                            // gaps between rows (for example 41 to 42) give 0.
                                            point5Index=32;
                                        } else if (((x > this.box2Left) && (x < this.box2Left + 75.0F * this.iconScaleX) && (y > this.box2Top + 42.0F * this.iconScaleY) && (y < this.box2Top + 56.0F * this.iconScaleY)) || ((x > this.box3Left) && (x < this.box3Left + 75.0F * this.iconScaleX) && (y > this.box3Top + 42.0F * this.iconScaleY) && (y < this.box3Top + 56.0F * this.iconScaleY)) || ((x > this.box4Left) && (x < this.box4Left + 75.0F * this.iconScaleX) && (y > this.box4Top + 42.0F * this.iconScaleY) && (y < this.box4Top + 56.0F * this.iconScaleY)) || ((x > this.box5Left) && (x < this.box5Left + 75.0F * this.iconScaleX) && (y > this.box5Top + 42.0F * this.iconScaleY) && (y < this.box5Top + 56.0F * this.iconScaleY)) || ((x > this.box6Left) && (x < this.box6Left + 75.0F * this.iconScaleX) && (y > this.box6Top + 42.0F * this.iconScaleY) && (y < this.box6Top + 56.0F * this.iconScaleY)) || ((x > this.box7Left) && (x < this.box7Left + 75.0F * this.iconScaleX) && (y > this.box7Top + 42.0F * this.iconScaleY) && (y < this.box7Top + 56.0F * this.iconScaleY)) || ((x > this.box8Left) && (x < this.box8Left + 75.0F * this.iconScaleX) && (y > this.box8Top + 42.0F * this.iconScaleY) && (y < this.box8Top + 56.0F * this.iconScaleY))) {
                                            point5Index=28;
                                        } else if (((x > this.box2Left) && (x < this.box2Left + 75.0F * this.iconScaleX) && (y > this.box2Top + 57.0F * this.iconScaleY) && (y < this.box2Top + 71.0F * this.iconScaleY)) || ((x > this.box3Left) && (x < this.box3Left + 75.0F * this.iconScaleX) && (y > this.box3Top + 57.0F * this.iconScaleY) && (y < this.box3Top + 71.0F * this.iconScaleY)) || ((x > this.box4Left) && (x < this.box4Left + 75.0F * this.iconScaleX) && (y > this.box4Top + 57.0F * this.iconScaleY) && (y < this.box4Top + 71.0F * this.iconScaleY)) || ((x > this.box5Left) && (x < this.box5Left + 75.0F * this.iconScaleX) && (y > this.box5Top + 57.0F * this.iconScaleY) && (y < this.box5Top + 71.0F * this.iconScaleY)) || ((x > this.box6Left) && (x < this.box6Left + 75.0F * this.iconScaleX) && (y > this.box6Top + 57.0F * this.iconScaleY) && (y < this.box6Top + 71.0F * this.iconScaleY)) || ((x > this.box7Left) && (x < this.box7Left + 75.0F * this.iconScaleX) && (y > this.box7Top + 57.0F * this.iconScaleY) && (y < this.box7Top + 71.0F * this.iconScaleY)) || ((x > this.box8Left) && (x < this.box8Left + 75.0F * this.iconScaleX) && (y > this.box8Top + 57.0F * this.iconScaleY) && (y < this.box8Top + 71.0F * this.iconScaleY))) {
                                            point5Index=29;
                                        } else if (((x > this.box2Left) && (x < this.box2Left + 75.0F * this.iconScaleX) && (y > this.box2Top + 72.0F * this.iconScaleY) && (y < this.box2Top + 86.0F * this.iconScaleY)) || ((x > this.box3Left) && (x < this.box3Left + 75.0F * this.iconScaleX) && (y > this.box3Top + 72.0F * this.iconScaleY) && (y < this.box3Top + 86.0F * this.iconScaleY)) || ((x > this.box4Left) && (x < this.box4Left + 75.0F * this.iconScaleX) && (y > this.box4Top + 72.0F * this.iconScaleY) && (y < this.box4Top + 86.0F * this.iconScaleY)) || ((x > this.box5Left) && (x < this.box5Left + 75.0F * this.iconScaleX) && (y > this.box5Top + 72.0F * this.iconScaleY) && (y < this.box5Top + 86.0F * this.iconScaleY)) || ((x > this.box6Left) && (x < this.box6Left + 75.0F * this.iconScaleX) && (y > this.box6Top + 72.0F * this.iconScaleY) && (y < this.box6Top + 86.0F * this.iconScaleY)) || ((x > this.box7Left) && (x < this.box7Left + 75.0F * this.iconScaleX) && (y > this.box7Top + 72.0F * this.iconScaleY) && (y < this.box7Top + 86.0F * this.iconScaleY)) || ((x > this.box8Left) && (x < this.box8Left + 75.0F * this.iconScaleX) && (y > this.box8Top + 72.0F * this.iconScaleY) && (y < this.box8Top + 86.0F * this.iconScaleY))) {
                                            point5Index=30;
                                        } else if (((x > this.box2Left) && (x < this.box2Left + 75.0F * this.iconScaleX) && (y > this.box2Top + 87.0F * this.iconScaleY) && (y < this.box2Bottom)) || ((x > this.box3Left) && (x < this.box3Left + 75.0F * this.iconScaleX) && (y > this.box3Top + 87.0F * this.iconScaleY) && (y < this.box3Bottom)) || ((x > this.box4Left) && (x < this.box4Left + 75.0F * this.iconScaleX) && (y > this.box4Top + 87.0F * this.iconScaleY) && (y < this.box4Bottom)) || ((x > this.box5Left) && (x < this.box5Left + 75.0F * this.iconScaleX) && (y > this.box5Top + 87.0F * this.iconScaleY) && (y < this.box5Bottom)) || ((x > this.box6Left) && (x < this.box6Left + 75.0F * this.iconScaleX) && (y > this.box6Top + 87.0F * this.iconScaleY) && (y < this.box6Bottom)) || ((x > this.box7Left) && (x < this.box7Left + 75.0F * this.iconScaleX) && (y > this.box7Top + 87.0F * this.iconScaleY) && (y < this.box7Bottom)) || ((x > this.box8Left) && (x < this.box8Left + 75.0F * this.iconScaleX) && (y > this.box8Top + 87.0F * this.iconScaleY) && (y < this.box8Bottom))) {
                                            point5Index=31;
                                        } else {
                                            point5Index=0;
                                        }
                                        if (point5Index == 0) {
                                            point5Index=0;
                                        } else {
                                            switch (point5Index) {
                                                case 32:
                                                    point5Index=32;
                                                    break;

                                                case 99:
                                                    point5Index=99;
                                                    break;

                                                default:
                                                    // An equipment slot whose counter is 0 for that
                                                    // player becomes 0, so tapping an empty slot selects
                                                    // no card. Slots 32 and 99 are kept as they are.
                                                    if (this.game.players[point4Index].getCounter(point5Index) == 0) {
                                                        point5Index=0;
                                                    }
                                                    break;
                                            }   //end switch-case
                                        }   //end if else
                                    }        //end if point5Index group
                                    // Called even when the slot is 0, so a tap on an empty part of
                                    // a box still reaches selectTarget with that player's cell
                                    // number.
                                    selectTarget(point4Index,point5Index);
                                    this.controller.drawFrame();
                                    if (this.showToasts) {
                                        showCardTooltip(point4Index,point5Index);
                                    }
                                }   //end if point4Index group
                            } else {
                                // Modes on the exclusion list always pass getTouchIndex to
                                // handleSelection, even when it is not positive; the tip is shown
                                // only for a positive index.
                                // Modes on the exclusion list always pass hitTestIndex to
                                // handleSelection, even when it is not positive; the tip is shown
                                // only for a positive index.
                                int point7Index=getTouchIndex(x,y);
                                handleSelection(point7Index);
                                this.controller.drawFrame();
                                if (point7Index > 0) {
                                    showTip(point7Index);
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception ex) {
                // The failure is recorded on the shared game, passed to controller2 and printed;
                // the tap is then handed to the superclass like any other.
                this.game.optionC=true;
                this.controller2.reportError(ex);
                ex.printStackTrace();
            }
        }

        // Press-down events and ignored events both end here, so the return value is always the
        // superclass's.
        return super.onTouchEvent(evt);
    }


/*
 * Ties a game loop thread to the life of the drawing surface: surfaceCreated builds and starts a
 * new GameLoopThread, and surfaceDestroyed clears its running flag.
 */




	@Override
	public final void surfaceChanged(final SurfaceHolder holder,
			final int format, final int width, final int height) {
		Log.i("GameView", "surfaceChanged");
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {

		Log.i("GameView", "surfaceCreated");
		// create the loop thread and tell it to start drawing stuff
		this.controller = new GameLoopThread(surfaceHolder, this, controller2);
		controller.setRunning(true);
		controller.start();
		// One frame drawn here, on the UI thread, can show the first-run guide dialog; the loop
		// thread's frames cannot build a dialog (no Looper), and the first tap clears firstRun.
		controller.drawFrame();

	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder arg0) {
		// The thread is not joined here, so it may still be running when this returns.
		Log.i("GameView", "surfaceDestroyed");
		// we must tell the thread to shut down.
		controller.setRunning(false);

	}


/*
 * Draws the card-game board on a SurfaceView and turns the player's choices into state on the
 * shared GameState. The drawing helpers read game lists such as pileCards, slotIds, playedCards
 * and battles, and size everything from cellWidth, rowHeight and the iconScale factors. They reuse
 * the same Paint objects and the scratch cellRect, so each helper sets the colour it needs right
 * before drawing. Selections build up in candidateList through the add, remove and has helpers.
 * processAction then copies that list, sorted in descending order, and the view's counters into
 * game, clears the view's lists, and either calls controller2.clearTurnState or sets game.counter.
 */




/**
 * SurfaceView-based game board view.
 */


    /**
     * processAction reads only the first five entries, and only for the 占卜 action, where each
     * positive id is added to game.divinationCards.
     */
    private float baseScale;


    public boolean pendingSelect;

    public boolean pendingConfirm;


    /**
     * Shades the 3 by 3 pile grid and its owners' names, then lays the pile cards row by row,
     * three per row, each with a suit icon, a rank and a name.
     */
    private void drawPileGrid(float x1, float y1, float x2, float y2, Canvas canvas) {
        rectPaint.setColor(0xFFF2C286);

        canvas.drawRect(dialogRect, rectPaint);

        // For each pile index, the nested loops find the grid cell whose grid[k][j] equals it; an
        // index found nowhere in grid gets no shading and no name.
        for (int i = 0; i < game.listW.size(); i++) {
            for (int j = 0; j < 3; j++)
                for (int k = 0; k < 3; k++)
                    if (grid[k][j] == i) {
                        cellRect = new Rect((int) (x1 + j * 3 * cellWidth), (int) (y1 + k * 1.5 * rowHeight), (int) (dialogLeft + (j + 1) * 3 * cellWidth), (int) (dialogTop + (k + 1) * 1.5 * rowHeight));

                        // An owner value of 0 or less counts as unowned; unowned cells get the
                        // selection tint only when i equals selectedIndex - 1.
                        if ((Integer) game.listW.get(i) > 0) rectPaint.setColor(0xA1808080);
                        else {
                            if (i == selectedIndex - 1)
                                rectPaint.setColor(0xA2A23400);
                            else
                                rectPaint.setColor(0xA3F2C286);
                        }
                        canvas.drawRect(cellRect, rectPaint);

                        if ((Integer) game.listW.get(i) > 0) {
                            // The owner's name sits 1.75 cellWidth in and half a rowHeight down
                            // from the cell's top-left corner.
                            canvas.drawText(game.players[(Integer) game.listW.get(i)].displayName, (float) (x1 + j * 3 * cellWidth + cellWidth * 1.75), (float) (y1 + k * 1.5 * rowHeight + rowHeight * 0.5), badgePaint);
                        }
                    }
        }

        // The outer border, then dividers at 1.5 and 3 rowHeight and at 3 and 6 cellWidth, split a
        // 9 by 4.5 unit box into nine cells.
        canvas.drawLine(x1, y1, x2, y1, linePaint2);
        canvas.drawLine(x1, y2, x2, y2, linePaint2);
        canvas.drawLine(x1, y1, x1, y2, linePaint2);
        canvas.drawLine(x2, y1, x2, y2, linePaint2);
        canvas.drawLine(x1, (float) (y1 + 1.5 * rowHeight), x2, (float) (y1 + 1.5 * rowHeight), linePaint2);
        canvas.drawLine(x1, (float) (y1 + 3 * rowHeight), x2, (float) (y1 + 3 * rowHeight), linePaint2);
        canvas.drawLine(x1 + 3 * cellWidth, y1 + 0 * rowHeight, x1 + 3 * cellWidth, (float) (y1 + 4.5 * rowHeight), linePaint2);
        canvas.drawLine(x1 + 6 * cellWidth, y1 + 0 * rowHeight, x1 + 6 * cellWidth, (float) (y1 + 4.5 * rowHeight), linePaint2);

        textPaint3.setColor(Color.BLUE);

        // Cards are placed row-major: index 4 falls in row 1, column 1, with its icon at x1 + 0.1
        // cellWidth + 3 cellWidth and its centre at y1 + 1.95 rowHeight.
        for (int i = 0; i < game.listV.size(); i++) {
            int cardIdx = (Integer) game.listV.get(i);
            String cardName1 = game.cards[cardIdx].name;
            String cardSuit = game.cards[cardIdx].suit;
            String cardRank = game.cards[cardIdx].rank;

            // Picks the icon from the suit string, falling back to defaultBitmap.
            if (cardSuit == "红桃") cardBitmap = redPeachBitmap;
            else {
                if (cardSuit == "黑桃") cardBitmap = blackPeachBitmap;
                else {
                    if (cardSuit == "方块") cardBitmap = squareBitmap;
                    else cardBitmap = defaultBitmap;
                }
            }

            // The 红桃 and 方块 suits draw the rank and the name in red, all others in black.
            if (cardSuit == "红桃" || cardSuit == "方块") {
                textPaint3.setColor(0xFFFF0000);
                linePaint.setColor(0xFFFF0000);
            } else {
                textPaint3.setColor(0xFF000000);
                linePaint.setColor(0xFF000000);
            }
            linePaint.setTextAlign(Paint.Align.LEFT);

            // The icon centre lines at 0.45, 1.95 and 3.45 rowHeight are 1.5 apart, matching the
            // grid rows, and each name sits 0.6 rowHeight below its icon line. Indices 6 and above
            // all use the third row.
            if (i >= 0 && i <= 2) {
                // The icon is 12 * iconScaleX wide and 12 * iconScaleY tall, centred vertically on
                // the row line; the rank is drawn just past its right edge.
                cellRect = new Rect((int) (x1 + cellWidth * 0.1 + i * 3 * cellWidth), (int) (y1 + rowHeight * 0.45 - 6.0f * iconScaleY), (int) (x1 + cellWidth * 0.1 + i * 3 * cellWidth + 12.0f * iconScaleX), (int) (y1 + rowHeight * 0.45 + 6.0f * iconScaleY));
                canvas.drawBitmap(cardBitmap, null, cellRect, null);
                drawCenteredText(cardRank, (float) (x1 + cellWidth * 0.1 + i * 3 * cellWidth + 12.0f * iconScaleX), (float) (y1 + rowHeight * 0.45), canvas, linePaint);
                drawCenteredText(cardName1, (float) (x1 + cellWidth * 1.5 + i * 3 * cellWidth), (float) (y1 + rowHeight * 1.05), canvas, textPaint3);
            } else if (i >= 3 && i <= 5) {
                cellRect = new Rect((int) (x1 + cellWidth * 0.1 + (i - 3) * 3 * cellWidth), (int) (y1 + rowHeight * 1.95 - 6.0f * iconScaleY), (int) (x1 + cellWidth * 0.1 + (i - 3) * 3 * cellWidth + 12.0f * iconScaleX), (int) (y1 + rowHeight * 1.95 + 6.0f * iconScaleY));
                canvas.drawBitmap(cardBitmap, null, cellRect, null);
                drawCenteredText(cardRank, (float) (x1 + cellWidth * 0.1 + (i - 3) * 3 * cellWidth + 12.0f * iconScaleX), (float) (y1 + rowHeight * 1.95), canvas, linePaint);
                drawCenteredText(cardName1, (float) (x1 + cellWidth * 1.5 + (i - 3) * 3 * cellWidth), (float) (y1 + rowHeight * 2.55), canvas, textPaint3);
            } else {
                cellRect = new Rect((int) (x1 + cellWidth * 0.1 + (i - 6) * 3 * cellWidth), (int) (y1 + rowHeight * 3.45 - 6.0f * iconScaleY), (int) (x1 + cellWidth * 0.1 + (i - 6) * 3 * cellWidth + 12.0f * iconScaleX), (int) (y1 + rowHeight * 3.45 + 6.0f * iconScaleY));
                canvas.drawBitmap(cardBitmap, null, cellRect, null);
                drawCenteredText(cardRank, (float) (x1 + cellWidth * 0.1 + (i - 6) * 3 * cellWidth + 12.0f * iconScaleX), (float) (y1 + rowHeight * 3.45), canvas, linePaint);
                drawCenteredText(cardName1, (float) (x1 + cellWidth * 1.5 + (i - 6) * 3 * cellWidth), (float) (y1 + rowHeight * 4.05), canvas, textPaint3);
            }
        }
    }

    /**
     * Spreads the played cards in a centred strip at box2Top, each captioned with its owner's
     * name.
     */
    private void drawSelectedCards(Canvas canvas) {
        int k = 0;
        float initX = 0;
        float spaceX = 0;

        k = game.listG.size();

        // An empty list draws nothing, which also keeps the spacing formula below from running.
        if (k == 0) return;

        // Each card is given 2 cellWidth, capped at 10 cellWidth overall. With cellWidth 20, 3
        // cards span 120 and step (120 - 40) / 2 = 40; 8 cards are capped at 200 and step about
        // 22.9, so they overlap.
        float totalWidth = k * cellWidth * 2;

        if (totalWidth > 10 * cellWidth)
            totalWidth = 10 * cellWidth;
        initX = (float) ((settings.screenWidth - totalWidth) / 2);

        // A single card has no gap to divide, so this case skips the k - 1 divisor.
        if (k == 1)
            spaceX = 2 * cellWidth;
        else
            spaceX = (totalWidth - 2 * cellWidth) / (k - 1);

        for (int i = 1; i <= k; i++) {
            int cardIdx = (Integer) game.listG.get(i - 1);
            String cardRank = game.cards[cardIdx].rank;
            String cardSuit = game.cards[cardIdx].suit;
            String cardName = game.cards[cardIdx].name;
            int ownerIdx = (Integer) game.listH.get(i - 1);
            String ownerName = game.players[ownerIdx].displayName;

            float posX = (float) (initX + spaceX * (i - 1));
            float posY = (float) (box2Top);

            int cardDrawable = getCardDrawable(cardName);

            // A card whose drawable id from getCardDrawable is not positive is skipped entirely,
            // icon and owner name included.
            if (cardDrawable > 0) {
                cellRect = new Rect((int) posX, (int) posY, (int) (posX + 50.0f * iconScaleX), (int) (posY + 70.4 * iconScaleY));
                cardBitmap2 = BitmapFactory.decodeResource(getResources(), cardDrawable);
                canvas.drawBitmap(cardBitmap2, null, cellRect, null);

                if (cardSuit == "红桃") cardBitmap = redPeachBitmap;
                else {
                    if (cardSuit == "黑桃") cardBitmap = blackPeachBitmap;
                    else {
                        if (cardSuit == "方块") cardBitmap = squareBitmap;
                        else cardBitmap = defaultBitmap;
                    }
                }

                if (cardSuit == "红桃" || cardSuit == "方块") {
                    linePaint.setColor(0xFFFF0000);
                    blackTitlePaint.setColor(0xFFFF0000);
                } else {
                    linePaint.setColor(0xFF000000);
                    blackTitlePaint.setColor(0xFF000000);
                }
                linePaint.setTextAlign(Paint.Align.CENTER);//参数图形的中点作为文字绘制的基点

                // The suit icon is centred 0.3 cellWidth in and a third of a rowHeight down from
                // the card's top-left corner, with the rank below it at three quarters of a
                // rowHeight.
                cellRect = new Rect((int) (posX + 0.3 * cellWidth - 6.0f * iconScaleX), (int) (posY + rowHeight / 3.0f - 6.0f * iconScaleY), (int) (posX + 0.3 * cellWidth + 6.0f * iconScaleX), (int) (posY + rowHeight / 3.0f + 6.0f * iconScaleY));
                canvas.drawBitmap(cardBitmap, null, cellRect, null);

                drawCenteredText(cardRank, (float) (posX + 0.3 * cellWidth), (float) (posY + rowHeight * 3.0f / 4.0f), canvas, linePaint);
                drawCenteredText(ownerName, (float) (cellWidth + posX), (float) (posY + rowHeight * 2.5), canvas, bgPaint);
            }
        }
    }

    /**
     * Linear scan; the cast unboxes each entry, so the comparison is by value.
     */
    private boolean hasSelected(int index) {
        for (int i = 0; i < candidateList.size(); i++)
            if ((Integer) candidateList.get(i) == index)
                return true;
        return false;
    }

    /**
     * When the target changes, the old target (if positive) is passed to markCardUsed and the new
     * one labelled with cardName. Then message becomes "cardName=>name", or
     * "cardName(actionType)=>name" when actionType is set.
     */
    private void updateMessage() {
        if (attackCount != selectedIndex) {
            if (attackCount > 0) {
                markCardUsed(attackCount);
            }
            setCardLabel(selectedIndex, cardName);
        }
        attackCount = selectedIndex;
        if (actionType == "") {
            message = cardName + "=>" + game.players[selectedIndex].displayName;
        } else {
            message = cardName + "(" + actionType + ")=>" + game.players[selectedIndex].displayName;
        }
        actionValid = true;
    }

    /**
     * Draws a 10-column page of battles, one id plus a name written vertically per column, with an
     * eleventh column for the page arrows.
     */
    private void drawLogPanel(float x1, float y1, float x2, float y2, Canvas canvas) {
        rectPaint.setColor(0xFFF2C286);

        cellRect = new Rect((int) x1, (int) y1, (int) x2, (int) y2);
        canvas.drawRect(cellRect, rectPaint);

        // Maps selectedIndex into the current page: on page 1, selectedIndex 14 gives k = 4 and
        // highlights column 3. Values outside 1 to 10 after the offset highlight nothing.
        int k = selectedIndex;
        if (actionCount == 1) {
            k = selectedIndex - 10;
        } else if (actionCount == 2) {
            k = selectedIndex - 20;
        }
        if (k > 0) {
            for (int i = 0; i < 10; i++)
                if (i == k - 1) {
                    cellRect = new Rect((int) (x1 + i * cellWidth), (int) y1, (int) (x1 + (i + 1) * cellWidth), (int) y2);
                    rectPaint.setColor(0xA2A23400);
                    canvas.drawRect(cellRect, rectPaint);
                    break;
                }
        }

        canvas.drawLine(x1, y1, x2, y1, linePaint2);
        canvas.drawLine(x1, y2, x2, y2, linePaint2);
        canvas.drawLine(x1, y1, x1, y2, linePaint2);
        canvas.drawLine(x2, y1, x2, y2, linePaint2);

        // Ten inner lines make ten battle columns plus the arrow column, which the line below
        // splits in half.
        for (int i = 1; i < 11; i++)
            canvas.drawLine(x1 + i * cellWidth, y1, x1 + i * cellWidth, y2, linePaint2);


        canvas.drawLine(x2 - cellWidth, (float) ((y1 + y2) / 2.0f), x2, (float) ((y1 + y2) / 2.0f), linePaint2);

        // j is the first battle shown, counting from 1, so battles[0] is never drawn here.
        int j = 0;
        if (actionCount == 0)
            j = 1;
        else if (actionCount == 1)
            j = 11;
        else
            j = 21;

        textPaint.setColor(Color.BLUE);

        for (int i = 0; i < 10; i++) {
            // This local shadows the lastText field, so drawing leaves the field untouched.
            String lastText = game.battles[i + j].title;

            drawCenteredText(game.battles[i + j].number + "", (float) (x1 + 0.5 * cellWidth + i * cellWidth), (float) (y1 + lineHeight * 0.5), canvas, textPaint);

            // Each character of the name gets its own line, lineHeight apart, starting 1.5
            // lineHeight below the top.
            for (int k2 = 0; k2 < lastText.length(); k2++)
                drawCenteredText(lastText.substring(k2, k2 + 1), (float) (x1 + 0.5 * cellWidth + i * cellWidth), (float) (y1 + lineHeight * 1.5 + k2 * lineHeight), canvas, textPaint);
        }

        // Page 0 shows only the forward arrow, page 1 shows both, and later pages show only the
        // back arrow.
        if (actionCount == 0) {
            drawCenteredText("==>", (float) (x1 + cellWidth * 10.5), y1 + rowHeight, canvas, textPaint);
        } else {
            if (actionCount == 1)
                drawCenteredText("==>", (float) (x1 + cellWidth * 10.5), y1 + rowHeight, canvas, textPaint);
            drawCenteredText("<==", (float) (x1 + cellWidth * 10.5), y2 - rowHeight, canvas, textPaint);
        }
    }

    /**
     * Returns early on a duplicate, so candidateList holds each index at most once.
     */
    private void addSelected(int index) {
        for (int i = 0; i < candidateList.size(); i++)
            if ((Integer) candidateList.get(i) == index) return;

        candidateList.add(index);
    }

    /**
     * Commits the current card choice: special actions branch off and return, the general path
     * hands the selection to game, and only the combined 强袭决定 name reaches the assault step at the
     * end.
     */
    private void processAction() {
        TurnState state = new TurnState();

        // Clears the prompt, marks the choice confirmed as the person's own (chosenOption 1; the
        // 护驾 wait sets 0) and resets the game's step counters before any branch runs.
        message = "";
        game.optionF = true;
        game.chosenOption = 1;
        game.stepCount = 0;
        game.subStepCount = 0;

        // At turn stage 0, phase 1, the played-card strip is emptied so it starts fresh.
        if (game.countT == 0 && game.countN == 1) {
            game.listG.clear();
            game.listH.clear();
        }

        // 极略 disables the action and branches on game.skillChoice: 制衡 swaps in that card and
        // collects its playable cards, while 完杀 activates the skill with count 5, resolves it, and
        // clears the names. Neither copies the selection to game.
        if (cardName == "极略") {
            actionValid = false;

            actionType = "极略";

            if (game.textAx == "制衡") {

                cardName = "制衡";

                collectPlayableCards(cardName, "");

                message = "请选择【" + cardName + "】的牌！";
            } else {
                if (game.textAx == "完杀") {
                    player.activateSkillByCount("极略", 5);

                    resolveAction();

                    actionType = "";

                    cardName = "";
                }
            }
            return;
        } else if (cardName == "决定") {
            controller2.clearTurnState();
            return;
        } else if (cardName == "占卜") {
            // Only the first five cardIds are read, and zero or negative ids are skipped.
            for (int i = 0; i < 5; i++)
                if (cardIds[i] > 0) game.listB.add(cardIds[i]);
            controller2.clearTurnState();
            return;
        } else if (!("强袭" + "决定").equals(cardName)) {
            // The 决定-suffixed names are turned back into their base card names before the commit.
            if (cardName == "乱武决定") cardName = "乱武";
            else if (("苦肉" + "决定").equals(cardName)) cardName = "苦肉";

            // Copies the selection, sorted in descending order, into game.selectedList, then
            // clears the view's lists so the next choice starts empty.
            game.listD.clear();

            if (candidateList.size() > 0) sortSelected();

            for (int i = 0; i < candidateList.size(); i++) {
                int selectedSeat = (Integer) candidateList.get(i);
                game.listD.add(selectedSeat);
            }

            candidateList.clear();
            actionList.clear();
            discardPile.clear();

            extraTurns = 0;

            player.clearSlotPenalties();

            controller.drawFrame();

            int index = 0;
            int k = 0;
            // Under 急袭 the card comes from player.exposedIds at actionCount2 - 1; otherwise it
            // comes from player.getCounter at selectedCard.
            if (actionType == "急袭") {
                index = actionCount2 - 1;
                k = (Integer) player.exposedIds.get(index);
            } else {
                index = selectedCard;
                k = player.getCounter(index);
            }
            game.countW = index;
            game.cardId = k;

            game.indexAb = actionCode;

            // For these card names, actionCode values 1 to 8 are remapped (3 becomes 22, 8 becomes
            // 31); any other code is kept as it is.
            if (cardName == "法家" || cardName == "猛进" || cardName == "烈刃抽牌" ||
                    cardName == "龙鳞刀" || cardName == "霸王弓" || cardName == "顺" || cardName == "拆" ||
                    cardName == "挑衅弃牌"
                    || cardName == "巧变移牌") {
                switch (actionCode) {
                    case 8:
                        game.indexAb = 31;
                        break;
                    case 6:
                        game.indexAb = 29;
                        break;
                    case 1:
                        game.indexAb = 32;
                        break;
                    case 3:
                        game.indexAb = 22;
                        break;
                    case 4:
                        game.indexAb = 26;
                        break;
                    case 5:
                        game.indexAb = 28;
                        break;
                    case 7:
                        game.indexAb = 30;
                        break;
                    case 2:
                        game.indexAb = 27;
                        break;
                }
            }

            // Hands the view's target and counters to game for the resolution step.
            game.indexAc = selectedIndex;
            game.indexAd = attackCount;
            game.indexAe = bonusCount;
            game.indexAf = penaltyCount;
            game.indexAg = extraCount;

            // 蛇矛 is moved from actionType to lastText before the handover, leaving actionType
            // empty.
            if (actionType == "蛇矛") {
                lastText = "蛇矛";
                actionType = "";
            }

            // Past stage 0, the action type and text go to game and the turn state is cleared; at
            // stage 0 only game.counter is set to 2.
            if (game.countT > 0) {
                game.actionType = actionType;
                game.lastText = lastText;

                controller2.clearTurnState();
            } else
                game.counter = 2;

            return;
        } else {
            // player.assault fills a fresh TurnState; on success the card becomes 强袭1 and the
            // prompt asks for a target, otherwise the card name is cleared.
            if (player.assault(state)) {
                cardName = "强袭1";
                message = "请选掉血" + "强袭" + "伤害的对象";
            } else {
                cardName = "";
                message = "无可" + "强袭" + "的对象！";
            }
        }

        // Only the assault path reaches here, so playable cards are gathered for 强袭1, or for an
        // empty name.
        collectPlayableCards(cardName, actionType);
    }

    /**
     * Same 3 by 3 layout as drawPileGrid, but over equipment slots. A marked slot (slotMarks above
     * 0) gets its own tint, and each name is centred at 0.75, 2.25 or 3.75 rowHeight, the middle
     * of its 1.5-high row.
     */
    private void drawTargetGrid(float x1, float y1, float x2, float y2, Canvas canvas) {
        rectPaint.setColor(0xFFF2C286);

        canvas.drawRect(dialogRect, rectPaint);

        for (int i = 0; i < game.listI.size(); i++) {
            for (int j = 0; j < 3; j++)
                for (int k = 0; k < 3; k++)
                    if (grid[k][j] == i) {
                        cellRect = new Rect((int) (x1 + j * 3 * cellWidth), (int) (y1 + k * 1.5 * rowHeight), (int) (dialogLeft + (j + 1) * 3 * cellWidth), (int) (dialogTop + (k + 1) * 1.5 * rowHeight));

                        if ((Integer) game.listJ.get(i) > 0) rectPaint.setColor(0xFF00FF00);
                        else {
                            if (i == selectedIndex - 1)
                                rectPaint.setColor(0xA2A23400);
                            else
                                rectPaint.setColor(0xA3F2C286);
                        }
                        canvas.drawRect(cellRect, rectPaint);
                    }
        }

        canvas.drawLine(x1, y1, x2, y1, linePaint2);
        canvas.drawLine(x1, y2, x2, y2, linePaint2);
        canvas.drawLine(x1, y1, x1, y2, linePaint2);
        canvas.drawLine(x2, y1, x2, y2, linePaint2);
        canvas.drawLine(x1, (float) (y1 + 1.5 * rowHeight), x2, (float) (y1 + 1.5 * rowHeight), linePaint2);
        canvas.drawLine(x1, (float) (y1 + 3 * rowHeight), x2, (float) (y1 + 3 * rowHeight), linePaint2);
        canvas.drawLine(x1 + 3 * cellWidth, y1 + 0 * rowHeight, x1 + 3 * cellWidth, (float) (y1 + 4.5 * rowHeight), linePaint2);
        canvas.drawLine(x1 + 6 * cellWidth, y1 + 0 * rowHeight, x1 + 6 * cellWidth, (float) (y1 + 4.5 * rowHeight), linePaint2);

        textPaint3.setColor(Color.BLUE);

        for (int i = 0; i < game.listI.size(); i++) {
            int cardIdx = (Integer) game.listI.get(i);
            String cardName1 = game.equipSlots[cardIdx].name;

            if (i >= 0 && i <= 2) {
                drawCenteredText(cardName1, (float) (x1 + cellWidth * 1.5 + i * 3 * cellWidth), (float) (y1 + rowHeight * 0.75), canvas, textPaint3);
            } else if (i >= 3 && i <= 5) {
                drawCenteredText(cardName1, (float) (x1 + cellWidth * 1.5 + (i - 3) * 3 * cellWidth), (float) (y1 + rowHeight * 2.25), canvas, textPaint3);
            } else {
                drawCenteredText(cardName1, (float) (x1 + cellWidth * 1.5 + (i - 6) * 3 * cellWidth), (float) (y1 + rowHeight * 3.75), canvas, textPaint3);
            }
        }
    }

    /**
     * remove(i) with an int removes by position, not by value; since addSelected prevents
     * duplicates, at most one entry matches.
     */
    private void removeSelected(int index) {
        for (int i = 0; i < candidateList.size(); i++)
            if ((Integer) candidateList.get(i) == index) {
                candidateList.remove(i);
                break;
            }
    }

    // Sorts the selected indices in descending order.
    private void sortSelected() {
        // Logs the order before sorting.
        for (int i = 0; i < candidateList.size(); i++)
            Log.d("Before Sort:", "" + candidateList.get(i));

        // Each pass swaps any larger later value into position i, so [2, 5, 3] becomes [5, 2, 3]
        // and then [5, 3, 2].
        for (int i = 0; i < candidateList.size(); i++) {
            int temp1 = (Integer) candidateList.get(i);
            for (int j = i + 1; j < candidateList.size(); j++) {
                int temp = (Integer) candidateList.get(j);

                if (temp1 < temp) {
                    candidateList.set(i, temp);
                    candidateList.set(j, temp1);

                    temp1 = temp;
                }
            }
        }

        // Logs the sorted order.
        for (int i = 0; i < candidateList.size(); i++)
            Log.d("After Sort:", "" + candidateList.get(i));

    }
}
