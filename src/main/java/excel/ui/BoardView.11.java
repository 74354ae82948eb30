/*
 * A SurfaceView for a card game that keeps one player's selection state and draws a tab strip.
 * toggleSelection runs a two-step pick: the first player index chosen becomes the source, a
 * different index becomes the target once a card kind is set, and choosing the source again
 * cancels. Its result is left in message and actionValid for other code to read. drawCell paints
 * the tab strip from selectedIndex and the player's extraTurns and isTurnOver flags, with sizes
 * taken from cellWidth and rowHeight.
 */
package excel.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import excel.game.GameState;
import excel.game.Player;
import excel.game.TurnState;

import java.util.ArrayList;

public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {
	
	public GameState game;
	public Player player;//视图关联的玩家

	public String message;//显示的文本信息
	public String cardName;
	public String label="";
	public ArrayList candidateList;
	public int[] cardIds;
	
	public boolean actionValid;
	public boolean isLocked;
	
	public boolean canAct;
	public boolean isPaused;
	public boolean canRevive;

	/**
	 * Zero means no source player has been chosen, so toggleSelection treats the next call as the
	 * first step.
	 */
	public int attackCount;//巧变：被移动牌的玩家
	private int bonusCount;//巧变：目标玩家
	public int pendingCount=0;
	/**
	 * Chooses which counter slot of the source player is read: 2 reads 27, 3 reads 22, 4 reads 26,
	 * 5 to 8 read 28 to 31, and any other value reads slot 0.
	 */
	private int actionCode;//巧变：要移动的牌的种类
	
	public int extraTurns;
	public int hoverIndex=0;
	public int selectedIndex;//当前选中的标签（从1开始）
	
	private Paint fillPaint = null;
	private Paint textPaint = null;
	private Paint linePaint2 = null;
	private Paint borderPaint3 = null;
	private Paint textPaint3 = null;
	
	private float rowHeight;
	private float cellWidth;
	private Rect cellRect;
		
	
private void toggleSelection(int badCardCode) {//巧变：先选择来源玩家，再选择目标玩家
		String result="";
		String ownerName;
		String targetName;
		String actionName="";		
		int i,j;
		TurnState bad=new TurnState();
		this.actionValid=false;
		if(this.attackCount==0)//1st call
		{
			this.bonusCount=0;
			this.actionCode=0;
			this.attackCount=badCardCode;
			extraTurns=badCardCode;
			this.setCardLabel(this.attackCount, this.cardName);
			this.message="巧变:移动"+this.game.players[badCardCode].displayName+"的？";
			return;
		}
		else if(this.attackCount==badCardCode)//same player selected again: cancel
		{	
			this.markCardUsed(this.attackCount);
			if(this.bonusCount>0)
				this.markCardUsed(this.bonusCount);
			if(badCardCode==1)
				this.candidateList.clear();
			this.attackCount=0;
			this.extraTurns=0;
			this.bonusCount=0;
			this.actionCode=0;
			this.clearHint();
			this.player.tryMassAttack(bad);
			this.message="请选择巧变的对象";
			return;
		}
		else if(this.actionCode==0)
		{
			this.message="请选择巧变的牌";
			return;
		}
		// When a target is replaced, the old target is passed to markCardUsed before the new index
		// is stored.
		if(this.bonusCount>0)
		{
			this.markCardUsed(this.bonusCount);
		}
		this.bonusCount=badCardCode;
		this.setCardLabel(this.bonusCount, this.cardName);
		ownerName=this.game.players[this.attackCount].displayName;
		targetName=this.game.players[this.bonusCount].displayName;		
		// For example, with actionCode 4 the source's counter 26 gives a card index, and the
		// message becomes "owner的乐(cardname)=>target".
		switch(this.actionCode)
		{
		case 2:
			i=27;
			actionName="闪";
			break;
		case 3:
			i=22;
			actionName="断";			
			break;
		case 4:
			i=26;
			actionName="乐";			
			break;
		case 5:
			i=28;
			actionName="武器";			
			break;
		case 6:
			i=29;
			actionName="防具";			
			break;
		case 7:
			i=30;
			actionName="+1马";			
			break;
		case 8:
			i=31;
			actionName="-1马";			
			break;
		default:
			i=0;
			break;
		}
		j=this.game.players[this.attackCount].getCounter(i);
		result=this.game.cards[j].name;
		result=actionName+"("+result+")";
		this.message=ownerName+"的"+result+"=>"+targetName;//display status line

		// Only this path sets actionValid; every earlier return leaves it false from the reset at
		// the top.
		this.actionValid=true;
		return;
	}
	
	private void drawCell(float startX, float startY, float endX, float endY, 
			Canvas canvas) {
		this.fillPaint.setColor(0xFFF2C286);
		cellRect=new Rect((int)startX, (int)startY, (int)endX, (int)endY);
		canvas.drawRect(cellRect, this.fillPaint);
		
		// Each tab is 2*cellWidth wide and 1.5*rowHeight tall. Tab 0 is greyed while the player
		// has extra turns, tab 1 is greyed once the turn is over, and tabs 2 and 3 are always
		// greyed.
		for(int i=0;i<4;i++){
			if((i==0&&this.player.extraTurns>0)||(i==1&&this.player.isTurnOver)||i>1)//unavailable tab
			{
				cellRect=new Rect((int)((startX+i*2*cellWidth)), (int)startY, (int)((startX+(i+1)*2*cellWidth)), (int)(startY+1.5*rowHeight));
				this.fillPaint.setColor(0xA1808080);
				canvas.drawRect(cellRect, this.fillPaint);
			}
			else if(i==this.selectedIndex-1)//selected tab
			{
				cellRect=new Rect((int)(startX+i*2*cellWidth), (int)startY, (int)(startX+(i+1)*2*cellWidth), (int)(startY+1.5*rowHeight));
				this.fillPaint.setColor(0xA2A23400);				
				canvas.drawRect(cellRect, this.fillPaint);
			}
		}
		//grid lines
		canvas.drawLine(startX, startY, endX, startY, linePaint2);
		canvas.drawLine(startX, endY, endX, endY, linePaint2);
		canvas.drawLine(startX, startY, startX, endY, linePaint2);
		canvas.drawLine(endX, startY, endX, endY, linePaint2);
		// Dividers at 2, 4 and 6 cell widths split the strip into four tabs.
		canvas.drawLine((startX+2*cellWidth), startY, (startX+2*cellWidth), endY, linePaint2);
		canvas.drawLine((startX+4*cellWidth), startY, (startX+4*cellWidth), endY, linePaint2);
		canvas.drawLine((startX+6*cellWidth), startY, (startX+6*cellWidth), endY, linePaint2);
		
		//基本tab
		textPaint3.setColor(Color.BLACK);
		// Each label is centred one cellWidth into its tab and halfway down the tab's height.
		drawCenteredText("制衡", (float) (startX+0*cellWidth+cellWidth), (float) (startY+0.75*rowHeight), canvas, this.textPaint3);
		drawCenteredText("完杀", (float) (startX+2*cellWidth+cellWidth), (float) (startY+0.75*rowHeight), canvas, this.textPaint3);
	}
	
}
