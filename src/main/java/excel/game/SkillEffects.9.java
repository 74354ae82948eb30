package excel.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Skill handlers. Seats 1..8 index state.players. Seat 1 with autoPlay off is prompted, and
 * state.confirmed is read after each showTip/requestInput call.
 */
public final class SkillEffects {
  BattleLog game;
  GameState state;

  // --- 英魂 ---
  public final boolean soulSeize(final Player player) {
    boolean skillUsable = false;
    final Action skillTarget = new Action();

    // Lost hp. It sets how many cards are drawn or discarded, and no lost hp means the skill does
    // nothing.
    final int damage = player.maxHp - player.hp2;
    if (damage <= 0) {
      return skillUsable;
    }
    if (!player.alive) {
      return skillUsable;
    }

    // 队友优先（摸多弃1），其次对手（摸1弃多）
    final List<Integer> equipTargets = new ArrayList<Integer>();
    final List<Integer> handTargets = new ArrayList<Integer>();

    skillTarget.reset();

    // The active seat is set before any prompt or target choice.
    state.activeSeat = player.seat;
    if (player.seat == 1 && !state.autoPlay) {
      game.showTip("是否发动英魂？(让对手摸" + damage + "弃1/摸1弃" + damage + ")");
      if (state.confirmed) {
        game.ui.tipText = "英魂";

        for (int i = 1; i <= 8; i++) {
          if (i != player.seat && !state.players[i].dead) {
            // handLimit 1 marks the living other seats as selectable for the prompt. The lines
            // below reset it to 0 on every other living seat except the chosen one.
            state.players[i].handLimit = 1;
          }
        }
        game.requestInput("请选择【英魂】的对象(摸" + damage + "弃1/摸1弃" + damage + ")");
        if (state.confirmed) {
          skillTarget.cardIndex = state.selectedSeat;
          skillTarget.primaryTarget = state.players[skillTarget.cardIndex];

          for (int i = 1; i <= 8; i++) {
            if (i != player.seat && !state.players[i].dead && skillTarget.cardIndex != i) {
              state.players[i].handLimit = 0;
            }
          }
          game.showTip("确定：摸" + damage + "张牌弃1张牌；取消：摸1张牌弃" + damage + "张牌");
          // Confirm selects mode 1 (draw damage, discard 1). Cancel selects mode 2 (draw 1,
          // discard damage).
          if (state.confirmed) {
            skillTarget.stackCount = 1;
          } else {
            skillTarget.stackCount = 2;
          }
          skillUsable = true;
        } else { //cancel
          for (int i = 1; i <= 8; i++) {
            if (i != player.seat && !state.players[i].dead) {
              state.players[i].handLimit = 0;
            }
          }
        }
      }
    } else {
      handTargets.clear();
      equipTargets.clear();
      for (int i = 1; i <= 8; i++) {
        Player candidate = state.players[i];
        if (i != player.seat && !candidate.dead) {
          int equipped = candidate.countEquippedSlots();
          int cards = candidate.getCardCount();
          // When damage is 1, both modes are draw 1 and discard 1. Only a hostile seat with
          // exactly one equipped slot and one card qualifies then.
          if (damage == 1 && equipped == 1 && cards == 1 && game.battleResolver.isHostile(player, candidate)) {
            handTargets.add(i);
          }
          if (damage > 1) {
            if (game.battleResolver.isAlly(player, candidate)) {
              // An ally is left out only when it has 归隐 and no cards. A hostile seat is left out
              // only when it has 归隐 and equipped + 1 equals damage.
              if (!candidate.hasFlag("归隐") || cards != 0) {
                equipTargets.add(i);
              }
            } else if (game.battleResolver.isHostile(player, candidate)) {
              if (!candidate.hasFlag("归隐") || equipped + 1 != damage) {
                handTargets.add(i);
              }
            }
          }
        }
      }
      //选择目标
      int count = equipTargets.size();
      // Allies always win over hostile seats. The pick within a list is uniform at random.
      if (count > 0) {
        skillTarget.cardIndex = equipTargets.get((new Random().nextInt(count)));
        skillTarget.primaryTarget = state.players[skillTarget.cardIndex];
        skillTarget.stackCount = 1;
        skillUsable = true;
      } else {
        count = handTargets.size();
        if (count > 0) {
          skillTarget.cardIndex = handTargets.get((new Random().nextInt(count)));
          skillTarget.primaryTarget = state.players[skillTarget.cardIndex];
          skillTarget.stackCount = 2;
          skillUsable = true;
        } else {
          skillUsable = false;
        }
      }
    }

    if (skillUsable) {
      skillTarget.primaryTarget.setTargetState("拆");
      Player target = skillTarget.primaryTarget;
      // n is the number to discard. For damage 3, mode 1 draws 3 and discards 1, and mode 2 draws
      // 1 and discards 3.
      int n = damage;
      if (skillTarget.stackCount == 1) {
        game.sendActionMessage(player.seat, target.seat, "发动【英魂】，让" + target.displayName + "摸" + damage + "张牌弃1张牌", true, 0, "英魂", "英魂");
        game.battleResolver.drawCards(target, damage);
        game.sendMessage(target.seat, 0, "摸起" + damage + "张牌");
        n = 1;
      } else {
        game.sendActionMessage(player.seat, target.seat, "发动【英魂】，让" + target.displayName + "摸1张牌弃" + damage + "张牌", true, 0, "英魂", "英魂");
        game.battleResolver.drawCards(target, 1);
        game.sendMessage(target.seat, 0, "摸起1张牌");
      }

      int count = target.countEquippedSlots();
      // If the target has no more than n equipped slots, it discards that count with no prompt.
      // Otherwise the human is asked, and a cancel falls back to an automatic discard of n.
      if (count <= n) {
        target.discardCards(count, "被英魂");
      } else {
        state.discardCount = n;
        if (target.seat == 1 && !state.autoPlay) {
          game.ui.tipText = "被英魂弃牌";
          game.requestInput("请丢弃" + n + "张牌(手牌或装备)");
          if (state.confirmed) {
            target.revealCards("被英魂弃牌", state.selectedCards);
          } else {
            target.discardCards(n, "被英魂");
          }
        } else {
          target.discardCards(n, "被英魂");
        }
      }
      // This clears the "拆" state set on the target above, once the discard is done.
      target.setTargetState("");
      skillUsable = true;
    }
    return skillUsable;
  }

