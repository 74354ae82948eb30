package excel.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

/**
 * 玩家类
 */
public final class Player {
    GameState state;
    GameController room;
    public int power;
    public int attackHorseCount;
    public int bonus30;
    public boolean frozen;
    public boolean immobile;
    public ArrayList cards = new ArrayList<>();
    public ArrayList disguises = new ArrayList<>();
    public CardInfo actionCard;
    public CardInfo action;
    public CardInfo armorCard;
    public CardInfo extraCard;
    public String camp;
    public String description;
    public int extraTurns = 0;
    public int hp;
    public int hp2;
    public String kingdom;
    public int level;
    public String name;
    public String role;
    public int seat;
    public String displayCamp;
    public String codeName;
    public String displayName;
    public String faction;
    public int chosenIndex;
    public int activePlayer;
    public int weaponCount;
    public int armorCount;
    public CardInfo battleZone;
    SkillEffects battle = null;

    public final int getDefense() {
        int Value = 0;
        if (hp2 > 0) {
            // Worked example: hp2 3, 不屈, armor and 2 hand cards give 12 + 4 + 2 + 2 = 20.
            Value += hp2 * 4;
        }
        if (canUseCard("不屈")) {
            Value += 4;
        }
        if (armorCount > 0 || canUseCard("八阵") || canUseCard("仁王") || canUseCard("镜铠") || canUseCard("藤甲")) {
            Value += 2;
        }

        int cardcount = getCardCount();
        if (cardcount > 0) {
            Value += (cardcount * 1);
        }
        return Value;
    }

    /**
     * 执行卸下武器效果
     */
    public final void unequipWeapon(String cause) {
        // Keep the slot index before weaponCount is zeroed, because it is still needed below to
        // look up the removed card's name.
        int weaponindex = weaponCount;
        if (weaponCount > 0) {
            extraCard = null;
            state.cards[weaponCount].seat = -1;
            weaponCount = 0;
            room.refreshView();
            // A removal caused by "死亡" skips all follow-up effects. 玉玺 notifies the AI only when
            // the cause is not "制衡".
            if (cause != "死亡") {
                if (canUseCard("迷离")) {
                    battle.applyConfusion(this);
                }
                String name = state.cards[weaponindex].exp;
                if (name == "玉玺" && cause != "制衡") {
                    room.aiController.onSealRemoved(this);
                }
            }
        }
    }

