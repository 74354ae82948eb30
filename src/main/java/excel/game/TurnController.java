/*
 * Drives the turn loop for seats 1 to 8: run keeps calling playTurn for the seat in state.countN
 * and then advanceTurn to choose the next seat, stopping when state.phase leaves 0 or when a human
 * seat 1 (state.flagE false) must act. playTurn resets per-turn fields and fires start-of-turn
 * skills. It then runs judgePhase, the draw step, playPhase, discardPhase and endPhase in that
 * order, checking for death or a phase change after the steps that can cause them. When
 * state.turnCount is 33, advanceTurn rotates between the camps built from seats 1, 2, 8 and 4, 5,
 * 6, marking actors frozen and asking chooseActor for the next seat. All methods read and write
 * the GameState taken from the GameController at construction.
 */
package excel.game;

import android.util.Log;

import java.util.Random;

/**
 * 回合流程控制类。
 * <p>
 * 管理从阵营选择、轮转暖/冷阵营到单个角色回合的完整生命周期。
 * 每个角色回合包含完整的判定 → 摸牌 → 出牌 → 弃牌 → 结束五个阶段。
 * </p>
 */
public final class TurnController {

    /**
     * Owner of the messaging calls, UI fields, scheduler and mode that every phase uses.
     */
    private GameController game;
    /**
     * The GameState that game.state referred to when this controller was built; a later
     * reassignment of game.state is not seen here.
     */
    private GameState state;

    public TurnController(GameController game) {
        this.game = game;
        this.state = game.state;
    }

    /** 将手捧雷移交给下一位可安装的存活角色（拥有洞察的角色不接收梅花、黑桃的雷）。 */
    private void placeBomb(Player player, int cardIndex) {
        // Passes the bomb card at cardIndex from player to the next living seat without a bomb,
        // walking upward and wrapping from 8 to 1. A seat whose holder can use 洞察 is passed over
        // when the suit is 梅花 or 黑桃. Example: from seat 7, seats 8, 1 and 2 are tried in that
        // order.
        String suit = state.cards[cardIndex].suit;
        // Cleared before the search, so the holder's own seat counts as free if the walk comes all
        // the way back round to it.
        player.bombIndex = 0;
        int seat = player.seat;
        while (true) {
            if (++seat > 8) {
                seat = 1;
            }
            if (!state.players[seat].dead && state.players[seat].bombIndex == 0) {
                Player next = state.players[seat];
                if (next.canActivateSkill("洞察")) {
                    if (suit == "梅花") {
                        continue;
                    }
                    if (suit == "黑桃") {
                        continue;
                    }
                }
                // The receiver stores the card index and the card's location becomes that seat,
                // keeping both records in step.
                state.players[seat].bombIndex = cardIndex;
                state.cards[cardIndex].location = seat;
                game.sendCardMessage(seat, 0, "安装了【" + "手捧雷" + "】，杯具了", true, cardIndex);
                return;
            }
        }
    }

    /** 在两个座位间选择：返回 true 表示选第一个座位。 */
    private boolean isBetterSeat(int first, int second) {
        // Returns false whenever the first seat is frozen or dead, and true when only the second
        // is. With both available, a seat with a status effect (see hasStatusEffect) loses: if the
        // first has one the second is chosen, else if the second has one the first is chosen. With
        // neither, roll > 50 picks the first, which holds for 49 of the 100 values from 0 to 99.
        Player firstPlayer = state.players[first];
        Player secondPlayer = state.players[second];
        int roll = new Random().nextInt(100);
        return !firstPlayer.frozen && !firstPlayer.dead
                ? !secondPlayer.frozen && !secondPlayer.dead
                ? !hasStatusEffect(firstPlayer) && !hasStatusEffect(secondPlayer) ? roll > 50
                : hasStatusEffect(firstPlayer) && !secondPlayer.frozen && !secondPlayer.dead ? false
                : hasStatusEffect(secondPlayer) && !firstPlayer.frozen && !firstPlayer.dead ? true : roll > 50
                : true
                : false;
    }