  // --- 再起 ---
  public final boolean redraw(final Player player) {
    boolean skillUsable = false;
    int n;
    final Random r = new Random();

    // The roll is drawn before any early return, so each call uses one nextInt whether or not it
    // fires.
    final int lucky = r.nextInt(100); //用点运气

    if (state.debugLog) Log.i("wj:", player.displayName + "发动再起");

    n = player.getCardCount();

    int damage = player.maxHp - player.hp2;
    if (damage <= 0){
      return skillUsable;
    }

    if (!player.alive) {
      return skillUsable;
    }

    if (player.seat == 1 && !state.autoPlay) {
      game.showTip("是否发动【再起】？(摸" + damage + "张牌，红桃回血");
      if (!state.confirmed) { //"取消"则不发动
        return skillUsable;
      }
    }else{
      // AI odds with lucky in 0..99: 1 lost hp needs at least 5 cards and lucky ≤ 80 (81%); 2 lost
      // hp needs lucky ≤ 50 (51%); 3 or more needs lucky ≥ 5 (95%).
      if (damage < 2) { //损失一点血时
        if (n < 5) { //手牌不足5张则不发动
          return skillUsable;
        }
        if (lucky > 80) {
          return skillUsable;
        }
      } else if(damage == 2){
        if(lucky > 50){
          return skillUsable;
        }
      }else {
        if(lucky < 5){
          return skillUsable;
        }
      }
    }
    game.sendActionMessage(player.seat, 0, "发动技能【再起】，摸" + damage + "张牌，见红桃则回血", true, 0, "再起", "再起");
    // One card is revealed per lost hp. A 红桃 restores hp instead of going to the hand, with a 300
    // ms pause after each card.
    for (int x = 1; x <= damage; x++) {
      final int index = game.battleResolver.pickRandomCard();
      state.cards[index].kind = -1;
      final String name = player.getCardName(index);
      game.sendActionMessage(player.seat, 0, "再起摸牌", false, index, "", "");
      if (name == "红桃") {
        player.restoreHp(true);
      } else
        player.addCard(index);
      game.battleResolver.waitBeforeAction(300L);
    }

    skillUsable = true;
    return skillUsable;
  }

