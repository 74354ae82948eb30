package excel.game;

import android.util.Log;

import java.util.ArrayList;

public final class Player {
    public int seat;
    public String name;
    public String displayName;
    public String role;
    public String kingdom;
    public String faction;
    public String camp;
    public int level;
    public int hp;
    public int maxHp;
    public int hp2;
    public String description;
    public boolean dead;
    public boolean isSelfDrawn;
    public boolean isFinished;
    public boolean acted;
    public boolean isFrozen;
    public boolean immobile;
    public boolean alive;
    public boolean isBlocked;
    public boolean comboReady;
    public int weaponCount;
    public int armorCount;
    public int bombIndex;
    public int storedCard;
    public int attachedCard;
    public CardInfo armorCard;
    public CardInfo action;
    public CardInfo battleZone;
    public CardInfo extraCard;
    public CardInfo actionCard;
    public CardInfo ownerMarker;
    public CardInfo delayedCard;
    BattleLog room;
    SkillEffects battle = null;
    GameState state;
    // index 0 is a placeholder; cards start at index 1
    public ArrayList buffs = new ArrayList<>();
    /**
     * Unlike buffs, disguises has no placeholder; entries start at index 0.
     */
    public ArrayList disguises = new ArrayList<>();

    public final String getWeaponName() {
        String result;
        if (weaponCount > 0) {
            // weaponCount is an index into state.cards, with 0 meaning no weapon; without one,
            // 【回枪】 supplies a fixed name.
            result = state.cards[weaponCount].bonus;
        } else {
            state.getClass();
            if (canUseCard("回枪")) {
                state.getClass();
                result = "盘龙棍";
            } else
                result = "";
        }
        return result;
    }

    /**
     * Returns true only when the name is one of the five awakenings here and canUseCard allows it;
     * every such branch sets isBlocked.
     */
    public final boolean triggerSkill(String skill) {
        boolean bl = false;
        if (canUseCard(skill)) {
            state.getClass();
            if (skill == "凿险") {
                SkillEffects effects = battle;
                maxHp--;
                if (hp2 > maxHp)
                    hp2 = maxHp;
                actionCard = effects.state.skills[117];
                effects.game.logSkill(seat, 0, "触发觉醒技【凿险】，获得技能【急袭】", true, 0, "", "凿险");
                isBlocked = true;
                bl = true;
            } else {
                state.getClass();
                if (skill == "志继") {
                    SkillEffects effects = battle;
                    // true: draw two cards, false: recover one hp
                    boolean flag = false;
                    if (hp2 < maxHp) {
                        if (seat == 1 && !effects.state.autoMode) {
                            effects.game.confirm("志继！确认-回复1体力/取消-摸2牌");
                            // The human player is asked unless in auto mode; confirming recovers 1
                            // hp, cancelling draws, so the flag is the inverse of the
                            // confirmation.
                            flag = !effects.state.confirmed;
                        } else {
                            // Otherwise draw only when at most 1 hp is missing: maxHp 4 with hp2 3
                            // draws, while hp2 2 recovers.
                            if (maxHp - hp2 < 2)
                                flag = true;
                        }
                    }
                    else
                        flag = true;
                    // The choice is made against the old maxHp, before it drops: hp2 2 of 4
                    // recovers to 3, then the limit falls to 3 and hp2 stays 3.
                    if (!flag) {
                        hp2++;
                        effects.game.log(seat, 0, "准触发【志继】，回复1点体力");
                    } else {
                        effects.game.deck.drawCards(this, 2);
                        effects.game.log(seat, 0, "准触发【志继】，摸起2张牌");
                    }
                    // Each awakening that lowers the limit clamps hp2 right after, so hp2 never
                    // ends above maxHp: hp2 4 of 4 becomes 3 of 3.
                    maxHp--;
                    if (hp2 > maxHp)
                        hp2 = maxHp;
                    actionCard = effects.state.skills[39];
                    effects.game.log(seat, 0, "准触发【志继】，减1点体力上限");
                    effects.game.logSkill(seat, 0, "触发觉醒技【志继】，获得技能【观星】", true, 0, "", "志继");
                    isBlocked = true;
                    bl = true;
                } else {
                    state.getClass();
                    if (skill == "若愚") {
                        SkillEffects effects = battle;
                        // This awakening raises the limit instead, so both values grow by 1 and no
                        // clamp is needed.
                        maxHp++;
                        hp2++;
                        actionCard = effects.state.skills[17];
                        isBlocked = true;
                        effects.game.log(seat, 0, "准触发【若愚】，增加1点体力上限，回复1点体力");
                        effects.game.logSkill(seat, 0, "触发觉醒技【若愚】，获得技能【激将】", true, 0, "", "若愚");
                        bl = true;
                    } else {
                        state.getClass();
                        if (skill == "魂姿") {
                            SkillEffects effects = battle;
                            maxHp--;
                            if (hp2 > maxHp)
                                hp2 = maxHp;
                            isBlocked = true;
                            effects.game.log(seat, 0, new StringBuilder("准触发【").append("魂姿").append("】，减1点体力上限").toString());
                            effects.game.logSkill(seat, 0, new StringBuilder("触发觉醒技【").append("魂姿").append("】，获得技能【").append("英魂").append("】、【").append("兵仙").append("】").toString(), true, 0, "", "魂姿");
                            // This awakening fills both armorCard and actionCard; the others fill
                            // only one.
                            armorCard = effects.state.skills[37];
                            actionCard = effects.state.skills[89];
                            bl = true;
                        } else {
                            state.getClass();
                            if (skill == "拜印") {
                                SkillEffects effects = battle;
                                maxHp--;
                                if (hp2 > maxHp)
                                    hp2 = maxHp;
                                armorCard = effects.state.skills[118];
                                isBlocked = true;
                                effects.game.logSkill(seat, 0, "触发觉醒技【拜印】，获得技能【" + armorCard.label + "】", false, 0, "", "拜印");
                                bl = true;
                            }
                        }
                    }
                }
            }
        }
        return bl;
    }

