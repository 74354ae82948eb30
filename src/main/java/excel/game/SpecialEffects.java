/*
 * Resolves weapon and equipment effects. Each method takes the acting player and returns whether
 * the effect fired. Every method shares the controller and its game state. When seat 1 acts with
 * flagE false, the method runs an interactive path: it calls requestInput or finishDecision, then
 * reads optionF and fields the controller fills in (countW, actionType, indexAb, listD). Every
 * other seat decides automatically through the scheduler and choice helpers. flagA only switches
 * on debug logging.
 */
package excel.game;

import android.util.Log;

import java.util.Random;

public final class SpecialEffects {

    /**
     * Controller providing the ui, scheduler, choice helpers and the message calls that every
     * effect uses.
     */
    GameController log;
    /**
     * Read from the controller once, in the constructor.
     */
    GameState state;

    public SpecialEffects(GameController battleLog) {
        log = battleLog;
        state = battleLog.state;
    }

    /**
     * Makes the player discard up to two hand cards, and does nothing when the hand is empty. On
     * the interactive path, a set optionF hands the discard to the player and returns. Otherwise
     * the method falls through to the automatic discard.
     */
    public final void loseJade(Player player) {
        if (state.flagA) {
            Log.i("wq:", "丢失玉玺");
        }
        int cardCount = player.getCardCount();
        if (cardCount == 0) {
            return;
        }
        if (player.seat == 1 && !state.flagE) {
            log.ui.cardName = "玉玺丢失";
            log.requestInput("玉玺丢失！弃2手牌！");
            if (state.optionF) {
                player.showTacticCards("玉玺丢失弃牌", state.listD);
                return;
            }
        }
        // The two checks cannot both match. One card discards 1, and two or more cards discard
        // exactly 2, e.g. a hand of 5 loses 2.
        if (cardCount == 1) {
            log.scheduler.discardCards(player, 1);
            log.sendMessage(player.seat, 0, "丢失玉玺，自动丢弃1张手牌");
        }
        if (cardCount >= 2) {
            log.scheduler.discardCards(player, 2);
            log.sendMessage(player.seat, 0, "丢失玉玺，自动丢弃2张手牌");
        }
    }

    /**
     * Lets a kill pick up to two extra targets. action.defense and action.count are reused to hold
     * the seat numbers of the second and third targets, which come from subAction.damage. The
     * method returns true once a second target exists.
     */
    public final boolean skyHalberd(Player player, TurnState action) {
        if (state.flagA) {
            Log.i("wq:", "发动方天画戟");
        }
        // Requires sortedCards to be non-empty, with the played card id first.
        int id = ((Integer) action.sortedCards.get(0)).intValue();
        String skillName = action.action;
        action.defense = 0;
        action.count = 0;
        TurnState subAction = new TurnState();
        if (log.scheduler.checkTrick(player, "杀", skillName, id, action.primaryTarget.seat, subAction)) {
            action.defense = subAction.damage;
            action.secondTarget = state.players[action.defense];
            // The second check also passes the already chosen second seat, and it writes over the
            // same subAction.
            if (log.scheduler.checkTrick(player, "杀", skillName, id, action.primaryTarget.seat, action.defense, subAction)) {
                action.count = subAction.damage;
                action.thirdTarget = state.players[action.count];
            }
        }
        return action.defense > 0;
    }

    /**
     * Keeps playing kill cards at the target until performKill reports a hit or no kill card is
     * left. Each miss triggers 猛进 before the next try. Every exit returns false.
     */
    public final boolean crescentBlade(Player player, Player target) {
        if (state.flagA) {
            Log.i("wq:", "发动青龙偃月刀");
        }
        // chowCount is cleared here. The automatic paths of iceBlade and meteorHammer refuse while
        // it is above 0.
        player.chowCount = 0;
        String str = "";
        TurnState action = new TurnState();
        boolean flag = false;
        // Keep playing kills until one lands or no kill card is left
        while (!flag) {
            // Plain kill is tried first, then 雷杀, then 火杀. An id of 0 means the player has none of
            // that kind.
            int id = player.chooseCard("杀", action, 0);
            if (id == 0) {
                id = player.chooseCard("雷杀", action, 0);
            }
            if (id == 0) {
                id = player.chooseCard("火杀", action, 0);
            }
            if (id == 0) {
                return false;
            }
            int index = 0;
            if (player.seat == 1 && !state.flagE) {
                log.ui.cardName = "盘龙棍";
                log.requestInput(String.valueOf("盘龙棍") + "请您再出" + "杀" + "！");
                if (!state.optionF) {
                    return false;
                }
                index = state.countW;
                str = state.actionType;
            } else if (log.scheduler.isSafeTarget(player, target)) {
                index = log.choice.findKillTarget(player, target, "盘龙棍", action);
            }
            if (index == 0) {
                return false;
            }
            int counter = player.getCounter(index);
            log.sendActionMessage(player.seat, 0, "发动" + "盘龙棍" + "，再出" + "杀" + "！", true, counter, "杀", "");
            player.doAction(index, "使用");
            // Builds the chain label, so the first pass gives 盘龙棍 and the second gives 盘龙棍-盘龙棍.
            if (str == "") {
                str = "盘龙棍";
            } else {
                str = String.valueOf(str) + "-" + "盘龙棍";
            }
            action.reset();
            action.action = str;
            action.sortedCards.add(Integer.valueOf(counter));
            log.choice.processKill(player, action);
            if (log.choice.performKill(target, player, action)) {
                flag = true;
            } else {
                player.performSkill("猛进", target);
            }
        }
        return false;
    }

