/*
 * Works out which skills the local player may use, keeps the targets chosen for the current card,
 * and draws the shown cards on a three-by-three board. canUseSkill checks a skill name against a
 * situation category and the shared GameState fields phase and responseDepth, plus the player's
 * counters, and returns 1 or 0. selectCard keeps up to two target seats in attackCount and
 * bonusCount, then rebuilds message and actionValid from them. drawBoard places game.shownCards
 * into the grid in reading order and can highlight one cell. The methods read game, player and
 * cardName directly, so those public fields must be set before any of them runs.
 */
package excel.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import excel.game.GameState;
import excel.game.Player;

/**
 * Its Paint fields start as null and drawBoard calls methods on them, so they must be assigned
 * before any drawing.
 */
public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Scratch reference that drawBoard points, card by card, at one of the four suit bitmaps
     * below.
     */
    private Bitmap cardBitmap;
    /**
     * Paint for a card's rank text; drawBoard sets its color for each card to match the suit.
     */
    private Paint linePaint = null;
    private Paint fillPaint = null;
    /**
     * Paint for every border and divider line drawn by drawBoard.
     */
    private Paint linePaint2 = null;
    /**
     * Paint for a card's name text, colored per card like linePaint.
     */
    private Paint textPaint3 = null;
    public String statusText = "";
    public String hintText = "";
    public int stage = 0;
    public int step = 0;
    public int tick = 0;
    /**
     * Indexed [row][col] and holds a position in game.shownCards; drawBoard searches it to find
     * which cell to highlight.
     */
    private int[][] grid;
    public int[] indices;
    /**
     * Scale factors for the suit icon, which is drawn 12 * iconScaleX wide and 12 * iconScaleY
     * tall.
     */
    private float iconScaleY;
    private float iconScaleX;
    /**
     * Each board cell is 3 * cellWidth wide and 1.5 * rowHeight tall, so the whole grid measures 9
     * cellWidth by 4.5 rowHeight.
     */
    private float rowHeight;
    private float cellWidth;
    /**
     * Top-left corner used only for the highlight rectangle; card content is placed from
     * drawBoard's left and top arguments.
     */
    private float originX;
    private float originY;
    private Rect backgroundRect;
    private Rect cellRect;
    public boolean actionValid;
    public boolean locked;
    public boolean finished;
    public boolean paused;
    public Player player;
    public String cardName;
    public String message;
    /**
     * One-based position in game.shownCards of the card to highlight; 0 or below draws no
     * highlight.
     */
    private int actionCount2;
    /**
     * Seat that selectCard adds as a target or removes.
     */
    public int selectedIndex;
    /**
     * Seat of the first chosen target, where 0 marks an empty slot; bonusCount holds the second.
     */
    public int attackCount;
    private int bonusCount;
    public GameState game;
    private Bitmap redPeachBitmap;
    private Bitmap blackPeachBitmap;
    private Bitmap squareBitmap;
    private Bitmap defaultBitmap;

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
            result = game.phase == 1 && game.responseDepth == 0;
            if (game.responseDepth > 0
                    && (category == "被杀" || category == "被万箭" || category == "被护驾" || category == "被决斗"
                    || category == "被南蛮" || category == "盘龙棍" || category == "被借刀" || category == "无懈"
                    || category == "救命")) {
                result = true;
            }
        } else if (skillName == "龙魂") {
            result = game.phase == 1 && game.responseDepth == 0;
            if (game.responseDepth > 0
                    && (category == "被杀" || category == "被万箭" || category == "被决斗" || category == "被激将攻"
                    || category == "被激将防" || category == "被南蛮" || category == "盘龙棍" || category == "被借刀"
                    || category == "无懈" || category == "救命")) {
                result = true;
            }
        } else if (skillName == "巧变") {
            // 巧变 is never usable through this check.
            result = false;
        } else if (skillName == "极略") {
            result = player.isBlocked && player.hp > 0 && game.phase == 1 && game.responseDepth == 0;
        } else if (skillName == "急袭") {
            result = player.exposedIds.size() > 0 && player.canAct() && game.phase == 1 && game.responseDepth == 0;
        } else if (skillName == "直谏") {
            result = game.phase == 1 && game.responseDepth == 0 && player.countEquipment() > 0;
        } else if (skillName == "挑衅") {
            result = game.phase == 1 && game.responseDepth == 0 && player.extraTurns == 0;
        } else if (skillName == "连环" || skillName == "苦肉" || skillName == "疏财") {
            result = game.phase == 1 && game.responseDepth == 0;
        } else if (skillName == "断粮" || skillName == "乱击" || skillName == "魅惑" || skillName == "释权") {
            result = game.phase == 1 && player.canAct() && game.responseDepth == 0;
        } else if (skillName == "缔盟" || skillName == "乱武" || skillName == "强袭" || skillName == "侠胆"
                || skillName == "攻心" || skillName == "治愈" || skillName == "红颜" || skillName == "制衡"
                || skillName == "疗伤") {
            result = game.phase == 1 && game.responseDepth == 0 && player.extraTurns == 0;
        } else if (skillName == "驱虎") {
            // 驱虎 needs at least one card and 火计 below needs two, so a player with exactly one card
            // gets 1 for 驱虎 and 0 for 火计.
            result = game.phase == 1 && game.responseDepth == 0 && player.extraTurns == 0 && cardCount > 0;
        } else if (skillName == "双雄") {
            result = game.phase == 1 && player.canAct() && game.responseDepth == 0 && cardCount > 0
                    && game.markText != "";
        } else if (skillName == "火计") {
            result = game.phase == 1 && player.canAct() && game.responseDepth == 0 && cardCount > 1;
        } else if (skillName == "黄天" || skillName == "制霸") {
            if (game.phase == 1 && game.responseDepth == 0) {
                // Defers to the player's own rule for this skill name. For 制霸, the seat at
                // game.currentSeat must also hold cards, or the answer is 0 whatever canUseCard
                // returned.
                result = player.canUseCard(skillName);
                if (skillName == "制霸" && game.players[game.currentSeat].getCardCount() == 0) {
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
                result = game.phase == 1 && game.responseDepth == 0 && player.canBeTargeted();
            }
        } else if (skillName == "蛇矛" || skillName == "傲剑") {
            // The listed response categories always allow 蛇矛 and 傲剑. Outside them, active use also
            // rules out five categories, but for 蛇矛 only.
            if (category == "被激将攻" || category == "被激将防" || category == "被决斗" || category == "被南蛮"
                    || category == "被借刀" || category == "盘龙棍") {
                result = true;
            } else if (game.phase == 1 && game.responseDepth == 0) {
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
            result = category == "救命" && game.phase != 1;
        } else if (skillName == "酒池") {
            // Two separate routes: a 救命 response while rescueMode is 1, or active use while
            // chowCount is still 0.
            result = (category == "救命" && game.rescueMode == 1)
                    || (game.phase == 1 && game.responseDepth == 0 && player.chowCount == 0);
        } else if (skillName == "武穆") {
            if (category == "被杀" || category == "被护驾" || category == "被万箭" || category == "被决斗"
                    || category == "被激将攻" || category == "被激将防" || category == "被南蛮" || category == "被借刀"
                    || category == "盘龙棍") {
                result = true;
            } else {
                result = game.phase == 1 && game.responseDepth == 0 && player.canBeTargeted();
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
        canvas.drawRect(backgroundRect, fillPaint);
        if (actionCount2 > 0) {
            boolean done = false;
            // The outer loop only confirms that actionCount2 - 1 is a valid shown position before
            // searching grid. Once the matching cell is painted, done stops all three loops.
            for (int i = 0; i < game.shownCards.size() && !done; ++i) {
                if (i == actionCount2 - 1) {
                    for (int col = 0; col < 3 && !done; ++col) {
                        for (int row = 0; row < 3 && !done; ++row) {
                            if (grid[row][col] == i) {
                                // The cell spans 3 * cellWidth by 1.5 * rowHeight from originX,
                                // originY. For example, row 1, col 2 starts at originX + 6 *
                                // cellWidth and originY + 1.5 * rowHeight.
                                cellRect = new Rect((int) (originX + col * 3 * cellWidth),
                                        (int) (originY + row * 1.5 * rowHeight),
                                        (int) (originX + ((col + 1) * 3) * cellWidth),
                                        (int) (originY + (row + 1) * 1.5 * rowHeight));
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
        for (int idx = 0; idx < game.shownCards.size(); ++idx) {
            int cardIndex = (Integer) game.shownCards.get(idx);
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
}
