/*
 * Works out which of the current player's cards and equipment slots can be clicked for a given
 * game event, and draws the board. collectPlayableCards first clears the shared selection lists
 * and counters, then sets the interaction flags from game.lockMode and the event name. Next it
 * sorts hand positions 1..card count into actionList (clickable) or discardPile (not clickable),
 * and the equipment slots 28 to 31 through checkSkillRule. It then updates target states 1 to 3
 * and asks gameLoop to refresh. The public fields are the state that the drawing and input code
 * read after each call.
 */
package excel.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import excel.game.GameController;
import excel.game.GameLoopThread;
import excel.game.GameState;
import excel.game.Player;

import java.util.ArrayList;

/**
 * 游戏主视图视图类.
 */
public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {

	/** The game loop. */
	public GameLoopThread gameLoop;
	private Shader shader = null;
	private Paint basePaint = null;
	private Paint strokePaint = null;
	private Paint fillPaint = null;
	private Paint borderPaint = null;
	private Paint shadowPaint = null;
	private Paint highlightPaint = null;
	private Paint textPaint = null;
	private Paint labelPaint = null;
	private Paint titlePaint = null;
	/** The label. */
	public String label = "";
	/** The subtitle. */
	public String subtitle = "";
	/** The pending count. */
	public int pendingCount = 0;
	/** The hover index. */
	public int hoverIndex = 0;

	private Path path = new Path();

	private int[][] targetPositions;

	/** The card ids. */
	public int[] cardIds;

	/** The action valid. */
	public boolean actionValid;
	/** The can act. */
	public boolean canAct;
	/** The is locked. */
	public boolean isLocked;
	/** The can revive. */
	public boolean canRevive;
	/** The is paused. */
	public boolean isPaused;
	/** The cancel selected. */
	public boolean cancelSelected;

	/** The discard pile. */
	public ArrayList discardPile;
	/** The action list. */
	public ArrayList actionList;
	/** The candidate list. */
	public ArrayList candidateList;
	/** The player. */
	public Player player;

	/** The action type. */
	public String actionType;

	/**
	 * Reset to 0 at the start of every collectPlayableCards call.
	 */
	private int actionCode;
	private int actionCount2;
	/** The selected index. */
	public int selectedIndex;
	/** The extra turns. */
	public int extraTurns;
	/** The attack count. */
	public int attackCount;
	/**
	 * These three counters are cleared together with attackCount on each collectPlayableCards
	 * call.
	 */
	private int bonusCount;
	private int penaltyCount;
	private int extraCount;

	/** The action count. */
	public int actionCount;
	/** The game. */
	public GameState game;
	/**
	 * Consulted through controller.mode.canPlace when deciding whether a "手捧雷" card in the hand
	 * can be clicked.
	 */
	private GameController controller;

	/**
	 * Refresh active list.
	 */
	public final void collectPlayableCards(final String eventName, final String type) {

		game.actionLog.add("设定动作可出牌");

		// actionCount is kept only while the hand holds 11 or more cards. With 10 cards it is
		// reset to 0; with 11 its previous value stays.
		if (player.getCardCount() < 11) {
			actionCount = 0;
		}
		final int len = player.getCardCount();

		//清空列表
		this.actionList.clear();
		// Both result lists are emptied first, so indices from the previous event never linger; if
		// filtering is skipped below, both stay empty.
		this.discardPile.clear();

		//清空自己记录的可选列表
		this.candidateList.clear();
		// Every selection counter and the lock and revive flags start from zero or false, so each
		// event begins from a known state.
		this.actionCount2 = 0;
		this.selectedIndex = 0;
		this.attackCount = 0;
		this.bonusCount = 0;
		this.penaltyCount = 0;
		this.extraCount = 0;
		this.actionCode = 0;
		this.isLocked = false;
		this.canRevive = false;
		// With lockMode 1 the player can always act. isLocked and canRevive are set only in this
		// branch, and only when the event name is empty.
		if (this.game.lockMode == 1) {
			//可执行动作
			this.canAct = true;
			this.actionValid = false;
			//轮播状态
			this.isPaused = true;
			//取消选择状态
			this.cancelSelected = true;
			if (eventName == "") {
				this.isLocked = true;
				this.canRevive = true;
			} else if (eventName.indexOf("决定") >= 0) {
				this.actionValid = true;
			} else if (eventName == "占卜") {
				this.actionValid = true;
			}
		} else if (eventName == "") {
			//可执行动作
			this.canAct = false;
			this.actionValid = false;
			//轮播状态
			this.isPaused = false;
			//取消选择状态
			this.cancelSelected = false;
		} else {
			//可执行动作
			this.canAct = true;
			this.actionValid = false;
			//轮播状态
			this.isPaused = true;
			//取消选择状态
			this.cancelSelected = true;
			if (eventName.indexOf("决定") >= 0) {
				this.actionValid = true;
			}
		}
		// Filtering runs only for events outside this list, and for an empty event only when
		// lockMode is 1; otherwise the method goes straight to the refresh.
		if (eventName.indexOf("决定") < 0 && eventName != "占卜" &&
				eventName != "选将" && eventName != "选主公" &&
				eventName != "决定" && eventName != "固政"
				&& (eventName != "" || this.game.lockMode == 1)) {

			//筛选手牌
			for (int i = 1; i <= len; i++) {
				// k is the card key for hand position i; it indexes game.cards and the player's
				// name lookups, while i is what goes into the lists.
				int k = player.getCounter(i);
				String str = player.getCardDisplayName(k, type);
				String typeName1 = player.getCardName(k);
				String typeName2 = game.cards[k].category;
				// j, the current hand size, is used only by the "舍身" rule.
				int j = player.getCardCount();
				int temp;
				// 运行时拼接的字符串，与任何常量都不是同一对象
				if (eventName == "护驾" || type == "激将" || eventName == "神速1"
						|| eventName == "强袭1" || eventName == "急袭选牌" || eventName == "急袭"
						|| eventName == "起义" || eventName == "五谷选牌"
						|| eventName == "节命" || eventName == "驱虎伤人" || eventName == "好施" || eventName == "烈刃抽牌"
						|| eventName == "攻心" || eventName == "被攻心" || eventName == "霸王弓" || eventName == "雷击"
						|| eventName == "法家" || eventName == new StringBuilder("法家").append("自己").toString()
						|| eventName == "猛进" || eventName == "重顺拆"
						|| eventName == "龙鳞刀" || eventName == "英魂"
						|| eventName == "缔盟" || eventName == "挑衅" || eventName == "挑衅弃牌"
						|| eventName == "极略" || eventName == "巧变移牌" || eventName == "放逐") {
					// For these events every hand position goes to discardPile, whatever the card
					// is.
					temp = -1;
				} else if (type == "蛊惑" || eventName == "制霸" || eventName == "被制霸"
						|| eventName == "放权" || eventName == "巧变" || eventName == "变法"
						|| eventName == "制衡" || eventName == "疏财" || eventName == "治愈"
						|| eventName == "沉鱼" || eventName == "红颜" || eventName == "弃牌"
						|| eventName == "疗伤" || eventName == "被复仇" || eventName == "玉玺丢失"
						|| eventName == "博浪锤" || eventName == "被雌雄" || eventName == "被火攻"
						|| eventName == "驱虎" || eventName == "侠胆" || eventName == "乱击"
						|| eventName == "被侠胆" || eventName == "被英魂弃牌" || eventName == "好施给牌"
						|| eventName == "缔盟弃牌" || eventName == "烈刃出牌" || eventName == "悲歌弃牌"
						|| eventName == "被悲歌弃牌") {
					// For these events every hand position goes to actionList with no per-card
					// check.
					temp = 1;
				} else {
					// Otherwise each card is judged by the first matching event rule, then type
					// rule, then the general card checks.
					boolean valid;
					if (eventName == "直谏") {
						valid = typeName2 == "武器" || typeName2 == "防具" || typeName2 == "攻击马" || typeName2 == "防御马";
					} else if (eventName == "破享乐") {
						valid = typeName2 == "基本牌";
					} else if (eventName == "放火攻") {
						valid = typeName1 == game.fireAttackSuit;
					} else if (eventName == "舍身") {
						//只有最后若干张牌可选
						valid = i <= j && i > j - player.newCardCount;
					} else if (eventName == "被杀" || eventName == "被万箭" || eventName == "被护驾") {
						valid = str == "闪";
					} else if (eventName == "被决斗" || eventName == "被南蛮" || eventName == "盘龙棍"
							|| eventName == "被借刀" || eventName == "被激将攻" || eventName == "被激将防"
							|| eventName == "被挑衅") {
						valid = type == "蛇矛" || str == "杀" || str == "雷杀" || str == "火杀";
					} else if (eventName == "无懈") {
						valid = this.player.canAct() && str == "无懈可击";
					} else if (eventName == "鬼道") {
						valid = typeName1 == "黑桃" || typeName1 == "梅花";
					} else if (eventName == "救命") {
						// Because && binds tighter than ||, "药" is always valid here, while "酒" is
						// valid only when wineRescueMode is 1.
						valid = str == "药" || str == "酒" && game.wineRescueMode == 1;
					} else if (eventName == "神速2") {
						valid = typeName2 == "武器" || typeName2 == "防具" || typeName2 == "防御马" || typeName2 == "攻击马";
					} else if (eventName == "强袭2") {
						valid = typeName2 == "武器";
					} else if (eventName == "曼舞") {
						valid = typeName1 == "红桃";
					} else if (eventName == "黄天") {
						valid = str == "闪" || str == "手捧雷";
					} else if (type == "连环") {
						valid = str == "铁索连环" && this.player.canAct();
					} else if (type == "龙魂") {
						valid = game.longhunCard == str && str != "";
					} else if (type == "双雄") {
						valid = str == "决斗" && this.player.canAct();
					} else if (type == "魅惑") {
						valid = str == "画地为牢" && this.player.canAct();
					} else if (type == "释权") {
						valid = str == "釜底抽薪" && this.player.canAct();
					} else if (type == "傲剑" || type == "武穆") {
						valid = str == "杀" && this.player.canBeTargeted();
					} else if (type == "蛇矛") {
						valid = true;
					} else if (type == "火计") {
						valid = str == "火攻" && this.player.canAct();
					} else if (type == "断粮") {
						valid = str == "兵粮寸断" && this.player.canAct();
					} else if (type == "酒池") {
						valid = str == "酒" && this.player.drinkCount == 0;
					} else if (str == "无懈可击" || str == "闪") {
						valid = false;
					} else if (type == "" && typeName2 == "锦囊牌" && !this.player.canAct()) {
						valid = false;
					} else if ((str == "杀" || str == "雷杀" || str == "火杀") && !this.player.canBeTargeted()) {
						valid = false;
					} else if (str == "药" && player.hp2 == player.maxHp) {
						//血满时药无效
						valid = false;
					} else if (str == "酒" && this.player.drinkCount > 0) {
						valid = false;
					} else if (str == "手捧雷" && !this.controller.mode.canPlace(player, i)) {
						valid = false;
					} else {
						valid = true;
					}
					// The general rules produce only 1 or -1, so every card in this path lands in
					// exactly one list.
					temp = valid ? 1 : -1;
				}
				//筛选结果
				if (temp == 1) {
					//可点击牌序列
					this.actionList.add(i);
				} else if (temp == -1) {
					//不可点击牌序列
					this.discardPile.add(i);
				}
			}
			//筛选武器
			if (this.player.weaponCount > 0) {
				// Slot 28 is classified by checkSkillRule; any result other than 1 or -1 leaves
				// the slot out of both lists.
				int temp = checkSkillRule(28, eventName, type);

				if (temp == 1) {
					//可点击装备序列
					this.actionList.add(28);
				} else if (temp == -1) {
					//不可点击牌序列
					this.discardPile.add(28);
				}
				// weaponCount serves as the card key of the equipped weapon.
				String weaponName = this.game.cards[this.player.weaponCount].name;
				// For "芦叶枪" the extra card's state flips between 1 and 0 by canUseSkill(eventName,
				// "蛇矛"). A state of 2 is left unchanged, and discard-type events skip the update.
				if (weaponName == "芦叶枪" && eventName.indexOf("弃牌") < 0 && eventName != "被复仇"
						&& eventName != "玉玺丢失" && eventName != "博浪锤"
						&& this.player.extraCard != null && this.player.extraCard.state != 2) {
					if (canUseSkill(eventName, "蛇矛") == 1) {
						this.player.extraCard.state = 1;
					} else {
						this.player.extraCard.state = 0;
					}
				}
			}
			//筛选防具
			if (this.player.armorCount > 0) {
				int temp = checkSkillRule(29, eventName, type);
				if (temp == 1) {
					//可点击装备序列
					this.actionList.add(29);
				} else if (temp == -1) {
					//不可点击牌序列
					this.discardPile.add(29);
				}
			}
			// Slot 30 follows the same 1 / -1 rule, gated on bonus30.
			if (this.player.bonus30 > 0) {
				int temp = checkSkillRule(30, eventName, type);
				if (temp == 1) {
					this.actionList.add(30);
				} else if (temp == -1) {
					//不可点击牌序列
					this.discardPile.add(30);
				}
			}
			//筛选攻击马
			if (this.player.attackHorseCount > 0) {
				int temp = checkSkillRule(31, eventName, type);
				if (temp == 1) {
					this.actionList.add(31);
				} else if (temp == -1) {
					//不可点击牌序列
					this.discardPile.add(31);
				}
			}

			//巧变移牌：追加可移动的位置
			if (eventName == "巧变移牌") {
				if (this.player.bonus26 > 0) {
					this.actionList.add(26);
				}
				if (this.player.bombIndex > 0) {
					this.actionList.add(27);
				}
				if (this.player.bonus22 > 0) {
					this.actionList.add(22);
				}
			}

			// Target states are recomputed for groups 1, 2 and 3 in order after the card lists are
			// final.
			this.updateTargetStates(eventName, 1);
			this.updateTargetStates(eventName, 2);
			this.updateTargetStates(eventName, 3);
		}
		// The refresh runs on every call, including when filtering was skipped, so the view always
		// reflects the reset flags.
		gameLoop.refresh();
	}

	/**
	 * onDraw 方法在此进行实际的绘制.
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each frame is logged under the tag "GameView" before drawScene does the actual drawing.
		Log.i("GameView", "onDraw");
		drawScene(canvas);
	}
}
