package excel.game;

import android.util.Log;
import java.util.ArrayList;

public final class BattleResolver {
    private BattleLog view;
    private GameState game = null;

    /**
     * 为玩家进行一次判定，返回判定结果
     *
     * @param player    被判定的玩家
     * @param trickName 判定来源
     * @param target    判定相关的另一名玩家
     * @return 判定是否成立
     */
    public final boolean judge(Player player, String trickName, Player target) {
        Action act = new Action();
        int seat, cardIndex;
        boolean debuffer = false;

        cardIndex = pickRandomCard();
        // This is the same kind = -1 marking that die() applies to a dead player's cards.
        game.cards[cardIndex].kind = -1;
        view.sendCardMessage(player.seat, 0, "对" + trickName + "的判定牌为", true, cardIndex);
        act.subType = cardIndex;
        act.extra = trickName;
        act.primaryTarget = player;
        act.secondTarget = target;
        act.cardIndex = 2;
        debuffer = this.isSkillUsable(player, act);
        seat = player.seat;
        //依次询问各玩家能否改判
        for (int i = 0; i < 1 + 7; i++) {
            Player p = game.players[seat];
            if (!p.dead) {
                // Only the first of these skills that fires counts for a seat. 极略 is tried only
                // while the seat is blocked and has reserve left.
                if (p.activateSkillWithContext("变法", act)) {
                    // 技能发动成功
                } else if (p.activateSkillWithContext("鬼道", act)) {
                    // 技能发动成功
                } else if (p.isBlocked && p.reserve > 0 && p.activateSkillWithContext("极略", act)) {
                    // 技能发动成功
                } else {
                    //技能未发动成功
                    p = null;
                }
                if (p != null) {
                    // A change that flips the result is logged against the judged player. A
                    // true-to-false flip is logged as "杀" and a false-to-true flip as "救命". A
                    // change that keeps the same result is not logged, and 双雄 is never logged.
                    if (trickName != "双雄") {
                        if (debuffer && act.fromHand == false) {
                            this.recordAction(p, player, "杀");
                        }
                        if (debuffer == false && act.fromHand == true) {
                            this.recordAction(p, player, "救命");
                        }
                    }
                    // Later seats see the replaced card and result, so the last seat to change the
                    // judgement decides it.
                    cardIndex = act.subType;
                    debuffer = act.fromHand;
                }
            }
            seat++;
            if (seat > 8) {
                seat = 1;
            }
        }


        // 悲歌 reads the suit of the final card and applies it to target, or to player on the 红桃 and
        // default branches, so target must be non-null here.
        if (trickName == "悲歌") {
            String suit = player.getCardName(cardIndex);
            if (suit == "黑桃") {
                target.isLocked = !target.isLocked;
                view.sendMessage(target.seat, 0, "翻面");
            } else if (suit == "梅花") {
                view.sendMessage(target.seat, 0, "弃两张牌");
                // Only seat 1 is asked to choose, and only when flagE is off and more than two
                // equipped slots are counted. Every other case discards two automatically.
                if (target.seat == 1 && game.flagE == false && target.countEquippedSlots() > 2) {
                    // 选手需要选择弃牌
                    view.ui.text = "被悲歌弃牌";
                    view.requestInput("被悲歌，请弃两牌");
                    if (game.optionF) {
                        target.revealCards("被悲歌弃牌", game.listD);
                    } else {
                        target.discardCards(2, "被悲歌弃牌");
                    }
                } else {
                    //自动弃牌
                    target.discardCards(2, "被悲歌弃牌");
                }
            } else if (suit == "红桃") {
                player.restoreHp(true);
            } else {
                drawCards(player, 2);
                view.sendMessage(player.seat, 0, "摸起两张牌");
            }
        } else if (trickName == "手捧雷") {
            // For 手捧雷, 雷击, 乐, 毒 and 断, a false result is reported as success. The method still
            // returns the raw value, so callers must read false as the trick taking effect.
            if (debuffer == false) {
                //判定成功
                view.sendActionMessage(player.seat, 0, "对" + trickName + "判定成功，大掉血！！", true, 0, "被雷劈", "");
            } else {
                //判定失败
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定失败，危险解除", true);
            }
        } else if (trickName == "雷击") {
            if (debuffer == false) {
                //判定成功
                view.sendActionMessage(player.seat, 0, "对" + trickName + "判定成功，2滴血没有了！", true, 0, "被雷劈", "");
            } else {
                //判定失败
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定失败", true);
            }
        } else if (trickName == "乐") {
            if (debuffer == false) {
                //判定成功
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定成功，不能够出牌", true);
            } else {
                //判定失败
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定失败，可以出牌", true);
            }
        } else if (trickName == "毒") {
            if (debuffer == false) {
                //判定成功
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定成功，掉血1点！", true);
            } else {
                //判定失败
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定失败，吓死我了！", true);
            }
        } else if (trickName == "断") {
            if (debuffer == false) {
                //判定成功
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定成功，不能够摸牌", true);
            } else {
                //判定失败
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定失败，可以摸牌", true);
            }
        } else if (trickName == "玉如意") {
            if (debuffer) {
                //判定成功
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定成功，打出无影闪！", true);
            } else {
                //判定失败
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定失败", true);
            }
        } else if (trickName == "铁骑") {
            //铁骑
            if (debuffer) {
                //判定成功
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定成功，此杀不闪避！", true);
            } else {
                //判定失败
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定失败", true);
            }
        } else if (trickName == "双雄") {
            //双雄
            if (debuffer) {
                //判定成功
                view.sendActionMessage(player.seat, 0, "发动【双雄】技能，本回合黑色手牌都是决斗！", true, cardIndex, "双雄", "双雄");
            } else {
                //判定失败
                view.sendActionMessage(player.seat, 0, "发动【双雄】技能，本回合红色手牌都是决斗！", true, cardIndex, "双雄", "双雄");
            }
        } else if (trickName == "暴虐") {
            //暴虐
            if (debuffer) {
                //判定成功
                view.sendActionMessage(player.seat, 0, "判定成功，主公董卓将发动暴虐！", true, 0, "暴虐", "暴虐");
            } else {
                //判定失败
                view.sendActionMessage(player.seat, 0, "判定失败，主公董卓暴虐不成功！", true, 0, "暴虐", "暴虐");
            }
        } else if (trickName == "屯田") {
            //屯田
            if (debuffer) {
                view.sendMessage(player.seat, 0, "判定成功，屯田成功！");
                // The card is added only while fewer than nine are held, so this step never grows
                // exposedIds beyond nine.
                if (player.exposedIds.size() < 9) {
                    player.exposedIds.add(cardIndex);
                }
            } else {
                view.sendMessage(player.seat, 0, "判定失败，开荒失败:(");
            }
        } else {
            if (debuffer) {
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定成功", true);
            } else {
                view.sendTimedMessage(player.seat, 0, "对" + trickName + "判定失败", true);
            }
        }

        //天妒技能处理判定牌
        player.activateSkillByCount("天妒", cardIndex);

        //玉步判定成功时获得判定牌
        if (debuffer) {
            // 玉步 takes the card only on a true result, while 双雄 always takes it.
            if (trickName == "玉步") {
                player.addCard(cardIndex);
            }
        }

        //双雄获得判定牌
        if (trickName == "双雄") {
            player.addCard(cardIndex);
        }


        //颂威技能处理
        Player p = game.players[game.countS];
        p.castSkill("颂威", player, cardIndex);


        return debuffer;
    }

