package excel.game;
import java.util.ArrayList;
import java.util.Random;

public final class BattleResolver {
    private BattleLog view;
    private GameState game;

    /* 判断是否游戏结束 */
    private boolean checkGameEnd(Player source){
        boolean rebelAlive =false, loyalAlive =false, traitorAlive =false, lordAlive =false;
        for (int index =1; index <=8; index++){
            if (!game.players[index].dead){
                if (game.players[index].role =="反贼") rebelAlive =true;
                if (game.players[index].role =="内奸") traitorAlive =true;
                if (game.players[index].role =="忠臣") loyalAlive =true;
                if (game.players[index].role =="主公") lordAlive =true;
            }
        } 
        // With no traitor or loyal left alive, every living rebel is shown as 反贼.
        if (!traitorAlive && !loyalAlive) {
            for (int index =1; index <=8; index++)
                if (!game.players[index].dead && game.players[index].role =="反贼")
                    game.players[index].displayCamp ="反贼";
        }
        // With no rebel or loyal left alive, the living traitor is also shown as 反贼.
        if (!rebelAlive && !loyalAlive){
            for (int index =1; index <=8; index++)
                if (!game.players[index].dead && game.players[index].role =="内奸")
                    game.players[index].displayCamp ="反贼";
        }
        boolean finished =false;
        int winner = 0;    // 0=na,	1=主公赢，2=内奸赢，3=反Win
        
        // When turnCount is 33, the game ends only on a lord or traitor death, the other win
        // checks are skipped, and winner stays 0.
        if (game.turnCount ==33) {
            if ((source.role =="主公") || (source.role =="内奸")){
                finished =true;
            } else
                finished =false;
        } else if (!lordAlive){
            finished =true;
            // A dead lord means a rebel win if any rebel or loyal is alive; if neither these nor
            // the traitor survive, winner stays 0.
            if (rebelAlive || loyalAlive) {
                view.sendSystemMessage("主公死亡，反贼胜利！游戏结束！");
                winner =3;
            } else if (traitorAlive) {
                view.sendSystemMessage("主公死亡，内奸胜利！游戏结束！");
                winner =2;
            }
        } else if (!rebelAlive && !traitorAlive){
            finished =true;
            view.sendSystemMessage("反内死亡，主公胜利！游戏结束！");
            winner =1;
        } else
            finished =false;
    
        int mode;
        if (game.turnCount ==88) { // 闯关模式
            // CCMode is read before settlement, because stage progress is saved only in mode 0.
            mode = view.prefs.getInt("CCMode", 0);
            // In stage 7 the game also ends whenever seat 8 is the source.
            if (game.stageIndex ==7 && source.seat ==8){ // 第7关8号玩家死亡即结束
                finished =true;
            }
            if (game.stageIndex ==8 && source.displayName =="典韦"){
                // 记录典韦阵亡
                view.prefs.edit().putInt("DianweiDie", 1).commit();
            }
            if (game.stageIndex ==16 && source.displayName =="郭嘉"){
                // 记录郭嘉阵亡
                view.prefs.edit().putInt("GuojiaDie", 1).commit();
            }
        } else
            mode =0;
        // At game end every role is revealed and all waiting flags are cleared, then phase moves
        // from 1 to 5 after a 4-second wait.
        if (finished){
            for (int index =1; index <=8; index++){
                game.players[index].displayCamp = game.players[index].role;
                game.players[index].codeName = game.players[index].role;
            }
            game.phase =1;
            game.actionCount =0;
            view.ui.waitingPlay =false;
            view.ui.waitingResponse =false;
            view.ui.waitingDiscard =false;
            view.ui.waitingTarget =false;
            view.ui.waitingJudge =false;
            view.ui.waitingChoice =false; 
            view.clearTurnState();

            if (game.turnCount ==88) { // 闯关模式结算

                // Passing a stage needs seat 1 alive; stage 7 also needs seat 8 alive.
                boolean passed =( !game.players[1].dead ); // 判断1号玩家是否存活
                if (game.stageIndex ==7) // 第7关还要求8号玩家存活
                    passed = passed && !game.players[8].dead;
                if (passed){
                    if (mode ==0){
                        // Clearing stage 30 or above switches CCMode to 1, after which CCPassNo is
                        // no longer updated.
                        if (game.stageIndex >=30) {
                            view.sendSystemMessage("恭喜你，顺利通过所有关卡！进入自由选关模式！");
                            view.prefs.edit().putInt("CCMode", 1).commit();
                        } else
                            view.sendSystemMessage("恭喜你，通过第" + game.stageIndex
                                + "关(" + game.battles[game.stageIndex].title +")");
                        view.prefs.edit().putInt("CCPassNo", game.stageIndex).commit();
                    } else
                        view.sendSystemMessage("恭喜你，通过第" + game.stageIndex
                            + "关(" + game.battles[game.stageIndex].title +")");
                } else
                    view.sendSystemMessage("很遗憾，您没有通过第" + game.stageIndex
                        + "关(" + game.battles[game.stageIndex].title +")");
                saveGameStats(winner);
            } else {
                saveGameStats(winner);
                view.sendSystemMessage("-==**示例工作室感谢您支持和关爱！**==-");
                view.sendSystemMessage("记得到www.studio.example查阅最新版本哦！");
            }
            waitBeforeAction(4000L);
            
            game.phase =5;
            return true;
        } else {
            return false;
        }
    }
    
