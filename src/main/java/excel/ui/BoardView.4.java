/*
 * Handles target picking for the card being played and draws parts of the board onto a
 * SurfaceView. selectTarget takes a seat index and a pick code. Depending on cardName, the
 * holder's weapon and the "侠胆" skill, it records up to four chosen seats in attackCount,
 * bonusCount, penaltyCount and extraCount. It tags or untags those players through setCardLabel
 * and markCardUsed, and builds the prompt in message, while actionValid says whether the choice
 * can be confirmed. The drawing helpers scale fixed layout offsets by iconScaleX and iconScaleY.
 * They all write into the shared cellRect and into the shared rectPaint and textPaint colours, so
 * each call overwrites what the previous call left there.
 */
package excel.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import excel.game.GameController;
import excel.game.GameLoopThread;
import excel.game.GameState;
import excel.game.Player;
import excel.game.TurnState;

import java.util.ArrayList;

public final class BoardView extends SurfaceView implements SurfaceHolder.Callback
{
	public GameLoopThread controller;
	
	
	private Paint        linePaint = null;
	private Paint        fillPaint = null;
	private Paint        rectPaint = null;
	private Paint        textPaint = null;
	private Paint  blackTextPaint  = null;
	private Paint    borderPaint3 = null;
	
	
	private   int                     pickIndex = 0;
	public    String                  label = "";
	public    String                  subtitle = "";
	
	
	public int focusIndex = 0;
	public int hoverIndex = 0;
	public int[] cardIds;
	private float iconScaleY;
	private float iconScaleX;
	private float boardLeft2;
	private float boardTop2;
	private float boardRight;
	private float boardBottom;
	/**
	 * Per-seat frame rectangles for seats 1 to 8, chosen by drawCardFrame from player.seat.
	 */
	private Rect frameRect1;
	private Rect buttonRect1;
	private Rect buttonRect2;
	private Rect buttonRect3;
	private Rect buttonRect4;
	private Rect buttonRect5;
	private Rect buttonRect6;
	private Rect buttonRect7;
	private Rect cellRect;
	public boolean actionValid;
	public boolean isLocked;
	public boolean canRevive;
	public boolean isPaused;
	/**
	 * The three raw lists hold Integer seat indexes; drawCardHighlight casts every element to
	 * Integer, so any other element type fails there.
	 */
	public ArrayList discardPile;
	public ArrayList actionList;
	public ArrayList candidateList;
	public Player player;
	public String cardName;
	public String actionType;
	public String message;
	/**
	 * When greater than zero, indexes game.cards to add a card name to the "直谏" prompt.
	 */
	private int actionSlot;
	/**
	 * Pick code for the current target: 99 becomes 0, and 32 becomes 0 when the target holds no
	 * cards.
	 */
	private int actionCode;
	public int selectedIndex;
	/**
	 * Besides any other role, selectTarget stores the chosen seat here for "顺" and "拆".
	 */
	public int extraTurns;
	/**
	 * Target slots holding seat indexes, where 0 means empty; selectTarget never stores seats 0 or
	 * 1 because it rejects i2 <= 1.
	 */
	public int attackCount;
	private int bonusCount;
	private int penaltyCount;
	private int extraCount;
	public ExcelYXS settings;
	public GameState game;
	private GameController controller2;
	private Bitmap cardBmpFull;
	private Bitmap cardBmpEmpty;
	private Bitmap cardBmpLarge;
	private Bitmap activeBmp;
	private Bitmap disabledBmp;
	private Bitmap markerBmp;

