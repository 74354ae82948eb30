/*
 * Handles taps on a skill button for the game board, using each CardInfo's penalty field as the
 * button's state: 2 means the skill is active, 1 means it can be started, and any other value
 * makes the tap do nothing past the two info toasts. Starting a skill resets the selection
 * counters and lists, then sets cardName, actionType and message. It then hands cardName and
 * actionType to collectPlayableCards. The player, the shared GameState and controller2 must all be
 * set before the first tap. game.countT being zero or positive decides between free use and a
 * reply to the pending cardName.
 */
package excel.ui;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import excel.game.CardInfo;
import excel.game.GameController;
import excel.game.GameState;
import excel.game.Player;
import excel.game.TurnState;

import java.util.ArrayList;

/**
 * Game board drawn on a SurfaceView.
 */
public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {
    private Paint fillPaint = null;
    private Paint textPaint = null;
    private Paint paintHighlight = null;
    private Paint borderPaint = null;
    private Paint greenTextPaint = null;
    private Paint textPaint2 = null;
    private Paint linePaint2 = null;
    private Paint paintHealth = null;
    private Paint borderPaint2 = null;
    private Paint borderPaint3 = null;
    private Paint badgePaint = null;
    public String label = "";
    public String subtitle = "";
    public int pendingCount = 0;
    public int focusIndex = 0;
    public int hoverIndex = 0;
    private Path borderPathA = new Path();
    private Path borderPathB = new Path();
    private int[][] grid;
    public int[] cardIds;

    /**
     * One Toast is reused for both info messages, so its text and gravity are set again before
     * every show.
     */
    private Toast toast;
    /**
     * These three selection lists are cleared together when 龙魂, 极略 or 急袭 starts, or when 治愈 fails,
     * so none of them may be null.
     */
    public ArrayList discardPile;
    public ArrayList actionList;
    public ArrayList candidateList;
    /**
     * Both are read on every non-null tap, so they must be assigned before handleAction runs.
     */
    public Player player;
    public GameState game;

    public String caption;
    // Active card or skill keyword
    public String cardName;
    // Active skill modifier
    public String actionType;
    // Prompt shown to the player
    public String message;
    /**
     * Reset to false when 龙魂, 极略 or 急袭 starts; nothing here sets it to true.
     */
    public boolean actionValid;
    public boolean secondaryFlag;

    /**
     * counterA is zeroed by 蛊惑, counterB by 龙魂 and counterC by 急袭; actionSlot is zeroed by all
     * three and also by 极略.
     */
    private int counterA;
    private int counterB;
    private int actionSlot;
    private int counterC;

    /**
     * actionCount2 is always zeroed together with actionSlot. controller2 supplies clearTurnState
     * and the scheduler used for resolveAction and refreshHand, so it must be non-null for 激将 and
     * whenever countN is 1.
     */
    private int actionCount2;
    public int selectedIndex;
    public int secondaryIndex;
    private GameController controller2;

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
                this.player.clearSlotFlags();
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
                this.player.clearSlotFlags();
                // The state is set to 2 early; some branches lower it to 0 when activation fails,
                // and the value left at return is what the next tap sees.
                cardInfo.penalty = 2;
                this.clearHint();
                if (cardLabel == "蛊惑") {
                    this.actionCount2 = 0;
                    this.actionSlot = 0;
                    this.actionType = "蛊惑";
                    this.counterA = 0;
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
                            if (this.game.rescueFlag == 1) { this.game.countY = 1; }
                            else { this.game.textAt = "药"; this.updateTurn(0); }
                        }
                    }
                } else if (cardLabel == "龙魂") {
                    // 龙魂 clears every counter and list first, so leftovers from an earlier skill
                    // cannot leak into its selection.
                    this.actionCount2 = 0;
                    this.actionSlot = 0;
                    this.actionType = "龙魂";
                    this.counterB = 0;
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
                    this.counterC = 0;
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
                    this.game.countA = 0;
                    this.game.countB = 0;
                    this.cardName = "缔盟";
                    if (this.player.tryAlliance(localState)) this.message = "请选择【缔盟】的两名其他角色";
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
}
