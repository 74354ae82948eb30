package excel.game;

import android.util.Log;

import excel.ui.BoardView;

import java.util.ArrayList;

/**
 * 游戏玩家类：保存一个玩家的状态，并负责发动技能。
 */
public final class Player {

    public int tokenCount;
    /** 行动计数 */
    public int actionCount;
    /**
     * The cast methods call into this field, so it must be set before any skill is cast.
     */
    SkillEffects battle = null;
    /** 手牌编号列表 (从下标1开始) */
    public ArrayList cards = new ArrayList<>();
    public ArrayList buffs = new ArrayList<>();
    public int healMark = 0;
    /** 位置 (1 为本机玩家) */
    public int seat;
    GameController game;
    GameState state;
    public String camp;
    public int level;
    public String primaryHero;
    public String secondaryHero;
    public int race;
    /** 显示昵称 */
    public String displayName;
    public String name;
    public String avatar;
    public int maxHp;
    public int hp;
    public CardInfo currentCard;
    public CardInfo lastCard;
    public CardInfo pendingCard;
    public boolean marked;
    public boolean frozen;
    /** 判定区【乐】的牌编号 */
    public int bonus26;
    /** 判定区【手捧雷】的牌编号 */
    public int bombIndex;
    /** 判定区【断】的牌编号 */
    public int bonus22;
    /** 武器区的牌编号 */
    public int weaponCount;
    /** 防具区的牌编号 */
    public int armorCount;
    /** 防御马(+1马)区的牌编号 */
    public int bonus30;
    /** -1马区的牌编号 */
    public int attackHorseCount;
    public boolean skillEnabled;

