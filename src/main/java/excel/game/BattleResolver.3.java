package excel.game;

import android.util.Log;
import java.util.ArrayList;

/**
 * Helpers for AI players: choosing a card from hand, finding the lowest living health, searching
 * parallel card lists, pacing the game, and checking for duplicate cards.
 */
public final class BattleResolver {
    private GameController view;    // 主控制器
    private GameState game;     // 游戏状态

    // 让AI玩家从手牌中挑选一张牌，返回其位置（从1开始），没有合适的牌时返回0
    // 传入当前AI玩家、对方玩家和一个决策类型字符串
    public final int pickCardIndex(Player player, Player user, String which, boolean forceRandom) {
        // Hand positions run from 1 to cardCount, so 0 can mean "no pick"; every branch returns 0
        // when no card qualifies.
        int cardCount = player.getCardCount();  // 获取手牌数量

        if (cardCount == 0) {   // 如果没有手牌，直接返回0（表示不执行任何操作）
            return 0;
        } else {
            boolean isTeam =
                    isAlly(player,user);
            int aCount = 0; // aCount用于记录“杀”的数量

            if (forceRandom) {
                // aCount stays 0 except for "侠胆", but the keep-杀 rule below also checks which, so
                // other kinds never skip 杀 cards.
                if (which == "侠胆") {  // 侠胆判定
                    if (cardCount >= 2) {   // 需要2张或以上的牌
                        aCount = player.countMatchingCards("杀");
                    } else {    // 如果牌少于2张，返回0
                        return 0;
                    }
                }

                // This is false only when which is "制霸" and user is an ally, so "制霸" against a
                // non-ally also takes the highest-value search below.
                if (which != "制霸" ? true : !isTeam) {
                    // 保存当前选中牌的位置，初始为0
                    int bestCardIndex = 0;
                    // Only cards valued above 8 qualify, and the bar rises with each pick, so the
                    // result is the highest-valued card with the earliest one winning ties: values
                    // 9, 12, 12 give position 2.
                    int minCardValue = 8;   // 价值下限为8
                    for (int iix = 1; iix <= cardCount; iix++) {    // 遍历手牌
                        int cardId = player.getCounter(iix);
                        String kind = game.cards[cardId].kind;
                        int cValue = value(cardId);
                        // 药和虎符不参与挑选
                        if (kind != "药" && kind != "虎符") {
                            if (cValue > minCardValue) {
                                // 侠胆时“杀”不多于1张，则保留各种“杀”
                                if (which == "侠胆" && aCount <= 1)  {
                                    if (kind == "杀" || kind == "雷杀" || kind == "火杀") {
                                        continue;
                                    }
                                }
                                bestCardIndex = iix;   // 选择此位置的牌
                                minCardValue = cValue; // 更新价值
                            }
                        }
                    }
                    return bestCardIndex;   // 返回选中的位置
                } else {    // 制霸且对方是队友：按双方体力和对方缺少的装备挑选要给的牌
                    int mostValuable=0;
                    int cardValue = 8; // 初始化价值上限
                    for (int cardIndex = 1; cardIndex <= cardCount; cardIndex++) {  // 遍历手牌
                        int cardId = player.getCounter(cardIndex);
                        String kind = game.cards[cardId].kind;
                        String cType = game.cards[cardId].type;
                        int value = value(cardId);
                        if (value < cardValue) {
                            // In this case only 药, or 白银狮子 when the ally is hurt, is handed over;
                            // mostValuable is never set here, so the loop otherwise ends with 0.
                            if (player.hp2 >= user.hp2) {
                                // 自己体力不低于对方：优先给药，对方受伤时也可给白银狮子
                                if (kind == "药") {
                                    return cardIndex;
                                }
                                if (user.hp2 < user.maxHp) {
                                    if (kind == "白银狮子") {
                                        return cardIndex;
                                    }
                                }
                            } else {
                                // 对方缺哪种装备就优先给哪种
                                if (user.getWeapon() == "") {
                                    if (cType == "武器") {
                                        return cardIndex;
                                    }
                                } else if (user.getArmor() == "") {
                                    if (cType == "防具") {
                                        return cardIndex;
                                    }
                                } else if (user.defenseHorse == 0) {
                                    if (cType == "防御马") {
                                        return cardIndex;
                                    }
                                } else if (user.attackHorse == 0) {
                                    if (cType == "攻击马") {
                                        return cardIndex;
                                    }
                                }
                                // Reached only when no card fills the first empty slot, checked in
                                // the order weapon, armor, defense horse, attack horse; cardValue
                                // tightens each time, so this keeps the lowest-valued card below
                                // 8.
                                mostValuable = cardIndex;
                                cardValue = value;
                            }
                        }
                    }
                    return mostValuable;
                }
            } else if (isTeam && (!isTeam || which != "被制霸")) {
                // 选价值最低的非“药”、非“虎符”牌的位置
                int worstCardIndex = 0;
                // This branch runs only for an ally when which is not "被制霸"; values of 14 or more
                // are never chosen, and the earliest card wins ties.
                int worstCardValue = 14;
                for (int cardIndex = 1; cardIndex <= cardCount; cardIndex++) {
                    int cardId = player.getCounter(cardIndex);
                    String kind = game.cards[cardId].kind;
                    int cValue = value(cardId);
                    if (kind != "药" && kind != "虎符") {
                        if (cValue < worstCardValue) {
                        worstCardIndex = cardIndex;
                        worstCardValue = cValue;
                        }
                    }
                }

                if (worstCardIndex == 0) {  // 如果没有找到非“药”、非“虎符”的牌，就再次遍历手牌，找到价值最低的牌
                    int lowestValue = 14;
                    for (int bIndex = 1; bIndex <= cardCount; bIndex++) {
                        int bValue = value(player.getCounter(bIndex));
                        if (bValue < lowestValue) {
                            worstCardIndex = bIndex;
                            lowestValue = bValue;
                        }
                    }
                }
                return worstCardIndex;

            } else {
                // 其他情况：选价值最高的非“药”、非“虎符”牌的位置
                int bestCardIndex = 0;
                // The value must be above 0, so a hand whose cards are all worth 0 returns 0.
                int bestCardValue = 0;
                for (int cardIndex = 1; cardIndex <= cardCount; cardIndex++) {
                    int cardId = player.getCounter(cardIndex);
                    String kind = game.cards[cardId].kind;
                    int cValue = value(cardId);
                    if (kind !=  "药" && kind != "虎符") {
                        if (cValue > bestCardValue) {
                            bestCardIndex = cardIndex;
                            bestCardValue = cValue;
                        }
                    }
                }

                // 如果没有找到非“药”、非“虎符”的牌，就再次遍历手牌，找到价值最高的牌
                if (bestCardIndex == 0) {
                    int highestValue = 0;
                    for (int bIndex = 1; bIndex <= cardCount; bIndex++) {
                        int bValue = value(player.getCounter(bIndex));
                        if (bValue > highestValue) {
                            bestCardIndex = bIndex;
                            highestValue = bValue;
                        }
                    }
                    return bestCardIndex;
                }
                return bestCardIndex;
            }
        }
    }

