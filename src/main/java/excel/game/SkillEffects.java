/*
 * Resolves many character skills for a card game with up to eight seats. Each public entry point
 * takes the acting Player, and most return whether the skill went off. The methods share the
 * GameState held in the state field, ask game.scheduler for judgements such as isAlly, canAttack,
 * isSafeTarget and scoreTrick, and report through the game.send*Message calls. Seat 1 without
 * state.flagE is driven through game.requestInput or game.finishDecision, and the answer is read
 * back from state fields such as optionF, indexAc, countW and listD; every other seat takes an
 * automatic branch. Private and public finder helpers put a pick into a TurnState (damage,
 * primaryTarget, sortedTargets, sortedCards) that the skills then act on. Several of them also
 * mark seats by writing handLimit as 1, -1 or 0 for the front end.
 */
package excel.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;
import java.util.List;

/**
 * Keeps no game data of its own: every method works on the players, cards and front-end fields
 * reached through state and game, so calls change shared state in place. Hand positions run from 1
 * to getCardCount. Positions 22 and 26 to 31 address the judgement and equipment slots, as the
 * discard messages in the 挑衅 overload of provoke show, and 32 there stands for a random hand card.
 */
public final class SkillEffects {
    GameController game; // 游戏主控
    GameState state; // 全局状态及前台回传的选择结果

    public SkillEffects(GameController controller) {
        this.game = controller;
        // The GameState reference is copied once here. This object keeps using the GameState the
        // controller held when it was built, even if the controller later replaces its own field.
        this.state = this.game.state;
    }

    /**
     * Moves the cards at the given hand positions from giver to receiver and then sends one
     * announcement. giveHalfHand calls it with the front end's state.listD after the seat-1 player
     * confirms a selection.
     */
    private void giveSelectedCards(Player giver, Player receiver, ArrayList<Integer> indices) {
        int count = indices.size();
        for (int i = 0; i < count; i++) {
            // The card id is read with getCounter before doAction takes the card out of giver's
            // hand, so the id is still known when receiver gets it.
            int pos = indices.get(i);
            int cardId = giver.getCounter(pos);
            giver.doAction(pos, "好施");
            receiver.addCard(cardId);
        }
        // Sent once, after every card has moved, and it carries the number of positions handled.
        // An empty list still produces the announcement, with a count of zero.
        this.game.sendActionMessage(giver.seat, receiver.seat, "发动【好施】，将" + count + "张手牌交给" + receiver.displayName, true, 0, "好施", "好施");
    }

    /**
     * Returns the hand position of the weapon card played, 28 when the equipped weapon is played
     * instead, or 0 when neither can be played. The choice is also recorded in the sortedTargets
     * and sortedCards lists of the passed TurnState, choice.
     */
    private int chooseWeaponStrike(Player actor, Player target, TurnState choice) {
        // forceAttack passes the same TurnState for every seat it tries and then reads element 0
        // of both lists. Resetting here keeps a pick from an earlier seat from standing in front
        // of this call's pick.
        choice.reset();

        // Look for a weapon card in hand
        for (int i = 1; i <= actor.getCardCount(); i++) {
            int cardId = actor.getCounter(i);
            if (this.state.cards[cardId].category == "武器" && this.game.scheduler.canUseCard(actor, target, "强袭", cardId)) {
                choice.sortedTargets.add(i);
                choice.sortedCards.add(cardId);
                return i;
            }
        }

        // Fall back to the equipped weapon
        if (actor.weaponCount > 0) {
            int weaponId = actor.weaponCount;
            String type = this.state.cards[weaponId].name;
            // An equipped 玉玺 or 虎符 is never offered here, even when the scheduler would allow it.
            if (type != "玉玺" && type != "虎符" && this.game.scheduler.canUseCard(actor, target, "强袭", weaponId)) {
                choice.sortedTargets.add(28);
                choice.sortedCards.add(weaponId);
                return 28;
            }
        }

        // A return of 0 means no pick was made, and both lists stay empty after the reset.
        return 0;
    }

    /**
     * Player-chosen 舍身 transfer, called from triggerBodySkill's seat-1 loop. It moves the chosen
     * positions to target and lowers kanCount by the number moved. That kanCount is the draw
     * budget that triggerBodySkill's loop counts down to zero.
     */
    private void sacrificeCards(Player actor, Player target, ArrayList<Integer> indices) {
        int count = indices.size();
        // An empty selection returns before any record, message or kanCount change.
        // triggerBodySkill's loop then asks the player again, because kanCount has not moved.
        if (count == 0) return;

        // The action is recorded and target is put in the 救命 state before the cards move, and that
        // state is cleared again at the end.
        this.game.scheduler.recordAction(actor, target, "救命");
        target.setTargetState("救命");

        for (int i = 0; i < count; i++) {
            int pos = indices.get(i);
            int cardId = actor.getCounter(pos);
            actor.doAction(pos, "舍身");
            target.addCard(cardId);
        }

        // Example: after a draw of 4 (kanCount 4), a selection of 3 positions leaves kanCount 1,
        // so triggerBodySkill asks once more.
        actor.kanCount -= count;
        this.game.sendTimedMessage(actor.seat, target.seat, "发动技能【舍身】，将得到的" + count + "张牌送给" + target.displayName, true);
        // Clears the target state set above. This runs only when at least one card was moved.
        target.setTargetState("");
    }

    /**
     * Automatic 疏财 used by benevolence. It hands actor's cards to target one at a time until the
     * hand is no larger than hp2, or until a heal has set extraTurns. It returns true only when at
     * least one card went over. It returns false with no effect when actor holds fewer than 2
     * cards or hp2 already covers the hand.
     */
    private boolean shareCards(Player actor, Player target) {
        int totalCards = actor.getCardCount();
        // Example: hp2 3 with 3 cards gives nothing, because hp2 is not below the hand size.
        if (totalCards < 2 || actor.hp2 >= totalCards) {
            return false;
        }

        // addedHp makes sure the extra 回复 message is sent only when restoreHp reported success
        // during this call.
        boolean addedHp = false;
        int sendCount = 0;

        // Give cards away until the hand is no larger than HP, or until the heal has been triggered
        while (actor.hp2 < (totalCards = actor.getCardCount()) && actor.extraTurns == 0) {
            int pos;
            // When target is an ally, kanCount is still 0 and actor holds a 药, the first card
            // given is that 药, found by findCardIndexByType. In every other case the scheduler's
            // scoreTrick picks the position.
            if (!this.game.scheduler.isAlly(actor, target) || actor.kanCount != 0 || actor.countMatchingCards("药") <= 0) {
                pos = this.game.scheduler.scoreTrick(actor);
            } else {
                pos = actor.findCardIndexByType("药", 0);
            }

            // The id is read before doAction removes the card, so receiver gets the right card.
            int cardId = actor.getCounter(pos);
            actor.doAction(pos, "疏财");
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
            actor.doAction(pos, "疏财");
            target.addCard(cardId);
            sendCount++;
            actor.kanCount++;

            if (actor.kanCount >= 2 && actor.extraTurns == 0 && actor.restoreHp(false)) {
                actor.extraTurns = 1;
                addedHp = true;
            }
        }

        // Nothing moved (for example, extraTurns was already set on entry), so no message is sent
        // and the caller sees false.
        if (sendCount == 0) {
            return false;
        }

        // The 救命 state is set only around the announcement here. It is set after the cards have
        // already moved, unlike sacrificeCards, which sets it first.
        target.setTargetState("救命");
        this.game.sendActionMessage(actor.seat, target.seat, "发动技能【疏财】，将" + sendCount + "张手牌送给" + target.displayName + "(乐善好施，能服于人！)", true, 0, "疏财", "疏财");

        if (addedHp) {
            this.game.sendMessage(actor.seat, 0, "回复1点体力");
        }

        target.setTargetState("");
        return true;
    }

    /**
     * Finds whom target could hurt for 驱虎伤人. It scores every other living seat with
     * pickAttackTarget, marks each seat as a candidate or not through handLimit, and keeps the
     * lowest score. The TurnState parameter is named state and hides the GameState field, which is
     * why the field is reached through this.state.
     */
    private boolean tigerAttack(Player actor, Player target, TurnState state) {
        this.state.indexAq = actor.seat;
        this.state.indexAq = actor.seat;
        // 999 doubles as the start value for the minimum and as the scheduler's "not attackable"
        // result: only scores below it mark a seat as valid.
        int score = 999;
        int bestTarget = 0;
        int validCount = 0;
        // The walk starts at the seat after target and wraps from 8 to 1. It stops on reaching
        // target again, so every other seat is visited exactly once and target itself is never
        // scored.
        int seat = target.seat + 1;

        // Score every other living player as a victim of the target player
        if (seat > 8) {
            seat = 1;
        }

        // The seats are visited in seat order after target, and the strict comparison below keeps
        // the earliest seat when two scores tie.
        while (seat != target.seat) {
            // 1 = valid victim, -1 = not valid, 0 = dead (left unmarked)
            int mark = 0;
            if (!this.state.players[seat].dead) {
                int attackScore = this.game.scheduler.pickAttackTarget(target, this.state.players[seat], "驱虎伤人");
                if (this.state.flagA) {
                    Log.i(target.displayName, "驱虎伤人" + this.state.players[seat].displayName + "防御系数" + attackScore);
                }

                // Example: scores 40 at seat 3 and 25 at seat 6 both count as valid, and seat 6
                // becomes bestTarget.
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
                // Dead seats keep whatever handLimit they had. Only living seats are written with
                // 1 or -1 here.
                this.state.players[seat].handLimit = 1;
            } else if (mark == -1) {
                this.state.players[seat].handLimit = -1;
            }

            seat++;
            if (seat > 8) {
                seat = 1;
            }
        }

        // No seat scored below 999, so there is nothing to mark and driveTiger reports that target
        // has no one in range.
        if (validCount == 0) {
            return false;
        }

        // Manually controlled seat: candidates are marked, no automatic choice
        if (actor.seat == 1 && !this.state.flagE) {
            return true;
        }

        // A best score of exactly 998 counts as no automatic pick, even though that seat was
        // marked valid.
        if (bestTarget == 0 || score == 998) {
            return false;
        }

        // damage holds the chosen seat number and primaryTarget the matching Player. The other
        // finder methods in this class fill the same pair.
        state.damage = bestTarget;
        state.primaryTarget = this.state.players[bestTarget];
        return true;
    }

    /**
     * 好施 give-away: giver hands half of its hand, rounded down, to receiver. Example: 7 cards
     * gives 3.
     */
    private void giveHalfHand(Player receiver, Player giver) {
        // The count is fixed before any card moves, so giving cards away does not shrink the
        // number still owed.
        int count = giver.getCardCount() / 2;

        // Interactive selection for human players
        if (giver.seat == 1 && !this.state.flagE) {
            this.game.ui.cardName = "好施" + "给牌";
            this.state.indexAp = receiver.seat;
            this.state.indexAo = count;
            this.game.requestInput("请将" + count + "张手牌交给" + receiver.displayName);
            // If the player cancels, the code falls through to the automatic path, so the cards
            // are handed over anyway.
            if (this.state.optionF) {
                this.giveSelectedCards(giver, receiver, this.state.listD);
                return;
            }
        }

        // Otherwise give the cards automatically
        this.game.sendMessage(giver.seat, receiver.seat, "发动【好施】，将" + count + "张手牌交给" + receiver.displayName);

        // The automatic path lets scoreTrick choose each card afresh after every removal, with a
        // 300 ms wait between cards. A giver with fewer than 2 cards has count 0 and gives
        // nothing.
        while (count > 0) {
            int pos = this.game.scheduler.scoreTrick(giver);
            int cardId = giver.getCounter(pos);
            giver.doAction(pos, "好施");
            receiver.addCard(cardId);
            count--;
            this.game.scheduler.waitBeforeAction(300);
        }
    }

    /**
     * Gives one card to target for 舍身, called by the automatic branch of triggerBodySkill. It
     * lowers kanCount by exactly one per card, matching sacrificeCards.
     */
    private void sacrificeCard(Player actor, Player target, int cardIndex) {
        this.game.scheduler.recordAction(actor, target, "救命");
        target.setTargetState("救命");
        int cardId = actor.getCounter(cardIndex);
        actor.doAction(cardIndex, "舍身");
        target.addCard(cardId);
        // The loop that calls this method counts positions instead of kanCount, so kanCount here
        // only mirrors how many drawn cards are still kept.
        actor.kanCount--;
        this.game.sendActionMessage(actor.seat, target.seat, "发动技能【舍身】，将得到的1张牌送给" + target.displayName, true, 0, "舍身", "舍身");
        target.setTargetState("");
    }

    /**
     * cardIndex is a card id, not a position: performGhostSkill passes action.subType, the current
     * judgement card, which it later hands to the skill user. The method returns true for a 药
     * while actor is below maxHp, for a 玉如意 that actor neither wears nor holds, for a 闪 while
     * actor holds none, and for any 手捧雷.
     */
    private boolean canUseSkill(Player actor, int cardIndex) {
        String name = this.state.cards[cardIndex].name;
        if (name == "药" && actor.hp2 < actor.maxHp) {
            return true;
        }
        if (name == "玉如意" && actor.getArmorName() != "玉如意" && actor.countMatchingCards("玉如意") == 0) {
            return true;
        }
        if (name == "闪" && actor.countMatchingCards("闪") == 0) {
            return true;
        }
        // Every other card name returns false.
        return name == "手捧雷";
    }

    /**
     * Picks the 好施 recipient among the other living players with the fewest hand cards. The
     * TurnState parameter named state hides the GameState field, which is reached through
     * this.state.
     */
    private boolean findTarget(Player actor, TurnState state) {
        ArrayList<Integer> candidates = new ArrayList<>();
        // indexAq is set to actor's seat before any choice is made, as the other seat-marking
        // finders in this class also do.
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
        // lastMin keeps the last seat that matches the minimum, and it is used only when that seat
        // is the only match. Example: hand sizes 3, 1 and 1 give minCards 1 and two matches, so no
        // direct pick is made.
        int lastMin = 0;
        for (int p = 1; p <= 8; p++) {
            if (p != actor.seat && !this.state.players[p].dead && minCards == this.state.players[p].getCardCount()) {
                matchCount++;
                lastMin = p;
            }
        }

        // Only one player has the fewest cards
        if (matchCount == 1) {
            // With one clear minimum the choice is made for every seat, including the seat-1
            // player, without asking anyone.
            state.damage = lastMin;
            state.primaryTarget = this.state.players[lastMin];
            return true;
        }

        // Interactive selection for human
        if (actor.seat == 1 && !this.state.flagE) {
            // Only the tied seats are marked 1, so the front end offers just the players with the
            // fewest cards.
            for (int p = 1; p <= 8; p++) {
                if (p != actor.seat && !this.state.players[p].dead && minCards == this.state.players[p].getCardCount()) {
                    this.state.players[p].handLimit = 1;
                }
            }
            // giveCount is only shown in the prompt. giveHalfHand later computes the same half of
            // actor's hand on its own.
            this.game.ui.cardName = "好施";
            int giveCount = actor.getCardCount() / 2;
            this.game.requestInput("请选择【好施】的对象(需要给对方" + giveCount + "张手牌)");
            int selected = 0;
            // indexAc holds the seat the player picked. After a cancel, selected stays 0 and the
            // cleanup below clears every mark.
            if (this.state.optionF) {
                selected = this.state.indexAc;
            }
            // Every living seat other than the one picked goes back to 0, so only the chosen seat
            // stays marked.
            for (int p = 1; p <= 8; p++) {
                if (p != actor.seat && !this.state.players[p].dead && selected != p) {
                    this.state.players[p].handLimit = 0;
                }
            }
            // If the player cancels, the method does not stop but falls through to the automatic
            // choice below.
            if (this.state.optionF) {
                state.damage = selected;
                state.primaryTarget = this.state.players[selected];
                return true;
            }
        }

        // AI target selection among allies with fewest cards
        int lowestHp = 999;
        // First pass: the lowest hp2 among allies that share the minimum hand size. It stays 999
        // when no such ally exists, and then the next loop finds nothing.
        for (int p = 1; p <= 8; p++) {
            if (p == actor.seat || this.state.players[p].dead) continue;
            int cardCount = this.state.players[p].getCardCount();
            if (minCards == cardCount && this.game.scheduler.isAlly(actor, this.state.players[p]) && lowestHp > this.state.players[p].hp2) {
                lowestHp = this.state.players[p].hp2;
            }
        }

        // lowestHpAlt ends as the last ally in seat order with that hp2. It is used only when none
        // of those allies shows displayCamp 主公, because such a seat returns at once.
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

        // Example: allies at seats 2 and 5 each with 1 card and hp 2, neither 主公: seat 5 is
        // returned.
        if (lowestHpAlt > 0) {
            state.damage = lowestHpAlt;
            state.primaryTarget = this.state.players[lowestHpAlt];
            return true;
        }

        // Otherwise pick among all players with the fewest cards, preferring a hostile one with 归隐 and an empty hand
        candidates.clear();
        // Last resort, open to any relationship. A hostile player that can use 归隐 and holds no
        // cards is taken at once; otherwise every tied seat becomes a candidate.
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
            // The fallback pick is uniform over the tied seats, and a new Random is made for each
            // call.
            state.damage = candidates.get(new Random().nextInt(candidates.size()));
            state.primaryTarget = this.state.players[state.damage];
            return true;
        }

