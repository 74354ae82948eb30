package excel.game;
import android.util.Log;
import java.util.Random;

/**
 * 伤害结算：伤害计算、防具减免、濒死处理、受伤后技能以及连环传导。
 */
public final class BattleResolver {

    /** 界面与消息输出 */
    private GameController view;

    /** 共享的游戏状态 */
    private GameState game;

    /**
     * Returns false only when the target reaches 0 or less HP and is not rescued. Every other path
     * returns true, including a finished game and a transfer by 曼舞.
     */
    public final boolean applyDamage(Player target, Player source, int damage, TurnState state)
    {
        // 目标阵亡的话，返回：false     其余情况返回：true

        String card = state.damageCard; // 造成伤害的牌
        // Read only by the AI 法家 decision below.
        String sig = state.trickName; // 造成伤害的锦囊名，法家的 AI 判断时使用
        String item = state.weaponName; // 伤害来源使用的武器

        // 游戏已结束时不再结算
        if (game.gameOver != 0)
        {
            return true;
        }

        if ((game.debug)) {
            Log.i("com:", "掉血");
        }

        // 受伤前是否处于连环状态
        boolean mIsDrawn = target.chained;

        // 曼舞：弃一张红桃或黑桃牌，把这次伤害转移给其他角色
        if (source != null)
        {
            if (target.canUseCard("曼舞")) {
                target.gameState.skillLog.add(new StringBuilder("发动技能").append("曼舞").toString());

                if ("曼舞" == "曼舞")
                {
                    SkillHandler skills = target.skills;
                    if (skills.state.debug) {
                        Log.i("wj:", "发动天香");
                    }

                    TurnState state2 = new TurnState();
                    if (target.canTrigger)
                    {
                        if (target.findCardIndexByName("红桃", "黑桃") != 0)
                        {
                            int theTarget = 0;
                            int theCard = 0;
                            boolean chosen = false;

                            // Seat 1 is asked for input only when autoPlay is off. Otherwise the
                            // AI branch chooses.
                            if (target.seat == 1 && !skills.state.autoPlay) {
                                // 玩家确认后选择牌和角色
                                skills.game.finishDecision("是否发动【" + "曼舞" + "】？");
                                if (skills.state.confirmed) {
                                    skills.game.ui.skillName = "曼舞";
                                    skills.game.requestInput("请选择【" + "曼舞" + "】的牌和角色！");
                                    if (skills.state.confirmed) {
                                        theTarget = skills.state.selectedTarget;
                                        theCard = skills.state.selectedCard;
                                        chosen = true;
                                    }
                                }
                            } else {
                                // AI 自动选择牌和目标
                                int keptCard = target.applySkill("药", state2, 0);
                                // The AI prefers a heart or spade card other than the one returned
                                // by the 药 check, and falls back to any heart or spade. A result
                                // of 0 means no such card.
                                theCard = target.findCardIndexExcept("红桃", "黑桃", keptCard);
                                if (theCard == 0) {
                                    theCard = target.findCardIndexByName("红桃", "黑桃");
                                }
                                if (theCard != 0
                                        && skills.findTargetSeat(target, damage, theCard, state2)) {
                                    theTarget = state2.target;
                                    chosen = true;
                                }
                            }

                            if (chosen)
                            {
                                int theCounter = target.getCounter(theCard);
                                target.performAction(theCard, "曼舞");

                                skills.game.sendActionMessage(target.seat,
                                        theTarget,
                                        "发起技能【曼舞】，将伤害转移给" + skills.state.players[theTarget].displayName, true, theCounter, "曼舞", "曼舞");

                                Player killPlayer = skills.state.players[theTarget];
                                if (skills.state.debug) {
                                    Log.i("wj:", killPlayer.displayName + "被天香");
                                }
                                killPlayer.setTargetState("杀");

                                // The transferred damage goes back through the full resolution
                                // with the same amount and state. The chosen player can therefore
                                // trigger armor, chain conduction and skills of their own.
                                if (skills.game.scheduler.applyDamage(
                                        killPlayer, source,
                                        damage, state)) {
                                    // 存活的话，摸已损失体力数的牌
                                    int theMinNum = killPlayer.maxHp;
                                    if (killPlayer.hp >= 0) {
                                        theMinNum -= killPlayer.hp;
                                    }

                                    skills.game.scheduler.drawCards(killPlayer,
                                            theMinNum);

                                    skills.game.sendMessage(
                                            killPlayer.seat, 0,
                                            "摸起" + theMinNum + "张牌");
                                }

                                killPlayer.setTargetState("");

                                // After a transfer the original target takes no HP loss and gets
                                // none of the later steps, because this return skips them all.
                                return true;
                            }
                        }
                    }
                }
            }
        }

        // 火焰伤害对藤甲加1
        if ((card.indexOf("火攻") >= 0)
                || (card == "传导火杀")
                || ((card == "火杀") && (item != "鱼肠剑"))
                )
        {
            // At most one of the armor effects applies, because both checks read the same armor
            // name. The fire bonus is added before the 白银狮子 cap.
            if ((target.getArmorName() == "藤甲"))
            {
                damage++;
                view.sendMessage(target.seat, 0,
                        "被火烧藤甲，伤害加1");
            }
        }

        // 白银狮子：伤害大于1时减为1
        if ((target.getArmorName() == "白银狮子") && (damage > 1)) {
            // For 杀, 雷杀 and 火杀 the cap is skipped when the weapon is 鱼肠剑. Any other damage above 1
            // is always capped to 1.
            if (((card == "杀") || (card == "雷杀") || (card == "火杀")) &&
                    (item != "鱼肠剑")) {
                damage = 1;
                view.sendMessage(target.seat, 0, "狮子勇抵挡，伤害为1");
            } else if ((card != "杀") && (card != "雷杀") && (card != "火杀")) {
                damage = 1;
                view.sendMessage(target.seat, 0,
                        "狮子勇抵挡，伤害为1");
            }
        }
        // The HP before the damage is kept for 不屈 further down.
        int hp = target.hp;

        // HP may go below zero here; the death check uses <= 0.
        target.hp -= damage;

        if (card.indexOf("传导") >= 0)
        {
            view.sendActionMessage(target.seat,
                    0, "受到" + card + "掉血" + damage + "点",
                    true, 0, "掉血", "");
        }
        else
        {
            view.sendActionMessage(target.seat,
                    0, "掉血" + damage + "点",
                    true, 0, "掉血", "");
        }

        if (source != null)
        {
            source.performSkill("狂骨",
                    target);
        }

        // 暴虐 is run on the player whose turn it is, with the source as argument, not on the
        // target.
        if (source != null)
            game.players[game.currentSeat]
                    .performSkill("暴虐", source);

        target.activateSkillByCount("不屈", hp);


        if (target.hp <= 0) {
            // rescueIndex is reset whether or not the rescue succeeds.
            if (!tryRescue(target, source)) {
                game.rescueIndex = 0;
                die(target, source);
                // A dying chained target still conducts elemental damage before returning false.
                // The second conduction block near the end therefore only runs for targets that
                // survive.
                if ((game.gameOver == 0) && (mIsDrawn)) {
                    if ((card == "雷杀") || (card == "火杀") || (card == "雷击")
                            || (card == "手捧雷") || (card == "火攻")) {
                        // The target is unchained first. `mIsDrawn` was read before any damage, so
                        // conduction still goes ahead.
                        target.resetChain();// 解除连环，再把伤害传导给其他连环角色
                        // Seats run from 1 to 8 and wrap after 8, so the loop visits every other
                        // seat once, starting after the target. For example, a target in seat 7
                        // leads to seats 8, 1, 2 … 6.
                        int i = target.seat + 1;

                        if (i > 8) {
                            i = 1;
                        }
                        // Conduction stops as soon as a death ends the game.
                        while ((i != target.seat) && (game.gameOver == 0)) {
                            if (!game.players[i].dead &&
                                    game.players[i].chained) {
                                if (game.players[i].getArmorName()
                                        != "黄金铠") {
                                    game.players[i].setTargetState(card);
                                    // Chains are cleared before the recursive call. The inner call
                                    // then reads `chained` as false and does not start its own
                                    // conduction, so each chained player is hit only once.
                                    game.players[i].resetChain();
                                    if ((card == "手捧雷")) {
                                        // Conducted 手捧雷 damage uses each chained player as their
                                        // own source. Other elements keep the original source.
                                        applyDamage(game.players[i],
                                                game.players[i], damage, state);
                                    } else {
                                        applyDamage(game.players[i], source, damage, state);
                                    }
                                    game.players[i].setTargetState("");
                                }
                            }
                            i++;
                            if (i > 8) {
                                i = 1;

                            }
                        }
                    }
                }
                return false;
            } else {
                game.rescueIndex = 0;
            }
        }

        if( ((card == ("杀"))  ||
                (card == ("火杀"))) ||
                (card == ("雷杀"))  ){
            // Only the first living player in seat order who can use 悲歌 triggers it.
            for (int i = 1; i <= 8; i++) {
                if (!game.players[i].dead
                        && game.players[i]
                        .canUseCard("悲歌")) {
                    game.players[i].performSkill(
                            "悲歌", target, source);
                    break;
                }
            }

            if (item == "吕布之弓") {

                if (view.aiController.state.debug) {
                    Log.i("wq:", "发动吕布之弓");
                }
                target.paralyzed = true;
                view.aiController.game.sendActionMessage(target.seat,
                        0,
                        "被吕布之弓（麻痹攻击）击中，下个回合内无法使用【杀】", true, 0, "吕布之弓","");
            }

            if (item == "李广之弓") {

                if (view.aiController.state.debug) {
                    Log.i("wq:", "发动李广之弓");
                }
                target.silenced = true;
                view.aiController.game.sendActionMessage(target.seat,
                        0,
                        "被李广之弓（禁咒攻击）击中，下个回合内无法使用锦囊牌", true, 0, "李广之弓","");
            }

            if (item == "金火罐炮") {

                if (view.aiController.state.debug) {
                    Log.i("wq:", "发动金火罐炮");
                }
                target.poisoned = true;
                view.aiController.game.sendActionMessage(target.seat,
                        0,
                        "被金火罐炮（中毒攻击）击中，中毒了！", true, 0, "金火罐炮","");
            }

            source.performSkill("烈刃", target);

        }

        // 传导的杀同样触发烈刃
        if ((card == "传导火杀") || (card == "传导雷杀")) {
            source.performSkill("烈刃", target);
        }

        if (source != null) {
            // 复仇 never triggers on self-inflicted damage.
            if (target.seat != source.seat) {
                // 伤害来源不是自己时才触发复仇
                target.performSkill("复仇", source);

            }

        }

        // 有伤害来源或伤害来自手捧雷时
        if ((source != null) || (card == "手捧雷")) {


            // These count-based skills and the 忍戒 tally only run when there is a source, or when
            // the card is 手捧雷.
            target.activateSkillByCount("舍身", damage);

            target.activateSkillByCount("节命", damage);

            target.activateSkillByCount("新生", damage);


            // 忍戒
            if (target.canUseCard("忍戒")) {
                // Tolerance accumulates across hits and is checked again before 极略.
                target.tolerance += damage;
            }
        }


        if (state.cardList.size() > 0) {

            target.activateSkillWithContext("集权", state);
        }

        if (source != null) {

            if (target.canUseCard("法家")) {

                target.gameState.skillLog.add(new StringBuilder("发动技能").append("法家").toString());

                if ("法家" == "法家")
                {
                    SkillHandler skills = target.skills;
                    if (skills.state.debug) {
                        Log.i("wj:", "发动反馈");
                    }

                    // 选出要拿走的物件位置
                    int slotCount = source.countEquippedSlots();
                    int handCount = source.getCardCount();
                    TurnState state2 = new TurnState();
                    int theChoice2 = 0;
                    boolean chosen = false;

                    // 法家 needs the source alive and at least one slot counted by
                    // countEquippedSlots.
                    if (target.canTrigger && !source.dead && slotCount != 0)
                    {
                        if (target.seat == 1
                                && !skills.state.autoPlay) {
                            boolean asked = true;
                            if (target.seat == source.seat) {
                                // When seat 1 would use this on itself and the slot count equals
                                // the hand count, no prompt is shown and nothing is taken.
                                if (slotCount == handCount) {
                                    asked = false;
                                } else {
                                    skills.game.finishDecision("是否对自己发动" + "法家" + "？");
                                }
                            } else {
                                skills.game.finishDecision("是否对"
                                        + source.displayName + "发动法家？");
                            }

                            if (asked && skills.state.confirmed) {

                                source.setTargetState("法家");
                                skills.game.ui.skillName = "法家";
                                skills.game.ui.extraTurns = source.seat;

                                skills.game.requestInput("请选择"
                                                + "法家" + "的物件");
                                if (skills.state.confirmed) {
                                    theChoice2 = skills.state.selectedItem;
                                    chosen = true;
                                }
                            }
                        } else if (source.seat == target.seat) {
                            // 对自己只拿走白银狮子
                            if ((target.getArmorName() == "白银狮子")) {
                                // The AI only uses this on itself to remove its own 白银狮子. Choice
                                // 29 is the armor slot in the switch below.
                                theChoice2 = 29;
                                chosen = true;
                            }
                        } else {

                            int currentSlots = source.countEquippedSlots();
                            int currentHand = source.getCardCount();
                            boolean countTemp;

                            // The rules are checked in order and the first match decides.
                            if (currentSlots != 0) {
                                if (skills.game.scheduler
                                        .isSafeTarget(target, source)) {
                                    countTemp = true;
                                } else if (!skills.game.scheduler
                                        .canAttack(target, source)) {
                                    countTemp = true;
                                } else if ((sig != "南蛮") && (sig != "万箭")) {
                                    countTemp = false;
                                } else if (currentHand > 4) {
                                    countTemp = true;
                                } else if ((target.hp == 1)
                                        && (source.hp > 1)
                                        && (currentHand > 1)) {
                                    countTemp = true;
                                } else if ((source.canActivateSkill("迷离"))
                                        && (currentSlots - currentHand > 0)) {
                                    countTemp = true;
                                } else {
                                    countTemp = false;
                                }
                            } else {
                                countTemp = false;
                            }

                            if (countTemp) {
                                if (skills.game.scheduler
                                        .canAttack(target, source)) {

                                    String countName;
                                    // 装备 is requested when the source has 迷离 and holds more slots
                                    // than hand cards; otherwise 手牌 is requested.
                                    if ((source.canActivateSkill("迷离"))
                                            && (slotCount - handCount > 0)) {
                                        countName = "装备";
                                    } else {
                                        countName = "手牌";
                                    }

                                    countTemp = skills.game.scheduler
                                            .chooseCounter(target,
                                                    source, countName, state2);
                                }

                                else {
                                    countTemp = skills.game.scheduler
                                            .applyAttack(
                                                    target, source, state2);
                                }

                                if (countTemp) {
                                    theChoice2 = state2.choice;
                                    chosen = true;
                                }
                            }
                        }

                        if (chosen && theChoice2 > 0) {
                            int targetCard = source
                                    .getCardCount();

                            if (theChoice2 != 0) {

                                int theCard = source.getCounter(theChoice2);

                                // Choices 28 to 31 take equipment. Any other positive value draws
                                // a random hand card instead.
                                switch (theChoice2) {
                                    case 29:
                                        // 取走防具
                                        skills.game.sendActionMessage(
                                                target.seat, source.seat,
                                                "发动技能【法家】，取走了" + source.displayName + "的防具",false,theCard,"法家","法家");

                                        break;
                                    case 28:
                                        // 取走武器
                                        skills.game.sendActionMessage(
                                                target.seat, source.seat,
                                                "发动技能【法家】，取走了" + source.displayName + "的武器",false,theCard,"法家","法家");

                                        break;
                                    case 30:
                                        // 取走防御马
                                        skills.game.sendActionMessage(
                                                target.seat, source.seat,
                                                "发动技能【法家】，取走了" + source.displayName + "的防御马",false,theCard,"法家","法家");

                                        break;
                                    case 31:
                                        // 取走攻击马
                                        skills.game.sendActionMessage(
                                                target.seat, source.seat,
                                                "发动技能【法家】，取走了" + source.displayName + "的攻击马",
                                                false,theCard,"法家","法家");

                                        break;

                                    default:

                                        // 随机抽取一张手牌
                                        theChoice2 = new Random()
                                                .nextInt(
                                                        targetCard) + 1;

                                        theCard = source.getCounter(theChoice2);
                                        // The actual card is shown only when seat 1 is involved.
                                        // Otherwise 0 is passed and the card stays hidden.
                                        if ((target.seat == 1) || (source.seat == 1)) {
                                            // 涉及玩家时显示被抽取的牌
                                            skills.game.sendActionMessage(
                                                    target.seat, source.seat,
                                                    "发动技能【法家】，抽取了" + source.displayName + "的一张手牌",false,theCard,"法家","法家");

                                        } else {
                                            skills.game.sendActionMessage(
                                                    target.seat, source.seat,
                                                    "发动技能【法家】，抽取了" + source.displayName + "的一张手牌",false,0,"法家","法家");

                                        }

                                        break;
                                }

                                // The counter is read before this call, so the card given to the
                                // target is the one taken from the source.
                                source.performAction(theChoice2,"被反馈");

                                target.receiveCard(theCard);

                                // Waits 1000 ms so the transfer can be seen.
                                skills.game.scheduler
                                        .waitBeforeAction(1000L);
                            }
                        }
                    }
                }
            }
        }

        // 有伤害来源或伤害来自手捧雷时触发放逐和极略
        if ((source == null) && (card != "手捧雷")) {
        } else {
            target.activateSkill("放逐");
            if (target.isBlocked && target.tolerance > 0) {
                // 极略 runs with a count of 3, and only while blocked with a positive tolerance.
                target.activateSkillByCount("极略", 3);
            }
        }

        // 连环传导
        if (game.gameOver == 0 && mIsDrawn) {

            if ((card == "雷杀") || (card == "火杀") || (card == "雷击") ||
                    (card == "手捧雷") || (card == "火攻")) {
                target.resetChain(); // 解除连环，再把伤害传导给其他连环角色
                int i = target.seat + 1;
                if (i > 8) i = 1;
                while ((i != target.seat) && game.gameOver == 0) {
                    if (!game.players[i].dead &&
                            game.players[i].chained) {
                        if (game.players[i].getArmorName()
                                != "黄金铠") {
                            game.players[i]
                                    .setTargetState(card);

                            game.players[i].resetChain();

                            if ((card == "手捧雷")) {
                                applyDamage(game.players[i],
                                        game.players[i], damage, state);
                            } else {
                                applyDamage(game.players[i],
                                        source, damage, state);
                            }
                            game.players[i].setTargetState("");
                        }
                    }
                    i++;
                    if (i > 8) {
                        i = 1;
                    }
                }
            }



        }
        return true;
    }

    /**
     * Delegates to chooseCounter with an empty selection string.
     */
    public final boolean applyAttack(Player target, Player source, TurnState state)
    {
        String aiSelect = "";
        return chooseCounter( target,  source,  aiSelect ,  state);
    }
}
