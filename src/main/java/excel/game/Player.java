/*
 * Holds one seat's state in a card game of up to eight seats and carries out that seat's skills.
 * The hand (cards) and the 不屈 pile (buffs) are 1-based lists of deck ids into state.cards. Small
 * integer codes name the other areas: 22, 26 and 27 the judge area, 28 to 31 the equipment slots,
 * and 1 to 20 hand positions. getCounter reads any of them and doAction removes from any of them.
 * Whether a skill is held goes through findSlotByName over the skill-card slots, filtered by
 * canUseCard or canActivateSkill. The interactive seat (seat 1 with state.flagE off) answers
 * prompts that leave their result in state.optionF; every other seat decides through the scheduler
 * and random rolls.
 */
package excel.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;
import excel.ui.BoardView;

/**
 * Each instance is bound to one seat and reaches the other seats through state.players, indexed 1
 * to 8. Most fields are public and are also written from outside the instance; for example, other
 * players' target scans set this seat's handLimit.
 */
public final class Player {

    /**
     * Read here only by the computer's 醉酒 check, which does not drink while this is true.
     */
    public boolean skipPlay;

    public boolean skipDraw;

    public int drawCount;

    /**
     * handLimit holds a targeting mark. Target scans set 1 on an eligible seat and -1 on an
     * ineligible one, and setTargetState sets 2 or 0.
     */
    public int handLimit;

    /**
     * Read by canBeTargeted: a value of 0 passes outright, and with 侠胆 at extraTurns 1 any value
     * below 2 passes.
     */
    public int chosenIndex;

    public int activePlayer;

    public int chowCount;

    public int roundScore;

    /** 行动计数 */
    public int actionCount;

    public int bonusCount;

    public int pendingCount;

    /**
     * Skill bodies that are not written out in this class are delegated here. It is built in the
     * constructor from the same controller, and several branches reach the controller and shared
     * state through battle.game and battle.state.
     */
    SkillEffects battle = null;

    /** 手牌编号列表 (从下标1开始) */
    public ArrayList cards = new ArrayList();

    // index 0 is a placeholder; cards start at index 1
    public ArrayList buffs = new ArrayList();

    public ArrayList exposedIds = new ArrayList();

    /**
     * Indexes into state.equipSlots, appended by drawCard and listed by describeDisguises;
     * tryTransform picks its 化身 candidates from them. Unlike cards and buffs, this list has no
     * placeholder and starts at index 0.
     */
    public ArrayList disguises = new ArrayList();

    /**
     * Set to 1 by 治愈 and 制衡. Those skills, along with 疗伤, 攻心 and 挑衅, refuse to start while it is
     * above zero, and canBeTargeted reads it for 侠胆.
     */
    public int extraTurns = 0;

    public int kanCount = 0;

    public int hiddenCount = 0;

    /**
     * Set by the 醉酒 branch of activateSkill. It is cleared each time that branch is entered and
     * set again only when drinking is chosen.
     */
    public boolean isRiichi = false;

    /**
     * Set to true once 神速 has been carried out in activateSkillByCount.
     */
    public boolean isTing = false;

    /** 位置 (1 为本机玩家) */
    public int seat;

    /**
     * The controller passed to the constructor. Messages, prompts, view refreshes and the
     * scheduler are all reached through it.
     */
    GameController room;

    /**
     * Shared game state, read once from room.state in the constructor. It holds the players, the
     * deck arrays and the prompt results (optionF, countW, indexAc, indexAb) read after each
     * prompt.
     */
    GameState state;

    /**
     * Filled from the chosen character's note field in initFrom.
     */
    private String title;

    public String name;

    public int power;

    public String role;  // 身份（主公/忠臣/反贼/内奸）

    /**
     * The role as shown to others. initFrom sets it to the role, or to ？ for a non-lord when
     * turnCount is 5 or 8, and setStatus overwrites it later.
     */
    public String displayCamp;

    // 角色标识
    public String codeName;

    public String faction;

    public int level;

    /** 显示昵称 */
    public String displayName;

    public String description;

    /**
     * Copied from CardData.rank in initFrom. Damage, healing and every check in this class use hp2
     * instead.
     */
    public int hp;

    public String camp;

    public String kingdom;

    /**
     * Raised by one for the lord in initFrom and changed by the awakening skills in triggerSkill;
     * restoreHp never lifts hp2 above it.
     */
    public int maxHp;  // 最大体力值

    public int hp2;  // 当前体力值

    /**
     * The first of five skill slots that addSlotCard fills in order: action, armorCard,
     * actionCard, battleZone, delayedCard. findSlotByName scans these and then slot6 to slot10 to
     * tell whether this seat holds a named skill.
     */
    public CardInfo action;

    public CardInfo armorCard;

    public CardInfo actionCard;

    public CardInfo battleZone;

    public CardInfo delayedCard;

    /**
     * The last slot-3 card passed to addSlotCard. After 黄天 or 制霸 is used, its bonus is set to 1 on
     * the lord's Player.
     */
    public CardInfo ownerMarker;

    /**
     * How many skill slots addSlotCard has filled. initFrom resets it to 0 before placing the
     * character's skills, and the lord-skill hand-out reads it afterwards.
     */
    private int slotCount;

    private CardInfo slot6;

    private CardInfo pendingEquip;

    private CardInfo slot8;

    private CardInfo slot9;

    private CardInfo slot10;

    /**
     * Cleared by unequipWeapon and reset by clearSlotPenalties, but findSlotByName does not search
     * it, so a skill card here is not found by the skill gates.
     */
    public CardInfo extraCard;

    /**
     * Starts true in the constructor; doAction with code 23 clears it through clearActed.
     */
    public boolean acted;

    /**
     * Set by each awakening in triggerSkill and cleared by initFrom. The 制霸 branch of
     * activateSkillByCount lets the lord refuse only while the lord's flag is set.
     */
    public boolean isBlocked;

    public boolean isLocked;

    /**
     * 沉鱼, 铁骑 and 烈弓 refuse to fire while this is true.
     */
    public boolean frozen;

    /**
     * Together with alive, this gates canUseCard and canActivateSkill; target scans across
     * state.players skip seats where it is true.
     */
    public boolean dead;

    /**
     * doAction with code 24 clears it through clearSelfDrawn.
     */
    public boolean isSelfDrawn;

    /**
     * doAction with code 21 clears it through clearFinished.
     */
    public boolean isFinished;

    // 状态标记
    public boolean isFrozen;  // 是否冻结

    /**
     * Blocks 神速 and makes canBeTargeted false; doAction with code 25 clears it.
     */
    public boolean immobile;

    /** 判定区【乐】的牌编号 */
    public int bonus26;

    /** 判定区【手捧雷】的牌编号 */
    public int bombIndex;

    /** 判定区【断】的牌编号 */
    public int bonus22;

    /** 武器区的牌编号 */
    // 装备区（28:武器 29:防具 30:防御马 31:进攻马）
    public int weaponCount;

    /** 防具区的牌编号 *
     * These equipment fields hold deck ids, used as indexes into state.cards; a value above 0
     * means the slot is filled.
     */
    public int armorCount;

    /** 防御马(+1马)区的牌编号 */
    public int bonus30;

    /** -1马区的牌编号 */
    public int attackHorseCount;

    public int jiLueCount;

    /**
     * canUseCard and canActivateSkill need this true as well as dead false. 断肠 clears it on its
     * target, which switches off every skill that target holds.
     */
    public boolean alive;

    /**
     * Consumed by 连破 in activateSkill, which clears it when the extra turn is announced.
     */
    public boolean comboReady;

    public boolean isTurnOver;

    /**
     * Set by tryActivateSkill when 放权 skips the play phase. The 放权 branch of
     * activateSkillWithContext clears it after the card has been handed over.
     */
    public boolean extraTurnUsed;

    /**
     * Binds the player to a seat and resets every field. state is read from controller.state here,
     * so that must already be set, and a later replacement of controller.state is not seen by this
     * player. Each player gets its own SkillEffects helper.
     */
    public Player(GameController controller, int seat)
    {
        this.seat = seat;
        room = controller;
        state = room.state;
        battle = new SkillEffects(room);
        title = "";
        name = "";
        power = 0;
        role = "";
        displayCamp = "";
        codeName = "";
        faction = "";
        level = 0;
        displayName = "";
        description = "";
        hp = 0;
        camp = "";
        kingdom = "";
        maxHp = 0;
        hp2 = 0;
        action = null;
        armorCard = null;
        actionCard = null;
        battleZone = null;
        delayedCard = null;
        ownerMarker = null;
        slotCount = 0;
        slot6 = null;
        pendingEquip = null;
        slot8 = null;
        slot9 = null;
        slot10 = null;
        extraCard = null;
        acted = true;
        isBlocked = false;
        isLocked = false;
        frozen = false;
        dead = false;
        isSelfDrawn = false;
        isFinished = false;
        isFrozen = false;
        immobile = false;
        bonus26 = 0;
        bombIndex = 0;
        bonus22 = 0;
        weaponCount = 0;
        armorCount = 0;
        bonus30 = 0;
        attackHorseCount = 0;
        jiLueCount = 0;
        // alive starts true, so the skill gates can pass before initFrom runs. A skill still needs
        // a card placed in a slot by addSlotCard.
        alive = true;
        comboReady = false;
        isTurnOver = false;
        extraTurnUsed = false;
        exposedIds.clear();
        disguises.clear();
        // index 0 is a placeholder; the hand and the dead-card list are 1-based
        cards.clear();
        cards.add(Integer.valueOf(0));
        buffs.clear();
        buffs.add(Integer.valueOf(0));
    }

    /**
     * Drops one card from the 不屈 pile and announces it. The first rank found to repeat, scanning
     * from position 1, loses its later copy; with no repeat, the last card goes. For example,
     * ranks 5, 9, 7, 9 drop position 4, and ranks 5, 9, 7 drop position 3. The dropped card's
     * location becomes -1, and an empty pile does nothing.
     */
    private void removeExtraCard()
    {
        if(state.flagA)
            Log.i("Player:", "删除不屈牌");
        int count = getDeadCardCount();
        // first drop one card of a pair with the same point, otherwise the last one
        for(int i = 1; i <= count; i++)
        {
            int cardId = (Integer)buffs.get(i);
            String gold = state.cards[cardId].rank;
            for(int j = i + 1; j <= count; j++)
            {
                int otherId = (Integer)buffs.get(j);
                if(gold == state.cards[otherId].rank)
                {
                    // Location -1 is the value this class gives every card it sends out of play.
                    state.cards[otherId].location = -1;
                    // ArrayList.remove(int) removes by position and shifts later entries down. The
                    // method returns straight after, so no index from the scan is reused.
                    buffs.remove(j);
                    room.sendCardMessage(seat, 0, "丢弃不屈牌", false, otherId);
                    showDeadCards();
                    return;
                }
            }
        }
        if(count > 0)
        {
            int cardId = (Integer)buffs.get(count);
            state.cards[cardId].location = -1;
            buffs.remove(count);
            room.sendCardMessage(seat, 0, "丢弃不屈牌", false, cardId);
            showDeadCards();
        }
    }

    /**
     * Places a skill card in the next free skill slot. A slot-3 card is always recorded in
     * ownerMarker, but it takes a slot only when the role is 主公 and turnCount is not 33. slotCount
     * counts the cards placed; from the sixth card on, the counter still rises but the card is not
     * stored.
     */
    private void addSlotCard(CardInfo card)
    {
        boolean flag = true;
        if(card.slot == 3)
        {
            ownerMarker = card;
            if(role != "主公" || state.turnCount == 33)
                flag = false;
        }
        if(flag)
        {
            slotCount = 1 + slotCount;
            switch(slotCount)
            {
            default:
                break;

            case 1:
                action = card;
                break;

            case 2:
                armorCard = card;
                break;

            case 3:
                actionCard = card;
                break;

            case 4:
                battleZone = card;
                break;

            case 5:
                delayedCard = card;
                break;
            }
        }
    }

    /**
     * Returns the position chooseCard finds, or 0 for none, so callers test it with > 0. turnstate
     * is reset and filled as a side effect.
     */
    private int countMatching(String s, TurnState turnstate)
    {
        return chooseCard(s, turnstate, 0);
    }

    /**
     * Returns the first of the ten skill slots whose label matches, checked in declaration order,
     * or null. Both skill gates and initFrom's lord-skill check depend on it.
     */
    private CardInfo findSlotByName(String gold)
    {
        if(action != null && action.label == gold)
            return action;
        if(armorCard != null && armorCard.label == gold)
            return armorCard;
        if(actionCard != null && actionCard.label == gold)
            return actionCard;
        if(battleZone != null && battleZone.label == gold)
            return battleZone;
        if(delayedCard != null && delayedCard.label == gold)
            return delayedCard;
        if(slot6 != null && slot6.label == gold)
            return slot6;
        if(pendingEquip != null && pendingEquip.label == gold)
            return pendingEquip;
        if(slot8 != null && slot8.label == gold)
            return slot8;
        if(slot9 != null && slot9.label == gold)
            return slot9;
        if(slot10 != null && slot10.label == gold)
            return slot10;
        else
            return null;
    }

    /**
     * Decides whether 放权 skips this seat's play phase. The interactive seat is only asked to
     * confirm. The computer keeps its play phase whenever it holds something worth playing, and
     * otherwise still needs tryDelegate to find a recipient. The TurnState that tryDelegate fills
     * is local and dropped here; only its yes or no is used. On success extraTurnUsed is set and
     * the skip is announced.
     */
    public final boolean tryActivateSkill()
    {
        boolean activated;
        if(!canUseCard("放权"))
        {
            activated = false;
        } else
        {
            TurnState turnstate = new TurnState();
            // With an empty hand there is nothing to hand over, so the skill is declined.
            if(getCardCount() == 0)
            {
                activated = false;
            } else
            {
                if(seat == 1 && !state.flagE)
                {
                    room.finishDecision((new StringBuilder("是否发动【")).append("放权").append("】？").toString());
                    if(!state.optionF)
                        return false;
                } else
                {
                    // A wounded computer keeps its turn when it holds 药, or when it wears 白银狮子 and
                    // holds another 白银狮子 card.
                    if(hp2 < maxHp)
                    {
                        if(countMatchingCards("药") > 0)
                            return false;
                        String s1 = getArmorName();
                        if(s1 == "白银狮子")
                        {
                            if(countMatchingCards("白银狮子") > 0)
                                return false;
                        }
                    }
                    // The turn is also kept when chooseCard finds a 釜底抽薪 or 探囊取物 and the target
                    // found for it is an ally, or when a 万箭齐发 or 烽火狼烟 passes checkThreat. canAct
                    // must hold in each case.
                    if(countMatching("釜底抽薪", turnstate) > 0 && canAct() && room.mode.findSnatchTarget(this, "拆", turnstate) && room.scheduler.isAlly(this, turnstate.primaryTarget))
                        return false;
                    if(countMatching("探囊取物", turnstate) > 0 && canAct() && room.mode.findSnatchTarget(this, "顺", turnstate) && room.scheduler.isAlly(this, turnstate.primaryTarget))
                        return false;
                    if(countMatching("万箭齐发", turnstate) > 0 && canAct() && room.scheduler.checkThreat(this, "万箭"))
                        return false;
                    if(countMatching("烽火狼烟", turnstate) > 0 && canAct() && room.scheduler.checkThreat(this, "南蛮"))
                        return false;
                    if(countMatchingCards("无中生有") > 0)
                        return false;
                    // Hand size decides the rest. Above hp2 + 1 the turn is always kept; above hp2
                    // - 1 it is skipped only on a 33% roll. For example, with hp2 3 a hand of 5
                    // keeps the turn, 3 or 4 cards roll, and 1 or 2 go straight to tryDelegate.
                    if(getCardCount() > hp2 + 1)
                        return false;
                    if(getCardCount() > hp2 - 1 && !rollCardEffect("放权"))
                        return false;
                    if(!tryDelegate(turnstate))
                        return false;
                }
                extraTurnUsed = true;
                room.sendMessage(seat, 0, (new StringBuilder("发动技能【")).append("放权").append("】,跳过出牌阶段了").toString());
                activated = true;
            }
        }
        return activated;
    }

    /**
     * Resets the bonus mark on each held skill card except those whose slot is 1 or 4, which keep
     * their mark. canUseCard refuses a skill whose card has a nonzero bonus, so this makes the
     * other skills usable again.
     */
    public final void clearSlotStates()
    {
        if(action != null && action.slot != 1 && action.slot != 4)
            action.bonus = 0;
        if(armorCard != null && armorCard.slot != 1 && armorCard.slot != 4)
            armorCard.bonus = 0;
        if(actionCard != null && actionCard.slot != 1 && actionCard.slot != 4)
            actionCard.bonus = 0;
        if(battleZone != null && battleZone.slot != 1 && battleZone.slot != 4)
            battleZone.bonus = 0;
        if(delayedCard != null && delayedCard.slot != 1 && delayedCard.slot != 4)
            delayedCard.bonus = 0;
        if(slot6 != null && slot6.slot != 1 && slot6.slot != 4)
            slot6.bonus = 0;
        if(pendingEquip != null && pendingEquip.slot != 1 && pendingEquip.slot != 4)
            pendingEquip.bonus = 0;
        if(slot8 != null && slot8.slot != 1 && slot8.slot != 4)
            slot8.bonus = 0;
        if(slot9 != null && slot9.slot != 1 && slot9.slot != 4)
            slot9.bonus = 0;
        if(slot10 != null && slot10.slot != 1 && slot10.slot != 4)
            slot10.bonus = 0;
    }

    /**
     * Maps a position or slot code to a deck id. 22, 26 and 27 read the judge area, 28 to 31 the
     * equipment, and 1 to getCardCount the hand. Anything else gives 0, which callers treat as
     * empty: 0 itself, an out-of-range hand position and, with the hand capped at 20, also 21 and
     * 23 to 25.
     */
    public final int getCounter(int i)
    {
        int result;
        switch(i)
        {
        case 22:
            result = bonus22;
            break;

        case 26:
            result = bonus26;
            break;

        case 27:
            result = bombIndex;
            break;

        case 28:
            result = weaponCount;
            break;

        case 29:
            result = armorCount;
            break;

        case 30:
            result = bonus30;
            break;

        case 31:
            result = attackHorseCount;
            break;

        default:
            result = i > 0 && i <= getCardCount() ? (Integer)cards.get(i) : 0;
            break;
        }
        return result;
    }

    /**
     * The inverse of getCounter for the hand: the 1-based hand position that holds card id
     * cardId, or 0 when the hand does not hold it.
     */
    public final int cardPosition(int cardId)
    {
        for(int j = 1; j < cards.size(); j++)
        {
            if((Integer)cards.get(j) == cardId)
                return j;
        }
        return 0;
    }

    /**
     * Finds the first hand position other than i that holds a card named s; asking for 杀 also
     * accepts 火杀 and 雷杀. Returns 0 when there is none, and i = 0 excludes no position.
     */
    public final int findCardIndexByType(String s, int i)
    {
        String s1 = "";
        String s2;
        if(s == "杀")
        {
            s1 = "火杀";
            s2 = "雷杀";
        } else
        {
            s2 = "";
        }
        for(int j = 1; j < cards.size(); j++)
        {
            int k = (Integer)cards.get(j);
            String s3 = state.cards[k].name;
            if(j != i && j != 0 && (s == s3 || s2 == s3 || s1 == s3))
                return j;
        }
        return 0;
    }

    public final int findCardIndex(String s, TurnState turnstate)
    {
        return findCardIndexWithResult(s, turnstate, 0);
    }

    /**
     * Looks for the first hand card whose category is s, skipping position i. turnstate is reset
     * even when nothing is found; on a hit, the position and its deck id are appended to
     * sortedTargets and sortedCards.
     */
    public final int findCardIndexWithResult(String s, TurnState turnstate, int i)
    {
        turnstate.reset();
        for(int j = 1; j < cards.size(); j++)
        {
            int k = (Integer)cards.get(j);
            if(state.cards[k].category == s && j != i && j != 0)
            {
                turnstate.sortedTargets.add(Integer.valueOf(j));
                turnstate.sortedCards.add(Integer.valueOf(k));
                return j;
            }
        }
        return 0;
    }

    /**
     * Matches by suit as getCardName reports it, so with 红妆 a 黑桃 card answers for 红桃. The two
     * strings are alternative suits, and no position is excluded.
     */
    public final int findCardIndexByName(String s, String s1)
    {
        return findCardIndexFiltered(s, s1, 0, "", "");
    }

