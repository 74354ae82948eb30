package excel.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

/**
 * Skill effects that move cards between players and choose skill targets. Seats run from 1 to 8
 * and every seat scan wraps from 8 back to 1.
 */
public final class SkillEffects {
    GameController game;
    GameState state;

    public SkillEffects(GameController controller) {
        this.game = controller;
        this.state = this.game.state;
    }

    /**
     * Positions are used in list order. One message with the total count follows all transfers.
     */
    private void giveSelectedCards(Player giver, Player receiver, ArrayList<Integer> indices) {
        int count = indices.size();
        for (int i = 0; i < count; i++) {
            int pos = indices.get(i);
            int cardId = giver.getCounter(pos);
            giver.performAction(pos, "好施");
            receiver.addCard(cardId);
        }
        this.game.sendActionMessage(giver.seat, receiver.seat, "发动【好施】，将" + count + "张手牌交给" + receiver.displayName, true, 0, "好施", "好施");
    }

    /**
     * Returns the hand position of the weapon card played, 28 when the equipped weapon is played
     * instead, or 0 when neither can be played. The choice is also recorded in the sortedTargets
     * and sortedCards lists of the passed TurnState.
     */
    private int chooseWeaponStrike(Player actor, Player target, TurnState state) {
        // Reset first so the lists hold only this choice and stay empty when 0 is returned.
        state.reset();

        // Look for a weapon card in hand
        for (int i = 1; i < actor.getCardCount(); i++) {
            int cardId = actor.getCounter(i);
            if (this.state.cards[cardId].penalty == "武器" && this.game.scheduler.playCard(actor, target, "强袭", cardId)) {
                state.sortedTargets.add(i);
                state.sortedCards.add(cardId);
                return i;
            }
        }

        // Fall back to the equipped weapon
        if (actor.weaponCount > 0) {
            int weaponId = actor.weaponCount;
            String type = this.state.cards[weaponId].bonus;
            // An equipped card whose bonus is 玉玺 or 虎符 is never used for the strike.
            if (type != "玉玺" && type != "虎符" && this.game.scheduler.playCard(actor, target, "强袭", weaponId)) {
                state.sortedTargets.add(28);
                state.sortedCards.add(weaponId);
                return 28;
            }
        }

        return 0;
    }

    /**
     * An empty list returns before anything is recorded or sent. The target holds state 救命 only
     * while the cards move and the message goes out.
     */
    private void sacrificeCards(Player actor, Player target, ArrayList<Integer> indices) {
        int count = indices.size();
        if (count == 0) return;

        this.game.scheduler.recordAction(actor, target, "救命");
        target.setTargetState("救命");

        for (int i = 0; i < count; i++) {
            int pos = indices.get(i);
            int cardId = actor.getCounter(pos);
            actor.performAction(pos, "舍身");
            target.addCard(cardId);
        }

        // kanCount drops by the number of cards sent, matching the single-card version below that
        // drops it by 1.
        actor.kanCount -= count;
        this.game.sendTimedMessage(actor.seat, target.seat, "发动技能【舍身】，将得到的" + count + "张牌送给" + target.displayName, true);
        target.setTargetState("");
    }

