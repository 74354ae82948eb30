/*
 * Resolves play in an eight-seat card game with hidden roles. It measures seat distances and
 * checks whether a card may target a seat. It rates and picks targets for computer players, draws
 * from the pile and runs judgments. It resolves damage, armor, chained damage, rescue and death,
 * ends the game and saves the result statistics. Every method reads and changes the one GameState
 * taken from the controller, and reaches the screen through that controller. Damage runs from
 * applyDamage to tryRescue and requestRescue, then to die, checkGameEnd and saveGameStats, while
 * 损毁装备 updates public identity guesses that isHostile, isAlly and canAttack later read. autoPlay
 * tries one move per call and returns false once it has acted.
 */
package excel.game;

import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Seats are numbered 1 to 8 and index game.players directly. Seat 1 with game.flagE false is
 * handled through prompts (finishDecision or requestInput, answered in game.optionF); every other
 * seat, and seat 1 under flagE, takes the automatic branch. Card, role, skill and camp names are
 * all compared with ==, so callers must pass the same interned String instances as the literals
 * used here; Java interns string literals and compile-time constants.
 */
public final class BattleResolver
{
	/** 界面与消息输出 */
	private GameController view;    //游戏流程控制器
	/** 共享的游戏状态 *
	 * Read by every judgment except the three delegating methods, so it must be non-null before they
	 * are called.
	 */
	private GameState game;         //游戏状态数据

	//构造函数
	public BattleResolver(GameController lp)
	{
		// lp must already hold its state object, because the next line reads lp.state once and
		// keeps that reference for the life of this resolver; if the controller's state field is
		// replaced later, this resolver does not see the change.
		this.view = lp;
		this.game = this.view.state;
	}

	//①计算两人的距离，不可达时返回99
	private int getDistance(Player a, Player b, int 判断大, String 模拟)
	{
		// Counts living seats between a and b along the shorter way round the table, then applies
		// range modifiers. Returns 0 for the same seat and 99 when b is not among the living
		// seats. Example: with all eight alive, a at seat 1 and b at seat 7, b sits at index 6 of
		// the living list and 8 minus 6 is 2, so the base distance is 2.
		int 距离;
		int e;
		ArrayList<Integer> 座位序列;

		座位序列 = new ArrayList<Integer>();
		if ((a.seat != b.seat))
		{
			//找出存活的人
			座位序列.clear();
			// The walk starts at a's own seat, so an index in the list is the clockwise count of
			// living seats from a. Dead seats are left out, so they add nothing to the distance.
			e = a.seat;
			for (int c = 0; c < 8; c++)
			{
				if (!this.game.players[e].dead) { 座位序列.add(Integer.valueOf(e)); }
				e ++;
				// Seats wrap from 8 back to 1, and eight steps visit every seat once.
				if (e > 8) { e = 1; }
			}

			//逐一找到b
			for (int c = 0; c < 座位序列.size(); c++)
			{
				if ((座位序列.get(c)).intValue() == b.seat)
				{
					// Keeps the shorter of the clockwise count c and the counter-clockwise count,
					// which is size minus c.
					if (座位序列.size() - c < c) {c = 座位序列.size() - c;}
					//计算距离
					距离 = c;
					//己方马
					if ((a.attackHorseCount > 0) && (a.attackHorseCount != 判断大)){ 距离--; }
					// Each own-side modifier takes one off the distance. An attack horse counts
					// only when attackHorseCount differs from 判断大, and canUseCard passes its card
					// index there. 铁壁 and 单骑 each count. Every exposed card counts as one more,
					// except that 急袭 counts one card fewer.
					if (a.canActivateSkill("铁壁")) { 距离--; }
					if (a.canActivateSkill("单骑")) { 距离--; }
					//己方翻开的牌
					if ((模拟 == "急袭")){ 距离 -= (a.exposedIds.size() - 1); }else{ 距离 -= (a.exposedIds.size()); }

					//敌方+1马
					if (b.bonus30 > 0) { 距离++; }
					//远视、铁壁
					if (b.canActivateSkill("远视") || b.canActivateSkill("铁壁")) { 距离++; }
					// The target side adds one for a defense horse (bonus30) and one for 远视 or 铁壁.
					// A negative result is raised to 1 and an exact 0 is kept. Example: base 1
					// with an attack horse and 铁壁 gives -1, which becomes 1.
					if (距离 < 0) { 距离 = 1; }

					return 距离;
				}
			}
			// b was not found among the living seats, as happens when b is dead.
			return 99;
		}
		// a and b are the same seat.
		return 0;
	}

