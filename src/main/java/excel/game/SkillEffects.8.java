package excel.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

// Activation of several generals' skills

public final class SkillEffects {
    GameController game;
    GameState state;

    // 兵仙：摸3张牌
    public final boolean activatePassive(Player p) {
        if (!p.alive) return false;
        game.scheduler.drawCards(p, 3);
        game.sendActionMessage(p.seat, 0, "发动技能【" + "兵仙" + "】", true, 0, "兵仙", "兵仙");
        return true;
    }

    // 驱虎：选出拼点的角色、其出杀的目标和拼点用的牌
    public final boolean findPlan(Player p, TurnState s) {
        // Seats run 1..8 and index state.players directly. idx2 is set only together with idx1, so
        // a zero in either means no pair was found.
        int idx2 = 0;
        s.reset();
        if (p.getCardCount() <= 0) return false;
        if (p.extraTurns > 0) return false;

        Player target1 = null;
        // Starts above any expected hp, so the first eligible pair is always taken. Later pairs
        // replace it only with a strictly lower pj.hp, so ties keep the earliest pair.
        int bestHp = 9;
        int idx1 = 0;
        for (int i = 1; i <= 8; i++) {
            Player pi = state.players[i];
            if (i == p.seat || pi.dead) continue;
            // The chosen rival must have more hp than p and at least one card.
            if (pi.hp <= p.hp || pi.getCardCount() <= 0) continue;
            if (!game.scheduler.wantsToUse(p, pi, "驱虎")) continue;
            for (int j = 1; j <= 8; j++) {
                Player pj = state.players[j];
                if (j == i || j == p.seat || pj.dead) continue;
                if (!game.scheduler.isSafeTarget(p, pj)) continue;
                if (!game.scheduler.canTarget(pi, pj, "杀")) continue;
                if (pj.hp < bestHp) {
                    bestHp = pj.hp;
                    idx1 = i;
                    target1 = pi;
                    idx2 = j;
                }
            }
        }

        if (idx2 <= 0 || idx1 <= 0) return false;

        // A result of 0 or less means no usable card.
        int card = game.scheduler.pickCardIndex(p, target1, "驱虎", true);
        if (card <= 0) return false;

        int type = p.getCounter(card);
        int value = game.scheduler.cardValue(type);

        // With 1 hp or less, only high cards are risked. Value 13 is accepted only when
        // findCardIndexByType("药", card) also returns a nonzero index.
        if (p.hp < 2) {
            if (value < 13) return false;
            if (value == 13 && p.findCardIndexByType("药", card) == 0) return false;
        }

        // sortedTargets gets the hand index and sortedCards gets the card type.
        s.sortedTargets.add(card);
        s.sortedCards.add(type);
        s.primaryTarget = state.players[idx1];
        s.secondTarget = state.players[idx2];
        return true;
    }

    // 缔盟
    public final boolean executePlannedMove(Player p) {
        if (state.debug) Log.i("wj:", "发动缔盟");

        TurnState s = new TurnState();
        if (!p.alive) return false;

        if (findTwoTargets(p, s)) {
            exchangeHands(p, s.primaryTarget, s.secondTarget);
            return true;
        }
        return false;
    }

    // 按 cardIndex 发动对应的技能
    public final boolean applyPlanEffect(Player p, TurnState s) {
        // No uses left blocks every case. A cardIndex outside 1..5 still returns true.
        if (p.remainingUses == 0) return false;

        switch (s.cardIndex) {
            case 1: // 集智
                // Seat 1 without autoPlay is asked first. Declining returns false and spends
                // nothing.
                if (p.seat == 1 && !state.autoPlay) {
                    game.finishDecision("是否发动集智？");
                    if (!state.confirmed) return false;
                }
                // Unlike cases 2-4, the use is spent before the effect runs, whatever its outcome.
                p.remainingUses--;
                strategem(p);
                break;

            case 2: // 鬼才
                if (p.seat == 1 && !state.autoPlay) {
                    game.finishDecision("是否发动鬼才？");
                    if (!state.confirmed) return false;
                }
                if (triggerTalent(p, s)) {
                    p.remainingUses--;
                }
                break;

            case 3: // 放逐
                if (p.seat == 1 && !state.autoPlay) {
                    game.finishDecision("是否发动放逐？");
                    if (!state.confirmed) return false;
                }
                if (activateFlip(p)) {
                    p.remainingUses--;
                }
                break;

            case 4:
                if (balance(p, s.sortedTargets)) {
                    p.remainingUses--;
                }
                break;

            case 5: // 完杀
                p.remainingUses--;
                // Sets isTurnOver, which ends the rest of this turn.
                p.isTurnOver = true;
                game.sendMessage(p.seat, 0, "发动技能【完杀】");
                break;
        }
        return true;
    }

