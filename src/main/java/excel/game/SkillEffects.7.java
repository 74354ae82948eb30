package excel.game;

import android.util.Log;
import java.util.Random;

public final class SkillEffects {

    GameController game;
    GameState state;

    public final boolean findTargetPair(Player actor, TurnState plan) {

        plan.reset();
        state.activeSeat = actor.seat;
        int candidateCount = 0;
        // Starts at 1 to count the actor, so 3 means exactly two living opponents.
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
                // handLimit is used as a mark here: 1 for a candidate, -1 for a living opponent
                // that cannot be targeted. Dead seats and the actor keep their old value.
                state.players[seat].handLimit = 1;
                ++candidateCount;
                if (!game.scheduler.isSafeTarget(actor, state.players[seat])) continue;
                BattleResolver resolver2 = game.scheduler;
                Player t2 = state.players[seat];
                int score2 = resolver2.pickAttackTarget(actor, t2, "起义");
                // A lower score is better, and 999 means none found yet. On a tie the lower seat
                // is kept.
                if (score2 >= bestScore2) continue;
                bestScore2 = score2;
                bestTarget = seat;
                continue;
            }
            state.players[seat].handLimit = -1;
        }

        if (candidateCount == 0) {
            return false;
        }
        // A human at seat 1 chooses the targets, so only the marks are set and the plan stays
        // empty.
        if (actor.seat == 1 && !state.autoPlay) {
            return true;
        }
        if (bestTarget == 0) {
            return false;
        }

        int bestSecond = 999;
        int fallback = 0;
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

        int defenseTarget = 0;
        for (int seat = 1; seat <= 8; ++seat) {
            if (seat == actor.seat || seat == bestTarget || state.players[seat].dead) continue;
            BattleResolver resolver = game.scheduler;
            Player t = state.players[seat];
            if (!resolver.canTarget(actor, t, "起义")) continue;
            // No break, so the last targetable seat wins. With two opponents left and one of them
            // as bestTarget, there is at most one such seat.
            defenseTarget = seat;
        }
        if (defenseTarget == 0) {
            return false;
        }

        int handCount = state.players[defenseTarget].getCardCount();
        if (handCount == 0) {
            return false;
        }

        boolean safe = true;
        if (game.scheduler.isSafeTarget(actor, state.players[defenseTarget])) {
            safe = true;
        } else if (!game.scheduler.canAttack(actor, state.players[defenseTarget])) {
            // A non-safe second target is taken only if it holds more than 3 cards. When it cannot
            // be attacked, it is also taken if its displayCamp is not "主公".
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
     * Returns true when the attack is cancelled because no basic card is discarded. Returns false
     * once a card has been thrown to break it.
     */
    public final boolean discardExtraBasic(Player actor, Player target) {
        TurnState plan = new TurnState();
        game.sendActionMessage(actor.seat, 0, "触发技能【享乐】", true, 0, "", "享乐");

        if (target.findCardIndexWithResult("基本牌", plan, 0) == 0) {
            game.sendMessage(target.seat, 0, "放弃丢弃额外基本牌，该杀无效");
            return true;
        }

        int discardOrdinal = 0;
        if (target.seat == 1 && !state.autoPlay) {
            game.ui.cardName = "破享乐";
            game.requestInput("请弃一张基本牌，破享乐");
            if (state.confirmed) {
                discardOrdinal = state.selectedIndex;
            }

            if (discardOrdinal == 0) {
                game.sendMessage(target.seat, 0, "放弃丢弃额外基本牌，该杀无效");
                return true;
            }
        } else {
            plan.reset();
            // Starts at position 1, the same 1-based hand position that getCounter and
            // performAction take. The first basic card that is not 药 is chosen.
            for (int idx = 1; idx < target.cards.size(); ++idx) {
                int cardId = (Integer) target.cards.get(idx);
                String category = target.state.cards[cardId].category;
                String name = target.state.cards[cardId].name;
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

        // The id is read before performAction removes the card, so the message can still show it.
        int cardId = target.getCounter(discardOrdinal);
        game.sendCardMessage(target.seat, 0, "弃基本牌破享乐", true, cardId);
        target.performAction(discardOrdinal, "破享乐");
        return false;
    }

    public final boolean provoke(Player actor, Player target, int cardId) {
        // Returns true whenever the target is a different player in camp 君, whether or not a card
        // is drawn. The draw happens only for a black suit.
        if (state.turnCount == 33) {
            return false;
        }
        String str = target.camp;
        if (str != "君") {
            return false;
        }
        if (target.seat == actor.seat) {
            return false;
        }
        if (state.debug) {
            Log.i("wj:", "发动颂威");
        }

        String name = target.getCardName(cardId);
        if (name == "梅花" || name == "黑桃") {
            if (target.seat == 1 && !state.autoPlay) {
                game.finishDecision("曹丕主公要你颂威，让他摸起一张牌？");
                if (state.confirmed) {
                    game.scheduler.drawCards(actor, 1);
                    game.sendActionMessage(actor.seat, 0, "发动技能【颂威】，摸起一张牌", true, 0, "颂威", "颂威");
                }
            } else if (game.scheduler.canAttack(target, actor)) {
                game.scheduler.drawCards(actor, 1);
                game.sendActionMessage(actor.seat, 0, "发动技能【颂威】，摸起一张牌", true, 0, "颂威", "颂威");
            }
        }
        return true;
    }

    public final void triggerRebellion(Player actor, TurnState plan) {
        int seatNo;
        Player target1;
        Player target2;
        if (plan.damage > 0 && plan.defense > 0) {
            // Both seats are packed into one number, the first at tens and the second at hundreds:
            // damage 3 and defense 5 give 30 + 500 = 530. The single-target branch passes the
            // plain seat instead.
            seatNo = plan.damage * 10 + plan.defense * 100;
            target1 = plan.primaryTarget;
            target2 = plan.secondTarget;
            target1.setTargetState("起义");
            target2.setTargetState("起义");
            BattleResolver resolver = game.scheduler;
            resolver.applyEffect(actor, target1, "起义", 32);
            BattleResolver resolver2 = game.scheduler;
            resolver2.applyEffect(actor, target2, "起义", 32);
            String msg = "对" + target1.displayName + "、" + target2.displayName + "发动技能【起义】";
            int count = target1.getCardCount();
            // nextInt(count) + 1 gives a 1-based hand position from 1 to count. nextInt throws if
            // count is 0, so each target must hold at least one card.
            int idx = new Random().nextInt(count) + 1;
            // The card id is read before performAction takes the card out of the target's hand,
            // and is then given to the actor.
            int cardId = target1.getCounter(idx);
            target1.performAction(idx, "被起义");
            actor.addCard(cardId);

            int count2 = target2.getCardCount();
            int idx2 = new Random().nextInt(count2) + 1;
            int cardId2 = target2.getCounter(idx2);
            target2.performAction(idx2, "被起义");
            actor.addCard(cardId2);

            game.sendActionMessage(actor.seat, seatNo, msg, true, 0, "起义", "起义");
            target1.setTargetState("");
            target2.setTargetState("");
        } else {
            seatNo = plan.damage > 0 ? plan.primaryTarget.seat : plan.secondTarget.seat;
            target1 = plan.damage > 0 ? plan.primaryTarget : plan.secondTarget;
            target1.setTargetState("起义");
            BattleResolver resolver = game.scheduler;
            resolver.applyEffect(actor, target1, "起义", 32);
            String msg = "对" + target1.displayName + "发动技能【起义】";
            int count = target1.getCardCount();
            int idx = new Random().nextInt(count) + 1;
            int cardId = target1.getCounter(idx);
            target1.performAction(idx, "被起义");
            actor.addCard(cardId);
            game.sendActionMessage(actor.seat, seatNo, msg, true, 0, "起义", "起义");
            target1.setTargetState("");
        }
    }

    public final boolean benevolence2(Player actor) {
        if (state.debug || state.enabled) {
            Log.i("wj:", "发动仁德2");
        }

        int handCount = actor.getCardCount();
        TurnState plan = new TurnState();
        Boolean recovered = false;

        if (actor.hp2 >= handCount) {
            return false;
        }
        if (!findNearestTarget(actor, plan)) {
            return false;
        }

        Player target = plan.primaryTarget;
        target.setTargetState("救命");
        int gave = 0;
        // Hand cards over until the hand no longer exceeds hp2.
        while (actor.hp2 < actor.getCardCount()) {
            if (state.debug || state.enabled) {
                Log.i("wj", "刘备仁德2:" + target.displayName);
            }

            int idx = game.scheduler.scoreTrick(actor);
            int cardId = actor.getCounter(idx);
            actor.performAction(idx, "疏财");
            target.addCard(cardId);
            ++gave;
            actor.kanCount++;

            // The heal fires at most once: extraTurns is set to 1 after a successful restoreHp. It
            // needs kanCount to have reached 2, counting cards given in earlier calls too.
            if (actor.kanCount >= 2 && actor.extraTurns == 0 && actor.restoreHp(false)) {
                recovered = true;
                actor.extraTurns = 1;
            }
        }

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

    public final boolean gainTransformCards(Player actor, int count) {
        int idx = 1;
        while (idx <= count) {
            int cardId = actor.drawCard();
            // drawCard gives 0 or less when nothing is drawn, and then no name is shown. Only the
            // first card is announced as an action, and the rest are plain messages.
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
        // Other seats announce only the requested count, even if some draws came back empty.
        if (actor.seat != 1) {
            String msg = "发动【新生】技能，获得" + count + "张化身牌";
            String txt = msg;
            game.sendActionMessage(actor.seat, 0, txt, true, 0, "", "新生");
        } else {
            game.scheduler.waitBeforeAction(state.activity.actionDelay);
        }
        return true;
    }

    public final boolean isValidTarget(Player player, Player target, int cardId) {
        if (!game.scheduler.canAttack(player, target)) {
            return false;
        }
        // The cardId argument goes through getCounter, so it acts as a hand position here.
        int cardIdx = player.getCounter(cardId);
        String name = state.cards[cardIdx].name;
        String category = state.cards[cardIdx].category;
        String suit = state.cards[cardIdx].suit;
        int val = game.scheduler.cardValue(cardIdx);

        // Because 药 returns here, the 苦肉 branch below never matches.
        if (name == "药") {
            return false;
        }

        // The chain is else-if, so only the first skill the target can activate decides the
        // result.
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
            // Spades count only with a value from 2 to 9, inclusive.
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

    public final boolean canTriggerInspire(Player me) {
        if (state.debug) {
            Log.i("wj:", "是否发动激将");
        }

        for (int i = 1; i <= 8; ++i) {
            if (i == me.seat || state.players[i].dead) continue;
            String camp = state.players[i].camp;
            if (camp != "臣") continue;

            Player t = state.players[i];
            boolean hasAoJian = t.canActivateSkill("傲剑") && state.players[i].countEquippedSlots() > 0;
            if (!hasAoJian && state.players[i].getCardCount() <= 0) continue;

            // Only a 臣 whose displayCamp is still "？" counts. Such a player must also hold cards,
            // or have 傲剑 and at least one equipped slot.
            if (state.players[i].displayCamp != "？") continue;
            return true;
        }
        return false;
    }

    /**
     * plan.fromHand carries the current judgement result. A card is played only if isSkillUsable
     * gives the opposite result for it.
     */
    public final boolean triggerTalent(Player actor, TurnState plan) {
        int handCount = actor.getCardCount();
        Player target = plan.primaryTarget;
        Player partner = plan.secondTarget;

        if (state.debug) {
            Log.i("wj:", "发动鬼才");
        }
        if (handCount == 0) {
            return false;
        }
        if (!actor.alive) {
            return false;
        }

        boolean found = false;
        handCount = actor.getCardCount();
        String skillName = plan.extra;
        TurnState temp = new TurnState();

        decide:
        {
            // The count is read again, so an empty hand ends with found still false.
            if (handCount == 0) {
                found = false;
            } else if (actor.seat == 1 && !state.autoPlay) {
                game.finishDecision("是否发动【变法】？");
                if (state.confirmed) {
                    game.ui.cardName = "变法";
                    game.requestInput("请选出一张手牌");
                    if (state.confirmed) {
                        // For the human, mode is the chosen hand position and fromHand is set to
                        // what that card yields, even if it is unchanged.
                        plan.mode = state.selectedIndex;
                        plan.subType = actor.getCounter(state.selectedIndex);
                        temp.subType = plan.subType;
                        temp.extra = plan.extra;
                        plan.fromHand = game.scheduler.isSkillUsable(target, temp);
                        found = true;
                    }
                }
            } else if (skillName != "双雄" && skillName != "屯田") {
                if (skillName == "手捧雷" && target.canActivateSkill("红妆")) {
                    break decide;
                }
                if (skillName == "手捧雷" && target.getArmorName() == "黄金铠") {
                    break decide;
                }
                // When the result is true, both players must be safe targets that the actor cannot
                // trust. When it is false, both must be trusted and neither safe.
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
                    if (!game.scheduler.canTrust(actor, target)) {
                        if (!game.scheduler.canAttack(actor, target)) {
                            break decide;
                        }
                        if (skillName != "手捧雷" && skillName != "雷击" && skillName != "铁骑") {
                            break decide;
                        }
                    }
                } else if (!game.scheduler.isSafeTarget(actor, target)) {
                    break decide;
                }

                // Look for a hand card that flips the judgement result.
                for (int idx = 1; idx <= handCount; ++idx) {
                    int cardId = actor.getCounter(idx);
                    String extra = temp.extra;
                    // With 铁骑 on the actor itself at 1 hp, a 酒 card is kept back and skipped.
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
                    if (result == plan.fromHand) continue;
                    plan.mode = idx;
                    plan.subType = cardId;
                    plan.fromHand = result;
                    found = true;
                    break decide;
                }
            }
        }

        if (!found) {
            return false;
        }

        int idx = plan.mode;
        int cardId = plan.subType;
        String msg = "发动技能【变法】，打出";
        String txt = msg;
        // The message goes out before performAction removes the card at position mode.
        game.sendActionMessage(actor.seat, 0, txt, true, cardId, "", "变法");
        actor.performAction(idx, "变法");
        return true;
    }
}
