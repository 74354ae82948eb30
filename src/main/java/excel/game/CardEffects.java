/*
 * Carries out the trick cards of an eight-seat card game and holds the AI checks that decide
 * whether and at whom they are played. Each play method reads the hand position from
 * ctx.sortedTargets[0] and the card id from ctx.sortedCards[0], then announces the card through
 * the controller. It then lets the table cancel it through tryNegate and applies the effect
 * through game.scheduler. The find, can and should methods are AI helpers that write their pick
 * into a TurnState: damage holds the seat, primaryTarget and secondTarget the players, level a
 * slot code. Most methods share the controller's GameState: players indexed 1 to 8, cards by id,
 * the harvest lists listV and listW, and phase, which ends the response loops that test it once it
 * leaves 0.
 */
package excel.game;

import android.util.Log;
import java.util.ArrayList;
import java.util.Random;

public final class CardEffects {
    /**
     * Controller used for messages, UI prompts, the deck's seat order and, through scheduler, the
     * rule checks, responses and damage.
     */
    GameController game;
    /**
     * The controller's state, captured once in the constructor: seats, card locations, harvest
     * lists, log list listU and the flags and markers the plays read and set.
     */
    private GameState table;

    /**
     * Needs controller.state to be set already, since table is taken from it here and never
     * refreshed afterwards.
     */
    public CardEffects(GameController controller) {
        this.game = controller;
        this.table = controller.state;
    }

    /**
     * Ends a harvest. Each revealed card still marked 0 in listW, meaning nobody took it, gets
     * location -1, the same value playSouthernInvasion tests on its own card afterwards. The
     * harvest UI mode is then cleared and both parallel lists are emptied, so the next harvest
     * starts from empty lists.
     */
    private void clearPicks() {
        for (int i = 0; i < this.table.listW.size(); i++) {
            if (((Integer)table.listW.get(i)).intValue() == 0) {
                int value = ((Integer)table.listV.get(i)).intValue();
                table.cards[value].location = -1;
            }
        }
        game.ui.modeName = "";
        table.listW.clear();
        table.listV.clear();
    }

    /**
     * Resolves one seat's share of 南蛮/烽火狼烟 for tgt, with src credited as the damage source.
     * Holders of 祸首 or 巨象 and wearers of 藤甲 are spared with a message before any nullification
     * round; otherwise tryNegate runs, and if the card stands tgt is asked for a response, taking
     * 1 damage when none comes. Nothing happens once phase has left 0.
     */
    private void resolveNanmanHit(Player tgt, Player src, TurnState ctx) {
        if (table.phase == 0) {
            TurnState tmp = new TurnState();
            if (tgt.canUseCard("祸首")) {
                game.sendActionMessage(tgt.seat, 0, "是烽火狼烟的老大！无效！", true, 0, "祸首", "祸首");
            } else if (tgt.canUseCard("巨象")) {
                game.sendActionMessage(tgt.seat, 0, "是烽火狼烟的老二！无效！", true, 0, "巨象", "巨象");
            } else if (tgt.getArmorName() == "藤甲") {
                game.sendTimedMessage(tgt.seat, 0, "的藤甲抵御烽火狼烟！不用出杀", true);
            } else if (!tryNegate(tgt, src, "被南蛮", false)) {
                boolean nullified = false;
                boolean done = false;
                // The request is repeated only when the response was made under 蛊惑 and
                // challengeCard on it, named by table.textAt and the first id in tmp.sortedCards,
                // returns true; any other answer or a refusal ends the loop, as does phase leaving
                // 0.
                while (!done && table.phase == 0) {
                    nullified = game.scheduler.resolveCard(tgt, src, "被南蛮", "", tmp);
                    if (nullified) {
                        if (tmp.action == "蛊惑" && tgt.challengeCard(table.textAt, ((Integer)tmp.sortedCards.get(0)).intValue(), null)) {
                            done = false;
                            continue;
                        }
                        done = true;
                        continue;
                    }
                    done = true;
                }
                // A successful response cancels the 1 damage; ctx carries the subject 被南蛮 that
                // playSouthernInvasion set before the round.
                if (!nullified) {
                    game.scheduler.applyDamage(tgt, src, 1, ctx);
                }
                // Target state is reset here only; the immune and nullified branches leave it as
                // is, and the caller clears it after each seat anyway.
                tgt.setTargetState("");
            }
        }
    }