    /**
     * 检测能否使用锦囊牌
     *
     * @param source    发起的玩家
     * @param trickCard 锦囊牌
     * @param cardName  卡牌名字符串
     * @param trickInfo 输出的行动信息
     * @return 是否成功
     */
    public final boolean checkTrick(Player source, String trickCard, String cardName, int index1, int index2, int index3, Action trickInfo) {

        // Index arguments that are not supplied reach findTarget as 0.
        return findTarget(source, trickCard, cardName, index1, index2, index3, 0, trickInfo);
    }

    public final boolean checkTrick(Player source, String trickCard, String cardName, int index1, int index2, Action trickInfo) {

        return findTarget(source, trickCard, cardName, index1, index2, 0, 0, trickInfo);
    }

    public final boolean checkTrick(Player source, String cardName, String trickCard, int index1, Action trickInfo) {

        return findTarget(source, cardName, trickCard, index1, 0, 0, 0, trickInfo);
    }

    public final boolean checkTrick(Player source, String cardName, String trickCard, Action trickInfo) {

        return findTarget(source, cardName, trickCard, 0, 0, 0, 0, trickInfo);
    }

    /**
     * 以默认参数为玩家选择卡牌
     *
     * @param source
     * @return
     */
    public final int scoreTrick(Player source) {
        // This uses 0 and an empty string as the defaults for chooseCard.
        return chooseCard(source, 0, "");
    }