    /** 检查对方阵营是否仍有可行动的角色。 */
    private boolean isPhaseClear(String side) {
        // The seat sets are swapped relative to chooseActor: "Cold" inspects 1, 2 and 8, any other
        // value inspects 4, 5 and 6, so passing the acting camp's side checks the other camp. The
        // result is true when that camp's lead is not frozen (its death is not checked), or when
        // either wing is both alive and not frozen.
        int lead;
        int right;
        int left;
        if (side == "Cold") {
            lead = 1;
            right = 2;
            left = 8;
        } else {
            left = 4;
            lead = 5;
            right = 6;
        }
        boolean leadFrozen = state.players[lead].frozen;
        boolean leftDead = state.players[left].dead;
        boolean leftFrozen = state.players[left].frozen;
        boolean rightDead = state.players[right].dead;
        boolean rightFrozen = state.players[right].frozen;
        return !leadFrozen || !leftDead && !leftFrozen || !rightDead && !rightFrozen;
    }

    /** 角色判定区是否有延时锦囊或中毒状态。 */
    private static boolean hasStatusEffect(Player player) {
        // As judgePhase uses them, bonus26 and bonus22 hold the card indexes of pending 乐 and 断
        // cards (0 meaning none) and isFinished marks poison, so any of them means the judge step
        // has work to do.
        return player.bonus26 > 0 || player.bonus22 > 0 || player.isFinished;
    }

    /** 判定阶段：依次结算手捧雷、断粮、乐、中毒。伤害结算失败时返回 false。 */
    private boolean judgePhase(Player player) {
        // listU is cleared even when phase is not 0; everything else happens only while phase is
        // 0.
        state.listU.clear();
        TurnState turn = new TurnState();
        if (state.phase == 0) {
            for (int i = 1; i <= 8; i++) {
                if (!state.players[i].dead) {
                    // handLimit is zeroed for every living seat at the start of each step; the
                    // same loop recurs in playTurn, playPhase, discardPhase and endPhase.
                    state.players[i].handLimit = 0;
                }
            }
            state.listG.clear();
            state.listH.clear();
            game.sendMessage(player.seat, 0, "判定阶段");
            // 巧变 with count 1 skips the whole judge step, and pending cards stay where they are.
            if (player.activateSkillByCount("巧变", 1)) {
                return true;
            }
            if (player.bombIndex > 0) {
                // A successful 解闪 negation or a passing judge moves the bomb on through placeBomb.
                // Otherwise the card leaves play (location -1), is recorded on turn with the 手捧雷
                // tag, and 3 damage is applied unless the armor is 黄金铠.
                if (game.mode.tryNegate(player, player, "解闪", false)) {
                    placeBomb(player, player.bombIndex);
                } else if (game.scheduler.judge(player, "手捧雷", player)) {
                    placeBomb(player, player.bombIndex);
                } else {
                    state.cards[player.bombIndex].location = -1;
                    turn.sortedCards.add(Integer.valueOf(player.bombIndex));
                    turn.tag = "手捧雷";
                    player.bombIndex = 0;
                    if (player.getArmorName() == "黄金铠") {
                        game.sendTimedMessage(player.seat, 0, "身穿" + "黄金铠" + "，不受任何属性伤害！", true);
                    } else if (!game.scheduler.applyDamage(player, null, 3, turn)) {
                        // A failed damage resolution skips the remaining judge checks; playTurn
                        // then checks death and phase itself.
                        return false;
                    }
                }
            }
            // 断: a failed judge sets skipDraw, which playTurn reads to skip drawing. The card is
            // removed from play and the slot cleared whatever the outcome.
            if (player.bonus22 > 0) {
                if (game.mode.tryNegate(player, player, "解断", false)) {
                    game.sendTimedMessage(player.seat, 0, "断粮解除，可以摸牌", true);
                } else if (!game.scheduler.judge(player, "断", player)) {
                    player.skipDraw = true;
                }
                state.cards[player.bonus22].location = -1;
                player.bonus22 = 0;
            }
            // 乐 works the same way but sets skipPlay, which makes playTurn skip playPhase.
            if (player.bonus26 > 0) {
                if (game.mode.tryNegate(player, player, "解乐", false)) {
                    game.sendTimedMessage(player.seat, 0, "乐" + "解除，可以出牌", true);
                } else if (!game.scheduler.judge(player, "乐", player)) {
                    player.skipPlay = true;
                }
                state.cards[player.bonus26].location = -1;
                player.bonus26 = 0;
            }
            // Poison deals 1 damage on a failed judge. The flag is cleared afterwards, unless
            // damage resolution failed and the method returned early.
            if (player.isFinished) {
                if (game.mode.tryNegate(player, player, "解毒", false)) {
                    game.sendTimedMessage(player.seat, 0, "中毒解除，没事了！", true);
                } else if (!game.scheduler.judge(player, "毒", player)) {
                    turn.tag = "中毒";
                    if (!game.scheduler.applyDamage(player, null, 1, turn)) {
                        return false;
                    }
                }
                player.isFinished = false;
            }
            return true;
        }
        return true;
    }

