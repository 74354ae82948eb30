package excel.game;

import android.util.Log;
import java.util.Random;

public final class Player {

    public boolean canAct;
    public int level, chowCount;

    SkillEffects battle = null;

    public int extraTurns = 0;
    public boolean isRiichi = false;

    public int seat;

    GameController room;
    GameState state;

    public String name;
    public int bonusCount;
    public String role, camp, kingdom, faction;
    public int activePlayer;
    public String displayName, displayCamp;
    public int bonus30;
    public String codeName, description;
    public int maxHp, hp;
    public CardInfo actionCard, armorCard, action, equipmentSlots;
    public int bonus26, weaponCount, armorCount, defendHorseCount, attackHorseCount;

    public boolean alive, comboReady;

    public boolean activateSkill(String skillName) {
        boolean result = false;
        // Every skill is gated by canUseCard. A refusal returns false before anything is logged.
        if (!canUseCard(skillName)) {
            return result;
        }
        TurnState plan = new TurnState();
        // The log entry is added before any branch runs, so it is recorded even when the skill
        // later declines or the name matches no branch.
        state.actionLog.add("发动技能" + skillName);
        if (skillName == "苦肉") {
            return battle.useSelfDamage(this);
        }
        if (skillName == "驱虎") {
            if (battle.findPlan(this, plan)) {
                return battle.pointDuel(this, plan.primaryTarget, plan.secondTarget, plan.sortedTargets.get(0));
            }
            return false;
        }
        if (skillName == "乱武") {
            return battle.chaosFight(this);
        }
        if (skillName == "乱击") {
            return battle.activateVolley(this);
        }
        if (skillName == "雷击") {
            if (battle.state.debugLog) {
                Log.i("wj:", "发动雷击");
            }
            TurnState plan2 = new TurnState();
            // Seat 1 without autoPlay is the interactive path. finishDecision and requestInput
            // leave their answer in state.confirmed, which is read right after each call. Every
            // other seat picks targets through the scheduler instead.
            if (this.seat == 1 && !battle.state.autoPlay) {
                battle.game.finishDecision("是否发动技能【雷击】？");
                if (battle.state.confirmed) {
                    if (!battle.game.scheduler.resolveAction(this, "雷击", plan2)) {
                        battle.game.ui.message = "没有可雷击对象";
                        return false;
                    }
                    battle.game.ui.cardName = "雷击";
                    battle.game.requestInput("请选择被【雷击】的对象！");
                    if (battle.state.confirmed) {
                        plan2.primaryTarget = battle.state.players[battle.state.selectedIndex];
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if (!battle.game.scheduler.resolveAction(this, "雷击", plan2)) {
                return false;
            }
            // resolveAction can succeed without a primary target, so a null target ends the skill
            // here.
            if (plan2.primaryTarget == null) {
                return false;
            }
            TurnState tReport = new TurnState();
            battle.game.scheduler.recordAction(this, plan2.primaryTarget, "雷击");
            // The target is marked "杀" only while 雷击 resolves and is reset to "" below. Any new
            // early return between these two calls must also clear it.
            plan2.primaryTarget.setTargetState("杀");
            battle.game.sendActionMessage(this.seat, plan2.primaryTarget.seat, "发动技能【雷击】，目标是" + plan2.primaryTarget.displayName, true, 0, "雷击", "雷击");
            // Damage follows only when the judge returns false. 黄金铠 blocks it completely.
            // Otherwise the target takes 2 damage from this player, tagged "雷击".
            if (!battle.game.scheduler.judge(plan2.primaryTarget, "雷击", plan2.primaryTarget)) {
                if (plan2.primaryTarget.getArmorName() == "黄金铠") {
                    battle.game.sendTimedMessage(plan2.primaryTarget.seat, 0, "身穿" + "黄金铠" + "，不受任何属性伤害！", true);
                } else {
                    tReport.tag = "雷击";
                    battle.game.scheduler.applyDamage(plan2.primaryTarget, this, 2, tReport);
                }
            }
            plan2.primaryTarget.setTargetState("");
            return true;
        }
        if (skillName == "妙计") {
            return battle.drawCards(this);
        }
        if (skillName == "占卜") {
            return battle.activateSkill(this);
        }
        if (skillName == "玉步") {
            return battle.activateRepeat(this);
        }
        if (skillName == "英魂") {
            return battle.soulSeize(this);
        }
        if (skillName == "醉酒") {
            TurnState plan2 = new TurnState();
            if (alive) {
                // The flag is cleared on every call, so an earlier activation never carries over.
                // Only a true flag draws the card below.
                isRiichi = false;
                if (this.seat == 1 && !battle.state.autoPlay) {
                    battle.game.finishDecision("是否发动【" + "醉酒" + "】？");
                    if (battle.state.confirmed) {
                        isRiichi = true;
                    }
                } else if (!canAct && hp > 1) {
                    if (battle.game.advisor.evaluate(this, true, plan2) && canAttack()) {
                        isRiichi = true;
                    } else if (battle.game.scheduler.resolveAction(this, "决斗", plan2) && canPlayCard()
                            && countMatching("决斗", plan2) > 0) {
                        // This takes the first index from plan2.cardIndices, so it relies on the
                        // countMatching check above having found a 决斗.
                        int cardIndex = plan2.cardIndices.get(0);
                        if (battle.game.scheduler.evaluateCard(this, "决斗", "", cardIndex, plan2)) {
                            if (countMatching("杀", plan2) > 0) {
                                isRiichi = true;
                            } else if (getCardCount() == hp && hp > 1) {
                                if (rollCardEffect("醉酒")) {
                                    isRiichi = true;
                                }
                            }
                        }
                    }
                }
                if (isRiichi) {
                    battle.game.sendActionMessage(this.seat, 0, "发动技能【" + "醉酒" + "】", true, 0, "醉酒", "醉酒");
                    battle.game.scheduler.drawCards(this, 1);
                    return true;
                }
            }
            return false;
        }
        if (skillName == "起义") {
            if (battle.state.debugLog) {
                Log.i("wj:", "发动突袭");
            }
            TurnState plan2 = new TurnState();
            if (this.seat == 1 && !battle.state.autoPlay) {
                battle.game.finishDecision("是否发起【起义】？");
                if (!battle.state.confirmed) {
                    return false;
                }
            }
            if (!battle.findTargetPair(this, plan2)) {
                if (this.seat == 1 && !battle.state.autoPlay) {
                    battle.game.ui.message = "对手手中无牌，无法发起起义！";
                }
                return false;
            }
            if (this.seat == 1 && !battle.state.autoPlay) {
                battle.game.ui.cardName = "起义";
                battle.game.requestInput("请选择【起义】的对象！");
                if (battle.state.confirmed) {
                    plan2.damage = battle.state.firstSelected;
                    plan2.defense = battle.state.secondSelected;
                    // A selection of 0 leaves that target null. Seat index 0 is never used as a
                    // player here.
                    if (plan2.damage > 0) {
                        plan2.primaryTarget = battle.state.players[plan2.damage];
                    }
                    if (plan2.defense > 0) {
                        plan2.secondTarget = battle.state.players[plan2.defense];
                    }
                } else {
                    return false;
                }
            } else if (!rollCardEffect("起义")) {
                return false;
            }
            battle.triggerRebellion(this, plan2);
            return true;
        }
        if (skillName == "兵仙") {
            return battle.activatePassive(this);
        }
        if (skillName == "好施") {
            return battle.activateAid(this);
        }
        if (skillName == "双雄") {
            if (!alive) {
                return false;
            }
            int handCount = this.getCardCount();
            int roll = new Random().nextInt(100);
            TurnState plan3 = new TurnState();
            boolean shouldActivate;
            if (this.seat == 1 && !battle.state.autoPlay) {
                battle.game.finishDecision("是否发动【双雄】？");
                shouldActivate = battle.state.confirmed;
            } else {
                // AI rules: never while bonus26 is positive or the hand is empty. If the duel
                // target has no cards, activate when either suit lookup is non-zero. Otherwise it
                // needs at least 3 hand cards, at least one 杀, a target hp of 3 or less, and then
                // a 50% roll (50..99 out of 0..99).
                if (bonus26 > 0) {
                    shouldActivate = false;
                } else if (handCount == 0) {
                    shouldActivate = false;
                } else {
                    int medicineCount = this.countMatching("药", plan3);
                    int redPeach = this.findCardIndexExcept("方块", "红桃", medicineCount);
                    int blackPeach = this.findCardIndexExcept("梅花", "黑桃", medicineCount);
                    if (!battle.game.scheduler.resolveAction(this, "决斗", plan3)) {
                        shouldActivate = false;
                    } else if (plan3.primaryTarget.getCardCount() == 0) {
                        shouldActivate = (redPeach != 0 || blackPeach != 0);
                    } else if (handCount < 3) {
                        shouldActivate = false;
                    } else if (this.countMatchingCards("杀") == 0) {
                        shouldActivate = false;
                    } else if (plan3.primaryTarget.hp > 3) {
                        shouldActivate = false;
                    } else {
                        shouldActivate = roll >= 50;  //50%概率发动
                    }
                }
            }
            if (shouldActivate) {
                // A true judge result stores "黑", a false one "红". The colour is kept in
                // state.judgeColor for later steps.
                battle.state.judgeColor = battle.game.scheduler.judge(this, "双雄", this) ?
                        "黑" : "红";
                return true;
            }
            return false;
        }
        if (skillName == "再起") {
            return battle.redraw(this);
        }
        if (skillName == "绝境") {
            return battle.nirvana(this);
        }
        if (skillName == "蓄谋") {
            return battle.activateGuard(this);
        }
        if (skillName == "楚楚") {
            // 楚楚 has no alive or extraTurns check. It always announces itself and draws one card.
            battle.game.sendActionMessage(this.seat, 0, "发动技能【" + "楚楚" + "】", true, 0,
                    "楚楚", "楚楚");
            battle.game.scheduler.drawCards(this, 1);
            return true;
        }
        if (skillName == "崩坏") {
            return battle.activateCollapse(this);
        }
        if (skillName == "疏财") {
            return battle.benevolence(this);
        }
        if (skillName == "治愈") {
            if (battle.state.debugLog) {
                Log.i("wj:", "发动结姻");
            }
            int handCount = this.getCardCount();
            TurnState plan3 = new TurnState();
            if (!alive) {
                return false;
            }
            if (handCount < 2) {
                battle.game.ui.message = "手牌不足两张，无法【治愈】";
                return false;
            }
            // extraTurns acts as a once-per-turn flag. It is set to 1 after a successful use.
            if (extraTurns > 0) {
                battle.game.ui.message = "不能再发起【治愈】了";
                return false;
            }
            if (!battle.game.scheduler.chooseTargets(this, "治愈", plan3)) {
                return false;
            }
            if (this.seat == 1 && !battle.state.autoPlay) {
                // The interactive path returns once targets are chosen, without discarding,
                // healing or setting extraTurns here.
                return true;
            }
            Player target = plan3.primaryTarget;
            // The hand is counted again after chooseTargets, before two cards are discarded.
            if (this.getCardCount() < 2) {
                return false;
            }
            extraTurns = 1;
            battle.game.scheduler.recordAction(this, target, "救命");
            target.setTargetState("救命");
            battle.game.scheduler.discardCards(this, 2);
            battle.game.sendActionMessage(this.seat, target.seat, "与" + target.displayName + "治愈了！", false, 0, "治愈", "治愈");
            // Both this player and the target restore hp after the two-card discard. The target's
            // "救命" mark is cleared afterward.
            restoreHp(true);
            target.restoreHp(true);
            target.setTargetState("");
            return true;
        }
        if (skillName == "制衡") {
            if (extraTurns <= 0 && countEquippedSlots() != 0) {
                if (countEquippedSlots() == 0) {
                    battle.game.ui.message = "没牌了，不能制衡";
                } else {
                    if (this.seat == 1 && !battle.state.autoPlay) {
                        // On the interactive path the skill returns true before any discard or
                        // draw, and extraTurns is not set here.
                        return true;
                    }
                    int totalCards = countEquippedSlots();
                    int handCount = getCardCount();
                    int roll = new Random().nextInt(100);
                    int roll2 = new Random().nextInt(100);
                    if (totalCards != 0) {
                        int medicineCount = countMatchingCards("药");
                        int discardCount;
                        // 体力充足时保留一张药，否则保留全部药
                        if (hp > 3 && medicineCount > 0) {
                            // Example: 5 hand cards, hp 4, 2 medicines gives 4 discarded. At hp 3
                            // it gives 3 discarded. When every hand card is a medicine, nothing is
                            // discarded here.
                            discardCount = handCount - 1;
                        } else {
                            discardCount = handCount - medicineCount;
                        }
                        battle.game.sendActionMessage(this.seat, 0, "发动技能【制衡】", true, 0, "制衡", "制衡");
                        if (discardCount > 0) {
                            battle.game.scheduler.discardCards(this, discardCount);
                        }
                        weapon: {
                            if (weaponCount > 0) {
                                // The count field doubles as the card's index into state.cards,
                                // and zero means the slot is empty. The same holds for the armor
                                // and horse fields below.
                                int cardIndex = weaponCount;
                                String weaponName = battle.state.cards[cardIndex].name;
                                // At hp 2 or more the weapon is kept if it is 虎符 or 玉玺, or, 80% of
                                // the time (roll 20..99), if any hand cards are left after the
                                // discard above.
                                if (hp >= 2) {
                                    if (weaponName == "虎符") {
                                        break weapon;
                                    }
                                    if (weaponName == "玉玺" || getCardCount() != 0 && roll >= 20) {
                                        break weapon;
                                    }
                                }
                                // Codes 28 to 31 pick the weapon, armor, defending horse and
                                // attacking horse. 红颜 below uses the same codes.
                                discardEquipment(28, "制衡");
                                battle.game.sendCardMessage(this.seat, 0, "丢弃武器", false, cardIndex);
                                discardCount++;
                            }
                        }
                        armor: {
                            if (armorCount > 0) {
                                int cardIndex = armorCount;
                                if (hp >= 2) {
                                    String armorName = getArmorName();
                                    // At hp 2 or more the armor is kept, unless it is 白银狮子 and hp
                                    // is below maxHp. Below hp 2 it is always dropped.
                                    if (armorName != "白银狮子" || hp >= maxHp) {
                                        break armor;
                                    }
                                }
                                discardEquipment(29, "制衡");
                                battle.game.sendCardMessage(this.seat, 0, "丢弃防具", false, cardIndex);
                                discardCount++;
                            }
                        }
                        if (defendHorseCount > 0) {
                            int cardIndex = defendHorseCount;
                            // roll2 is separate from roll, so this 80% check is independent of the
                            // weapon and attack-horse checks, which share roll.
                            if (hp < 2 || getCardCount() == 0 || roll2 < 80) {
                                discardEquipment(30, "制衡");
                                battle.game.sendCardMessage(this.seat, 0, "丢弃防御马", false, cardIndex);
                                discardCount++;
                            }
                        }
                        if (attackHorseCount > 0) {
                            int cardIndex = attackHorseCount;
                            // The attack horse is dropped at hp below 2, with an empty hand, or
                            // 20% of the time (roll 0..19).
                            if (hp < 2 || getCardCount() == 0 || roll < 20) {
                                discardEquipment(31, "制衡");
                                battle.game.sendCardMessage(this.seat, 0, "丢弃攻击马", false, cardIndex);
                                discardCount++;
                            }
                        }
                        // The draw equals every card dropped, hand cards and equipment together.
                        // extraTurns is set only when something was discarded, so 制衡 stays usable
                        // this turn if nothing was discarded.
                        if (discardCount > 0) {
                            extraTurns = 1;
                            battle.game.scheduler.drawCards(this, discardCount);
                            battle.game.sendMessage(this.seat, 0, "摸起" + discardCount + "张牌");
                            return true;
                        }
                    }
                }
            } else {
                battle.game.ui.message = "无法再发起制衡";
            }
            return false;
        }
        if (skillName == "疗伤") {
            if (battle.state.debugLog) {
                Log.i("wj:", "发动青囊");
            }
            int cardCount = this.getCardCount();
            TurnState tPlan = new TurnState();
            if (!alive) {
                return false;
            }
            if (cardCount == 0) {
                battle.game.ui.message = "没有牌啦，无法发动【疗伤】";
                return false;
            }
            if (extraTurns > 0) {
                battle.game.ui.message = "不能再发起【疗伤】了";
                return false;
            }
            if (!battle.game.scheduler.chooseTargets(this, "疗伤", tPlan)) {
                if (this.seat == 1 && !battle.state.autoPlay) {
                    battle.game.ui.message = "没有需要救命的家伙";
                }
                return false;
            }
            if (this.seat == 1 && !battle.state.autoPlay) {
                return true;
            }
            result = battle.performHealSkill(this, tPlan.primaryTarget, 0);
            return result;
        }
        if (skillName == "红颜") {
            if (battle.state.debugLog) {
                Log.i("wj:", "发动离间");
            }
            int equipSlots = this.countEquippedSlots();
            TurnState plan3 = new TurnState();
            if (alive) {
                if (equipSlots == 0) {
                    battle.game.ui.message = "没牌啦！不能发起" + "红颜" + "！";
                    return result;
                }
                if (!battle.game.scheduler.resolveAction(this, "红颜", plan3)) {
                    if (this.seat == 1 && !battle.state.autoPlay) {
                        battle.game.ui.message = "没有可以供你" + "红颜" + "的两男武将！";
                    }
                    return false;
                }
                if (this.seat == 1 && !battle.state.autoPlay) {
                    // On the interactive path only the round state is reset, and true is returned.
                    battle.game.resetRoundState();
                    return true;
                }
                if (battle.game.scheduler.resolveAction(this, "红颜1", plan3)) {
                    // male1 is copied before findMaleTarget runs. male2 is read from
                    // plan3.primaryTarget after that call, so this order matters.
                    Player male1 = plan3.primaryTarget;
                    if (battle.findMaleTarget(this, male1, plan3)) {
                        // weaponAction is the payment code: a trick score with hand cards,
                        // otherwise an equipment code 28..31. A value of 0 means nothing is paid
                        // and the duel is skipped. A 玉玺 weapon is never offered.
                        int weaponAction;
                        if (this.getCardCount() > 0) {
                            weaponAction = battle.game.scheduler.scoreTrick(this);
                        } else if (attackHorseCount > 0) {
                            weaponAction = 31;
                        } else if (defendHorseCount > 0) {
                            weaponAction = rollCardEffect("红颜") ? 30 : 0;
                        } else if (weaponCount > 0) {
                            weaponAction = this.getWeaponName() == "玉玺" ? 0 : (rollCardEffect("红颜") ? 28 : 0);
                        } else {
                            weaponAction = 0;
                        }
                        Player male2 = plan3.primaryTarget;
                        if (male1 != null && male2 != null && weaponAction > 0) {
                            battle.duel(this, male1, male2, weaponAction);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        if (skillName == "攻心") {
            if (battle.state.debugLog) {
                Log.i("wj:", "发动反间");
            }
            int cardCount = this.getCardCount();
            TurnState tPlan = new TurnState();
            if (alive) {
                if (cardCount == 0) {
                    battle.game.ui.message = "没牌啦！怎么" + "攻心" + "？";
                    return result;
                }
                if (extraTurns > 0) {
                    battle.game.ui.message = "不能再发起【" + "攻心" + "】了！";
                    return result;
                }
                if (this.seat == 1 && !battle.state.autoPlay) {
                    battle.game.ui.cardName = "攻心";
                    battle.game.ui.message = "请选择被【" + "攻心" + "】的对象！";
                    // The interactive path sets up the prompt and returns true, whatever
                    // resolveAction returns.
                    battle.game.scheduler.resolveAction(this, "攻心", tPlan);
                    return true;
                }
                if (battle.game.scheduler.resolveAction(this, "攻心", tPlan)) {
                    battle.performAttackSkill(this, tPlan.primaryTarget);
                    return true;
                }
                return result;
            }
            return result;
        }
        if (skillName == "缔盟") {
            return battle.giveHalfHand(this);
        }
        if (skillName == "强袭") {
            return battle.forceAttack(this);
        }
        if (skillName == "放逐") {
            return battle.activateFlip(this);
        }
        if (skillName == "涅槃") {
            return battle.rally(this);
        }
        if (skillName == "连破") {
            if (comboReady && alive) {
                // comboReady is used up on activation, so 连破 fires once per time the flag is set.
                comboReady = false;
                battle.game.sendActionMessage(this.seat, 0, "触发技能【连破】，获得额外回合！", true, 0, "", "连破");
                return true;
            }
            return false;
        }
        if (skillName == "激昂") {
            return battle.strategem(this);
        }
        if (skillName == "屯田") {
            battle.game.sendActionMessage(this.seat, 0, "发动技能【屯田】", true, 0, "", "屯田");
            // The judge result is ignored, so 屯田 always returns true.
            battle.game.scheduler.judge(this, "屯田", (Player) null);
            return true;
        }
        return result;
    }
}