	// Picks the player at seat i2 as a target of the current card and updates the prompt message.
	private void selectTarget(int i2, int comPick){
		String m50 = player.getWeaponName();
		// A pick code of 99 is treated the same as 0 from here on.
		int nground = comPick;
		if(nground == 99){nground = 0;}
		int countCoun = player.getCardCount();
		// Rejected picks return before actionValid is touched, so the previous prompt and validity
		// stay as they were.
		if (i2 <= 1  || game.players[i2].dead || 
				(game.players[i2].handLimit != 1 && game.players[i2].handLimit != 2) || cardName == "" ||
				cardName == "好施给牌" || cardName == "烈刃出牌" ){
			return;
		}
		// Cleared first so that each branch below decides validity afresh; branches that return
		// without setting it leave the pick unconfirmable.
		actionValid = false;
		if(cardName == "巧变移牌"){
			toggleSelection(i2);
			return;
		}
		selectedIndex = i2;
		actionCode = nground;
		// Code 32 against an empty-handed target is downgraded to 0 before any card-specific check
		// sees it.
		if (actionCode == 32 && game.players[selectedIndex].getCardCount() == 0){
			actionCode = 0;
		}
		// For "霸王弓" only codes 30 and 31 are accepted; otherwise this returns with selectedIndex
		// already updated but no slot or label changed.
		if (cardName == "霸王弓") {	
			if (actionCode != 30 && actionCode != 31){
				return;
			}
		}
		// Two-slot toggle: re-picking a seat already in a slot frees that slot, and a new seat
		// fills the first free one. Example: pick 3 gives attackCount 3 and the prompt "缔盟=>name3
		// 和 ?"; pick 5 sets bonusCount 5 and asks checkPactCards for validity; picking 3 again
		// frees attackCount and the prompt shows name5.
		if (cardName == "缔盟") {
			if (attackCount == selectedIndex) {
				attackCount = 0;
				markCardUsed(selectedIndex);
			} else if (bonusCount == selectedIndex) {
				bonusCount = 0;
				markCardUsed(selectedIndex);
			} else {
				// A third new seat while both slots are full is refused, but actionValid stays
				// true so the existing pair can still be confirmed.
				if (attackCount > 0 && bonusCount > 0) {
					actionValid = true;
					message = cardName + "==>" + "只能选择两名角色";
					return;
				}
				setCardLabel(selectedIndex, "缔盟");
				if (attackCount == 0) {
					attackCount = selectedIndex;
				} else {
					bonusCount = selectedIndex;
				}
			}
			if (attackCount <= 0 && bonusCount <= 0) {
				actionValid = false;
				message = cardName + "==>" + "请选择【缔盟】的两名角色";
				return;
			}
			if (attackCount > 0 && bonusCount > 0) {
				if (player.checkPactCards(game.players[attackCount],
						game.players[bonusCount])) {
					actionValid = true;
				} else {
					actionValid = false;
				}
				return;
			}
			// Only one slot is filled at this point, so m49 ends up holding that player's name.
			String m49 = "";
			if (attackCount > 0) {
				m49 = game.players[attackCount].displayName;
			}
			if (bonusCount > 0) {
				m49 = game.players[bonusCount].displayName;
			}
			message = cardName + "=>" + m49 + "" + " 和 ? ";
			actionValid = false;
			return;
		}
		if (cardName == "借刀") {
			refreshSelection();
			return;
		}
		// Wolf-fang club with a single card: up to three targets, four with the extra skill.
		if (cardName == "杀" && countCoun == 1
				&& m50 == "狼牙棒" && player.canUseCard("侠胆")) {
			// Without remaining extraTurns this block is skipped and the same card falls through
			// to the three-target branch below.
			if (player.extraTurns > 0) {
				actionType = "侠胆";
				// Names are appended in slot order, attackCount first and extraCount last,
				// separated by commas.
				String getAc = ""; 
				if (attackCount == selectedIndex) {
					attackCount = 0;
					markCardUsed(selectedIndex);
				}else if (bonusCount == selectedIndex){
					bonusCount = 0;
					markCardUsed(selectedIndex);
				}else if (penaltyCount == selectedIndex){
					penaltyCount = 0;
					markCardUsed(selectedIndex);
				}else if (extraCount == selectedIndex){
					extraCount = 0;
					markCardUsed(selectedIndex);
				}else {
					// With all four slots full, a fifth seat is refused and the current four stay
					// confirmable.
					if (attackCount > 0 && bonusCount > 0
							&& penaltyCount > 0 && extraCount > 0) {
						actionValid = true;
						message = cardName + "(" + m50 + "+" + "侠胆" + ")"
								+ "(不能选择四个以上对手)";
						return;
					}
					setCardLabel(selectedIndex, cardName);
					if (attackCount == 0) {
						attackCount = selectedIndex;
					}else if (bonusCount == 0) {
						bonusCount = selectedIndex;
					}else if (penaltyCount == 0) {
						penaltyCount = selectedIndex;
					}else {
						extraCount = selectedIndex;
					}
				}
				// Reached when toggling has emptied every slot: nothing is chosen, so the prompt
				// invites picks again.
				if (attackCount == 0 && bonusCount == 0 && penaltyCount == 0
						&& extraCount == 0) {
					message = cardName + "(" + m50 + "):" + "您可以杀4个对手！";
					actionValid = false;
					return;
				}
				if (attackCount > 0) {
					if (getAc == "") {
						getAc = game.players[attackCount].displayName;
					} else {
						getAc = getAc + ","
								+ game.players[attackCount].displayName;
					}
				}
				if (bonusCount > 0) {
					if (getAc == "") {
						getAc = game.players[bonusCount].displayName;
					} else {
						getAc = getAc + ","
								+ game.players[bonusCount].displayName;
					}
				}
				if (penaltyCount > 0) {
					if (getAc == "") {
						getAc = game.players[penaltyCount].displayName;
					} else {
						getAc = getAc + ","
								+ game.players[penaltyCount].displayName;
					}
				}
				if (extraCount > 0) {
					if (getAc == "") {
						getAc = game.players[extraCount].displayName;
					} else {
						getAc = getAc + ","
								+ game.players[extraCount].displayName;
					}
				}
				message = cardName + "(" + m50 + "+" +  "侠胆" + "):" + getAc;
				actionValid = true;
				return;
			}
		}

		// Three-slot version of the same toggle. Example: picks 3, 4 and 6 give "杀(狼牙棒):n3,n4,n6"
		// and valid; re-picking 4 frees bonusCount, and the next new seat fills bonusCount before
		// any later slot.
		if (cardName == "杀" && countCoun == 1
				&& m50 == "狼牙棒") {
			if (attackCount == selectedIndex) {
				attackCount = 0;
				markCardUsed(selectedIndex);
			}else if (bonusCount == selectedIndex) {
				bonusCount = 0;
				markCardUsed(selectedIndex);
			}else if (penaltyCount == selectedIndex) {
				penaltyCount = 0;
				markCardUsed(selectedIndex);
			}else {
				if (attackCount > 0 && bonusCount > 0 && penaltyCount > 0) {
					actionValid = true;
					message = cardName + "(" + m50 + ")" + "(不能选择3个以上对手)";
					return;
				}
				setCardLabel(selectedIndex, cardName);
				if (attackCount == 0) {
					attackCount = selectedIndex;
				}else if (bonusCount == 0) {
					bonusCount = selectedIndex;
				}else {
					penaltyCount = selectedIndex;
				}
			}
			if (attackCount == 0 && bonusCount == 0 && penaltyCount == 0) {
				message = cardName + "(" + m50 + "):" + "您可以杀3个对手！";
				actionValid = false;
				return;
			}
			String getAc = "";
			if (attackCount > 0) {
				if (getAc == "") {
					getAc = game.players[attackCount].displayName;
				} else {
					getAc = getAc + ","
							+ game.players[attackCount].displayName;
				}
			}
			if (bonusCount > 0) {
				if (getAc == "") {
					getAc = game.players[bonusCount].displayName;
				} else {
					getAc = getAc + ","
							+ game.players[bonusCount].displayName;
				}
			}
			if (penaltyCount > 0) {
				if (getAc == "") {
					getAc = game.players[penaltyCount].displayName;
				} else {
					getAc = getAc + ","
							+ game.players[penaltyCount].displayName;
				}
			}
			message = cardName + "(" + m50 + "):" + getAc;
			actionValid = true;
			return;
		}
		// These cards hand the pick entirely to selectCard; none of the slots here are touched.
		if (cardName == "起义"  || cardName == "连环"){
			selectCard();
			return;
		}
		// Ordered pair of targets. Re-picking the first target clears both slots and runs
		// resolveAction with "红颜1". Re-picking the second clears only that slot. Filling the first
		// slot runs checkTrick with "红颜2" for that seat.
		if (cardName == "红颜" ){
			TurnState turn = new TurnState();
			if (attackCount == selectedIndex) {
				markCardUsed(selectedIndex);
				attackCount = 0;
				if (bonusCount > 0) {
					markCardUsed(bonusCount);
					bonusCount = 0;
				}
				controller2.scheduler.resolveAction(player, "红颜1", turn);
				actionValid = false;
				message = cardName + ":"  + "请选择先出杀的对象";
			} else if (bonusCount == selectedIndex) {
				markCardUsed(selectedIndex);
				bonusCount = 0;
				message = cardName + ":"  + "请选择后出杀的对象";
				actionValid = false;
			} else {
				if (attackCount > 0 && bonusCount > 0) {
					message = cardName + "(不能选择两个以上对手)";
					actionValid = true;
					return;
				}

				setCardLabel(selectedIndex, cardName);
				if (attackCount == 0) {
					bonusCount = 0;
					attackCount = selectedIndex;
					controller2.scheduler.checkTrick(player, "红颜2", "", 0, attackCount, turn);
					message = cardName + ":"  + "请选择后出杀的对象";
				}else{
					bonusCount = selectedIndex;
				}
			}
			// Both targets are chosen only here, and the prompt shows them in order as "first VS
			// second".
			if (attackCount > 0 && bonusCount > 0) {
				String getAc1; 
				String getAc2;
				getAc1 = game.players[attackCount].displayName;
				getAc2 = game.players[bonusCount].displayName;
				message = cardName + "=>" + getAc1 + " VS " + getAc2 ;
				actionValid = true;
				return;
			}
			// With one target chosen, actionValid keeps the false set at the top and the prompt
			// set above stands.
			return;
		}

		if (cardName == "杀" ){
			// Two-target "杀" when the skill is usable and extraTurns remain; an existing "蛇矛"
			// actionType is kept rather than replaced.
			if(player.canUseCard("侠胆") && player.extraTurns > 0){
				String getAc = ""; 
				if (actionType != "蛇矛"){
					actionType =  "侠胆" ;
				}
				if (attackCount == selectedIndex) {
					attackCount = 0;
					markCardUsed(selectedIndex);
				}else if (bonusCount == selectedIndex){
					bonusCount = 0;
					markCardUsed(selectedIndex);
				}else {
					if (attackCount > 0 && bonusCount > 0) {
						actionValid = true;
						message = cardName + "(" + "侠胆" + ")" + "(不能选择两个以上对手)";
						return;
					}
					setCardLabel(selectedIndex, cardName);
					if (attackCount == 0) {
						attackCount = selectedIndex;
					} else {
						bonusCount = selectedIndex;
					}
				}
				if (attackCount == 0 && bonusCount == 0) {
					message = cardName + "(" + "侠胆" + "):"+ "您可以杀2个对手！";
					actionValid = false;
					return;
				}
				if (attackCount > 0) {
					if (getAc == "") {
						getAc = game.players[attackCount].displayName;
					} else {
						getAc = getAc + "," + game.players[attackCount].displayName;
					}
				}
				if (bonusCount > 0) {
					if (getAc == "") {
						getAc = game.players[bonusCount].displayName;
					} else {
						getAc = getAc + "," + game.players[bonusCount].displayName;
					}
				}
				message = cardName + "(" + "侠胆" + "):" + getAc;
				actionValid = true;
				return;
			}
		}
		// Default single-target path: moving to another seat first untags the previous target, so
		// at most one seat carries the label.
		if (attackCount != selectedIndex) {
			if (attackCount > 0) {
				markCardUsed(attackCount);
			}
			setCardLabel(selectedIndex, cardName);
		}
		attackCount = selectedIndex;
		// Adds actionType to the prompt when one is set; "直谏" also shows the card taken from
		// game.cards[actionSlot].
		if (actionType == "") {
			if (cardName == "直谏")
			{
				String getAc = (actionSlot > 0) ? game.cards[actionSlot].name : "";
				message = cardName + getAc + "=>" + game.players[selectedIndex].displayName;
			}
			else
			{
				message = cardName + "=>" + game.players[selectedIndex].displayName;
			}
		}else{
			message = cardName + "(" + actionType + ")" + "=>" + game.players[selectedIndex].displayName;
		}
		// "顺" and "拆" store the target in extraTurns, reset the code and leave actionValid false;
		// every other card becomes confirmable here.
		if (cardName == "顺" ) {
			extraTurns = selectedIndex;
			actionCode = 0;
		}
		else if (cardName == "拆"){
			extraTurns = selectedIndex;
			actionCode = 0;
		}
		else{
			actionValid = true;
		}
	}