    // 获取存活玩家中的最小血量，replace为true时也计入player自己
    public final int getMinHealth(Player player, boolean replace) {
        if (game.debugMode) {
            Log.i("com:" , "获取最小血量");
        }

        // 9 is returned when no living player is counted, for example when replace is false and
        // everyone else is dead.
        int minHealth = 9;

        // 遍历所有玩家
        for (int i = 1; i <= 8; i++) {
            // Seats run from 1 to 8, and players is indexed by seat.
            if (!game.players[i].dead) {    // 如果玩家未死亡
                int currentHealth = game.players[i].hp2;
                // Negative hp2 counts as 0, so the result is never below 0.
                if (currentHealth < 0) {
                    currentHealth = 0;
                }

                if (replace) {  // 根据replace的值来决定是否跳过player自己
                    if (currentHealth < minHealth) {
                        minHealth = currentHealth;
                    }
                } else if (i != player.seat && currentHealth < minHealth) {
                    minHealth = currentHealth;
                }
            }
        }
        return minHealth;   // 最终返回最小血量
    }

    // 遍历列表，查找具有特定名称的卡牌索引
    public final int indexOfCardNamed(ArrayList list, ArrayList flags, String card) {
        // 遍历flags列表
        for (int index = 0; index < flags.size(); index++) {
            // 检查标记是否为0
            if (((Integer)flags.get(index)).intValue() == 0) {
                // 获取卡牌ID
                int cardId = ((Integer)list.get(index)).intValue();
                // 检查卡牌名称是否匹配
                if (game.cards[cardId].kind == card) {
                    // The index is 0-based into list, unlike hand positions; only entries whose
                    // flag is 0 count, and list must be at least as long as flags.
                    return index;
                }
            }
        }
        // 如果没有找到，返回-1
        return -1;
    }

    // 查找slot匹配且value在[start, end]范围内的牌的索引
    public final int indexOfCardInRange(ArrayList list, ArrayList flags, String point, int start, int end) {
        // 遍历列表
        for (int index = 0; index < flags.size(); index++) {
            // 1. 检查标记是否为0
            if (((Integer)flags.get(index)).intValue() == 0) {
                // 2. 获取卡牌ID
                int cardId = ((Integer)list.get(index)).intValue();
                // 3. 检查卡牌的slot是否匹配
                // 4. 检查value是否在指定范围内
                if (game.cards[cardId].slot == point) {
                    // Both ends are inclusive: start 2 and end 5 accept values 2 and 5.
                    if (value(cardId) >= start) {
                        if (value(cardId) <= end) {
                            return index;
                        }
                    }
                }

            }
        }
        // 如果没有找到符合条件的牌，返回-1
        return -1;
    }

