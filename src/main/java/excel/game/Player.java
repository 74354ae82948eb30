package excel.game;

import android.util.Log;

import java.util.ArrayList;

/**
 * One seat's state. Hand and dead-card entries are card ids into state.cards; both lists keep a 0
 * placeholder at index 0, so real entries run from 1, and a lookup that returns 0 means "not
 * found".
 */
public final class Player {

    public boolean acting;

    public boolean skipped;

    public int drawCount;

    public int handLimit;

    public int chosenIndex;

    public int activePlayer;

    public int chowCount;

    public int roundScore;

    public int actionCount;

    public int bonusCount;

    public int pendingCount;

    SkillEffects battle = null;

    public ArrayList cards = new ArrayList();

    public ArrayList buffs = new ArrayList();

    public ArrayList exposedIds = new ArrayList();

    public ArrayList disguises = new ArrayList();

    public int extraTurns = 0;

    public int kanCount = 0;

    public int hiddenCount = 0;

    public boolean isRiichi = false;

    public boolean isTing = false;

    public int seat;

    GameController room;

    GameState state;

    private String title;

    public String name;

    public int power;

    public String role;

    public String displayCamp;

    public String codeName;

    public String faction;

    public int level;

    public String displayName;

    public String description;

    public int hp;

    public String camp;

    public String kingdom;

    public int maxHp;

    public int hp2;

    public CardInfo action;

    public CardInfo armorCard;

    public CardInfo actionCard;

    public CardInfo battleZone;

    public CardInfo delayedCard;

    public CardInfo ownerMarker;

    private int slotCount;

    private CardInfo slot6;

    private CardInfo pendingEquip;

    private CardInfo slot8;

    private CardInfo slot9;

    private CardInfo slot10;

    public CardInfo extraCard;

    public boolean acted;

    public boolean isBlocked;

    public boolean isLocked;

    public boolean frozen;

    public boolean dead;

    public boolean isSelfDrawn;

    public boolean isFinished;

    public boolean isFrozen;

    public boolean immobile;

    public int bonus26;

    public int bombIndex;

    public int bonus22;

    public int weaponCount;

    public int armorCount;

    public int bonus30;

    public int attackHorseCount;

    public int slot7;

    public boolean alive;

    public boolean comboReady;

    public boolean isTurnOver;

    public boolean extraTurnUsed;

    /**
     * state is copied from the controller here, so room.state must already be set before any
     * Player is built. acted starts true and alive starts true; every other flag starts false.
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
        slot7 = 0;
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
     * Discards exactly one dead card per call. The first pair (i < j) with the same gold loses its
     * later card; with no pair, the last card goes. Example: buffs [0, 12, 40, 7] where cards 12
     * and 7 share gold removes 7. A count of 0 does nothing.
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
            String gold = state.cards[cardId].gold;
            for(int j = i + 1; j <= count; j++)
            {
                int otherId = (Integer)buffs.get(j);
                if(gold == state.cards[otherId].gold)
                {
                    state.cards[otherId].seat = -1;
                    // Returning right after remove keeps the loop off indices that shifted down.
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
            state.cards[cardId].seat = -1;
            buffs.remove(count);
            room.sendCardMessage(seat, 0, "丢弃不屈牌", false, cardId);
            showDeadCards();
        }
    }

    /**
     * Slot-3 cards are always kept in ownerMarker but enter the numbered slots only if role is
     * "主公" and turnCount is not 33. Each counted card raises slotCount. Cards 1 to 5 fill action,
     * armorCard, actionCard, battleZone and delayedCard in turn. The sixth and later are counted
     * but not stored, and slot6 to slot10 are never set here.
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

    private int countMatching(String s, TurnState turnstate)
    {
        return chooseCard(s, turnstate, 0);
    }

    /**
     * Checks slots in this fixed order and returns the first hit. extraCard is not searched, and
     * no match gives null.
     */
    private CardInfo findSlotByName(String gold)
    {
        if(action != null && action.gold == gold)
            return action;
        if(armorCard != null && armorCard.gold == gold)
            return armorCard;
        if(actionCard != null && actionCard.gold == gold)
            return actionCard;
        if(battleZone != null && battleZone.gold == gold)
            return battleZone;
        if(delayedCard != null && delayedCard.gold == gold)
            return delayedCard;
        if(slot6 != null && slot6.gold == gold)
            return slot6;
        if(pendingEquip != null && pendingEquip.gold == gold)
            return pendingEquip;
        if(slot8 != null && slot8.gold == gold)
            return slot8;
        if(slot9 != null && slot9.gold == gold)
            return slot9;
        if(slot10 != null && slot10.gold == gold)
            return slot10;
        else
            return null;
    }

