/*
 * Renders a card board on a SurfaceView and turns a numbered choice into game state. drawCardSlots
 * paints two rows of five slots between a top tab and a bottom tab, highlighting the slot in move.
 * handleSelection reads a 1-based option number and acts on the prompt held in actionType,
 * cardName and modeName. Both methods share public fields with the rest of the program: move,
 * cardIds and bottomRow, game, player, message and actionValid. A selection either only records
 * the choice and sets actionValid, or changes game state at once and hands off to updateTurn,
 * collectPlayableCards, pickTargetForSkill or the controller's scheduler.
 */
package excel.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import excel.game.GameController;
import excel.game.GameState;
import excel.game.Player;
import excel.game.TurnState;

import java.util.ArrayList;

public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {
    private Bitmap cardBitmap;
    private float baseRatio = baseWidth / baseHeight;
    private Paint rankPaint = null;
    private Paint namePaint = null;
    private Paint fillPaint = null;
    private Paint auxPaint = null;
    private Paint linePaint = null;
    private Paint labelPaint = null;
    private Paint extraPaint = null;
    public String titleText = "";
    public String subtitleText = "";
    public int mode = 0;
    public int terrainType = 0;
    public int phase = 0;
    private Path framePath = new Path();
    private Path markPath = new Path();
    private int[][] grid;
    /**
     * Top-row slots, read five at a time by drawCardSlots. A value above zero indexes game.cards;
     * zero or below leaves the slot blank. The 占卜 branch of handleSelection swaps entries between
     * this array and bottomRow.
     */
    public int[] cardIds;
    /**
     * Bottom-row slots with the same meaning as cardIds. Slot numbers 6 to 10 in move and bnatt
     * map to indices 0 to 4 here.
     */
    public int[] bottomRow;
    public Bitmap[] cardImages;
    /**
     * Scale factors for the suit icon, which is drawn 12 units wide and 12 units tall, that is 6
     * units either side of its centre line.
     */
    private float iconScaleY;
    private float iconScaleX;
    /**
     * Grid units: each slot column is 1.8 cellWidth wide and each card row 1.8 cellHeight tall,
     * with a 0.2 cellHeight band between the rows.
     */
    private float cellHeight;
    private float cellWidth;
    /**
     * Scratch rectangle that is replaced before every fill or bitmap draw, so it carries nothing
     * between calls.
     */
    private Rect cellRect;
    /**
     * Set true when handleSelection accepts a choice that can be confirmed. The 龙魂 and 急袭 paths
     * clear it because they restart selection.
     */
    public boolean actionValid;
    public boolean pendingRedraw;
    public boolean dragging;
    public boolean locked;
    public boolean finished;
    public boolean busy;
    public ArrayList discardPile;
    public ArrayList actionList;
    public ArrayList candidateList;
    public Player player;
    public String modeName;
    public String cardName;
    public String actionType;
    public String message;
    public String tipText;
    /**
     * Option number last accepted under a 蛊惑 prompt.
     */
    private int chosenOption;
    /**
     * The 龙魂 option last accepted, 1 or 2.
     */
    private int redPlayed;
    private int selectedCard;
    private int selectedTarget;
    /**
     * Option number, not counter key, last accepted in the region-picking branch. The 急袭 path
     * resets it to 0.
     */
    private int bonusCount;
    private int pickedIndex;
    /**
     * Current choice, 0 for none. When drawing, 1 to 5 mark a top-row slot and 6 to 10 a
     * bottom-row slot. Most selection branches store the option number here, but the 选主公/选将 branch
     * stores a hero index instead.
     */
    public int move;
    /**
     * Index into game.players of the player whose regions the region-picking branch inspects; that
     * branch does nothing unless it is above 0.
     */
    public int legend;
    /**
     * First slot chosen in a 占卜 swap, 0 while no swap is pending.
     */
    public int bnatt;
    /**
     * Card passed to markCardUsed by the 巧变移牌 path, then cleared to 0.
     */
    private int aftermove;
    public GameState game;
    private GameController controller2;
    private Bitmap redPeachBitmap;
    private Bitmap blackPeachBitmap;
    private Bitmap squareBitmap;
    private Bitmap defaultBitmap;

    // Draws the top and bottom rows of five card slots, with the selected slot highlighted.
    private void drawCardSlots(float left, float top, float right, float bottom, Canvas canvas) {
        // One fill colour is used for both tabs and the board background; the highlight colour is
        // set only after these three rectangles are drawn.
        fillPaint.setColor(-867706);
        // Top tab: 4 cellWidth wide, centred on the board's middle and rising 0.8 cellHeight above
        // top. For example, left 0, right 90 and cellWidth 10 give a middle of 45 and x from 25 to
        // 65.
        cellRect = new Rect((int) ((left + right) / 2.0F - 2.0F * cellWidth), (int) (top - 0.8 * cellHeight),
                (int) ((left + right) / 2.0F + 2.0F * cellWidth), (int) top);
        canvas.drawRect(cellRect, fillPaint);
        // Bottom tab, mirroring the top one below bottom.
        cellRect = new Rect((int) ((left + right) / 2.0F - 2.0F * cellWidth), (int) bottom,
                (int) ((left + right) / 2.0F + 2.0F * cellWidth), (int) (bottom + 0.8 * cellHeight));
        canvas.drawRect(cellRect, fillPaint);
        // The whole board is filled before the highlight so the highlight lies on top of the
        // background.
        cellRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        canvas.drawRect(cellRect, fillPaint);
        if (move > 0) {
            if (move <= 5) {
                // Top-row highlight: move 3 gives column 2, spanning x from left+3.6 cellWidth to
                // left+5.4 cellWidth and y from top to top+1.8 cellHeight.
                int column = move - 1;
                cellRect = new Rect((int) (left + column * 1.8 * cellWidth), (int) top,
                        (int) (left + (column + 1) * 1.8 * cellWidth), (int) (top + 1.8 * cellHeight));
            } else {
                // Bottom-row highlight, anchored to bottom: move 7 gives column 1, spanning
                // left+1.8 to left+3.6 cellWidth and bottom-1.8 cellHeight to bottom.
                int column = move - 6;
                cellRect = new Rect((int) (left + column * 1.8 * cellWidth), (int) (bottom - 1.8 * cellHeight),
                        (int) (left + (column + 1) * 1.8 * cellWidth), (int) bottom);
            }
            // The highlight is drawn before any grid line, so the lines stay visible over it.
            fillPaint.setColor(-1566428160);
            canvas.drawRect(cellRect, fillPaint);
        }
        // Outline the two tabs and the board, then draw the dividers.
        canvas.drawLine((left + right) / 2.0F - 2.0F * cellWidth, (float) (top - 0.8 * cellHeight),
                2.0F * cellWidth + (left + right) / 2.0F, (float) (top - 0.8 * cellHeight), linePaint);
        canvas.drawLine((left + right) / 2.0F - 2.0F * cellWidth, (float) (bottom + 0.8 * cellHeight),
                2.0F * cellWidth + (left + right) / 2.0F, (float) (bottom + 0.8 * cellHeight), linePaint);
        canvas.drawLine(left, top, right, top, linePaint);
        canvas.drawLine(left, bottom, right, bottom, linePaint);
        canvas.drawLine(left, top, left, bottom, linePaint);
        canvas.drawLine(right, top, right, bottom, linePaint);
        // These two horizontal lines, at 1.8 and 2.0 cellHeight below top, bound the band between
        // the rows. The bottom-row text below is offset by exactly 2.0 cellHeight to match.
        canvas.drawLine(left, (float) (top + 1.8 * cellHeight), right, (float) (top + 1.8 * cellHeight), linePaint);
        canvas.drawLine(left, (float) (top + 2.0 * cellHeight), right, (float) (top + 2.0 * cellHeight), linePaint);
        canvas.drawLine((left + right) / 2.0F - 2.0F * cellWidth, (float) (top - 0.8 * cellHeight),
                (left + right) / 2.0F - 2.0F * cellWidth, top, linePaint);
        canvas.drawLine(2.0F * cellWidth + (left + right) / 2.0F, (float) (top - 0.8 * cellHeight),
                2.0F * cellWidth + (left + right) / 2.0F, top, linePaint);
        canvas.drawLine((left + right) / 2.0F - 2.0F * cellWidth, bottom,
                (left + right) / 2.0F - 2.0F * cellWidth, (float) (bottom + 0.8 * cellHeight), linePaint);
        canvas.drawLine(2.0F * cellWidth + (left + right) / 2.0F, bottom,
                (left + right) / 2.0F + 2.0F * cellWidth, (float) (bottom + 0.8 * cellHeight), linePaint);
        // Four vertical dividers at multiples of 1.8 cellWidth make five columns. Top-row dividers
        // stop at 1.8 cellHeight and bottom-row dividers start at 2.0 cellHeight, so the band
        // between the rows stays undivided.
        canvas.drawLine((float) (left + 1.8 * cellWidth), top, (float) (left + 1.8 * cellWidth),
                (float) (top + 1.8 * cellHeight), linePaint);
        canvas.drawLine((float) (left + 3.6 * cellWidth), top, (float) (left + 3.6 * cellWidth),
                (float) (top + 1.8 * cellHeight), linePaint);
        canvas.drawLine((float) (left + 5.4 * cellWidth), top, (float) (left + 5.4 * cellWidth),
                (float) (top + 1.8 * cellHeight), linePaint);
        canvas.drawLine((float) (left + 7.2 * cellWidth), top, (float) (left + 7.2 * cellWidth),
                (float) (top + 1.8 * cellHeight), linePaint);
        canvas.drawLine((float) (left + 1.8 * cellWidth), (float) (top + 2.0 * cellHeight),
                (float) (left + 1.8 * cellWidth), bottom, linePaint);
        canvas.drawLine((float) (left + 3.6 * cellWidth), (float) (top + 2.0 * cellHeight),
                (float) (left + 3.6 * cellWidth), bottom, linePaint);
        canvas.drawLine((float) (left + 5.4 * cellWidth), (float) (top + 2.0 * cellHeight),
                (float) (left + 5.4 * cellWidth), bottom, linePaint);
        canvas.drawLine((float) (left + 7.2 * cellWidth), (float) (top + 2.0 * cellHeight),
                (float) (left + 7.2 * cellWidth), bottom, linePaint);
        rankPaint.setColor(-16777216);
        // Tab labels are centred at 0.4 cellHeight, half the 0.8 cellHeight tab depth.
        drawCenteredText("牌顶", (left + right) / 2.0F, (float) (top - 0.4 * cellHeight), canvas, labelPaint);
        drawCenteredText("牌底", (left + right) / 2.0F, (float) (bottom + 0.4 * cellHeight), canvas, labelPaint);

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
                    rankPaint.setColor(-16777216);
                    namePaint.setColor(-16777216);
                } else {
                    rankPaint.setColor(-65536);
                    namePaint.setColor(-65536);
                }
                rankPaint.setTextAlign(Paint.Align.LEFT);
                // The icon sits at the column's left edge, centred vertically on top+0.3
                // cellHeight, 12 iconScaleX wide and 12 iconScaleY tall.
                cellRect = new Rect((int) (left + i * 1.8 * cellWidth), (int) (top + 0.3 * cellHeight - 6.0F * iconScaleY),
                        (int) (left + i * 1.8 * cellWidth + 12.0F * iconScaleX),
                        (int) (top + 0.3 * cellHeight + 6.0F * iconScaleY));
                canvas.drawBitmap(cardBitmap, null, cellRect, null);
                // The rank is centred on the icon's right edge, on the same line as the icon's
                // centre.
                drawCenteredText(vLabel2, (float) (left + i * 1.8 * cellWidth + 12.0F * iconScaleX),
                        (float) (top + 0.3 * cellHeight), canvas, rankPaint);
                // Names shorter than three characters are drawn whole; longer ones show only their
                // first two characters. The x position of 0.9 cellWidth into the column is the
                // column's centre.
                if (vLabel.length() < 3) {
                    drawCenteredText(vLabel, (float) (left + 0.9 * cellWidth + i * 1.8 * cellWidth),
                            (float) (top + 1.2 * cellHeight), canvas, namePaint);
                } else {
                    drawCenteredText(vLabel.substring(0, 2), (float) (left + 0.9 * cellWidth + i * 1.8 * cellWidth),
                            (float) (top + 1.2 * cellHeight), canvas, namePaint);
                }
            }
        }

        // Same drawing as the top row, shifted down 2.0 cellHeight: the icon line moves from 0.3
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
                    rankPaint.setColor(-16777216);
                    namePaint.setColor(-16777216);
                } else {
                    rankPaint.setColor(-65536);
                    namePaint.setColor(-65536);
                }
                rankPaint.setTextAlign(Paint.Align.LEFT);
                cellRect = new Rect((int) (left + i * 1.8 * cellWidth), (int) (top + 2.3 * cellHeight - 6.0F * iconScaleY),
                        (int) (left + i * 1.8 * cellWidth + 12.0F * iconScaleX),
                        (int) (top + 2.3 * cellHeight + 6.0F * iconScaleY));
                canvas.drawBitmap(cardBitmap, null, cellRect, null);
                drawCenteredText(vLabel2, (float) (left + i * 1.8 * cellWidth + 12.0F * iconScaleX),
                        (float) (top + 2.3 * cellHeight), canvas, rankPaint);
                if (vLabel.length() < 3) {
                    drawCenteredText(vLabel, (float) (left + 0.9 * cellWidth + i * 1.8 * cellWidth),
                            (float) (top + 3.2 * cellHeight), canvas, namePaint);
                } else {
                    drawCenteredText(vLabel.substring(0, 2), (float) (left + 0.9 * cellWidth + i * 1.8 * cellWidth),
                            (float) (top + 3.2 * cellHeight), canvas, namePaint);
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
                chosenOption = selectedIndex;
                // Options are 1-based: option 3 reads element 2, from trickNames when playerTurn
                // is above 0 and from cardNames otherwise.
                if (game.playerTurn > 0) {
                    game.declaredCard = game.trickNames[selectedIndex - 1];
                } else {
                    game.declaredCard = game.cardNames[selectedIndex - 1];
                }
                updateTurn(0);
            }
        } else if (cardName != "固政" && cardName != "急袭选牌" && cardName != "急袭") {
            if (actionType == "龙魂") {
                // Option 1 is accepted only when maxHp exceeds hp, and option 2 only when
                // player.canBeTargeted(). Any other value falls through without changing state.
                if (selectedIndex == 2 && player.canBeTargeted() || selectedIndex == 1 && player.maxHp > player.hp) {
                    redPlayed = selectedIndex;
                    game.convertedCard = game.delayNames[selectedIndex - 1];
                    // The selected target, selected card, hint and all three lists are cleared
                    // first, so collectPlayableCards rebuilds them for the converted card before
                    // updateTurn(0) runs.
                    selectedTarget = 0;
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
                    // is set. When the choice is accepted, move records it: 1 for 制衡, 2 for 完杀.
                    if (selectedIndex == 1 && player.extraTurns > 0 || selectedIndex == 2 && player.isTurnOver) {
                        message = "不能再发动制衡/完杀";
                    } else {
                        move = selectedIndex;
                        if (selectedIndex == 1) {
                            game.activeSkill = "制衡";
                        } else {
                            game.activeSkill = "完杀";
                        }
                        message = "发动" + game.activeSkill;
                        actionValid = true;
                    }
                }
            } else if (cardName == "闯关") {
                // game.battles is indexed by selectedIndex itself, not selectedIndex-1 as the
                // option lists are.
                if (selectedIndex > 0) {
                    move = selectedIndex;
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
                    if (selectedIndex > 0 && ((Integer) game.pickedFlags.get(selectedIndex - 1)).intValue() == 0) {
                        move = selectedIndex;
                        int vCardIdx = (Integer) game.optionIds.get(selectedIndex - 1);
                        message = "您选择了" + game.heroes[vCardIdx].name;
                        actionValid = true;
                    }
                } else if (modeName != "3V3选将" && cardName != "选化身牌") {
                    // 3V3选主公 and 3V3选副将 go to the branch that reads teamOptionIds.
                    if (cardName != "3V3选主公" && cardName != "3V3选副将") {
                        if (cardName == "五谷选牌") {
                            // A card is accepted only while playerTurn is above 0 and the option
                            // is unpicked. Otherwise move is reset to 0, so no option stays
                            // selected.
                            if (selectedIndex > 0 && game.playerTurn > 0) {
                                if (((Integer) game.pickedFlags.get(selectedIndex - 1)).intValue() == 0) {
                                    move = selectedIndex;
                                    int vCardIdx = (Integer) game.optionIds.get(move - 1);
                                    message = "您选择了" + game.cards[vCardIdx].name;
                                    actionValid = true;
                                }
                            } else if (game.playerTurn <= 0) {
                                move = 0;
                            }
                        } else if (cardName == "占卜") {
                            // 占卜 ignores selectedIndex and works on the slot already stored in
                            // move. The first tap parks it in bnatt, tapping the same slot again
                            // cancels, and a different slot swaps the two cards.
                            if (move > 0) {
                                if (bnatt == 0) {
                                    bnatt = move;
                                } else if (move == bnatt) {
                                    move = 0;
                                    bnatt = 0;
                                } else {
                                    // Swap the two chosen slots; slots 1-5 are the top row, 6-10 the bottom row.
                                    if (move <= 5) {
                                        if (bnatt <= 5) {
                                            int vSlot = cardIds[bnatt - 1];
                                            cardIds[bnatt - 1] = cardIds[move - 1];
                                            cardIds[move - 1] = vSlot;
                                        } else {
                                            int vSlot = bottomRow[bnatt - 6];
                                            bottomRow[bnatt - 6] = cardIds[move - 1];
                                            cardIds[move - 1] = vSlot;
                                        }
                                    } else if (bnatt <= 5) {
                                        int vSlot = cardIds[bnatt - 1];
                                        cardIds[bnatt - 1] = bottomRow[move - 6];
                                        bottomRow[move - 6] = vSlot;
                                    } else {
                                        int vSlot = bottomRow[bnatt - 6];
                                        bottomRow[bnatt - 6] = bottomRow[move - 6];
                                        bottomRow[move - 6] = vSlot;
                                    }
                                    // Both values are cleared after a swap, so the next tap starts
                                    // a new pair.
                                    move = 0;
                                    bnatt = 0;
                                }
                            }
                        } else if (cardName == "被攻心") {
                            if (selectedIndex > 0) {
                                move = selectedIndex;
                                // The option number indexes suitNamesBlack, 1-based.
                                message = "您选择了" + game.suitNamesBlack[move - 1];
                                actionValid = true;
                            }
                        } else if (cardName == "选化身技能") {
                            if (selectedIndex > 0) {
                                move = selectedIndex;
                                int vCardIdx = (Integer) game.optionIds.get(selectedIndex - 1);
                                message = "您选择了" + game.skills[vCardIdx].name;
                                actionValid = true;
                            }
                        } else if (cardName == "法家" || cardName == "猛进" || cardName == "烈刃抽牌"
                                || cardName == "龙鳞刀" || cardName == "霸王弓" || cardName == "顺"
                                || cardName == "拆" || cardName == "挑衅弃牌" || cardName == "巧变移牌") {
                            if (selectedIndex > 0 && legend > 0) {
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
                                    if (game.players[legend].getCardCount() == 0) {
                                        vKeytype = 0;
                                    }
                                } else if (game.players[legend].getCounter(vKeytype) == 0) {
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
                                bonusCount = selectedIndex;
                                if (cardName == "巧变移牌") {
                                    message = "巧变:" + game.players[legend].displayName + "的" + vBottom + "给？";
                                    // markCardUsed runs before aftermove is cleared. actionValid
                                    // stays unset because pickTargetForSkill continues the choice.
                                    if (aftermove > 0) {
                                        markCardUsed(aftermove);
                                    }
                                    aftermove = 0;
                                    player.pickTargetForSkill(game.players[legend], vKeytype, turnState1);
                                } else {
                                    message = cardName + ":" + game.players[legend].displayName + "的" + vBottom;
                                    actionValid = true;
                                }
                            }
                        }
                    } else if (selectedIndex > 0) {
                        move = selectedIndex;
                        int vCardIdx = (Integer) game.teamOptionIds.get(move - 1);
                        message = "您选择了" + game.heroes[vCardIdx].name;
                        actionValid = true;
                    }
                } else if (selectedIndex > 0) {
                    move = selectedIndex;
                    int vCardIdx = (Integer) game.optionIds.get(move - 1);
                    // Skill slots holding 0 are skipped. Each later skill is appended after a
                    // comma, and the list is shown in brackets after the hero name.
                    int skill1 = game.heroes[vCardIdx].skill1;
                    String skillText;
                    if (skill1 > 0) {
                        skillText = game.skills[skill1].name;
                    } else {
                        skillText = "";
                    }
                    int skill2 = game.heroes[vCardIdx].skill2;
                    if (skill2 > 0) {
                        skillText = skillText + "," + game.skills[skill2].name;
                    }
                    int skill3 = game.heroes[vCardIdx].skill3;
                    if (skill3 > 0) {
                        skillText = skillText + "," + game.skills[skill3].name;
                    }
                    int skill4 = game.heroes[vCardIdx].skill4;
                    if (skill4 > 0) {
                        skillText = skillText + "," + game.skills[skill4].name;
                    }
                    int skill5 = game.heroes[vCardIdx].skill5;
                    String allSkills = skill5 > 0 ? skillText + "," + game.skills[skill5].name : skillText;
                    message = game.heroes[vCardIdx].name + "(" + allSkills + ")";
                    actionValid = true;
                }
            } else if (selectedIndex > 0) {
                // Here move receives the hero index read from optionIds, not the option number, so
                // anything that reads move afterwards gets a game.heroes index.
                move = (Integer) game.optionIds.get(selectedIndex - 1);
                int heroIdx = move;
                message = "您选择了" + game.heroes[heroIdx].name;
                actionValid = true;
            }
        } else if (selectedIndex > 0) {
            pickedIndex = selectedIndex;
            int vCardIdx = (Integer) game.optionIds.get(pickedIndex - 1);
            // 固政 only records the picked card and its option number.
            if (cardName != "急袭选牌" && cardName != "急袭") {
                message = "您选择了" + game.cards[vCardIdx].name;
                move = pickedIndex;
                actionValid = true;
            } else {
                // The 急袭 path rewrites the prompt to 顺 with actionType 急袭, so later choices use
                // the region-picking branch as 顺. The picked card id travels in sortedCards to the
                // scheduler, and actionValid stays false until a target is chosen.
                cardName = "顺";
                actionType = "急袭";
                move = 0;
                bonusCount = 0;
                clearHint();
                turnState1.reset();
                turnState1.sortedCards.add(Integer.valueOf(vCardIdx));
                turnState1.action = "急袭";
                message = "请选择急袭的对象和物件";
                controller2.scheduler.dispatch(player, "顺", turnState1);
                actionValid = false;
            }
        }
    }
}
