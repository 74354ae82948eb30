package excel.game;

import android.util.Log;
import java.util.Random;

public final class SkillEffects {

    GameController game;
    GameState state;

    // 发动【舍身】技能
    public final boolean triggerBodySkill(Player who, int damage) {
        if (state.debugMode) Log.i("wj:", "发动遗计");

        if (!who.alive) return false;

        int beginCount = who.getCardCount();

        boolean acted;
        acted = false;

        // Draw count is twice the damage, so 2 damage draws 4.
        game.sendActionMessage(who.seat, 0, "【" + "舍身" + "】技能触发，获得" + damage * 2 + "张牌", true, 0, "舍身", "舍身");

        who.kanCount = damage * 2; // 摸牌数
        game.scheduler.drawCards(who, who.kanCount);

        if (who.seat == 1 && ! state.autoPlay) {// 由玩家选择
            // Repeats until kanCount reaches 0 or the player cancels. Cancelling returns false
            // even if earlier rounds already gave cards.
            while (who.kanCount > 0) {
                game.ui.cardName = "舍身";
                game.promptCardSelection("请选择【" + "舍身" + "】的牌和对象");
                if (!state.confirmed) return false;

                sacrificeCards(who, state.players[state.selectedIndex], state.selectedCards);
                acted = true;
            }
        } else { // AI
            // 逐张检查新摸到的牌
            int endCount = beginCount + who.kanCount;
            // Walks the newly drawn cards from the highest position down. For example, 3 cards
            // before the draw and damage 2 means positions 7 down to 4.
            for (int n = endCount; n >= beginCount + 1; n--) {
                int index = who.getCounter(n);
                String xi1 = state.cards[index].bonus;
                String xi2 = state.cards[index].penalty;
                boolean canGive = true;

                // Keeps 药 unless the holder has more than their missing hp. For example, maxHp 4
                // and hp2 2 means one is given only with 3 or more.
                if (xi1 == "药")
                    canGive = who.countMatchingCards("药") > (who.maxHp - who.hp2);
                // Always keeps at least one 闪 and one 无懈可击.
                if (xi1 == "闪")
                    canGive = who.countMatchingCards("闪") > 1;
                if (xi1 == "无懈可击")
                    canGive = who.countMatchingCards("无懈可击") > 1;
                // An armor card is kept if nobody wears armor. A 玉如意 is also kept when none is
                // worn or held.
                if (xi2 == "防具") {
                    if (xi1 == "玉如意" && who.getArmorName() != "玉如意" && who.countMatchingCards("玉如意") == 0)
                        canGive = false;
                    else if (who.armorCount == 0)
                        canGive = false;
                }

                if (canGive) {
                    // Each card goes to at most one ally, the lowest seat that passes. A failed
                    // roll moves on to the next ally.
                    for (int seat = 1; seat <= 8; seat++) {
                        if (seat == who.seat || state.players[seat].dead) continue;
                        if (!game.scheduler.isAlly(who, state.players[seat])) continue;

                        if (isValidTarget(who, state.players[seat], n)) {
                            sacrificeCard(who, state.players[seat], n);
                            acted = true;
                            break;
                        }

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
    public final boolean chooseFishTarget(Player attacker, int cardRef, int nextSeat, Action action) {
        Action reaction;
        reaction = new Action();
        boolean result;

        if (game.scheduler.checkTrick(attacker, "沉鱼", "", cardRef, nextSeat, reaction)) {
            action.fifthTarget = reaction.primaryTarget;
            return true;
        }

        // Any of these flags means no target is picked after the trick check fails.
        if (action.directHit || action.skipPhase || action.cancelled) return false;

        int bestHp = 0;
        int bestSeat = 0;

        // First pass looks only at targets that pass playCard but cannot be attacked. The highest
        // hp2 wins, and ties keep the lower seat. Since bestHp starts at 0, a target at 0 hp is
        // never picked.
        for (int seat = 1; seat <= 8; seat++) {
            if (seat == attacker.seat || seat == nextSeat || state.players[seat].dead) continue;
            if (!game.scheduler.playCard(attacker, state.players[seat], "沉鱼", cardRef)) continue;
            if (game.scheduler.canAttack(attacker, state.players[seat])) continue;

            if (bestHp >= state.players[seat].hp2)
                continue;

            bestHp = state.players[seat].hp2;
            bestSeat = seat;
        }

        if (bestSeat > 0) {
            // The pick stands if its hp exceeds the attacker's, or equals it while the attacker
            // holds no 闪.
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

        // The second pass runs only when the attacker has no 闪 or wears 玉如意.
        if (attacker.countMatchingCards("闪") > 0) {
            if (attacker.getArmorName() != "玉如意") {
                return result;
            }
        }

        if (!result) {
            for (int seat = 1; seat <= 8; seat++) {
                if (seat == attacker.seat || seat == nextSeat || state.players[seat].dead) continue;
                if (!game.scheduler.playCard(attacker, state.players[seat], "沉鱼", cardRef)) continue;
                if (!game.scheduler.canAttack(attacker, state.players[seat])) continue;

                if (bestHp >= state.players[seat].hp2)
                    continue;

                bestHp = state.players[seat].hp2;
                bestSeat = seat;
            }

            if (bestSeat == 0) return result;

            // Only these three roles can pick in the second pass. Every other role returns false.
            if (attacker.role == "主公") {
                if ((bestHp < attacker.hp2) && (attacker.hp2 != 1)) return result; // 主公：目标体力不低于自己或自己只剩一滴血时才选择
                action.fifthTarget = state.players[bestSeat];
                result = true;
            } else if ((attacker.role == "忠臣") || (attacker.role == "内奸")) {
                if (bestHp <= attacker.hp2) return result;

                if (state.players[bestSeat].displayCamp == "主公") return result; // 忠臣，内奸绝不选主公
                action.fifthTarget = state.players[bestSeat];
                result = true;
            }

        }

        return result;
    }

    // 发动神速技能
    public final boolean performShenSu(Player who, int day, Action action) {
        boolean result;
        Action reaction = new Action();
        action.reset();

        if ((who.seat == 1 && ! state.autoPlay)) {
            if (day == 1) {
                result = game.scheduler.checkTrick(who, "神速1", "神速", reaction);
            } else {
                int c1 = who.getCounter(0);
                result = game.scheduler.checkTrick(who, "神速2", "神速", c1, reaction);
            }
        } else {
            int stage;
            if (day != 1) {
                // 选出要弃置的装备牌所在位置
                if (who.armorCount > 0 && who.hp2 < who.maxHp && who.getArmorName() == "白银狮子"
                        && game.scheduler.checkTrick(who, "杀", "神速", who.armorCount, reaction)) {
                    stage = 29;
                } else {
                    stage = 0;
                }

                // Hand equipment takes precedence over every worn slot, and the first match by
                // position wins.
                for (int n = 1; n <= who.getCardCount(); n++) {
                    int intValue = (Integer) who.handCards.get(n);
                    String xi2 = state.cards[intValue].penalty;
                    if (xi2 == "武器" || xi2 == "防具" || xi2 == "攻击马" || xi2 == "防御马") {
                        if (game.scheduler.checkTrick(who, "杀", "神速", intValue, reaction)) {
                            stage = n;
                            break;
                        }
                    }
                }

                // Worn slots are tried only if nothing else matched, in the order second horse,
                // first horse, weapon, armor.
                if (stage == 0 && who.secondHorse > 0
                        && game.scheduler.checkTrick(who, "杀", "神速", who.secondHorse, reaction)) {
                    stage = 31;
                }
                if (stage == 0 && who.firstHorse > 0
                        && game.scheduler.checkTrick(who, "杀", "神速", who.firstHorse, reaction)) {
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
                if (stage == 0) return false;

                action.usedSlots.add(stage);
                int c1 = who.getCounter(stage);
                action.usedCards.add(c1);
                action.primaryTarget = reaction.primaryTarget;
            } else {
                if (!game.scheduler.checkTrick(who, "杀", "神速", reaction)) return false;
                action.primaryTarget = reaction.primaryTarget;
                // On day 1 nothing is discarded, so stage stays 0 and the 玉玺 check below cannot
                // apply.
                stage = 0;
            }

            Player primary = action.primaryTarget;

            int c2 = who.getCardCount();
            int c3 = primary.getCardCount();
            // 目标体力较低时直接发动
            if (primary.hp2 > 1 && (primary.hp2 != 2 || c3 != 0)) {
                if (day == 1) {
                    if (state.debugMode) return true;

                    if ((c2 == 1) && (who.bonus26 == 0) && (who.bonus22 == 0)) return false;
                    if (!who.rollCardEffect("神速")) return false;
                } else {
                    if (state.debugMode) return true;

                    if (who.countMatchingCards("杀") > 1 &&
                            game.scheduler.canTarget(who, primary, "杀"))
                        return false;

                    // Holds back when enough 药 covers the missing hp. For example, hp2 2 holds
                    // back with 2 or more.
                    if (who.countMatchingCards("药") >= 4 - who.hp2) return false;

                    if (game.scheduler.isValidTarget(who)) {
                        if (who.chooseCard("烽火狼烟", reaction, 0) > 0 || who.chooseCard("万箭齐发", reaction, 0) > 0)
                            return false;
                    }

                    // 弃置的是已装备的【玉玺】且还有手牌时不发动
                    if ((stage == 28) && (state.cards[who.weaponCount].bonus == "玉玺") && c2 > 0)
                        return false;

                    if (!who.rollCardEffect("神速")) return false;
                }
            }

            result = true;
        }

        return result;
    }

    // 发动【鬼道】：用一张黑牌替换判定牌
    public final boolean performGhostSkill(Player from, Action action) {
        boolean result;
        result = false;

        int countEquip = from.countEquippedSlots();

        // The original judgment card is kept here because action.subType is overwritten by the
        // replacement. It is handed back to the caster after a successful swap.
        int target0 = action.subType;
        Player p0 = action.primaryTarget;
        Player p1 = action.secondTarget;

        if (state.debugMode) Log.i("wj:", "发动鬼道");

        // Nothing happens unless at least one equipment slot is filled.
        if (countEquip == 0) return result;

        int c1 = from.countEquippedSlots();

        result = false;

        int c3 = from.getCardCount();
        String targetTag = action.extra;
        Action reaction = new Action();

        if (c1 == 0) {
            result = false;
        } else if ((from.seat == 1 && ! state.autoPlay)) {

            game.promptConfirm("是否发动【" + "鬼道" + "】？");
            if (!state.confirmed) return result;

            game.ui.cardName = "鬼道";
            game.promptCardSelection("请选出一张黑牌");
            if (!state.confirmed) return result;

            int c2 = state.selectedSlot;
            action.mode = c2;
            action.subType = from.getCounter(c2);

            reaction.subType = action.subType;
            reaction.extra = action.extra;
            action.fromHand = game.scheduler.isSkillUsable(p0, reaction);
            result = true;

        } else {    // AI
            int tag = action.subType;
            if ((targetTag == "双雄") || (targetTag == "屯田")) {
                if (!canUseSkill(from, tag)) return result;
            } else if (targetTag == "手捧雷" && p0.canActivateSkill("红妆")) {
                if (!canUseSkill(from, tag)) return result;
            } else if (targetTag == "手捧雷" && p0.getArmorName() == "黄金铠") {
                if (!canUseSkill(from, tag)) return result;
            } else if (targetTag == "悲歌") {
                // For 悲歌, an outcome that is currently true is changed only when both targets
                // count as safe. A false outcome is changed only when both count as unsafe.
                if (action.fromHand) {
                    if (game.scheduler.isUnsafeTarget(from, p0)) return result;
                    if (game.scheduler.isUnsafeTarget(from, p1)) return result;

                    if (!(game.scheduler.isSafeTarget(from, p0) && game.scheduler.isSafeTarget(from, p1))) return result;
                } else {
                    if (game.scheduler.isSafeTarget(from, p0)) return result;
                    if (game.scheduler.isSafeTarget(from, p1)) return result;

                    if (!(game.scheduler.isUnsafeTarget(from, p0) && game.scheduler.isUnsafeTarget(from, p1))) return result;
                }
            } else if (!action.fromHand) {
                if (!game.scheduler.canAttack(from, p0)) return result;
            } else {
                if (!game.scheduler.isSafeTarget(from, p0)) return result;
            }

            // 找一张能改变判定结果的黑牌
            for (int n = 1; n <= 31; n++) {
                int c2 = from.getCounter(n);
                // Positions 1 to c3 are hand cards and 28 to 31 are equipment. Empty positions and
                // the gap between them are skipped.
                if (c2 <= 0 || (n > c3 && n < 28) ) continue;
                if ((state.cards[c2].slot != "梅花") && (state.cards[c2].slot != "黑桃")) continue;

                // 【铁骑】判定且自己为目标时，无闪也无玉如意则不改判
                if (reaction.extra == "铁骑" && (p1.seat == from.seat)) {
                    if (from.countMatchingCards("闪") == 0) {
                        if (from.getArmorName() != "玉如意") c2 = 0;
                    }
                }

                // 已装备的【玉玺】只用于改手捧雷、雷击的判定
                if (c2 > 0 && n == 28) {
                    if ((state.cards[c2].bonus == "玉玺") && (action.extra != "手捧雷") && (action.extra != "雷击")) c2 = 0;
                }

                // 【玉如意】只用于改手捧雷、雷击的判定
                if (c2 > 0) {
                    if ((state.cards[c2].bonus == "玉如意") && (action.extra != "手捧雷") && (action.extra != "雷击")) c2 = 0;
                }

                if (c2 > 0) {
                    reaction.subType = c2;
                    reaction.extra = action.extra;
                    boolean check = game.scheduler.isSkillUsable(p0, reaction);
                    // A card is swapped in only when it flips the current judgment outcome. The
                    // first such card in position order is used.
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

        if (result) {
            // 发动【鬼道】
            game.sendActionMessage(from.seat, 0, "发动技能【" + "鬼道" + "+】，打出", false,
                    action.subType, "", "鬼道");
            from.performAction(action.mode, "鬼道");

            from.addCard(target0);
            game.sendActionMessage(from.seat, 0, "换回了原判定牌", true, target0, "", "");

            // Giving back a 闪 as the original judgment card also grants an extra action.
            if (state.cards[target0].bonus == "闪") {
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
        int c1 = who.getCardCount();
        Action action;
        action = new Action();

        game.scheduler.recordAction(who, target, "攻心");
        target.setTargetState("杀");

        game.sendActionMessage(who.seat, target.seat, "对" + target.displayName + "发起技能【" + "攻心" + "】", false, 0, "攻心", "攻心");

        // 由目标选择花色
        int id1 = -1;

        if ((target.seat == 1 && ! state.autoPlay)) {// 玩家选择花色
            game.ui.cardName = "被攻心";
            game.promptSuitChoice("请选择您要的花色");
            if (state.confirmed)
                id1 = state.selectedIndex - 1; // 选择 0-3
        } else {
            id1 = -1;
        }

        // A cancelled choice, or an AI target, falls back to a uniformly random suit index 0 to 3.
        if (id1 < 0)
            id1 = new Random().nextInt(4); // 随机选择花色，选择0-3

        String name = state.suitNamesBlack[id1];
        game.showMessage(target.seat, 0, "选择了" + name, true);

        // 抽取牌
        int c3 = new Random().nextInt(c1) + 1;
        int id2 = who.getCounter(c3);
        game.showCardMessage(target.seat, 0, "抽取到", true, id2);

        if ((state.cards[id2].slot != state.suitNamesBlack[id1])) { // 花色不同
            action.tag = "攻心";
            if (game.scheduler.applyDamage(target, who, 1, action)) {
                // On a mismatch the card is looked up by its id, not by c3. The target gets it
                // only when its kind is 0 or less.
                for (int n = 1; n <= who.getCardCount(); n++) {
                    if (who.getCounter(n) == id2 )
                        who.performAction(n, "攻心");
                }
                if (state.cards[id2].kind <= 0) {
                    target.addCard(id2);
                    game.showCardMessage(target.seat, 0, "获得" + "攻心" + "牌", false, id2);
                }
            }
        } else {
            // On a match the card at c3 goes straight to the target with no damage.
            who.performAction(c3, "攻心");
            target.addCard(id2);
        }

        who.extraTurns = 1;
        target.setTargetState("");

        return true;
    }

    // 发动【疗伤】技能
    public final boolean performHealSkill(Player p1, Player p2, int stage) {
        // Stage 0 means the card is picked automatically, black suits first and then red.
        if (stage == 0) {
            stage = p1.findCardIndexByName("黑桃", "梅花");
            if (stage == 0) {
                stage = p1.findCardIndexByName("方块", "红桃");
            }
        }

        // With no usable card, nothing is played and false is returned.
        if (stage == 0)
            return false;

        // The card id is read before performAction so the message can still show it.
        int c2 = p1.getCounter(stage);
        p1.performAction(stage, "疗伤");

        p2.setTargetState("救命");
        game.scheduler.recordAction(p1, p2, "救命");
        game.sendActionMessage(p1.seat, p2.seat, "对" + p2.displayName + "发动技能【" + "疗伤" + "】", false, c2, "疗伤", "疗伤");

        p2.restoreHp(true);
        p2.setTargetState("");
        p1.extraTurns = 1;
        return true;
    }
}