    //判断除source外是否没有已死亡的明反贼
    private boolean noRevealedRebel(Player source){
        // Counts dead players shown as 反贼, leaving out the source's own seat.
        int n=0;
        for(int i=1;i<=8;i++)
            if(i!=source.seat && game.players[i].displayCamp=="反贼" && game.players[i].dead)
                n++;//已死亡的明反贼人数加1
        return n==0;//true表示没有已死亡的明反贼
    }

    /* 判断是否允许source对target发动技能或使用牌 */
    private boolean canAttack(Player source, Player target, String p2){ 
        int r;
        // One roll (0 to 99) is drawn up front, so every probability check below uses the same
        // number for this call.
        r = new Random().nextInt(100);
        
        // Self-targeting returns before every other rule, including the card check for 顺 and 拆.
        if (source.seat ==target.seat) /* 可以对自己使用 */
            return true;
        if (p2 =="顺" || p2 =="拆") 
        { /* 顺、拆要求目标有牌 */
            int hand =0;
            // bonus26 is used when positive, otherwise bonus22; if both give zero the target
            // cannot be chosen.
            if (target.bonus26 >0) hand =target.bonus26;
            else if (target.bonus22 >0) hand =target.bonus22;
            if (hand ==0)
              return false;
            if (!canTarget(source, target, p2)) 
              return false;
        }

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
            if (game.turnCount == 5)
                return false;

            if (target.faction =="") /* 目标人物的势力是暗置的 */
              return false;

            // unrev_n starts at 1 to count the target; the loop skips source and target, and reb_n
            // counts shown rebels whether alive or dead.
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
            // Integer division: with 3 unrevealed players 100/3 = 33, so rolls 0 to 32 refuse,
            // about a third of the time.
            if (r < (100/unrev_n)) {
                return false;
            }
        }  else if (source.role =="内奸" && target.displayCamp =="主公") {
            /* 内奸杀主公，要看其他存活玩家的情况 */
            int rebel2HP = 0;
            int allies_n =0;
            for (int pn = 1; pn <= 8; pn++) { // 统计其他存活玩家及反贼血量
                if (pn ==source.seat || pn ==target.seat) continue;
                if (!game.players[pn].dead){
                    allies_n ++;
                    // rebel2HP keeps the hp2 of the last living shown rebel in seat order, not a
                    // sum.
                    if (game.players[pn].displayCamp =="反贼")
                      rebel2HP = game.players[pn].hp2;
                    }
            }
            if (allies_n ==0) 
                return false;

            if (allies_n ==1){
                if (rebel2HP <=0) 
                    return false;
                // With target hp2 4 and rebel hp2 2 the gap is 2, so the attack is refused.
                if (target.hp2 - rebel2HP >=2) //目标血量比反贼高出2以上时不攻击
                    return false;
            }
        }
        /* 当主公打暗置敌人时，要有一定判断 */
        else if ((source.role =="主公") && (target.displayCamp =="？")) {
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
                // minUnknown ends as the highest unrevealed seat, dead or alive; whenever unrev_n
                // > 1 it has been set, so players[0] is never read.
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
                    if ( target.faction != "") {
                        if (game.turnCount ==5) {
                            if (rebel_n >= 2) { return false; }
                        } else {
                            if (rebel_n >= 4) { return false; }
                        }
                        
                        return true; // 一对多，可打暗置
                    }
                    // With 2 unrevealed players 200/2 = 100 and every roll refuses; with 4 it is
                    // 50, so refusal is half the time.
                    if (r < (200/unrev_n)){
                        return false;
                    }
                // 一对一
                } else {
                    // Attacks go ahead only when the target has at least 2 less hp2 than the other
                    // unrevealed player, e.g. target 2 against 4, and then only if the roll
                    // allows.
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
        return true;
    }
    