    /**
     * 化身：选择化身牌及其技能
     */
    public final boolean tryTransform(int group) {
        ArrayList cards = new ArrayList();
        ArrayList names = new ArrayList();
        if (canUseCard("化身")) {
            String Name = null;

            // 遍历区域牌列表
            for (int i = 0; i < disguises.size(); ++i) {
                int index = (Integer) disguises.get(i);
                cards.add(index);

                int cardid = state.equipSlots[index].level;
                if (cardid > 0) {
                    // 获取卡牌的名称
                    Name = state.cardDeck[cardid].label;

                    // 将武将牌添加至列表
                    if ((state.cardDeck[cardid].slot == 0 || state.cardDeck[cardid].slot == 2) && Name != "忍戒") {
                        // Group 1 excludes cost-2 cards and group 2 excludes cost-1 cards. Any
                        // other group leaves names empty, so the AI returns false.
                        if (group == 1) {
                            if (state.cardDeck[cardid].cost != 2) {
                                names.add(Name);
                            }
                        } else if (group == 2) {
                            if (state.cardDeck[cardid].cost != 1) {
                                names.add(Name);
                            }
                        }
                    }

                    // 归隐
                    if (Name == "归隐" && group == 2) {
                        // With group 2 and no hand cards, 归隐 replaces every candidate found so far
                        // and ends the scan, so it becomes the only choice.
                        if (getCardCount() == 0) {
                            names.clear();
                            names.add(Name);
                            break;
                        }
                    }
                }
            }

            int GeneralCardID = 0;
            int cardid = 0;
            // AI选择
            if (seat != 1 || state.autoPlay) {
                // 判断是否换上更差牌
                if (actionCard != null) {
                    // 随机选换
                    float rad = (float) (new Random().nextInt(100));
                    // nextInt(100) gives 0..99, so the AI keeps its current card, and skips the
                    // swap, on 51..99, which is 49 times in 100.
                    if (rad > 50) {
                        return false;
                    }

                    // 不屈且体力不足时不更换
                    Name = actionCard.label;
                    if (Name == "不屈" && hp2 <= 0) {
                        return false;
                    }
                }

                //* 随机选择一个 */
                int count = names.size();
                if (count == 0) {  // 无可选化身牌 返回
                    return false;
                }

                Name = (String) names.get(new Random().nextInt(count));  // 随机选取
                // 找到对应卡牌
                cardid = 0;
                // This finds the first deck entry in 1..119 with that label. A result of 0 means
                // not found, and no transform happens.
                for (int i = 1; i <= 119; ++i) {
                    if (state.cardDeck[i].label == Name) {
                        cardid = i;
                        break;
                    }
                }

                // 找到要从身牌对应的武将牌
                if (cardid > 0) {
                    // There is no break, so if several slots in 1..22 match, the highest-numbered
                    // one wins.
                    for (int i = 1; i <= 22; ++i) {
                        if (state.equipSlots[i].level == cardid || state.equipSlots[i].exp == cardid || state.equipSlots[i].gold == cardid) {
                            GeneralCardID = i;
                        }
                    }
                }
            }
            // 非AI，随机抽16个
            else {
                // 随机抽取
                state.choices.clear();
                // This draws up to 16 distinct candidates without replacement. There are fewer if
                // the area holds fewer.
                for (int i = 0; cards.size() > 0 && i < 16; ++i) {
                    int k = new Random().nextInt(cards.size());  // 随机取出一个索引值
                    int n = (Integer) cards.get(k);   // 对应的索引号
                    state.choices.add(n);
                    cards.remove(k);
                }

                // 已有化身牌，先询问是否更换
                if (actionCard != null) {
                    room.finishDecision("是否更换化身牌？");
                    if (!state.confirmed) {
                        return false;
                    }
                }

                // 选择化身对象
                if (state.choices.size() > 1) {
                    room.ui.cardName = ("选化身牌");
                    room.requestInput("请选择化身牌");
                    if (!state.confirmed) {
                        if (actionCard != null) {
                            return false;
                        } else {
                            // Cancelling with no current card still forces a random pick. With a
                            // current card, cancelling keeps that card.
                            int k = new Random().nextInt(state.choices.size());  // 随机选择一个
                            GeneralCardID = (Integer) state.choices.get(k);
                        }
                    } else {
                        // selectedIndex is 1-based, hence the minus one.
                        GeneralCardID = (Integer) state.choices.get(state.selectedIndex - 1);
                    }
                } else {
                    GeneralCardID = (Integer) state.choices.get(0);
                }

                // 选择化身的技能
                state.choices.clear();
                int s1 = state.equipSlots[GeneralCardID].level;
                if (s1 > 0 && (state.cardDeck[s1].slot == 0 || state.cardDeck[s1].slot == 2)) {
                    state.choices.add(s1);
                }
                int s2 = state.equipSlots[GeneralCardID].exp;
                if (s2 > 0 && (state.cardDeck[s2].slot == 0 || state.cardDeck[s2].slot == 2)) {
                    state.choices.add(s2);
                }
                int s3 = state.equipSlots[GeneralCardID].gold;
                if (s3 > 0 && (state.cardDeck[s3].slot == 0 || state.cardDeck[s3].slot == 2)) {
                    state.choices.add(s3);
                }

                if (state.choices.size() > 1) {
                    room.ui.cardName = "选化身技能";
                    room.requestInput("请选择化身技能");
                    if (!state.confirmed) {
                        if (actionCard != null) {
                            return false;
                        } else {
                            int k = new Random().nextInt(state.choices.size());  //随机选择一个
                            cardid = (Integer) state.choices.get(k);
                        }
                    } else {
                        cardid = (Integer) state.choices.get(state.selectedIndex - 1);
                    }
                } else {
                    cardid = (Integer) state.choices.get(0);
                }
            }

            //确定化身成功
            if (GeneralCardID > 0 && cardid > 0) {  //化身牌
                if (actionCard == null) {
                    room.sendMessage(seat, 0, "启用化身牌！" + state.equipSlots[GeneralCardID].name + '-' + state.cardDeck[cardid].label);
                } else {
                    room.sendMessage(seat, 0, "更换了化身牌！" + state.equipSlots[GeneralCardID].name + '-' + state.cardDeck[cardid].label);
                    Name = actionCard.label;
                    // Swapping away 不屈 while hp2 is 0 or less costs the extra card and triggers
                    // rescue or death. If phase is no longer 0 after that, the new card is not
                    // applied.
                    if (Name == "不屈" && hp2 <= 0) {  //不屈限定
                        removeExtraCard();
                        if (!room.scheduler.tryRescue(this, (Player) null)) {
                            room.scheduler.handleDeath(this, null);
                        }
                        if (state.phase != 0) {
                            return false;
                        }
                    }
                }
                // camp, kingdom and actionCard are only set together, and only on success.
                camp = state.equipSlots[GeneralCardID].group;     //阵营
                kingdom = state.equipSlots[GeneralCardID].owner;  //国籍
                actionCard = state.cardDeck[cardid];   //牌对象
                return true;
            } else {
                return false;
            }
        } else {
            return false;  //未启用化身
        }
    }

