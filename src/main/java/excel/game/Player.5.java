package excel.game;

import android.util.Log;

import java.util.ArrayList;

/**
 * 玩家：手牌、状态与技能发动。
 */
public final class Player {
    public int lastCard;
    public int handLimit;
    SkillEffects skill = null;
    public ArrayList cards = new ArrayList<>();
    public ArrayList buffs = new ArrayList<>();
    public boolean isTing = false;
    public int no;
    GameController game;
    GameState gameState;
    public String lastName;
    public int action;
    public String life;
    public String kind;
    public String name;
    public String showName;
    public int hp;
    public String displayName;
    public String exp;
    public int maxHp;
    public String camp;
    public String kingdom;
    public int die;
    public int maxDie;
    public EquipZone zhuangbei1;
    public EquipZone junqi;
    public EquipZone bianshen;
    public EquipZone toBePlayed;
    public boolean isBlocked;
    public boolean dead;
    public boolean immobile;
    public int lastAction;
    public boolean alive;
    public boolean chained;
    public boolean turnActive;

    /**
     * Slots 21 to 27 are removed, and slots 28 to 31 are equipped from s. Any other n in 1..size
     * is a hand index. A value outside these ranges changes nothing here, but it can still reach
     * the 屯田 check below.
     */
    public final void doAction(int n, String s) {
        // Read the card before the switch, because the slot or hand entry is gone afterwards.
        int m = get(n);
        game.scheduler.checkDuplicateCard(this, m);
        switch (n) {
            case 21:
                removeSlot21();
                break;
            case 22:
                removeSlot22();
                break;
            case 23:
                removeSlot23();
                break;
            case 24:
                removeSlot24();
                break;
            case 25:
                removeSlot25();
                break;
            case 26:
                removeSlot26();
                break;
            case 27:
                removeSlot27();
                break;
            case 28:
                equipW(s);
                break;
            case 29:
                equipA(s);
                break;
            case 30:
                equipH(s);
                break;
            case 31:
                equipT(s);
                break;

            default:
                int size = getCardCount();
                if (n > 0 && n <= size) {
                    int n1 = (int) cards.get(n);
                    // A seat of -1 marks the card as held by no one. 集权 relies on this to decide
                    // whether a damage card can still be taken.
                    gameState.cards[n1].seat = -1;
                    cards.remove(n);
                    game.refreshView();

                    // 失去最后一张手牌时触发连营
                    if (canUseCard("连营") && s != "死亡" && size == 1) {
                        if (skill.gameState.debugLog)
                            Log.i("wj:", "发动连营");
                        if (alive) {
                            skill.game.scheduler.drawCards(this, 1);
                            skill.game.sendActionMessage(no, 0, "发动技能【" + "连营" + "】（" + "牌不是万能的，但是没牌是确实万万不能的" + "）", true, 0, "技能", "连营");
                        }
                    }
                }
                break;
        }
        // 屯田 fires for hand indexes 1..20 and slots 28..31, but only outside this player's own
        // turn. Swaps and deaths do not trigger it.
        if (s != "交换" && s != "死亡" && no != gameState.currentSeat && (n > 0 && n <= 20 || n >= 28 && n <= 31)) {
            activateSkill("屯田");
        }
    }

    public final void setLabel(String life, String desc) {
        this.life = life;
        setStatus(desc);
        if (gameState.activity.syncNames)
            this.name = desc;
    }

    public final boolean assault(TurnState s1) {
        // selectForceTarget only runs when 强袭 is usable.
        return canUseCard("强袭") && skill.selectForceTarget(this, s1);
    }

