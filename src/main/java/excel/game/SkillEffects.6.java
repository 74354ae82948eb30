package excel.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

/**
 * 武将技能结算（挑衅、武器强袭、穿击、仁德、巧变）。
 * 座位 1 且未开启托管时由玩家通过前台选择，否则由电脑决策。
 */
public final class SkillEffects {

	GameController controller; // 游戏主控
	GameState state; // 全局状态及前台回传的选择结果


	/**
	 * 【挑衅】
	 */
	public final boolean provoke(Player source, Player target)
	{
		Action action = new Action(); // 新建发动信息
		state.indexAq = source.seat;
		state.indexAi = source.seat;
		source.extraTurns = 1;
		controller.sendActionMessage(source.seat, target.seat, "对" + target.displayName + "发动【挑衅】", true, 0, "", "挑衅");
		boolean step;
		// With no kill available and no 激将, the target goes straight to the discard branch.
		if (target.applySkill("杀", action, 0) <= 0 && !target.canUseCard("激将"))
		{
			step = false; // 无杀可出
		}
		else if (target.seat == 1 && state.flagE == false) // 玩家
		{
			controller.ui.cardName = "被挑衅"; // 前台标题用语
			controller.requestInput("请对" + source.displayName + "出【杀】");
			if (state.optionF)
			{
				action.reset();
				action.setCards(state.selectedCards);
				for (int i = 0; i < state.selectedCards.size(); i++)
				{
					int counter = target.getCounter(((Integer) state.selectedCards.get(i)).intValue());
					action.counters.add(Integer.valueOf(counter));
				}
				action.action = state.selectedCardName;
				action.primaryTarget = source;
				// A seat value of 0 means there is no extra target.
				if (state.indexAd > 0) action.secondTarget = state.players[state.indexAd];
				if (state.indexAe > 0) action.thirdTarget = state.players[state.indexAe];
				if (state.indexAf > 0) action.fourthTarget = state.players[state.indexAf];
				step = true;
			}
			else step = false;
		}
		else if (!controller.scheduler.declinesKill(target, source)) // 电脑决定是否出杀
		{
			if (target.canUseCard("激将"))
			{
				action.reset(); // 重建发动信息
				action.forced = true;
				action.ignoreArmor = false;
				// A successful 激将 ends the skill here, with no kill played and nothing discarded.
				if (target.castCardSkill("激将", source, action)) return true;
			}
			if (controller.choice.findKillTarget(target, source, "杀", action) > 0)
			{
				action.primaryTarget = source; // 指定出杀目标
				// With exactly one card left and this weapon, the weapon skill is applied to the
				// kill action first.
				if (target.getCardCount() == 1 && target.getWeaponName() == "狼牙棒") controller.aiController.useWeaponSkill(target, action);
				step = true;
			}
			else step = false;
		}
		else step = false;
		if (step)
		{
			controller.choice.playKill(target, action);
		}
		else // 不出杀则被弃一张牌
		{
			controller.sendMessage(target.seat, 0, "放弃出【杀】");
			if(target.countEquippedSlots() == 0)
			{
				// Nothing to take, so the skill reports false even though it was already
				// announced.
				return false; // 目标无牌可弃
			}
			int result;
			if (source.seat == 1 && state.flagE == false) // 玩家
			{
				controller.ui.cardName = "挑衅弃牌"; // 前台用语
				target.handLimit = 1;
				controller.ui.extraTurns = target.seat; // 向前台传递被弃牌的对象
				controller.requestInput("请选择要弃的对手牌");
				if (!state.optionF) return false;
				result = state.indexAb;
			}
			else
			{
				if (!controller.scheduler.pickDiscard(source, target, action)) return false;
				result = action.level; // 获取弃牌编号
			}
			// 0 means no card was chosen.
			if (result == 0) return false;
			// 32 表示随机一张手牌
			if(result == 32) result = new Random().nextInt(target.getCardCount()) + 1;
			// Looked up before performAction discards the card, so the message still carries it.
			int counter = target.getCounter(result); // 获取序号
			// Only 22 and 26 to 31 get the slot named in the messages; every other value is
			// reported as a hand card.
			switch ( result )
			{
			case 22:
				controller.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的断", true, counter);
				break;
			case 26:
				controller.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的乐", true, counter);
				break;
			case 27:
				controller.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的手捧雷", true, counter);
				break;
			case 28:
				controller.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的武器", true, counter);
				break;
			case 29:
				controller.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的防具", true, counter);
				break;
			case 30:
				controller.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的防御马", true, counter);
				break;
			case 31:
				controller.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的攻击马", true, counter);
				break;
			default:
				controller.sendCardMessage(source.seat, target.seat, "弃掉"+target.displayName+"的一张手牌", true, counter);
				break;
			}
			target.performAction(result, "挑衅"); // 系统弃牌
		}
		return true;
	}