  // --- 涅槃 ---
  public final boolean nirvana(final Player player) {
    boolean skillUsable = false;

    if (state.debugLog) {
      Log.i("wj:", player.displayName + "发动涅槃");
    }

    // The lock is set before discarding, so it already holds while the discards below resolve.
    player.skillLock = 1;
    // 弃掉所有牌，体力回复至3并摸3张牌
    for (int i = 31; i > 0; i--) {
      int n = player.getCounter(i);
      if (n <= 0) continue;
      player.performAction(i, "涅槃");
      game.sendMessage(player.seat, 0, "涅槃弃牌", false, n);
      game.battleResolver.waitBeforeAction(300L);
    }
    // Hp is set straight to 3, not raised by an amount, and then 3 cards are drawn.
    player.hp2 = 3;
    game.battleResolver.drawCards(player, 3);

    game.sendActionMessage(player.seat, 0, "发动【涅槃】技能", true, 0, "涅槃", "涅槃");
    skillUsable = true;

    return skillUsable;
  }

  // --- 乱武 ---
  public final boolean chaosFight(final Player player) {
    boolean skillUsable = false;

    if (!player.alive) {
      return skillUsable;
    }

    game.sendActionMessage(player.seat, 9, "发动技能【乱武】！这个贾诩真狠！", true, 0, "乱武", "乱武");

    for (int i = 1; i <= 8; i++) {
      if (i == player.seat || state.players[i].dead) continue;
      // Once state.phase leaves 0, the remaining seats are not asked at all.
      if (state.phase != 0) {
        break;
      }
      // This is reset for each seat, so one seat's result does not carry over to the next.
      skillUsable = false;

      Player target = state.players[i];
      Action skillTarget = new Action();
      int aiIndex = 0;
      Action seq = new Action();
      skillTarget.reset();

      //优先顺序1: 最近距离内可杀的对手，选杀距离最小的
      int dist = game.battleResolver.nearestDistance(target);
      int maxdist = 999;

      for (int index = 1; index <= 8; index++) {
        if (index == target.seat || state.players[index].dead || game.battleResolver.distance(target, state.players[index], 0) != dist)
          continue;
        if (game.battleResolver.isHostile(target, state.players[index]) //不能是队友
          && game.combatResolver.findKillTarget(target, state.players[index], "杀", seq) > 0) { //可以对其使用杀
          int curDist = game.battleResolver.getDistance(target, state.players[index], "杀");
          // The comparison is strict, so when kill distances tie, the lowest seat number wins.
          if (curDist < maxdist) {
            aiIndex = index;
            maxdist = curDist;
          }
        }
      }

      if (aiIndex <= 0) {
        // 再次查找对手
        int retryIndex = 0;
        int retryDist = 999;
        for (int index = 1; index <= 8; index++) {
          if (index == target.seat || state.players[index].dead || game.battleResolver.distance(target, state.players[index], 0) != dist)
            continue;
          if (game.battleResolver.isHostile(target, state.players[index])
            && game.combatResolver.findKillTarget(target, state.players[index], "杀", seq) > 0) {
            int curDist = game.battleResolver.getDistance(target, state.players[index], "杀");
            if (curDist < retryDist) {
              retryIndex = index;
              retryDist = curDist;
            }
          }
        }

        if (retryIndex > 0) {
          if (game.combatResolver.findKillTarget(target, state.players[retryIndex], "杀", seq) > 0) { //可以对其使用杀
            skillTarget.cardIndex = retryIndex;
            skillTarget.primaryTarget = state.players[retryIndex];
            skillTarget.setCards(seq.sortedTargets);
            skillTarget.setTargets(seq.sortedCards);
            skillTarget.note = seq.note;
            skillTarget.action = seq.action;
            skillUsable = true;
          }
        } else {
          //优先顺序2：非队友，杀距离最大的，玉如意加分
          int scoreIndex = 0;
          int score = 0;
          for (int index = 1; index <= 8; index++) {
            if (index == target.seat || state.players[index].dead || game.battleResolver.distance(target, state.players[index], 0) != dist)
              continue;
            if (game.battleResolver.isAlly(target, state.players[index]))
              continue;
            if (game.combatResolver.findKillTarget(target, state.players[index], "杀", seq) > 0) {
              int curiosity = game.battleResolver.getDistance(target, state.players[index], "杀");
              String eq = state.players[index].getArmorName();
              if (eq == "玉如意") curiosity = curiosity + 8;
              // The score must be strictly greater than 0 to count, so a seat scoring 0 is never
              // picked. 玉如意 adds 8 here and 4 in the later passes.
              if (curiosity > score) {
                score = curiosity;
                scoreIndex = index;
              }
            }
          }

          if (scoreIndex > 0) {
            // findKillTarget is called again because every scan overwrites seq, so this call
            // refills seq for the chosen seat before its cards and action are copied. The same
            // reason holds for each re-check below.
            if (game.combatResolver.findKillTarget(target, state.players[scoreIndex], "杀", seq) > 0) { //可以对其使用杀
              skillTarget.cardIndex = scoreIndex;
              skillTarget.primaryTarget = state.players[scoreIndex];
              skillTarget.setCards(seq.sortedTargets);
              skillTarget.setTargets(seq.sortedCards);
              skillTarget.note = seq.note;
              skillTarget.action = seq.action;
              skillUsable = true;
            }
          } else {
            int retryScoreIndex = 0;
            int retryScore = 0;
            for (int index = 1; index <= 8; index++) {
              if (index == target.seat || state.players[index].dead || game.battleResolver.distance(target, state.players[index], 0) != dist)
                continue;
              if (game.battleResolver.isAlly(target, state.players[index]))
                continue;
              if (game.combatResolver.findKillTarget(target, state.players[index], "杀", seq) > 0) {
                int curiosity = game.battleResolver.getDistance(target, state.players[index], "杀");
                String eq = state.players[index].getArmorName();
                if (eq == "玉如意") curiosity = curiosity + 8;
                if (curiosity > retryScore) {
                  retryScore = curiosity;
                  retryScoreIndex = index;
                }
              }
            }

            if (retryScoreIndex > 0) {
              if (game.combatResolver.findKillTarget(target, state.players[retryScoreIndex], "杀", seq) > 0) { //可以对其使用杀
                skillTarget.cardIndex = retryScoreIndex;
                skillTarget.primaryTarget = state.players[retryScoreIndex];
                skillTarget.setCards(seq.sortedTargets);
                skillTarget.setTargets(seq.sortedCards);
                skillTarget.note = seq.note;
                skillTarget.action = seq.action;
                skillUsable = true;
              }
            } else {
              // 玉如意加分减半
              int lowIndex = 0;
              int lowScore = 0;
              for (int index = 1; index <= 8; index++) {
                if (index == target.seat || state.players[index].dead || game.battleResolver.distance(target, state.players[index], 0) != dist)
                  continue;
                if (game.battleResolver.isAlly(target, state.players[index]))
                  continue;
                if (game.combatResolver.findKillTarget(target, state.players[index], "杀", seq) > 0) {
                  int curiosity = game.battleResolver.getDistance(target, state.players[index], "杀");
                  String eq = state.players[index].getArmorName();
                  if (eq == "玉如意") curiosity = curiosity + 4;
                  if (curiosity > lowScore) {
                    lowScore = curiosity;
                    lowIndex = index;
                  }
                }
              }

              if (lowIndex > 0) {
                if (game.combatResolver.findKillTarget(target, state.players[lowIndex], "杀", seq) > 0) { //可以对其使用杀
                  skillTarget.cardIndex = lowIndex;
                  skillTarget.primaryTarget = state.players[lowIndex];
                  skillTarget.setCards(seq.sortedTargets);
                  skillTarget.setTargets(seq.sortedCards);
                  skillTarget.note = seq.note;
                  skillTarget.action = seq.action;
                  skillUsable = true;
                }
              } else {
                for (int index = 1; index <= 8; index++) {
                  if (index == target.seat || state.players[index].dead || game.battleResolver.distance(target, state.players[index], 0) != dist)
                    continue;
                  if (game.battleResolver.isAlly(target, state.players[index]))
                    continue;
                  if (game.combatResolver.findKillTarget(target, state.players[index], "杀", seq) > 0) {
                    int curiosity = game.battleResolver.getDistance(target, state.players[index], "杀");
                    String eq = state.players[index].getArmorName();
                    if (eq == "玉如意") curiosity = curiosity + 4;
                    if (curiosity > lowScore) {
                      lowScore = curiosity;
                      lowIndex = index;
                    }
                  }
                }

                if (lowIndex > 0) {
                  if (game.combatResolver.findKillTarget(target, state.players[lowIndex], "杀", seq) > 0) { //可以对其使用杀
                    skillTarget.cardIndex = lowIndex;
                    skillTarget.primaryTarget = state.players[lowIndex];
                    skillTarget.setCards(seq.sortedTargets);
                    skillTarget.setTargets(seq.sortedCards);
                    skillTarget.note = seq.note;
                    skillTarget.action = seq.action;
                    skillUsable = true;
                  }
                }
              }
            }
          }
        }
      } else {
        if (game.combatResolver.findKillTarget(target, state.players[aiIndex], "杀", seq) > 0) { //可以对其使用杀
          skillTarget.cardIndex = aiIndex;
          skillTarget.primaryTarget = state.players[aiIndex];
          skillTarget.setCards(seq.sortedTargets);
          skillTarget.setTargets(seq.sortedCards);
          skillTarget.note = seq.note;
          skillTarget.action = seq.action;
          skillUsable = true;
        }
      }

      if (skillUsable) {
        final String wpn = target.getWeaponName();
        // The weapon effect applies only when the first sorted card is not the value in
        // target.weaponCount; otherwise name is empty and the check below fails.
        String name = ((Integer) skillTarget.sortedCards.get(0) == target.weaponCount) ? "" : wpn;
        if (name == "狼牙棒") {
          game.weaponResolver.applyEffect(target, skillTarget);
        }
        skillTarget.tag = "乱武";
        game.combatResolver.recordKill(target, skillTarget);
      } else {
        game.sendMessage(target.seat, 0, "放弃，不响应【乱武】出杀");
        skillTarget.tag = "乱武";
        // A seat that picks no target takes 1 damage with no source player.
        game.battleResolver.applyDamage(target, null, 1, skillTarget);
      }
    }

    // The lock is set after every seat has resolved, and the method returns true even if every
    // seat took damage.
    player.skillLock = 1;
    skillUsable = true;

    return skillUsable;
  }

  // --- 妙计 ---
  public final boolean strategem(final Player player) {
    game.battleResolver.drawCards(player, 1);
    game.sendMessage(player.seat, 0, "触发技能【妙计】，获得一张牌", false);
    boolean skillUsable = true;
    return(skillUsable);
  }

  // 摸 (体力上限 + 2 - 当前体力) 张牌
  public final boolean drawCards(final Player player) {
    // For example, maxHp 4 and hp2 1 draw 5 cards, and full hp draws 2.
    final int n = player.maxHp + 2 - player.hp2;
    game.battleResolver.drawCards(player, n);

    return true;
  }

  // --- 激昂 ---
  public final boolean rally(final Player player) {
    // This never changes, so the method returns false only when the seat-1 human declines and true
    // whenever the draw happens.
    final boolean skillUsable = false;

    if (player.seat == 1 && !state.autoPlay) {
      game.showTip("是否发动【激昂】？");

      if (!state.confirmed) {
        return skillUsable;
      }
    }
    game.battleResolver.drawCards(player, 1);
    game.sendMessage(player.seat, 0, "发动技能【激昂】，摸起1张牌");

    return !skillUsable;
  }
}