    public final String getArmorName() {
        String result;
        if (armorCount > 0) {
            result = state.cards[armorCount].bonus;
        } else {
            state.getClass();
            // The checks run in order and the first usable skill names the armour; with none, the
            // result is "".
            if (canUseCard("八阵")) {
                state.getClass();
                result = "玉如意";
            } else {
                result = "";
                state.getClass();
                if (canUseCard("仁王")) {
                    state.getClass();
                    result = "仁王盾";
                } else {
                    state.getClass();
                    if (canUseCard("藤甲")) {
                        state.getClass();
                        result = "藤甲";
                    } else {
                        state.getClass();
                        if (canUseCard("镜铠")) {
                            state.getClass();
                            result = "黄金铠";
                        }
                    }
                }
            }
        }
        return result;
    }

    public final boolean canActivateSkill(String skill) {
        if (dead || !alive) {
            return false;
        }
        CardInfo info = findSlotByName(skill);
        if (info == null) {
            return false;
        }
        // slot 3: lord skills
        if (info.slot == 3) {
            // A turnCount of exactly 33 turns off every slot 3 skill for everyone.
            if (state.turnCount == 33) {
                return false;
            }
            state.getClass();
            // Slot 3 skills other than these two are usable only by a seat whose role is 主公; these
            // two are used by other seats through a living lord who holds them.
            if (skill != "黄天") {
                state.getClass();
                if (skill != "制霸") {
                    return role == "主公";
                }
            }
            // The lord cannot borrow its own skill.
            if (seat == state.lordSeat) {
                return false;
            }
            if (!state.players[state.lordSeat].alive) {
                return false;
            }
            if (state.players[state.lordSeat].findSlotByName(skill) == null) {
                return false;
            }
            state.getClass();
            // Camp must match: 群 for 【黄天】, 民 for 【制霸】.
            if (skill == "黄天") {
                String str = camp;
                state.getClass();
                if (str != "群") {
                    return false;
                }
            } else {
                state.getClass();
                if (skill == "制霸") {
                    String str = camp;
                    state.getClass();
                    if (str != "民") {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public final void clearFinished() {
        isFinished = false;
        room.refresh();
    }

    public final boolean canUseCard(String skill) {
        if (dead || !alive) {
            return false;
        }
        CardInfo info = findSlotByName(skill);
        // Unlike canActivateSkill, a nonzero bonus on the slot blocks use, so a skill can be held
        // and still be unusable; keep both lord checks in step.
        if (info == null || info.bonus != 0) {
            return false;
        }
        // slot 3: lord skills
        if (info.slot == 3) {
            if (state.turnCount == 33) {
                return false;
            }
            state.getClass();
            if (skill != "黄天") {
                state.getClass();
                if (skill != "制霸") {
                    return role == "主公";
                }
            }
            if (seat == state.lordSeat) {
                return false;
            }
            if (!state.players[state.lordSeat].alive) {
                return false;
            }
            CardInfo lordInfo = state.players[state.lordSeat].findSlotByName(skill);
            if (lordInfo == null) {
                return false;
            }
            // The lord's own copy must also carry no positive bonus for this seat to borrow the
            // skill.
            if (lordInfo.bonus > 0) {
                return false;
            }
            state.getClass();
            if (skill == "黄天") {
                String str = camp;
                state.getClass();
                if (str != "群") {
                    return false;
                }
            } else {
                state.getClass();
                if (skill == "制霸") {
                    String str = camp;
                    state.getClass();
                    if (str != "民") {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public final void clearActed() {
        acted = false;
        room.refresh();
    }

    public final void clearSelfDrawn() {
        isSelfDrawn = false;
        room.refresh();
    }

    public final void clearImmobile() {
        immobile = false;
        room.refresh();
    }

    public final void clearAttachedCard() {
        // An index of 0 means no card; a held card is marked kind -1 before the slot is emptied.
        if (attachedCard > 0) {
            state.cards[attachedCard].kind = -1;
        }
        attachedCard = 0;
        room.refresh();
    }

    public final void clearStoredCard() {
        if (storedCard > 0) {
            state.cards[storedCard].kind = -1;
        }
        storedCard = 0;
        room.refresh();
    }

    public final void clearBomb() {
        if (bombIndex > 0) {
            state.cards[bombIndex].kind = -1;
        }
        bombIndex = 0;
        room.refresh();
    }

    public final String describeDeadCards() {
        if (state.debug)
            Log.i("Player:", "获取不屈牌信息");
        String s = "";
        int cnt = getDeadCardCount();
        if (cnt > 0) {
            String s1 = "";
            for (int i = 1; i <= cnt; i++) {
                int index = (Integer) buffs.get(i);
                String s2 = state.cards[index].text;
                String s3 = state.cards[index].slot;
                // Each entry is slot followed by text, joined by "," with no space.
                s1 = (s1 == "") ? new StringBuilder().append(s3).append(s2).toString()
                                : new StringBuilder().append(s1).append(",").append(s3).append(s2).toString();
            }
            s = new StringBuilder().append(displayName).append("的不屈牌为:").append(s1).toString();
        }
        return s;
    }

    public final int getDeadCardCount() {
        // buffs keeps a placeholder at index 0, so an empty list gives -1 and a single placeholder
        // gives 0; loops from 1 then run no times.
        return buffs.size() - 1;
    }

    public final void showDeadCards() {
        String s = describeDeadCards();
        // Nothing is shown when there are no 不屈 cards.
        if (s != "") {
            room.showMessage(s);
        }
    }

    public final boolean hasDuplicateDeadCards() {
        int cnt = getDeadCardCount();
        // Duplicates are checked only at hp2 of zero or below; with one card there is no pair, so
        // the result is false.
        if (hp2 <= 0 && cnt != 0) {
            // Each pair is compared once, i before i2.
            for (int i = 1; i < cnt; i++) {
                int index = (Integer) buffs.get(i);
                String s = state.cards[index].text;
                for (int i2 = i + 1; i2 <= cnt; i2++) {
                    int index2 = (Integer) buffs.get(i2);
                    if (s == state.cards[index2].text) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public final int drawCard() {
        int newCardIndex = room.drawDisguise(seat);
        // Only a positive index is kept; any other result is returned as 0 and nothing is added.
        if (newCardIndex > 0) {
            disguises.add(Integer.valueOf(newCardIndex));
        } else {
            newCardIndex = 0;
        }
        return newCardIndex;
    }

    public final String describeDisguises() {
        if (state.debug)
            Log.i("Player:", "获取化身牌");
        String s = "";
        int cnt = disguises.size();
        if (cnt > 0) {
            String s1 = "";
            for (int i = 0; i < cnt; i++) {
                int index = (Integer) disguises.get(i);
                s1 = (s1 == "") ? state.equipSlots[index].name
                                : new StringBuilder().append(s1).append(", ").append(state.equipSlots[index].name).toString();
            }
            s = new StringBuilder().append(displayName).append("的化身牌为:").append(s1).toString();
        }
        return s;
    }

    public final boolean canDanceWithSuit() {
        state.getClass();
        boolean z = false;
        if (canUseCard("曼舞")) {
            SkillEffects effects = battle;
            effects.state.getClass();
            effects.state.getClass();
            int index1 = findCardIndexByName("红桃", "黑桃");
            // True when canUseCard allows 【曼舞】 and the lookup returns a nonzero index.
            if (index1 != 0) {
                z = true;
            }
        }
        return z;
    }
}