    public final int findCardIndexExcept(String s, String s1, int i)
    {
        return findCardIndexFiltered(s, s1, i, "", "");
    }

    /**
     * Returns the first hand position other than i whose suit, read through getCardName, is s or
     * s1 and whose name is neither s2 nor s3; 0 if none.
     */
    public final int findCardIndexFiltered(String s, String s1, int i, String s2, String s3)
    {
        for(int j = 1; j < cards.size(); j++)
        {
            int k = (Integer)cards.get(j);
            String s4 = state.cards[k].name;
            String s5 = getCardName(k);
            if(j != i && j != 0 && s4 != s2 && s4 != s3 && (s5 == s || s5 == s1))
                return j;
        }
        return 0;
    }

    /**
     * Returns the first hand card named s whose suit, read through getCardName, is s1 or s2. When
     * both suit arguments are empty, any suit matches.
     */
    public final int findCardIndexByNameAndSuit(String s, String s1, String s2)
    {
        if(state.flagA)
            Log.i("Player:", (new StringBuilder()).append("获取手牌名称2").append(s).toString());
        for(int i = 1; i < cards.size(); i++)
        {
            int j = (Integer)cards.get(i);
            String s3 = state.cards[j].name;
            String s4 = getCardName(j);
            if((s1 == "" && s2 == "" || s4 == s1 || s4 == s2) && s == s3)
                return i;
        }
        return 0;
    }

    /**
     * Returns what deck id i counts as under skill s. The card's own name comes back when s is
     * empty, when this seat cannot use s, or for 黄天, 侠胆 and 制霸, which change no cards. A
     * converting skill returns the card it turns i into, or an empty string when it does not
     * apply. countMatchingCards and chooseCard call this once per skill to test every conversion.
     */
    public final String getCardDisplayName(int i, String s)
    {
        String result;
        if(i == 0)
        {
            result = "";
        } else
        {
            String suit = state.cards[i].suit;
            String exp = state.cards[i].name;
            String category = state.cards[i].category;
            if(s == "")
            {
                result = exp;
            } else
            if(!canUseCard(s))
            {
                result = exp;
            } else
            if(s == "黄天" || s == "侠胆" || s == "制霸")
            {
                result = exp;
            } else
            {
                // the skill turns the card into another one, or into none
                if(s == "蛊惑")
                    return state.textAt;
                if(s == "龙魂")
                {
                    // The computer uses 龙魂 only at 1 hp, while the interactive seat may use it at
                    // any hp. The card wanted is read from state.textAw, which chooseCard sets
                    // before testing, so each suit converts only into the one card being asked
                    // for.
                    if(hp2 > 1 && (seat != 1 || state.flagE))
                        return "";
                    if(suit == "红桃" && state.textAw == "药")
                        return "药";
                    if(suit == "方块" && state.textAw == "火杀")
                        return "火杀";
                    if(suit == "黑桃" && state.textAw == "无懈可击")
                        return "无懈可击";
                    if(suit == "梅花" && state.textAw == "闪")
                        return "闪";
                } else
                if(s == "连环")
                {
                    if(suit == "梅花")
                        return "铁索连环";
                } else
                if(s == "双雄")
                {
                    // 双雄 follows the colour its judgement stored: 黑 lets 梅花 and 黑桃 act as 决斗, 红
                    // lets 方块 and 红桃, and any other colour converts nothing.
                    if(state.judgeColor == "黑")
                    {
                        if(suit == "梅花")
                            return "决斗";
                        if(suit == "黑桃")
                            return "决斗";
                    }
                    if(state.judgeColor == "红")
                    {
                        if(suit != "方块" && suit != "红桃")
                            return "";
                        return "决斗";
                    }
                } else
                if(s == "火计")
                {
                    if(suit != "方块" && suit != "红桃")
                        return "";
                    return "火攻";
                } else
                if(s == "看破")
                {
                    if(suit != "梅花" && suit != "黑桃")
                        return "";
                    return "无懈可击";
                } else
                if(s == "傲剑")
                {
                    if(suit != "方块" && suit != "红桃")
                        return "";
                    return "杀";
                } else
                if(s == "武穆")
                {
                    // 武穆 swaps by card name rather than suit: any kind of 杀 becomes 闪, and 闪
                    // becomes 杀.
                    if(exp == "杀" || exp == "雷杀" || exp == "火杀")
                        return "闪";
                    if(exp == "闪")
                        return "杀";
                    return "";
                } else
                if(s == "释权")
                {
                    if(suit != "梅花" && suit != "黑桃")
                        return "";
                    return "釜底抽薪";
                } else
                if(s == "魅惑")
                {
                    if(suit == "方块")
                        return "画地为牢";
                } else
                if(s == "轻影")
                {
                    if(suit != "梅花" && suit != "黑桃")
                        return "";
                    return "闪";
                } else
                if(s == "回春")
                {
                    if(suit != "方块" && suit != "红桃")
                        return "";
                    return "药";
                } else
                if(s == "断粮")
                {
                    // 断粮 converts black cards that are not 锦囊牌; a black 锦囊牌 falls through to the
                    // empty result.
                    if(suit != "黑桃" && suit != "梅花")
                        return "";
                    if(category != "锦囊牌")
                        return "兵粮寸断";
                } else
                if(s == "酒池")
                {
                    if(suit == "黑桃")
                        return "酒";
                }
                // Reached by a skill with no rule of its own here, or by a suit its rule does not
                // accept.
                return "";
            }
        }
        return result;
    }

    /**
     * Zeroes the penalty field on each of the eleven CardInfo slots that is set, extraCard
     * included.
     */
    public final void clearSlotPenalties()
    {
        if(action != null)
            action.penalty = 0;
        if(armorCard != null)
            armorCard.penalty = 0;
        if(actionCard != null)
            actionCard.penalty = 0;
        if(battleZone != null)
            battleZone.penalty = 0;
        if(delayedCard != null)
            delayedCard.penalty = 0;
        if(slot6 != null)
            slot6.penalty = 0;
        if(pendingEquip != null)
            pendingEquip.penalty = 0;
        if(slot8 != null)
            slot8.penalty = 0;
        if(slot9 != null)
            slot9.penalty = 0;
        if(slot10 != null)
            slot10.penalty = 0;
        if(extraCard != null)
            extraCard.penalty = 0;
    }



    // 根据选将数据初始化角色：名字、体力、势力与技能槽
    public final void initFrom(CardData data) {
        // The lord bonus and displayCamp below read role, so setLabel should run before this. hp2
        // starts full at data.maxHp, while hp keeps data.rank.
        title = data.note;
        level = data.seat;
        displayName = data.name;
        description = data.name;

        hp = data.rank;
        camp = data.group;
        kingdom = data.owner;
        maxHp = data.maxHp;
        hp2 = data.maxHp;
        isBlocked = false;

        // slotCount is reset before the five slot lookups. The hand-out switch below reads it to choose
        // which slot gets the lord's skill card.
        slotCount = 0;
        // Each of the five CardData fields indexes state.cardDeck. Empty entries are skipped, and
        // the rest fill skill slots in this order through addSlotCard.
        CardInfo cc = state.cardDeck[data.level];
        if (cc != null) addSlotCard(cc);
        cc = state.cardDeck[data.exp];
        if (cc != null) addSlotCard(cc);
        cc = state.cardDeck[data.gold];
        if (cc != null) addSlotCard(cc);
        cc = state.cardDeck[data.shield];
        if (cc != null) addSlotCard(cc);
        cc = state.cardDeck[data.stun];
        if (cc != null) addSlotCard(cc);

        // 主公拥有主公技时，同势力的玩家获得对应的技能
        if (
            ((seat == 1) && role != "主公") &&
            (state.turnCount != 33)
        ) {
            // Only seat 1, when it is not the lord and turnCount is not 33, receives the lord's
            // skill card here: 黄天 for camp 群, 制霸 for camp 民. It happens only if the lord seat,
            // state.countS, holds that skill. Where the card lands depends on how many slots this
            // character already filled.
            final String gRole = camp;
            if (gRole == "群") {
                if (
                    state.players[state.countS].findSlotByName("黄天") !=
                    null
                ) {
                    // For example, with two skills already placed (slotCount 2) the card goes into
                    // actionCard, and with none it goes into action.
                    switch (slotCount) {
                        case 0:
                            action = state.cardDeck[61];
                            break;
                        case 1:
                            armorCard = state.cardDeck[61];
                            break;
                        case 2:
                            actionCard = state.cardDeck[61];
                            break;
                        case 3:
                            // At slot 3 or 4, the card that armorCard currently refers to (by its
                            // kind) is copied out first, and then armorCard is replaced. Any slotCount
                            // above 4 adds nothing.
                            battleZone = state.cardDeck[armorCard.kind];
                            armorCard = state.cardDeck[61];
                            break;
                        case 4:
                            delayedCard = state.cardDeck[armorCard.kind];
                            armorCard = state.cardDeck[61];
                            break;
                    }
                }
            }

            if (gRole == "民") {
                if (
                    state.players[state.countS].findSlotByName("制霸") !=
                    null
                ) {
                    switch (slotCount) {
                        case 0:
                            action = state.cardDeck[105];
                            break;
                        case 1:
                            armorCard = state.cardDeck[105];
                            break;
                        case 2:
                            actionCard = state.cardDeck[105];
                            break;
                        case 3:
                            battleZone = state.cardDeck[armorCard.kind];
                            armorCard = state.cardDeck[105];
                            break;
                        case 4:
                            delayedCard = state.cardDeck[armorCard.kind];
                            armorCard = state.cardDeck[105];
                            break;
                    }
                }
            }
        }

        // 主公的体力
        if (role == "主公") {
            // The lord gets one extra point of hp and max hp unless turnCount is 11, and the 内奸
            // gets the same when turnCount is 33. For example, data.maxHp 4 gives a lord 5 and 5.
            if (state.turnCount != 11) {
                hp2 = hp2 + 1;
                maxHp = maxHp + 1;
            }
        } else {
            if (
                (role == "内奸") &&
                (state.turnCount == 33)
            ) {
                hp2 = hp2 + 1;
                maxHp = maxHp + 1;
            }
        }

        // A non-lord shows ？ instead of its role when turnCount is 5 or 8; the lord's role is
        // always shown.
        if (
            (role != "主公") &&
            (state.turnCount == 5 || state.turnCount == 8)
        ) {
            displayCamp = "？";
        } else {
            displayCamp = role;
        }

        // codeName copies the shown value, so it is also ？ in those cases.
        codeName = displayCamp;
    }

    // 非空时标记为 2，否则清除标记
    public final void setTargetState(String cardName) {
        // Any non-empty tag marks this seat with 2, and the empty tag clears it to 0; the tag text
        // itself is not stored. Callers set a tag before prompting or resolving against this seat
        // and pass "" afterwards to clear it.
        if (cardName != "") {
            handLimit = 2;
        } else {
            handLimit = 0;
        }
    }

    /**
     * positions holds Integer hand positions, highest first as the board sorts them, so each
     * removal leaves the positions still to come in place. Each one is announced, performed and
     * then followed by a 300 ms pause, so the cards play one at a time.
     */
    public final void showTacticCards(String tag, java.util.ArrayList positions) {
        int i;
        int position;
        int cardId;
        for (i = 0; i < positions.size(); i = i + 1) {
            position = ((Integer) positions.get(i)).intValue();
            // The deck id is read before doAction removes the card, so the message shows the card
            // being played.
            cardId = getCounter(position);
            room.sendCardMessage(seat, 0, tag, false, cardId);
            doAction(position, tag);
            room.scheduler.waitBeforeAction(300L);
        }
    }

