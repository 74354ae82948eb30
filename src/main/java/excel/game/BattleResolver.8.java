package excel.game;
import android.util.Log;

public final class BattleResolver {
    private GameController controller;
    private GameState game;

    public final boolean resolveCard(Player p, Player cur, String tag, String pick, TurnState state) {
        TurnState search = new TurnState();
        state.reset();
        game.inputAction = "";
        game.sourceSeat = cur.seat;
        p.pendingCount = 0;
        String actionText;
        String targetText;

        // seat 1 is the human player: ask for input unless auto play is on
        if (p.seat == 1 && !game.autoPlay) {
            String msg = "";
            if (tag == "被激将攻") msg = "主公激将【杀】" + cur.displayName;
            else if (tag == "被激将防") msg = "激将帮主公出【杀】";
            else if (tag == "被决斗" || tag == "被南蛮") msg = (tag == "被决斗" && pick == "霸王") ? ("请您再出【杀】(" + "项羽" + "霸王" + ")") : "请您出【杀】！";
            else if (tag == "被借刀") msg = "请您出【杀】！";

            // Candidates are tried in order 杀, 雷杀, 火杀, then the fallback pick. The first nonzero
            // result wins.
            int result = p.applySkill("杀", search, 0);
            if (result == 0) result = p.applySkill("雷杀", search, 0);
            if (result == 0) result = p.applySkill("火杀", search, 0);
            if (result == 0) result = controller.choice.pickFallbackCard(p, search);

            // Finding no card is not enough to give up. The player still gets the prompt if 蛊惑 is
            // usable with cards in hand, or if 激将 is usable.
            boolean canChain = p.canUseCard("蛊惑") && p.getCardCount() > 0;
            if (result == 0 && !canChain && !p.canUseCard("激将")) {
                controller.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                return false;
            }
            controller.ui.tag = tag;
            controller.requestInput(msg);
            if (!game.inputConfirmed) {
                controller.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                return false;
            }
            // no cards chosen: the player asked for 激将 instead
            if (game.inputCardCount == 0) {
                state.action = "激将";
                state.setCards(game.inputCards);
                return true;
            }
            state.setTargets(game.inputCards);
            actionText = game.inputAction;
            targetText = game.inputDetail;
        } else {
            if (tag == "被激将攻" && !isSafeTarget(p, cur)) {
                controller.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                return false;
            }
            if (tag == "被激将防" && !canAttack(p, cur)) {
                controller.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                return false;
            }
            if (tag == "被决斗" || tag == "被南蛮") {
                if (p.canDanceWithSuit()) {
                    controller.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                    return false;
                }
                if (p.canRetaliate(cur)) {
                    controller.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                    return false;
                }
                if (tag == "被决斗") {
                    Log.i("锦囊牌:", "是否相应决斗");
                    boolean skip = controller.trickAdvisor.game.resolver.isSafeTarget(p, cur) || !controller.trickAdvisor.game.resolver.canAttack(p, cur);
                    if (!skip) {
                        if (p.role == "主公") {
                            if (p.hp2 < cur.hp2 + 2) skip = true;
                        } else if (p.role == "忠臣") {
                            if (cur.displayCamp == "主公") {
                                if (p.hp2 <= cur.hp2 - 2) skip = true;
                            } else if (p.hp2 <= cur.hp2) skip = true;
                        } else if (p.role == "反贼") {
                            if (p.displayCamp == "反贼" && p.hp2 <= cur.hp2) skip = true;
                        } else if (p.role == "内奸") {
                            if (p.hp2 == 1) skip = true;
                            else if (cur.displayCamp == "主公" && (p.hp2 < cur.hp2 || cur.hp2 > 3)) skip = true;
                        }
                    }
                    // A duel is answered only when one of the checks above set skip. Otherwise the
                    // player declines. For example, a 主公 with hp2 3 against hp2 2 answers, since 3
                    // < 2 + 2.
                    if (!skip) {
                        controller.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                        return false;
                    }
                }

                if (p.canUseCard("激将") && (tag == "被决斗" || tag == "被南蛮")) {
                    search.reset();
                    search.forced = false;
                    search.ignoreArmor = false;
                    if (p.castCardSkill("激将", cur, search)) return true;
                }
            }

            int result;
            if (tag == "被借刀") {
                if (!isSafeTarget(p, cur)) {
                    result = controller.choice.resolveFlagged(p, cur, tag, false, true, search);
                } else {
                    if (p.canUseCard("激将")) {
                        search.reset();
                        search.forced = true;
                        search.ignoreArmor = false;
                        search.tag = "借刀";
                        if (p.castCardSkill("激将", cur, search)) {
                            // The 借刀 route through 激将 hands back its cards and returns before any
                            // 杀 message is sent.
                            state.setCards(search.sortedCards);
                            return true;
                        }
                    }
                    result = controller.choice.resolveFlagged(p, cur, tag, false, false, search);
                }
            } else if (tag == "被激将攻") {
                result = controller.choice.resolveBasic(p, cur, tag, false, search);
            } else {
                result = p.applySkill("杀", search, 0);
                if (result == 0) result = p.applySkill("雷杀", search, 0);
                if (result == 0) result = p.applySkill("火杀", search, 0);
                if (result == 0) result = controller.choice.pickFallbackCard(p, search);
            }

            if (result == 0) {
                controller.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                return false;
            }
            actionText = search.action;
            targetText = search.targetName;
            state.setTargets(search.sortedTargets);

            if (tag == "被南蛮" || tag == "被决斗") {
                // An ally holding 舍身 declines against the active seat when hp2 is at least 3, or
                // against an empty hand when hp2 is at least 2.
                if (p.canUseCard("舍身") && isAlly(p, cur)) {
                    if (cur.seat == game.activeSeat && p.hp2 >= 3) {
                        controller.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                        return false;
                    }
                    if (cur.getCardCount() == 0 && p.hp2 >= 2) {
                        controller.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                        return false;
                    }
                }
            }
            // 霸王 demands a second 杀 when no pick was passed. If no second card is found, the
            // player declines even though a first was found.
            if (tag == "被决斗" && cur.canActivateSkill("霸王") && pick == "") {
                if (p.chooseCard("杀", search, result) == 0) {
                    controller.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                    return false;
                }
            }
        }

        // This rebuilds sortedCards as one counter per target, in target order, so it stays
        // parallel to sortedTargets.
        state.sortedCards.clear();
        for (int i = 0; i < state.sortedTargets.size(); i++) {
            int seat = (Integer) state.sortedTargets.get(i);
            int val = p.getCounter(seat);
            state.sortedCards.add(val);
        }
        // The human path sets targets only when cards were chosen, and every automatic path that
        // reaches here has a nonzero result. An empty target list would throw here.
        int primary = (Integer) state.sortedTargets.get(0);
        int counter = p.getCounter(primary);

        state.action = actionText;
        state.targetName = targetText;
        // state.targetName keeps the original text because it is stored first. Only the message
        // uses actionText when that is non-empty.
        if (actionText != "") targetText = actionText;

        String msg;
        if (targetText != "") {
            msg = pick != "" ? "出【杀(" + targetText + ")】(" + pick + ")" : "出【杀(" + targetText + ")】";
        } else {
            msg = pick != "" ? "出【杀】(" + pick + ")" : "出【杀】";
        }

        controller.sendActionMessage(p.seat, 0, msg, true, counter, "杀", targetText);
        p.performAction(primary, tag);

        // At most three targets get an action. Any targets past index 2 are neither announced nor
        // performed.
        if (state.sortedTargets.size() > 1) {
            int target = (Integer) state.sortedTargets.get(1);
            int c = p.getCounter(target);
            controller.sendCardMessage(p.seat, 0, msg, false, c);
            p.performAction(target, tag);
        }
        if (state.sortedTargets.size() > 2) {
            int target = (Integer) state.sortedTargets.get(2);
            int c = p.getCounter(target);
            controller.sendCardMessage(p.seat, 0, msg, false, c);
            p.performAction(target, tag);
        }
        // Under 隐忍, a 杀 played on one's own turn also bumps activePlayer.
        if (p.canActivateSkill("隐忍") && p.seat == game.activeSeat) p.activePlayer++;
        return true;
    }
    public final boolean checkThreat(Player p, String cardName) {
        int ally = 0;
        int usable = p.countMatchingCards("药");
        int minHp = getMinHealth(p, false);
        int total = 0, eAlly = 0, eHostile = 0, eUnknown = 0;

        // Seats run 1 to 8, so players must be indexed by seat with at least 9 slots.
        for (int seat = 1; seat <= 8; seat++) {
            if (seat != p.seat && !game.players[seat].dead) {
                int hp = game.players[seat].hp2;
                String camp = game.players[seat].displayCamp;
                // A negative hp is treated as 1 when compared with minHp.
                if (hp < 0) hp = 1;
                if (playCard(p, game.players[seat], cardName, 0)) {
                    total++;
                    if (isHostile(p, game.players[seat])) eHostile++;
                    else if (isAlly(p, game.players[seat])) {
                        // For example, with minHp 2 and no 药, an ally of camp 主公 gets threshold 0.
                        // That player sitting at minHp vetoes the card.
                        int threshold = (camp == "主公" || camp == "内奸") ? minHp - 2 + usable : minHp - 1 + usable;
                        if (hp == minHp && threshold <= 0) return false;
                        ally++;
                    } else if (p.role == "主公" && hp == minHp && minHp == 1) return false;
                } else if (isHostile(p, game.players[seat])) eUnknown++;
                else if (isAlly(p, game.players[seat])) eAlly++;

                if (cardName == "万箭" && game.players[seat].canActivateSkill("雷击")) {
                    if (!controller.choice.canHitTarget(p, game.players[seat], false)) return false;
                }
            }
        }

        // If the card would hit nobody, it is never worth playing.
        if (total == 0) return false;
        // Only turnCount 5 or 8 uses the role arithmetic. Any other value compares hostile hits
        // with ally hits.
        if (game.turnCount == 5 || game.turnCount == 8) {
            // remaining members of each role, minus the dead
            int mRebel = game.turnCount == 5 ? 2 : 4, mGovt = game.turnCount == 5 ? 1 : 2, mSpy = 1;
            for (int i = 1; i <= 8; i++) {
                String camp = game.players[i].displayCamp;
                if (game.players[i].dead) {
                    if (camp == "反贼") mRebel--;
                    if (camp == "忠臣") mGovt--;
                    if (camp == "内奸") mSpy--;
                }
            }
            // requiredE starts at 0 for non-lords. The role blocks below overwrite both counts.
            int requiredE, requiredA = 0;
            if (p.role == "主公") {
                requiredE = mRebel + mSpy;
                requiredA = mGovt;
            } else {
                requiredE = 0;
            }
            if (p.role == "忠臣") {
                requiredA = mGovt - 1 + 1;
                requiredE = mRebel + mSpy;
            }
            if (p.role == "反贼") {
                requiredA = mRebel - 1;
                // A rebel also counts the lord as an enemy, hence the +1.
                requiredE = mSpy + (mGovt + 1);
            }
            if (p.role == "内奸") {
                if (canAttack(p, game.players[game.lordSeat])) {
                    requiredA = 1;
                    requiredE = mGovt + mRebel;
                } else {
                    requiredA = 0;
                    requiredE = 1;
                }
            }
            // Here the card is worth playing when enemies still unhit outnumber allies still
            // unhit. For example, 3 − 1 > 2 − 2 holds.
            if (requiredE - eUnknown > requiredA - eAlly) return true;
        } else if (eHostile > ally) {
            return true;
        }
        return false;
    }
    public final boolean resolveAction(Player p, String tag, TurnState state) {
        return findTarget(p, tag, "", 0, 0, 0, 0, state);
    }
}
