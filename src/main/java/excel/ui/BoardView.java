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

/**
 * Because it implements SurfaceHolder.Callback, the view can receive surface created, changed and
 * destroyed events through its holder. Its field initializers run after the SurfaceView
 * constructor returns, so getContext() is already valid when they run.
 */
public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * This is public and non-final, so outside code may assign the loop thread or replace it.
     */
    public GameLoopThread controller;
    private MediaPlayer bgmPlayer;
    private Bitmap goldBitmap;
    private Bitmap cardBackBitmap;
    /**
     * The string "audio" is the value of Context.AUDIO_SERVICE, and the cast gives the
     * AudioManager. This must stay above the volume fields, because they call it while
     * initializing.
     */
    private AudioManager audioManager = (AudioManager) getContext().getSystemService("audio");
    // music stream (3) volume levels
    private float currentVolume = audioManager.getStreamVolume(3);
    /**
     * Stream 3 is the same stream read for currentVolume. If this line moved above the
     * audioManager declaration, audioManager would still be null here and construction would throw
     * NullPointerException.
     */
    private float maxVolume = audioManager.getStreamMaxVolume(3);
    /**
     * Both operands are floats, so the result is not truncated. For example, a current volume of 7
     * with a maximum of 15 gives about 0.467. If the maximum were 0, float division would produce
     * NaN or Infinity rather than throw. The value is computed once, when the view is created.
     */
    private float volumeRatio = currentVolume / maxVolume;
    /**
     * Both shaders start as null. Any drawing code must set them before handing them to a Paint.
     */
    private Shader gradientShader = null;
    private Shader shader = null;
    /**
     * Every Paint field starts as null. Each must be created and configured before any canvas draw
     * that uses it, or that draw throws NullPointerException.
     */
    private Paint basePaint = null;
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
    private Paint linePaint2 = null;
    private Paint blackTextPaint = null;
    private Paint redLargePaint = null;
    private Paint paintHealth = null;
    private Paint borderPaint2 = null;
    private Paint borderPaint3 = null;
    private Paint iconPaint = null;
    private Paint blueTextPaint = null;
    private Paint badgePaint = null;
    private Paint dividerPaint = null;
    private Paint greenStrokePaint = null;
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
    public Player p1;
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
    public ExcelYXS host;
    public GameState gameState;
    private GameController gameController;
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
     */
    private Toast toast;
}