    /** 出牌阶段。人类玩家返回 false 等待操作，其余角色自动出牌。 */
    private boolean playPhase(Player player) {
        // Resets hand limits, the shared lists and the UI text before card play starts.
        for (int i = 1; i <= 8; i++) {
            if (!state.players[i].dead) {
                state.players[i].handLimit = 0;
            }
        }
        state.listG.clear();
        state.listH.clear();
        state.listU.clear();
        game.sendSystemMessage(player.displayName + "出牌阶段");
        game.ui.cardName = "";
        game.ui.actionType = "";
        game.ui.message = "";
        Log.i("全部手牌:", player.getCardNames());

        // 巧变 with count 3, or a successful tryActivateSkill, ends the play step at once and
        // reports it as done.
        if (player.activateSkillByCount("巧变", 3)) {
            return true;
        }
        if (player.tryActivateSkill()) {
            return true;
        }

        if (!state.flagE) {
            game.showTip("", "");
        }

        // Seat 1 is the human when flagE is false. Returning false makes playTurn return false and
        // run stop, so play continues from user input.
        if (player.seat == 1 && !state.flagE) {
            game.ui.message = "您的出牌阶段，请出牌";
            return false;
        }
        // AI seats keep calling autoPlay until it reports true or the phase leaves 0, clearing the
        // message and hand limits before each retry.
        while (!game.scheduler.autoPlay(player) && state.phase == 0) {
            game.ui.message = "";
            for (int i = 1; i <= 8; i++) {
                if (!state.players[i].dead) {
                    state.players[i].handLimit = 0;
                }
            }
        }
        return true;
    }