    /**
     * Seats 1 to 8 are scanned, skipping this player and the dead. A seat qualifies when its
     * equipment slot matching the card's category field is empty.
     */
    public final boolean prepareTargeting(int cardIndex, TurnState st) {
        // cardIndex is a hand position of this player. Its card's category decides which slot must
        // be empty on the recipient, and its name is checked against 天狼.
        final int sku = getCounter(cardIndex);
        final String gPlace = state.cards[sku].category;
        final String cap = state.cards[sku].name;

        st.reset();

        // countN is set to this seat before the scan; canAct and doAction's 屯田 check compare
        // against it.
        state.countN = seat;
        int most = 0;
        int n = 0;
        int a = 0;

        for (int i = 1; i <= 8; i = i + 1) {
            boolean ok = true;
            // Seats skipped here keep whatever handLimit they had; only the scanned seats are
            // marked 1 or -1.
            if (i == seat) ok = false;
            else if (state.players[i].dead) ok = false;
            if (!ok) continue;

            if (
                ((gPlace == "武器") && state.players[i].weaponCount == 0) ||
                ((gPlace == "防具") && state.players[i].armorCount == 0) ||
                ((gPlace == "攻击马") &&
                state.players[i].attackHorseCount == 0) ||
                ((gPlace == "防御马") && state.players[i].bonus30 == 0)
            ) {
                state.players[i].handLimit = 1;
                // Only allies become recipients for the computer. n ends as the highest-numbered
                // eligible ally seat, because each eligible ally overwrites it.
                if (room.scheduler.isAlly(this, state.players[i])) {
                    if (gPlace == "武器" || gPlace == "攻击马") {
                        int m1 = state.players[i].getCardCount();
                        if (state.players[i].canActivateSkill("迷离"))
                            m1 = m1 + 2;
                        if (state.players[i].canActivateSkill("回枪"))
                            m1 = 0;
                        if (
                            state.players[i].canActivateSkill("天狼") &&
                            (cap == "虎符")
                        ) m1 = 0;
                        if (m1 > most) most = m1;
                    } else {
                        state.players[i].getCardCount();
                        state.players[i].canActivateSkill("迷离");
                        state.players[i].canActivateSkill("八阵");
                        state.players[i].canActivateSkill("仁王");
                        state.players[i].canActivateSkill("镜铠");
                        state.players[i].canActivateSkill("藤甲");
                    }

                    n = i;
                }

                a++;
            } else {
                state.players[i].handLimit = -1;
            }
        }

        // Fails when no seat has the matching slot free. The interactive seat then picks on
        // screen, so any eligible seat is enough. The computer needs an eligible ally, stored in
        // st.damage and st.secondTarget.
        boolean result;
        if (a == 0) result = false;
        else {
            if ((this.seat == 1) && !state.flagE) {
                result = true;
            } else {
                if (n > 0) {
                    st.damage = n;
                    st.secondTarget = state.players[n];
                    result = true;
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Uses canActivateSkill, so a nonzero bonus on the 缔盟 card does not block it;
     * SkillEffects.findTwoTargets chooses the two players into st.
     */
    public final boolean canTargetForEnhance(TurnState st) {
        boolean result;
        if (!canActivateSkill("缔盟")) result = false;
        else result = battle.findTwoTargets(this, st);
        return result;
    }

    /**
     * True only when this seat has 复仇, neither side is dead, this seat has more than 2 hp, the
     * target has 1 hp or less, and the scheduler calls them hostile.
     */
    public final boolean canRetrieveCard(Player target) {
        boolean result;
        if (!canActivateSkill("复仇")) result = false;
        else {
            if (
                target.dead || dead
            ) result = false;
            else {
                if (
                    hp2 > 2 &&
                    target.hp2 <= 1 &&
                    battle.game.scheduler.isHostile(this, target)
                ) result = true;
                else result = false;
            }
        }

        return result;
    }

    /**
     * Checks whether the card p holds under slot code i can be moved to another seat, and picks
     * that seat for the computer. friendly, which the computer returns, depends on how p stands to
     * this player. h chooses whether the new holder must be a rival (judge cards, h 0) or an ally
     * (equipment, h 1). Only codes 22 and 26 to 31 are handled; any other code returns false at
     * once.
     */
    public final boolean findSkillTarget(
        Player p, int i, TurnState st
    ) {
        // The seat findSkillPlayer reports, or 0, is used only in the code 27 case.
        final int current = room.scheduler.findSkillPlayer();

        boolean friendly;
        // 0：从敌方中选第二目标，1：从友方中选
        int h;

        switch (i) {
            case 22:
            case 26:
            case 27:
                // For judge cards, friendly is true when p is an ally. For code 27 it turns false
                // if p has 天妒, and true again when the seat reported by findSkillPlayer is hostile
                // to this player.
                friendly = room.scheduler.isAlly(this, p);
                if (i == 27) {
                    if (p.canActivateSkill("天妒")) friendly = false;

                    if (
                        current > 0 &&
                        room.scheduler.isHostile(this, state.players[current])
                    ) {
                        h = 0;
                        friendly = true;
                        break;
                    }
                }
                h = 0;
                break;
            case 28:
            case 29:
            case 30:
            case 31:
                // For equipment, friendly is true for an ally with 迷离 or for a rival without it. A
                // rival with 迷离, or a seat that is neither ally nor rival, gives false.
                international: {

                    if (room.scheduler.isAlly(this, p)) {
                        if (p.canActivateSkill("迷离")) {
                            friendly = true;
                            break international;
                        }
                    }
                    if (room.scheduler.isHostile(this, p)) {
                        if (!p.canActivateSkill("迷离")) {
                            friendly = true;
                        } else {
                            friendly = false;
                        }
                    } else {
                        friendly = false;
                    }
                }

                // For armor, a wounded wearer of 白银狮子 overrides the rule above: an ally gives
                // true, a rival gives false.
                if (i == 29) {
                    String y = p.getArmorName();
                    if (y == "白银狮子" && p.hp2 < p.maxHp) {
                        if (room.scheduler.isAlly(this, p)) friendly = true;
                        if (room.scheduler.isHostile(this, p)) {
                            h = 1;
                            friendly = false;
                            break;
                        }
                    }
                }
                h = 1;
                break;
            default:
                return false;
        }
        this.state.countN = this.seat;
        st.reset();

        // The scan starts at the seat after p and wraps from 8 to 1, stopping when it is back at
        // p. Every other living seat, this one included, is tried once.
        int g = p.seat + 1;
        int g3 = 0;
        int g2 = 999;
        int n = 0;
        if (g > 8) {
            g = 1;
        }

        // 从目标的下家开始轮询其余存活角色
        while (g != p.seat) {
            if (!this.state.players[g].dead) {
                // The suit is read as this player sees it through getCardName, so this seat's 红妆
                // applies.
                String y = getCardName(p.getCounter(i));
                boolean result2 = true;
                switch (i) {
                    case 22:
                        // A judge card can go only to a seat whose matching judge slot is empty.
                        // It cannot go to a seat with 洞察 when the card is 梅花 or 黑桃, and for code
                        // 26 it also cannot go to a seat with 轻敏.
                        if (this.state.players[g].bonus22 != 0) result2 = false;
                        else {
                            // 有洞察的角色不受梅花、黑桃牌影响
                            if (this.state.players[g].canActivateSkill("洞察")) {
                                if (
                                    y == "梅花"
                                ) result2 = false;
                                else {
                                    if (y == "黑桃") result2 = false;
                                }
                            }
                        }
                        break;
                    case 26:
                        if (this.state.players[g].bonus26 != 0) result2 = false;
                        else {
                            if (this.state.players[g].canActivateSkill("轻敏")) result2 = false;
                            else {
                                if (this.state.players[g].canActivateSkill("洞察")) {
                                    if (y == "梅花") result2 = false;
                                    else {
                                        if (y == "黑桃") result2 = false;
                                    }
                                }
                            }
                        }
                        break;
                    case 27:
                        if (this.state.players[g].bombIndex != 0) result2 = false;
                        else {
                            if (this.state.players[g].canActivateSkill("洞察")) {
                                if (y == "梅花") result2 = false;
                                else {
                                    if (
                                        y == "黑桃"
                                    ) result2 = false;
                                }
                            }
                        }
                        break;
                    // Equipment can go only to a seat whose matching slot is empty.
                    case 28:
                        if (this.state.players[g].weaponCount == 0) {
                            result2 = true;
                        } else {
                            result2 = false;
                        }
                        break;
                    case 29:
                        if (this.state.players[g].armorCount == 0) {
                            result2 = true;
                        } else {
                            result2 = false;
                        }
                        break;
                    case 30:
                        if (this.state.players[g].bonus30 == 0) {
                            result2 = true;
                        } else {
                            result2 = false;
                        }
                        break;
                    case 31:
                        if (this.state.players[g].attackHorseCount == 0) {
                            result2 = true;
                        } else {
                            result2 = false;
                        }
                        break;
                    default:
                        result2 = false;
                }

                if (result2) {
                    n = n + 1;

                    // Every qualifying seat is marked 1 for the on-screen picker, even when it is
                    // not a candidate for the computer; n counts them.
                    this.state.players[g].handLimit = 1;
                    int m = this.state.players[g].getDefense();

                    // The victim is the matching seat with the lowest getDefense. g2 starts at
                    // 999, and the strict < keeps the first seat found on a tie. For example,
                    // states of 3 at seats 5 and 7 with the scan starting at 4 pick seat 5.
                    if (h == 0) {
                        if (
                            (room.scheduler.isHostile(
                                    this,
                                    this.state.players[g]
                                )) &&
                            (m < g2)
                        ) {
                            g2 = m;
                            g3 = g;
                        }
                    } else {
                        if (
                            (room.scheduler.isAlly(this, this.state.players[g])) &&
                            (m < g2)
                        ) {
                            g2 = m;
                            g3 = g;
                        }
                    }
                } else {
                    this.state.players[g].handLimit = -1;
                }
            }

            g = g + 1;
            if (g > 8) g = 1;
        }

        // With no qualifying seat the move fails. The interactive seat needs only one. The
        // computer also needs a chosen recipient g3, and then fills st with p as primaryTarget, g3
        // as secondTarget and i as mode.
        boolean result;
        if (n == 0) result = false;
        else if ((seat == 1) && !state.flagE) result = true;
        else {
            if (g3 == 0) result = false;
            else {
                st.damage = p.seat;
                st.primaryTarget = p;
                st.defense = g3;
                st.secondTarget = this.state.players[g3];
                st.mode = i;

                result = true;
            }
        }

        if (result == false) return false;

        // The computer then returns friendly, so a legal move can still be declined.
        if ((seat == 1) && !state.flagE) return true;

        return friendly;
    }

    /**
     * Checks whether 缔盟 can be used on a and b. This seat must hold at least as many equipment
     * cards in hand as the two hands differ in size; for example, hands of 5 and 2 need 3. The
     * verdict is also written to the UI message.
     */
    public final boolean checkJoint(Player a, Player b) {
        boolean result;

        if (!canActivateSkill("缔盟")) result = false;
        else {
            final int n = this.countEquipment();
            int m = a.getCardCount() - b.getCardCount();
            if (m < 0) m = 0 - m;

            if (n >= m) {
                battle.game.ui.message =
                "缔盟" +
                "(" +
                m +
                "张牌)" +
                "=>" +
                a.displayName +
                " 和 " +
                b.displayName;
                result = true;
            } else {
                battle.game.ui.message =
                "缔盟" +
                "(" +
                m +
                "张牌)" +
                "=>" +
                a.displayName +
                " 和 " +
                b.displayName +
                " 不可！牌不够";
                result = false;
            }
        }

        return result;
    }

    /**
     * Every other living seat, starting clockwise after this one, decides whether to challenge
     * card s. The scan stops early once state.phase is nonzero (the game has ended).
     */
    public final boolean challengeCard(String s, int mode, Player targetPlayer) {
        // mode is the deck id of the face-down card and s the card it is claimed to be.
        // Challengers are collected in exp, and the reveal afterwards decides who is punished.
        final TurnState st = new TurnState();
        final java.util.ArrayList exp = new java.util.ArrayList();
        // secondOption starts false. Once someone challenges it becomes true, which lets later non-rivals
        // join in.
        battle.state.secondOption = false;
        exp.clear();
        int n;
        if (seat + 1 > 8) n = 1;
        else n = seat + 1;

        while (n != seat && battle.state.phase == 0) {
            // Only seats above 0 hp are asked, and this seat is never asked.
            if (battle.state.players[n].hp2 > 0) {
                Player p = battle.state.players[n];
                int handCount = p.getCardCount();
                // 对方无牌可应时为 1
                int cannotAnswer = 0;
                // J is a roll from 0 to 99, drawn per seat and used by every random test below.
                final int J = new java.util.Random().nextInt(100);
                TurnState st3 = new TurnState();
                boolean flag;
                decide: {
                    if ((p.seat == 1) && !battle.state.flagE) {
                        battle.game.finishDecision(
                            "是否质疑？" + "【" + s + "】"
                        );
                        flag = battle.state.optionF;
                    } else {
                        // countCards fills extraDamage, drawCount and subType for this claim. The
                        // tests below compare J against percentages built from them.
                        battle.countCards(p, s, st3);
                        final int M = st3.extraDamage;
                        final int kN1 = st3.drawCount;
                        final int subName = st3.subType;
                        // When countCards gives extraDamage 0, rivals always challenge and others
                        // follow secondOption.
                        if (M == 0) {
                            flag = battle.game.scheduler.isHostile(p, this) ? true : battle.state.secondOption;
                        } else {
                            // cannotAnswer is set when the seat holds none of the cards that
                            // answer the claim. This covers 烽火狼烟, 万箭齐发, and a 决斗 or 杀 aimed at
                            // this seat by a non-ally. For the first two, a non-rival counts only
                            // once someone has already challenged.
                            if (s == "烽火狼烟") {
                                if (battle.game.scheduler.isHostile(p, this)) {
                                    if (
                                        (p.countMatchingCards("杀") ==
                                            0) && (p.countMatchingCards("无懈可击") == 0)
                                    ) cannotAnswer = 1;
                                } else if (battle.state.secondOption) {
                                    if (
                                        (p.countMatchingCards("杀") ==
                                            0) && (p.countMatchingCards("无懈可击") == 0)
                                    ) cannotAnswer = 1;
                                }
                            }

                            if (s == "万箭齐发") {
                                if (battle.game.scheduler.isHostile(p, this)) {
                                    if (
                                        (p.countMatchingCards("闪") ==
                                            0) && (p.countMatchingCards("无懈可击") == 0)
                                    ) cannotAnswer = 1;
                                } else if (battle.state.secondOption) {
                                    if (
                                        (p.countMatchingCards("闪") ==
                                            0) && (p.countMatchingCards("无懈可击") == 0)
                                    ) cannotAnswer = 1;
                                }
                            }

                            // 决斗的目标是自己时需要有杀
                            if (
                                (s == "决斗") && (targetPlayer != null) &&
                                (targetPlayer.seat == p.seat) &&
                                !battle.game.scheduler.isAlly(p, this)
                            ) {
                                if (
                                    (p.countMatchingCards("杀") ==
                                        0) && (p.countMatchingCards("无懈可击") == 0)
                                ) cannotAnswer = 1;
                            }

                            // 杀的目标是自己时需要有闪
                            if (
                                (s == "杀") && (targetPlayer != null) &&
                                (targetPlayer.seat == p.seat) &&
                                !battle.game.scheduler.isAlly(p, this)
                            ) {
                                if (p.countMatchingCards("闪") == 0) cannotAnswer = 1;
                            }

                            // A seat that cannot answer challenges unless J falls below
                            // subType*100/extraDamage. For example, subType 1 and extraDamage 4
                            // give 25, so J of 25 or more challenges, 75% of the time.
                            if (cannotAnswer != 0) {
                                if (subName == 0 || M == 0) {
                                    flag = true;
                                    break decide;
                                }
                                if (J >= (subName * 100) / M) {
                                    flag = true;
                                    break decide;
                                }
                            }

                            // Otherwise a rival with 3 or more hp challenges when J*2 exceeds
                            // extraDamage*100/drawCount. With extraDamage 4 and drawCount 10 that
                            // is 40, so J of 21 or more challenges. A seat with 2 or more hp and
                            // an empty hand uses the same test if it is a rival, or J*3 once
                            // someone has challenged.
                            if (
                                p.hp2 >= 3 &&
                                battle.game.scheduler.isHostile(p, this) &&
                                J * 2 > (M * 100) / kN1
                            ) {
                                flag = true;
                            } else if (p.hp2 >= 2 && handCount == 0) {
                                if (battle.game.scheduler.isHostile(p, this)) {
                                    if (J * 2 > (M * 100) / kN1) flag = true;
                                    else flag = false;
                                } else if (
                                    battle.state.secondOption && J * 3 > (M * 100) / kN1
                                ) {
                                    flag = true;
                                } else {
                                    flag = false;
                                }
                            } else {
                                flag = false;
                            }
                        }
                    }
                }
                if (flag) {
                    battle.game.sendTimedMessage(
                        n,
                        0,
                        "质疑",
                        true
                    );
                    battle.state.secondOption = true;
                    exp.add(Integer.valueOf(n));
                } else {
                    battle.game.sendTimedMessage(
                        n,
                        0,
                        "不质疑",
                        true
                    );
                }
            }

            n++;
            if (n > 8) n = 1;
        }

        // If nobody challenged, the result is false. If the card's real name is s, each challenger
        // takes 1 damage tagged 蛊惑, and the result is false for a 红桃 card and true otherwise. If
        // not, each challenger draws one card and the result is true.
        boolean result;
        if (exp.size() == 0) result = false;
        else {
            // 找到要质疑的牌
            final String skillType = battle.state.cards[mode].name;
            final String subType = battle.state.cards[mode].suit;
            if (skillType == s) {

                battle.game.sendCardMessage(
                    seat,
                    0,
                    "蛊惑的牌为真的" + s,
                    false,
                    mode
                );
                st.tag = "蛊惑";
                for (int j2 = 0; j2 < exp.size(); j2++) {
                    n = ((Integer) exp.get(j2)).intValue();
                    battle.game.scheduler.applyDamage(battle.state.players[n], null, 1, st);
                }

                if (subType == "红桃") {
                    battle.game.sendMessage(
                        seat,
                        0,
                        "蛊惑的牌为红桃，且为真，打出或使用有效"
                    );
                    result = false;
                } else {
                    result = true;
                }
            } else {
                battle.game.sendCardMessage(
                    seat,
                    0,
                    "蛊惑的牌为假的" + s,
                    false,
                    mode
                );
                for (int j2 = 0; j2 < exp.size(); j2++) {
                    n = ((Integer) exp.get(j2)).intValue();
                    battle.game.scheduler.drawCards(battle.state.players[n], 1);
                    battle.game.sendMessage(
                        ((Integer) exp.get(j2)).intValue(),
                        0,
                        "摸起一张牌"
                    );
                }
                result = true;
            }
        }

        return result;
    }




    /**
     * Carries out a skill that names one target player. Every branch first needs canUseCard and
     * logs the skill to state.listU; unknown names return false. The result says whether the skill
     * went ahead.
     */
    public final boolean performSkill(String skillName, Player target) {
        if(!canUseCard(skillName)) return false;
        state.listU.add(("发动技能"+skillName));
        if (skillName == "攻心") {
            return battle.performAttackSkill(this,target);
        }
        else if (skillName == "强袭") {
            return battle.forceAssault(this,target);
        }
        else if (skillName == "猛进") {
            SkillEffects bp=this.battle;
            if(bp.state.flagA){Log.i("wj:","发动猛进");}
            // 猛进 needs the target to hold at least one card, in hand or equipment. The hand size
            // is kept for the random pick below.
            int targetDeckSize = target.countEquippedSlots();
            int targetZoneSize = target.getCardCount();
            int selectedCardIndex;
            TurnState attackData = new TurnState();
            if (targetDeckSize == 0) {
                return false;
            }
            else if (seat == 1&&!bp.state.flagE) {
                bp.game.finishDecision("是否发动【猛进】？");
                if (!bp.state.optionF) {
                    return false;
                }
                bp.game.ui.cardName = "猛进";
                bp.game.ui.extraTurns = target.seat;
                target.setTargetState("猛进");
                bp.game.requestInput("猛进！请选择需要拆除的牌！");
                if (bp.state.optionF) {
                    // The chosen position or slot code is read from state.indexAb after the
                    // prompt.
                    selectedCardIndex = bp.state.indexAb;
                }
                else {
                    return false;
                }
            }
            else if (bp.game.scheduler.isSafeTarget(this,target) && bp.game.scheduler.applyAttack(this, target, attackData)) {
                selectedCardIndex =attackData.level;
            }
            else {
                return false;
            }
            // 32 names no particular card: one of the hand cards is taken at random
            if (selectedCardIndex == 32) {
                selectedCardIndex = new Random().nextInt(targetZoneSize) + 1;
            }
            // The card is read before doAction removes it, so the message can still show it.
            // The card is read before performAction removes it, so the message can still show it.
            int targetSnapshot = target.getCounter(selectedCardIndex);
            target.doAction(selectedCardIndex, "被猛进");
            GameController gc=bp.game;
            gc.sendActionMessage(seat, target.seat,("发动【猛进】技能，弃掉" +target.displayName) + "的一张牌",true, targetSnapshot,"猛进","猛进");
            return true;
        }
        else if (skillName == "反击") {
            SkillEffects bp=this.battle;
            if(bp.state.flagA){Log.i("wj:","发动反击");}
            String damageCategory = "杀";
            TurnState attackData = new TurnState();
            if (dead || target.dead) {
                return false;
            }
            BattleResolver res=bp.game.scheduler;
            // 反击 plays a 杀 against the target only if the scheduler wants it and findKillTarget
            // returns a positive result. attackData then carries the target and the 反击 tag into
            // recordKill.
            if(res.wantsToUse(this,target,damageCategory)){
                CombatResolver cs=bp.game.choice;
                int v=cs.findKillTarget(this,target,damageCategory,attackData);
                if(v>0){
                    attackData.damage=target.seat;
                    attackData.primaryTarget=target;
                    attackData.tag="反击";
                    bp.game.sendMessage(seat,target.seat,("对" + target.displayName)+"发动【反击】");
                    bp.game.choice.recordKill(this, attackData);
                    return true;
                }
            }
            return false;
        }
        else if (skillName == "狂骨") {
            SkillEffects bp=this.battle;
            if(bp.state.flagA){Log.i("wj:",(displayName)+"发动狂骨");}
            if (dead) {
                return false;
            } else if (bp.game.scheduler.distance(this,target) <= 1 && restoreHp(false)) {
                bp.game.sendTimedMessage(seat, 0, "发动技能【狂骨】，回血1点", true);
                return true;
            } else return false;
        }
        else if (skillName == "烈刃") {
            SkillEffects bp=this.battle;
            if(bp.state.flagA){Log.i("wj:",(displayName)+"发动烈刃");}
            int attackerHandSize = getCardCount();
            int targetHandCount = target.getCardCount();
            int attackCard;
            int defenseCard;
            GameController gc=bp.game;
            // 烈刃 is a point contest, so both sides need a hand card. This seat picks first,
            // through state.countW or pickCardIndex, and the target picks second.
            if (!dead && !target.dead) {
                if (attackerHandSize == 0 || targetHandCount == 0) {
                    return false;
                }
                int attackIndex=0;
                if(seat==1&&!bp.state.flagE) {
                    bp.game.ui.cardName="烈刃出牌";
                    bp.game.requestInput( "发动【烈刃】->请选择与对手拼点的牌");
                    if(bp.state.optionF){
                        attackIndex=bp.state.countW;
                    }
                    else return false;
                }
                else if (bp.game.scheduler.isSafeTarget(this,target)) {
                    attackIndex=bp.game.scheduler.pickCardIndex(this, target,"烈刃",true);
                    if (attackIndex == 0) return false;
                }
                else return false;
                int targetDeckSize=target.countEquippedSlots();
                int onbodySize=target.getCardCount();
                TurnState tmp=new TurnState();
                gc.sendActionMessage(seat, target.seat,("对" +target.displayName + "发动【烈刃】技能！"),true, 0, "烈刃", "烈刃");
                // Both compared cards are read before doAction discards them.
                attackCard = getCounter(attackIndex);
                int defenseIndex=0;
                if(target.seat==1&&!bp.state.flagE) {
                    bp.game.ui.cardName="烈刃出牌";
                    bp.game.requestInput( "被烈刃攻击->请选拼点牌");
                    if(bp.state.optionF){
                        defenseIndex=bp.state.countW;
                    }
                }
                // If the interactive target cancels, or the target is a computer, pickCardIndex
                // chooses for it.
                if(defenseIndex==0){
                    defenseIndex=bp.game.scheduler.pickCardIndex(target, this,"烈刃出牌",false);
                }
                defenseCard = target.getCounter(defenseIndex);
                doAction(attackIndex,"烈刃");
                target.doAction(defenseIndex,"烈刃");
                gc.sendActionMessage(seat, 0, ("打出的牌是" ),false,attackCard,"","");
                gc.sendActionMessage(target.seat, 0, ("打出的牌是" ),false,defenseCard,"","");
                target.setTargetState("");
                // Only a strictly higher cardValue wins, so a tie counts as a loss. The winner
                // then takes one of the target's cards.
                if (bp.game.scheduler.cardValue(attackCard) > bp.game.scheduler.cardValue(defenseCard)) {
                    gc.sendMessage(seat,0,(("与" + target.displayName)+"拼点赢了！"));
                    // The counts are read again because the target has just discarded its compared
                    // card.
                    targetDeckSize=target.countEquippedSlots();
                    onbodySize=target.getCardCount();
                    if (targetDeckSize != 0) {
                        int targetCardIndex = 0;
                        if (seat == 1&&!bp.state.flagE) {
                            bp.game.ui.cardName="烈刃抽牌";
                            bp.game.ui.extraTurns=target.seat;
                            target.setTargetState("烈刃");
                            bp.game.requestInput(( "请选择要抽取的" + target.displayName)+"的牌");
                            if (bp.state.optionF) {
                                targetCardIndex = bp.state.indexAb;
                            }
                            else return true;
                        } else if (bp.game.scheduler.applyAttack(this, target, tmp)) {
                            targetCardIndex=tmp.level;
                        }
                        else return true;
                        if(targetCardIndex>0){
                            int targetCard=target.getCounter(targetCardIndex);
                            // Any position other than the four equipment codes is treated as a
                            // hand card and replaced by a random one, so the hand pick is blind.
                            // Which card was taken is shown only when seat 1 is one of the two
                            // sides.
                            switch(targetCardIndex){
                                default:
                                    targetCardIndex= new Random().nextInt(onbodySize)+1;
                                    targetCard=target.getCounter(targetCardIndex);
                                    if(seat != 1 && target.seat != 1)
                                        gc.sendActionMessage(seat,target.seat,"抽取" + target.displayName + "的手牌",false, 0,"烈刃","烈刃");
                                    else gc.sendActionMessage(seat,target.seat,"抽取" + target.displayName + "的手牌",false, targetCard,"烈刃","烈刃");
                                    break;
                                case 28:
                                    gc.sendActionMessage(seat, target.seat,("抽取" + target.displayName)+"的武器",false, targetCard,"烈刃","烈刃");
                                    break;
                                case 29:
                                    gc.sendActionMessage(seat, target.seat,("抽取" + target.displayName)+"的防具",false, targetCard,"烈刃","烈刃");
                                    break;
                                case 30:
                                    gc.sendActionMessage(seat, target.seat,("抽取" + target.displayName)+"的防御马",false, targetCard,"烈刃","烈刃");
                                    break;
                                case 31:
                                    gc.sendActionMessage(seat, target.seat,("抽取" + target.displayName)+"的攻击马",false, targetCard,"烈刃","烈刃");
                                    break;
                            }
                            // doAction sends the card out of play first; addCard then locates it
                            // at this seat, unless this hand is already full.
                            target.doAction(targetCardIndex,"烈刃");
                            addCard(targetCard);
                        }
                        bp.game.scheduler.waitBeforeAction(500L);
                    }
                } else {
                    gc.sendMessage(seat,0,(("与" + target.displayName)+"拼点没赢^_^"));
                    bp.game.scheduler.waitBeforeAction(500L);
                }
                return true;
            }
            return false;
        }
        else if (skillName == "复仇") {
            SkillEffects bp=this.battle;
            int targetHandCount = target.getCardCount();
            TurnState attackData = new TurnState();
            // 复仇 requires alive and neither side dead. The interactive seat confirms on screen;
            // the computer stops when canAttack(this, target) holds.
            if (!alive) return false;
            if (dead || target.dead) return false;
            if (seat == 1&&!bp.state.flagE) {
                bp.game.finishDecision("是否对" + target.displayName + "发动【复仇】？");
                if (!bp.state.optionF) return false;
            }
            else if (bp.game.scheduler.canAttack(this,target)) return false;
            bp.game.scheduler.recordAction(this,target,"复仇");
            bp.game.sendActionMessage(seat, target.seat, ("对" + target.displayName)+"发动技能【复仇】", true, 0, "复仇", "复仇");
            // A failed judgement ends the skill with false, after it has already been announced.
            if (!bp.game.scheduler.judge(this,"复仇",target)) return false;
            attackData.tag="复仇";
            // With fewer than two hand cards, the target simply takes 1 damage. Otherwise the
            // interactive target discards the cards listed in state.listD or takes the damage if
            // it cancels. A computer target takes the damage if it has 曼舞 with a 红桃 or 黑桃 card, or
            // holds 药, and discards two otherwise.
            if (targetHandCount < 2) {
                bp.game.scheduler.applyDamage(target,this,1,attackData);
            }
            else if (target.seat == 1&&!bp.state.flagE) {
                BoardView ui=bp.game.ui;
                ui.cardName="被复仇";
                bp.game.requestInput("请丢弃的两张手牌，否则将掉血");
                if (!bp.state.optionF) {
                    bp.game.scheduler.applyDamage(target,this,1,attackData);
                    return true;
                }
                target.showTacticCards("被复仇"+"弃牌", bp.state.listD);
            }
            else {
                // the computer discards two cards unless losing health is the better choice
                if (target.canUseCard("曼舞") && target.findCardIndexByName("红桃","黑桃") > 0) {
                    bp.game.scheduler.applyDamage(target,this,1,attackData);
                    return true;
                }
                if (target.countMatchingCards("药") == 0) {
                    bp.game.scheduler.discardCards(target, 2);
                } else {
                    bp.game.scheduler.applyDamage(target,this,1,attackData);
                }
            }
            return true;
        }
        else if (skillName == "断肠") {
            SkillEffects bp=this.battle;
            // The held skills are read before they are switched off, so the checks below still see them.
            boolean hadBuQu = target.canUseCard("不屈");
            boolean hadHuaShen = target.canUseCard("化身");
            // Clearing alive makes canUseCard and canActivateSkill fail in every later check on
            // the target.
            target.alive = false;
            GameController gc=bp.game;
            gc.sendActionMessage(seat, target.seat,("被杀死，对手" +target.displayName)+"被【断肠】",true,0,"","断肠");
            // A 不屈 holder loses one dead card and, at 0 hp or less, must be rescued or dies.
            if(hadBuQu){
                target.removeExtraCard();
                if(target.hp2<=0)
                    if(!bp.game.scheduler.tryRescue(target,null))
                        bp.game.scheduler.die(target,null);
            }
            if(hadHuaShen){
                // A 化身 holder returns to the camp and kingdom stored at
                // state.equipSlots[target.level].
                target.camp= target.state.equipSlots[target.level].group;
                target.kingdom = target.state.equipSlots[target.level].owner;
            }
            return true;
        }
        else if (skillName == "暴虐") {
            SkillEffects bp=this.battle;
            // 暴虐 is off when turnCount is 33 and affects only a living 群 target other than this
            // seat. The target decides whether to judge. An interactive target is asked. A
            // computer that cannot attack this seat judges only with 鬼道 and while this seat is at
            // full hp. A successful judgement heals this seat, and the result is true either way.
            if(bp.state.turnCount==33) return false;
            if(target.dead||target.camp !="群")return false;
            if(target.seat == seat) return false;
            if(target.seat==1&&!bp.state.flagE){
                bp.game.finishDecision("主公董卓【暴虐】，是否进行判定？(黑桃主公回血)");
                if(!bp.state.optionF) return false;
            }
            else if( ! bp.game.scheduler.canAttack(target ,this)){
                if(!target.canActivateSkill("鬼道"))return false;
                if(hp2!=maxHp) return false;
            }
            if(bp.game.scheduler.judge(target, "暴虐", this))
                restoreHp(true);
            return true;
        }
        else if (skillName == "挑衅") {
            SkillEffects bp=this.battle;
            return bp.provoke( this,target);
        }
        else if (skillName == "享乐") {
            SkillEffects bp=this.battle;
            return bp.discardExtraBasic( this,target);
        }
        else return false;
    }


/**
 * 游戏玩家类：保存一个玩家的状态，并负责发动技能。
 */



    public final boolean castSkill(String s, Player self, int index) {
        // Carries out a skill that names a player and an index into this player's hand or slots.
        // 直谏 is resolved here; the other skills are delegated to SkillEffects.
        if (!canUseCard(s)) {
            return false;
        }
        state.listU.add("发动技能" + s);
        if (s == "侠胆")
            return battle.pointDuel(this, self, index);
        if (s == "驱虎")
            return battle.driveTiger(this, self, null, index);
        if (s == "疗伤")
            return battle.performHealSkill(this, self, index);
        if (s == "强袭")
            return battle.weaponRaid(this, self, index);
        if (s == "侠胆")
            return battle.pointDuel(this, self, index);
        if (s == "颂威")
            return battle.provoke(this, self, index);
        if (s == "直谏")
        {
            SkillEffects skills = battle;
            // The index is read before doAction. The card is then put in self's matching slot
            // and given to self.
            int k = getCounter(index);
            String s8 = skills.state.cards[k].category;
            GameController resolver = skills.game;
            String message = "发动【直谏】，把" + s8 + "给" + self.displayName + "装上";
            resolver.sendActionMessage(seat, self.seat, message, true, k, "", "直谏");
            doAction(index, "直谏");
            // The category picks the recipient's slot: any category other than 武器, 防具 or 防御马 goes
            // to the attack-horse slot. The card is then located at self.seat, and this seat draws
            // one card.
            if(s8 == "武器")
                self.weaponCount = k;
            else
            if(s8 == "防具")
                self.armorCount = k;
            else
            if(s8 == "防御马")
                self.bonus30 = k;
            else
                self.attackHorseCount = k;
            skills.state.cards[k].location = self.seat;
            skills.game.scheduler.drawCards(this, 1);
            skills.game.sendMessage(seat, 0, "摸起一张牌");
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Skills that react to an action described by t, with self as the other player of that action.
     * 沉鱼, 铁骑 and 烈弓 are resolved here.
     */
    public final boolean castCardSkill(String s, Player self, TurnState t) {
        if (!canUseCard(s)) {
            return false;
        }
        state.listU.add("发动技能" + s);
        if (s == "激将")
            return battle.provoke(this, self, t);
        if (s == "穿击")
            return battle.pierce(this, self, t);
        if (s == "沉鱼")
        {
            SkillEffects skills = battle;
            if (skills.state.flagA) {
                Log.i("wj:", "发动流离");
            }
            // 沉鱼 needs at least one card, in hand or equipment, and this seat must be unfrozen and
            // alive.
            int cardTotal = countEquippedSlots();
            int handCount = getCardCount();
            if (cardTotal != 0 && !frozen && alive) {
                int slot;
                if (seat == 1 && !skills.state.flagE) {
                    skills.game.finishDecision("是否发动【沉鱼】-把目标转移？");
                    if (!skills.state.optionF) {
                        return false;
                    }
                    BoardView board = skills.game.ui;
                    board.cardName = "沉鱼";
                    skills.game.requestInput("请选择沉鱼的牌和对象");
                    if (!skills.state.optionF) {
                        return false;
                    }
                    // On screen, the new target's seat comes from indexAc and the card's position
                    // or slot code from countW.
                    int chosen = skills.state.indexAc;
                    t.fifthTarget = skills.state.players[chosen];
                    slot = skills.state.countW;
                } else if (handCount > 0) {
                    // The computer pays with the hand card scoreTrick picks, and chooseFishTarget
                    // must find a new target for it.
                    slot = skills.game.scheduler.scoreTrick(this);
                    if (!skills.chooseFishTarget(this, getCounter(slot), self.seat, t)) {
                        return false;
                    }
                } else {
                    // 没有手牌时依次尝试用装备区的牌转移目标
                    if (attackHorseCount > 0 && skills.chooseFishTarget(this, attackHorseCount, self.seat, t)) {
                        slot = 31;
                    } else {
                        slot = 0;
                    }
                    // Each slot whose call succeeds replaces the earlier choice, so armor beats
                    // weapon, weapon beats the defense horse, and the defense horse beats the
                    // attack horse. Armor is given up only at 1 hp, or when a wounded seat wears
                    // 白银狮子.
                    if (bonus30 > 0 && skills.chooseFishTarget(this, bonus30, self.seat, t)) {
                        slot = 30;
                    }
                    if (weaponCount > 0 && skills.chooseFishTarget(this, weaponCount, self.seat, t)) {
                        slot = 28;
                    }
                    if (armorCount > 0
                            && (hp2 == 1 || (getArmorName() == "白银狮子" && hp2 < maxHp))
                            && skills.chooseFishTarget(this, armorCount, self.seat, t)) {
                        slot = 29;
                    }
                }
                // Goes ahead only with a new target and a card. The new target is marked with the
                // 杀 tag before the card is paid.
                if (t.fifthTarget != null && slot > 0) {
                    Player newTarget = t.fifthTarget;
                    int k = getCounter(slot);
                    newTarget.setTargetState("杀");
                    doAction(slot, "沉鱼");
                    // The move is recorded against the new target only when this seat has more hp
                    // than it.
                    if (hp2 > newTarget.hp2) {
                        BattleResolver resolver = skills.game.scheduler;
                        resolver.recordAction(this, newTarget, "沉鱼");
                    }
                    String message = "发动技能【沉鱼】，目标转移给" + newTarget.displayName;
                    skills.game.sendActionMessage(seat, newTarget.seat, message, true, k, "沉鱼", "沉鱼");
                    return true;
                }
            }
            return false;
        }
        if (s == "铁骑")
        {
            SkillEffects skills = battle;
            if (skills.state.flagA) {
                Log.i("wj:", "发动铁骑");
            }
            // 铁骑 is announced before the judgement and succeeds only if the judgement does.
            if (!frozen && alive) {
                if (seat == 1 && !skills.state.flagE) {
                    skills.game.finishDecision("是否发动技能【铁骑】？");
                    if (!skills.state.optionF) {
                        return false;
                    }
                } else if (!skills.game.scheduler.isSafeTarget(this, self)) {
                    return false;
                }
                skills.game.sendActionMessage(seat, 0, "发动技能【铁骑】", true, 0, "", "铁骑");
                BattleResolver resolver = skills.game.scheduler;
                if (resolver.judge(this, "铁骑", self)) {
                    return true;
                }
            }
            return false;
        }
        if (s == "烈弓")
        {
            SkillEffects skills = battle;
            if (skills.state.flagA) {
                Log.i("wj:", "发动烈弓");
            }
            int handCount = self.getCardCount();
            // 烈弓 works only on this seat's own turn (countN). The range is the weapon's range, or
            // 1 without a weapon. It fires when the target's hand is at least this seat's hp or at
            // most the range; with hp2 3 and no weapon, hands of 0, 1, or 3 and more qualify,
            // while 2 does not.
            if (alive && !frozen && seat == skills.state.countN) {
                int range = weaponCount > 0 ? skills.state.cards[weaponCount].range : 1;
                if (handCount >= hp2 || handCount <= range) {
                    if (seat == 1 && !skills.state.flagE) {
                        skills.game.finishDecision("{是否发动技能【烈弓】？");
                        if (!skills.state.optionF) {
                            return false;
                        }
                    } else if (!skills.game.scheduler.isSafeTarget(this, self)) {
                        return false;
                    }
                    skills.game.sendActionMessage(seat, 0, "发动技能【烈弓】，此杀不闪避！", true, 0, "烈弓", "烈弓");
                    return true;
                }
            }
            return false;
        } else
        {
            return false;
        }
    }

    /**
     * Two-player skills: 缔盟 goes to exchangeHands and 悲歌 to singLament, both with cardIndex and
     * cmdSolt. Any other name gives false.
     */
    public final boolean castPairSkill(String s, Player cardIndex, Player cmdSolt) {
        if (!canUseCard(s)) {
            return false;
        }
        state.listU.add("发动技能" + s);
        if (s == "缔盟")
            return battle.exchangeHands(this, cardIndex, cmdSolt);
        else
            return s == "悲歌" ? battle.singLament(this, cardIndex, cmdSolt) : false;
    }

    /**
     * Skills that name two players and a slot code. 巧变 is resolved here: it moves the card in
     * cardIndex's area under code belongsTo into the same area of cmdSolt.
     */
    public final boolean castTargetSkill(String s, Player cardIndex, Player cmdSolt, int belongsTo) {
        if (!canUseCard(s)) {
            return false;
        }
        state.listU.add("发动技能" + s);
        if (s == "红颜")
            return battle.duel(this, cardIndex, cmdSolt, belongsTo);
        if (s == "巧变")
        {
            SkillEffects skills = battle;
            // The card index is read before doAction runs on the source slot. That same index
            // is then placed in the destination slot and owner field.
            int k = cardIndex.getCounter(belongsTo);
            String s8;
            // An unlisted slot code gives an empty label and fills no slot in the second switch.
            // doAction and the owner update still run.
            switch (belongsTo) {
                case 22:
                    s8 = "断";
                    break;
                case 26:
                    s8 = "乐";
                    break;
                case 27:
                    s8 = "手捧雷";
                    break;
                case 28:
                    s8 = "武器";
                    break;
                case 29:
                    s8 = "防具";
                    break;
                case 30:
                    s8 = "+1马";
                    break;
                case 31:
                    s8 = "-1马";
                    break;
                default:
                    s8 = "";
                    break;
            }
            // indexAc is set to the recipient's seat before the move is announced.
            skills.state.indexAc = cmdSolt.seat;
            skills.game.sendCardMessage(seat, cardIndex.seat, "把" + cardIndex.displayName + "的" + s8 + "移给了" + cmdSolt.displayName, true, k);
            cardIndex.doAction(belongsTo, "移动");
            switch (belongsTo) {
                case 22:
                    cmdSolt.bonus22 = k;
                    break;
                case 26:
                    cmdSolt.bonus26 = k;
                    break;
                case 27:
                    cmdSolt.bombIndex = k;
                    break;
                case 28:
                    cmdSolt.weaponCount = k;
                    break;
                case 29:
                    cmdSolt.armorCount = k;
                    break;
                case 30:
                    cmdSolt.bonus30 = k;
                    break;
                case 31:
                    cmdSolt.attackHorseCount = k;
                    break;
                default:
                    break;
            }
            skills.state.cards[k].location = cmdSolt.seat;
            return true;
        }
        if (s == "驱虎")
            return battle.driveTiger(this, cardIndex, cmdSolt, belongsTo);
        else
            return false;
    }

    /**
     * Only 护驾 is handled, and it is passed straight to protectLord.
     */
    public final boolean castProtectSkill(String s, Player cardPlaceholder, String targetName, TurnState beginAction) {
        if (!canUseCard(s)) {
            return false;
        }
        state.listU.add("发动技能" + s);
        if (s == "护驾")
            return battle.protectLord(this, cardPlaceholder, targetName, beginAction);
        else
            return false;
    }

    /**
     * Skills that name a player and a list of hand positions taken from the picker.
     */
    public final boolean castMultiSkill(String s, Player idx, ArrayList selectedIndices) {
        if (!canUseCard(s)) {
            return false;
        }
        state.listU.add("发动技能" + s);
        if (s == "疏财")
            return battle.giveCards(this, idx, selectedIndices);
        if (s == "固政")
            return battle.reclaimCards(this, idx, selectedIndices);
        if (s == "治愈")
        {
            SkillEffects skills = battle;
            // 需要正好选中两张牌
            if (selectedIndices.size() != 2) {
                return false;
            }
            // extraTurns becomes 1, which blocks a second 治愈. The chosen cards are discarded one
            // by one, then each side heals one point if below max.
            extraTurns = 1;
            skills.game.scheduler.recordAction(this, idx, "救命");
            idx.setTargetState("救命");
            String message = "与" + idx.displayName + "治愈了！";
            skills.game.sendActionMessage(seat, idx.seat, message, false, 0, "治愈", "治愈");
            String sx = "治愈" + "弃牌";
            showTacticCards(sx, selectedIndices);
            restoreHp(true);
            idx.restoreHp(true);
            idx.setTargetState("");
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Heals exactly one point when below maxHp and returns true; at full it does nothing and
     * returns false. Each heal while holding 不屈 also drops one card from the 不屈 pile.
     */
    public final boolean restoreHp(boolean showAnim) {
        if(hp2 < maxHp) {
            hp2++;
            room.refreshView();
            if (showAnim)
                room.sendFlaggedMessage(displayName + "回复1点体力", true);
            String s1 = "不屈";
            if (canUseCard(s1))
                removeExtraCard();
            return true;
        }
        return false;
    }

    /**
     * Counts how many cards could be played as mode. A card with the real name counts once, and 火杀
     * and 雷杀 count for 杀. Any other hand card counts once for every skill that converts it, so one
     * card can count more than once. Equipment adds conversions for the few skills that accept it,
     * and with no cards at all the answer is 0.
     */
    public final int countMatchingCards(String mode) {
        String s = "";
        if (state.flagA) {
            Log.i("Player:", "获取牌名称数量" + mode);
        }
        if (countEquippedSlots() == 0)
            return 0;
        String mode1;
        // 【杀】同时统计火杀与雷杀
        if(mode == "杀")
        {
            s = "火杀";
            mode1 = "雷杀";
        } else {
            mode1 = "";
        }
        int count = 0;
        for(int cardIndex = 1; cardIndex < cards.size(); cardIndex++)
        {
            int n = (Integer) cards.get(cardIndex);
            String ss0 = state.cards[n].name;
            if (ss0 != mode && ss0 != mode1 && ss0 != s) {
                if (getCardDisplayName(n, "连环") == mode)
                    count++;
                if (getCardDisplayName(n, "双雄") == mode)
                    count++;
                if (getCardDisplayName(n, "火计") == mode)
                    count++;
                if (getCardDisplayName(n, "看破") == mode)
                    count++;
                if (getCardDisplayName(n, "傲剑") == mode)
                    count++;
                if (getCardDisplayName(n, "武穆") == mode)
                    count++;
                if (getCardDisplayName(n, "释权") == mode)
                    count++;
                if (getCardDisplayName(n, "魅惑") == mode)
                    count++;
                if (getCardDisplayName(n, "轻影") == mode)
                    count++;
                if (getCardDisplayName(n, "回春") == mode)
                    count++;
                if (getCardDisplayName(n, "断粮") == mode)
                    count++;
                if (getCardDisplayName(n, "酒池") == mode)
                    count++;
            } else {
                count++;
            }
        }

        // Empty slots pass deck id 0, for which getCardDisplayName returns no card name.
        if(getCardDisplayName(weaponCount, "傲剑") == mode)
            count++;
        if(getCardDisplayName(weaponCount, "释权") == mode)
            count++;
        if(getCardDisplayName(weaponCount, "魅惑") == mode)
            count++;
        if(getCardDisplayName(weaponCount, "回春") == mode)
            count++;
        if(getCardDisplayName(armorCount, "回春") == mode)
            count++;
        if(getCardDisplayName(bonus30, "傲剑") == mode)
            count++;
        if(getCardDisplayName(bonus30, "释权") == mode)
            count++;
        if(getCardDisplayName(bonus30, "魅惑") == mode)
            count++;
        if(getCardDisplayName(bonus30, "回春") == mode)
            count++;
        if(getCardDisplayName(attackHorseCount, "傲剑") == mode)
            count++;
        if(getCardDisplayName(attackHorseCount, "释权") == mode)
            count++;
        if(getCardDisplayName(attackHorseCount, "魅惑") == mode)
            count++;
        if(getCardDisplayName(attackHorseCount, "回春") == mode)
            count++;
        return count;
    }

    /**
     * Same as chooseCard, under another name.
     */
    public final int applySkill(String causeTag, TurnState cardType, int extraInfo) {
        return chooseCard(causeTag, cardType, extraInfo);
    }

    /**
     * Returns the suit of deck id cardIndex as this seat sees it.
     */
    public final String getCardName(int cardIndex) {
        String name = state.cards[cardIndex].suit;
        String s1 = "红妆";
        // 【红妆】把黑桃视为红桃
        if(canUseCard(s1) && name == "黑桃")
            return "红桃";
        else
            return name;
    }

    /**
     * Counts one more action. A result at or below zero, from a negative start or after overflow,
     * becomes 1; for example, -5 becomes 1, not -4.
     */
    public final void addAction() {
        actionCount++;
        if(actionCount <= 0)
            actionCount = 1;
    }


/**
 * 玩家：手牌、状态与技能发动。
 */


    public final void doAction(int n, String s) {
        // Removes whatever lies under position or code n and applies the side effects; s is the
        // reason, and 死亡 and 交换 suppress the triggered skills. The deck id is read first so
        // checkDuplicateCard sees the card before it leaves.
        int m = getCounter(n);
        room.scheduler.checkDuplicateCard(this, m);
        // Codes 21 and 23 to 25 clear status flags, 22, 26 and 27 empty the judge area, and 28 to
        // 31 unequip; any other n is taken as a hand position.
        switch (n) {
            case 21:
                clearFinished();
                break;
            case 22:
                clearStoredCard();
                break;
            case 23:
                clearActed();
                break;
            case 24:
                clearSelfDrawn();
                break;
            case 25:
                clearImmobile();
                break;
            case 26:
                clearAttachedCard();
                break;
            case 27:
                clearBomb();
                break;
            case 28:
                unequipWeapon(s);
                break;
            case 29:
                unequipArmor(s);
                break;
            case 30:
                unequipHorse(s);
                break;
            case 31:
                unequipTreasure(s);
                break;

            default:
                int size = getCardCount();
                // A position outside the hand removes nothing. ArrayList.remove(int) removes by
                // index and shifts later positions down by one.
                if (n > 0 && n <= size) {
                    int n1 = (int) cards.get(n);
                    state.cards[n1].location = -1;
                    cards.remove(n);
                    room.refreshView();

                    // 失去最后一张手牌时触发连营
                    if (canUseCard("连营") && s != "死亡" && size == 1) {
                        if (battle.state.flagA)
                            Log.i("wj:", "发动连营");
                        if (alive) {
                            // size is the count before removal, so size 1 means the hand is now
                            // empty. The replacement draw happens only while alive.
                            battle.game.scheduler.drawCards(this, 1);
                            battle.game.sendActionMessage(seat, 0, "发动技能【" + "连营" + "】（" + "牌不是万能的，但是没牌是确实万万不能的" + "）", true, 0, "技能", "连营");
                        }
                    }
                }
                break;
        }
        // 屯田 triggers when a hand card (positions 1 to 20) or equipment (28 to 31) is lost outside
        // this seat's own turn, unless the reason is 交换 or 死亡. activateSkill checks that the skill
        // is held.
        if (s != "交换" && s != "死亡" && seat != state.countN && (n > 0 && n <= 20 || n >= 28 && n <= 31)) {
            activateSkill("屯田");
        }
    }

    /**
     * Sets the role and the shown status together; name follows the status only while
     * state.activity.syncNames is on.
     */
    public final void setLabel(String life, String desc) {
        this.role = life;
        setStatus(desc);
        if (state.activity.syncNames)
            this.name = desc;
    }

    /**
     * True when this seat can use 强袭 and selectForceTarget fills s1 with a target.
     */
    public final boolean assault(TurnState s1) {
        return canUseCard("强袭") && battle.selectForceTarget(this, s1);
    }

    /**
     * @param name  技能名
     * @param n     手牌序号或技能分支编号
     * @return 是否发动成功
     */
    public final boolean activateSkillByCount(String name, int n) {
        // Each branch reads n differently: a deck id for 巨象 and 天妒, the variant 1 or 2 for 神速, and
        // a hand position for 黄天 and 制霸.
        if (!canUseCard(name)) return false;

        state.listU.add("发动技能" + name);
        if (name == "极略") {
            TurnState s2 = new TurnState();
            s2.cardIndex = n;
            return battle.applyPlanEffect(this, s2);
        } else if (name == "新生") {
            return battle.gainTransformCards(this, n);
        } else if (name == "巨象") {
            if (battle.state.flagA)
                Log.i("wj:", displayName + "发动巨象");
            if (!dead) {
                battle.game.sendCardMessage(seat, 0, "锁定技【" + "巨象" + "】，收了这张" + "烽火狼烟", true, n);
                addCard(n);
                return true;
            }
            return false;
        } else if (name == "神速") {
            if (battle.state.flagA)
                Log.i("wj:", "发动神速" + n);
            TurnState c1 = new TurnState();
            // 神速 cannot be used while immobile. Variant 1 gives up the draw phase, and variant 2
            // gives up the play phase plus one card; both end in a 杀 at the chosen target.
            if (immobile) return false;

            if (seat == 1 && !battle.state.flagE) {
                if (n == 1) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("是否发动【").append("神速1").append("】？");
                    battle.game.finishDecision(sb.toString());
                    if (!battle.state.optionF) return false;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("是否发动【").append("神速2").append("】？");
                    battle.game.finishDecision(sb.toString());
                    if (!battle.state.optionF) return false;
                }
            }

            // performShenSu must find a target before anything is chosen; for the computer it also
            // leaves the target and the card in c1.
            if (!battle.performShenSu(this, n, c1)) {
                if (seat == 1 && !battle.state.flagE) battle.game.ui.message = "没有神速对象！";
                return false;
            }
            Player kp1;
            int c2, m;
            if (seat == 1 && !battle.state.flagE) {
                if (n == 1) {
                    battle.game.ui.cardName = "神速1";
                    battle.game.requestInput("请选择神速杀的对象！");
                    if (!battle.state.optionF) return false;
                    kp1 = battle.state.players[battle.state.indexAc];
                    c2 = 0; m = c2;
                } else {
                    battle.game.resetRoundState();
                    StringBuilder sb = new StringBuilder();
                    battle.game.ui.cardName = "神速2";
                    sb.append("请选神速杀的装备牌和对象");
                    battle.game.requestInput(sb.toString());
                    if (!battle.state.optionF) return false;
                    c2 = battle.state.countW;
                    m = getCounter(c2);
                    kp1 = battle.state.players[battle.state.indexAc];
                }
            } else {
                kp1 = c1.primaryTarget;
                if (n == 2) {
                    // For the computer, the card to pay is the first position in c1.sortedTargets.
                    c2 = (int) c1.sortedTargets.get(0);
                    m = getCounter(c2);
                } else {
                    c2 = m = 0;
                }
            }


            if (n == 1) {//发动神速摸牌阶段不摸牌
                battle.game.sendMessage(seat, 0, "发动【神速】技能，跳过摸牌阶段");
                StringBuilder sb = new StringBuilder();
                sb.append("杀【").append("神速").append("】").append(kp1.displayName);
                battle.game.sendActionMessage(seat, kp1.seat, sb.toString(), true, 0, "神速", "神速");
            } else {//跳过出牌阶段
                battle.game.sendMessage(seat, 0, "发动【" + "神速" + "】技能，跳过出牌阶段");
                StringBuilder sb = new StringBuilder();
                sb.append("杀【").append("神速").append("】").append(kp1.displayName);
                battle.game.sendActionMessage(seat, kp1.seat, sb.toString(), true, m, "神速", "神速2");
                doAction(c2, "神速");
            }
            isTing = true;
            // c1 is reset and reused to describe the kill, which processKill and then performKill
            // carry out.
            c1.reset();
            c1.action = "神速";
            c1.tag = "杀";
            c1.primaryTarget = kp1;
            battle.game.choice.processKill(this, c1);
            battle.game.choice.performKill(kp1, this, c1);
            return true;
        } else if (name == "舍身") {
            return battle.triggerBodySkill(this, n);

        } else if (name == "节命") {
            return battle.supplyHandTokens(this, n);

        } else if (name == "天妒") {
            addCard(n);
            battle.game.sendTimedMessage(seat, 0, "发动技能【" + "天妒" + "】，获得判定牌", true);
            return true;
        } else if (name == "不屈") {
            return battle.applyUnyielding(this, n);
        } else if (name == "黄天") {
            if (battle.state.flagA)
                Log.i("wj:", "发动黄天");
            // 黄天 is off when turnCount is 33. The card goes from this hand to the lord
            // (state.countS), the lord's ownerMarker bonus is set to 1, and state.donorSeat
            // records the giver.
            if (battle.state.turnCount == 33) return false;

            battle.game.scheduler.recordAction(this, battle.state.players[battle.state.countS], "救命");
            int m = getCounter(n);
            String s = battle.state.cards[m].name;
            doAction(n, "黄天");
            battle.state.players[battle.state.countS].addCard(m);
            battle.game.sendCardMessage(seat, battle.state.countS, "将【" + s + "】送给主公张角(黄天)！好恐怖", true, m);
            battle.state.players[battle.state.countS].ownerMarker.bonus = 1;
            battle.state.donorSeat = seat;
            return true;
        } else if (name == "制霸") {
            int m = getCounter(n);
            Player kp = battle.state.players[battle.state.countS];
            battle.game.sendActionMessage(battle.state.countS, seat, "被" + displayName + "发动技能【" + "制霸" + "】", true, 0, "", "制霸");
            // The lord may refuse only while its isBlocked is set. An interactive lord is asked. A
            // computer lord accepts only when isSafeTarget(kp, this) fails, this seat is an ally,
            // and resolveAction finds a 决斗 use.
            if (kp.isBlocked) {
                if (battle.state.countS == 1 && !battle.state.flagE) {
                    battle.game.finishDecision("是否拒绝此拼点？");
                    if (battle.state.optionF) {
                        battle.game.sendMessage(battle.state.countS, 0, "拒绝此次制霸拼点");
                        return false;
                    }
                } else {
                    TurnState c1 = new TurnState();
                    boolean refuse;
                    if (!kp.room.scheduler.isSafeTarget(kp, this) && kp.room.scheduler.isAlly(kp, this)) {
                        refuse = !kp.room.scheduler.resolveAction(kp, "决斗", c1);
                    } else {
                        refuse = true;
                    }
                    if (refuse) {
                        battle.game.sendMessage(battle.state.countS, 0, "拒绝此次制霸拼点");
                        return false;
                    }
                }
            }

            int n1;
            if (battle.state.countS == 1 && !battle.state.flagE) {
                battle.game.ui.cardName = "被制霸";
                battle.game.requestInput("被制霸，请出牌！");
                if (battle.state.optionF) n1 = battle.state.countW;
                else n1 = 0;
            } else n1 = 0;

            // 未选出牌时由调度为主公挑一张
            if (n1 == 0) n1 = battle.game.scheduler.pickCardIndex(kp, this, "被制霸", false);
            int m1 = kp.getCounter(n1);
            battle.game.sendCardMessage(seat, 0, "打出的牌是", false, m);
            battle.game.sendCardMessage(kp.seat, 0, "打出的牌是", false, m1);
            doAction(n, "制霸");
            kp.doAction(n1, "被制霸");

            // Both cards are already discarded. Only a strictly higher value wins; on a tie or a
            // loss the lord takes both cards. The lord's ownerMarker bonus is set to 1 either way.
            if (battle.game.scheduler.cardValue(m) > battle.game.scheduler.cardValue(m1)) {
                battle.game.sendMessage(seat, 0, "赢了！");
            } else {
                kp.addCard(m);
                kp.addCard(m1);
                battle.game.sendMessage(seat, 0, "没赢，主公获得双方的拼点牌！");
            }
            kp.ownerMarker.bonus = 1;
            return true;
        } else if (name == "巧变") {
            return battle.trickSwap(this, n);
        } else if (name == "疏财") {
            if (n == 2)
                return battle.benevolence2(this);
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
        state.listU.add("发动技能" + name);

        if (name == "集权") {
            // ctx.sortedCards holds up to three deck ids. At least one must already be out of play
            // (location -1) or 集权 is not used; all listed ids are then added to this hand.
            int n = (int) ctx.sortedCards.get(0);
            int n1 = 0;
            if (n > 0 && battle.state.cards[n].location == -1)
                n1++;
            int m;
            if (ctx.sortedCards.size() > 1) {
                m = (int) ctx.sortedCards.get(1);
                if (battle.state.cards[m].location == -1)
                    n1++;
            } else {
                m = 0;
            }
            int m1;
            if (ctx.sortedCards.size() > 2) {
                m1 = (int) ctx.sortedCards.get(2);
                if (battle.state.cards[m1].location == -1)
                    n1++;
            } else {
                m1 = 0;
            }
            if (n1 == 0) return false;

            if (seat == 1 && !battle.state.flagE) {
                battle.game.finishDecision("是否发起" + "集权" + "(获得该伤害牌)？");
                if (!battle.state.optionF) return false;
            }

            addCard(n);
            battle.game.sendActionMessage(seat, 0, "发动技能【" + "集权" + "】，获得", true, n, "集权", "集权");
            if (m > 0) {
                addCard(m);
                battle.game.sendCardMessage(seat, 0, "发动技能【" + "集权" + "】，获得", false, m);
            }
            if (m1 > 0) {
                addCard(m1);
                battle.game.sendCardMessage(seat, 0, "发动技能【" + "集权" + "】，获得", false, m1);
            }
            return true;
        } else if (name == "极略") {
            return battle.applyPlanEffect(this, ctx);
        } else if (name == "变法") {
            return battle.triggerTalent(this, ctx);
        } else if (name == "鬼道") {
            return battle.performGhostSkill(this, ctx);
        } else if (name == "放权") {
            // ctx.primaryTarget and ctx.mode are the recipient and the hand position, as
            // tryDelegate sets them. Nothing happens once state.phase is nonzero.
            Player who = ctx.primaryTarget;
            int n = ctx.mode;
            int n1 = getCounter(n);
            if (battle.state.phase != 0) {
                return false;
            }
            battle.game.sendActionMessage(seat, who.seat, "发动【" + "放权" + "】，" + who.displayName + "获得额外一回合", true, n1, "", "放权");
            doAction(n, "放权");
            extraTurnUsed = false;
            return true;
        }
        return false;
    }








	/**
	 * Skills that take a list of positions, gated by canActivateSkill, so a nonzero bonus mark
	 * does not block them. 乱击 needs exactly two hand positions, whose deck ids are added in order
	 * before playArrowRain runs.
	 */
	public final boolean activateSkill(String skillName, ArrayList targets) {
	        if (!canActivateSkill(skillName)) return false;
	        state.listU.add("发动技能" + skillName);
	        if (skillName == "乱击") {
		        if (targets.size() != 2) return false;
		        TurnState action = new TurnState();
		        action.action = "乱击";
		        action.setTargets(targets);
				action.sortedCards.add(getCounter((Integer) targets.get(0)));
				action.sortedCards.add(getCounter((Integer) targets.get(1)));
		        battle.game.mode.playArrowRain(this, action);
		        return true;
	        } else if (skillName == "制衡") {
	        	return battle.balance(this, targets);
	        }
	        return false;
		}

	 /**
	  * Decides whether 苦肉 should be used. Proactively it needs a 虎符 weapon, more than 1 hp and a 杀
	  * use, and then agrees only for a 反贼, a 忠臣 with three seats alive, or anyone with two seats
	  * alive. Otherwise it needs more than 3 hp for a lord or 内奸, more than 2 for a 忠臣 or 反贼, and
	  * a 决斗 use.
	  */
	 public final boolean activateSelfHarm(boolean isProactive) {
	        if (!canActivateSkill("苦肉")) return false;
			if (battle.state.flagA) Log.i("wj:", "是否发动苦肉");
	        TurnState action = new TurnState();
			String weapon = getWeaponName();
	        if (isProactive) {
		        // 存活人数
	        int aliveCount = 0;
		        for (int i = 1; i <= 8; ++i) {
		            if (!battle.state.players[i].dead) {
		                aliveCount++;
		            }
		        }
				if (weapon == "虎符") {
			        if (battle.game.scheduler.resolveAction(this, "杀", action) && hp2 > 1) {
						if (role == "反贼") {
							return true;
						}
						if (role == "忠臣" && aliveCount == 3) {
							return true;
						}
						if (aliveCount == 2) {
				            return true;
						}
			        }
				}
		        return false;
	        } else {
		        if ((role == "主公" && hp2 > 3) || (role == "内奸" && hp2 > 3) ||
		        (role == "忠臣" && hp2 > 2) ||
		        (role == "反贼" && hp2 > 2))  {
		            if (battle.game.scheduler.resolveAction(this, "决斗", action)) {
		                return true;
		            }
		        }
			}
		        return false;
			}

	/**
	 * Finds a card in hand or equipment that can be played as cardKey, avoiding position
	 * forbidSeat. It returns a hand position (1 to 20), a slot code (28 to 31) or 0. On success,
	 * action.sortedTargets and sortedCards get the position and deck id, and action.action names
	 * the skill used, if any. Real cards are tried first, then 龙魂, then hand conversions, then
	 * equipment.
	 */
	public final int chooseCard(String cardKey, TurnState action, int forbidSeat) {
	        boolean canGuhuo = false;
	        int roll = 0;
	        int rate = 0;
	        int remain = 0;
			String medical = "药";
	        // For the computer, real 药 cards are kept out of the 龙魂 scan below.
	        if (seat == 1 && !state.flagE) medical = "";
	        TurnState busyAction = new TurnState();
			// 蛊惑不能用于以下几种牌
			if (canActivateSkill("蛊惑") && cardKey != "铁索连环"
					&& cardKey != "画地为牢"
					&& cardKey != "手捧雷"
					&& cardKey != "兵粮寸断") {
				// 蛊惑 is prepared for every card except the four listed. countCards gives the rate
				// and the pool used by the random claim rolls below.
				canGuhuo = true;
	            battle.countCards(this, cardKey, busyAction);
	            rate = busyAction.extraDamage;
	            remain = busyAction.drawCount;
	            roll = new Random().nextInt(100);
	        }
	        action.reset();

	        int normalTargetSeat = findCardIndexByType(cardKey, forbidSeat);
	        if (normalTargetSeat > 0) {
	            int normalTargetDeckId = (int) cards.get(normalTargetSeat);
					action.sortedTargets.add(normalTargetSeat);
					action.sortedCards.add(normalTargetDeckId);
	                String name = getCardName(normalTargetDeckId);
					if (canGuhuo) {
	                // With 蛊惑, a real card is still offered as 蛊惑 when its suit is 红桃, or on a
	                // roll below rate*100/remain; rate 3 and remain 10 give 30%.
	                if (name == "红桃") {
	                    action.action = "蛊惑";
	                    state.textAt = cardKey;
	                } else if (roll < rate * 100 / remain) {
	                    action.action = "蛊惑";
	                    state.textAt = cardKey;
	                }
					}
	            return normalTargetSeat;
			}
			// Conversions need the seat to be alive.
			if (!alive) return 0;
			// A 龙魂 holder converts only into 药, 闪, 无懈可击 or 火杀 and does not fall back on other
			// skills. state.textAw tells getCardDisplayName which of the four is wanted.
			if (canActivateSkill("龙魂")) {
			if (cardKey != "药" && cardKey != "闪" && cardKey != "无懈可击"
			&& cardKey != "火杀") return 0;
			state.textAw = cardKey;
	        for (normalTargetSeat = 1; normalTargetSeat < 32; ++normalTargetSeat) {
	            // 只看手牌和装备区
	            if (normalTargetSeat >= cards.size() && (normalTargetSeat < 28 || normalTargetSeat > 31)) {
	                continue;
	            }
	                // Positions past the hand and codes 21 to 27 are skipped. Equipment codes are
	                // read through getCounter, and an empty slot gives 0.
	                int deckId = getCounter(normalTargetSeat);
	                if (deckId <= 0) continue;
	                if (normalTargetSeat == forbidSeat || normalTargetSeat == 0) continue;
	                if (state.cards[deckId].name == medical) continue;
					if (getCardDisplayName(deckId, "龙魂") == cardKey) {
	                    action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(deckId);
	                    action.action = "龙魂";
	                    return normalTargetSeat;
	                }
	            }
	        return 0;
			}
	        for (normalTargetSeat = 1; normalTargetSeat < cards.size(); ++normalTargetSeat) {
				int normalTargetDeckId = (int) cards.get(normalTargetSeat);
				if (normalTargetSeat == forbidSeat || normalTargetSeat == 0) continue;
				// A real 药 is never converted here, for any seat.
				if (state.cards[normalTargetDeckId].name == "药") continue;

					// A successful claim roll turns the first usable hand card into a 蛊惑 claim
					// before any real conversion is tried.
					if (canGuhuo && roll < rate * 100 / remain) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "蛊惑";
						state.textAt = cardKey;
						return normalTargetSeat;
					}

					// For each card, the skills are tried in a fixed order, and the first card
					// that any skill converts is used.
					if (getCardDisplayName(normalTargetDeckId, "连环") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "连环";
						return normalTargetSeat;
					} else if (getCardDisplayName(normalTargetDeckId, "双雄") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "双雄";
						return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "火计") == cardKey) {
							action.sortedTargets.add(normalTargetSeat);
							action.sortedCards.add(normalTargetDeckId);
							action.action = "火计";
							return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "看破") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "看破";
						return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "傲剑") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "傲剑";
						return normalTargetSeat;
					} else if (getCardDisplayName(normalTargetDeckId, "武穆") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "武穆";
						return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "释权") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "释权";
						return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "魅惑") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "魅惑";
						return normalTargetSeat;
					} else if (getCardDisplayName(normalTargetDeckId, "轻影") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "轻影";
						return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "断粮") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "断粮";
						return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "酒池") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "酒池";
						return normalTargetSeat;
						} else if ((seat != state.countN) && getCardDisplayName(normalTargetDeckId, "回春") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "回春";
						return normalTargetSeat;
					}
	            }

			// 武器
			if (forbidSeat != 28) {
				// Equipment is tried after the hand: weapon, armor, attack horse (31), then
				// defense horse (30).
				if (getCardDisplayName(weaponCount, "傲剑") == cardKey) {
					action.sortedTargets.add(28);
					action.sortedCards.add(weaponCount);
					action.action = "傲剑";
					return 28;
				}
				if (getCardDisplayName(weaponCount, "释权") == cardKey) {
					action.sortedTargets.add(28);
					action.sortedCards.add(weaponCount);
					action.action = "释权";
					return 28;
				}
				if (getCardDisplayName(weaponCount, "魅惑") == cardKey) {
					action.sortedTargets.add(28);
					action.sortedCards.add(weaponCount);
					action.action = "魅惑";
					return 28;
				}
				if (seat != state.countN && getCardDisplayName(weaponCount, "回春") == cardKey) {
					action.sortedTargets.add(28);
					action.sortedCards.add(weaponCount);
					action.action = "回春";
					return 28;
				}
			}
			// 防具
			if (forbidSeat != 29) {
				// The armor is converted into 药 only by 回春; for other cards it is offered only
				// while a wounded seat wears 白银狮子.
				if (cardKey == "药") {
					if (seat != state.countN && getCardDisplayName(armorCount, "回春") == cardKey) {
						action.sortedTargets.add(29);
						action.sortedCards.add(armorCount);
						action.action = "回春";
						return 29;
					}
				} else if (getArmorName() == "白银狮子" && hp2 < maxHp) {
					if (getCardDisplayName(armorCount, "傲剑") == cardKey) {
						action.sortedTargets.add(29);
						action.sortedCards.add(armorCount);
						action.action = "傲剑";
						return 29;
					}
					if (getCardDisplayName(armorCount, "释权") == cardKey) {
						action.sortedTargets.add(29);
						action.sortedCards.add(armorCount);
						action.action = "释权";
						return 29;
					}
					if (getCardDisplayName(armorCount, "魅惑") == cardKey) {
						action.sortedTargets.add(29);
						action.sortedCards.add(armorCount);
						action.action = "魅惑";
						return 29;
					}
				}
			}
			// 进攻马
			if (forbidSeat != 31) {
				if (getCardDisplayName(attackHorseCount, "傲剑") == cardKey) {
					action.sortedTargets.add(31);
					action.sortedCards.add(attackHorseCount);
					action.action = "傲剑";
					return 31;
				}
				if (getCardDisplayName(attackHorseCount, "释权") == cardKey) {
					action.sortedTargets.add(31);
					action.sortedCards.add(attackHorseCount);
					action.action = "释权";
					return 31;
				}
				if (getCardDisplayName(attackHorseCount, "魅惑") == cardKey) {
					action.sortedTargets.add(31);
					action.sortedCards.add(attackHorseCount);
					action.action = "魅惑";
					return 31;
				}
				if (seat != state.countN && getCardDisplayName(attackHorseCount, "回春") == cardKey) {
					action.sortedTargets.add(31);
					action.sortedCards.add(attackHorseCount);
					action.action = "回春";
					return 31;
				}
			}
			// 防御马
			if (forbidSeat != 30) {
				if (getCardDisplayName(bonus30, "傲剑") == cardKey) {
					action.sortedTargets.add(30);
					action.sortedCards.add(bonus30);
					action.action = "傲剑";
					return 30;
				}
				if (getCardDisplayName(bonus30, "释权") == cardKey) {
					action.sortedTargets.add(30);
					action.sortedCards.add(bonus30);
					action.action = "释权";
					return 30;
				}
				if (getCardDisplayName(bonus30, "魅惑") == cardKey) {
					action.sortedTargets.add(30);
					action.sortedCards.add(bonus30);
					action.action = "魅惑";
					return 30;
				}
				if (seat != state.countN && getCardDisplayName(bonus30, "回春") == cardKey) {
					action.sortedTargets.add(30);
					action.sortedCards.add(bonus30);
					action.action = "回春";
					return 30;
				}
			}
			return 0;
	}