	private void drawHpBar(int aCount, int X, float xMin, float yMin , Canvas canvas) {
		// The compact setting draws one large icon 20 by 28 scaled units around the point instead
		// of the cell column.
		if (settings.jianjieEnabled) {
			cellRect = new Rect((int)(xMin - 10.0f * iconScaleX), (int)(yMin - 9.0f * iconScaleY),
					(int)(xMin + 10.0f * iconScaleX), (int)(yMin + 19.0f * iconScaleY));
			canvas.drawBitmap(cardBmpLarge, null, cellRect, null);
		}else{
			// Up to four 12 by 11 cells are stacked downward, and never more than X. Example:
			// aCount 2 and X 4 give two full cells and two empty ones.
			for (int m = 1; m < 5; ++m) {
				if (m > X) {
					break;
				}
				cellRect = new Rect((int)(xMin - 6.0f * iconScaleX), (int)(yMin + (m - 1) * 11 * iconScaleY),
						(int)(xMin + 6.0f * iconScaleX), (int)(yMin + m * 11 * iconScaleY));
				if (m <= aCount) {
					canvas.drawBitmap(cardBmpFull, null, cellRect, null);
				}
				else {
					canvas.drawBitmap(cardBmpEmpty, null, cellRect, null);
				}
			}
			// The fifth slot appears only when X >= 5 and aCount > 0. Above 5 the overflow is
			// written as text instead: aCount 7 shows four full cells and "+3".
			if(aCount > 0){
				if(X >= 5){
					// textPaint's colour is changed here and not restored, so the text drawn below
					// and any later use of textPaint inherit it.
					textPaint.setColor(-256);
					if (aCount > 5) {
						this.drawCenteredText("+" + (aCount - 4), xMin, (float)(yMin + 49.5 * iconScaleY), canvas, textPaint);
					}
					else {
						cellRect = new Rect((int)(xMin - 6.0f * iconScaleX), (int)(yMin + 4 * 11 * iconScaleY), 
								(int)(xMin + 6.0f * iconScaleX), (int)(yMin + 5 * 11 * iconScaleY));
						if (aCount == 5) {
							canvas.drawBitmap(cardBmpFull, null, cellRect, null);
						}
						else {
							canvas.drawBitmap(cardBmpEmpty, null, cellRect, null);
						}
					}
				}
			}else if (aCount < 0) {
				this.drawCenteredText("" + aCount, xMin, (float)(yMin + 49.5 * iconScaleY), canvas, textPaint);
			}
			// A limit above 5 is printed near the top of the column.
			if(X > 5){
				this.drawCenteredText("" + X, xMin, (float)(yMin + 5.5 * iconScaleY), canvas, textPaint);
			}
		}
	}