    // 好施：额外摸牌，摸牌后手牌多于5张时给牌
    public final boolean activateAid(Player p) {
        if (state.debug) Log.i("wj:", "发动好施");

        TurnState s = new TurnState();
        if (!p.alive) return false;

        int cardCount = p.getCardCount();
        TurnState s2 = new TurnState();

        boolean ok;
        if (state.debug) Log.i("wj:", "是否发动" + "好施");

        if (p.seat != 1 || state.autoPlay) {
            // The bot's rule assumes the 4 cards drawn below. If the hand then still holds 5 or
            // fewer, the give step after drawing is never reached, so no ally check is needed.
            if (cardCount + 4 <= 5) {
                ok = true;
            } else {
                ok = findTarget(p, s2) && game.scheduler.isAlly(p, s2.primaryTarget);
            }
        } else {
            game.finishDecision("是否发动【" + "好施" + "】(额外摸两张牌，但可能要给牌哦)");
            ok = state.confirmed;
        }
        if (!ok) return false;

        game.sendActionMessage(p.seat, 0, "发动【" + "好施" + "】," + "额外摸两张牌",
                true, 0, "好施", "好施");
        game.scheduler.drawCards(p, 4);

        if (p.getCardCount() > 5) {
            if (findTarget(p, s)) {
                // The receiver is tagged only for the duration of giveHalfHand, then cleared.
                s.primaryTarget.setTargetState("救命");
                giveHalfHand(s.primaryTarget, p);
                s.primaryTarget.setTargetState("");
            }
        }
        return true;
    }

    // 强袭：选出得分最低的可攻击目标
    public final boolean forceAttack(Player p) {
        if (state.debug) Log.i("wj:", "发动强袭");
        if (!p.alive) return false;

        TurnState s = new TurnState();
        TurnState s2 = new TurnState();
        s.reset();
        state.actingSeat = p.seat;
        // Sentinel above any expected score, so the lowest score wins. s.damage holds the seat of
        // the chosen target, not a damage amount.
        int target = 999;

        for (int i = 1; i <= 8; i++) {
            if (i == p.seat || state.players[i].dead) continue;
            if (chooseWeaponStrike(p, state.players[i], s2) <= 0) continue;

            int card = (Integer) s2.sortedCards.get(0);
            if (game.scheduler.playCard(p, state.players[i], "强袭", card)
                    && game.scheduler.isSafeTarget(p, state.players[i])) {
                int score = game.scheduler.scoreTarget(p, state.players[i], "强袭");
                if (score < target) {
                    target = score;
                    s.damage = i;
                    s.primaryTarget = state.players[i];
                }
            }
        }

        // Recomputed for the chosen target because later loop iterations overwrote s2.
        boolean hasTarget = s.damage > 0 && chooseWeaponStrike(p, s.primaryTarget, s2) > 0;
        if (hasTarget) {
            s.setTargets(s2.sortedTargets);
            s.setCards(s2.sortedCards);
        }

        if (hasTarget) {
            int attackCard = (Integer) s.sortedTargets.get(0);
            weaponStrike(p, s.primaryTarget, attackCard);
            return true;
        }

        // Fallback when no weapon strike applies. p needs at least 2 hp, and either 2 or more hp
        // above the target or a target at 1 hp or less. For example, p.hp 4 against target hp 2
        // passes (4 > 3).
        if (selectForceTarget(p, s) && p.hp > 1 && (p.hp > s.primaryTarget.hp + 1 || s.primaryTarget.hp <= 1)) {
            forceAssault(p, s.primaryTarget);
            return true;
        }
        return false;
    }