		/**
		 * Adds deck id helpCardId to the hand and locates it at this seat. When the hand already
		 * holds 20 cards the card is silently refused, which keeps hand positions below the slot
		 * codes.
		 */
		public final void addCard(int helpCardId) {
			if (getCardCount() < 20) {
				state.cards[helpCardId].location = seat;
				cards.add(helpCardId);
			        room.scheduler.checkDuplicateCard(this, helpCardId);
			}
		}

	/**
	 * 弃牌或失去装备
	 */
	public final void discardCards(int num, String reason) {
		// Loses num cards one at a time, in this order: a 白银狮子 worn while wounded (its removal
		// through unequipArmor heals unless the reason is 死亡), the attack horse, a hand card
		// chosen by scoreTrick, the weapon, the defense horse, then any armor. A 300 ms pause
		// follows each loss, and once nothing is left the remaining rounds do nothing.
		for (; num > 0; num--) {
			int handCount = getCardCount();
			if (armorCount > 0 && maxHp > hp2 && state.cards[armorCount].name == "白银狮子") {
				int deckId = armorCount;

				room.sendCardMessage(seat, 0, reason + "弃牌", false, deckId);
				doAction(29, reason);
				room.scheduler.waitBeforeAction(300L);
			} else if (attackHorseCount > 0) {
				int deckId = attackHorseCount;

				room.sendCardMessage(seat, 0, reason + "弃牌", false, deckId);
				doAction(31, reason);
				room.scheduler.waitBeforeAction(300L);
			} else if (handCount > 0) {
				int selectId = room.scheduler.scoreTrick(this);

				int targetDeckId = getCounter(selectId);
				room.sendCardMessage(seat, 0, reason + "弃牌", false, targetDeckId);
				doAction(selectId, reason);
				room.scheduler.waitBeforeAction(300L);
			} else if (weaponCount > 0) {
				int deckId = weaponCount;

				room.sendCardMessage(seat, 0, reason + "弃牌", false, deckId);
				doAction(28, reason);
				room.scheduler.waitBeforeAction(300L);
			} else if (bonus30 > 0) {
				int deckId = bonus30;

				room.sendCardMessage(seat, 0, reason + "弃牌", false, deckId);
				doAction(30, reason);
				room.scheduler.waitBeforeAction(300L);
			} else if (armorCount > 0) {
				int deckId = armorCount;

				room.sendCardMessage(seat, 0, reason + "弃牌", false, deckId);
				doAction(29, reason);
				room.scheduler.waitBeforeAction(300L);
			}
		}
		}

