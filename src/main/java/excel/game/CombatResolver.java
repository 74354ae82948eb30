/*
 * Settles the 杀 attack card for every seat: it picks which hand or equipment card to play, picks
 * the target seats, announces the play and resolves each hit. The finder methods
 * (searchKillTargets, selectKillTarget, findProvokeTarget, findKillTargetFull and the findKillTile
 * family) write their picks into a TurnState as hand indexes in sortedTargets, card ids in
 * sortedCards and seat numbers in damage/defense/count/step. recordKill then reads that TurnState:
 * processKill sets the kill type and suit, and performKill runs once per target, passing through
 * armor checks, resolveAttack's dodge loop and resolveKill's damage. Every method reads and writes
 * the GameState captured from the controller at construction, and several finders reset the
 * TurnState they receive, so it must be filled by a finder before recordKill or processKill reads
 * it. The 药, 酒 and 芦叶枪 two-card plays are handled here too.
 */
package excel.game;

import android.util.Log;

import java.util.Random;

public final class CombatResolver {

    /**
     * The controller's GameState, read once in the constructor. Seats are indexed 1 to 8 in
     * state.players and card ids index state.cards.
     */
    private GameState state;
    /**
     * The controller that owns this resolver. Its scheduler performs the legality checks, scoring
     * and damage, and its messaging and aiController handle output and prompts.
     */
    private GameController room;

    public CombatResolver(GameController gameController) {
        this.room = gameController;
        state = gameController.state;
    }

    /**
     * Looks for a card of one kill kind (杀, 雷杀 or 火杀) in any suit.
     */
    private int findKillTile(Player player, Player playerAi, String skill, String suitKind1, TurnState action) {
        return findKillTileMatching(player, playerAi, skill, suitKind1, "", "", action);
    }

    /**
     * Looks for a card of any kill kind whose suit matches one of two suit hints.
     * findKillTargetFull uses this for 仁王盾, with red suits normally and black suits when isBadge
     * is set.
     */
    private int findKillTileByKind(Player player, Player playerAi, String skill, String suitHint, String suitHint2, TurnState action) {
        return findKillTileMatching(player, playerAi, skill, "", suitHint, suitHint2, action);
    }

    /**
     * Returns the hand index of a playable kill card, or 0 if there is none, and records that
     * index and its card id in action. The hand is scanned first. After that come the 武穆 fallback,
     * which plays a 闪 as a kill, and the 傲剑 fallback, which plays a red hand card or red
     * equipment. suitKind1 limits the kill kind, with "" meaning any kind. suitKind2 and suitKind3
     * limit the suit, with both "" meaning any suit.
     */
    private int findKillTileMatching(Player player, Player playerAi, String skill, String suitKind1, String suitKind2, String suitKind3, TurnState action) {
        Player p2;
        int card;

        String swordName = "";
        String suitKind = "";
        Log.i("基本牌:", "获取杀牌列号" + suitKind1);
        // Clears earlier picks so that sortedTargets and sortedCards hold only what this search
        // chooses.
        action.reset();
        // For 被激将攻, the weapon and the player checked by canUseCard come from
        // state.players[state.countS] rather than from player. The cards themselves are still
        // taken from player's hand.
        if (skill == "被激将攻") {
            card = state.players[state.countS].weaponCount;
            if (card > 0) swordName = state.cards[card].name;
            p2 = state.players[state.countS];
        } else {
            swordName = player.getWeaponName();
            p2 = player;
        }
        String killName;
        if (skill == "盘龙棍") {
            killName = "盘龙棍";
        } else {
            killName = "杀";
        }
        String matchKind;
        String extraKind;
        // An empty kind request accepts all three kill names: matchKind 杀, suitKind 雷杀 and
        // extraKind 火杀. A named request matches only that name, with two exceptions when 爆炎 or
        // 朱雀羽扇 applies. A 火杀 request also accepts plain 杀 through suitKind. A 杀 request swaps
        // matchKind to 不可杀, so plain 杀 cards stop matching. Example: holding 朱雀羽扇 and asking for
        // 火杀 gives matchKind 火杀 and suitKind 杀, so either card qualifies.
        if (suitKind1 == "") {
            suitKind = "雷杀";
            matchKind = "杀";
            extraKind = "火杀";
        } else {
            if (player.canActivateSkill("爆炎") || (swordName == "朱雀羽扇")) {
                if (suitKind1 == "火杀") {
                    suitKind = "杀";
                }
            }
            matchKind = suitKind1;
            extraKind = "";
            if (player.canActivateSkill("爆炎") || (swordName == "朱雀羽扇")) {
                if (suitKind1 == "杀") {
                    matchKind = "不可杀";
                }
            }
        }

        int k;
        // Starts at 1 because hand lists are read from index 1 here. The returned k is that
        // position, and callers later pass it to doAction.
        for (k = 1; k < player.cards.size(); k++) {
            card = (Integer) player.cards.get(k);
            String bonus = state.cards[card].name;
            String slot = state.cards[card].suit;
            // With both suit hints empty, any suit passes. Otherwise the card's suit must equal
            // one of them. The kind must match one of the three accepted names, and the scheduler
            // must allow the play against playerAi. The first card that passes all of these wins.
            if (((suitKind2 == "") && (suitKind3 == "")
                    || (slot == suitKind2) || (slot == suitKind3))
                    && ((bonus == matchKind) || (bonus == suitKind) || (bonus == extraKind))
                    && room.scheduler.canUseCard(p2, playerAi, killName, card)) {
                action.sortedTargets.add(k);
                action.sortedCards.add(card);
                return k;
            }
        }
        // The 武穆 fallback applies only when the request is for any kill or for plain 杀. It looks
        // for a 闪 within the suit hints, and it tags action.action so that getKillType reports a
        // plain 杀.
        if (player.canActivateSkill("武穆")) {
            if ((suitKind1 == "") || (suitKind1 == "杀")) {
                k = player.findCardIndexByNameAndSuit("闪", suitKind2, suitKind3);
                if (k > 0) {
                    card = player.getCounter(k);
                    if (room.scheduler.canUseCard(player, playerAi, killName, card)) {
                        action.sortedTargets.add(k);
                        action.sortedCards.add(card);
                        action.action = "武穆";
                        return k;
                    }
                }
            }
        }
        // The 傲剑 fallback can only supply red cards. So when a suit filter is given, both hints
        // must be 方块 or 红桃. Example: hints 黑桃 and 梅花 make it return 0 at once.
        if (player.canActivateSkill("傲剑")) {
            if ((suitKind1 == "") || (suitKind1 == "杀")) {
                if ((suitKind2 != "") || (suitKind3 != "")) {
                    if ((suitKind2 != "方块") && (suitKind2 != "红桃")) {
                        return 0;
                    }
                    if ((suitKind3 != "方块") && (suitKind3 != "红桃")) {
                        return 0;
                    }
                }
                // A red hand card found by findCardIndexFiltered is tried first. The equipment
                // slots below are checked only when it finds none or when canUseCard rejects it.
                k = player.findCardIndexFiltered("方块", "红桃", 0, "药", "虎符");
                if (k > 0) {
                    card = player.getCounter(k);
                    if (room.scheduler.canUseCard(player, playerAi, killName, card)) {
                        action.sortedTargets.add(k);
                        action.sortedCards.add(card);
                        action.action = "傲剑";
                        return k;
                    }
                }
                // Logging only, and only when flagA is set.
                if (player.state.flagA) {
                    Log.i("Player:", "获取装备花色" + "方块" + " and " + "红桃");
                }
                // 依次检查装备区中红色花色的牌
                k = 0;
                // Checks equipment in this order: slot 31 (attackHorseCount), then 28
                // (weaponCount), then 30 (bonus30), then 29 (armorCount). The first red card that
                // is not 玉玺 or 虎符 wins. k becomes that slot number, which getCounter then turns
                // back into a card id. getCardName's result is compared against suit names here.
                if (player.attackHorseCount > 0) {
                    card = player.attackHorseCount;
                    String bonus = player.state.cards[card].name;
                    String slot = player.getCardName(card);
                    if ((bonus != "玉玺") && (bonus != "虎符") && ((slot == "方块") || (slot == "红桃"))) k = 31;
                }
                if ((k == 0) && (player.weaponCount > 0)) {
                    card = player.weaponCount;
                    String bonus = player.state.cards[card].name;
                    String slot = player.getCardName(card);
                    if ((bonus != "玉玺") && (bonus != "虎符") && ((slot == "方块") || (slot == "红桃"))) k = 28;
                }
                if ((k == 0) && (player.bonus30 > 0)) {
                    card = player.bonus30;
                    String bonus = player.state.cards[card].name;
                    String slot = player.getCardName(card);
                    if ((bonus != "玉玺") && (bonus != "虎符") && ((slot == "方块") || (slot == "红桃"))) k = 30;
                }
                if ((k == 0) && (player.armorCount > 0)) {
                    card = player.armorCount;
                    String bonus = player.state.cards[card].name;
                    String slot = player.getCardName(card);
                    if ((bonus != "玉玺") && (bonus != "虎符") && ((slot == "方块") || (slot == "红桃"))) k = 29;
                }
                if (k > 0) {
                    card = player.getCounter(k);
                    if (room.scheduler.canUseCard(player, playerAi, killName, card)) {
                        action.sortedTargets.add(k);
                        action.sortedCards.add(card);
                        action.action = "傲剑";
                        return k;
                    }
                }
            }
        }
        // 0 tells callers that no kill card is playable against this target with these filters.
        return 0;
    }