    // 比较主公与暗置、明反贼的防御力
	private boolean winsContest(Player source){
		int lord_weight = game.players[game.lordSeat].getDefense();//主公的防御值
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
		// Example: lord defense 13, unrevealed sum 5, rebel sum 15, roll 3 gives 18 > 18, false.
		// Even when the sum check passes, the lord's defense must also exceed 12.
		if (lord_weight + unrev_sum > rand + rebel_sum) {
			if (lord_weight > 12)
				return true;
		}
		return false;
	}
    /* 是否发动玉如意的判定 */
    private boolean canUseWeapon(Player source, Player target, String p1){
        boolean b;
		String ring = source.getArmorName(); // 获得源玩家的防具名称
		if (ring =="玉如意")  { // 假如源玩家的防具是“玉如意”
			// When p1 is "被杀", a target holding 鱼肠剑 blocks the equipment skill before seat 1 is
			// asked.
			if (p1 =="被杀"){ // 假如p1是“被杀” 
				String weapon = target.getWeaponName(); // 获得目标玩家的武器名称
				if (weapon =="鱼肠剑" ) // 假如目标的武器是“鱼肠剑”
					return false;
			}

			// Only seat 1 without autoPlay is asked; other seats and autoplay go straight to
			// useEquipSkill.
			if (source.seat ==1 && !game.autoPlay){ 
				view.finishDecision("是否发动【八卦阵】？"); // 询问1号玩家是否要发动
				if (!game.confirmed) // 假如玩家不想发动
					return false;
			}
			b = useEquipSkill(source, "玉如意", (Player) null);
		} else {
			b = false;
		}
		return b;
	}

