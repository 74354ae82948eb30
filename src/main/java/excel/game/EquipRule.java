/*
 * Decides whether a player should put a weapon or armour card from hand into play, and carries out
 * equipping a weapon, armour or either horse. chooseWeaponTarget and findEquipTarget pick a hand
 * card and fill a TurnState with sortedTargets (hand positions) and sortedCards (card ids). The
 * four equip methods read the first entry of each list from the TurnState they are given. Each
 * equip method first records its action name in rules.listU, then, once accepted, announces the
 * play, plays the card from hand, clears the old slot, stores the new card id in the player's slot
 * field, sets the card's location to the player's seat and pauses 1000 ms. A slot field holding 0
 * means the slot is empty; otherwise it indexes rules.cards.
 */
package excel.game;

import android.util.Log;

/**
 * Has no state of its own beyond references to the controller and its game state, so one instance
 * can serve any player.
 */
public final class EquipRule {
    /**
     * Used for kill-target searches, action messages and the scheduler pause.
     */
    private GameController owner;
    /**
     * Shared game state: the card table indexed by card id, the deck, listU and flagE.
     */
    private GameState rules;

    public EquipRule(GameController controller) {
        this.owner = controller;
        // Caches the controller's state once, so a later replacement of controller.state is not
        // seen here.
        this.rules = controller.state;
    }