    /**
     * AI search for a seat carrying a 手捧雷 (bombIndex above 0) that the source should hit with
     * effect, filling result with the seat in damage, the player, and level 27, the code
     * playSnatch reports as the 手捧雷 slot. It gives up when the source itself holds 变法, 鬼道 or 极略
     * with charges left. Otherwise the first other living holder of those skills decides alone;
     * without one, and unless suppress is set, the choice depends on the source's role and the
     * table's defense totals.
     */
    private boolean findCounterTarget(Player source, String effect, boolean suppress,
                                       int cardUid, String cardTag, TurnState result) {
        // Reset before any return, so a false result also leaves result reset.
        result.reset();
        if (source.canActivateSkill("变法") || source.canActivateSkill("鬼道")) {
            return false;
        }
        if (source.canActivateSkill("极略") && source.jiLueCount > 0) {
            return false;
        }
        // Seat of the last bomb holder the source may use effect on; it only gates the role check
        // below, which scans the seats again itself.
        int shunTarget = 0;
        for (int i = 1; i <= 8; ++i) {
            if (i != source.seat && !table.players[i].dead) {
                if (table.players[i].bombIndex > 0 && game.scheduler.canUseCard(source, table.players[i], effect, cardUid, cardTag)) {
                    shunTarget = i;
                }
                Player other = table.players[i];
                if (!other.canActivateSkill("变法") && !other.canActivateSkill("鬼道")
                        && (!other.canActivateSkill("极略") || other.jiLueCount <= 0)) {
                    continue;
                }
                // Another player with a judgement-altering skill: pass the lightning on only to a fitting target
                if (game.scheduler.isSafeTarget(source, other)) {
                    for (int j = 1; j <= 8; ++j) {
                        if (j != source.seat && j != i && !table.players[j].dead &&
                                table.players[j].bombIndex > 0 &&
                                game.scheduler.canUseCard(source, table.players[j], effect, cardUid, cardTag) &&
                                game.scheduler.canAttack(source, table.players[j])) {
                            result.damage = j;
                            result.primaryTarget = table.players[j];
                            result.level = 27;
                            return true;
                        }
                    }
                    // When isSafeTarget holds for that skill holder but no other living seat
                    // carries a bomb, accepts effect and passes canAttack, there is no pick.
                    return false;
                }
                // A skill holder for whom isSafeTarget fails also ends the search with no pick;
                // later seats are not examined.
                return false;
            }
        }
        // No bomb holder at all means no pick, before the role check is even considered.
        if (shunTarget == 0) {
            return false;
        }
        // findSnatchTarget passes true on its first try, so the role-based choice below is reached
        // only on its later, unsuppressed call.
        if (suppress) {
            return false;
        }
        for (int i = 1; i <= 8; ++i) {
            if (i != source.seat && !table.players[i].dead &&
                    table.players[i].bombIndex > 0 &&
                    game.scheduler.canUseCard(source, table.players[i], effect, cardUid, cardTag)) {
                Player candidate = table.players[i];
                // enemyDef sums the defense of living other seats showing camp ？ and allyDef those
                // showing 反贼; myDef is the source's own and lordDef that of seat countS. The sums
                // do not depend on the candidate, so every candidate is judged against the same
                // totals.
                int enemyDef = 0;
                int allyDef = 0;
                for (int j = 1; j <= 8; ++j) {
                    if (j != source.seat && !table.players[j].dead) {
                        if (table.players[j].displayCamp == "？") {
                            enemyDef += table.players[j].getDefense();
                        }
                        if (table.players[j].displayCamp == "反贼") {
                            allyDef += table.players[j].getDefense();
                        }
                    }
                }
                int myDef = source.getDefense();
                int lordDef = table.players[table.countS].getDefense();
                String role = source.role;
                // Role rules: 主公 fires on an isSafeTarget holder when lordDef exceeds allyDef by
                // more than 8 (lordDef 15, allyDef 6 gives 15 > 14, fire); 忠臣 needs canAttack, the
                // holder at countS without 天妒, and lordDef + myDef > allyDef; 反贼 needs canAttack,
                // no 天妒 and myDef + allyDef > lordDef + enemyDef; 内奸 needs isSafeTarget, the
                // holder at countS and myDef > lordDef + 8. Any other role never fires.
                boolean shouldFire;
                if (role == "主公") {
                    shouldFire = game.scheduler.isSafeTarget(source, candidate) && lordDef > allyDef + 8;
                } else if (role == "忠臣") {
                    shouldFire = game.scheduler.canAttack(source, candidate)
                            && candidate.seat == table.countS
                            && !candidate.canActivateSkill("天妒")
                            && lordDef + myDef > allyDef;
                } else if (role == "反贼") {
                    shouldFire = game.scheduler.canAttack(source, candidate)
                            && !candidate.canActivateSkill("天妒")
                            && myDef + allyDef > lordDef + enemyDef;
                } else if (role == "内奸") {
                    shouldFire = game.scheduler.isSafeTarget(source, candidate)
                            && candidate.seat == table.countS
                            && myDef > lordDef + 8;
                } else {
                    shouldFire = false;
                }
                // The first bomb holder in seat order that meets the rule is taken.
                if (shouldFire) {
                    result.damage = i;
                    result.primaryTarget = table.players[i];
                    result.level = 27;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Index into listW of the only revealed harvest card still untaken (value 0), or -1 when none
     * or several remain. For listW [3, 0, 5] it returns 1, for [0, 0] it returns -1, so a lone
     * card can be handed over without a choice.
     */
    private int findSoleSlot() {
        int idx = 0;
        int count = 0;
        for (int i = 0; i < this.table.listW.size(); ++i) {
            if (((Integer)table.listW.get(i)).intValue() != 0) continue;
            count++;
            idx = i;
        }
        return count == 1 ? idx : -1;
    }

    /**
     * Flips the chain state of actor on behalf of helper, the card's user. Unlinking starts
     * tryNegate with negated true and linking with false, matching how other beneficial and
     * harmful tricks call it. In both branches a successful nullification leaves isSelfDrawn as it
     * was and sends no message.
     */
    private void toggleChainLink(Player actor, Player helper) {
        if (actor.isSelfDrawn) {
            if (!tryNegate(actor, helper, "解连环", true)) {
                actor.clearSelfDrawn();
                game.sendActionMessage(helper.seat, actor.seat, "解除了" + actor.displayName + "的【连环】状态", true, 0, "", "");
            }
        } else if (!tryNegate(actor, helper, "被连环", false)) {
            actor.isSelfDrawn = true;
            actor.room.refreshView();
            game.sendActionMessage(helper.seat, actor.seat, "给" + actor.displayName + "装上【铁索连环】(欺负AI啊！！)", true, 0, "", "");
        }
    }

    /**
     * Same flow as resolveNanmanHit for 万箭齐发, but only 藤甲 spares the target, the response asked
     * for is a 闪 through respondWithDodge, and a 蛊惑 response is challenged as 闪. A dodge triggers
     * tgt's 雷击 skill; no response costs 1 damage from src.
     */
    private void resolveArrowHit(Player tgt, Player src, TurnState ctx) {
        if (table.phase == 0) {
            TurnState tmp = new TurnState();
            if (tgt.getArmorName() == "藤甲") {
                game.sendTimedMessage(tgt.seat, 0, "的藤甲抵御万箭齐发！不用出闪", true);
            } else if (!tryNegate(tgt, src, "被万箭", false)) {
                boolean nullified = false;
                boolean done = false;
                while (!done && table.phase == 0) {
                    nullified = game.scheduler.respondWithDodge(tgt, src, "被万箭", src, "被万箭", "", tmp);
                    if (nullified) {
                        if (tmp.action == "蛊惑" && tgt.challengeCard("闪", ((Integer)tmp.sortedCards.get(0)).intValue(), null)) {
                            done = false;
                            continue;
                        }
                        done = true;
                        continue;
                    }
                    done = true;
                }
                if (!nullified) {
                    game.scheduler.applyDamage(tgt, src, 1, ctx);
                } else {
                    tgt.activateSkill("雷击");
                }
            }
        }
    }

    // Picks the harvest card the AI wants, as an index into the revealed cards
    private int chooseCard(Player player) {
        // Table scan for the AI: allyInjured is set when some hurt living seat passes canAttack,
        // enemyInjured when one passes isHostile. canDismantle is set when a seat with bonus26
        // (the 乐 card id stored by playContentment) passes canAttack, and stealSeat keeps such a
        // seat that is within distance 1 or reachable through the player's 飞贼.
        boolean canDismantle = false;
        boolean enemyInjured = false;
        boolean allyInjured = false;
        int stealSeat = 0;
        for (int seat = 1; seat <= 8; ++seat) {
            if (table.players[seat].dead) continue;
            int hp = table.players[seat].hp2;
            int maxHp = table.players[seat].maxHp;
            // Another seat at 0 or less HP is scored as 2, so it counts as hurt only if its maxHp
            // is above 2 (maxHp 4 yes, maxHp 2 no); the player's own HP is used as is.
            if (hp <= 0 && seat != player.seat) {
                hp = 2;
            }
            if (hp < maxHp) {
                if (game.scheduler.canAttack(player, table.players[seat])) {
                    allyInjured = true;
                }
                if (game.scheduler.isHostile(player, table.players[seat])) {
                    enemyInjured = true;
                }
            }
            if (table.players[seat].bonus26 > 0 && game.scheduler.canAttack(player, table.players[seat])) {
                canDismantle = true;
                if (game.scheduler.distance(player, table.players[seat]) <= 1 || player.canUseCard("飞贼")) {
                    stealSeat = seat;
                }
            }
        }
        // With a single untaken card there is no choice to make, so it is returned before any
        // preference is weighed.
        int index = this.findSoleSlot();
        if (index >= 0) {
            return index;
        }
        // Preferences then run strictly in order and the first card found wins: 桃 if anyone
        // counted is hurt, 闪 when the player is hurt and holds none, then cards that deal with a 乐
        // on a seat the player may attack.
        if (allyInjured || enemyInjured) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "桃");
            if (index >= 0) return index;
        }
        if (player.hp2 < player.maxHp && player.countMatchingCards("闪") == 0) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "闪");
            if (index >= 0) return index;
        }
        if (canDismantle) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "釜底抽薪");
            if (index >= 0) return index;
            if (stealSeat > 0) {
                index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "探囊取物");
                if (index >= 0) return index;
            }
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "无懈可击");
            if (index >= 0) return index;
            // The 变法 holder falls back to the 红桃 card picked by rateCards.
            if (player.canActivateSkill("变法")) {
                index = game.scheduler.rateCards(table.listV, table.listW, "红桃");
                if (index >= 0) return index;
            }
        }
        // When isValidTarget holds for the player, the all-seat attack cards are preferred next.
        if (game.scheduler.isValidTarget(player)) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "烽火狼烟");
            if (index >= 0) return index;
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "万箭齐发");
            if (index >= 0) return index;
        }
        // Skill-specific wishes: only the first matching skill in this chain is consulted, so a
        // player with both 天妒 and 变法 gets the 天妒 list alone, then falls through to the generic
        // order.
        if (player.canActivateSkill("天妒")) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "药");
            if (index >= 0) return index;
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "玉如意");
            if (index >= 0) return index;
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "无懈可击");
            if (index >= 0) return index;
        } else if (player.canActivateSkill("变法")) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "手捧雷");
            if (index >= 0) return index;
            index = game.scheduler.indexOfCardInRange(table.listV, table.listW, "黑桃", 2, 9);
            if (index >= 0) return index;
            index = game.scheduler.rateCards(table.listV, table.listW, "红桃");
            if (index >= 0) return index;
        } else if (player.canActivateSkill("鬼道")) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "闪");
            if (index >= 0) return index;
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "手捧雷");
            if (index >= 0) return index;
            index = game.scheduler.indexOfCardInRange(table.listV, table.listW, "黑桃", 2, 9);
            if (index >= 0) return index;
            index = game.scheduler.rateCards(table.listV, table.listW, "黑桃");
            if (index >= 0) return index;
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "玉如意");
            if (index >= 0) return index;
        } else if (player.canActivateSkill("迷离")) {
            index = game.scheduler.evaluateCards(table.listV, table.listW, "装备");
            if (index >= 0) return index;
        } else if (player.canActivateSkill("妙计")) {
            index = game.scheduler.evaluateHand(table.listV, table.listW, "锦囊牌");
            if (index >= 0) return index;
        } else if (player.canActivateSkill("回春")) {
            index = game.scheduler.indexOfCardOfEitherType(table.listV, table.listW, "方块", "红桃");
            if (index >= 0) return index;
        } else if (player.canActivateSkill("傲剑")) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "虎符");
            if (index >= 0) return index;
            index = game.scheduler.indexOfCardOfEitherType(table.listV, table.listW, "方块", "红桃");
            if (index >= 0) return index;
        } else if (player.canActivateSkill("释权") || player.canActivateSkill("看破") || player.canActivateSkill("轻影")) {
            index = game.scheduler.indexOfCardOfEitherType(table.listV, table.listW, "梅花", "黑桃");
            if (index >= 0) return index;
        } else if (player.canActivateSkill("天狼")) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "杀");
            if (index >= 0) return index;
            index = game.scheduler.scoreSides(table.listV, table.listW, "武器");
            if (index >= 0) return index;
        } else if (player.canActivateSkill("苦肉") || player.canActivateSkill("隐忍")) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "虎符");
            if (index >= 0) return index;
        } else if (player.canActivateSkill("魅惑")) {
            index = game.scheduler.rateCards(table.listV, table.listW, "方块");
            if (index >= 0) return index;
            index = game.scheduler.scoreSides(table.listV, table.listW, "武器");
            if (index >= 0) return index;
        } else if (player.canActivateSkill("曼舞")) {
            index = game.scheduler.indexOfCardOfEitherType(table.listV, table.listW, "红桃", "黑桃");
            if (index >= 0) return index;
        } else if (player.canActivateSkill("醉酒") || player.canActivateSkill("霸王")) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "决斗");
            if (index >= 0) return index;
        }
        // Generic order once skill wishes fail: 兵粮寸断, 画地为牢, a first 闪 or 杀 when the player has
        // none, otherwise 酒 when a 杀 is already held, then a fixed list of common cards.
        index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "兵粮寸断");
        if (index >= 0) return index;
        index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "画地为牢");
        if (index >= 0) return index;
        if (player.countMatchingCards("闪") == 0) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "闪");
            if (index >= 0) return index;
        }
        if (player.countMatchingCards("杀") == 0) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "杀");
            if (index >= 0) return index;
        } else if (player.countMatchingCards("酒") == 0) {
            index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "酒");
            if (index >= 0) return index;
        }
        index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "无中生有");
        if (index >= 0) return index;
        index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "药");
        if (index >= 0) return index;
        index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "闪");
        if (index >= 0) return index;
        index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "杀");
        if (index >= 0) return index;
        index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "无懈可击");
        if (index >= 0) return index;
        index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "烽火狼烟");
        if (index >= 0) return index;
        index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "万箭齐发");
        if (index >= 0) return index;
        index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "探囊取物");
        if (index >= 0) return index;
        index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "釜底抽薪");
        if (index >= 0) return index;
        index = game.scheduler.indexOfCardNamed(table.listV, table.listW, "虎符");
        // A 虎符 is not picked for a 天狼 holder; that player, and anyone left without a match, gets a
        // random untaken card from pickRandomIndex.
        if (index >= 0 && !player.canActivateSkill("天狼")) {
            return index;
        }
        return game.scheduler.pickRandomIndex(table.listW);
    }

    /**
     * Gathers living seats below max HP into benign and tracks the lowest HP among living seats,
     * starting from 9 so any lower value replaces it. With nobody hurt the answer is whether the
     * player has 妙计; a player on exactly 1 HP gets true; and true again when every hurt seat
     * passes canAttack for the player, e.g. two hurt seats both passing gives hurt 2 equal to
     * benign's size.
     */
    public final boolean canPlayWithoutRisk(Player player) {
        int minHp = 9;
        ArrayList<Integer> benign = new ArrayList<Integer>();
        for (int i = 1; i <= 8; ++i) {
            if (table.players[i].dead) continue;
            if (table.players[i].maxHp > table.players[i].hp2) {
                benign.add(i);
            }
            if (minHp <= table.players[i].hp2) continue;
            minHp = table.players[i].hp2;
        }
        if (benign.size() == 0) {
            return player.canUseCard("妙计");
        }
        if (player.hp2 == 1) {
            return true;
        }
        int hurt = 0;
        for (int i = 0; i < benign.size(); ++i) {
            if (!game.scheduler.canAttack(player, this.table.players[((Integer)benign.get(i)).intValue()])) continue;
            hurt++;
        }
        if (hurt == benign.size()) {
            return true;
        }
        for (int i = 0; i < benign.size(); ++i) {
            if (!game.scheduler.canAttack(player, this.table.players[((Integer)benign.get(i)).intValue()])) continue;
            if (minHp != this.table.players[((Integer)benign.get(i)).intValue()].hp2) {
                return false;
            }
            if (minHp <= 2) continue;
            return false;
        }
        return false;
    }

    /**
     * Says whether player may place a 手捧雷 from hand position idx: not while already carrying one
     * (bombIndex above 0), and not for a 洞察 holder when the name read for that card is 黑桃 or 梅花,
     * the same suit test the all-seat cards apply.
     */
    public final boolean canReceiveLightning(Player player, int idx) {
        Log.i("锦囊牌:", "是否可以出闪电");
        String face = player.getCardName(player.getCounter(idx));
        if (player.bombIndex > 0) {
            return false;
        }
        if (player.canUseCard("洞察")) {
            if (face == "黑桃") {
                return false;
            }
            if (face == "梅花") {
                return false;
            }
        }
        return true;
    }

    /**
     * AI choice for 借刀杀人: a weapon holder goes in primaryTarget, to be ordered to 杀 the victim in
     * secondTarget. Seats are walked clockwise from the one after source, wrapping 8 to 1 and
     * stopping before source, and the inner loop does the same from the seat after the holder. The
     * lowest scoreTarget wins; bestRating starts at 999, so ratings of 999 or more are never
     * picked. A 洞察 holder is skipped when the card's name reads 梅花 or 黑桃.
     */
    public final boolean findRelayTarget(Player source, int virtId, TurnState result) {
        int bestRating = 999;
        TurnState intact = new TurnState();
        String suit = source.getCardName(virtId);
        result.reset();
        for (int i = source.seat + 1 > 8 ? 1 : source.seat + 1; i != source.seat; i = i + 1 > 8 ? 1 : i + 1) {
            Player candidate = table.players[i];
            if (candidate.dead || candidate.weaponCount <= 0) continue;
            if (candidate.canUseCard("洞察") && (suit == "梅花" || suit == "黑桃")) continue;
            if (!game.scheduler.canAttack(source, candidate)) continue;
            // Holders passing canAttack are kept only with bonusCount above 0, or with bonusCount
            // 0 and more than 3 cards; bonusCount 0 with exactly 3 cards is skipped.
            if (candidate.bonusCount <= 0 && (candidate.bonusCount != 0 || candidate.getCardCount() <= 3)) continue;
            for (int j = i + 1 > 8 ? 1 : i + 1; j != i; j = j + 1 > 8 ? 1 : j + 1) {
                Player victim = table.players[j];
                if (!victim.dead && game.scheduler.canTarget(candidate, victim, "杀") && game.scheduler.isSafeTarget(source, victim)) {
                    int rating = game.scheduler.scoreTarget(source, victim, "借刀杀人");
                    // A victim with negative actionCount rates 4 lower and so is preferred; in the
                    // second pass the 4-point bonus goes to a positive actionCount instead.
                    if (victim.actionCount < 0) {
                        rating -= 4;
                    }
                    if (rating < bestRating) {
                        result.primaryTarget = candidate;
                        result.secondTarget = victim;
                        bestRating = rating;
                    }
                }
            }
        }
        if (result.primaryTarget != null) {
            return true;
        }
        // No friendly weapon holder: look at others, remembering one who would kill the user
        int backupRelay = 0;
        for (int i = source.seat + 1 > 8 ? 1 : source.seat + 1; i != source.seat; i = i + 1 > 8 ? 1 : i + 1) {
            Player targetObj = table.players[i];
            if (targetObj.dead || targetObj.weaponCount <= 0) continue;
            if (targetObj.canUseCard("洞察") && (suit == "梅花" || suit == "黑桃")) continue;
            // Second pass covers holders for whom canAttack fails and who lack 迷离; bestRating is
            // still 999 here because the first pass found nothing.
            if (game.scheduler.canAttack(source, targetObj) || targetObj.canUseCard("迷离")) continue;
            for (int j = i + 1 > 8 ? 1 : i + 1; j != i; j = j + 1 > 8 ? 1 : j + 1) {
                Player victim = table.players[j];
                if (!victim.dead && game.scheduler.canTarget(targetObj, victim, "杀")) {
                    // If the source itself is a seat this holder can 杀, the holder's seat is
                    // remembered as a fallback instead of rated; the last such seat wins.
                    if (source.seat == j) {
                        backupRelay = i;
                    } else if (game.scheduler.isSafeTarget(source, victim)) {
                        int rating = game.scheduler.scoreTarget(source, victim, "借刀杀人");
                        if (victim.actionCount > 0) {
                            rating -= 4;
                        }
                        if (rating < bestRating) {
                            result.primaryTarget = targetObj;
                            result.secondTarget = victim;
                            bestRating = rating;
                        }
                    }
                }
            }
        }
        if (result.primaryTarget != null) {
            return true;
        }
        // Last resort: order the remembered holder to 杀 the source itself, but only if
        // isSafeTarget holds for that holder and the source reports a 闪 through chooseCard on a
        // blank TurnState.
        if (backupRelay > 0 && game.scheduler.isSafeTarget(source, table.players[backupRelay]) && source.chooseCard("闪", intact, 0) > 0) {
            result.primaryTarget = table.players[backupRelay];
            result.secondTarget = source;
            return true;
        }
        return false;
    }

    /**
     * AI choice for 铁索连环 among living players already linked (isSelfDrawn). The lowest scoreTarget
     * among those that accept the card and pass canAttack becomes primaryTarget, with its seat in
     * damage; a different one is then sought for secondTarget and defense. The card id is read
     * from result.sortedCards[0], so the caller must fill it first. Returns true whenever a first
     * pick exists, even without a second.
     */
    public final boolean findChainPartners(Player source, TurnState result) {
        Log.i("锦囊牌:", "获取连对象");
        result.damage = 0;
        result.defense = 0;
        result.primaryTarget = null;
        result.secondTarget = null;
        int virtId = (Integer)result.sortedCards.get(0);
        int bestRating = 999;
        for (int i = 1; i <= 8; ++i) {
            if (this.table.players[i].dead || !this.table.players[i].isSelfDrawn) continue;
            TurnState probe = new TurnState();
            probe.primaryTarget = this.table.players[i];
            if (!(game.scheduler.canUseCard(source, table.players[i], "连环", virtId) && game.scheduler.canAttack(source, this.table.players[i]))) continue;
            int rating = game.scheduler.scoreTarget(source, this.table.players[i], "连环");
            if (rating >= bestRating) continue;
            result.damage = i;
            result.primaryTarget = this.table.players[i];
            bestRating = rating;
        }
        if (result.damage != 0) {
            // The second target is optional: if none qualifies, defense stays 0 and secondTarget
            // null, and playIronChain then toggles only the first.
            bestRating = 999;
            for (int i = 1; i <= 8; ++i) {
                if (i == result.damage || this.table.players[i].dead || !this.table.players[i].isSelfDrawn) continue;
                TurnState policy = new TurnState();
                policy.primaryTarget = this.table.players[i];
                if (!(game.scheduler.canUseCard(source, table.players[i], "连", virtId) && game.scheduler.canAttack(source, this.table.players[i]))) continue;
                int rating = game.scheduler.scoreTarget(source, this.table.players[i], "连");
                if (rating >= bestRating) continue;
                result.defense = i;
                result.secondTarget = this.table.players[i];
                bestRating = rating;
            }
            return true;
        }
        return false;
    }

    /**
     * AI check whether source can afford a 决斗 against tgt. With a 杀 in hand the answer is true.
     * Without one: false if tgt has bonusCount above 0, true if it is below 0 or tgt's hand is
     * empty. When source has more HP it refuses on a roll of 0 to 99 above 200 divided by tgt's
     * hand size, which is doubled for 霸王. Four cards give 200 / 4 = 50, refused on 51 to 99; one
     * card gives 200, never refused.
     */
    public final boolean canDuelWith(Player source, Player tgt) {
        int needsDuel = source.countMatchingCards("杀");
        int ownDuel = tgt.getCardCount();
        int threshold = new Random().nextInt(100);
        if (tgt.canUseCard("霸王")) {
            ownDuel *= 2;
        }
        if (needsDuel == 0) {
            if (tgt.bonusCount > 0) {
                return false;
            }
            if (tgt.bonusCount < 0) {
                return true;
            }
            // The empty-hand test comes before the division, so ownDuel is never 0 when 200 is
            // divided by it.
            if (ownDuel == 0) {
                return true;
            }
            if (source.hp2 > tgt.hp2 && threshold > 200 / ownDuel) {
                return false;
            }
        }
        return true;
    }

    /**
     * One exchange of a 决斗: first must answer with a response to 被决斗, second is the side whose
     * blow lands. dmg is 2 when second isRiichi or wields 玉玺, otherwise 1, and the weapon is
     * ignored when second's weaponCount equals this card's id. Returns true when first fails to
     * answer and checkSkillWithValue applies the result, false when first kept up, so playDuel
     * swaps roles and calls again.
     */
    public final boolean duel(Player first, Player second, int virtId) {
        boolean ignoreWeapon = second.weaponCount > 0 && second.weaponCount == virtId;
        String weapon = second.getWeaponName();
        TurnState tmp = new TurnState();
        if (ignoreWeapon) {
            weapon = "";
        }
        first.setTargetState("杀");
        int dmg = 1;
        if (second.isRiichi) {
            dmg = 2;
        } else if (weapon == "玉玺") {
            dmg = 2;
        }
        boolean denied = false;
        boolean done = false;
        while (!done && table.phase == 0) {
            denied = game.scheduler.resolveCard(first, second, "被决斗", "", tmp);
            if (denied) {
                if (tmp.action == "蛊惑" && first.challengeCard(table.textAt, ((Integer)tmp.sortedCards.get(0)).intValue(), null)) {
                    done = false;
                    continue;
                }
                done = true;
                continue;
            }
            done = true;
        }
        if (!denied) {
            game.scheduler.checkSkillWithValue(first, second, dmg, virtId, "被决斗");
            first.setTargetState("");
            return true;
        }
        // A 霸王 holder as second demands a second answer, tagged 霸王; failing that one also ends the
        // duel with the same dmg.
        if (second.canUseCard("霸王")) {
            done = false;
            while (!done && table.phase == 0) {
                denied = game.scheduler.resolveCard(first, second, "被决斗", "霸王", tmp);
                if (denied) {
                    if (tmp.action == "蛊惑" && first.challengeCard(table.textAt, ((Integer)tmp.sortedCards.get(0)).intValue(), null)) {
                        done = false;
                        continue;
                    }
                    done = true;
                    continue;
                }
                done = true;
            }
            // The phase is checked again here, so a phase change during the second request ends
            // the exchange with false.
            if (!denied && table.phase == 0) {
                game.scheduler.checkSkillWithValue(first, second, dmg, virtId, "被决斗");
                first.setTargetState("");
                return true;
            }
        }
        first.setTargetState("");
        return false;
    }

    /**
     * Resolves 借刀杀人: first uses the card, second is the weapon holder told to 杀 third. The entry
     * in listU is added before the 皇命 check, so a refused play still leaves it there. After the
     * announcement a 蛊惑 challenge or a nullification ends the card; otherwise second either plays
     * the 杀 on third or gives up the weapon card to first.
     */
    public final boolean playBorrowedKill(Player first, Player second, Player third, TurnState ctx) {
        if (table.flagA) {
            Log.i("锦囊牌:", "借刀杀人");
        }
        String boot1 = second.getWeaponName();
        String weapon = third.getArmorName();
        String contextCard = ctx.action;
        int card = (Integer)ctx.sortedTargets.get(0);
        int virtId = (Integer)ctx.sortedCards.get(0);
        // boot2 is second's weaponCount, used below as the weapon's card id when first takes it
        // and in the message.
        int boot2 = second.weaponCount;
        TurnState tmp = new TurnState();
        table.listU.add("借刀杀人");
        if (first.canUseCard("皇命")) {
            return false;
        }
        table.indexAq = first.seat;
        second.setTargetState("借刀杀人");
        third.setTargetState("被杀");
        first.doAction(card, "使用");
        String cmdText;
        if (contextCard == "") {
            cmdText = "【借】" + second.displayName + "的" + boot1 + "杀" + third.displayName;
        } else {
            cmdText = "【借(" + contextCard + ")】" + second.displayName + "的" + boot1 + "杀" + third.displayName;
        }
        if (weapon != "") {
            cmdText = cmdText + "[" + weapon + "]";
        }
        table.countQ = third.seat;
        game.sendActionMessage(first.seat, second.seat, cmdText, true, virtId, "借刀杀人", contextCard);
        first.activateSkill("妙计");
        if (first.isBlocked && first.jiLueCount > 0) {
            first.activateSkillByCount("极略", 1);
        }
        if (contextCard == "蛊惑" && first.challengeCard("借刀杀人", virtId, third)) {
            second.setTargetState("");
            third.setTargetState("");
            return true;
        }
        if (tryNegate(third, first, "被借刀", false)) {
            second.setTargetState("");
            third.setTargetState("");
            return true;
        }
        table.indexAi = third.seat;
        boolean denied = false;
        boolean done = false;
        // Repeats the request only while a 蛊惑 response is successfully challenged; unlike the
        // other request loops this one does not test phase.
        while (!done) {
            denied = game.scheduler.resolveCard(second, third, "被借刀", "", tmp);
            done = true;
            if (denied && tmp.action == "蛊惑" && second.challengeCard(table.textAt, ((Integer)tmp.sortedCards.get(0)).intValue(), third)) {
                done = false;
            }
        }
        // When second answers, the 杀 runs through processKill and then performKill with the weapon
        // name in note, tag 借刀, and action 霸王 if second has that skill. Otherwise doAction(28,
        // ...) acts on slot 28, the code playSnatch reports as the weapon, and first receives that
        // card.
        if (denied) {
            tmp.note = boot1;
            if (second.canUseCard("霸王")) {
                tmp.action = "霸王";
            }
            game.choice.processKill(second, tmp);
            tmp.tag = "借刀";
            game.choice.performKill(third, second, tmp);
        } else {
            second.doAction(28, "被借");
            first.addCard(boot2);
            game.sendActionMessage(first.seat, 0, "获得" + second.displayName + "的" + boot1, true, boot2, "", "");
        }
        second.setTargetState("");
        third.setTargetState("");
        return true;
    }

    /**
     * AI predicate used around nullification: given the effect name contextCard, it decides
     * whether source should act with respect to effectTgt. Fixed refusals come first (红妆 or 黄金铠
     * against 解闪, 玉如意 against 被万箭). match then picks the relation test, isSafeTarget when true and
     * canAttack when false; only when that test passes can one of the effect cases below return
     * true, and every other path returns false.
     */
    public final boolean canTargetWithCard(Player source, Player tgt, Player effectTgt, boolean contextRed, String contextCard, boolean isTarget) {
        if (effectTgt.canActivateSkill("红妆") && contextCard == "解闪") {
            return false;
        }
        if (effectTgt.getArmorName() == "黄金铠" && contextCard == "解闪") {
            return false;
        }
        if (effectTgt.getArmorName() == "玉如意" && contextCard == "被万箭") {
            return false;
        }
        // For 被顺, 被拆 and 被借刀 with source and tgt in the same seat, the answer is false whenever
        // contextRed equals isTarget.
        if ((contextCard == "被顺" || contextCard == "被拆" || contextCard == "被借刀")
                && source.seat == tgt.seat && contextRed == isTarget) {
            return false;
        }
        boolean match;
        // Outside 被顺 and 被拆, match simply follows contextRed.
        if (contextCard != "被顺" && contextCard != "被拆") {
            match = contextRed;
        } else {
            // For 被顺/被拆: no 乐 or 断 on effectTgt (bonus26 and bonus22 both 0 or less) gives false;
            // equipment present uses the shown-camp pairs below; no equipment gives true.
            // contextRed then inverts whichever result was reached.
            if (effectTgt.bonus26 <= 0 && effectTgt.bonus22 <= 0) {
                match = false;
            } else if (effectTgt.countEquippedSlots() != 0) {
                // reversers counts seats 1 to 8 showing 反贼, dead or alive. The 主公-versus-？ pair
                // needs at least 4 of them, and each later camp pair can only set match to true,
                // never clear it.
                int reversers = 0;
                for (int i = 1; i <= 8; ++i) {
                    if (table.players[i].displayCamp != "反贼") continue;
                    reversers++;
                }
                match = effectTgt.displayCamp == "主公" && tgt.displayCamp == "？" && reversers >= 4;
                if (effectTgt.displayCamp == "？" && tgt.displayCamp == "主公") {
                    match = true;
                }
                if (effectTgt.displayCamp == "反贼" && tgt.displayCamp == "反贼") {
                    match = true;
                }
                if (effectTgt.displayCamp == "内奸" && tgt.displayCamp == "反贼") {
                    match = true;
                }
                if (effectTgt.displayCamp == "反贼" && tgt.displayCamp == "内奸") {
                    match = true;
                }
                if (effectTgt.displayCamp == "忠臣" && tgt.displayCamp == "忠臣") {
                    match = true;
                }
                if (effectTgt.displayCamp == "主公" && tgt.displayCamp == "忠臣") {
                    match = true;
                }
                if (effectTgt.displayCamp == "忠臣" && tgt.displayCamp == "主公") {
                    match = true;
                }
            } else {
                match = true;
            }
            if (contextRed) {
                match = !match;
            }
        }
        boolean bl = match ? game.scheduler.isSafeTarget(source, effectTgt) : game.scheduler.canAttack(source, effectTgt);
        if (bl) {
            // Same seat: the 解 effects return true. A source with neither 乐 nor 断 and not
            // isFinished accepts unless it holds the card that answers the attack itself, 杀 for
            // 被南蛮/被决斗 or 闪 for 被万箭. Otherwise acceptance depends on HP and hand, e.g. 桃园 needs hp2
            // below maxHp - 1, so 2 of 4 accepts and 3 of 4 does not.
            if (source.seat == effectTgt.seat) {
                if (contextCard == "解闪" || contextCard == "解乐" || contextCard == "解断" || contextCard == "解毒") {
                    return true;
                }
                if (source.bonus26 <= 0 && source.bonus22 <= 0 && !source.isFinished) {
                    if (contextCard == "被南蛮" || contextCard == "被决斗") {
                        if (source.countMatchingCards("杀") > 0) {
                            return false;
                        }
                    } else if (contextCard == "被万箭" && source.countMatchingCards("闪") > 0) {
                        return false;
                    }
                    return true;
                }
                if (contextCard == "被火攻") {
                    if (source.getArmorName() == "藤甲" || source.hp2 < source.maxHp) {
                        return true;
                    }
                } else if (contextCard == "被南蛮" || contextCard == "被决斗") {
                    if (source.countMatchingCards("杀") == 0 && source.hp2 < source.maxHp) {
                        return true;
                    }
                } else if (contextCard == "桃园") {
                    if (source.hp2 < source.maxHp - 1) {
                        return true;
                    }
                } else if (contextCard == "被万箭" && source.countMatchingCards("闪") == 0 && source.hp2 < source.maxHp) {
                    return true;
                }
            } else {
                // Different seat: 被火攻 and 桃园 give true, and the all-seat attacks and 决斗 give true
                // when effectTgt holds 3 cards or fewer. Other effects are refused while source
                // has 乐, 断 or isFinished, and otherwise follow a rollCardEffect on 无懈.
                if (contextCard == "被火攻") {
                    return true;
                }
                if (contextCard == "被南蛮" || contextCard == "被万箭" || contextCard == "被决斗") {
                    if (effectTgt.getCardCount() <= 3) {
                        return true;
                    }
                } else {
                    if (contextCard == "桃园") {
                        return true;
                    }
                    if (source.bonus26 > 0 || source.bonus22 > 0 || source.isFinished) {
                        return false;
                    }
                    if (source.rollCardEffect("无懈")) {
                        return true;
                    }
                }
            }
            bl = false;
        }
        return bl;
    }

    /**
     * Runs rounds of 无懈可击 for effect and reports whether it ends cancelled. negated is the
     * starting value of tmp.isBlocked; callers pass true for cards that help and false for
     * attacks. Each round asks up to 8 seats, and the first one to answer flips isBlocked and
     * starts a new round, now for 无懈. A round without an answer, or a phase change, ends it. The
     * result is true when the number of answers is odd: one answer cancels, two restore.
     */
    public final boolean tryNegate(Player initiator, Player negateTgt, String effect, boolean negated) {
        TurnState tmp = new TurnState();
        tmp.isBlocked = negated;
        tmp.cardName = effect;
        while (true) {
            table.listU.add("无懈可击");
            // Each round starts its scan at the seat that played the last 无懈可击; in the first round
            // that is negateTgt, or initiator when negateTgt is null.
            Player start = tmp.primaryTarget;
            if (start == null) {
                start = negateTgt;
            }
            if (start == null) {
                start = initiator;
            }
            int startSeat = start.seat;
            boolean denied = false;
            // At most 8 seats are visited per round, one full circle from the start seat, and the
            // scan also stops when phase changes.
            for (int i = 0; i < 8 && table.phase == 0; i++) {
                // A seat is skipped when dead or when it played the previous 无懈可击; seat 1 is still
                // asked again while flagE is false.
                if (!table.players[startSeat].dead && (tmp.primaryTarget == null || tmp.primaryTarget != null && startSeat != tmp.primaryTarget.seat || startSeat == 1 && !table.flagE)) {
                    boolean nullified = false;
                    boolean done = false;
                    while (!done && table.phase == 0) {
                        nullified = game.scheduler.respondWithNullify(table.players[startSeat], initiator, negateTgt, effect, negated, tmp);
                        if (nullified) {
                            if (tmp.action == "蛊惑" && table.players[startSeat].challengeCard("无懈可击", ((Integer)tmp.sortedCards.get(0)).intValue(), null)) {
                                done = false;
                                continue;
                            }
                            done = true;
                            continue;
                        }
                        done = true;
                    }
                    if (nullified) {
                        tmp.primaryTarget = table.players[startSeat];
                        denied = true;
                        break;
                    }
                }
                if (++startSeat > 8) {
                    startSeat = 1;
                }
            }
            if (denied && table.phase == 0) {
                // A nullification was played: the next round may nullify it in turn
                tmp.isBlocked = !tmp.isBlocked;
                tmp.cardName = "无懈";
                continue;
            }
            return tmp.isBlocked != negated;
        }
    }

    /**
     * AI target search for 探囊取物 or 釜底抽薪, with effect 顺 for the former. When any seat is eligible
     * and source is seat 1 with flagE false, it returns true at once and leaves the pick to the
     * UI. Otherwise it tries, in order: the best-rated attackable seat holding 乐 or 断; a bomb
     * holder without the role check; the lowest-defense seat wantsToUse accepts; the role-checked
     * bomb holder; and, for 顺 only, three hand-based fallbacks. result gets the seat, the player
     * and the level code.
     */
    public final boolean findSnatchTarget(Player first, String effect, TurnState result) {
        Log.i("锦囊牌:", "获取顺拆对象");
        TurnState guard = new TurnState();
        table.indexAq = first.seat;
        int virtId = (Integer)result.sortedCards.get(0);
        String contextCard = result.action;
        result.damage = 0;
        result.primaryTarget = null;
        int c = 0;
        for (int i = 1; i <= 8; ++i) {
            // Each seat source may use effect on gets handLimit 1; c counts them here and is
            // reused below to hold a rating.
            if (i == first.seat || table.players[i].dead || !game.scheduler.canUseCard(first, table.players[i], effect, virtId, contextCard)) continue;
            ++c;
            table.players[i].handLimit = 1;
        }
        if (c == 0) {
            return false;
        }
        if (first.seat == 1 && !table.flagE) {
            return true;
        }
        guard.reset();
        int minVal = 999;
        for (int i = 1; i <= 8; ++i) {
            if (i == first.seat || table.players[i].dead || !game.scheduler.canUseCard(first, table.players[i], effect, virtId, contextCard) || !game.scheduler.canAttack(first, table.players[i]) || table.players[i].bonus22 <= 0 && table.players[i].bonus26 <= 0) continue;
            c = game.scheduler.rateTarget(first, table.players[i], effect, virtId, contextCard);
            if (c < minVal) {
                guard.damage = i;
                guard.primaryTarget = table.players[i];
                // Level 26 if the seat has a 乐 (bonus26), else 22 for its 断; playSnatch and
                // playDismantle report these codes as those cards.
                guard.level = table.players[i].bonus26 > 0 ? 26 : 22;
                minVal = c;
            }
        }
        if (guard.damage > 0) {
            result.damage = guard.damage;
            result.primaryTarget = guard.primaryTarget;
            result.level = guard.level;
            return true;
        }
        if (this.findCounterTarget(first, effect, true, virtId, contextCard, guard)) {
            result.damage = guard.damage;
            result.primaryTarget = guard.primaryTarget;
            result.level = guard.level;
            return true;
        }
        int goodVal = 999;
        int bestEnemy = 0;
        for (int i = 1; i <= 8; ++i) {
            if (i == first.seat || table.players[i].dead || !game.scheduler.canUseCard(first, table.players[i], effect, virtId, contextCard)) continue;
            if (!game.scheduler.wantsToUse(first, table.players[i], effect)) continue;
            // Non-hostile seats get 100 added to their defense, so any hostile candidate wins over
            // them; the lowest total wins, e.g. hostile at 7 beats friendly at 3, which counts as
            // 103.
            int cd = table.players[i].getDefense();
            if (!game.scheduler.isHostile(first, table.players[i])) {
                cd += 100;
            }
            if (cd >= goodVal) continue;
            goodVal = cd;
            bestEnemy = i;
        }
        if (bestEnemy > 0) {
            // applyAttack must fill guard.level with a slot to take; if it refuses, the search
            // ends with false instead of trying the later options.
            if (!game.scheduler.applyAttack(first, table.players[bestEnemy], guard)) {
                return false;
            }
            result.damage = bestEnemy;
            result.primaryTarget = table.players[bestEnemy];
            result.level = guard.level;
            return true;
        }
        if (this.findCounterTarget(first, effect, false, virtId, contextCard, guard)) {
            result.damage = guard.damage;
            result.primaryTarget = guard.primaryTarget;
            result.level = guard.level;
            return true;
        }
        if (effect == "顺") {
            TurnState chosen = new TurnState();
            guard.reset();
            boolean found = false;
            // First 顺 fallback: an attackable 迷离 holder with fewer than 3 hand cards and more
            // equipped slots than hand cards, if pickCardToTake finds an equipment slot, whose
            // level is then used.
            for (int loop = 1; loop <= 8; ++loop) {
                if (loop == first.seat || table.players[loop].dead) continue;
                int field = table.players[loop].countEquippedSlots();
                int hand = table.players[loop].getCardCount();
                if (game.scheduler.canUseCard(first, table.players[loop], "顺", virtId, contextCard) && game.scheduler.canAttack(first, table.players[loop])
                        && table.players[loop].canActivateSkill("迷离") && hand < 3 && field > hand
                        && game.scheduler.pickCardToTake(first, table.players[loop], "装备", chosen)) {
                    guard.damage = loop;
                    guard.primaryTarget = table.players[loop];
                    guard.level = chosen.level;
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Second: an attackable 归隐 holder with exactly one hand card and at least 3 HP who
                // is not the next seat in deck order, at level 32, which the play methods turn
                // into a hand card choice.
                for (int tryTarget = 1; tryTarget <= 8; ++tryTarget) {
                    if (tryTarget == first.seat || table.players[tryTarget].dead) continue;
                    table.players[tryTarget].countEquippedSlots();
                    int hand = table.players[tryTarget].getCardCount();
                    if (game.scheduler.canUseCard(first, table.players[tryTarget], "顺", virtId, contextCard) && game.scheduler.canAttack(first, table.players[tryTarget])
                            && table.players[tryTarget].canActivateSkill("归隐") && hand == 1 && table.players[tryTarget].hp2 >= 3
                            && game.deck.nextSeat(first.seat) != tryTarget) {
                        guard.damage = tryTarget;
                        guard.primaryTarget = table.players[tryTarget];
                        guard.level = 32;
                        found = true;
                        break;
                    }
                }
            }
            // Third, only when the user has fewer cards than HP: the seat with the highest score,
            // where the score is its hand size, plus 9 if canAttack fails but isSafeTarget holds,
            // plus 2 if both fail. Seats need more cards than hp2 + 1 and hp2 above 2; e.g. 5
            // cards at 3 HP qualifies (5 > 4) and scores 5, or 14 when only isSafeTarget holds.
            if (!found && first.getCardCount() < first.hp2) {
                int hillId = 0;
                int bestScore = 0;
                for (int j = 1; j <= 8; ++j) {
                    if (j == first.seat || table.players[j].dead) continue;
                    int trial = table.players[j].getCardCount();
                    if (!game.scheduler.canUseCard(first, table.players[j], "顺", virtId, contextCard) || trial <= table.players[j].hp2 + 1 || table.players[j].hp2 <= 2) continue;
                    if (!game.scheduler.canAttack(first, table.players[j])) {
                        if (game.scheduler.isSafeTarget(first, table.players[j])) {
                            trial += 9;
                        } else {
                            trial += 2;
                        }
                    }
                    if (trial <= bestScore) continue;
                    hillId = j;
                    bestScore = trial;
                }
                if (hillId > 0) {
                    guard.damage = hillId;
                    guard.primaryTarget = table.players[hillId];
                    guard.level = 32;
                    found = true;
                }
            }
            if (found) {
                result.damage = guard.damage;
                result.primaryTarget = guard.primaryTarget;
                result.level = guard.level;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * AI target for 火攻: the lowest rateTarget below 999 among living other seats. With half set,
     * only hostile seats wearing 藤甲 are rated and all others score 999. A best value of 998 also
     * counts as no target.
     */
    public final boolean findFireTarget(Player first, boolean half, TurnState result) {
        Log.i("锦囊牌:", "获取火攻对象");
        int virtId = (Integer)result.sortedCards.get(0);
        String contextCard = result.action;
        result.damage = 0;
        result.primaryTarget = null;
        int level = 999;
        for (int i = 1; i <= 8; ++i) {
            if (i == first.seat || table.players[i].dead) continue;
            int c = game.scheduler.rateTarget(first, table.players[i], "火攻", virtId, contextCard);
            if (half) {
                String armor = table.players[i].getArmorName();
                if (armor != "藤甲" || !game.scheduler.isHostile(first, table.players[i])) {
                    c = 999;
                }
            }
            if (c >= 999 || c >= level) continue;
            level = c;
            result.damage = i;
            result.primaryTarget = table.players[i];
        }
        return level < 998 && result.damage > 0;
    }

    /**
     * Returns true when flagA is set, for a 妙计 holder, for a 连营 holder with exactly one card, when
     * some living seat passing canAttack is at least 2 below max HP, or when the next seat in deck
     * order passes canAttack. Another seat at 0 or less HP is scored as 4 for the HP test, so with
     * maxHp 4 it does not count as hurt.
     */
    public final boolean isThreatened(Player player) {
        if (table.flagA) {
            return true;
        }
        int count = player.getCardCount();
        if (player.canUseCard("妙计") || player.canUseCard("连营") && count == 1) {
            return true;
        }
        boolean allyHurt = false;
        for (int i = 1; i <= 8; ++i) {
            int maxHp = table.players[i].maxHp;
            int hp2 = table.players[i].hp2;
            if (!table.players[i].dead) {
                if (hp2 <= 0 && i != player.seat) {
                    hp2 = 4;
                }
                if (hp2 < maxHp - 1 && game.scheduler.canAttack(player, table.players[i])) {
                    allyHurt = true;
                }
            }
        }
        int s = game.deck.nextSeat(player.seat);
        return allyHurt || game.scheduler.canAttack(player, table.players[s]);
    }

    /**
     * Plays 铁索连环. With targets it announces them comma-joined, fires 妙计 and 极略 as the other tricks
     * do, and toggles each target's chain state through toggleChainLink, each with its own
     * nullification round. Without targets no skills fire and no nullification runs.
     */
    public final boolean playIronChain(Player source, TurnState ctx) {
        table.listU.add("铁索连环");
        Log.i("锦囊牌:", "出铁索连环");
        int card = (Integer)ctx.sortedTargets.get(0);
        int idx = (Integer)ctx.sortedCards.get(0);
        Player tgt = ctx.primaryTarget;
        Player subtgt = ctx.secondTarget;
        table.indexAq = source.seat;
        source.doAction(card, "");
        if (tgt == null && subtgt == null) {
            // No target: the card is recast for a new one
            game.scheduler.drawCards(source, 1);
            if (ctx.action == "") {
                game.sendActionMessage(source.seat, 0, "重铸【铁索连环】", true, idx, "铁索连环", "");
            } else {
                game.sendActionMessage(source.seat, 0, "重铸【铁索连环(" + ctx.action + ")】", true, idx, "铁索连环", ctx.action);
            }
        } else {
            String name = "";
            if (tgt != null) {
                name = tgt.displayName;
            }
            if (subtgt != null) {
                name = name == "" ? subtgt.displayName : name + "," + subtgt.displayName;
            }
            if (ctx.action == "") {
                game.sendActionMessage(source.seat, 0, "对" + name + "使用【铁索连环】", true, idx, "铁索连环", ctx.action);
            } else {
                game.sendActionMessage(source.seat, 0, "对" + name + "使用【铁索连环(" + ctx.action + ")】", true, idx, "铁索连环", ctx.action);
            }
            source.activateSkill("妙计");
            if (source.isBlocked && source.jiLueCount > 0) {
                source.activateSkillByCount("极略", 1);
            }
            if (tgt != null) {
                this.toggleChainLink(tgt, source);
            }
            if (subtgt != null) {
                this.toggleChainLink(subtgt, source);
            }
        }
        return true;
    }

    /**
     * AI check whether source should place a 手捧雷. Holders of 变法, 鬼道 or charged 极略 say yes.
     * Otherwise the first other living holder of those skills decides: false if isHostile holds
     * for it, else the isAlly result. With none, role thresholds apply: 主公 and 内奸 when lordDef is
     * below 12; 忠臣 when myDef + lordDef is below the 反贼 defense sum; 反贼 when that sum is below
     * lordDef + 8 (sum 10, lordDef 4: 10 < 12, yes).
     */
    public final boolean shouldPlayLightning(Player source) {
        Log.i("锦囊牌:", "是否出闪电");
        int myDef = source.getDefense();
        int lordDef = table.players[table.countS].getDefense();
        if (!source.canActivateSkill("变法") && !source.canActivateSkill("鬼道")) {
            if (source.canActivateSkill("极略") && source.jiLueCount > 0) {
                return true;
            }
            int rebelDef = 0;
            for (int i = 1; i <= 8; ++i) {
                if (table.players[i].dead || i == source.seat) continue;
                if (table.players[i].displayCamp == "反贼") {
                    rebelDef += table.players[i].getDefense();
                }
                if (!table.players[i].canActivateSkill("变法") && !table.players[i].canActivateSkill("鬼道")
                        && (!table.players[i].canActivateSkill("极略") || table.players[i].jiLueCount <= 0)) {
                    continue;
                }
                return game.scheduler.isHostile(source, table.players[i]) ? false : game.scheduler.isAlly(source, table.players[i]);
            }
            String role = source.role;
            if (role == "主公") {
                if (lordDef < 12) {
                    return true;
                }
            } else if (role == "忠臣") {
                if (myDef + lordDef < rebelDef) {
                    return true;
                }
            } else if (role == "反贼") {
                if (rebelDef < lordDef + 8) {
                    return true;
                }
            } else if (role == "内奸" && lordDef < 12) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Plays 南蛮/烽火狼烟 on each other living seat in turn, clockwise from the one after source while
     * phase stays 0, skipping 洞察 holders when the card name reads 梅花 or 黑桃. Damage is credited to
     * the last living 祸首 holder found, or to source if none. After the round, if a living 巨象
     * holder other than source exists and the card's location is -1, that holder's 巨象 is triggered
     * with the card id.
     */
    public final boolean playSouthernInvasion(Player source, TurnState ctx) {
        Log.i("锦囊牌:", "南蛮入侵");
        table.listU.add("南蛮入侵");
        int card = (Integer)ctx.sortedTargets.get(0);
        int idx = (Integer)ctx.sortedCards.get(0);
        String contextCard = ctx.action;
        if (source.canActivateSkill("皇命")) {
            return false;
        }
        table.indexAq = source.seat;
        String contextCardName = source.getCardName(idx);
        source.doAction(card, "南蛮");
        if (contextCard == "") {
            game.sendActionMessage(source.seat, 9, "发动【烽火狼烟】", true, idx, "烽火狼烟", contextCard);
        } else {
            game.sendActionMessage(source.seat, 9, "发动【烽火狼烟】(" + contextCard + ")", true, idx, "烽火狼烟", contextCard);
        }
        source.activateSkill("妙计");
        if (source.isBlocked && source.jiLueCount > 0) {
            source.activateSkillByCount("极略", 1);
        }
        if (contextCard == "蛊惑" && source.challengeCard("烽火狼烟", idx, null)) {
            return true;
        }
        int anotherRole = source.seat;
        int anotherHuanNiang = 0;
        for (int inner = 1; inner <= 8; ++inner) {
            if (table.players[inner].dead) continue;
            if (table.players[inner].canUseCard("祸首")) {
                anotherRole = inner;
            }
            if (!table.players[inner].canUseCard("巨象") || source.seat == inner) continue;
            anotherHuanNiang = inner;
        }
        // ctx, tagged with subject 被南蛮, is the context handed to applyDamage for each seat that
        // fails to respond.
        ctx.subject = "被南蛮";
        int start = source.seat + 1 > 8 ? 1 : source.seat + 1;
        while (start != source.seat && table.phase == 0) {
            if (!table.players[start].dead
                    && !(table.players[start].canUseCard("洞察") && (contextCardName == "梅花" || contextCardName == "黑桃"))) {
                table.players[start].setTargetState("南蛮");
                this.resolveNanmanHit(table.players[start], table.players[anotherRole], ctx);
                table.players[start].setTargetState("");
            }
            start = start + 1 > 8 ? 1 : start + 1;
        }
        if (anotherHuanNiang > 0 && table.cards[idx].location == -1) {
            table.players[anotherHuanNiang].activateSkillByCount("巨象", idx);
        }
        return true;
    }

    /**
     * Plays 万箭齐发, possibly made from two cards when ctx carries a second entry. Both are used, the
     * higher hand position first, and the second card id gets its own unhighlighted message. Then
     * each other living seat in turn from the one after source, while phase stays 0, resolves
     * through resolveArrowHit, with the same 洞察 suit skip as 南蛮.
     */
    public final boolean playArrowRain(Player source, TurnState ctx) {
        Log.i("锦囊牌:", "万箭齐发");
        table.listU.add("万箭齐发");
        int card = (Integer)ctx.sortedTargets.get(0);
        int idx = (Integer)ctx.sortedCards.get(0);
        int equipVid2;
        int equipId2;
        if (ctx.sortedTargets.size() > 1) {
            equipVid2 = (Integer)ctx.sortedTargets.get(1);
            equipId2 = (Integer)ctx.sortedCards.get(1);
        } else {
            equipId2 = 0;
            equipVid2 = 0;
        }
        String contextCard = ctx.action;
        if (source.canUseCard("皇命")) {
            return false;
        }
        table.indexAq = source.seat;
        String contextCardName = source.getCardName(idx);
        if (equipVid2 > card) {
            source.doAction(equipVid2, "使用");
            if (card > 0) {
                source.doAction(card, "使用");
            }
        } else {
            source.doAction(card, "使用");
            if (equipVid2 > 0) {
                source.doAction(equipVid2, "使用");
            }
        }
        if (equipId2 > 0) {
            if (contextCard == "") {
                game.sendActionMessage(source.seat, 0, "发动【万箭齐发】", false, equipId2, "", "");
            } else {
                game.sendActionMessage(source.seat, 0, "发动【万箭齐发(" + contextCard + ")】", false, equipId2, "", "");
            }
        }
        if (contextCard == "") {
            game.sendActionMessage(source.seat, 9, "发动【万箭齐发】", true, idx, "万箭齐发", contextCard);
        } else {
            game.sendActionMessage(source.seat, 9, "发动【万箭齐发(" + contextCard + ")】", true, idx, "万箭齐发", contextCard);
        }
        source.activateSkill("妙计");
        if (source.isBlocked && source.jiLueCount > 0) {
            source.activateSkillByCount("极略", 1);
        }
        if (contextCard == "蛊惑" && source.challengeCard("万箭齐发", idx, null)) {
            return true;
        }
        int loop = source.seat + 1 > 8 ? 1 : source.seat + 1;
        ctx.subject = "被万箭";
        while (loop != source.seat && table.phase == 0) {
            if (!table.players[loop].dead
                    && !(table.players[loop].canUseCard("洞察") && (contextCardName == "梅花" || contextCardName == "黑桃"))) {
                table.players[loop].setTargetState("万箭");
                this.resolveArrowHit(table.players[loop], source, ctx);
                table.players[loop].setTargetState("");
            }
            loop = loop + 1 > 8 ? 1 : loop + 1;
        }
        return true;
    }

    /**
     * Plays 探囊取物 on ctx.primaryTarget, with ctx.level as the slot code the AI chose. 急袭 removes
     * the card from exposedIds instead of playing it from hand. A 蛊惑 challenge or a nullification
     * leaves the labeled block early; otherwise one card moves from target to source and the game
     * waits one second. The target state is reset on every path past the 皇命 check.
     */
    public final boolean playSnatch(Player source, TurnState ctx) {
        Log.i("锦囊牌:", "gd.KPSHUN");
        table.listU.add("探囊取物");
        int card = (Integer)ctx.sortedTargets.get(0);
        int idx = (Integer)ctx.sortedCards.get(0);
        int equip = ctx.level;
        Player tgt = ctx.primaryTarget;
        String contextCard = ctx.action;
        if (source.canUseCard("皇命")) {
            return false;
        }
        table.indexAq = source.seat;
        if (contextCard == "急袭") {
            source.exposedIds.remove(card);
        } else {
            source.doAction(card, "使用");
        }
        tgt.setTargetState("顺");
        TurnState target = new TurnState();
        if (contextCard != "") {
            game.sendActionMessage(source.seat, tgt.seat, "对" + tgt.displayName + "出【探囊取物(" + contextCard + ")】", true, idx, "探囊取物", contextCard);
        } else {
            game.sendActionMessage(source.seat, tgt.seat, "对" + tgt.displayName + "出【探囊取物】", true, idx, "探囊取物", contextCard);
        }
        source.activateSkill("妙计");
        if (source.isBlocked && source.jiLueCount > 0) {
            source.activateSkillByCount("极略", 1);
        }
        resolve: {
            if (contextCard == "蛊惑" && source.challengeCard("探囊取物", idx, tgt)) {
                break resolve;
            }
            if (tryNegate(tgt, source, "被顺", false)) {
                break resolve;
            }
            int cardcount = tgt.getCardCount();
            int eqcount = tgt.countEquippedSlots();
            // Level 32 means a hand card. With an empty hand and nothing on board the card ends;
            // seat 1 under flagE false is prompted and table.indexAb gives the slot; the AI gives
            // up without equipment or when applyAttack fails, else takes its level. With cards, a
            // random position 1 to cardcount is used, e.g. 3 cards give 1, 2 or 3.
            if (equip == 32) {
                if (cardcount == 0) {
                    if (eqcount == 0 && tgt.bonus26 == 0 && tgt.bombIndex == 0 && tgt.bonus22 == 0) {
                        game.sendTimedMessage(tgt.seat, 0, "没有牌了！", true);
                        break resolve;
                    }
                    if (source.seat == 1 && !table.flagE) {
                        game.ui.cardName = "重顺拆";
                        tgt.setTargetState("顺");
                        game.requestInput("对方没牌，请重顺");
                        if (!table.optionF) {
                            game.sendTimedMessage(source.seat, 0, "不顺了！", true);
                            break resolve;
                        }
                        equip = table.indexAb;
                    } else {
                        if (eqcount == 0) {
                            game.sendTimedMessage(source.seat, 0, "不顺了！", true);
                            break resolve;
                        }
                        if (!game.scheduler.applyAttack(source, tgt, target)) {
                            game.sendTimedMessage(source.seat, 0, "不顺了！", true);
                            break resolve;
                        }
                        equip = target.level;
                    }
                } else {
                    equip = new Random().nextInt(cardcount) + 1;
                }
            }
            // getCounter turns the slot code or hand position into the card id, read before
            // doAction is called on the target.
            idx = tgt.getCounter(equip);
            switch (equip) {
                case 22: {
                    game.sendCardMessage(tgt.seat, 0, "的断被顺走", false, idx);
                    break;
                }
                case 26: {
                    game.sendCardMessage(tgt.seat, 0, "的乐被顺走", false, idx);
                    break;
                }
                case 27: {
                    game.sendCardMessage(tgt.seat, 0, "的手捧雷被顺走", false, idx);
                    break;
                }
                case 28: {
                    game.sendCardMessage(tgt.seat, 0, "的武器被顺走", false, idx);
                    break;
                }
                case 29: {
                    game.sendCardMessage(tgt.seat, 0, "的防具被顺走", false, idx);
                    break;
                }
                case 30: {
                    game.sendCardMessage(tgt.seat, 0, "的防御马被顺走", false, idx);
                    break;
                }
                case 31: {
                    game.sendCardMessage(tgt.seat, 0, "的攻击马被顺走", false, idx);
                    break;
                }
                default: {
                    // A hand card is shown by face only when seat 1 is the taker or the loser;
                    // between two other seats only the plain message is sent.
                    if (tgt.seat != 1 && source.seat != 1) {
                        game.sendMessage(tgt.seat, 0, "的手牌被顺走");
                        break;
                    }
                    game.sendCardMessage(tgt.seat, 0, "的手牌被顺走", false, idx);
                }
            }
            tgt.doAction(equip, "被顺");
            source.addCard(idx);
            game.scheduler.waitBeforeAction(1000L);
        }
        tgt.setTargetState("");
        return true;
    }

    /**
     * Plays 釜底抽薪 like playSnatch, but the card is discarded instead of taken, and indexAq is not
     * set. scheduler.applyEffect is called before the announcement and before any nullification.
     * It is skipped when the target is a 迷离 holder losing an equipment slot (28 to 31) or a 归隐
     * holder with one hand card hit at level 32.
     */
    public final boolean playDismantle(Player source, TurnState ctx) {
        Log.i("锦囊牌:", "釜底抽薪");
        table.listU.add("釜底抽薪");
        int card = (Integer)ctx.sortedTargets.get(0);
        int idx = (Integer)ctx.sortedCards.get(0);
        int equip = ctx.level;
        String contextCard = ctx.action;
        Player tgt = ctx.primaryTarget;
        if (source.canUseCard("皇命")) {
            return false;
        }
        source.doAction(card, "使用");
        tgt.setTargetState("拆");
        if (!(tgt.canActivateSkill("迷离") && equip >= 28 && equip <= 31)
                && !(tgt.canActivateSkill("归隐") && tgt.getCardCount() == 1 && equip == 32)) {
            game.scheduler.applyEffect(source, tgt, "拆", equip);
        }
        TurnState target = new TurnState();
        if (contextCard != "") {
            game.sendActionMessage(source.seat, tgt.seat, "对" + tgt.displayName + "出【釜底抽薪(" + contextCard + ")】", true, idx, "釜底抽薪", contextCard);
        } else {
            game.sendActionMessage(source.seat, tgt.seat, "对" + tgt.displayName + "出【釜底抽薪】", true, idx, "釜底抽薪", contextCard);
        }
        source.activateSkill("妙计");
        if (source.isBlocked && source.jiLueCount > 0) {
            source.activateSkillByCount("极略", 1);
        }
        resolve: {
            if (contextCard == "蛊惑" && source.challengeCard("釜底抽薪", idx, tgt)) {
                break resolve;
            }
            if (tryNegate(tgt, source, "被拆", false)) {
                break resolve;
            }
            int cardcount = tgt.getCardCount();
            int eqcount = tgt.countEquippedSlots();
            if (equip == 32) {
                if (cardcount == 0) {
                    if (eqcount == 0 && tgt.bonus26 == 0 && tgt.bombIndex == 0 && tgt.bonus22 == 0) {
                        game.sendTimedMessage(tgt.seat, 0, "没有牌了！", true);
                        break resolve;
                    }
                    if (source.seat == 1 && !table.flagE) {
                        game.ui.cardName = "重顺拆";
                        tgt.setTargetState("拆");
                        game.requestInput("对方没牌，请重拆");
                        if (!table.optionF) {
                            game.sendTimedMessage(source.seat, 0, "不拆了！", true);
                            break resolve;
                        }
                        equip = table.indexAb;
                    } else {
                        if (eqcount == 0) {
                            game.sendTimedMessage(source.seat, 0, "不拆了！", true);
                            break resolve;
                        }
                        if (!game.scheduler.applyAttack(source, tgt, target)) {
                            game.sendTimedMessage(source.seat, 0, "不拆了！", true);
                            break resolve;
                        }
                        equip = target.level;
                    }
                } else {
                    equip = new Random().nextInt(cardcount) + 1;
                }
            }
            idx = tgt.getCounter(equip);
            switch (equip) {
                case 22: {
                    game.sendCardMessage(tgt.seat, 0, "的断被拆掉", false, idx);
                    break;
                }
                case 26: {
                    game.sendCardMessage(tgt.seat, 0, "的乐被拆掉", false, idx);
                    break;
                }
                case 27: {
                    game.sendCardMessage(tgt.seat, 0, "的手捧雷被拆掉", false, idx);
                    break;
                }
                case 28: {
                    game.sendCardMessage(tgt.seat, 0, "的武器被拆掉", false, idx);
                    break;
                }
                case 29: {
                    game.sendCardMessage(tgt.seat, 0, "的防具被拆掉", false, idx);
                    break;
                }
                case 30: {
                    game.sendCardMessage(tgt.seat, 0, "的防御马被拆掉", false, idx);
                    break;
                }
                case 31: {
                    game.sendCardMessage(tgt.seat, 0, "的攻击马被拆掉", false, idx);
                    break;
                }
                default: {
                    game.sendCardMessage(tgt.seat, 0, "的手牌被拆掉", false, idx);
                }
            }
            tgt.doAction(equip, "被拆");
            game.scheduler.waitBeforeAction(1000L);
        }
        tgt.setTargetState("");
        return true;
    }

    /**
     * Places 乐不思蜀, announced as 画地为牢, on ctx.primaryTarget with no nullification round. bonus26
     * keeps the card id, and the card's location becomes the target's seat in both tgt.state.cards
     * and table.cards.
     */
    public final boolean playContentment(Player source, TurnState ctx) {
        Log.i("锦囊牌:", "乐不思蜀");
        table.listU.add("乐不思蜀");
        int card = (Integer)ctx.sortedTargets.get(0);
        int idx = (Integer)ctx.sortedCards.get(0);
        String contextCard = ctx.action;
        Player tgt = ctx.primaryTarget;
        if (source.canUseCard("皇命")) {
            return false;
        }
        table.indexAq = source.seat;
        source.doAction(card, "使用");
        tgt.setTargetState("乐");
        game.scheduler.recordAction(source, tgt, "乐");
        if (contextCard != "") {
            game.sendActionMessage(source.seat, tgt.seat, "给" + tgt.displayName + "安装了【乐(" + contextCard + ")】", true, idx, "画地为牢", contextCard);
        } else {
            game.sendActionMessage(source.seat, tgt.seat, "给" + tgt.displayName + "安装了【乐】", true, idx, "画地为牢", contextCard);
        }
        tgt.bonus26 = idx;
        tgt.state.cards[idx].location = tgt.seat;
        tgt.room.refreshView();
        table.cards[idx].location = tgt.seat;
        tgt.setTargetState("");
        return true;
    }

    /**
     * Same placement as playContentment for 兵粮寸断, stored in bonus22; other methods test bonus22
     * and bonus26 above 0 to see whether a seat carries these cards.
     */
    public final boolean playSupplyCut(Player source, TurnState ctx) {
        Log.i("锦囊牌:", "冰凉寸断");
        table.listU.add("兵粮寸断");
        int card = (Integer)ctx.sortedTargets.get(0);
        int idx = (Integer)ctx.sortedCards.get(0);
        String contextCard = ctx.action;
        if (source.canUseCard("皇命")) {
            return false;
        }
        table.indexAq = source.seat;
        source.doAction(card, "使用");
        ctx.primaryTarget.setTargetState("断");
        Player tgt = ctx.primaryTarget;
        game.scheduler.recordAction(source, tgt, "断");
        if (contextCard != "") {
            game.sendActionMessage(source.seat, tgt.seat, "给" + tgt.displayName + "安装了【兵粮寸断(" + contextCard + ")】", true, idx, "兵粮寸断", contextCard);
        } else {
            game.sendActionMessage(source.seat, tgt.seat, "给" + tgt.displayName + "安装了【兵粮寸断】", true, idx, "兵粮寸断", contextCard);
        }
        tgt.bonus22 = idx;
        tgt.state.cards[idx].location = tgt.seat;
        tgt.room.refreshView();
        table.cards[idx].location = tgt.seat;
        ctx.primaryTarget.setTargetState("");
        return true;
    }

    /**
     * Plays 桃园结义, announced as 休养生息: starting with source itself and going clockwise over 8 seats
     * while phase stays 0, each living hurt seat may have its heal nullified (tryNegate starts
     * with negated true) and otherwise restores HP through restoreHp(true). There is no 皇命 check
     * here.
     */
    public final boolean playPeachGarden(Player source, TurnState ctx) {
        table.listU.add("桃园结义");
        int card = (Integer)ctx.sortedTargets.get(0);
        int idx = (Integer)ctx.sortedCards.get(0);
        String contextCard = ctx.action;
        source.doAction(card, "使用");
        if (contextCard == "") {
            game.sendActionMessage(source.seat, 9, "发动【休养生息】", true, idx, "休养生息", contextCard);
        } else {
            game.sendActionMessage(source.seat, 9, "发动【休养生息】(" + contextCard + ")", true, idx, "休养生息", contextCard);
        }
        source.activateSkill("妙计");
        if (source.isBlocked && source.jiLueCount > 0) {
            source.activateSkillByCount("极略", 1);
        }
        if (contextCard == "蛊惑" && source.challengeCard("休养生息", idx, null)) {
            return true;
        }
        int loop = source.seat;
        int i = 0;
        while (i < 8 && table.phase == 0) {
            if (!table.players[loop].dead && table.players[loop].maxHp > table.players[loop].hp2) {
                table.players[loop].setTargetState("救命");
                if (!tryNegate(table.players[loop], table.players[loop], "桃园", true)) {
                    table.players[loop].restoreHp(true);
                }
                table.players[loop].setTargetState("");
            }
            loop = loop + 1 > 8 ? 1 : loop + 1;
            ++i;
        }
        return true;
    }

    /**
     * Plays 五谷丰登: reveals one card per living seat, then lets each living seat, starting at
     * source, take one. listV holds the revealed card ids and listW, in parallel, 0 for untaken or
     * the taker's seat. Seat 1 under flagE false chooses through the UI unless one card is left,
     * the AI uses chooseCard, and clearPicks finishes.
     */
    public final boolean playHarvest(Player source, TurnState ctx) {
        Log.i("锦囊牌:", "五谷丰登");
        table.listU.add("五谷丰登");
        int card = (Integer)ctx.sortedTargets.get(0);
        int idx = (Integer)ctx.sortedCards.get(0);
        String contextCard = ctx.action;
        // The suit for the 洞察 check is read from table.cards[idx].suit.
        String contextCardName = table.cards[idx].suit;
        source.doAction(card, "使用");
        if (contextCard == "") {
            game.sendActionMessage(source.seat, 9, "出【五谷丰登】", true, idx, "五谷丰登", contextCard);
        } else {
            game.sendActionMessage(source.seat, 9, "出【五谷丰登】(" + contextCard + ")", true, idx, "五谷丰登", contextCard);
        }
        source.activateSkill("妙计");
        if (source.isBlocked && source.jiLueCount > 0) {
            source.activateSkillByCount("极略", 1);
        }
        if (contextCard == "蛊惑" && source.challengeCard("五谷丰登", idx, null)) {
            return true;
        }
        int count = 0;
        for (int i = 1; i <= 8; ++i) {
            if (table.players[i].dead) continue;
            ++count;
        }
        table.listV.clear();
        table.listW.clear();
        // Reveal one card per living player
        for (int i = 1; i <= count; ++i) {
            int cid = game.scheduler.pickRandomCard();
            // A result of 0 or less adds no card, so fewer cards than living seats can be
            // revealed; revealed cards get location -2.
            if (cid <= 0) continue;
            table.listV.add(cid);
            table.listW.add(0);
            table.cards[cid].location = -2;
        }
        game.refreshView();
        int loop = source.seat;
        game.ui.modeName = "五谷选牌";
        int i = 0;
        while (i < 8 && table.phase == 0) {
            ++i;
            if (!table.players[loop].dead
                    && !(table.players[loop].canUseCard("洞察") && (contextCardName == "梅花" || contextCardName == "黑桃"))) {
                table.players[loop].setTargetState("救命");
                if (!tryNegate(table.players[loop], table.players[loop], "五谷", true)) {
                    game.ui.cardName = "五谷选牌";
                    int idx2 = -1;
                    if (loop == 1 && !table.flagE) {
                        idx2 = this.findSoleSlot();
                        if (idx2 < 0) {
                            game.requestInput("请选择您要的五谷牌");
                            if (table.optionF) {
                                // The UI index is one-based, hence minus 1; a cancelled prompt
                                // leaves -1 so chooseCard picks instead.
                                idx2 = table.indexAc - 1;
                            } else {
                                idx2 = -1;
                            }
                        }
                        game.ui.cardName = "五谷选牌";
                    }
                    if (idx2 == -1) {
                        idx2 = this.chooseCard(table.players[loop]);
                    }
                    int cid = (Integer)table.listV.get(idx2);
                    String cardName = table.cards[cid].name;
                    table.players[loop].addCard(cid);
                    // Taking a 闪 also calls addAction on the taker.
                    if (cardName == "闪") {
                        table.players[loop].addAction();
                    }
                    // Marking the slot with the taker's seat removes it from findSoleSlot's count
                    // and keeps clearPicks from resetting its location.
                    table.listW.set(idx2, loop);
                    game.sendActionMessage(loop, 0, "选取了【" + cardName + "】", true, cid, "", "");
                }
                table.players[loop].setTargetState("");
            }
            loop = loop + 1 > 8 ? 1 : loop + 1;
        }
        this.clearPicks();
        return true;
    }

    /**
     * Plays 无中生有: a 洞察 holder cannot use it when its name reads 梅花 or 黑桃, returning false before
     * anything is played. Nullification starts with negated true; if the card stands, source draws
     * 2.
     */
    public final boolean playDrawFromNothing(Player source, TurnState ctx) {
        Log.i("锦囊牌:", "无中生有");
        table.listU.add("无中生有");
        int card = (Integer)ctx.sortedTargets.get(0);
        int idx = (Integer)ctx.sortedCards.get(0);
        String contextCard = ctx.action;
        String contextCardName = source.getCardName(idx);
        if (source.canUseCard("洞察") && (contextCardName == "梅花" || contextCardName == "黑桃")) {
            return false;
        }
        source.doAction(card, "无中");
        if (contextCard == "") {
            game.sendActionMessage(source.seat, 0, "出【无中生有】", true, idx, "无中生有", contextCard);
        } else {
            game.sendActionMessage(source.seat, 0, "出【无中生有】(" + contextCard + ")", true, idx, "无中生有", contextCard);
        }
        source.activateSkill("妙计");
        if (source.isBlocked && source.jiLueCount > 0) {
            source.activateSkillByCount("极略", 1);
        }
        if (contextCard == "蛊惑" && source.challengeCard("无中生有", idx, source)) {
            return true;
        }
        if (tryNegate(source, source, "无中", true)) {
            return true;
        }
        game.scheduler.drawCards(source, 2);
        game.sendTimedMessage(source.seat, 0, "获得两张手牌", true);
        return true;
    }

    /**
     * Plays 决斗 from source on ctx.primaryTarget. A 霸王 user has ctx.action set to 霸王 before
     * contextCard is read, so the announcement shows it. Both sides fire 激昂 before the 蛊惑
     * challenge and the nullification round. Then duel runs with tgt answering and source dealing
     * the blow, roles swapping after each exchange until one returns true or phase changes.
     */
    public final boolean playDuel(Player source, TurnState ctx) {
        Log.i("锦囊牌:", "决斗");
        table.listU.add("决斗");
        if (source.canUseCard("霸王")) {
            ctx.action = "霸王";
        }
        int card = (Integer)ctx.sortedTargets.get(0);
        int idx = (Integer)ctx.sortedCards.get(0);
        String contextCard = ctx.action;
        Player tgt = ctx.primaryTarget;
        if (source.canUseCard("皇命")) {
            return false;
        }
        table.indexAq = source.seat;
        source.doAction(card, "使用");
        game.scheduler.recordAction(source, tgt, "决斗");
        if (contextCard != "") {
            game.sendActionMessage(source.seat, tgt.seat, "对" + tgt.displayName + "发起【决斗(" + contextCard + ")】", true, idx, "决斗", contextCard);
        } else {
            game.sendActionMessage(source.seat, tgt.seat, "对" + tgt.displayName + "发起【决斗】", true, idx, "决斗", "");
        }
        source.activateSkill("妙计");
        if (source.isBlocked && source.jiLueCount > 0) {
            source.activateSkillByCount("极略", 1);
        }
        tgt.activateSkill("激昂");
        source.activateSkill("激昂");
        if (contextCard == "蛊惑" && source.challengeCard("决斗", idx, tgt)) {
            tgt.setTargetState("");
            return true;
        }
        tgt.setTargetState("决斗");
        if (tryNegate(tgt, source, "被决斗", false)) {
            tgt.setTargetState("");
            return true;
        }
        // Both sides take turns playing a kill until one fails
        boolean result = false;
        Player first = tgt;
        Player second = source;
        // Roles alternate: the first call has tgt answer source, the next source answer tgt; if
        // tgt answers once and source then fails, the second call applies the 被决斗 result to
        // source.
        while (!result && table.phase == 0) {
            result = this.duel(first, second, idx);
            if (first.seat == tgt.seat) {
                first = source;
                second = tgt;
            } else {
                first = tgt;
                second = source;
            }
        }
        return true;
    }

    /**
     * Places 手捧雷 on source itself: refused under 皇命 or while source already carries one. bombIndex
     * stores the card id and the card's location becomes source's seat; no nullification round is
     * run.
     */
    public final boolean playLightning(Player source, TurnState ctx) {
        Log.i("锦囊牌:", "闪电");
        table.listU.add("闪电");
        int card = (Integer)ctx.sortedTargets.get(0);
        int idx = (Integer)ctx.sortedCards.get(0);
        if (source.canUseCard("皇命")) {
            return false;
        }
        if (source.bombIndex > 0) {
            return false;
        }
        source.bombIndex = idx;
        source.doAction(card, "安装");
        table.cards[idx].location = source.seat;
        game.sendActionMessage(source.seat, 0, "安装了【手捧雷】", true, idx, "手捧雷", "");
        return true;
    }

    /**
     * Plays 火攻 on ctx.primaryTarget. After the 蛊惑 and nullification checks the target shows a hand
     * card, and source may discard a card of the same name to deal 1 damage with subject 火攻,
     * unless the target wears 黄金铠. Giving up records the target's seat in source.hiddenCount.
     */
    public final boolean playFireAttack(Player source, TurnState ctx) {
        Log.i("锦囊牌:", "火攻");
        table.listU.add("火攻");
        if (source.canUseCard("皇命")) {
            return false;
        }
        table.indexAq = source.seat;
        int card = (Integer)ctx.sortedTargets.get(0);
        int idx = (Integer)ctx.sortedCards.get(0);
        String contextCard = ctx.action;
        source.doAction(card, "使用");
        ctx.primaryTarget.setTargetState("火攻");
        Player tgt = ctx.primaryTarget;
        TurnState tmp = new TurnState();
        game.scheduler.recordAction(source, tgt, "火攻");
        if (contextCard != "") {
            game.sendActionMessage(source.seat, tgt.seat, "对" + tgt.displayName + "出【火攻(" + contextCard + ")】", true, idx, "火攻", contextCard);
        } else {
            game.sendActionMessage(source.seat, tgt.seat, "对" + tgt.displayName + "出【火攻】", true, idx, "火攻", contextCard);
        }
        source.activateSkill("妙计");
        if (source.isBlocked && source.jiLueCount > 0) {
            source.activateSkillByCount("极略", 1);
        }
        resolve: {
            if (contextCard == "蛊惑" && source.challengeCard("火攻", idx, tgt)) {
                break resolve;
            }
            if (tryNegate(tgt, source, "被火攻", false)) {
                break resolve;
            }
            int cardcount = tgt.getCardCount();
            if (cardcount == 0) {
                game.sendTimedMessage(tgt.seat, 0, "没有手牌了！", true);
                break resolve;
            }
            int shown;
            if (tgt.seat == 1 && !table.flagE) {
                game.ui.cardName = "被火攻";
                game.requestInput("请展示一张手牌");
                // Seat 1 under flagE false picks through the UI (table.countW); a cancelled prompt
                // falls back to a random position 1 to cardcount, like the AI path.
                shown = table.optionF ? table.countW : new Random().nextInt(cardcount) + 1;
            } else {
                shown = new Random().nextInt(cardcount) + 1;
            }
            int shownId = tgt.getCounter(shown);
            String cardname = tgt.getCardName(shownId);
            game.sendActionMessage(tgt.seat, 0, "向" + source.displayName + "展示了【" + cardname + "】牌", true, shownId, "", "");
            int discard = source.findCardIndexByName(cardname, "");
            // discard 0 means source holds no card of that name, so the attack is given up with
            // hiddenCount set to the target's seat.
            if (discard == 0) {
                source.hiddenCount = tgt.seat;
                game.sendTimedMessage(source.seat, 0, "放弃！", true);
                break resolve;
            }
            if (source.seat != 1 || table.flagE) {
                // AI source: keep is the position of a matching 药; when the target has more than 1
                // HP and no 藤甲, the discard is searched again by findCardIndexFiltered with keep
                // passed in. A 黄金铠 target makes the AI give up before discarding, while a human
                // source may still discard and gets only the armor message.
                int keep = source.findCardIndexByNameAndSuit("药", cardname, "");
                if (tgt.hp2 > 1 && tgt.getArmorName() != "藤甲") {
                    discard = source.findCardIndexFiltered(cardname, "", keep, "", "");
                }
                if (discard == 0 || tgt.getArmorName() == "黄金铠") {
                    source.hiddenCount = tgt.seat;
                    game.sendTimedMessage(source.seat, 0, "放弃！", true);
                    break resolve;
                }
            } else {
                // Human source: the shown name is stored in pendingSuit for the prompt, and the
                // chosen position comes from table.countW.
                game.ui.cardName = "放火攻";
                table.pendingSuit = cardname;
                game.requestInput("请弃置1张" + cardname + "手牌烧之");
                if (!table.optionF) {
                    game.sendTimedMessage(source.seat, 0, "放弃！", true);
                    break resolve;
                }
                discard = table.countW;
            }
            int virtcard2 = source.getCounter(discard);
            source.doAction(discard, "丢弃");
            game.sendActionMessage(source.seat, 0, "丢弃一张" + cardname + "手牌", true, virtcard2, "", "");
            if (tgt.getArmorName() == "黄金铠") {
                game.sendTimedMessage(tgt.seat, 0, "身穿黄金铠，不受任何属性伤害！", true);
            } else {
                // tmp is reset and given the card id, action and subject so that applyDamage
                // receives the 火攻 context.
                tmp.reset();
                tmp.sortedCards.add(idx);
                tmp.action = contextCard;
                tmp.subject = "火攻";
                game.scheduler.applyDamage(tgt, source, 1, tmp);
            }
        }
        ctx.primaryTarget.setTargetState("");
        return true;
    }
}