    /**
     * Needs at least two cards and a hand larger than hp2. For example, with hp2 1 and four cards,
     * if restoreHp succeeds after the second card, extraTurns becomes 1, the loop ends and two
     * cards are left. Returns false and sends no message when no card was given.
     */
    private boolean shareCards(Player actor, Player target) {
        int totalCards = actor.getCardCount();
        if (totalCards < 2 || actor.hp2 >= totalCards) {
            return false;
        }

        boolean addedHp = false;
        int sendCount = 0;

        // Give cards away until the hand is no larger than HP, or until the heal has been triggered
        while (actor.hp2 < (totalCards = actor.getCardCount()) && actor.extraTurns == 0) {
            int pos;
            // Medicine (药) goes first only to an ally, only before any card has been counted in
            // kanCount, and only while the actor holds one. Otherwise scoreTrick picks the
            // position.
            if (!this.game.scheduler.isAlly(actor, target) || actor.kanCount != 0 || actor.countMatchingCards("药") <= 0) {
                pos = this.game.scheduler.scoreTrick(actor);
            } else {
                pos = actor.findCardIndexByType("药", 0);
            }

            int cardId = actor.getCounter(pos);
            actor.performAction(pos, "疏财");
            target.addCard(cardId);
            sendCount++;
            actor.kanCount++;

            // Restore HP once two cards have been given
            if (actor.kanCount >= 2 && actor.extraTurns == 0 && actor.restoreHp(false)) {
                actor.extraTurns = 1;
                addedHp = true;
            }
        }

        // If HP is not full and only one card went out, give one more
        if (actor.hp2 < actor.maxHp && actor.getCardCount() > 0 && actor.kanCount == 1 && actor.extraTurns == 0) {
            int pos = this.game.scheduler.scoreTrick(actor);
            int cardId = actor.getCounter(pos);
            actor.performAction(pos, "疏财");
            target.addCard(cardId);
            sendCount++;
            actor.kanCount++;

            if (actor.kanCount >= 2 && actor.extraTurns == 0 && actor.restoreHp(false)) {
                actor.extraTurns = 1;
                addedHp = true;
            }
        }

        if (sendCount == 0) {
            return false;
        }

        target.setTargetState("救命");
        this.game.sendActionMessage(actor.seat, target.seat, "发动技能【疏财】，将" + sendCount + "张手牌送给" + target.displayName + "(乐善好施，能服于人！)", true, 0, "疏财", "疏财");

        if (addedHp) {
            this.game.sendMessage(actor.seat, 0, "回复1点体力");
        }

        target.setTargetState("");
        return true;
    }

    /**
     * Marks each living seat other than the target with handLimit 1 when it is a valid victim and
     * -1 when it is not, and leaves dead seats untouched. The lowest score wins. On a tie the seat
     * met first after the target is kept.
     */
    private boolean tigerAttack(Player actor, Player target, TurnState state) {
        this.state.indexAq = actor.seat;
        this.state.indexAq = actor.seat;
        int score = 999;
        int bestTarget = 0;
        int validCount = 0;
        int seat = target.seat + 1;

        // Score every other living player as a victim of the target player
        if (seat > 8) {
            seat = 1;
        }

        while (seat != target.seat) {
            // 1 = valid victim, -1 = not valid, 0 = dead (left unmarked)
            int mark = 0;
            if (!this.state.players[seat].dead) {
                int attackScore = this.game.scheduler.pickAttackTarget(target, this.state.players[seat], "驱虎伤人");
                if (this.state.flagA) {
                    Log.i(target.displayName, "驱虎伤人" + this.state.players[seat].displayName + "防御系数" + attackScore);
                }

                if (attackScore < 999) {
                    mark = 1;
                    if (attackScore < score) {
                        score = attackScore;
                        bestTarget = seat;
                    }
                } else {
                    mark = -1;
                }
            }

            if (mark == 1) {
                validCount++;
                this.state.players[seat].handLimit = 1;
            } else if (mark == -1) {
                this.state.players[seat].handLimit = -1;
            }

            seat++;
            if (seat > 8) {
                seat = 1;
            }
        }

        if (validCount == 0) {
            return false;
        }

        // Manually controlled seat: candidates are marked, no automatic choice
        if (actor.seat == 1 && !this.state.flagE) {
            return true;
        }

        // A best score of 998 is refused even though it counts as valid above.
        if (bestTarget == 0 || score == 998) {
            return false;
        }

        state.damage = bestTarget;
        state.primaryTarget = this.state.players[bestTarget];
        return true;
    }