    /**
     * Returns the hand position of a weapon worth equipping and copies the chosen lists into
     * result, or returns 0 with result left reset. defaultAnswer is used only when no weapon is
     * equipped and the new one still finds no kill target.
     */
    public final int chooseWeaponTarget(Player target, boolean defaultAnswer, TurnState result) {
        TurnState found = new TurnState();
        result.reset();
        // Only the first weapon the lookup reports is considered; the lists in found are copied to
        // result only if it is accepted.
        if (target.findCardIndexWithResult("武器", found, 0) > 0) {
            int handIndex = (Integer) found.sortedTargets.get(0);
            String currentWeapon = "";
            TurnState attack = new TurnState();
            Log.i("装备牌:", "是否装备武器");
            // weaponCount holds the id of the equipped weapon card, 0 when none, so currentWeapon
            // stays empty for an unarmed player.
            int equipped = target.weaponCount;
            if (equipped > 0) {
                currentWeapon = this.rules.cards[equipped].name;
            }

            boolean equip;
            decided: {
                // A player with any of 回枪, 皇命 or 远射 never equips through this path.
                if (!target.canActivateSkill("回枪")) {
                    if (!target.canActivateSkill("皇命")) {
                        if (!target.canActivateSkill("远射")) {
                            int newWeapon = (Integer) target.cards.get(handIndex);
                            String newName = this.rules.cards[newWeapon].name;
                            rejected: {
                                // Holding 玉玺 blocks any swap, and 醉酒 blocks picking up 玉玺.
                                if (currentWeapon != "玉玺") {
                                    if (target.canActivateSkill("醉酒")) {
                                        if (newName == "玉玺") {
                                            break rejected;
                                        }
                                    }

                                    // 迷离 accepts any weapon before the kill-target trials below
                                    // run.
                                    if (target.canActivateSkill("迷离")) {
                                        equip = true;
                                        break decided;
                                    }

                                    // Unarmed branch: apart from 天狼 refusing 虎符, the weapon is
                                    // tried by search and the answer falls back to defaultAnswer.
                                    if (equipped == 0) {
                                        if (target.canActivateSkill("天狼")) {
                                            if (newName == "虎符") {
                                                break rejected;
                                            }
                                        }

                                        // Try the new weapon to see whether it finds a target
                                        target.weaponCount = newWeapon;
                                        // searchKillTargets reads the player's current
                                        // weaponCount, so the slot is set to the candidate before
                                        // the call and must be reset afterwards; otherwise the
                                        // player would appear armed with a card still in hand.
                                        if (this.owner.choice.searchKillTargets(target, false, attack)) {
                                            target.weaponCount = 0;
                                            equip = true;
                                            break decided;
                                        }
                                        target.weaponCount = 0;
                                        // For example, with no weapon and no reachable target,
                                        // defaultAnswer true still equips the card.
                                        equip = defaultAnswer;
                                        break decided;
                                    }

                                    // Armed and targetable: keep the current weapon if it already
                                    // reaches someone, unless it is 虎符 and a special swap applies.
                                    if (target.canBeTargeted()) {
                                        if (this.owner.choice.searchKillTargets(target, false, attack)) {
                                            // Any current weapon other than 虎符 that already
                                            // reaches a target is kept.
                                            if (currentWeapon != "虎符") {
                                                break rejected;
                                            }

                                            // attack.primaryTarget was filled by the search with
                                            // the current weapon; its armour and camp choose
                                            // whether 鱼肠剑 or 雌雄双股剑 is worth trying.
                                            String targetArmor = attack.primaryTarget.getArmorName();
                                            if (targetArmor == "玉如意") {
                                                if (newName == "鱼肠剑") {
                                                    target.weaponCount = newWeapon;
                                                    if (this.owner.choice.searchKillTargets(target, false, attack)) {
                                                        // The slot is put back to the equipped weapon on
                                                        // both outcomes, since the swap itself happens later
                                                        // in equipWeapon.
                                                        target.weaponCount = equipped;
                                                        equip = true;
                                                        break decided;
                                                    }
                                                    target.weaponCount = equipped;
                                                    break rejected;
                                                }
                                            }

                                            if (target.camp != attack.primaryTarget.camp) {
                                                if (newName == "雌雄双股剑") {
                                                    target.weaponCount = newWeapon;
                                                    if (this.owner.choice.searchKillTargets(target, false, attack)) {
                                                        target.weaponCount = equipped;
                                                        equip = true;
                                                        break decided;
                                                    }
                                                    target.weaponCount = equipped;
                                                    break rejected;
                                                }
                                            }
                                        } else {
                                            // Nothing is reachable with the current weapon, so the
                                            // candidate is accepted only if it reaches someone.
                                            target.weaponCount = newWeapon;
                                            if (this.owner.choice.searchKillTargets(target, false, attack)) {
                                                target.weaponCount = equipped;
                                                equip = true;
                                                break decided;
                                            }
                                            target.weaponCount = equipped;
                                        }
                                        // Reached when 虎符 already finds a target and neither
                                        // special swap applies, or the candidate finds no target.
                                        equip = false;
                                        break decided;
                                    }

                                    // A player who cannot be targeted swaps only onto a new 虎符,
                                    // and only when not already holding 虎符 and without 天狼.
                                    if (currentWeapon != "虎符") {
                                        if (newName == "虎符") {
                                            if (!target.canActivateSkill("天狼")) {
                                                equip = true;
                                                break decided;
                                            }
                                        }
                                    }
                                }
                            }
                            equip = false;
                        } else {
                            equip = false;
                        }
                    } else {
                        equip = false;
                    }
                } else {
                    equip = false;
                }
            }

            // On acceptance, result receives the lookup's lists so that equipWeapon can read index
            // 0 of each.
            if (equip) {
                result.setTargets(found.sortedTargets);
                result.setCards(found.sortedCards);
                return (Integer) found.sortedTargets.get(0);
            }
        }

        // 0 means no weapon card in hand or the weapon was declined.
        return 0;
    }