    /**
     * 选择阵营的出战角色。
     * <p>
     * 暖阵营由 1,2,8 号位组成，冷阵营由 4,5,6 号位组成。
     * 本轮已行动的角色处于冻结状态，优先选择未冻结的存活角色。
     * </p>
     *
     * @param side "Warm" 或 "Cold"，其他视为 "Cold"
     * @return 所选角色座位号，0 表示该阵营当前无可出战角色
     */
    public final int chooseActor(String side) {
        // Warm uses lead 1, right 2 and left 8; any other side value uses left 4, lead 5 and right
        // 6. frozen marks a seat that advanceTurn has recorded as having acted this round.
        int lead;
        int right;
        int left;
        if (side == "Warm") { // Warm 阵营
            lead = 1;
            right = 2;
            left = 8;
        } else { // Cold 阵营
            left = 4;
            lead = 5;
            right = 6;
        }

        boolean leadFrozen = state.players[lead].frozen;
        boolean leftDead = state.players[left].dead;
        boolean leftFrozen = state.players[left].frozen;
        boolean rightDead = state.players[right].dead;
        boolean rightFrozen = state.players[right].frozen;

        // At least one of the camp's three seats has already acted this round.
        if (leadFrozen || leftFrozen || rightFrozen) {
            if (leadFrozen) {
                // If the lead acted last (it is still countN) and isPhaseClear(side) holds, no
                // seat is offered, so advanceTurn can try the other camp.
                if (state.countN == lead && isPhaseClear(side)) {
                    return 0;
                }
                if (!leftFrozen && !rightFrozen) {
                    // Both wings are unacted. A dead right wing yields left and a dead left wing
                    // yields right. With both alive, a human Warm seat is prompted, optionF true
                    // meaning left, while the AI uses isBetterSeat. Both wings dead falls through
                    // to 0.
                    if (!leftDead || !rightDead) {
                        if (!leftDead) {
                            if (rightDead) {
                                return left;
                            }
                            if (side == "Warm" && !state.flagE) {
                                game.finishDecision("出战(确定:左将 取消:右将)");
                                if (state.optionF) {
                                    right = left;
                                }
                                return right;
                            }
                            if (isBetterSeat(left, right)) {
                                return left;
                            }
                        }
                        return right;
                    }
                } else if (!leftFrozen && !leftDead) {
                    if (!leftFrozen && !leftDead) {
                        return left;
                    }
                } else if (!rightFrozen && !rightDead) {
                    return right;
                }
                return 0;
            }
            // Lead still free, left wing done: a free living right wing is chosen first. Otherwise
            // the lead is returned, unless the last actor was a wing and isPhaseClear holds, which
            // gives 0.
            if (leftFrozen) {
                if (!rightFrozen && !rightDead) {
                    return right;
                }
                if (state.countN != left && state.countN != right) {
                    return lead;
                }
                if (isPhaseClear(side)) {
                    return 0;
                }
            } else {
                if (!rightFrozen) {
                    return 0;
                }
                // Only the right wing has acted: a living left wing is chosen. Otherwise the lead
                // is returned, unless the last actor was a wing and isPhaseClear holds.
                if (!leftFrozen && !leftDead) {
                    return left;
                }
                if ((state.countN == left || state.countN == right) && isPhaseClear(side)) {
                    return 0;
                }
            }
        } else if (!leftDead || !rightDead) {
            if (side == "Warm" && !state.flagE) {
                // The human first chooses between lead and a wing; optionF true falls through to
                // return the lead. Otherwise a second prompt picks between two living wings, or
                // the one living wing is returned.
                game.finishDecision("出战(确定:主公 取消:前锋)");
                if (!state.optionF) {
                    if (!leftDead && !rightDead) {
                        game.finishDecision("出战(确定:左将 取消:右将)");
                        if (state.optionF) {
                            right = left;
                        }
                        return right;
                    }
                    if (!leftDead) {
                        right = left;
                    }
                    return right;
                }
            } else {
                Player leader = state.players[lead];
                Player leftPlayer = state.players[left];
                Player rightPlayer = state.players[right];
                int roll = new Random().nextInt(100);
                boolean chooseLead;
                // AI choice: a lead with a status effect is never chosen. A clean lead is chosen
                // when both wings have effects, or one has an effect while the other is frozen or
                // dead; otherwise it is chosen on roll > 50.
                if (!hasStatusEffect(leader)) {
                    if (hasStatusEffect(leftPlayer) && hasStatusEffect(rightPlayer)) {
                        chooseLead = true;
                    } else if (hasStatusEffect(leftPlayer) && (rightPlayer.frozen || rightPlayer.dead)) {
                        chooseLead = true;
                    } else if (hasStatusEffect(rightPlayer) && (leftPlayer.frozen || leftPlayer.dead)) {
                        chooseLead = true;
                    } else {
                        chooseLead = roll > 50;
                    }
                } else {
                    chooseLead = false;
                }

                // Choosing a wing: with both alive, isBetterSeat decides; otherwise the living one
                // is returned, right when left is dead.
                if (!chooseLead) {
                    if (!leftDead && !rightDead) {
                        if (isBetterSeat(left, right)) {
                            right = left;
                        }
                        return right;
                    }
                    if (!leftDead) {
                        right = left;
                    }
                    return right;
                }
            }
        }
        // Reached when both wings are dead and nobody has acted, when the human or AI picks the
        // lead, and as the fallback of the frozen-wing branches.
        return lead;
    }

