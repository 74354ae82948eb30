/*
 * A SurfaceView for the game board that turns touches into seat numbers, decides whether a chosen
 * card may be played for a given skill or phase, and draws the 3x3 selection grid and small card
 * tiles. Everything reads shared game state through controller2: its players, cards, generals,
 * gridItems and deputyTaken lists. The selection fields selectedIndex, mAttackIndex and
 * mTargetIndex are read by refreshSelection and drawBoardGrid and changed by refreshSelection.
 * Drawing reuses the paint fields and overwrites cellRect on every cell or tile, so the paints
 * must be created before any draw call.
 */
package excel.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import excel.game.GameController;
import excel.game.GameEngine;
import excel.game.GameLoopThread;
import excel.game.Player;
import excel.game.TurnState;
import excel.yxs.R;

import java.util.ArrayList;

public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {
  public GameLoopThread controller;
  private Bitmap cardBitmap;
  private Paint fillPaint = null, rectPaint = null, textPaint = null, linePaint2 = null,
      textPaint3 = null;
  private int selectedSkillGuan = 0;
  public String skillLabel = "", promptText = "";
  public int skillMode = 0, actionCount = 0, hoverIndex = 0;
  /**
   * Indexed [row][column]; each entry holds the position of an item in gridItems or deputyTaken,
   * which tells the draw code which of the nine cells that item fills.
   */
  private int[][] grid;
  public int[] cardIds;
  /**
   * One grid cell is 3 cellWidth wide and 1.5 rowHeight tall, so the whole 3x3 grid spans 9
   * cellWidth by 4.5 rowHeight.
   */
  private float iconScaleY, iconScaleX, rowHeight, cellWidth;
  // 各座位的点击区域（左、上、右、下）
  private float gx1, gy1, gxEnd1, gyEnd1, gx2, gy2, gxEnd2, gyEnd2,
      gx3, gy3, gxEnd3, gyEnd3, gx4, gy4, gxEnd4, gyEnd4,
      gx5, gy5, gxEnd5, gyEnd5, gx6, gy6, gxEnd6, gyEnd6,
      gx7, gy7, gxEnd7, gyEnd7, gx8, gy8, gxEnd8, gyEnd8;
  /**
   * Top-left corner used for the highlight rectangles in drawBoardGrid; the border and grid lines
   * use the x and y passed to that method instead.
   */
  private float originX, originY;
  private Rect backgroundRect, cellRect;

  //选择状态
  public boolean actionStarted, hasSkill, isFrozen;
  public boolean canHasCards, canChainTarget;
  public ArrayList skillList, cardList;
  public Player player;
  public String modeName, cardName, cardMessage, remarkMessage;
  private int selectedCard;
  public int selectedIndex;
  public int mAttackIndex;
  private int mTargetIndex;
  public GameController controller2;
  private GameEngine engine;

  /**
   * drawCardTile picks one of these by the card's suit string and falls back to defaultBitmap.
   */
  private Bitmap redPeachBitmap, blackPeachBitmap, squareBitmap, defaultBitmap;
  
  
  /**
   * Returns the first of the eight seat rectangles that strictly contains the point, so a touch
   * exactly on an edge matches none. The result is 0 when nothing is hit or when the hit seat is
   * dead or has seat 0. Seats are numbered 1 to 8, so controller2.players must have at least nine
   * entries.
   */
  private int findCellAt(float x, float y) {
    int index = 0;
    if (x > gx1 && x < gxEnd1 && y > gy1 && y < gyEnd1) {
      index = 1;
    } else if (x > gx2 && x < gxEnd2 && y > gy2 && y < gyEnd2) {
      index = 2;
    } else if (x > gx3 && x < gxEnd3 && y > gy3 && y < gyEnd3) {
      index = 3;
    } else if (x > gx4 && x < gxEnd4 && y > gy4 && y < gyEnd4) {
      index = 4;
    } else if (x > gx5 && x < gxEnd5 && y > gy5 && y < gyEnd5) {
      index = 5;
    } else if (x > gx6 && x < gxEnd6 && y > gy6 && y < gyEnd6) {
      index = 6;
    } else if (x > gx7 && x < gxEnd7 && y > gy7 && y < gyEnd7) {
      index = 7;
    } else if (x > gx8 && x < gxEnd8 && y > gy8 && y < gyEnd8) {
      index = 8;
    }
    
    if (index == 0) {
      return 0;
    }
    // Reached only for index 1 to 8, so players[0] is never read here.
    if (controller2.players[index].dead) {
      return 0;
    }
    if (controller2.players[index].seat == 0) {
      return 0;
    }
    return index;
  }
  
  
  // 检查技能，按技能名与所选的牌返回 -1、0 或 1
  private int checkSkillRule(int cardID,String skillName,String phase) {
   
     int result = 0;
      	int counter = player.getCounter(cardID);
      	String name = player.getCardDisplayName(counter, phase);
      	String key = player.getCardName(counter);
    if ( skillName == "极略" || skillName=="挑衅" || skillName=="挑衅弃牌") {
      result = -1;
    }else if( "法家自己".equals(skillName) ) {
      result = 1;
    }else if( skillName == "制衡" || skillName == "神速2"  ) {
      result = 1;
    }else if( skillName == "沉鱼") {
      result = 1;
    }else if( skillName == "红颜" || skillName == "缔盟弃牌" || skillName == "被英魂弃牌" || skillName == "悲歌弃牌" || skillName == "被悲歌弃牌" || skillName == "巧变移牌"  ) {
      result = 1;
    }else if( skillName == "强袭2" ){
      if(cardID == 28){
        result = 1;
      }else{
        result = 0;
      }
    }else if( skillName == "博浪锤"){
      if(cardID == 28){
        result = -1;
      }else{
        result = 1;
      }
    }else if( skillName == "被决斗" || skillName == "被南蛮" || skillName == "盘龙棍" || skillName == "被借刀" || skillName == "被激将攻" || skillName == "被激将防" || skillName == "被挑衅" ) {
      result = 0;
      // For this group the phase "傲剑" allows only "杀". The check that follows can still raise the
      // result to 1 for "火杀" under "龙魂".
      if(phase == "傲剑"){
        if(name == "杀"){
          result = 1;
        }else{
          result = 0;
        }
      }else{
        result = 0;
      }
      if(phase == "龙魂" && name == "火杀"){
          result = 1;
      }
    }else if( skillName == "被杀" || skillName == "被万箭" || skillName == "被护驾" ){
      if(phase == "龙魂"){
        if( name == "闪"){
          result = 1;
        }else{
          result = 0;
        }
      }else{
        result = 0;
      }
    }else if( skillName == "鬼道" ){
      if( key == "黑桃" || key == "梅花"){
        result = 1;
      }else{
        result = 0;
      }
    }else if( skillName == "救命" ){
      if(name == "药"){
        result = 1;
      }else{
        result = 0;
      }
    }else if( skillName == "无懈" ){
      if( phase == "龙魂" && name == "无懈可击"){
        result = 1;
      }else{
        result = 0;
      }
    }else if( phase == "魅惑" ){
      if(name == "画地为牢" && player.canAct()){
        result = 1;
      }else{
        result = 0;
      }
    }else if( phase == "释权" ){
      if(name == "釜底抽薪" && player.canAct()){
        result = 1;
      }else{
        result = 0;
      }
    }else if( phase == "傲剑" ){
      if(name == "杀" && player.canBeTargeted()){
        result = 1;
      }else{
        result = 0;
      }
    }else if( phase == "断粮" ){
      if(name == "兵粮寸断" && player.canAct()){
        result = 1;
      }else{
        result = 0;
      }
    }else if( phase == "龙魂" && controller2.countN==1 && controller2.countT==0){
      if(name == "火杀" && player.canBeTargeted()){
        result = 1;
      }else{
        result = 0;
      }
      if(name == "药" && player.hp2 < player.maxHp){
        result = 1;
      }
    }else{
      result = 0;
    }
    return result;
  }
    
    
    
    
  //获取卡牌图片
  private int getCardDrawable(String cardName) {
    if (cardName == "杀") {
      return R.drawable.ksha;
    }
    if (cardName == "闪") {
      return R.drawable.kshan;
    }
    if (cardName == "药") {
      return R.drawable.ktao;
    }
    if (cardName == "釜底抽薪") {
      return R.drawable.kchai;
    }
    if (cardName == "探囊取物") {
      return R.drawable.kshun;
    }
    if (cardName == "烽火狼烟") {
      return R.drawable.knanman;
    }
    if (cardName == "万箭齐发") {
      return R.drawable.kwanjian;
    }
    if (cardName == "五谷丰登") {
      return R.drawable.kwugu;
    }
    if (cardName == "无中生有") {
      return R.drawable.kwuzhong;
    }
    if (cardName == "画地为牢") {
      return R.drawable.kle;
    }
    if (cardName == "手捧雷") {
      return R.drawable.kshandian;
    }
    if (cardName == "决斗") {
      return R.drawable.kjuedou;
    }
    if (cardName == "借刀杀人") {
      return R.drawable.kjiedao;
    }
    if (cardName == "休养生息") {
      return R.drawable.ktaoyuan;
    }
    if (cardName == "无懈可击") {
      return R.drawable.kwuxie;
    }
    if (cardName == "玉如意") {
      return R.drawable.kbagua;
    }
    if (cardName == "的卢") {
      return R.drawable.kjueying;
    }    
    if (cardName == "赤兔") {
      return R.drawable.kchitu;
    }
    if (cardName == "狼牙棒") {
      return R.drawable.kfangtian;
    }
    if (cardName == "博浪锤") {
      return R.drawable.kguanshi;
    }
    if (cardName == "龙鳞刀") {
      return R.drawable.khanbing;
    }
    if (cardName == "霸王弓") {
      return R.drawable.kqilingong;
    }
    if (cardName == "鱼肠剑") {
      return R.drawable.kqinggang;
    }
    if (cardName == "盘龙棍") {
      return R.drawable.kqinglongdao;
    }
    if (cardName == "芦叶枪") {
      return R.drawable.kzhangba;
    }
    if (cardName == "虎符") {
      return R.drawable.kliannu;
    } 
    return 0;
  }
    
  
  
  
  /**
   * Each tap moves a small state machine for choosing who strikes and who is struck. Tapping the
   * current attacker again clears both seats and dispatches "借刀杀人" with selectedCard. With no
   * attacker yet, the tapped seat becomes the attacker and "杀" is dispatched for it. With an
   * attacker but no target, the tapped seat becomes the target. Tapping a different seat moves the
   * target there. Tapping the current target again changes nothing. cardMessage is then rebuilt
   * from whichever seats are set.
   */
  private void refreshSelection() {
    TurnState myturn = new TurnState();
    if (mAttackIndex == selectedIndex) {
      mAttackIndex = 0;
      mTargetIndex = 0;
      engine.scheduler.dispatch(player, "借刀杀人", "", selectedCard, myturn);
    } else {
      if (mAttackIndex == 0) {
        setCardLabel(selectedIndex, cardName);
        mAttackIndex = selectedIndex;
        mTargetIndex = 0;  // 重新指定出刀者，清除杀的对象
        engine.scheduler.dispatch(controller2.players[mAttackIndex], "杀", myturn);
        // The stage is set only when a new attacker is chosen, not when the selection is cleared.
        controller2.stage = 1;
      } else if ( mTargetIndex == 0) {
        controller2.players[selectedIndex].setTargetState("杀");
        mTargetIndex = selectedIndex;
      } else if ( mTargetIndex != selectedIndex) {
        markCardUsed(mTargetIndex);  // 更换杀的对象
        mTargetIndex = selectedIndex;
        setCardLabel(mTargetIndex, "杀");
      }
    }
    
    String fighter = "", target = "";
    if (mAttackIndex > 0) {
      fighter = controller2.players[mAttackIndex].displayName;
    }
    if (mTargetIndex > 0) {
      target = controller2.players[mTargetIndex].displayName;
    }
    if (fighter == "") {
      cardMessage = cardName + "(请选择出刀的对象)";
    } else if (target == "") {
      cardMessage = cardName + "(请选择杀的对象)";
    } else {
      cardMessage = cardName + " : " + fighter + " 杀 " + target;
      // actionStarted is only ever set to true here, once both seats are chosen. Clearing the
      // selection does not reset it.
      actionStarted = true;
    }
  }
  
  
  
  // 绘制3x3的选择网格
  private void drawBoardGrid(float x, float y, float width, float height, Canvas canvas) {
    // 底
    rectPaint.setColor(0xFFF2C286);
    // The background is filled first so that the translucent highlights and the lines drawn after
    // it stay visible.
    canvas.drawRect(backgroundRect, rectPaint);

    // 目标选中
    if (modeName == "选副将") {
      for (int n = 0; n < controller2.deputyTaken.size(); n++) {
        for (int i = 0; i < 3; i++) {
          for (int j = 0; j < 3; j++) {
            if (grid[j][i] == n) {
              cellRect = new Rect(
                  (int) (x + (i * 3 * cellWidth)),
                  (int) (y + (j * 1.5 * rowHeight)),
                  (int) (originX + ((i + 1) * 3 * cellWidth)),
                  (int) (originY + ((j + 1) * 1.5 * rowHeight)));
              // A deputyTaken entry above 0 greys out its cell. Otherwise the cell is highlighted
              // only when it matches selectedIndex, which counts from 1, hence the comparison with
              // n == selectedIndex - 1.
              if ( ((Integer)controller2.deputyTaken.get(n)).intValue() > 0) {
                rectPaint.setColor(0xA1808080);
              }else{
                if (n == selectedIndex - 1) {
                  rectPaint.setColor(0xA2A23400);
                }else{
                  rectPaint.setColor(0xA3F2C286);
                }
              }
              canvas.drawRect(cellRect, rectPaint);
            }
          }
        }
      }
    }else if ( selectedIndex > 0 ) {
      boolean found = false;
      // found stops all three loops after the first cell whose gridItems entry equals
      // selectedIndex, so at most one cell is highlighted.
      for (int i = 0; i < controller2.gridItems.size() && found == false; i++) {
        int index = ((Integer)controller2.gridItems.get(i)).intValue();
        if ( index == selectedIndex ) {
          for (int l = 0; l < 3 && found == false; l++) {
            for (int m = 0; m < 3 && found == false; m++) {
              if( grid[m][l] == i ) {
                cellRect = new Rect(
                    (int) (originX + (l * 3 * cellWidth)),
                    (int) (originY + (m * 1.5 * rowHeight)),
                    (int) (originX + ((l + 1) * 3 * cellWidth)),
                    (int) (originY + ((m + 1) * 1.5 * rowHeight)));
                rectPaint.setColor(0xA2A23400);
                canvas.drawRect(cellRect, rectPaint);
                found = true;
              }
            }
          }
        }
      }
    }    
    
    //边框
    canvas.drawLine(x, y, width, y, linePaint2);
    canvas.drawLine(x, height, width, height, linePaint2);
    canvas.drawLine(x, y, x, height, linePaint2);
    canvas.drawLine(width, y, width, height, linePaint2);

    // 网格线
    canvas.drawLine(x, (float) (y + 1.5 * rowHeight), width,
        (float) (y + 1.5 * rowHeight), linePaint2);
    canvas.drawLine(x, (float) (y + 3.0 * rowHeight), width,
        (float) (y + 3.0 * rowHeight), linePaint2);
    canvas.drawLine(x + 3 * cellWidth, y + 0 * rowHeight, x + 3
        * cellWidth, (float) (y + 4.5 * rowHeight), linePaint2);
    canvas.drawLine(x + 6 * cellWidth, y + 0 * rowHeight, x + 6
        * cellWidth, (float) (y + 4.5 * rowHeight), linePaint2);
    textPaint3.setColor(0xFF0000FF);
    // 绘制文字
    for (int n = 0; n < controller2.gridItems.size(); n++) {
      int index = ((Integer)controller2.gridItems.get(n)).intValue();
      String name;
      // In the general-picking modes each label is a general's faction rather than a card name.
      if(cardName!="选主公" && cardName!="选将" && modeName!="选副将" ){
        name = controller2.cards[index].name;
      }else{
        name = controller2.generals[index].faction;
      }
      
      // Item n goes to row n / 3, and its column offset is n minus the row start. For example, n =
      // 4 is centred at x + 1.5·cellWidth + 3·cellWidth = x + 4.5·cellWidth and y +
      // 2.25·rowHeight, the middle of the centre cell.
      if (n >= 0 && n <= 2) {
        drawCenteredText(
            name,
            (float) (x + 1.5 * cellWidth + (n * 3 * cellWidth)),
            (float) (y + 0.75 * rowHeight),
            canvas, textPaint3);
      } else if (n >= 3 && n <= 5) {
        drawCenteredText(name,
            (float) (x + 1.5 * cellWidth + ((n - 3) * 3 * cellWidth)),
            (float) (y + 2.25 * rowHeight),
            canvas, textPaint3);
      } else {
        drawCenteredText(name,
            (float) (x + 1.5 * cellWidth + ((n - 6) * 3 * cellWidth)),
            (float) (y + 3.75 * rowHeight),
            canvas, textPaint3);
      }
    }
  }
  
  
  /**
   * Draws nothing for card 0. Otherwise a suit icon 12 scaled units square is drawn with its left
   * edge 25·iconScaleX left of centerX, and then a label is centred 5·iconScaleX right of centerX.
   * The caller's textPaint gets its colour changed here.
   */
  private void drawCardTile(int cardID, float centerX, float top,
      Canvas canvas, Paint textPaint) {
    if (cardID==0) {
      return;
    }
    String name = controller2.cards[cardID].name;
    String phase = controller2.cards[cardID].suit;
    String type = controller2.cards[cardID].type;
    if (phase == "红桃") {
      cardBitmap = redPeachBitmap;
    } else if (phase == "黑桃") {
      cardBitmap = blackPeachBitmap;
    } else if (phase == "方块") {
      cardBitmap = squareBitmap;
    } else {
      cardBitmap = defaultBitmap;
    }
    cellRect = new Rect((int) (centerX - 25 * iconScaleX), (int) (top - 6 * iconScaleY),
        (int) (centerX - 25 * iconScaleX + 12 * iconScaleX), (int) (top + 6 * iconScaleY));
    canvas.drawBitmap(cardBitmap, null, cellRect, null);

    // Cards of the suits "方块" and "红桃" get red text, and all others get black.
    if (phase == "方块" || phase == "红桃") {
      textPaint.setColor(0xFFFF0000);
    } else {
      textPaint.setColor(0xFF000000);
    }
    // The label is the card type, a space and at most the first two characters of the name. A
    // four-character name such as "釜底抽薪" therefore shows as "釜底".
    String label = type+" ";
    if (name.length() < 3) {
      label += name;
    }else{
      label += name.substring(0,2);
    }

    drawCenteredText(label, 5 * iconScaleX + centerX, top, canvas, textPaint);
  }
  
}
