package excel.game;

import android.util.Log;

import java.util.ArrayList;

public final class SkillEffects {
    GameState state;
    GameController game;

    // 激将:主公在出杀响应时可使用
	public final boolean provoke(Player actor, Player target, Action hit) {
        Action reward = new Action();
        // forced selects the branch: true asks the loyalists for an attacking slash on target,
        // false asks them for a defensive card on the actor's behalf.
        boolean isSlash = hit.forced;
        // The seat-1 player without flagE is exempt from canActivate; every other actor must pass
        // it.
        if (!(actor.seat == 1 && !state.flagE) && !canActivate(actor)) {
            return false;
        }
        game.sendActionMessage(actor.seat, target.seat, "发动主公技【激将】(尔等敢迎战否？)，对象是" + target.displayName, true, 0, "激将", "");
        actor.pendingCount = 1;
        // Seats form a ring 1..8, so polling starts after the actor, wraps from 8 to 1 and stops
        // on returning to the actor. Only living players of camp "臣" are asked.
        int outSeat = actor.seat + 1;
        if (outSeat > 8) {
            outSeat = 1;
        }
        while (true) {
            if (outSeat == actor.seat) {
                break;
            }
            if (!state.players[outSeat].dead && state.players[outSeat].camp == "臣") {
                if (isSlash) {
                    if (game.scheduler.resolveCard(state.players[outSeat], target, "被激将攻", "", reward)) {
                        hit.setCards(reward.sortedCards);
                        // For a "借刀" slash only the cards are copied; target, action and the
                        // attack itself are left to the caller.
                        if (hit.tag == "借刀") {
                            return true;
                        }
                        hit.primaryTarget = target;
                        hit.action = reward.action;
                        game.choice.isSkillUsable(actor, hit);
                        // chosenIndex counts slashes only when the actor is the countN seat; a
                        // "虎符" slash resets it to 1 instead.
                        if (actor.seat == state.countN) {
                            actor.chosenIndex += 1;
                            if (hit.note == "虎符") {
                                actor.chosenIndex = 1;
                            }
                        }
                        game.choice.applyAttack(target, actor, hit);
                        return true;
                    }
                } else if (game.scheduler.resolveCard(state.players[outSeat], actor, "被激将防", "", reward)) {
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
        ArrayList cards = new ArrayList();
        // Discard cost is the absolute hand-size difference, e.g. 5 and 2 cards give 3; equal
        // hands cost nothing.
        int numB = player1.getCardCount() - player2.getCardCount();
        if (numB < 0) {
            numB = 0 - numB;
        }
        state.indexAn = numB;
        if (numB > 0) {
            if (actor.seat == 1 && !state.flagE) {
                game.ui.cardName = "缔盟" + "弃牌";
                game.requestInput("请丢弃" + numB + "张牌，来交换" + player1.displayName + "和" + player2.displayName + "的手牌");
                // An optionF left false after the prompt returns before anything is exchanged.
                if (!state.optionF) {
                    return false;
                }
                actor.revealCards("缔盟" + "弃牌", state.listD);
            } else {
                actor.discardCards(numB, "缔盟");
            }
        }
        actor.extraTurns = 1;
        player1.setTargetState("缔盟");
        player2.setTargetState("缔盟");
        // Slot counts are read before the swap and later decide whether 屯田 fires.
        int armor1 = player1.countEquippedSlots();
        int armor2 = player2.countEquippedSlots();
        state.countQ = player2.seat;
        game.sendActionMessage(actor.seat, player1.seat, "发动【缔盟】，交换了" + player1.displayName + "和" + player2.displayName + "的手牌", true, 0, "缔盟", "缔盟");
        cards.clear();
        // Player1's cards are saved first, so player2 receives only player1's original hand, not
        // the cards just moved in.
        for (int i = player1.getCardCount(); i > 0; i--) {
            cards.add(Integer.valueOf(player1.getCounter(i)));
            player1.performAction(i, "交换");
        }
        for (int j = player2.getCardCount(); j > 0; j--) {
            int cardIndex = player2.getCounter(j);
            player2.performAction(j, "交换");
            player1.addCard(cardIndex);
        }
        for (int k = 0; k < cards.size(); k++) {
            player2.addCard(((Integer) cards.get(k)).intValue());
        }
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
        // The card id is read before the hand slot is consumed so the message can still show it.
        int cardIndex = source.getCounter(rootCard);
        source.performAction(rootCard, "离间");
        attacker.setTargetState("杀");
        defender.setTargetState("杀");
        state.countQ = defender.seat;
        game.sendActionMessage(source.seat, attacker.seat, "发动技能【红颜】，让 " + attacker.displayName + " 和 " + defender.displayName + "进行决斗！", true, cardIndex, "红颜", "红颜");
        source.extraTurns = 1;
        Player playerA = attacker;
        Player playerB = defender;
        // 双方轮流出杀,直到一方无法响应或对局状态改变
        while (true) {
            // Roles swap after every resolveTarget that returns false while phase stays 0; a true
            // result or any phase change ends the duel.
            if (!game.mode.resolveTarget(playerA, playerB, 0) && state.phase == 0) {
                if (playerA.seat == attacker.seat) {
                    playerA = defender;
                    playerB = attacker;
                } else {
                    playerA = attacker;
                    playerB = defender;
                }
            } else {
                return true;
            }
        }
    }

    // 护驾:主公技
	public final boolean protectLord(Player player, Player victim, String effect, Action hit) {
        if (state.flagA) {
            Log.i("wj:", "发动护驾");
        }
        // Turn 33 always refuses this skill.
        if (state.turnCount == 33) {
            return false;
        }
        if (!player.alive) {
            return false;
        }
        Action reward = new Action();
        int i = 1;
        // Players other than seat 1 without flagE announce only if some other living, unrevealed
        // "民" has 玉如意 or at least one card.
        if (player.seat != 1 || state.flagE) {
            boolean isTargetValid = false;
            int s = 1;
            while (true) {
                if (s > 8) {
                    break;
                }
                if (s != player.seat && !state.players[s].dead && state.players[s].camp == "民" && state.players[s].displayCamp == "？" && (state.players[s].getArmorName() == "玉如意" || state.players[s].getCardCount() > 0)) {
                    isTargetValid = true;
                    break;
                }
                s += 1;
            }
            if (!isTargetValid) {
                return false;
            }
        }
        game.sendActionMessage(player.seat, 0, "发动主公技【护驾】：护驾！", true, 0, "护驾", "");
        player.pendingCount = 1;
        boolean found = false;
        // i keeps 1 when the lord sits at 8, so the scan wraps correctly.
        int i2 = player.seat + 1;
        if (i2 <= 8) {
            i = i2;
        }
        while (true) {
            if (i == player.seat) {
                break;
            }
            if (!state.players[i].dead && state.players[i].camp == "民") {
                if (game.scheduler.resolveDodge(state.players[i], player, "被护驾", victim, effect, "", reward)) {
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
        if (found) {
            // Only for the seat-1 player without flagE does a successful response set optionF and
            // clear turn state.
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
        int numCards = cards.size();
        // An empty list returns without a message.
        if (numCards == 0) {
            return false;
        }
        game.scheduler.recordAction(source, recipient, "救命");
        recipient.setTargetState("救命");
        game.sendActionMessage(source.seat, recipient.seat, "发动技能【疏财】，将" + numCards + "张手牌送给" + recipient.displayName + "(乐善好施，能服于人！)", false, 0, "疏财", "疏财");
        for (int i = 0; i < numCards; i++) {
            int handIndex = ((Integer) cards.get(i)).intValue();
            int cardIndex = source.getCounter(handIndex);
            source.performAction(handIndex, "疏财");
            recipient.addCard(cardIndex);
        }
        source.kanCount += numCards;
        // Gifts accumulate in kanCount; from 2 on, one successful restoreHp sets extraTurns, which
        // blocks further heals while it stays 1.
        if (source.kanCount >= 2 && source.extraTurns == 0 && source.restoreHp(true)) {
            source.extraTurns = 1;
        }
        recipient.setTargetState("");
        return true;
    }

    // 制衡:替换弃牌
	public final boolean balance(Player player, ArrayList indices) {
        if (state.flagA) {
            Log.i("wj:", "发动制衡");
        }
        int count = indices.size();
        if (count == 0) {
            return false;
        }
        player.extraTurns = 1;
        game.sendActionMessage(player.seat, 0, "发动技能【制衡】", true, 0, "制衡", "制衡");
        String bonus = "";
        for (int i = 0; i < count; i++) {
            int handIndex = ((Integer) indices.get(i)).intValue();
            int cardIndex = player.getCounter(handIndex);
            // Slot 28's bonus is read before the card leaves; "玉玺" triggers autoPlay after the
            // draw.
            if (handIndex == 28) {
                bonus = state.cards[cardIndex].bonus;
            }
            player.performAction(handIndex, "制衡");
            game.sendCardMessage(player.seat, 0, "丢弃", false, cardIndex);
        }
        // Draws exactly as many cards as were discarded.
        game.scheduler.drawCards(player, count);
        game.sendMessage(player.seat, 0, "摸起" + count + "张牌");
        if (bonus == "玉玺") {
            game.aiController.autoPlay(player);
        }
        return true;
    }

}
