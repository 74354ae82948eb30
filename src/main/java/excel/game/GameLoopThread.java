/*
 * Background loop that polls the shared GameState.counter every 200 ms, takes any positive value
 * as a pending command, runs it against the GameController and then redraws the surface. Command 1
 * starts a battle. Command 2 resolves the selection left in ui.cardName and ui.actionType, as a
 * named skill or trick or as a card played by id. Command 4 finishes seat 1's turn and advances
 * play. Command 5 aborts and restarts. Other code writes counter. The loop ends only after
 * setRunning(false) and is checked once per pass.
 */
package excel.game;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;
import excel.ui.BoardView;

//游戏主循环线程
public final class GameLoopThread extends Thread {
	/**
	 * Volatile so a setRunning call from another thread is seen by the loop; a stop takes effect
	 * only after the current command and sleep finish.
	 */
	private volatile boolean running = true;
	private SurfaceHolder holder;
	private BoardView view;
	private GameController controller;
	private GameState game;

	public GameLoopThread(SurfaceHolder sh, BoardView v, GameController c) {
		this.holder = sh;
		this.view = v;
		this.controller = c;
		// The GameState is captured once from the view here, so later reassignment of v.game is
		// not seen by this thread.
		this.game = v.game;
	}

	/**
	 * Locks the whole surface (null dirty rect) and draws while holding the holder's monitor; the
	 * finally posts the canvas even if onDraw throws, so the surface is not left locked.
	 */
	public final void drawFrame() {
		Canvas c = null;
		try {
			c = this.holder.lockCanvas(null);
			synchronized (this.holder) {
				this.view.onDraw(c);
			}
		} finally {
			if (c != null) {
				this.holder.unlockCanvasAndPost(c);
			}
		}
	}

	public final void setRunning(boolean run) {
		this.running = run;
	}