    /**
     * 放权出牌
     */
    public final boolean tryDelegate(TurnState tag) {
        if (canUseCard("放权")) {

            int counts = 0;
            int k = 0;
            state.actingSeat = seat;
            tag.reset();  // 初始化放权参数
            int countw = 999;

            // 查找最低防御
            int n = 0;
            for (int i = 1; i <= 8; ++i) {
                // Only living allies other than self and seat 1 are candidates. countw starts at
                // 999, so the first ally found is always taken.
                if (!state.players[i].dead && i != seat && i != 1) {
                    if (room.scheduler.isAlly(this, state.players[i])) {
                        counts = state.players[i].getDefense();
                        // A locked ally counts as defense 0, so it is preferred over any ally with
                        // positive defense.
                        if (state.players[i].isLocked) {
                            counts = 0;
                        }
                        if (counts < countw) {
                            countw = counts;
                            n = i;
                        }
                    }
                }
            }

            // 选择放权对象
            if (seat != 1 || state.autoPlay) {
                k = room.scheduler.pickDelegateCard(this);
            } else {
                room.ui.cardName = ("放权");
                room.requestInput("请选放权的手牌和对象");
                if (state.confirmed) {
                    // The human's chosen target replaces the lowest-defense ally found above.
                    k = state.selectedCard;
                    n = state.selectedIndex;
                } else {
                    return false;
                }
            }

            // 设置了放权对象返回
            if (n > 0 && k > 0) {
                // mode carries the chosen card and damage carries the target seat. Both must be
                // positive for success.
                tag.mode = k;
                tag.damage = n;      // 目标索引
                tag.primaryTarget = state.players[n];
                return true;
            }
        }
        return false;
    }

    /**
     * 执行卸下防具效果
     */
    public final void unequipArmor(String cause) {
        // As with the weapon, i keeps the armor index after armorCount is cleared, so 白银狮子 can
        // still be recognised and can restore hp.
        int i = armorCount;
        if (armorCount > 0) {
            state.cards[armorCount].seat = -1;
            armorCount = 0;
            room.refreshView();

            if (cause != "死亡") {
                if (canUseCard("迷离")) {
                    battle.applyConfusion(this);
                }
                String name = state.cards[i].exp;
                if (name == "白银狮子") {
                    restoreHp(true);
                }
            }
        }
    }

    public final boolean canBeTargeted() {
        if (canUseCard("皇命") || immobile) {
            return false;
        }
        // 皇命 or immobile blocks every case. Otherwise the player is targetable with chosenIndex 0,
        // with 天狼, with a 虎符 weapon, or with 侠胆 when extraTurns is exactly 1 and chosenIndex is
        // below 2.
        return (chosenIndex == 0 || canUseCard("天狼") || getWeaponName() == "虎符" || (canUseCard("侠胆") && extraTurns == 1 && chosenIndex < 2));
    }