    /**
     * 评估玩家source对目标target使用trickCard牌的分值，997及以上表示不宜或不能使用
     *
     * @param source
     * @param target
     * @param trickCard: 卡牌名
     * @param cardIdx:   卡牌index 可以为0
     * @param cardInfo
     * @return
     */
    public final int rateTarget(Player source, Player target, String trickCard, int cardIdx, String cardInfo) {
        String kind = "";
        Action act = new Action();


        int enemyCardCount, enemyEquipCount;


        enemyEquipCount = target.countEquippedSlots();
        enemyCardCount = target.getCardCount();
        if (cardIdx > 0) {
            kind = game.cards[cardIdx].slot;
        }
        String weaponOfM = source.getWeaponName();
        // A source's weapon that is the card being rated counts as no weapon, so its armour bypass
        // is ignored.
        if (source.weaponCount > 0 && source.weaponCount == cardIdx) {
            //按照正在使用武器为空计算
            weaponOfM = "";
        }
        String armorOfY = target.getArmorName();
        if (cardIdx > 0) {
            act.sortedCards.add(cardIdx);
        }
        act.action = cardInfo;

        // The self check comes before canUseCard, so targeting oneself always rates 998, never
        // 999.
        if (source.seat == target.seat) {
            return 998;
        }
        if (canUseCard(source, target, trickCard, cardIdx, cardInfo) == false) {
            return 999;
        }

        // 侠胆 and 驱虎 return from this block and skip every check below.
        if (trickCard == "侠胆" || trickCard == "驱虎") {
            if (this.wantsToUse(source, target, trickCard)) {
                return enemyCardCount;
            } else if (this.isHostile(source, target, trickCard)) {
                // This applies only to a hostile target holding more than its hp2 and more than
                // three cards. For example, 6 cards and hp2 2 give 900 - 4 = 896.
                if (enemyCardCount > target.hp2 && enemyCardCount > 3) {
                    return 900 - (enemyCardCount - target.hp2);
                }
                return 998;
            }
            return this.scoreTarget(source, target, trickCard) - enemyCardCount;
        }

        if (trickCard == "乐" || trickCard == "断") {
            if (target.canActivateSkill("占卜")) {
                return 997;
            }
        }
        if (trickCard == "杀" || trickCard == "神速") {
            //鱼肠剑不考虑目标防具
            if (weaponOfM != "鱼肠剑") {
                if (armorOfY == "仁王盾") {
                    if (kind == "黑桃") {
                        return 998;
                    }
                    if (kind == "梅花") {
                        return 998;
                    }
                }
                if (armorOfY == "藤甲" && this.view.choice.pickCardName(source, act) == "杀") {
                    return 998;
                }
                if (armorOfY == "黄金铠" && this.view.choice.pickCardName(source, act) != "杀") {
                    return 998;
                }
            }
        }
        if (trickCard == "雷击") {
            if (target.canActivateSkill("红妆")) {
                return 998;
            }
            if (armorOfY == "黄金铠") {
                return 998;
            }
        }
        if (trickCard == "火攻") {
            if (armorOfY == "黄金铠") {
                return 998;
            }
            if (source.hiddenCount == target.seat) {
                return 998;
            }
        }
        if (trickCard == "顺" || trickCard == "拆") {
            if (enemyEquipCount == 0) {
                return 998;
            }
            if (enemyCardCount == 0 && target.canActivateSkill("迷离") && source.rollCardEffect("拆香香") == false) {
                return 998;
            }
            if (trickCard == "拆" && target.canActivateSkill("连营") && enemyCardCount == 1 && enemyEquipCount == 1) {
                return 998;
            }
            //目标受伤时不拆唯一的白银狮子
            if (enemyEquipCount == 1 && armorOfY == "白银狮子" && target.hp2 < target.maxHp) {
                return 998;
            }
        }


        if (target.canActivateSkill("归隐") && enemyCardCount == 1) {
            if (trickCard == "起义") {
                return 998;
            }
            if (trickCard == "顺") {
                return 998;
            }
            if (trickCard == "拆") {
                return 998;
            }
        }


        if (trickCard == "神速" || trickCard == "神速1" || trickCard == "神速2") {
            if (target.canActivateSkill("享乐")) {
                return 998;
            }
        }


        if (this.wantsToUse(source, target, trickCard) == false) {
            // This is an exception for 顺. With hp2 3 and 5 cards it returns 997 instead of 998.
            if (trickCard == "顺" && enemyCardCount > target.hp2 + 1 && target.hp2 > 2) {
                return 997;
            }
            return 998;
        }

        if (trickCard == "决斗" && source.role != "内奸" && this.isHostile(source, target) == false) {
            return 997;
        }
        return this.scoreTarget(source, target, trickCard);
    }