	private void setCardLabel(int i2, String str) {
		game.players[i2].setTargetState(str);
	}
	/**
	 * Tints a row, then draws it. A zero count returns before anything is drawn, including the
	 * entry itself.
	 */
	private void drawCardHighlight(Canvas canvas, int i2, int aCount, float xMin, float yMin) {
		if (aCount == 0) {
			return;
		}
		// Each flag is set when i2 appears in the matching list; only one tint is used, with
		// discardPile first, then candidateList, then actionList.
		int m = 0;
		for (int i = 0; i < this.candidateList.size(); ++i) {
			if (i2 == ((Integer)candidateList.get(i)).intValue()) {
				m = 1;
				break;
			}
		}
		int m2 = 0;
		for (int j = 0; j < this.discardPile.size(); ++j) {
			if (i2 == ((Integer)discardPile.get(j)).intValue()) {
				m2 = 1;
				break;
			}
		}
		int m3 = 0;
		for (int k = 0; k < this.actionList.size(); ++k) {
			if (i2 == ((Integer)actionList.get(k)).intValue()) {
				m3 = 1;
				break;
			}
		}
		// Tint strip 86 by 18 scaled units, starting 4 units right of xMin.
		cellRect = new Rect((int) (xMin + 4.0f * iconScaleX), (int) yMin, (int) (xMin + 90.0f * iconScaleX), (int) (yMin + 18.0f * iconScaleY));
		if (m2 != 0 ) {
			rectPaint.setColor(-1585414016);
			canvas.drawRect(cellRect, rectPaint );
		}
		else if (m != 0) {
			rectPaint.setColor(-1566428160);
			canvas.drawRect(cellRect, rectPaint );
		}
		else if (m3 != 0) {
			rectPaint.setColor(-1544371578);
			canvas.drawRect(cellRect, rectPaint );
		}
		// Drawn whether or not a tint was applied, so the entry sits on top of any highlight.
		this.drawPlayerEntry(canvas, i2, aCount, xMin, yMin);
	}