    /**
     * @param name  技能名
     * @param n     手牌序号或技能分支编号
     * @return 是否发动成功
     */
    public final boolean activateSkillByCount(String name, int n) {
        if (!canUseCard(name)) return false;

        // The log entry is added before dispatch, so a branch that then returns false is still
        // logged.
        gameState.skillLog.add("发动技能" + name);
        if (name == "极略") {
            // 极略 without a context wraps n into a fresh TurnState as its card index.
            TurnState s2 = new TurnState();
            s2.cardIndex = n;
            return skill.applyPlanEffect(this, s2);
        } else if (name == "新生") {
            return skill.gainTransformCards(this, n);
        } else if (name == "巨象") {
            if (skill.gameState.debugLog)
                Log.i("wj:", displayName + "发动巨象");
            if (!dead) {
                skill.game.sendCardMessage(no, 0, "锁定技【" + "巨象" + "】，收了这张" + "烽火狼烟", true, n);
                addCard(n);
                return true;
            }
            return false;
        } else if (name == "神速") {
            if (skill.gameState.debugLog)
                Log.i("wj:", "发动神速" + n);
            TurnState c1 = new TurnState();
            if (immobile) return false;

            // Seat 1 outside autoplay is the prompted path. The other path reads its target and
            // card from c1 after performShenSu.
            if (no == 1 && !skill.gameState.autoPlay) {
                if (n == 1) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("是否发动【").append("神速1").append("】？");
                    skill.game.finishDecision(sb.toString());
                    if (!skill.gameState.confirmed) return false;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("是否发动【").append("神速2").append("】？");
                    skill.game.finishDecision(sb.toString());
                    if (!skill.gameState.confirmed) return false;
                }
            }

            if (!skill.performShenSu(this, n, c1)) {
                if (no == 1 && !skill.gameState.autoPlay) skill.game.ui.message = "没有神速对象！";
                return false;
            }
            Player kp1;
            int c2, m;
            if (no == 1 && !skill.gameState.autoPlay) {
                if (n == 1) {
                    skill.game.ui.mode = "神速1";
                    skill.game.requestInput("请选择神速杀的对象！");
                    if (!skill.gameState.confirmed) return false;
                    kp1 = skill.gameState.players[skill.gameState.targetSeat];
                    c2 = 0; m = c2;
                } else {
                    skill.game.resetRoundState();
                    StringBuilder sb = new StringBuilder();
                    skill.game.ui.mode = "神速2";
                    sb.append("请选神速杀的装备牌和对象");
                    skill.game.requestInput(sb.toString());
                    if (!skill.gameState.confirmed) return false;
                    c2 = skill.gameState.selectedCard;
                    m = get(c2);
                    kp1 = skill.gameState.players[skill.gameState.targetSeat];
                }
            } else {
                kp1 = c1.who;
                if (n == 2) {
                    c2 = (int) c1.selectedCards.get(0);
                    m = get(c2);
                } else {
                    // Branch 1 gives up no card, so 0 is sent as the card and nothing is
                    // discarded.
                    c2 = m = 0;
                }
            }


            if (n == 1) {//发动神速摸牌阶段不摸牌
                skill.game.sendMessage(no, 0, "发动【神速】技能，跳过摸牌阶段");
                StringBuilder sb = new StringBuilder();
                sb.append("杀【").append("神速").append("】").append(kp1.displayName);
                skill.game.sendActionMessage(no, kp1.no, sb.toString(), true, 0, "神速", "神速");
            } else {//跳过出牌阶段
                skill.game.sendMessage(no, 0, "发动【" + "神速" + "】技能，跳过出牌阶段");
                StringBuilder sb = new StringBuilder();
                sb.append("杀【").append("神速").append("】").append(kp1.displayName);
                skill.game.sendActionMessage(no, kp1.no, sb.toString(), true, m, "神速", "神速2");
                // The chosen equipment card leaves play before the slash is used.
                doAction(c2, "神速");
            }
            isTing = true;
            // c1 is cleared and reused as the slash context. kp1 and c2 must already be read out
            // of it before this point.
            c1.reset();
            c1.action = "神速";
            c1.tag = "杀";
            c1.who = kp1;
            skill.game.choice.useCard(this, c1);
            skill.game.choice.respond(kp1, this, c1);
            return true;
        } else if (name == "舍身") {
            return skill.triggerBodySkill(this, n);

        } else if (name == "节命") {
            return skill.supplyHandTokens(this, n);

        } else if (name == "天妒") {
            addCard(n);
            skill.game.sendTimedMessage(no, 0, "发动技能【" + "天妒" + "】，获得判定牌", true);
            return true;
        } else if (name == "不屈") {
            return skill.applyUnyielding(this, n);
        } else if (name == "黄天") {
            if (skill.gameState.debugLog)
                Log.i("wj:", "发动黄天");
            // 黄天 never fires when turnCount is 33.
            if (skill.gameState.turnCount == 33) return false;

            skill.game.scheduler.recordAction(this, skill.gameState.players[skill.gameState.lordSeat], "救命");
            // Take the card id and its text before doAction removes hand entry n.
            int m = get(n);
            String s = skill.gameState.cards[m].exp;
            doAction(n, "黄天");
            skill.gameState.players[skill.gameState.lordSeat].addCard(m);
            skill.game.sendCardMessage(no, skill.gameState.lordSeat, "将【" + s + "】送给主公张角(黄天)！好恐怖", true, m);
            skill.gameState.players[skill.gameState.lordSeat].toBePlayed.status = 1;
            skill.gameState.donorSeat = no;
            return true;
        } else if (name == "制霸") {
            int m = get(n);
            Player kp = skill.gameState.players[skill.gameState.lordSeat];
            skill.game.sendActionMessage(skill.gameState.lordSeat, no, "被" + displayName + "发动技能【" + "制霸" + "】", true, 0, "", "制霸");
            // The lord may refuse only while isBlocked. A human lord is asked. Otherwise the lord
            // refuses unless this player is not a safe target and is an ally, and even then
            // refuses when resolveAction fails.
            if (kp.isBlocked) {
                if (skill.gameState.lordSeat == 1 && !skill.gameState.autoPlay) {
                    skill.game.finishDecision("是否拒绝此拼点？");
                    if (skill.gameState.confirmed) {
                        skill.game.sendMessage(skill.gameState.lordSeat, 0, "拒绝此次制霸拼点");
                        return false;
                    }
                } else {
                    TurnState c1 = new TurnState();
                    boolean refuse;
                    if (!kp.game.scheduler.isSafeTarget(kp, this) && kp.game.scheduler.isAlly(kp, this)) {
                        refuse = !kp.game.scheduler.resolveAction(kp, "决斗", c1);
                    } else {
                        refuse = true;
                    }
                    if (refuse) {
                        skill.game.sendMessage(skill.gameState.lordSeat, 0, "拒绝此次制霸拼点");
                        return false;
                    }
                }
            }

            int n1;
            if (skill.gameState.lordSeat == 1 && !skill.gameState.autoPlay) {
                skill.game.ui.mode = "被制霸";
                skill.game.requestInput("被制霸，请出牌！");
                if (skill.gameState.confirmed) n1 = skill.gameState.selectedCard;
                else n1 = 0;
            } else n1 = 0;

            // 未选出牌时由调度为主公挑一张
            if (n1 == 0) n1 = skill.game.scheduler.pickCardIndex(kp, this, "被制霸", false);
            // Read the lord's card before kp.doAction removes it.
            int m1 = kp.get(n1);
            skill.game.sendCardMessage(no, 0, "打出的牌是", false, m);
            skill.game.sendCardMessage(kp.no, 0, "打出的牌是", false, m1);
            // Both cards leave their hands before the result is known. Only the losing case hands
            // them back, and both go to the lord.
            doAction(n, "制霸");
            kp.doAction(n1, "被制霸");

            // The comparison is strict, so a tie counts as a loss. For example, 7 against 7 gives
            // both cards to the lord.
            if (skill.game.scheduler.cardValue(m) > skill.game.scheduler.cardValue(m1)) {
                skill.game.sendMessage(no, 0, "赢了！");
            } else {
                kp.addCard(m);
                kp.addCard(m1);
                skill.game.sendMessage(no, 0, "没赢，主公获得双方的拼点牌！");
            }
            kp.toBePlayed.status = 1;
            return true;
        } else if (name == "巧变") {
            return skill.trickSwap(this, n);
        } else if (name == "疏财") {
            // Only branch 2 of 疏财 is handled. Any other n falls through and returns false.
            if (n == 2)
                return skill.benevolence2(this);
        }

