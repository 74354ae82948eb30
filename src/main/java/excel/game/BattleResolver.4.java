package excel.game;
import android.util.Log;

/**
 * Picks and performs plays for a computer-controlled player. autoPlay tries its options in a fixed
 * priority order and returns false as soon as one play goes through, or true when nothing was
 * played, the player is dead, or equipCount() was zero. Except for the 疏财 block, each call makes
 * at most one play, so moving a block changes which play wins.
 */
@SuppressWarnings({"StringEquality", "UnusedReturnValue", "UnnecessaryReturnStatement", "RedundantSuppression"})
public final class BattleResolver {
    private BattleLog view;
    private GameState game;


    //出牌AI
    public final boolean autoPlay(Player player) {
        // act is shared by every branch below and is not reset between them, so each find call
        // overwrites what the previous one stored. act1 only carries the extra data for 激将 and the
        // borrow-sword targets.
        Action act = new Action();
        Action act1 = new Action();
        game.aiLog.clear();
        // i, j and s are read once, on entry. Most successful branches return at once, so these
        // stay current for them. The 疏财 block can give cards away and then fall through, so later
        // hand-size checks on j still see the count from entry.
        int i = player.equipCount();
        int j = player.handCount();
        String s = player.weaponName();
        if (game.debugMode || game.enabled) {
            Log.i("AI出牌:", player.displayName);
        }

        // The logs and queues are cleared before the dead check, so a dead player also leaves them
        // empty.
        game.aiLog.add("自动出牌处理");
        game.cardQueue.clear();
        game.targetQueue.clear();

        if (player.dead) {
            return true;
        }
        // The status is reset only for a living player.
        view.status.text = "";
        view.status.value = 0;


        //苦肉
        if (player.canSacrifice(false)) {
            if (player.tryUseSkill("苦肉")) {
                return false;
            }
        }


        // Every play below is reached only when equipCount() was nonzero on entry.
        if (i == 0) {
            return true;
        }
        //迷离
        if (player.hasSkill("迷离")) {

            if (view.equipAi.scoreWeapon(player, act) > 0) {
                if (view.equipAi.equipWeapon(player, act)) {
                    return false;
                }
            }
            if (player.findEquipment("防御马", act, 0) > 0) {
                if (view.equipAi.equipDefenseHorse(player, act)) {
                    return false;
                }
            }
            if (player.findEquipment("攻击马", act, 0) > 0) {
                if (view.equipAi.equipAttackHorse(player, act)) {
                    return false;
                }
            }
            if (view.equipAi.scoreArmor(player, false, act) > 0) {
                view.equipAi.equipArmor(player, act);
                return false;
            }

        }


        //直谏
        if (player.hasUsableSkill("直谏")) {
            // || stops at the first kind found, so act keeps the index of the first match in the
            // order armor, defense horse, attack horse. act.indexes.get(0) below uses that index.
            if ((player.findEquipment("防具", act, 0) > 0 || player.findEquipment("防御马", act, 0) > 0 || player.findEquipment("攻击马", act, 0) > 0 || player.findEquipment("攻击马", act, 0) > 0)) {
                if (player.chooseEquipTarget(act)) {
                    if (player.useSkillOn("直谏", act.target, act.indexes.get(0))) {
                        return false;
                    }
                }
            }
        }


        //无中生有
        if (player.findPlayableCard("无中生有", act, 0) > 0 && player.canPlayCard()) {
            if (view.trickAi.playDrawTwo(player, act)) {
                return false;
            }

        }


        //火攻
        if (player.findPlayableCard("火攻", act, 0) > 0 && j > 1 && player.canPlayCard()) {
            // Fire attack is skipped for a 疗伤 holder unless they also have 回春 and the hand at
            // entry exceeds hp by at least 2. For example, j = 5 and hp = 3 plays it, while j = 4
            // and hp = 3 skips it.
            if (player.hasSkill("疗伤") && (!player.hasSkill("回春") || (j - player.hp <= 1))) {
                //
            } else {
                if (view.trickAi.findFireTarget(player, true, act)) {
                    if (view.trickAi.playFireAttack(player, act)) {
                        return false;
                    }
                }
            }
        }


        //疏财：把手牌送给其他角色
        if (player.hasUsableSkill("疏财")) {
            PlayerAssistant helper = player.assistant;
            if (helper.game.debugMode) {
                Log.i("wj:", "优先仁德");
            }
            int cardId = 0;
            Action giveAct = new Action();
            if (player.handCount() != 0) {
                int partnerSeat = helper.view.seats.nextSeat(player.seat);
                // Seats run from 1 to 8, so game.players must have at least 9 entries.
                for (int seat = 1; seat <= 8; seat++) {
                    int hand = player.handCount();
                    if (hand == 0) {
                        break;
                    }
                    Player other = helper.game.players[seat];
                    // Only living friends other than the player qualify, and only while skillState
                    // is still 0.
                    if (seat != player.seat && !other.dead && helper.view.judge.isFriend(player, other) && player.skillState == 0) {
                        if (other.equipZone > 0 && player.canPlayCard()) {
                            // cardId is 0 for the first friend. After any gift it holds the id of
                            // the last card given, and that id is what shouldTake receives for
                            // later seats.
                            int stealCount = player.findPlayableCard("探囊取物", giveAct, 0);
                            if (stealCount > 0 && helper.view.judge.shouldTake(player, other, "顺", cardId)) {
                                giveAct.seat = other.seat;
                                giveAct.target = other;
                                giveAct.actionType = 26;
                                helper.view.trickAi.playSteal(player, giveAct);
                            }
                            // 釜底抽薪 is tried only when the player holds no playable 探囊取物. Holding
                            // one that shouldTake turned down still blocks the dismantle.
                            if (stealCount == 0) {
                                if (player.findPlayableCard("釜底抽薪", giveAct, 0) > 0
                                        && helper.view.judge.shouldTake(player, other, "拆", cardId)) {
                                    giveAct.seat = other.seat;
                                    giveAct.target = other;
                                    giveAct.actionType = 26;
                                    helper.view.trickAi.playDismantle(player, giveAct);
                                }
                            }
                            // Stealing or dismantling uses up a hand card, so the count is read
                            // again. Giving stops once the hand is empty.
                            hand = player.handCount();
                            if (hand == 0) {
                                break;
                            }
                        }
                        // equipZone is read again here, after any steal or dismantle above. Cards
                        // go only to a friend with no equipment or with something in the judge
                        // zone, and who either sits in the next seat or has hp above 2. For
                        // example, a friend two seats away with hp 2 gets nothing.
                        if ((other.equipZone == 0 || other.judgeZone > 0) && (seat == partnerSeat || other.hp > 2)) {
                            int given = 0;
                            // Walks from the highest index down to 1. If removeCard shifts the
                            // cards after the removed one, the indexes still to be visited are
                            // unaffected. After the loop hand is always 0, and the outer loop
                            // re-reads handCount() for the next seat.
                            for (; hand > 0; hand--) {
                                if (helper.canGive(player, other, hand) && player.skillState == 0) {
                                    cardId = player.cardAt(hand);
                                    player.removeCard(hand, "疏财");
                                    other.addCard(cardId);
                                    given++;
                                    player.giveCount++;
                                    // After at least two gifts, reachedLimit(true) can set
                                    // skillState to 1. That stops giving for the rest of this
                                    // friend's cards and for all later seats, because every give
                                    // checks skillState.
                                    if (player.skillState == 0 && player.giveCount >= 2 && player.reachedLimit(true)) {
                                        player.skillState = 1;
                                    }
                                }
                            }
                            if (given > 0) {
                                helper.view.judge.remark(player, other, "救命");
                                // The friend's status is "救命" only while the announcement is made,
                                // and is cleared right after it.
                                other.setStatus("救命");
                                BattleLog log = helper.view;
                                int fromSeat = player.seat;
                                int toSeat = other.seat;
                                String message = "发动技能【疏财】，将"
                                        + given + "张手牌送给" + other.displayName
                                        + "(惟贤惟德，能服于人)";
                                log.announce(fromSeat, toSeat, message, true, 0, "疏财", "疏财");
                                other.setStatus("");
                            }
                        }
                    }
                }
            }
        }

        //探囊取物
        if (player.findCard("探囊取物", act, 0) > 0 && player.canPlayCard()) {
            if (view.trickAi.findTrickTarget(player, "顺", act)) {
                if (view.trickAi.playSteal(player, act)) {
                    return false;
                }
            }
        }
        // 急袭 can steal with a pending card even when no 探囊取物 is in hand.
        if (player.pendingCards.size() > 0) {
            if (player.hasUsableSkill("急袭") && player.canPlayCard()) {
                // The reset keeps targets and indexes from earlier searches out of the 急袭 steal.
                // The first pending card is used as the steal card.
                act.reset();
                act.indexes.add(0);
                act.cards.add(player.pendingCards.get(0));
                act.skill = "急袭";
                if (view.trickAi.findTrickTarget(player, "顺", act) && view.trickAi.playSteal(player, act)) {
                    return false;
                }
            }
        }


        //狂骨
        if (!player.hasSkill("狂骨") && player.hp < player.maxHp) {
            if (j >= 2 && player.skillState == 0) {
                if (player.countCards("药") < 2) {
                    if (player.tryUseSkill("疏财")) {
                        return false;
                    }
                }
            }
            // This needs at least two cards other than 药 at entry. For example, a hand of 4 with
            // two 药 qualifies.
            if (j - player.countCards("药") >= 2 && player.skillState == 0) {
                if (player.tryUseSkill("治愈")) {
                    return false;
                }
            }
            if (player.findCard("药", act, 0) > 0) {
                if (view.basicAi.canHeal(player)) {
                    view.basicAi.useMedicine(player, act);
                    return false;
                }
            }
        }


        if (player.canUseBasic()) {
            if (player.attackCount > 0) {
                if (player.hasUsableSkill("激将")) {
                    if (view.basicAi.findJijiangTarget(player, true, act)) {
                        act1.reset();
                        act1.skillPlay = true;//激将
                        act1.targetGeneral = true;
                        if (player.useSkillWith("激将", act.target, act1)) {
                            return false;
                        }
                    }
                }
                if (view.basicAi.chooseKillTarget(player, true, act)) {
                    // The weapon skill is used only when the hand held exactly one card at entry.
                    if (j == 1 && s == "狼牙棒") {
                        view.weaponAi.useWeaponSkill(player, act);
                    }
                    // With 侠胆 in state 1, the trick is resolved before the kill is attempted.
                    if (player.hasUsableSkill("侠胆") && player.skillState == 1) {
                        resolveTrick(player, true, act);
                    }

                    if (view.basicAi.useKill(player, act)) {
                        return false;
                    }
                }
            }
        }


        if (player.skillState == 0 && j > 0) {
            if (player.tryUseSkill("驱虎")) {
                return false;
            }
        }
        if (player.skillState == 0 && j == 1) {
            if (player.tryUseSkill("疗伤")) {
                return false;
            }
        }
        //出铁索
        if (player.findCard("铁索连环", act, 0) > 0) {
            if (view.trickAi.findChainTarget(player, act) && player.canPlayCard()) {
                view.trickAi.playChain(player, act);
                return false;
            }
            // This fallback clears both target seats before playing the chain. Unlike the branch
            // above, it does not check canPlayCard.
            if (act.skill == "") {
                act.seat = 0;
                act.secondSeat = 0;
                view.trickAi.playChain(player, act);
                return false;
            }
        }
        if (player.skillState == 0 && player.hp < 2) {
            if (player.tryUseSkill("制衡")) {
                return false;
            }
        }
        if (player.skillState == 0 && j == 1) {
            if (player.tryUseSkill("红颜")) {
                return false;
            }
        }
        if (player.skillState == 0 && j == 1) {
            if (player.tryUseSkill("攻心")) {
                return false;
            }
        }
        if (player.skillState == 0 && j == 2) {
            if (player.tryUseSkill("治愈")) {
                return false;
            }
        }
        if (j == 2) {
            if (player.tryUseSkill("疏财")) {
                return false;
            }
        }

        //释权
        if (player.hasSkill("释权")) {
            if (s != "芦叶枪") {
                if (view.equipAi.scoreWeapon(player, act) > 0) {
                    if (view.equipAi.equipWeapon(player, act)) {
                        return false;
                    }
                }
            }
        }

        //侠胆
        if (player.hasUsableSkill("侠胆") && player.skillState == 0) {
            // canAttack fills act.target. pickCard returns a card index, and only a positive index
            // counts as found.
            if (canAttack(player, "侠胆", act)) {
                Player target = act.target;
                int cardIndex = pickCard(player, target, "侠胆", true);
                if (cardIndex > 0) {
                    if (player.useSkillOn("侠胆", act.target, cardIndex)) {
                        return false;
                    }
                }
            }
        }


        if (player.findCard("釜底抽薪", act, 0) > 0 && player.canPlayCard()) {
            if (view.trickAi.findTrickTarget(player, "拆", act)) {
                if (view.trickAi.playDismantle(player, act)) {
                    return false;
                }
            }
        }
        // The AOE cards are played only when shouldUseAoe approves.
        if (player.findCard("烽火狼烟", act, 0) > 0 && player.canPlayCard()) {
            act.indexes.get(0);
            if (shouldUseAoe(player, "南蛮") && view.trickAi.playBarbarians(player, act)) {
                return false;
            }
        }
        if (player.findCard("万箭齐发", act, 0) > 0 && player.canPlayCard()) {
            act.indexes.get(0);
            if (shouldUseAoe(player, "万箭") && view.trickAi.playArrows(player, act)) {
                return false;
            }
        }

        //判断乱击
        if (player.canPlayCard() && player.tryUseSkill("乱击")) {
            return false;
        }

        //急袭
        if (player.hasUsableSkill("急袭")) {
            if (player.canUseBasic()) {
                if (player.findCard("酒", act, 0) > 0 && player.attackCount == 0) {
                    if (view.basicAi.canUseWine(player, act.cards.get(0))) {
                        view.basicAi.useWine(player, act);
                        return false;
                    }
                }
                if (player.attackCount > 0) {
                    if (view.basicAi.chooseKillTarget(player, true, act)) {
                        if (j == 1 && s == "狼牙棒") {
                            view.weaponAi.useWeaponSkill(player, act);
                        }
                        if (view.basicAi.useKill(player, act)) {
                            return false;
                        }
                    }
                }
            }
            if (player.findCard("釜底抽薪", act, 0) > 0 && player.canPlayCard()) {
                if (view.trickAi.findTrickTarget(player, "拆", act)) {
                    if (view.trickAi.playDismantle(player, act)) {
                        return false;
                    }
                }
            }
        }
        //双雄
        if (player.hasSkill("双雄") && game.markText != "") {
            if (player.findCard("决斗", act, 0) > 0 && player.canPlayCard()) {
                if (checkCardTarget(player, "决斗", act.skill, act.cards.get(0), act) && view.trickAi.canDuel(player, act.target)) {
                    if (view.trickAi.playDuel(player, act)) {
                        return false;
                    }
                }
            }
        }
        if (player.findEquipmentCard("攻击马", act) > 0 && view.equipAi.equipAttackHorse(player, act)) {
            return false;
        }
        if (view.equipAi.scoreArmor(player, false, act) > 0) {
            view.equipAi.equipArmor(player, act);
            return false;
        }

        //迷离
        if (player.hasSkill("迷离")) {
            if (player.findCard("借刀杀人", act, 0) > 0 && player.canPlayCard()) {
                // findBorrowTarget puts both targets into act1, while act still holds the card
                // being played.
                if (view.trickAi.findBorrowTarget(player, act.cards.get(0), act1)) {
                    if (view.trickAi.playBorrowSword(player, act1.target, act1.secondTarget, act)) {
                        return false;
                    }
                }
            }
        }

        //决斗
        if (player.findCard("决斗", act, 0) > 0) {
            if (player.canPlayCard()) {
                if (checkCardTarget(player, "决斗", act.skill, act.cards.get(0), act) && view.trickAi.canDuel(player, act.target)) {
                    if (view.trickAi.playDuel(player, act)) {
                        return false;
                    }
                }
            }
        }
        if (player.hasUsableSkill("黄天")) {
            // game.targetSeat must index a valid entry of game.players.
            if (game.requestSeat == 0 && isAlly(player, game.players[game.targetSeat], "")) {
                if (player.canUseBasic()) {
                    // With a positive threat level, 黄天 is used on the first 闪. Otherwise it is
                    // used only if 黄天 has already been used.
                    if (view.basicAi.threatLevel(player, act) > 0) {
                        if (player.findCard("闪", act, 0) > 0) {
                            if (player.useSkillCard("黄天", act.indexes.get(0))) {
                                return false;
                            }
                        }
                    }
                }
                if (player.findCard("闪", act, 0) > 0) {
                    if (player.hasUsed("黄天")) {
                        if (player.useSkillCard("黄天", act.indexes.get(0))) {
                            return false;
                        }
                    }
                }
            }
        }
        if (player.canUseBasic()) {
            // When this player is the requesting seat, the kill goes straight at game.targetSeat,
            // without chooseKillTarget. A 霸王 holder kills only a target with a shield or the 玉如意
            // armor.
            if (player.seat == game.requestSeat) {
                if (view.basicAi.threatLevel(player, act) > 0) {
                    act.seat = game.targetSeat;
                    act.target = game.players[game.targetSeat];
                    if (player.hasSkill("霸王")) {
                        if (game.players[game.targetSeat].shield > 0 || game.players[game.targetSeat].armorName() == "玉如意") {
                            if (view.basicAi.useKill(player, act)) {
                                return false;
                            }
                        }
                    } else {
                        if (view.basicAi.useKill(player, act)) {
                            return false;
                        }
                    }
                }
            }
            if (player.findCard("酒", act, 0) > 0 && player.attackCount == 0) {
                if (view.basicAi.canUseWine(player, act.cards.get(0))) {
                    view.basicAi.useWine(player, act);
                    return false;
                }
            }
            if (player.attackCount > 0) {
                if (player.hasUsableSkill("激将")) {
                    if (view.basicAi.findJijiangTarget(player, true, act)) {
                        act1.reset();
                        act1.skillPlay = true;//激将
                        act1.targetGeneral = true;
                        if (player.useSkillWith("激将", act.target, act1)) {
                            return false;
                        }
                    }
                }
                if (view.basicAi.chooseKillTarget(player, true, act)) {
                    if (j == 1 && s == "狼牙棒") {
                        view.weaponAi.useWeaponSkill(player, act);
                    }
                    if (player.hasUsableSkill("侠胆") && player.skillState == 1) {
                        resolveTrick(player, true, act);
                    }

                    if (view.basicAi.useKill(player, act)) {
                        return false;
                    }
                }
            }
            if (player.hasUsableSkill("激将")) {
                if (view.basicAi.findJijiangTarget(player, false, act)) {
                    act1.reset();
                    act1.skillPlay = true;//激将
                    act1.targetGeneral = false;
                    if (player.useSkillWith("激将", act.target, act1)) {
                        return false;
                    }
                }
            }
            // With extra attacks and one of 天狼, the 虎符 weapon or an active 侠胆, the kill target is
            // chosen with true; otherwise it is chosen with false.
            if (player.extraAttacks > 0 && (player.hasSkill("天狼") || s == "虎符" || (player.hasUsableSkill("侠胆") && player.skillState > 0))) {
                if (view.basicAi.chooseKillTarget(player, true, act)) {
                    if (j == 1 && s == "狼牙棒") {
                        view.weaponAi.useWeaponSkill(player, act);
                    }
                    if (player.hasUsableSkill("侠胆") && player.skillState == 1) {
                        resolveTrick(player, true, act);
                    }

                    if (view.basicAi.useKill(player, act)) {
                        return false;
                    }
                }
            } else {
                if (view.basicAi.chooseKillTarget(player, false, act)) {
                    if (j == 1 && s == "狼牙棒") {
                        view.weaponAi.useWeaponSkill(player, act);
                    }
                    if (player.hasUsableSkill("侠胆") && player.skillState == 1) {
                        resolveTrick(player, false, act);
                    }

                    if (view.basicAi.useKill(player, act)) {
                        return false;
                    }
                }
            }
        }

        if (j > 0 && player.skillState == 0) {
            if (player.tryUseSkill("攻心")) {
                return false;
            }
        }

        if (player.skillState == 0) {
            if (player.tryUseSkill("缔盟")) {
                return false;
            }
        }
        //借刀杀人
        if (player.findCard("借刀杀人", act, 0) > 0 && player.canPlayCard()) {
            if (view.trickAi.findBorrowTarget(player, act.cards.get(0), act1)) {
                if (view.trickAi.playBorrowSword(player, act1.target, act1.secondTarget, act)) {
                    return false;
                }
            }
        }
        if (player.skillState == 0) {
            if (player.tryUseSkill("强袭")) {
                return false;
            }
        }
        //五谷
        if (player.findCard("五谷丰登", act, 0) > 0 && player.canPlayCard()) {
            if (view.trickAi.shouldHarvest(player)) {
                view.trickAi.playHarvest(player, act);
                return false;
            }
        }
        if (view.equipAi.scoreWeapon(player, act) > 0) {
            if (view.equipAi.equipWeapon(player, act)) {
                return false;
            }
        }
        if (i > 0 && player.skillState == 0) {
            if (player.tryUseSkill("红颜")) {
                return false;
            }
        }
        if (player.findEquipmentCard("防御马", act) > 0) {
            if (view.equipAi.equipDefenseHorse(player, act)) {
                return false;
            }
        }
        //乐
        if (player.findCard("画地为牢", act, 0) > 0 && player.canPlayCard()) {
            if (canAttack(player, "乐", act)) {
                if (view.trickAi.playIndulgence(player, act)) {
                    return false;
                }
            }
        }

        //断
        if (player.findCard("兵粮寸断", act, 0) > 0 && player.canPlayCard()) {
            if (canAttack(player, "断", act)) {
                if (view.trickAi.playSupplyShortage(player, act)) {
                    return false;
                }
            }
        }

        if (j > 0 && player.skillState == 0) {
            if (player.tryUseSkill("疗伤")) {
                return false;
            }
        }

        //休养
        if (player.findCard("休养生息", act, 0) > 0 && player.canPlayCard()) {
            if (view.trickAi.shouldRest(player)) {
                view.trickAi.playRest(player, act);
                return false;
            }
        }


        //狂骨
        if (player.hasSkill("狂骨") && player.hp < player.maxHp) {
            if (player.findCard("药", act, 0) > 0) {
                if (view.basicAi.canHeal(player)) {
                    view.basicAi.useMedicine(player, act);
                    return false;
                }
            }
        }


        if (j > 2 && player.skillState == 0) {
            if (player.tryUseSkill("治愈")) {
                return false;
            }
        }
        if (j >= 2) {
            if (player.tryUseSkill("疏财")) {
                return false;
            }
        }

        if (j > 0 && player.skillState == 0) {
            if (player.tryUseSkill("制衡")) {
                return false;
            }
        }


        // This is the second 苦肉 tier, which passes true to canSacrifice. The opening check passes
        // false.
        if (player.hasUsableSkill("苦肉") && player.canSacrifice(true)) {
            if (player.tryUseSkill("苦肉")) {
                return false;
            }
        }


        //回血
        if (player.hp < player.maxHp) {
            if (player.findCard("药", act, 0) > 0) {
                // Late healing happens only when the player holds more 药 than their current hp.
                if (player.countCards("药") > player.hp) {
                    view.basicAi.useMedicine(player, act);
                    return false;
                }
            }
        }
        if (player.skillState == 0) {
            if (player.tryUseSkill("缔盟")) {
                return false;
            }
        }

        //铁索
        if (player.findCard("铁索连环", act, 0) > 0 && act.skill != "") {
            act.seat = 0;
            act.secondSeat = 0;
            view.trickAi.playChain(player, act);

            return false;
        }
        //手捧雷
        if (player.findCard("手捧雷", act, 0) > 0 && player.canPlayCard()) {
            if (view.trickAi.shouldUseThunder(player)) {
                if (view.trickAi.canPlaceThunder(player, act.indexes.get(0))) {
                    if (view.trickAi.playThunder(player, act)) {
                        return false;
                    }

                }
            }
        }
        //火攻
        if (player.findCard("火攻", act, 0) > 0 && j > 1 && player.canPlayCard()) {
            if (player.hasSkill("疗伤") && (!player.hasSkill("回春") || (j - player.hp <= 1))) {
                //
            } else {
                // This is the second fire-attack pass. It uses the same 疗伤 rule as the first but
                // asks findFireTarget with false.
                if (view.trickAi.findFireTarget(player, false, act)) {
                    if (view.trickAi.playFireAttack(player, act)) {
                        return false;
                    }
                }
            }
        }


        //判断直谏
        if (player.hasUsableSkill("直谏")) {
            if ((player.findEquipmentCard("防具", act) > 0 || player.findEquipmentCard("防御马", act) > 0 || player.findEquipmentCard("攻击马", act) > 0 || player.findEquipmentCard("攻击马", act) > 0)) {
                if (player.chooseEquipTarget(act)) {
                    if (player.useSkillOn("直谏", act.target, act.indexes.get(0))) {
                        return false;
                    }
                }
            }
        }


        if (player.hasUsableSkill("制霸") && game.players[game.targetSeat].handCount() > 0) {
            Player target = game.players[game.targetSeat];
            // The value returned by pickCard is a card index, which is passed to useSkillCard.
            int resolveNegation = pickCard(player, target, "制霸", true);
            if (resolveNegation > 0) {
                if (player.useSkillCard("制霸", resolveNegation)) {
                    return false;
                }
            }
        }
        // This is the second armor pass, scored with true. The earlier pass used false.
        if (view.equipAi.scoreArmor(player, true, act) > 0) {
            view.equipAi.equipArmor(player, act);
            return false;
        }

        //挑衅
        if (player.findProvokeTarget(act)) {
            if (player.useSkillAgainst("挑衅", act.target)) {
                return false;
            }
        }

        // This is the last option. If it fails, the method reports that nothing was played.
        if (player.useSkillCard("疏财", 2)) {
            return false;
        }
        return true;
    }
}