	@Override
	public final void run() {
		Log.i("sgs", "run");
		// One frame is drawn before polling starts, so the board appears before any command
		// arrives.
		drawFrame();
		while (this.running) {
			try {
				// Zero means no pending command; positive values outside 1, 2, 4 and 5 match no
				// case but still cause a redraw.
				if (this.game.counter > 0) {
					int index = this.game.counter;
					// Cleared before dispatch so a command runs once; a value written during
					// handling is seen on the next pass.
					this.game.counter = 0;
					switch (index) {
					case 1:
						this.controller.startBattle();
						break;
					case 2:
						GameController c = this.controller;
						TurnState t = new TurnState();
						c.ui.message = "";
						// When countN is 1, the canAct, isPaused and isLocked flags are all set;
						// for any other seat all three are cleared.
						if (c.state.countN == 1) {
							c.ui.canAct = true;
							c.ui.isPaused = true;
							c.ui.isLocked = true;
						} else {
							c.ui.canAct = false;
							c.ui.isPaused = false;
							c.ui.isLocked = false;
						}
						c.ui.actionValid = false;
						c.ui.cancelSelected = false;
						c.ui.canRevive = false;
						c.refreshView();
						// Selection is copied, then cleared on the UI, so the same choice is not
						// resolved again on a later command 2.
						String cn = c.ui.cardName;
						String an = c.ui.actionType;
						c.ui.cardName = "";
						c.ui.actionType = "";
						c.state.players[1].clearSlotPenalties();
						// 终极判定，根据计数器的值和操作选择，来判断用户的动作有什么效果
						if ((cn == "选五谷牌") || cn == ("3V3选将")
								|| cn == ("3V3选主公") || cn == ("3V3选副将")) {
							c.clearTurnState();
							break;
						}
						if (cn == "占卜") {
							c.clearTurnState();
							break;
						}
						if ((an == "蛊惑") && (c.state.countY == 1)) {
							c.state.countY = 0;
						}
						// sortedTargets is listD sorted descending, but sortedCards follows
						// listD's original order: listD [2,5] gives targets [5,2] and cards
						// [counter(2), counter(5)].
						t.setTargets(c.state.listD);
						for (int i2 = 0; i2 < c.state.listD.size(); i2++) {
							int target = ((Integer) c.state.listD.get(i2))
									.intValue();
							int cardTag = c.state.currentPlayer
									.getCounter(target);
							t.sortedCards.add(Integer.valueOf(cardTag));
						}
						// countW is the chosen position; for 急袭 with 顺 the card id comes from
						// exposedIds at that position and both lists shrink to that single
						// target/card pair.
						int tg = c.state.countW;
						int cd;
						if ((an == "急袭") && (cn == "顺")) {
							cd = ((Integer) c.state.currentPlayer.exposedIds
									.get(tg)).intValue();
							t.sortedTargets.clear();
							t.sortedCards.clear();
							t.sortedTargets.add(Integer.valueOf(tg));
							t.sortedCards.add(Integer.valueOf(cd));
						} else {
							cd = c.state.currentPlayer.getCounter(tg);
						}
						// A non-empty name is dispatched as a skill or trick by seat 1 (t2)
						// against players[indexAc] (t1); an empty name plays card id cd.
						if (cn != "") {
							Player t1 = c.state.players[c.state.indexAc];
							Player t2 = c.state.players[1];
							int tag = c.state.countW;
							// Seats 1 to 8 are scanned; only living players get handLimit reset to
							// 0 before the effect resolves.
							for (int i2 = 1; i2 <= 8; i2++) {
								if (!c.state.players[i2].dead) {
									c.state.players[i2].handLimit = 0;
								}
							}
							if (cn == "直谏") {
								t2.castSkill("直谏", t1, tag);
							} else if (cn == "巧变移牌") {
								t2.castTargetSkill("巧变",
										c.state.players[c.state.indexAd],
										c.state.players[c.state.indexAe],
										c.state.indexAb);
							} else if (cn == "缔盟") {
								t2.castPairSkill("缔盟",
										c.state.players[c.state.indexAd],
										c.state.players[c.state.indexAe]);
							} else if (cn == "黄天") {
								t2.activateSkillByCount("黄天", tag);
							} else if (cn == "制霸") {
								t2.activateSkillByCount("制霸", tag);
							} else if (cn == "苦肉") {
								t2.activateSkill("苦肉");
							} else if (cn == "乱武") {
								t2.activateSkill("乱武");
							} else if ((cn == "被雌雄") || (cn == "霸王弓")) {
								// 这两种在此不做处理
							} else if (cn == "借刀") {
								t.action = an;
								c.mode.playBorrowedKill(t2,
										c.state.players[c.state.indexAd],
										c.state.players[c.state.indexAe], t);
							} else if (cn == "疏财") {
								t2.castMultiSkill("疏财", t1, c.state.listD);
							} else if (cn == "治愈") {
								t2.castMultiSkill("治愈", t1, c.state.listD);
							} else if (cn == "制衡") {
								if (an == "极略") {
									t.cardIndex = 4;
									t.setTargets(c.state.listD);
									t2.activateSkillWithContext("极略", t);
								} else {
									t2.activateSkill("制衡", c.state.listD);
								}
							} else if (cn == "疗伤") {
								t2.castSkill("疗伤", t1, tag);
							} else if (cn == "红颜") {
								t2.castTargetSkill("红颜",
										c.state.players[c.state.indexAd],
										c.state.players[c.state.indexAe], tag);
							} else if (cn == "攻心") {
								t2.performSkill("攻心", t1);
							} else if (cn == "挑衅") {
								t2.performSkill("挑衅", t1);
							} else if (cn == "强袭1") {
								t2.performSkill("强袭", t1);
							} else if (cn == "强袭2") {
								t2.castSkill("强袭", t1, tag);
							} else if (cn == "杀") {
								if (an == "激将") {
									t.reset();
									t.forced = true;
									t.ignoreArmor = false;
									t.tag = "杀";
									t2.castCardSkill("激将", t1, t);
								} else {
									if (c.state.indexAd > 0) {
										t.primaryTarget = c.state.players[c.state.indexAd];
									}
									if (c.state.indexAe > 0) {
										t.secondTarget = c.state.players[c.state.indexAe];
									}
									if (c.state.indexAf > 0) {
										t.thirdTarget = c.state.players[c.state.indexAf];
									}
									if (c.state.indexAg > 0) {
										t.fourthTarget = c.state.players[c.state.indexAg];
									}
									t.action = an;
									c.choice.recordKill(t2, t);
								}
							} else if (cn == "决斗") {
								t.primaryTarget = t1;
								t.action = an;
								c.mode.playDuel(t2, t);
							} else if (cn == "乐") {
								t.primaryTarget = t1;
								t.action = an;
								c.mode.playContentment(t2, t);
							} else if (cn == "断") {
								t.primaryTarget = t1;
								t.action = an;
								c.mode.playSupplyCut(t2, t);
							} else if (cn == "顺") {
								t.primaryTarget = t1;
								t.level = c.state.indexAb;
								t.action = an;
								c.mode.playSnatch(t2, t);
							} else if (cn == "拆") {
								t.primaryTarget = t1;
								t.level = c.state.indexAb;
								t.action = an;
								c.mode.playDismantle(t2, t);
							} else if (cn == "火攻") {
								t.primaryTarget = t1;
								t.action = an;
								c.mode.playFireAttack(t2, t);
							} else if (cn == "连环") {
								if (c.state.indexAd > 0) {
									t.primaryTarget = c.state.players[c.state.indexAd];
								}
								if (c.state.indexAe > 0) {
									t.secondTarget = c.state.players[c.state.indexAe];
								}
								t.action = an;
								c.mode.playIronChain(t2, t);
							} else if (cn == "侠胆") {
								t2.castSkill("侠胆", t1, tag);
							} else if (cn == "驱虎") {
								t2.castSkill("驱虎", t1, tag);
							} else if (cn == "乱击") {
								t2.activateSkill("乱击", c.state.listD);
							} else if (cn == "喝酒") {
								t.action = an;
								c.choice.drinkWine(t2, t);
							}

							// 使用技能之后，就来判定，进入哪一个阶段功能。
							if (c.state.countT > 0) {
								if ((cn == "舍身")
										&& (c.state.currentPlayer.kanCount > 0)) {
									c.ui.canAct = true;
									c.ui.isPaused = true;
									c.ui.collectPlayableCards(cn, "");
									break;
								}

								c.clearTurnState();
								break;
							}
						} else {
							String playedName;
							String cardType;
							// 龙魂 takes its name from textAw instead of the card; 蛊惑 and 龙魂 both
							// blank the category, so such cards resolve by name and never as
							// equipment.
							if (an == "龙魂") {
								playedName = c.state.textAw;
								cardType = "";
							} else {
								playedName = c.state.currentPlayer.getCardDisplayName(cd, an);
								cardType = c.state.cards[cd].category;
							}
							if (an != "蛊惑") {
								if (an == "龙魂")
									cardType = "";
							} else {
								cardType = "";
							}
							t.action = an;
							// cn is rewritten to a short tag so the refreshHand check below can
							// see it: 烽火狼烟 becomes 南蛮 and triggers it, while equipment becomes 装备
							// and does not.
							if (cardType == ("武器")) {
								cn = "装备";
								c.cards.equipWeapon(c.state.currentPlayer, t);
							} else if (cardType == ("防具")) {
								cn = "装备";
								c.cards.equipArmor(c.state.currentPlayer, t);
							} else if (cardType == ("防御马")) {
								cn = "装备";
								c.cards.equipDefenseHorse(c.state.currentPlayer, t);
							} else if (cardType == ("攻击马")) {
								cn = "装备";
								c.cards.equipAttackHorse(c.state.currentPlayer, t);
							} else if (playedName == "药") {
								cn = "吃" + "药";
								c.choice.useMedicine(c.state.currentPlayer, t);
							} else if (playedName == "无中生有") {
								cn = "无中";
								c.mode.playDrawFromNothing(c.state.currentPlayer,
										t);
							} else if (playedName == "烽火狼烟") {
								cn = "南蛮";
								c.mode.playSouthernInvasion(c.state.currentPlayer,
										t);
							} else if (playedName == "万箭齐发") {
								cn = "万箭";
								c.mode.playArrowRain(c.state.currentPlayer, t);
							} else if (playedName == "手捧雷") {
								cn = "安装";
								c.mode.playLightning(c.state.currentPlayer, t);
							} else if (playedName == "五谷丰登") {
								cn = "五谷";
								c.mode.playHarvest(c.state.currentPlayer, t);
							} else if (playedName == "休养生息") {
								cn = "桃园";
								c.mode.playPeachGarden(c.state.currentPlayer, t);
							}
							// 还没有完成的，是需要其他方法，在出牌阶段出的牌
							else {
								// An unhandled name only sends a message and leaves the switch, so
								// clearTurnState and collectPlayableCards are not run.
								c.sendMessage(1, 0, "还有其他牌需要在出牌阶段出？？" + playedName);
								break;
							}
						}
						c.clearTurnState();
						// Only these tags fire scheduler.refreshHand. Equipping, 吃药, 无中, 安装, 五谷 and 桃园
						// do not.
						if ((cn == ("复仇")) || (cn == ("激将")) || (cn == ("杀"))
								|| (cn == ("决斗")) || (cn == ("万箭"))
								|| (cn == ("乱击")) || (cn == ("南蛮")) || (cn == ("雷击"))
								|| (cn == ("苦肉")) || (cn == ("火攻"))
								|| (cn == ("驱虎")) || (cn == ("强袭"))
								|| (cn == ("乱击")) || (cn == ("神速1"))
								|| (cn == ("神速2")) || (cn == ("强袭1"))
								|| (cn == ("强袭2")) || (cn == ("攻心"))
								|| (cn == ("乱武"))) {
							c.scheduler.refreshHand();
						}
						// Empty filters recompute the playable set for the normal play phase.
						c.ui.collectPlayableCards("", "");
						break;
					case 4:
						c = this.controller;
						c.clearTurnState();
						t = new TurnState();
						c.ui.settings.animationsOff = false;
						c.ui.canAct = false;
						c.ui.isPaused = false;
						c.ui.isLocked = false;
						c.ui.actionValid = false;
						// Discard and end phases run for seat 1 before any phase-0 follow-up, so
						// the next steps see the hand after discarding.
						c.deck.discardPhase(c.state.players[1]);
						c.deck.endPhase(c.state.players[1]);
						if (c.state.phase == 0) {
							// In phase 0, if 连破 fires and playTurn returns false, the command
							// stops here, skipping 放权, advanceTurn and run.
							if (c.state.currentPlayer.activateSkill("连破")
									&& !c.deck.playTurn(c.state.currentPlayer)) {
								break;
							}
						}
						if ((c.state.phase == 0)
								&& c.state.currentPlayer.extraTurnUsed
								&& c.state.currentPlayer.tryDelegate(t)) {
							if (c.state.currentPlayer.activateSkillWithContext(
									"放权", t)) {
								// 以目标座位执行一次，再恢复当前座位
								c.state.countN = t.primaryTarget.seat;
								c.deck.playTurn(t.primaryTarget);
								c.state.countN = c.state.currentPlayer.seat;
							}
						}
						// advanceTurn and run happen only while phase is still 0; any other phase
						// stops after seat 1's end phase.
						if (c.state.phase == 0) {
							c.deck.advanceTurn();
							c.deck.run();
						}

						break;
					case 5:
						c = this.controller;
						c.ui.message = "《玩家终止游戏》";
						c.clearTurnState();
						c.state.restart();
						// Message 4 is posted to the activity's handler so the UI thread, not this
						// loop, reacts to the restart.
						c.state.activity.messageHandler.sendEmptyMessage(4);
						break;
					}
					// Redraw follows every non-zero command, including ones that broke out early.
					drawFrame();
				}
				// Fixed 200 ms sleep sets the polling interval whether or not a command ran.
				Thread.sleep(200L);
			} catch (Exception e) {
				// Any exception, InterruptedException included, is reported and the loop
				// continues, so interrupting the thread does not stop it; only running=false does.
				this.controller.reportError(e);
				e.printStackTrace();
			}
		}
	}
}