	/**
	 * 从牌库中添加指定名称的牌到玩家手牌
	 * @param name 卡牌名称
	 */
	public final void addCardByName(String name) {
		// Takes the lowest deck id from 1 to 166 with a matching name and puts it in the hand,
		// wherever it currently is. An unknown name or a full hand adds nothing.
		if (getCardCount() < 20) {
			int deckId = 1;
			while (deckId <= 166) {
				if (state.cards[deckId].name == name) {
				addCard(deckId);
					return;
				}
				deckId++;
			}
		}
	}

	/**
	 * 检查玩家是否可以行动
	 */
	public final boolean canAct() {
		// False only for the seat whose turn it is (countN) while isFrozen is set; every other
		// seat can act.
		return !(seat == state.countN && isFrozen);
	}

	// 检查是否发动直谏移动装备牌
	public final boolean canUseCard(TurnState action) {
		// Reads only the first target slot. The card's category field gives the equipment type.
		// Reads only the first target slot. The card's gold field gives the equipment type.
		int deckID = (Integer) action.sortedTargets.get(0);
		int cardID = getCounter(deckID);
		String type = state.cards[cardID].category;
		TurnState temp = new TurnState();
		if (!canActivateSkill("直谏"))
			return false;
		if (!prepareTargeting(deckID, temp)) {
			return false;
		}
		action.damage = temp.damage;
		action.primaryTarget = temp.secondTarget;

		// Owning that kind already gives true. Armor gives false when a wounded seat wears 白银狮子,
		// at 1 hp, or when the card is 白银狮子 and the seat is wounded. A defense horse gives false
		// at 1 hp and true when wounded.
		if (type == "武器") {
			if (weaponCount > 0)
				return true;
		} else if (type == "防具") {
			String name = getArmorName();
				if (name == "白银狮子" && hp2 < maxHp) {
					return false;
				}
			if (armorCount > 0)
				return true;
			if (hp2 == 1)
				return false;
			if (hp2 < maxHp) {
				String gold = state.cards[cardID].name;
				if (gold == "白银狮子") {
				return false;
				}
			}
		} else if (type == "防御马") {
			if (bonus30 > 0)
				return true;
			if (hp2 == 1)
				return false;
			if (hp2 < maxHp)
				return true;
		} else {
			if (attackHorseCount > 0)
				return true;
		}

		// Otherwise the card is handed on when the hand holds fewer than 3 cards or the seat is
		// wounded.
		if (getCardCount() < 3)
			return true;

		if (hp2 < maxHp) {
			return true;
			
		}
		return false;
	}


/**
 * 玩家类
 */