    // 据守：切换 isLocked，切换为 true 时摸3张牌
    public final boolean activateGuard(Player p) {
        if (state.debug) Log.i("wj:", "发动据守");

        if (p.seat == 1 && !state.autoPlay) {
            game.finishDecision("是否发动技能【" + "据守" + "】？");
            if (!state.confirmed) return false;
        } else if (!p.isLocked) {
            if (p.getCardCount() > 3) return false;
            if (p.getCardCount() == 3 && !p.rollCardEffect("据守")) return false;
        }

        if (!p.isLocked) {
            p.isLocked = true;
        } else {
            p.isLocked = false;
        }

        game.sendActionMessage(p.seat, 0, "发动技能【" + "据守" + "】！",
                false, 0, "据守", "据守");

        // Cards are drawn only when the toggle turned isLocked on.
        if (p.isLocked) {
            game.scheduler.drawCards(p, 3);
        }
        return true;
    }

    // 放逐：令一名角色翻面并摸已损失体力数的牌
    public final boolean activateFlip(Player p) {
        if (state.debug) Log.i("wj:", "发动放逐");
        if (!p.alive) return false;

        // Lost hp is both the requirement and the draw count. For example, maxHp 4 with hp 1 makes
        // the target draw 3.
        int damage = p.maxHp - p.hp;
        if (damage <= 0) return false;

        int flipTarget;
        if (p.seat == 1 && !state.autoPlay) {
            game.ui.pendingSkill = "放逐";
            state.actingSeat = 1;
            for (int i = 1; i <= 8; i++) {
                if (i != p.seat && !state.players[i].dead) {
                    // handLimit 1 marks the seats the player may pick. It is reset to 0 here only
                    // on cancel.
                    state.players[i].handLimit = 1;
                }
            }
            game.requestInput("请选择放逐的对象！");
            if (!state.confirmed) {
                for (int i = 1; i <= 8; i++) {
                    if (i != p.seat && !state.players[i].dead) {
                        state.players[i].handLimit = 0;
                    }
                }
                return false;
            }
            flipTarget = state.selectedSeat;
        } else {
            flipTarget = 0;
            ArrayList list = new ArrayList();

            for (int i = 1; i <= 8; i++) {
                // First choice is any locked, attackable rival. Flipping it turns isLocked off.
                if (i != p.seat && !state.players[i].dead && state.players[i].isLocked
                        && game.scheduler.canAttack(p, state.players[i])) {
                    flipTarget = i;
                    break;
                }
            }

            if (flipTarget <= 0) {
                list.clear();
                for (int i = 1; i <= 8; i++) {
                    Player pi = state.players[i];
                    int handc = pi.getCardCount();
                    if (i == p.seat || pi.dead) continue;

                    // With exactly 1 lost hp, the target draws only one card, so low-hp and
                    // small-hand rivals are preferred. Safe non-focus rivals are taken directly,
                    // and unattackable ones become random candidates.
                    if (damage == 1) {
                        if (pi.hp == 1) {
                            if (game.scheduler.canAttack(p, pi) && handc < 3) {
                                flipTarget = i;
                                break;
                            }
                        } else if (pi.canActivateSkill("回春")) {
                            if (game.scheduler.canAttack(p, pi) && handc < 2) {
                                flipTarget = i;
                                break;
                            }
                        } else if (!pi.canActivateSkill("蓄谋")) {
                            if (game.scheduler.isSafeTarget(p, pi) && i != state.focusSeat) {
                                flipTarget = i;
                                break;
                            }
                            if (!game.scheduler.canAttack(p, pi)) {
                                list.add(i);
                            }
                        }
                    } else if (game.scheduler.canAttack(p, pi)) {
                        if (pi.statusCount > 0) {
                            flipTarget = i;
                            break;
                        } else if (pi.effectCount > 0) {
                            flipTarget = i;
                            break;
                        } else if (pi.displayCamp == "主公" && p.role == "忠臣") {
                            flipTarget = i;
                            break;
                        } else if (i == state.focusSeat) {
                            flipTarget = i;
                            break;
                        } else {
                            list.add(i);
                        }
                    }
                }

                // no target picked directly: choose one of the candidates at random
                if (flipTarget <= 0) {
                    if (list.size() > 0) {
                        flipTarget = (Integer) list.get(new Random().nextInt(list.size()));
                    } else {
                        flipTarget = 0;
                    }
                }
            }
        }

        if (flipTarget <= 0) {
            return false;
        }

        Player target = state.players[flipTarget];
        if (target.isLocked) {
            target.isLocked = false;
        } else {
            target.isLocked = true;
        }

        // The draw happens after the toggle. The message reads face up when isLocked ended false.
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
        game.sendActionMessage(p.seat, 0, "发动技能【" + "玉步" + "】",
                false, 0, "玉步", "玉步");
        // Each successful judgment repeats the check, and it stops at the first failure or once
        // phase leaves 0.
        while (game.scheduler.judge(p, "玉步", (Player) null) && state.phase == 0) {
            // judge again
        }
        return true;
    }