    // 查找slot为point1或point2的牌的索引
    public final int indexOfCardOfEitherType(ArrayList list, ArrayList flags, String point1, String point2) {
        // This uses the same parallel-list rule as above, and the first matching entry wins.
        for (int index = 0; index < flags.size(); index++) {
            // 1. 检查标记是否为0
            if (((Integer)flags.get(index)).intValue() == 0) {
                // 2. 获取卡牌ID
                int cardId = ((Integer)list.get(index)).intValue();
                // 3. 检查卡牌的slot是否为point1或point2
                if (game.cards[cardId].slot == point1 || game.cards[cardId].slot == point2) {
                    return index;
                }
            }
        }
        // 如果没有找到符合条件的牌，返回-1
        return -1;
    }

    // 查找具有特定名称且slot为point1或point2的卡牌索引
    public final int indexOfCardNamedOfType(ArrayList list, ArrayList flags, String card, String point1, String point2) {
        // 遍历列表
        for (int index = 0; index < flags.size(); index++) {
            // 1. 检查标记是否为0
            if (((Integer) flags.get(index)).intValue() == 0) {
                // 2. 获取卡牌ID
                int cardId = ((Integer) list.get(index)).intValue();
                // 3. 检查卡牌名称是否匹配
                if (game.cards[cardId].kind == card) {
                    // 4. 检查卡牌的slot是否为point1或point2
                    if (game.cards[cardId].slot == point1 || game.cards[cardId].slot == point2) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    // 游戏停顿方法
    public final void waitBeforeAction(long delay) {
        // The method pauses only in phase 0; in any other phase it returns at once and leaves the
        // text untouched.
        if (game.phase != 0) {
            return;
        }
        // The text is saved before the pause loop overwrites it, so it can be restored afterwards.
        view.ui.savedText = view.ui.text;
        // 游戏暂停时一直循环等待
        while (view.ui.state.paused) {
            // The loop holds the calling thread until paused is cleared from elsewhere.
            view.ui.text = "游戏暂停中……";
        }

        // The text is restored only if it still shows the pause message, so text set by other code
        // during the pause is kept.
        if (view.ui.text == "游戏暂停中……") {
            view.ui.text = view.ui.savedText;
        }

        // With skipDelay set, none of the shortcuts below apply and the full delay is slept.
        if (!view.ui.state.skipDelay) {
            if (game.debugMode) {
                return;
            }
            if (game.enabled) {
                return; // 也一律不停顿
            }
            // With shortDelay on and no decision pending, delays above 300 ms shrink to 200 ms and
            // shorter ones are skipped: 500 becomes 200, and 300 means no pause.
            if (game.shortDelay) { // 如果开启短暂停顿模式
                if (!game.activity.pending) {   // 如果玩家没有决策挂起
                    if (delay > 300L) { // 停顿时间大于300
                        delay = 200L;   // 就短暂停顿
                    } else {    // 否则
                        return; // 直接返回
                    }
                }
            }
        }

        // If the sleep throws, the stack trace is printed and the rest of the delay is dropped.
        try {
            // 最后线程沉睡
            Thread.sleep(delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 检查牌号replaceNumber是否已出现在其他存活玩家的牌中，若重复则报错并停止游戏
    public final void checkDuplicateCard(Player player, int replaceNumber) {
        // The player's own seat and dead players are not searched, so a copy they hold goes
        // unreported.
        if (replaceNumber == 0) {   // 牌号为0时不检查
            return;
        }
        // 遍历所有玩家
        for (int seatId = 1; seatId <= 8; seatId++) {
            // 如果当前玩家不是指定的玩家且未死亡
            if (seatId != player.seat &&!game.players[seatId].dead) {
                // 检查非手牌槽位（21-31）
                for (int slot = 21; slot < 32; slot++) {
                    // 获取该槽位的牌ID
                    int cardId = game.players[seatId].getCounter(slot);
                    // 如果牌ID大于0且与要检查的牌号相同，表示重复了
                    if (cardId > 0 && cardId == replaceNumber) {
                        // 发送错误消息
                        view.sendCardMessage(
                                player.seat,
                                0,
                                "程序错误！有两张牌重复了！(非手牌)",
                                true,
                                cardId);
                        // Phase 5 also makes waitBeforeAction return at once; the method returns
                        // after the first duplicate, so only one message is sent.
                        game.phase = 5;
                        game.aborted = true;
                        view.ui.state.stopped = true;
                        return;
                    }
                }
                // 遍历手牌
                for (int index = 1; index <= game.players[seatId].getCardCount(); index++) {
                    // 获取手牌ID
                    int cardId = game.players[seatId].getCounter(index);
                    // 如果手牌ID大于0且与要检查的牌号相同，表示重复了
                    if (cardId > 0 && cardId == replaceNumber) {
                        // 调用sendCardMessage方法，发送错误消息
                        view.sendCardMessage(
                                player.seat,
                                0,
                                "程序错误！有两张牌重复了！（手牌）",
                                true,
                                cardId);
                        game.phase = 5;
                        game.aborted = true;
                        view.ui.state.stopped = true;
                        return;
                    }
                }
            }
        }
    }
}
