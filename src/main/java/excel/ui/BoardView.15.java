/*
 * Paints one frame of a card-game table onto a SurfaceView canvas. The frame comes from the shared
 * GameState, the settings object and public fields that other code sets on this view. drawScene
 * draws in back-to-front order: background and tint, then the local seat 1 with its paged hand,
 * then seats 2 to 8, action buttons, mode-specific choice panels, and finally the status bar,
 * toggle buttons and the guide dialog. Many precomputed float rectangles (box, button and panel
 * bounds) and two scale factors map a fixed design layout onto the screen. Several Paint and
 * Bitmap fields are reused as scratch state and get a new color or rectangle before each use.
 */
package excel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import excel.game.GameLoopThread;
import excel.game.GameState;
import excel.game.Player;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A SurfaceView that draws the table. The many boundary floats and Rects are read here as
 * already-laid-out screen coordinates, so drawScene assumes they were filled before the first
 * frame.
 */
public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * The music stream volume (stream 3 is AudioManager.STREAM_MUSIC) is read once when the view
     * is constructed. These fields keep that snapshot and are not re-read while drawing.
     */
    private AudioManager audioManager = (AudioManager) getContext().getSystemService("audio");
    private float currentVolume = (float) this.audioManager.getStreamVolume(3);
    private float maxVolume = (float) this.audioManager.getStreamMaxVolume(3);
    /**
     * The current volume as a fraction of the maximum; for example, 6 of 15 gives 0.4. Because
     * this is float division, a maximum of 0 would give NaN or Infinity rather than throw.
     */
    private float volumeRatio = this.currentVolume / this.maxVolume;
    private Shader gradientShader = null;
    private Shader shader = null;
    private Paint basePaint = null;
    private Paint linePaint = null;
    private Paint fillPaint = null;
    private Paint bgPaint = null;
    private Paint blackCenterBoldPaint = null;
    private Paint shadowPaint = null;
    private Paint rectPaint = null;
    private Paint blackTitlePaint = null;
    private Paint textPaint = null;
    private Paint numberPaint = null;
    private Paint paintHighlight = null;
    private Paint greenTextPaint = null;
    private Paint textPaint2 = null;
    private Paint linePaint2 = null;
    private Paint redLargePaint = null;
    private Paint borderPaint2 = null;
    private Paint blueTextPaint = null;
    private Paint badgePaint = null;
    private Paint tealTextPaint = null;
    /**
     * Scratch slot for the small suit icon of the hand card being drawn; drawScene overwrites it
     * for every card.
     */
    private Bitmap cardBitmap;
    private MediaPlayer bgmPlayer;
    /**
     * Holds the face bitmap most recently decoded for a hand card; each card in the strip decodes
     * its own resource into it on every frame.
     */
    private Bitmap cardBitmap2;
    private Calendar calendar = null;
    /**
     * When set, drawScene opens the operation guide dialog, just as firstRun does.
     */
    private boolean expanded = false;
    /**
     * Chooses the label on the round hide/show toggle button drawn near the end of the frame.
     */
    private boolean expanded2 = false;
    /**
     * Together with pickIndex, turns on the four-cell role guess column; pickIndex must be 2 to 8
     * to place it beside a seat's box.
     */
    private boolean pickPending = false;
    private int pickIndex = 0;
    /**
     * Switches the label on the help toggle button between its two texts.
     */
    private boolean showToasts = false;
    public String label = "";
    public String subtitle = "";
    public int pendingCount = 0;
    public int focusIndex = 0;
    public int hoverIndex = 0;
    private Path borderPathD = new Path();
    /**
     * cardBitmaps and cardRects are indexed by seat number; drawScene uses slot 1 for the local
     * player's portrait and its destination rectangle.
     */
    public int[] cardIds;
    public int[] bottomRow;
    public Bitmap[] cardBitmaps;
    /**
     * iconScaleX and iconScaleY multiply design-space distances into pixels; for example, a hand
     * card is 50 units wide, so it is 100 pixels at scale 2.
     */
    private float boardTop, boardLeft, buttonSize, iconScaleY, iconScaleX;
    private float rowHeight, cellWidth;
    private float boardLeft2, boardTop2, boardRight, boardBottom;
    private float box2Left, box2Top, box2Right, box2Bottom;
    private float box3Left, box3Top, box3Right, box3Bottom;
    private float box4Left, box4Top, box4Right, box4Bottom;
    private float box5Left, box5Top, box5Right, box5Bottom;
    private float box6Left, box6Top, box6Right, box6Bottom;
    private float box7Left, box7Top, box7Right, box7Bottom;
    private float box8Left, box8Top, box8Right, box8Bottom;
    private float status1Left, status1Top;
    private float status2Left, status2Top;
    private float status3Left, status3Top;
    private float originX, originY, handRight, handBottom;
    private float infoLeft, infoTop, infoRight, infoBottom;
    private float deckLeft, deckTop, deckRight, deckBottom;
    private float chainLeft, chainTop, chainRight, chainBottom;
    private float divineLeft, divineTop, divineRight, divineBottom;
    private float breakLeft, breakTop, breakRight, breakBottom;
    private float gateLeft, gateTop, gateRight, gateBottom;
    private float confirmLeft, confirmTop, confirmRight, confirmBottom;
    private float cancelLeft, cancelTop, cancelRight, cancelBottom;
    private float clearLeft, clearTop, clearRight, clearBottom;
    private float pageButtonLeft, pageButtonTop, pageButtonRight, pageButtonBottom;
    private float pauseLeft, pauseTop, pauseRight, pauseBottom;
    private float debugLeft, debugTop, debugRight, debugBottom;
    private float soundLeft, soundTop, soundRight, soundBottom;
    private float hideLeft, hideTop, hideRight, hideBottom;
    private Rect backgroundRect2;
    private Rect[] cardRects;
    private Rect frameRect1;
    private Rect buttonRect1, buttonRect2, buttonRect3, buttonRect4, buttonRect5, buttonRect6, buttonRect7;
    private Rect rectLeft, rectCenter, rectRight;
    private Rect cellRect;
    private Rect rectHint;
    public boolean actionValid;
    public boolean canAct;
    public boolean isLocked;
    public boolean canRevive;
    public boolean isPaused;
    public boolean cancelSelected;
    /**
     * Both lists hold Integer hand positions, numbered from 1 like the strip index in drawScene.
     * candidateList raises a card; membership in discardPile shades a card.
     */
    public ArrayList discardPile;
    public ArrayList candidateList;
    public Player player;
    public String modeName;
    public String cardName;
    public String actionType;
    public String message;
    public int extraTurns;
    public int attackCount;
    public int actionCount;
    public GameLoopThread controller;
    public ExcelYXS settings;
    public GameState game;
    private Bitmap littleZhuaBitmap;
    private Bitmap boardBitmap;
    private Bitmap buttonBitmap;
    private Bitmap cancelBitmap;
    private Bitmap discardBitmap;
    private Bitmap confirmBitmap;
    private Bitmap cancelIdleBitmap;
    private Bitmap discardIdleBitmap;
    private Bitmap statusBitmap;
    private Bitmap lordBitmap;
    private Bitmap loyalistBitmap;
    private Bitmap traitorBitmap;
    private Bitmap rebelBitmap;
    private Bitmap defaultRoleBitmap;
    private Bitmap redPeachBitmap;
    private Bitmap blackPeachBitmap;
    private Bitmap squareBitmap;
    private Bitmap defaultBitmap;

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
            // A null source rectangle scales the whole background bitmap into backgroundRect2.
            canvas.drawBitmap(this.settings.backgroundBitmap, (Rect) null, this.backgroundRect2, (Paint) null);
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
                canvas.drawRect(this.frameRect1, this.rectPaint);
                this.rectPaint.setColor(352321536);
                canvas.drawRect(this.buttonRect1, this.rectPaint);
                canvas.drawRect(this.buttonRect2, this.rectPaint);
                canvas.drawRect(this.buttonRect3, this.rectPaint);
                canvas.drawRect(this.buttonRect4, this.rectPaint);
                canvas.drawRect(this.buttonRect5, this.rectPaint);
                canvas.drawRect(this.buttonRect6, this.rectPaint);
                canvas.drawRect(this.buttonRect7, this.rectPaint);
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
                        String cardText = this.game.cards[cardIdx].name;
                        String cardSuit = this.game.cards[cardIdx].suit;
                        String imageName = this.game.cards[cardIdx].imageKey;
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
                        canvas.drawRect(this.rectLeft, this.rectPaint);
                    } else if (p1.action.kind == 2) {
                        this.rectPaint.setColor(-1582432256);
                        canvas.drawRect(this.rectLeft, this.rectPaint);
                    }
                }
                if (p1.armorCard != null) {
                    if (p1.armorCard.kind == 1) {
                        this.rectPaint.setColor(-1577101303);
                        canvas.drawRect(this.rectCenter, this.rectPaint);
                    } else if (p1.armorCard.kind == 2) {
                        this.rectPaint.setColor(-1582432256);
                        canvas.drawRect(this.rectCenter, this.rectPaint);
                    }
                }
                if (p1.actionCard != null) {
                    if (p1.actionCard.kind == 1) {
                        this.rectPaint.setColor(-1577101303);
                        canvas.drawRect(this.rectRight, this.rectPaint);
                    } else if (p1.actionCard.kind == 2) {
                        this.rectPaint.setColor(-1582432256);
                        canvas.drawRect(this.rectRight, this.rectPaint);
                    }
                }
                canvas.drawBitmap(this.statusBitmap, (Rect) null, this.rectLeft, (Paint) null);
                canvas.drawBitmap(this.statusBitmap, (Rect) null, this.rectCenter, (Paint) null);
                canvas.drawBitmap(this.statusBitmap, (Rect) null, this.rectRight, (Paint) null);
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
            if (this.game.countdown > 0 && this.game.countdown < 99) {
                drawCenteredText("" + this.game.countdown, (this.clearLeft + this.clearRight) / 2.0f, (this.clearTop + this.clearBottom) / 2.0f, canvas, this.paintHighlight);
            }
            // The four if-chains below are independent, so more than one choice panel can be drawn
            // in the same frame. A later one covers an earlier one where they overlap. Most panels
            // also need a non-empty choice or fighter list.
            if (this.cardName == "选主公" || this.cardName == "选将" || this.modeName == "选副将") {
                if (this.game.choiceList.size() > 0) {
                    drawBoard(this.originX, this.originY, this.handRight, this.handBottom, canvas);
                }
            } else if (this.modeName == "五谷选牌" && this.game.choiceList.size() > 0) {
                drawBoardGrid(this.originX, this.originY, this.handRight, this.handBottom, canvas);
            }
            if (this.modeName == "3V3选将" || this.cardName == "选化身牌") {
                if (this.game.choiceList.size() > 0) {
                    drawCardGrid(this.deckLeft, this.deckTop, this.deckRight, this.deckBottom, canvas);
                }
            } else if (this.cardName == "固政") {
                if (this.game.choiceList.size() > 0) {
                    drawCardPanel(this.deckLeft, this.deckTop, this.deckRight, this.deckBottom, canvas);
                }
            } else if (this.modeName == "3V3出战") {
                if (this.game.fighterList.size() > 0) {
                    drawTargetGrid(this.originX, this.originY, this.handRight, this.handBottom, canvas);
                }
            }
            if (this.cardName == "被攻心") {
                drawTargetPanel(this.infoLeft, this.infoTop, this.infoRight, this.infoBottom, canvas);
            } else if (this.actionType == "龙魂" && this.game.dragonSoulCount > 0) {
                drawDragonSoulPanel(this.infoLeft, this.infoTop, this.infoRight, this.infoBottom, canvas);
            } else if (this.cardName == "极略") {
                drawStrategyPanel(this.infoLeft, this.infoTop, this.infoRight, this.infoBottom, canvas);
            } else if (this.cardName == "选化身技能") {
                drawTargetPanel(this.infoLeft, this.infoTop, this.infoRight, this.infoBottom, canvas);
            }
            // For this action type, the attack panel is shown while the countdown runs; once it
            // reaches zero or below, the rule board is drawn in the deck area instead.
            if (this.actionType == "蛊惑" && this.game.charmCount > 0) {
                if (this.game.countdown > 0) {
                    drawAttackPanel(this.chainLeft, this.chainTop, this.chainRight, this.chainBottom, canvas);
                } else {
                    drawRuleBoard(this.deckLeft, this.deckTop, this.deckRight, this.deckBottom, canvas);
                }
            } else if (this.cardName == "占卜") {
                drawDivinationPanel(this.divineLeft, this.divineTop, this.divineRight, this.divineBottom, canvas);
            } else if (this.cardName == "闯关") {
                drawLogPanel(this.gateLeft, this.gateTop, this.gateRight, this.gateBottom, canvas);
            } else if (this.cardName == "急袭选牌" || this.cardName == "急袭") {
                drawRaidPanel(this.originX, this.originY, this.handRight, this.handBottom, canvas);
            } else if (this.cardName == "法家" || this.cardName == "猛进" || this.cardName == "烈刃抽牌" || this.cardName == "龙鳞刀" || this.cardName == "霸王弓" || this.cardName == "顺" || this.cardName == "拆" || this.cardName == "挑衅弃牌" || this.cardName == "巧变移牌") {
                drawCardPickPanel(this.breakLeft, this.breakTop, this.breakRight, this.breakBottom, canvas);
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
                drawCenteredText("" + this.game.remainingCount, (this.pageButtonLeft + this.pageButtonRight) / 2.0f, (this.pageButtonTop + this.pageButtonBottom) / 2.0f, canvas, this.greenTextPaint);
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
            drawSegments(canvas, this.game.segmentText, this.game.segmentFirst, this.game.segmentSecond, this.game.segmentThird);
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
                settings.showTextDialog(str9, "Excel英雄杀操作指引(按返回键关闭)");
            }
        } catch (Exception exception) {
            // Any exception abandons the rest of this frame, sets drawFailed on the game and logs
            // the message under the tag "onDraw2". Whatever was drawn before the failure stays on
            // the canvas.
            this.game.drawFailed = true;
            Log.e("onDraw2", String.valueOf(exception.getMessage()));
            exception.printStackTrace();
        }
    }

}