    /**
     * Used when the target has 沉鱼. It returns false as soon as some third living seat fails
     * isBlockedByFish. That check is made with the target's weapon, then its attack horse, then
     * with no card (0). A target with no equipped slots returns true at once.
     */
    private boolean isSafeFromOthers(Player attacker, Player target) {
        int j;
        if (target.countEquippedSlots() != 0) {
            for (j = 1; j <= 8; j++) {
                // Skips the attacker, the target and dead seats, so only seats the kill could be
                // passed on to are considered.
                if ((j != attacker.seat) && (j != target.seat) && (!state.players[j].dead)) {
                    if (target.weaponCount > 0)
                        if (!isBlockedByFish(attacker, target, state.players[j], target.weaponCount))
                            return false;

                    if (target.attackHorseCount > 0)
                        if (!isBlockedByFish(attacker, target, state.players[j], target.attackHorseCount))
                            return false;

                    if (!isBlockedByFish(attacker, target, state.players[j], 0))
                        return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Returns false only when all three hold: the target can use 沉鱼 with this card on threat,
     * isThreat holds for target and threat, and canAttack holds for attacker and threat. Even then
     * it returns true if threat's hp2 is at least maxHp and it holds at least hp2 cards.
     */
    private boolean isBlockedByFish(Player attacker, Player target, Player threat, int card) {
        return (!(room.scheduler.canUseCard(target, threat, "沉鱼", card)
                && room.scheduler.isThreat(target, threat)
                && room.scheduler.canAttack(attacker, threat))
                || ((threat.maxHp <= threat.hp2) && (threat.getCardCount() >= threat.hp2)));
    }

    /**
     * Makes a random yes/no choice on whether to hit target. isAttack selects a permissive table
     * and the other a restrictive one. isTwoTarget tightens the restrictive table further. A new
     * Random is drawn on each call, so repeated calls can give different answers for the same
     * state.
     */
    private boolean shouldUseLuck(Player target, boolean isAttack /*是否攻击*/, boolean isTwoTarget) {
        String arm = target.getArmorName();//装备名称
        int n = target.getCardCount();//手牌数量
        // x is in 0..99. Tests such as x <= 50 therefore pass 51 times in 100, and x < 20 passes
        // 20 times in 100.
        int x = new Random().nextInt(100);//返回一个[0,100)的随机数

        // Attack mode. No hand cards means yes unless the armor is 玉如意, and then yes only when x
        // <= 50. A positive actionCount always means no. A negative actionCount means yes unless
        // the armor is 玉如意, and then yes only when x <= 20.
        if (isAttack) {//攻击模式
            if (n == 0) {//没有手牌
                return (arm != "玉如意") || (x <= 50);
            } else if (target.actionCount > 0) {
                return false;
            } else if (target.actionCount < 0) {
                return (arm != "玉如意") || (x <= 20);
            } else {
                // In this branch n is already above 0, so 玉如意 always leads to false. Without it:
                // fewer cards than hp2 gives yes for x <= 50. At least hp2 cards and at least 3
                // gives yes for x <= 20. Otherwise the answer is yes. Example: hp2 4 with 2 cards
                // passes for x 0..50. hp2 2 with 2 cards always passes.
                if (arm == "玉如意") {
                    if (n > 0) {
                        return false;
                    } else if (x > 20) {
                        return false;
                    }
                } else if (n > 0) {
                    if (n < target.hp2) {
                        if (x > 50) {//手牌少于体力
                            return false;
                        }
                    } else if (n >= 3) {
                        if (x > 20) {//手牌不少于三张
                            return false;
                        }
                    }
                }
                return true;
            }
        } else {//防御模式
            // Defense mode. It refuses far more readily: an empty hand passes only with 玉如意 and x
            // > 80. A positive actionCount passes. hp2 below 2, or below 3 with two targets,
            // always refuses. A negative actionCount passes only with 玉如意 and x < 10.
            if (n == 0) {//没有手牌
                return ((arm == "玉如意") && (x > 80));
            } else if (target.actionCount > 0) {
                return true;
            } else if (target.hp2 < 2) {
                return false;
            } else if (isTwoTarget && target.hp2 < 3) {
                return false;
            } else if (target.actionCount < 0) {
                return (arm == "玉如意") && (x < 10);
            } else {
                // 玉如意 passes for x < 20. Otherwise, with two targets or fewer than 3 cards, only
                // two targets with at least 4 cards pass, and then for x < 30. The remaining case,
                // a single target with at least 3 cards, passes for x < 40.
                if (arm == "玉如意") {
                    if (x < 20) {//20%
                        return true;
                    }
                } else if (isTwoTarget || (n < 3)) {
                    if (isTwoTarget && (n >= 4)) {
                        if (x < 30) {//30%
                            return true;
                        }
                    }
                } else if (x < 40) {//40%
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Looks for a kill card of any kind and any suit.
     */
    private int findKillTileAny(Player player, Player target, String skillType, TurnState action) {
        return findKillTileMatching(player, target, skillType, "", "", "", action);
    }

    // 判断目标是否值得打
    private boolean isTargetWorthAttacking(Player playerSelf, Player playerTarget) {
        // performKill calls this with the defender as playerSelf and the attacker as playerTarget.
        // It returns true only for a 主公 facing a target shown as ？, or a 反贼 facing a target not
        // shown as 主公. Every other role returns false.
        int j;
        int n = 0;//反贼数量
        // n counts living seats displayed as 反贼, other than the two players involved. Only the 主公
        // branch reads it.
        for (j = 1; j <= 8; j++) {
            if ((j != playerSelf.seat)
                    && (j != playerTarget.seat)
                    && (!state.players[j].dead)) {
                if ((state.players[j].displayCamp == "反贼")) {
                    n = n + 1;
                }
            }
        }
        // 主公 branch. A ？ target with 疏财 or 舍身 and a positive roundScore is spared. With no other
        // 反贼 alive the answer is yes. Otherwise a positive actionCount or a 玉如意 armor means no.
        // Low hp2 (below 3), a negative actionCount, or fewer than 3 cards means yes.
        if ((playerSelf.role == "主公")
                && (playerTarget.displayCamp == "？")) {
            if ((playerTarget.canActivateSkill("疏财")) || (playerTarget.canActivateSkill("舍身"))) {
                if (playerTarget.roundScore > 0) {
                    return false;
                }
            }
            if (n == 0) {
                return true;
            } else if (playerSelf.actionCount > 0) {
                return false;
            } else {
                if ((playerSelf.getArmorName() == "玉如意")) {
                    return false;
                } else if (playerSelf.hp2 < 3) {//体力小于三
                    return true;
                } else if (playerSelf.actionCount < 0) {
                    return true;
                } else if (playerSelf.getCardCount() < 3) {//手牌小于3
                    return true;
                }
            }
        }
        // 反贼 branch. It applies the same sparing rule and the same self checks as the 主公 branch,
        // but skips the rebel count, so the outcome rests on playerSelf's own condition.
        if (playerSelf.role == "反贼"
                && playerTarget.displayCamp != "主公") {

            if ((playerTarget.canActivateSkill("疏财")) || (playerTarget.canActivateSkill("舍身"))) {
                if (playerTarget.roundScore > 0) {
                    return false;
                }
            }
            if (playerSelf.actionCount > 0) {
                return false;
            } else {
                if ((playerSelf.getArmorName() == "玉如意")) {
                    return false;
                } else if (playerSelf.hp2 < 3) {//体力小于三
                    return true;
                } else if (playerSelf.actionCount < 0) {
                    return true;
                } else if (playerSelf.getCardCount() < 3) {//手牌小于3
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies a landed kill. player is the victim and playerAi is the attacker. It first handles
     * the 霸王弓 horse discard, then adds up the damage, calls applyDamage, and finally applies 毒击.
     */
    private void resolveKill(Player player, Player playerAi, TurnState action) {
        int n;

        // 霸王弓 discards one of the victim's horses, slot 30 or slot 31. If the attacker is seat 1
        // and flagE is unset, the choice is requested as input and indexAb is used when optionF is
        // set. Otherwise the AI chooses.
        if (action.note == "霸王弓") {
            if (room.aiController.state.flagA) {
                Log.i("wq:", "发动麒麟弓");
            }
            if ((player.bonus30 != 0) || (player.attackHorseCount != 0)) {
                int i = 0;
                if (playerAi.seat == 1 && (!room.aiController.state.flagE)) {
                    room.aiController.log.ui.cardName = "霸王弓";
                    room.aiController.log.ui.extraTurns = player.seat;
                    player.setTargetState("拆");
                    room.aiController.log.requestInput("请选择需要杀掉的马");
                    if (room.aiController.state.optionF) {
                        i = room.aiController.state.indexAb;
                    }
                } else {
                    // If the victim is judged by isSafeTarget or cannot be attacked, the AI picks
                    // nothing here. A victim with 迷离 then keeps both horses, because the default
                    // below skips 迷离. A hostile victim with 迷离 loses slot 31 first, then slot 30.
                    if ((room.aiController.log.scheduler.isSafeTarget(playerAi, player))
                            || (!room.aiController.log.scheduler.canAttack(playerAi, player))) {
                        i = 0;
                    } else {
                        if (player.canActivateSkill("迷离")) {
                            if (player.attackHorseCount > 0) {
                                i = 31;
                            } else if (player.bonus30 > 0) {
                                i = 30;
                            } else {
                                i = 0;
                            }
                        } else {
                            i = 0;
                        }
                    }
                    // Default pick for a victim without 迷离: slot 30 (bonus30) first, then slot 31.
                    if (i == 0) {
                        if (player.canActivateSkill("迷离")) {
                        } else if (player.bonus30 > 0) {
                            i = 30;
                        } else if (player.attackHorseCount > 0) {
                            i = 31;
                        }
                    }
                }
                if (i > 0) {
                    int card = player.getCounter(i);
                    player.doAction(i, "霸王弓");
                    String text = ("发动【" + "霸王弓") + "】技能，弃掉" + player.displayName + "的马";
                    room.aiController.log.sendCardMessage(playerAi.seat, 0, text, true, card);
                }
            }
        }

        // Damage starts at 1. 醉酒 on an attacker with isRiichi set, or a 玉玺 note, adds 1. Only one
        // of these two can apply because of the else-if. chained (set from 酒) adds 1, and 古锭刀
        // against an empty hand adds 1. Example: 酒 plus 古锭刀 on a victim with no cards gives 1 + 1
        // + 1 = 3.
        if ((playerAi.canActivateSkill("醉酒")) && (playerAi.isRiichi)) {
            n = 1 + 1;
            room.sendMessage(player.seat, 0, ("被" + "醉酒") + "杀，伤害加1");
        } else if (action.note == "玉玺") {
            n = 1 + 1;
            room.sendMessage(player.seat, 0, ("被" + "玉玺") + "杀，伤害加1");
        } else {
            n = 1;
        }
        if (action.chained) {
            n = n + 1;
            room.sendMessage(player.seat, 0, "被酒杀，伤害加1");
        }
        if ((action.note == "古锭刀")
                && (player.getCardCount() == 0)) {
            n = n + 1;
            room.sendMessage(player.seat, 0, "无牌接古锭，伤害加1");
        }
        room.scheduler.applyDamage(player, playerAi, n, action);
        // Sets handLimit back to 0. resolveAttack sets it to 1 while asking for the second 闪 under
        // 霸王 or 肉林.
        player.handLimit = 0;
        // 毒击 marks the victim isFinished, but only if the victim survived applyDamage.
        if ((!player.dead) && (playerAi.canActivateSkill("毒击"))) {
            player.isFinished = true;
            String text = ("被" + "毒击") + "，中毒了！";
            room.sendMessage(player.seat, 0, text);
        }
    }

    /**
     * Looks for a kill card against playerTarget with is3Kill and isBadge both false.
     */
    public final int findKillTarget(Player playerPlayer, Player playerTarget, String skillType, TurnState action) {
        return findKillTargetFull(playerPlayer, playerTarget, skillType, false, false, action);
    }

    /**
     * The flag fills the is3Kill slot. When set, a 白银狮子 target yields 0 at once.
     */
    public final int findKillTargetAllowing(Player player, Player ai, String skillType, boolean flag, TurnState action) {
        return findKillTargetFull(player, ai, skillType, flag, false, action);
    }

    /**
     * Returns the hand index of the card to use as a kill on tar, or 0, and records the picks in
     * action. The kind and suit asked for depend on tar's armor and on isBadge. If no single card
     * fits, a 芦叶枪 pair of two cards is tried. Callers treat a positive result as "a kill against
     * tar is possible".
     */
    public final int findKillTargetFull(
            Player att /*出杀者*/,
            Player tar /*出杀目标*/,
            String skill /*原技能*/,
            boolean is3Kill,
            boolean isBadge,
            TurnState action) {

        String swordName = "";//武器名称
        String armorName;//装备名称
        int skillPickingIndex;//技能选牌列号

        // Under 被激将攻 the weapon comes from the seat at state.countS, matching
        // findKillTileMatching.
        if (skill == "被激将攻") {
            int weaponSlot = state.players[state.countS].weaponCount;
            if (weaponSlot > 0) swordName = state.cards[weaponSlot].name;
        } else swordName = att.getWeaponName();

        armorName = tar.getArmorName();

        // Clears action before the armor-specific search. A caller that reuses one TurnState
        // across several targets therefore only ever sees the picks for the last tar.
        action.reset();

        // 鱼肠剑 ignores armor and takes any kill. Otherwise: 仁王盾 needs red suits (black with
        // isBadge). 藤甲 tries 雷杀 then 火杀 (plain 杀 with isBadge). 黄金铠 needs plain 杀 (雷杀 then 火杀 with
        // isBadge). 白银狮子 returns 0 when is3Kill is set. Any other armor takes any kill. With
        // isBadge set, 鱼肠剑, 白银狮子 and the default case give 0.
        if (swordName == "鱼肠剑") {
            if (!isBadge) {
                skillPickingIndex = findKillTileAny(att, tar, skill, action);
            } else skillPickingIndex = 0;
        } else {
            if (armorName == "仁王盾") {
                if (!isBadge) {
                    skillPickingIndex = findKillTileByKind(att, tar, skill, "方块", "红桃", action);
                } else {
                    skillPickingIndex = findKillTileByKind(att, tar, skill, "黑桃", "梅花", action);
                }
            } else {
                if (armorName == "藤甲") {
                    if (!isBadge) {
                        skillPickingIndex = findKillTile(att, tar, skill, "雷杀", action);
                        if (skillPickingIndex == 0) {
                            skillPickingIndex = findKillTile(att, tar, skill, "火杀", action);
                        }
                    } else {
                        skillPickingIndex = findKillTile(att, tar, skill, "杀", action);
                    }
                } else {
                    if (armorName == "黄金铠") {
                        if (!isBadge) {
                            skillPickingIndex = findKillTile(att, tar, skill, "杀", action);
                        } else {
                            skillPickingIndex = findKillTile(att, tar, skill, "雷杀", action);
                            if (skillPickingIndex == 0) {
                                skillPickingIndex = findKillTile(att, tar, skill, "火杀", action);
                            }
                        }
                    } else {
                        if (armorName == "白银狮子") {
                            if (!isBadge) {
                                if (is3Kill) {
                                    return 0;
                                } else skillPickingIndex = findKillTileAny(att, tar, skill, action);
                            } else skillPickingIndex = 0;
                        } else {
                            if (!isBadge) {
                                skillPickingIndex = findKillTileAny(att, tar, skill, action);
                            } else {
                                skillPickingIndex = 0;
                            }
                        }
                    }
                }
            }
        }
        // Fallback when no single card fits. 藤甲 targets and isBadge searches stop at 0. Otherwise
        // a 芦叶枪 holder may pay two cards for one kill, as long as canTarget allows a 杀 on tar.
        if (skillPickingIndex <= 0) {//技能选牌列号小于等于0
            action.reset();
            if (armorName == "藤甲") {
                skillPickingIndex = 0;
            } else {
                if (isBadge) {
                    skillPickingIndex = 0;
                } else {
                    // The weapon is read again from att itself, so the 被激将攻 weapon taken from
                    // state.countS has no effect on this fallback.
                    swordName = att.getWeaponName();
                    if (!room.scheduler.canTarget(att, tar, "杀")) {
                        skillPickingIndex = 0;
                    } else {
                        // Against 仁王盾 the fallback needs a hostile target, and its first card
                        // comes from findCardIndexByName with the red suits. Against other armor
                        // both cards come from chooseCard. The second chooseCard call receives the
                        // first index.
                        if (swordName == "芦叶枪") {
                            if (armorName == "仁王盾") {
                                if (!room.scheduler.isHostile(att, tar)) {
                                    return 0;
                                }
                                skillPickingIndex = att.findCardIndexByName("红桃", "方块");
                            } else {
                                skillPickingIndex = room.scheduler.chooseCard(att, 0, "药");
                            }
                            if (skillPickingIndex == 0) {
                                skillPickingIndex = 0;
                            } else {
                                // Both indexes and card ids are stored. targetName 蛇矛 makes
                                // getKillType treat the pair as a plain 杀.
                                int n = room.scheduler.chooseCard(att, skillPickingIndex, "药");
                                if (n == 0) {
                                    skillPickingIndex = 0;
                                } else {
                                    action.sortedTargets.add(skillPickingIndex);
                                    action.sortedTargets.add(n);
                                    action.sortedCards.add(att.cards.get(skillPickingIndex));
                                    action.sortedCards.add(att.cards.get(n));
                                    action.targetName = "蛇矛";
                                }
                            }
                        } else {
                            skillPickingIndex = 0;
                        }
                    }
                }
            }
        }
        return skillPickingIndex;
    }

    // 出杀
    public final void processKill(Player player, TurnState action) {
        // Prepares a chosen kill before it resolves. It sets action.note to the weapon whose
        // effect applies, action.subject to the kill kind, and action.source to the suit, or to ""
        // when the suit does not count. Card ids come from the first three sortedCards entries,
        // with 0 for any that are absent.
        int n1;
        if (action.sortedCards.size() > 0) {
            n1 = (Integer) action.sortedCards.get(0);
        } else n1 = 0;
        int n2;
        if (action.sortedCards.size() > 1) {
            n2 = (Integer) action.sortedCards.get(1);
        } else n2 = 0;
        int n3;
        if (action.sortedCards.size() > 2) {
            n3 = (Integer) action.sortedCards.get(2);
        } else n3 = 0;

        // If the weapon card itself is one of the played cards, the note is cleared, so weapon
        // effects such as 鱼肠剑 or 古锭刀 do not apply to that kill.
        action.note = player.getWeaponName();
        if (player.weaponCount > 0) {
            if (player.weaponCount == n1
                    || player.weaponCount == n2
                    || player.weaponCount == n3) {
                action.note = "";
            }
        }
        // 龙魂 always resolves as a 方块 火杀 and skips both getKillType and the color check below.
        if (action.action == "龙魂") {
            action.subject = "火杀";
            action.source = "方块";
            return;
        }
        action.subject = getKillType(player, action);
        // Under 蛊惑 the declared card name in state.textAt replaces the computed kind.
        if (action.action == "蛊惑") {
            action.subject = state.textAt;
        }
        String s1 = "";
        String s2 = "";
        if (n1 > 0) {
            s1 = player.getCardName(n1);
        }
        if (n2 > 0) {
            s2 = player.getCardName(n2);
        }
        // source takes the first card's suit and is cleared when the first two cards differ in
        // color. An absent second card gives s2 "", which counts as neither red nor black, so a
        // single card keeps its suit. Example: 红桃 plus 梅花 gives "". 黑桃 alone stays 黑桃.
        action.source = s1;
        // 两张牌颜色不同时不计花色
        if ((s1 != "黑桃")
                && (s1 != "梅花")) {
            if ((s2 != "黑桃")
                    && (s2 != "梅花")) {
                return;
            }
            action.source = "";
            return;
        }
        if ((s2 != "红桃")
                && (s2 != "方块")) {
            return;
        }
        action.source = "";
    }

    /**
     * A rough check on whether attacking is worthwhile. chooseTargets picks a target into a new
     * TurnState. The answer is false when that target's hp2 is above 0 but below the player's, or
     * when it is above 2 and the target has 狂骨. It is true when no target is chosen. Example:
     * player hp2 3 and target hp2 2 gives false.
     */
    public final boolean canUseKillAttack(Player playerPlayer) {
        TurnState action = new TurnState();
        if (room.scheduler.chooseTargets(playerPlayer, "", action)) {
            int hp = playerPlayer.hp2;
            int targetHp = action.primaryTarget.hp2;
            if ((targetHp < hp) && (targetHp > 0)) {
                return false;
            }
            if (targetHp > 2) {
                if (action.primaryTarget.canActivateSkill("狂骨")) {
                    return false;
                }
            }
        }
        return true;
    }

    // 判断残血用杀价值线
    public final boolean canKillAtSlot(Player player, int i) {
        // i is a card id in state.cards, or 0. At 1 hp2 with no 药 and fewer than two 酒, it
        // declines. A 激将 route that finds a target accepts. Otherwise, when i is itself a kill
        // card, the player must hold at least two 杀 matches before searchKillTargets runs.
        TurnState action = new TurnState();
        if ((player.hp2 <= 1)
                && (player.countMatchingCards("药") == 0)) {
            if (player.countMatchingCards("酒") < 2) {
                return false;
            }
        }
        if ((player.canUseCard("激将"))
                && (findProvokeTarget(player, true, action))) {
            return true;
        } else {
            if ((i > 0)
                    && ((state.cards[i].name == "杀"
                    || state.cards[i].name == "雷杀"
                    || state.cards[i].name == "火杀"))) {
                if (player.countMatchingCards("杀") < 2) {
                    return false;
                }
            }
            return searchKillTargets(player, true, action);
        }
    }

    // 按双方身份判断是否对目标出杀
    public final boolean canAttackAfterDefense(Player playerPlayer, Player ai, boolean x2) {
        // Decides by role whether playerPlayer should hit ai. The identity of ai comes from
        // guessIdentity as 反贼, 非反 or 主公. The final call goes to shouldUseLuck: attack mode for
        // clear enemies and defense mode for likely allies. Setting x2 turns off the ally cases,
        // so they return false.
        int n1 = 0;//其余存活角色数
        int n2 = 0;//其中反贼数

        String role = playerPlayer.role;//角色身份
        String x2Role = room.scheduler.guessIdentity(playerPlayer, ai);//目标身份

        // n1 counts the other living seats and n2 counts those displayed as 反贼. With n2 at 0, the
        // 主公, 忠臣 and 内奸 never hit a suspected ally.
        for (int i = 1; i <= 8; i++) {
            if ((i != playerPlayer.seat) && (i != ai.seat) && (state.players[i].dead) == false) {
                n1 = n1 + 1;
                if ((state.players[i].displayCamp) == "反贼") {
                    n2 = n2 + 1;
                }
            }
        }

        if (role == "主公") {
            if (x2Role == "反贼") {
                return shouldUseLuck(ai, true, false);
            }
            if ((x2Role == "非反") && (!x2)) {
                if (n2 == 0) {
                    return false;
                } else return shouldUseLuck(ai, false, false);
            }
        } else if (role == "忠臣") {
            if (x2Role == "反贼") {
                return shouldUseLuck(ai, true, false);
            }
            if ((x2Role == "非反") && (!x2)) {
                if (n2 == 0) {
                    return false;
                } else return shouldUseLuck(ai, false, false);
            }
            if ((x2Role == "主公") && (!x2)) {
                if (n2 == 0) {
                    return false;
                } else return shouldUseLuck(ai, false, true);
            }
        } else if (role == "反贼") {
            if ((x2Role == "非反") || (x2Role == "主公")) {
                return shouldUseLuck(ai, true, false);
            }
            if ((x2Role == "反贼") && (!x2)) {
                return shouldUseLuck(ai, false, false);
            }
        } else if (role == "内奸") {
            // A 内奸 treats the 主公 as an enemy only when no other seat is alive (n1 is 0). Before
            // that, hitting the 主公 follows the two-target defense table, and only while some 反贼
            // remains.
            if ((x2Role == "反贼") || ((x2Role == "主公") && (n1 == 0))) {
                return shouldUseLuck(ai, true, false);
            }
            if (x2Role == "非反") {
                if (n2 == 0) {
                    return false;
                } else return shouldUseLuck(ai, false, false);
            }
            if ((x2Role == "主公") && (n1 > 0)) {
                if (n2 == 0) {
                    return false;
                } else return shouldUseLuck(ai, false, true);
            }
        }
        return false;
    }

    // 寻找可用激将出杀的目标
    public final boolean findProvokeTarget(Player player, boolean x1, TurnState action) {
        // Picks the seat a 激将 kill should aim at. Each eligible seat is scored with scoreTarget, a
        // 雷击 holder gets 3 off to favour it, and the lowest score wins. The winning seat is stored
        // in action.damage and primaryTarget. Returns true when some seat qualified.
        int minScore = 999;
        action.reset();
        for (int i = 1; i <= 8; i++) {
            Player target = state.players[i];
            if ((i != player.seat) && (!target.dead)) {
                boolean onlyMe;
                // x1 chooses the stricter test isHostile, while the other mode uses wantsToUse. A
                // 雷击 holder always goes through canAttackAfterDefense instead, with x1 passed
                // through as x2.
                if (x1) {
                    if (target.canActivateSkill("雷击")) {
                        onlyMe = canAttackAfterDefense(player, target, true);
                    } else {
                        onlyMe = room.scheduler.isHostile(player, target);
                    }
                } else {
                    if (target.canActivateSkill("雷击")) {
                        onlyMe = canAttackAfterDefense(player, target, false);
                    } else {
                        onlyMe = room.scheduler.wantsToUse(player, target, "杀");
                    }
                }
                // A 沉鱼 holder also has to pass isSafeFromOthers, because it could hand the kill on
                // to another seat.
                if (onlyMe) {
                    if (target.canActivateSkill("沉鱼")) {
                        onlyMe = isSafeFromOthers(player, target);
                    }
                }
                if (onlyMe) {
                    if (room.scheduler.canTarget(player, target, "杀")) {
                        // The 激将 availability checks run inside the loop, so if they fail, no seat
                        // is recorded and the method returns false.
                        if (player.canUseCard("激将") && player.battle.canTriggerInspire(player)) {
                            int n1 = room.scheduler.scoreTarget(player, target, "杀");
                            if (target.canActivateSkill("雷击")) {
                                n1 = n1 - 3;
                            }
                            // The comparison is strict, so on equal scores the lower seat number
                            // wins. minScore starts at 999.
                            if (n1 < minScore) {
                                action.damage = i;
                                minScore = n1;
                            }
                        }
                    }
                }
            }
        }
        if (action.damage > 0) {
            action.primaryTarget = state.players[action.damage];
            return true;
        } else {
            return false;
        }
    }

    // 根据将牌名称获取对应集合的杀名称
    public final String getKillType(Player player, TurnState action) {
        // Works out the kill kind from the first played card and the weapon. If the weapon is
        // itself that first card, it is ignored. 神速 gives 火杀 only with 朱雀羽扇 and 杀 otherwise. 傲剑,
        // 武穆 and a 蛇矛 pair give 杀. Otherwise 雷杀 stays 雷杀, 火杀 stays 火杀, and plain 杀 becomes 火杀 only
        // with 朱雀羽扇. Any other card name gives 杀.
        String name = "";
        name = player.getWeaponName();
        String name2 = "";
        name2 = action.targetName;
        int n1 = 0;
        String s2 = "";
        if (action.sortedCards.size() > 0) {
            n1 = (Integer) action.sortedCards.get(0);
            s2 = state.cards[n1].name;
        }
        if (player.weaponCount == n1) name = "";
        if (action.action == "神速") {
            if (name == "朱雀羽扇") {
                return "火杀";
            } else {
                return "杀";
            }
        }
        if ((action.action != "傲剑") && (action.action != "武穆")) {
            if (name2 == "蛇矛") {
                return "杀";
            } else {
                if (s2 == "雷杀") {
                    return "雷杀";
                } else {
                    if (s2 != "火杀") {
                        if (s2 != "杀") {
                            return "杀";
                        }
                        if (name != "朱雀羽扇") {
                            return "杀";
                        }
                    }
                    return "火杀";
                }
            }
        } else {
            return "杀";
        }
    }

    // 对单个目标结算杀
    public final boolean performKill(
            Player victim /*被杀*/,
            Player player /*杀*/,
            TurnState action) {
        // Resolves one kill against victim. It returns false only when resolveAttack reports that
        // the defender dodged. The phase gate, a dead victim, 享乐, the armor blocks and forced hits
        // all return true. recordKill uses the return value to choose between the miss follow-ups
        // and 穿击.
        boolean result;
        if (state.phase != 0) {
            result = true;
        } else if (victim.dead) {
            result = true;
        } else {
            // fifthTarget starts as the victim. castCardSkill for 沉鱼 reads this field, and the new
            // defender is taken from it afterwards.
            action.fifthTarget = victim;
            state.indexAq = player.seat;
            String setTarget = victim.getArmorName();
            victim.setTargetState("被杀");
            // A red source (红桃 or 方块) triggers 激昂 for the victim.
            if (action.source != "红桃") {
                if (action.source == "方块") {
                    victim.activateSkill("激昂");
                }
            } else {
                victim.activateSkill("激昂");
            }
            String killType = action.subject;//杀
            String setName = action.source;//花色
            action.directHit = false;
            action.skipPhase = false;
            action.cancelled = false;
            // Sets the armor flags unless the note is 鱼肠剑. directHit: 仁王盾 against a black suit.
            // skipPhase: 藤甲 against plain 杀. cancelled: 黄金铠 against any other kill kind. Each flag
            // later selects that armor's block message in place of a dodge request.
            if (action.note != "鱼肠剑") {
                if (setTarget == "仁王盾") {
                    if ((setName != "梅花")) {
                        if (setName == "黑桃") {
                            action.directHit = true;
                        }
                    } else {
                        action.directHit = true;
                    }
                }
            }
            if (action.note != "鱼肠剑") {
                if (setTarget == "藤甲") {
                    if (killType == "杀") {
                        action.skipPhase = true;
                    }
                }
            }
            if (action.note != "鱼肠剑") {
                if (setTarget == "黄金铠") {
                    if (killType != "杀") {
                        action.cancelled = true;
                    }
                }
            }
            Player defender;
            // If 沉鱼 passes the kill on, the victim's mark is cleared and the tag becomes 沉鱼. The
            // armor flags are then worked out again from the new defender's armor, with the same
            // suit and kind.
            if (victim.castCardSkill("沉鱼", player, action)) {
                victim.setTargetState("");
                action.tag = "沉鱼";
                defender = action.fifthTarget;
                String setTarget2 = defender.getArmorName();
                defender.setTargetState(action.tag);
                action.directHit = false;
                action.skipPhase = false;
                action.cancelled = false;
                if (action.note != "鱼肠剑") {
                    if (setTarget2 == "仁王盾") {
                        if ((setName != "梅花")) {
                            if (setName == "黑桃") {
                                action.directHit = true;
                            }
                        } else {
                            action.directHit = true;
                        }
                    }
                }
                if (action.note != "鱼肠剑") {
                    if (setTarget2 == "藤甲") {
                        if (killType == "杀") {
                            action.skipPhase = true;
                        }
                    }
                }
                if (action.note != "鱼肠剑") {
                    if (setTarget2 == "黄金铠") {
                        if (killType != "杀") {
                            action.cancelled = true;
                        }
                    }
                }
            } else {
                defender = victim;
            }
            // A successful 享乐 ends this kill with true and no further resolution.
            if (defender.performSkill("享乐", player)) {
                result = true;
            } else {
                // 雌雄双股剑 applies only between different kingdoms and not under 霸王. With a human
                // attacker (seat 1, flagE unset) it asks for confirmation. An AI attacker makes a
                // defender with no cards give the attacker a draw. An AI defender discards one
                // card if it holds more than 2, and otherwise the attacker draws. A human defender
                // is asked to discard, and declining lets the attacker draw.
                if (action.note == "雌雄双股剑") {
                    if (action.action != "霸王") {
                        int n1 = defender.getCardCount();
                        if (player.kingdom != defender.kingdom) {
                            if ((player.seat == 1)
                                    && (!room.aiController.state.flagE)) {
                                room.aiController.log.requestConfirm((("是否发动【" + "雌雄剑") + "】？"));
                                if (room.aiController.state.optionF) {
                                    if (n1 > 2) {
                                        room.aiController.log.scheduler.discardCards(defender, 1);
                                        String s1 = ("发动【" + "雌雄剑") + "】，对手弃1张手牌";
                                        room.aiController.log.sendTimedMessage(player.seat, 0, s1, true);
                                    } else {
                                        room.aiController.log.scheduler.drawCards(player, 1);
                                        String s1 = ("发动【" + "雌雄剑") + "】，摸起1张牌";
                                        room.aiController.log.sendTimedMessage(player.seat, 0, s1, true);
                                    }
                                }
                            } else if (n1 == 0) {
                                room.aiController.log.scheduler.drawCards(player, 1);
                                String s1 = ("发动【" + "雌雄剑") + "】，摸起1张牌";
                                room.aiController.log.sendTimedMessage(player.seat, 0, s1, true);
                            } else if (defender.seat != 1 || (room.aiController.state.flagE)) {
                                if (n1 > 2) {
                                    room.aiController.log.scheduler.discardCards(defender, 1);
                                    String s1 = ("发动【" + "雌雄剑") + "】，对手弃1张手牌";
                                    room.aiController.log.sendTimedMessage(player.seat, 0, s1, true);
                                } else {
                                    room.aiController.log.scheduler.drawCards(player, 1);
                                    String s1 = ("发动【" + "雌雄剑") + "】，摸起1张牌";
                                    room.aiController.log.sendTimedMessage(player.seat, 0, s1, true);
                                }
                            } else {
                                room.aiController.log.ui.cardName = "被雌雄";
                                room.aiController.log.requestInput("请丢弃一手牌，否则对手摸牌");
                                if (room.aiController.state.optionF) {
                                    defender.doAction(room.aiController.state.countW, "被雌雄");
                                } else {
                                    room.aiController.log.scheduler.drawCards(player, 1);
                                    String s1 = ("发动【" + "雌雄剑") + "】，摸起1张牌";
                                    room.aiController.log.sendTimedMessage(player.seat, 0, s1, true);
                                }
                            }
                        }
                    }
                }
                // 铁骑 and 烈弓 make the kill land without asking for a 闪. castCardSkill is called
                // first, and the hit applies only if no armor flag is set. 反击 still triggers for
                // the defender afterwards.
                if (player.castCardSkill("铁骑", defender, action)
                        && (!action.cancelled)
                        && (!action.skipPhase)
                        && (!action.directHit)) {
                    room.scheduler.recordAction(player, defender, "杀");
                    action.action = "铁骑";
                    action.tag = killType;
                    resolveKill(defender, player, action);
                    defender.performSkill("反击", player);
                    result = true;
                } else if (player.castCardSkill("烈弓", defender, action)
                        && (!action.cancelled)
                        && (!action.skipPhase)
                        && (!action.directHit)) {
                    room.scheduler.recordAction(player, defender, "杀");
                    action.action = "烈弓";
                    action.tag = killType;
                    resolveKill(defender, player, action);
                    defender.performSkill("反击", player);
                    result = true;
                } else if (action.directHit) {
                    defender.setTargetState("");
                    String s1;
                    s1 = ("的")
                            + "仁王盾";
                    s1 = s1 + "抵御黑色";
                    s1 = s1 + "杀";
                    s1 = s1 + "！不用出";
                    s1 = s1 + "杀";
                    room.sendTimedMessage(defender.seat, 0, s1, true);
                    result = true;
                } else if (action.skipPhase) {
                    defender.setTargetState("");
                    String s1;
                    s1 = ("的")
                            + "藤甲";
                    s1 = s1 + "抵御普通";
                    s1 = s1 + "杀";
                    s1 = s1 + "！不用出";
                    s1 = s1 + "闪";
                    room.sendTimedMessage(defender.seat, 0, s1, true);
                    result = true;
                } else if (action.cancelled) {
                    defender.setTargetState("");
                    String s1;
                    s1 = "身穿";
                    s1 = s1 + "黄金铠";
                    s1 = s1 + "，不受任何属性伤害！";
                    room.sendTimedMessage(defender.seat, 0, s1, true);
                    result = true;
                } else {
                    // Redirected (沉鱼), 乱武 and 借刀 kills are not recorded as this attacker's 杀. A 雷击
                    // defender is recorded only when isTargetWorthAttacking agrees. When the
                    // defender is state.countS and the attacker is state.countAa, countAa is reset
                    // to 0 and nothing is recorded.
                    if ((action.tag != "沉鱼")
                            && (action.tag != "乱武")
                            && (action.tag != "借刀")) {
                        if (defender.canActivateSkill("雷击")) {
                            if ((defender.seat == state.countS)
                                    && (player.seat == state.countAa)) {
                                state.countAa = 0;
                            } else if (isTargetWorthAttacking(defender, player)) {
                                room.scheduler.recordAction(player, defender, "杀");
                            }
                        } else {
                            room.scheduler.recordAction(player, defender, "杀");
                        }
                    }
                    // tag switches from the skill marker to the kill kind before resolveAttack, so
                    // resolveKill and later code see the kind.
                    action.tag = killType;
                    result = resolveAttack(defender, player, action);
                    defender.performSkill("反击", player);
                    defender.setTargetState("");
                }
            }
        }
        return result;
    }

    // 目标响应闪，返回杀是否命中
    public final boolean resolveAttack(Player victim, Player player, TurnState action) {
        // Asks the victim for 闪 and returns true if the kill lands, false if it is fully dodged.
        // On a miss, 龙鳞刀 or 流星锤 may take over through aiController. If neither does, resolveKill
        // applies damage. A dodge triggers 雷击, and 霸王 or 肉林 then demands a second 闪.
        TurnState response = new TurnState();
        // Sets the UI card name and the responding seat, presumably for use by respondWithDodge's
        // prompt.
        room.ui.cardName = "被杀";
        state.respondingSeat = victim.seat;
        boolean done = false;
        boolean dodged = false;
        while (!done) {
            dodged = room.scheduler.respondWithDodge(victim, player, "被杀", player, "被杀", "", response);
            done = true;
            // A dodge through 蛊惑 whose runDoubtVote returns true is discarded, and the victim is
            // asked again.
            if (dodged) {
                if (response.action == "蛊惑") {
                    if (victim.challengeCard("闪", (Integer) response.sortedCards.get(0), null)) {
                        done = false;
                    }
                }
            }
        }
        if (!dodged) {
            if (action.note == "龙鳞刀" && room.aiController.iceBlade(player, victim)) {
                return true;
            } else if (action.note == "流星锤" && room.aiController.meteorHammer(player, victim, action)) {
                return true;
            } else {
                resolveKill(victim, player, action);
                return true;
            }
        }
        victim.activateSkill("雷击");
        // 霸王或肉林需要再出一张闪
        if (player.canActivateSkill("霸王")
                || ((victim.kingdom != player.kingdom)
                && (victim.canActivateSkill("肉林") || player.canActivateSkill("肉林")))) {
            victim.handLimit = 1;
            String skill;
            if (player.canActivateSkill("霸王")) {
                skill = "霸王";
            } else {
                skill = "肉林";
            }
            boolean done2 = false;
            boolean dodged2 = false;
            while (!done2) {
                dodged2 = room.scheduler.respondWithDodge(victim, player, "被杀", player, "被杀", skill, response);
                done2 = true;
                if (dodged2) {
                    if (response.action == "蛊惑") {
                        if (victim.challengeCard("闪", (Integer) response.sortedCards.get(0), null)) {
                            done2 = false;
                        }
                    }
                }
            }
            // A failed second dodge resolves in the same order as the first: 龙鳞刀, then 流星锤, then
            // resolveKill.
            if (!dodged2) {
                if (action.note == "龙鳞刀" && room.aiController.iceBlade(player, victim)) {
                    return true;
                }
                if (action.note == "流星锤" && room.aiController.meteorHammer(player, victim, action)) {
                    return true;
                }
                resolveKill(victim, player, action);
                return true;
            }
            victim.activateSkill("雷击");
        }
        return false;
    }

    //选取杀目标 返回是否可发动
    public final boolean selectKillTarget(Player player, boolean x1, TurnState action) {
        // Adds one more target to a multi-target kill. It takes the lowest-scoring eligible seat
        // not already held in damage, defense or count, and stores it in the first empty slot:
        // damage, then defense, then count, then step. It needs at least two entries in
        // sortedCards. It returns false when no seat qualifies or when all four slots are already
        // full.
        int n2 = (Integer) action.sortedCards.get(0);
        int n3 = (Integer) action.sortedCards.get(1);
        String s1 = player.getCardName(n2);
        String s2 = player.getCardName(n3);
        int n5 = 999;
        String s4;
        // s4 is the color of the two paid cards: 红 when both are red, 黑 when both are black, ""
        // when they are mixed.
        if ((s1 != "黑桃") && (s1 != "梅花")) {
            if ((s2 != "黑桃") && (s2 != "梅花")) {
                s4 = "红";
            } else {
                s4 = "";
            }
        } else {
            if ((s2 != "黑桃") && (s2 != "梅花")) {
                s4 = "";
            } else {
                s4 = "黑";
            }
        }
        int best = 0;
        for (int i = 1; i <= 8; i++) {
            if ((i != player.seat)
                    && (!state.players[i].dead)
                    && (i != action.damage)
                    && (i != action.defense)
                    && (i != action.count)) {
                boolean n4;
                if (x1) {
                    if (state.players[i].canActivateSkill("雷击")) {
                        n4 = canAttackAfterDefense(player, state.players[i], x1);
                    } else {
                        n4 = room.scheduler.isHostile(player, state.players[i]);
                    }
                } else {
                    if (state.players[i].canActivateSkill("雷击")) {
                        n4 = canAttackAfterDefense(player, state.players[i], x1);
                    } else {
                        n4 = room.scheduler.wantsToUse(player, state.players[i], "杀");
                    }
                }
                if (n4) {
                    if (state.players[i].canActivateSkill("沉鱼")) {
                        n4 = isSafeFromOthers(player, state.players[i]);
                    }
                }
                if (n4) {
                    if (room.scheduler.canTarget(player, state.players[i], "杀")) {
                        String s5 = state.players[i].getArmorName();
                        // A 仁王盾 wearer is skipped only when s4 is 黑. A red or mixed pair can still
                        // target it.
                        if (s5 == "仁王盾") {
                            s5 = state.players[i].getArmorName();
                            if ((s5 != "仁王盾")
                                    || (s4 != "")
                                    && (s4 != "红")) {
                                continue;
                            }
                        }
                        // Scoring is the same as in findProvokeTarget: scoreTarget, minus 3 for
                        // 雷击, lowest wins, and ties go to the lower seat.
                        int n1 = room.scheduler.scoreTarget(player, state.players[i], "杀");
                        if (state.players[i].canActivateSkill("雷击")) {
                            n1 = n1 - 3;
                        }
                        if (n1 < n5) {
                            n5 = n1;
                            best = i;
                        }
                    }
                }
            }
        }
        if (best == 0) {
            return false;
        } else {
            if (action.damage == 0) {
                action.damage = best;
                action.primaryTarget = state.players[best];
            } else if (action.defense == 0) {
                action.defense = best;
                action.secondTarget = state.players[best];
            } else if (action.count == 0) {
                action.count = best;
                action.thirdTarget = state.players[best];
            } else {
                if (action.step != 0) {
                    return false;
                }
                action.step = best;
                action.fourthTarget = state.players[best];
            }
        }
        return true;
    }

    public final boolean recordKill(Player player, TurnState action) {
        // Announces and resolves a prepared kill. It records 出杀, sets chained from chowCount,
        // calls processKill, sends the message, plays up to three cards, and then runs performKill
        // on each filled target slot in order. It returns false only when primaryTarget is null.
        // Every other path returns true.
        state.listU.add("出杀");
        int idx0 = 0;
        int card0 = 0;
        int idx1 = 0;
        int card1 = 0;
        int idx2 = 0;
        int card2 = 0;
        if (action.sortedTargets.size() > 0) {
            idx0 = (Integer) action.sortedTargets.get(0);
        }
        if (action.sortedCards.size() > 0) {
            card0 = (Integer) action.sortedCards.get(0);
        }
        if (action.sortedTargets.size() > 1) {
            idx1 = (Integer) action.sortedTargets.get(1);
        }
        if (action.sortedCards.size() > 1) {
            card1 = (Integer) action.sortedCards.get(1);
        }
        if (action.sortedTargets.size() > 2) {
            idx2 = (Integer) action.sortedTargets.get(2);
        }
        if (action.sortedCards.size() > 2) {
            card2 = (Integer) action.sortedCards.get(2);
        }

        action.tag = "杀";
        state.indexAq = player.seat;
        if (action.primaryTarget == null) {
            return false;
        } else {
            // chowCount above 0 (set by drinkWine) marks the kill as chained, and resolveKill then
            // adds 1 damage.
            if (player.chowCount > 0) {
                action.chained = true;
            } else {
                action.chained = false;
            }
            processKill(player, action);
            String setName = action.note;
            // 天狼 is tagged only when state.countN is this seat and chosenIndex is positive. 霸王 is
            // checked after it, so it overwrites 天狼 in action.action.
            if ((state.countN == player.seat)
                    && (player.chosenIndex > 0)) {
                if (player.canActivateSkill("天狼")) {
                    action.action = "天狼";
                }
            }
            if (player.canActivateSkill("霸王")) {
                action.action = "霸王";
            }
            String x;
            // The label shows the weapon and the skill when both are present, as
            // 【杀(weapon-skill)】. With only the skill it is 【杀(skill)】, with only the weapon
            // 【杀(weapon)】, and with neither 【杀】.
            if (action.action != "") {
                if (setName == "") {
                    x = ("【杀(" + action.action) + ")】";
                } else
                    x = (("【" + "杀") + "(" + setName + "-" + action.action) + ")】";
            } else if (setName == "") {
                x = ("【" + "杀") + "】";
            } else x = ("【杀(" + action.note) + ")】";

            // 目标座位按位编码
            int seats;
            String names;
            if (action.primaryTarget != null) {
                // Target seats are packed as decimal digits: primary × 10, second × 100, third ×
                // 1000, fourth × 10000. Example: primary seat 3 and second seat 5 give 30 + 500 =
                // 530. Targets after the first are added only while state.phase is 0.
                seats = action.primaryTarget.seat * 10 + 0;
                action.primaryTarget.setTargetState("被杀");
                names = action.primaryTarget.displayName;
                String n7 = action.primaryTarget.getArmorName();
                if (n7 != "") {
                    names = names + "<" + n7 + ">";
                }
            } else {
                names = "";
                seats = 0;
            }
            if ((action.secondTarget != null)
                    && (state.phase == 0)) {
                seats = seats + action.secondTarget.seat * 100;
                action.secondTarget.setTargetState("被杀");
                names = names + "," + action.secondTarget.displayName;
                String x2 = action.secondTarget.getArmorName();
                if (x2 != "") {
                    names = names + "<" + x2 + ">";
                }
            }
            if ((action.thirdTarget != null)
                    && (state.phase == 0)) {
                seats = seats + action.thirdTarget.seat * 1000;
                action.thirdTarget.setTargetState("被杀");
                names = names + "," + action.thirdTarget.displayName;
                String x3 = action.thirdTarget.getArmorName();
                if (x3 != "") {
                    names = names + "<" + x3 + ">";
                }
            }

            if ((action.fourthTarget != null)
                    && (state.phase == 0)) {
                seats = seats + action.fourthTarget.seat * 10000;
                action.fourthTarget.setTargetState("被杀");
                names = names + "," + action.fourthTarget.displayName;
                String x4 = action.fourthTarget.getArmorName();
                if (x4 != "") {
                    names = names + "<" + x4 + ">";
                }
            }
            x = x + names;

            // The first card goes out with the action message. Any second or third card is sent as
            // a plain card message with the same text.
            room.sendActionMessage(player.seat, seats, x, true, card0, "杀", action.action);

            if (card1 > 0) {
                room.sendCardMessage(player.seat, 0, x, false, card1);
            }
            if (card2 > 0) {
                room.sendCardMessage(player.seat, 0, x, false, card2);
            }
            // The played cards are handed to doAction by their hand indexes, in the order they
            // were picked.
            if (idx0 > 0) {
                player.doAction(idx0, "");
            }
            if (idx1 > 0) {
                player.doAction(idx1, "");
            }
            if (idx2 > 0) {
                player.doAction(idx2, "");
            }

            // A red kill triggers 激昂 for the attacker as well as for each victim in performKill.
            if (action.source != "红桃") {
                if (action.source == "方块") {
                    player.activateSkill("激昂");
                }
            } else {
                player.activateSkill("激昂");
            }
            // A 蛊惑 play whose runDoubtVote returns true ends here, without resolving any target.
            if ((action.action == "蛊惑")
                    && (player.challengeCard(state.textAt, card0, action.primaryTarget))) {
                return true;
            } else {
                // Runs only when state.countN is this seat, raising activePlayer and chosenIndex.
                // A 虎符 note sets chosenIndex back to 1 instead.
                if (state.countN == player.seat) {
                    player.activePlayer = player.activePlayer + 1;
                    player.chosenIndex = player.chosenIndex + 1;
                    if (setName == "虎符") {
                        player.chosenIndex = 1;
                    }
                }
                // A false result from performKill means the target dodged. It triggers 猛进 and the
                // 盘龙棍 or 博浪锤 follow-up. A true result lets 穿击 be cast. The same step repeats for
                // each target slot.
                if (action.primaryTarget != null) {
                    if (!performKill(action.primaryTarget, player, action)) {
                        player.performSkill("猛进", action.primaryTarget);
                        if (action.note == "盘龙棍") {
                            room.aiController.crescentBlade(player, action.primaryTarget);
                        }
                        if (action.note == "博浪锤") {
                            room.aiController.bolangHammer(player, action.primaryTarget, action);
                        }
                    } else {
                        player.castCardSkill("穿击", action.primaryTarget, action);
                    }
                }
                if (action.secondTarget != null) {
                    if (!performKill(action.secondTarget, player, action)) {
                        player.performSkill("猛进", action.secondTarget);
                        if (action.note == "盘龙棍") {
                            room.aiController.crescentBlade(player, action.secondTarget);
                        }
                        if (action.note == "博浪锤") {
                            room.aiController.bolangHammer(player, action.secondTarget, action);
                        }
                    } else {
                        player.castCardSkill("穿击", action.secondTarget, action);
                    }
                }
                if (action.thirdTarget != null) {
                    if (!performKill(action.thirdTarget, player, action)) {
                        player.performSkill("猛进", action.thirdTarget);
                        if (action.note == "盘龙棍") {
                            room.aiController.crescentBlade(player, action.thirdTarget);
                        }
                        if (action.note == "博浪锤") {
                            room.aiController.bolangHammer(player, action.thirdTarget, action);
                        }
                    } else {
                        player.castCardSkill("穿击", action.thirdTarget, action);
                    }
                }
                if (action.fourthTarget != null) {
                    if (!performKill(action.fourthTarget, player, action)) {
                        player.performSkill("猛进", action.fourthTarget);
                        if (action.note == "盘龙棍") {
                            room.aiController.crescentBlade(player, action.fourthTarget);
                        }
                        if (action.note == "博浪锤") {
                            room.aiController.bolangHammer(player, action.fourthTarget, action);
                        }
                    } else {
                        player.castCardSkill("穿击", action.fourthTarget, action);
                    }
                }
                // Clears the 酒 bonus so it covers only this kill. The 蛊惑 early return above leaves
                // chowCount as it was.
                player.chowCount = 0;
                return true;
            }
        }
    }

    public final boolean searchKillTargets(Player player, boolean x1, TurnState action) {
        // Main AI search for whom to kill and with which cards. For each living seat that passes
        // the intent and 沉鱼 checks, findKillTargetAllowing fills extend. The best seat's picks and
        // skill tag are copied into action, and action.damage holds that seat. Returns true when a
        // target was found.
        String arm1;
        TurnState extend = new TurnState();
        TurnState extend2 = new TurnState();

        Log.i("基本牌:", "获取杀对象");
        action.reset();
        action.damage = 0;
        int i = 1;
        int minScore = 999;
        while (i <= 8) {
            if ((i != player.seat) && (!state.players[i].dead)) {
                boolean onlyMe;
                if (x1) {
                    if (state.players[i].canActivateSkill("雷击")) {
                        onlyMe = canAttackAfterDefense(player, state.players[i], x1);
                    } else {
                        onlyMe = room.scheduler.isHostile(player, state.players[i]);//是否有仇
                    }
                } else {
                    if (state.players[i].canActivateSkill("雷击")) {
                        onlyMe = canAttackAfterDefense(player, state.players[i], x1);
                    } else {
                        onlyMe = room.scheduler.wantsToUse(player, state.players[i], "杀");
                    }
                }

                if (onlyMe) {
                    if (state.players[i].canActivateSkill("沉鱼")) {
                        onlyMe = isSafeFromOthers(player, state.players[i]);
                    }
                }
                if (onlyMe) {
                    // extend is reused for every seat. findKillTargetFull resets it at the start
                    // of each call, so it always holds only the current seat's picks.
                    int n1 = findKillTargetAllowing(player, state.players[i], "杀", x1, extend);

                    // 享乐目标需另有一张基本牌
                    if (n1 > 0) {
                        // A 享乐 target needs one more basic card besides the kill, other than 药. If
                        // none exists, the seat is dropped. The card found goes into extend2, and
                        // action never receives it.
                        if (state.players[i]/*目标*/.canActivateSkill("享乐")) {
                            extend2.reset();
                            boolean found = false;
                            int k = 1;
                            while (k < player.cards.size()) {
                                int card = (Integer) player.cards.get(k);
                                String category = player.state.cards[card].category;
                                String bonus = player.state.cards[card].name;
                                if ((category == "基本牌") && (k != n1) && (bonus != "药")) {
                                    extend2.sortedTargets.add(k);
                                    extend2.sortedCards.add(card);
                                    found = true;
                                    break;
                                }
                                k++;
                            }
                            if (!found) {
                                n1 = 0;
                            }
                        }
                    }

                    if (n1 > 0) {
                        // n1 switches from a hand index to a score. 雷击 takes 3 off, 享乐 adds 2, and
                        // 天妒 with 玉如意 adds 3. The lowest score wins and ties keep the earlier
                        // seat. Example: seat 2 scores 5 and seat 4 has 雷击 with a raw score of 7,
                        // giving 4, so seat 4 wins.
                        n1 = room.scheduler.scoreTarget(player, state.players[i], "杀");

                        if (state.flagA) {
                            Log.i((player.displayName + "(" + player.role + ")"), "杀"
                                    + state.players[i]/*目标*/.displayName + "(" + state.players[i]/*目标*/.displayCamp + "-" + state.players[i]/*目标*/.codeName + ")"
                                    + ("防御系数") + n1);
                        }

                        // 角色技能加分
                        if (state.players[i]/*目标*/.canActivateSkill("雷击")) {
                            n1 = n1 - 3;
                        }
                        if (state.players[i]/*目标*/.canActivateSkill("享乐")) {
                            n1 = n1 + 2;
                        }
                        if (state.players[i]/*目标*/.canActivateSkill("天妒")) {
                            arm1 = state.players[i]/*目标*/.getArmorName();
                            if (arm1 == "玉如意") {
                                n1 = n1 + 3;
                            }
                        }

                        if (n1 < minScore) {
                            action.primaryTarget = state.players[i]/*目标*/;
                            action.damage = i;
                            action.setTargets((extend.sortedTargets));
                            action.setCards((extend.sortedCards));
                            action.action = extend.action;
                            minScore = n1;
                        }
                    }
                }
            }

            i = i + 1;
        }
        if (action.damage > 0) {
            Log.i(("基本牌:"), ("获取杀对象成功") + action.primaryTarget.displayName);
            return true;
        } else {
            Log.i(("基本牌:"), ("获取杀对象失败"));
            return false;
        }
    }

    public final boolean useMedicine(Player player, TurnState action) {
        // Plays 药 from the hand indexes in sortedTargets, which must hold at least one. Up to
        // three cards are played, one action message goes out followed by card messages, and
        // restoreHp(true) is called once. It always returns true.
        int n1 = (Integer) action.sortedTargets.get(0);
        String name = action.action;

        state.listU.add("出桃");
        String x = "";
        if (name == "") {
            x = "吃【" + "药" + "】";
        } else {
            x = ("吃【" + "药" + "(" + name) + ")】";
        }
        // Each card id is read with getCounter before doAction acts on that index. For 蛊惑, n2 ends
        // up holding the last card played.
        int n2 = player.getCounter(n1);

        room.sendActionMessage(player.seat, 0, x, true, n2, "药", name);

        player.doAction(n1, "吃");
        if (action.sortedTargets.size() > 1) {
            n1 = (Integer) action.sortedTargets.get(1);
            n2 = player.getCounter(n1);
            player.doAction(n1, "吃");
            room.sendCardMessage(player.seat, 0, x, false, n2);

        }
        if (action.sortedTargets.size() > 2) {
            n1 = (Integer) action.sortedTargets.get(2);
            n2 = player.getCounter(n1);
            player.doAction(n1, "吃");
            room.sendCardMessage(player.seat, 0, x, false, n2);
        }
        // For 蛊惑, n2 is the last card played. A true runDoubtVote skips the heal.
        if (name == "蛊惑") {
            if (player.challengeCard("药", n2, player)) {
                return true;
            }
        }
        player.restoreHp(true);
        return true;
    }

    /**
     * Sets chowCount to 1 so the next recordKill adds 1 damage per target. A 蛊惑 play whose
     * runDoubtVote returns true leaves chowCount untouched.
     */
    public final boolean drinkWine(Player player, TurnState action) {
        // Records 出酒 and plays the card at the first index in sortedTargets, which must be
        // present.
        state.listU.add("出酒");
        int n1 = (Integer) action.sortedTargets.get(0);
        // n2 is read before doAction acts on index n1, and it is the card id sent with the message
        // and checked under 蛊惑.
        int n2 = player.getCounter(n1);
        String name = action.action;
        player.doAction(n1, "");
        String x = "";
        if (name == "") {
            x = "喝【" + "酒" + "】";

            room.sendActionMessage(player.seat, 0, x, true, n2, "酒", "");

        } else {
            x = "喝【酒(" + name + ")】";

            room.sendActionMessage(player.seat, 0, x, true, n2, "酒", name);

        }
        if (name == "蛊惑") {
            if (player.challengeCard("酒", n2, player)) {
                return true;
            }
        }
        player.chowCount = 1;
        return true;
    }

    public final int findCounterKill(Player playerCnt, TurnState action) {
        // Looks for a kill card against state.players[state.countS] for a player that has
        // equipment, and returns 0 for one with none. A card that is found is kept only if some
        // other living seat is displayed as 反贼, lacks 红妆, and is not wearing 黄金铠. Otherwise the
        // result is 0, although action keeps the picks.
        action.reset();
        int n = 0;
        if (playerCnt.countEquippedSlots() == 0) {
            return 0;
        } else {
            n = findKillTarget(playerCnt, state.players[state.countS], "杀", action);
            if (n != 0) {
                int n1 = 0;
                for (int i = 1; i <= 8; i++) {
                    if ((i != playerCnt.seat)
                            && (i != state.countS)
                            && (!state.players[i].dead)) {
                        if (state.players[i].displayCamp == "反贼") {
                            if (!state.players[i].canActivateSkill("红妆")) {
                                String n2 = state.players[i].getArmorName();
                                if (n2 != "黄金铠") {
                                    n1++;
                                }
                            }
                        }
                    }
                }
                if (n1 == 0) {
                    n = 0;
                }
            }
        }
        return n;
    }

    public final int findSnakeVenomPlay(Player player, TurnState action) {
        // Sets up a 芦叶枪 play that pays two cards for one kill, and returns the first hand index or
        // 0. It needs the weapon and at least two cards. For seat 1 with flagE unset, it returns 1
        // and leaves action empty. Otherwise chooseCard picks both cards, receiving the first
        // index on the second call, and the pair is recorded under targetName 蛇矛.
        String wep = player.getWeaponName();
        int n1;
        action.reset();
        if (wep != "芦叶枪") {
            n1 = 0;
        } else if (player.getCardCount() < 2) {
            n1 = 0;
        } else if ((player.seat == 1)
                && (!state.flagE)) {
            n1 = 1;
        } else {
            n1 = room.scheduler.chooseCard(player, 0, "药");
            if (n1 == 0) {
                n1 = 0;
            } else {
                int n2 = room.scheduler.chooseCard(player, n1, "药");
                if (n2 == 0) {
                    n1 = 0;
                } else {
                    action.sortedTargets.add(n1);
                    action.sortedTargets.add(n2);
                    action.sortedCards.add((player.cards.get(n1)));
                    action.sortedCards.add((player.cards.get(n2)));
                    action.targetName = "蛇矛";
                }
            }
        }
        return n1;
    }

}