    public final int getDefense() {
        // A score that the target scans compare, preferring the lowest: 4 per hp, 4 more for 不屈, 2
        // for armor or an armor-like skill, and 1 per hand card. For example, 3 hp, an armor and 2
        // cards give 12 + 2 + 2 = 16.
        int Value = 0;
        if (hp2 > 0) {
            Value += hp2 * 4;
        }
        if (canUseCard("不屈")) {
            Value += 4;
        }
        if (armorCount > 0 || canUseCard("八阵") || canUseCard("仁王") || canUseCard("镜铠") || canUseCard("藤甲")) {
            Value += 2;
        }

        int cardcount = getCardCount();
        if (cardcount > 0) {
            Value += (cardcount * 1);
        }
        return Value;
    }

    /**
     * 执行卸下武器效果
     */
    public final void unequipWeapon(String cause) {
        // Empties the weapon slot and also clears extraCard. Unless the reason is 死亡, 迷离 triggers,
        // and losing 玉玺 other than by 制衡 calls loseJade. The name is read through the saved id
        // because weaponCount is already 0 by then.
        int weaponindex = weaponCount;
        if (weaponCount > 0) {
            extraCard = null;
            state.cards[weaponCount].location = -1;
            weaponCount = 0;
            room.refreshView();
            if (cause != "死亡") {
                if (canUseCard("迷离")) {
                    battle.applyConfusion(this);
                }
                String name = state.cards[weaponindex].name;
                if (name == "玉玺" && cause != "制衡") {
                    room.aiController.loseJade(this);
                }
            }
        }
    }

    /**
     * 化身：选择化身牌及其技能
     */
    public final boolean tryTransform(int group) {
        // Picks a 化身 skill: group 1 excludes skill cards with cost 2 and group 2 excludes cost 1.
        // This local cards list shadows the hand field and holds the disguise indexes.
        ArrayList cards = new ArrayList();
        ArrayList names = new ArrayList();
        if (canUseCard("化身")) {
            String Name = null;

            // 遍历区域牌列表
            for (int i = 0; i < disguises.size(); ++i) {
                int index = (Integer) disguises.get(i);
                cards.add(index);

                // Only the first skill (level) of each disguise feeds the computer's list; cards
                // in slot 0 or 2 other than 忍戒 qualify.
                int cardid = state.equipSlots[index].level;
                if (cardid > 0) {
                    // 获取卡牌的名称
                    Name = state.cardDeck[cardid].label;

                    // 将武将牌添加至列表
                    if ((state.cardDeck[cardid].slot == 0 || state.cardDeck[cardid].slot == 2) && Name != "忍戒") {
                        if (group == 1) {
                            if (state.cardDeck[cardid].cost != 2) {
                                names.add(Name);
                            }
                        } else if (group == 2) {
                            if (state.cardDeck[cardid].cost != 1) {
                                names.add(Name);
                            }
                        }
                    }

                    // 归隐
                    if (Name == "归隐" && group == 2) {
                        // With group 2 and an empty hand, 归隐 replaces the whole list and ends the
                        // scan.
                        if (getCardCount() == 0) {
                            names.clear();
                            names.add(Name);
                            break;
                        }
                    }
                }
            }

            int GeneralCardID = 0;
            int cardid = 0;
            // AI选择
            if (seat != 1 || state.flagE) {
                // 判断是否换上更差牌
                if (actionCard != null) {
                    // 随机选换
                    float rad = (float) (new Random().nextInt(100));
                    // rad runs from 0 to 99, so a computer that already has a 化身 skill keeps it on
                    // 51 to 99, 49% of the time.
                    if (rad > 50) {
                        return false;
                    }

                    // 不屈且体力不足时不更换
                    Name = actionCard.label;
                    if (Name == "不屈" && hp2 <= 0) {
                        return false;
                    }
                }

                //* 随机选择一个 */
                int count = names.size();
                if (count == 0) {  // 无可选化身牌 返回
                    return false;
                }

                Name = (String) names.get(new Random().nextInt(count));  // 随机选取
                // 找到对应卡牌
                cardid = 0;
                // The chosen label maps to the lowest deck id from 1 to 119 that carries it, then
                // to a disguise entry from 1 to 22 that lists it as any of its three skills. The
                // last matching entry wins.
                for (int i = 1; i <= 119; ++i) {
                    if (state.cardDeck[i].label == Name) {
                        cardid = i;
                        break;
                    }
                }

                // 找到要从身牌对应的武将牌
                if (cardid > 0) {
                    for (int i = 1; i <= 22; ++i) {
                        if (state.equipSlots[i].level == cardid || state.equipSlots[i].exp == cardid || state.equipSlots[i].gold == cardid) {
                            GeneralCardID = i;
                        }
                    }
                }
            }
            // 非AI，随机抽16个
            else {
                // 随机抽取
                state.listV.clear();
                // For the interactive seat, up to 16 disguises are drawn at random into
                // state.listV for the picker, without repeats.
                for (int i = 0; cards.size() > 0 && i < 16; ++i) {
                    int k = new Random().nextInt(cards.size());  // 随机取出一个索引值
                    int n = (Integer) cards.get(k);   // 对应的索引号
                    state.listV.add(n);
                    cards.remove(k);
                }

                // 已有化身牌，先询问是否更换
                if (actionCard != null) {
                    room.finishDecision("是否更换化身牌？");
                    if (!state.optionF) {
                        return false;
                    }
                }

                // 选择化身对象
                if (state.listV.size() > 1) {
                    room.ui.cardName = ("选化身牌");
                    room.requestInput("请选择化身牌");
                    if (!state.optionF) {
                        if (actionCard != null) {
                            return false;
                        } else {
                            int k = new Random().nextInt(state.listV.size());  // 随机选择一个
                            GeneralCardID = (Integer) state.listV.get(k);
                        }
                    } else {
                        // indexAc is 1-based here, hence the minus one.
                        GeneralCardID = (Integer) state.listV.get(state.indexAc - 1);
                    }
                } else {
                    GeneralCardID = (Integer) state.listV.get(0);
                }

                // 选择化身的技能
                state.listV.clear();
                // Each skill of the chosen entry whose card sits in slot 0 or 2 is offered.
                int s1 = state.equipSlots[GeneralCardID].level;
                if (s1 > 0 && (state.cardDeck[s1].slot == 0 || state.cardDeck[s1].slot == 2)) {
                    state.listV.add(s1);
                }
                int s2 = state.equipSlots[GeneralCardID].exp;
                if (s2 > 0 && (state.cardDeck[s2].slot == 0 || state.cardDeck[s2].slot == 2)) {
                    state.listV.add(s2);
                }
                int s3 = state.equipSlots[GeneralCardID].gold;
                if (s3 > 0 && (state.cardDeck[s3].slot == 0 || state.cardDeck[s3].slot == 2)) {
                    state.listV.add(s3);
                }

                if (state.listV.size() > 1) {
                    room.ui.cardName = "选化身技能";
                    room.requestInput("请选择化身技能");
                    if (!state.optionF) {
                        if (actionCard != null) {
                            return false;
                        } else {
                            int k = new Random().nextInt(state.listV.size());  //随机选择一个
                            cardid = (Integer) state.listV.get(k);
                        }
                    } else {
                        cardid = (Integer) state.listV.get(state.indexAc - 1);
                    }
                } else {
                    cardid = (Integer) state.listV.get(0);
                }
            }

            //确定化身成功
            if (GeneralCardID > 0 && cardid > 0) {  //化身牌
                if (actionCard == null) {
                    room.sendMessage(seat, 0, "启用化身牌！" + state.equipSlots[GeneralCardID].name + '-' + state.cardDeck[cardid].label);
                } else {
                    room.sendMessage(seat, 0, "更换了化身牌！" + state.equipSlots[GeneralCardID].name + '-' + state.cardDeck[cardid].label);
                    Name = actionCard.label;
                    // Replacing 不屈 at 0 hp or less drops a dead card and forces a rescue check. If
                    // that ends the game (phase nonzero), the 化身 is not applied.
                    if (Name == "不屈" && hp2 <= 0) {  //不屈限定
                        removeExtraCard();
                        if (!room.scheduler.tryRescue(this, (Player) null)) {
                            room.scheduler.die(this, null);
                        }
                        if (state.phase != 0) {
                            return false;
                        }
                    }
                }
                // On success, the seat takes the entry's camp and kingdom, and the skill goes into
                // actionCard.
                camp = state.equipSlots[GeneralCardID].group;     //阵营
                kingdom = state.equipSlots[GeneralCardID].owner;  //国籍
                actionCard = state.cardDeck[cardid];   //牌对象
                return true;
            } else {
                return false;
            }
        } else {
            return false;  //未启用化身
        }
    }

    /**
     * 放权出牌
     */
    public final boolean tryDelegate(TurnState tag) {
        // Picks a 放权 recipient: the living ally with the lowest getDefense, skipping this seat and
        // seat 1. A locked ally scores 0; for example, allies at seat 3 scoring 10 and at seat 5
        // locked give seat 5. The computer pays with the card scoreTrick picks, while the
        // interactive seat picks card and recipient on screen, overriding the scan. Both a
        // recipient and a card are needed.
        if (canUseCard("放权")) {

            int counts = 0;
            int k = 0;
            state.countN = seat;
            tag.reset();  // 初始化放权参数
            int countw = 999;

            // 查找最低防御
            int n = 0;
            for (int i = 1; i <= 8; ++i) {
                if (!state.players[i].dead && i != seat && i != 1) {
                    if (room.scheduler.isAlly(this, state.players[i])) {
                        counts = state.players[i].getDefense();
                        if (state.players[i].isLocked) {
                            counts = 0;
                        }
                        if (counts < countw) {
                            countw = counts;
                            n = i;
                        }
                    }
                }
            }

            // 选择放权对象
            if (seat != 1 || state.flagE) {
                k = room.scheduler.scoreTrick(this);
            } else {
                room.ui.cardName = ("放权");
                room.requestInput("请选放权的手牌和对象");
                if (state.optionF) {
                    k = state.countW;
                    n = state.indexAc;
                } else {
                    return false;
                }
            }

            // 设置了放权对象返回
            if (n > 0 && k > 0) {
                tag.mode = k;
                tag.damage = n;      // 目标索引
                tag.primaryTarget = state.players[n];
                return true;
            }
        }
        return false;
    }

    /**
     * 执行卸下防具效果
     */
    public final void unequipArmor(String cause) {
        // Empties the armor slot. Unless the reason is 死亡, 迷离 triggers, and losing 白银狮子 heals one
        // point through restoreHp.
        int i = armorCount;
        if (armorCount > 0) {
            state.cards[armorCount].location = -1;
            armorCount = 0;
            room.refreshView();

            if (cause != "死亡") {
                if (canUseCard("迷离")) {
                    battle.applyConfusion(this);
                }
                String name = state.cards[i].name;
                if (name == "白银狮子") {
                    restoreHp(true);
                }
            }
        }
    }

    public final boolean canBeTargeted() {
        // False while holding 皇命 or while immobile. Otherwise true when chosenIndex is 0, with 天狼,
        // with a 虎符 weapon, or with 侠胆 when extraTurns is 1 and chosenIndex is below 2.
        if (canUseCard("皇命") || immobile) {
            return false;
        }
        return (chosenIndex == 0 || canUseCard("天狼") || getWeaponName() == "虎符" || (canUseCard("侠胆") && extraTurns == 1 && chosenIndex < 2));
    }