    /**
     * Gives half the hand, rounded down: five cards give 2 and one card gives 0. If seat 1 is
     * asked but optionF comes back false, the cards are given automatically.
     */
    private void giveHalfHand(Player receiver, Player giver) {
        int count = giver.getCardCount() / 2;

        // Interactive selection for human players
        if (giver.seat == 1 && !this.state.flagE) {
            this.game.ui.cardName = "好施" + "给牌";
            this.state.indexAp = receiver.seat;
            this.state.indexAo = count;
            this.game.requestInput("请将" + count + "张手牌交给" + receiver.displayName);
            if (this.state.optionF) {
                this.giveSelectedCards(giver, receiver, this.state.listD);
                return;
            }
        }

        // Otherwise give the cards automatically
        this.game.sendMessage(giver.seat, receiver.seat, "发动【好施】，将" + count + "张手牌交给" + receiver.displayName);

        while (count > 0) {
            int pos = this.game.scheduler.scoreTrick(giver);
            int cardId = giver.getCounter(pos);
            giver.performAction(pos, "好施");
            receiver.addCard(cardId);
            count--;
            // Pauses 300 ms between automatic transfers.
            this.game.scheduler.waitBeforeAction(300);
        }
    }

    private void sacrificeCard(Player actor, Player target, int cardIndex) {
        this.game.scheduler.recordAction(actor, target, "救命");
        target.setTargetState("救命");
        int cardId = actor.getCounter(cardIndex);
        actor.performAction(cardIndex, "舍身");
        target.addCard(cardId);
        actor.kanCount--;
        this.game.sendActionMessage(actor.seat, target.seat, "发动技能【舍身】，将得到的1张牌送给" + target.displayName, true, 0, "舍身", "舍身");
        target.setTargetState("");
    }

    /**
     * True for 药 only when hurt, for 玉如意 only when it is neither equipped nor in hand, for 闪 only
     * when none is in hand, and always for 手捧雷.
     */
    private boolean canUseSkill(Player actor, int cardIndex) {
        String name = this.state.cards[cardIndex].bonus;
        if (name == "药" && actor.hp2 < actor.maxHp) {
            return true;
        }
        if (name == "玉如意" && actor.getArmorName() != "玉如意" && actor.countMatchingCards("玉如意") == 0) {
            return true;
        }
        if (name == "闪" && actor.countMatchingCards("闪") == 0) {
            return true;
        }
        return name == "手捧雷";
    }