    /**
     * Returns true only when "放权" fires, and only then sets extraTurnUsed. Every early return
     * leaves it unchanged. Seat 1 without flagE is asked through finishDecision and bound by
     * state.optionF. Other seats decline whenever the hand still holds something worth playing
     * this turn.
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
                    // These two checks run only while wounded (hp2 below maxHp): a "药" in hand, or
                    // a second "白银狮子" while wearing one, keeps the turn.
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
                    // The && order matters. findSnatchTarget fills turnstate.primaryTarget before
                    // isAlly reads it, and countMatching runs first on the same turnstate.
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
                    // Hand size against hp2, e.g. hp2 = 3: 5 or more cards declines, 3 or 4 leaves
                    // it to rollCardEffect, and 2 or fewer goes straight to tryDelegate.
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
     * Keeps bonus on cards whose slot is 1 or 4 and does not touch extraCard.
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
     * Ids 22 and 26 to 31 read named counters. Any other id is taken as a 1-based hand position
     * and returns the card id there, or 0 if out of range (0 and negatives included). Example:
     * cards [0, 15, 8] gives getCounter(2) = 8, provided getCardCount() is at least 2.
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
     * "杀" also matches "火杀" and "雷杀". Position i is skipped; the result is a 1-based hand
     * position, or 0.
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
            String s3 = state.cards[k].exp;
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
     * turnstate is reset even when nothing matches, so callers see empty lists on a 0 result. Only
     * the first match is recorded: its hand position goes to sortedTargets and its card id to
     * sortedCards.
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

    public final int findCardIndexByName(String s, String s1)
    {
        return findCardIndexFiltered(s, s1, 0, "", "");
    }

    public final int findCardIndexExcept(String s, String s1, int i)
    {
        return findCardIndexFiltered(s, s1, i, "", "");
    }

    /**
     * Matches on getCardName, which need not equal exp, while the excludes test exp. Since j
     * starts at 1, passing i = 0 excludes no position.
     */
    public final int findCardIndexFiltered(String s, String s1, int i, String s2, String s3)
    {
        for(int j = 1; j < cards.size(); j++)
        {
            int k = (Integer)cards.get(j);
            String s4 = state.cards[k].exp;
            String s5 = getCardName(k);
            if(j != i && j != 0 && s4 != s2 && s4 != s3 && (s5 == s || s5 == s1))
                return j;
        }
        return 0;
    }

    /**
     * exp must equal s. With s1 and s2 both "", the name filter is off; otherwise the name must
     * equal one of them.
     */
    public final int findCardIndexByNameAndSuit(String s, String s1, String s2)
    {
        if(state.flagA)
            Log.i("Player:", (new StringBuilder()).append("获取手牌名称2").append(s).toString());
        for(int i = 1; i < cards.size(); i++)
        {
            int j = (Integer)cards.get(i);
            String s3 = state.cards[j].exp;
            String s4 = getCardName(j);
            if((s1 == "" && s2 == "" || s4 == s1 || s4 == s2) && s == s3)
                return i;
        }
        return 0;
    }

    /**
     * Card id 0 gives "". With no skill, a skill this player can't use, or "黄天", "侠胆" or "制霸", the
     * printed exp is returned. Any other skill returns the name the card turns into, or "" when it
     * can't convert this card.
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
            String exp = state.cards[i].exp;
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
                    return state.declaredCard;
                // Seats other than seat 1 (and seat 1 under flagE) may use it only at hp2 of 1 or
                // less. The card converts only into state.requestedCard, and only from the
                // matching suit.
                if(s == "龙魂")
                {
                    if(hp2 > 1 && (seat != 1 || state.flagE))
                        return "";
                    if(suit == "红桃" && state.requestedCard == "药")
                        return "药";
                    if(suit == "方块" && state.requestedCard == "火杀")
                        return "火杀";
                    if(suit == "黑桃" && state.requestedCard == "无懈可击")
                        return "无懈可击";
                    if(suit == "梅花" && state.requestedCard == "闪")
                        return "闪";
                } else
                if(s == "连环")
                {
                    if(suit == "梅花")
                        return "铁索连环";
                } else
                if(s == "双雄")
                {
                    // A black judge converts only 梅花 and 黑桃; a red judge converts only 方块 and 红桃.
                    // Any other judgeColor converts nothing.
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
                    // Black cards convert unless their category is "锦囊牌", which falls through to
                    // "".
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
                return "";
            }
        }
        return result;
    }

    /**
     * Unlike clearSlotStates, this clears every occupied slot regardless of slot type, extraCard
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
}