    /**
     * 挑衅
     */
    public final boolean tryProvoke(TurnState tag) {
        // 是否有挑衅技能
        if (!canUseCard("挑衅")) {
            return false;
        }

        if (extraTurns > 0) {
            return false;
        }

        // 出牌参数设置
        state.countN = seat;
        // Scans every other living seat. Seats that can aim a 杀 at this seat are marked 1 and the
        // rest -1, and only marked seats holding some card are weighed. Among rivals the lowest
        // getDefense wins, with 20 off for an empty hand; a wounded ally wearing 白银狮子 is chosen at
        // once.
        tag.reset();

        int n = 0;
        int k = 0;
        int kill = 0;
        int countw = 999;

        for (int i = 1; i <= 8; ++i) {
            Player p = state.players[i];

            if (p.dead || i == seat) {  // 死亡或自己
                continue;
            }

            // 判断对方能否对自己出杀
            if (room.scheduler.canTarget(state.players[i], this, "杀")) {
                kill += 1;
                p.handLimit = 1;
            } else {
                p.handLimit = -1;
                continue;
            }

            // 无牌则遍历下一个
            if (p.countEquippedSlots() <= 0) {
                continue;
            }

            if (room.scheduler.isHostile(this, p)) {
                // 选取防御值最低的敌人，无手牌者优先
                k = p.getDefense();
                // For example, a rival scoring 9 with no hand cards counts -11 and beats one
                // scoring 5 that holds cards.
                if (p.getCardCount() == 0) {
                    k -= 20;
                }
                if (k < countw) {
                    countw = k;
                    n = i;
                }
            } else {
                // 受伤且装备白银狮子的友方
                if (room.scheduler.isAlly(this, state.players[i])) {
                    if (state.players[i].hp2 < state.players[i].maxHp && state.players[i].getArmorName() == "白银狮子") {
                        tag.damage = i;  //目标索引
                        tag.primaryTarget = state.players[i];
                        return true;
                    }
                }
            }
        }

        // With no seat able to aim a 杀 here, 挑衅 has no use.
        if (kill == 0) {
            return false;
        }


        // n是索引号，仅AI自动选择
        if (n > 0 && (seat != 1 || state.flagE)) {
            // 有手牌且没闪则不出
            if (state.players[n].getCardCount() > 0 && countMatchingCards("闪") == 0) {
                return false;
            }

            // 选定目标
            tag.damage = n;
            tag.primaryTarget = state.players[n];
            return true;
        }

        // The interactive seat gets true and chooses on screen, and a computer without a chosen
        // rival gets false. A computer holding no 闪 also does not provoke a rival that still has
        // hand cards.
        return (seat == 1 && !state.flagE);
    }

    /**
     * 装备牌数目
     */
    public final int countEquipment() {
        // Counts hand cards whose category is an equipment kind. The equipped slots are not
        // counted, because only positions below cards.size are read.
        if (state.flagA) {
            Log.i("Player:", "获取手牌的装备牌数");
        }
        int Value = 0;
        for (int i = 1; i < 32; ++i) {
            if (i < cards.size()) {
                int id = getCounter(i);
                if (id > 0) {
                    String std = state.cards[id].category;
                    if (std == "武器" || std == "防具" || std == "攻击马" || std == "防御马") {
                        Value += 1;
                    }
                }
            }
        }
        return Value;
    }

    /**
     * 执行卸下宝物效果
     */
    public final void unequipTreasure(String cause) {
        // Empties slot 31 (attackHorseCount); 迷离 triggers unless the reason is 死亡.
        if (attackHorseCount > 0) {
            state.cards[attackHorseCount].location = -1;
            attackHorseCount = 0;
            room.refreshView();   // 刷新区域显示

            if (canUseCard("迷离") && cause != "死亡") {
                battle.applyConfusion(this);
            }
        }
    }