    /**
     * Always returns true; action must already hold the hand position and card id at index 0, as
     * filled by chooseWeaponTarget.
     */
    public final boolean equipWeapon(Player target, TurnState action) {
        this.rules.listU.add("装备武器");
        int handIndex = (Integer) action.sortedTargets.get(0);
        int card = (Integer) action.sortedCards.get(0);
        Log.i("装备牌:", "装备武器");
        this.owner.sendActionMessage(target.seat, 0, "装备武器", false, card, "装备", "");
        // doAction runs before unequipWeapon, and unequipWeapon runs while weaponCount still holds
        // the old weapon, so the replaced card is the one taken out of the slot.
        target.doAction(handIndex, "装备");
        target.unequipWeapon("装备");
        target.weaponCount = card;
        // Marks the card as sitting in front of this seat, which later lookups in rules.cards rely
        // on.
        this.rules.cards[card].location = target.seat;
        String weaponName = this.rules.cards[card].name;
        // Only 芦叶枪 links a card from cardDeck to extraCard; any other weapon clears it, so no link
        // from a previous weapon survives the swap.
        if (weaponName == "芦叶枪") {
            target.extraCard = this.rules.cardDeck[119];
        } else {
            target.extraCard = null;
        }

        // Pauses the scheduler before the next action so the play can be shown.
        this.owner.scheduler.waitBeforeAction(1000L);
        return true;
    }

