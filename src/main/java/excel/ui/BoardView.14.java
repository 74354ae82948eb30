/*
 * Draws the board's selection panels onto a SurfaceView canvas and shows a toast describing the
 * item a player picks. The three drawing methods share one sequence: fill a background, tint cells
 * by availability or selection, draw grid lines, then write labels. All of them size cells from
 * the shared cellWidth and rowHeight and reuse the single cellRect field as scratch space. They
 * and showTip read public fields such as game, extraTurns, selectedIndex, cardName and modeName at
 * call time, so those must already hold the intended values. loadBitmap fills cardBitmaps for one
 * player from that player's image resource.
 */
package excel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import excel.game.GameState;

import java.util.ArrayList;

public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {

    private Paint linePaint2;
    private Paint textPaint3;
    private Paint rectPaint;
    /**
     * Read by every draw method and by showTip, so it must be non-null before any of them runs,
     * with players indexed by extraTurns and by loadBitmap's id.
     */
    public GameState game;
    public int selectedIndex;   // 选中的格子序号（从 1 开始，0 表示未选）
    public int extraTurns;      // 当前显示面板的玩家序号
    public boolean actionValid;
    public ArrayList actionList;
    public boolean isLocked;
    public boolean canAct;
    public String modeName;     // 模式名称
    public String cardName;     // 当前操作名称

    // Bitmap 资源
    private Bitmap blackPeachBitmap;
    private Bitmap redPeachBitmap;
    private Bitmap squareBitmap;
    private Bitmap defaultBitmap;
    public Bitmap[] cardBitmaps;

    // 尺寸相关
    private float iconScaleY;
    private float iconScaleX;

    public boolean canRevive;
    private Shader shader = null;
    private Paint basePaint = null;
    private Paint linePaint = null;
    private Paint fillPaint = null;
    private Paint bgPaint = null;

    /**
     * Selects the highlighted cell in the player panel: 1 to 4 pick a top-row cell from left to
     * right, and 5 to 8 pick a bottom-row cell; zero or less highlights nothing.
     */
    private int actionCode;
    private Paint blackCenterBoldPaint;
    private Paint shadowPaint;
    public boolean isPaused;
    private float rowHeight;

    public boolean cancelSelected;
    /**
     * cellIndices[row][column] gives the candidate index for each of the 16 grid cells;
     * drawCardGrid compares it with selectedIndex - 1 and uses it to look up candidateStates.
     */
    private int[][] cellIndices;  // 网格索引映射
    private Toast toast;         // 提示弹窗

    /**
     * Each panel cell is two cellWidths wide, so a four-column panel spans eight cellWidths and
     * cell centres fall at odd multiples of cellWidth from the left edge.
     */
    private float cellWidth;
    /**
     * Scratch rectangle overwritten before every fill and bitmap draw; after a draw it holds only
     * the last rectangle used.
     */
    private Rect cellRect;
    /**
     * Gates only the card tips in showTip's first two branches; the general tips are shown
     * regardless.
     */
    private boolean showToasts = false;
    public String message;
    public String label = "";
    public String subtitle = "";
    public String footer;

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
                if (this.game.players[this.extraTurns].handCount() == 0) {
                    zone = 0;
                }
            } else if (this.game.players[this.extraTurns].countOf(zone) == 0) {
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
        drawCenteredText("手牌(" + this.game.players[this.extraTurns].handCount() + ")", ((float) x) + this.cellWidth, (float) (((double) y) + (1.2d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].lightningCard, ((float) x) + (3.0f * this.cellWidth), (float) (((double) y) + (1.2d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].supplyCard, ((float) x) + (5.0f * this.cellWidth), (float) (((double) y) + (1.2d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].indulgenceCard, ((float) x) + (7.0f * this.cellWidth), (float) (((double) y) + (1.2d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].weaponCard, ((float) x) + (1.0f * this.cellWidth), (float) (((double) y) + (3.0d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].armorCard, ((float) x) + (3.0f * this.cellWidth), (float) (((double) y) + (3.0d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].plusHorseCard, ((float) x) + (5.0f * this.cellWidth), (float) (((double) y) + (3.0d * ((double) this.rowHeight))), canvas, this.linePaint);
        drawCenteredText(this.game.players[this.extraTurns].minusHorseCard, ((float) x) + (7.0f * this.cellWidth), (float) (((double) y) + (3.0d * ((double) this.rowHeight))), canvas, this.linePaint);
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
                int cardIndex = (Integer) this.game.candidates.get(actionType - 1);
                String s = "【" + this.game.cards[cardIndex].name + "(" + this.game.cards[cardIndex].suit + this.game.cards[cardIndex].number + ")】";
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
                int cardIndex = this.game.players[this.extraTurns].countOf(actionType);
                String s = "【" + this.game.cards[cardIndex].name + "(" + this.game.cards[cardIndex].suit + this.game.cards[cardIndex].number + ")】";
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
            generalIndex = (Integer) this.game.candidates.get(actionType - 1);
        } else {
            generalIndex = (Integer) this.game.teamCandidates.get(actionType - 1);
        }
        // The general's entry in equipSlots supplies the heading. Each of its id fields refers
        // into cardDeck when positive, with 0 meaning none. Their names and descriptions are
        // appended in the order weapon, armor, minus horse, plus horse, treasure, one per line.
        String s = "【" + this.game.equipSlots[generalIndex].name + "(" + this.game.equipSlots[generalIndex].suit + "."
                + this.game.equipSlots[generalIndex].number + ")】";
        if (this.game.equipSlots[generalIndex].weaponId > 0) {
            s = s + "\r\n" + this.game.cardDeck[this.game.equipSlots[generalIndex].weaponId].name + ":"
                    + this.game.cardDeck[this.game.equipSlots[generalIndex].weaponId].desc;
        }
        if (this.game.equipSlots[generalIndex].armorId > 0) {
            s = s + "\r\n" + this.game.cardDeck[this.game.equipSlots[generalIndex].armorId].name + ":"
                    + this.game.cardDeck[this.game.equipSlots[generalIndex].armorId].desc;
        }
        if (this.game.equipSlots[generalIndex].horseMinusId > 0) {
            s = s + "\r\n" + this.game.cardDeck[this.game.equipSlots[generalIndex].horseMinusId].name + ":"
                    + this.game.cardDeck[this.game.equipSlots[generalIndex].horseMinusId].desc;
        }
        if (this.game.equipSlots[generalIndex].horsePlusId > 0) {
            s = s + "\r\n" + this.game.cardDeck[this.game.equipSlots[generalIndex].horsePlusId].name + ":"
                    + this.game.cardDeck[this.game.equipSlots[generalIndex].horsePlusId].desc;
        }
        String text = this.game.equipSlots[generalIndex].treasureId > 0
                ? s + "\r\n" + this.game.cardDeck[this.game.equipSlots[generalIndex].treasureId].name + ":"
                + this.game.cardDeck[this.game.equipSlots[generalIndex].treasureId].desc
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
                // candidateStates needs an entry for every index that cellIndices holds.
                int cell = this.cellIndices[row][i];
                // In 3V3选将 the colours for state 5 and state 1 take precedence, so the selection
                // highlight shows only on a cell in neither state.
                if (this.modeName == "3V3选将") {
                    if (((Integer) this.game.candidateStates.get(cell)).intValue() == 5 && this.modeName == "3V3选将") {
                        this.rectPaint.setColor(-1585414016);
                        canvas.drawRect(this.cellRect, this.rectPaint);
                    } else if (((Integer) this.game.candidateStates.get(cell)).intValue() == 1 && this.modeName == "3V3选将") {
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
        // Names are placed in candidate order, row by row, not through cellIndices, and at most 16
        // are drawn. For example, i = 9 lands in row 2, column 1, centred at x+3·cellWidth and
        // y+3.0·rowHeight.
        for (int i = 0; i < 16 && i < this.game.candidates.size(); i++) {
            int generalIndex = (Integer) this.game.candidates.get(i);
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
            for (int i = 0; i < this.game.candidates.size(); i++) {
                int skillIndex = (Integer) this.game.candidates.get(i);
                drawCenteredText(this.game.cardDeck[skillIndex].name, this.cellWidth + x + i * 2 * this.cellWidth,
                        (float) (((double) y) + (0.75d * ((double) this.rowHeight))), canvas, this.textPaint3);
            }
        }
    }

    /**
     * Decodes the drawable whose resource id is stored in players[id].imageId and replaces
     * cardBitmaps[id]; the array must already be allocated with length greater than id.
     */
    public final void loadBitmap(int id) {
        int i = game.players[id].imageId;
        cardBitmaps[id] = BitmapFactory.decodeResource(getResources(), i);
    }
}
