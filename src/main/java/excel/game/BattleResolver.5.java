package excel.game;

public final class BattleResolver {
    private GameController view;
    private GameState gameContext;

    /**
     * Sets action.fromHand from the tag and the card's suit name and returns it. A tag matched by
     * no branch leaves it false.
     */
    public final boolean isSkillUsable(Player p, Action action) {
        final int ct = action.subType;
        final String tag = action.extra;
        final String cn = p.getCardName(ct);
        final int cns = cardValue(ct);
        action.fromHand = false;
        if (tag == "悲歌") {
            if (cn == "红桃" || cn == "方块")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "手捧雷") {
            // True for any non-spade card, and for a spade outside the value range 2 to 9. Only a
            // spade valued 2 to 9 gives false.
            if (cn != "黑桃" || cns < 2 || cns > 9)
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "雷击") {
            if (cn != "黑桃")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "乐") {
            if (cn == "红桃")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "毒") {
            if (cn != "梅花")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "断") {
            if (cn == "梅花")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "铁骑") {
            if (cn == "红桃" || cn == "方块")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "复仇" || tag == "屯田") {
            if (cn != "红桃")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "玉如意") {
            if (cn == "红桃" || cn == "方块")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "玉步") {
            // Written inverted: true exactly when the card is a club or a spade.
            if (cn != "梅花" && cn != "黑桃")
                action.fromHand = false;
            else
                action.fromHand = true;
        } else if (tag == "双雄") {
            if (cn == "方块" || cn == "红桃")
                action.fromHand = true;
            else
                action.fromHand = false;
        } else if (tag == "暴虐") {
            if (cn != "黑桃")
                action.fromHand = false;
            else
                action.fromHand = true;
        }
        return action.fromHand;
    }

    public final boolean tryRescue(Player dyingPlayer, Player saviorOrigin) {

        Player pa1 = gameContext.players[gameContext.currentSeat], pa2;
        Action aac = new Action();
        int nSA = 0, cir;
        gameContext.dyingSeat = dyingPlayer.seat;
        if (dyingPlayer.canActivateSkill("救援")) {
            view.sendActionMessage(dyingPlayer.seat, 0, "发动主公技【" + "救援" + "】",
                    true, 0, "救援", "");
        } else {
            view.sendActionMessage(dyingPlayer.seat, 0, "要死了，请求出桃救命！", true, 0,
                    "救命", "");
        }
        // Seats run 1 to 8. nSA caps the number of living seats asked, so each one is asked once
        // per lap.
        for (int i = 1; i <= 8; i++)
            if (!gameContext.players[i].dead)
                nSA++;
        // Asking starts at the savior's seat if one is given, otherwise at the dying player's own
        // seat.
        cir = (saviorOrigin != null) ? saviorOrigin.seat : dyingPlayer.seat;

        if (pa1.displayName == "神司马懿" && pa1.isBlocked && pa1.alive && pa1.hp > 0 && (pa1.seat != 1 || gameContext.autoPlay)
                && !pa1.isTurnOver && isHostile(pa1, dyingPlayer)) {
            pa1.activateSkillByCount("极略", 5);
        }

        // only living seats count towards the number of players asked
        for (int j0 = 0; j0 < nSA && (gameContext.phase == 0);) {
            // Dead seats are skipped without advancing j0. A phase change ends the whole round.
            if (!gameContext.players[cir].dead) {
                if (dyingPlayer.hp2 > 0)
                    return true;
                boolean cc, flagEven = true;
                // The same seat keeps being asked while it keeps saving and the dying player's hp2
                // is still not above zero.
                while (flagEven && (gameContext.phase == 0)) {
                    cc = false;
                    if (gameContext.players[cir].handLimit == 1 || gameContext.players[cir].handLimit == 2
                            || cir == gameContext.currentSeat) {
                        // 维持原限制
                    } else {
                        // Seats other than the current one get handLimit 2 while they answer,
                        // unless they already hold 1 or 2.
                        gameContext.players[cir].handLimit = 2;
                    }
                    while (true) {
                        pa2 = gameContext.players[cir];
                        cc = resolveRescue(pa2, dyingPlayer, "救命", aac);
                        // ask again while the 蛊惑 vote returns true
                        if (cc && aac.skill == "蛊惑") {
                            int rr = (int) aac.sortedCards.get(0);
                            if (pa2.runDoubtVote(gameContext.voteContext, rr, dyingPlayer))
                                continue;
                        }
                        break;
                    }
                    // The limit is reset to 0 afterwards, except for the dying player, the savior
                    // and the current seat.
                    if (cir != dyingPlayer.seat && (saviorOrigin == null || (saviorOrigin != null && cir != saviorOrigin.seat))
                            && cir != gameContext.currentSeat) {
                        gameContext.players[cir].handLimit = 0;
                    }

                    if (cc) {
                        recordAction(gameContext.players[cir], dyingPlayer, "救命");
                        dyingPlayer.restoreHp(true);
                        // One more restoreHp call when 救援 applies and a different seat of camp 君
                        // did the saving.
                        if (dyingPlayer.canActivateSkill("救援")
                                && dyingPlayer.seat != cir && gameContext.players[cir].camp == "君"
                                && gameContext.turnCount != 33) {
                            dyingPlayer.restoreHp(false);
                        }
                        if (dyingPlayer.hp2 > 0) {
                            return true;
                        }
                    } else {
                        if (dyingPlayer.hp2 > 0) {
                            return true;
                        }
                        flagEven = false;
                    }
                }
                j0++;
            }
            cir++;
            if (cir > 8)
                cir = 1;
        }
        // If nobody saves the player, survival rests on 不屈.
        return (dyingPlayer.canUseCard("不屈") && !dyingPlayer.hasDuplicateDeadCards());
    }

    public final boolean checkSkillWithValue(Player target, Player ect, int nDamage, int cSub1, String cSkill) {
        // Wraps the single card and skill tag in an Action so applyDamage can be used.
        Action ac = new Action();
        ac.sortedCards.add(cSub1);
        ac.tag = cSkill;
        return applyDamage(target, ect, nDamage, ac);
    }

}