	//②在值为0的位置中随机选择一个
	public static int pickRandomIndex(ArrayList<Integer> 状态)
	{
		// Returns the list index of a randomly chosen entry equal to 0, each such entry equally
		// likely, or -1 when no entry is 0. Example: 状态 [1,0,0,1,0] has three zeros; a draw of 1
		// selects the second zero, which is at index 2.
		int a = 0;
		int d = 0;

		for (int c = 0; c <状态.size(); c++)
		{
			if ((状态.get(c)).intValue() == 0){ d ++; }
		}
		if (d != 0)
		{
			// 随机 is a rank among the zero entries, from 0 to d-1. The second pass counts zeros
			// again until it reaches that rank.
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
		// Also returned for an empty list.
		return -1;
	} 

	//③查找指定类型的牌
	private int findCardIndex(ArrayList<Integer> 列表,ArrayList<Integer> 状态,String 牌名,int 位置,boolean 特例)
	{
		// Scans the entries whose 状态 value is 0, in list order, and returns the first list index
		// (not the card id) whose card category equals 牌名. Returns -1 when nothing matches.
		for (int c = 0; c < 状态.size(); c++)
		{
			if ((状态.get(c)).intValue() == 0)
			{
				int d = (列表.get(c)).intValue();
				String e = this.game.cards[d].name;
				if ((this.game.cards[d].category == 牌名))
				{
					// A position of 0 accepts any range.
					if ((位置 != 0))
					{
						// A nonzero 位置 must equal the card's range field exactly. evaluateCards
						// and evaluateHand pass 0, which accepts any range, and scoreSides passes
						// 2.
						if ((位置 != this.game.cards[d].range)) { 
							continue;
						}
					}
					// With 特例 set and 牌名 锦囊牌, four named cards are passed over and the scan goes
					// on. For any other category 特例 changes nothing.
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
		// Updates 攻者's public camp and faction guess from one action aimed at 防者. a is set for a
		// friendly action and b for a hostile one, so exactly one of them is 1 after the
		// classification. Any 押注 value not listed returns with nothing changed.
		int a;    //友好行为
		int b;    //敌对行为

		// An action on oneself reveals nothing.
		if ((攻者.seat == 防者.seat))
		{
			return;
		}
		//特殊处理
		if (this.game.turnCount == 11 || this.game.turnCount == 33  || this.game.turnCount == 88 || this.game.turnCount == 89)
		{
			// No inference is made for turnCount 11, 33, 88 or 89.
			return;
		}

		// These cards and skills always count as hostile.
		if ((押注 == "杀") || (押注 == "乐") || (押注 == "决斗") || (押注 == "复仇") || (押注 == "法家") || (押注 == "猛进") || (押注 == "雷击") || (押注 == "攻心") || (押注 == "起义") || (押注 == "火攻"))
		{
			a = 0;
			b = 1;
		}
		else if ((押注 == "顺") || (押注 == "拆") || (押注 == "释权"))
		{
			// For taking or destroying a card, the slot in 卡号 decides. Slot 28 and above counts as
			// hostile and 22 or 26 as friendly; any other slot leaves identities unchanged.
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
				// 目标是我方 true makes 无懈 friendly. respondWithNullify passes the negation of
				// action.isBlocked, while applyEffect and recordAction pass false.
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
			// When exactly three players are alive, some hostile moves keep the actor hidden. This
			// holds for an unrevealed attacker hitting the lord, or a revealed rebel hitting
			// another revealed rebel. The moves are 顺 on slot 32 or above against a defender
			// holding more than three cards, 顺 on slot 28 or 31, and 起义 against a defender holding
			// more than three cards.
			if (((攻者.displayCamp == "？") && (防者.displayCamp == "主公")) || ((攻者.displayCamp == "反贼") && (防者.displayCamp == "反贼")))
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
			// A hostile act against the lord reveals an unrevealed attacker as 反贼 and clears its
			// guess. Against a revealed rebel it only sets the guess 忠内. A revealed rebel hitting
			// another revealed rebel is set back to unrevealed.
			if ((攻者.displayCamp == "？") && (防者.displayCamp == "主公"))
			{
				攻者.setStatus("反贼");
				攻者.faction = "";
			}
			if ((攻者.displayCamp == "？") && (防者.displayCamp == "反贼"))
			{
				攻者.faction = "忠内";
			}
			if ((攻者.displayCamp == "反贼") && (防者.displayCamp == "反贼"))
			{
				攻者.setStatus("？");
			}
		}
		if (a != 0)
		{
			// A friendly act toward the lord only sets the guess 忠内. Toward a revealed rebel it
			// reveals the helper as 反贼 and clears its guess.
			if ((攻者.displayCamp == "？") && (防者.displayCamp == "主公")){ 攻者.faction = "忠内"; }
			if ((攻者.displayCamp == "？") && (防者.displayCamp == "反贼"))
			{
				攻者.setStatus("反贼");
				攻者.faction = "";
			}
		}
	} 

	//⑤计算计谋范围内的目标组
	private void 选择目标(Player 源, boolean 敌方, TurnState r)
	{
		// Adds one more kill target to r when 侠胆 allows several. r.damage, r.defense and r.count
		// hold seats already chosen and are excluded from the search. The new seat goes into the
		// first of defense, count and step that is still 0, with the player in the matching
		// second, third or fourth target field. Example: r.damage 3 with r.defense 0 puts the
		// found seat into defense and secondTarget.
		TurnState 结果值 = new TurnState();

		// A 蛇矛 kill hands the whole choice to view.choice.selectKillTarget, which is the only
		// place 敌方 is used.
		if (r.targetName == "蛇矛")
		{
			this.view.choice.selectKillTarget(源, 敌方, r);
		}
		else
		{
			// r.sortedCards must hold the kill card at index 0. The fresh 结果值 receives the seat in
			// damage and the player in primaryTarget when a target is found.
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
					// step is filled last. If defense, count and step are all nonzero already, the
					// found seat is not stored anywhere.
					r.fourthTarget = 结果值.primaryTarget;
				}
			}
		}
	} 

	//⑥找到合适的目标（防御系数最低者）
	private boolean 找到目标(Player 源, String e1, String 茶,int 卡号, int t, int e2,int e3,TurnState 结果值)
	{
		// Rates every other seat with rateTarget and marks it: handLimit 1 for a score below 999
		// and -1 for 999. Seats that are dead or excluded keep their previous handLimit. The
		// lowest score wins, and a tie goes to the seat reached first clockwise from the source.
		// t, e2 and e3 are seats to skip, and 0 skips nothing.
		int d;
		int c = 0;          //可选目标数
		int 最小 = 999;     //最低防御系数
		int 最佳 = 0;       //最佳目标座位
		int a;
		int b;
		boolean 结果;
		// indexAq is set to the acting seat; chooseTargets, respondWithDodge and resolveCard also
		// write this field.
		this.game.indexAq = 源.seat;

		// 处理参数
		if (卡号 == 0) { if (结果值.sortedCards.size() > 0) { 卡号 = ((Integer) 结果值.sortedCards.get(0)).intValue(); } }
		if (茶 == ""){ 茶 = 结果值.action; }

		// Starts one seat after the source and stops on reaching the source again, so the source
		// is never rated in this loop.
		a = 源.seat;
		a ++;
		if (a > 8) { a = 1; }
		while (a != 源.seat)
		{
			b = 0;
			if ((!this.game.players[a].dead && a != t && a != e2 && a != e3))
			{
				//计算防卫系数
				d = rateTarget(源, this.game.players[a], e1, 卡号, 茶);

				if (this.game.flagA)
				{
					//记录注值
					Log.i(源.displayName + "(" + 源.role + ")", e1 + this.game.players[a].displayName + "(" + this.game.players[a].camp + "-" + this.game.players[a].faction + ")" + "防御系数" + d);
				}

				// 999 means rateTarget found the card unusable on that seat. Scores 997 and 998
				// still count as selectable and can set the minimum.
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
				this.game.players[a].handLimit = 1;
			}
			else if (b == -1)
			{
				this.game.players[a].handLimit = -1;
			}

			a ++;
			if (a > 8) { a = 1; }
		}

		// For 火攻 and 连环 the source may also be a valid target, checked with the four-argument
		// canUseCard. It raises the count but is never stored as the best seat.
		if (e1 == "火攻" || e1 == "连环"){if (canUseCard(源, 源, e1, 卡号, 茶)== true) { c ++; 源.handLimit = 1; }}

		// Outcomes are checked in this order. No selectable seat fails, and 红颜 needs at least two.
		// The human seat 1 (flagE false) succeeds with only the marks, leaving the pick to the
		// interface. Otherwise a best seat whose minimum is not 998 is stored. Example: scores 998
		// and 998 fail, while 997 and 998 choose the seat with 997.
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
			// damage carries the chosen seat number and primaryTarget the player; callers read
			// both.
			结果值.damage = 最佳;
			结果值.primaryTarget = this.game.players[最佳]; 
			结果 = true;
		}

		return 结果;
	} 

	//⑧保存历史战绩数据
	private void saveGameStats(int result)
	{
		// Records the finished game for seat 1 in the game.activity counters and writes them to
		// the ExcelSGS.Setting preferences. result 1, 2 and 3 name the lord side, the traitor and
		// the rebels as winners. Any other value, including the 0 that checkGameEnd can pass,
		// returns before anything is counted.
		int 体力,经验,功勋;
		int 战绩;
		int a;
		String b;
		String c;

		// Nothing is saved in view-only or demo play.
		if ((this.view.ui.settings.viewOnly == true))
		{
			return ;
		}
		if ((this.view.ui.settings.demo == true))
		{
			return ;
		}

		//计算各个战绩和经验值
		a = this.game.players[1].level;
		// The player's level indexes equipSlots. That entry's maxHp, moved by -4 or +2 for two
		// named entries, decides later whether power goes to militaryPoints or meritPoints.
		体力 = this.game.equipSlots[a].maxHp;
		b = this.game.players[1].kingdom;
		c = this.game.players[1].role;
		SharedPreferences 设置 = this.game.activity.getSharedPreferences("ExcelSGS.Setting", 0);
		// Today's date comes from the device clock in yyyy-MM-dd form. BeginDate is written only
		// while no earlier value is stored.
		String 目前 = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		String 最后 = 设置.getString("BeginDate", "");
		if (this.game.equipSlots[a].name == "董卓") { 体力 -= 4; }
		if (this.game.equipSlots[a].name == "神赵云") { 体力 += 2; }

		战绩 = 0;
		// A win counts only when seat 1's role belongs to the winning side: lord or loyal for 1,
		// traitor for 2, rebel for 3.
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
		// totalGames grows for every saved game, won or lost, because a result outside 1 to 3 has
		// already returned.
		this.game.activity.totalGames++;
		if (战绩 != 0)
		{
			this.game.activity.winTotal++;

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
			// Experience is a base set by turnCount (5 gives 5, 8 gives 8, 11 gives 2, 33 and 88
			// give 6, anything else 0), plus the player's power. Example: a win at turnCount 8
			// with power 6 gives 14 experience.
			经验 += 功勋;

			// Example: an adjusted maxHp of 4 adds the power to militaryPoints, while 3 adds it to
			// meritPoints.
			if ((体力> 3))
			{
				this.game.activity.militaryPoints += 功勋;
			}
			else
			{
				this.game.activity.meritPoints += 功勋;
			}

			// A win while seat 1 is dead also raises hetangCount and sends a message.
			if (this.game.players[1].dead)
			{
				this.game.activity.hetangCount++;
				view.sendSystemMessage("呵呵，您又喝汤了！");
			}
			// Wins are split by the kingdom field: the value 男 counts toward maleWins and any
			// other value toward femaleWins.
			if ((b == "男"))
			{
				this.game.activity.maleWins++;
			}
			else
			{
				this.game.activity.femaleWins++;
			}

		}
		else
		{
			// A loss earns no power and a flat 2 experience.
			功勋 = 0;
			经验 = 2;
		}

		//战绩
		if (this.game.players[1].acted) { this.game.activity.rewardCount++; }

		//经验值
		this.game.activity.experience += 经验;

		// The message reports experience and power; after a loss the power shown is 0.
		view.sendSystemMessage("恭喜，本局您获得" + 经验 + "经验," + 功勋 + "功勋");

		//保存到设置
		if ((最后 == ""))
		{
			//第一次记录
			设置.edit().putString("BeginDate", 目前).commit();
		}
		// Each key is committed in its own editor call, and the stored keys mirror the activity
		// counters one to one.
		设置.edit().putString("EndDate", 目前).commit();
		设置.edit().putInt("Total", this.game.activity.totalGames).commit();
		设置.edit().putInt("WinTotal", this.game.activity.winTotal).commit();
		设置.edit().putInt("ZhuWin", this.game.activity.lordWins).commit();
		设置.edit().putInt("ZhgWin", this.game.activity.loyalistWins).commit();
		设置.edit().putInt("FanWin", this.game.activity.rebelWins).commit();
		设置.edit().putInt("NeiWin", this.game.activity.traitorWins).commit();
		设置.edit().putInt("Hetang", this.game.activity.hetangCount).commit();
		设置.edit().putInt("Jingyan", this.game.activity.experience).commit();
		设置.edit().putInt("Wengong", this.game.activity.meritPoints).commit();
		设置.edit().putInt("Wuxun", this.game.activity.militaryPoints).commit();
		设置.edit().putInt("Jiangyou", this.game.activity.rewardCount).commit();
		设置.edit().putInt("ManWin", this.game.activity.maleWins).commit();
		设置.edit().putInt("WomanWin", this.game.activity.femaleWins).commit();
	} 

	//⑨请求出桃救濒死的角色
	private boolean requestRescue(Player 援者, Player 濒死者, String 原因, TurnState 结果值)
	{
		// Asks 援者 to play healing cards for 濒死者, and plays them. Returns true only when cards were
		// played. 结果值 is reset and refilled with the card ids in sortedCards and their hand
		// positions in sortedTargets. 随机 runs from 0 to 99 and feeds the 不屈 refusal check below.
		int 随机 = new Random().nextInt(100);
		TurnState 候选 = new TurnState();
		// countN is the seat whose turn it is; its 完杀 state limits who may help.
		Player 当前 = this.game.players[this.game.countN];
		结果值.reset();
		this.game.actionType = "";

		//当前角色有【完杀】等效果时，只有自己和当前角色可以出桃
		if ((!当前.canActivateSkill("完杀") && (!当前.isTurnOver || !当前.isBlocked)) || 援者.seat == 濒死者.seat || 援者.seat == this.game.countN)
		{
			// Help is allowed when the current seat lacks 完杀 and is not both isTurnOver and
			// isBlocked, or when the helper is the dying seat or the current seat. The prompt asks
			// for 1 minus hp2 cards: an hp2 of -1 asks for 2.
			String 提问 = 濒死者.displayName + "需要" + (1 - 濒死者.hp2) + "个桃子来救命，救否？";
			String 说明;
			String 牌名;
			int 数量;
			// Seat 1 is asked through the interface unless flagE is set; every other seat decides
			// in the else branch.
			if (援者.seat == 1 && !this.game.flagE)
			{
				//玩家选择
				牌名 = "药";
				数量 = 援者.chooseCard("药", 候选, 0);
				// Only the dying player may fall back to 酒 when it holds no 药.
				if (数量 == 0 && 援者.seat == 濒死者.seat)
				{
					牌名 = "酒";
					数量 = 援者.chooseCard("酒", 候选, 0);
				}
				// With no card, and without 蛊惑 able to convert a hand card, the dying player may
				// use 涅槃 on itself when extraTurns is 0. Either way nothing is played and false is
				// returned.
				if (!(援者.canActivateSkill("蛊惑") && 援者.getCardCount() > 0) && 数量 == 0)
				{
					if (援者.canActivateSkill("涅槃") && 援者.seat == 濒死者.seat && 援者.extraTurns == 0)
					{
						this.view.finishDecision("是否发动【涅槃】技能？");
						if (this.game.optionF)
						{
							援者.activateSkill("涅槃");
							return false;
						}
					}
					this.view.sendTimedMessage(援者.seat, 0, "放弃", true);
					return false;
				}
				// ui.cardName receives the reason before requestInput. game.optionF then reports
				// whether the player confirmed.
				this.view.ui.cardName = 原因;
				this.view.requestInput(提问);
				if (!this.game.optionF)
				{
					if (援者.canActivateSkill("涅槃") && 援者.seat == 濒死者.seat && 援者.extraTurns == 0)
					{
						this.view.finishDecision("是否发动【涅槃】技能？");
						if (this.game.optionF)
						{
							援者.activateSkill("涅槃");
							return false;
						}
					}
					this.view.sendTimedMessage(援者.seat, 0, "放弃", true);
					return false;
				}
				// The board hands over hand positions; the card ids are read from them.
				for (int i = 0; i < this.game.listD.size(); i++)
				{
					结果值.sortedCards.add(Integer.valueOf(援者.getCounter(((Integer) this.game.listD.get(i)).intValue())));
				}
				// game.actionType was cleared at the start, so it now holds only a conversion
				// skill chosen in the interface, or stays empty.
				说明 = this.game.actionType;
			}
			else
			{
				//电脑选择
				牌名 = "药";
				数量 = 援者.chooseCard("药", 候选, 0);
				if (数量 == 0 && 援者.seat == 濒死者.seat)
				{
					牌名 = "酒";
					数量 = 援者.chooseCard("酒", 候选, 0);
				}
				// The computer runs the same card search but decides 涅槃 without a prompt. It then
				// declines unless canTrust accepts the dying player.
				if (数量 == 0)
				{
					if (援者.canActivateSkill("涅槃") && 援者.seat == 濒死者.seat && 援者.extraTurns == 0)
					{
						援者.activateSkill("涅槃");
						return false;
					}
					this.view.sendTimedMessage(援者.seat, 0, "放弃", true);
					return false;
				}
				if (!canTrust(援者, 濒死者))
				{
					this.view.sendTimedMessage(援者.seat, 0, "放弃", true);
					return false;
				}
				//【不屈】的角色按概率不出桃
				if (濒死者.canActivateSkill("不屈") && !濒死者.hasDuplicateDeadCards() && 随机 > 濒死者.getDeadCardCount() * 100 / 13)
				{
					// A dying 不屈 holder without duplicate dead cards is refused when 随机 exceeds
					// the dead-card count times 100 over 13, using integer division. Example: 4
					// dead cards give 30, so rolls from 31 to 99 refuse.
					return false;
				}
				// setCards takes the card ids that chooseCard placed in 候选; the positions are
				// rebuilt from them below.
				结果值.setCards(候选.sortedCards);
				说明 = 候选.action;
			}

			// Positions are looked up from card ids with cardPosition, so both branches end with
			// ids in sortedCards and positions in sortedTargets.
			结果值.sortedTargets.clear();
			for (int i = 0; i < 结果值.sortedCards.size(); i++)
			{
				int 位置 = 援者.cardPosition(((Integer) 结果值.sortedCards.get(i)).intValue());
				结果值.sortedTargets.add(Integer.valueOf(位置));
			}
			结果值.action = 说明;
			int 卡号 = ((Integer) 结果值.sortedCards.get(0)).intValue();
			// Each later card's position is read only after the previous doAction has run, so it
			// matches the hand as it stands at that moment.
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
			// The first card is announced as an action toward the dying seat. Up to two more cards
			// are shown as plain card messages.
			this.view.sendActionMessage(援者.seat, 濒死者.seat, 显示, true, 卡号, 牌名, 说明);
			援者.doAction(位置, 原因);
			if (结果值.sortedCards.size() > 1)
			{
				int 卡号2 = ((Integer) 结果值.sortedCards.get(1)).intValue();
				int 位置2 = 援者.cardPosition(卡号2);
				this.view.sendCardMessage(援者.seat, 0, 显示, false, 卡号2);
				援者.doAction(位置2, 原因);
			}
			if (结果值.sortedCards.size() > 2)
			{
				int 卡号3 = ((Integer) 结果值.sortedCards.get(2)).intValue();
				int 位置3 = 援者.cardPosition(卡号3);
				this.view.sendCardMessage(援者.seat, 0, 显示, false, 卡号3);
				援者.doAction(位置3, 原因);
			}
			return true;
		}
		// Reached when the 完杀 gate stops this helper.
		this.view.sendTimedMessage(援者.seat, 0, "无法出桃(" + 当前.displayName + "【完杀】)", true);
		return false;
	}



    /* 判断是否游戏结束 */
    private boolean checkGameEnd(Player source){
        // Decides, after a death, whether the game is over; source is the player who just died.
        // When it is over, every role is revealed, input stops, stage or normal settlement runs,
        // phase becomes 5 and true is returned.
        boolean rebelAlive =false, loyalAlive =false, traitorAlive =false, lordAlive =false;
        for (int index =1; index <=8; index++){
            if (!game.players[index].dead){
                if (game.players[index].role =="反贼") rebelAlive =true;
                if (game.players[index].role =="内奸") traitorAlive =true;
                if (game.players[index].role =="忠臣") loyalAlive =true;
                if (game.players[index].role =="主公") lordAlive =true;
            }
        } 
        // With no traitor and no loyal left, the living rebels are publicly marked 反贼. With no
        // rebel and no loyal left, the living traitor is marked 反贼 as well.
        if (!traitorAlive && !loyalAlive) {
            for (int index =1; index <=8; index++)
                if (!game.players[index].dead && game.players[index].role =="反贼")
                    game.players[index].displayCamp ="反贼";
        }
        if (!rebelAlive && !loyalAlive){
            for (int index =1; index <=8; index++)
                if (!game.players[index].dead && game.players[index].role =="内奸")
                    game.players[index].displayCamp ="反贼";
        }
        boolean finished =false;
        int winner = 0;    // 0=na,	1=主公赢，2=内奸赢，3=反Win
        
        // At turnCount 33 the game ends only when the lord or the traitor has just died. winner
        // stays 0, so saveGameStats records nothing.
        if (game.turnCount ==33) {
            if ((source.role =="主公") || (source.role =="内奸")){
                finished =true;
            } else
                finished =false;
        } else if (!lordAlive){
            // When the lord is dead, the rebels win while any rebel or loyal lives; otherwise the
            // traitor wins if alive. If none of them is alive, winner stays 0.
            finished =true;
            if (rebelAlive || loyalAlive) {
                view.sendSystemMessage("主公死亡，反贼胜利！游戏结束！");
                winner =3;
            } else if (traitorAlive) {
                view.sendSystemMessage("主公死亡，内奸胜利！游戏结束！");
                winner =2;
            }
        } else if (!rebelAlive && !traitorAlive){
            // The lord is alive and every rebel and traitor is gone, so the lord side wins.
            finished =true;
            view.sendSystemMessage("反内死亡，主公胜利！游戏结束！");
            winner =1;
        } else
            finished =false;
    
        int mode;
        // mode is the stored CCMode, 0 when absent; outside turnCount 88 it is 0. indexAs is the
        // stage number shown in the messages below.
        if (game.turnCount ==88) { // 闯关模式
            mode = view.prefs.getInt("CCMode", 0);
            if (game.indexAs ==7 && source.seat ==8){ // 第7关8号玩家死亡即结束
                finished =true;
            }
            if (game.indexAs ==8 && source.displayName =="典韦"){
                // 记录典韦阵亡
                view.prefs.edit().putInt("DianweiDie", 1).commit();
            }
            if (game.indexAs ==16 && source.displayName =="郭嘉"){
                // 记录郭嘉阵亡
                view.prefs.edit().putInt("GuojiaDie", 1).commit();
            }
        } else
            mode =0;
        if (finished){
            // Every displayed camp and code name is set to the true role before settlement.
            for (int index =1; index <=8; index++){
                game.players[index].displayCamp = game.players[index].role;
                game.players[index].codeName = game.players[index].role;
            }
            // phase 1 together with the cleared ui flags stops further play; clearTurnState runs
            // before any settlement message.
            game.phase =1;
            game.actionCount =0;
            view.ui.canAct =false;
            view.ui.isPaused =false;
            view.ui.isLocked =false;
            view.ui.actionValid =false;
            view.ui.cancelSelected =false;
            view.ui.canRevive =false; 
            view.clearTurnState();

            if (game.turnCount ==88) { // 闯关模式结算

                boolean passed =( !game.players[1].dead ); // 判断1号玩家是否存活
                if (game.indexAs ==7) // 第7关还要求8号玩家存活
                    passed = passed && !game.players[8].dead;
                // With mode 0, passing stage 30 or later switches CCMode to 1, and CCPassNo
                // records the stage just passed. With mode 1 only the message is sent.
                if (passed){
                    if (mode ==0){
                        if (game.indexAs >=30) {
                            view.sendSystemMessage("恭喜你，顺利通过所有关卡！进入自由选关模式！");
                            view.prefs.edit().putInt("CCMode", 1).commit();
                        } else
                            view.sendSystemMessage("恭喜你，通过第" + game.indexAs
                                + "关(" + game.battles[game.indexAs].title +")");
                        view.prefs.edit().putInt("CCPassNo", game.indexAs).commit();
                    } else
                        view.sendSystemMessage("恭喜你，通过第" + game.indexAs
                            + "关(" + game.battles[game.indexAs].title +")");
                } else
                    view.sendSystemMessage("很遗憾，您没有通过第" + game.indexAs
                        + "关(" + game.battles[game.indexAs].title +")");
                // Stage games also save statistics, using whatever winner was computed.
                saveGameStats(winner);
            } else {
                saveGameStats(winner);
                view.sendSystemMessage("-==**示例工作室感谢您支持和关爱！**==-");
                view.sendSystemMessage("记得到www.studio.example查阅最新版本哦！");
            }
            // waitBeforeAction pauses only while phase is 0, and phase is 1 at this point.
            waitBeforeAction(4000L);
            
            // phase 5 is the finished state; other methods test it through phase != 0.
            game.phase =5;
            return true;
        } else {
            return false;
        }
    }
    
    //判断除source外是否没有已死亡的明反贼
    private boolean noRevealedRebel(Player source){
        // Counts dead seats other than source whose displayed camp is 反贼; die sets a dead player's
        // displayed camp to the true role. Returns true when there are none.
        int n=0;
        for(int i=1;i<=8;i++)
            if(i!=source.seat && game.players[i].displayCamp=="反贼" && game.players[i].dead)
                n++;//已死亡的明反贼人数加1
        return n==0;//true表示没有已死亡的明反贼
    }

    /* 判断是否允许source对target发动技能或使用牌 */
    private boolean canAttack(Player source, Player target, String p2){ 
        // Returns true when target is grouped with the source. That is always the case for the
        // source's own seat and for allies per isAlly, and never for seats isHostile marks. Other
        // cases go through role rules on the target's displayed camp and, for hidden targets,
        // random rolls, so two calls with the same state can disagree.
        int r;
        // One roll from 0 to 99 serves every probabilistic branch below.
        r = new Random().nextInt(100);
        
        if (source.seat ==target.seat) /* 可以对自己使用 */
            return true;
        // 顺 and 拆 need something in the target's bonus26 or bonus22 field, and must pass canTarget
        // (distance and card rules), before any camp logic runs.
        if (p2 =="顺" || p2 =="拆") 
        { /* 顺、拆要求目标有牌 */
            int hand =0;
            if (target.bonus26 >0) hand =target.bonus26;
            else if (target.bonus22 >0) hand =target.bonus22;
            if (hand ==0)
              return false;
            if (!canTarget(source, target, p2)) 
              return false;
        }

        // 连环 is allowed only on a target whose isSelfDrawn flag is already set.
        if (p2 =="连环" && !target.isSelfDrawn) {
            return false;
        }
        /* 被击方 是否是敌方 */
        if (isHostile(source, target)) {
            return false;
        }
        /* 被击方是否是友方 */
        else if (isAlly(source, target))
            return true;

        /* 按身份判断目标的明置阵营 */
        if ((source.role =="主公") && (target.displayCamp !="？")) {
            return false;
        }
        if ((source.role =="反贼") && (target.displayCamp !="反贼"))
        {
            return false;
        }
        if ((source.role =="内奸") && (target.displayCamp !="主公"))
        {
            return false;
        }
        /* 以下判断对暗置目标的攻击 */  
        
        if (source.role =="忠臣" && target.displayCamp =="？") { /* 忠臣攻击暗置人物 */
            // A loyal facing an unrevealed target refuses at turnCount 5, and refuses any target
            // without a faction guess.
            if (game.turnCount == 5)
                return false;

            if (target.faction =="") /* 目标人物的势力是暗置的 */
              return false;

            // Counts over seats other than source and target: revealed rebels (alive or dead),
            // living unrevealed seats (starting from 1 for the target), and dead seats shown as
            // rebel or traitor.
            int dead_rebel_n = 0,   /* 已死人物里面反贼的个数 */
                dead_traitor_n = 0, /* 已死人物里面内奸的个数 */
                reb_n =0,           /* 公开为反贼的人数 */
                unrev_n =1;         /* 暗置玩家的个数(包括target) */
            for (int pn =1; pn <= 8; pn++) { 
                if (pn ==source.seat || pn ==target.seat) continue;
                
                if (game.players[pn].displayCamp =="反贼") 
                    reb_n++;
                if (!game.players[pn].dead){ /* 统计存活的暗置玩家 */
                    if (game.players[pn].displayCamp =="？") unrev_n++;
                } else { /* 已死玩家，统计其身份 */
                    if (game.players[pn].displayCamp =="反贼")
                       dead_rebel_n ++;
                    if (game.players[pn].displayCamp =="内奸") 
                       dead_traitor_n++;
                }
            }
            /* 反贼已死亡4人 */
            if (dead_rebel_n >= 4)
               { return false; }
            /* 已有内奸死亡，且公开为反贼的数量>=4 */
            if (reb_n >= 4 && dead_traitor_n >0)
              { return true; }
            // Otherwise the target is refused with chance 100 over the unrevealed count. Example:
            // three unrevealed seats give 33, so rolls from 0 to 32 refuse and the rest allow.
            if (r < (100/unrev_n)) {
                return false;
            }
        }  else if (source.role =="内奸" && target.displayCamp =="主公") {
            /* 内奸杀主公，要看其他存活玩家的情况 */
            int rebel2HP = 0;
            // A traitor facing the revealed lord, the only target left for a traitor at this
            // point. Counts the other living seats and keeps the hp of the last living revealed
            // rebel found.
            int allies_n =0;
            for (int pn = 1; pn <= 8; pn++) { // 统计其他存活玩家及反贼血量
                if (pn ==source.seat || pn ==target.seat) continue;
                if (!game.players[pn].dead){
                    allies_n ++;
                    if (game.players[pn].displayCamp =="反贼")
                      rebel2HP = game.players[pn].hp2;
                    }
            }
            // Nobody else alive means refusal. With exactly one other alive, refusal follows when
            // no living rebel has hp above 0 or the lord is 2 or more hp ahead of that rebel.
            // Example: lord 5 against rebel 3 refuses, lord 4 against rebel 3 allows.
            if (allies_n ==0) 
                return false;

            if (allies_n ==1){
                if (rebel2HP <=0) 
                    return false;
                if (target.hp2 - rebel2HP >=2) //目标血量比反贼高出2以上时不攻击
                    return false;
            }
        }
        /* 当主公打暗置敌人时，要有一定判断 */
        else if ((source.role =="主公") && (target.displayCamp =="？")) {
            // The lord facing an unrevealed target. The counters skip source and target: alive_n
            // starts at 2 to include both, and unrev_n starts at 1 for the target. minUnknown ends
            // as the highest-numbered other unrevealed seat, and rebel2HP as the hp of the last
            // living revealed rebel.
            int rebel2HP =0;     // 最后统计到的存活明反贼的血量
            int tar2HP = target.hp2;
            int minUnknown =0;   // 最后统计到的暗置玩家座位
            int unrev_n =1;      // 暗置玩家个数（包括target）
            int loyal_n = 0,     // 明忠臣人数
                rebel_n = 0,     // 明反贼人数（含已死亡）
                alive_n = 2;     // 存活玩家人数（始终加上source和target）
            for (int pn = 1; pn <= 8; pn++)
            {
                if (pn == source.seat) continue;
                if (pn ==target.seat) continue;
                if (!game.players[pn].dead) alive_n++;
                if (game.players[pn].displayCamp =="？") { unrev_n ++; minUnknown =pn; }
			    if (game.players[pn].displayCamp =="忠臣") loyal_n++;
                if (game.players[pn].displayCamp =="反贼") rebel_n++;
                if (game.players[pn].displayCamp =="反贼" && !game.players[pn].dead)
                {
                    rebel2HP =game.players[pn].hp2;
                }
            }

            if (unrev_n > 1) {  // 如果暗置敌人数大于1，通过概率判断
                // 一对多
                if (alive_n > 3 ) {
                    // More than three alive. A target with a faction guess is refused once
                    // revealed rebels reach 2 at turnCount 5, or 4 otherwise, and allowed before
                    // that. A target without a guess is refused with chance 200 over unrev_n:
                    // certain for two unrevealed seats, 50 percent for four.
                    if ( target.faction != "") {
                        if (game.turnCount ==5) {
                            if (rebel_n >= 2) { return false; }
                        } else {
                            if (rebel_n >= 4) { return false; }
                        }
                        
                        return true; // 一对多，可打暗置
                    }
                    if (r < (200/unrev_n)){
                        return false;
                    }
                // 一对一
                } else {
                    // Example: a target at 1 hp against another unrevealed seat at 3 passes both
                    // hp checks. With two unrevealed seats, a roll below 50 still refuses.
                    if (target.hp2 >= game.players[minUnknown].hp2) {//目标血量不低于另一暗置玩家时不攻击
                        return false;
                    }
                    if (game.players[minUnknown].hp2 - target.hp2 < 2) {//两者血量差小于2时不攻击
                        return false;
                    }
                    if (r < (100/unrev_n)) 
                        return false;
                }
            } else { // 只剩target一个暗置
                // The target is the last unrevealed seat, and refusals apply only once a loyal is
                // revealed. With two alive it is refused. With three alive, 顺 and 拆 are refused,
                // and other cards are refused when the target has 2 or more hp over the living
                // rebel.
                if (loyal_n >0) { // 忠臣已公开
                    if (alive_n == 2) { return false; }
                    if (alive_n ==3 ) {
                        if ( p2 == "顺" || p2 == "拆" ){ // 顺,拆
                            return false;
                        } else if (rebel2HP >0) {
                            if (tar2HP - rebel2HP>=2) 
                                return false;//目标血量比反贼高出2以上时不攻击
                        }
                    }
                } // if 忠臣已公开
            }
        }
        // Every case not refused above is allowed.
        return true;
    }
    
    // 比较主公与暗置、明反贼的防御力
	private boolean winsContest(Player source){
		// True when the lord at seat game.countS has defense above 12 and the lord plus the living
		// unrevealed seats outweigh the living revealed rebels plus a roll from 0 to 3. source is
		// left out of both sums. Example: lord 14, unrevealed 5, rebels 17 and a roll of 2 give 19
		// against 19, so false.
		int lord_weight = game.players[game.countS].getDefense();//主公的防御值
		int rand = new Random().nextInt(4);//0-3的随机数
		int unrev_sum = 0; //存活暗置玩家防御力总和（不包括source）
		int rebel_sum = 0;
		for (int pn = 1; pn <= 8; pn++) {
			if (pn == source.seat) continue;//如果是源玩家，跳过
			if (game.players[pn].dead) continue;//如果pn的玩家已死，跳过
			if (game.players[pn].displayCamp =="反贼")
				rebel_sum += game.players[pn].getDefense();
			if (game.players[pn].displayCamp =="？")
				unrev_sum += game.players[pn].getDefense();
		}
		if (lord_weight + unrev_sum > rand + rebel_sum) {
			if (lord_weight > 12)
				return true;
		}
		return false;
	}
    /* 是否发动玉如意的判定 */
    private boolean canUseWeapon(Player source, Player target, String p1){
        // Only a source wearing 玉如意 can dodge by judgment. Against p1 被杀 from a target carrying
        // 鱼肠剑 it is not tried, and seat 1 may decline when asked.
        boolean b;
		String ring = source.getArmorName(); // 获得源玩家的防具名称
		if (ring =="玉如意")  { // 假如源玩家的防具是“玉如意”
			if (p1 =="被杀"){ // 假如p1是“被杀” 
				String weapon = target.getWeaponName(); // 获得目标玩家的武器名称
				if (weapon =="鱼肠剑" ) // 假如目标的武器是“鱼肠剑”
					return false;
			}

			// Only seat 1 without autoPlay is asked; other seats and autoplay go straight to
			// judge.
			if (source.seat ==1 && !game.flagE){ 
				view.finishDecision("是否发动【八卦阵】？"); // 询问1号玩家是否要发动
				if (!game.optionF) // 假如玩家不想发动
					return false;
			}
			// judge returns isSkillUsable's verdict for the 玉如意 tag, where a red suit is success.
			// Any seat may have replaced the judgment card before the verdict.
			b = judge(source, "玉如意", (Player) null);
		} else {
			b = false;
		}
		return b;
	}

    /* 从牌堆随机摸一张牌 */
    public final int pickRandomCard(){
        // Returns a random card id from the draw pile, meaning ids 1 to 166 with included set and
        // location 0. Returns 0 when neither the pile nor the discards (location -1) hold a card.
        // The drawn card's location is not changed here; judge, for instance, then marks it
        // discarded.
        ArrayList<Integer> list = new ArrayList<Integer>();
        int randi;
        // Ids queued in game.listB are handed out first, in order, with no pile check and no
        // countM update.
        if (game.listB.size() >0) { // 如果列表里有值
            randi = (Integer) game.listB.get(0);
            game.listB.remove(0);
            return randi;
        }
         
        int i;
        int lastSize=0;
        list.clear();
        for (i = 1; i <= 166; i++) {
            if ( game.cards[i].included && game.cards[i].location ==0 ) { // 在牌堆中
                list.add(i);
            }
        }
        lastSize = list.size();
        // An empty pile is refilled by moving every discarded card back to location 0.
        if (lastSize ==0) {
            list.clear();
            for (i = 1; i <= 166; i++) {
                if ( game.cards[i].included && game.cards[i].location ==-1 ) { // 已弃置
                    game.cards[i].location = 0;
                    list.add(i);// 放回牌堆
                }
            }
            lastSize = list.size();
        }
		//牌堆耗尽时返回0
        game.countM = lastSize; // 剩余可摸牌数
        if (lastSize ==0) return 0;

        randi = (int)(list.get(new Random().nextInt(lastSize)));
        lastSize--;
		//摸到最后一张牌时，把弃牌放回牌堆
        if (lastSize ==0) {
            list.clear();
            for (i = 1; i <= 166; i++) {
                if ( game.cards[i].included && game.cards[i].location ==-1 ) { // 已弃置
                    game.cards[i].location = 0;
                    list.add(i);// 放回牌堆
                }
            }
            lastSize = list.size();
        }
        // countM holds the pile size after this draw. Example: 5 cards in the pile leave countM at
        // 4. With 1 card, the discards are moved back at once and countM shows how many came back.
        game.countM = lastSize; // 剩余可摸牌数
        
        return randi;
    }
    /**
     * Ranks map to 1 through 13. Rank text that is neither a face letter nor a number makes
     * Integer.parseInt throw NumberFormatException.
     */
    public final int cardValue(int p1){
		String s =game.cards[p1].rank; // p1是卡片号码，rank是点数，如J,Q,K,10,2....A,3
		if (s == "A") //假如卡片点数是A点，则返回点数1
			return 1;
		else if (s == "J")
			return 11;//假如卡片点数是J点，则返回点数11
		else if (s == "Q")
			return 12;
		else if (s == "K")
			return 13;
		else //其余点数是数字，直接转换
			return Integer.parseInt(s);
	}
	
	/* 按优先顺序选出一张牌 */
    public final int chooseCard (Player source, int tag, String p2){
        // Returns the hand position of the card source should give up first, or 0 when none
        // qualifies; scoreTrick uses it for discards. Skill holders first shed suits their skill
        // looks at. A fixed order follows: 手捧雷 (except for 变法 or 鬼道 holders), 铁索连环, spare kills,
        // equipment, then tricks. Last come kill kinds, 无懈可击, 闪, 酒 and 药, so defensive and healing
        // cards are kept longest.
        int cardID;
        // action is only a scratch result for the findCardIndexWithResult calls.
        TurnState action = new TurnState();
        if (source.canActivateSkill("回春")){
			cardID = source.findCardIndexFiltered("梅花", "黑桃", tag, p2, "");
			if (cardID > 0)
				return cardID;
		}
            
        if (source.canActivateSkill("鬼道")) {
            cardID = source.findCardIndexFiltered("梅花", "", tag, p2, "");
            if (cardID > 0)
                return cardID;
        }
            
        if (source.canActivateSkill("变法")) {
            cardID = source.findCardIndexFiltered("梅花", "方块", tag, p2, "");
            if (cardID > 0) 
            	return cardID;
        }

        if (source.canActivateSkill("红妆") ){
            cardID = source.findCardIndexFiltered("梅花", "方块", tag, p2, "");
            if (cardID > 0) 
            	return cardID;
        }

        if (source.canActivateSkill("轻影") ){
            if (source.findCardIndexFiltered("梅花", "黑桃", tag, p2, "") > 0){
                cardID = source.findCardIndexByType("闪", tag);
                if (cardID > 0) 
                    return cardID;
            }
        }

        if ( !source.canActivateSkill("变法") && !source.canActivateSkill("鬼道") ) {
            cardID = source.findCardIndexByType("手捧雷", tag);
            if (cardID > 0)
                return cardID;
        }

		cardID = source.findCardIndexByType("铁索连环", tag);
		if (cardID > 0)
			return cardID;
				
		// Kills go early only when more than one 杀 is held and the weapon is not 虎符; otherwise
		// they wait until late in the order.
		if (source.countMatchingCards("杀") > 1) { //假如有两张以上的杀
			String weapon = source.getWeaponName();
			if (weapon != "虎符") {
				cardID = source.findCardIndexByType("杀", tag);
				if (cardID > 0)
					return cardID;
				
				cardID = source.findCardIndexByType("雷杀", tag);
				if (cardID > 0)
					return cardID;
				
				cardID = source.findCardIndexByType("火杀", tag);
				if (cardID > 0)
					return cardID;
			}
		}

        cardID = source.findCardIndexWithResult("武器", action, tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexWithResult("防御马", action, tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexWithResult("攻击马", action, tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("借刀杀人", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("五谷丰登", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("休养生息", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexWithResult("防具", action, tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("釜底抽薪", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("兵粮寸断", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("画地为牢", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("火攻", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("探囊取物", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("无中生有", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("决斗", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("万箭齐发", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("烽火狼烟", tag);
        if (cardID > 0)
            return cardID;

		if ( source.countMatchingCards("药") >0 ) { // 有药时优先出酒
            cardID = source.findCardIndexByType("酒", tag);
            if (cardID > 0)
                return cardID;
        }

		// 变法 and 鬼道 holders keep 手捧雷 until here, after every trick.
		if (source.canActivateSkill("变法") || source.canActivateSkill("鬼道")) {
            cardID = source.findCardIndexByType("手捧雷", tag);
            if (cardID > 0)
               return cardID;
        }
        
        cardID = source.findCardIndexByType("杀", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("雷杀", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("火杀", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCardIndexByType("无懈可击", tag);
        if (cardID > 0)
           return cardID;

        cardID = source.findCardIndexByType("闪", tag);
        if (cardID > 0)
           return cardID;

		cardID = source.findCardIndexByType("酒", tag);
		if (cardID > 0)
			return cardID;

		// 药 is never chosen when p2 is 药, so 0 can come back even with cards in hand.
		if (p2 != "药") {
			cardID = source.findCardIndexByType("药", tag);
			if (cardID > 0)
				return cardID;
		}
        return 0;
    }

	public final int resolveTarget(Player source, Player target, int p3){ 
		// p3 is the card index whose attack horse getDistance ignores; nearestDistance and
		// distance pass 0.
		return getDistance(source, target, p3, "");
	}

    public final int pickAttackTarget(Player source, Player target, String p2){ 
        // Rates target without a specific card, so no suit or weapon exclusion applies. Lower is
        // better, and 997 or above marks a discouraged, unsuitable or unusable target.
        return rateTarget(source, target, p2, 0, "");
    }
    /* end of class*/




    // 让AI玩家从手牌中挑选一张牌，返回其位置（从1开始），没有合适的牌时返回0
    // 传入当前AI玩家、对方玩家和一个决策类型字符串
    public final int pickCardIndex(Player player, Player user, String which, boolean forceRandom) {
        int cardCount = player.getCardCount();  // 获取手牌数量

        if (cardCount == 0) {   // 如果没有手牌，直接返回0（表示不执行任何操作）
            return 0;
        } else {
            // isTeam decides which branch runs when forceRandom is false, and whether 制霸 gives
            // cards to a teammate.
            boolean isTeam =
                    isAlly(player,user);
            int aCount = 0; // aCount用于记录“杀”的数量

            if (forceRandom) {
                if (which == "侠胆") {  // 侠胆判定
                    if (cardCount >= 2) {   // 需要2张或以上的牌
                        aCount = player.countMatchingCards("杀");
                    } else {    // 如果牌少于2张，返回0
                        return 0;
                    }
                }

                // Unless this is 制霸 toward a teammate, picks the highest-value card strictly above
                // 8, ignoring 药 and 虎符. Ties keep the earlier position, and 0 comes back when
                // nothing beats 8. Example: values 10, 12 and 9 return the position of the 12.
                if (which != "制霸" ? true : !isTeam) {
                    // 保存当前选中牌的位置，初始为0
                    int bestCardIndex = 0;
                    int minCardValue = 8;   // 价值下限为8
                    for (int iix = 1; iix <= cardCount; iix++) {    // 遍历手牌
                        int cardId = player.getCounter(iix);
                        String kind = game.cards[cardId].name;
                        int cValue = cardValue(cardId);
                        // 药和虎符不参与挑选
                        if (kind != "药" && kind != "虎符") {
                            if (cValue > minCardValue) {
                                // 侠胆时“杀”不多于1张，则保留各种“杀”
                                if (which == "侠胆" && aCount <= 1)  {
                                    if (kind == "杀" || kind == "雷杀" || kind == "火杀") {
                                        continue;
                                    }
                                }
                                bestCardIndex = iix;   // 选择此位置的牌
                                minCardValue = cValue; // 更新价值
                            }
                        }
                    }
                    return bestCardIndex;   // 返回选中的位置
                } else {    // 制霸且对方是队友：按双方体力和对方缺少的装备挑选要给的牌
                    // 制霸 toward a teammate. When this player's hp is at least the teammate's, only
                    // a 药, or a 白银狮子 for a hurt teammate, is returned, and otherwise 0. When it is
                    // lower, a card of the first missing equipment type is returned; failing that,
                    // the lowest-value card below 8. Example: values 7, 5 and 6 with no match
                    // return position 2.
                    int mostValuable=0;
                    int cardValue = 8; // 初始化价值上限
                    for (int cardIndex = 1; cardIndex <= cardCount; cardIndex++) {  // 遍历手牌
                        int cardId = player.getCounter(cardIndex);
                        String kind = game.cards[cardId].name;
                        String cType = game.cards[cardId].category;
                        int value = cardValue(cardId);
                        if (value < cardValue) {
                            if (player.hp2 >= user.hp2) {
                                // 自己体力不低于对方：优先给药，对方受伤时也可给白银狮子
                                if (kind == "药") {
                                    return cardIndex;
                                }
                                if (user.hp2 < user.maxHp) {
                                    if (kind == "白银狮子") {
                                        return cardIndex;
                                    }
                                }
                            } else {
                                // 对方缺哪种装备就优先给哪种
                                if (user.getWeaponName() == "") {
                                    if (cType == "武器") {
                                        return cardIndex;
                                    }
                                } else if (user.getArmorName() == "") {
                                    if (cType == "防具") {
                                        return cardIndex;
                                    }
                                } else if (user.bonus30 == 0) {
                                    if (cType == "防御马") {
                                        return cardIndex;
                                    }
                                } else if (user.attackHorseCount == 0) {
                                    if (cType == "攻击马") {
                                        return cardIndex;
                                    }
                                }
                                mostValuable = cardIndex;
                                cardValue = value;
                            }
                        }
                    }
                    return mostValuable;
                }
            } else if (isTeam && (!isTeam || which != "被制霸")) {
                // 选价值最低的非“药”、非“虎符”牌的位置
                int worstCardIndex = 0;
                // Without forceRandom, a teammate (unless which is 被制霸) gets the lowest-value card
                // other than 药 and 虎符, falling back to the lowest of any kind. Ranks run from 1 to
                // 13, so the starting 14 guarantees a pick from a non-empty hand.
                int worstCardValue = 14;
                for (int cardIndex = 1; cardIndex <= cardCount; cardIndex++) {
                    int cardId = player.getCounter(cardIndex);
                    String kind = game.cards[cardId].name;
                    int cValue = cardValue(cardId);
                    if (kind != "药" && kind != "虎符") {
                        if (cValue < worstCardValue) {
                        worstCardIndex = cardIndex;
                        worstCardValue = cValue;
                        }
                    }
                }

                if (worstCardIndex == 0) {  // 如果没有找到非“药”、非“虎符”的牌，就再次遍历手牌，找到价值最低的牌
                    int lowestValue = 14;
                    for (int bIndex = 1; bIndex <= cardCount; bIndex++) {
                        int bValue = cardValue(player.getCounter(bIndex));
                        if (bValue < lowestValue) {
                            worstCardIndex = bIndex;
                            lowestValue = bValue;
                        }
                    }
                }
                return worstCardIndex;

            } else {
                // 其他情况：选价值最高的非“药”、非“虎符”牌的位置
                int bestCardIndex = 0;
                // Everyone else gets the highest-value card other than 药 and 虎符, falling back to
                // the highest of any kind; ties keep the earlier position.
                int bestCardValue = 0;
                for (int cardIndex = 1; cardIndex <= cardCount; cardIndex++) {
                    int cardId = player.getCounter(cardIndex);
                    String kind = game.cards[cardId].name;
                    int cValue = cardValue(cardId);
                    if (kind !=  "药" && kind != "虎符") {
                        if (cValue > bestCardValue) {
                            bestCardIndex = cardIndex;
                            bestCardValue = cValue;
                        }
                    }
                }

                // 如果没有找到非“药”、非“虎符”的牌，就再次遍历手牌，找到价值最高的牌
                if (bestCardIndex == 0) {
                    int highestValue = 0;
                    for (int bIndex = 1; bIndex <= cardCount; bIndex++) {
                        int bValue = cardValue(player.getCounter(bIndex));
                        if (bValue > highestValue) {
                            bestCardIndex = bIndex;
                            highestValue = bValue;
                        }
                    }
                    return bestCardIndex;
                }
                return bestCardIndex;
            }
        }
    }

    // 获取存活玩家中的最小血量，replace为true时也计入player自己
    public final int getMinHealth(Player player, boolean replace) {
        if (game.flagA) {
            Log.i("com:" , "获取最小血量");
        }

        // Returns 9 when no counted seat is alive. Negative hp counts as 0, so a seat below zero
        // gives 0.
        int minHealth = 9;

        // 遍历所有玩家
        for (int i = 1; i <= 8; i++) {
            if (!game.players[i].dead) {    // 如果玩家未死亡
                int currentHealth = game.players[i].hp2;
                if (currentHealth < 0) {
                    currentHealth = 0;
                }

                if (replace) {  // 根据replace的值来决定是否跳过player自己
                    if (currentHealth < minHealth) {
                        minHealth = currentHealth;
                    }
                } else if (i != player.seat && currentHealth < minHealth) {
                    minHealth = currentHealth;
                }
            }
        }
        return minHealth;   // 最终返回最小血量
    }

    // 遍历列表，查找具有特定名称的卡牌索引
    public final int indexOfCardNamed(ArrayList list, ArrayList flags, String card) {
        // 遍历flags列表
        for (int index = 0; index < flags.size(); index++) {
            // 检查标记是否为0
            if (((Integer)flags.get(index)).intValue() == 0) {
                // 获取卡牌ID
                int cardId = ((Integer)list.get(index)).intValue();
                // 检查卡牌名称是否匹配
                if (game.cards[cardId].name == card) {
                    // The result is a position shared by list and flags, which are read in
                    // parallel, and not a card id. Only entries whose flag is 0 are considered.
                    return index;
                }
            }
        }
        // 如果没有找到，返回-1
        return -1;
    }

    // 查找slot匹配且value在[start, end]范围内的牌的索引
    public final int indexOfCardInRange(ArrayList list, ArrayList flags, String point, int start, int end) {
        // 遍历列表
        for (int index = 0; index < flags.size(); index++) {
            // 1. 检查标记是否为0
            if (((Integer)flags.get(index)).intValue() == 0) {
                // 2. 获取卡牌ID
                int cardId = ((Integer)list.get(index)).intValue();
                // 3. 检查卡牌的slot是否匹配
                // 4. 检查value是否在指定范围内
                if (game.cards[cardId].suit == point) {
                    // start and end are inclusive ranks from cardValue. Example: start 2 and end 9
                    // accept a 2 and a 9 but not a 10.
                    if (cardValue(cardId) >= start) {
                        if (cardValue(cardId) <= end) {
                            return index;
                        }
                    }
                }

            }
        }
        // 如果没有找到符合条件的牌，返回-1
        return -1;
    }

    // 查找slot为point1或point2的牌的索引
    public final int indexOfCardOfEitherType(ArrayList list, ArrayList flags, String point1, String point2) {
        // Only entries whose flag is 0 are checked; rateCards passes an empty second suit, so only
        // point1 can match there.
        for (int index = 0; index < flags.size(); index++) {
            // 1. 检查标记是否为0
            if (((Integer)flags.get(index)).intValue() == 0) {
                // 2. 获取卡牌ID
                int cardId = ((Integer)list.get(index)).intValue();
                // 3. 检查卡牌的slot是否为point1或point2
                if (game.cards[cardId].suit == point1 || game.cards[cardId].suit == point2) {
                    return index;
                }
            }
        }
        // 如果没有找到符合条件的牌，返回-1
        return -1;
    }

    // 查找具有特定名称且slot为point1或point2的卡牌索引
    public final int indexOfCardNamedOfType(ArrayList list, ArrayList flags, String card, String point1, String point2) {
        // 遍历列表
        for (int index = 0; index < flags.size(); index++) {
            // 1. 检查标记是否为0
            if (((Integer) flags.get(index)).intValue() == 0) {
                // 2. 获取卡牌ID
                int cardId = ((Integer) list.get(index)).intValue();
                // 3. 检查卡牌名称是否匹配
                if (game.cards[cardId].name == card) {
                    // 4. 检查卡牌的slot是否为point1或point2
                    if (game.cards[cardId].suit == point1 || game.cards[cardId].suit == point2) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    // 游戏停顿方法
    public final void waitBeforeAction(long delay) {
        // There is no pause once the game has left phase 0.
        if (game.phase != 0) {
            return;
        }
        // The current message is saved in footer so it can be put back after a pause.
        view.ui.footer = view.ui.message;
        // 游戏暂停时一直循环等待
        while (view.ui.settings.paused) {
            // The loop does not sleep. It keeps writing the pause text until settings.paused turns
            // false, which this thread cannot do, so another thread must clear it.
            view.ui.message = "游戏暂停中……";
        }

        // The saved message returns only if the pause text is still showing.
        if (view.ui.message == "游戏暂停中……") {
            view.ui.message = view.ui.footer;
        }

        // These shortcuts apply only while skipDelay is false. flagA and enabled skip the sleep.
        // shortDelay without a pending decision turns any delay above 300 into 200 and skips the
        // rest. Example: 1000 becomes 200 and 300 is skipped. With skipDelay true the full delay
        // is slept.
        if (!view.ui.settings.skipDelay) {
            if (game.flagA) {
                return;
            }
            if (game.enabled) {
                return; // 也一律不停顿
            }
            if (game.shortDelay) { // 如果开启短暂停顿模式
                if (!game.activity.pending) {   // 如果玩家没有决策挂起
                    if (delay > 300L) { // 停顿时间大于300
                        delay = 200L;   // 就短暂停顿
                    } else {    // 否则
                        return; // 直接返回
                    }
                }
            }
        }

        // An interrupted sleep is only printed, and the method then returns normally.
        try {
            // 最后线程沉睡
            Thread.sleep(delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 检查牌号replaceNumber是否已出现在其他存活玩家的牌中，若重复则报错并停止游戏
    public final void checkDuplicateCard(Player player, int replaceNumber) {
        // Card id 0 is never checked.
        if (replaceNumber == 0) {   // 牌号为0时不检查
            return;
        }
        // 遍历所有玩家
        for (int seatId = 1; seatId <= 8; seatId++) {
            // 如果当前玩家不是指定的玩家且未死亡
            if (seatId != player.seat &&!game.players[seatId].dead) {
                // 检查非手牌槽位（21-31）
                for (int slot = 21; slot < 32; slot++) {
                    // 获取该槽位的牌ID
                    int cardId = game.players[seatId].getCounter(slot);
                    // 如果牌ID大于0且与要检查的牌号相同，表示重复了
                    if (cardId > 0 && cardId == replaceNumber) {
                        // 发送错误消息
                        view.sendCardMessage(
                                player.seat,
                                0,
                                "程序错误！有两张牌重复了！(非手牌)",
                                true,
                                cardId);
                        // The first duplicate stops the game: phase 5, optionC set and
                        // settings.stopped true. No further seats or slots are examined.
                        game.phase = 5;
                        game.optionC = true;
                        view.ui.settings.stopped = true;
                        return;
                    }
                }
                // 遍历手牌
                for (int index = 1; index <= game.players[seatId].getCardCount(); index++) {
                    // 获取手牌ID
                    int cardId = game.players[seatId].getCounter(index);
                    // 如果手牌ID大于0且与要检查的牌号相同，表示重复了
                    if (cardId > 0 && cardId == replaceNumber) {
                        // 调用sendCardMessage方法，发送错误消息
                        view.sendCardMessage(
                                player.seat,
                                0,
                                "程序错误！有两张牌重复了！（手牌）",
                                true,
                                cardId);
                        game.phase = 5;
                        game.optionC = true;
                        view.ui.settings.stopped = true;
                        return;
                    }
                }
            }
        }
    }


/**
 * Applies to autoPlay below. These inspection names silence warnings about reference string
 * comparison, ignored return values and redundant returns.
 */
@SuppressWarnings({"StringEquality", "UnusedReturnValue", "UnnecessaryReturnStatement", "RedundantSuppression"})



    //出牌AI
    public final boolean autoPlay(Player player) {
        // Makes one move for a computer player. Returns false as soon as something is played or a
        // skill fires, and true when nothing was done or the player is dead. Options are tried in
        // a fixed order, so moving a block changes the player's priorities. act and act1 are
        // scratch results reused by successive searches.
        TurnState act = new TurnState();
        TurnState act1 = new TurnState();
        game.listU.clear();
        // i and j are read once at the start; later blocks test these values even after cards have
        // changed hands.
        int i = player.countEquippedSlots();
        int j = player.getCardCount();
        String s = player.getWeaponName();
        if (game.flagA || game.enabled) {
            Log.i("AI出牌:", player.displayName);
        }

        // listU gets this tag and the card and target queues are emptied before any check, so they
        // start fresh even for a dead player.
        game.listU.add("自动出牌处理");
        game.cardQueue.clear();
        game.targetQueue.clear();

        if (player.dead) {
            return true;
        }
        view.ui.message = "";
        view.ui.statusCode = 0;


        //苦肉
        if (player.activateSelfHarm(false)) {
            // 苦肉 comes first, when activateSelfHarm(false) approves.
            if (player.activateSkill("苦肉")) {
                return false;
            }
        }


        // With countEquippedSlots() at 0, nothing below is tried.
        if (i == 0) {
            return true;
        }
        //迷离
        if (player.canActivateSkill("迷离")) {

            // A 迷离 holder equips weapon, defense horse, attack horse and armor before anything
            // else.
            if (view.cards.chooseWeaponTarget(player, false, act) > 0) {
                if (view.cards.equipWeapon(player, act)) {
                    return false;
                }
            }
            if (player.findCardIndexWithResult("防御马", act, 0) > 0) {
                if (view.cards.equipDefenseHorse(player, act)) {
                    return false;
                }
            }
            if (player.findCardIndexWithResult("攻击马", act, 0) > 0) {
                if (view.cards.equipAttackHorse(player, act)) {
                    return false;
                }
            }
            if (view.cards.findEquipTarget(player, act) > 0) {
                view.cards.equipArmor(player, act);
                return false;
            }

        }


        //直谏
        if (player.canUseCard("直谏")) {
            // 直谏 needs an armor or horse card in hand, found into act, and canUseCard(act)
            // approving the target.
            if ((player.findCardIndexWithResult("防具", act, 0) > 0 || player.findCardIndexWithResult("防御马", act, 0) > 0 || player.findCardIndexWithResult("攻击马", act, 0) > 0 || player.findCardIndexWithResult("攻击马", act, 0) > 0)) {
                if (player.canUseCard(act)) {
                    if (player.castSkill("直谏", act.primaryTarget, (Integer) act.sortedTargets.get(0))) {
                        return false;
                    }
                }
            }
        }


        //无中生有
        if (player.chooseCard("无中生有", act, 0) > 0 && player.canAct()) {
            if (view.mode.playDrawFromNothing(player, act)) {
                return false;
            }

        }


        //火攻
        if (player.chooseCard("火攻", act, 0) > 0 && j > 1 && player.canAct()) {
            // 火攻 is skipped for a 疗伤 holder who lacks 回春 or whose hand exceeds hp by at most 1.
            // Otherwise the target search runs with its flag true.
            if (player.canActivateSkill("疗伤") && (!player.canActivateSkill("回春") || (j - player.hp2 <= 1))) {
                //
            } else {
                if (view.mode.findFireTarget(player, true, act)) {
                    if (view.mode.playFireAttack(player, act)) {
                        return false;
                    }
                }
            }
        }


        //疏财：把手牌送给其他角色
        if (player.canUseCard("疏财")) {
            // For each living ally while extraTurns is 0, this first uses 探囊取物 or 釜底抽薪, if held,
            // on an ally whose bonus26 is set. It then gives every card isValidTarget allows when
            // the ally's bonus26 is empty or bonus22 is set, and the ally is the next seat or has
            // more than 2 hp.
            SkillEffects helper = player.battle;
            if (helper.state.flagA) {
                Log.i("wj:", "优先仁德");
            }
            int cardId = 0;
            TurnState giveAct = new TurnState();
            if (player.getCardCount() != 0) {
                // partnerSeat is the seat nextSeat returns after this player's.
                int partnerSeat = helper.game.deck.nextSeat(player.seat);
                for (int seat = 1; seat <= 8; seat++) {
                    int hand = player.getCardCount();
                    if (hand == 0) {
                        break;
                    }
                    Player other = helper.state.players[seat];
                    if (seat != player.seat && !other.dead && helper.game.scheduler.isAlly(player, other) && player.extraTurns == 0) {
                        if (other.bonus26 > 0 && player.canAct()) {
                            int stealCount = player.chooseCard("探囊取物", giveAct, 0);
                            if (stealCount > 0 && helper.game.scheduler.canUseCard(player, other, "顺", cardId)) {
                                giveAct.damage = other.seat;
                                giveAct.primaryTarget = other;
                                giveAct.level = 26;
                                helper.game.mode.playSnatch(player, giveAct);
                            }
                            if (stealCount == 0) {
                                if (player.chooseCard("釜底抽薪", giveAct, 0) > 0
                                        && helper.game.scheduler.canUseCard(player, other, "拆", cardId)) {
                                    giveAct.damage = other.seat;
                                    giveAct.primaryTarget = other;
                                    giveAct.level = 26;
                                    helper.game.mode.playDismantle(player, giveAct);
                                }
                            }
                            hand = player.getCardCount();
                            if (hand == 0) {
                                break;
                            }
                        }
                        if ((other.bonus26 == 0 || other.bonus22 > 0) && (seat == partnerSeat || other.hp2 > 2)) {
                            int given = 0;
                            // Cards are given from the last position downward, so every position
                            // still to visit is lower than the one just removed.
                            for (; hand > 0; hand--) {
                                if (helper.isValidTarget(player, other, hand) && player.extraTurns == 0) {
                                    cardId = player.getCounter(hand);
                                    player.doAction(hand, "疏财");
                                    other.addCard(cardId);
                                    given++;
                                    player.kanCount++;
                                    // Once kanCount reaches 2 and restoreHp(true) succeeds,
                                    // extraTurns becomes 1, which stops further gifts in this loop
                                    // and blocks the later extraTurns == 0 options.
                                    if (player.extraTurns == 0 && player.kanCount >= 2 && player.restoreHp(true)) {
                                        player.extraTurns = 1;
                                    }
                                }
                            }
                            // A gift is recorded as 救命 for identity inference and then announced.
                            // This block does not return, so autoPlay goes on to the next option.
                            if (given > 0) {
                                helper.game.scheduler.recordAction(player, other, "救命");
                                other.setStatus("救命");
                                GameController log = helper.game;
                                int fromSeat = player.seat;
                                int toSeat = other.seat;
                                String message = "发动技能【疏财】，将"
                                        + given + "张手牌送给" + other.displayName
                                        + "(惟贤惟德，能服于人)";
                                log.sendActionMessage(fromSeat, toSeat, message, true, 0, "疏财", "疏财");
                                other.setStatus("");
                            }
                        }
                    }
                }
            }
        }

        //探囊取物
        if (player.chooseCard("探囊取物", act, 0) > 0 && player.canAct()) {
            if (view.mode.findSnatchTarget(player, "顺", act)) {
                if (view.mode.playSnatch(player, act)) {
                    return false;
                }
            }
        }
        // 急袭 plays the first exposed card as its card, with target position 0.
        if (player.exposedIds.size() > 0) {
            if (player.canUseCard("急袭") && player.canAct()) {
                act.reset();
                act.sortedTargets.add(0);
                act.sortedCards.add(player.exposedIds.get(0));
                act.action = "急袭";
                if (view.mode.findSnatchTarget(player, "顺", act) && view.mode.playSnatch(player, act)) {
                    return false;
                }
            }
        }


        //狂骨
        if (!player.canActivateSkill("狂骨") && player.hp2 < player.maxHp) {
            // Without 狂骨 and below maxHp, tried in this order: 疏财 with at least 2 cards and fewer
            // than 2 药; 治愈 with at least 2 non-药 cards; 药 when canUseKillAttack approves.
            if (j >= 2 && player.extraTurns == 0) {
                if (player.countMatchingCards("药") < 2) {
                    if (player.activateSkill("疏财")) {
                        return false;
                    }
                }
            }
            if (j - player.countMatchingCards("药") >= 2 && player.extraTurns == 0) {
                if (player.activateSkill("治愈")) {
                    return false;
                }
            }
            if (player.chooseCard("药", act, 0) > 0) {
                if (view.choice.canUseKillAttack(player)) {
                    view.choice.useMedicine(player, act);
                    return false;
                }
            }
        }


        // Kills need canBeTargeted and chowCount above 0, and 激将 is tried before a plain kill.
        // Each kill path runs skyHalberd for a single card with 狼牙棒, and adds 侠胆 extra targets
        // when extraTurns is 1.
        if (player.canBeTargeted()) {
            if (player.chowCount > 0) {
                if (player.canUseCard("激将")) {
                    if (view.choice.findProvokeTarget(player, true, act)) {
                        act1.reset();
                        act1.forced = true;//激将
                        act1.ignoreArmor = true;
                        if (player.castCardSkill("激将", act.primaryTarget, act1)) {
                            return false;
                        }
                    }
                }
                if (view.choice.searchKillTargets(player, true, act)) {
                    if (j == 1 && s == "狼牙棒") {
                        view.aiController.skyHalberd(player, act);
                    }
                    if (player.canUseCard("侠胆") && player.extraTurns == 1) {
                        选择目标(player, true, act);
                    }

                    if (view.choice.recordKill(player, act)) {
                        return false;
                    }
                }
            }
        }


        // These skill checks depend on hand size j: 驱虎 with any card, 疗伤 with exactly one.
        if (player.extraTurns == 0 && j > 0) {
            if (player.activateSkill("驱虎")) {
                return false;
            }
        }
        if (player.extraTurns == 0 && j == 1) {
            if (player.activateSkill("疗伤")) {
                return false;
            }
        }
        //出铁索
        if (player.chooseCard("铁索连环", act, 0) > 0) {
            // 铁索连环 goes to the partners found. With no partner, it is played without targets
            // (damage and defense 0) when act.action is empty.
            if (view.mode.findChainPartners(player, act) && player.canAct()) {
                view.mode.playIronChain(player, act);
                return false;
            }
            if (act.action == "") {
                act.damage = 0;
                act.defense = 0;
                view.mode.playIronChain(player, act);
                return false;
            }
        }
        if (player.extraTurns == 0 && player.hp2 < 2) {
            if (player.activateSkill("制衡")) {
                return false;
            }
        }
        if (player.extraTurns == 0 && j == 1) {
            if (player.activateSkill("红颜")) {
                return false;
            }
        }
        if (player.extraTurns == 0 && j == 1) {
            if (player.activateSkill("攻心")) {
                return false;
            }
        }
        if (player.extraTurns == 0 && j == 2) {
            if (player.activateSkill("治愈")) {
                return false;
            }
        }
        if (j == 2) {
            if (player.activateSkill("疏财")) {
                return false;
            }
        }

        //释权
        if (player.canActivateSkill("释权")) {
            if (s != "芦叶枪") {
                if (view.cards.chooseWeaponTarget(player, false, act) > 0) {
                    if (view.cards.equipWeapon(player, act)) {
                        return false;
                    }
                }
            }
        }

        //侠胆
        if (player.canUseCard("侠胆") && player.extraTurns == 0) {
            // resolveAction fills act.target. pickCardIndex returns a card index, and only a positive
            // index counts as found.
            if (resolveAction(player, "侠胆", act)) {
                Player target = act.primaryTarget;
                int cardIndex = pickCardIndex(player, target, "侠胆", true);
                if (cardIndex > 0) {
                    if (player.castSkill("侠胆", act.primaryTarget, cardIndex)) {
                        return false;
                    }
                }
            }
        }


        if (player.chooseCard("釜底抽薪", act, 0) > 0 && player.canAct()) {
            if (view.mode.findSnatchTarget(player, "拆", act)) {
                if (view.mode.playDismantle(player, act)) {
                    return false;
                }
            }
        }
        // The AOE cards are played only when checkThreat approves.
        if (player.chooseCard("烽火狼烟", act, 0) > 0 && player.canAct()) {
            act.sortedTargets.get(0);
            if (checkThreat(player, "南蛮") && view.mode.playSouthernInvasion(player, act)) {
                return false;
            }
        }
        if (player.chooseCard("万箭齐发", act, 0) > 0 && player.canAct()) {
            act.sortedTargets.get(0);
            if (checkThreat(player, "万箭") && view.mode.playArrowRain(player, act)) {
                return false;
            }
        }

        //判断乱击
        if (player.canAct() && player.activateSkill("乱击")) {
            return false;
        }

        //急袭
        if (player.canUseCard("急袭")) {
            // 急袭 holders try 酒 when chowCount is 0 and canKillAtSlot approves, then a kill, then
            // 釜底抽薪.
            if (player.canBeTargeted()) {
                if (player.chooseCard("酒", act, 0) > 0 && player.chowCount == 0) {
                    if (view.choice.canKillAtSlot(player, (Integer) act.sortedCards.get(0))) {
                        view.choice.drinkWine(player, act);
                        return false;
                    }
                }
                if (player.chowCount > 0) {
                    if (view.choice.searchKillTargets(player, true, act)) {
                        if (j == 1 && s == "狼牙棒") {
                            view.aiController.skyHalberd(player, act);
                        }
                        if (view.choice.recordKill(player, act)) {
                            return false;
                        }
                    }
                }
            }
            if (player.chooseCard("釜底抽薪", act, 0) > 0 && player.canAct()) {
                if (view.mode.findSnatchTarget(player, "拆", act)) {
                    if (view.mode.playDismantle(player, act)) {
                        return false;
                    }
                }
            }
        }
        //双雄
        if (player.canActivateSkill("双雄") && game.judgeColor != "") {
            // 双雄 is tried only once judgeColor is set. The duel needs checkTrick to find a target
            // and canDuelWith to accept it.
            if (player.chooseCard("决斗", act, 0) > 0 && player.canAct()) {
                if (checkTrick(player, "决斗", act.action, (Integer) act.sortedCards.get(0), act) && view.mode.canDuelWith(player, act.primaryTarget)) {
                    if (view.mode.playDuel(player, act)) {
                        return false;
                    }
                }
            }
        }
        // The attack horse and then the armor are equipped whenever they are found.
        if (player.findCardIndex("攻击马", act) > 0 && view.cards.equipAttackHorse(player, act)) {
            return false;
        }
        if (view.cards.findEquipTarget(player, act) > 0) {
            view.cards.equipArmor(player, act);
            return false;
        }

        //迷离
        if (player.canActivateSkill("迷离")) {
            if (player.chooseCard("借刀杀人", act, 0) > 0 && player.canAct()) {
                // findRelayTarget puts both targets into act1, while act still holds the card
                // being played.
                if (view.mode.findRelayTarget(player, (Integer) act.sortedCards.get(0), act1)) {
                    if (view.mode.playBorrowedKill(player, act1.primaryTarget, act1.secondTarget, act)) {
                        return false;
                    }
                }
            }
        }

        //决斗
        if (player.chooseCard("决斗", act, 0) > 0) {
            if (player.canAct()) {
                if (checkTrick(player, "决斗", act.action, (Integer) act.sortedCards.get(0), act) && view.mode.canDuelWith(player, act.primaryTarget)) {
                    if (view.mode.playDuel(player, act)) {
                        return false;
                    }
                }
            }
        }
        if (player.canUseCard("黄天")) {
            // 黄天 is used only when requestSeat is 0 and canAttack groups this player with the lord
            // at countS.
            if (game.requestSeat == 0 && canAttack(player, game.players[game.countS], "")) {
                if (player.canBeTargeted()) {
                    if (view.choice.findCounterKill(player, act) > 0) {
                        if (player.chooseCard("闪", act, 0) > 0) {
                            if (player.activateSkillByCount("黄天", (Integer) act.sortedTargets.get(0))) {
                                return false;
                            }
                        }
                    }
                }
                if (player.chooseCard("闪", act, 0) > 0) {
                    if (player.canUseCard("黄天")) {
                        if (player.activateSkillByCount("黄天", (Integer) act.sortedTargets.get(0))) {
                            return false;
                        }
                    }
                }
            }
        }
        if (player.canBeTargeted()) {
            // When this player is the requesting seat, the kill goes straight at game.targetSeat,
            // without searchKillTargets. A 霸王 holder kills only a target with a shield or the 玉如意
            // armor.
            if (player.seat == game.requestSeat) {
                if (view.choice.findCounterKill(player, act) > 0) {
                    act.damage = game.countS;
                    act.primaryTarget = game.players[game.countS];
                    if (player.canActivateSkill("霸王")) {
                        if (game.players[game.countS].armorCount > 0 || game.players[game.countS].getArmorName() == "玉如意") {
                            if (view.choice.recordKill(player, act)) {
                                return false;
                            }
                        }
                    } else {
                        if (view.choice.recordKill(player, act)) {
                            return false;
                        }
                    }
                }
            }
            // 酒 before a kill, as in the 急袭 block.
            if (player.chooseCard("酒", act, 0) > 0 && player.chowCount == 0) {
                if (view.choice.canKillAtSlot(player, (Integer) act.sortedCards.get(0))) {
                    view.choice.drinkWine(player, act);
                    return false;
                }
            }
            if (player.chowCount > 0) {
                if (player.canUseCard("激将")) {
                    if (view.choice.findProvokeTarget(player, true, act)) {
                        act1.reset();
                        act1.forced = true;//激将
                        act1.ignoreArmor = true;
                        if (player.castCardSkill("激将", act.primaryTarget, act1)) {
                            return false;
                        }
                    }
                }
                if (view.choice.searchKillTargets(player, true, act)) {
                    if (j == 1 && s == "狼牙棒") {
                        view.aiController.skyHalberd(player, act);
                    }
                    if (player.canUseCard("侠胆") && player.extraTurns == 1) {
                        选择目标(player, true, act);
                    }

                    if (view.choice.recordKill(player, act)) {
                        return false;
                    }
                }
            }
            if (player.canUseCard("激将")) {
                if (view.choice.findProvokeTarget(player, false, act)) {
                    act1.reset();
                    act1.forced = true;//激将
                    act1.ignoreArmor = false;
                    if (player.castCardSkill("激将", act.primaryTarget, act1)) {
                        return false;
                    }
                }
            }
            // With chosenIndex above 0 and 天狼, a 虎符 weapon or an active 侠胆 turn, the kill search
            // runs with its flag true; otherwise it runs with false.
            if (player.chosenIndex > 0 && (player.canActivateSkill("天狼") || s == "虎符" || (player.canUseCard("侠胆") && player.extraTurns > 0))) {
                if (view.choice.searchKillTargets(player, true, act)) {
                    if (j == 1 && s == "狼牙棒") {
                        view.aiController.skyHalberd(player, act);
                    }
                    if (player.canUseCard("侠胆") && player.extraTurns == 1) {
                        选择目标(player, true, act);
                    }

                    if (view.choice.recordKill(player, act)) {
                        return false;
                    }
                }
            } else {
                if (view.choice.searchKillTargets(player, false, act)) {
                    if (j == 1 && s == "狼牙棒") {
                        view.aiController.skyHalberd(player, act);
                    }
                    if (player.canUseCard("侠胆") && player.extraTurns == 1) {
                        选择目标(player, false, act);
                    }

                    if (view.choice.recordKill(player, act)) {
                        return false;
                    }
                }
            }
        }

        // Late options follow in order: 攻心, 缔盟, 借刀杀人, 强袭, 五谷丰登 when isThreatened, weapon, 红颜,
        // defense horse, then 乐 and 断.
        if (j > 0 && player.extraTurns == 0) {
            if (player.activateSkill("攻心")) {
                return false;
            }
        }

        if (player.extraTurns == 0) {
            if (player.activateSkill("缔盟")) {
                return false;
            }
        }
        //借刀杀人
        if (player.chooseCard("借刀杀人", act, 0) > 0 && player.canAct()) {
            if (view.mode.findRelayTarget(player, (Integer) act.sortedCards.get(0), act1)) {
                if (view.mode.playBorrowedKill(player, act1.primaryTarget, act1.secondTarget, act)) {
                    return false;
                }
            }
        }
        if (player.extraTurns == 0) {
            if (player.activateSkill("强袭")) {
                return false;
            }
        }
        //五谷
        if (player.chooseCard("五谷丰登", act, 0) > 0 && player.canAct()) {
            if (view.mode.isThreatened(player)) {
                view.mode.playHarvest(player, act);
                return false;
            }
        }
        if (view.cards.chooseWeaponTarget(player, false, act) > 0) {
            if (view.cards.equipWeapon(player, act)) {
                return false;
            }
        }
        if (i > 0 && player.extraTurns == 0) {
            if (player.activateSkill("红颜")) {
                return false;
            }
        }
        if (player.findCardIndex("防御马", act) > 0) {
            if (view.cards.equipDefenseHorse(player, act)) {
                return false;
            }
        }
        //乐
        if (player.chooseCard("画地为牢", act, 0) > 0 && player.canAct()) {
            // resolveAction runs 找到目标 with this tag, so the target must score below 999 and the
            // best score must not be 998.
            if (resolveAction(player, "乐", act)) {
                if (view.mode.playContentment(player, act)) {
                    return false;
                }
            }
        }

        //断
        if (player.chooseCard("兵粮寸断", act, 0) > 0 && player.canAct()) {
            if (resolveAction(player, "断", act)) {
                if (view.mode.playSupplyCut(player, act)) {
                    return false;
                }
            }
        }

        if (j > 0 && player.extraTurns == 0) {
            if (player.activateSkill("疗伤")) {
                return false;
            }
        }

        //休养
        if (player.chooseCard("休养生息", act, 0) > 0 && player.canAct()) {
            // 休养生息 is played only when canPlayWithoutRisk approves.
            if (view.mode.canPlayWithoutRisk(player)) {
                view.mode.playPeachGarden(player, act);
                return false;
            }
        }


        //狂骨
        if (player.canActivateSkill("狂骨") && player.hp2 < player.maxHp) {
            // A 狂骨 holder heals only here, after the attacking options.
            if (player.chooseCard("药", act, 0) > 0) {
                if (view.choice.canUseKillAttack(player)) {
                    view.choice.useMedicine(player, act);
                    return false;
                }
            }
        }


        if (j > 2 && player.extraTurns == 0) {
            if (player.activateSkill("治愈")) {
                return false;
            }
        }
        if (j >= 2) {
            if (player.activateSkill("疏财")) {
                return false;
            }
        }

        if (j > 0 && player.extraTurns == 0) {
            if (player.activateSkill("制衡")) {
                return false;
            }
        }


        if (player.canUseCard("苦肉") && player.activateSelfHarm(true)) {
            if (player.activateSkill("苦肉")) {
                return false;
            }
        }


        //回血
        if (player.hp2 < player.maxHp) {
            // Healing here needs more 药 than current hp. Example: hp 1 with two 药 heals, while hp
            // 2 with two does not.
            if (player.chooseCard("药", act, 0) > 0) {
                if (player.countMatchingCards("药") > player.hp2) {
                    view.choice.useMedicine(player, act);
                    return false;
                }
            }
        }
        if (player.extraTurns == 0) {
            if (player.activateSkill("缔盟")) {
                return false;
            }
        }

        //铁索
        if (player.chooseCard("铁索连环", act, 0) > 0 && act.action != "") {
            // Second 铁索连环 pass, played without targets when act.action is not empty.
            act.damage = 0;
            act.defense = 0;
            view.mode.playIronChain(player, act);

            return false;
        }
        //手捧雷
        if (player.chooseCard("手捧雷", act, 0) > 0 && player.canAct()) {
            // 手捧雷 needs shouldPlayLightning and canReceiveLightning at the card's position.
            if (view.mode.shouldPlayLightning(player)) {
                if (view.mode.canReceiveLightning(player, (Integer) act.sortedTargets.get(0))) {
                    if (view.mode.playLightning(player, act)) {
                        return false;
                    }

                }
            }
        }
        //火攻
        if (player.chooseCard("火攻", act, 0) > 0 && j > 1 && player.canAct()) {
            if (player.canActivateSkill("疗伤") && (!player.canActivateSkill("回春") || (j - player.hp2 <= 1))) {
                //
            } else {
                if (view.mode.findFireTarget(player, false, act)) {
                    if (view.mode.playFireAttack(player, act)) {
                        return false;
                    }
                }
            }
        }


        //判断直谏
        if (player.canUseCard("直谏")) {
            if ((player.findCardIndex("防具", act) > 0 || player.findCardIndex("防御马", act) > 0 || player.findCardIndex("攻击马", act) > 0 || player.findCardIndex("攻击马", act) > 0)) {
                if (player.canUseCard(act)) {
                    if (player.castSkill("直谏", act.primaryTarget, (Integer) act.sortedTargets.get(0))) {
                        return false;
                    }
                }
            }
        }


        // 制霸 needs the lord at countS to hold at least one card.
        if (player.canUseCard("制霸") && game.players[game.countS].getCardCount() > 0) {
            Player target = game.players[game.countS];
            // The value returned by pickCardIndex is a card index, which is passed to useSkillCard.
            // The value returned by pickCard is a card index, which is passed to useSkillCard.
            int resolveNegation = pickCardIndex(player, target, "制霸", true);
            if (resolveNegation > 0) {
                if (player.activateSkillByCount("制霸", resolveNegation)) {
                    return false;
                }
            }
        }
        // This is the second armor pass.
        if (view.cards.findEquipTarget(player, act) > 0) {
            view.cards.equipArmor(player, act);
            return false;
        }

        //挑衅
        if (player.tryProvoke(act)) {
            // 挑衅 runs when tryProvoke finds a target.
            if (player.performSkill("挑衅", act.primaryTarget)) {
                return false;
            }
        }

        // The last option is 疏财 with count 2; true after it means nothing was played on this call.
        if (player.activateSkillByCount("疏财", 2)) {
            return false;
        }
        return true;
    }



    /**
     * Sets action.fromHand from the judgment card's suit (getCardName of action.subType) and rank
     * under the tag in action.extra, and returns it. For harmful tags true means the effect is
     * avoided; for helpful tags true means success, and judge reads it that way. Example: 手捧雷 with
     * a spade 5 gives false, while a spade 10 or any heart gives true. Tags not listed give false.
     */
    public final boolean isSkillUsable(Player p, TurnState action) {
        final int ct = action.subType;
        final String tag = action.extra;
        final String cn = p.getCardName(ct);
        final int cns = cardValue(ct);
        action.fromHand = false;
        if (tag == "悲歌") {
            if (cn == "红桃" || cn == "方块")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "手捧雷") {
            if (cn != "黑桃" || cns < 2 || cns > 9)
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "雷击") {
            if (cn != "黑桃")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "乐") {
            if (cn == "红桃")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "毒") {
            if (cn != "梅花")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "断") {
            if (cn == "梅花")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "铁骑") {
            if (cn == "红桃" || cn == "方块")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "复仇" || tag == "屯田") {
            if (cn != "红桃")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "玉如意") {
            if (cn == "红桃" || cn == "方块")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "玉步") {
            if (cn != "梅花" && cn != "黑桃")
                action.fromHand = false;
            else
                action.fromHand = true;
        } else if (tag == "双雄") {
            if (cn == "方块" || cn == "红桃")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "暴虐") {
            if (cn != "黑桃")
                action.fromHand = false;
            else
                action.fromHand = true;
        }
        return action.fromHand;
    }

    public final boolean tryRescue(Player dyingPlayer, Player saviorOrigin) {

        // Asks every living seat in turn to save dyingPlayer, starting from saviorOrigin, or from
        // the dying seat when it is null. Returns true as soon as hp2 is above 0. pa1 is the seat
        // whose turn it is.
        Player pa1 = game.players[game.countN], pa2;
        TurnState aac = new TurnState();
        int nSA = 0, cir;
        // indexAh marks the dying seat for the rest of the rescue.
        game.indexAh = dyingPlayer.seat;
        if (dyingPlayer.canActivateSkill("救援")) {
            view.sendActionMessage(dyingPlayer.seat, 0, "发动主公技【" + "救援" + "】",
                    true, 0, "救援", "");
        } else {
            view.sendActionMessage(dyingPlayer.seat, 0, "要死了，请求出桃救命！", true, 0,
                    "救命", "");
        }
        // The number of living seats, nSA, bounds the loop. j0 advances only on living seats, so
        // each living seat is asked once while cir wraps past dead ones.
        for (int i = 1; i <= 8; i++)
            if (!game.players[i].dead)
                nSA++;
        cir = (saviorOrigin != null) ? saviorOrigin.seat : dyingPlayer.seat;

        // A seat displayed as 神司马懿 fires 极略 with 5 first, when it is computer-controlled, alive
        // with hp above 0, blocked, not isTurnOver and hostile to the dying player.
        if (pa1.displayName == "神司马懿" && pa1.isBlocked && pa1.alive && pa1.hp2 > 0 && (pa1.seat != 1 || game.flagE)
                && !pa1.isTurnOver && isHostile(pa1, dyingPlayer)) {
            pa1.activateSkillByCount("极略", 5);
        }

        // only living seats count towards the number of players asked
        for (int j0 = 0; j0 < nSA && (game.phase == 0);) {
            if (!game.players[cir].dead) {
                if (dyingPlayer.hp2 > 0)
                    return true;
                boolean cc, flagEven = true;
                // A seat keeps being asked while it succeeds and the dying player stays at 0 or
                // below. A refusal moves on to the next seat, and a phase change ends the rescue.
                while (flagEven && (game.phase == 0)) {
                    cc = false;
                    // While it answers, a seat gets handLimit 2 unless it already has 1 or 2, or
                    // is the current seat.
                    if (game.players[cir].handLimit == 1 || game.players[cir].handLimit == 2
                            || cir == game.countN) {
                        // 维持原限制
                    } else {
                        game.players[cir].handLimit = 2;
                    }
                    while (true) {
                        pa2 = game.players[cir];
                        cc = requestRescue(pa2, dyingPlayer, "救命", aac);
                        // ask again while the 蛊惑 vote returns true
                        if (cc && aac.action == "蛊惑") {
                            // A 蛊惑 answer is put to challengeCard; a true result asks the same
                            // seat again.
                            int rr = (int) aac.sortedCards.get(0);
                            if (pa2.challengeCard(game.textAt, rr, dyingPlayer))
                                continue;
                        }
                        break;
                    }
                    // handLimit is reset to 0 afterwards, except for the dying seat, saviorOrigin
                    // and the current seat.
                    if (cir != dyingPlayer.seat && (saviorOrigin == null || (saviorOrigin != null && cir != saviorOrigin.seat))
                            && cir != game.countN) {
                        game.players[cir].handLimit = 0;
                    }

                    if (cc) {
                        // Each successful answer counts as 救命 for identity inference before
                        // restoreHp(true).
                        recordAction(game.players[cir], dyingPlayer, "救命");
                        dyingPlayer.restoreHp(true);
                        // 救援 adds a second restoreHp when the helper's camp is 君 and turnCount is
                        // not 33.
                        if (dyingPlayer.canActivateSkill("救援")
                                && dyingPlayer.seat != cir && game.players[cir].camp == "君"
                                && game.turnCount != 33) {
                            dyingPlayer.restoreHp(false);
                        }
                        if (dyingPlayer.hp2 > 0) {
                            return true;
                        }
                    } else {
                        if (dyingPlayer.hp2 > 0) {
                            return true;
                        }
                        flagEven = false;
                    }
                }
                j0++;
            }
            cir++;
            if (cir > 8)
                cir = 1;
        }
        // Nobody raised hp above 0, so only a 不屈 holder without duplicate dead cards counts as
        // saved.
        return (dyingPlayer.canUseCard("不屈") && !dyingPlayer.hasDuplicateDeadCards());
    }

    public final boolean checkSkillWithValue(Player target, Player ect, int nDamage, int cSub1, String cSkill) {
        // Wraps the single card and skill tag in a TurnState so applyDamage can be used.
        // Wraps the single card and skill tag in an Action so applyDamage can be used.
        TurnState ac = new TurnState();
        ac.sortedCards.add(cSub1);
        ac.tag = cSkill;
        // applyDamage's result says whether target survived; ect is passed as the damage source.
        return applyDamage(target, ect, nDamage, ac);
    }


/**
 * 伤害结算：伤害计算、防具减免、濒死处理、受伤后技能以及连环传导。
 */



    public final boolean applyDamage(Player target, Player source, int damage, TurnState state)
    {
        // 目标阵亡的话，返回：false     其余情况返回：true

        String card = state.tag; // 造成伤害的牌
        // state carries the card text in tag, the trick name in subject and the weapon in note.
        // The same state goes on to transferred and chained damage.
        String sig = state.subject; // 造成伤害的锦囊名，法家的 AI 判断时使用
        String item = state.note; // 伤害来源使用的武器

        // 游戏已结束时不再结算
        if (game.phase != 0)
        {
            // Returns true with no effect once phase is not 0.
            return true;
        }

        if ((game.flagA)) {
            Log.i("com:", "掉血");
        }

        // 受伤前是否处于连环状态
        boolean mIsDrawn = target.isSelfDrawn;

        // 曼舞：弃一张红桃或黑桃牌，把这次伤害转移给其他角色
        if (source != null)
        {
            // isSelfDrawn was read just before this, because 曼舞 and the chain steps clear it. 曼舞
            // needs a damage source and a heart or spade card in hand.
            if (target.canUseCard("曼舞")) {
                target.state.listU.add(new StringBuilder("发动技能").append("曼舞").toString());

                if ("曼舞" == "曼舞")
                {
                    SkillEffects skills = target.battle;
                    if (skills.state.flagA) {
                        Log.i("wj:", "发动天香");
                    }

                    TurnState state2 = new TurnState();
                    if (target.alive)
                    {
                        if (target.findCardIndexByName("红桃", "黑桃") != 0)
                        {
                            int theTarget = 0;
                            int theCard = 0;
                            boolean chosen = false;

                            // Seat 1 picks the card and the seat through the interface: indexAc
                            // holds the seat and countW the card. A computer keeps the card
                            // applySkill would use for 药, and gives up another heart or spade
                            // card, or that one if nothing else qualifies.
                            if (target.seat == 1 && !skills.state.flagE) {
                                // 玩家确认后选择牌和角色
                                skills.game.finishDecision("是否发动【" + "曼舞" + "】？");
                                if (skills.state.optionF) {
                                    skills.game.ui.cardName = "曼舞";
                                    skills.game.requestInput("请选择【" + "曼舞" + "】的牌和角色！");
                                    if (skills.state.optionF) {
                                        theTarget = skills.state.indexAc;
                                        theCard = skills.state.countW;
                                        chosen = true;
                                    }
                                }
                            } else {
                                // AI 自动选择牌和目标
                                int keptCard = target.applySkill("药", state2, 0);
                                theCard = target.findCardIndexExcept("红桃", "黑桃", keptCard);
                                if (theCard == 0) {
                                    theCard = target.findCardIndexByName("红桃", "黑桃");
                                }
                                if (theCard != 0
                                        && skills.findTargetSeat(target, damage, theCard, state2)) {
                                    theTarget = state2.damage;
                                    chosen = true;
                                }
                            }

                            if (chosen)
                            {
                                // The card id is read before doAction discards it, for the
                                // message.
                                int theCounter = target.getCounter(theCard);
                                target.doAction(theCard, "曼舞");

                                skills.game.sendActionMessage(target.seat,
                                        theTarget,
                                        "发起技能【曼舞】，将伤害转移给" + skills.state.players[theTarget].displayName, true, theCounter, "曼舞", "曼舞");

                                Player killPlayer = skills.state.players[theTarget];
                                if (skills.state.flagA) {
                                    Log.i("wj:", killPlayer.displayName + "被天香");
                                }
                                killPlayer.setTargetState("杀");

                                // The new seat takes the same damage through a recursive call with
                                // the same source and state. The original target takes none, and
                                // true is returned.
                                if (skills.game.scheduler.applyDamage(
                                        killPlayer, source,
                                        damage, state)) {
                                    // 存活的话，摸已损失体力数的牌
                                    int theMinNum = killPlayer.maxHp;
                                    if (killPlayer.hp2 >= 0) {
                                        theMinNum -= killPlayer.hp2;
                                    }

                                    skills.game.scheduler.drawCards(killPlayer,
                                            theMinNum);

                                    skills.game.sendMessage(
                                            killPlayer.seat, 0,
                                            "摸起" + theMinNum + "张牌");
                                }

                                killPlayer.setTargetState("");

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
            // Fire damage from 火攻 text, from 传导火杀, or from 火杀 without a 鱼肠剑 weapon adds 1 against
            // 藤甲.
            if ((target.getArmorName() == "藤甲"))
            {
                damage++;
                view.sendMessage(target.seat, 0,
                        "被火烧藤甲，伤害加1");
            }
        }

        // 白银狮子：伤害大于1时减为1
        if ((target.getArmorName() == "白银狮子") && (damage > 1)) {
            // 白银狮子 caps damage above 1 at 1, except for kills made with a 鱼肠剑 weapon. Example: 3
            // damage from 手捧雷 becomes 1.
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
        // hp before the damage goes to 不屈 below.
        int hp = target.hp2;

        target.hp2 -= damage;

        // Chained damage names its card text in the message.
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

        // 狂骨 fires for the source, and 暴虐 fires for the current-turn seat whenever there is a
        // source.
        if (source != null)
        {
            source.performSkill("狂骨",
                    target);
        }

        if (source != null)
            game.players[game.countN]
                    .performSkill("暴虐", source);

        target.activateSkillByCount("不屈", hp);


        // At 0 hp or below, rescue is tried. If it fails, the target dies and chained damage is
        // passed on right here, because returning false skips the chain step at the end.
        if (target.hp2 <= 0) {
            if (!tryRescue(target, source)) {
                // rescueIndex is cleared whether or not the rescue succeeds.
                game.rescueIndex = 0;
                die(target, source);
                if ((game.phase == 0) && (mIsDrawn)) {
                    // Only these five card texts pass damage along the chain.
                    if ((card == "雷杀") || (card == "火杀") || (card == "雷击")
                            || (card == "手捧雷") || (card == "火攻")) {
                        target.clearSelfDrawn();// 解除连环，再把伤害传导给其他连环角色
                        // Walks clockwise from the next seat back to the target. Each living
                        // chained seat without 黄金铠 is unchained first and then takes the same
                        // damage, so the recursion does not revisit it. 手捧雷 names the victim as
                        // its own source. The amount passed is after armor changes: a 火杀 of 2
                        // raised to 3 by 藤甲 chains as 3.
                        int i = target.seat + 1;

                        if (i > 8) {
                            i = 1;
                        }
                        while ((i != target.seat) && (game.phase == 0)) {
                            if (!game.players[i].dead &&
                                    game.players[i].isSelfDrawn) {
                                if (game.players[i].getArmorName()
                                        != "黄金铠") {
                                    game.players[i].setTargetState(card);
                                    game.players[i].clearSelfDrawn();
                                    if ((card == "手捧雷")) {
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

        // Follow-ups for the three kill kinds: the first living 悲歌 holder reacts, then weapon
        // effects from state.note apply, then 烈刃.
        if( ((card == ("杀"))  ||
                (card == ("火杀"))) ||
                (card == ("雷杀"))  ){
            for (int i = 1; i <= 8; i++) {
                if (!game.players[i].dead
                        && game.players[i]
                        .canUseCard("悲歌")) {
                    game.players[i].castPairSkill(
                            "悲歌", target, source);
                    break;
                }
            }

            // Each weapon effect sets one flag on the target: immobile, isFrozen or isFinished.
            if (item == "吕布之弓") {

                if (view.aiController.state.flagA) {
                    Log.i("wq:", "发动吕布之弓");
                }
                target.immobile = true;
                view.aiController.log.sendActionMessage(target.seat,
                        0,
                        "被吕布之弓（麻痹攻击）击中，下个回合内无法使用【杀】", true, 0, "吕布之弓","");
            }

            if (item == "李广之弓") {

                if (view.aiController.state.flagA) {
                    Log.i("wq:", "发动李广之弓");
                }
                target.isFrozen = true;
                view.aiController.log.sendActionMessage(target.seat,
                        0,
                        "被李广之弓（禁咒攻击）击中，下个回合内无法使用锦囊牌", true, 0, "李广之弓","");
            }

            if (item == "金火罐炮") {

                if (view.aiController.state.flagA) {
                    Log.i("wq:", "发动金火罐炮");
                }
                target.isFinished = true;
                view.aiController.log.sendActionMessage(target.seat,
                        0,
                        "被金火罐炮（中毒攻击）击中，中毒了！", true, 0, "金火罐炮","");
            }

            source.performSkill("烈刃", target);

        }

        // 传导的杀同样触发烈刃
        if ((card == "传导火杀") || (card == "传导雷杀")) {
            source.performSkill("烈刃", target);
        }

        // 复仇 fires only against another seat.
        if (source != null) {
            if (target.seat != source.seat) {
                // 伤害来源不是自己时才触发复仇
                target.performSkill("复仇", source);

            }

        }

        // 有伤害来源或伤害来自手捧雷时
        if ((source != null) || (card == "手捧雷")) {


            // These skills receive the final damage amount, and 忍戒 adds it to jiLueCount.
            target.activateSkillByCount("舍身", damage);

            target.activateSkillByCount("节命", damage);

            target.activateSkillByCount("新生", damage);


            // 忍戒
            if (target.canUseCard("忍戒")) {
                target.jiLueCount += damage;
            }
        }


        // 集权 runs whenever the state carries any card.
        if (state.sortedCards.size() > 0) {

            target.activateSkillWithContext("集权", state);
        }

        if (source != null) {

            // 法家 lets the damaged target take one card from the source.
            if (target.canUseCard("法家")) {

                target.state.listU.add(new StringBuilder("发动技能").append("法家").toString());

                if ("法家" == "法家")
                {
                    SkillEffects skills = target.battle;
                    if (skills.state.flagA) {
                        Log.i("wj:", "发动反馈");
                    }

                    // 选出要拿走的物件位置
                    int slotCount = source.countEquippedSlots();
                    int handCount = source.getCardCount();
                    TurnState state2 = new TurnState();
                    int theChoice2 = 0;
                    boolean chosen = false;

                    if (target.alive && !source.dead && slotCount != 0)
                    {
                        if (target.seat == 1
                                && !skills.state.flagE) {
                            boolean asked = true;
                            // Seat 1 facing itself is asked only when slotCount differs from
                            // handCount. The chosen slot comes back in indexAb.
                            if (target.seat == source.seat) {
                                if (slotCount == handCount) {
                                    asked = false;
                                } else {
                                    skills.game.finishDecision("是否对自己发动" + "法家" + "？");
                                }
                            } else {
                                skills.game.finishDecision("是否对"
                                        + source.displayName + "发动法家？");
                            }

                            if (asked && skills.state.optionF) {

                                source.setTargetState("法家");
                                skills.game.ui.cardName = "法家";
                                skills.game.ui.extraTurns = source.seat;

                                skills.game.requestInput("请选择"
                                                + "法家" + "的物件");
                                if (skills.state.optionF) {
                                    theChoice2 = skills.state.indexAb;
                                    chosen = true;
                                }
                            }
                        } else if (source.seat == target.seat) {
                            // 对自己只拿走白银狮子
                            if ((target.getArmorName() == "白银狮子")) {
                                // 29 is the armor slot, matching the switch below.
                                theChoice2 = 29;
                                chosen = true;
                            }
                        } else {

                            // countTemp decides whether the computer takes anything. It is true
                            // when isSafeTarget approves or canAttack rejects the pair. Otherwise
                            // damage other than 南蛮 and 万箭 never takes. Area damage takes when the
                            // source holds more than 4 cards, or when the target is at 1 hp and
                            // the source has more than 1 hp and at least 2 cards, or when a 迷离
                            // source has more slots than hand cards.
                            int currentSlots = source.countEquippedSlots();
                            int currentHand = source.getCardCount();
                            boolean countTemp;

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
                                } else if ((target.hp2 == 1)
                                        && (source.hp2 > 1)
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

                            // A source grouped with the target by canAttack gives up from the
                            // chosen zone through pickCardToTake; otherwise applyAttack looks at
                            // every zone. The slot comes back in level.
                            if (countTemp) {
                                if (skills.game.scheduler
                                        .canAttack(target, source)) {

                                    String countName;
                                    if ((source.canActivateSkill("迷离"))
                                            && (slotCount - handCount > 0)) {
                                        countName = "装备";
                                    } else {
                                        countName = "手牌";
                                    }

                                    countTemp = skills.game.scheduler
                                            .pickCardToTake(target,
                                                    source, countName, state2);
                                }

                                else {
                                    countTemp = skills.game.scheduler
                                            .applyAttack(
                                                    target, source, state2);
                                }

                                if (countTemp) {
                                    theChoice2 = state2.level;
                                    chosen = true;
                                }
                            }
                        }

                        if (chosen && theChoice2 > 0) {
                            int targetCard = source
                                    .getCardCount();

                            if (theChoice2 != 0) {

                                int theCard = source.getCounter(theChoice2);

                                // Slots 28 to 31 are weapon, armor, defense horse and attack
                                // horse. Any other value takes a random hand position from 1 to
                                // the hand size.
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
                                        // The taken card is shown only when seat 1 is involved.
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

                                // The card leaves the source before it joins the target; then
                                // comes a one-second pause, which happens only in phase 0.
                                source.doAction(theChoice2,"被反馈");

                                target.addCard(theCard);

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
            // 放逐, and 极略 with 3 for a blocked target with jiLueCount above 0, need a source or
            // 手捧雷.
            target.activateSkill("放逐");
            if (target.isBlocked && target.jiLueCount > 0) {
                target.activateSkillByCount("极略", 3);
            }
        }

        // 连环传导
        if (game.phase == 0 && mIsDrawn) {

            // A surviving chained target passes damage on the same way as on death.
            if ((card == "雷杀") || (card == "火杀") || (card == "雷击") ||
                    (card == "手捧雷") || (card == "火攻")) {
                target.clearSelfDrawn(); // 解除连环，再把伤害传导给其他连环角色
                int i = target.seat + 1;
                if (i > 8) i = 1;
                while ((i != target.seat) && game.phase == 0) {
                    if (!game.players[i].dead &&
                            game.players[i].isSelfDrawn) {
                        if (game.players[i].getArmorName()
                                != "黄金铠") {
                            game.players[i]
                                    .setTargetState(card);

                            game.players[i].clearSelfDrawn();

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
        // The target survived this damage.
        return true;
    }

    /**
     * Delegates to pickCardToTake with an empty selection string.
     */
    public final boolean applyAttack(Player target, Player source, TurnState state)
    {
        // An empty zone lets pickCardToTake weigh equipment and hand together.
        String aiSelect = "";
        return pickCardToTake( target,  source,  aiSelect ,  state);
    }


// Resolves card responses: nullifying a trick, dodging an attack, and choosing which of a
// target's cards to take.

	private static final String SHAN = "\u95ea";
	/**
	 * These escaped values are compile-time constants, which Java interns like plain literals, so
	 * == with them matches the same text written as a literal anywhere else.
	 */
	private static final String WUXIE = "\u65e0\u61c8";
	private static final String WUXIEKEJI = "\u65e0\u61c8\u53ef\u51fb";
	private static final String LIANYING = "\u8fde\u8425";

	/**
	 * Asks player to cancel a trick with a WUXIEKEJI card, and plays it; returns true when played.
	 * action.primaryTarget, or defaultTarget when it is null, is the seat named in messages.
	 * action.cardName is the card being cancelled, and action.isBlocked tells whether it is
	 * already cancelled. Played positions end in sortedTargets and card ids in sortedCards.
	 */
	public final boolean respondWithNullify(Player player, Player defaultTarget, Player source, String trickName,
			boolean forced, TurnState action) {
		Player target = action.primaryTarget;
		boolean negated = action.isBlocked;
		String targetCard = action.cardName;
		TurnState found = new TurnState();
		action.sortedTargets.clear();
		action.sortedCards.clear();
		if (target == null) {
			target = defaultTarget;
		}
		this.game.actionType = "";
		String prompt = "\u662f\u5426\u5bf9" + target.name + "(" + targetCard + ")\u51fa\u65e0\u61c8\uff1f";
		String skill;
		if (player.seat == 1 && !this.game.flagE) {
			// Seat 1 is prompted only when it holds a card, or when the skill checked here can
			// convert a hand card; game.listD returns the chosen positions.
			int count = player.chooseCard(WUXIEKEJI, found, 0);
			// A card can still be converted when the player has cards in hand.
			if ((player.canUseCard("\u86ca\u60d1") && player.getCardCount() > 0 ? 1 : count) == 0) {
				return false;
			}
			this.view.ui.cardName = WUXIE;
			if (player.canUseCard("\u770b\u7834")) {
				this.view.ui.actionType = "\u770b\u7834";
			}
			this.view.requestInput(prompt);
			if (!this.game.optionF) {
				return false;
			}
			action.setTargets(this.game.listD);
			skill = this.game.actionType;
		} else {
			// A computer needs a card and the approval of canTargetWithCard; found.action names
			// any conversion skill.
			if (player.chooseCard(WUXIEKEJI, found, 0) == 0) {
				return false;
			}
			if (!this.view.mode.canTargetWithCard(player, source, defaultTarget, negated, trickName, forced)) {
				return false;
			}
			skill = found.action;
			action.setTargets(found.sortedTargets);
		}
		action.sortedCards.clear();
		for (int i = 0; i < action.sortedTargets.size(); i++) {
			int cardId = player.getCounter(((Integer) action.sortedTargets.get(i)).intValue());
			action.sortedCards.add(Integer.valueOf(cardId));
		}
		int index = (Integer) action.sortedTargets.get(0);
		int cardId = player.getCounter(index);
		action.action = skill;
		// Identity inference runs with friendly meaning the trick was not yet cancelled; it is
		// skipped for three card texts.
		if (targetCard != "\u88ab\u987a" && targetCard != "\u88ab\u62c6" && targetCard != WUXIE) {
			损毁装备(player, defaultTarget, WUXIE, 0, !negated);
		}
		String message;
		if (skill != "") {
			message = "\u5bf9" + target.name + "(" + targetCard + ")\u51fa\u3010\u65e0\u61c8\u53ef\u51fb(" + skill
					+ ")\u3011";
		} else {
			message = "\u5bf9" + target.name + "(" + targetCard + ")\u51fa\u3010\u65e0\u61c8\u53ef\u51fb\u3011";
		}
		this.view.sendActionMessage(player.seat, target.seat, message, true, cardId, WUXIEKEJI, skill);
		// The first card is announced toward target, and up to two more follow as card messages.
		// Each later position is read after the previous doAction.
		player.doAction(index, targetCard);
		if (action.sortedTargets.size() > 1) {
			int nextIndex = (Integer) action.sortedTargets.get(1);
			int nextCardId = player.getCounter(nextIndex);
			this.view.sendCardMessage(player.seat, 0, message, false, nextCardId);
			player.doAction(nextIndex, targetCard);
		}
		if (action.sortedTargets.size() > 2) {
			int nextIndex = (Integer) action.sortedTargets.get(2);
			int nextCardId = player.getCounter(nextIndex);
			this.view.sendCardMessage(player.seat, 0, message, false, nextCardId);
			player.doAction(nextIndex, targetCard);
		}
		// After playing, a skill trigger runs. Then activateSkillByCount runs with 1 under the
		// same isBlocked and jiLueCount test that applyDamage uses with 3.
		player.triggerSkill("\u5999\u8ba1");
		if (player.isBlocked && player.jiLueCount > 0) {
			player.activateSkillByCount("\u6781\u7565", 1);
		}
		return true;
	}

	public final boolean canUseCard(Player player, Player target, String cardName, int count) {
		// No weapon name is given, so the range and distance checks use none.
		return canUseCard(player, target, cardName, count, "");
	}

	// Chooses which of the target's cards to take: 28-31 are equipped cards, 32 is a hand card.
	public final boolean pickCardToTake(Player player, Player target, String zone, TurnState action) {
		// Picks a slot code into action.level: 28 weapon, 29 armor, 30 defense horse, 31 attack
		// horse, 32 hand. One zone value hides all equipment, and the other returns the first
		// equipped slot in that order at once. Otherwise each slot is either taken outright on its
		// roll or added to the candidates, and one candidate is drawn; false when there are none.
		int handCount = target.getCardCount();
		// One roll from 0 to 99 serves every chance below.
		int roll = new Random().nextInt(100);
		ArrayList<Integer> candidates = new ArrayList<>();
		action.reset();
		candidates.clear();
		if (target.weaponCount > 0 && zone != "\u624b\u724c") {
			if (zone == "\u88c5\u5907") {
				action.level = 28;
				return true;
			}
			// When the target lacks the skill tested with this escaped name, the weapon is taken
			// at once with 50 percent if player has a defense horse, or with 80 percent if it is
			// 虎符. Example: a roll of 60 with a horse adds the weapon to the candidates instead.
			if (!target.canActivateSkill("\u8ff7\u79bb")) {
				if (player.bonus30 > 0 && roll < 50) {
					action.level = 28;
					return true;
				}
				String weaponName = this.game.cards[target.weaponCount].name;
				if (weaponName == "\u864e\u7b26" && roll < 80) {
					action.level = 28;
					return true;
				}
				candidates.add(Integer.valueOf(28));
			} else {
				String weaponName = this.game.cards[target.weaponCount].name;
				if (weaponName == "\u864e\u7b26" && roll < 50) {
					action.level = 28;
					return true;
				}
			}
		}
		if (target.armorCount > 0 && zone != "\u624b\u724c") {
			if (zone == "\u88c5\u5907") {
				action.level = 29;
				return true;
			}
			String armor = target.getArmorName();
			// A 白银狮子 on a hurt target is taken only when canAttack groups player with target.
			if (armor == "\u767d\u94f6\u72ee\u5b50" && target.hp2 < target.maxHp) {
				if (canAttack(player, target)) {
					action.level = 29;
					return true;
				}
			} else {
				if (!target.canActivateSkill("\u8ff7\u79bb")) {
					// Otherwise armor is taken at once on a roll below 80. 玉如意 together with
					// either of two skills is also taken at once; without them the armor becomes a
					// candidate.
					if (roll < 80) {
						action.level = 29;
						return true;
					}
					String armorName = target.getArmorName();
					if (armorName == "\u7389\u5982\u610f") {
						if (target.canActivateSkill("\u5929\u5992")) {
							action.level = 29;
							return true;
						}
						if (target.canActivateSkill("\u96f7\u51fb")) {
							action.level = 29;
							return true;
						}
					}
					candidates.add(Integer.valueOf(29));
				} else {
					// When the target has the escaped skill, only 玉如意 can become a candidate, and
					// only on a roll below 20.
					String armorName = target.getArmorName();
					if (armorName == "\u7389\u5982\u610f" && roll < 20) {
						candidates.add(Integer.valueOf(29));
					}
				}
			}
		}
		if (target.bonus30 > 0 && zone != "\u624b\u724c") {
			if (zone == "\u88c5\u5907") {
				action.level = 30;
				return true;
			}
			if (!target.canActivateSkill("\u8ff7\u79bb")) {
				// A defense horse is taken at once on a roll below 75; an attack horse needs
				// player's defense horse and a roll below 50.
				if (roll < 75) {
					action.level = 30;
					return true;
				}
				candidates.add(Integer.valueOf(30));
			}
		}
		if (target.attackHorseCount > 0 && zone != "\u624b\u724c") {
			if (zone == "\u88c5\u5907") {
				action.level = 31;
				return true;
			}
			if (!target.canActivateSkill("\u8ff7\u79bb")) {
				if (player.bonus30 > 0 && roll < 50) {
					action.level = 31;
					return true;
				}
				candidates.add(Integer.valueOf(31));
			}
		}
		if (handCount > 0 && zone != "\u88c5\u5907") {
			// A single hand card is left alone when the target has one of these skills.
			boolean keepsLastCard = (target.canActivateSkill(LIANYING) || target.canActivateSkill("\u5f52\u9690")) && handCount == 1;
			if (!keepsLastCard) {
				// When the target holds the escaped skill, its hand is taken at once on a roll
				// below 80.
				if (target.canActivateSkill("\u8ff7\u79bb") && roll < 80) {
					action.level = 32;
					return true;
				}
				candidates.add(Integer.valueOf(32));
			}
		}
		boolean picked;
		if (candidates.size() > 0) {
			// Each candidate is equally likely.
			action.level = candidates.get(new Random().nextInt(candidates.size()));
			picked = true;
		} else {
			picked = false;
		}
		return picked;
	}

	/**
	 * Asks player to dodge with SHAN; returns true when the dodge succeeds by card, skill or
	 * judgment. Played positions go to action.sortedTargets and card ids to sortedCards.
	 * actionCount is set to -1 on giving up, and after a card it drops by one without going below
	 * 0.
	 */
	public final boolean respondWithDodge(Player player, Player attacker, String reason, Player other, String cardName,
			String note, TurnState action) {
		TurnState found = new TurnState();
		if (this.game.flagA) {
			Log.i("com:", "\u88ab\u52a8\u51fa\u95ea");
		}
		action.reset();
		this.game.actionType = "";
		// indexAq records the attacking seat.
		this.game.indexAq = attacker.seat;
		String armor = player.getArmorName();
		// pendingCount is cleared at the start of every response.
		player.pendingCount = 0;
		String skill;
		if (player.seat == 1 && !this.game.flagE) {
			String prompt = reason == "\u88ab\u62a4\u9a7e" ? "\u4e3b\u516c\u62a4\u9a7e\uff01\u8bf7\u51fa\u95ea"
					: note != ""
					? "\u8bf7\u60a8\u518d\u51fa\u3010\u95ea\u3011(" + note + ")"
					: "\u8bf7\u60a8\u51fa\u3010\u95ea\u3011\uff01";
			// A judgment dodge through canUseWeapon is tried first, for three reason values.
			if ((reason == "\u88ab\u6740" || reason == "\u88ab\u4e07\u7bad" || reason == "\u88ab\u62a4\u9a7e")
					&& canUseWeapon(player, other, cardName)) {
				return true;
			}
			int count = player.chooseCard(SHAN, found, 0);
			int available = player.canUseCard("\u86ca\u60d1") && player.getCardCount() > 0 ? 1 : count;
			// When no card is held and neither skill checked here can help, seat 1 gives up
			// without a prompt.
			if ((player.canUseCard("\u62a4\u9a7e") ? 1 : available) == 0) {
				player.actionCount = -1;
				this.view.sendActionMessage(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
				return false;
			}
			this.view.ui.cardName = reason;
			this.view.requestInput(prompt);
			if (!this.game.optionF) {
				player.actionCount = -1;
				this.view.sendActionMessage(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
				return false;
			}
			// With chosenOption 0, action.action is set to the skill name and escortCard is stored
			// as the only card. Nothing is announced or played here.
			if (this.game.chosenOption == 0) {
				action.action = "\u62a4\u9a7e";
				action.sortedCards.add(Integer.valueOf(this.game.escortCard));
				return true;
			}
			action.setTargets(this.game.listD);
			skill = this.game.actionType;
		} else {
			// For one reason value the computer gives up unless canAttack groups it with attacker.
			// For two others it gives up when canDanceWithSuit or canRetrieveCard approves.
			if (reason == "\u88ab\u62a4\u9a7e" && !canAttack(player, attacker)) {
				this.view.sendActionMessage(player.seat, 0, "\u653e\u5f03", true, 0, "\u653e\u5f03", "");
				return false;
			}
			if (reason == "\u88ab\u6740" || reason == "\u88ab\u4e07\u7bad") {
				if (player.canDanceWithSuit()) {
					this.view.sendActionMessage(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
					return false;
				}
				if (player.canRetrieveCard(attacker)) {
					this.view.sendActionMessage(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
					return false;
				}
			}
			// The judgment dodge comes next, then castProtectSkill for the two main reasons, and
			// last a SHAN card.
			if (canUseWeapon(player, other, cardName)) {
				return true;
			}
			if ((reason == "\u88ab\u6740" || reason == "\u88ab\u4e07\u7bad")
					&& player.castProtectSkill("\u62a4\u9a7e", attacker, reason, found)) {
				action.setCards(found.sortedCards);
				action.action = found.action;
				return true;
			}
			int count = player.chooseCard(SHAN, found, 0);
			if (count == 0) {
				player.actionCount = -1;
				this.view.sendActionMessage(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
				return false;
			}
			action.setTargets(found.sortedTargets);
			skill = found.action;
			if (reason == "\u88ab\u6740" || reason == "\u88ab\u4e07\u7bad") {
				// A holder of the checked skill who is allied with attacker gives up in two cases:
				// at 3 or more hp against the seat in countS, or at 2 or more hp against an
				// attacker with no cards.
				if (player.canActivateSkill("\u820d\u8eab") && isAlly(player, attacker)) {
					if (attacker.seat == this.game.countS && player.hp2 >= 3) {
						this.view.sendActionMessage(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
						return false;
					}
					if (attacker.getCardCount() == 0 && player.hp2 >= 2) {
						this.view.sendActionMessage(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
						return false;
					}
				}
			}
			// These skills demand a second dodge.
			if (reason == "\u88ab\u6740") {
				// These cases need a second SHAN, found with chooseCard called again with count;
				// failing that, the player gives up. Neither check applies when note is set, and
				// both are skipped for a 玉如意 wearer.
				if (attacker.canActivateSkill("\u9738\u738b") && note == "") {
					if (armor != "\u7389\u5982\u610f") {
						if (!player.canActivateSkill("\u96f7\u51fb") && player.chooseCard(SHAN, found, count) == 0) {
							this.view.sendActionMessage(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
							return false;
						}
					}
				}
			}
			if (reason == "\u88ab\u6740" && attacker.faction != player.faction
					&& (attacker.canActivateSkill("\u8089\u6797") || player.canActivateSkill("\u8089\u6797")) && note == "") {
				if (armor != "\u7389\u5982\u610f" && player.chooseCard(SHAN, found, count) == 0) {
					this.view.sendActionMessage(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
					return false;
				}
			}
		}
		// One response used up; actionCount stays at 0 or above.
		player.actionCount--;
		if (player.actionCount < 0) {
			player.actionCount = 0;
		}
		action.action = skill;
		String message;
		if (skill != "") {
			if (note != "") {
				message = "\u51fa\u3010\u95ea(" + skill + ")\u3011(" + note + ")";
			} else {
				message = "\u51fa\u3010\u95ea(" + skill + ")\u3011";
			}
		} else if (note != "") {
			message = "\u51fa\u3010\u95ea\u3011(" + note + ")";
		} else {
			message = "\u51fa\u3010\u95ea\u3011";
		}
		action.sortedCards.clear();
		for (int i = 0; i < action.sortedTargets.size(); i++) {
			int cardId = player.getCounter(((Integer) action.sortedTargets.get(i)).intValue());
			action.sortedCards.add(Integer.valueOf(cardId));
		}
		// The first card is announced with SHAN; any extra cards follow as plain card messages.
		int index = (Integer) action.sortedTargets.get(0);
		int cardId = player.getCounter(index);
		this.view.sendActionMessage(player.seat, 0, message, true, cardId, SHAN, skill);
		player.doAction(index, reason);
		if (action.sortedTargets.size() > 1) {
			int nextIndex = (Integer) action.sortedTargets.get(1);
			int nextCardId = player.getCounter(nextIndex);
			this.view.sendCardMessage(player.seat, 0, message, false, nextCardId);
			player.doAction(nextIndex, reason);
		}
		if (action.sortedTargets.size() > 2) {
			int nextIndex = (Integer) action.sortedTargets.get(2);
			int nextCardId = player.getCounter(nextIndex);
			this.view.sendCardMessage(player.seat, 0, message, false, nextCardId);
			player.doAction(nextIndex, reason);
		}
		return true;
	}



    /**
     * Answers a demand for a 杀 named by tag (激将 attack or defense, duel, 南蛮 or 借刀), and plays it.
     * Returns true when a kill is played or 激将 takes over. pick is added to messages, and an empty
     * pick marks the first duel demand.
     */
    public final boolean resolveCard(Player p, Player cur, String tag, String pick, TurnState state) {
        TurnState search = new TurnState();
        state.reset();
        game.actionType = "";
        // indexAq records cur's seat; the 舍身 check below compares against it.
        game.indexAq = cur.seat;
        p.pendingCount = 0;
        String actionText;
        String targetText;

        // seat 1 is the human player: ask for input unless auto play is on
        if (p.seat == 1 && !game.flagE) {
            String msg = "";
            if (tag == "被激将攻") msg = "主公激将【杀】" + cur.displayName;
            else if (tag == "被激将防") msg = "激将帮主公出【杀】";
            else if (tag == "被决斗" || tag == "被南蛮") msg = (tag == "被决斗" && pick == "霸王") ? ("请您再出【杀】(" + "项羽" + "霸王" + ")") : "请您出【杀】！";
            else if (tag == "被借刀") msg = "请您出【杀】！";

            // Seat 1 is prompted when a kill kind, a 蛇矛 play, 蛊惑 with cards, or 激将 is available.
            int result = p.applySkill("杀", search, 0);
            if (result == 0) result = p.applySkill("雷杀", search, 0);
            if (result == 0) result = p.applySkill("火杀", search, 0);
            if (result == 0) result = view.choice.findSnakeVenomPlay(p, search);

            boolean canChain = p.canUseCard("蛊惑") && p.getCardCount() > 0;
            if (result == 0 && !canChain && !p.canUseCard("激将")) {
                view.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                return false;
            }
            view.ui.cardName = tag;
            view.requestInput(msg);
            if (!game.optionF) {
                view.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                return false;
            }
            // no cards chosen: the player asked for 激将 instead
            if (game.countW == 0) {
                state.action = "激将";
                state.setCards(game.listD);
                return true;
            }
            state.setTargets(game.listD);
            actionText = game.actionType;
            targetText = game.lastText;
        } else {
            // For 激将 requests the computer gives up when isSafeTarget or canAttack shows it
            // unwilling.
            if (tag == "被激将攻" && !isSafeTarget(p, cur)) {
                view.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                return false;
            }
            if (tag == "被激将防" && !canAttack(p, cur)) {
                view.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                return false;
            }
            if (tag == "被决斗" || tag == "被南蛮") {
                if (p.canDanceWithSuit()) {
                    view.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                    return false;
                }
                if (p.canRetrieveCard(cur)) {
                    view.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                    return false;
                }
                // For a duel, skip true means answer with a kill, and false gives up. Example: a
                // lord at 3 hp against cur at 2 answers, since 3 is below 4; at 5 hp it gives up.
                if (tag == "被决斗") {
                    Log.i("锦囊牌:", "是否相应决斗");
                    boolean skip = view.scheduler.isSafeTarget(p, cur) || !view.scheduler.canAttack(p, cur);
                    if (!skip) {
                        if (p.role == "主公") {
                            if (p.hp2 < cur.hp2 + 2) skip = true;
                        } else if (p.role == "忠臣") {
                            if (cur.displayCamp == "主公") {
                                if (p.hp2 <= cur.hp2 - 2) skip = true;
                            } else if (p.hp2 <= cur.hp2) skip = true;
                        } else if (p.role == "反贼") {
                            if (p.displayCamp == "反贼" && p.hp2 <= cur.hp2) skip = true;
                        } else if (p.role == "内奸") {
                            if (p.hp2 == 1) skip = true;
                            else if (cur.displayCamp == "主公" && (p.hp2 < cur.hp2 || cur.hp2 > 3)) skip = true;
                        }
                    }
                    if (!skip) {
                        view.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                        return false;
                    }
                }

                // Duel and 南蛮 may be answered through 激将 before spending an own kill.
                if (p.canUseCard("激将") && (tag == "被决斗" || tag == "被南蛮")) {
                    search.reset();
                    search.forced = false;
                    search.ignoreArmor = false;
                    if (p.castCardSkill("激将", cur, search)) return true;
                }
            }

            int result;
            // For 借刀, a cur that fails isSafeTarget gets the full search with its last flag true.
            // Otherwise 激将 tagged 借刀 is tried before a search with false.
            if (tag == "被借刀") {
                if (!isSafeTarget(p, cur)) {
                    result = view.choice.findKillTargetFull(p, cur, tag, false, true, search);
                } else {
                    if (p.canUseCard("激将")) {
                        search.reset();
                        search.forced = true;
                        search.ignoreArmor = false;
                        search.tag = "借刀";
                        if (p.castCardSkill("激将", cur, search)) {
                            state.setCards(search.sortedCards);
                            return true;
                        }
                    }
                    result = view.choice.findKillTargetFull(p, cur, tag, false, false, search);
                }
            } else if (tag == "被激将攻") {
                result = view.choice.findKillTargetAllowing(p, cur, tag, false, search);
            } else {
                result = p.applySkill("杀", search, 0);
                if (result == 0) result = p.applySkill("雷杀", search, 0);
                if (result == 0) result = p.applySkill("火杀", search, 0);
                if (result == 0) result = view.choice.findSnakeVenomPlay(p, search);
            }

            if (result == 0) {
                view.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                return false;
            }
            actionText = search.action;
            targetText = search.targetName;
            state.setTargets(search.sortedTargets);

            // 舍身 gives up under the same hp rules as in respondWithDodge.
            if (tag == "被南蛮" || tag == "被决斗") {
                if (p.canUseCard("舍身") && isAlly(p, cur)) {
                    if (cur.seat == game.indexAq && p.hp2 >= 3) {
                        view.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                        return false;
                    }
                    if (cur.getCardCount() == 0 && p.hp2 >= 2) {
                        view.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                        return false;
                    }
                }
            }
            // A 霸王 duelist demands a second kill on the first demand, when pick is empty.
            if (tag == "被决斗" && cur.canActivateSkill("霸王") && pick == "") {
                if (p.chooseCard("杀", search, result) == 0) {
                    view.sendActionMessage(p.seat, 0, "放弃", false, 0, "放弃", "");
                    return false;
                }
            }
        }

        // sortedCards is rebuilt from the positions before any card is played.
        state.sortedCards.clear();
        for (int i = 0; i < state.sortedTargets.size(); i++) {
            int seat = (Integer) state.sortedTargets.get(i);
            int val = p.getCounter(seat);
            state.sortedCards.add(val);
        }
        int primary = (Integer) state.sortedTargets.get(0);
        int counter = p.getCounter(primary);

        state.action = actionText;
        state.targetName = targetText;
        // A conversion skill name takes the place of the kill variant in the message.
        if (actionText != "") targetText = actionText;

        String msg;
        if (targetText != "") {
            msg = pick != "" ? "出【杀(" + targetText + ")】(" + pick + ")" : "出【杀(" + targetText + ")】";
        } else {
            msg = pick != "" ? "出【杀】(" + pick + ")" : "出【杀】";
        }

        view.sendActionMessage(p.seat, 0, msg, true, counter, "杀", targetText);
        p.doAction(primary, tag);

        if (state.sortedTargets.size() > 1) {
            int target = (Integer) state.sortedTargets.get(1);
            int c = p.getCounter(target);
            view.sendCardMessage(p.seat, 0, msg, false, c);
            p.doAction(target, tag);
        }
        if (state.sortedTargets.size() > 2) {
            int target = (Integer) state.sortedTargets.get(2);
            int c = p.getCounter(target);
            view.sendCardMessage(p.seat, 0, msg, false, c);
            p.doAction(target, tag);
        }
        // 隐忍 counts a kill played while the holder is the seat in indexAq.
        if (p.canActivateSkill("隐忍") && p.seat == game.indexAq) p.activePlayer++;
        return true;
    }
    /**
     * Decides whether the area card cardName is worth playing for p. Living others that canUseCard
     * accepts are split into hostile and allied, and a targetable ally at the lowest hp with too
     * little spare 药 cancels at once. At turnCount 5 and 8 remaining enemies and allies are
     * compared by role; otherwise more hostile than allied targets are needed.
     */
    public final boolean checkThreat(Player p, String cardName) {
        int ally = 0;
        int usable = p.countMatchingCards("药");
        int minHp = getMinHealth(p, false);
        int total = 0, eAlly = 0, eHostile = 0, eUnknown = 0;

        for (int seat = 1; seat <= 8; seat++) {
            if (seat != p.seat && !game.players[seat].dead) {
                int hp = game.players[seat].hp2;
                String camp = game.players[seat].displayCamp;
                // Negative hp counts as 1 here.
                if (hp < 0) hp = 1;
                if (canUseCard(p, game.players[seat], cardName, 0)) {
                    total++;
                    if (isHostile(p, game.players[seat])) eHostile++;
                    else if (isAlly(p, game.players[seat])) {
                        // threshold is the minimum hp plus held 药, minus 2 for an ally shown as
                        // lord or traitor and minus 1 otherwise. Example: minHp 1 with no 药 and a
                        // loyal ally gives 0, so the card is not played.
                        int threshold = (camp == "主公" || camp == "内奸") ? minHp - 2 + usable : minHp - 1 + usable;
                        if (hp == minHp && threshold <= 0) return false;
                        ally++;
                    } else if (p.role == "主公" && hp == minHp && minHp == 1) return false;
                } else if (isHostile(p, game.players[seat])) eUnknown++;
                else if (isAlly(p, game.players[seat])) eAlly++;

                // With 万箭, any 雷击 holder that canAttackAfterDefense rejects cancels the card.
                if (cardName == "万箭" && game.players[seat].canActivateSkill("雷击")) {
                    if (!view.choice.canAttackAfterDefense(p, game.players[seat], false)) return false;
                }
            }
        }

        if (total == 0) return false;
        if (game.turnCount == 5 || game.turnCount == 8) {
            // remaining members of each role, minus the dead
            int mRebel = game.turnCount == 5 ? 2 : 4, mGovt = game.turnCount == 5 ? 1 : 2, mSpy = 1;
            // Dead seats lower the role counts by their displayed camp.
            for (int i = 1; i <= 8; i++) {
                String camp = game.players[i].displayCamp;
                if (game.players[i].dead) {
                    if (camp == "反贼") mRebel--;
                    if (camp == "忠臣") mGovt--;
                    if (camp == "内奸") mSpy--;
                }
            }
            int requiredE, requiredA = 0;
            if (p.role == "主公") {
                requiredE = mRebel + mSpy;
                requiredA = mGovt;
            } else {
                requiredE = 0;
            }
            if (p.role == "忠臣") {
                requiredA = mGovt - 1 + 1;
                requiredE = mRebel + mSpy;
            }
            if (p.role == "反贼") {
                requiredA = mRebel - 1;
                requiredE = mSpy + (mGovt + 1);
            }
            if (p.role == "内奸") {
                if (canAttack(p, game.players[game.countS])) {
                    requiredA = 1;
                    requiredE = mGovt + mRebel;
                } else {
                    requiredA = 0;
                    requiredE = 1;
                }
            }
            // Example: a lord at turnCount 8 with nobody dead has requiredE 5 and requiredA 2.
            // With eUnknown and eAlly at 0, 5 exceeds 2 and the card is played.
            if (requiredE - eUnknown > requiredA - eAlly) return true;
        } else if (eHostile > ally) {
            return true;
        }
        return false;
    }
    public final boolean resolveAction(Player p, String tag, TurnState state) {
        // Runs 找到目标 with the tag as card name and no excluded seats.
        return 找到目标(p, tag, "", 0, 0, 0, 0, state);
    }



    /**
     * 为玩家进行一次判定，返回判定结果
     *
     * @param player    被判定的玩家
     * @param trickName 判定来源
     * @param target    判定相关的另一名玩家
     * @return 判定是否成立
     */
    public final boolean judge(Player player, String trickName, Player target) {
        TurnState act = new TurnState();
        int seat, cardIndex;
        boolean debuffer = false;

        // The judgment card is marked discarded (location -1) before anyone may replace it.
        cardIndex = pickRandomCard();
        game.cards[cardIndex].location = -1;
        view.sendCardMessage(player.seat, 0, "对" + trickName + "的判定牌为", true, cardIndex);
        act.subType = cardIndex;
        act.extra = trickName;
        act.primaryTarget = player;
        act.secondTarget = target;
        act.cardIndex = 2;
        // debuffer starts as isSkillUsable's verdict for the drawn card.
        debuffer = this.isSkillUsable(player, act);
        seat = player.seat;
        //依次询问各玩家能否改判
        for (int i = 0; i < 1 + 7; i++) {
            // Each seat from the judged player round the table gets one chance. A seat using 变法,
            // 鬼道, or 极略 while blocked with jiLueCount above 0 replaces act.subType and
            // act.fromHand.
            Player p = game.players[seat];
            if (!p.dead) {
                if (p.activateSkillWithContext("变法", act)) {
                    // 技能发动成功
                } else if (p.activateSkillWithContext("鬼道", act)) {
                    // 技能发动成功
                } else if (p.isBlocked && p.jiLueCount > 0 && p.activateSkillWithContext("极略", act)) {
                    // 技能发动成功
                } else {
                    //技能未发动成功
                    p = null;
                }
                if (p != null) {
                    // Turning a success into a failure counts as hostile (杀) toward the judged
                    // player, and the reverse as friendly (救命); 双雄 is exempt.
                    if (trickName != "双雄") {
                        if (debuffer && act.fromHand == false) {
                            this.recordAction(p, player, "杀");
                        }
                        if (debuffer == false && act.fromHand == true) {
                            this.recordAction(p, player, "救命");
                        }
                    }
                    cardIndex = act.subType;
                    debuffer = act.fromHand;
                }
            }
            seat++;
            if (seat > 8) {
                seat = 1;
            }
        }


        // 悲歌 acts by suit. Spade flips target's isLocked, club makes target discard two, heart
        // calls restoreHp(true) on the judged player, and any other suit draws two for the judged
        // player.
        if (trickName == "悲歌") {
            String suit = player.getCardName(cardIndex);
            if (suit == "黑桃") {
                target.isLocked = !target.isLocked;
                view.sendMessage(target.seat, 0, "翻面");
            } else if (suit == "梅花") {
                view.sendMessage(target.seat, 0, "弃两张牌");
                // Seat 1 picks its discards only when countEquippedSlots exceeds 2; a declined
                // prompt discards automatically.
                if (target.seat == 1 && game.flagE == false && target.countEquippedSlots() > 2) {
                    // 选手需要选择弃牌
                    view.ui.cardName = "被悲歌弃牌";
                    view.requestInput("被悲歌，请弃两牌");
                    if (game.optionF) {
                        target.showTacticCards("被悲歌弃牌", game.listD);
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
                // 屯田 keeps at most 9 exposed cards.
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
            if (trickName == "玉步") {
                // 玉步 and 双雄 take the judgment card into hand, 玉步 only on success.
                player.addCard(cardIndex);
            }
        }

        //双雄获得判定牌
        if (trickName == "双雄") {
            player.addCard(cardIndex);
        }


        //颂威技能处理
        Player p = game.players[game.countS];
        // 颂威 is offered through the lord seat countS after every judgment.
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
    public final boolean checkTrick(Player source, String trickCard, String cardName, int index1, int index2, int index3, TurnState trickInfo) {

        // Index arguments that are not supplied reach 找到目标 as 0.
        return 找到目标(source, trickCard, cardName, index1, index2, index3, 0, trickInfo);
    }

    public final boolean checkTrick(Player source, String trickCard, String cardName, int index1, int index2, TurnState trickInfo) {

        return 找到目标(source, trickCard, cardName, index1, index2, 0, 0, trickInfo);
    }

    /**
     * These two overloads pass their first string to 找到目标 as the card name and the second as the
     * conversion text; any unset index is 0.
     */
    public final boolean checkTrick(Player source, String cardName, String trickCard, int index1, TurnState trickInfo) {

        return 找到目标(source, cardName, trickCard, index1, 0, 0, 0, trickInfo);
    }

    public final boolean checkTrick(Player source, String cardName, String trickCard, TurnState trickInfo) {

        return 找到目标(source, cardName, trickCard, 0, 0, 0, 0, trickInfo);
    }

    /**
     * 以默认参数为玩家选择卡牌
     *
     * @param source
     * @return
     */
    public final int scoreTrick(Player source) {
        // Returns the first card in chooseCard's give-up order, with no tag or exclusion.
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
        TurnState act = new TurnState();


        int enemyCardCount, enemyEquipCount;


        // Lower scores mark better targets. 999 means unusable, 998 unsuitable and 997
        // discouraged, and 找到目标 refuses a best score of 998.
        enemyEquipCount = target.countEquippedSlots();
        enemyCardCount = target.getCardCount();
        if (cardIdx > 0) {
            kind = game.cards[cardIdx].suit;
        }
        String weaponOfM = source.getWeaponName();
        // When the card being rated is the equipped weapon, the weapon counts as absent.
        if (source.weaponCount > 0 && source.weaponCount == cardIdx) {
            //按照正在使用武器为空计算
            weaponOfM = "";
        }
        String armorOfY = target.getArmorName();
        if (cardIdx > 0) {
            act.sortedCards.add(cardIdx);
        }
        act.action = cardInfo;

        if (source.seat == target.seat) {
            return 998;
        }
        if (canUseCard(source, target, trickCard, cardIdx, cardInfo) == false) {
            return 999;
        }

        // For 侠胆 and 驱虎, a wanted target scores its card count. A target grouped by canAttack
        // scores 900 minus its surplus cards when it has more than 3 cards and more cards than hp,
        // and 998 otherwise. Any other target scores scoreTarget minus its card count. Example: a
        // grouped target with 6 cards at hp 2 scores 896.
        if (trickCard == "侠胆" || trickCard == "驱虎") {
            if (this.wantsToUse(source, target, trickCard)) {
                return enemyCardCount;
            } else if (this.canAttack(source, target, trickCard)) {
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
                // 仁王盾 stops black kills, 藤甲 stops plain kills and 黄金铠 stops other kill kinds, as
                // reported by getKillType.
                if (armorOfY == "仁王盾") {
                    if (kind == "黑桃") {
                        return 998;
                    }
                    if (kind == "梅花") {
                        return 998;
                    }
                }
                if (armorOfY == "藤甲" && this.view.choice.getKillType(source, act) == "杀") {
                    return 998;
                }
                if (armorOfY == "黄金铠" && this.view.choice.getKillType(source, act) != "杀") {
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
        // A target with countEquippedSlots 0 is unsuitable. So is an empty-handed 迷离 holder unless
        // rollCardEffect passes, and, for 拆, a 连营 holder down to a single card.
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


        // wantsToUse must approve. A declined 顺 against a target holding more than hp plus 1 cards
        // at more than 2 hp scores 997 instead of 998.
        if (this.wantsToUse(source, target, trickCard) == false) {
            if (trickCard == "顺" && enemyCardCount > target.hp2 + 1 && target.hp2 > 2) {
                return 997;
            }
            return 998;
        }

        // Duels between seats that are not hostile are discouraged, except when the source is a
        // traitor.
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
        // An empty second suit means only trickCard can match.
        return indexOfCardOfEitherType(trickBeans, targetList, trickCard, "");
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
        return indexOfCardNamedOfType(trickBeans, targetList, trickCard, info, "");
    }

    /**
     * 1号位玩家阵亡且处于默认阶段时刷新牌堆
     */
    public final void refreshHand() {

        // Acts only when seat 1 is dead, it is seat 1's turn and phase is 0: the deck advances and
        // runs.
        if (game.countN == 1 && game.players[1].dead && game.phase == 0) {
            view.deck.advanceTurn();
            view.deck.run();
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
        // len is read before anything is cleared; it bounds the buffs loop below.
        len = dying.getDeadCardCount();
        sr = 0;
        collected = 0;
        if (game.flagA) {
            Log.i("com:", "设定角色死亡");
        }
        // The dead player's role becomes public at once.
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
            // Kill reward: 6 power for killing the lord and 4 otherwise. There is none for a rebel
            // killing a rebel, the lord killing a loyal, a self-kill or a dead killer.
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

        // When the game has ended, everything after this, including the discards, is skipped.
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
                // dead is cleared briefly so 断肠 can run for the dying player, then set again; a
                // game end during it stops here.
                dying.dead = false;
                dying.performSkill("断肠", killer);
                dying.dead = true;
                if (game.phase != 0) {
                    return;
                }
            }
        }

        //寻找拥有行殇的存活玩家
        for (int i = 1; i <= 8; i++) {
            // The first living 行殇 holder by seat number collects the discards.
            if (i != dying.seat && game.players[i].dead == false && game.players[i].canUseCard("行殇")) {
                sr = i;
                break;
            }
        }
        // Slots are cleared from 31 down to 1, so each remaining lower slot is visited after the
        // higher ones are gone.
        for (int i = 31; i > 0; i--) {
            cardId = dying.getCounter(i);
            if (cardId > 0) {
                view.sendActionMessage(dying.seat, 0, "死亡弃牌", false, cardId, "", "");
                dying.doAction(i, "死亡");

                // 行殇获得弃牌
                if (sr > 0) {
                    collected++;
                    game.players[sr].addCard(cardId);
                }
                waitBeforeAction(200L);
            }
        }

        // buffs is read from index 1 to len. Buffs and exposed cards go to the discard pile.
        for (int i = 1; i <= len; i++) {
            idx = (Integer) dying.buffs.get(i);
            game.cards[idx].location = -1;
        }
        for (int i = 0; i < dying.exposedIds.size(); i++) {
            idx = (Integer) dying.exposedIds.get(i);
            game.cards[idx].location = -1;
        }
        dying.exposedIds.clear();
        dying.buffs.clear();
        dying.clearAttachedCard();
        dying.clearStoredCard();
        dying.clearBomb();
        dying.clearFinished();
        dying.clearSelfDrawn();
        dying.clearImmobile();
        dying.isLocked = false;

        if (sr > 0 && collected > 0) {
            view.sendActionMessage(sr, 0, "发动【行殇】，收起" + dying.displayName + "的所有牌", true, 0, "行殇", "行殇");
        }

        // Killer rewards: at turnCount 33 any kill draws 3, and a rebel's death draws 3. The lord
        // killing a loyal, except at turnCount 88, discards slots 31 down to 28 and then every
        // hand card from the last.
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
                for (int i = 31; i >= 28; i--) {
                    cardId = killer.getCounter(i);
                    if (cardId > 0) {
                        killer.doAction(i, "杀忠");
                        view.sendActionMessage(killer.seat, 0, "杀忠弃牌", false, cardId, "", "");
                        waitBeforeAction(200L);
                    }
                }
                for (int i = killer.getCardCount(); i > 0; i--) {
                    cardId = (Integer) killer.cards.get(i);
                    killer.doAction(i, "杀忠");
                    view.sendActionMessage(killer.seat, 0, "杀忠弃牌", false, cardId, "", "");
                    waitBeforeAction(200L);
                }
            }
        }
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
        // Identity inference with card slot pc, where 无懈 counts as hostile because 目标是我方 is false.
        损毁装备(source, target, trickCard, pc, false);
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

        // Draws one card at a time. Stops with false at 20 cards in hand or when pile and discards
        // are empty, keeping any cards already drawn. A count of 0 or less returns true at once.
        while (count > 0) {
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




	/** Marks the valid targets of the given card or skill and picks one for a computer player */
	public final boolean chooseTargets(Player source, String name, TurnState params) {
		// Marks every living seat valid (handLimit 1) or invalid (-1) for name and, for a
		// computer, stores the chosen seat in params.damage and primaryTarget. Seat 1 without
		// flagE gets true after marking. Among valid seats that canAttack groups with the source,
		// the lowest hp wins, or for 节命 the largest shortfall.
		game.indexAq = source.seat;
		params.reset();

		int x = source.seat;
		int need = 0;
		int myCx = 0;
		int tempA = 0;
		int validCount = 0;
		int bestCx = 0;
		int bestT = 0;
		int bestTHP = 9;
		int bestScore = 0;

		for (int i = 0; i < 8; i++) {
			int r = 0; // 0=neutral, 1=valid, -1=invalid

			if (!game.players[x].dead) {
				// 顺, 拆 and 连环 exclude the source and need canAttack. 疗伤 needs a hurt seat, and 治愈
				// a hurt other seat of kingdom 男. Any other name accepts every other living seat.
				if (name == "顺" || name == "拆" || name == "连环") {
					if (x != source.seat) {
						if (canAttack(source, game.players[x], name)) {
							r = 1;
						} else {
							r = -1;
						}
					}
				} else if (name == "疗伤") {
					if (game.players[x].maxHp > game.players[x].hp2) {
						r = 1;
					} else {
						r = -1;
					}
				} else if (name == "治愈") {
					if (x != source.seat) {
						if (game.players[x].maxHp > game.players[x].hp2
								&& game.players[x].kingdom == "男") {
							r = 1;
						} else {
							r = -1;
						}
					}
				} else if (name == "节命") {
					// cards short of max HP, counting at most 5
					int limit = game.players[x].maxHp;
					// Example: maxHp 6 is capped at 5, so a seat holding 3 cards has need 2.
					if (limit > 5) {
						limit = 5;
					}
					if (game.players[x].getCardCount() < limit) {
						r = 1;
						need = limit - game.players[x].getCardCount();
					} else {
						r = -1;
					}
				} else {
					if (x != source.seat) {
						r = 1;
					}
				}
			}

			if (r == 1) {
				validCount++;
				game.players[x].handLimit = 1;
				if (x == source.seat) myCx = 1;
				// bestScore records whether the lord seat countS was valid.
				if (x == game.countS) bestScore = 1;

				if (canAttack(source, game.players[x], name)) {
					if (name == "节命") {
						// Ties keep the first seat reached from the source.
						if (need > tempA) {
							bestT = x;
							tempA = need;
						}
						if (x == source.seat) bestCx = need;
						if (x == game.countS) bestCx = need;
					} else {
						if (game.players[x].hp2 < bestTHP) {
							bestTHP = game.players[x].hp2;
							bestT = x;
						}
					}
				}
			} else if (r == -1) {
				game.players[x].handLimit = -1;
			}

			x++;
			if (x > 8) x = 1;
		}

		if (validCount == 0) {
			if (source.seat == 1 && !game.flagE) {
				view.ui.message = "呀！没有" + name + "对象";
			}
			return false;
		}

		if (source.seat == 1 && !game.flagE) {
			return true;
		} else {
			if (bestT == 0) return false;

			// When the source itself is valid and matches the best, the source is chosen; a loyal
			// source then passes it to countS under the conditions below.
			if (myCx == 1) {
				if (name == "节命") {
					if (bestCx == tempA) {
						bestT = source.seat;
						if (source.role == "忠臣" && game.players[bestT].displayCamp == "主公" && tempA == 0) {
							bestT = game.countS;
						}
					}
				} else {
					if (game.players[bestT].hp2 == source.hp2) {
						bestT = source.seat;
						if (source.role == "忠臣" && game.players[bestT].displayCamp == "主公" && bestScore == 1) {
							bestT = game.countS;
						}
					}
				}
			}
			params.damage = bestT;
			params.primaryTarget = game.players[bestT];
			return true;
		}
	}

	/** Seat of the first living player with 变法 or 鬼道, or 0 */
	public final int findSkillPlayer() {
		for (int i = 1; i <= 8; i++) {
			if (!game.players[i].dead) {
				if (game.players[i].canActivateSkill("变法")) {
					return i;
				}
				if (game.players[i].canActivateSkill("鬼道")) {
					return i;
				}
			}
		}
		return 0;
	}

	/** Scores the target for the given card; enemies score lower */
	public final int scoreTarget(Player source, Player target, String name) {
		int ran = new Random().nextInt(100);
		int score = 0;

		String weaponName = "";
		// Starts from the target's defense; each -6 makes a target more attractive. Example: a
		// rebel rating the lord for 顺 gets defense minus 12.
		score = target.getDefense();

		if (source.weaponCount > 0) {
			weaponName = game.cards[source.weaponCount].name;
		}

		if (source.role == "主公" && target.displayCamp == "反贼") {
			score = score - 6;
		}

		if (source.role == "反贼" && target.displayCamp == "主公") {
			score = score - 6;
			if (name == "顺" || name == "乐") {
				score = score - 6;
			}
			if (name == "拆" && ran > 20) {
				score = score - 6;
			}
		}

		if (source.role == "忠臣" && target.displayCamp == "反贼") {
			score = score - 6;
		}

		// 0x21 is 33, the same turnCount value tested elsewhere.
		if (game.turnCount == 0x21) {
			if (source.role == "主公" && target.displayCamp == "内奸") {
				score = score - 6;
			}
			if (source.role == "忠臣" && target.displayCamp == "内奸") {
				score = score - 6;
			}
			if (source.role == "内奸" && target.displayCamp == "忠臣") {
				score = score - 6;
			}
			if (source.role == "内奸" && target.displayCamp == "主公") {
				score = score - 6;
			}
		}

		if (target.canActivateSkill("法家")) { score++; }
		if (name == "乐" && target.canActivateSkill("观星")) { score++; }
		if (name == "乐" && target.canActivateSkill("变法") && target.getCardCount() > 1) { score++; }
		// A traitor outside turnCount 33 is scored apart. Revealed targets keep the plain defense
		// score. When some other seat is a dead revealed rebel, an unrevealed target gets -6 if
		// winsContest passes. Every other traitor case falls through to +12.
		if (source.role == "内奸" && game.turnCount != 0x21) {
			int c1 = 0;
			int c2 = 0;
			for (int j = 1; j <= 8; j++) {
				if (j != source.seat) {
					if (game.players[j].displayCamp == "反贼") c1++;
				}
				if (game.players[j].dead) {
					if (game.players[j].role == "反贼") c2++;
				}
			}
			// At turnCount 8, an unrevealed target with a faction guess scores 998 while revealed
			// rebels exist and none has died.
			if (game.turnCount == 0x08) {
				if (c1 > 0 && c2 == 0 && target.displayCamp == "？") {
					if (target.faction != "") {
						return 998;
					}
				}
			}
			if (target.displayCamp != "？") return score;
			if (!noRevealedRebel(source)) {
				if (winsContest(source)) {
					score = score - 6;
				}
				return score;
			}
		} else if (isHostile(source, target)) {
			// Hostile targets get these adjustments: 回春 minus 1. 乐 subtracts surplus cards over hp
			// unless 克己. An empty-handed kill target without 白银狮子 loses one for each kill bonus
			// the source has. 沉鱼 subtracts 1 for 顺 and 拆.
			if (target.canActivateSkill("回春")) { score--; }
			if (name == "乐") {
				if (!target.canActivateSkill("克己")) {
					if (target.getCardCount() > target.hp2) {
						score -= (target.getCardCount() - target.hp2);
					}
				}
			}

			if (name == "杀") {
				if (target.getCardCount() == 0) {
					if (target.getArmorName() != "白银狮子") {
						if (source.chowCount > 0) { score--; }
						if (weaponName == "古锭刀") {
							score--;
						} else {
							if (weaponName == "玉玺") score--;
						}
						if (source.isRiichi) { score--; }
					}
				}
			}
			if (target.canActivateSkill("沉鱼")) {
				if (name == "顺" || name == "拆") score--;
			}
			return score;
		}
		// Non-hostile targets get 12 more, ranking behind a hostile target of similar defense.
		score = score + 12;
		return score;
	}

	public final int evaluateCards(ArrayList list1, ArrayList list2, String name) {
		return findCardIndex(list1, list2, name, 0, false);
	}

	/** Discards up to count cards from the player's hand */
	public final void discardCards(Player p, int count) {
		int index;
		int card;
		// Each round discards the first card in chooseCard's order. An index of 0 or below stops
		// with an error message. In recordMode 1 the card id is logged to listV with a 0 in listW.
		while (p.getCardCount() > 0 && count > 0)	{
			index = scoreTrick(p);
			if (index <= 0) {
				view.sendSystemMessage(p.displayName + "Program error!!! qipai");
				return;
			}
			// p.cards is read at the hand index before doAction removes the card.
			card = (Integer) p.cards.get(index);
			if (game.recordMode == 1) {
				game.listV.add(card);
				game.listW.add(0);
			}
			p.doAction(index, "弃牌");
			String name = game.cards[card].name;
			view.sendActionMessage(p.seat, 0, "丢弃【" + name + "】", false, card, "", "");
			waitBeforeAction(300L);
			count--;
		}
	}

	public final boolean isValidTarget(Player p) {
		// checkThreat with an empty card name.
		return checkThreat(p, "");
	}

	public final boolean canAttack(Player p1, Player p2) {
		return canAttack(p1, p2, "");
	}

	/**
	 * Check whether a card can target the given player
	 * @param index card index (0 = no card specified)
	 * @param name current card name
	 */
	public final boolean canUseCard(Player p, Player target, String name, int index,
			String weaponName) {
		// A dead target is always rejected.
		if (target.dead) return false;
		String suit = "";
		String armor = target.getArmorName();
		// suit comes from the card at index in p's hand; index 0 leaves it empty, so suit rules
		// never fire.
		if (index > 0) suit = p.getCardName(index);

		// 洞察 blocks black cards of the listed kinds.
		if (target.canActivateSkill("洞察")) {
			if (suit == "梅花" || suit == "黑桃") {
				if (name == "顺" || name == "拆"
						|| name == "借刀" || name == "乐"
						|| name == "断" || name == "南蛮"
						|| name == "万箭" || name == "决斗"
						|| name == "火攻" || name == "连环") {
					return false;
				}
			}
		}

		if (name == "南蛮") {
			if (target.canActivateSkill("祸首")) return false;
			if (target.canActivateSkill("巨象")) return false;
			if (armor == "藤甲") return false;
		}

		if (name == "万箭") {
			if (armor == "藤甲") return false;
		}

		if (name == "驱虎") {
			if (target.getCardCount() == 0) return false;
			if (p.hp2 >= target.hp2) return false;
		}

		if (name == "侠胆") {
			if (target.getCardCount() == 0) {
				return false;
			}
		}

		if (name == "起义") {
			if (target.getCardCount() == 0) {
				return false;
			}
		}

		if (name == "火攻") {
			if (target.getCardCount() == 0) {
				return false;
			}
		}

		if (name == "红颜") {
			if (target.kingdom == "女") {
				return false;
			}
		}

		if (name == "红颜1") {
			if (target.kingdom == "女") {
				return false;
			}
		}

		if (name == "红颜2") {
			if (target.kingdom == "女") {
				return false;
			}
		}

		if (name == "乐") {
			if (target.bonus26 > 0) {
				return false;
			}
		}

		if (name == "断") {
			if (target.bonus22 > 0) {
				return false;
			}
		}

		if (name == "乐") {
			if (target.canActivateSkill("轻敏")) return false;
		}

		if (name == "顺") {
			if (target.canActivateSkill("轻敏")) return false;
		}

		if (name == "借刀") {
			if (target.weaponCount == 0) {
				return false;
			}
		}

		if (target.canActivateSkill("归隐") && target.getCardCount() == 0) {
			if (name == "决斗" || name == "红颜1" || name == "杀"
					|| name == "盘龙棍" || name == "沉鱼"
					|| name == "神速" || name == "神速1" || name == "神速2") {
				return false;
			}
		}

		// Range uses the weapon's range unless that weapon is the card being played, and 1
		// otherwise. 侠胆 on its extra turn, a weaponName of 青龙, and 远射 raise it to 9, and 回枪 with
		// no weapon sets 3. Example: range 2 against distance 3 rejects.
		if (name == "杀" || name == "沉鱼" || name == "强袭" || name == "驱虎伤人") {
			int range;
			if (p.weaponCount > 0 && p.weaponCount != index) {
				range = game.cards[p.weaponCount].range;
			} else {
				range = 1;
			}
			if (p.canActivateSkill("侠胆") && p.seat == game.countN && p.extraTurns > 0) {
				range = 9;
			}
			if (weaponName == "青龙") {
				range = 9;
			}
			if (p.canActivateSkill("远射")) {
				range = 9;
			}
			if (p.weaponCount == 0) {
				if (p.canActivateSkill("回枪")) {
					range = 3;
				}
			}
			if (range < resolveTarget(p, target, index)) return false;
		}

		// 顺 and 拆 need something in an equipped slot, bonus26, bonus22 or bombIndex.
		if (name == "顺") {
			if (target.countEquippedSlots() == 0 && target.bonus26 == 0 && target.bonus22 == 0 && target.bombIndex == 0) {
				return false;
			}
		}

		if (name == "拆") {
			if (target.countEquippedSlots() == 0 && target.bonus26 == 0 && target.bonus22 == 0 && target.bombIndex == 0) {
				return false;
			}
		}

		// Without 飞贼, 顺 needs distance 1, and 断 needs 1, or 2 with 断粮.
		if (name == "顺") {
			if (!p.canActivateSkill("飞贼")) {
				if (getDistance(p, target, index, weaponName) > 1) return false;
			}
		}

		if (name == "断") {
			if (!p.canActivateSkill("飞贼")) {
				if (p.canActivateSkill("断粮")) {
					if (resolveTarget(p, target, index) > 2) return false;
				} else {
					if (resolveTarget(p, target, index) > 1) return false;
				}
			}
		}

		return true;
	}

	/** Find the closest living opponent distance */
	public final int nearestDistance(Player p) {
		// Returns 999 when no other seat is alive.
		int min = 999;
		for (int i = 1; i <= 8; i++) {
			if (i != p.seat) {
				if (!game.players[i].dead) {
					int d = resolveTarget(p, game.players[i], 0);
					if (d < min) min = d;
				}
			}
		}
		return min;
	}

	public final int distance(Player p1, Player p2) {
		return resolveTarget(p1, p2, 0);
	}

	public final int evaluateHand(ArrayList list1, ArrayList list2, String name) {
		return findCardIndex(list1, list2, name, 0, true);
	}

	/** Decide if using a card is a good idea */
	public final boolean wantsToUse(Player source, Player target, String name) {
		int deadLoyalists = 0;
		int ran = new Random().nextInt(100);
		boolean flag;

		// Allies are never worth it, and hostile seats always are. Uncertain seats go through the
		// role rules below, several of which use a roll from 0 to 99.
		if (isAlly(source, target)) {
			flag = false;
		} else {
			if (!isHostile(source, target)) {
				int rebelGoal;
				if (game.turnCount == 5) {
					rebelGoal = 2;
				} else {
					rebelGoal = 4;
				}
				int deadRebels = 0;
				int otherUnknownHp = 0;
				int alive = 0;
				int maxDanger = 0;
				int fallenRebels = 0;
				int totalDefense = 0;
				int unknownDefense = 0;
				int unknownCount = 0;
				int dangerSeat = 0;
				int identified = 0;

				// Counts dead rebels (into both deadRebels and fallenRebels), dead loyals and
				// traitors as identified, and the defense of living revealed rebels. For the other
				// living unrevealed seats it counts how many there are, their faction guesses,
				// their defense sum, the most dangerous one, and the hp of the last one other than
				// target.
				for (int i = 1; i <= 8; i++) {
					if (!game.players[i].dead) alive++;
					if (game.players[i].dead) {
						if (game.players[i].role == "反贼") { deadRebels++; fallenRebels++; }
						if (game.players[i].role == "忠臣") { identified++; deadLoyalists++; }
						if (game.players[i].role == "内奸") { identified++; }
					}
					else {
						if (game.players[i].displayCamp == "反贼") {
							totalDefense += game.players[i].getDefense();
						}
						if (i != source.seat && game.players[i].displayCamp == "？") {
							unknownCount++;
							if (game.players[i].faction != "") identified++;
							int defense = game.players[i].getDefense();
							unknownDefense += defense;
							if (defense > maxDanger) {
								dangerSeat = i;
								maxDanger = defense;
							}
							if (i != target.seat) otherUnknownHp = game.players[i].hp2;
						}
					}
				}

				// A loyal against an unrevealed target without a guess answers yes once two or
				// more seats are identified. While rebels remain, chance is 4 minus the dead
				// rebels, times 100, over the unidentified unrevealed count. Example: 3 unknown, 1
				// identified and 1 dead rebel give 150, so yes.
				if (source.role == "忠臣" && target.displayCamp == "？") {
					if (target.faction == "") {
						if (identified >= 2) return true;
						if (deadRebels < rebelGoal) {
							int chance;
							if (unknownCount == identified) {
								if (unknownCount >= 2) chance = 100;
								else chance = 25;
							} else {
								chance = ((4 - deadRebels) * 100) / (unknownCount - identified);
							}
							return chance >= 100 || ran * 2 < chance;
						}
					}
					// Beyond that point a loyal needs every rebel dead and target to be the most
					// dangerous unrevealed seat.
					if (fallenRebels < rebelGoal) return false;
					if (dangerSeat != target.seat) return false;
				}

				// A rebel answers yes when enough rebels are dead. Otherwise chance is 50 outside
				// turnCount 8, and a chance of 100 or more answers no. With chance 50 only rolls 0
				// to 12 pass, since 13 times 4 exceeds 50.
				if (source.role == "反贼" && target.displayCamp == "？" && target.faction == "") {
					if (deadRebels >= rebelGoal) return true;
					int chance;
					if (game.turnCount == 8) {
						if (unknownCount == identified) {
							if (unknownCount >= 3) chance = 100;
							else chance = 100 / (rebelGoal - deadRebels);
						} else {
							chance = ((rebelGoal - deadRebels) * 100) / (unknownCount - identified);
						}
					} else { chance = 50; }
					if (chance >= 100) return false;
					if (ran * 4 > 100 - chance) return false;
				}

				// The lord against one of several unrevealed seats: a guessless target is a yes
				// once identified seats plus dead loyals reach 3 at turnCount 8, or 2 otherwise.
				// With more than 3 alive it is no. Otherwise hp decides, comparing the target with
				// another unrevealed seat. A single unrevealed seat needs a dead loyal, at most 3
				// alive, and defense at least 8 above the rebels' total.
				if (source.role == "主公" && target.displayCamp == "？") {
					if (unknownCount > 1) {
						if (target.faction == "") {
							if (game.turnCount == 8) {
								if ((identified + deadLoyalists) >= 3) return true;
							} else if ((identified + deadLoyalists) >= 2) {
								return true;
							}
						}
						if (alive > 3) return false;
						if (name == "拆" || name == "杀" || name == "神速"
								|| name == "沉鱼" || name == "红颜") {
							return target.hp2 > 2 && target.hp2 >= otherUnknownHp;
						}
						if (name == "顺") {
							return target.hp2 > 1 && target.hp2 >= otherUnknownHp;
						}
						return false;
					}
					if (deadLoyalists == 0) return false;
					if (alive > 3) return false;
					int targetDef = target.getDefense();
					if (totalDefense > 0 && targetDef - totalDefense < 8) return false;
				}

				// A traitor attacks the lord only when at most three are alive. With exactly
				// three, nobody may be unrevealed, and the lord's defense must exceed the rebels'
				// by more than 8. An unrevealed target needs enough combined defense, and at
				// turnCount 8 with no dead rebel it follows the chance formula.
				if (source.role == "内奸") {
					int lordDef = game.players[game.countS].getDefense();
					int meDef = source.getDefense();
					if (target.displayCamp == "主公") {
						if (alive > 3) return false;
						if (alive == 3) {
							if (unknownCount > 0) return false;
							if (lordDef <= totalDefense + 8) return false;
						}
					}
					if (target.displayCamp == "？") {
						if (meDef + (lordDef + unknownDefense) < (totalDefense + 12)) return false;
						if (fallenRebels == 0 && game.turnCount == 8 && deadRebels < rebelGoal) {
							int chance;
							if (unknownCount == identified) {
								if (unknownCount >= 2) chance = 100;
								else chance = 25;
							} else {
								chance = ((4 - deadRebels) * 100) / (unknownCount - identified);
							}
							return chance >= 100 || ran * 2 < chance;
						}
					}
					if (target.displayCamp == "反贼" && alive == 3 && lordDef > totalDefense + 8
							&& canTarget(source, game.players[game.countS], name)) {
						return false;
					}
				}
				return true;
			}
			flag = true;
		}
		return flag;
	}




  /**
   * Player identification constants.
   */
  private static final String UNKNOWN_CAMP = "\uFF1F";

  /**
   * Role constants.
   */
  private static final String ROLE_CROWN = "\u4e3b\u516c";
  /**
   * Compared with == in the camp checks below.
   */
  private static final String ROLE_REBEL = "\u53CD\u8D3C";
  private static final String ROLE_INSIDER = "\u5185\u5978";
  private static final String ROLE_LOYAL = "\u5FE0\u81E3";

  /**
   * Scores the two seat lists for the given camp.
   */
  public final int scoreSides(ArrayList aliveSeats, ArrayList deadSeats, String factionCamp) {
    // Reads the two lists as card ids and flags for findCardIndex, matching factionCamp against
    // card category with range 2.
    return this.findCardIndex(aliveSeats, deadSeats, factionCamp, 2, false);
  }

  /**
   * Estimate the camp of a player based on game state.
   * @param me current player
   * @param target target player
   * @return estimated camp string
   */
  public final String guessIdentity(Player me, Player target) {
    String result;
    // Tries the revealed camp first, then a faction guess. Only turnCount 5 and 8 attempt a
    // deduction, and every other path ends unrevealed.
    if (target.displayCamp != BattleResolver.UNKNOWN_CAMP) {
      result = target.displayCamp;
    } else if (target.faction != "") {
      result = target.faction;
    } else {
      int rebelGoal;
      int insiderGoal;
      if (this.game.turnCount == 5 || this.game.turnCount == 8) {
        if (this.game.turnCount == 5) {
          insiderGoal = 1;
          rebelGoal = 2;
        } else {
          rebelGoal = 4;
          insiderGoal = 2;
        }

        int insidersOut = 0;
        int loyalOut = 0;
        int revealedRebelsOut = 0;
        int seat = 0;
        int unknownCount = 0;
        int freeCount = 0;

        // Over seats other than me and target: freeCount counts revealed rebels, alive or dead.
        // unknownCount counts living seats. seat counts living seats with a guess plus dead
        // traitors and loyals. The dead counters go by true role.
        for (int seatNum = 1; seatNum <= 8; ++seatNum) {
          if (seatNum != me.seat && seatNum != target.seat) {
            if (this.game.players[seatNum].displayCamp == BattleResolver.ROLE_REBEL) {
              ++freeCount;
            }

            if (!this.game.players[seatNum].dead) {
              ++unknownCount;
              if (this.game.players[seatNum].faction != "") {
                ++seat;
              }

              if (this.game.players[seatNum].displayCamp == BattleResolver.UNKNOWN_CAMP) {
              }
            } else {
              if (this.game.players[seatNum].role == BattleResolver.ROLE_REBEL) {
                ++revealedRebelsOut;
              }

              if (this.game.players[seatNum].role == BattleResolver.ROLE_INSIDER) {
                ++insidersOut;
                ++seat;
              }

              if (this.game.players[seatNum].role == BattleResolver.ROLE_LOYAL) {
                ++loyalOut;
                ++seat;
              }
            }
          }
        }

        // The lord marks target a rebel once identified seats reach insiderGoal plus 1, and leaves
        // it unrevealed once the dead rebels reach rebelGoal.
        if (me.role == BattleResolver.ROLE_CROWN) {
          if (seat >= insiderGoal + 1) {
            return BattleResolver.ROLE_REBEL;
          }

          if (revealedRebelsOut >= rebelGoal) {
            return BattleResolver.UNKNOWN_CAMP;
          }

          if (freeCount >= rebelGoal) {
            if (insidersOut > 0) {
              return BattleResolver.ROLE_LOYAL;
            }

            if (loyalOut > 0) {
              return BattleResolver.UNKNOWN_CAMP;
            }

            if (target.faction != "" && unknownCount > 1) {
              return target.faction;
            }
          } else if (target.faction != "" && unknownCount > 1) {
            return target.faction;
          }
        }

        // A rebel marks target a rebel when dead loyals reach insiderGoal and a traitor is dead,
        // or when enough seats are identified and the target has no guess.
        if (me.role == BattleResolver.ROLE_REBEL) {
          if (loyalOut >= insiderGoal && insidersOut > 0) {
            return BattleResolver.ROLE_REBEL;
          }

          if (seat >= insiderGoal + 1 && target.faction == "") {
            return BattleResolver.ROLE_REBEL;
          }
        }

        if (me.role == BattleResolver.ROLE_LOYAL) {
          // insiderGoal is incremented before the comparison, so at turnCount 5 the test is seat
          // plus 1 at least 2, which holds as soon as one seat is identified.
          if (seat + 1 >= ++insiderGoal) {
            return BattleResolver.ROLE_REBEL;
          }

          if (revealedRebelsOut >= rebelGoal) {
            return BattleResolver.UNKNOWN_CAMP;
          }

          if (freeCount >= rebelGoal) {
            if (insidersOut > 0) {
              return BattleResolver.ROLE_LOYAL;
            }

            if (loyalOut > 0) {
              return BattleResolver.UNKNOWN_CAMP;
            }

            if (target.faction != "") {
              return target.faction;
            }
          } else if (target.faction != "") {
            return target.faction;
          }
        }

        result = BattleResolver.UNKNOWN_CAMP;
      } else {
        result = BattleResolver.UNKNOWN_CAMP;
      }
    }

    return result;
  }

  /**
   * Applies the given action from src to tgt.
   * @param src source player
   * @param tgt target player
   * @param actionType action type
   */
  public final void recordAction(Player src, Player tgt, String actionType) {
    // Identity inference with no card slot, so 顺, 拆 and 释权 change nothing through this path.
    this.损毁装备(src, tgt, actionType, 0, false);
  }

  /**
   * Determine if a player is hostile to another.
   * @param player player to evaluate hostility
   * @param other other player
   * @return true if hostile
   */
  public final boolean isHostile(Player player, Player other) {
    boolean result;
    // Compares player's true role with other's displayed camp. Clear pairs are fixed. Outside
    // turnCount 5 and 8, a traitor is hostile only to the lord, and every other unresolved pair is
    // not hostile.
    if (player.seat == other.seat) {
      result = false;
    } else {
      if (player.role == BattleResolver.ROLE_CROWN && other.displayCamp == BattleResolver.ROLE_LOYAL) {
        return false;
      }

      if (player.role == BattleResolver.ROLE_CROWN && other.displayCamp == BattleResolver.ROLE_INSIDER) {
        return true;
      }

      if (player.role == BattleResolver.ROLE_CROWN && other.displayCamp == BattleResolver.ROLE_REBEL) {
        return true;
      }

      if (player.role == BattleResolver.ROLE_LOYAL && other.displayCamp == BattleResolver.ROLE_LOYAL) {
        return false;
      }

      if (player.role == BattleResolver.ROLE_LOYAL && other.displayCamp == BattleResolver.ROLE_CROWN) {
        return false;
      }

      if (player.role == BattleResolver.ROLE_LOYAL && other.displayCamp == BattleResolver.ROLE_INSIDER) {
        return true;
      }

      if (player.role == BattleResolver.ROLE_LOYAL && other.displayCamp == BattleResolver.ROLE_REBEL) {
        return true;
      }

      if (player.role == BattleResolver.ROLE_INSIDER && other.displayCamp == BattleResolver.ROLE_LOYAL) {
        return true;
      }

      if (player.role == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.ROLE_LOYAL) {
        return true;
      }

      if (player.role == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.ROLE_CROWN) {
        return true;
      }

      if (player.role == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.ROLE_INSIDER) {
        return false;
      }

      if (player.role == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.ROLE_REBEL) {
        return false;
      }

      if (this.game.turnCount != 5 && this.game.turnCount != 8) {
        if (player.role == BattleResolver.ROLE_INSIDER && other.displayCamp == BattleResolver.ROLE_REBEL) {
          return false;
        }

        if (player.role == BattleResolver.ROLE_INSIDER && other.displayCamp == BattleResolver.ROLE_CROWN) {
          return true;
        }

        return false;
      }

      // At turnCount 5 and 8: a rebel is hostile to any unrevealed seat with a guess, and a loyal
      // to every unrevealed seat at 5. A traitor is hostile to nothing except possibly the lord.
      if (player.role == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.UNKNOWN_CAMP && other.faction != "") {
        return true;
      }

      if (player.role == BattleResolver.ROLE_LOYAL && other.displayCamp == BattleResolver.UNKNOWN_CAMP && this.game.turnCount == 5) {
        return true;
      }

      if (player.role == BattleResolver.ROLE_INSIDER && other.displayCamp != BattleResolver.ROLE_CROWN) {
        return false;
      }

      int needCount;
      int insiderThreshold;
      if (this.game.turnCount == 5) {
        needCount = 2;
        insiderThreshold = 1;
      } else {
        needCount = 4;
        insiderThreshold = 2;
      }

      int rebelInPub = 0;
      int deadRebelCount = 0;
      int insiderFaction = 0;
      int unknownOut = 0;
      int unknownCount = 0;
      int insiderOut = 0;

      int seat;
      // Counts over other seats: rebelInPub counts revealed rebels, and unknownOut counts living
      // seats. insiderOut counts guessed living seats plus dead traitors and loyals.
      // deadRebelCount counts dead rebels, insiderFaction dead traitors, and unknownCount dead
      // loyals.
      for (seat = 1; seat <= 8; ++seat) {
        if (seat != player.seat && seat != other.seat) {
          if (this.game.players[seat].displayCamp == BattleResolver.ROLE_REBEL) {
            ++rebelInPub;
          }

          if (!this.game.players[seat].dead) {
            ++unknownOut;
            if (this.game.players[seat].faction != "") {
              ++insiderOut;
            }
          } else {
            if (this.game.players[seat].role == BattleResolver.ROLE_REBEL) {
              ++deadRebelCount;
            }

            if (this.game.players[seat].role == BattleResolver.ROLE_INSIDER) {
              ++insiderFaction;
              ++insiderOut;
            }

            if (this.game.players[seat].role == BattleResolver.ROLE_LOYAL) {
              ++unknownCount;
              ++insiderOut;
            }
          }
        }
      }

      if (player.role == BattleResolver.ROLE_LOYAL && other.displayCamp == BattleResolver.UNKNOWN_CAMP && other.faction == "") {
        if (insiderFaction > 0 && unknownCount > 0) {
          return true;
        }

        if (deadRebelCount >= needCount && unknownOut == 3) {
          return true;
        }

        // insiderOut plus 1 at least threshold plus 1 means insiderOut at least threshold.
        // Example: at turnCount 5 one identified seat is enough.
        if (insiderOut + 1 >= insiderThreshold + 1) {
          return true;
        }
      }

      // The lord is hostile to an unrevealed seat in three cases. One is when dead loyals reach
      // the threshold and a traitor is dead. Another is a guessless target with threshold plus 1
      // identified seats. The last is a guessed target when no other seat lives.
      if (player.role == BattleResolver.ROLE_CROWN && other.displayCamp == BattleResolver.UNKNOWN_CAMP) {
        if (unknownCount >= insiderThreshold && insiderFaction > 0) {
          return true;
        }

        if (other.faction == "") {
          if (insiderOut >= insiderThreshold + 1) {
            return true;
          }
        } else if (unknownOut == 0) {
          return true;
        }
      }

      // A rebel facing a guessless unrevealed seat is not hostile once dead loyals reach the
      // threshold with a traitor dead. It is hostile once revealed rebels plus 1 reach needCount.
      if (player.role == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.UNKNOWN_CAMP && other.faction == "") {
        if (unknownCount >= insiderThreshold && insiderFaction > 0) {
          return false;
        }

        if (rebelInPub + 1 >= needCount) {
          return true;
        }
      }

      // A traitor is hostile to the lord when no other seat lives.
      if (player.role == BattleResolver.ROLE_INSIDER && other.displayCamp == BattleResolver.ROLE_CROWN && unknownOut == 0) {
        return true;
      }

      result = false;
    }

    return result;
  }

  /**
   * Determine if a player is allied with another.
   * @param player player to evaluate
   * @param other other player
   * @return true if allied
   */
  public final boolean isAlly(Player player, Player other) {
    boolean result;
    // Mirrors isHostile for the fixed pairs, with self counting as an ally. Outside turnCount 5
    // and 8, a traitor is allied only with revealed rebels.
    if (player.seat == other.seat) {
      result = true;
    } else {
      if (player.role == BattleResolver.ROLE_CROWN && other.displayCamp == BattleResolver.ROLE_LOYAL) {
        return true;
      }

      if (player.role == BattleResolver.ROLE_CROWN && other.displayCamp == BattleResolver.ROLE_INSIDER) {
        return false;
      }

      if (player.role == BattleResolver.ROLE_CROWN && other.displayCamp == BattleResolver.ROLE_REBEL) {
        return false;
      }

      if (player.role == BattleResolver.ROLE_LOYAL && other.displayCamp == BattleResolver.ROLE_LOYAL) {
        return true;
      }

      if (player.role == BattleResolver.ROLE_LOYAL && other.displayCamp == BattleResolver.ROLE_CROWN) {
        return true;
      }

      if (player.role == BattleResolver.ROLE_LOYAL && other.displayCamp == BattleResolver.ROLE_INSIDER) {
        return false;
      }

      if (player.role == BattleResolver.ROLE_LOYAL && other.displayCamp == BattleResolver.ROLE_REBEL) {
        return false;
      }

      if (player.role == BattleResolver.ROLE_INSIDER && other.displayCamp == BattleResolver.ROLE_LOYAL) {
        return false;
      }

      if (player.role == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.ROLE_LOYAL) {
        return false;
      }

      if (player.role == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.ROLE_CROWN) {
        return false;
      }

      if (player.role == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.ROLE_INSIDER) {
        return true;
      }

      if (player.role == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.ROLE_REBEL) {
        return true;
      }

      if (this.game.turnCount != 5 && this.game.turnCount != 8) {
        if (player.role == BattleResolver.ROLE_INSIDER && other.displayCamp == BattleResolver.ROLE_REBEL) {
          return true;
        }

        if (player.role == BattleResolver.ROLE_INSIDER && other.displayCamp == BattleResolver.ROLE_CROWN) {
          return false;
        }

        return false;
      }

      if (player.role == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.UNKNOWN_CAMP && other.faction != "") {
        return false;
      }

      if (player.role == BattleResolver.ROLE_LOYAL && other.displayCamp == BattleResolver.UNKNOWN_CAMP && this.game.turnCount == 5) {
        return false;
      }

      if (player.role == BattleResolver.ROLE_INSIDER && other.displayCamp != BattleResolver.ROLE_CROWN) {
        return false;
      }

      int needCount;
      int insiderThreshold;
      if (this.game.turnCount == 5) {
        needCount = 2;
        insiderThreshold = 1;
      } else {
        needCount = 4;
        insiderThreshold = 2;
      }

      int insiderInPub = 0;
      int rebelInPub = 0;
      int insiderOut = 0;
      int unknownCount = 0;
      int loyalOut = 0;
      int deadRebelCount = 0;

      int seatNum;
      // Same counts as isHostile under other names: insiderInPub counts revealed rebels, and
      // rebelInPub dead rebels. loyalOut counts dead traitors and deadRebelCount dead loyals.
      // unknownCount counts living seats, and insiderOut identified seats.
      for (seatNum = 1; seatNum <= 8; ++seatNum) {
        if (seatNum != player.seat && seatNum != other.seat) {
          if (this.game.players[seatNum].displayCamp == BattleResolver.ROLE_REBEL) {
            ++insiderInPub;
          }

          if (!this.game.players[seatNum].dead) {
            ++unknownCount;
            if (this.game.players[seatNum].faction != "") {
              ++insiderOut;
            }
          } else {
            if (this.game.players[seatNum].role == BattleResolver.ROLE_REBEL) {
              ++rebelInPub;
            }

            if (this.game.players[seatNum].role == BattleResolver.ROLE_INSIDER) {
              ++loyalOut;
              ++insiderOut;
            }

            if (this.game.players[seatNum].role == BattleResolver.ROLE_LOYAL) {
              ++deadRebelCount;
              ++insiderOut;
            }
          }
        }
      }

      // A loyal is not allied with an unrevealed seat once enough seats are identified or enough
      // rebels are dead. When all rebels are revealed, a dead traitor makes an ally, a dead loyal
      // does not, and otherwise a faction guess decides. With fewer revealed rebels, a faction
      // guess alone makes an ally.
      if (player.role == BattleResolver.ROLE_LOYAL && other.displayCamp == BattleResolver.UNKNOWN_CAMP) {
        if (insiderOut + 1 >= insiderThreshold + 1) {
          return false;
        }

        if (rebelInPub >= needCount) {
          return false;
        }

        if (insiderInPub >= needCount) {
          if (loyalOut > 0) {
            return true;
          }

          if (deadRebelCount > 0) {
            return false;
          }

          if (other.faction != "") {
            return true;
          }
        } else if (other.faction != "") {
          return true;
        }
      }

      // The lord follows the same rules, but a faction guess also needs more than one other living
      // seat.
      if (player.role == BattleResolver.ROLE_CROWN && other.displayCamp == BattleResolver.UNKNOWN_CAMP) {
        if (insiderOut >= insiderThreshold + 1) {
          return false;
        }

        if (rebelInPub >= needCount) {
          return false;
        }

        if (insiderInPub >= needCount) {
          if (loyalOut > 0) {
            return true;
          }

          if (deadRebelCount > 0) {
            return false;
          }

          if (other.faction != "" && unknownCount > 1) {
            return true;
          }
        } else if (other.faction != "" && unknownCount > 1) {
          return true;
        }
      }

      // A rebel is allied with an unrevealed seat once dead loyals reach the threshold with a
      // traitor dead. It is also allied with a guessless target once threshold plus 1 seats are
      // identified.
      if (player.role == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.UNKNOWN_CAMP) {
        if (deadRebelCount >= insiderThreshold && loyalOut > 0) {
          return true;
        }

        if (insiderOut >= insiderThreshold + 1 && other.faction == "") {
          return true;
        }
      }

      // A traitor is allied with the lord while at least two other seats live.
      if (player.role == BattleResolver.ROLE_INSIDER && other.displayCamp == BattleResolver.ROLE_CROWN && unknownCount >= 2) {
        return true;
      }

      result = false;
    }

    return result;
  }

  /**
   * Determine if another player is a threat to the given player.
   * @param player player to evaluate
   * @param other potential threat
   * @return true if other is a threat
   */
  public final boolean isThreat(Player player, Player other) {
    // Unlike isHostile, both sides are judged by displayed camp. turnCount 33 turns a traitor
    // against the lord and away from rebels. At 5 and 8 the counts include every seat, player and
    // other too.
    boolean result;
    if (player.seat == other.seat) {
      result = false;
    } else if (player.displayCamp == BattleResolver.ROLE_CROWN && other.displayCamp == BattleResolver.ROLE_LOYAL) {
      result = false;
    } else if (player.displayCamp == BattleResolver.ROLE_LOYAL && (other.displayCamp == BattleResolver.ROLE_CROWN || other.displayCamp == BattleResolver.ROLE_LOYAL)) {
      result = false;
    } else if (player.displayCamp == BattleResolver.ROLE_REBEL && (other.displayCamp == BattleResolver.ROLE_REBEL || other.displayCamp == BattleResolver.ROLE_INSIDER)) {
      result = false;
    } else if (player.displayCamp == BattleResolver.ROLE_INSIDER && other.displayCamp == BattleResolver.ROLE_REBEL && this.game.turnCount == 33) {
      result = false;
    } else if (player.displayCamp == BattleResolver.ROLE_LOYAL && (other.displayCamp == BattleResolver.ROLE_REBEL || other.displayCamp == BattleResolver.ROLE_INSIDER)) {
      result = true;
    } else if (player.displayCamp == BattleResolver.ROLE_REBEL && (other.displayCamp == BattleResolver.ROLE_CROWN || other.displayCamp == BattleResolver.ROLE_LOYAL)) {
      result = true;
    } else if (player.displayCamp == BattleResolver.ROLE_CROWN && (other.displayCamp == BattleResolver.ROLE_REBEL || other.displayCamp == BattleResolver.ROLE_INSIDER)) {
      result = true;
    } else if (player.displayCamp == BattleResolver.ROLE_INSIDER && other.displayCamp == BattleResolver.ROLE_LOYAL) {
      result = true;
    } else if (player.displayCamp == BattleResolver.ROLE_INSIDER && other.displayCamp == BattleResolver.ROLE_CROWN && this.game.turnCount == 33) {
      result = true;
    } else if (player.displayCamp == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.UNKNOWN_CAMP && other.faction != "") {
      result = true;
    } else if (player.displayCamp == BattleResolver.ROLE_LOYAL && other.displayCamp == BattleResolver.UNKNOWN_CAMP && this.game.turnCount == 5) {
      result = true;
    } else {
      if (this.game.turnCount == 5 || this.game.turnCount == 8) {
        int insiderCount = 0;
        int rebelCount = 0;

        for (int seat = 1; seat <= 8; ++seat) {
          if (this.game.players[seat].displayCamp == BattleResolver.ROLE_REBEL) {
            ++rebelCount;
          }

          if (this.game.players[seat].displayCamp == BattleResolver.ROLE_INSIDER) {
            ++insiderCount;
          }
        }

        int needCount;
        if (this.game.turnCount == 8) {
          needCount = 4;
        } else {
          needCount = 2;
        }

        if (player.displayCamp == BattleResolver.ROLE_REBEL && other.displayCamp == BattleResolver.UNKNOWN_CAMP && other.faction == "" && rebelCount >= needCount) {
          return true;
        }

        if (player.displayCamp == BattleResolver.UNKNOWN_CAMP && other.displayCamp == BattleResolver.ROLE_REBEL && rebelCount >= needCount && insiderCount > 0) {
          return true;
        }
      }

      result = false;
    }

    return result;
  }

  /**
   * Delegates to wantsToUse with an empty string.
   * @param player player to evaluate
   * @param target target player
   */
  public final boolean isSafeTarget(Player player, Player target) {
    return this.wantsToUse(player, target, "");
  }

  /**
   * Determine if the player can trust the target, judged by the player's own role.
   * @param me current player
   * @param target target player
   * @return true if the target can be trusted
   */
  public final boolean canTrust(Player me, Player target) {
    boolean result;
    // Judged by me's true role against target's displayed camp. At turnCount 88 or 89 a traitor
    // trusts revealed rebels and distrusts the lord.
    if (me.seat == target.seat) {
      result = true;
    } else if (me.role == BattleResolver.ROLE_LOYAL && (target.displayCamp == BattleResolver.ROLE_CROWN || target.displayCamp == BattleResolver.ROLE_LOYAL)) {
      result = true;
    } else if (me.role == BattleResolver.ROLE_REBEL && (target.displayCamp == BattleResolver.ROLE_REBEL || target.displayCamp == BattleResolver.ROLE_INSIDER)) {
      result = true;
    } else if (me.role == BattleResolver.ROLE_CROWN && target.displayCamp == BattleResolver.ROLE_LOYAL) {
      result = true;
    } else if (me.role == BattleResolver.ROLE_INSIDER && target.displayCamp == BattleResolver.ROLE_REBEL && (this.game.turnCount == 88 || this.game.turnCount == 89)) {
      result = true;
    } else if (me.role == BattleResolver.ROLE_LOYAL && (target.displayCamp == BattleResolver.ROLE_REBEL || target.displayCamp == BattleResolver.ROLE_INSIDER)) {
      result = false;
    } else if (me.role == BattleResolver.ROLE_REBEL && (target.displayCamp == BattleResolver.ROLE_CROWN || target.displayCamp == BattleResolver.ROLE_LOYAL)) {
      result = false;
    } else if (me.role == BattleResolver.ROLE_CROWN && (target.displayCamp == BattleResolver.ROLE_REBEL || target.displayCamp == BattleResolver.ROLE_INSIDER)) {
      result = false;
    } else if (me.role == BattleResolver.ROLE_INSIDER && target.displayCamp == BattleResolver.ROLE_CROWN && (this.game.turnCount == 88 || this.game.turnCount == 89)) {
      result = false;
    } else if (me.role == BattleResolver.ROLE_INSIDER && target.displayCamp == BattleResolver.ROLE_LOYAL) {
      result = false;
    } else {
      int insiderCount;
      int rebelCount;
      // A loyal or the lord trusts an unrevealed target only after a displayed traitor has died,
      // and once revealed rebels reach 4 at turnCount 8 or 2 otherwise.
      if (me.role == BattleResolver.ROLE_LOYAL && target.displayCamp == BattleResolver.UNKNOWN_CAMP) {
        insiderCount = 0;
        rebelCount = 0;

        int seat;
        for (seat = 1; seat <= 8; ++seat) {
          if (this.game.players[seat].displayCamp == BattleResolver.ROLE_REBEL) {
            ++rebelCount;
          }

          if (this.game.players[seat].displayCamp == BattleResolver.ROLE_INSIDER && this.game.players[seat].dead) {
            ++insiderCount;
          }
        }

        if (insiderCount == 0) {
          return false;
        }

        if (this.game.turnCount == 8) {
          if (rebelCount >= 4) {
            return true;
          }
        } else if (rebelCount >= 2) {
          return true;
        }
      } else {
        insiderCount = 0;
        rebelCount = 0;
      }

      if (me.role == BattleResolver.ROLE_CROWN && target.displayCamp == BattleResolver.UNKNOWN_CAMP) {
        for (int seat = 1; seat <= 8; ++seat) {
          if (this.game.players[seat].displayCamp == BattleResolver.ROLE_REBEL) {
            ++rebelCount;
          }

          if (this.game.players[seat].displayCamp == BattleResolver.ROLE_INSIDER && this.game.players[seat].dead) {
            ++insiderCount;
          }
        }

        if (insiderCount == 0) {
          return false;
        }

        if (this.game.turnCount == 8) {
          if (rebelCount >= 4) {
            return true;
          }
        } else if (rebelCount >= 2) {
          return true;
        }
      }

      // Every other case is trusted only for a traitor toward the lord, and only when canAttack
      // groups them.
      result = me.role == BattleResolver.ROLE_INSIDER && target.displayCamp == BattleResolver.ROLE_CROWN && this.canAttack(me, target);
    }

    return result;
  }
}