    /* 从牌堆随机摸一张牌 */
    public final int pickRandomCard(){
        // Preset cards are handed out first, in list order, before any random draw.
        ArrayList<Integer> list = new ArrayList<Integer>();
        int randi;
        if (game.presetCards.size() >0) { // 如果列表里有值
            randi = (Integer) game.presetCards.get(0);
            game.presetCards.remove(0);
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
        // When the pile is empty, discarded cards (location -1) go back to the pile before
        // drawing.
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
        game.deckRemaining = lastSize; // 剩余可摸牌数
        // 0 is returned only when both pile and discard are empty; real card numbers run 1 to 166.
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
        game.deckRemaining = lastSize; // 剩余可摸牌数
        
        return randi;
    }
    public final int cardValue(int p1){
		String s =game.cards[p1].rank; // p1是卡片号码，rank是点数，如J,Q,K,10,2....A,3
		// Example: "A" gives 1, "Q" gives 12, "10" gives 10; any other non-numeric rank makes
		// parseInt throw NumberFormatException.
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
        int cardID;
        Action action = new Action();
        // Candidates are tried in a fixed priority and the first card found is returned;
        // skill-driven picks come first.
        if (source.hasSkill("回春")){
			cardID = source.findCardBySuit("梅花", "黑桃", tag, p2, "");
			if (cardID > 0)
				return cardID;
		}
            
        if (source.hasSkill("鬼道")) {
            cardID = source.findCardBySuit("梅花", "", tag, p2, "");
            if (cardID > 0)
                return cardID;
        }
            
        if (source.hasSkill("变法")) {
            cardID = source.findCardBySuit("梅花", "方块", tag, p2, "");
            if (cardID > 0) 
            	return cardID;
        }

        if (source.hasSkill("红妆") ){
            cardID = source.findCardBySuit("梅花", "方块", tag, p2, "");
            if (cardID > 0) 
            	return cardID;
        }

        if (source.hasSkill("轻影") ){
            if (source.findCardBySuit("梅花", "黑桃", tag, p2, "") > 0){
                cardID = source.findCard("闪", tag);
                if (cardID > 0) 
                    return cardID;
            }
        }

        // 手捧雷 is taken early only without 变法 and 鬼道; holders of those skills reach it later, after
        // the trick cards.
        if ( !source.hasSkill("变法") && !source.hasSkill("鬼道") ) {
            cardID = source.findCard("手捧雷", tag);
            if (cardID > 0)
                return cardID;
        }

		cardID = source.findCard("铁索连环", tag);
		if (cardID > 0)
			return cardID;
				
		// With more than one 杀 and no 虎符 weapon, a 杀 is played ahead of equipment and trick cards.
		if (source.countCards("杀") > 1) { //假如有两张以上的杀
			String weapon = source.getWeaponName();
			if (weapon != "虎符") {
				cardID = source.findCard("杀", tag);
				if (cardID > 0)
					return cardID;
				
				cardID = source.findCard("雷杀", tag);
				if (cardID > 0)
					return cardID;
				
				cardID = source.findCard("火杀", tag);
				if (cardID > 0)
					return cardID;
			}
		}

        cardID = source.findEquip("武器", action, tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findEquip("防御马", action, tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findEquip("攻击马", action, tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("借刀杀人", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("五谷丰登", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("休养生息", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findEquip("防具", action, tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("釜底抽薪", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("兵粮寸断", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("画地为牢", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("火攻", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("探囊取物", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("无中生有", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("决斗", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("万箭齐发", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("烽火狼烟", tag);
        if (cardID > 0)
            return cardID;

		// 酒 comes early only while a 药 is also held.
		if ( source.countCards("药") >0 ) { // 有药时优先出酒
            cardID = source.findCard("酒", tag);
            if (cardID > 0)
                return cardID;
        }

		if (source.hasSkill("变法") || source.hasSkill("鬼道")) {
            cardID = source.findCard("手捧雷", tag);
            if (cardID > 0)
               return cardID;
        }
        
        cardID = source.findCard("杀", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("雷杀", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("火杀", tag);
        if (cardID > 0)
            return cardID;

        cardID = source.findCard("无懈可击", tag);
        if (cardID > 0)
           return cardID;

        cardID = source.findCard("闪", tag);
        if (cardID > 0)
           return cardID;

		cardID = source.findCard("酒", tag);
		if (cardID > 0)
			return cardID;

		// When p2 is "药", 药 itself is never returned; 0 means nothing matched.
		if (p2 != "药") {
			cardID = source.findCard("药", tag);
			if (cardID > 0)
				return cardID;
		}
        return 0;
    }

	public final int resolveTarget(Player source, Player target, int p3){ 
		return getDistance(source, target, p3, "");
	}

    public final int pickAttackTarget(Player source, Player target, String p2){ 
        // pickAttackTarget always passes handCard 0 and an empty extra to rateTarget.
        return rateTarget(source, target, p2, 0, "");
    }
    
    public final int resolveAction(Player source, Player target, String p2, int handCard, String extra){ 
        return rateTarget(source, target, p2, handCard, extra);   
    }

    
}
/* end of class*/