    /**
     * Returns false without changing anything when the rules reject the armour; the listU entry is
     * still added first.
     */
    public final boolean equipArmor(Player target, TurnState action) {
        this.rules.listU.add("装备防具");
        Log.i("装备牌:", "装备防具");
        int handIndex = (Integer) action.sortedTargets.get(0);
        int card = (Integer) action.sortedCards.get(0);
        String newName = this.rules.cards[card].name;
        int equipped = target.armorCount;
        int cardCount = target.getCardCount();
        accepted: {
            // Seat 1 skips every check below unless flagE is set, so that seat always equips.
            if (target.seat != 1 || this.rules.flagE) {
                // 八阵, 仁王, 镜铠 and 藤甲 each refuse any armour, even into an empty slot.
                if (target.canActivateSkill("八阵")) {
                    return false;
                }

                if (target.canActivateSkill("仁王")) {
                    return false;
                }

                if (target.canActivateSkill("镜铠")) {
                    return false;
                }

                if (target.canActivateSkill("藤甲")) {
                    return false;
                }

                // With an empty armour slot and none of those skills, the card is accepted at
                // once.
                if (equipped > 0) {
                    String equippedName = this.rules.cards[equipped].name;
                    // 迷离 accepts any replacement without further checks.
                    if (!target.canActivateSkill("迷离")) {
                        if (target.canActivateSkill("天妒")) {
                            if (equippedName != "玉如意") {
                                if (newName == "玉如意") {
                                    break accepted;
                                }
                            }
                        }

                        // 天妒 and 雷击 both accept 玉如意 when a different armour is being replaced.
                        if (target.canActivateSkill("雷击")) {
                            if (equippedName != "玉如意") {
                                if (newName == "玉如意") {
                                    break accepted;
                                }
                            }
                        }

                        // 连营 with exactly one card counted by getCardCount skips the remaining
                        // checks and accepts.
                        if (!target.canActivateSkill("连营") || cardCount != 1) {
                            // Replacing 白银狮子 while hp2 is below maxHp is accepted at once;
                            // otherwise the checks go on.
                            if (equippedName != "白银狮子" || target.maxHp <= target.hp2) {
                                // For example, with 2 cards and getAttack() of 2, the swap is
                                // refused.
                                if (cardCount <= target.getAttack()) {
                                    return false;
                                }

                                // 隐忍 refuses while activePlayer is 0.
                                if (target.canActivateSkill("隐忍") && target.activePlayer == 0) {
                                    return false;
                                }

                                // 雷击 accepts a 黑桃 armour whose suit differs from the equipped one.
                                if (target.canActivateSkill("雷击")) {
                                    String suit = this.rules.cards[card].suit;
                                    if (suit == "黑桃" && this.rules.cards[equipped].suit != this.rules.cards[card].suit) {
                                        break accepted;
                                    }
                                }

                                // Past this point the player needs 回春 or 傲剑, and the new card must
                                // be 方块 or 红桃 and differ in suit from the equipped armour.
                                if (!target.canActivateSkill("回春")) {
                                    if (!target.canActivateSkill("傲剑")) {
                                        return false;
                                    }
                                }

                                String suit = this.rules.cards[card].suit;
                                if (suit != "方块") {
                                    String otherSuit = this.rules.cards[card].suit;
                                    if (otherSuit != "红桃") {
                                        return false;
                                    }
                                }

                                if (this.rules.cards[equipped].suit == this.rules.cards[card].suit) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Same commit order as equipWeapon: play from hand, clear the old armour, then store the
        // new id.
        this.owner.sendActionMessage(target.seat, 0, "装备防具", false, card, "装备", "");
        target.doAction(handIndex, "装备");
        target.unequipArmor("装备");
        target.armorCount = card;
        this.rules.cards[card].location = target.seat;
        this.owner.scheduler.waitBeforeAction(1000L);
        return true;
    }

    /**
     * Same gate as equipArmor, minus the blocking skills and the 玉如意 and 白银狮子 cases; returns false
     * on refusal.
     */
    public final boolean equipAttackHorse(Player target, TurnState action) {
        this.rules.listU.add("装备攻击马");
        Log.i("装备牌:", "装备攻击马");
        int handIndex = (Integer) action.sortedTargets.get(0);
        int card = (Integer) action.sortedCards.get(0);
        int equipped = target.attackHorseCount;
        int cardCount = target.getCardCount();
        accepted: {
            // An empty horse slot, or seat 1 without flagE, accepts at once.
            if ((target.seat != 1 || this.rules.flagE) && equipped > 0) {
                if (!target.canActivateSkill("迷离")) {
                    // From here the checks match equipArmor: card count against getAttack, 隐忍, 雷击
                    // with 黑桃, then 回春 or 傲剑 with a 方块 or 红桃 card of a different suit.
                    if (!target.canActivateSkill("连营") || cardCount != 1) {
                        if (cardCount <= target.getAttack()) {
                            return false;
                        }

                        if (target.canActivateSkill("隐忍") && target.activePlayer == 0) {
                            return false;
                        }

                        if (target.canActivateSkill("雷击")) {
                            String suit = this.rules.cards[card].suit;
                            if (suit == "黑桃" && this.rules.cards[equipped].suit != this.rules.cards[card].suit) {
                                break accepted;
                            }
                        }

                        if (!target.canActivateSkill("回春")) {
                            if (!target.canActivateSkill("傲剑")) {
                                return false;
                            }
                        }

                        String suit = this.rules.cards[card].suit;
                        if (suit != "方块") {
                            String otherSuit = this.rules.cards[card].suit;
                            if (otherSuit != "红桃") {
                                return false;
                            }
                        }

                        if (this.rules.cards[equipped].suit == this.rules.cards[card].suit) {
                            return false;
                        }
                    }
                }
            }
        }

        this.owner.sendActionMessage(target.seat, 0, "装备攻击马", false, card, "装备", "");
        target.doAction(handIndex, "装备");
        // The old slot is cleared with unequipTreasure before attackHorseCount takes the new id.
        target.unequipTreasure("装备");
        target.attackHorseCount = card;
        this.rules.cards[card].location = target.seat;
        this.owner.scheduler.waitBeforeAction(1000L);
        return true;
    }

    /**
     * Same acceptance rules as equipAttackHorse, applied to the slot held in bonus30.
     */
    public final boolean equipDefenseHorse(Player target, TurnState action) {
        this.rules.listU.add("装备防御马");
        Log.i("装备牌:", "装备防御马");
        int handIndex = (Integer) action.sortedTargets.get(0);
        int card = (Integer) action.sortedCards.get(0);
        // bonus30 holds the equipped card id for this slot, 0 when empty.
        int equipped = target.bonus30;
        int cardCount = target.getCardCount();
        accepted: {
            if ((target.seat != 1 || this.rules.flagE) && equipped > 0) {
                if (!target.canActivateSkill("迷离")) {
                    if (!target.canActivateSkill("连营") || cardCount != 1) {
                        if (cardCount <= target.getAttack()) {
                            return false;
                        }

                        if (target.canActivateSkill("隐忍") && target.activePlayer == 0) {
                            return false;
                        }

                        if (target.canActivateSkill("雷击")) {
                            String suit = this.rules.cards[card].suit;
                            if (suit == "黑桃" && this.rules.cards[equipped].suit != this.rules.cards[card].suit) {
                                break accepted;
                            }
                        }

                        if (!target.canActivateSkill("回春")) {
                            if (!target.canActivateSkill("傲剑")) {
                                return false;
                            }
                        }

                        String suit = this.rules.cards[card].suit;
                        if (suit != "方块") {
                            String otherSuit = this.rules.cards[card].suit;
                            if (otherSuit != "红桃") {
                                return false;
                            }
                        }

                        if (this.rules.cards[equipped].suit == this.rules.cards[card].suit) {
                            return false;
                        }
                    }
                }
            }
        }

        this.owner.sendActionMessage(target.seat, 0, "装备防御马", false, card, "装备", "");
        target.doAction(handIndex, "装备");
        // unequipHorse clears the previous card before bonus30 is overwritten.
        target.unequipHorse("装备");
        target.bonus30 = card;
        this.rules.cards[card].location = target.seat;
        this.owner.scheduler.waitBeforeAction(1000L);
        return true;
    }

    /**
     * Chooses an armour card worth equipping and returns its hand position with result filled by
     * the chooser that found it, or 0 when none should be played.
     */
    public final int findEquipTarget(Player target, TurnState result) {
        result.reset();
        // The first armour found is the candidate for an occupied slot; an empty slot searches
        // again by preference below.
        int found = target.findCardIndexWithResult("防具", result, 0);
        if (found == 0) {
            found = 0;
        } else {
            // getCounter maps the found position to the card id used for name and suit checks.
            int card = target.getCounter(found);
            rejected: {
                if (target.armorCount != 0) {
                    String equippedSuit = this.rules.cards[target.armorCount].suit;
                    String armorName = target.getArmorName();
                    // While wearing 玉如意, only 白银狮子 under the conditions below or the 迷离 skill lead
                    // to a swap.
                    if (armorName == "玉如意") {
                        if (target.hp2 < target.maxHp) {
                            found = target.chooseCard("白银狮子", result, 0);
                            // 白银狮子 is returned only when hp2 is below 2, the player lacks 龙魂 and
                            // more than one armour is in hand.
                            if (found > 0 && target.hp2 < 2) {
                                if (!target.canActivateSkill("龙魂")) {
                                    if (target.state.flagA) {
                                        Log.i("Player:",
                                                new StringBuilder("获取手牌类型数量")
                                                .append("防具").toString());
                                    }
                                    // Count armour cards in hand
                                    int armorInHand = 0;
                                    // Counts 防具 cards among hand positions from 1 upward; for
                                    // example, two such cards give armorInHand 2 and the swap goes
                                    // ahead.
                                    for (int i = 1; i < target.cards.size(); i++) {
                                        int handCard = (Integer) target.cards.get(i);
                                        armorInHand = target.state.cards[handCard].category == "防具" ? armorInHand + 1 : armorInHand;
                                    }
                                    if (armorInHand > 1) {
                                        return found;
                                    }
                                }
                            }
                        }

                        // 迷离 takes any armour card, using findCardIndex to fill result.
                        if (target.canActivateSkill("迷离")) {
                            found = target.findCardIndex("防具", result);
                            if (found > 0) {
                                return found;
                            }
                        }
                        // Keeping 玉如意 is the default when neither case applies.
                        return 0;
                    }

                    String currentName = target.getArmorName();
                    // A worn 白银狮子 is swapped out while hp2 is below maxHp.
                    if (currentName == "白银狮子" && target.hp2 < target.maxHp) {
                        return found;
                    }

                    // 玉如意 is taken at once by 天妒 or 雷击 holders.
                    String newName = this.rules.cards[card].name;
                    if (newName == "玉如意") {
                        if (target.canActivateSkill("天妒")) {
                            return found;
                        }
                        if (target.canActivateSkill("雷击")) {
                            return found;
                        }
                    }

                    if (target.canActivateSkill("迷离")) {
                        return found;
                    }

                    // 连营 or 归隐 with exactly one card swaps at once.
                    if (target.canActivateSkill("连营") && target.getCardCount() == 1) {
                        return found;
                    }

                    if (target.canActivateSkill("归隐") && target.getCardCount() == 1) {
                        return found;
                    }

                    // With cards not above getAttack(), or 隐忍 while activePlayer is 0, the current
                    // armour is kept.
                    if (target.getCardCount() <= target.getAttack()) {
                        return 0;
                    }

                    if (target.canActivateSkill("隐忍") && target.activePlayer == 0) {
                        return 0;
                    }

                    // 雷击 takes a 黑桃 or 梅花 card whose suit differs from the equipped armour; a card
                    // of another suit falls through to the next check.
                    thunder: {
                        if (target.canActivateSkill("雷击")) {
                            String suit = this.rules.cards[card].suit;
                            if (suit != "黑桃") {
                                String otherSuit = this.rules.cards[card].suit;
                                if (otherSuit != "梅花") {
                                    break thunder;
                                }
                            }
                            if (equippedSuit != this.rules.cards[card].suit) {
                                return found;
                            }
                        }
                    }

                    // 回春 takes a 方块 or 红桃 card of a different suit from the equipped armour.
                    spring: {
                        if (target.canActivateSkill("回春")) {
                            String suit = this.rules.cards[card].suit;
                            if (suit != "方块") {
                                String otherSuit = this.rules.cards[card].suit;
                                if (otherSuit != "红桃") {
                                    break spring;
                                }
                            }
                            if (equippedSuit != this.rules.cards[card].suit) {
                                return found;
                            }
                        }
                    }

                    // 傲剑 follows the same rule as 回春; any other suit ends in a return of 0.
                    if (target.canActivateSkill("傲剑")) {
                        String suit = this.rules.cards[card].suit;
                        if (suit != "方块") {
                            String otherSuit = this.rules.cards[card].suit;
                            if (otherSuit != "红桃") {
                                break rejected;
                            }
                        }
                        if (equippedSuit != this.rules.cards[card].suit) {
                            return found;
                        }
                    }
                } else {
                    // Empty slot: any of these four skills refuses every armour.
                    if (target.canActivateSkill("八阵")) {
                        return 0;
                    }

                    if (target.canActivateSkill("仁王")) {
                        return 0;
                    }

                    if (target.canActivateSkill("镜铠")) {
                        return 0;
                    }

                    if (target.canActivateSkill("藤甲")) {
                        return 0;
                    }

                    // Preference order for an empty slot: 白银狮子 when hp2 is below maxHp, then 玉如意,
                    // then 藤甲, then any armour, each search refilling result.
                    if (target.hp2 < target.maxHp) {
                        found = target.chooseCard("白银狮子", result, 0);
                        if (found > 0) {
                            return found;
                        }
                    }

                    found = target.chooseCard("玉如意", result, 0);
                    if (found > 0) {
                        return found;
                    }

                    found = target.chooseCard("藤甲", result, 0);
                    if (found > 0) {
                        return found;
                    }

                    found = target.findCardIndexWithResult("防具", result, 0);
                    if (found > 0) {
                        return found;
                    }
                }
            }
            // Reached when no rule above accepted the candidate.
            found = 0;
        }
        return found;
    }
}
