/*
 * Draws the card-game board on a SurfaceView and turns the player's choices into state on the
 * shared GameState. The drawing helpers read game lists such as pileCards, slotIds, playedCards
 * and battles, and size everything from cellWidth, rowHeight and the iconScale factors. They reuse
 * the same Paint objects and the scratch cellRect, so each helper sets the colour it needs right
 * before drawing. Selections build up in candidateList through the add, remove and has helpers.
 * processAction then copies that list, sorted in descending order, and the view's counters into
 * game, clears the view's lists, and either calls controller2.clearTurnState or sets game.phase.
 */
package excel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import excel.game.GameController;
import excel.game.GameLoopThread;
import excel.game.GameState;
import excel.game.Player;
import excel.game.TurnState;

import java.util.ArrayList;

/**
 * SurfaceView-based game board view.
 */
public final class GameView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * processAction calls drawFrame on this loop thread right after clearing the selection lists,
     * so the next frame shows the emptied selection.
     */
    public excel.game.GameLoopThread controller;

    private float currentVolume = audioManager.getStreamVolume(3);

    private float maxVolume = audioManager.getStreamMaxVolume(3);

    /**
     * Field initialisers run in declaration order, so both operands are already set here; a
     * current volume of 6 out of a maximum of 15 gives 0.4.
     */
    private float volumeRatio = currentVolume / maxVolume;

    private Shader gradientShader = null;
    private Paint linePaint = null;
    private Paint fillPaint = null;
    private Paint bgPaint = null;
    /**
     * Shared fill paint for panel backgrounds and grid cells; every helper sets its colour before
     * each fill, because the previous cell may have left a different tint.
     */
    private Paint redPaint = null;
    private Paint blackTitlePaint = null;
    private Paint textPaint = null;
    private Paint paintHighlight = null;
    private Paint borderPaint = null;
    private Paint greenTextPaint = null;
    private Paint textPaint2 = null;
    private Paint linePaint2 = null;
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
    /**
     * Draws card and slot names in the grids; its colour switches between blue, red and black from
     * card to card.
     */
    private Paint textPaint3 = null;

    public String label = "";

    public String subtitle = "";

    public int pendingCount = 0;

    public int focusIndex = 0;

    public int hoverIndex = 0;

    /** Seat layout grid marking positions for each index. */
    private int[][] grid;

    private int[][] layoutRows2;
    /**
     * processAction reads only the first five entries, and only for the 占卜 action, where each
     * positive id is added to game.divinationCards.
     */
    public int[] cardIds;
    public int[] bottomRow;
    private float baseScale;

    /**
     * The iconScale pair sizes the 12-unit suit icons and the 50 by 70.4 card images; rowHeight
     * and cellWidth are the grid units, and a grid cell spans 3 cellWidth by 1.5 rowHeight.
     */
    private float cardScale;
    private float iconScaleY;
    private float iconScaleX;
    private float rowHeight;
    private float cellWidth;
    private float lineHeight;
    /**
     * Top edge of the strip of played cards drawn by drawSelectedCards.
     */
    private float box2Top;
    private float originX;
    private float originY;
    /**
     * Suit icon picked per card from the four suit bitmaps; overwritten for every card drawn.
     */
    private Bitmap cardBitmap;

    private Bitmap cardBitmap2;

    /**
     * Filled behind both the pile grid and the target grid before their cells are shaded.
     */
    private Rect backgroundRect;

    /**
     * Scratch rectangle replaced for every cell, icon and card drawn.
     */
    private Rect cellRect;

    /**
     * Set true by updateMessage once a target is chosen, and false when the 极略 action starts.
     */
    public boolean actionValid;

    public boolean canRevive;

    public boolean isPaused;

    public boolean pendingSelect;

    public boolean pendingConfirm;

    public ArrayList discardPile;

    public ArrayList actionList;

    /**
     * Selected indices, boxed as Integer; addSelected keeps them free of duplicates.
     */
    public ArrayList candidateList;

    public excel.game.Player player;

    public String modeName;

    public String cardName;

    public String actionType;

    private String lastText;

    public String message;
    public String footer;

    /**
     * Index passed to player.getCounter to find the acting card, except under 急袭.
     */
    private int cardIndexB;

    /**
     * Copied to game.actionCode, remapped first for certain card names in processAction.
     */
    private int actionCode;

    /**
     * One-based position in player.exposedIds used under 急袭; a value of 2 reads entry 1.
     */
    private int actionCount2;

    /**
     * One-based in the grids, where cell i is highlighted when i equals selectedIndex - 1; in the
     * log panel it is offset by 10 per page.
     */
    public int selectedIndex;

    public int extraTurns;

    /**
     * Holds the target labelled by the previous updateMessage call, so a change of target can
     * release the old one.
     */
    public int attackCount;

    private int bonusCount;

    private int penaltyCount;

    private int extraCount;

    /**
     * Page of the log panel: 0, 1 or 2 show battles 1 to 10, 11 to 20 or 21 to 30.
     */
    public int actionCount;

    public ExcelYXS settings;

    public excel.game.GameState game;

    private GameController controller2;

    /**
     * Suit icons for the three named suits; defaultBitmap covers any other suit string.
     */
    private Bitmap peach;
    private Bitmap blackPeachBitmap;
    private Bitmap squareBitmap;
    private Bitmap defaultBitmap;

    /**
     * Shades the 3 by 3 pile grid and its owners' names, then lays the pile cards row by row,
     * three per row, each with a suit icon, a rank and a name.
     */
    private void drawPileGrid(float x1, float y1, float x2, float y2, Canvas canvas) {
        redPaint.setColor(0xFFF2C286);

        canvas.drawRect(backgroundRect, redPaint);

        // For each pile index, the nested loops find the grid cell whose grid[k][j] equals it; an
        // index found nowhere in grid gets no shading and no name.
        for (int i = 0; i < game.pileOwners.size(); i++) {
            for (int j = 0; j < 3; j++)
                for (int k = 0; k < 3; k++)
                    if (grid[k][j] == i) {
                        cellRect = new Rect((int) (x1 + j * 3 * cellWidth), (int) (y1 + k * 1.5 * rowHeight), (int) (originX + (j + 1) * 3 * cellWidth), (int) (originY + (k + 1) * 1.5 * rowHeight));

                        // An owner value of 0 or less counts as unowned; unowned cells get the
                        // selection tint only when i equals selectedIndex - 1.
                        if ((Integer) game.pileOwners.get(i) > 0) redPaint.setColor(0xA1808080);
                        else {
                            if (i == selectedIndex - 1)
                                redPaint.setColor(0xA2A23400);
                            else
                                redPaint.setColor(0xA3F2C286);
                        }
                        canvas.drawRect(cellRect, redPaint);

                        if ((Integer) game.pileOwners.get(i) > 0) {
                            // The owner's name sits 1.75 cellWidth in and half a rowHeight down
                            // from the cell's top-left corner.
                            canvas.drawText(game.players[(Integer) game.pileOwners.get(i)].displayName, (float) (x1 + j * 3 * cellWidth + cellWidth * 1.75), (float) (y1 + k * 1.5 * rowHeight + rowHeight * 0.5), badgePaint);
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
        for (int i = 0; i < game.pileCards.size(); i++) {
            int cardIdx = (Integer) game.pileCards.get(i);
            String cardName1 = game.cards[cardIdx].name;
            String cardSuit = game.cards[cardIdx].suit;
            String cardRank = game.cards[cardIdx].rank;

            // Picks the icon from the suit string, falling back to defaultBitmap.
            if (cardSuit == "红桃") cardBitmap = peach;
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

        k = game.playedCards.size();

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
            int cardIdx = (Integer) game.playedCards.get(i - 1);
            String cardRank = game.cards[cardIdx].rank;
            String cardSuit = game.cards[cardIdx].suit;
            String cardName = game.cards[cardIdx].name;
            int ownerIdx = (Integer) game.playedOwners.get(i - 1);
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

                if (cardSuit == "红桃") cardBitmap = peach;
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
        redPaint.setColor(0xFFF2C286);

        cellRect = new Rect((int) x1, (int) y1, (int) x2, (int) y2);
        canvas.drawRect(cellRect, redPaint);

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
                    redPaint.setColor(0xA2A23400);
                    canvas.drawRect(cellRect, redPaint);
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
            String lastText = game.battles[i + j].name;

            drawCenteredText(game.battles[i + j].id + "", (float) (x1 + 0.5 * cellWidth + i * cellWidth), (float) (y1 + lineHeight * 0.5), canvas, textPaint);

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

        // Clears the prompt and resets the game's step counters and refresh flag before any branch
        // runs.
        message = "";
        game.needsRefresh = true;
        game.stepCount = 0;
        game.subStepCount = 0;

        // At turn stage 0, phase 1, the played-card strip is emptied so it starts fresh.
        if (game.turnStage == 0 && game.turnPhase == 1) {
            game.playedCards.clear();
            game.playedOwners.clear();
        }

        // 极略 disables the action and branches on game.skillChoice: 制衡 swaps in that card and
        // collects its playable cards, while 完杀 activates the skill with count 5, resolves it, and
        // clears the names. Neither copies the selection to game.
        if (cardName == "极略") {
            actionValid = false;

            actionType = "极略";

            if (game.skillChoice == "制衡") {

                cardName = "制衡";

                collectPlayableCards(cardName, "");

                message = "请选择【" + cardName + "】的牌！";
            } else {
                if (game.skillChoice == "完杀") {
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
                if (cardIds[i] > 0) game.divinationCards.add(cardIds[i]);
            controller2.clearTurnState();
            return;
        } else if (!("强袭" + "决定").equals(cardName)) {
            // The 决定-suffixed names are turned back into their base card names before the commit.
            if (cardName == "乱武决定") cardName = "乱武";
            else if (("苦肉" + "决定").equals(cardName)) cardName = "苦肉";

            // Copies the selection, sorted in descending order, into game.selectedList, then
            // clears the view's lists so the next choice starts empty.
            game.selectedList.clear();

            if (candidateList.size() > 0) sortSelected();

            for (int i = 0; i < candidateList.size(); i++) {
                int selectedSeat = (Integer) candidateList.get(i);
                game.selectedList.add(selectedSeat);
            }

            candidateList.clear();
            actionList.clear();
            discardPile.clear();

            extraTurns = 0;

            player.clearSlotFlags();

            controller.drawFrame();

            int index = 0;
            int k = 0;
            // Under 急袭 the card comes from player.exposedIds at actionCount2 - 1; otherwise it
            // comes from player.getCounter at cardIndexB.
            if (actionType == "急袭") {
                index = actionCount2 - 1;
                k = (Integer) player.exposedIds.get(index);
            } else {
                index = cardIndexB;
                k = player.getCounter(index);
            }
            game.cardIndex = index;
            game.cardId = k;

            game.actionCode = actionCode;

            // For these card names, actionCode values 1 to 8 are remapped (3 becomes 22, 8 becomes
            // 31); any other code is kept as it is.
            if (cardName == "法家" || cardName == "猛进" || cardName == "烈刃抽牌" ||
                    cardName == "龙鳞刀" || cardName == "霸王弓" || cardName == "顺" || cardName == "拆" ||
                    cardName == "挑衅弃牌"
                    || cardName == "巧变移牌") {
                switch (actionCode) {
                    case 8:
                        game.actionCode = 31;
                        break;
                    case 6:
                        game.actionCode = 29;
                        break;
                    case 1:
                        game.actionCode = 32;
                        break;
                    case 3:
                        game.actionCode = 22;
                        break;
                    case 4:
                        game.actionCode = 26;
                        break;
                    case 5:
                        game.actionCode = 28;
                        break;
                    case 7:
                        game.actionCode = 30;
                        break;
                    case 2:
                        game.actionCode = 27;
                        break;
                }
            }

            // Hands the view's target and counters to game for the resolution step.
            game.selectedIndex = selectedIndex;
            game.attackCount = attackCount;
            game.bonusCount = bonusCount;
            game.penaltyCount = penaltyCount;
            game.extraCount = extraCount;

            // 蛇矛 is moved from actionType to lastText before the handover, leaving actionType
            // empty.
            if (actionType == "蛇矛") {
                lastText = "蛇矛";
                actionType = "";
            }

            // Past stage 0, the action type and text go to game and the turn state is cleared; at
            // stage 0 only game.phase is set to 2.
            if (game.turnStage > 0) {
                game.actionType = actionType;
                game.lastText = lastText;

                controller2.clearTurnState();
            } else
                game.phase = 2;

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
        redPaint.setColor(0xFFF2C286);

        canvas.drawRect(backgroundRect, redPaint);

        for (int i = 0; i < game.slotIds.size(); i++) {
            for (int j = 0; j < 3; j++)
                for (int k = 0; k < 3; k++)
                    if (grid[k][j] == i) {
                        cellRect = new Rect((int) (x1 + j * 3 * cellWidth), (int) (y1 + k * 1.5 * rowHeight), (int) (originX + (j + 1) * 3 * cellWidth), (int) (originY + (k + 1) * 1.5 * rowHeight));

                        if ((Integer) game.slotMarks.get(i) > 0) redPaint.setColor(0xFF00FF00);
                        else {
                            if (i == selectedIndex - 1)
                                redPaint.setColor(0xA2A23400);
                            else
                                redPaint.setColor(0xA3F2C286);
                        }
                        canvas.drawRect(cellRect, redPaint);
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

        for (int i = 0; i < game.slotIds.size(); i++) {
            int cardIdx = (Integer) game.slotIds.get(i);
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