    /**
     * 挑衅
     */
    public final boolean tryProvoke(TurnState tag) {
        // 是否有挑衅技能
        if (!canUseCard("挑衅")) {
            return false;
        }

        if (extraTurns > 0) {
            return false;
        }

        // 出牌参数设置
        state.actingSeat = seat;
        tag.reset();

        int n = 0;
        int k = 0;
        int kill = 0;
        int countw = 999;

        for (int i = 1; i <= 8; ++i) {
            Player p = state.players[i];

            if (p.dead || i == seat) {  // 死亡或自己
                continue;
            }

            // 判断对方能否对自己出杀
            if (room.scheduler.canPlayOn(state.players[i], this, "杀")) {
                kill += 1;
                // Every living other player is flagged 1 if they can play 杀 on this player and -1
                // if not, and a human picks a target by these flags. The early ally return below
                // leaves later players unflagged.
                p.actionValid = 1;
            } else {
                p.actionValid = -1;
                continue;
            }

            // 无牌则遍历下一个
            if (p.countEquippedSlots() <= 0) {
                continue;
            }

            if (room.scheduler.isEnemy(this, p)) {
                // 选取防御值最低的敌人，无手牌者优先
                k = p.getDefense();
                if (p.getCardCount() == 0) {
                    // An enemy with no hand cards gets -20, so it beats any enemy holding cards
                    // unless that enemy's defense is 20 or more lower.
                    k -= 20;
                }
                if (k < countw) {
                    countw = k;
                    n = i;
                }
            } else {
                // 受伤且装备白银狮子的友方
                if (room.scheduler.isAlly(this, state.players[i])) {
                    // An injured ally wearing 白银狮子 is chosen at once, ahead of any enemy.
                    if (state.players[i].hp2 < state.players[i].maxHp && state.players[i].getArmorName() == "白银狮子") {
                        tag.damage = i;  //目标索引
                        tag.primaryTarget = state.players[i];
                        return true;
                    }
                }
            }
        }

        if (kill == 0) {
            return false;
        }


        // n是索引号，仅AI自动选择
        if (n > 0 && (seat != 1 || state.autoPlay)) {
            // 有手牌且没闪则不出
            if (state.players[n].getCardCount() > 0 && countMatchingCards("闪") == 0) {
                // The AI only provokes a target holding hand cards when it holds a 闪 itself.
                return false;
            }

            // 选定目标
            tag.damage = n;
            tag.primaryTarget = state.players[n];
            return true;
        }

        // For a human, true only means a target may be chosen from the flags. No target is set
        // here.
        return (seat == 1 && !state.autoPlay);
    }

    /**
     * 装备牌数目
     */
    public final int countEquipment() {
        if (state.debug) {
            Log.i("Player:", "获取手牌的装备牌数");
        }
        int Value = 0;
        // Slot 0 is skipped, and at most indices 1..31 are checked.
        for (int i = 1; i < 32; ++i) {
            if (i < cards.size()) {
                int id = getCounter(i);
                if (id > 0) {
                    String std = state.cards[id].gold;
                    if (std == "武器" || std == "防具" || std == "攻击马" || std == "防御马") {
                        Value += 1;
                    }
                }
            }
        }
        return Value;
    }

    /**
     * 执行卸下宝物效果
     */
    public final void unequipTreasure(String cause) {
        // The slot is cleared and the view refreshed before any effect runs. A "死亡" cause
        // suppresses 迷离.
        if (attackHorseCount > 0) {
            state.cards[attackHorseCount].seat = -1;
            attackHorseCount = 0;
            room.refreshView();   // 刷新区域显示

            if (canUseCard("迷离") && cause != "死亡") {
                battle.applyConfusion(this);
            }
        }
    }