    /**
     * Only living players other than the actor with the fewest cards are candidates. A unique
     * minimum wins at once. After that, seat 1 without flagE chooses. Then the ally with the
     * lowest hp2 is taken, with 主公 preferred. Then a hostile player with 归隐 and an empty hand.
     * Last, a random pick. With no other living player minCards stays 999 and false is returned.
     */
    private boolean findTarget(Player actor, TurnState state) {
        ArrayList<Integer> candidates = new ArrayList<>();
        this.state.indexAq = actor.seat;

        // Find minimum hand size among other alive players
        int minCards = 999;
        for (int p = 1; p <= 8; p++) {
            if (p == actor.seat || this.state.players[p].dead) continue;
            int cardCount = this.state.players[p].getCardCount();
            if (minCards > cardCount) {
                minCards = cardCount;
            }
        }

        // Count how many players have that minimum
        int matchCount = 0;
        int lastMin = 0;
        for (int p = 1; p <= 8; p++) {
            if (p != actor.seat && !this.state.players[p].dead && minCards == this.state.players[p].getCardCount()) {
                matchCount++;
                lastMin = p;
            }
        }

        // Only one player has the fewest cards
        if (matchCount == 1) {
            state.damage = lastMin;
            state.primaryTarget = this.state.players[lastMin];
            return true;
        }

        // Interactive selection for human
        if (actor.seat == 1 && !this.state.flagE) {
            for (int p = 1; p <= 8; p++) {
                if (p != actor.seat && !this.state.players[p].dead && minCards == this.state.players[p].getCardCount()) {
                    this.state.players[p].handLimit = 1;
                }
            }
            this.game.ui.cardName = "好施";
            int giveCount = actor.getCardCount() / 2;
            this.game.requestInput("请选择【好施】的对象(需要给对方" + giveCount + "张手牌)");
            int selected = 0;
            if (this.state.optionF) {
                selected = this.state.indexAc;
            }
            // Clears the marks on all but the chosen seat. If optionF is false nothing was chosen,
            // every mark is cleared and the automatic choice below runs.
            for (int p = 1; p <= 8; p++) {
                if (p != actor.seat && !this.state.players[p].dead && selected != p) {
                    this.state.players[p].handLimit = 0;
                }
            }
            if (this.state.optionF) {
                state.damage = selected;
                state.primaryTarget = this.state.players[selected];
                return true;
            }
        }

        // AI target selection among allies with fewest cards
        int lowestHp = 999;
        for (int p = 1; p <= 8; p++) {
            if (p == actor.seat || this.state.players[p].dead) continue;
            int cardCount = this.state.players[p].getCardCount();
            if (minCards == cardCount && this.game.scheduler.isAlly(actor, this.state.players[p]) && lowestHp > this.state.players[p].hp2) {
                lowestHp = this.state.players[p].hp2;
            }
        }

        // Without a 主公 among them, the highest-numbered matching ally seat is kept.
        int lowestHpAlt = 0;
        for (int p = 1; p <= 8; p++) {
            if (p == actor.seat || this.state.players[p].dead) continue;
            int cardCount = this.state.players[p].getCardCount();
            if (minCards == cardCount && this.game.scheduler.isAlly(actor, this.state.players[p]) && this.state.players[p].hp2 == lowestHp) {
                if (this.state.players[p].displayCamp == "主公") {
                    state.damage = p;
                    state.primaryTarget = this.state.players[p];
                    return true;
                }
                lowestHpAlt = p;
            }
        }

        if (lowestHpAlt > 0) {
            state.damage = lowestHpAlt;
            state.primaryTarget = this.state.players[lowestHpAlt];
            return true;
        }

        // Otherwise pick among all players with the fewest cards, preferring a hostile one with 归隐 and an empty hand
        candidates.clear();
        for (int p = 1; p <= 8; p++) {
            if (p == actor.seat || this.state.players[p].dead) continue;
            int cardCount = this.state.players[p].getCardCount();
            if (minCards == cardCount) {
                if (this.game.scheduler.isHostile(actor, this.state.players[p]) && this.state.players[p].canActivateSkill("归隐") && cardCount == 0) {
                    state.damage = p;
                    state.primaryTarget = this.state.players[p];
                    return true;
                }
                candidates.add(p);
            }
        }

        if (candidates.size() > 0) {
            // The list cannot be empty here while any other player is alive, since one of them
            // holds minCards.
            state.damage = candidates.get(new Random().nextInt(candidates.size()));
            state.primaryTarget = this.state.players[state.damage];
            return true;
        }

        return false;
    }

    /**
     * Picks the living ally with the lowest hp2, which must be below 9. The scan starts at the
     * seat after the actor and uses a strict less-than, so on a tie the seat reached first wins.
     * Returns false when no ally qualifies.
     */
    private boolean findNearestTarget(Player actor, TurnState state) {
        state.reset();
        int selectedSeat = 0;
        int lowestHp = 9;
        int seat = actor.seat + 1;

        if (seat > 8) {
            seat = 1;
        }

        while (seat != actor.seat) {
            if (!this.state.players[seat].dead && this.game.scheduler.isAlly(actor, this.state.players[seat]) && this.state.players[seat].hp2 < lowestHp) {
                lowestHp = this.state.players[seat].hp2;
                selectedSeat = seat;
            }
            seat++;
            if (seat > 8) {
                seat = 1;
            }
        }

        if (selectedSeat == 0) {
            return false;
        }

        state.damage = selectedSeat;
        state.primaryTarget = this.state.players[selectedSeat];
        return true;
    }