	/**
	 * 【武器强袭】
	 */
	public final boolean weaponRaid(Player source, Player target, int index)
	{
		Action action = new Action();
		int param = source.getCounter(index);
		controller.sendActionMessage(source.seat, target.seat, "对" + target.displayName + "发动【武器强袭】，够凶悍！", true, param, "强袭", "强袭");
		source.performAction(index, "丢弃");
		action.tag = "强袭";
		action.action = "强袭";
		controller.scheduler.dealDamage(target, source, 1, action); // 造成1点伤害
		controller.scheduler.applyCardEffect(source, target, "杀");
		source.extraTurns = 1;
		return true;
	}

	/**
	 * 【穿击】
	 */
	public final boolean pierce(Player source, Player target, Action action)
	{
		if(state.flagA) Log.i("wj:", "发动穿击");
		if (state.phase != 0) return false;
		if (source.dead) return false;
		ArrayList<Integer> sequence = new ArrayList<>(); // 存活角色座位
		sequence.clear();
		int distance = source.seat; // 从自己开始依次计数
		// Walks all 8 seats once, starting at the source and wrapping from 8 to 1, so a source at
		// seat 6 gives the order 6, 7, 8, 1 … 5.
		for (int i = 0; i < 8; i++)
		{
			if (state.players[distance].dead == false) sequence.add(Integer.valueOf(distance)); // 未死，入列
			if (++distance > 8) distance = 1;
		}
		int index = 0;
		for (int i = 0; i < sequence.size(); i++)
		{
			if (sequence.get(i).intValue() == target.seat)
			{
				// 按距离较近的方向取目标后面的角色
				index = sequence.size() - i < i ? controller.deck.previousAliveSeat(target.seat) : controller.deck.nextAliveSeat(target.seat);
				break;
			}
		}
		// 0 means the target was not among the living seats; landing back on the source would aim
		// the kill at itself.
		if (index == 0 || index == source.seat) return false;
		if (!controller.scheduler.isEnemy(source, state.players[index]))
		{
			return false;
		}
		controller.sendMessage(source.seat, index, "对" + state.players[index].displayName+"发动【穿击】");
		controller.choice.forceKill(state.players[index], source, action);
		return true;
	}

	/**
	 * 【仁德】
	 */
	public final boolean benevolence(Player source)
	{
		if(state.flagA) Log.i("wj:", "发动仁德");
		int count = source.getCardCount();
		Action action = new Action();
		if (count == 0) // 无牌不能发动
		{
			if (source.seat == 1 && state.flagE == false) controller.ui.message = "没有牌了，无法疏财！";
		}
		else if (source.seat == 1 && state.flagE == false) // 玩家
		{
			controller.ui.cardName = "疏财";
			controller.ui.message = "请选择疏财的手牌和角色";
			// Only the prompt is set here; no cards move in this call.
			return true;
		}
		else if (source.hp2 >= count) return false;
		else // 电脑指定目标
		{
			int target;
			if (findNearestTarget(source, action)) target = action.targetSeat;
			else if (source.extraTurns == 0)
			{
				if (source.countMatchingCards("药") > 0) return false;
				target = 0;
				for (int i = 1; i <= 8; i++)
				{
					if (i != source.seat
						&& state.players[i].dead == false
						&& controller.scheduler.isEnemy(source, state.players[i]) == false
						&& (source.hp2 < 3 || source.hp2 < 4 && source.role == "主公"))
					{
						target = i;
						break;
					}
				}
				// Only tried at hp2 below 2, and only when no ally was found.
				if ( target == 0 && source.hp2 < 2 && controller.scheduler.findCardTarget(source, "决斗", action) )
				{
					target = action.targetSeat;
				}
			}
			else target = 0;
			if ( target > 0 )
			{
				return shareCards(source, state.players[target]);
			}
		}
		return false;
	}

