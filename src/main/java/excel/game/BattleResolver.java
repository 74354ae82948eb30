package excel.game;

import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public final class BattleResolver
{
	private GameController view;    //游戏流程控制器
	private GameState game;         //游戏状态数据

	//构造函数
	public BattleResolver(GameController lp)
	{
		this.view = lp;
		this.game = this.view.state;
	}

	//①计算两人的距离，不可达时返回99
	private int getDistance(Player a, Player b, int 判断大, String 模拟)
	{
		int 距离;
		int e;
		ArrayList<Integer> 座位序列;

		座位序列 = new ArrayList<Integer>();
		if ((a.seat != b.seat))
		{
			//找出存活的人
			座位序列.clear();
			e = a.seat;
			// Seats run 1 to 8. Walk all 8 starting from a, wrapping from 8 back to 1, so a itself
			// is index 0.
			for (int c = 0; c < 8; c++)
			{
				if (!this.game.players[e].dead) { 座位序列.add(Integer.valueOf(e)); }
				e ++;
				if (e > 8) { e = 1; }
			}

			//逐一找到b
			for (int c = 0; c < 座位序列.size(); c++)
			{
				if ((座位序列.get(c)).intValue() == b.seat)
				{
					// Take the shorter way round the table: with 6 living seats and b at index 5,
					// the distance is 6 - 5 = 1.
					if (座位序列.size() - c < c) {c = 座位序列.size() - c;}
					//计算距离
					距离 = c;
					//己方马
					if ((a.horseCount > 0) && (a.horseCount != 判断大)){ 距离--; }
					if (a.hasSkill("铁壁")) { 距离--; }
					if (a.hasSkill("单骑")) { 距离--; }
					//己方翻开的牌
					if ((模拟 == "急袭")){ 距离 -= (a.exposedIds.size() - 1); }else{ 距离 -= (a.exposedIds.size()); }

					//敌方+1马
					if (b.bonus30 > 0) { 距离++; }
					//远视、铁壁
					if (b.hasSkill("远视") || b.hasSkill("铁壁")) { 距离++; }
					// Only a negative total is raised to 1; a total of exactly 0 is returned as 0.
					if (距离 < 0) { 距离 = 1; }

					return 距离;
				}
			}
			// b is not among the living seats, for example because b is dead.
			return 99;
		}
		return 0;
	}

	//②在值为0的位置中随机选择一个
	public static int pickRandomIndex(ArrayList<Integer> 状态)
	{
		int a = 0;
		int d = 0;

		for (int c = 0; c <状态.size(); c++)
		{
			if ((状态.get(c)).intValue() == 0){ d ++; }
		}
		if (d != 0)
		{
			// Pick the n-th zero entry and return its list index. For states [1,0,0,1,0] there are
			// 3 zeros; n = 2 returns index 4.
			int 随机 = new Random().nextInt(d);
			d = 0;
			while (a <状态.size())
			{
				if ((状态.get(a)).intValue() == 0)
				{
					if (d == 随机)
					{
						return a;
					}
					d++;
				}
				a++;
			}
		}
		// Also returned for an empty list or when no entry is 0.
		return -1;
	} 

	//③查找指定类型的牌
	private int findCardIndex(ArrayList<Integer> 列表,ArrayList<Integer> 状态,String 牌名,int 位置,boolean 特例)
	{
		for (int c = 0; c < 状态.size(); c++)
		{
			if ((状态.get(c)).intValue() == 0)
			{
				int d = (列表.get(c)).intValue();
				String e = this.game.cards[d].bonus;
				if ((this.game.cards[d].penalty == 牌名))
				{
					// A position of 0 accepts any label.
					if ((位置 != 0))
					{
						if ((位置 != this.game.cards[d].label)) { 
							continue;
						}
					}
					// A skipped trick card does not end the search; later entries are still
					// checked.
					if (特例 == true)
					{
						//锦囊牌中跳过画地为牢、闪、铁索连环、兵粮寸断
						if ((牌名 == "锦囊牌"))
						{
							if ((e != "画地为牢"))
							{
								if ((e != "闪")) {
									if ((e != "铁索连环")) {
										if ((e != "兵粮寸断")) {
											return c;
										}
									}
								}
							}
						}
						else
						{
							return c;
						}
					}
					else
					{
						return c;
					}
				}
			}
		}
		return -1;
	} 

	//④根据出牌对象推测身份
	private void 损毁装备(Player 攻者, Player 防者, String 押注,int 卡号, boolean 目标是我方)
	{
		int a;    //友好行为
		int b;    //敌对行为

		if ((攻者.seat == 防者.seat))
		{
			return;
		}
		//特殊处理
		if (this.game.turnCount == 11 || this.game.turnCount == 33  || this.game.turnCount == 88 || this.game.turnCount == 89)
		{
			return;
		}

		if ((押注 == "杀") || (押注 == "乐") || (押注 == "决斗") || (押注 == "复仇") || (押注 == "法家") || (押注 == "猛进") || (押注 == "雷击") || (押注 == "攻心") || (押注 == "起义") || (押注 == "火攻"))
		{
			a = 0;
			b = 1;
		}
		else if ((押注 == "顺") || (押注 == "拆") || (押注 == "释权"))
		{
			// Card numbers 28 and up count as hostile and 22 or 26 as friendly. Any other number
			// reveals nothing, so no guess is made.
			if (卡号 >= 28)
			{
				a = 0;
				b = 1;
			}
			else if (卡号 == 22 || 卡号 == 26)
			{
				a = 1;
				b = 0;
			}
			else
			{
				return;
			}
		}
		else if ((押注 == "救命") || (押注 == "节命"))
		{
			a = 1;
			b = 0;
		}
		else if (押注 == "无懈")
		{
			//目标：我方
			if ((目标是我方 == true))
			{
				a = 1;
				b = 0;
			}
			else
			{
				a = 0;
				b = 1;
			}
		}
		else
		{
			return;
		}

		//处理
		if (b != 0)
		{
			//特殊处理：只剩三人时部分行为不暴露身份
			int 继续 = 1;
			// With only three players alive, some moves against a player with more than 3 cards do
			// not change the attacker's guessed camp.
			if (((攻者.camp == "？") && (防者.camp == "主公")) || ((攻者.camp == "反贼") && (防者.camp == "反贼")))
			{
				int 存活 = 0;
				for (int c = 1; c <= 8; c++)
				{
					if (!this.game.players[c].dead) { 存活++; }
				}

				if (存活 == 3)
				{
					if (押注 == "顺")
					{
						if ((卡号 >= 32) && (防者.getCardCount() > 3)) { 继续 = 0; }
						else if (卡号 == 28 || 卡号 == 31) { 继续 = 0; }
					}
					if (押注 == "起义" && 防者.getCardCount() > 3) { 继续 = 0; }
				}
			}
			if (继续 == 0)
			{
				return;
			}
			if ((攻者.camp == "？") && (防者.camp == "主公"))
			{
				攻者.setStatus("反贼");
				攻者.faction = "";
			}
			if ((攻者.camp == "？") && (防者.camp == "反贼"))
			{
				攻者.faction = "忠内";
			}
			if ((攻者.camp == "反贼") && (防者.camp == "反贼"))
			{
				攻者.setStatus("？");
			}
		}
		if (a != 0)
		{
			if ((攻者.camp == "？") && (防者.camp == "主公")){ 攻者.faction = "忠内"; }
			if ((攻者.camp == "？") && (防者.camp == "反贼"))
			{
				攻者.setStatus("反贼");
				攻者.faction = "";
			}
		}
	} 

	//⑤计算计谋范围内的目标组
	private void 选择目标(Player 源, boolean 敌方, PlotPlan r)
	{
		PlotPlan 结果值 = new PlotPlan();

		if (r.forbidden == "蛇矛")
		{
			this.view.decisionLogic.chooseSpearTargets(源, 敌方, r);
		}
		else
		{
			// Each hit fills the first empty slot in the order second, third, fourth target. The
			// slots already filled are passed in so those seats are not picked again.
			if ((找到目标(源, "杀", "侠胆", ((Integer) r.sortedCards.get(0)).intValue(), r.damage, r.defense, r.count, 结果值) == true))
			{
				if ((r.defense == 0))
				{
					//杀，第二目标
					r.defense = 结果值.damage;
					r.secondTarget = 结果值.primaryTarget;
				}
				else if ((r.count == 0))
				{
					//杀，第三目标
					r.count = 结果值.damage;
					r.thirdTarget = 结果值.primaryTarget;
				}
				else if ((r.step == 0))
				{
					//杀，第四目标
					r.step = 结果值.damage;
					r.fourthTarget = 结果值.primaryTarget;
				}
			}
		}
	} 

	//⑥找到合适的目标（防御系数最低者）
	private boolean 找到目标(Player 源, String e1, String 茶,int 卡号, int t, int e2,int e3,PlotPlan 结果值)
	{
		int d;
		int c = 0;          //可选目标数
		int 最小 = 999;     //最低防御系数
		int 最佳 = 0;       //最佳目标座位
		int a;
		int b;
		boolean 结果;
		this.game.autoPlayView = 源.seat;

		// 处理参数
		if (卡号 == 0) { if (结果值.sortedCards.size() > 0) { 卡号 = ((Integer) 结果值.sortedCards.get(0)).intValue(); } }
		if (茶 == ""){ 茶 = 结果值.action; }

		a = 源.seat;
		a ++;
		if (a > 8) { a = 1; }
		// Check every other seat once, clockwise from the seat after the source. Dead seats and
		// the excluded seats t, e2 and e3 are skipped, and their handLimit is left unchanged.
		while (a != 源.seat)
		{
			b = 0;
			if ((!this.game.players[a].dead && a != t && a != e2 && a != e3))
			{
				//计算防卫系数
				d = rateTarget(源, this.game.players[a], e1, 卡号, 茶);

				if (this.game.debugMode)
				{
					//记录注值
					Log.i(源.displayName + "(" + 源.role + ")", e1 + this.game.players[a].displayName + "(" + this.game.players[a].camp + "-" + this.game.players[a].faction + ")" + "防御系数" + d);
				}

				if (d < 999)
				{
					b = 1;
					if (d < 最小){ 最小 = d; 最佳 = a; }
				}
				else
				{
					//特殊处理
					b = -1;
				}
			}

			if (b == 1)
			{
				c ++;
				// handLimit marks seats as targetable (1) or rejected (-1) for whatever reads it
				// next.
				this.game.players[a].handLimit = 1;
			}
			else if (b == -1)
			{
				this.game.players[a].handLimit = -1;
			}

			a ++;
			if (a > 8) { a = 1; }
		}

		// Only these two actions may also target the source itself.
		if (e1 == "火攻" || e1 == "连环"){if (请求(源, 源, e1, 卡号, 茶)== true) { c ++; 源.handLimit = 1; }}

		if (c == 0)
		{
			结果 = false;
		}
		else if (e1 == "红颜" && c < 2)
		{
			结果 = false;
		}
		else if (源.seat == 1 && this.game.flagE == false)
		{
			结果 = true;
		}
		else if (最佳 == 0)
		{
			结果 = false;
		}
		else if (最小 == 998)
		{
			结果 = false;
		}
		else
		{
			结果值.damage = 最佳;
			结果值.primaryTarget = this.game.players[最佳]; 
			结果 = true;
		}

		return 结果;
	} 

	//⑧保存历史战绩数据
	private void saveGameStats(int result)
	{
		int 体力,经验,功勋;
		int 战绩;
		int a;
		String b;
		String c;

		if ((this.view.ui.listD.viewOnly == true))
		{
			return ;
		}
		if ((this.view.ui.listD.demoMode == true))
		{
			return ;
		}

		//计算各个战绩和经验值
		a = this.game.players[1].level;
		体力 = this.game.equipSlots[a].maxHealth;
		b = this.game.players[1].kingdom;
		c = this.game.players[1].role;
		SharedPreferences 设置 = this.game.activity.getSharedPreferences("ExcelSGS.Setting", 0);
		String 目前 = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		String 最后 = 设置.getString("BeginDate", "");
		if (this.game.equipSlots[a].generalName == "董卓") { 体力 -= 4; }
		if (this.game.equipSlots[a].generalName == "神赵云") { 体力 += 2; }

		战绩 = 0;
		// 1 is a lord-side win, 2 a traitor win and 3 a rebel win. Any other value returns before
		// anything is counted or saved.
		switch (result)
		{
			case 1:
				if ((c == "主公"))
				{
					this.game.activity.lordWins++;
					战绩 = 1;
				}
				if ((c == "忠臣"))
				{
					this.game.activity.loyalistWins++;
					战绩 = 1;
				}
				break;
			case 2:
				if ((c == "内奸"))
				{
					this.game.activity.traitorWins++;
					战绩 = 1;
				}
				break;
			case 3:
				if ((c == "反贼"))
				{
					this.game.activity.rebelWins++;
					战绩 = 1;
				}
				break;
			default:
				return;
		}
		this.game.activity.totalGames++;
		if (战绩 != 0)
		{
			this.game.activity.totalWins++;

			//功勋
			功勋 = this.game.players[1].power;

			//经验值
			switch (this.game.turnCount)
			{
				case 5:
					经验 = 5;
					break;
				case 8:
					经验 = 8;
					break;
				case 11:
					经验 = 2;
					break;
				case 33:
					经验 = 6;
					break;
				case 88:
					经验 = 6;
					break;
				default:
					经验 = 0;
					break;
			}
			经验 += 功勋;

			// Merit goes to military when the adjusted max health is above 3, otherwise to civil.
			if ((体力> 3))
			{
				this.game.activity.militaryMerit += 功勋;
			}
			else
			{
				this.game.activity.civilMerit += 功勋;
			}

			if (this.game.players[1].dead)
			{
				this.game.activity.deathCount++;
				view.sendSystemMessage("呵呵，您又喝汤了！");
			}
			if ((b == "男"))
			{
				this.game.activity.maleWins++;
			}
			else
			{
				this.game.activity.attackCount++;
			}

		}
		else
		{
			// A loss still gives 2 experience and no merit.
			功勋 = 0;
			经验 = 2;
		}

		//战绩
		if (this.game.players[1].acted) { this.game.activity.jiangyouCount++; }

		//经验值
		this.game.activity.experience += 经验;

		view.sendSystemMessage("恭喜，本局您获得" + 经验 + "经验," + 功勋 + "功勋");

		//保存到设置
		if ((最后 == ""))
		{
			//第一次记录
			设置.edit().putString("BeginDate", 目前).commit();
		}
		设置.edit().putString("EndDate", 目前).commit();
		设置.edit().putInt("Total", this.game.activity.totalGames).commit();
		设置.edit().putInt("WinTotal", this.game.activity.totalWins).commit();
		设置.edit().putInt("ZhuWin", this.game.activity.lordWins).commit();
		设置.edit().putInt("ZhgWin", this.game.activity.loyalistWins).commit();
		设置.edit().putInt("FanWin", this.game.activity.rebelWins).commit();
		设置.edit().putInt("NeiWin", this.game.activity.traitorWins).commit();
		设置.edit().putInt("Hetang", this.game.activity.deathCount).commit();
		设置.edit().putInt("Jingyan", this.game.activity.experience).commit();
		设置.edit().putInt("Wengong", this.game.activity.civilMerit).commit();
		设置.edit().putInt("Wuxun", this.game.activity.militaryMerit).commit();
		设置.edit().putInt("Jiangyou", this.game.activity.jiangyouCount).commit();
		设置.edit().putInt("ManWin", this.game.activity.maleWins).commit();
		设置.edit().putInt("WomanWin", this.game.activity.attackCount).commit();
	} 

	//⑨请求出桃救濒死的角色
	private boolean requestRescue(Player 援者, Player 濒死者, String 原因, PlotPlan 结果值)
	{
		int 随机 = new Random().nextInt(100);
		PlotPlan 候选 = new PlotPlan();
		Player 当前 = this.game.players[this.game.currentSeat];
		结果值.reset();
		this.game.chosenDetail = "";

		//当前角色有【完杀】等效果时，只有自己和当前角色可以出桃
		if ((!当前.ownsSkill("完杀") && (!当前.blockPeach || !当前.blockPeachOn)) || 援者.seat == 濒死者.seat || 援者.seat == this.game.currentSeat)
		{
			// Peaches needed are 1 - health; at health -1 that is 2.
			String 提问 = 濒死者.displayName + "需要" + (1 - 濒死者.health) + "个桃子来救命，救否？";
			String 说明;
			String 牌名;
			int 数量;
			if (援者.seat == 1 && !this.game.flagE)
			{
				//玩家选择
				牌名 = "药";
				数量 = 援者.findCard("药", 候选, 0);
				// Wine counts only when rescuing oneself.
				if (数量 == 0 && 援者.seat == 濒死者.seat)
				{
					牌名 = "酒";
					数量 = 援者.findCard("酒", 候选, 0);
				}
				if (!(援者.ownsSkill("蛊惑") && 援者.getCardCount() > 0) && 数量 == 0)
				{
					if (援者.ownsSkill("涅槃") && 援者.seat == 濒死者.seat && 援者.nirvanaUsed == 0)
					{
						this.view.askConfirm("是否发动【涅槃】技能？");
						if (this.game.confirmed)
						{
							援者.useSkill("涅槃");
							return false;
						}
					}
					this.view.showAction(援者.seat, 0, "放弃", true);
					return false;
				}
				this.view.ui.rescueReason = 原因;
				this.view.askForCards(提问);
				if (!this.game.confirmed)
				{
					if (援者.ownsSkill("涅槃") && 援者.seat == 濒死者.seat && 援者.nirvanaUsed == 0)
					{
						this.view.askConfirm("是否发动【涅槃】技能？");
						if (this.game.confirmed)
						{
							援者.useSkill("涅槃");
							return false;
						}
					}
					this.view.showAction(援者.seat, 0, "放弃", true);
					return false;
				}
				结果值.setCards(this.game.selectedCards);
				说明 = this.game.chosenDetail;
			}
			else
			{
				//电脑选择
				牌名 = "药";
				数量 = 援者.findCard("药", 候选, 0);
				if (数量 == 0 && 援者.seat == 濒死者.seat)
				{
					牌名 = "酒";
					数量 = 援者.findCard("酒", 候选, 0);
				}
				if (数量 == 0)
				{
					if (援者.ownsSkill("涅槃") && 援者.seat == 濒死者.seat && 援者.nirvanaUsed == 0)
					{
						援者.useSkill("涅槃");
						return false;
					}
					this.view.showAction(援者.seat, 0, "放弃", true);
					return false;
				}
				if (!willRescue(援者, 濒死者))
				{
					this.view.showAction(援者.seat, 0, "放弃", true);
					return false;
				}
				//【不屈】的角色按概率不出桃
				if (濒死者.ownsSkill("不屈") && !濒死者.buquFailed() && 随机 > 濒死者.buquCount() * 100 / 13)
				{
					return false;
				}
				结果值.setCards(候选.cards);
				说明 = 候选.action;
			}

			结果值.sortedCards.clear();
			for (int i = 0; i < 结果值.cards.size(); i++)
			{
				// Store each card's hand position alongside the card ids.
				int 位置 = 援者.cardPosition(((Integer) 结果值.cards.get(i)).intValue());
				结果值.sortedCards.add(Integer.valueOf(位置));
			}
			结果值.action = 说明;
			int 卡号 = ((Integer) 结果值.cards.get(0)).intValue();
			// Each position is looked up just before its own discard, after the earlier cards have
			// already left the hand.
			int 位置 = 援者.cardPosition(卡号);
			String 显示;
			if (说明 != "")
			{
				显示 = "出【" + 牌名 + "(" + 说明 + ")】";
			}
			else
			{
				显示 = "出【" + 牌名 + "】";
			}
			this.view.showPlayedCard(援者.seat, 濒死者.seat, 显示, true, 位置, 牌名, 说明);
			援者.discardCard(卡号, 原因);
			// Up to three cards are discarded. Only the first shows the full play; the others show
			// their action only.
			if (结果值.cards.size() > 1)
			{
				int 卡号2 = ((Integer) 结果值.cards.get(1)).intValue();
				int 位置2 = 援者.cardPosition(卡号2);
				this.view.showCardAction(援者.seat, 0, 显示, false, 位置2);
				援者.discardCard(卡号2, 原因);
			}
			if (结果值.cards.size() > 2)
			{
				int 卡号3 = ((Integer) 结果值.cards.get(2)).intValue();
				int 位置3 = 援者.cardPosition(卡号3);
				this.view.showCardAction(援者.seat, 0, 显示, false, 位置3);
				援者.discardCard(卡号3, 原因);
			}
			return true;
		}
		this.view.showAction(援者.seat, 0, "无法出桃(" + 当前.displayName + "【完杀】)", true);
		return false;
	}
}