    /**
     * 选择判定区或装备区有牌的目标
     */
    public final boolean tryMassAttack(TurnState tag) {

        // Looks for a seat with a judge-area or equipment card to act on. The interactive seat
        // marks each living seat 1 or -1 and succeeds if any is marked. The computer asks
        // findSkillTarget seat by seat, in the order 26, 22, 27, 29, 28, 30, 31, and stops at the
        // first success, which leaves the choice in tag.
        state.countN = seat;
        if (seat == 1 && !state.flagE) {
            // 标记判定区或装备区有牌的玩家为可选
            int counts = 0;
            for (int i = 1; i <= 8; ++i) {
                if (!state.players[i].dead) {
                    boolean tf = (state.players[i].bonus26 > 0);
                    if (state.players[i].bonus22 > 0) {
                        tf = true;
                    }
                    if (state.players[i].bombIndex > 0) {
                        tf = true;
                    }
                    if (state.players[i].armorCount > 0) {
                        tf = true;
                    }
                    if (state.players[i].weaponCount > 0) {
                        tf = true;
                    }
                    if (state.players[i].bonus30 > 0) {
                        tf = true;
                    }
                    if (state.players[i].attackHorseCount > 0) {
                        tf = true;
                    }

                    if (tf) {
                        counts += 1;
                        state.players[i].handLimit = 1;
                    } else {
                        state.players[i].handLimit = -1;  // 不可选
                    }
                }
            }

            if (counts > 0) {
                return true;
            }
        } else {
            for (int i = 1; i <= 8; i++) {
                if (state.players[i].dead) {
                    continue;
                }

                if (state.players[i].bonus26 > 0 && findSkillTarget(state.players[i], 26, tag)) {
                    return true;
                }
                if (state.players[i].bonus22 > 0 && findSkillTarget(state.players[i], 22, tag)) {
                    return true;
                }
                if (state.players[i].bombIndex > 0 && findSkillTarget(state.players[i], 27, tag)) {
                    return true;
                }
                if (state.players[i].armorCount > 0 && findSkillTarget(state.players[i], 29, tag)) {
                    return true;
                }
                if (state.players[i].weaponCount > 0 && findSkillTarget(state.players[i], 28, tag)) {
                    return true;
                }
                if (state.players[i].bonus30 > 0 && findSkillTarget(state.players[i], 30, tag)) {
                    return true;
                }
                if (state.players[i].attackHorseCount > 0 && findSkillTarget(state.players[i], 31, tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取所有牌的名称
     */
    public final String getCardNames() {
        // Hand card names in position order, joined by commas; an empty hand gives an empty
        // string.
        String cardnames = "";
        for (int i = 1; i < cards.size(); i++) {
            int id = (Integer) cards.get(i);
            String name = state.cards[id].name;
            if (cardnames != "") {
                name = cardnames + "," + name;
            }
            cardnames = name;
        }
        return cardnames;
    }

    /**
     * 执行卸下攻击马效果
     */
    public final void unequipHorse(String cause) {
        // Empties slot 30 (bonus30); 迷离 triggers unless the reason is 死亡.
        if (bonus30 > 0) {
            state.cards[bonus30].location = -1;
            bonus30 = 0;
            room.refreshView();   // 刷新区域显示

            if (canUseCard("迷离") && cause != "死亡") {
                battle.applyConfusion(this);
            }
        }
    }

    /**
     * 手牌与装备区牌数目
     */
    public final int countEquippedSlots() {
        // Hand size plus one for each filled equipment slot; the judge area is not counted.
        int Value = getCardCount();  // 等于手牌数
        if (weaponCount > 0) {
            Value += 1;
        }
        if (armorCount > 0) {
            Value += 1;
        }
        if (bonus30 > 0) {
            Value += 1;
        }
        if (attackHorseCount > 0) {
            Value += 1;
        }
        return Value;
    }

    /**
     * 约定的卡牌应对效果
     */
    public final boolean rollCardEffect(String name) {
        // 手牌数
        int value = getCardCount();
        // Random decisions by name, with n from 0 to 99. For example, 起义 passes 67% of the time
        // and 黄天 10%. 舍身 also needs more hand cards than hp, and names not listed give false.
        int n = new Random().nextInt(100);

        // 数据特征，个人化倾向
        if (name == "神速" || name == "蓄谋" || name == "红颜" || name == "杀主" || name == "流星锤" || name == "酒杀") {
            return (n < 50);
        } else if (name == "起义") {
            return (n < 67);
        } else if (name == "舍身") {
            return (value > hp2 && n < 80);
        } else if (name == "黄天" || name == "龙鳞刀") {
            return (n < 10);
        } else if (name == "无懈" || name == "放权" || name == "不出牌") {
            return (n < 33);
        } else if (name == "拆香香" || name == "醉酒") {
            return (n < 24);
        } else if (name == "无懈伤害") {
            return (n < 75);
        }

        return (name == "无懈骚扰" && n < 33);
    }

    /**
     * 手牌数目（减了常驻区域牌）
     */
    public final int getCardCount() {
        // Leaves out the placeholder at position 0.
        return cards.size() - 1;
    }

    /**
     * 设置玩家状态
     */
    public final void setStatus(String status) {
        displayCamp = status;
        // displayCamp always changes. codeName only changes while autoBiaofanEnabled is on.
        if (state.activity.autoBiaofanEnabled) {
            codeName = status;  // 记录
        }
    }

    /**
     * 体力值加上血裔、绝境的加成
     */
    public final int getAttack() {
        // hp plus 2 for each other living 群 seat when holding 血裔 (not when turnCount is 33), plus
        // 2 for 绝境; the result is 0 at 0 hp or below. For example, 2 hp with two other 群 seats
        // alive gives 6.
        int value = hp2;
        if (value > 0) {
            if (canUseCard("血裔") && state.turnCount != 33) {
                for (int i = 1; i <= 8; ++i) {
                    if (i != seat && !state.players[i].dead && state.players[i].camp == "群") {
                        value += 2;
                    }
                }
            }
            if (canUseCard("绝境")) {
                value += 2;
            }
        } else {
            value = 0;
        }
        return value;
    }










    /**
     * Skills that take no arguments, gated by canUseCard and logged to state.listU. Most are
     * delegated to SkillEffects, while some, such as 雷击, 醉酒, 双雄 and 制衡, are resolved here.
     */
    public boolean activateSkill(String skillName) {
        boolean result = false;
        if (!canUseCard(skillName)) {
            return result;
        }
        TurnState plan = new TurnState();
        state.listU.add("发动技能" + skillName);
        if (skillName == "苦肉") {
            return battle.useSelfDamage(this);
        }
        if (skillName == "驱虎") {
            // findPlan must fill both targets and the card position before 驱虎 goes ahead.
            if (battle.findPlan(this, plan)) {
                return battle.driveTiger(this, plan.primaryTarget, plan.secondTarget, (Integer) plan.sortedTargets.get(0));
            }
            return false;
        }
        if (skillName == "乱武") {
            return battle.chaosFight(this);
        }
        if (skillName == "乱击") {
            return battle.activateVolley(this);
        }
        if (skillName == "雷击") {
            if (battle.state.flagA) {
                Log.i("wj:", "发动雷击");
            }
            TurnState plan2 = new TurnState();
            // Seat 1 without autoPlay is the interactive path. finishDecision and requestInput
            // leave their answer in state.optionF, which is read right after each call. Every
            // other seat picks targets through the scheduler instead.
            if (this.seat == 1 && !battle.state.flagE) {
                battle.game.finishDecision("是否发动技能【雷击】？");
                if (battle.state.optionF) {
                    if (!battle.game.scheduler.resolveAction(this, "雷击", plan2)) {
                        battle.game.ui.message = "没有可雷击对象";
                        return false;
                    }
                    battle.game.ui.cardName = "雷击";
                    battle.game.requestInput("请选择被【雷击】的对象！");
                    if (battle.state.optionF) {
                        plan2.primaryTarget = battle.state.players[battle.state.indexAc];
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if (!battle.game.scheduler.resolveAction(this, "雷击", plan2)) {
                return false;
            }
            // A target is required on both paths.
            if (plan2.primaryTarget == null) {
                return false;
            }
            TurnState tReport = new TurnState();
            battle.game.scheduler.recordAction(this, plan2.primaryTarget, "雷击");
            plan2.primaryTarget.setTargetState("杀");
            battle.game.sendActionMessage(this.seat, plan2.primaryTarget.seat, "发动技能【雷击】，目标是" + plan2.primaryTarget.displayName, true, 0, "雷击", "雷击");
            // The target judges, and a failed judgement deals 2 damage tagged 雷击. A target
            // reported as wearing 黄金铠, which getArmorName also reports for 镜铠, takes no damage.
            if (!battle.game.scheduler.judge(plan2.primaryTarget, "雷击", plan2.primaryTarget)) {
                if (plan2.primaryTarget.getArmorName() == "黄金铠") {
                    battle.game.sendTimedMessage(plan2.primaryTarget.seat, 0, "身穿" + "黄金铠" + "，不受任何属性伤害！", true);
                } else {
                    tReport.tag = "雷击";
                    battle.game.scheduler.applyDamage(plan2.primaryTarget, this, 2, tReport);
                }
            }
            plan2.primaryTarget.setTargetState("");
            return true;
        }
        if (skillName == "妙计") {
            return battle.drawCards(this);
        }
        if (skillName == "占卜") {
            return battle.activateSkill(this);
        }
        if (skillName == "玉步") {
            return battle.activateRepeat(this);
        }
        if (skillName == "英魂") {
            return battle.soulSeize(this);
        }
        if (skillName == "醉酒") {
            TurnState plan2 = new TurnState();
            if (alive) {
                // isRiichi records whether this turn drinks; it is reset each time 醉酒 is
                // considered.
                isRiichi = false;
                if (this.seat == 1 && !battle.state.flagE) {
                    battle.game.finishDecision("是否发动【" + "醉酒" + "】？");
                    if (battle.state.optionF) {
                        isRiichi = true;
                    }
                } else if (!skipPlay && hp2 > 1) {
                    if (battle.game.choice.searchKillTargets(this, true, plan2) && canBeTargeted()) {
                        isRiichi = true;
                    } else if (battle.game.scheduler.resolveAction(this, "决斗", plan2) && canAct()
                            && countMatching("决斗", plan2) > 0) {
                        int cardIndex = (Integer) plan2.sortedTargets.get(0);
                        if (battle.game.scheduler.checkTrick(this, "决斗", "", cardIndex, plan2)) {
                            if (countMatching("杀", plan2) > 0) {
                                isRiichi = true;
                            } else if (getCardCount() == hp2 && hp2 > 1) {
                                if (rollCardEffect("醉酒")) {
                                    isRiichi = true;
                                }
                            }
                        }
                    }
                }
                if (isRiichi) {
                    battle.game.sendActionMessage(this.seat, 0, "发动技能【" + "醉酒" + "】", true, 0, "醉酒", "醉酒");
                    battle.game.scheduler.drawCards(this, 1);
                    return true;
                }
            }
            return false;
        }
        if (skillName == "起义") {
            if (battle.state.flagA) {
                Log.i("wj:", "发动突袭");
            }
            TurnState plan2 = new TurnState();
            if (this.seat == 1 && !battle.state.flagE) {
                battle.game.finishDecision("是否发起【起义】？");
                if (!battle.state.optionF) {
                    return false;
                }
            }
            // findTargetPair must succeed first. The interactive seat then picks the pair on
            // screen (indexAd and indexAe), and the computer goes ahead on a 67% roll.
            if (!battle.findTargetPair(this, plan2)) {
                if (this.seat == 1 && !battle.state.flagE) {
                    battle.game.ui.message = "对手手中无牌，无法发起起义！";
                }
                return false;
            }
            if (this.seat == 1 && !battle.state.flagE) {
                battle.game.ui.cardName = "起义";
                battle.game.requestInput("请选择【起义】的对象！");
                if (battle.state.optionF) {
                    plan2.damage = battle.state.indexAd;
                    plan2.defense = battle.state.indexAe;
                    if (plan2.damage > 0) {
                        plan2.primaryTarget = battle.state.players[plan2.damage];
                    }
                    if (plan2.defense > 0) {
                        plan2.secondTarget = battle.state.players[plan2.defense];
                    }
                } else {
                    return false;
                }
            } else if (!rollCardEffect("起义")) {
                return false;
            }
            battle.triggerRebellion(this, plan2);
            return true;
        }
        if (skillName == "兵仙") {
            return battle.activatePassive(this);
        }
        if (skillName == "好施") {
            return battle.activateAid(this);
        }
        if (skillName == "双雄") {
            // 双雄 needs the seat alive; the computer skips it while bonus26 is filled or its hand
            // is empty.
            if (!alive) {
                return false;
            }
            int handCount = this.getCardCount();
            int roll = new Random().nextInt(100);
            TurnState plan3 = new TurnState();
            boolean shouldActivate;
            if (this.seat == 1 && !battle.state.flagE) {
                battle.game.finishDecision("是否发动【双雄】？");
                shouldActivate = battle.state.optionF;
            } else {
                if (bonus26 > 0) {
                    shouldActivate = false;
                } else if (handCount == 0) {
                    shouldActivate = false;
                } else {
                    // countMatching returns a position, so the position of the 药 card is what the
                    // two suit searches skip.
                    int medicineCount = this.countMatching("药", plan3);
                    int redPeach = this.findCardIndexExcept("方块", "红桃", medicineCount);
                    int blackPeach = this.findCardIndexExcept("梅花", "黑桃", medicineCount);
                    if (!battle.game.scheduler.resolveAction(this, "决斗", plan3)) {
                        // Against a target with no hand, the computer goes if it holds any card of
                        // either colour. Otherwise it needs three or more cards, a 杀 and a target
                        // with at most 3 hp, and then goes on a 50% roll.
                        shouldActivate = false;
                    } else if (plan3.primaryTarget.getCardCount() == 0) {
                        shouldActivate = (redPeach != 0 || blackPeach != 0);
                    } else if (handCount < 3) {
                        shouldActivate = false;
                    } else if (this.countMatchingCards("杀") == 0) {
                        shouldActivate = false;
                    } else if (plan3.primaryTarget.hp2 > 3) {
                        shouldActivate = false;
                    } else {
                        shouldActivate = roll >= 50;  //50%概率发动
                    }
                }
            }
            if (shouldActivate) {
                // The judgement result is stored for getCardDisplayName: true becomes 黑, false
                // becomes 红.
                battle.state.judgeColor = battle.game.scheduler.judge(this, "双雄", this) ?
                        "黑" : "红";
                return true;
            }
            return false;
        }
        if (skillName == "再起") {
            return battle.redraw(this);
        }
        if (skillName == "绝境") {
            return battle.nirvana(this);
        }
        if (skillName == "蓄谋") {
            return battle.activateGuard(this);
        }
        if (skillName == "楚楚") {
            battle.game.sendActionMessage(this.seat, 0, "发动技能【" + "楚楚" + "】", true, 0,
                    "楚楚", "楚楚");
            battle.game.scheduler.drawCards(this, 1);
            return true;
        }
        if (skillName == "崩坏") {
            return battle.activateCollapse(this);
        }
        if (skillName == "疏财") {
            return battle.benevolence(this);
        }
        if (skillName == "治愈") {
            if (battle.state.flagA) {
                Log.i("wj:", "发动结姻");
            }
            int handCount = this.getCardCount();
            TurnState plan3 = new TurnState();
            if (!alive) {
                return false;
            }
            // 治愈 needs two hand cards and no earlier use this turn (extraTurns). The interactive
            // seat stops after target selection; the computer discards two cards through the
            // scheduler, and then both sides heal.
            if (handCount < 2) {
                battle.game.ui.message = "手牌不足两张，无法【治愈】";
                return false;
            }
            if (extraTurns > 0) {
                battle.game.ui.message = "不能再发起【治愈】了";
                return false;
            }
            if (!battle.game.scheduler.chooseTargets(this, "治愈", plan3)) {
                return false;
            }
            if (this.seat == 1 && !battle.state.flagE) {
                return true;
            }
            Player target = plan3.primaryTarget;
            if (this.getCardCount() < 2) {
                return false;
            }
            extraTurns = 1;
            battle.game.scheduler.recordAction(this, target, "救命");
            target.setTargetState("救命");
            battle.game.scheduler.discardCards(this, 2);
            battle.game.sendActionMessage(this.seat, target.seat, "与" + target.displayName + "治愈了！", false, 0, "治愈", "治愈");
            restoreHp(true);
            target.restoreHp(true);
            target.setTargetState("");
            return true;
        }
        if (skillName == "制衡") {
            // 制衡 runs once per turn and needs some card. The interactive seat only gets true here
            // and goes on on screen.
            if (extraTurns <= 0 && countEquippedSlots() != 0) {
                if (countEquippedSlots() == 0) {
                    battle.game.ui.message = "没牌了，不能制衡";
                } else {
                    if (this.seat == 1 && !battle.state.flagE) {
                        return true;
                    }
                    int totalCards = countEquippedSlots();
                    int handCount = getCardCount();
                    int roll = new Random().nextInt(100);
                    int roll2 = new Random().nextInt(100);
                    if (totalCards != 0) {
                        int medicineCount = countMatchingCards("药");
                        int discardCount;
                        // 体力充足时保留一张药，否则保留全部药
                        if (hp2 > 3 && medicineCount > 0) {
                            // For example, with 5 cards including 2 药, 4 hp discards 4 and 3 hp
                            // discards 3.
                            discardCount = handCount - 1;
                        } else {
                            discardCount = handCount - medicineCount;
                        }
                        battle.game.sendActionMessage(this.seat, 0, "发动技能【制衡】", true, 0, "制衡", "制衡");
                        if (discardCount > 0) {
                            battle.game.scheduler.discardCards(this, discardCount);
                        }
                        // At 2 hp or more the weapon is kept if it is 虎符 or 玉玺, or on an 80% roll
                        // while hand cards remain. Otherwise it goes and counts toward the redraw.
                        weapon: {
                            if (weaponCount > 0) {
                                int cardIndex = weaponCount;
                                String weaponName = battle.state.cards[cardIndex].name;
                                if (hp2 >= 2) {
                                    if (weaponName == "虎符") {
                                        break weapon;
                                    }
                                    if (weaponName == "玉玺" || getCardCount() != 0 && roll >= 20) {
                                        break weapon;
                                    }
                                }
                                doAction(28, "制衡");
                                battle.game.sendCardMessage(this.seat, 0, "丢弃武器", false, cardIndex);
                                discardCount++;
                            }
                        }
                        // At 2 hp or more the armor is kept unless it is 白银狮子 on a wounded seat.
                        armor: {
                            if (armorCount > 0) {
                                int cardIndex = armorCount;
                                if (hp2 >= 2) {
                                    String armorName = getArmorName();
                                    if (armorName != "白银狮子" || hp2 >= maxHp) {
                                        break armor;
                                    }
                                }
                                doAction(29, "制衡");
                                battle.game.sendCardMessage(this.seat, 0, "丢弃防具", false, cardIndex);
                                discardCount++;
                            }
                        }
                        // The horses go below 2 hp or with an empty hand. Otherwise the defense
                        // horse goes on an 80% roll (roll2) and the attack horse on a 20% roll
                        // (roll).
                        if (bonus30 > 0) {
                            int cardIndex = bonus30;
                            if (hp2 < 2 || getCardCount() == 0 || roll2 < 80) {
                                doAction(30, "制衡");
                                battle.game.sendCardMessage(this.seat, 0, "丢弃防御马", false, cardIndex);
                                discardCount++;
                            }
                        }
                        if (attackHorseCount > 0) {
                            int cardIndex = attackHorseCount;
                            if (hp2 < 2 || getCardCount() == 0 || roll < 20) {
                                doAction(31, "制衡");
                                battle.game.sendCardMessage(this.seat, 0, "丢弃攻击马", false, cardIndex);
                                discardCount++;
                            }
                        }
                        // The seat draws as many cards as it counted as discarded, and extraTurns
                        // 1 then blocks another 制衡.
                        if (discardCount > 0) {
                            extraTurns = 1;
                            battle.game.scheduler.drawCards(this, discardCount);
                            battle.game.sendMessage(this.seat, 0, "摸起" + discardCount + "张牌");
                            return true;
                        }
                    }
                }
            } else {
                battle.game.ui.message = "无法再发起制衡";
            }
            return false;
        }
        if (skillName == "疗伤") {
            if (battle.state.flagA) {
                Log.i("wj:", "发动青囊");
            }
            int cardCount = this.getCardCount();
            TurnState tPlan = new TurnState();
            if (!alive) {
                return false;
            }
            if (cardCount == 0) {
                battle.game.ui.message = "没有牌啦，无法发动【疗伤】";
                return false;
            }
            if (extraTurns > 0) {
                battle.game.ui.message = "不能再发起【疗伤】了";
                return false;
            }
            if (!battle.game.scheduler.chooseTargets(this, "疗伤", tPlan)) {
                if (this.seat == 1 && !battle.state.flagE) {
                    battle.game.ui.message = "没有需要救命的家伙";
                }
                return false;
            }
            if (this.seat == 1 && !battle.state.flagE) {
                return true;
            }
            result = battle.performHealSkill(this, tPlan.primaryTarget, 0);
            return result;
        }
        if (skillName == "红颜") {
            if (battle.state.flagA) {
                Log.i("wj:", "发动离间");
            }
            int equipSlots = this.countEquippedSlots();
            TurnState plan3 = new TurnState();
            if (alive) {
                if (equipSlots == 0) {
                    battle.game.ui.message = "没牌啦！不能发起" + "红颜" + "！";
                    return result;
                }
                if (!battle.game.scheduler.resolveAction(this, "红颜", plan3)) {
                    if (this.seat == 1 && !battle.state.flagE) {
                        battle.game.ui.message = "没有可以供你" + "红颜" + "的两男武将！";
                    }
                    return false;
                }
                if (this.seat == 1 && !battle.state.flagE) {
                    battle.game.resetRoundState();
                    return true;
                }
                // The computer picks the first male with 红颜1 and then calls findMaleTarget; male2
                // is read from plan3.primaryTarget after that call. The cost card is a hand card
                // from scoreTrick, else the attack horse, else the defense horse or a non-玉玺
                // weapon on a 50% roll.
                if (battle.game.scheduler.resolveAction(this, "红颜1", plan3)) {
                    Player male1 = plan3.primaryTarget;
                    if (battle.findMaleTarget(this, male1, plan3)) {
                        int weaponAction;
                        if (this.getCardCount() > 0) {
                            weaponAction = battle.game.scheduler.scoreTrick(this);
                        } else if (attackHorseCount > 0) {
                            weaponAction = 31;
                        } else if (bonus30 > 0) {
                            weaponAction = rollCardEffect("红颜") ? 30 : 0;
                        } else if (weaponCount > 0) {
                            weaponAction = this.getWeaponName() == "玉玺" ? 0 : (rollCardEffect("红颜") ? 28 : 0);
                        } else {
                            weaponAction = 0;
                        }
                        Player male2 = plan3.primaryTarget;
                        if (male1 != null && male2 != null && weaponAction > 0) {
                            battle.duel(this, male1, male2, weaponAction);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        if (skillName == "攻心") {
            if (battle.state.flagA) {
                Log.i("wj:", "发动反间");
            }
            int cardCount = this.getCardCount();
            TurnState tPlan = new TurnState();
            if (alive) {
                if (cardCount == 0) {
                    battle.game.ui.message = "没牌啦！怎么" + "攻心" + "？";
                    return result;
                }
                if (extraTurns > 0) {
                    battle.game.ui.message = "不能再发起【" + "攻心" + "】了！";
                    return result;
                }
                // The interactive seat only gets the picker set up and true; the computer plays 攻心
                // on the target that resolveAction found.
                if (this.seat == 1 && !battle.state.flagE) {
                    battle.game.ui.cardName = "攻心";
                    battle.game.ui.message = "请选择被【" + "攻心" + "】的对象！";
                    battle.game.scheduler.resolveAction(this, "攻心", tPlan);
                    return true;
                }
                if (battle.game.scheduler.resolveAction(this, "攻心", tPlan)) {
                    battle.performAttackSkill(this, tPlan.primaryTarget);
                    return true;
                }
                return result;
            }
            return result;
        }
        if (skillName == "缔盟") {
            return battle.executePlannedMove(this);
        }
        if (skillName == "强袭") {
            return battle.forceAttack(this);
        }
        if (skillName == "放逐") {
            return battle.activateFlip(this);
        }
        if (skillName == "涅槃") {
            return battle.rally(this);
        }
        if (skillName == "连破") {
            if (comboReady && alive) {
                comboReady = false;
                battle.game.sendActionMessage(this.seat, 0, "触发技能【连破】，获得额外回合！", true, 0, "", "连破");
                return true;
            }
            return false;
        }
        if (skillName == "激昂") {
            return battle.strategem(this);
        }
        if (skillName == "屯田") {
            // 屯田 always announces itself and judges with no target; doAction reaches it when cards
            // are lost.
            battle.game.sendActionMessage(this.seat, 0, "发动技能【屯田】", true, 0, "", "屯田");
            battle.game.scheduler.judge(this, "屯田", (Player) null);
            return true;
        }
        return result;
    }



    /**
     * Name of the equipped weapon. With none, 回枪 reports 盘龙棍, and otherwise an empty name comes
     * back.
     */
    public final String getWeaponName() {
        String result;
        if (weaponCount > 0) {
            result = state.cards[weaponCount].name;
        } else {
            state.getClass();
            if (canUseCard("回枪")) {
                state.getClass();
                result = "盘龙棍";
            } else
                result = "";
        }
        return result;
    }

    /**
     * Awakening skills. Each one that applies changes max hp and clamps hp2 to it where needed,
     * puts a fixed deck entry into a skill slot, sets isBlocked and returns true. A skill that is
     * not held, or not listed, gives false.
     */
    public final boolean triggerSkill(String skill) {
        boolean bl = false;
        if (canUseCard(skill)) {
            state.getClass();
            if (skill == "凿险") {
                SkillEffects effects = battle;
                maxHp--;
                if (hp2 > maxHp)
                    hp2 = maxHp;
                actionCard = effects.state.cardDeck[117];
                effects.game.sendActionMessage(seat, 0, "触发觉醒技【凿险】，获得技能【急袭】", true, 0, "", "凿险");
                isBlocked = true;
                bl = true;
            } else {
                state.getClass();
                if (skill == "志继") {
                    SkillEffects effects = battle;
                    // true: draw two cards, false: recover one hp
                    boolean flag = false;
                    // At full hp the seat draws. The interactive seat chooses, and confirming
                    // heals. The computer draws when only 1 below max and heals otherwise; for
                    // example, hp 2 of 4 heals to 3, then max drops to 3 and hp stays 3.
                    if (hp2 < maxHp) {
                        if (seat == 1 && !effects.state.flagE) {
                            effects.game.finishDecision("志继！确认-回复1体力/取消-摸2牌");
                            flag = !effects.state.optionF;
                        } else {
                            if (maxHp - hp2 < 2)
                                flag = true;
                        }
                    }
                    else
                        flag = true;
                    if (!flag) {
                        hp2++;
                        effects.game.sendMessage(seat, 0, "准触发【志继】，回复1点体力");
                    } else {
                        effects.game.scheduler.drawCards(this, 2);
                        effects.game.sendMessage(seat, 0, "准触发【志继】，摸起2张牌");
                    }
                    maxHp--;
                    if (hp2 > maxHp)
                        hp2 = maxHp;
                    actionCard = effects.state.cardDeck[39];
                    effects.game.sendMessage(seat, 0, "准触发【志继】，减1点体力上限");
                    effects.game.sendActionMessage(seat, 0, "触发觉醒技【志继】，获得技能【观星】", true, 0, "", "志继");
                    isBlocked = true;
                    bl = true;
                } else {
                    state.getClass();
                    if (skill == "若愚") {
                        SkillEffects effects = battle;
                        // 若愚 raises both values together, so no clamp is needed.
                        maxHp++;
                        hp2++;
                        actionCard = effects.state.cardDeck[17];
                        isBlocked = true;
                        effects.game.sendMessage(seat, 0, "准触发【若愚】，增加1点体力上限，回复1点体力");
                        effects.game.sendActionMessage(seat, 0, "触发觉醒技【若愚】，获得技能【激将】", true, 0, "", "若愚");
                        bl = true;
                    } else {
                        state.getClass();
                        if (skill == "魂姿") {
                            SkillEffects effects = battle;
                            maxHp--;
                            if (hp2 > maxHp)
                                hp2 = maxHp;
                            isBlocked = true;
                            effects.game.sendMessage(seat, 0, new StringBuilder("准触发【").append("魂姿").append("】，减1点体力上限").toString());
                            effects.game.sendActionMessage(seat, 0, new StringBuilder("触发觉醒技【").append("魂姿").append("】，获得技能【").append("英魂").append("】、【").append("兵仙").append("】").toString(), true, 0, "", "魂姿");
                            armorCard = effects.state.cardDeck[37];
                            actionCard = effects.state.cardDeck[89];
                            bl = true;
                        } else {
                            state.getClass();
                            if (skill == "拜印") {
                                SkillEffects effects = battle;
                                maxHp--;
                                if (hp2 > maxHp)
                                    hp2 = maxHp;
                                armorCard = effects.state.cardDeck[118];
                                isBlocked = true;
                                effects.game.sendActionMessage(seat, 0, "触发觉醒技【拜印】，获得技能【" + armorCard.label + "】", false, 0, "", "拜印");
                                bl = true;
                            }
                        }
                    }
                }
            }
        }
        return bl;
    }

    /**
     * Name of the worn armor. With none, 八阵, 仁王, 藤甲 and 镜铠 are checked in that order and each
     * reports an armor name, so armor tests also see these skills.
     */
    public final String getArmorName() {
        String result;
        if (armorCount > 0) {
            result = state.cards[armorCount].name;
        } else {
            state.getClass();
            if (canUseCard("八阵")) {
                state.getClass();
                result = "玉如意";
            } else {
                result = "";
                state.getClass();
                if (canUseCard("仁王")) {
                    state.getClass();
                    result = "仁王盾";
                } else {
                    state.getClass();
                    if (canUseCard("藤甲")) {
                        state.getClass();
                        result = "藤甲";
                    } else {
                        state.getClass();
                        if (canUseCard("镜铠")) {
                            state.getClass();
                            result = "黄金铠";
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * True when the seat is alive and holds the skill in a slot. Slot-3 lord skills are off when
     * turnCount is 33, and most of them need the role 主公. 黄天 and 制霸 are for other seats of camp 群
     * or 民 respectively, while the lord (countS) is alive and holds the same skill. Unlike
     * canUseCard, this ignores the bonus mark.
     */
    public final boolean canActivateSkill(String skill) {
        if (dead || !alive) {
            return false;
        }
        CardInfo info = findSlotByName(skill);
        if (info == null) {
            return false;
        }
        // slot 3: lord skills
        if (info.slot == 3) {
            if (state.turnCount == 33) {
                return false;
            }
            state.getClass();
            if (skill != "黄天") {
                state.getClass();
                if (skill != "制霸") {
                    return role == "主公";
                }
            }
            if (seat == state.countS) {
                return false;
            }
            if (!state.players[state.countS].alive) {
                return false;
            }
            if (state.players[state.countS].findSlotByName(skill) == null) {
                return false;
            }
            state.getClass();
            if (skill == "黄天") {
                String str = camp;
                state.getClass();
                if (str != "群") {
                    return false;
                }
            } else {
                state.getClass();
                if (skill == "制霸") {
                    String str = camp;
                    state.getClass();
                    if (str != "民") {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * doAction code 21 lands here.
     */
    public final void clearFinished() {
        isFinished = false;
        room.refreshView();
    }

    /**
     * Same rules as canActivateSkill. In addition, a nonzero bonus on this seat's card refuses the
     * skill, and for 黄天 and 制霸 so does a positive bonus on the lord's card.
     */
    public final boolean canUseCard(String skill) {
        if (dead || !alive) {
            return false;
        }
        CardInfo info = findSlotByName(skill);
        if (info == null || info.bonus != 0) {
            return false;
        }
        // slot 3: lord skills
        if (info.slot == 3) {
            if (state.turnCount == 33) {
                return false;
            }
            state.getClass();
            if (skill != "黄天") {
                state.getClass();
                if (skill != "制霸") {
                    return role == "主公";
                }
            }
            if (seat == state.countS) {
                return false;
            }
            if (!state.players[state.countS].alive) {
                return false;
            }
            CardInfo lordInfo = state.players[state.countS].findSlotByName(skill);
            if (lordInfo == null) {
                return false;
            }
            if (lordInfo.bonus > 0) {
                return false;
            }
            state.getClass();
            if (skill == "黄天") {
                String str = camp;
                state.getClass();
                if (str != "群") {
                    return false;
                }
            } else {
                state.getClass();
                if (skill == "制霸") {
                    String str = camp;
                    state.getClass();
                    if (str != "民") {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public final void clearActed() {
        acted = false;
        room.refreshView();
    }

    public final void clearSelfDrawn() {
        isSelfDrawn = false;
        room.refreshView();
    }

    public final void clearImmobile() {
        immobile = false;
        room.refreshView();
    }

    /**
     * Sends the bonus26 card out of play (location -1) and empties the slot; doAction code 26
     * lands here.
     */
    public final void clearAttachedCard() {
        if (bonus26 > 0) {
            state.cards[bonus26].location = -1;
        }
        bonus26 = 0;
        room.refreshView();
    }

    /**
     * Sends the bonus22 card out of play and empties the slot; doAction code 22 lands here.
     */
    public final void clearStoredCard() {
        if (bonus22 > 0) {
            state.cards[bonus22].location = -1;
        }
        bonus22 = 0;
        room.refreshView();
    }

    /**
     * Sends the bombIndex card out of play and empties the slot; doAction code 27 lands here.
     */
    public final void clearBomb() {
        if (bombIndex > 0) {
            state.cards[bombIndex].location = -1;
        }
        bombIndex = 0;
        room.refreshView();
    }

    /**
     * Lists the 不屈 pile as suit followed by rank, comma separated, after the owner's name; an
     * empty pile gives an empty string.
     */
    public final String describeDeadCards() {
        if (state.flagA)
            Log.i("Player:", "获取不屈牌信息");
        String s = "";
        int cnt = getDeadCardCount();
        if (cnt > 0) {
            String s1 = "";
            for (int i = 1; i <= cnt; i++) {
                int index = (Integer) buffs.get(i);
                String s2 = state.cards[index].rank;
                String s3 = state.cards[index].suit;
                s1 = (s1 == "") ? new StringBuilder().append(s3).append(s2).toString()
                                : new StringBuilder().append(s1).append(",").append(s3).append(s2).toString();
            }
            s = new StringBuilder().append(displayName).append("的不屈牌为:").append(s1).toString();
        }
        return s;
    }

    /**
     * Leaves out the placeholder at position 0.
     */
    public final int getDeadCardCount() {
        return buffs.size() - 1;
    }

    /**
     * Posts the list to the system messages only when there is something to show.
     */
    public final void showDeadCards() {
        String s = describeDeadCards();
        if (s != "") {
            room.sendSystemMessage(s);
        }
    }

    /**
     * Checked only at 0 hp or less with a non-empty pile. True when any two dead cards share a
     * rank, as with ranks 3, 7, 3.
     */
    public final boolean hasDuplicateDeadCards() {
        int cnt = getDeadCardCount();
        if (hp2 <= 0 && cnt != 0) {
            for (int i = 1; i < cnt; i++) {
                int index = (Integer) buffs.get(i);
                String s = state.cards[index].rank;
                for (int i2 = i + 1; i2 <= cnt; i2++) {
                    int index2 = (Integer) buffs.get(i2);
                    if (s == state.cards[index2].rank) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Asks the controller for a disguise index for this seat. A positive result is stored in
     * disguises; anything else is not stored, and 0 is returned.
     */
    public final int drawCard() {
        int newCardIndex = room.pickRandomPlayer(seat);
        if (newCardIndex > 0) {
            disguises.add(Integer.valueOf(newCardIndex));
        } else {
            newCardIndex = 0;
        }
        return newCardIndex;
    }

    /**
     * Lists the names of the disguise entries in the order they were drawn.
     */
    public final String describeDisguises() {
        if (state.flagA)
            Log.i("Player:", "获取化身牌");
        String s = "";
        int cnt = disguises.size();
        if (cnt > 0) {
            String s1 = "";
            for (int i = 0; i < cnt; i++) {
                int index = (Integer) disguises.get(i);
                s1 = (s1 == "") ? state.equipSlots[index].name
                                : new StringBuilder().append(s1).append(", ").append(state.equipSlots[index].name).toString();
            }
            s = new StringBuilder().append(displayName).append("的化身牌为:").append(s1).toString();
        }
        return s;
    }

    /**
     * True when this seat can use 曼舞 and holds a card whose suit, as getCardName reports it, is 红桃
     * or 黑桃.
     */
    public final boolean canDanceWithSuit() {
        state.getClass();
        boolean z = false;
        if (canUseCard("曼舞")) {
            SkillEffects effects = battle;
            effects.state.getClass();
            effects.state.getClass();
            int index1 = findCardIndexByName("红桃", "黑桃");
            if (index1 != 0) {
                z = true;
            }
        }
        return z;
    }
}