    /**
     * 选择判定区或装备区有牌的目标
     */
    public final boolean tryMassAttack(TurnState tag) {

        state.actingSeat = seat;
        if (seat == 1 && !state.autoPlay) {
            // 标记判定区或装备区有牌的玩家为可选
            int counts = 0;
            for (int i = 1; i <= 8; ++i) {
                if (!state.players[i].dead) {
                    // A player is selectable if any of these seven zone fields is positive.
                    boolean tf = (state.players[i].bonus26 > 0);
                    if (state.players[i].bonus22 > 0) {
                        tf = true;
                    }
                    if (state.players[i].bombIndex > 0) {
                        tf = true;
                    }
                    if (state.players[i].armorCount > 0) {
                        tf = true;
                    }
                    if (state.players[i].weaponCount > 0) {
                        tf = true;
                    }
                    if (state.players[i].bonus30 > 0) {
                        tf = true;
                    }
                    if (state.players[i].attackHorseCount > 0) {
                        tf = true;
                    }

                    if (tf) {
                        counts += 1;
                        state.players[i].actionValid = 1;
                    } else {
                        state.players[i].actionValid = -1;  // 不可选
                    }
                }
            }

            // The human path succeeds when at least one living player is selectable. Dead players
            // keep their old flag.
            if (counts > 0) {
                return true;
            }
        } else {
            for (int i = 1; i <= 8; i++) {
                if (state.players[i].dead) {
                    continue;
                }

                // The AI tries each living player in seat order. For each player it checks the
                // zones in this fixed order with codes 26, 22, 27, 29, 28, 30, 31, and the first
                // successful pick wins.
                if (state.players[i].bonus26 > 0 && pickTargetForSkill(state.players[i], 26, tag)) {
                    return true;
                }
                if (state.players[i].bonus22 > 0 && pickTargetForSkill(state.players[i], 22, tag)) {
                    return true;
                }
                if (state.players[i].bombIndex > 0 && pickTargetForSkill(state.players[i], 27, tag)) {
                    return true;
                }
                if (state.players[i].armorCount > 0 && pickTargetForSkill(state.players[i], 29, tag)) {
                    return true;
                }
                if (state.players[i].weaponCount > 0 && pickTargetForSkill(state.players[i], 28, tag)) {
                    return true;
                }
                if (state.players[i].bonus30 > 0 && pickTargetForSkill(state.players[i], 30, tag)) {
                    return true;
                }
                if (state.players[i].attackHorseCount > 0 && pickTargetForSkill(state.players[i], 31, tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取所有牌的名称
     */
    public final String getCardNames() {
        String cardnames = "";
        for (int i = 1; i < cards.size(); i++) {
            int id = (Integer) cards.get(i);
            String name = state.cards[id].exp;
            // Names are comma-joined in hand order. With no hand cards the result stays empty.
            if (cardnames != "") {
                name = cardnames + "," + name;
            }
            cardnames = name;
        }
        return cardnames;
    }

    /**
     * 执行卸下攻击马效果
     */
    public final void unequipHorse(String cause) {
        if (bonus30 > 0) {
            state.cards[bonus30].seat = -1;
            bonus30 = 0;
            room.refreshView();   // 刷新区域显示

            if (canUseCard("迷离") && cause != "死亡") {
                battle.applyConfusion(this);
            }
        }
    }

    /**
     * 手牌与装备区牌数目
     */
    public final int countEquippedSlots() {
        // Hand cards plus one for each occupied weapon, armor, bonus30 and attackHorseCount slot.
        int Value = getCardCount();  // 等于手牌数
        if (weaponCount > 0) {
            Value += 1;
        }
        if (armorCount > 0) {
            Value += 1;
        }
        if (bonus30 > 0) {
            Value += 1;
        }
        if (attackHorseCount > 0) {
            Value += 1;
        }
        return Value;
    }

    /**
     * 约定的卡牌应对效果
     */
    public final boolean rollCardEffect(String name) {
        // 手牌数
        int value = getCardCount();
        // n is 0..99, so n < 50 is a 50% chance, n < 67 is 67%, and so on.
        int n = new Random().nextInt(100);

        // 数据特征，个人化倾向
        if (name == "神速" || name == "蓄谋" || name == "红颜" || name == "杀主" || name == "流星锤" || name == "酒杀") {
            return (n < 50);
        } else if (name == "起义") {
            return (n < 67);
        } else if (name == "舍身") {
            // 舍身 also requires more hand cards than hp2.
            return (value > hp2 && n < 80);
        } else if (name == "黄天" || name == "龙鳞刀") {
            return (n < 10);
        } else if (name == "无懈" || name == "放权" || name == "不出牌") {
            return (n < 33);
        } else if (name == "拆香香" || name == "醉酒") {
            return (n < 24);
        } else if (name == "无懈伤害") {
            return (n < 75);
        }

        // Any name not listed above, other than 无懈骚扰, always returns false.
        return (name == "无懈骚扰" && n < 33);
    }

    /**
     * 手牌数目（减了常驻区域牌）
     */
    public final int getCardCount() {
        // Index 0 of cards holds a permanent entry, not a hand card, so the hand size is the list
        // size minus one, and every loop over cards starts at 1. An empty list would give -1.
        return cards.size() - 1;
    }

    /**
     * 设置玩家状态
     */
    public final void setStatus(String status) {
        displayCamp = status;
        // displayCamp always changes. codeName only changes while recordStatus is on.
        if (state.activity.recordStatus) {
            codeName = status;  // 记录
        }
    }

    /**
     * 体力值加上血裔、绝境的加成
     */
    public final int getAttack() {
        int value = hp2;
        // A non-positive hp2 gives 0 with no bonuses. Example: hp2 3 with 血裔, two other living 群
        // players and 绝境 gives 3 + 4 + 2 = 9.
        if (value > 0) {
            // The 血裔 bonus is skipped when turnCount is 33.
            if (canUseCard("血裔") && state.turnCount != 33) {
                for (int i = 1; i <= 8; ++i) {
                    if (i != seat && !state.players[i].dead && state.players[i].camp == "群") {
                        value += 2;
                    }
                }
            }
            if (canUseCard("绝境")) {
                value += 2;
            }
        } else {
            value = 0;
        }
        return value;
    }
}
