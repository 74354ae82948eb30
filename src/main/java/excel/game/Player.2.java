package excel.game;

import java.util.ArrayList;
import java.util.Random;

public final class Player {
    /**
     * round4 holds a targeting mark. Target scans set 1 on an eligible seat and -1 on an
     * ineligible one, and setTargetState sets 2 or 0.
     */
    public int round4;
    Controller controller = null;
    public int seat;
    GameView view;
    GameState state;
    public String note;
    public int stage;
    public String role;
    public String faction;
    public String showName;
    public String title;
    public int level;
    public String name;
    public String content;
    public int hp;
    public String camp;
    public String eType;
    public int maxHp;
    public int hp2;
    public CardInfo bigname;
    public CardInfo smallName;
    public CardInfo birthday;
    public CardInfo aName;
    public CardInfo bName;
    private int num2;
    private CardInfo spareInfo;
    public boolean isBlocked;
    public boolean dead;
    public int bonus26;
    public int bombIndex;
    public int bonus22;
    public int weaponCount;
    public int armorCount;
    public int bonus30;
    public int attackHorseCount;
    public boolean marked;

    // 根据选将数据初始化角色：名字、体力、势力与技能槽
    public final void initFrom(CardData data) {
        note = data.note;
        level = data.seat;
        name = data.name;
        content = data.name;

        hp = data.rank;
        camp = data.group;
        eType = data.owner;
        maxHp = data.maxHp;
        hp2 = data.maxHp;
        isBlocked = false;

        // num2 is reset before the five slot lookups. The hand-out switch below reads it to choose
        // which slot gets the lord's skill card.
        num2 = 0;
        // Each data field indexes state.cardInfos, and a null entry leaves that slot unfilled.
        CardInfo cc = state.cardInfos[data.level];
        if (cc != null) setEquipCard(cc);
        cc = state.cardInfos[data.exp];
        if (cc != null) setEquipCard(cc);
        cc = state.cardInfos[data.gold];
        if (cc != null) setEquipCard(cc);
        cc = state.cardInfos[data.shield];
        if (cc != null) setEquipCard(cc);
        cc = state.cardInfos[data.stun];
        if (cc != null) setEquipCard(cc);

        // 主公拥有主公技时，同势力的玩家获得对应的技能
        if (
            ((seat == 1) && role != "主公") &&
            (state.cardCount != 33)
        ) {
            final String gRole = camp;
            if (gRole == "群") {
                if (
                    state.players[state.lordSeat].getEquipSkill("黄天") !=
                    null
                ) {
                    switch (num2) {
                        case 0:
                            bigname = state.cardInfos[61];
                            break;
                        case 1:
                            smallName = state.cardInfos[61];
                            break;
                        case 2:
                            birthday = state.cardInfos[61];
                            break;
                        case 3:
                            // At slot 3 or 4, the card that smallName currently refers to (by its
                            // kind) is copied out first, and then smallName is replaced. Any num2
                            // above 4 adds nothing.
                            aName = state.cardInfos[smallName.kind];
                            smallName = state.cardInfos[61];
                            break;
                        case 4:
                            bName = state.cardInfos[smallName.kind];
                            smallName = state.cardInfos[61];
                            break;
                    }
                }
            }

            if (gRole == "民") {
                if (
                    state.players[state.lordSeat].getEquipSkill("制霸") !=
                    null
                ) {
                    switch (num2) {
                        case 0:
                            bigname = state.cardInfos[105];
                            break;
                        case 1:
                            smallName = state.cardInfos[105];
                            break;
                        case 2:
                            birthday = state.cardInfos[105];
                            break;
                        case 3:
                            aName = state.cardInfos[smallName.kind];
                            smallName = state.cardInfos[105];
                            break;
                        case 4:
                            bName = state.cardInfos[smallName.kind];
                            smallName = state.cardInfos[105];
                            break;
                    }
                }
            }
        }

        // 主公的体力
        if (role == "主公") {
            if (state.cardCount != 11) {
                hp2 = hp2 + 1;
                maxHp = maxHp + 1;
            }
        } else {
            // The 内奸 gets the same extra point only when cardCount is 33.
            if (
                (role == "内奸") &&
                (state.cardCount == 33)
            ) {
                hp2 = hp2 + 1;
                maxHp = maxHp + 1;
            }
        }

        // When cardCount is 5 or 8, every non-lord's role shows as "？". showName always copies
        // faction.
        if (
            (role != "主公") &&
            (state.cardCount == 5 || state.cardCount == 8)
        ) {
            faction = "？";
        } else {
            faction = role;
        }

        showName = faction;
    }