    /**
     * Estimates cards not visible to the actor. It starts from every card id 1 to 166 that is in
     * the deck, then subtracts the cards seen in living players' zones and in the actor's hand.
     * Results: extraDamage is how many of cardType remain unseen, drawCount the total unseen, and
     * subType how many of those unseen cardType cards have the 红桃 slot.
     */
    public final void countCards(Player actor, String cardType, TurnState state) {
        state.reset();

        int totalLeft = 0;
        int typeLeftInDeck = 0;
        int typeLeftInPlayers = 0;

        // Scan all cards
        for (int i = 1; i <= 166; i++) {
            if (this.state.cards[i].inDeck) {
                if (this.state.cards[i].bonus == cardType) {
                    typeLeftInDeck++;
                    String slot = this.state.cards[i].slot;
                    if (slot == "红桃") {
                        typeLeftInPlayers++;
                    }
                }
                // Only cards with kind 0 or more, and not equal to the actor's seat, add to the
                // total.
                if (this.state.cards[i].kind >= 0 && this.state.cards[i].kind != actor.seat) {
                    totalLeft++;
                }
            }
        }

        // Scan all players' zones
        for (int p = 1; p <= 8; p++) {
            if (this.state.players[p].dead) continue;

            int cardIdx = this.state.players[p].bonus22;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].bonus == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].slot;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            cardIdx = this.state.players[p].bombIndex;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].bonus == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].slot;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            cardIdx = this.state.players[p].bonus26;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].bonus == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].slot;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            cardIdx = this.state.players[p].weaponCount;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].bonus == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].slot;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            cardIdx = this.state.players[p].armorCount;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].bonus == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].slot;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            cardIdx = this.state.players[p].attackHorseCount;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].bonus == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].slot;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            cardIdx = this.state.players[p].bonus30;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].bonus == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].slot;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            // Cards held in the player's buff list
            int pileCount = this.state.players[p].getDeadCardCount();
            for (int i = 1; i <= pileCount; i++) {
                cardIdx = this.state.players[p].buffs.get(i);
                totalLeft--;
                if (this.state.cards[cardIdx].bonus == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].slot;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            // Exposed cards
            for (int i = 0; i < this.state.players[p].exposedIds.size(); i++) {
                cardIdx = this.state.players[p].exposedIds.get(i);
                totalLeft--;
                if (this.state.cards[cardIdx].bonus == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].slot;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }
        }

        // Actor's own hand
        int handCount = actor.getCardCount();
        // Hand cards are subtracted only from the type counts, never from totalLeft.
        for (int i = 1; i <= handCount; i++) {
            int cardId = actor.getCounter(i);
            if (this.state.cards[cardId].bonus == cardType) {
                typeLeftInDeck--;
                String slot = this.state.cards[cardId].slot;
                if (slot == "红桃") {
                    typeLeftInPlayers--;
                }
            }
        }

        state.extraDamage = typeLeftInDeck;
        state.drawCount = totalLeft;
        state.subType = typeLeftInPlayers;

        if (this.state.flagA) {
            Log.i("蛊惑", "iRemain = " + typeLeftInDeck);
            Log.i("蛊惑", "iTotal = " + totalLeft);
            Log.i("蛊惑", "iHTRemain = " + typeLeftInPlayers);
        }
    }

    /**
     * Deals 1 damage to the actor and then draws two cards. Returns true whenever the actor is
     * alive, even if no card was drawn.
     */
    public final boolean useSelfDamage(Player actor) {
        if (!actor.alive) return false;

        TurnState state = new TurnState();
        this.game.sendActionMessage(actor.seat, 0, "发动苦肉计", true, 0, "苦肉", "苦肉");
        state.action = "苦肉";
        state.tag = "苦肉";

        // drawCards runs only when applyDamage returned true.
        if (this.game.scheduler.applyDamage(actor, actor, 1, state) && this.game.scheduler.drawCards(actor, 2)) {
            this.game.sendMessage(actor.seat, 0, "获得两张牌");
        }

        return true;
    }
}