    /** 主循环入口，驱动整场对局。 */
    public final void run() {
        // Each pass first plays AI turns back to back. It stops when the phase changes, or when a
        // human seat 1 gets false from playTurn because it is waiting for input. If the human's
        // turn completes, the turn is advanced and the AI loop starts again.
        while (true) {
            Log.i("GameView", "kaisha");
            // Runs while phase is 0 and the current seat is not a human seat 1; with flagE true,
            // every seat, including 1, is played here.
            while (state.phase == 0 && (state.countN != 1 || state.countN == 1 && state.flagE)) {
                playTurn(state.players[state.countN]);
                // advanceTurn is skipped once the game has ended, so countN keeps the last actor.
                if (state.phase == 0) {
                    advanceTurn();
                }
            }
            if (state.phase != 0) break;
            if (state.countN != 1) break;
            if (state.flagE) break;
            if (!playTurn(state.players[1])) break;
            advanceTurn();
        }
    }

    /** 处理单个角色的完整回合流程。返回 false 表示等待玩家操作。 */
    public final boolean playTurn(Player player) {
        // turn is used only for the 放权 hand-off at the end.
        TurnState turn = new TurnState();
        state.listG.clear();
        state.listH.clear();

        // Ended game or dead player: returns true so run keeps going without playing this seat.
        if (state.phase != 0) {
            return true;
        }

        for (int i = 1; i <= 8; i++) {
            if (!state.players[i].dead) {
                state.players[i].handLimit = 0;
            }
        }

        if (player.dead) {
            return true;
        }

        state.listU.clear();
        game.sendFlaggedMessage(player.displayName + "回合开始", false);
        player.acted = false;
        // drawCount, the hand limit and the other per-turn counters are reset before any
        // start-of-turn skill can read them.
        player.drawCount = 4;
        player.handLimit = 0;
        player.chosenIndex = 0;
        player.activePlayer = 0;
        player.chowCount = 0;

        // extraTurns is kept only for holders of 涅槃 or 乱武.
        if (!player.canActivateSkill("涅槃")) {
            if (!player.canActivateSkill("乱武")) {
                player.extraTurns = 0;
            }
        }

        player.clearSlotStates();
        state.players[state.countN].clearSlotStates();
        player.kanCount = 0;
        player.hiddenCount = 0;
        player.isRiichi = false;
        player.isTing = false;
        state.turnMessage = "";
        player.roundScore = 0;
        if (player.actionCount < 0) {
            player.actionCount = 0;
        }
        if (player.bonusCount < 0) {
            player.bonusCount = 0;
        }
        player.pendingCount = 0;
        player.skipPlay = false;
        player.skipDraw = false;
        player.extraTurnUsed = false;

        // When flagA is set and enabled is false, seat 3 is given a 借刀杀人 card at the start of
        // every seat-1 turn.
        if (state.flagA && !state.enabled && player.seat == 1) {
            state.players[3].addCardByName("借刀杀人");
        }

        // A locked player spends the turn unlocking: the view is refreshed and every step is
        // skipped.
        if (player.isLocked) {
            player.isLocked = false;
            player.room.refreshView();
            game.sendFlaggedMessage(player.displayName + "翻面解除，跳过本回合", false);
            return true;
        }

        player.tryTransform(1);

        if (player.canActivateSkill("皇命")) {
            player.restoreHp(true);
        }
        // Start-of-turn triggers, each suppressed while isBlocked: 拜印 needs a jiLueCount of at
        // least 4 (grown by 忍戒 in discardPhase), 凿险 three or more exposedIds, 志继 no cards, 魂姿 hp2
        // of exactly 1, and 若愚 hp2 no higher than the scheduler's minimum.
        if (!player.isBlocked && player.jiLueCount >= 4) {
            player.triggerSkill("拜印");
        }
        if (!player.isBlocked && player.exposedIds.size() >= 3) {
            player.triggerSkill("凿险");
        }
        if (!player.isBlocked && player.getCardCount() == 0) {
            player.triggerSkill("志继");
        }
        if (!player.isBlocked && player.hp2 == 1) {
            player.triggerSkill("魂姿");
        }

        int minHealth = game.scheduler.getMinHealth(player, true);
        if (!player.isBlocked && player.hp2 <= minHealth) {
            player.triggerSkill("若愚");
        }

        // Per-turn statistics and UI selection start from zero for every turn.
        state.skillUseCount = 0;
        state.slashCount = 0;
        state.wineCount = 0;
        game.ui.cardName = "";
        game.ui.actionType = "";
        game.ui.message = "";
        game.ui.selectedIndex = 0;
        state.damageDealt = 0;
        state.damageTaken = 0;
        state.cardsUsed = 0;
        state.cardsDrawn = 0;
        state.cardsLost = 0;
        state.targetCount = 0;
        state.healCount = 0;
        state.discardCount = 0;
        player.isTing = false;

        player.activateSkill("占卜");
        player.activateSkill("玉步");
        player.activateSkill("英魂");

        // 神速 with count 1 runs before the judge step; if the player dies or the phase changes, the
        // turn ends here.
        if (player.activateSkillByCount("神速", 1)) {
            if (player.dead || state.phase != 0) {
                return true;
            }
        }

        // isTing was cleared above, so it is true here only if one of the skill calls since then
        // set it; in that case judging and drawing are both skipped.
        if (!player.isTing) {
            judgePhase(player);
            if (player.dead || state.phase != 0) {
                return true;
            }
            // 摸牌阶段
            if (!player.skipDraw && state.phase == 0) {
                state.listG.clear();
                state.listH.clear();
                game.sendSystemMessage(player.displayName + "摸牌阶段");
                // 巧变 with count 2 skips drawing. Otherwise the first replacement skill that
                // reports true stands in for the normal draw of two cards; || stops there, so
                // later skills are not tried.
                if (!player.activateSkillByCount("巧变", 2)) {
                    // 以下技能可代替正常摸牌
                    boolean replaced = player.activateSkill("醉酒")
                            || player.activateSkill("起义")
                            || player.activateSkill("兵仙")
                            || player.activateSkill("好施")
                            || player.activateSkill("双雄")
                            || player.activateSkill("再起")
                            || player.activateSkill("绝境");
                    if (!replaced) {
                        game.scheduler.drawCards(player, 2);
                    }
                    if (player.actionCount < 0) {
                        player.actionCount = 0;
                    }
                }
            }
        }

        // Reset so that the 神速 count 2 call below decides whether playPhase is skipped.
        player.isTing = false;

        if (player.activateSkillByCount("神速", 2)) {
            if (player.dead || state.phase != 0) {
                return true;
            }
        }

        if (!player.skipPlay && !player.isTing) {
            // A false result means the human must act: playTurn returns false at once, with the
            // discard and end steps not run here.
            if (!playPhase(player)) {
                return false;
            }
        }

        if (player.dead || state.phase != 0) {
            return true;
        }

        discardPhase(player);
        endPhase(player);
        // 连破 grants an immediate extra turn by calling playTurn again for the same player.
        if (state.phase == 0 && player.activateSkill("连破")) {
            playTurn(player);
        }

        // For 放权, countN points at the chosen target for the length of its turn and is restored
        // afterwards, since playTurn clears the slot states of the seat in countN.
        if (state.phase == 0 && player.extraTurnUsed) {
            if (player.tryDelegate(turn)) {
                if (player.activateSkillWithContext("放权", turn)) {
                    state.countN = turn.primaryTarget.seat;
                    playTurn(turn.primaryTarget);
                    state.countN = player.seat;
                }
            }
        }

        return true;
    }