    /**
     * Forces a hit for damage once the player discards two cards, and only works with at least 3
     * equipped slots. The automatic path also needs a safe target and at least 2 cards that do not
     * match 药.
     */
    public final boolean bolangHammer(Player player, Player target, TurnState action) {
        if (state.flagA) {
            Log.i("wq:", "发动贯石斧");
        }
        int cardCount = player.getCardCount();
        if (player.countEquippedSlots() < 3) {
            return false;
        }
        int damage = 1;
        if (player.seat != 1 || state.flagE) {
            if (cardCount < 2 || !log.scheduler.isSafeTarget(player, target)) {
                return false;
            }
            if (cardCount - player.countMatchingCards("药") < 2) {
                return false;
            }
            log.scheduler.discardCards(player, 2);
        } else {
            log.finishDecision("是否发动【" + "博浪锤" + "】？");
            if (!state.optionF) {
                return false;
            }
            log.ui.cardName = "博浪锤";
            log.requestInput("请选择需要丢弃的两张手牌");
            if (!state.optionF) {
                return false;
            }
            player.showTacticCards(String.valueOf("博浪锤") + "弃牌", state.listD);
        }
        // Base damage is 1, and isRiichi and chained each add 1. For example, both set gives 1+1+1
        // = 3.
        if (player.isRiichi) {
            damage = 1 + 1;
            log.sendMessage(target.seat, 0, "被" + "醉酒" + "杀" + "，伤害加1");
        }
        if (action.chained) {
            damage++;
            log.sendMessage(target.seat, 0, "被酒" + "杀" + "，伤害加1");
        }
        log.sendMessage(player.seat, 0, "发动【" + "博浪锤" + "】技能，弃掉两张牌强制命中");
        log.scheduler.applyDamage(target, player, damage, action);
        return true;
    }

    /**
     * Discards target cards, twice when the target has 2 or more equipped slots, once with 1, and
     * not at all with 0. The automatic path also refuses while chowCount > 0, on a failed roll, or
     * when the target has only one slot, so it only fires on the two-discard case.
     */
    public final boolean iceBlade(Player player, Player target) {
        if (state.flagA) {
            Log.i("wq:", "发动寒冰剑");
        }
        int countEquippedSlots = target.countEquippedSlots();
        int times = 2;
        TurnState action = new TurnState();
        if (countEquippedSlots == 0) {
            return false;
        }
        if (countEquippedSlots == 1) {
            times = 1;
        }
        if (player.seat == 1 && !state.flagE) {
            log.finishDecision("是否发动【" + "龙鳞刀" + "】？");
            if (!state.optionF) {
                return false;
            }
        } else {
            if (player.chowCount > 0) {
                return false;
            }
            if (!player.rollCardEffect("龙鳞刀")) {
                return false;
            }
            if (countEquippedSlots == 1) {
                return false;
            }
        }
        boolean flag = false;
        while (times > 0) {
            int cardCount = target.getCardCount();
            target.setTargetState("拆");
            int cardIndex = 0;
            if (player.seat == 1 && !state.flagE) {
                log.ui.extraTurns = target.seat;
                log.ui.cardName = "龙鳞刀";
                log.requestInput("请选择要弃的牌！");
                if (!state.optionF) {
                    // Cancelling mid-loop still reports true if one discard already happened.
                    return flag;
                }
                cardIndex = state.indexAb;
            } else if (!log.scheduler.applyAttack(player, target, action)) {
                return flag;
            } else {
                cardIndex = action.level;
            }
            // 32 stands for a random hand card
            if (cardIndex == 32) {
                // Turns the sentinel into a random 1-based hand position, e.g. a 5-card hand gives
                // 1..5.
                cardIndex = new Random().nextInt(cardCount) + 1;
            }
            int counter = target.getCounter(cardIndex);
            log.sendCardMessage(player.seat, 0, "发动【龙鳞刀】技能，弃掉" + target.displayName + "的牌", false, counter);
            target.doAction(cardIndex, "被寒冰");
            target.setTargetState("");
            // Pauses 1000 ms after each discard before the next pass.
            log.scheduler.waitBeforeAction(1000L);
            times--;
            flag = true;
        }
        return true;
    }

    /**
     * Turns the played kill into a 乐 attached to the target by storing its card id in bonus26. The
     * method fails if the target can use 轻敏 or already has a nonzero bonus26.
     */
    public final boolean meteorHammer(Player player, Player target, TurnState action) {
        if (state.flagA) {
            Log.i("wq:", "发动流星锤");
        }
        if (action.sortedCards.size() == 0) {
            return false;
        }
        int cardCount = target.getCardCount();
        int star = ((Integer) action.sortedCards.get(0)).intValue();
        // Damage here only feeds the automatic hp check and is never applied. Base is 1, plus 1
        // each for isRiichi and chained.
        int damage = 1;
        if (player.isRiichi) {
            damage = 1 + 1;
        }
        if (action.chained) {
            damage++;
        }
        if (target.canActivateSkill("轻敏")) {
            return false;
        }
        if (target.bonus26 > 0) {
            return false;
        }
        if (player.seat != 1 || state.flagE) {
            if (player.chowCount > 0) {
                return false;
            }
            // The automatic path needs the target to hold at least 3 cards and keep more than 1 hp
            // after the hit. For example, hp2 3 with damage 2 leaves 1, so it refuses.
            if (cardCount < 3 || target.hp2 - damage <= 1) {
                return false;
            }
            if (!player.rollCardEffect("流星锤")) {
                return false;
            }
        } else {
            log.finishDecision("是否发动【" + "流星锤" + "】？");
            if (!state.optionF) {
                return false;
            }
        }
        // bonus26 now holds the card id, so a second attempt fails while it stays above 0.
        target.bonus26 = star;
        log.sendActionMessage(player.seat, 0, "发动流星锤功能，将此杀当【乐】给" + target.displayName + "贴上了", true, star, "流星锤", "");
        return true;
    }

}