	private void drawCardFrame(Canvas canvas, Player player) {
		// Seats outside 1 to 8 keep whatever cellRect the previous draw call left. The copy
		// constructor keeps later changes to cellRect off the stored rectangles.
		switch (player.seat) {
		default:
			break;
		case 1:
			cellRect = new Rect(this.frameRect1);
			break;
		case 2:
			cellRect = new Rect(this.buttonRect1);
			break;
		case 3:
			cellRect = new Rect(this.buttonRect2);
			break;
		case 4:
			cellRect = new Rect(this.buttonRect3);
			break;
		case 5:
			cellRect = new Rect(this.buttonRect4);
			break;
		case 6:
			cellRect = new Rect(this.buttonRect5);
			break;
		case 7:
			cellRect = new Rect(this.buttonRect6);
			break;
		case 8:
			cellRect = new Rect(this.buttonRect7);
			break;
		}
		// Seat 1 replaces cellRect with a region measured from the board edges and uses bitmaps,
		// except for a dead player, whose frameRect1 is filled with the tint.
		if(player.seat == 1){
			cellRect = new Rect((int)(this.boardLeft2 + 382.0f * iconScaleX), (int)this.boardTop2,
					(int)(this.boardRight - 2.0f * iconScaleX), (int)(this.boardBottom - 4.0f * iconScaleY));			
			if(player.dead){
				rectPaint.setColor(-1585414016);
				canvas.drawRect(this.frameRect1, rectPaint);
			}else if (player.handLimit == -1 && game.indexAq == 1 && !game.flagE ) {
				// nothing is drawn for this state
				;
			}
			else if (player.handLimit == 1 && game.indexAq == 1 && !game.flagE ) {
				canvas.drawBitmap(this.activeBmp, null, cellRect, null);
			}
			else if (player.handLimit == 2) {
				canvas.drawBitmap(this.disabledBmp, null, cellRect, null);
			}
			else if (player.seat == game.countN) {
				canvas.drawBitmap(this.markerBmp, null, cellRect, null);
			}
			return;
		}
		// Checks run in priority order: dead, then the handLimit -1 or 1 cases, which need
		// game.indexAq == 1 and game.flagE false, then handLimit 2, then the seat matching
		// game.countN. A seat matching none draws nothing.
		if(player.dead){
			rectPaint.setColor(-1585414016);
		} else if (player.handLimit == -1 && game.indexAq == 1 && !game.flagE ) {
			rectPaint.setColor(-1585414016);
		}
		else if (player.handLimit == 1 && game.indexAq == 1 && !game.flagE ) {
			rectPaint.setColor(-1544371578);
		}
		else if (player.handLimit == 2) {
			rectPaint.setColor(-1566428160);
		}
		else if (player.seat == game.countN) {
			rectPaint.setColor(-1584136301);
		}
		else{
			return;
		}
		canvas.drawRect(cellRect, rectPaint);
	}


}
