package excel.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public final class SkillEffects {
    GameController controller;
    GameState state;

    // 节命
    public final boolean supplyHandTokens(Player actor, int count) {
        // Seat 1 with flagE off is prompted for its choices; every other seat chooses
        // automatically.
        if (state.flagA) Log.i("wj:", "发动节命");
        TurnState turnState;
        int index2;
        boolean flag = false;
        turnState = new TurnState();
        // This tries up to count times and stops after the first success. A target choice that
        // fails or a cancelled prompt just uses up one attempt.
        for (int i = 1; i <= count; i++) {

            if (!controller.scheduler.chooseTargets(actor, "节命", turnState))
                continue;
            if (actor.seat == 1 && !state.flagE) {
                controller.ui.cardName = ("节命");
                controller.requestInput("请选择【节命】的对象");
                if (!state.optionF)
                    continue;
                index2 = state.indexAc;
            } else {
                index2 = turnState.damage;
            }
            // The refill target is maxHp capped at 5. For example, maxHp 6 with 2 cards in hand
            // draws 3.
            int maxHp = state.players[index2].maxHp;
            if (maxHp > 5)
                maxHp = 5;
            int cardCount = state.players[index2].getCardCount();
            if (state.players[index2].canActivateSkill("归隐") && cardCount == 0)
                ;
            else
                controller.scheduler.recordAction(actor, state.players[index2], "节命");
            int i1 = maxHp - cardCount;
            controller.scheduler.drawCards(state.players[index2], i1);

            controller.sendActionMessage(actor.seat, index2, "对" + state.players[index2].displayName + "发动【节命】技能，补充了" + i1 + "张手牌", true, 0, "节命", "节命");
            flag = true;
            break;
        }

        return flag;
    }

    // 选择攻击对象：从下家起依次查看，遇到合适者立即选定，否则从候选者中随机选取
    public final boolean findTargetSeat(Player actor, int targetSeat, int cardPos, TurnState turnState) {
        ArrayList<Integer> targetCandidates = new ArrayList<>();
        // One roll per call gives each safe, non-attackable candidate the same 50% chance of being
        // added.
        int pacifyRoll = new Random().nextInt(100);
        int cardId = actor.getCounter(cardPos);
        String cardName = state.cards[cardId].name;
        // The card being played is not counted among the spare 药 cards.
        int healCount = actor.countMatchingCards("药");
        if (cardName == "药")
            healCount--;
        turnState.reset();
        targetCandidates.clear();
        // Seats run 1 to 8 and wrap from 8 back to 1, starting from the seat after the actor.
        int candidateIndex = actor.seat + 1;
        if (candidateIndex > 8)
            candidateIndex = 1;
        while (true) {
            // Coming back round to the actor ends the lap with index 0, meaning no seat was picked
            // outright. The random draw from targetCandidates then applies.
            if (candidateIndex == actor.seat) {
                candidateIndex = 0;
                break;
            }
            Player candidate = state.players[candidateIndex];
            if (!candidate.dead) {
                // A candidate whose hp2 minus targetSeat is exactly one below maxHp is taken at
                // once if the actor can attack it, or if it is a safe target without 回春. Otherwise
                // it only becomes a candidate.
                if (candidate.maxHp - (candidate.hp2 - targetSeat) == 1) {
                    if (controller.scheduler.isSafeTarget(actor, candidate)) {
                        if (!candidate.canActivateSkill("回春"))
                            break;
                    }
                    if (!controller.scheduler.canAttack(actor, candidate))
                        break;
                    targetCandidates.add(candidateIndex);
                } else if (controller.scheduler.canAttack(actor, candidate)) {
                    // A 主公 is picked at once only while hp2 minus targetSeat stays above 1.
                    if (candidate.displayCamp == "主公") {
                        if (candidate.hp2 - targetSeat > 1)
                            break;
                    } else {
                        if (candidate.hp2 - targetSeat + healCount > 0)
                            break;
                        if (actor.hp2 - targetSeat + healCount < 0)
                            targetCandidates.add(candidateIndex);
                    }
                } else if (!controller.scheduler.isSafeTarget(actor, candidate))
                    targetCandidates.add(candidateIndex);
                else if (pacifyRoll < 50)
                    targetCandidates.add(candidateIndex);
            }

            candidateIndex++;
            if (candidateIndex > 8)
                candidateIndex = 1;

        }

        if (candidateIndex == 0 && targetCandidates.size() > 0)
            candidateIndex = targetCandidates.get(new Random().nextInt(targetCandidates.size()));
        if (candidateIndex > 0) {
            turnState.damage = (candidateIndex);
            turnState.primaryTarget = (state.players[candidateIndex]);
            return true;
        }
        return false;

    }


    // 选择两名目标：可攻击且手牌最少者，以及手牌较多的友方
    public final boolean findTwoTargets(Player actor, TurnState turnState) {
        turnState.reset();
        state.indexAq = actor.seat;
        int aliveCount = 0;
        for (int i = 1; i <= 8; i++) {
            if (!state.players[i].dead)
                aliveCount++;
        }
        // At least three living players are needed for two distinct targets besides the actor.
        if (aliveCount < 3) {

            return false;
        }
        // The prompt path only marks every other living player as selectable and returns without
        // choosing targets.
        if (actor.seat == 1 && !state.flagE) {
            for (int i = 1; i <= 8; i++) {
                if (i != actor.seat && !state.players[i].dead)
                    state.players[i].handLimit = 1;
            }

            return true;
        }
        int spareCards = actor.getCardCount() - actor.countMatchingCards("药");
        // 99 is above any hand size. firstSeat stays 0 when no living player is attackable.
        int minCards = 99;
        int firstSeat = 0;
        for (int i = 1; i <= 8; i++) {
            if (i != actor.seat && !state.players[i].dead) {
                int cards = state.players[i].getCardCount();
                if (cards < minCards && controller.scheduler.canAttack(actor, state.players[i])) {
                    minCards = cards;
                    firstSeat = i;
                }
            }
        }

        int maxCards = 0;
        int secondSeat = 0;
        for (int i = 1; i <= 8; i++) {
            if (i != actor.seat && i != firstSeat && !state.players[i].dead) {
                int cards = state.players[i].getCardCount();
                // The second seat needs at least minCards + 2 cards, and the gap must not exceed
                // the actor's non-药 cards. For example, with minCards 1, a 4-card seat needs
                // spareCards of at least 3.
                if (controller.scheduler.isSafeTarget(actor, state.players[i]) && cards > minCards + 1) {
                    if (!state.players[i].canActivateSkill("轻敏") && cards - minCards <= spareCards && cards > maxCards) {
                        maxCards = cards;
                        secondSeat = i;
                    }
                }
            }
        }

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
        TurnState turnState = new TurnState();
        controller.sendActionMessage(actor.seat, target.seat, "对" + target.displayName + "发动【掉血强袭】，够凶悍！", true, 0, "强袭", "强袭");
        turnState.tag = "强袭";
        turnState.action = "强袭";
        // The actor takes its own point of damage before the target is hit.
        controller.scheduler.applyDamage(actor, actor, 1, turnState);
        controller.scheduler.applyDamage(target, actor, 1, turnState);
        controller.scheduler.recordAction(actor, target, "杀");
        actor.extraTurns = 1;
        return true;
    }

    // 天义
    public final boolean pointDuel(Player actor, Player target, int slot) {
        if (state.flagA) Log.i("wj:", "发动天义");
        boolean flag = false;
        int index;
        int cardCount = target.getCardCount();
        if (!actor.alive) return flag;
        controller.sendActionMessage(actor.seat, target.seat, "对" + target.displayName + "发动【" + "侠胆" + "】，比拼点数了！", true, 0, "侠胆", "侠胆");
        // Both card ids are read before the cards are played.
        int cardA = actor.getCounter(slot);
        if (target.seat == 1 && !state.flagE) {
            controller.ui.cardName = ("被侠胆");
            controller.requestInput("请您打出一张手牌与对方拼点");
            // If the prompt is declined, a random card from 1 to cardCount is played in its place.
            if (!state.optionF) index = new Random().nextInt(cardCount) + 1;
            else
                index = state.countW;
        } else {
            index = controller.scheduler.pickCardIndex(target, actor, "被侠胆", false);
        }

        int cardB = target.getCounter(index);
        actor.performAction(slot, "侠胆"); //打出的牌
        target.performAction(index, "被侠胆");
        controller.sendActionMessage(actor.seat, 0, "打出的牌是", false, cardA, "", "");
        controller.sendActionMessage(target.seat, 0, "打出的牌是", true, cardB, "", "");
        // A tie counts as a loss. The actor then cannot use 杀 again this turn.
        if (controller.scheduler.cardValue(cardA) > controller.scheduler.cardValue(cardB)) {
            controller.sendMessage(actor.seat, 0, "与" + target.displayName + "拼点赢了！");
            controller.sendTimedMessage(actor.seat, 0, "杀距离无限、可额外出1杀、可额外杀1人！", true);
        } else {
            actor.immobile = true;
            controller.sendTimedMessage(actor.seat, 0, "与" + target.displayName + "拼点没赢！本回合不能再使用【杀】", true);
        }

        actor.extraTurns = 1;
        flag = true;

        return flag;
    }

    // 选择一名男性角色
    public final boolean findMaleTarget(Player actor, Player target, TurnState turnState) {
        int index2;
        boolean flag = false;
        int index;
        turnState.reset();
        index = actor.seat + 1;
        if (index > 8) {
            index = 1;
        }
        while (true) {
            // The first pass takes the first living male, other than target, that isSafeTarget
            // accepts. Index 0 after a full lap means none was found.
            if (index == actor.seat) {
                index = 0;
                break;
            }
            if (index != target.seat && !state.players[index].dead && state.players[index].kingdom == "男") {
                if (controller.scheduler.isSafeTarget(actor, state.players[index])) {
                    break;
                }
            }
            index++;
            if (index > 8) {
                index = 1;
            }
        }
        if (index == 0) {
            index2 = actor.seat + 1;
            if (index2 > 8) {
                index2 = 1;
            }
            // The fallback takes the first living male the actor cannot attack.
            while (index2 != actor.seat) {
                if (index2 != target.seat && !state.players[index2].dead && state.players[index2].kingdom == "男") {
                    if (!controller.scheduler.canAttack(actor, state.players[index2])) {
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
        // The third pass also runs when the target has no cards or hp2 is 1. It can replace an
        // earlier pick with an attackable male holding more than 2 cards, or any attackable male
        // if the target's hand is empty. If it finds none, the earlier pick stays.
        if (index == 0 || target.getCardCount() == 0 || target.hp2 == 1) {
            index2 = actor.seat + 1;
            if (index2 > 8) {
                index2 = 1;
            }
            while (index2 != actor.seat) {
                if (index2 != target.seat && !state.players[index2].dead && state.players[index2].kingdom == "男") {
                    if (controller.scheduler.canAttack(actor, state.players[index2])) {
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
        if (index == 0) return flag;
        turnState.damage = (index);
        turnState.primaryTarget = (state.players[index]);
        flag = true;

        return flag;
    }

    // 悲歌
    public final boolean singLament(Player actor, Player target, Player target2) {
        boolean flag = false;
        // The skill needs at least one equipped slot to pay for.
        if (actor.countEquippedSlots() == 0) return flag;
        if (actor.seat == 1 && !state.flagE) {
            controller.finishDecision("是否发动【悲歌】？");
            if (!state.optionF) return flag;
            controller.ui.cardName = ("悲歌弃牌");
            controller.requestInput("请弃一牌发动悲歌");
            if (!state.optionF) return flag;
            int randomCard = state.countW;
            int card = actor.getCounter(randomCard);
            controller.sendActionMessage(actor.seat, 0, "弃牌发动技能【悲歌】", true, card, "", "悲歌");
            actor.performAction(randomCard, "悲歌弃牌");
        } else if (controller.scheduler.isHostile(actor, target2) && controller.scheduler.isAlly(actor, target)) {
            controller.sendActionMessage(actor.seat, 0, "弃牌发动技能【悲歌】", true, 0, "", "悲歌");
            actor.discardCards(1, "悲歌弃牌");

        } else return flag;
        // The judgement happens only after the card has been discarded.
        controller.scheduler.judge(target, "悲歌", target2);
        flag = true;
        return flag;
    }

    // 驱虎
    public final boolean driveTiger(Player actor, Player target, Player target2, int slot) {
        if (state.flagA) Log.i("wj:", "发动驱虎");
        // This returns true even when no attack target exists after winning. It returns false only
        // if the prompt is cancelled.
        boolean flag = true;
        int index;
        int card = actor.getCounter(slot);
        TurnState turnState = new TurnState();
        index = controller.scheduler.pickCardIndex(target, actor, "被驱虎", false);
        int card2 = target.getCounter(index);
        controller.sendActionMessage(actor.seat, target.seat, "对" + target.displayName + "发动【驱虎】技能！", true, 0, "驱虎", "驱虎");
        actor.performAction(slot, "驱虎");
        target.performAction(index, "被驱虎");
        controller.sendActionMessage(actor.seat, 0, "打出的牌是", false, card, "", "");
        controller.sendActionMessage(target.seat, 0, "打出的牌是", true, card2, "", "");
        actor.extraTurns = 1;
        target.setTargetState("");
        // A tie counts as a loss, and the actor takes 1 damage from the target.
        if (controller.scheduler.cardValue(card) > controller.scheduler.cardValue(card2)) {

            controller.sendMessage(actor.seat, 0, "与" + target.displayName + "拼点赢了！");
            int index2;
            if (actor.seat == 1 && !state.flagE) {
                if (!tigerAttack(actor, target, turnState)) {
                    if (actor.seat == 1 && !state.flagE) {
                        controller.sendMessage(target.seat, 0, "的攻击范围内没有可攻击对象！");
                    }
                    return flag;
                }
                controller.ui.cardName = ("驱虎伤人");
                controller.requestInput("请选择让" + target.displayName + "伤害的对象");
                if (!state.optionF)
                    return false;
                index2 = state.indexAc;
            } else {
                // The automatic path uses target2 as the one receiving the damage.
                index2 = target2.seat;
            }


            controller.sendTimedMessage(target.seat, index2, "对" + state.players[index2].displayName + "造成1血伤害！", true);
            turnState.reset();
            turnState.tag = "驱虎";
            controller.scheduler.applyDamage(state.players[index2], target, 1, turnState);

        } else {
            controller.sendTimedMessage(actor.seat, 0, "与" + target.displayName + "拼点没赢！受对方一点伤害", true);
            turnState.tag = "驱虎";
            controller.scheduler.applyDamage(actor, target, 1, turnState);
        }
        return flag;
    }

    // 固政
    public final boolean reclaimCards(Player actor, Player target, ArrayList<Integer> cards) {
        int randomCard;
        boolean flag = false;
        if (cards.size() == 0) return flag;
        // The skill never returns cards to the actor itself.
        if (actor.seat == target.seat) return flag;
        if (actor.seat == 1 && !state.flagE) {
            controller.finishDecision("是否发动【固政】？");
            if (!state.optionF) return flag;
        } else {
            // An automatic player uses the skill on an attackable target with any cards. A safe
            // target needs more than 3 cards, and anyone else needs more than 2.
            boolean flag2 = false;
            if (controller.scheduler.canAttack(actor, target))
                flag2 = true;

            else if (controller.scheduler.isSafeTarget(actor, target)) {
                if (cards.size() > 3)
                    flag2 = true;
            } else if (cards.size() > 2)
                flag2 = true;
            if (!flag2) return flag;
        }
        // A single card is returned without asking.
        if (cards.size() == 1) randomCard = 0;
        else {
            if (actor.seat == 1 && !state.flagE) {
                controller.ui.cardName = ("固政");
                controller.requestInput("请选让" + target.displayName + "收回的牌");
                if (!state.optionF)
                    return flag;
                // The prompt index is 1-based, while list positions start at 0.
                randomCard = state.indexAc - 1;
            } else
                randomCard = new Random().nextInt(cards.size());

        }
        int card = cards.get(randomCard);
        target.addCard(card);
        // cards holds Integer, but randomCard is an int, so this removes by position, not by
        // value. The list is then left holding only the cards handed to actor below.
        cards.remove(randomCard);
        controller.sendActionMessage(actor.seat, target.seat, "发动【固政】,让" + target.displayName + "收回", true, card, "", "固政");
        for (int i = 0; i < cards.size(); i++) {
            card = cards.get(i);
            actor.addCard(card);
            controller.sendCardMessage(actor.seat, 0, "自己收上", false, card);
        }

        flag = true;
        return flag;
    }

    // 迷离：摸两张牌
    public final void applyConfusion(Player player) {
        if (state.flagA) Log.i("wj:", "发动枭姬");
        // Both dead and not alive stop the draw.
        if (player.dead || !player.alive)
            return;
        controller.sendActionMessage(player.seat, 0, "发动技能【" + "迷离" + "】：“哼”", false, 0, "迷离", "迷离");
        controller.scheduler.drawCards(player, 2);

    }

    // 不屈
    public final boolean applyUnyielding(Player target, int count) {
        boolean flag = true;
        if (state.flagA) Log.i("wj:", target.displayName + "发动不屈");
        int drawHp = count;
        if (drawHp > 1)
            drawHp = 1;
        // Cards granted = min(count, 1) - hp2. For example, count 3 and hp2 -1 gives 1 - (-1) = 2
        // cards. With hp2 at 1 or more nothing is granted and the method returns false.
        drawHp -= target.hp2;
        if (drawHp > 0) {
            for (int i = 1; i <= drawHp; i++) {
                int resultIndex = controller.scheduler.pickRandomCard();
                target.buffs.add(resultIndex);
                // Each granted card is recorded as owned by the target's seat.
                state.cards[resultIndex].owner = target.seat;
            }
            controller.sendActionMessage(target.seat, 0, "发动技能【不屈】:决不倒下！", true, 0, "不屈", "不屈");
            target.showDeadCards();
        } else
            flag = false;
        return flag;
    }


    // 强袭目标：标记可选对象，并挑出评分最低的敌方
    public final boolean selectForceTarget(Player player, TurnState s) {
        int targetCount;
        int bestScore = 999;
        targetCount = 0;
        s.reset();
        state.indexAq = player.seat;
        int seat = 1;
        while (seat <= 8) {
            if (seat == player.seat) {
                seat++;
            } else if (state.players[seat].dead) {
                seat++;
            } else {
                if (controller.scheduler.canTarget(player, state.players[seat], "强袭")) {
                    targetCount++;
                    // Valid targets are marked 1 and other living players -1. The actor and dead
                    // seats are left unchanged.
                    state.players[seat].handLimit = 1;
                    if (controller.scheduler.isHostile(player, state.players[seat])) {
                        int score = controller.scheduler.scoreTarget(player, state.players[seat], "强袭");
                        // The lowest score among hostile targets wins. Ties keep the earlier seat.
                        if (score < bestScore) {
                            s.damage = (seat);
                            s.primaryTarget = (state.players[seat]);
                            bestScore = score;
                        }
                    }
                } else {
                    state.players[seat].handLimit = -1;
                }
                seat++;
            }
        }

        if (targetCount == 0) {
            return false;
        } else if (player.seat == 1 && !state.flagE) {
            return true;
        } else if (s.damage > 0) {
            return true;
        } else {
            return false;
        }
    }

}