    /** 下一个存活角色座位（循环查找，跳过死亡角色）。 */
    public final int nextSeat(int seat) {
        // Walks upward with a wrap from 8 to 1; for example, from 8 it tests 1, then 2. The
        // starting seat is never returned, and 0 means every other seat is dead.
        int next = seat + 1;
        if (next > 8) next = 1;
        while (next != seat) {
            if (!state.players[next].dead) {
                return next;
            }
            next++;
            if (next > 8) {
                next = 1;
            }
        }
        return 0;
    }

    /** 前一个存活角色座位（倒序循环查找，跳过死亡角色）。 */
    public final int previousSeat(int seat) {
        // Same walk downward with a wrap from 1 to 8; for example, from 1 it tests 8, then 7.
        // Returns 0 when every other seat is dead.
        int prev = seat - 1;
        if (prev <= 0) prev = 8;
        while (prev != seat) {
            if (!state.players[prev].dead) {
                return prev;
            }
            prev--;
            if (prev <= 0) {
                prev = 8;
            }
        }
        return 0;
    }

    /** 切换到下一行动角色。3V3 模式下轮转暖/冷阵营回合，处理阵营交替逻辑。 */
    public final void advanceTurn() {
        // When turnCount is 33, the camp rotation is used; any other value just moves to the next
        // living seat. The seat that just acted is marked frozen first, so the all-done test below
        // includes it.
        if (state.turnCount == 33) {
            state.players[state.countN].frozen = true;
            Player p8 = state.players[8];
            // 所有角色均已行动或死亡时开始新一轮
            if ((p8.frozen || p8.dead)
                    && (state.players[1].frozen || state.players[1].dead)
                    && (state.players[2].frozen || state.players[2].dead)
                    && (state.players[4].frozen || state.players[4].dead)
                    && (state.players[5].frozen || state.players[5].dead)
                    && (state.players[6].frozen || state.players[6].dead)) {
                // Only seats 1, 2, 4, 5, 6 and 8 take part. A new round increments indexAl, gives
                // Warm the first move and unfreezes all six.
                state.indexAl += 1;
                game.sendSystemMessage("3V3第" + state.indexAl + "回合");
                state.textAu = "Warm";
                state.players[8].frozen = false;
                state.players[1].frozen = false;
                state.players[2].frozen = false;
                state.players[4].frozen = false;
                state.players[5].frozen = false;
                state.players[6].frozen = false;
            } else if (state.textAu == "Warm") {
                if (state.countN == 1) {
                    state.textAu = "Cold";
                } else if (state.countN == 8) {
                    if (state.players[2].frozen || state.players[2].dead) {
                        state.textAu = "Cold";
                    }
                } else if (state.countN == 2 && (state.players[8].frozen || state.players[8].dead)) {
                    state.textAu = "Cold";
                }
            } else if (state.countN == 5) {
                state.textAu = "Warm";
            } else if (state.countN == 4) {
                if (state.players[6].frozen || state.players[6].dead) {
                    state.textAu = "Warm";
                }
            } else if (state.countN == 6 && (state.players[4].frozen || state.players[4].dead)) {
                state.textAu = "Warm";
            }

            // If the chosen camp offers nobody, the other camp is tried. If neither does, phase is
            // set to 1, which ends run's loops.
            int selected = chooseActor(state.textAu);
            if (selected == 0) {
                if (state.textAu == "Cold") {
                    state.textAu = "Warm";
                } else {
                    state.textAu = "Cold";
                }
                selected = chooseActor(state.textAu);
            }
            if (selected != 0) {
                state.countN = selected;
            } else {
                game.sendSystemMessage("程序控制错误！~无法获取下一动作角色");
                state.phase = 1;
            }
        } else {
            state.countN = nextSeat(state.countN);
        }
    }

