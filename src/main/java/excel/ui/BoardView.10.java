/*
 * Draws the board's card-choice panels onto a canvas and handles the player's picks of cards and
 * targets during a turn. The four draw methods share one pattern: fill the bounds, tint grid cells
 * as disabled or selected, draw the grid lines, then place labels cut to two characters at the
 * cell centres. The pick handlers toggle an index through isSelectable, isSelected, addSelected
 * and removeSelected, record selectedCard and actionSlot, then either rerun updateTurn or clear
 * the hint and rebuild choices with collectPlayableCards. resolveAction resets the turn fields
 * held here and in gameState before handing off to controller.clearTurnState. Every draw call
 * overwrites cellRect, cardBitmap and paint colours, so nothing left in them by one method carries
 * meaning for the next.
 */
package excel.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import excel.game.GameController;
import excel.game.GameState;
import excel.game.Player;

import java.util.ArrayList;

/**
 * A SurfaceView that also acts as its own SurfaceHolder.Callback; its many public fields expose
 * turn and selection state directly, without accessors.
 */
public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {

    public GameState gameState;
    public ExcelYXS yxs;
    public Player player;
    /**
     * Emptied by resolveAction together with actionList and candidateList at the end of an action.
     */
    public ArrayList discardPile;
    public ArrayList actionList;
    /**
     * Outside the names listed in the pick handlers, this is emptied before a new pick is added;
     * resolveAction always empties it.
     */
    public ArrayList candidateList;
    /**
     * One-based index of the highlighted card in drawCardPanel; 0 means nothing is highlighted, so
     * a value of 3 marks the cell holding card 2.
     */
    public int selectedIndex;
    public String statusText;
    /**
     * Matched, together with cardName, against fixed lists of strings to decide whether several
     * picks may be held at once and whether a deselection reruns updateTurn or rebuilds the
     * choices.
     */
    public String actionType;
    public String cardName;
    public String message;
    /**
     * Set to false whenever a deselection falls back to rebuilding the playable cards.
     */
    public boolean actionValid;
    public boolean canAct;
    public boolean isPaused;
    /**
     * Reset to 0 by resolveAction, as is extraTurns.
     */
    public int actionCount;
    public int extraTurns;

    // геометрия панелей
    private Rect cellRect;
    /**
     * Each grid column is 2 * cellWidth wide, and labels are centred cellWidth from a column's
     * left edge.
     */
    private float cellWidth;
    /**
     * Rows step by 1.2 * rowHeight in the grid panels, while the defense panel's tinted cells are
     * 1.5 * rowHeight tall.
     */
    private float rowHeight;
    /**
     * Suit icons are drawn 12 * iconScaleX wide and 12 * iconScaleY tall, spanning 6 * iconScaleY
     * above and below their centre line.
     */
    private float iconScaleX;
    private float iconScaleY;
    private float cardScale;

    public int[] cardIds;
    public int[] bottomRow;
    public Bitmap[] cardBitmaps;

    // раскладки карт
    private int[][] cellIndices;
    /**
     * Two rows by four columns for drawAttackPanel, passed to canUseCardOn(false, n).
     */
    private int[][] attackCellIndices;

    // кисти
    private Paint rankPaint = null;
    private Paint paintHighlight = null;
    private Paint cellPaint = null;
    private Paint textPaint = null;
    private Paint fillPaint = null;
    private Paint titlePaint = null;
    private Paint borderPaint = null;
    private Paint gridPaint = null;
    private Paint labelPaint = null;

    // изображения
    private Bitmap cardBitmap;
    private Bitmap redPeachBitmap;
    private Bitmap blackPeachBitmap;
    private Bitmap squareBitmap;
    private Bitmap defaultBitmap;

    public int focusIndex = 0;
    public int hoverIndex = 0;
    /**
     * One-based selected cell shared by drawRuleBoard and drawAttackPanel; 0 means none.
     */
    private int selectedCell;
    /**
     * One-based; column i of the defense panel is highlighted when this equals i + 1.
     */
    private int selectedDefenseCell;
    /**
     * Holds player.getCounter of the selected card, or 0 when no card is selected.
     */
    private int actionSlot;
    /**
     * Index of the most recent pick, or 0 after a deselection.
     */
    private int selectedCard;

    public int pendingCount = 0;
    public String label = "";
    public String subtitle = "";

    // звук
    private float currentVolume = audioManager.getStreamVolume(3);
    private float maxVolume = audioManager.getStreamMaxVolume(3);

    private GameController controller;

    /**
     * Draws a 4 x 4 panel of up to 16 shown cards in row-major order, card k going to row k / 4
     * and column k % 4. For k = 6 that gives row 1 and column 2: the icon's left edge is at left +
     * 4 * cellWidth, its centre is at top + 1.5 * rowHeight, and the name is at top + 2.1 *
     * rowHeight. The internal lines sit at 1.2, 2.4 and 3.6 rowHeight, so bottom should be near
     * top + 4.8 * rowHeight for the outer border to close the last row.
     */
    private void drawCardPanel(final float left, final float top, final float right, final float bottom, final Canvas canvas) {
        this.cellPaint.setColor(-867706);
        this.cellRect = new Rect((int)left, (int)top, (int)right, (int)bottom);
        canvas.drawRect(this.cellRect, this.cellPaint);
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                // Cell (i, j) spans i * 2 * cellWidth to (i + 1) * 2 * cellWidth across and j *
                // 1.2 * rowHeight to (j + 1) * 1.2 * rowHeight down from the panel origin.
                this.cellRect = new Rect((int)(i * 2 * this.cellWidth + left), (int)(top + j * 1.2 * this.rowHeight), (int)((i + 1) * 2 * this.cellWidth + left), (int)(top + (j + 1) * 1.2 * this.rowHeight));
                final int n = this.cellIndices[j][i];
                // The guard on selectedIndex > 0 keeps a value of 0 from matching a cell whose
                // index is -1.
                if (this.selectedIndex > 0 && n == this.selectedIndex - 1) {
                    this.cellPaint.setColor(-1566428160);
                    canvas.drawRect(this.cellRect, this.cellPaint);
                }
            }
        }
        canvas.drawLine(left, top, right, top, this.gridPaint);
        canvas.drawLine(left, bottom, right, bottom, this.gridPaint);
        canvas.drawLine(left, top, left, bottom, this.gridPaint);
        canvas.drawLine(right, top, right, bottom, this.gridPaint);
        canvas.drawLine(left, (float)(top + 1.2 * this.rowHeight), right, (float)(top + 1.2 * this.rowHeight), this.gridPaint);
        canvas.drawLine(left, (float)(top + 2.4 * this.rowHeight), right, (float)(top + 2.4 * this.rowHeight), this.gridPaint);
        canvas.drawLine(left, (float)(top + 3.6 * this.rowHeight), right, (float)(top + 3.6 * this.rowHeight), this.gridPaint);
        canvas.drawLine(left + 2.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 2.0f * this.cellWidth, bottom, this.gridPaint);
        canvas.drawLine(left + 4.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 4.0f * this.cellWidth, bottom, this.gridPaint);
        canvas.drawLine(left + 6.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 6.0f * this.cellWidth, bottom, this.gridPaint);
        this.labelPaint.setColor(-16776961);
        // Stops at whichever is smaller, 16 cells or the number of shown cards, so an empty list
        // leaves only the background and grid.
        for (int k = 0; k < 16 && k < this.gameState.shownCards.size(); ++k) {
            // shownCards holds boxed card ids used to index gameState.cards; an id outside that
            // array throws.
            final int intValue = (Integer)this.gameState.shownCards.get(k);
            final String name = this.gameState.cards[intValue].name;
            final String suit = this.gameState.cards[intValue].suit;
            final String rank = this.gameState.cards[intValue].rank;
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
                this.labelPaint.setColor(-16777216);
                this.rankPaint.setColor(-16777216);
            }
            else {
                this.labelPaint.setColor(-65536);
                this.rankPaint.setColor(-65536);
            }
            this.rankPaint.setTextAlign(Paint.Align.LEFT);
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
                this.drawCenteredText(rank, k * 2 * this.cellWidth + left + 12.0f * this.iconScaleX, (float)(top + 0.3 * this.rowHeight), canvas, this.rankPaint);
                this.drawCenteredText(substring, this.cellWidth + left + k * 2 * this.cellWidth, (float)(top + 0.9 * this.rowHeight), canvas, this.labelPaint);
            }
            else if (k >= 4 && k <= 7) {
                this.cellRect = new Rect((int)((k - 4) * 2 * this.cellWidth + left), (int)(top + 1.5 * this.rowHeight - 6.0f * this.iconScaleY), (int)((k - 4) * 2 * this.cellWidth + left + 12.0f * this.iconScaleX), (int)(top + 1.5 * this.rowHeight + 6.0f * this.iconScaleY));
                canvas.drawBitmap(this.cardBitmap, (Rect)null, this.cellRect, (Paint)null);
                this.drawCenteredText(rank, (k - 4) * 2 * this.cellWidth + left + 12.0f * this.iconScaleX, (float)(top + 1.5 * this.rowHeight), canvas, this.rankPaint);
                this.drawCenteredText(substring, this.cellWidth + left + (k - 4) * 2 * this.cellWidth, (float)(top + 2.1 * this.rowHeight), canvas, this.labelPaint);
            }
            else if (k >= 8 && k <= 11) {
                this.cellRect = new Rect((int)((k - 8) * 2 * this.cellWidth + left), (int)(top + 2.7 * this.rowHeight - 6.0f * this.iconScaleY), (int)((k - 8) * 2 * this.cellWidth + left + 12.0f * this.iconScaleX), (int)(top + 2.7 * this.rowHeight + 6.0f * this.iconScaleY));
                canvas.drawBitmap(this.cardBitmap, (Rect)null, this.cellRect, (Paint)null);
                this.drawCenteredText(rank, (k - 8) * 2 * this.cellWidth + left + 12.0f * this.iconScaleX, (float)(top + 2.7 * this.rowHeight), canvas, this.rankPaint);
                this.drawCenteredText(substring, this.cellWidth + left + (k - 8) * 2 * this.cellWidth, (float)(top + 3.3 * this.rowHeight), canvas, this.labelPaint);
            }
            else {
                this.cellRect = new Rect((int)((k - 12) * 2 * this.cellWidth + left), (int)(top + 3.9 * this.rowHeight - 6.0f * this.iconScaleY), (int)((k - 12) * 2 * this.cellWidth + left + 12.0f * this.iconScaleX), (int)(top + 3.9 * this.rowHeight + 6.0f * this.iconScaleY));
                canvas.drawBitmap(this.cardBitmap, (Rect)null, this.cellRect, (Paint)null);
                this.drawCenteredText(rank, (k - 12) * 2 * this.cellWidth + left + 12.0f * this.iconScaleX, (float)(top + 3.9 * this.rowHeight), canvas, this.rankPaint);
                this.drawCenteredText(substring, this.cellWidth + left + (k - 12) * 2 * this.cellWidth, (float)(top + 4.5 * this.rowHeight), canvas, this.labelPaint);
            }
        }
    }

    /**
     * Sets handLimit to 1 for the player at index n; an n outside gameState.players throws.
     */
    private void markCardUsed(final int n) {
        this.gameState.players[n].handLimit = 1;
    }

    /**
     * Ends the current action. When cardName equals the two-part name built below, it advances to
     * the second-stage name, rebuilds choices for it and sets a prompt, then returns before any
     * reset so the pending state is kept. Otherwise it zeroes the counters held here and in
     * gameState, empties the three lists, unpauses yxs and calls controller.clearTurnState.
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
        if (this.gameState.responseCount == 0 && this.gameState.currentSide == 1) {
            this.gameState.pendingTargets.clear();
            this.gameState.pendingSources.clear();
            this.cardName = "";
        }
        this.actionCount = 0;
        gameState.selectedTarget = 0;
        gameState.selectedSource = 0;
        message = "";
        this.actionSlot = 0;
        this.selectedCard = 0;
        gameState.responding = false;
        // Unpausing yxs here means any pause taken for the action ends even when the method leaves
        // early below.
        this.yxs.paused = false;
        gameState.attackCount = 0;
        gameState.usedCount = 0;
        this.extraTurns = 0;
        this.candidateList.clear();
        this.actionList.clear();
        this.discardPile.clear();
        // With responses outstanding the method stops after clearTurnState, leaving candidateList
        // empty; only when no responses remain are the choices rebuilt, with an empty name and
        // type, after the turn state has been cleared.
        if (gameState.responseCount > 0) {
            this.controller.clearTurnState();
            return;
        }
        this.controller.clearTurnState();
        this.collectPlayableCards("", "");
    }

    /**
     * Draws the same 4 x 4 grid as drawCardPanel, but each cell is tinted as disabled when
     * controller.canUseCardOn(true, n) refuses it. Only 15 labels are drawn from cardNames, so the
     * cell at row 3, column 3 stays blank, and cardNames must hold at least 15 entries. Each label
     * sits 0.6 * rowHeight below its row top, halfway down a 1.2 * rowHeight row.
     */
    private void drawRuleBoard(final float left, final float top, final float right, final float bottom, final Canvas canvas) {
        this.cellPaint.setColor(-867706);
        this.cellRect = new Rect((int)left, (int)top, (int)right, (int)bottom);
        canvas.drawRect(this.cellRect, this.cellPaint);
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                this.cellRect = new Rect((int)(i * 2 * this.cellWidth + left), (int)(top + j * 1.2 * this.rowHeight), (int)((i + 1) * 2 * this.cellWidth + left), (int)(top + (j + 1) * 1.2 * this.rowHeight));
                final int n = this.cellIndices[j][i];
                // The disabled tint is checked first, so a cell that cannot be used never shows as
                // selected even when selectedCell points at it.
                if (!this.controller.canUseCardOn(true, n)) {
                    this.cellPaint.setColor(-1585414016);
                    canvas.drawRect(this.cellRect, this.cellPaint);
                }
                else if (this.selectedCell > 0 && n == this.selectedCell - 1) {
                    this.cellPaint.setColor(-1566428160);
                    canvas.drawRect(this.cellRect, this.cellPaint);
                }
            }
        }
        canvas.drawLine(left, top, right, top, this.gridPaint);
        canvas.drawLine(left, bottom, right, bottom, this.gridPaint);
        canvas.drawLine(left, top, left, bottom, this.gridPaint);
        canvas.drawLine(right, top, right, bottom, this.gridPaint);
        canvas.drawLine(left, (float)(top + 1.2 * this.rowHeight), right, (float)(top + 1.2 * this.rowHeight), this.gridPaint);
        canvas.drawLine(left, (float)(top + 2.4 * this.rowHeight), right, (float)(top + 2.4 * this.rowHeight), this.gridPaint);
        canvas.drawLine(left, (float)(top + 3.6 * this.rowHeight), right, (float)(top + 3.6 * this.rowHeight), this.gridPaint);
        canvas.drawLine(left + 2.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 2.0f * this.cellWidth, bottom, this.gridPaint);
        canvas.drawLine(left + 4.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 4.0f * this.cellWidth, bottom, this.gridPaint);
        canvas.drawLine(left + 6.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 6.0f * this.cellWidth, bottom, this.gridPaint);
        this.labelPaint.setColor(-16776961);
        // Label k goes to row k / 4 and column k % 4, the same placement as the cards in
        // drawCardPanel.
        for (int k = 0; k < 15; ++k) {
            String substring = this.gameState.cardNames[k];
            if (substring.length() > 2) {
                substring = substring.substring(0, 2);
            }
            if (k >= 0 && k <= 3) {
                this.drawCenteredText(substring, this.cellWidth + left + k * 2 * this.cellWidth, (float)(top + 0.6 * this.rowHeight), canvas, this.labelPaint);
            }
            else if (k >= 4 && k <= 7) {
                this.drawCenteredText(substring, this.cellWidth + left + (k - 4) * 2 * this.cellWidth, (float)(top + 1.8 * this.rowHeight), canvas, this.labelPaint);
            }
            else if (k >= 8 && k <= 11) {
                this.drawCenteredText(substring, this.cellWidth + left + (k - 8) * 2 * this.cellWidth, (float)(top + 3.0 * this.rowHeight), canvas, this.labelPaint);
            }
            else {
                this.drawCenteredText(substring, this.cellWidth + left + (k - 12) * 2 * this.cellWidth, (float)(top + 4.2 * this.rowHeight), canvas, this.labelPaint);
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
        if (this.isSelectable(n)) {
            if (this.isSelected(n)) {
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
        this.gameState.phase = 0;
        gameState.counter = 1;
    }

    /**
     * Draws a two-row, four-column grid whose cells are tinted as disabled when
     * controller.canUseCardOn(false, n) refuses them, and as selected when selectedCell - 1
     * matches. Seven labels come from trickNames, so the last cell of the second row stays blank.
     * The only internal horizontal line is at 1.2 * rowHeight, so bottom should be near top + 2.4
     * * rowHeight.
     */
    private void drawAttackPanel(final float left, final float top, final float right, final float bottom, final Canvas canvas) {
        this.cellPaint.setColor(-867706);
        this.cellRect = new Rect((int)left, (int)top, (int)right, (int)bottom);
        canvas.drawRect(this.cellRect, this.cellPaint);
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 2; ++j) {
                this.cellRect = new Rect((int)(i * 2 * this.cellWidth + left), (int)(top + j * 1.2 * this.rowHeight), (int)((i + 1) * 2 * this.cellWidth + left), (int)(top + (j + 1) * 1.2 * this.rowHeight));
                final int n = this.attackCellIndices[j][i];
                if (!this.controller.canUseCardOn(false, n)) {
                    this.cellPaint.setColor(-1585414016);
                    canvas.drawRect(this.cellRect, this.cellPaint);
                }
                else if (this.selectedCell > 0 && n == this.selectedCell - 1) {
                    this.cellPaint.setColor(-1566428160);
                    canvas.drawRect(this.cellRect, this.cellPaint);
                }
            }
        }
        canvas.drawLine(left, top, right, top, this.gridPaint);
        canvas.drawLine(left, bottom, right, bottom, this.gridPaint);
        canvas.drawLine(left, top, left, bottom, this.gridPaint);
        canvas.drawLine(right, top, right, bottom, this.gridPaint);
        canvas.drawLine(left, (float)(top + 1.2 * this.rowHeight), right, (float)(top + 1.2 * this.rowHeight), this.gridPaint);
        canvas.drawLine(left + 2.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 2.0f * this.cellWidth, bottom, this.gridPaint);
        canvas.drawLine(left + 4.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 4.0f * this.cellWidth, bottom, this.gridPaint);
        canvas.drawLine(left + 6.0f * this.cellWidth, top + 0.0f * this.rowHeight, left + 6.0f * this.cellWidth, bottom, this.gridPaint);
        this.labelPaint.setColor(-16776961);
        for (int k = 0; k < 7; ++k) {
            String substring = this.gameState.trickNames[k];
            if (substring.length() > 2) {
                substring = substring.substring(0, 2);
            }
            if (k >= 0 && k <= 3) {
                this.drawCenteredText(substring, this.cellWidth + left + k * 2 * this.cellWidth, (float)(top + 0.6 * this.rowHeight), canvas, this.labelPaint);
            }
            else {
                // Labels 4 to 6 go into the second row, 1.8 * rowHeight below the top, at column k
                // - 4.
                this.drawCenteredText(substring, this.cellWidth + left + (k - 4) * 2 * this.cellWidth, (float)(top + 1.8 * this.rowHeight), canvas, this.labelPaint);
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
        if (this.isSelectable(n)) {
            if (this.cardName == "\u795e\u901f2" || this.cardName == "\u5f3a\u88ad2" || this.cardName == "\u6c89\u9c7c" || this.actionType == "\u91ca\u6743" || this.actionType == "\u9b45\u60d1" || this.cardName == "\u7ea2\u989c" || this.cardName == "\u5236\u8861" || this.actionType == "\u56de\u6625" || this.cardName == "\u9b3c\u9053" || this.actionType == "\u50b2\u5251" || this.cardName == "\u535a\u6d6a\u9524" || this.cardName == "\u88ab\u82f1\u9b42\u5f03\u724c" || this.cardName == "\u7f14\u76df\u5f03\u724c" || this.actionType == "\u65ad\u7cae" || this.actionType == "\u9f99\u9b42" || this.cardName == "\u60b2\u6b4c\u5f03\u724c" || this.cardName == "\u88ab\u60b2\u6b4c\u5f03\u724c") {
                if (this.isSelected(n)) {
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
        this.cellPaint.setColor(-867706);
        this.cellRect = new Rect((int)left, (int)top, (int)right, (int)bottom);
        canvas.drawRect(this.cellRect, this.cellPaint);
        for (int i = 0; i < 4; ++i) {
            if ((i == 1 && !this.player.canBeTargeted()) || (i == 0 && this.player.maxHp == this.player.hp) || i > 1) {
                this.cellRect = new Rect((int)(i * 2 * this.cellWidth + left), (int)top, (int)((i + 1) * 2 * this.cellWidth + left), (int)(top + 1.5 * this.rowHeight));
                this.cellPaint.setColor(-1585414016);
                canvas.drawRect(this.cellRect, this.cellPaint);
            }
            else if (i == selectedDefenseCell - 1) {
                this.cellRect = new Rect((int)(i * 2 * this.cellWidth + left), (int)top, (int)((i + 1) * 2 * this.cellWidth + left), (int)(top + 1.5 * this.rowHeight));
                this.cellPaint.setColor(-1566428160);
                canvas.drawRect(this.cellRect, this.cellPaint);
            }
        }
        canvas.drawLine(left, top, right, top, this.gridPaint);
        canvas.drawLine(left, bottom, right, bottom, this.gridPaint);
        canvas.drawLine(left, top, left, bottom, this.gridPaint);
        canvas.drawLine(right, top, right, bottom, this.gridPaint);
        canvas.drawLine(left + 2.0f * this.cellWidth, top, left + 2.0f * this.cellWidth, bottom, this.gridPaint);
        canvas.drawLine(left + 4.0f * this.cellWidth, top, left + 4.0f * this.cellWidth, bottom, this.gridPaint);
        canvas.drawLine(left + 6.0f * this.cellWidth, top, left + 6.0f * this.cellWidth, bottom, this.gridPaint);
        // The first two labels from delayNames take one colour and the last two another; each is
        // centred at 0.75 * rowHeight, half the tinted cell height.
        for (int j = 0; j < 4; ++j) {
            if (j < 2) {
                this.labelPaint.setColor(-65536);
            }
            else {
                this.labelPaint.setColor(-16777216);
            }
            String substring = this.gameState.delayNames[j];
            if (substring.length() > 2) {
                substring = substring.substring(0, 2);
            }
            this.drawCenteredText(substring, this.cellWidth + left + j * 2 * this.cellWidth, (float)(top + 0.75 * this.rowHeight), canvas, this.labelPaint);
        }
    }
}
