package excel.game;

import android.util.Log;

import excel.ui.BoardView;

import java.util.ArrayList;
import java.util.Random;

/**
 * One seat in a match: identity, health, equipment slots and buffs. It resolves its own skills
 * through the shared SkillEffects, GameController and GameState.
 */
public final class Player {
    public int seat;
    public String name;
    public String codeName;
    public String displayName;
    public String description;
    public String kingdom;
    public String camp;
    public String displayCamp;
    public int hp;
    public int hp2;
    public int maxHp;
    public int power;
    public boolean alive;
    public boolean dead;
    public boolean skillsActive;
    public CardInfo battleZone;
    public CardInfo actionCard;
    public CardInfo armorCard;
    public CardInfo extraCard;
    public ArrayList buffs=new ArrayList();
    public String faction;
    public int level;
    GameController room;
    public int chosenIndex;
    GameState state;
    SkillEffects battle=null;

    /**
     * Runs the named skill from this player against target. Returns true only when the skill took
     * effect. Unknown names and every declined or failed branch return false.
     */
    public final boolean performSkill(String skillName, Player target) {
        if(!canUseCard(skillName)) return false;
        // The activation is logged before any branch checks, so a skill that later returns false
        // still leaves this entry.
        state.listU.add(("发动技能"+skillName));
        if (skillName == "攻心") {
            return battle.performAttackSkill(this,target);
        }
        else if (skillName == "强袭") {
            return battle.forceAssault(this,target);
        }
        else if (skillName == "猛进") {
            SkillEffects bp=this.battle;
            if(bp.state.flagA){Log.i("wj:","发动猛进");}
            int targetDeckSize = target.countEquippedSlots();
            int targetZoneSize = target.getCardCount();
            int selectedCardIndex;
            TurnState attackData = new TurnState();
            // With nothing to discard there is no prompt, and the skill does not count as used.
            if (targetDeckSize == 0) {
                return false;
            }
            else if (seat == 1&&!bp.state.flagE) {
                bp.game.finishDecision("是否发动【猛进】？");
                if (!bp.state.optionF) {
                    return false;
                }
                bp.game.ui.cardName = "猛进";
                bp.game.ui.extraTurns = target.seat;
                target.setTargetState("猛进");
                bp.game.requestInput("猛进！请选择需要拆除的牌！");
                if (bp.state.optionF) {
                    selectedCardIndex = bp.state.indexAb;
                }
                else {
                    return false;
                }
            }
            else if (bp.game.scheduler.isSafeTarget(this,target) && bp.game.scheduler.applyAttack(this, target, attackData)) {
                selectedCardIndex =attackData.level;
            }
            else {
                return false;
            }
            // 32 names no particular card: one of the hand cards is taken at random
            if (selectedCardIndex == 32) {
                // nextInt(n) + 1 yields 1..n. With 3 hand cards the index is 1, 2 or 3. The hand
                // count must be positive here.
                selectedCardIndex = new Random().nextInt(targetZoneSize) + 1;
            }
            // The card is read before performAction removes it, so the message can still show it.
            int targetSnapshot = target.getCounter(selectedCardIndex);
            target.performAction(selectedCardIndex, "被猛进");
            GameController gc=bp.game;
            gc.sendActionMessage(seat, target.seat,("发动【猛进】技能，弃掉" +target.displayName) + "的一张牌",true, targetSnapshot,"猛进","猛进");
            return true;
        }
        else if (skillName == "反击") {
            SkillEffects bp=this.battle;
            if(bp.state.flagA){Log.i("wj:","发动反击");}
            String damageCategory = "杀";
            TurnState attackData = new TurnState();
            if (dead || target.dead) {
                return false;
            }
            Resolver res=bp.game.scheduler;
            if(res.wantsToUse(this,target,damageCategory)){
                CombatResolver cs=bp.game.choice;
                // A positive result means a valid kill was found. Zero or less leaves the skill
                // unused.
                int v=cs.findKillTarget(this,target,damageCategory,attackData);
                if(v>0){
                    attackData.damage=target.seat;
                    attackData.primaryTarget=target;
                    attackData.tag="反击";
                    bp.game.sendMessage(seat,target.seat,("对" + target.displayName)+"发动【反击】");
                    bp.game.choice.recordKill(this, attackData);
                    return true;
                }
            }
            return false;
        }
        else if (skillName == "狂骨") {
            SkillEffects bp=this.battle;
            if(bp.state.flagA){Log.i("wj:",(displayName)+"发动狂骨");}
            if (dead) {
                return false;
            } else if (bp.game.scheduler.distance(this,target) <= 1 && restoreHp(false)) {
                bp.game.sendTimedMessage(seat, 0, "发动技能【狂骨】，回血1点", true);
                return true;
            } else return false;
        }
        else if (skillName == "烈刃") {
            SkillEffects bp=this.battle;
            if(bp.state.flagA){Log.i("wj:",(displayName)+"发动烈刃");}
            int attackerHandSize = getCardCount();
            int targetHandCount = target.getCardCount();
            int attackCard;
            int defenseCard;
            GameController gc=bp.game;
            if (!dead && !target.dead) {
                // Both sides need a hand card to compare, so an empty hand cancels before any
                // prompt.
                if (attackerHandSize == 0 || targetHandCount == 0) {
                    return false;
                }
                int attackIndex=0;
                if(seat==1&&!bp.state.flagE) {
                    bp.game.ui.cardName="烈刃出牌";
                    bp.game.requestInput( "发动【烈刃】->请选择与对手拼点的牌");
                    if(bp.state.optionF){
                        attackIndex=bp.state.countW;
                    }
                    else return false;
                }
                else if (bp.game.scheduler.isSafeTarget(this,target)) {
                    attackIndex=bp.game.scheduler.pickCardIndex(this, target,"烈刃",true);
                    // Index 0 means the scheduler found no card worth comparing.
                    if (attackIndex == 0) return false;
                }
                else return false;
                int targetDeckSize=target.countEquippedSlots();
                int onbodySize=target.getCardCount();
                TurnState tmp=new TurnState();
                gc.sendActionMessage(seat, target.seat,("对" +target.displayName + "发动【烈刃】技能！"),true, 0, "烈刃", "烈刃");
                // Both compared cards are read before performAction discards them.
                attackCard = getCounter(attackIndex);
                int defenseIndex=0;
                if(target.seat==1&&!bp.state.flagE) {
                    bp.game.ui.cardName="烈刃出牌";
                    bp.game.requestInput( "被烈刃攻击->请选拼点牌");
                    if(bp.state.optionF){
                        defenseIndex=bp.state.countW;
                    }
                }
                // A declined prompt and a non-interactive target both leave index 0, so the
                // scheduler picks the defending card.
                if(defenseIndex==0){
                    defenseIndex=bp.game.scheduler.pickCardIndex(target, this,"烈刃出牌",false);
                }
                defenseCard = target.getCounter(defenseIndex);
                performAction(attackIndex,"烈刃");
                target.performAction(defenseIndex,"烈刃");
                gc.sendActionMessage(seat, 0, ("打出的牌是" ),false,attackCard,"","");
                gc.sendActionMessage(target.seat, 0, ("打出的牌是" ),false,defenseCard,"","");
                target.setTargetState("");
                // A tie counts as a loss for the attacker.
                if (bp.game.scheduler.cardValue(attackCard) > bp.game.scheduler.cardValue(defenseCard)) {
                    gc.sendMessage(seat,0,(("与" + target.displayName)+"拼点赢了！"));
                    // Recounted because the comparison just took a card from the target.
                    targetDeckSize=target.countEquippedSlots();
                    onbodySize=target.getCardCount();
                    if (targetDeckSize != 0) {
                        int targetCardIndex = 0;
                        if (seat == 1&&!bp.state.flagE) {
                            bp.game.ui.cardName="烈刃抽牌";
                            bp.game.ui.extraTurns=target.seat;
                            target.setTargetState("烈刃");
                            bp.game.requestInput(( "请选择要抽取的" + target.displayName)+"的牌");
                            if (bp.state.optionF) {
                                targetCardIndex = bp.state.indexAb;
                            }
                            else return true;
                        } else if (bp.game.scheduler.applyAttack(this, target, tmp)) {
                            targetCardIndex=tmp.level;
                        }
                        else return true;
                        if(targetCardIndex>0){
                            int targetCard=target.getCounter(targetCardIndex);
                            // Indices 28 to 31 name the equipment slots named in each message. Any
                            // other index is replaced by a random hand card.
                            switch(targetCardIndex){
                                default:
                                    targetCardIndex= new Random().nextInt(onbodySize)+1;
                                    targetCard=target.getCounter(targetCardIndex);
                                    // The taken hand card is shown only when seat 1 is one of the
                                    // two players. Otherwise it is sent as 0.
                                    if(seat != 1 && target.seat != 1)
                                        gc.sendActionMessage(seat,target.seat,"抽取" + target.displayName + "的手牌",false, 0,"烈刃","烈刃");
                                    else gc.sendActionMessage(seat,target.seat,"抽取" + target.displayName + "的手牌",false, targetCard,"烈刃","烈刃");
                                    break;
                                case 28:
                                    gc.sendActionMessage(seat, target.seat,("抽取" + target.displayName)+"的武器",false, targetCard,"烈刃","烈刃");
                                    break;
                                case 29:
                                    gc.sendActionMessage(seat, target.seat,("抽取" + target.displayName)+"的防具",false, targetCard,"烈刃","烈刃");
                                    break;
                                case 30:
                                    gc.sendActionMessage(seat, target.seat,("抽取" + target.displayName)+"的防御马",false, targetCard,"烈刃","烈刃");
                                    break;
                                case 31:
                                    gc.sendActionMessage(seat, target.seat,("抽取" + target.displayName)+"的攻击马",false, targetCard,"烈刃","烈刃");
                                    break;
                            }
                            target.performAction(targetCardIndex,"烈刃");
                            addCard(targetCard);
                        }
                        // A 500 ms pause so the result stays visible before play goes on.
                        bp.game.scheduler.waitBeforeAction(500L);
                    }
                } else {
                    gc.sendMessage(seat,0,(("与" + target.displayName)+"拼点没赢^_^"));
                    bp.game.scheduler.waitBeforeAction(500L);
                }
                return true;
            }
            return false;
        }
        else if (skillName == "复仇") {
            SkillEffects bp=this.battle;
            int targetHandCount = target.getCardCount();
            TurnState attackData = new TurnState();
            if (!skillsActive) return false;
            if (dead || target.dead) return false;
            if (seat == 1&&!bp.state.flagE) {
                bp.game.finishDecision("是否对" + target.displayName + "发动【复仇】？");
                if (!bp.state.optionF) return false;
            }
            else if (bp.game.scheduler.canAttack(this,target)) return false;
            bp.game.scheduler.triggerSkill(this,target,"复仇");
            bp.game.sendActionMessage(seat, target.seat, ("对" + target.displayName)+"发动技能【复仇】", true, 0, "复仇", "复仇");
            // A failed judgement ends the skill with no cost to the target.
            if (!bp.game.scheduler.judge(this,"复仇",target)) return false;
            attackData.tag="复仇";
            // With fewer than two hand cards the target cannot discard two, so it takes 1 damage
            // without a choice.
            if (targetHandCount < 2) {
                bp.game.scheduler.dealDamage(target,this,1,attackData);
            }
            else if (target.seat == 1&&!bp.state.flagE) {
                BoardView ui=bp.game.ui;
                ui.cardName="被复仇";
                bp.game.requestInput("请丢弃的两张手牌，否则将掉血");
                // Declining the discard prompt costs 1 health instead.
                if (!bp.state.optionF) {
                    bp.game.scheduler.dealDamage(target,this,1,attackData);
                    return true;
                }
                target.discardForSkill("被复仇"+"弃牌", bp.state.discardCount);
            }
            else {
                // the computer discards two cards unless losing health is the better choice
                if (target.canUseCard("曼舞") && target.countSuits("红桃","黑桃") > 0) {
                    bp.game.scheduler.dealDamage(target,this,1,attackData);
                    return true;
                }
                // A target holding any 药 takes the damage and keeps its cards.
                if (target.countCards("药") == 0) {
                    bp.game.scheduler.discardCards(target, 2);
                } else {
                    bp.game.scheduler.dealDamage(target,this,1,attackData);
                }
            }
            return true;
        }
        else if (skillName == "断肠") {
            SkillEffects bp=this.battle;
            // Skills are switched off first, so the checks below see the target already silenced.
            target.skillsActive = false;
            GameController gc=bp.game;
            gc.sendActionMessage(seat, target.seat,("被杀死，对手" +target.displayName)+"被【断肠】",true,0,"","断肠");
            if(target.canUseCard("不屈")){
                // Removing the extra card can leave hp2 at 0 or below. A rescue is then tried
                // before the target dies.
                target.removeExtraCard();
                if(target.hp2<=0)
                    if(!bp.game.scheduler.tryRescue(target,null))
                        bp.game.scheduler.die(target,null);
            }
            if(target.canUseCard("化身")){
                // camp and kingdom are taken from the equipSlots entry at the target's level.
                target.camp= target.state.equipSlots[target.level].group;
                target.kingdom = target.state.equipSlots[target.level].owner;
            }
            return true;
        }
        else if (skillName == "暴虐") {
            SkillEffects bp=this.battle;
            if(bp.state.turnCount==33) return false;
            if(target.dead||target.camp !="群")return false;
            if(target.seat == seat) return false;
            if(target.seat==1&&!bp.state.flagE){
                bp.game.finishDecision("主公董卓【暴虐】，是否进行判定？(黑桃主公回血)");
                if(!bp.state.optionF) return false;
            }
            else if( ! bp.game.scheduler.canAttack(target ,this)){
                // A non-interactive target rolls only if it has 鬼道 and this player is at full
                // health.
                if(!target.canActivateSkill("鬼道"))return false;
                if(hp2!=maxHp) return false;
            }
            // Health is restored only on a successful judgement, yet the skill reports success
            // either way.
            if(bp.game.scheduler.judge(target, "暴虐", this))
                restoreHp(true);
            return true;
        }
        else if (skillName == "挑衅") {
            SkillEffects bp=this.battle;
            return bp.provoke( this,target);
        }
        else if (skillName == "享乐") {
            // 享乐 is handled entirely by SkillEffects.discardExtraBasic.
            SkillEffects bp=this.battle;
            return bp.discardExtraBasic( this,target);
        }
        else return false;
    }
}