    /**
     * 评估对多个目标使用trickCard牌的分值
     *
     * @param trickBeans
     * @param targetList
     * @param trickCard: 卡牌名
     * @return
     */
    public final int rateCards(ArrayList trickBeans, ArrayList targetList, String trickCard) {
        return evaluateCards(trickBeans, targetList, trickCard, "");
    }

    /**
     * 评估对多个目标使用trickCard牌的分值，附带额外信息
     *
     * @param trickBeans
     * @param targetList
     * @param trickCard: 卡牌名
     * @param info
     * @return
     */
    public final int rateCards(ArrayList trickBeans, ArrayList targetList, String trickCard, String info) {
        return evaluateCards(trickBeans, targetList, trickCard, info, "");
    }

    /**
     * 1号位玩家阵亡且处于默认阶段时刷新牌堆
     */
    public final void refreshHand() {

        // The deck is refreshed only when countN is 1, seat 1 is dead and the phase is 0.
        if (game.countN == 1 && game.players[1].dead && game.phase == 0) {
            view.deck.refresh();
            view.deck.update();
        }
    }

    /**
     * 角色死亡处理：击杀收益、断肠、行殇、弃牌及奖惩
     *
     * @param dying
     * @param killer
     */
    public final void die(Player dying, Player killer) {

        int cardId, len, idx, sr, collected;
        len = dying.getDeadCardCount();
        sr = 0;
        collected = 0;
        if (game.flagA) {
            Log.i("com:", "设定角色死亡");
        }
        // The player is marked dead and the role revealed before any message or wait, so later
        // steps see the player as dead.
        dying.dead = true;
        dying.displayCamp = dying.role;
        dying.codeName = dying.role;
        if (dying.name != "") {
            view.sendActionMessage(dying.seat, 0, "死亡(" + dying.name + ")，身份是【" + dying.role + "】", true, 0, "阵亡", "");
        } else {
            view.sendActionMessage(dying.seat, 0, "死亡(没有人救命，世态炎凉啊)，身份是【" + dying.role + "】", true, 0, "阵亡", "");
        }
        if (dying.acted) {
            view.sendTimedMessage(dying.seat, 0, "获得【打酱油的】的光荣称号！", true);
        }
        waitBeforeAction(1000L);

        //处理击杀收益
        if (killer != null && killer.dead == false && killer.seat != dying.seat) {
            if (killer.role == "反贼" && dying.role == "反贼") {
                //反贼互杀不得分
            } else if (killer.role == "主公" && dying.role == "忠臣") {
                //主公杀忠臣不得分
            } else {
                if (dying.role == "主公") {
                    killer.power += 6;
                } else {
                    killer.power += 4;
                }
            }
        }

        // When the game ends here, no cards are discarded and the seat-1 flag below is not set.
        if (this.checkGameEnd(dying) == true) {
            //进入游戏结束流程
            return;
        }

        if (killer != null) {
            if (game.countN == killer.seat) {
                if (killer.canUseCard("连破")) {
                    killer.comboReady = true;
                }
            }
            if (killer.dead == false) {
                // dead is cleared only around the 断肠 call and set back right after it. Nothing
                // that can return belongs between these lines.
                dying.dead = false;
                dying.performSkill("断肠", killer);
                dying.dead = true;
                // Outside phase 0, the rest of the cleanup, including discards, 行殇 and the kill
                // reward, is skipped.
                if (game.phase != 0) {
                    return;
                }
            }
        }

        //寻找拥有行殇的存活玩家
        for (int i = 1; i <= 8; i++) {
            if (i != dying.seat && game.players[i].dead == false && game.players[i].canUseCard("行殇")) {
                sr = i;
                break;
            }
        }
        // Counters run from 31 down to 1. Every card discarded here also goes to the 行殇 holder
        // when one was found.
        for (int i = 31; i > 0; i--) {
            cardId = dying.getCounter(i);
            if (cardId > 0) {
                view.sendActionMessage(dying.seat, 0, "死亡弃牌", false, cardId, "", "");
                dying.performAction(i, "死亡");

                // 行殇获得弃牌
                if (sr > 0) {
                    collected++;
                    game.players[sr].addCard(cardId);
                }
                waitBeforeAction(200L);
            }
        }

        // len was read before the discards above, so this loop uses the count from when the method
        // began.
        for (int i = 1; i <= len; i++) {
            idx = (Integer) dying.buffs.get(i);
            game.cards[idx].kind = -1;
        }
        for (int i = 0; i < dying.exposedIds.size(); i++) {
            idx = (Integer) dying.exposedIds.get(i);
            game.cards[idx].kind = -1;
        }
        dying.exposedIds.clear();
        dying.buffs.clear();
        dying.clearSlotK();
        dying.clearSlotL();
        dying.clearSlotM();
        dying.resetFlagF();
        dying.resetFlagG();
        dying.resetFlagH();
        dying.isLocked = false;

        if (sr > 0 && collected > 0) {
            view.sendActionMessage(sr, 0, "发动【行殇】，收起" + dying.displayName + "的所有牌", true, 0, "行殇", "行殇");
        }

        // Only the first matching branch applies. There is no reward when there is no killer, the
        // killer is dead, or it was suicide.
        if (killer == null || killer.dead || killer.seat == dying.seat) {
            //无击杀者奖惩
        } else if (game.turnCount == 33) {
            drawCards(killer, 3);
            view.sendMessage(killer.seat, 0, "杀死人，摸起3张牌");
        } else if (dying.role == "反贼") {
            drawCards(killer, 3);
            view.sendMessage(killer.seat, 0, "杀死反贼，摸起3张牌");
        } else if (dying.role == "忠臣" && killer.role == "主公") {
            if (game.turnCount != 88) {
                // A 主公 who kills a 忠臣 loses counters 31 to 28 first, then the whole hand. The hand
                // loop starts at getCardCount(), so its bound is read once before any discard.
                for (int i = 31; i >= 28; i--) {
                    cardId = killer.getCounter(i);
                    if (cardId > 0) {
                        killer.performAction(i, "杀忠");
                        view.sendActionMessage(killer.seat, 0, "杀忠弃牌", false, cardId, "", "");
                        waitBeforeAction(200L);
                    }
                }
                for (int i = killer.getCardCount(); i > 0; i--) {
                    cardId = (Integer) killer.cards.get(i);
                    killer.performAction(i, "杀忠");
                    view.sendActionMessage(killer.seat, 0, "杀忠弃牌", false, cardId, "", "");
                    waitBeforeAction(200L);
                }
            }
        }
        // This is reached only when the game did not end and the early return after 断肠 was not
        // taken.
        if (dying.seat == 1) {
            //1号位玩家阵亡
            game.optionE = true;
        }
    }

    /**
     * 触发卡牌效果
     *
     * @param source
     * @param target
     * @param trickCard
     * @param pc
     */
    public final void applyEffect(Player source, Player target, String trickCard, int pc) {
        applyCardEffect(source, target, trickCard, pc, false);
    }

    /**
     * 依次摸count张牌
     *
     * @param player
     * @param count
     * @return 摸牌超过手牌上限或牌堆无牌返回false
     */
    public final boolean drawCards(Player player, int count) {
        int pc;

        while (count > 0) {
            // Drawing stops at 20 cards in hand or when pickRandomCard returns 0. Cards already
            // drawn are kept, so a false result can still mean a partial draw. A count of zero or
            // less draws nothing and returns true.
            if (player.getCardCount() >= 20) {
                return false;
            }
            pc = pickRandomCard();
            if (pc == 0) {
                return false;
            }
            player.addCard(pc);
            count--;
        }
        return true;
    }

    /**
     * 玩家source能否对玩家target使用卡牌trickCard
     *
     * @param source
     * @param target
     * @param trickCard
     * @return
     */
    public final boolean canTarget(Player source, Player target, String trickCard) {
        return canUseCard(source, target, trickCard, 0, "");
    }

}