        return false;
    }

    /**
     * Despite the name, picks the living ally with the lowest hp2, not the closest seat. Seats are
     * scanned from the one after actor, wrapping from 8 to 1, so on a tie the first ally met in
     * that order wins.
     */
    private boolean findNearestTarget(Player actor, TurnState state) {
        // Reset first, so a false return leaves the TurnState empty. benevolence and benevolence2
        // rely only on the return value.
        state.reset();
        int selectedSeat = 0;
        // Start value 9: an ally with hp2 of 9 or more can never be chosen. Example: allies at
        // seats 3 and 6 both with hp 2 and actor at seat 1 gives seat 3.
        int lowestHp = 9;
        int seat = actor.seat + 1;

        if (seat > 8) {
            seat = 1;
        }

        // The loop ends when the walk comes back to actor's seat, so actor itself is never
        // considered.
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

        // No living ally was found, and the caller treats this as a reason not to use the skill.
        if (selectedSeat == 0) {
            return false;
        }

        state.damage = selectedSeat;
        state.primaryTarget = this.state.players[selectedSeat];
        return true;
    }

    /**
     * Estimates, from actor's point of view, how many cards named cardType are still unseen, how
     * many of those are 红桃 suit, and how many cards overall are unseen. It first counts every
     * included card and then subtracts whatever sits face up in a living player's zones or in
     * actor's own hand. Results go to extraDamage, subType and drawCount of the passed TurnState,
     * whose name hides the GameState field.
     */
    public final void countCards(Player actor, String cardType, TurnState state) {
        // The TurnState is reset before the three result fields are written, so fields it held
        // before are not carried over.
        state.reset();

        // totalLeft counts cards not visible to actor, typeLeftInDeck counts cards named cardType,
        // and typeLeftInPlayers counts the 红桃 subset of those. All three start at 0 and are
        // adjusted below.
        int totalLeft = 0;
        int typeLeftInDeck = 0;
        int typeLeftInPlayers = 0;

        // Scan all cards
        for (int i = 1; i <= 166; i++) {
            // Card ids run from 1 to 166, and only cards flagged as included in this game are
            // counted.
            if (this.state.cards[i].included) {
                if (this.state.cards[i].name == cardType) {
                    typeLeftInDeck++;
                    String slot = this.state.cards[i].suit;
                    if (slot == "红桃") {
                        typeLeftInPlayers++;
                    }
                }
                // A card counts toward totalLeft when its location is not negative and is not
                // actor's seat. activateSkill sets location to -9 while cards are on display, so
                // those are left out.
                if (this.state.cards[i].location >= 0 && this.state.cards[i].location != actor.seat) {
                    totalLeft++;
                }
            }
        }

        // Scan all players' zones
        for (int p = 1; p <= 8; p++) {
            // Dead players' zones are skipped, so cards still recorded on a dead seat are not
            // subtracted.
            if (this.state.players[p].dead) continue;

            // Each single-card slot (bonus22, bombIndex, bonus26, weaponCount, armorCount,
            // attackHorseCount, bonus30) holds a card id, with 0 meaning empty. A filled slot is
            // visible, so it leaves totalLeft and, when it matches, the type counts.
            int cardIdx = this.state.players[p].bonus22;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].name == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].suit;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            cardIdx = this.state.players[p].bombIndex;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].name == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].suit;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            cardIdx = this.state.players[p].bonus26;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].name == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].suit;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            cardIdx = this.state.players[p].weaponCount;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].name == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].suit;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            cardIdx = this.state.players[p].armorCount;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].name == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].suit;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            cardIdx = this.state.players[p].attackHorseCount;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].name == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].suit;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            cardIdx = this.state.players[p].bonus30;
            if (cardIdx > 0) {
                totalLeft--;
                if (this.state.cards[cardIdx].name == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].suit;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            // Cards held in the player's buff list
            int pileCount = this.state.players[p].getDeadCardCount();
            // buffs is read from index 1 up to getDeadCardCount. These are the cards
            // applyUnyielding adds, and each is treated as visible.
            for (int i = 1; i <= pileCount; i++) {
                cardIdx = (Integer) this.state.players[p].buffs.get(i);
                totalLeft--;
                if (this.state.cards[cardIdx].name == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].suit;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }

            // Exposed cards
            for (int i = 0; i < this.state.players[p].exposedIds.size(); i++) {
                // exposedIds is read from index 0, unlike buffs, and every entry is treated as
                // visible.
                cardIdx = (Integer) this.state.players[p].exposedIds.get(i);
                totalLeft--;
                if (this.state.cards[cardIdx].name == cardType) {
                    typeLeftInDeck--;
                    String slot = this.state.cards[cardIdx].suit;
                    if (slot == "红桃") {
                        typeLeftInPlayers--;
                    }
                }
            }
        }

        // Actor's own hand
        int handCount = actor.getCardCount();
        // Actor's own hand lowers only the type counts. Hand cards already sit at actor's seat and
        // were never added to totalLeft. Example: 15 included 闪, 5 of them 红桃; actor holds 2 闪
        // (one 红桃) and a 闪 of another suit is exposed elsewhere, which gives 12 remaining and 4
        // 红桃.
        for (int i = 1; i <= handCount; i++) {
            int cardId = actor.getCounter(i);
            if (this.state.cards[cardId].name == cardType) {
                typeLeftInDeck--;
                String slot = this.state.cards[cardId].suit;
                if (slot == "红桃") {
                    typeLeftInPlayers--;
                }
            }
        }

        // The field names do not match their meaning: extraDamage receives the remaining count of
        // the type, drawCount the total unseen count, and subType the 红桃 count.
        state.extraDamage = typeLeftInDeck;
        state.drawCount = totalLeft;
        state.subType = typeLeftInPlayers;

        // With flagA set, the three results are logged under the 蛊惑 tag.
        if (this.state.flagA) {
            Log.i("蛊惑", "iRemain = " + typeLeftInDeck);
            Log.i("蛊惑", "iTotal = " + totalLeft);
            Log.i("蛊惑", "iHTRemain = " + typeLeftInPlayers);
        }
    }

    /**
     * 苦肉: actor deals itself one damage and then draws two cards. It returns true whenever actor
     * is alive, whether or not the damage or the draw went through.
     */
    public final boolean useSelfDamage(Player actor) {
        if (!actor.alive) return false;

        // A fresh TurnState tagged 苦肉 is what applyDamage sees, so the damage step can tell this
        // self-inflicted damage from other damage.
        TurnState state = new TurnState();
        this.game.sendActionMessage(actor.seat, 0, "发动苦肉计", true, 0, "苦肉", "苦肉");
        state.action = "苦肉";
        state.tag = "苦肉";

        // In applyDamage the damaged player comes first and the source second, as the 驱虎 losing
        // branch shows. The draw is only tried when the damage step returns true, and the gain
        // message only when both steps succeed.
        if (this.game.scheduler.applyDamage(actor, actor, 1, state) && this.game.scheduler.drawCards(actor, 2)) {
            this.game.sendMessage(actor.seat, 0, "获得两张牌");
        }

        // The result says only that actor was alive, not that cards were gained.
        return true;
    }




    // 发动【舍身】技能
    public final boolean triggerBodySkill(Player who, int damage) {
        // The log text names a different skill from this method's label. It is logged only when
        // flagA is set.
        if (state.flagA) Log.i("wj:", "发动遗计");

        // A non-living player gets nothing: no draw and no message.
        if (!who.alive) return false;

        // beginCount marks where the new cards will start. The automatic branch assumes the damage
        // * 2 drawn cards land at positions beginCount + 1 onward.
        int beginCount = who.getCardCount();

        boolean acted;
        acted = false;

        game.sendActionMessage(who.seat, 0, "【" + "舍身" + "】技能触发，获得" + damage * 2 + "张牌", true, 0, "舍身", "舍身");

        // The draw count doubles the damage. Example: damage 2 draws 4 cards and sets kanCount to
        // 4, the budget that sacrificeCards and sacrificeCard count down.
        who.kanCount = damage * 2; // 摸牌数
        game.scheduler.drawCards(who, who.kanCount);

        // The seat-1 player without flagE keeps choosing cards and a target until kanCount reaches
        // 0.
        if (who.seat == 1 && ! state.flagE) {// 由玩家选择
            while (who.kanCount > 0) {
                game.ui.cardName = "舍身";
                game.requestInput("请选择【" + "舍身" + "】的牌和对象");
                // A cancel at any round returns false, even if earlier rounds already gave cards
                // away.
                if (!state.optionF) return false;

                // indexAc is the receiving seat and listD the chosen hand positions. An empty list
                // leaves kanCount unchanged, so the loop asks again.
                sacrificeCards(who, state.players[state.indexAc], state.listD);
                acted = true;
            }
        } else { // AI
            // 逐张检查新摸到的牌
            int endCount = beginCount + who.kanCount;
            // Positions are visited from highest to lowest, so if removing a card closes the gap
            // behind it, the lower positions still to be visited keep their cards. Only the newly
            // drawn range is checked; older cards are never given.
            for (int n = endCount; n >= beginCount + 1; n--) {
                int index = who.getCounter(n);
                String xi1 = state.cards[index].name;
                String xi2 = state.cards[index].category;
                boolean canGive = true;

                // A 药 may go only when actor holds more than the hp it is missing. Example: maxHp
                // 4, hp2 2 and three 药: 3 > 2, so one may be given.
                if (xi1 == "药")
                    canGive = who.countMatchingCards("药") > (who.maxHp - who.hp2);
                if (xi1 == "闪")
                    canGive = who.countMatchingCards("闪") > 1;
                if (xi1 == "无懈可击")
                    canGive = who.countMatchingCards("无懈可击") > 1;
                // Armor-category cards are kept when actor wears no armor. A 玉如意 is also kept when
                // it is not worn and countMatchingCards finds none.
                if (xi2 == "防具") {
                    if (xi1 == "玉如意" && who.getArmorName() != "玉如意" && who.countMatchingCards("玉如意") == 0)
                        canGive = false;
                    else if (who.armorCount == 0)
                        canGive = false;
                }

                // A card may go to at most one ally. The seats are tried in order 1 to 8, skipping
                // actor, dead seats and non-allies.
                if (canGive) {
                    for (int seat = 1; seat <= 8; seat++) {
                        if (seat == who.seat || state.players[seat].dead) continue;
                        if (!game.scheduler.isAlly(who, state.players[seat])) continue;

                        // The card goes to an ally when isValidTarget accepts that ally for the
                        // card at position n. That test requires canAttack from actor to the ally.
                        if (isValidTarget(who, state.players[seat], n)) {
                            sacrificeCard(who, state.players[seat], n);
                            acted = true;
                            break;
                        }

                        // Otherwise a successful rollCardEffect roll gives the card to this ally.
                        // The roll is made per seat, so an earlier ally can win it before a later
                        // ally that isValidTarget would accept is checked.
                        if (who.rollCardEffect("舍身")) {
                            sacrificeCard(who, state.players[seat], n);
                            acted = true;
                            break;
                        }

                    }
                }
            }
        }

        return acted;
    }

    // 选择沉鱼目标
    public final boolean chooseFishTarget(Player attacker, int cardRef, int nextSeat, TurnState action) {
        // reaction is only used for the scheduler's checkTrick answer; the pick itself is written
        // to action.fifthTarget.
        TurnState reaction;
        reaction = new TurnState();
        boolean result;

        // The scheduler decides first. When checkTrick accepts, its primaryTarget becomes the
        // extra target and the local scoring below is skipped.
        if (game.scheduler.checkTrick(attacker, "沉鱼", "", cardRef, nextSeat, reaction)) {
            action.fifthTarget = reaction.primaryTarget;
            return true;
        }

        // With directHit, skipPhase or cancelled already set on action, no extra target is added.
        if (action.directHit || action.skipPhase || action.cancelled) return false;

        int bestHp = 0;
        int bestSeat = 0;

        // First pass: among seats other than attacker and nextSeat that may receive 沉鱼 from
        // cardRef and that attacker cannot attack, keep the one with the highest hp2. The earliest
        // seat wins ties.
        for (int seat = 1; seat <= 8; seat++) {
            if (seat == attacker.seat || seat == nextSeat || state.players[seat].dead) continue;
            if (!game.scheduler.canUseCard(attacker, state.players[seat], "沉鱼", cardRef)) continue;
            if (game.scheduler.canAttack(attacker, state.players[seat])) continue;

            // bestHp starts at 0, so a seat with hp2 of 0 or less is never picked in this pass.
            if (bestHp >= state.players[seat].hp2)
                continue;

            bestHp = state.players[seat].hp2;
            bestSeat = seat;
        }

        // That seat is taken when its hp2 is above the attacker's, or equal to it while the
        // attacker holds no 闪. Example: attacker hp 3 with no 闪 and best seat hp 3 is taken.
        if (bestSeat > 0) {
            if (bestHp > attacker.hp2) {
                action.fifthTarget = state.players[bestSeat];
                return true;
            }
            if (bestHp == attacker.hp2 && (attacker.countMatchingCards("闪") == 0)) {
                action.fifthTarget = state.players[bestSeat];
                return true;
            }
        }

        result = false;

        bestHp = 0;
        bestSeat = 0;

        // The second pass runs only when the attacker holds no 闪 or wears 玉如意.
        if (attacker.countMatchingCards("闪") > 0) {
            if (attacker.getArmorName() != "玉如意") {
                return result;
            }
        }

        if (!result) {
            // Second pass: the same scan, but over seats the attacker can attack, again keeping
            // the highest hp2.
            for (int seat = 1; seat <= 8; seat++) {
                if (seat == attacker.seat || seat == nextSeat || state.players[seat].dead) continue;
                if (!game.scheduler.canUseCard(attacker, state.players[seat], "沉鱼", cardRef)) continue;
                if (!game.scheduler.canAttack(attacker, state.players[seat])) continue;

                if (bestHp >= state.players[seat].hp2)
                    continue;

                bestHp = state.players[seat].hp2;
                bestSeat = seat;
            }

            // No attackable candidate means no extra target.
            if (bestSeat == 0) return result;

            // Only the 主公, 忠臣 and 内奸 roles may take an attackable extra target; any other role
            // returns false here.
            if (attacker.role == "主公") {
                if ((bestHp < attacker.hp2) && (attacker.hp2 != 1)) return result; // 主公：目标体力不低于自己或自己只剩一滴血时才选择
                action.fifthTarget = state.players[bestSeat];
                result = true;
            } else if ((attacker.role == "忠臣") || (attacker.role == "内奸")) {
                // 忠臣 and 内奸 take it only when the target's hp2 is strictly above their own, and
                // never when it shows displayCamp 主公.
                if (bestHp <= attacker.hp2) return result;

                if (state.players[bestSeat].displayCamp == "主公") return result; // 忠臣，内奸绝不选主公
                action.fifthTarget = state.players[bestSeat];
                result = true;
            }

        }

        return result;
    }

    // 发动神速技能
    public final boolean performShenSu(Player who, int day, TurnState action) {
        // result is set only on the seat-1 branch and at the end of the automatic branch. Every
        // early exit returns false directly.
        boolean result;
        TurnState reaction = new TurnState();
        // action is reset first, so a false return leaves no stale discard in sortedTargets or
        // sortedCards.
        action.reset();

        // The seat-1 player without flagE lets the scheduler run the whole choice. day 1 uses the
        // 神速1 variant; any other day uses 神速2 and passes getCounter(0).
        if ((who.seat == 1 && ! state.flagE)) {
            if (day == 1) {
                result = game.scheduler.checkTrick(who, "神速1", "神速", reaction);
            } else {
                int c1 = who.getCounter(0);
                result = game.scheduler.checkTrick(who, "神速2", "神速", c1, reaction);
            }
        } else {
            // stage becomes the position of the discarded card: a hand position, or 28 to 31 for
            // an equipment slot, or 0 when nothing is discarded.
            int stage;
            // Any day other than 1 needs an equipment card to discard, chosen by the ordered tests
            // below. The first test that passes fixes the choice, except the first hand equipment
            // card accepted by checkTrick, which overrides an earlier armor pick.
            if (day != 1) {
                // 选出要弃置的装备牌所在位置
                if (who.armorCount > 0 && who.hp2 < who.maxHp && who.getArmorName() == "白银狮子"
                        && game.scheduler.checkTrick(who, "杀", "神速", who.armorCount, reaction)) {
                    // An equipped 白银狮子 is offered first while actor is hurt; the hand scan below
                    // can still replace this choice.
                    stage = 29;
                } else {
                    stage = 0;
                }

                // The hand is scanned for weapon, armor and horse categories, and the first card
                // that checkTrick accepts for 杀 under 神速 is used.
                for (int n = 1; n <= who.getCardCount(); n++) {
                    int intValue = (Integer) who.cards.get(n);
                    String xi2 = state.cards[intValue].category;
                    if (xi2 == "武器" || xi2 == "防具" || xi2 == "攻击马" || xi2 == "防御马") {
                        // checkTrick also fills reaction.primaryTarget. Because it is called for
                        // every candidate, the target kept is the one from the last call.
                        if (game.scheduler.checkTrick(who, "杀", "神速", intValue, reaction)) {
                            stage = n;
                            break;
                        }
                    }
                }

                // Equipped slots are tried in a fixed order when no hand card qualified: slot 31,
                // then 30, then the weapon at 28, then the armor at 29.
                if (stage == 0 && who.attackHorseCount > 0
                        && game.scheduler.checkTrick(who, "杀", "神速", who.attackHorseCount, reaction)) {
                    stage = 31;
                }
                if (stage == 0 && who.bonus30 > 0
                        && game.scheduler.checkTrick(who, "杀", "神速", who.bonus30, reaction)) {
                    stage = 30;
                }
                if (stage == 0 && who.weaponCount > 0
                        && game.scheduler.checkTrick(who, "杀", "神速", who.weaponCount, reaction)) {
                    stage = 28;
                }
                if (stage == 0 && who.armorCount > 0
                        && game.scheduler.checkTrick(who, "杀", "神速", who.armorCount, reaction)) {
                    stage = 29;
                }
                // Nothing could be discarded, so 神速 is not used on this day.
                if (stage == 0) return false;

                // The discard is recorded as a position and a card id in the two parallel lists of
                // action. For a slot pick, getCounter(stage) yields the equipped card's id.
                action.sortedTargets.add(stage);
                int c1 = who.getCounter(stage);
                action.sortedCards.add(c1);
                action.primaryTarget = reaction.primaryTarget;
            } else {
                // day 1 needs no discard, only an accepted 杀 target, and stage stays 0.
                if (!game.scheduler.checkTrick(who, "杀", "神速", reaction)) return false;
                action.primaryTarget = reaction.primaryTarget;
                stage = 0;
            }

            // primaryTarget comes from the scheduler's last checkTrick and is used for the checks
            // below.
            Player primary = action.primaryTarget;

            int c2 = who.getCardCount();
            int c3 = primary.getCardCount();
            // 目标体力较低时直接发动
            if (primary.hp2 > 1 && (primary.hp2 != 2 || c3 != 0)) {
                // These extra checks apply only when the target has more than 1 hp and is not at 2
                // hp with an empty hand. Against weaker targets the skill is used at once.
                if (day == 1) {
                    // With flagA set, the checks that follow are skipped and the skill is used.
                    if (state.flagA) return true;

                    // On day 1, an actor holding exactly one card with bonus26 and bonus22 both 0
                    // does not use it; otherwise a rollCardEffect roll decides.
                    if ((c2 == 1) && (who.bonus26 == 0) && (who.bonus22 == 0)) return false;
                    if (!who.rollCardEffect("神速")) return false;
                } else {
                    if (state.flagA) return true;

                    // On the other day it is held back when actor has more than one 杀 and can
                    // target the chosen player with 杀 directly.
                    if (who.countMatchingCards("杀") > 1 &&
                            game.scheduler.canTarget(who, primary, "杀"))
                        return false;

                    // It is also held back when the 药 count reaches 4 minus hp2. Example: hp2 2
                    // with two 药 returns false.
                    if (who.countMatchingCards("药") >= 4 - who.hp2) return false;

                    // When isValidTarget(who) holds and actor has a 烽火狼烟 or 万箭齐发 to play, it is
                    // held back as well.
                    if (game.scheduler.isValidTarget(who)) {
                        if (who.chooseCard("烽火狼烟", reaction, 0) > 0 || who.chooseCard("万箭齐发", reaction, 0) > 0)
                            return false;
                    }

                    // 弃置的是已装备的【玉玺】且还有手牌时不发动
                    if ((stage == 28) && (state.cards[who.weaponCount].name == "玉玺") && c2 > 0)
                        return false;

                    // Only after every check passes does a rollCardEffect roll make the final
                    // decision.
                    if (!who.rollCardEffect("神速")) return false;
                }
            }

            result = true;
        }

        return result;
    }

    // 发动【鬼道】：用一张黑牌替换判定牌
    public final boolean performGhostSkill(Player from, TurnState action) {
        // result ends true only when a card was chosen. Every return before the final block yields
        // false.
        boolean result;
        result = false;

        // countEquippedSlots must be non-zero. It is computed again into c1 further down, so both
        // tests use the same value.
        int countEquip = from.countEquippedSlots();

        // target0 is the current judgement card's id. If the skill fires, it goes into from's hand
        // at the end.
        int target0 = action.subType;
        Player p0 = action.primaryTarget;
        Player p1 = action.secondTarget;

        if (state.flagA) Log.i("wj:", "发动鬼道");

        // Nothing to swap in, so the skill is not offered.
        if (countEquip == 0) return result;

        int c1 = from.countEquippedSlots();

        result = false;

        int c3 = from.getCardCount();
        String targetTag = action.extra;
        TurnState reaction = new TurnState();

        if (c1 == 0) {
            result = false;
        } else if ((from.seat == 1 && ! state.flagE)) {

            // The seat-1 player without flagE first confirms, then picks a card. Cancelling either
            // prompt returns false with nothing changed.
            game.finishDecision("是否发动【" + "鬼道" + "】？");
            if (!state.optionF) return result;

            // The chosen card's position arrives in state.countW; mode keeps the position and
            // subType the card id.
            game.ui.cardName = "鬼道";
            game.requestInput("请选出一张黑牌");
            if (!state.optionF) return result;

            int c2 = state.countW;
            action.mode = c2;
            action.subType = from.getCounter(c2);

            reaction.subType = action.subType;
            reaction.extra = action.extra;
            // fromHand is recomputed with the new card, so it holds the judgement outcome after
            // the swap.
            action.fromHand = game.scheduler.isSkillUsable(p0, reaction);
            result = true;

        } else {    // AI
            // tag is the current judgement card id, passed to canUseSkill for the tags that depend
            // on what card would be taken.
            int tag = action.subType;
            // For 双雄 and 屯田, and for 手捧雷 against a target with 红妆 or wearing 黄金铠, the skill is
            // used only when canUseSkill accepts the current judgement card.
            if ((targetTag == "双雄") || (targetTag == "屯田")) {
                if (!canUseSkill(from, tag)) return result;
            } else if (targetTag == "手捧雷" && p0.canActivateSkill("红妆")) {
                if (!canUseSkill(from, tag)) return result;
            } else if (targetTag == "手捧雷" && p0.getArmorName() == "黄金铠") {
                if (!canUseSkill(from, tag)) return result;
            } else if (targetTag == "悲歌") {
                // For 悲歌 the test depends on the current outcome. When fromHand is true, it
                // changes things only when neither player is trusted and both are safe targets.
                // When fromHand is false, it changes things only when neither is a safe target and
                // both are trusted.
                if (action.fromHand) {
                    if (game.scheduler.canTrust(from, p0)) return result;
                    if (game.scheduler.canTrust(from, p1)) return result;

                    if (!(game.scheduler.isSafeTarget(from, p0) && game.scheduler.isSafeTarget(from, p1))) return result;
                } else {
                    if (game.scheduler.isSafeTarget(from, p0)) return result;
                    if (game.scheduler.isSafeTarget(from, p1)) return result;

                    if (!(game.scheduler.canTrust(from, p0) && game.scheduler.canTrust(from, p1))) return result;
                }
            } else if (!action.fromHand) {
                // Any other tag: if the judgement currently fails (fromHand false), it is changed
                // only against a target actor can attack; if it currently passes, only against a
                // safe target.
                if (!game.scheduler.canAttack(from, p0)) return result;
            } else {
                if (!game.scheduler.isSafeTarget(from, p0)) return result;
            }

            // 找一张能改变判定结果的黑牌
            for (int n = 1; n <= 31; n++) {
                // Positions 1 to 31 are tried. Empty positions and numbers between the hand size
                // and 28 are skipped, so only hand cards and equipment slots 28 to 31 are
                // candidates.
                int c2 = from.getCounter(n);
                // Example: with 3 hand cards, positions 1 to 3 and 28 to 31 are checked.
                if (c2 <= 0 || (n > c3 && n < 28) ) continue;
                // Only 梅花 or 黑桃 cards may replace the judgement card.
                if ((state.cards[c2].suit != "梅花") && (state.cards[c2].suit != "黑桃")) continue;

                // 【铁骑】判定且自己为目标时，无闪也无玉如意则不改判
                if (reaction.extra == "铁骑" && (p1.seat == from.seat)) {
                    if (from.countMatchingCards("闪") == 0) {
                        if (from.getArmorName() != "玉如意") c2 = 0;
                    }
                }

                // 已装备的【玉玺】只用于改手捧雷、雷击的判定
                if (c2 > 0 && n == 28) {
                    if ((state.cards[c2].name == "玉玺") && (action.extra != "手捧雷") && (action.extra != "雷击")) c2 = 0;
                }

                // 【玉如意】只用于改手捧雷、雷击的判定
                if (c2 > 0) {
                    if ((state.cards[c2].name == "玉如意") && (action.extra != "手捧雷") && (action.extra != "雷击")) c2 = 0;
                }

                // The first black card whose isSkillUsable result differs from the current
                // fromHand wins, because the outcome has to flip.
                if (c2 > 0) {
                    reaction.subType = c2;
                    reaction.extra = action.extra;
                    boolean check = game.scheduler.isSkillUsable(p0, reaction);
                    if (check != action.fromHand) {
                        // 判定结果改变，则换牌

                        action.mode = n;
                        action.subType = c2;
                        action.fromHand = check;
                        result = true;
                        break;
                    }
                }
            }

        }

        // The card at mode is played and removed, and from then takes the original judgement card.
        if (result) {
            // 发动【鬼道】
            game.sendActionMessage(from.seat, 0, "发动技能【" + "鬼道" + "+】，打出", false,
                    action.subType, "", "鬼道");
            // mode may be a slot number from 28 to 31, in which case doAction takes the card from
            // equipment rather than from the hand.
            from.doAction(action.mode, "鬼道");

            // The original judgement card goes to from in both the player and the automatic case.
            from.addCard(target0);
            game.sendActionMessage(from.seat, 0, "换回了原判定牌", true, target0, "", "");

            // Taking a 闪 this way also triggers addAction.
            if (state.cards[target0].name == "闪") {
                from.addAction();
            }

            result = true;
        } else {
            result = false;
        }

        return result;
    }

    // 依次选择花色、卡牌，进行攻心
    public final boolean performAttackSkill(Player who, Player target) {
        // c1 is the hand size of who, taken before anything moves. who needs at least one card,
        // because Random.nextInt(0) throws IllegalArgumentException further down.
        int c1 = who.getCardCount();
        TurnState action;
        action = new TurnState();

        // The action is recorded and target is marked with the 杀 state for the whole exchange; the
        // mark is cleared before returning.
        game.scheduler.recordAction(who, target, "攻心");
        target.setTargetState("杀");

        game.sendActionMessage(who.seat, target.seat, "对" + target.displayName + "发起技能【" + "攻心" + "】", false, 0, "攻心", "攻心");

        // 由目标选择花色
        int id1 = -1;

        // The seat-1 target without flagE names a suit. indexAc 1 to 4 becomes 0 to 3, and a
        // cancel keeps -1.
        if ((target.seat == 1 && ! state.flagE)) {// 玩家选择花色
            game.ui.cardName = "被攻心";
            game.requestInput("请选择您要的花色");
            if (state.optionF)
                id1 = state.indexAc - 1; // 选择 0-3
        } else {
            id1 = -1;
        }

        if (id1 < 0)
            id1 = new Random().nextInt(4); // 随机选择花色，选择0-3

        // The suit is named from the suitNamesBlack table, which has four entries for indexes 0 to
        // 3.
        String name = state.suitNamesBlack[id1];
        game.sendTimedMessage(target.seat, 0, "选择了" + name, true);

        // 抽取牌
        int c3 = new Random().nextInt(c1) + 1;
        // A random hand position from 1 to c1 is drawn from who's hand.
        int id2 = who.getCounter(c3);
        game.sendCardMessage(target.seat, 0, "抽取到", true, id2);

        // When the drawn card's suit differs from the named suit, target takes 1 damage with who
        // as the source.
        if ((state.cards[id2].suit != state.suitNamesBlack[id1])) { // 花色不同
            action.tag = "攻心";
            // applyDamage takes the damaged player first. Only when it returns true does who lose
            // the card and target receive it.
            if (game.scheduler.applyDamage(target, who, 1, action)) {
                // The card's position is looked up again by id, in case it moved while the damage
                // resolved.
                for (int n = 1; n <= who.getCardCount(); n++) {
                    if (who.getCounter(n) == id2 )
                        who.doAction(n, "攻心");
                }
                // The card goes to target only when its location is 0 or below after the discard,
                // so a card that has gone elsewhere is not handed over.
                if (state.cards[id2].location <= 0) {
                    target.addCard(id2);
                    game.sendCardMessage(target.seat, 0, "获得" + "攻心" + "牌", false, id2);
                }
            }
        } else {
            // On a matching suit, the drawn card goes straight from who to target with no damage.
            who.doAction(c3, "攻心");
            target.addCard(id2);
        }

        // extraTurns is set to 1 whatever the outcome, as the other activated skills in this class
        // do.
        who.extraTurns = 1;
        target.setTargetState("");

        return true;
    }

    // 发动【疗伤】技能
    public final boolean performHealSkill(Player p1, Player p2, int stage) {
        // stage 0 means the caller did not pick a card. A 黑桃 or 梅花 card is then preferred, and 方块
        // or 红桃 is the fallback.
        if (stage == 0) {
            stage = p1.findCardIndexByName("黑桃", "梅花");
            if (stage == 0) {
                stage = p1.findCardIndexByName("方块", "红桃");
            }
        }

        // The only failure is having no suitable card; nothing is announced in that case.
        if (stage == 0)
            return false;

        // The card id is read before doAction removes it, so the announcement can show it.
        int c2 = p1.getCounter(stage);
        p1.doAction(stage, "疗伤");

        // p2 is marked 救命 and the action recorded before the heal, and the mark is cleared right
        // after.
        p2.setTargetState("救命");
        game.scheduler.recordAction(p1, p2, "救命");
        game.sendActionMessage(p1.seat, p2.seat, "对" + p2.displayName + "发动技能【" + "疗伤" + "】", false, c2, "疗伤", "疗伤");

        // One heal is applied to p2 through restoreHp(true); its result is not checked.
        p2.restoreHp(true);
        p2.setTargetState("");
        // The extraTurns flag is set on the healer, not on the healed player.
        p1.extraTurns = 1;
        return true;
    }



    // 激将:主公在出杀响应时可使用
	public final boolean provoke(Player actor, Player target, TurnState hit) {
        // One of three provoke overloads; this one handles 激将 responses. reward collects the
        // responder's cards from resolveCard.
        TurnState reward = new TurnState();
        // hit.forced chooses the attack path (another player plays a 杀 on target) over the defence
        // path (another player answers for actor).
        boolean isSlash = hit.forced;
        // The seat-1 player without flagE is exempt from canTriggerInspire; every other actor must
        // pass it.
        if (!(actor.seat == 1 && !state.flagE) && !canTriggerInspire(actor)) {
            return false;
        }
        game.sendActionMessage(actor.seat, target.seat, "发动主公技【激将】(尔等敢迎战否？)，对象是" + target.displayName, true, 0, "激将", "");
        // pendingCount is set to 1 before any responder is asked; it is not reset here when no one
        // answers.
        actor.pendingCount = 1;
        // The responders are asked from the seat after actor, wrapping from 8 to 1. The loop ends
        // on coming back to actor.
        int outSeat = actor.seat + 1;
        if (outSeat > 8) {
            outSeat = 1;
        }
        while (true) {
            if (outSeat == actor.seat) {
                break;
            }
            // Only living players whose camp is 臣 are asked, and the first one that answers ends
            // the search.
            if (!state.players[outSeat].dead && state.players[outSeat].camp == "臣") {
                if (isSlash) {
                    // The responder is asked to produce a 杀 against target; reward.sortedCards
                    // supplies the cards used.
                    if (game.scheduler.resolveCard(state.players[outSeat], target, "被激将攻", "", reward)) {
                        hit.setCards(reward.sortedCards);
                        // When hit is tagged 借刀, the cards are handed back and the kill is left to
                        // the caller.
                        if (hit.tag == "借刀") {
                            return true;
                        }
                        // Otherwise hit is completed with target and the responder's action and
                        // processed as actor's kill. performKill then resolves it against target.
                        hit.primaryTarget = target;
                        hit.action = reward.action;
                        game.choice.processKill(actor, hit);
                        // When actor's seat equals state.countN, chosenIndex goes up by 1, or is
                        // set to 1 when hit.note is 虎符.
                        if (actor.seat == state.countN) {
                            actor.chosenIndex += 1;
                            if (hit.note == "虎符") {
                                actor.chosenIndex = 1;
                            }
                        }
                        game.choice.performKill(target, actor, hit);
                        return true;
                    }
                } else if (game.scheduler.resolveCard(state.players[outSeat], actor, "被激将防", "", reward)) {
                    // In the defence path, the responder answers for actor and its action and
                    // cards are written back to hit.
                    hit.action = reward.action;
                    hit.setCards(reward.sortedCards);
                    return true;
                }
            }
            outSeat += 1;
            if (outSeat > 8) {
                outSeat = 1;
            }
        }
        return false;
    }

    // 缔盟:弃掉差额数量的牌,交换两名角色的手牌
	public final boolean exchangeHands(Player actor, Player player1, Player player2) {
        // 缔盟: actor discards cards equal to the hand-size difference between the two players, and
        // the two players then swap hands. It returns false only when the seat-1 player cancels
        // the discard.
        ArrayList cards = new ArrayList();
        // Example: hand sizes 5 and 2 make the difference 3, and the absolute value is taken so
        // order does not matter.
        int numB = player1.getCardCount() - player2.getCardCount();
        if (numB < 0) {
            numB = 0 - numB;
        }
        // indexAn carries the discard count to the front end.
        state.indexAn = numB;
        if (numB > 0) {
            // With equal hands no discard is asked for, and the swap happens at once.
            if (actor.seat == 1 && !state.flagE) {
                game.ui.cardName = "缔盟" + "弃牌";
                game.requestInput("请丢弃" + numB + "张牌，来交换" + player1.displayName + "和" + player2.displayName + "的手牌");
                // A cancel leaves both hands untouched and sets no state.
                if (!state.optionF) {
                    return false;
                }
                actor.showTacticCards("缔盟" + "弃牌", state.listD);
            } else {
                // The automatic path lets discardCards choose which cards go.
                actor.discardCards(numB, "缔盟");
            }
        }
        // extraTurns is set before the swap.
        actor.extraTurns = 1;
        player1.setTargetState("缔盟");
        player2.setTargetState("缔盟");
        // Equipped-slot counts are taken before any card moves. The 屯田 check at the end uses these
        // values from before the swap.
        int armor1 = player1.countEquippedSlots();
        int armor2 = player2.countEquippedSlots();
        // countQ holds the second player's seat for the front end, as duel does with its defender.
        state.countQ = player2.seat;
        game.sendActionMessage(actor.seat, player1.seat, "发动【缔盟】，交换了" + player1.displayName + "和" + player2.displayName + "的手牌", true, 0, "缔盟", "缔盟");
        cards.clear();
        // player1's card ids are saved from the highest position down while each card is removed,
        // so lower positions are still valid when reached.
        for (int i = player1.getCardCount(); i > 0; i--) {
            cards.add(Integer.valueOf(player1.getCounter(i)));
            player1.doAction(i, "交换");
        }
        // player2's cards go straight into player1's hand, also from the highest position down.
        for (int j = player2.getCardCount(); j > 0; j--) {
            int cardIndex = player2.getCounter(j);
            player2.doAction(j, "交换");
            player1.addCard(cardIndex);
        }
        // player2 then receives player1's old cards in the saved order, which is the reverse of
        // their original hand order.
        for (int k = 0; k < cards.size(); k++) {
            player2.addCard(((Integer) cards.get(k)).intValue());
        }
        // A player that had any equipped slot before the swap and can use 屯田 gets that skill
        // triggered.
        if (armor1 > 0 && player1.canUseCard("屯田")) {
            player1.activateSkill("屯田");
        }
        if (armor2 > 0 && player2.canUseCard("屯田")) {
            player2.activateSkill("屯田");
        }
        player1.setTargetState("");
        player2.setTargetState("");
        return true;
    }

    // 红颜:离间触发
	public final boolean duel(Player source, Player attacker, Player defender, int rootCard) {
        // The card at position rootCard is read and then removed from source before the duel
        // starts. The message shows it by id.
        int cardIndex = source.getCounter(rootCard);
        source.doAction(rootCard, "离间");
        attacker.setTargetState("杀");
        defender.setTargetState("杀");
        // countQ gets the defender's seat for the front end.
        state.countQ = defender.seat;
        game.sendActionMessage(source.seat, attacker.seat, "发动技能【红颜】，让 " + attacker.displayName + " 和 " + defender.displayName + "进行决斗！", true, cardIndex, "红颜", "红颜");
        // The duel is announced and extraTurns set before the first exchange.
        source.extraTurns = 1;
        Player playerA = attacker;
        Player playerB = defender;
        // 双方轮流出杀,直到一方无法响应或对局状态改变
        while (true) {
            // Roles swap after every duel that returns false while phase stays 0; a true
            // result or any phase change ends the duel.
            if (!game.mode.duel(playerA, playerB, 0) && state.phase == 0) {
                if (playerA.seat == attacker.seat) {
                    playerA = defender;
                    playerB = attacker;
                } else {
                    playerA = attacker;
                    playerB = defender;
                }
            } else {
                // This is the only way out of the loop, so the method always returns true once the
                // duel starts.
                return true;
            }
        }
    }

    // 护驾:主公技
	public final boolean protectLord(Player player, Player victim, String effect, TurnState hit) {
        // The log line runs only when flagA is set.
        if (state.flagA) {
            Log.i("wj:", "发动护驾");
        }
        // The skill is off while turnCount equals 33, the same value tested in activateSkill and
        // the 颂威 overload of provoke.
        if (state.turnCount == 33) {
            return false;
        }
        if (!player.alive) {
            return false;
        }
        TurnState reward = new TurnState();
        int i = 1;
        // Before announcing, an automatic player needs at least one other living 民 seat showing
        // displayCamp ？ that holds cards or wears 玉如意. The seat-1 player without flagE skips this
        // check.
        if (player.seat != 1 || state.flagE) {
            boolean isTargetValid = false;
            int s = 1;
            while (true) {
                if (s > 8) {
                    break;
                }
                // The first such seat ends the search, since one is enough.
                if (s != player.seat && !state.players[s].dead && state.players[s].camp == "民" && state.players[s].displayCamp == "？" && (state.players[s].getArmorName() == "玉如意" || state.players[s].getCardCount() > 0)) {
                    isTargetValid = true;
                    break;
                }
                s += 1;
            }
            // With no possible responder, nothing is announced and false is returned.
            if (!isTargetValid) {
                return false;
            }
        }
        // pendingCount is set to 1 after the announcement and before anyone is asked.
        game.sendActionMessage(player.seat, 0, "发动主公技【护驾】：护驾！", true, 0, "护驾", "");
        // pendingCount stays 1 even when no responder is found below.
        player.pendingCount = 1;
        boolean found = false;
        // The walk starts at the seat after player. For seat 8, i keeps its start value of 1,
        // which is the same wrap.
        int i2 = player.seat + 1;
        if (i2 <= 8) {
            i = i2;
        }
        while (true) {
            if (i == player.seat) {
                break;
            }
            // Only living 民 seats are asked, in seat order, and the first one that answers with
            // respondWithDodge ends the search.
            if (!state.players[i].dead && state.players[i].camp == "民") {
                // The responder answers on player's behalf, and victim and effect are passed
                // through to the scheduler.
                if (game.scheduler.respondWithDodge(state.players[i], player, "被护驾", victim, effect, "", reward)) {
                    hit.action = "护驾";
                    hit.setCards(reward.sortedCards);
                    found = true;
                    break;
                }
            }
            i++;
            if (i > 8) {
                i = 1;
            }
        }
        // On success hit carries the 护驾 action and the responder's cards.
        if (found) {
            // For the seat-1 player without flagE, optionF is forced to true and the pending turn
            // state is cleared, as if the player had answered.
            if (player.seat == 1 && !state.flagE) {
                state.optionF = true;
                game.clearTurnState();
            }
            return true;
        }
        return false;
    }

    // 疏财:将手牌送给其他角色
	public final boolean giveCards(Player source, Player recipient, ArrayList cards) {
        // Player-chosen 疏财: cards is a raw list of hand positions from the front end, and an empty
        // list returns false with nothing done.
        int numCards = cards.size();
        if (numCards == 0) {
            return false;
        }
        // The recipient is marked 救命 for the transfer and cleared at the end.
        game.scheduler.recordAction(source, recipient, "救命");
        recipient.setTargetState("救命");
        game.sendActionMessage(source.seat, recipient.seat, "发动技能【疏财】，将" + numCards + "张手牌送给" + recipient.displayName + "(乐善好施，能服于人！)", false, 0, "疏财", "疏财");
        // Each id is read before doAction removes the card at its position.
        for (int i = 0; i < numCards; i++) {
            int handIndex = ((Integer) cards.get(i)).intValue();
            int cardIndex = source.getCounter(handIndex);
            source.doAction(handIndex, "疏财");
            recipient.addCard(cardIndex);
        }
        // kanCount counts cards given across calls, the same counter shareCards and benevolence2
        // use.
        source.kanCount += numCards;
        // The heal uses restoreHp(true), while the automatic shareCards and benevolence2 use
        // restoreHp(false). Either way it happens at most once, because extraTurns is then set.
        if (source.kanCount >= 2 && source.extraTurns == 0 && source.restoreHp(true)) {
            source.extraTurns = 1;
        }
        recipient.setTargetState("");
        return true;
    }

    // 制衡:替换弃牌
	public final boolean balance(Player player, ArrayList indices) {
        // The log line runs only when flagA is set.
        if (state.flagA) {
            Log.i("wj:", "发动制衡");
        }
        // indices holds hand or slot positions chosen for 制衡, and an empty list returns false
        // before anything changes.
        int count = indices.size();
        if (count == 0) {
            return false;
        }
        // extraTurns is set before any card moves.
        player.extraTurns = 1;
        game.sendActionMessage(player.seat, 0, "发动技能【制衡】", true, 0, "制衡", "制衡");
        String bonus = "";
        // Each chosen card is discarded and shown by id. Exactly as many cards as were discarded
        // are drawn afterwards.
        for (int i = 0; i < count; i++) {
            int handIndex = ((Integer) indices.get(i)).intValue();
            int cardIndex = player.getCounter(handIndex);
            // Position 28 is the weapon slot; its name is remembered so that losing a 玉玺 can be
            // handled after the draw.
            if (handIndex == 28) {
                bonus = state.cards[cardIndex].name;
            }
            player.doAction(handIndex, "制衡");
            game.sendCardMessage(player.seat, 0, "丢弃", false, cardIndex);
        }
        // Drawing only after every discard means the new cards cannot land on positions still
        // waiting in indices.
        game.scheduler.drawCards(player, count);
        game.sendMessage(player.seat, 0, "摸起" + count + "张牌");
        // A discarded equipped 玉玺 triggers loseJade on the aiController, after the replacement
        // cards are drawn.
        if (bonus == "玉玺") {
            game.aiController.loseJade(player);
        }
        return true;
    }




    /**
     * Shows up to five random cards and sorts them between the top and the bottom of the draw
     * pile. The seat-1 player without flagE arranges them through the front end; the automatic
     * branch fills listZ (cards for playerFrom's own next draws) and listA (cards for the chosen
     * partner seat). Everything chosen ends up in listB, own picks first, and every displayed
     * card's location is set back to 0 at the end.
     */
    public final boolean activateSkill(Player playerFrom)
    {
        // bonus26Random doubles as the early return value. It is still false when it is returned
        // because nothing could be drawn.
        boolean bonus26Random = false;
        int costs = 0;
        // costs is the number of living players, capped at 5. Example: six living players show 5
        // cards and three show 3.
        for (int i = 1; i <= 8; i++)if(!state.players[i].dead)costs += 1;
        if(costs >= 5)costs = 5;
        // All six shared lists are cleared first, because the front end and later code read them
        // after this call.
        state.listX.clear();
        state.listY.clear();
        state.listZ.clear();
        state.listA.clear();
        state.listB.clear();
        state.listC.clear();
        // The front-end arrays are sized 5 to match the cap on costs.
        game.ui.cardIds = new int[5];
        game.ui.bottomRow = new int[5];
        for(int i = 0; i < costs; i++)
        {
            // pickRandomCard may return 0. Such a draw is skipped, so listX can end up shorter
            // than costs.
            int cardId = game.scheduler.pickRandomCard();
            if(cardId > 0)
            {
                // location -9 marks the card as on display, which countCards excludes. It is reset
                // to 0 before returning.
                state.cards[cardId].location = -9;
                state.listX.add(cardId);
                state.listY.add(0);
                game.ui.cardIds[i] = cardId;
                if(state.flagA)
                    game.sendCardMessage(playerFrom.seat, 0, "\u5360\u535c", false, cardId);
            }
        }

        // Nothing could be drawn, so the skill ends without an announcement.
        if(state.listX.size() == 0)
        {
            return bonus26Random;
        }
        game.sendActionMessage(playerFrom.seat, 0, (new StringBuilder()).append("\u53d1\u52a8\u6280\u80fd\u3010").append("\u5360\u535c").append("\u3011-").append("\u89c2\u4eca\u591c\u5929\u8c61\u2026\u2026").toString(), true, 0, "\u5360\u535c", "\u5360\u535c");
        // The seat-1 player without flagE arranges the cards in the front end, which is reset on
        // confirm. A cancel returns false and skips the location reset at the end.
        if(playerFrom.seat == 1 && !state.flagE)
        {
            game.ui.cardName = "\u5360\u535c";
            game.ui.selectedIndex = 0;
            game.ui.attackCount = 0;
            game.requestInput((new StringBuilder()).append("\u8bf7\u60a8\u5c3d\u60c5\u4eab\u7528").append("\u5360\u535c").append("\u7684\u5965\u5999\uff01").toString());
            if(state.optionF)
            {
                game.ui.cardName = "";
                game.ui.selectedIndex = 0;
                game.ui.attackCount = 0;
            } else
            {
                return false;
            }
        } else
        {
            // bonus22Random records whether playerFrom's bonus22 pick fell back to a random card.
            // If it did, the own-draw block near the end is skipped.
            boolean bonus22Random = false;
            int targetIndex;
            // While turnCount equals 33, the partner comes from deck.chooseActor with textAu,
            // falling back to the other of Cold and Warm when the result is 0. Otherwise the
            // partner is simply the next seat.
            if(state.turnCount == 33)
            {
                targetIndex = game.deck.chooseActor(state.textAu);
                if(targetIndex == 0)
                {
                    String other = state.textAu == "Cold" ? "Warm" : "Cold";
                    targetIndex = game.deck.chooseActor(other);
                }
            } else
            {
                targetIndex = game.deck.nextSeat(playerFrom.seat);
            }
            Player player = state.players[targetIndex];
            // Leaving the labelled block with break skips every later placement. Cards already in
            // listZ and listA are still moved to listB after it.
            pick:
            {
                boolean bombHandled;
                int placed;
                // When playerFrom has a bombIndex card, one displayed card is picked through a
                // fixed chain of name, suit and value-range searches, each tried only when the
                // previous one found nothing.
                if(playerFrom.bombIndex > 0)
                {
                    int item = game.scheduler.indexOfCardNamedOfType(state.listX, state.listY, "\u95ea", "\u65b9\u5757", "\u7ea2\u6843");
                    if(item < 0)
                        item = game.scheduler.indexOfCardNamedOfType(state.listX, state.listY, "\u6740", "\u65b9\u5757", "\u7ea2\u6843");
                    if(item < 0)
                        item = game.scheduler.rateCards(state.listX, state.listY, "\u6885\u82b1");
                    if(item < 0)
                        item = game.scheduler.indexOfCardInRange(state.listX, state.listY, "\u9ed1\u6843", 1, 1);
                    if(item < 0)
                        item = game.scheduler.indexOfCardInRange(state.listX, state.listY, "\u9ed1\u6843", 10, 13);
                    if(item < 0)
                        item = game.scheduler.indexOfCardOfEitherType(state.listX, state.listY, "\u65b9\u5757", "\u7ea2\u6843");
                    // When no search in the chain finds a card, the whole placement stops here.
                    if(item < 0)
                        break pick;
                    // listY starts at 0 for each card and is set to a seat once that card is
                    // taken. The search helpers receive listY together with listX for every later
                    // pick.
                    int cardNo = ((Integer)state.listX.get(item)).intValue();
                    state.listZ.add(cardNo);
                    state.listY.set(item, playerFrom.seat);
                    bombHandled = true;
                    placed = 1;
                } else
                {
                    placed = 0;
                    bombHandled = false;
                }
                // placed counts the cards already taken, and no further pick is made once it
                // reaches costs.
                if(playerFrom.bonus22 > 0 && placed < costs)
                {
                    int item = game.scheduler.rateCards(state.listX, state.listY, "\u6885\u82b1");
                    if(item < 0)
                    {
                        // With no suit match, the bonus22 pick falls back to pickRandomIndex over
                        // listY, and bonus22Random records that.
                        item = BattleResolver.pickRandomIndex(state.listY);
                        bonus22Random = true;
                    } else
                    {
                        bonus22Random = false;
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listZ.add(cardNo);
                        state.listY.set(item, playerFrom.seat);
                        placed++;
                    }
                }
                // The bonus26 pick tries three searches by name and suit, then a random card, and
                // bonus26Random records whether the random card was used.
                if(playerFrom.bonus26 > 0 && placed < costs)
                {
                    int item = game.scheduler.rateCards(state.listX, state.listY, "\u95ea", "\u7ea2\u6843");
                    if(item < 0)
                        item = game.scheduler.rateCards(state.listX, state.listY, "\u6740", "\u7ea2\u6843");
                    if(item < 0)
                        item = game.scheduler.rateCards(state.listX, state.listY, "\u7ea2\u6843");
                    if(item < 0)
                    {
                        item = BattleResolver.pickRandomIndex(state.listY);
                        bonus26Random = true;
                    } else
                    {
                        bonus26Random = false;
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listZ.add(cardNo);
                        state.listY.set(item, playerFrom.seat);
                        placed++;
                    }
                }
                // An isFinished playerFrom gets one more pick by its own chain. When nothing
                // matches and hp2 is 1, the whole placement stops.
                if(playerFrom.isFinished && placed < costs)
                {
                    int item = game.scheduler.indexOfCardNamedOfType(state.listX, state.listY, "\u95ea", "\u7ea2\u6843", "\u65b9\u5757");
                    if(item < 0)
                        item = game.scheduler.indexOfCardNamedOfType(state.listX, state.listY, "\u6740", "\u65b9\u5757", "\u7ea2\u6843");
                    if(item < 0)
                        item = game.scheduler.rateCards(state.listX, state.listY, "\u9ed1\u6843");
                    if(item < 0)
                        item = game.scheduler.indexOfCardOfEitherType(state.listX, state.listY, "\u65b9\u5757", "\u7ea2\u6843");
                    if(item < 0)
                    {
                        if(playerFrom.hp2 == 1)
                            break pick;
                        item = BattleResolver.pickRandomIndex(state.listY);
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listZ.add(cardNo);
                        state.listY.set(item, playerFrom.seat);
                        placed++;
                    }
                }
                // Cards meant for the other player's next draws
                if((bombHandled || player.bombIndex > 0) && (player.bonus22 == 0 && placed + 2 < costs || player.bonus22 > 0 && placed < costs))
                {
                    // The partner's bombIndex pick reserves room. When the partner has no bonus22,
                    // placed + 2 must stay below costs. Example: costs 5 allows it at placed 2 but
                    // not at placed 3.
                    int item;
                    // A partner that isSafeTarget accepts gets a value-range search; any other
                    // partner gets the same chain used for playerFrom's own bombIndex pick.
                    if(game.scheduler.isSafeTarget(playerFrom, player))
                    {
                        item = game.scheduler.indexOfCardInRange(state.listX, state.listY, "\u9ed1\u6843", 2, 9);
                    } else
                    {
                        item = game.scheduler.indexOfCardNamedOfType(state.listX, state.listY, "\u95ea", "\u65b9\u5757", "\u7ea2\u6843");
                        if(item < 0)
                            item = game.scheduler.indexOfCardNamedOfType(state.listX, state.listY, "\u6740", "\u65b9\u5757", "\u7ea2\u6843");
                        if(item < 0)
                            item = game.scheduler.rateCards(state.listX, state.listY, "\u6885\u82b1");
                        if(item < 0)
                            item = game.scheduler.indexOfCardInRange(state.listX, state.listY, "\u9ed1\u6843", 1, 1);
                        if(item < 0)
                            item = game.scheduler.indexOfCardInRange(state.listX, state.listY, "\u9ed1\u6843", 10, 13);
                        if(item < 0)
                            item = game.scheduler.indexOfCardOfEitherType(state.listX, state.listY, "\u65b9\u5757", "\u7ea2\u6843");
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listA.add(cardNo);
                        state.listY.set(item, playerFrom.seat);
                        placed++;
                    }
                }
                // A partner with bonus22 gets one pick, with no two-card reserve. A partner that
                // is not a safe target is given name searches first; a safe one is given a single
                // suit search.
                if(player.bonus22 > 0 && placed < costs)
                {
                    int item;
                    if(!game.scheduler.isSafeTarget(playerFrom, player))
                    {
                        item = game.scheduler.indexOfCardNamed(state.listX, state.listY, "\u95ea");
                        if(item < 0)
                            item = game.scheduler.indexOfCardNamed(state.listX, state.listY, "\u6740");
                        if(item < 0)
                            item = game.scheduler.indexOfCardOfEitherType(state.listX, state.listY, "\u65b9\u5757", "\u9ed1\u6843");
                    } else
                    {
                        item = game.scheduler.rateCards(state.listX, state.listY, "\u6885\u82b1");
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listA.add(cardNo);
                        state.listY.set(item, playerFrom.seat);
                        placed++;
                    }
                }
                // The partner's bonus26 pick uses the same reserve rule as its bombIndex pick and
                // again searches differently for safe and non-safe partners.
                if(player.bonus26 > 0 && (player.bonus22 == 0 && placed + 2 < costs || player.bonus22 > 0 && placed < costs))
                {
                    int item;
                    if(game.scheduler.isSafeTarget(playerFrom, player))
                    {
                        item = game.scheduler.rateCards(state.listX, state.listY, "\u95ea", "\u65b9\u5757");
                        if(item < 0)
                            item = game.scheduler.rateCards(state.listX, state.listY, "\u6740", "\u65b9\u5757");
                        if(item < 0)
                            item = game.scheduler.indexOfCardOfEitherType(state.listX, state.listY, "\u65b9\u5757", "\u6885\u82b1");
                        if(item < 0)
                            item = game.scheduler.rateCards(state.listX, state.listY, "\u9ed1\u6843");
                    } else
                    {
                        item = game.scheduler.rateCards(state.listX, state.listY, "\u95ea", "\u7ea2\u6843");
                        if(item < 0)
                            item = game.scheduler.rateCards(state.listX, state.listY, "\u6740", "\u7ea2\u6843");
                        if(item < 0)
                            item = game.scheduler.rateCards(state.listX, state.listY, "\u7ea2\u6843");
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listA.add(cardNo);
                        state.listY.set(item, playerFrom.seat);
                        placed++;
                    }
                }
                // The partner's isFinished pick is the only partner pick that writes player.seat
                // into listY instead of playerFrom.seat.
                if(player.isFinished && (player.bonus22 == 0 && placed + 2 < costs || player.bonus22 > 0 && placed < costs))
                {
                    int item;
                    if(game.scheduler.isSafeTarget(playerFrom, player))
                    {
                        item = game.scheduler.rateCards(state.listX, state.listY, "\u6885\u82b1");
                    } else
                    {
                        item = game.scheduler.indexOfCardNamedOfType(state.listX, state.listY, "\u95ea", "\u65b9\u5757", "\u7ea2\u6843");
                        if(item < 0)
                            item = game.scheduler.indexOfCardNamedOfType(state.listX, state.listY, "\u6740", "\u65b9\u5757", "\u7ea2\u6843");
                        if(item < 0)
                            item = game.scheduler.rateCards(state.listX, state.listY, "\u9ed1\u6843");
                        if(item < 0)
                            item = game.scheduler.indexOfCardOfEitherType(state.listX, state.listY, "\u65b9\u5757", "\u7ea2\u6843");
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listA.add(cardNo);
                        state.listY.set(item, player.seat);
                        placed++;
                    }
                }
                // Up to two more cards for the own next draws
                if(!bonus22Random && placed < costs)
                {
                    // topCount limits this block to at most two cards for playerFrom's own next
                    // draws. It only runs when there is still room and the bonus22 pick was not
                    // random.
                    int topCount = 0;
                    // A hurt playerFrom takes one card found by name, and a second one when at
                    // least 2 hp is missing.
                    if(playerFrom.maxHp > playerFrom.hp2)
                    {
                        int item = game.scheduler.indexOfCardNamed(state.listX, state.listY, "\u836f");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    if(playerFrom.maxHp > playerFrom.hp2 + 1 && topCount < 2)
                    {
                        int item = game.scheduler.indexOfCardNamed(state.listX, state.listY, "\u836f");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    // When isValidTarget(playerFrom) holds, one of two named cards is tried.
                    if(game.scheduler.isValidTarget(playerFrom) && topCount < 2)
                    {
                        int item = game.scheduler.indexOfCardNamed(state.listX, state.listY, "\u70fd\u706b\u72fc\u70df");
                        if(item < 0)
                            item = game.scheduler.indexOfCardNamed(state.listX, state.listY, "\u4e07\u7bad\u9f50\u53d1");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    // When the bonus26 pick had to be random, three named searches follow, each
                    // allowed only while topCount is below 2.
                    if(bonus26Random && topCount < 2)
                    {
                        int item = game.scheduler.indexOfCardNamed(state.listX, state.listY, "\u95ea");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    if(bonus26Random && topCount < 2)
                    {
                        int item = game.scheduler.indexOfCardNamed(state.listX, state.listY, "\u65e0\u61c8\u53ef\u51fb");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    if(bonus26Random && topCount < 2)
                    {
                        int item = game.scheduler.indexOfCardNamed(state.listX, state.listY, "\u6740");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    // Otherwise evaluateCards picks one card.
                    if(!bonus26Random && topCount < 2)
                    {
                        int item = game.scheduler.evaluateCards(state.listX, state.listY, "\u9526\u56ca\u724c");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    // Any places left below two are filled with random untaken cards. The second
                    // filler does not raise topCount, so it is the last pick.
                    if(topCount < 2)
                    {
                        int item = BattleResolver.pickRandomIndex(state.listY);
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    if(topCount < 2)
                    {
                        int item = BattleResolver.pickRandomIndex(state.listY);
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                        }
                    }
                }
            }
            // listB is built from listZ first and then listA. The order of listB is the order in
            // which the cards are announced as placed on top.
            if(state.listZ.size() > 0)
            {
                for(int i = 0; i < state.listZ.size(); i++)
                {
                    state.listB.add((Integer)state.listZ.get(i));
                    if(state.flagA)
                        game.sendCardMessage(playerFrom.seat, 0, "\u724c\u9876Me", false, ((Integer)state.listZ.get(i)).intValue());
                }

            }
            if(state.listA.size() > 0)
            {
                for(int i = 0; i < state.listA.size(); i++)
                {
                    state.listB.add((Integer)state.listA.get(i));
                    if(state.flagA)
                        game.sendCardMessage(playerFrom.seat, 0, "\u724c\u9876him", false, ((Integer)state.listA.get(i)).intValue());
                }

            }
        }
        if(state.listB.size() > 0)
        {
            game.sendTimedMessage(playerFrom.seat, 0, (new StringBuilder()).append("\u628a").append(state.listB.size()).append("\u5f20\u724c\u653e\u5728\u724c\u9876").toString(), true);
            for(int i = 0; i < state.listB.size(); i++)
                if(state.flagA)
                    game.sendCardMessage(playerFrom.seat, 0, "\u724c\u9876", false, ((Integer)state.listB.get(i)).intValue());

        }
        // Every card not put on top goes to the bottom
        int bottomCount = costs - state.listB.size();
        // Example: costs 5 with 3 cards in listB announces 2 cards to the bottom.
        if(bottomCount > 0)
            game.sendTimedMessage(playerFrom.seat, 0, (new StringBuilder()).append("\u628a").append(bottomCount).append("\u5f20\u724c\u653e\u5165\u724c\u5e95").toString(), true);
        // Every displayed card's location goes back to 0, whether it was placed on top or sent to
        // the bottom.
        for(int i = 0; i < state.listX.size(); i++)
        {
            int cardNo = ((Integer)state.listX.get(i)).intValue();
            state.cards[cardNo].location = 0;
        }

        return true;
    }



    // 节命
    public final boolean supplyHandTokens(Player actor, int count) {
        // The log line runs only when flagA is set.
        if (state.flagA) Log.i("wj:", "发动节命");
        TurnState turnState;
        int index2;
        boolean flag = false;
        turnState = new TurnState();
        // Up to count attempts are made, but the first success breaks out. Later rounds run only
        // when chooseTargets fails or the seat-1 player cancels.
        for (int i = 1; i <= count; i++) {

            // chooseTargets is asked for both kinds of player, so even the seat-1 player is only
            // prompted once the scheduler finds a target.
            if (!game.scheduler.chooseTargets(actor, "节命", turnState))
                continue;
            if (actor.seat == 1 && !state.flagE) {
                game.ui.cardName = ("节命");
                game.requestInput("请选择【节命】的对象");
                if (!state.optionF)
                    continue;
                // For the seat-1 player the target comes from indexAc; for an automatic player it
                // comes from the TurnState's damage field.
                index2 = state.indexAc;
            } else {
                index2 = turnState.damage;
            }
            // The target draws up to a limit of maxHp capped at 5.
            int maxHp = state.players[index2].maxHp;
            if (maxHp > 5)
                maxHp = 5;
            int cardCount = state.players[index2].getCardCount();
            // The action is not recorded when the target can use 归隐 and holds no cards.
            if (state.players[index2].canActivateSkill("归隐") && cardCount == 0)
                ;
            else
                game.scheduler.recordAction(actor, state.players[index2], "节命");
            // Example: maxHp 6 with 2 cards draws 5 − 2 = 3. A hand already at or above the cap
            // makes the amount zero or negative, and it is passed to drawCards unchanged.
            int i1 = maxHp - cardCount;
            game.scheduler.drawCards(state.players[index2], i1);

            game.sendActionMessage(actor.seat, index2, "对" + state.players[index2].displayName + "发动【节命】技能，补充了" + i1 + "张手牌", true, 0, "节命", "节命");
            flag = true;
            break;
        }

        return flag;
    }

    // 选择攻击对象：从下家起依次查看，遇到合适者立即选定，否则从候选者中随机选取
    public final boolean findTargetSeat(Player actor, int targetSeat, int cardPos, TurnState turnState) {
        // Walks the seats after actor for a target and takes the first seat that meets a stop
        // rule. Seats that only qualify weakly are collected as candidates, and one of them is
        // picked at random when no seat stops the walk. The parameter targetSeat is used as an hp
        // amount subtracted from each hp2.
        ArrayList<Integer> targetCandidates = new ArrayList<>();
        // pacifyRoll is drawn once per call from 0 to 99. It decides the 50% case for every safe,
        // non-attackable seat in that call.
        int pacifyRoll = new Random().nextInt(100);
        int cardId = actor.getCounter(cardPos);
        String cardName = state.cards[cardId].name;
        // healCount counts actor's 药, less one when the card at cardPos is itself a 药.
        int healCount = actor.countMatchingCards("药");
        if (cardName == "药")
            healCount--;
        turnState.reset();
        targetCandidates.clear();
        // The walk starts at the seat after actor and wraps from 8 to 1.
        int candidateIndex = actor.seat + 1;
        if (candidateIndex > 8)
            candidateIndex = 1;
        // A break leaves candidateIndex on the seat just examined, which becomes the pick. Coming
        // back to actor sets it to 0 instead.
        while (true) {
            if (candidateIndex == actor.seat) {
                candidateIndex = 0;
                break;
            }
            Player candidate = state.players[candidateIndex];
            if (!candidate.dead) {
                // This branch covers a candidate whose maxHp exceeds hp2 − targetSeat by exactly
                // 1. Example: maxHp 4, hp2 4 and targetSeat 1 gives 4 − 3 = 1.
                if (candidate.maxHp - (candidate.hp2 - targetSeat) == 1) {
                    // Such a candidate is taken at once when it is a safe target without 回春, or
                    // when actor cannot attack it. Otherwise it only joins the candidate list.
                    if (game.scheduler.isSafeTarget(actor, candidate)) {
                        if (!candidate.canActivateSkill("回春"))
                            break;
                    }
                    if (!game.scheduler.canAttack(actor, candidate))
                        break;
                    targetCandidates.add(candidateIndex);
                } else if (game.scheduler.canAttack(actor, candidate)) {
                    // An attackable 主公 is taken when its hp2 minus targetSeat is above 1, and is
                    // otherwise skipped.
                    if (candidate.displayCamp == "主公") {
                        if (candidate.hp2 - targetSeat > 1)
                            break;
                    } else {
                        // Any other attackable player is taken when hp2 − targetSeat + healCount
                        // is positive. It is only listed when actor's own hp2 − targetSeat +
                        // healCount is negative.
                        if (candidate.hp2 - targetSeat + healCount > 0)
                            break;
                        if (actor.hp2 - targetSeat + healCount < 0)
                            targetCandidates.add(candidateIndex);
                    }
                } else if (!game.scheduler.isSafeTarget(actor, candidate))
                    targetCandidates.add(candidateIndex);
                else if (pacifyRoll < 50)
                    targetCandidates.add(candidateIndex);
            }

            // Dead seats are passed over without any test.
            candidateIndex++;
            if (candidateIndex > 8)
                candidateIndex = 1;

        }

        // The random fallback is used only when the walk ended without a stop and at least one
        // candidate was collected.
        if (candidateIndex == 0 && targetCandidates.size() > 0)
            candidateIndex = targetCandidates.get(new Random().nextInt(targetCandidates.size()));
        // damage and primaryTarget are written only on success; the earlier reset leaves them
        // cleared otherwise.
        if (candidateIndex > 0) {
            turnState.damage = (candidateIndex);
            turnState.primaryTarget = (state.players[candidateIndex]);
            return true;
        }
        return false;

    }


    // 选择两名目标：可攻击且手牌最少者，以及手牌较多的友方
    public final boolean findTwoTargets(Player actor, TurnState turnState) {
        // The TurnState is reset first, so damage and defense read 0 after a false return.
        turnState.reset();
        state.indexAq = actor.seat;
        // Fewer than three living players makes 缔盟 impossible, since two players other than actor
        // are needed.
        int aliveCount = 0;
        for (int i = 1; i <= 8; i++) {
            if (!state.players[i].dead)
                aliveCount++;
        }
        // Nothing is marked in that case.
        if (aliveCount < 3) {

            return false;
        }
        // The seat-1 player without flagE has every living other seat marked 1 and picks both
        // players in the front end.
        if (actor.seat == 1 && !state.flagE) {
            for (int i = 1; i <= 8; i++) {
                if (i != actor.seat && !state.players[i].dead)
                    state.players[i].handLimit = 1;
            }

            return true;
        }
        // spareCards is what actor can discard without giving up a 药; exchangeHands will discard
        // the hand-size difference.
        int spareCards = actor.getCardCount() - actor.countMatchingCards("药");
        int minCards = 99;
        int firstSeat = 0;
        // The first player is the attackable one with the fewest cards; the earliest seat wins
        // ties.
        for (int i = 1; i <= 8; i++) {
            if (i != actor.seat && !state.players[i].dead) {
                int cards = state.players[i].getCardCount();
                if (cards < minCards && game.scheduler.canAttack(actor, state.players[i])) {
                    minCards = cards;
                    firstSeat = i;
                }
            }
        }

        // The second player must be a safe target with at least 2 more cards than the first, and
        // without 轻敏.
        int maxCards = 0;
        int secondSeat = 0;
        for (int i = 1; i <= 8; i++) {
            if (i != actor.seat && i != firstSeat && !state.players[i].dead) {
                int cards = state.players[i].getCardCount();
                // A second player with exactly minCards + 1 cards is not considered.
                if (game.scheduler.isSafeTarget(actor, state.players[i]) && cards > minCards + 1) {
                    // Among those, the one with the most cards is kept, as long as the difference
                    // fits in spareCards. Example: spareCards 3 and a first player with 1 card
                    // allow up to 4 cards.
                    if (!state.players[i].canActivateSkill("轻敏") && cards - minCards <= spareCards && cards > maxCards) {
                        maxCards = cards;
                        secondSeat = i;
                    }
                }
            }
        }

        // Both seats must have been found; the counts themselves are not compared again after
        // selection.
        if (maxCards != minCards && firstSeat != 0 && secondSeat != 0) {
            turnState.damage = (firstSeat);
            turnState.defense = (secondSeat);
            turnState.primaryTarget = (state.players[firstSeat]);
            turnState.secondTarget = (state.players[secondSeat]);
            return true;
        }
        return false;
    }


    // 强袭
    public final boolean forceAssault(Player actor, Player target) {
        // A fresh TurnState tagged 强袭 goes to both damage calls.
        TurnState turnState = new TurnState();
        game.sendActionMessage(actor.seat, target.seat, "对" + target.displayName + "发动【掉血强袭】，够凶悍！", true, 0, "强袭", "强袭");
        turnState.tag = "强袭";
        turnState.action = "强袭";
        // actor takes 1 damage with itself as the source before target is hit.
        game.scheduler.applyDamage(actor, actor, 1, turnState);
        // target then takes 1 damage from actor, and neither result is checked.
        game.scheduler.applyDamage(target, actor, 1, turnState);
        game.scheduler.recordAction(actor, target, "杀");
        // extraTurns is set after both hits.
        actor.extraTurns = 1;
        return true;
    }

    // 天义
    public final boolean pointDuel(Player actor, Player target, int slot) {
        // The log text names a different skill from this method's label. It is logged only when
        // flagA is set.
        if (state.flagA) Log.i("wj:", "发动天义");
        boolean flag = false;
        int index;
        // cardCount is only used for the random fallback when the seat-1 target cancels. target
        // must then hold a card, or Random.nextInt(0) throws IllegalArgumentException.
        int cardCount = target.getCardCount();
        // A non-living actor gets nothing; this check comes after cardCount is read.
        if (!actor.alive) return flag;
        game.sendActionMessage(actor.seat, target.seat, "对" + target.displayName + "发动【" + "侠胆" + "】，比拼点数了！", true, 0, "侠胆", "侠胆");
        // actor's card is read from position slot before any card moves.
        int cardA = actor.getCounter(slot);
        // The seat-1 target without flagE picks its own card from countW, and a random hand card
        // is used if it cancels.
        if (target.seat == 1 && !state.flagE) {
            game.ui.cardName = ("被侠胆");
            game.requestInput("请您打出一张手牌与对方拼点");
            if (!state.optionF) index = new Random().nextInt(cardCount) + 1;
            else
                index = state.countW;
        } else {
            // Otherwise pickCardIndex chooses the target's card.
            index = game.scheduler.pickCardIndex(target, actor, "被侠胆", false);
        }

        // Both ids are read before doAction removes the cards, so both can be shown afterwards.
        int cardB = target.getCounter(index);
        actor.doAction(slot, "侠胆"); //打出的牌
        target.doAction(index, "被侠胆");
        game.sendActionMessage(actor.seat, 0, "打出的牌是", false, cardA, "", "");
        game.sendActionMessage(target.seat, 0, "打出的牌是", true, cardB, "", "");
        // actor must have the strictly higher cardValue to win; a tie counts as a loss.
        if (game.scheduler.cardValue(cardA) > game.scheduler.cardValue(cardB)) {
            game.sendMessage(actor.seat, 0, "与" + target.displayName + "拼点赢了！");
            game.sendTimedMessage(actor.seat, 0, "杀距离无限、可额外出1杀、可额外杀1人！", true);
        } else {
            // On a loss immobile is set on actor; a win changes no state here and only sends
            // messages.
            actor.immobile = true;
            game.sendTimedMessage(actor.seat, 0, "与" + target.displayName + "拼点没赢！本回合不能再使用【杀】", true);
        }

        // extraTurns is set in both outcomes, and the method returns true once actor was alive.
        actor.extraTurns = 1;
        flag = true;

        return flag;
    }

    // 选择一名男性角色
    public final boolean findMaleTarget(Player actor, Player target, TurnState turnState) {
        int index2;
        boolean flag = false;
        int index;
        // The TurnState is reset first, so a false return leaves damage at 0.
        turnState.reset();
        // There are up to three passes over the seats after actor, wrapping from 8 to 1, and each
        // considers only living players other than target whose kingdom is 男.
        index = actor.seat + 1;
        if (index > 8) {
            index = 1;
        }
        // First pass: the first such player that isSafeTarget accepts; index is 0 when there is
        // none.
        while (true) {
            if (index == actor.seat) {
                index = 0;
                break;
            }
            // A break leaves index on that seat, and coming back to actor resets it to 0.
            if (index != target.seat && !state.players[index].dead && state.players[index].kingdom == "男") {
                if (game.scheduler.isSafeTarget(actor, state.players[index])) {
                    break;
                }
            }
            index++;
            if (index > 8) {
                index = 1;
            }
        }
        // Second pass, only without a first-pass pick: the first such player that actor cannot
        // attack.
        if (index == 0) {
            index2 = actor.seat + 1;
            if (index2 > 8) {
                index2 = 1;
            }
            while (index2 != actor.seat) {
                if (index2 != target.seat && !state.players[index2].dead && state.players[index2].kingdom == "男") {
                    if (!game.scheduler.canAttack(actor, state.players[index2])) {
                        index = index2;
                        break;
                    }
                }
                index2++;
                if (index2 > 8) {
                    index2 = 1;
                }
            }
        }
        // Third pass, when there is still no pick, or target holds no cards, or target has 1 hp.
        // It can replace an earlier pick.
        if (index == 0 || target.getCardCount() == 0 || target.hp2 == 1) {
            index2 = actor.seat + 1;
            if (index2 > 8) {
                index2 = 1;
            }
            while (index2 != actor.seat) {
                if (index2 != target.seat && !state.players[index2].dead && state.players[index2].kingdom == "男") {
                    if (game.scheduler.canAttack(actor, state.players[index2])) {
                        // It takes the first attackable such player with more than 2 cards, or the
                        // first attackable one at all when target holds no cards.
                        if ((state.players[index2].getCardCount() > 2 || target.getCardCount() == 0)) {
                            index = index2;
                            break;
                        }
                    }
                }
                index2++;
                if (index2 > 8) {
                    index2 = 1;
                }
            }
        }
        // damage and primaryTarget are written only on success.
        if (index == 0) return flag;
        turnState.damage = (index);
        turnState.primaryTarget = (state.players[index]);
        flag = true;

        return flag;
    }

    // 悲歌
    public final boolean singLament(Player actor, Player target, Player target2) {
        boolean flag = false;
        // No equipped slot means 悲歌 cannot be used.
        if (actor.countEquippedSlots() == 0) return flag;
        // The seat-1 player without flagE confirms, then discards a card from position countW.
        if (actor.seat == 1 && !state.flagE) {
            game.finishDecision("是否发动【悲歌】？");
            if (!state.optionF) return flag;
            game.ui.cardName = ("悲歌弃牌");
            game.requestInput("请弃一牌发动悲歌");
            if (!state.optionF) return flag;
            // The chosen position is read from countW before doAction removes it; the card id is
            // shown in the announcement.
            int randomCard = state.countW;
            int card = actor.getCounter(randomCard);
            game.sendActionMessage(actor.seat, 0, "弃牌发动技能【悲歌】", true, card, "", "悲歌");
            actor.doAction(randomCard, "悲歌弃牌");
        } else if (game.scheduler.isHostile(actor, target2) && game.scheduler.isAlly(actor, target)) {
            // An automatic player uses it only when target2 is hostile and target is an ally, and
            // discardCards picks the card.
            game.sendActionMessage(actor.seat, 0, "弃牌发动技能【悲歌】", true, 0, "", "悲歌");
            actor.discardCards(1, "悲歌弃牌");

        } else return flag;
        // judge runs for target, with target2 passed along, only after the card has been
        // discarded.
        game.scheduler.judge(target, "悲歌", target2);
        flag = true;
        return flag;
    }

    // 驱虎
    public final boolean driveTiger(Player actor, Player target, Player target2, int slot) {
        // The log line runs only when flagA is set.
        if (state.flagA) Log.i("wj:", "发动驱虎");
        // flag is true from the start, so most exits report true. The only false is the seat-1
        // player cancelling the choice of victim.
        boolean flag = true;
        int index;
        int card = actor.getCounter(slot);
        TurnState turnState = new TurnState();
        // The target's card is always chosen by pickCardIndex, even for the seat-1 player.
        index = game.scheduler.pickCardIndex(target, actor, "被驱虎", false);
        int card2 = target.getCounter(index);
        game.sendActionMessage(actor.seat, target.seat, "对" + target.displayName + "发动【驱虎】技能！", true, 0, "驱虎", "驱虎");
        actor.doAction(slot, "驱虎");
        target.doAction(index, "被驱虎");
        game.sendActionMessage(actor.seat, 0, "打出的牌是", false, card, "", "");
        game.sendActionMessage(target.seat, 0, "打出的牌是", true, card2, "", "");
        // extraTurns is set and target's state cleared before the result is known.
        actor.extraTurns = 1;
        target.setTargetState("");
        // actor wins only with a strictly higher cardValue.
        if (game.scheduler.cardValue(card) > game.scheduler.cardValue(card2)) {

            game.sendMessage(actor.seat, 0, "与" + target.displayName + "拼点赢了！");
            int index2;
            // The seat-1 player without flagE goes through tigerAttack, which marks the seats
            // target can hurt; the choice then comes from indexAc.
            if (actor.seat == 1 && !state.flagE) {
                // When no seat is in range, a message is sent and true is returned without any
                // damage.
                if (!tigerAttack(actor, target, turnState)) {
                    if (actor.seat == 1 && !state.flagE) {
                        game.sendMessage(target.seat, 0, "的攻击范围内没有可攻击对象！");
                    }
                    return flag;
                }
                game.ui.cardName = ("驱虎伤人");
                game.requestInput("请选择让" + target.displayName + "伤害的对象");
                // A cancel here returns false after both cards have already been played.
                if (!state.optionF)
                    return false;
                index2 = state.indexAc;
            } else {
                // An automatic actor uses target2, the second player findPlan chose, without
                // calling tigerAttack.
                index2 = target2.seat;
            }


            // The announcement is sent from target's seat, since target is the one dealing the
            // damage.
            game.sendTimedMessage(target.seat, index2, "对" + state.players[index2].displayName + "造成1血伤害！", true);
            turnState.reset();
            turnState.tag = "驱虎";
            // The chosen victim takes 1 damage with target as the source.
            game.scheduler.applyDamage(state.players[index2], target, 1, turnState);

        } else {
            // On a loss or a tie, actor takes 1 damage from target.
            game.sendTimedMessage(actor.seat, 0, "与" + target.displayName + "拼点没赢！受对方一点伤害", true);
            turnState.tag = "驱虎";
            game.scheduler.applyDamage(actor, target, 1, turnState);
        }
        return flag;
    }

    // 固政
    public final boolean reclaimCards(Player actor, Player target, ArrayList<Integer> cards) {
        int randomCard;
        boolean flag = false;
        // cards is a list of card ids, not positions, and an empty list returns false.
        if (cards.size() == 0) return flag;
        // actor cannot use this on itself.
        if (actor.seat == target.seat) return flag;
        // The seat-1 player without flagE only has to confirm.
        if (actor.seat == 1 && !state.flagE) {
            game.finishDecision("是否发动【固政】？");
            if (!state.optionF) return flag;
        } else {
            // An automatic actor always uses it on an attackable target. For a safe target it
            // needs more than 3 cards, and for anyone else more than 2.
            boolean flag2 = false;
            if (game.scheduler.canAttack(actor, target))
                flag2 = true;

            else if (game.scheduler.isSafeTarget(actor, target)) {
                if (cards.size() > 3)
                    flag2 = true;
            } else if (cards.size() > 2)
                flag2 = true;
            if (!flag2) return flag;
        }
        // With a single card there is no choice to make, and index 0 is used.
        if (cards.size() == 1) randomCard = 0;
        else {
            if (actor.seat == 1 && !state.flagE) {
                game.ui.cardName = ("固政");
                game.requestInput("请选让" + target.displayName + "收回的牌");
                if (!state.optionF)
                    return flag;
                // indexAc is 1-based, so it is lowered by one to index the list.
                randomCard = state.indexAc - 1;
            } else
                randomCard = new Random().nextInt(cards.size());

        }
        // The card picked is given back to target.
        int card = cards.get(randomCard);
        target.addCard(card);
        // The list passed in is changed: the returned card is removed here, so afterwards it holds
        // exactly the cards actor takes.
        cards.remove(randomCard);
        game.sendActionMessage(actor.seat, target.seat, "发动【固政】,让" + target.displayName + "收回", true, card, "", "固政");
        // Every remaining card goes to actor, each shown by id.
        for (int i = 0; i < cards.size(); i++) {
            card = cards.get(i);
            actor.addCard(card);
            game.sendCardMessage(actor.seat, 0, "自己收上", false, card);
        }

        flag = true;
        return flag;
    }

    // 迷离：摸两张牌
    public final void applyConfusion(Player player) {
        if (state.flagA) Log.i("wj:", "发动枭姬");
        // Both dead and not-alive players are refused, with no message.
        if (player.dead || !player.alive)
            return;
        game.sendActionMessage(player.seat, 0, "发动技能【" + "迷离" + "】：“哼”", false, 0, "迷离", "迷离");
        // Draws exactly 2 cards after the announcement; nothing is returned to report the result.
        game.scheduler.drawCards(player, 2);

    }

    // 不屈
    public final boolean applyUnyielding(Player target, int count) {
        // flag is true unless no card is set aside.
        boolean flag = true;
        if (state.flagA) Log.i("wj:", target.displayName + "发动不屈");
        // count is capped at 1 before the subtraction.
        int drawHp = count;
        if (drawHp > 1)
            drawHp = 1;
        // The cards set aside are 1 minus hp2, or count minus hp2 when count is below 1. Example:
        // count 3 and hp2 −1 gives 1 − (−1) = 2 cards.
        drawHp -= target.hp2;
        // With hp2 already at 1 or above (for count ≥ 1), nothing happens and false is returned.
        if (drawHp > 0) {
            for (int i = 1; i <= drawHp; i++) {
                int resultIndex = game.scheduler.pickRandomCard();
                // Each card goes into buffs with location set to the target's seat, where
                // countCards later reads it as visible.
                target.buffs.add(resultIndex);
                state.cards[resultIndex].location = target.seat;
            }
            game.sendActionMessage(target.seat, 0, "发动技能【不屈】:决不倒下！", true, 0, "不屈", "不屈");
            target.showDeadCards();
        } else
            flag = false;
        return flag;
    }


    // 强袭目标：标记可选对象，并挑出评分最低的敌方
    public final boolean selectForceTarget(Player player, TurnState s) {
        // targetCount counts every seat that may be targeted, not just hostile ones.
        int targetCount;
        int bestScore = 999;
        targetCount = 0;
        // The TurnState is reset, so damage stays 0 when no hostile seat is scored.
        s.reset();
        state.indexAq = player.seat;
        int seat = 1;
        // Every living seat other than player is marked 1 when canTarget allows 强袭 on it, and -1
        // otherwise.
        while (seat <= 8) {
            if (seat == player.seat) {
                seat++;
            } else if (state.players[seat].dead) {
                seat++;
            } else {
                // Only hostile marked seats are scored, and the strict comparison keeps the
                // earliest seat on a tie.
                if (game.scheduler.canTarget(player, state.players[seat], "强袭")) {
                    targetCount++;
                    state.players[seat].handLimit = 1;
                    // Example: hostile seats with scores 30 and 20 make the seat with 20 the pick.
                    if (game.scheduler.isHostile(player, state.players[seat])) {
                        int score = game.scheduler.scoreTarget(player, state.players[seat], "强袭");
                        if (score < bestScore) {
                            s.damage = (seat);
                            s.primaryTarget = (state.players[seat]);
                            bestScore = score;
                        }
                    }
                } else {
                    // Dead seats and player's own seat keep their previous handLimit.
                    state.players[seat].handLimit = -1;
                }
                seat++;
            }
        }

        // Without any targetable seat, false is returned for both kinds of player.
        if (targetCount == 0) {
            return false;
        } else if (player.seat == 1 && !state.flagE) {
            // The seat-1 player without flagE gets true as soon as any seat is marked and picks in
            // the front end. An automatic player needs a hostile pick.
            return true;
        } else if (s.damage > 0) {
            return true;
        } else {
            return false;
        }
    }


/**
 * 武将技能结算（挑衅、武器强袭、穿击、仁德、巧变）。
 * 座位 1 且未开启托管时由玩家通过前台选择，否则由电脑决策。
 */




	/**
	 * 【挑衅】
	 */
	public final boolean provoke(Player source, Player target)
	{
		// One of three provoke overloads; this one resolves 挑衅. action collects the 杀 the target
		// plays back at source.
		TurnState action = new TurnState(); // 新建发动信息
		// indexAq and indexAi are both set to source's seat before anything is asked.
		state.indexAq = source.seat;
		state.indexAi = source.seat;
		// extraTurns is set at once, so the skill counts as used even when nothing further
		// happens.
		source.extraTurns = 1;
		game.sendActionMessage(source.seat, target.seat, "对" + target.displayName + "发动【挑衅】", true, 0, "", "挑衅");
		boolean step;
		// A target with no 杀 to offer through applySkill and no way to use 激将 skips straight to
		// losing a card.
		if (target.applySkill("杀", action, 0) <= 0 && !target.canUseCard("激将"))
		{
			step = false; // 无杀可出
		}
		else if (target.seat == 1 && state.flagE == false) // 玩家
		{
			game.ui.cardName = "被挑衅"; // 前台标题用语
			game.requestInput("请对" + source.displayName + "出【杀】");
			// On confirm, listD holds the target's chosen positions. Each is turned into a card id
			// with getCounter, and the extra targets come from indexAd, indexAe and indexAf.
			if (state.optionF)
			{
				action.reset();
				// setTargets stores the positions, while sortedCards receives the matching ids in
				// the same order.
				action.setTargets(state.listD);
				for (int i = 0; i < state.listD.size(); i++)
				{
					int counter = target.getCounter(((Integer) state.listD.get(i)).intValue());
					action.sortedCards.add(Integer.valueOf(counter));
				}
				// The action type chosen in the front end is copied as it stands.
				action.action = state.actionType;
				action.primaryTarget = source;
				// Each extra target is added only when its index is above 0.
				if (state.indexAd > 0) action.secondTarget = state.players[state.indexAd];
				if (state.indexAe > 0) action.thirdTarget = state.players[state.indexAe];
				if (state.indexAf > 0) action.fourthTarget = state.players[state.indexAf];
				step = true;
			}
			else step = false;
		}
		else if (!game.scheduler.canTrust(target, source)) // 电脑决定是否出杀
		{
			// An automatic target that does not trust source first tries 激将. If that succeeds, the
			// method returns true at once without recordKill here.
			if (target.canUseCard("激将"))
			{
				action.reset(); // 重建发动信息
				action.forced = true;
				action.ignoreArmor = false;
				// The rebuilt action has forced set and ignoreArmor cleared before castCardSkill
				// gets it.
				if (target.castCardSkill("激将", source, action)) return true;
			}
			// Otherwise findKillTarget must offer a 杀 against source for the target to answer.
			if (game.choice.findKillTarget(target, source, "杀", action) > 0)
			{
				action.primaryTarget = source; // 指定出杀目标
				// With a single card and 狼牙棒 equipped, skyHalberd adjusts the action before it is
				// recorded.
				if (target.getCardCount() == 1 && target.getWeaponName() == "狼牙棒") game.aiController.skyHalberd(target, action);
				step = true;
			}
			else step = false;
		}
		else step = false;
		// A 杀 that was played is handed to recordKill as the target's attack on source.
		if (step)
		{
			game.choice.recordKill(target, action);
		}
		else // 不出杀则被弃一张牌
		{
			game.sendMessage(target.seat, 0, "放弃出【杀】");
			// With no equipped slot, nothing can be discarded and false is returned.
			if(target.countEquippedSlots() == 0)
			{
				return false; // 目标无牌可弃
			}
			int result;
			// The seat-1 source without flagE picks which of the target's cards to discard.
			// handLimit marks the target, and ui.extraTurns passes its seat to the front end.
			if (source.seat == 1 && state.flagE == false) // 玩家
			{
				game.ui.cardName = "挑衅弃牌"; // 前台用语
				target.handLimit = 1;
				// ui.extraTurns is reused here to carry a seat number, not a turn count.
				game.ui.extraTurns = target.seat; // 向前台传递被弃牌的对象
				game.requestInput("请选择要弃的对手牌");
				if (!state.optionF) return false;
				result = state.indexAb;
			}
			else
			{
				// An automatic source asks applyAttack, which leaves the chosen position in
				// action.level.
				if (!game.scheduler.applyAttack(source, target, action)) return false;
				result = action.level; // 获取弃牌编号
			}
			// Position 0 means no card was chosen, so false is returned.
			if (result == 0) return false;
			// 32 表示随机一张手牌
			if(result == 32) result = new Random().nextInt(target.getCardCount()) + 1;
			// The id is read before doAction so the discard message can show the card.
			int counter = target.getCounter(result); // 获取序号
			// Positions 22 and 26 to 31 name a judgement or equipment slot in the message; any
			// other position is a hand card.
			switch ( result )
			{
			case 22:
				game.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的断", true, counter);
				break;
			case 26:
				game.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的乐", true, counter);
				break;
			case 27:
				game.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的手捧雷", true, counter);
				break;
			case 28:
				game.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的武器", true, counter);
				break;
			case 29:
				game.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的防具", true, counter);
				break;
			case 30:
				game.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的防御马", true, counter);
				break;
			case 31:
				game.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的攻击马", true, counter);
				break;
			default:
				game.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的一张手牌", true, counter);
				break;
			}
			// The card at that position is discarded by the system under the 挑衅 label.
			target.doAction(result, "挑衅"); // 系统弃牌
		}
		return true;
	}

	/**
	 * 【武器强袭】
	 */
	public final boolean weaponRaid(Player source, Player target, int index)
	{
		TurnState action = new TurnState();
		// The card at index, which can be the weapon slot 28 from chooseWeaponStrike, is read
		// before it is discarded.
		int param = source.getCounter(index);
		game.sendActionMessage(source.seat, target.seat, "对" + target.displayName + "发动【武器强袭】，够凶悍！", true, param, "强袭", "强袭");
		// The card is discarded before the damage, so it has already left source when the damage
		// resolves.
		source.doAction(index, "丢弃");
		action.tag = "强袭";
		action.action = "强袭";
		// target takes 1 damage from source; the result is not checked.
		game.scheduler.applyDamage(target, source, 1, action); // 造成1点伤害
		// The action is recorded as a 杀 from source to target.
		game.scheduler.recordAction(source, target, "杀");
		source.extraTurns = 1;
		return true;
	}

	/**
	 * 【穿击】
	 */
	public final boolean pierce(Player source, Player target, TurnState action)
	{
		if(state.flagA) Log.i("wj:", "发动穿击");
		// Only runs while phase is 0, and never for a dead source.
		if (state.phase != 0) return false;
		if (source.dead) return false;
		ArrayList<Integer> sequence = new ArrayList<>(); // 存活角色座位
		sequence.clear();
		// The living seats are listed in order starting with source itself, so index 0 of the list
		// is always source.
		int distance = source.seat; // 从自己开始依次计数
		// Eight steps visit each seat once, wrapping from 8 to 1.
		for (int i = 0; i < 8; i++)
		{
			if (state.players[distance].dead == false) sequence.add(Integer.valueOf(distance)); // 未死，入列
			if (++distance > 8) distance = 1;
		}
		int index = 0;
		// Target's place in the list decides the direction: when fewer players lie beyond it than
		// before it, the previous seat is used, and otherwise the next. Example: 6 living players
		// with target at list index 4 gives 6 − 4 = 2 < 4, so previousSeat is used.
		for (int i = 0; i < sequence.size(); i++)
		{
			if (sequence.get(i).intValue() == target.seat)
			{
				// 按距离较近的方向取目标后面的角色
				index = sequence.size() - i < i ? game.deck.previousSeat(target.seat) : game.deck.nextSeat(target.seat);
				break;
			}
		}
		// No seat found, or a direction that leads back to source, means there is no one to hit.
		if (index == 0 || index == source.seat) return false;
		// The player behind target must be hostile to source.
		if (!game.scheduler.isHostile(source, state.players[index]))
		{
			return false;
		}
		game.sendMessage(source.seat, index, "对" + state.players[index].displayName+"发动【穿击】");
		// The kill is resolved on that player with the caller's action, and true is returned.
		game.choice.performKill(state.players[index], source, action);
		return true;
	}

	/**
	 * 【仁德】
	 */
	public final boolean benevolence(Player source)
	{
		if(state.flagA) Log.i("wj:", "发动仁德");
		// count is read before any card moves and decides both the empty case and the hp check.
		int count = source.getCardCount();
		TurnState action = new TurnState();
		// With no cards, only the seat-1 player without flagE gets a message, and false is
		// returned.
		if (count == 0) // 无牌不能发动
		{
			if (source.seat == 1 && state.flagE == false) game.ui.message = "没有牌了，无法疏财！";
		}
		else if (source.seat == 1 && state.flagE == false) // 玩家
		{
			// The seat-1 player gets the prompt text and true at once; the actual transfer is left
			// to the front end.
			game.ui.cardName = "疏财";
			game.ui.message = "请选择疏财的手牌和角色";
			return true;
		}
		else if (source.hp2 >= count) return false;
		else // 电脑指定目标
		{
			// An automatic player reaches this point only when it holds more cards than hp2.
			int target;
			// The hurt ally found by findNearestTarget comes first.
			if (findNearestTarget(source, action)) target = action.damage;
			else if (source.extraTurns == 0)
			{
				// Without such an ally and with extraTurns 0, a player holding a 药 gives nothing.
				if (source.countMatchingCards("药") > 0) return false;
				target = 0;
				// Next comes the first living seat that is not hostile, but only while source's
				// hp2 is below 3, or below 4 for the 主公 role.
				for (int i = 1; i <= 8; i++)
				{
					if (i != source.seat
						&& state.players[i].dead == false
						&& game.scheduler.isHostile(source, state.players[i]) == false
						&& (source.hp2 < 3 || source.hp2 < 4 && source.role == "主公"))
					{
						target = i;
						break;
					}
				}
				// With no such seat and hp2 below 2, a target from resolveAction for 决斗 is used.
				if ( target == 0 && source.hp2 < 2 && game.scheduler.resolveAction(source, "决斗", action) )
				{
					target = action.damage;
				}
			}
			else target = 0;
			// Any chosen seat is passed to shareCards, whose result is returned.
			if ( target > 0 )
			{
				return shareCards(source, state.players[target]);
			}
		}
		return false;
	}

	/**
	 * 【巧变】弃一张牌跳过一个阶段：1 判定阶段、2 摸牌阶段、3 出牌阶段、4 弃牌阶段
	 */
	public final boolean trickSwap(Player source, int actionStage)
	{
		// response carries the 起义 pair for the 摸牌 stage and the move for the 出牌 stage.
		TurnState response = new TurnState();
		if (source.getCardCount() == 0) return false;
		// holder ends as the last living threat seat that has 变法 with cards, or 鬼道 with an
		// equipped slot. It is only used by the automatic 判定 stage when a bombIndex card is
		// present.
		int holder = 0; // 可受益于判定牌的对手
		for (int i = 1; i <= 8; i++)
		{
			if (state.players[i].dead == false && game.scheduler.isThreat(source, state.players[i]))
			{
				if (state.players[i].canActivateSkill("变法") && state.players[i].getCardCount() > 0) holder = i;
				if (state.players[i].canActivateSkill("鬼道") && state.players[i].countEquippedSlots() > 0) holder = i;
			}
		}
		// actionStage follows the numbering in the Javadoc; any other value returns false.
		switch (actionStage)
		{
		case 1: // 判定阶段
		{
			// The 判定 stage needs something in the judgement zone: bonus26, bonus22, bombIndex or
			// isFinished.
			if (source.bonus26 == 0 && source.bonus22 == 0 && source.bombIndex == 0 && source.isFinished == false)
			{
				return false; // 无判定牌
			}
			int index;
			// The seat-1 player without flagE confirms and then picks a card from countW.
			if (source.seat == 1 && state.flagE == false)
			{
				game.finishDecision("是否发动【巧变】(判定阶段)？");
				if (!state.optionF) return false;
				game.ui.cardName = "巧变";
				game.requestInput("请选择巧变弃牌(判定阶段)");
				if (!state.optionF) return false;
				index = state.countW;
			}
			else if (source.bombIndex > 0)
			{
				// With a bombIndex card, an automatic player skips the stage only when holder
				// found a threat, and it discards the card scoreTrick picks.
				if (holder == 0) return false;
				index = game.scheduler.scoreTrick(source);
			}
			else if (source.bonus26 > 0)
			{
				// With bonus26, an automatic player discards the card chooseCard picks.
				index = game.scheduler.chooseCard(source, 0, "药");
			}
			else
			{
				// With only bonus22, an automatic player skips the stage when its hand is no
				// larger than hp2.
				if (source.bonus22 <= 0) return false;
				if (source.getCardCount() > source.hp2) return false;
				index = game.scheduler.chooseCard(source, 0, "药");
			}
			// Position 0 means no card to discard.
			if (index == 0) return false;
			int result = source.getCounter(index);
			game.sendActionMessage(source.seat, 0, "弃牌发动巧变，跳过判定阶段", true, result, "", "巧变");
			source.doAction(index, "巧变");
			return true;
		}
		case 2: // 摸牌阶段，改为发动起义
			// 摸牌 stage: the seat-1 player confirms, and findTargetPair then marks the seats 起义 may
			// take from; without a pair nothing is discarded.
			if (source.seat == 1 && state.flagE == false)
			{
				game.finishDecision("是否发动【巧变】(摸牌阶段)？");
				if (!state.optionF) return false;
				// The first findTargetPair call is a check that a pair exists; the card is
				// discarded only after it succeeds.
				if (!findTargetPair(source, response))
				{
					game.ui.message = "对手手中无牌，无法发起起义！";
					return false;
				}
				game.ui.cardName = "巧变";
				game.requestInput("请选择巧变弃牌(摸牌阶段)");
				if (!state.optionF) return false;
				// The card is chosen from countW and discarded before the 起义 targets are asked
				// for.
				int index = state.countW;
				int result = source.getCounter(index);
				game.sendActionMessage(source.seat, 0, "弃牌发动巧变，跳过摸牌阶段", true, result, "", "巧变");
				source.doAction(index, "巧变");
				game.ui.cardName = "起义";
				// findTargetPair runs again to refresh the marks before the second prompt.
				findTargetPair(source, response);
				game.requestInput("请选择【起义】的对象！");
				// A cancel here returns true: the card is already gone, but no 起义 happens.
				if (!state.optionF) return true;
				// The pair comes from indexAd and indexAe, and a Player is filled only for an
				// index above 0.
				response.reset();
				response.damage = state.indexAd;
				response.defense = state.indexAe;
				if (response.damage > 0) response.primaryTarget = state.players[response.damage];
				if (response.defense > 0) response.secondTarget = state.players[response.defense];
			}
			else
			{
				// An automatic player needs a pair and a successful rollCardEffect roll before it
				// discards.
				if (!findTargetPair(source, response)) return false;
				if (!source.rollCardEffect("起义")) return false;
				int index = game.scheduler.chooseCard(source, 0, "药");
				if (index == 0) return false;
				int result = source.getCounter(index);
				game.sendActionMessage(source.seat, 0, "弃牌发动巧变，跳过摸牌阶段", true, result, "", "巧变");
				source.doAction(index, "巧变");
			}
			// triggerRebellion takes one random hand card from each chosen player.
			triggerRebellion(source, response);
			return true;
		case 3: // 出牌阶段，改为移动场上的一张牌
		{
			int doer;
			int count;
			int fool;
			// 出牌 stage: doer, count and fool are the seats and position passed on to
			// castTargetSkill.
			if (source.seat == 1 && state.flagE == false)
			{
				game.finishDecision("是否发动【巧变】(出牌阶段)？");
				if (!state.optionF) return false;
				game.ui.cardName = "巧变";
				game.requestInput("请选择巧变弃牌(出牌阶段)");
				if (!state.optionF) return false;
				int index = state.countW;
				int result = source.getCounter(index);
				game.sendActionMessage(source.seat, 0, "弃牌发动巧变，跳过出牌阶段", true, result, "", "巧变");
				source.doAction(index, "巧变");
				// The front-end answer for the card to move comes back in indexAd, indexAe and
				// indexAb, which are cleared first.
				game.ui.cardName = "巧变移牌";
				state.indexAd = 0;
				state.indexAe = 0;
				state.indexAb = 0;
				// tryMassAttack is called with response before the prompt, and its result is not
				// used.
				source.tryMassAttack(response);
				game.requestInput("请选择要移动的场上的牌");
				// A cancel returns true after the card has already been discarded.
				if (!state.optionF) return true; // 取消了
				doer = state.indexAd;
				count = state.indexAe;
				fool = state.indexAb;
			}
			else
			{
				// 出牌阶段还有更有用的牌可出时不发动
				TurnState probe = new TurnState();
				boolean canSkip;
				// An automatic player keeps its 出牌 stage while hurt with a 药, or with a 白银狮子 in
				// hand while hurt.
				if (source.hp2 < source.maxHp && (source.countMatchingCards("药") > 0 || source.getArmorName() == "白银狮子" && source.countMatchingCards("白银狮子") > 0)) canSkip = false;
				else if (source.applySkill("釜底抽薪", probe, 0) > 0 && source.canAct() && source.room.mode.findSnatchTarget(source, "拆", probe) && source.room.scheduler.isAlly(source, probe.primaryTarget)) canSkip = false;
				else if (source.applySkill("探囊取物", probe, 0) > 0 && source.canAct() && source.room.mode.findSnatchTarget(source, "顺", probe) && source.room.scheduler.isAlly(source, probe.primaryTarget)) canSkip = false;
				else if (source.applySkill("万箭齐发", probe, 0) > 0 && source.canAct() && source.room.scheduler.checkThreat(source, "万箭")) canSkip = false;
				else if (source.applySkill("烽火狼烟", probe, 0) > 0 && source.canAct() && source.room.scheduler.checkThreat(source, "南蛮")) canSkip = false;
				else canSkip = source.countMatchingCards("无中生有") <= 0
						&& source.getCardCount() <= source.hp2 + 1
						&& !(source.getCardCount() > source.hp2 - 1 && !source.rollCardEffect("不出牌"));
				// It also keeps the stage when any of four cards would be worth playing. Otherwise
				// it skips only without 无中生有 and with at most hp2 + 1 cards. Example: hp2 3 with 4
				// cards passes the size test, but because 4 > 2, a rollCardEffect roll must also
				// succeed.
				if (!canSkip) return false;
				// tryMassAttack must fill response with the card to move before anything is
				// discarded.
				if (!source.tryMassAttack(response)) return false;
				int index = game.scheduler.chooseCard(source, 0, "药");
				if (index == 0) return false;
				int result = source.getCounter(index);
				game.sendActionMessage(source.seat, 0, "弃牌发动巧变，跳过出牌阶段", true, result, "", "巧变");
				source.doAction(index, "巧变");
				// The seats come from response's two players and the position from its cardIndex.
				doer = response.primaryTarget.seat;
				count = response.secondTarget.seat;
				fool = response.cardIndex;
			}
			// All three must be set for the move to be made; the result of castTargetSkill is
			// returned.
			if (doer > 0 && count > 0 && fool > 0)
			{
				return source.castTargetSkill("巧变", state.players[doer], state.players[count], fool);
			}
			return false;
		}
		case 4: // 弃牌阶段
		{
			// The 弃牌 stage is offered only when the hand is larger than getAttack.
			if (source.getCardCount() <= source.getAttack()) return false; // 无需弃牌
			int index;
			if (source.seat == 1 && state.flagE == false)
			{
				game.finishDecision("是否发动【巧变】(弃牌阶段)？");
				if (!state.optionF) return false;
				game.ui.cardName = "巧变";
				game.requestInput("请选择巧变弃牌(弃牌阶段)");
				if (!state.optionF) return false;
				index = state.countW;
			}
			else
			{
				// An automatic player needs at least 2 cards above getAttack before it discards
				// one.
				if (source.getCardCount() - source.getAttack() < 2) return false;
				index = game.scheduler.scoreTrick(source);
			}
			// Position 0 means no card was chosen.
			if (index == 0) return false;
			int result = source.getCounter(index);
			game.sendActionMessage(source.seat, 0, "弃牌发动巧变，跳过弃牌阶段", true, result, "", "巧变");
			source.doAction(index, "巧变");
			return true;
		}
		default:
			return false;
		}
	}




    /**
     * Chooses up to two players to take a card from for 起义. It marks every living opponent 1 or -1
     * for the front end, and for an automatic player it picks the safe targets with the lowest
     * pickAttackTarget scores.
     */
    public final boolean findTargetPair(Player actor, TurnState plan) {

        // plan is reset, so a false return leaves damage and defense at 0.
        plan.reset();
        state.indexAq = actor.seat;
        // candidateCount counts seats canTarget accepts; actualCount starts at 1 for actor and
        // ends as the number of living players.
        int candidateCount = 0;
        // Example: actor plus two living opponents gives actualCount 3, the case tested further
        // down.
        int actualCount = 1;
        int bestScore2 = 999;
        int bestTarget = 0;

        // Mark every living opponent as a candidate (1) or not (-1) and remember the best safe one.
        for (int seat = 1; seat <= 8; ++seat) {
            if (seat == actor.seat || state.players[seat].dead) continue;
            ++actualCount;
            BattleResolver resolver = game.scheduler;
            Player t = state.players[seat];
            if (resolver.canTarget(actor, t, "起义")) {
                state.players[seat].handLimit = 1;
                ++candidateCount;
                if (!game.scheduler.isSafeTarget(actor, state.players[seat])) continue;
                BattleResolver resolver2 = game.scheduler;
                Player t2 = state.players[seat];
                int score2 = resolver2.pickAttackTarget(actor, t2, "起义");
                if (score2 >= bestScore2) continue;
                bestScore2 = score2;
                bestTarget = seat;
                continue;
            }
            state.players[seat].handLimit = -1;
        }

        // Without any possible target, false is returned for both kinds of player.
        if (candidateCount == 0) {
            return false;
        }
        // The seat-1 player without flagE picks from the marks in the front end.
        if (actor.seat == 1 && !state.flagE) {
            return true;
        }
        // An automatic player needs at least one safe target as the first pick.
        if (bestTarget == 0) {
            return false;
        }

        // The second pick is another safe target with the lowest score; on a tie the earlier seat
        // wins.
        int bestSecond = 999;
        int fallback = 0;
        // The first pick is skipped here so the same player is not chosen twice.
        for (int seat = 1; seat <= 8; ++seat) {
            if (seat == actor.seat || seat == bestTarget || state.players[seat].dead) continue;
            BattleResolver resolver = game.scheduler;
            Player t = state.players[seat];
            if (!resolver.canTarget(actor, t, "起义")) continue;
            if (!game.scheduler.isSafeTarget(actor, state.players[seat])) continue;
            BattleResolver resolver2 = game.scheduler;
            Player t2 = state.players[seat];
            int score2 = resolver2.pickAttackTarget(actor, t2, "起义");
            if (score2 >= bestSecond) continue;
            bestSecond = score2;
            fallback = seat;
        }
        // With two safe targets, both are used.
        if (fallback > 0) {
            plan.damage = bestTarget;
            plan.defense = fallback;
            plan.primaryTarget = state.players[bestTarget];
            plan.secondTarget = state.players[fallback];
            return true;
        }

        // Only when exactly two opponents are left may a non-safe second target be taken.
        if (actualCount != 3) {
            return false;
        }

        // defenseTarget ends as the last targetable seat other than the first pick. With two
        // opponents left, that is the only other one.
        int defenseTarget = 0;
        for (int seat = 1; seat <= 8; ++seat) {
            if (seat == actor.seat || seat == bestTarget || state.players[seat].dead) continue;
            BattleResolver resolver = game.scheduler;
            Player t = state.players[seat];
            if (!resolver.canTarget(actor, t, "起义")) continue;
            defenseTarget = seat;
        }
        if (defenseTarget == 0) {
            return false;
        }

        // The second player must hold at least one card, since triggerRebellion draws a random
        // hand card from it.
        int handCount = state.players[defenseTarget].getCardCount();
        if (handCount == 0) {
            return false;
        }

        // A safe second player is always accepted. A non-attackable one is accepted unless it is a
        // 主公 holding 3 cards or fewer. An attackable one is accepted only with more than 3 cards.
        boolean safe = true;
        if (game.scheduler.isSafeTarget(actor, state.players[defenseTarget])) {
            safe = true;
        } else if (!game.scheduler.canAttack(actor, state.players[defenseTarget])) {
            safe = state.players[defenseTarget].displayCamp != "主公" || handCount > 3;
        } else {
            safe = handCount > 3;
        }
        if (safe) {
            plan.damage = bestTarget;
            plan.defense = defenseTarget;
            plan.primaryTarget = state.players[bestTarget];
            plan.secondTarget = state.players[defenseTarget];
            return true;
        }
        return false;
    }

    /**
     * Resolves 享乐 for target. It returns true when the incoming 杀 is cancelled, because target
     * could not or would not discard a basic card, and false after target discarded one.
     */
    public final boolean discardExtraBasic(Player actor, Player target) {
        TurnState plan = new TurnState();
        game.sendActionMessage(actor.seat, 0, "触发技能【享乐】", true, 0, "", "享乐");

        // findCardIndexWithResult returning 0 means target has no basic card, so the 杀 is void at
        // once.
        if (target.findCardIndexWithResult("基本牌", plan, 0) == 0) {
            game.sendMessage(target.seat, 0, "放弃丢弃额外基本牌，该杀无效");
            return true;
        }

        int discardOrdinal = 0;
        // The seat-1 target without flagE chooses in the front end. indexAc holds the position,
        // and a cancel leaves 0.
        if (target.seat == 1 && !state.flagE) {
            game.ui.cardName = "破享乐";
            game.requestInput("请弃一张基本牌，破享乐");
            if (state.optionF) {
                discardOrdinal = state.indexAc;
            }

            // Declining to discard also voids the 杀.
            if (discardOrdinal == 0) {
                game.sendMessage(target.seat, 0, "放弃丢弃额外基本牌，该杀无效");
                return true;
            }
        } else {
            // An automatic target discards its first basic card that is not a 药, scanning from
            // position 1.
            plan.reset();
            // The cards list is indexed from 1, the same indexing performShenSu uses.
            for (int idx = 1; idx < target.cards.size(); ++idx) {
                int cardId = (Integer) target.cards.get(idx);
                String category = target.state.cards[cardId].category;
                String name = target.state.cards[cardId].name;
                // A 药 is never given up here, even when it is the only basic card.
                if (category != "基本牌" || name == "药") continue;
                plan.sortedTargets.add(idx);
                plan.sortedCards.add(cardId);
                discardOrdinal = idx;
                break;
            }
            if (discardOrdinal == 0) {
                game.sendMessage(target.seat, 0, "放弃丢弃额外基本牌，该杀无效");
                return true;
            }
        }

        // The id is read before the discard so the message can show it.
        int cardId = target.getCounter(discardOrdinal);
        game.sendCardMessage(target.seat, 0, "弃基本牌破享乐", true, cardId);
        target.doAction(discardOrdinal, "破享乐");
        // false tells the caller the 杀 goes ahead.
        return false;
    }

    /**
     * One of three provoke overloads; this one resolves 颂威. actor may draw one card when target, a
     * 君-camp player, has produced a 梅花 or 黑桃 card.
     */
    public final boolean provoke(Player actor, Player target, int cardId) {
        // Off while turnCount equals 33, as in protectLord and activateSkill.
        if (state.turnCount == 33) {
            return false;
        }
        // Only a target whose camp is 君 can grant the draw.
        String str = target.camp;
        if (str != "君") {
            return false;
        }
        // actor cannot grant the draw to itself.
        if (target.seat == actor.seat) {
            return false;
        }
        if (state.flagA) {
            Log.i("wj:", "发动颂威");
        }

        // getCardName is compared here with suit words, so it is the suit result that decides.
        String name = target.getCardName(cardId);
        if (name == "梅花" || name == "黑桃") {
            // The seat-1 target without flagE decides in a prompt.
            if (target.seat == 1 && !state.flagE) {
                game.finishDecision("曹丕主公要你颂威，让他摸起一张牌？");
                if (state.optionF) {
                    game.scheduler.drawCards(actor, 1);
                    game.sendActionMessage(actor.seat, 0, "发动技能【颂威】，摸起一张牌", true, 0, "颂威", "颂威");
                }
            } else if (game.scheduler.canAttack(target, actor)) {
                // An automatic target grants the draw when canAttack(target, actor) holds.
                game.scheduler.drawCards(actor, 1);
                game.sendActionMessage(actor.seat, 0, "发动技能【颂威】，摸起一张牌", true, 0, "颂威", "颂威");
            }
        }
        // true is returned whether or not a draw happened, once the target checks have passed.
        return true;
    }

    /**
     * Takes one random hand card from each chosen player into actor's hand. Both damage and
     * defense above 0 means two players; otherwise whichever one is set is used. Every chosen
     * player must hold at least one card, because Random.nextInt(0) throws
     * IllegalArgumentException.
     */
    public final void triggerRebellion(Player actor, TurnState plan) {
        int seatNo;
        Player target1;
        Player target2;
        // findTargetPair and trickSwap fill damage and defense with seat numbers, and
        // primaryTarget and secondTarget with the matching Players.
        if (plan.damage > 0 && plan.defense > 0) {
            // The two seats are packed into one number for the message. Example: damage 3 and
            // defense 5 give 3 × 10 + 5 × 100 = 530.
            seatNo = plan.damage * 10 + plan.defense * 100;
            target1 = plan.primaryTarget;
            target2 = plan.secondTarget;
            target1.setTargetState("起义");
            target2.setTargetState("起义");
            BattleResolver resolver = game.scheduler;
            // applyEffect runs for each player with 32, the same number used in the 挑衅 overload of
            // provoke for a random hand card, before the draw.
            resolver.applyEffect(actor, target1, "起义", 32);
            BattleResolver resolver2 = game.scheduler;
            resolver2.applyEffect(actor, target2, "起义", 32);
            String msg = "对" + target1.displayName + "、" + target2.displayName + "发动技能【起义】";
            int count = target1.getCardCount();
            // The position is drawn from 1 to the hand size, and the id is read before doAction
            // removes the card.
            int idx = new Random().nextInt(count) + 1;
            int cardId = target1.getCounter(idx);
            target1.doAction(idx, "被起义");
            actor.addCard(cardId);

            // The second player's hand is read only after the first card has moved, so each
            // player's own hand size is used.
            int count2 = target2.getCardCount();
            int idx2 = new Random().nextInt(count2) + 1;
            int cardId2 = target2.getCounter(idx2);
            target2.doAction(idx2, "被起义");
            actor.addCard(cardId2);

            game.sendActionMessage(actor.seat, seatNo, msg, true, 0, "起义", "起义");
            target1.setTargetState("");
            target2.setTargetState("");
        } else {
            // With one player only, the seat and Player come from whichever of damage and defense
            // is set.
            seatNo = plan.damage > 0 ? plan.primaryTarget.seat : plan.secondTarget.seat;
            target1 = plan.damage > 0 ? plan.primaryTarget : plan.secondTarget;
            target1.setTargetState("起义");
            BattleResolver resolver = game.scheduler;
            resolver.applyEffect(actor, target1, "起义", 32);
            String msg = "对" + target1.displayName + "发动技能【起义】";
            int count = target1.getCardCount();
            int idx = new Random().nextInt(count) + 1;
            int cardId = target1.getCounter(idx);
            target1.doAction(idx, "被起义");
            actor.addCard(cardId);
            game.sendActionMessage(actor.seat, seatNo, msg, true, 0, "起义", "起义");
            target1.setTargetState("");
        }
    }

    /**
     * Automatic 疏财 with no options: actor gives cards to the hurt ally from findNearestTarget
     * until its hand is no larger than hp2.
     */
    public final boolean benevolence2(Player actor) {
        if (state.flagA || state.enabled) {
            Log.i("wj:", "发动仁德2");
        }

        int handCount = actor.getCardCount();
        TurnState plan = new TurnState();
        Boolean recovered = false;

        // Nothing to give when hp2 already covers the hand.
        if (actor.hp2 >= handCount) {
            return false;
        }
        // Without a living ally, false is returned and no state is marked.
        if (!findNearestTarget(actor, plan)) {
            return false;
        }

        // The ally is marked 救命 for the whole transfer.
        Player target = plan.primaryTarget;
        target.setTargetState("救命");
        int gave = 0;
        // Hand cards over until the hand no longer exceeds hp2.
        while (actor.hp2 < actor.getCardCount()) {
            if (state.flagA || state.enabled) {
                Log.i("wj", "刘备仁德2:" + target.displayName);
            }

            // scoreTrick picks each card afresh after the last one left.
            int idx = game.scheduler.scoreTrick(actor);
            int cardId = actor.getCounter(idx);
            actor.doAction(idx, "疏财");
            target.addCard(cardId);
            ++gave;
            actor.kanCount++;

            // Unlike shareCards, a heal does not stop the loop, so cards keep going until the hand
            // is no larger than hp2.
            if (actor.kanCount >= 2 && actor.extraTurns == 0 && actor.restoreHp(false)) {
                recovered = true;
                actor.extraTurns = 1;
            }
        }

        // Unreachable in practice after the hp check, but a zero count still returns false.
        if (gave == 0) {
            return false;
        }

        String msg = "发动技能【疏财】，将" + gave + "张手牌送给" + target.displayName
            + "(乐善好施，能服于人！)";
        String txt = msg;
        game.sendActionMessage(actor.seat, target.seat, txt, true, 0, "疏财", "疏财");
        if (recovered) {
            game.sendMessage(actor.seat, 0, "回复1点体力");
        }
        target.setTargetState("");
        return true;
    }

    /**
     * Draws count cards through actor.drawCard; the names are looked up in state.equipSlots, not
     * in state.cards.
     */
    public final boolean gainTransformCards(Player actor, int count) {
        int idx = 1;
        while (idx <= count) {
            // drawCard may return 0, and such a draw is not announced.
            int cardId = actor.drawCard();
            // Only seat 1 sees each card's name; the first is sent as an action message and the
            // rest as plain messages.
            if (cardId > 0 && actor.seat == 1) {
                if (idx == 1) {
                    String msg = "发动【新生】技能，获得化身牌:" + state.equipSlots[cardId].name;
                    String txt = msg;
                    game.sendActionMessage(actor.seat, 0, txt, false, 0, "", "新生");
                } else {
                    game.sendMessage(actor.seat, 0, "发动【新生】技能，获得化身牌:" + state.equipSlots[cardId].name);
                }
            }
            ++idx;
        }
        // Other seats get a single message with the count, and seat 1 instead waits for
        // activity.aiWaitTime.
        if (actor.seat != 1) {
            String msg = "发动【新生】技能，获得" + count + "张化身牌";
            String txt = msg;
            game.sendActionMessage(actor.seat, 0, txt, true, 0, "", "新生");
        } else {
            // The wait time is cast from the activity setting to int.
            game.scheduler.waitBeforeAction((int) state.activity.aiWaitTime);
        }
        return true;
    }

    /**
     * The third parameter, named cardId, is a hand position. The method decides whether that card
     * suits target, and target must first be attackable by player.
     */
    public final boolean isValidTarget(Player player, Player target, int cardId) {
        // Every result below depends on this check first.
        if (!game.scheduler.canAttack(player, target)) {
            return false;
        }
        // The position is turned into a card id before the name, category, suit and cardValue are
        // read.
        int cardIdx = player.getCounter(cardId);
        String name = state.cards[cardIdx].name;
        String category = state.cards[cardIdx].category;
        String suit = state.cards[cardIdx].suit;
        int val = game.scheduler.cardValue(cardIdx);

        // A 药 is never passed on.
        if (name == "药") {
            return false;
        }

        // Only the first skill in the order 雷击, 苦肉, 变法, 迷离, 妙计, 回春, 魅惑 that target can use
        // decides, and later skills are not checked. Example: a target with both 雷击 and 回春 only
        // takes 黑桃, 闪 and 手捧雷.
        if (target.canActivateSkill("雷击")) {
            if (suit == "黑桃") {
                return true;
            }
            if (name == "闪") {
                return true;
            }
            if (name == "手捧雷") {
                return true;
            }
        } else if (target.canActivateSkill("苦肉")) {
            if (name == "药" && target.canBeTargeted()) {
                return true;
            }
        } else if (target.canActivateSkill("变法")) {
            if (suit == "红桃") {
                return true;
            }
            if (name == "手捧雷") {
                return true;
            }
            if (suit == "黑桃" && val >= 2 && val <= 9) {
                return true;
            }
        } else if (target.canActivateSkill("迷离")) {
            if (category == "武器" || category == "防具" || category == "攻击马" || category == "防御马") {
                return true;
            }
        } else if (target.canActivateSkill("妙计")) {
            if (category == "锦囊牌") {
                if (name != "铁索连环") {
                    if (name != "画地为牢") {
                        if (name != "手捧雷" && !target.isFrozen) {
                            return true;
                        }
                    }
                }
            }
        } else if (target.canActivateSkill("回春")) {
            if (suit == "红桃") {
                return true;
            }
            if (suit == "方块") {
                return true;
            }
        } else if (target.canActivateSkill("魅惑")) {
            if (suit == "方块" && !target.isFrozen) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when some other living 臣 player showing displayCamp ？ could answer 激将. That
     * player needs a card in hand, or 傲剑 with an equipped slot.
     */
    public final boolean canTriggerInspire(Player me) {
        if (state.flagA) {
            Log.i("wj:", "是否发动激将");
        }

        // The first qualifying seat ends the search; seat order does not matter beyond that.
        for (int i = 1; i <= 8; ++i) {
            if (i == me.seat || state.players[i].dead) continue;
            String camp = state.players[i].camp;
            if (camp != "臣") continue;

            Player t = state.players[i];
            // 傲剑 with an equipped slot lets a player with an empty hand still count.
            boolean hasAoJian = t.canActivateSkill("傲剑") && state.players[i].countEquippedSlots() > 0;
            if (!hasAoJian && state.players[i].getCardCount() <= 0) continue;

            // A player whose displayCamp is not ？ is skipped, even when it qualifies otherwise.
            if (state.players[i].displayCamp != "？") continue;
            return true;
        }
        return false;
    }

    /**
     * Swaps the current judgement card for one of actor's hand cards, like performGhostSkill. Here
     * only hand positions are tried, any suit may be used, and actor does not take the original
     * card.
     */
    public final boolean triggerTalent(Player actor, TurnState plan) {
        int handCount = actor.getCardCount();
        Player target = plan.primaryTarget;
        Player partner = plan.secondTarget;

        if (state.flagA) {
            Log.i("wj:", "发动鬼才");
        }
        // With an empty hand there is nothing to play.
        if (handCount == 0) {
            return false;
        }
        if (!actor.alive) {
            return false;
        }

        boolean found = false;
        // The hand size is read again after the alive check; both checks use it.
        handCount = actor.getCardCount();
        // skillName is the judgement tag the caller placed in plan.extra.
        String skillName = plan.extra;
        TurnState temp = new TurnState();

        // Leaving this labelled block with break ends the decision with found still false.
        decide:
        {
            if (handCount == 0) {
                found = false;
            } else if (actor.seat == 1 && !state.flagE) {
                // The seat-1 player without flagE confirms, then picks a hand position from
                // indexAc. fromHand is recomputed for the chosen card.
                game.finishDecision("是否发动【变法】？");
                if (state.optionF) {
                    game.ui.cardName = "变法";
                    game.requestInput("请选出一张手牌");
                    if (state.optionF) {
                        // mode keeps the position and subType the card id, the same layout
                        // performGhostSkill uses.
                        plan.mode = state.indexAc;
                        plan.subType = actor.getCounter(state.indexAc);
                        temp.subType = plan.subType;
                        temp.extra = plan.extra;
                        plan.fromHand = game.scheduler.isSkillUsable(target, temp);
                        found = true;
                    }
                }
            } else if (skillName != "双雄" && skillName != "屯田") {
                // For an automatic actor, 双雄 and 屯田 judgements are never changed. 手捧雷 against a
                // target with 红妆 or wearing 黄金铠 is left alone.
                if (skillName == "手捧雷" && target.canActivateSkill("红妆")) {
                    break decide;
                }
                if (skillName == "手捧雷" && target.getArmorName() == "黄金铠") {
                    break decide;
                }
                // For 悲歌 the rule mirrors performGhostSkill. A passing judgement is changed only
                // when neither player is trusted and both are safe targets; a failing one only
                // when neither is safe and both are trusted.
                if (skillName == "悲歌") {
                    if (plan.fromHand) {
                        if (game.scheduler.canTrust(actor, target) || game.scheduler.canTrust(actor, partner)) {
                            break decide;
                        }
                        if (!game.scheduler.isSafeTarget(actor, target) || !game.scheduler.isSafeTarget(actor, partner)) {
                            break decide;
                        }
                    } else {
                        if (game.scheduler.isSafeTarget(actor, target) || game.scheduler.isSafeTarget(actor, partner)) {
                            break decide;
                        }
                        if (!game.scheduler.canTrust(actor, target) || !game.scheduler.canTrust(actor, partner)) {
                            break decide;
                        }
                    }
                } else if (!plan.fromHand) {
                    // A failing judgement on an untrusted target is changed only when actor can
                    // attack it, and only for 手捧雷, 雷击 or 铁骑.
                    if (!game.scheduler.canTrust(actor, target)) {
                        if (!game.scheduler.canAttack(actor, target)) {
                            break decide;
                        }
                        // A passing judgement is changed only against a safe target.
                        if (skillName != "手捧雷" && skillName != "雷击" && skillName != "铁骑") {
                            break decide;
                        }
                    }
                } else if (!game.scheduler.isSafeTarget(actor, target)) {
                    break decide;
                }

                // Look for a hand card that flips the judgement result.
                for (int idx = 1; idx <= handCount; ++idx) {
                    // Hand positions are tried from 1. The first card whose isSkillUsable result
                    // differs from fromHand is played.
                    int cardId = actor.getCounter(idx);
                    String extra = temp.extra;
                    if (extra == "铁骑"
                            && partner.seat == actor.seat
                            && actor.hp2 == 1
                            && state.cards[cardId].name == "酒") {
                        cardId = 0;
                    }

                    if (cardId <= 0) continue;
                    temp.subType = cardId;
                    temp.extra = plan.extra;
                    boolean result = game.scheduler.isSkillUsable(target, temp);
                    // A card that leaves the outcome as it is gets skipped.
                    if (result == plan.fromHand) continue;
                    plan.mode = idx;
                    plan.subType = cardId;
                    plan.fromHand = result;
                    found = true;
                    break decide;
                }
            }
        }

        // Without a flipping card nothing is announced and no card moves.
        if (!found) {
            return false;
        }

        // mode and subType come from either branch above, and the card is played from that
        // position.
        int idx = plan.mode;
        int cardId = plan.subType;
        String msg = "发动技能【变法】，打出";
        String txt = msg;
        game.sendActionMessage(actor.seat, 0, txt, true, cardId, "", "变法");
        // The card is removed under the 变法 label and true is returned.
        actor.doAction(idx, "变法");
        return true;
    }


// Activation of several generals' skills


    // 兵仙：摸3张牌
    public final boolean activatePassive(Player p) {
        // A non-living player draws nothing.
        if (!p.alive) return false;
        // Draws exactly 3 cards and then announces; it returns true without checking the draw.
        game.scheduler.drawCards(p, 3);
        game.sendActionMessage(p.seat, 0, "发动技能【" + "兵仙" + "】", true, 0, "兵仙", "兵仙");
        return true;
    }

    // 驱虎：选出拼点的角色、其出杀的目标和拼点用的牌
    public final boolean findPlan(Player p, TurnState s) {
        // Plans 驱虎: picks whom to compare cards with (primaryTarget), whom that player should hit
        // (secondTarget), and which hand card to use (the first entry of both lists). driveTiger
        // uses target2 for the automatic victim.
        int idx2 = 0;
        s.reset();
        // An empty hand or a non-zero extraTurns rules the skill out before any search.
        if (p.getCardCount() <= 0) return false;
        if (p.extraTurns > 0) return false;

        Player target1 = null;
        // Starts above any expected hp, so the first eligible pair is always taken. Later pairs
        // replace it only with a strictly lower pj.hp2, so ties keep the earliest pair.
        int bestHp = 9;
        int idx1 = 0;
        // The player to compare cards with must be another living player with more hp than p,
        // holding cards, and accepted by wantsToUse.
        for (int i = 1; i <= 8; i++) {
            Player pi = state.players[i];
            if (i == p.seat || pi.dead) continue;
            // Example: p at 2 hp cannot use a player at 2 hp, only one at 3 hp or more.
            if (pi.hp2 <= p.hp2 || pi.getCardCount() <= 0) continue;
            // wantsToUse is asked once per candidate, before its possible victims are scanned.
            if (!game.scheduler.wantsToUse(p, pi, "驱虎")) continue;
            for (int j = 1; j <= 8; j++) {
                Player pj = state.players[j];
                if (j == i || j == p.seat || pj.dead) continue;
                // The victim must be a safe target for p and within reach of the first player's 杀.
                if (!game.scheduler.isSafeTarget(p, pj)) continue;
                if (!game.scheduler.canTarget(pi, pj, "杀")) continue;
                if (pj.hp2 < bestHp) {
                    bestHp = pj.hp2;
                    idx1 = i;
                    target1 = pi;
                    idx2 = j;
                }
            }
        }

        // Both seats must have been found.
        if (idx2 <= 0 || idx1 <= 0) return false;

        // The card is chosen by pickCardIndex for comparing against the first player.
        int card = game.scheduler.pickCardIndex(p, target1, "驱虎", true);
        if (card <= 0) return false;

        int type = p.getCounter(card);
        int value = game.scheduler.cardValue(type);

        // Below 2 hp, p only uses a card of value 13 or more, and a value of exactly 13 also needs
        // findCardIndexByType("药", card) to find one.
        if (p.hp2 < 2) {
            if (value < 13) return false;
            if (value == 13 && p.findCardIndexByType("药", card) == 0) return false;
        }

        // Position and card id go into the parallel lists, one entry each.
        s.sortedTargets.add(card);
        s.sortedCards.add(type);
        s.primaryTarget = state.players[idx1];
        s.secondTarget = state.players[idx2];
        return true;
    }

    // 缔盟
    public final boolean executePlannedMove(Player p) {
        // The log line runs only when flagA is set.
        if (state.flagA) Log.i("wj:", "发动缔盟");

        TurnState s = new TurnState();
        if (!p.alive) return false;

        // findTwoTargets chooses both players, and exchangeHands does the discard and swap.
        if (findTwoTargets(p, s)) {
            exchangeHands(p, s.primaryTarget, s.secondTarget);
            // true is returned once both players were found, whatever exchangeHands returns.
            return true;
        }
        return false;
    }

    // 按 cardIndex 发动对应的技能
    public final boolean applyPlanEffect(Player p, TurnState s) {
        // jiLueCount is the budget of uses, and 0 returns false before any prompt.
        if (p.jiLueCount == 0) return false;

        // s.cardIndex selects the skill; a value outside 1 to 5 changes nothing and still returns
        // true.
        switch (s.cardIndex) {
            case 1: // 集智
                if (p.seat == 1 && !state.flagE) {
                    game.finishDecision("是否发动集智？");
                    if (!state.optionF) return false;
                }
                // Unlike the other cases, 集智 spends its use before running, and strategem always
                // succeeds.
                p.jiLueCount--;
                strategem(p);
                break;

            case 2: // 鬼才
                if (p.seat == 1 && !state.flagE) {
                    game.finishDecision("是否发动鬼才？");
                    if (!state.optionF) return false;
                }
                // 鬼才 and 放逐 spend a use only when their method reports success.
                if (triggerTalent(p, s)) {
                    p.jiLueCount--;
                }
                break;

            case 3: // 放逐
                if (p.seat == 1 && !state.flagE) {
                    game.finishDecision("是否发动放逐？");
                    if (!state.optionF) return false;
                }
                if (activateFlip(p)) {
                    p.jiLueCount--;
                }
                break;

            // Case 4 has no confirmation prompt and passes s.sortedTargets as the positions to
            // balance.
            case 4:
                if (balance(p, s.sortedTargets)) {
                    p.jiLueCount--;
                }
                break;

            case 5: // 完杀
                // 完杀 spends a use and sets isTurnOver.
                p.jiLueCount--;
                p.isTurnOver = true;
                game.sendMessage(p.seat, 0, "发动技能【完杀】");
                break;
        }
        // Reached after every case, so a skill that failed still returns true. Only a declined
        // prompt or an empty budget returns false.
        return true;
    }

    // 好施：额外摸牌，摸牌后手牌多于5张时给牌
    public final boolean activateAid(Player p) {
        // The log line runs only when flagA is set.
        if (state.flagA) Log.i("wj:", "发动好施");

        TurnState s = new TurnState();
        if (!p.alive) return false;

        // cardCount is the hand size before the extra draw and is only used in the automatic
        // decision.
        int cardCount = p.getCardCount();
        TurnState s2 = new TurnState();

        boolean ok;
        if (state.flagA) Log.i("wj:", "是否发动" + "好施");

        // An automatic player always uses 好施 when cardCount + 4 ≤ 5, that is with at most 1 card.
        // Otherwise it uses it only when findTarget's recipient is an ally.
        if (p.seat != 1 || state.flagE) {
            // Example: 1 card gives 5 after the draw, which needs no give-away.
            if (cardCount + 4 <= 5) {
                ok = true;
            } else {
                // This findTarget call only decides; s2 is discarded, and the real recipient is
                // found again after the draw.
                ok = findTarget(p, s2) && game.scheduler.isAlly(p, s2.primaryTarget);
            }
        } else {
            // The seat-1 player without flagE decides in a prompt.
            game.finishDecision("是否发动【" + "好施" + "】(额外摸两张牌，但可能要给牌哦)");
            ok = state.optionF;
        }
        if (!ok) return false;

        // The message speaks of two extra cards while drawCards is asked for 4.
        game.sendActionMessage(p.seat, 0, "发动【" + "好施" + "】," + "额外摸两张牌",
                true, 0, "好施", "好施");
        // The draw happens before the give-away check, so the hand size after drawing decides.
        game.scheduler.drawCards(p, 4);

        // Only a hand above 5 cards after drawing leads to giving half away. Example: 3 cards
        // become 7 and 3 are given.
        if (p.getCardCount() > 5) {
            // The recipient is marked 救命 only around giveHalfHand.
            if (findTarget(p, s)) {
                s.primaryTarget.setTargetState("救命");
                giveHalfHand(s.primaryTarget, p);
                s.primaryTarget.setTargetState("");
            }
        }
        return true;
    }

    // 强袭：选出得分最低的可攻击目标
    public final boolean forceAttack(Player p) {
        // The log line runs only when flagA is set.
        if (state.flagA) Log.i("wj:", "发动强袭");
        if (!p.alive) return false;

        TurnState s = new TurnState();
        TurnState s2 = new TurnState();
        s.reset();
        // countN takes p's seat, and provoke's 激将 path compares it with the actor's seat.
        state.countN = p.seat;
        // target here is the lowest score so far, not a seat; it starts at 999.
        int target = 999;

        // Every living other seat is tried with chooseWeaponStrike, and s2 is reset and refilled
        // on each call.
        for (int i = 1; i <= 8; i++) {
            if (i == p.seat || state.players[i].dead) continue;
            // A seat with no usable weapon card or slot is skipped.
            if (chooseWeaponStrike(p, state.players[i], s2) <= 0) continue;

            // Element 0 is the card id chooseWeaponStrike just chose for this seat.
            int card = (Integer) s2.sortedCards.get(0);
            // The seat must also be a safe target, and the lowest scoreTarget wins; the earliest
            // seat wins ties.
            if (game.scheduler.canUseCard(p, state.players[i], "强袭", card)
                    && game.scheduler.isSafeTarget(p, state.players[i])) {
                int score = game.scheduler.scoreTarget(p, state.players[i], "强袭");
                if (score < target) {
                    target = score;
                    s.damage = i;
                    s.primaryTarget = state.players[i];
                }
            }
        }

        // s2 holds the pick for the last seat tried, so chooseWeaponStrike runs again for the
        // winner before its result is used.
        boolean hasTarget = s.damage > 0 && chooseWeaponStrike(p, s.primaryTarget, s2) > 0;
        if (hasTarget) {
            // The winner's position and card id are copied into s.
            s.setTargets(s2.sortedTargets);
            s.setCards(s2.sortedCards);
        }

        if (hasTarget) {
            // The position may be 28, the equipped weapon slot, which weaponRaid discards.
            int attackCard = (Integer) s.sortedTargets.get(0);
            weaponRaid(p, s.primaryTarget, attackCard);
            return true;
        }

        // Fallback when no weapon strike applies. p needs at least 2 hp, and either 2 or more hp
        // above the target or a target at 1 hp or less. For example, p.hp2 4 against target hp 2
        // passes (4 > 3).
        if (selectForceTarget(p, s) && p.hp2 > 1 && (p.hp2 > s.primaryTarget.hp2 + 1 || s.primaryTarget.hp2 <= 1)) {
            // The fallback picks its target through selectForceTarget and hits both p and that
            // target for 1.
            forceAssault(p, s.primaryTarget);
            return true;
        }
        // No weapon target and no fallback target means false.
        return false;
    }

    // 据守：切换 isLocked，切换为 true 时摸3张牌
    public final boolean activateGuard(Player p) {
        // The log line runs only when flagA is set.
        if (state.flagA) Log.i("wj:", "发动据守");

        // The seat-1 player without flagE confirms whether to flip.
        if (p.seat == 1 && !state.flagE) {
            game.finishDecision("是否发动技能【" + "据守" + "】？");
            if (!state.optionF) return false;
        } else if (!p.isLocked) {
            // An automatic player that is not yet locked flips only with 3 cards or fewer, and at
            // exactly 3 a roll must succeed. An already locked automatic player always flips back.
            if (p.getCardCount() > 3) return false;
            // The roll is only used at exactly 3 cards; with fewer the flip is certain.
            if (p.getCardCount() == 3 && !p.rollCardEffect("据守")) return false;
        }

        // isLocked is flipped in both directions.
        if (!p.isLocked) {
            p.isLocked = true;
        } else {
            p.isLocked = false;
        }

        game.sendActionMessage(p.seat, 0, "发动技能【" + "据守" + "】！",
                false, 0, "据守", "据守");

        // Only the flip to locked draws 3 cards; unlocking draws nothing.
        if (p.isLocked) {
            game.scheduler.drawCards(p, 3);
        }
        return true;
    }

    // 放逐：令一名角色翻面并摸已损失体力数的牌
    public final boolean activateFlip(Player p) {
        // The log line runs only when flagA is set.
        if (state.flagA) Log.i("wj:", "发动放逐");
        if (!p.alive) return false;

        // damage is the hp p has lost, and it is both the condition and the number of cards the
        // target draws.
        int damage = p.maxHp - p.hp2;
        // At full hp the skill is not usable.
        if (damage <= 0) return false;

        int flipTarget;
        // The seat-1 player without flagE sees every living other seat marked 1, and countN is set
        // to 1. A cancel clears the marks and returns false.
        if (p.seat == 1 && !state.flagE) {
            game.ui.cardName = "放逐";
            // countN is also compared with seat numbers in the automatic branch below.
            state.countN = 1;
            for (int i = 1; i <= 8; i++) {
                if (i != p.seat && !state.players[i].dead) {
                    state.players[i].handLimit = 1;
                }
            }
            game.requestInput("请选择放逐的对象！");
            // A cancel restores handLimit 0 on every seat that was marked.
            if (!state.optionF) {
                for (int i = 1; i <= 8; i++) {
                    if (i != p.seat && !state.players[i].dead) {
                        state.players[i].handLimit = 0;
                    }
                }
                return false;
            }
            // The chosen seat comes from indexAc.
            flipTarget = state.indexAc;
        } else {
            // An automatic player first takes the first living locked player it can attack.
            flipTarget = 0;
            ArrayList list = new ArrayList();

            // list collects weak candidates for the random fallback below.
            for (int i = 1; i <= 8; i++) {
                if (i != p.seat && !state.players[i].dead && state.players[i].isLocked
                        && game.scheduler.canAttack(p, state.players[i])) {
                    flipTarget = i;
                    break;
                }
            }

            // Without such a player, the rules depend on whether p has lost exactly 1 hp or more.
            if (flipTarget <= 0) {
                list.clear();
                for (int i = 1; i <= 8; i++) {
                    Player pi = state.players[i];
                    int handc = pi.getCardCount();
                    if (i == p.seat || pi.dead) continue;

                    // With 1 hp lost: an attackable player at 1 hp with fewer than 3 cards is
                    // taken. An attackable 回春 player needs fewer than 2 cards. A player without 蓄谋
                    // is taken when it is a safe target and not seat countN, and is only listed
                    // when p cannot attack it.
                    if (damage == 1) {
                        // The first player in seat order that meets a rule is taken at once.
                        if (pi.hp2 == 1) {
                            if (game.scheduler.canAttack(p, pi) && handc < 3) {
                                flipTarget = i;
                                break;
                            }
                        } else if (pi.canActivateSkill("回春")) {
                            // A 回春 player is never listed, only taken at once.
                            if (game.scheduler.canAttack(p, pi) && handc < 2) {
                                flipTarget = i;
                                break;
                            }
                        } else if (!pi.canActivateSkill("蓄谋")) {
                            // state.countN excludes one seat from this quick pick.
                            if (game.scheduler.isSafeTarget(p, pi) && i != state.countN) {
                                flipTarget = i;
                                break;
                            }
                            // A non-attackable player without 蓄谋 goes into the list for the random
                            // fallback.
                            if (!game.scheduler.canAttack(p, pi)) {
                                list.add(i);
                            }
                        }
                    } else if (game.scheduler.canAttack(p, pi)) {
                        // With more than 1 hp lost, only attackable players are considered. One
                        // with bonus26 or bonus22 is taken at once, as is a 主公 when p's role is
                        // 忠臣, or seat countN. Any other goes into the list.
                        if (pi.bonus26 > 0) {
                            flipTarget = i;
                            break;
                        } else if (pi.bonus22 > 0) {
                            flipTarget = i;
                            break;
                        } else if (pi.displayCamp == "主公" && p.role == "忠臣") {
                            // Example: with 2 hp lost, an attackable 主公 is taken at once by a 忠臣
                            // p.
                            flipTarget = i;
                            break;
                        } else if (i == state.countN) {
                            flipTarget = i;
                            break;
                        } else {
                            // The list is only used when no player was taken at once.
                            list.add(i);
                        }
                    }
                }

                // no target picked directly: choose one of the candidates at random
                if (flipTarget <= 0) {
                    // One listed seat is picked at random.
                    if (list.size() > 0) {
                        flipTarget = (Integer) list.get(new Random().nextInt(list.size()));
                    } else {
                        flipTarget = 0;
                    }
                }
            }
        }

        // Without any pick, false is returned and nothing changes.
        if (flipTarget <= 0) {
            return false;
        }

        // The chosen player's isLocked is flipped.
        Player target = state.players[flipTarget];
        if (target.isLocked) {
            target.isLocked = false;
        } else {
            target.isLocked = true;
        }

        // The target draws damage cards whichever way it was flipped.
        game.scheduler.drawCards(target, damage);
        if (!target.isLocked) {
            game.sendActionMessage(p.seat, p.seat,
                    "发动【" + "放逐" + "】技能，令" + target.displayName + "翻面(正面朝上)", false, 0, "放逐", "放逐");
        } else {
            game.sendActionMessage(p.seat, p.seat,
                    "发动【" + "放逐" + "】技能，令" + target.displayName + "翻面(背面朝上)", false, 0, "放逐", "放逐");
        }
        game.sendTimedMessage(target.seat, 0, "补" + damage + "张牌", true);

        return true;
    }

    // 玉步：判定成功且 phase 为 0 时继续判定
    public final boolean activateRepeat(Player p) {
        // Announced once, however many judgements follow.
        game.sendActionMessage(p.seat, 0, "发动技能【" + "玉步" + "】",
                false, 0, "玉步", "玉步");
        // Judging repeats as long as judge returns true and phase stays 0, so each success leads
        // to another judgement.
        while (game.scheduler.judge(p, "玉步", (Player) null) && state.phase == 0) {
            // judge again
        }
        return true;
    }

    // 乱击：找出两张 getCardName 相同的非药手牌，当作万箭使用
    public final boolean activateVolley(Player p) {
        // s collects the two positions and ids for playArrowRain.
        TurnState s = new TurnState();
        s.reset();
        boolean found = false;

        // At least two cards are needed to form a pair.
        if (p.getCardCount() >= 2) {
            // Pairs are tried in order of first position, then second, so the first matching pair
            // by position is used.
            for (int i = 1; i <= p.getCardCount(); i++) {
                int card1 = p.getCounter(i);
                String bonus1 = state.cards[card1].name;
                // getCardName decides whether two cards match, while the 药 exclusion uses the card
                // name in state.cards.
                String name1 = p.getCardName(card1);
                if (bonus1 == "药") continue;

                // Only later positions are paired with i, so each pair is tried once.
                for (int j = i + 1; j <= p.getCardCount(); j++) {
                    int card2 = p.getCounter(j);
                    String bonus2 = state.cards[card2].name;
                    String name2 = p.getCardName(card2);
                    if (bonus2 == "药") continue;
                    // A matching pair is used only when checkThreat for 万箭 holds; this is asked
                    // again for each matching pair.
                    if (name1 == name2) {
                        // Positions go into sortedTargets and ids into sortedCards, in the same
                        // order.
                        if (game.scheduler.checkThreat(p, "万箭")) {
                            s.sortedTargets.add(i);
                            s.sortedTargets.add(j);
                            s.sortedCards.add(card1);
                            s.sortedCards.add(card2);
                            found = true;
                            break;
                        }
                    }
                }
                if (found) break;
            }
        }

        if (!found) return false;
        // The action is labelled 乱击 before playArrowRain runs.
        s.action = "乱击";
        game.mode.playArrowRain(p, s);
        return true;
    }

    // 崩坏：体力不是全场最少时，减1体力或1体力上限
    public final boolean activateCollapse(Player p) {
        if (state.flagA) Log.i("wj:", p.displayName + "发动崩坏");

        // At 1 hp or less nothing is taken.
        if (p.hp2 <= 1) return false;

        // minHp is the lowest hp2 among living players, p included, and starts at 9.
        int minHp = 9;
        for (int i = 1; i <= 8; i++) {
            if (!state.players[i].dead && state.players[i].hp2 < minHp) {
                minHp = state.players[i].hp2;
            }
        }
        // When p is tied for the lowest hp, nothing happens.
        if (p.hp2 <= minHp) return false;

        // At full hp, p always loses 1 hp.
        if (p.hp2 >= p.maxHp) {
            p.hp2--;
            game.sendActionMessage(p.seat, 0, "崩坏！自减体力1", true, 0, "崩坏", "崩坏");
            return true;
        }

        // Otherwise an automatic player loses 1 maxHp when maxHp is at least hp2 + 2 + its 药
        // count. Example: hp2 3, one 药 and maxHp 6 meets the threshold of 6.
        if (p.seat != 1 || state.flagE) {
            // Otherwise it falls through to losing 1 hp.
            int maxHpThreshold = p.hp2 + 2 + p.countMatchingCards("药");
            if (p.maxHp >= maxHpThreshold) {
                p.maxHp--;
                game.sendActionMessage(p.seat, 0, "崩坏！自减体力上限1", true, 0, "崩坏", "崩坏");
                return true;
            }
        } else {
            // The seat-1 player without flagE chooses: confirm loses 1 hp and cancel loses 1
            // maxHp.
            game.finishDecision("【确认】减1体力，【取消】减1体力上限");
            if (!state.optionF) {
                p.maxHp--;
                game.sendActionMessage(p.seat, 0, "崩坏！自减体力上限1", true, 0, "崩坏", "崩坏");
                return true;
            }
        }

        // Reached when maxHp was not lowered; hp2 is lowered directly without applyDamage.
        p.hp2--;
        game.sendActionMessage(p.seat, 0, "崩坏！自减体力1", true, 0, "崩坏", "崩坏");
        return true;
    }




  // --- 英魂 ---
  public final boolean soulSeize(final Player player) {
    // skillUsable is the result, and it stays false unless a target and a mode are chosen.
    boolean skillUsable = false;
    final TurnState skillTarget = new TurnState();

    // damage is the hp player has lost; both modes use it as the larger of the draw or discard
    // counts.
    final int damage = player.maxHp - player.hp2;
    if (damage <= 0) {
      return skillUsable;
    }
    // Full hp or a non-living player means no effect.
    if (!player.alive) {
      return skillUsable;
    }

    // 队友优先（摸多弃1），其次对手（摸1弃多）
    final List<Integer> equipTargets = new ArrayList<Integer>();
    // equipTargets collects allies for the draw-many, discard-1 mode, and handTargets collects
    // opponents for draw-1, discard-many.
    final List<Integer> handTargets = new ArrayList<Integer>();

    // skillTarget is reset before either branch fills it.
    skillTarget.reset();

    // indexAq takes player's seat before any choice is made.
    state.indexAq = player.seat;
    // The seat-1 player without flagE confirms, picks a target and then picks the mode.
    if (player.seat == 1 && !state.flagE) {
      game.finishDecision("是否发动英魂？(让对手摸" + damage + "弃1/摸1弃" + damage + ")");
      if (state.optionF) {
        game.ui.cardName = "英魂";

        // Every living other seat is marked before the target prompt.
        for (int i = 1; i <= 8; i++) {
          if (i != player.seat && !state.players[i].dead) {
            state.players[i].handLimit = 1;
          }
        }
        game.requestInput("请选择【英魂】的对象(摸" + damage + "弃1/摸1弃" + damage + ")");
        if (state.optionF) {
          // cardIndex holds the chosen seat here, not a card position.
          skillTarget.cardIndex = state.indexAc;
          skillTarget.primaryTarget = state.players[skillTarget.cardIndex];

          // After the choice, every mark except the chosen seat's is cleared.
          for (int i = 1; i <= 8; i++) {
            if (i != player.seat && !state.players[i].dead && skillTarget.cardIndex != i) {
              state.players[i].handLimit = 0;
            }
          }
          // Confirm selects mode 1 (draw damage cards, discard 1) and cancel selects mode 2 (draw
          // 1, discard damage cards).
          game.finishDecision("确定：摸" + damage + "张牌弃1张牌；取消：摸1张牌弃" + damage + "张牌");
          if (state.optionF) {
            skillTarget.stackCount = 1;
          } else {
            skillTarget.stackCount = 2;
          }
          skillUsable = true;
        } else { //cancel
          // Cancelling the target prompt clears all marks and leaves skillUsable false.
          for (int i = 1; i <= 8; i++) {
            if (i != player.seat && !state.players[i].dead) {
              state.players[i].handLimit = 0;
            }
          }
        }
      }
    } else {
      handTargets.clear();
      equipTargets.clear();
      // An automatic player sorts every living other player into the two lists.
      for (int i = 1; i <= 8; i++) {
        Player candidate = state.players[i];
        if (i != player.seat && !candidate.dead) {
          int equipped = candidate.countEquippedSlots();
          int cards = candidate.getCardCount();
          // With only 1 hp lost, a hostile player with exactly one equipped slot and one card is
          // listed for mode 2.
          if (damage == 1 && equipped == 1 && cards == 1 && game.scheduler.isHostile(player, candidate)) {
            handTargets.add(i);
          }
          // With more than 1 hp lost, an ally is listed for mode 1 unless it has 归隐 and an empty
          // hand.
          if (damage > 1) {
            if (game.scheduler.isAlly(player, candidate)) {
              if (!candidate.canActivateSkill("归隐") || cards != 0) {
                equipTargets.add(i);
              }
            } else if (game.scheduler.isHostile(player, candidate)) {
              // A hostile player is listed for mode 2 unless it has 归隐 and equipped + 1 equals
              // damage.
              if (!candidate.canActivateSkill("归隐") || equipped + 1 != damage) {
                handTargets.add(i);
              }
            }
          }
        }
      }
      //选择目标
      int count = equipTargets.size();
      // Allies are preferred: a random ally from the first list takes mode 1, and only when there
      // is none does a random opponent take mode 2.
      if (count > 0) {
        skillTarget.cardIndex = equipTargets.get((new Random().nextInt(count)));
        skillTarget.primaryTarget = state.players[skillTarget.cardIndex];
        skillTarget.stackCount = 1;
        skillUsable = true;
      } else {
        count = handTargets.size();
        if (count > 0) {
          skillTarget.cardIndex = handTargets.get((new Random().nextInt(count)));
          skillTarget.primaryTarget = state.players[skillTarget.cardIndex];
          skillTarget.stackCount = 2;
          skillUsable = true;
        } else {
          skillUsable = false;
        }
      }
    }

    // The target is marked 拆 while drawing and discarding, and the mark is cleared at the end.
    if (skillUsable) {
      skillTarget.primaryTarget.setTargetState("拆");
      Player target = skillTarget.primaryTarget;
      int n = damage;
      // Mode 1 draws damage cards and leaves n at 1 to discard; mode 2 draws 1 and leaves n at
      // damage.
      if (skillTarget.stackCount == 1) {
        game.sendActionMessage(player.seat, target.seat, "发动【英魂】，让" + target.displayName + "摸" + damage + "张牌弃1张牌", true, 0, "英魂", "英魂");
        game.scheduler.drawCards(target, damage);
        game.sendMessage(target.seat, 0, "摸起" + damage + "张牌");
        n = 1;
      } else {
        game.sendActionMessage(player.seat, target.seat, "发动【英魂】，让" + target.displayName + "摸1张牌弃" + damage + "张牌", true, 0, "英魂", "英魂");
        game.scheduler.drawCards(target, 1);
        game.sendMessage(target.seat, 0, "摸起1张牌");
      }

      // countEquippedSlots is the number of cards the target can lose. Example: n 3 with only 2
      // such cards makes it discard both.
      int count = target.countEquippedSlots();
      // When the target holds no more than n cards, all of them are discarded without asking.
      if (count <= n) {
        target.discardCards(count, "被英魂");
      } else {
        // discardCount tells the front end how many cards to pick.
        state.discardCount = n;
        if (target.seat == 1 && !state.flagE) {
          game.ui.cardName = "被英魂弃牌";
          game.requestInput("请丢弃" + n + "张牌(手牌或装备)");
          if (state.optionF) {
            // On confirm the chosen cards in listD are discarded; on cancel discardCards picks n
            // automatically.
            target.showTacticCards("被英魂弃牌", state.listD);
          } else {
            target.discardCards(n, "被英魂");
          }
        } else {
          target.discardCards(n, "被英魂");
        }
      }
      target.setTargetState("");
      skillUsable = true;
    }
    return skillUsable;
  }

  // --- 再起 ---
  public final boolean redraw(final Player player) {
    // skillUsable stays false on every early return, and true after the draw.
    boolean skillUsable = false;
    int n;
    final Random r = new Random();

    // lucky is drawn from 0 to 99 and decides the automatic choice.
    final int lucky = r.nextInt(100); //用点运气

    if (state.flagA) Log.i("wj:", player.displayName + "发动再起");

    // n is the hand size, used only in the 1-hp-lost rule.
    n = player.getCardCount();

    // damage is both the condition (it must be positive) and the number of cards revealed.
    int damage = player.maxHp - player.hp2;
    if (damage <= 0){
      return skillUsable;
    }

    if (!player.alive) {
      return skillUsable;
    }

    // The seat-1 player without flagE decides in a prompt.
    if (player.seat == 1 && !state.flagE) {
      game.finishDecision("是否发动【再起】？(摸" + damage + "张牌，红桃回血");
      if (!state.optionF) { //"取消"则不发动
        return skillUsable;
      }
    }else{
      // An automatic player with 1 hp lost needs 5 or more cards, and then goes ahead when lucky
      // is 80 or less, 81 of 100 values.
      if (damage < 2) { //损失一点血时
        if (n < 5) { //手牌不足5张则不发动
          return skillUsable;
        }
        if (lucky > 80) {
          return skillUsable;
        }
      } else if(damage == 2){
        // With 2 hp lost it goes ahead when lucky is 50 or less, 51 of 100 values.
        if(lucky > 50){
          return skillUsable;
        }
      }else {
        // With 3 or more hp lost it goes ahead unless lucky is below 5, 95 of 100 values.
        if(lucky < 5){
          return skillUsable;
        }
      }
    }
    game.sendActionMessage(player.seat, 0, "发动技能【再起】，摸" + damage + "张牌，见红桃则回血", true, 0, "再起", "再起");
    // Each revealed card comes from pickRandomCard.
    for (int x = 1; x <= damage; x++) {
      // The card is shown, and a 红桃 (by getCardName) heals instead of joining the hand.
      final int index = game.scheduler.pickRandomCard();
      // location is set to -1 before the suit is tested. A card used for healing is not added to
      // the hand and keeps that location.
      state.cards[index].location = -1;
      final String name = player.getCardName(index);
      game.sendActionMessage(player.seat, 0, "再起摸牌", false, index, "", "");
      // Example: damage 3 with two 红桃 revealed heals twice and adds 1 card.
      if (name == "红桃") {
        player.restoreHp(true);
      } else
        player.addCard(index);
      game.scheduler.waitBeforeAction(300L);
    }

    skillUsable = true;
    return skillUsable;
  }

  // --- 涅槃 ---
  public final boolean nirvana(final Player player) {
    // The result is always true; there is no failure path.
    boolean skillUsable = false;

    if (state.flagA) {
      Log.i("wj:", player.displayName + "发动涅槃");
    }

    // extraTurns is set before any card moves.
    player.extraTurns = 1;
    // 弃掉所有牌，体力回复至3并摸3张牌
    for (int i = 31; i > 0; i--) {
      // Positions 31 down to 1 are cleared, so the equipment slots go before the hand, and the
      // hand from its last card. Empty positions are skipped.
      int n = player.getCounter(i);
      if (n <= 0) continue;
      player.doAction(i, "涅槃");
      game.sendCardMessage(player.seat, 0, "涅槃弃牌", false, n);
      game.scheduler.waitBeforeAction(300L);
    }
    // hp2 is set straight to 3, with no check against maxHp, and then 3 cards are drawn.
    player.hp2 = 3;
    game.scheduler.drawCards(player, 3);

    game.sendActionMessage(player.seat, 0, "发动【涅槃】技能", true, 0, "涅槃", "涅槃");
    skillUsable = true;

    return skillUsable;
  }

  // --- 乱武 ---
  public final boolean chaosFight(final Player player) {
    // skillUsable is reset for each player, and the method returns true at the end whatever
    // happened.
    boolean skillUsable = false;

    if (!player.alive) {
      return skillUsable;
    }

    // The announcement passes seat 9 as the second seat.
    game.sendActionMessage(player.seat, 9, "发动技能【乱武】！这个贾诩真狠！", true, 0, "乱武", "乱武");

    // Every other living player, in seat order, must play a 杀 or take 1 damage. This stops as soon
    // as phase leaves 0.
    for (int i = 1; i <= 8; i++) {
      if (i == player.seat || state.players[i].dead) continue;
      // A phase change stops the loop, even midway through the players.
      if (state.phase != 0) {
        break;
      }
      // skillUsable is cleared per player, so the damage branch depends only on this player.
      skillUsable = false;

      Player target = state.players[i];
      // Each player gets a fresh TurnState for its own 杀.
      TurnState skillTarget = new TurnState();
      int aiIndex = 0;
      TurnState seq = new TurnState();
      skillTarget.reset();

      //优先顺序1: 最近距离内可杀的对手，选杀距离最小的
      int dist = game.scheduler.nearestDistance(target);
      // dist is the nearest distance from this player to anyone. Only players at exactly that
      // distance, per resolveTarget, can be chosen.
      int maxdist = 999;

      // First choice: among hostile players at that distance that findKillTarget accepts, the one
      // with the lowest pickAttackTarget score.
      for (int index = 1; index <= 8; index++) {
        if (index == target.seat || state.players[index].dead || game.scheduler.resolveTarget(target, state.players[index], 0) != dist)
          continue;
        // findKillTarget fills seq with the cards for the 杀; later steps copy them into
        // skillTarget.
        if (game.scheduler.isHostile(target, state.players[index]) //不能是队友
          && game.choice.findKillTarget(target, state.players[index], "杀", seq) > 0) { //可以对其使用杀
          // The strict comparison keeps the earliest seat when two scores tie.
          int curDist = game.scheduler.pickAttackTarget(target, state.players[index], "杀");
          if (curDist < maxdist) {
            aiIndex = index;
            maxdist = curDist;
          }
        }
      }

      // Without a first choice, the same hostile search runs once more before the scoring
      // switches.
      if (aiIndex <= 0) {
        // 再次查找对手
        int retryIndex = 0;
        // retryDist starts at 999, the same start value as the first search.
        int retryDist = 999;
        for (int index = 1; index <= 8; index++) {
          if (index == target.seat || state.players[index].dead || game.scheduler.resolveTarget(target, state.players[index], 0) != dist)
            continue;
          if (game.scheduler.isHostile(target, state.players[index])
            && game.choice.findKillTarget(target, state.players[index], "杀", seq) > 0) {
            int curDist = game.scheduler.pickAttackTarget(target, state.players[index], "杀");
            if (curDist < retryDist) {
              retryIndex = index;
              retryDist = curDist;
            }
          }
        }

        // A found seat is checked with findKillTarget again, so seq holds its cards when they are
        // copied.
        if (retryIndex > 0) {
          if (game.choice.findKillTarget(target, state.players[retryIndex], "杀", seq) > 0) { //可以对其使用杀
            skillTarget.cardIndex = retryIndex;
            skillTarget.primaryTarget = state.players[retryIndex];
            skillTarget.setCards(seq.sortedTargets);
            skillTarget.setTargets(seq.sortedCards);
            skillTarget.note = seq.note;
            skillTarget.action = seq.action;
            skillUsable = true;
          }
        } else {
          //优先顺序2：非队友，杀距离最大的，玉如意加分
          int scoreIndex = 0;
          // Next, any player at that distance that is not an ally counts, and the highest score
          // wins. A 玉如意 adds 8 to the score.
          int score = 0;
          // score starts at 0, so a player scoring 0 or less is never chosen here.
          for (int index = 1; index <= 8; index++) {
            if (index == target.seat || state.players[index].dead || game.scheduler.resolveTarget(target, state.players[index], 0) != dist)
              continue;
            if (game.scheduler.isAlly(target, state.players[index]))
              continue;
            if (game.choice.findKillTarget(target, state.players[index], "杀", seq) > 0) {
              int curiosity = game.scheduler.pickAttackTarget(target, state.players[index], "杀");
              String eq = state.players[index].getArmorName();
              // Example: a score of 10 with 玉如意 counts as 18 and beats a plain 15.
              if (eq == "玉如意") curiosity = curiosity + 8;
              if (curiosity > score) {
                score = curiosity;
                scoreIndex = index;
              }
            }
          }

          // The winner's cards are copied only after another findKillTarget check on that seat.
          if (scoreIndex > 0) {
            if (game.choice.findKillTarget(target, state.players[scoreIndex], "杀", seq) > 0) { //可以对其使用杀
              skillTarget.cardIndex = scoreIndex;
              skillTarget.primaryTarget = state.players[scoreIndex];
              skillTarget.setCards(seq.sortedTargets);
              skillTarget.setTargets(seq.sortedCards);
              skillTarget.note = seq.note;
              skillTarget.action = seq.action;
              skillUsable = true;
            }
          } else {
            // The same non-ally scan with the +8 bonus runs once more when the first one found
            // nothing.
            int retryScoreIndex = 0;
            int retryScore = 0;
            for (int index = 1; index <= 8; index++) {
              if (index == target.seat || state.players[index].dead || game.scheduler.resolveTarget(target, state.players[index], 0) != dist)
                continue;
              if (game.scheduler.isAlly(target, state.players[index]))
                continue;
              if (game.choice.findKillTarget(target, state.players[index], "杀", seq) > 0) {
                int curiosity = game.scheduler.pickAttackTarget(target, state.players[index], "杀");
                String eq = state.players[index].getArmorName();
                if (eq == "玉如意") curiosity = curiosity + 8;
                if (curiosity > retryScore) {
                  retryScore = curiosity;
                  retryScoreIndex = index;
                }
              }
            }

            if (retryScoreIndex > 0) {
              if (game.choice.findKillTarget(target, state.players[retryScoreIndex], "杀", seq) > 0) { //可以对其使用杀
                skillTarget.cardIndex = retryScoreIndex;
                skillTarget.primaryTarget = state.players[retryScoreIndex];
                skillTarget.setCards(seq.sortedTargets);
                skillTarget.setTargets(seq.sortedCards);
                skillTarget.note = seq.note;
                skillTarget.action = seq.action;
                skillUsable = true;
              }
            } else {
              // 玉如意加分减半
              int lowIndex = 0;
              // The last two scans give 玉如意 only +4 instead of +8.
              int lowScore = 0;
              for (int index = 1; index <= 8; index++) {
                if (index == target.seat || state.players[index].dead || game.scheduler.resolveTarget(target, state.players[index], 0) != dist)
                  continue;
                if (game.scheduler.isAlly(target, state.players[index]))
                  continue;
                if (game.choice.findKillTarget(target, state.players[index], "杀", seq) > 0) {
                  int curiosity = game.scheduler.pickAttackTarget(target, state.players[index], "杀");
                  String eq = state.players[index].getArmorName();
                  // Example: a score of 10 with 玉如意 now counts as 14 and loses to a plain 15.
                  if (eq == "玉如意") curiosity = curiosity + 4;
                  if (curiosity > lowScore) {
                    lowScore = curiosity;
                    lowIndex = index;
                  }
                }
              }

              if (lowIndex > 0) {
                if (game.choice.findKillTarget(target, state.players[lowIndex], "杀", seq) > 0) { //可以对其使用杀
                  skillTarget.cardIndex = lowIndex;
                  skillTarget.primaryTarget = state.players[lowIndex];
                  skillTarget.setCards(seq.sortedTargets);
                  skillTarget.setTargets(seq.sortedCards);
                  skillTarget.note = seq.note;
                  skillTarget.action = seq.action;
                  skillUsable = true;
                }
              } else {
                // The final scan runs when the previous one found nothing, and lowScore and
                // lowIndex carry over from it.
                for (int index = 1; index <= 8; index++) {
                  if (index == target.seat || state.players[index].dead || game.scheduler.resolveTarget(target, state.players[index], 0) != dist)
                    continue;
                  if (game.scheduler.isAlly(target, state.players[index]))
                    continue;
                  if (game.choice.findKillTarget(target, state.players[index], "杀", seq) > 0) {
                    int curiosity = game.scheduler.pickAttackTarget(target, state.players[index], "杀");
                    String eq = state.players[index].getArmorName();
                    if (eq == "玉如意") curiosity = curiosity + 4;
                    if (curiosity > lowScore) {
                      lowScore = curiosity;
                      lowIndex = index;
                    }
                  }
                }

                if (lowIndex > 0) {
                  if (game.choice.findKillTarget(target, state.players[lowIndex], "杀", seq) > 0) { //可以对其使用杀
                    skillTarget.cardIndex = lowIndex;
                    skillTarget.primaryTarget = state.players[lowIndex];
                    skillTarget.setCards(seq.sortedTargets);
                    skillTarget.setTargets(seq.sortedCards);
                    skillTarget.note = seq.note;
                    skillTarget.action = seq.action;
                    skillUsable = true;
                  }
                }
              }
            }
          }
        }
      } else {
        // The first-choice seat is confirmed with findKillTarget before its cards are copied.
        if (game.choice.findKillTarget(target, state.players[aiIndex], "杀", seq) > 0) { //可以对其使用杀
          skillTarget.cardIndex = aiIndex;
          skillTarget.primaryTarget = state.players[aiIndex];
          skillTarget.setCards(seq.sortedTargets);
          skillTarget.setTargets(seq.sortedCards);
          skillTarget.note = seq.note;
          skillTarget.action = seq.action;
          skillUsable = true;
        }
      }

      // Any player that ends with a 杀 uses it through recordKill; a player without one takes 1
      // damage with no source.
      if (skillUsable) {
        final String wpn = target.getWeaponName();
        // A 狼牙棒 counts only when the 杀 card is not the equipped weapon itself; in that case
        // skyHalberd adjusts the 杀 before it is recorded.
        String name = ((Integer) skillTarget.sortedCards.get(0) == target.weaponCount) ? "" : wpn;
        if (name == "狼牙棒") {
          game.aiController.skyHalberd(target, skillTarget);
        }
        // The 乱武 tag lets recordKill tell this forced 杀 from a normal one.
        skillTarget.tag = "乱武";
        game.choice.recordKill(target, skillTarget);
      } else {
        // Declining to play is announced before the damage.
        game.sendMessage(target.seat, 0, "放弃，不响应【乱武】出杀");
        skillTarget.tag = "乱武";
        // The damage has no source player (null), and the 乱武 tag goes with it.
        game.scheduler.applyDamage(target, null, 1, skillTarget);
      }
    }

    // extraTurns is set on the skill user after every player has been handled.
    player.extraTurns = 1;
    skillUsable = true;

    return skillUsable;
  }

  // --- 妙计 ---
  public final boolean strategem(final Player player) {
    // Draws 1 card and sends a timed message; the result is always true.
    game.scheduler.drawCards(player, 1);
    game.sendTimedMessage(player.seat, 0, "触发技能【妙计】，获得一张牌", false);
    boolean skillUsable = true;
    return(skillUsable);
  }

  // 摸 (体力上限 + 2 - 当前体力) 张牌
  public final boolean drawCards(final Player player) {
    // The count is maxHp + 2 − hp2. Example: maxHp 4 and hp2 1 draws 5.
    final int n = player.maxHp + 2 - player.hp2;
    game.scheduler.drawCards(player, n);

    return true;
  }

  // --- 激昂 ---
  public final boolean rally(final Player player) {
    // skillUsable is a constant false, so the method returns its negation, true, whenever the draw
    // happens.
    final boolean skillUsable = false;

    // Only the seat-1 player without flagE is asked; any other player always draws.
    if (player.seat == 1 && !state.flagE) {
      game.finishDecision("是否发动【激昂】？");

      if (!state.optionF) {
        return skillUsable;
      }
    }
    game.scheduler.drawCards(player, 1);
    game.sendMessage(player.seat, 0, "发动技能【激昂】，摸起1张牌");

    // A declined prompt returns false before any draw.
    return !skillUsable;
  }
}