    // 乱击：找出两张 getCardName 相同的非药手牌，当作万箭使用
    public final boolean activateVolley(Player p) {
        TurnState s = new TurnState();
        s.reset();
        boolean found = false;

        if (p.getCardCount() >= 2) {
            // Hand positions are 1-based. Starting j at i+1 tests each unordered pair once, never
            // a card with itself.
            for (int i = 1; i <= p.getCardCount(); i++) {
                int card1 = p.getCounter(i);
                String bonus1 = state.cards[card1].bonus;
                String name1 = p.getCardName(card1);
                if (bonus1 == "药") continue;

                for (int j = i + 1; j <= p.getCardCount(); j++) {
                    int card2 = p.getCounter(j);
                    String bonus2 = state.cards[card2].bonus;
                    String name2 = p.getCardName(card2);
                    if (bonus2 == "药") continue;
                    if (name1 == name2) {
                        if (game.scheduler.checkThreat(p, "万箭")) {
                            // sortedTargets holds the two hand positions and sortedCards the two
                            // card ids. Only the first matching pair approved by checkThreat is
                            // used.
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
        s.action = "乱击";
        game.mode.useAsCard(p, s);
        return true;
    }

    // 崩坏：体力不是全场最少时，减1体力或1体力上限
    public final boolean activateCollapse(Player p) {
        if (state.debug) Log.i("wj:", p.displayName + "发动崩坏");

        if (p.hp <= 1) return false;

        int minHp = 9;
        // minHp includes p itself, so p acts only when some living player has strictly less hp.
        for (int i = 1; i <= 8; i++) {
            if (!state.players[i].dead && state.players[i].hp < minHp) {
                minHp = state.players[i].hp;
            }
        }
        if (p.hp <= minHp) return false;

        // At full hp, hp is always the one lost.
        if (p.hp >= p.maxHp) {
            p.hp--;
            game.sendActionMessage(p.seat, 0, "崩坏！自减体力1", true, 0, "崩坏", "崩坏");
            return true;
        }

        if (p.seat != 1 || state.autoPlay) {
            // The bot gives up max hp only when it exceeds hp by at least 2 plus the number of 药
            // cards held. For example, hp 3 with one 药 needs maxHp 6 or more, and otherwise hp is
            // lost below.
            int maxHpThreshold = p.hp + 2 + p.countMatchingCards("药");
            if (p.maxHp >= maxHpThreshold) {
                p.maxHp--;
                game.sendActionMessage(p.seat, 0, "崩坏！自减体力上限1", true, 0, "崩坏", "崩坏");
                return true;
            }
        } else {
            // Confirm falls through to losing hp, and cancel costs max hp.
            game.finishDecision("【确认】减1体力，【取消】减1体力上限");
            if (!state.confirmed) {
                p.maxHp--;
                game.sendActionMessage(p.seat, 0, "崩坏！自减体力上限1", true, 0, "崩坏", "崩坏");
                return true;
            }
        }

        p.hp--;
        game.sendActionMessage(p.seat, 0, "崩坏！自减体力1", true, 0, "崩坏", "崩坏");
        return true;
    }
}