    // 非空时标记为 2，否则清除标记
    public final void setTargetState(String cardName) {
        if (cardName != "") {
            round4 = 2;
        } else {
            round4 = 0;
        }
    }

    /**
     * num holds Integer card indexes. Each one is announced, performed and then followed by a 300
     * ms pause, so the cards play one at a time.
     */
    public final void showTacticCards(String tag, java.util.ArrayList num) {
        int i3;
        int b;
        int sku;
        for (i3 = 0; i3 < num.size(); i3 = i3 + 1) {
            b = ((Integer) num.get(i3)).intValue();
            sku = cardSku(b);
            view.notifyAboutCard(seat, 0, tag, false, sku);
            performAction(b, tag);
            view.engine.pause(300L);
        }
    }

    /**
     * Seats 1 to 8 are scanned, skipping this player and the dead. A seat qualifies when its
     * equipment slot matching the card's gold field is empty.
     */
    public final boolean prepareTargeting(int cardIndex, TurnState st) {
        final int sku = cardSku(cardIndex);
        final String gPlace = state.cards[sku].gold;
        final String cap = state.cards[sku].exp;

        st.reset();

        state.actingSeat = seat;
        int most = 0;
        int n = 0;
        int a = 0;

        // Seats run 1 to 8 and index state.players directly.
        for (int i = 1; i <= 8; i = i + 1) {
            boolean ok = true;
            if (i == seat) ok = false;
            else if (state.players[i].dead) ok = false;
            if (!ok) continue;

            if (
                ((gPlace == "武器") && state.players[i].weaponCount == 0) ||
                ((gPlace == "防具") && state.players[i].armorCount == 0) ||
                ((gPlace == "攻击马") &&
                state.players[i].attackHorseCount == 0) ||
                ((gPlace == "防御马") && state.players[i].bonus30 == 0)
            ) {
                state.players[i].round4 = 1;
                // The loop goes in ascending order, so n ends as the highest-numbered qualifying
                // seat that is a pal.
                if (view.engine.isPals(this, state.players[i])) {
                    if (gPlace == "武器" || gPlace == "攻击马") {
                        int m1 = state.players[i].getHandCount();
                        if (state.players[i].hasSkill("迷离"))
                            m1 = m1 + 2;
                        if (state.players[i].hasSkill("回枪"))
                            m1 = 0;
                        if (
                            state.players[i].hasSkill("天狼") &&
                            (cap == "虎符")
                        ) m1 = 0;
                        if (m1 > most) most = m1;
                    } else {
                        state.players[i].getHandCount();
                        state.players[i].hasSkill("迷离");
                        state.players[i].hasSkill("八阵");
                        state.players[i].hasSkill("仁王");
                        state.players[i].hasSkill("镜铠");
                        state.players[i].hasSkill("藤甲");
                    }

                    n = i;
                }

                a++;
            } else {
                state.players[i].round4 = -1;
            }
        }

        boolean result;
        if (a == 0) result = false;
        else {
            // A human at seat 1 (when not auto) only needs one qualifying seat and picks the
            // target. Otherwise a pal seat is required, and it is written into st as the second
            // target.
            if ((this.seat == 1) && !state.isAuto) {
                result = true;
            } else {
                if (n > 0) {
                    st.damage = n;
                    st.secondTarget = state.players[n];
                    result = true;
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    public final boolean canTargetForEnhance(TurnState st) {
        boolean result;
        if (!hasSkill("缔盟")) result = false;
        else result = controller.findFriendlyTarget(this, st);
        return result;
    }

    /**
     * True only when both players are alive and this player holds 复仇. This player also needs hp2
     * above 2, the target hp2 at most 1, and the target must be a rival.
     */
    public final boolean canRetrieveCard(Player target) {
        boolean result;
        if (!hasSkill("复仇")) result = false;
        else {
            if (
                target.dead || dead
            ) result = false;
            else {
                if (
                    hp2 > 2 &&
                    target.hp2 <= 1 &&
                    controller.view.engine.isRival(this, target)
                ) result = true;
                else result = false;
            }
        }

        return result;
    }

    /**
     * Modes 22, 26 and 27 pick the victim from enemy pals (h = 0). Modes 28 to 31 pick it from
     * pals (h = 1). Any other mode returns false before state or st is touched.
     */
    public final boolean findSkillTarget(
        Player p, int i, TurnState st
    ) {
        final int current = view.engine.currentSeat();

        boolean friendly;
        // 0：从敌方中选第二目标，1：从友方中选
        int h;

        switch (i) {
            case 22:
            case 26:
            case 27:
                friendly = view.engine.isPals(this, p);
                if (i == 27) {
                    // Under 天妒, mode 27 is not treated as friendly. It is still forced friendly
                    // when the current seat belongs to an enemy pal.
                    if (p.hasSkill("天妒")) friendly = false;

                    if (
                        current > 0 &&
                        view.engine.isEnemyPals(this, state.players[current])
                    ) {
                        h = 0;
                        friendly = true;
                        break;
                    }
                }
                h = 0;
                break;
            case 28:
            case 29:
            case 30:
            case 31:
                international: {

                    if (view.engine.isPals(this, p)) {
                        if (p.hasSkill("迷离")) {
                            friendly = true;
                            break international;
                        }
                    }
                    if (view.engine.isEnemyPals(this, p)) {
                        if (!p.hasSkill("迷离")) {
                            friendly = true;
                        } else {
                            friendly = false;
                        }
                    } else {
                        friendly = false;
                    }
                }

                if (i == 29) {
                    String y = p.armorName();
                    // A wounded target holding 白银狮子 counts as friendly if it is a pal. If it is an
                    // enemy pal, it is marked unfriendly.
                    if (y == "白银狮子" && p.hp2 < p.maxHp) {
                        if (view.engine.isPals(this, p)) friendly = true;
                        if (view.engine.isEnemyPals(this, p)) {
                            h = 1;
                            friendly = false;
                            break;
                        }
                    }
                }
                h = 1;
                break;
            default:
                return false;
        }
        this.state.actingSeat = this.seat;
        st.reset();

        // The scan starts at the seat after p and wraps 8 to 1. p itself is never examined, but
        // this player can be.
        int g = p.seat + 1;
        int g3 = 0;
        int g2 = 999;
        int n = 0;
        if (g > 8) {
            g = 1;
        }

        // 从目标的下家开始轮询其余存活角色
        while (g != p.seat) {
            if (!this.state.players[g].dead) {
                String y = suitOf(p.cardSku(i));
                boolean result2 = true;
                switch (i) {
                    case 22:
                        if (this.state.players[g].bonus22 != 0) result2 = false;
                        else {
                            // 有洞察的角色不受梅花、黑桃牌影响
                            if (this.state.players[g].hasSkill("洞察")) {
                                if (
                                    y == "梅花"
                                ) result2 = false;
                                else {
                                    if (y == "黑桃") result2 = false;
                                }
                            }
                        }
                        break;
                    case 26:
                        if (this.state.players[g].bonus26 != 0) result2 = false;
                        else {
                            if (this.state.players[g].hasSkill("轻敏")) result2 = false;
                            else {
                                if (this.state.players[g].hasSkill("洞察")) {
                                    if (y == "梅花") result2 = false;
                                    else {
                                        if (y == "黑桃") result2 = false;
                                    }
                                }
                            }
                        }
                        break;
                    case 27:
                        if (this.state.players[g].bombIndex != 0) result2 = false;
                        else {
                            if (this.state.players[g].hasSkill("洞察")) {
                                if (y == "梅花") result2 = false;
                                else {
                                    if (
                                        y == "黑桃"
                                    ) result2 = false;
                                }
                            }
                        }
                        break;
                    // Modes 28 to 31 need the corresponding equipment slot to be empty.
                    case 28:
                        if (this.state.players[g].weaponCount == 0) {
                            result2 = true;
                        } else {
                            result2 = false;
                        }
                        break;
                    case 29:
                        if (this.state.players[g].armorCount == 0) {
                            result2 = true;
                        } else {
                            result2 = false;
                        }
                        break;
                    case 30:
                        if (this.state.players[g].bonus30 == 0) {
                            result2 = true;
                        } else {
                            result2 = false;
                        }
                        break;
                    case 31:
                        if (this.state.players[g].attackHorseCount == 0) {
                            result2 = true;
                        } else {
                            result2 = false;
                        }
                        break;
                    default:
                        result2 = false;
                }

                if (result2) {
                    n = n + 1;

                    this.state.players[g].round4 = 1;
                    int m = this.state.players[g].getDefState();

                    // The victim is the matching seat with the lowest getDefState. g2 starts at
                    // 999, and the strict < keeps the first seat found on a tie. For example,
                    // states of 3 at seats 5 and 7 with the scan starting at 4 pick seat 5.
                    if (h == 0) {
                        if (
                            (view.engine.isEnemyPals(
                                    this,
                                    this.state.players[g]
                                )) &&
                            (m < g2)
                        ) {
                            g2 = m;
                            g3 = g;
                        }
                    } else {
                        if (
                            (view.engine.isPals(this, this.state.players[g])) &&
                            (m < g2)
                        ) {
                            g2 = m;
                            g3 = g;
                        }
                    }
                } else {
                    this.state.players[g].round4 = -1;
                }
            }

            g = g + 1;
            if (g > 8) g = 1;
        }

        boolean result;
        if (n == 0) result = false;
        else if ((seat == 1) && !state.isAuto) result = true;
        else {
            // Seat 0 never occurs, so g3 == 0 means no victim was found.
            if (g3 == 0) result = false;
            else {
                st.damage = p.seat;
                st.secondTarget = p;
                st.victimSeat = g3;
                st.victim = this.state.players[g3];
                st.mode = i;

                result = true;
            }
        }

        if (result == false) return false;

        if ((seat == 1) && !state.isAuto) return true;

        // For the AI, st may already hold the targets even when the return value is false.
        return friendly;
    }

    /**
     * 缔盟 needs an equipment count at least equal to the difference in hand size. Hands of 5 and 2
     * give m = 3, so 3 equips are needed. The board message is set in both outcomes.
     */
    public final boolean checkJoint(Player a, Player b) {
        boolean result;

        if (!hasSkill("缔盟")) result = false;
        else {
            final int n = this.getEquipCount();
            int m = a.getHandCount() - b.getHandCount();
            if (m < 0) m = 0 - m;

            if (n >= m) {
                controller.view.board.message =
                "缔盟" +
                "(" +
                m +
                "张牌)" +
                "=>" +
                a.name +
                " 和 " +
                b.name;
                result = true;
            } else {
                controller.view.board.message =
                "缔盟" +
                "(" +
                m +
                "张牌)" +
                "=>" +
                a.name +
                " 和 " +
                b.name +
                " 不可！牌不够";
                result = false;
            }
        }

        return result;
    }

    /**
     * Every other living seat, starting clockwise after this one, decides whether to challenge
     * card s. The scan stops early once state.status is nonzero.
     */
    public final boolean challengeCard(String s, int mode, Player targetPlayer) {
        final TurnState st = new TurnState();
        final java.util.ArrayList exp = new java.util.ArrayList();
        // wantQ starts false. Once someone challenges it becomes true, which lets later non-rivals
        // join in.
        controller.state.wantQ = false;
        exp.clear();
        int n;
        if (seat + 1 > 8) n = 1;
        else n = seat + 1;

        while (n != seat && controller.state.status == 0) {
            if (controller.state.players[n].hp2 > 0) {
                Player p = controller.state.players[n];
                int handCount = p.getHandCount();
                // 对方无牌可应时为 1
                int cannotAnswer = 0;
                // J is uniform over 0 to 99 and is drawn fresh for each seat.
                final int J = new java.util.Random().nextInt(100);
                TurnState st3 = new TurnState();
                boolean flag;
                decide: {
                    if ((p.seat == 1) && !controller.state.isAuto) {
                        controller.view.finishDecision(
                            "是否质疑？" + "【" + s + "】"
                        );
                        flag = controller.state.yes;
                    } else {
                        controller.tacticCount(p, s, st3);
                        final int M = st3.extraDamage;
                        final int kN1 = st3.drawCount;
                        final int subName = st3.subType;
                        // When tacticCount gives extraDamage 0, rivals always challenge and others
                        // follow wantQ.
                        if (M == 0) {
                            flag = controller.view.engine.isRival(p, this) ? true : controller.state.wantQ;
                        } else {
                            if (s == "烽火狼烟") {
                                if (controller.view.engine.isRival(p, this)) {
                                    if (
                                        (p.getSkill("杀") ==
                                            0) && (p.getSkill("无懈可击") == 0)
                                    ) cannotAnswer = 1;
                                } else if (controller.state.wantQ) {
                                    if (
                                        (p.getSkill("杀") ==
                                            0) && (p.getSkill("无懈可击") == 0)
                                    ) cannotAnswer = 1;
                                }
                            }

                            if (s == "万箭齐发") {
                                if (controller.view.engine.isRival(p, this)) {
                                    if (
                                        (p.getSkill("闪") ==
                                            0) && (p.getSkill("无懈可击") == 0)
                                    ) cannotAnswer = 1;
                                } else if (controller.state.wantQ) {
                                    if (
                                        (p.getSkill("闪") ==
                                            0) && (p.getSkill("无懈可击") == 0)
                                    ) cannotAnswer = 1;
                                }
                            }

                            // 决斗的目标是自己时需要有杀
                            if (
                                (s == "决斗") && (targetPlayer != null) &&
                                (targetPlayer.seat == p.seat) &&
                                !controller.view.engine.isTeammate(p, this)
                            ) {
                                if (
                                    (p.getSkill("杀") ==
                                        0) && (p.getSkill("无懈可击") == 0)
                                ) cannotAnswer = 1;
                            }

                            // 杀的目标是自己时需要有闪
                            if (
                                (s == "杀") && (targetPlayer != null) &&
                                (targetPlayer.seat == p.seat) &&
                                !controller.view.engine.isTeammate(p, this)
                            ) {
                                if (p.getSkill("闪") == 0) cannotAnswer = 1;
                            }

                            // A seat that cannot answer the card challenges outright if subName is
                            // 0. Otherwise it challenges when J >= subName*100/M. For subName 1
                            // and M 4 the threshold is 25, a 75% chance.
                            if (cannotAnswer != 0) {
                                if (subName == 0 || M == 0) {
                                    flag = true;
                                    break decide;
                                }
                                if (J >= (subName * 100) / M) {
                                    flag = true;
                                    break decide;
                                }
                            }

                            // kN1 must be nonzero here, or the division throws. For M 3 and kN1 2
                            // the bound is 150, so a rival needs J >= 76.
                            if (
                                p.hp2 >= 3 &&
                                controller.view.engine.isRival(p, this) &&
                                J * 2 > (M * 100) / kN1
                            ) {
                                flag = true;
                            } else if (p.hp2 >= 2 && handCount == 0) {
                                if (controller.view.engine.isRival(p, this)) {
                                    if (J * 2 > (M * 100) / kN1) flag = true;
                                    else flag = false;
                                } else if (
                                    controller.state.wantQ && J * 3 > (M * 100) / kN1
                                ) {
                                    flag = true;
                                } else {
                                    flag = false;
                                }
                            } else {
                                flag = false;
                            }
                        }
                    }
                }
                if (flag) {
                    controller.view.notifyAboutCard(
                        n,
                        0,
                        "质疑",
                        true
                    );
                    controller.state.wantQ = true;
                    exp.add(Integer.valueOf(n));
                } else {
                    controller.view.notifyAboutCard(
                        n,
                        0,
                        "不质疑",
                        true
                    );
                }
            }

            n++;
            if (n > 8) n = 1;
        }

        // With no challengers the result is false. The card at index mode is real when its exp
        // equals s.
        boolean result;
        if (exp.size() == 0) result = false;
        else {
            // 找到要质疑的牌
            final String skillType = controller.state.cards[mode].exp;
            final String subType = controller.state.cards[mode].level;
            if (skillType == s) {

                controller.view.notifyAboutCard(
                    seat,
                    0,
                    "蛊惑的牌为真的" + s,
                    false,
                    mode
                );
                st.tag = "蛊惑";
                // If the card is real, every challenger takes 1 damage. The result is false for a
                // 红桃 card and true otherwise.
                for (int j2 = 0; j2 < exp.size(); j2++) {
                    n = ((Integer) exp.get(j2)).intValue();
                    controller.view.engine.applyDamage(controller.state.players[n], null, 1, st);
                }

                if (subType == "红桃") {
                    controller.view.notifyAboutCard(
                        seat,
                        0,
                        "蛊惑的牌为红桃，且为真，打出或使用有效"
                    );
                    result = false;
                } else {
                    result = true;
                }
            } else {
                controller.view.notifyAboutCard(
                    seat,
                    0,
                    "蛊惑的牌为假的" + s,
                    false,
                    mode
                );
                // If the card is fake, every challenger draws one card and the result is true.
                for (int j2 = 0; j2 < exp.size(); j2++) {
                    n = ((Integer) exp.get(j2)).intValue();
                    controller.view.engine.drawCards(controller.state.players[n], 1);
                    controller.view.notifyAboutCard(
                        ((Integer) exp.get(j2)).intValue(),
                        0,
                        "摸起一张牌"
                    );
                }
                result = true;
            }
        }

        return result;
    }
}