    /** 回合结束阶段。清理本回合临时状态，处理结束阶段触发的技能。 */
    public final boolean endPhase(Player player) {
        // Runs only while phase is 0; both paths return true.
        if (state.phase == 0) {
            for (int i = 1; i <= 8; i++) {
                if (!state.players[i].dead) {
                    state.players[i].handLimit = 0;
                }
            }
            state.listU.clear();

            // End-of-turn skills fire before game.clearTurnState runs.
            player.activateSkill("楚楚");
            player.activateSkill("蓄谋");
            player.activateSkill("崩坏");
            game.clearTurnState();
            player.immobile = false;
            player.isFrozen = false;
            game.sendFlaggedMessage(player.displayName + "回合结束", false);

            // isTurnOver is reset only for the player whose displayName is 神司马懿.
            if (player.displayName == "神司马懿") {
                player.isTurnOver = false;
            }

            player.isRiichi = false;
            player.chowCount = 0;
            // tryTransform(2) is the end-of-turn counterpart of the tryTransform(1) call at turn
            // start.
            player.tryTransform(2);
            // Every UI action flag is turned off, so no prompt from this turn stays active.
            game.ui.canAct = false;
            game.ui.isPaused = false;
            game.ui.isLocked = false;
            game.ui.canRevive = false;
            game.ui.actionValid = false;
            game.ui.cancelSelected = false;
            return true;
        }
        return true;
    }