        return false;
    }

    /**
     * 发动带TurnState上下文的主动技能（集权、极略、变法、鬼道、放权）
     *
     * @param name 技能名
     * @param ctx 上下文
     * @return 是否发动成功
     */
    public final boolean activateSkillWithContext(String name, TurnState ctx) {
        if (!canUseCard(name)) return false;
        gameState.skillLog.add("发动技能" + name);

        if (name == "集权") {
            // ctx.damageCards must hold at least one entry. Only the first three are looked at.
            int n = (int) ctx.damageCards.get(0);
            int n1 = 0;
            if (n > 0 && skill.gameState.cards[n].seat == -1)
                n1++;
            int m;
            if (ctx.damageCards.size() > 1) {
                m = (int) ctx.damageCards.get(1);
                if (skill.gameState.cards[m].seat == -1)
                    n1++;
            } else {
                m = 0;
            }
            int m1;
            if (ctx.damageCards.size() > 2) {
                m1 = (int) ctx.damageCards.get(2);
                if (skill.gameState.cards[m1].seat == -1)
                    n1++;
            } else {
                m1 = 0;
            }
            // At least one of those cards must be held by no one.
            if (n1 == 0) return false;

            if (no == 1 && !skill.gameState.autoPlay) {
                skill.game.finishDecision("是否发起" + "集权" + "(获得该伤害牌)？");
                if (!skill.gameState.confirmed) return false;
            }

            addCard(n);
            skill.game.sendActionMessage(no, 0, "发动技能【" + "集权" + "】，获得", true, n, "集权", "集权");
            if (m > 0) {
                addCard(m);
                skill.game.sendCardMessage(no, 0, "发动技能【" + "集权" + "】，获得", false, m);
            }
            if (m1 > 0) {
                addCard(m1);
                skill.game.sendCardMessage(no, 0, "发动技能【" + "集权" + "】，获得", false, m1);
            }
            return true;
        } else if (name == "极略") {
            return skill.applyPlanEffect(this, ctx);
        } else if (name == "变法") {
            return skill.triggerTalent(this, ctx);
        } else if (name == "鬼道") {
            return skill.performGhostSkill(this, ctx);
        } else if (name == "放权") {
            Player who = ctx.who;
            int n = ctx.param;
            // Read the card before doAction removes it, because the message needs it.
            int n1 = get(n);
            // 放权 is refused outside phase 0.
            if (skill.gameState.currentPhase != 0) {
                return false;
            }
            skill.game.sendActionMessage(no, who.no, "发动【" + "放权" + "】，" + who.displayName + "获得额外一回合", true, n1, "", "放权");
            doAction(n, "放权");
            turnActive = false;
            return true;
        }
        return false;
    }

}