    public final boolean castSkill(String s, Player self, int index) {
        // Every cast method checks canUseCard first. Once that passes, the name is logged even if
        // no branch below matches and false is returned.
        if (!canUseCard(s)) {
            return false;
        }
        state.skillLog.add("发动技能" + s);
        if (s == "侠胆")
            return battle.xiaDan(this, self, index);
        if (s == "驱虎")
            return battle.quHu(this, self, null, index);
        if (s == "疗伤")
            return battle.liaoShang(this, self, index);
        if (s == "强袭")
            return battle.qiangXi(this, self, index);
        if (s == "侠胆")
            return battle.xiaDan(this, self, index);
        if (s == "颂威")
            return battle.songWei(this, self, index);
        if (s == "直谏")
        {
            SkillEffects skills = battle;
            // The index is read before performAction. The card is then put in self's matching slot
            // and given to self.
            int k = getSlotCard(index);
            String s8 = skills.state.cards[k].equipType;
            GameController resolver = skills.game;
            String message = "发动【直谏】，把" + s8 + "给" + self.displayName + "装上";
            resolver.showSkillAction(seat, self.seat, message, true, k, "", "直谏");
            performAction(index, "直谏");
            // Any equipType other than 武器, 防具 or 防御马 goes to the -1马 slot.
            if(s8 == "武器")
                self.weaponCount = k;
            else
            if(s8 == "防具")
                self.armorCount = k;
            else
            if(s8 == "防御马")
                self.bonus30 = k;
            else
                self.attackHorseCount = k;
            skills.state.cards[k].owner = self.seat;
            // After the card is handed over, the caster draws one card.
            skills.game.scheduler.drawCards(this, 1);
            skills.game.showMessage(seat, 0, "摸起一张牌");
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean castCardSkill(String s, Player self, TurnState t) {
        if (!canUseCard(s)) {
            return false;
        }
        state.skillLog.add("发动技能" + s);
        if (s == "激将")
            return battle.jiJiang(this, self, t);
        if (s == "穿击")
            return battle.chuanJi(this, self, t);
        if (s == "沉鱼")
        {
            SkillEffects skills = battle;
            if (skills.state.debug) {
                Log.i("wj:", "发动流离");
            }
            int cardTotal = countEquippedSlots();
            int handCount = handCardCount();
            if (cardTotal != 0 && !frozen && skillEnabled) {
                int slot;
                // Seat 1 is the local player and is asked unless autoPlay is on. Declining either
                // prompt returns false before any card is used.
                if (seat == 1 && !skills.state.autoPlay) {
                    skills.game.askConfirm("是否发动【沉鱼】-把目标转移？");
                    if (!skills.state.confirmed) {
                        return false;
                    }
                    BoardView board = skills.game.board;
                    board.pendingSkill = "沉鱼";
                    skills.game.askSelect("请选择沉鱼的牌和对象");
                    if (!skills.state.confirmed) {
                        return false;
                    }
                    int chosen = skills.state.selectedPlayer;
                    t.target = skills.state.players[chosen];
                    slot = skills.state.selectedCard;
                } else if (handCount > 0) {
                    slot = skills.game.scheduler.chooseDiscardSlot(this);
                    if (!skills.pickRedirectTarget(this, getSlotCard(slot), self.seat, t)) {
                        return false;
                    }
                } else {
                    // 没有手牌时依次尝试用装备区的牌转移目标
                    if (attackHorseCount > 0 && skills.pickRedirectTarget(this, attackHorseCount, self.seat, t)) {
                        slot = 31;
                    } else {
                        slot = 0;
                    }
                    if (bonus30 > 0 && skills.pickRedirectTarget(this, bonus30, self.seat, t)) {
                        slot = 30;
                    }
                    if (weaponCount > 0 && skills.pickRedirectTarget(this, weaponCount, self.seat, t)) {
                        slot = 28;
                    }
                    // Armor is offered only at 1 hp, or when it is 白银狮子 and hp is below maxHp.
                    if (armorCount > 0
                            && (hp == 1 || (getArmorName() == "白银狮子" && hp < maxHp))
                            && skills.pickRedirectTarget(this, armorCount, self.seat, t)) {
                        slot = 29;
                    }
                }
                // A slot of 0 means no card was chosen. Nothing is spent or shown unless both a
                // target and a slot exist.
                if (t.target != null && slot > 0) {
                    Player newTarget = t.target;
                    int k = getSlotCard(slot);
                    newTarget.setTargetState("杀");
                    performAction(slot, "沉鱼");
                    // The interaction is recorded only when the caster has more hp than the new
                    // target.
                    if (hp > newTarget.hp) {
                        BattleResolver resolver = skills.game.scheduler;
                        resolver.recordInteraction(this, newTarget, "沉鱼");
                    }
                    String message = "发动技能【沉鱼】，目标转移给" + newTarget.displayName;
                    skills.game.showSkillAction(seat, newTarget.seat, message, true, k, "沉鱼", "沉鱼");
                    return true;
                }
            }
            return false;
        }
        if (s == "铁骑")
        {
            SkillEffects skills = battle;
            if (skills.state.debug) {
                Log.i("wj:", "发动铁骑");
            }
            if (!frozen && skillEnabled) {
                if (seat == 1 && !skills.state.autoPlay) {
                    skills.game.askConfirm("是否发动技能【铁骑】？");
                    if (!skills.state.confirmed) {
                        return false;
                    }
                } else if (!skills.game.scheduler.shouldUseSkill(this, self)) {
                    return false;
                }
                skills.game.showSkillAction(seat, 0, "发动技能【铁骑】", true, 0, "", "铁骑");
                BattleResolver resolver = skills.game.scheduler;
                if (resolver.judgeSkill(this, "铁骑", self)) {
                    return true;
                }
            }
            return false;
        }
        if (s == "烈弓")
        {
            SkillEffects skills = battle;
            if (skills.state.debug) {
                Log.i("wj:", "发动烈弓");
            }
            int handCount = self.handCardCount();
            // Only usable during the caster's own turn.
            if (skillEnabled && !frozen && seat == skills.state.currentSeat) {
                // The weapon field holds a card index, and 0 means no weapon. Without a weapon the
                // range is taken as 1.
                int range = weaponCount > 0 ? skills.state.cards[weaponCount].range : 1;
                // Triggers when the hand count is at least the caster's hp, or at most the attack
                // range. With hp 3 and range 1, a count of 0, 1 or 3+ triggers, but 2 does not.
                if (handCount >= hp || handCount <= range) {
                    if (seat == 1 && !skills.state.autoPlay) {
                        skills.game.askConfirm("{是否发动技能【烈弓】？");
                        if (!skills.state.confirmed) {
                            return false;
                        }
                    } else if (!skills.game.scheduler.shouldUseSkill(this, self)) {
                        return false;
                    }
                    skills.game.showSkillAction(seat, 0, "发动技能【烈弓】，此杀不闪避！", true, 0, "烈弓", "烈弓");
                    return true;
                }
            }
            return false;
        } else
        {
            return false;
        }
    }

    public final boolean castPairSkill(String s, Player cardIndex, Player cmdSolt) {
        if (!canUseCard(s)) {
            return false;
        }
        state.skillLog.add("发动技能" + s);
        if (s == "缔盟")
            return battle.diMeng(this, cardIndex, cmdSolt);
        else
            return s == "悲歌" ? battle.beiGe(this, cardIndex, cmdSolt) : false;
    }

    public final boolean castTargetSkill(String s, Player cardIndex, Player cmdSolt, int belongsTo) {
        if (!canUseCard(s)) {
            return false;
        }
        state.skillLog.add("发动技能" + s);
        if (s == "红颜")
            return battle.hongYan(this, cardIndex, cmdSolt, belongsTo);
        if (s == "巧变")
        {
            SkillEffects skills = battle;
            // The card index is read before performAction runs on the source slot. That same index
            // is then placed in the destination slot and owner field.
            int k = cardIndex.getSlotCard(belongsTo);
            String s8;
            // An unlisted slot code gives an empty label and fills no slot in the second switch.
            // performAction and the owner update still run.
            switch (belongsTo) {
                case 22:
                    s8 = "断";
                    break;
                case 26:
                    s8 = "乐";
                    break;
                case 27:
                    s8 = "手捧雷";
                    break;
                case 28:
                    s8 = "武器";
                    break;
                case 29:
                    s8 = "防具";
                    break;
                case 30:
                    s8 = "+1马";
                    break;
                case 31:
                    s8 = "-1马";
                    break;
                default:
                    s8 = "";
                    break;
            }
            skills.state.targetSeat = cmdSolt.seat;
            skills.game.showCardMove(seat, cardIndex.seat, "把" + cardIndex.displayName + "的" + s8 + "移给了" + cmdSolt.displayName, true, k);
            cardIndex.performAction(belongsTo, "移动");
            switch (belongsTo) {
                case 22:
                    cmdSolt.bonus22 = k;
                    break;
                case 26:
                    cmdSolt.bonus26 = k;
                    break;
                case 27:
                    cmdSolt.bombIndex = k;
                    break;
                case 28:
                    cmdSolt.weaponCount = k;
                    break;
                case 29:
                    cmdSolt.armorCount = k;
                    break;
                case 30:
                    cmdSolt.bonus30 = k;
                    break;
                case 31:
                    cmdSolt.attackHorseCount = k;
                    break;
                default:
                    break;
            }
            skills.state.cards[k].owner = cmdSolt.seat;
            return true;
        }
        if (s == "驱虎")
            return battle.quHu(this, cardIndex, cmdSolt, belongsTo);
        else
            return false;
    }

    public final boolean castProtectSkill(String s, Player cardPlaceholder, String targetName, TurnState beginAction) {
        if (!canUseCard(s)) {
            return false;
        }
        state.skillLog.add("发动技能" + s);
        if (s == "护驾")
            return battle.huJia(this, cardPlaceholder, targetName, beginAction);
        else
            return false;
    }

    public final boolean castMultiSkill(String s, Player idx, ArrayList selectedIndices) {
        if (!canUseCard(s)) {
            return false;
        }
        state.skillLog.add("发动技能" + s);
        if (s == "疏财")
            return battle.shuCai(this, idx, selectedIndices);
        if (s == "固政")
            return battle.guZheng(this, idx, selectedIndices);
        if (s == "治愈")
        {
            SkillEffects skills = battle;
            // 需要正好选中两张牌
            if (selectedIndices.size() != 2) {
                return false;
            }
            // Both players heal, but restoreHp does nothing at full hp. The skill still returns
            // true after discarding even if neither heals.
            healMark = 1;
            skills.game.scheduler.recordInteraction(this, idx, "救命");
            idx.setTargetState("救命");
            String message = "与" + idx.displayName + "治愈了！";
            skills.game.showSkillAction(seat, idx.seat, message, false, 0, "治愈", "治愈");
            String sx = "治愈" + "弃牌";
            discardCards(sx, selectedIndices);
            restoreHp(true);
            idx.restoreHp(true);
            idx.setTargetState("");
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Heals exactly 1, capped at maxHp. At full hp it changes nothing and returns false.
     */
    public final boolean restoreHp(boolean showAnim) {
        if(hp < maxHp) {
            hp++;
            game.refresh();
            if (showAnim)
                game.showLog(displayName + "回复1点体力", true);
            String s1 = "不屈";
            // With 不屈, each point healed also removes one extra card.
            if (canUseCard(s1))
                removeExtraCard();
            return true;
        }
        return false;
    }

    public final int countMatchingCards(String mode) {
        String s = "";
        if (state.debug) {
            Log.i("Player:", "获取牌名称数量" + mode);
        }
        if (countEquippedSlots() == 0)
            return 0;
        String mode1;
        // 【杀】同时统计火杀与雷杀
        if(mode == "杀")
        {
            s = "火杀";
            mode1 = "雷杀";
        } else {
            mode1 = "";
        }
        int count = 0;
        // Starts at 1 because index 0 of cards is not a hand card.
        for(int cardIndex = 1; cardIndex < cards.size(); cardIndex++)
        {
            int n = (Integer) cards.get(cardIndex);
            String ss0 = state.cards[n].name;
            // A card named mode counts once. For "杀" this includes 火杀 and 雷杀. Any other card is
            // checked against each conversion skill separately, so one card can add more than 1.
            if (ss0 != mode && ss0 != mode1 && ss0 != s) {
                if (convertCardName(n, "连环") == mode)
                    count++;
                if (convertCardName(n, "双雄") == mode)
                    count++;
                if (convertCardName(n, "火计") == mode)
                    count++;
                if (convertCardName(n, "看破") == mode)
                    count++;
                if (convertCardName(n, "傲剑") == mode)
                    count++;
                if (convertCardName(n, "武穆") == mode)
                    count++;
                if (convertCardName(n, "释权") == mode)
                    count++;
                if (convertCardName(n, "魅惑") == mode)
                    count++;
                if (convertCardName(n, "轻影") == mode)
                    count++;
                if (convertCardName(n, "回春") == mode)
                    count++;
                if (convertCardName(n, "断粮") == mode)
                    count++;
                if (convertCardName(n, "酒池") == mode)
                    count++;
            } else {
                count++;
            }
        }

        // Equipment is checked against fewer conversions than hand cards, and armor only against
        // 回春.
        if(convertCardName(weaponCount, "傲剑") == mode)
            count++;
        if(convertCardName(weaponCount, "释权") == mode)
            count++;
        if(convertCardName(weaponCount, "魅惑") == mode)
            count++;
        if(convertCardName(weaponCount, "回春") == mode)
            count++;
        if(convertCardName(armorCount, "回春") == mode)
            count++;
        if(convertCardName(bonus30, "傲剑") == mode)
            count++;
        if(convertCardName(bonus30, "释权") == mode)
            count++;
        if(convertCardName(bonus30, "魅惑") == mode)
            count++;
        if(convertCardName(bonus30, "回春") == mode)
            count++;
        if(convertCardName(attackHorseCount, "傲剑") == mode)
            count++;
        if(convertCardName(attackHorseCount, "释权") == mode)
            count++;
        if(convertCardName(attackHorseCount, "魅惑") == mode)
            count++;
        if(convertCardName(attackHorseCount, "回春") == mode)
            count++;
        return count;
    }

    public final int applySkill(String causeTag, TurnState cardType, int extraInfo) {
        return chooseCard(causeTag, cardType, extraInfo);
    }

    /**
     * Returns the card's suit field, not its name.
     */
    public final String getCardName(int cardIndex) {
        String name = state.cards[cardIndex].suit;
        String s1 = "红妆";
        // 【红妆】把黑桃视为红桃
        if(canUseCard(s1) && name == "黑桃")
            return "红桃";
        else
            return name;
    }

    public final void addAction() {
        actionCount++;
        // Keeps the counter at 1 or more after every call. A value that wraps past
        // Integer.MAX_VALUE, or starts at -5 and becomes -4, is reset to 1.
        if(actionCount <= 0)
            actionCount = 1;
    }
}