    /** 弃牌阶段。计算需弃牌数，执行弃牌操作。 */
    public final boolean discardPhase(Player player) {
        state.listU.clear();

        if (state.phase != 0) {
            return true;
        }

        for (int i = 1; i <= 8; i++) {
            if (!state.players[i].dead) {
                state.players[i].handLimit = 0;
            }
        }
        state.listG.clear();
        state.listH.clear();

        // excess compares the card count with getAttack, which serves as the hand limit: 6 cards
        // against 4 gives 2 to discard, and 0 or less means nothing to do.
        int excess = player.getCardCount() - player.getAttack();
        game.sendSystemMessage(player.displayName + "弃牌阶段");

        // 巧变跳过弃牌阶段，或手牌未超过上限
        if (player.activateSkillByCount("巧变", 4) || excess <= 0) {
            return true;
        }
        // 忍戒 banks the excess into jiLueCount before discarding; playTurn fires 拜印 once it reaches
        // 4.
        if (player.canActivateSkill("忍戒")) {
            player.jiLueCount += excess;
        }
        // 隐忍, while activePlayer is 0, announces the skill and ends the step without discarding.
        if (player.canActivateSkill("隐忍") && player.activePlayer == 0) {
            game.sendActionMessage(
                    player.seat,
                    0,
                    "发动技能【" + "隐忍" + "】",
                    true,
                    0,
                    "隐忍",
                    "隐忍");
            return true;
        }

        // recordMode 1 and the cleared listV and listW come before the discard; listV is later
        // passed to 固政.
        state.recordMode = 1;
        state.listV.clear();
        state.listW.clear();

        if (player.seat == 1 && !state.flagE) {
            game.ui.cardName = "弃牌";
            // Human path: the prompt runs first, then the remaining count is recomputed as
            // cards.size() minus 1 minus getAttack, and any positive remainder is discarded by the
            // scheduler. Example: 7 cards with a limit of 4 gives 2.
            game.requestInput("您需要丢弃" + excess + "张牌");
            if (state.optionF) {
                player.showTacticCards("弃牌", state.listD);
            }
            int discardCount = player.cards.size() - 1 - player.getAttack();
            if (discardCount > 0) {
                game.scheduler.discardCards(player, discardCount);
            }
        } else {
            // AI path discards exactly excess, then pauses 500 ms.
            game.scheduler.discardCards(player, excess);
            game.scheduler.waitBeforeAction(500L);
        }

        // 其他存活角色响应弃牌（固政）
        for (int i = 1; i <= 8; i++) {
            if (!state.players[i].dead && i != player.seat) {
                state.players[i].castMultiSkill("固政", player, state.listV);
            }
        }
        return true;
    }
}