	/**
	 * 【巧变】弃一张牌跳过一个阶段：1 判定阶段、2 摸牌阶段、3 出牌阶段、4 弃牌阶段
	 */
	public final boolean trickSwap(Player source, int actionStage)
	{
		Action response = new Action();
		if (source.getCardCount() == 0) return false;
		// A later matching seat overwrites an earlier one; only the bomb branch uses this.
		int holder = 0; // 可受益于判定牌的对手
		for (int i = 1; i <= 8; i++)
		{
			if (state.players[i].dead == false && controller.scheduler.isOpponent(source, state.players[i]))
			{
				if (state.players[i].hasSkill("变法") && state.players[i].getCardCount() > 0) holder = i;
				if (state.players[i].hasSkill("鬼道") && state.players[i].countEquippedSlots() > 0) holder = i;
			}
		}
		switch (actionStage)
		{
		case 1: // 判定阶段
		{
			if (source.bonus26 == 0 && source.bonus22 == 0 && source.bombIndex == 0 && source.isFinished == false)
			{
				return false; // 无判定牌
			}
			int index;
			if (source.seat == 1 && state.flagE == false)
			{
				controller.finishDecision("是否发动【巧变】(判定阶段)？");
				if (!state.optionF) return false;
				controller.ui.cardName = "巧变";
				controller.requestInput("请选择巧变弃牌(判定阶段)");
				if (!state.optionF) return false;
				index = state.countW;
			}
			else if (source.bombIndex > 0)
			{
				if (holder == 0) return false;
				index = controller.scheduler.chooseDiscard(source);
			}
			else if (source.bonus26 > 0)
			{
				index = controller.scheduler.chooseDiscardExcept(source, 0, "药");
			}
			else
			{
				if (source.bonus22 <= 0) return false;
				// With only bonus22 set, the computer skips only when it holds no more cards than
				// hp2.
				if (source.getCardCount() > source.hp2) return false;
				index = controller.scheduler.chooseDiscardExcept(source, 0, "药");
			}
			if (index == 0) return false;
			int result = source.getCounter(index);
			controller.sendActionMessage(source.seat, 0, "弃牌发动巧变，跳过判定阶段", true, result, "", "巧变");
			source.performAction(index, "巧变");
			return true;
		}
		case 2: // 摸牌阶段，改为发动起义
			if (source.seat == 1 && state.flagE == false)
			{
				controller.finishDecision("是否发动【巧变】(摸牌阶段)？");
				if (!state.optionF) return false;
				if (!canStartUprising(source, response))
				{
					controller.ui.message = "对手手中无牌，无法发起起义！";
					return false;
				}
				controller.ui.cardName = "巧变";
				controller.requestInput("请选择巧变弃牌(摸牌阶段)");
				if (!state.optionF) return false;
				int index = state.countW;
				int result = source.getCounter(index);
				controller.sendActionMessage(source.seat, 0, "弃牌发动巧变，跳过摸牌阶段", true, result, "", "巧变");
				source.performAction(index, "巧变");
				controller.ui.cardName = "起义";
				canStartUprising(source, response);
				controller.requestInput("请选择【起义】的对象！");
				// The skipping card is already discarded, so cancelling the target choice still
				// counts as used.
				if (!state.optionF) return true;
				response.reset();
				response.targetSeat = state.indexAd;
				response.secondTargetSeat = state.indexAe;
				if (response.targetSeat > 0) response.primaryTarget = state.players[response.targetSeat];
				if (response.secondTargetSeat > 0) response.secondTarget = state.players[response.secondTargetSeat];
			}
			else
			{
				if (!canStartUprising(source, response)) return false;
				// The computer goes ahead only if setStatus accepts the uprising status.
				if (!source.setStatus("起义")) return false;
				int index = controller.scheduler.chooseDiscardExcept(source, 0, "药");
				if (index == 0) return false;
				int result = source.getCounter(index);
				controller.sendActionMessage(source.seat, 0, "弃牌发动巧变，跳过摸牌阶段", true, result, "", "巧变");
				source.performAction(index, "巧变");
			}
			startUprising(source, response);
			return true;
		case 3: // 出牌阶段，改为移动场上的一张牌
		{
			int doer;
			int count;
			int fool;
			if (source.seat == 1 && state.flagE == false)
			{
				controller.finishDecision("是否发动【巧变】(出牌阶段)？");
				if (!state.optionF) return false;
				controller.ui.cardName = "巧变";
				controller.requestInput("请选择巧变弃牌(出牌阶段)");
				if (!state.optionF) return false;
				int index = state.countW;
				int result = source.getCounter(index);
				controller.sendActionMessage(source.seat, 0, "弃牌发动巧变，跳过出牌阶段", true, result, "", "巧变");
				source.performAction(index, "巧变");
				controller.ui.cardName = "巧变移牌";
				// Cleared so that values left from earlier prompts are not read back as the move.
				state.indexAd = 0;
				state.indexAe = 0;
				state.indexAb = 0;
				source.findMoveTargets(response);
				controller.requestInput("请选择要移动的场上的牌");
				// The card is already gone, so a cancelled move still returns true.
				if (!state.optionF) return true; // 取消了
				doer = state.indexAd;
				count = state.indexAe;
				fool = state.indexAb;
			}
			else
			{
				// 出牌阶段还有更有用的牌可出时不发动
				Action probe = new Action();
				boolean canSkip;
				if (source.hp2 < source.maxHp && (source.countMatchingCards("药") > 0 || source.getArmorName() == "白银狮子" && source.countMatchingCards("白银狮子") > 0)) canSkip = false;
				else if (source.applySkill("釜底抽薪", probe, 0) > 0 && source.canAct() && source.room.mode.findSnatchTarget(source, "拆", probe) && source.room.scheduler.isAlly(source, probe.primaryTarget)) canSkip = false;
				else if (source.applySkill("探囊取物", probe, 0) > 0 && source.canAct() && source.room.mode.findSnatchTarget(source, "顺", probe) && source.room.scheduler.isAlly(source, probe.primaryTarget)) canSkip = false;
				else if (source.applySkill("万箭齐发", probe, 0) > 0 && source.canAct() && source.room.scheduler.checkThreat(source, "万箭")) canSkip = false;
				else if (source.applySkill("烽火狼烟", probe, 0) > 0 && source.canAct() && source.room.scheduler.checkThreat(source, "南蛮")) canSkip = false;
				else canSkip = source.countMatchingCards("无中生有") <= 0
						&& source.getCardCount() <= source.hp2 + 1
						&& !(source.getCardCount() > source.hp2 - 1 && !source.setStatus("不出牌"));
				if (!canSkip) return false;
				// Searched before discarding, so a failed search costs no card.
				if (!source.findMoveTargets(response)) return false;
				int index = controller.scheduler.chooseDiscardExcept(source, 0, "药");
				if (index == 0) return false;
				int result = source.getCounter(index);
				controller.sendActionMessage(source.seat, 0, "弃牌发动巧变，跳过出牌阶段", true, result, "", "巧变");
				source.performAction(index, "巧变");
				doer = response.primaryTarget.seat;
				count = response.secondTarget.seat;
				fool = response.cardIndex;
			}
			// All three must be set; a zero in any of them means no move happens.
			if (doer > 0 && count > 0 && fool > 0)
			{
				return source.castTargetSkill("巧变", state.players[doer], state.players[count], fool);
			}
			return false;
		}
		case 4: // 弃牌阶段
		{
			if (source.getCardCount() <= source.getAttack()) return false; // 无需弃牌
			int index;
			if (source.seat == 1 && state.flagE == false)
			{
				controller.finishDecision("是否发动【巧变】(弃牌阶段)？");
				if (!state.optionF) return false;
				controller.ui.cardName = "巧变";
				controller.requestInput("请选择巧变弃牌(弃牌阶段)");
				if (!state.optionF) return false;
				index = state.countW;
			}
			else
			{
				// The computer needs at least 2 cards over getAttack; with attack 3, 5 cards
				// qualify and 4 do not.
				if (source.getCardCount() - source.getAttack() < 2) return false;
				index = controller.scheduler.chooseDiscard(source);
			}
			if (index == 0) return false;
			int result = source.getCounter(index);
			controller.sendActionMessage(source.seat, 0, "弃牌发动巧变，跳过弃牌阶段", true, result, "", "巧变");
			source.performAction(index, "巧变");
			return true;
		}
		default:
			return false;
		}
	}
}
