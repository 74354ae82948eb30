package excel.game;

/**
 * Arranges the cards drawn for one skill use: picks which go on top of the deck for the acting
 * player and for one other player, then sends the rest to the bottom.
 */
public final class SkillEffects
{
    GameController game;
    GameState state;

    /**
     * Returns false when nothing could be drawn or the seat-1 prompt ends without optionF set, and
     * true otherwise.
     */
    public final boolean activateSkill(Player playerFrom)
    {
        boolean bonus26Random = false;
        int costs = 0;
        // Counts live players in seats 1 to 8 and caps the count at 5. For example, seven alive
        // gives 5 cards and three alive gives 3.
        for (int i = 1; i <= 8; i++)if(!state.players[i].dead)costs += 1;
        if(costs >= 5)costs = 5;
        state.listX.clear();
        state.listY.clear();
        state.listZ.clear();
        state.listA.clear();
        state.listB.clear();
        state.listC.clear();
        // These are indexed by draw number, not by list position, so a failed draw leaves a 0 gap
        // here while listX stays compact.
        game.ui.cardIds = new int[5];
        game.ui.bottomRow = new int[5];
        for(int i = 0; i < costs; i++)
        {
            int cardId = game.gameRuntime.pickRandomCard();
            if(cardId > 0)
            {
                // Drawn cards hold kind -9 while they are being arranged. The loop at the end sets
                // every card in listX back to 0.
                state.cards[cardId].kind = -9;
                state.listX.add(cardId);
                // listY runs in step with listX: 0 marks a card still free, and a seat number
                // marks a card already placed. Both lists must keep the same length and order.
                state.listY.add(0);
                game.ui.cardIds[i] = cardId;
                if(state.flagA)
                    game.sendCardMessage(playerFrom.seat, 0, "\u5360\u535c", false, cardId);
            }
        }

        // Nothing was drawn, so there is nothing to arrange. bonus26Random is still false at this
        // point.
        if(state.listX.size() == 0)
        {
            return bonus26Random;
        }
        game.sendActionMessage(playerFrom.seat, 0, (new StringBuilder()).append("\u53d1\u52a8\u6280\u80fd\u3010").append("\u5360\u535c").append("\u3011-").append("\u89c2\u4eca\u591c\u5929\u8c61\u2026\u2026").toString(), true, 0, "\u5360\u535c", "\u5360\u535c");
        // Seat 1 without flagE gets an input prompt instead of the automatic choice. If optionF is
        // not set afterwards, the method returns false before any top or bottom messages are sent.
        if(playerFrom.seat == 1 && !state.flagE)
        {
            game.ui.cardName = "\u5360\u535c";
            game.ui.selectedIndex = 0;
            game.ui.attackCount = 0;
            game.requestInput((new StringBuilder()).append("\u8bf7\u60a8\u5c3d\u60c5\u4eab\u7528").append("\u5360\u535c").append("\u7684\u5965\u5999\uff01").toString());
            if(state.optionF)
            {
                game.ui.cardName = "";
                game.ui.selectedIndex = 0;
                game.ui.attackCount = 0;
            } else
            {
                return false;
            }
        } else
        {
            boolean bonus22Random = false;
            int targetIndex;
            // In mode 33 the other player is looked up by state.chain. A result of 0 is treated as
            // not found and retried with the opposite name.
            if(state.mode == 33)
            {
                targetIndex = game.deck.findIndexByName(state.chain);
                if(targetIndex == 0)
                {
                    String other = state.chain == "Cold" ? "Warm" : "Cold";
                    targetIndex = game.deck.findIndexByName(other);
                }
            } else
            {
                targetIndex = game.deck.findIndexBySeat(playerFrom.seat);
            }
            Player player = state.players[targetIndex];
            // A break out of this block skips every later placement, but cards already in listZ
            // and listA are still published below.
            pick:
            {
                boolean bombHandled;
                int placed;
                // Each step tries an ordered list of searches and takes the first one that returns
                // an index of 0 or more. A result below 0 means no match, so the next search is
                // tried.
                if(playerFrom.bombIndex > 0)
                {
                    int item = game.gameRuntime.indexOfCardNamedOfType(state.listX, state.listY, "\u95ea", "\u65b9\u5757", "\u7ea2\u6843");
                    if(item < 0)
                        item = game.gameRuntime.indexOfCardNamedOfType(state.listX, state.listY, "\u6740", "\u65b9\u5757", "\u7ea2\u6843");
                    if(item < 0)
                        item = game.gameRuntime.rateCards(state.listX, state.listY, "\u6885\u82b1");
                    if(item < 0)
                        item = game.gameRuntime.indexOfCardInRange(state.listX, state.listY, "\u9ed1\u6843", 1, 1);
                    if(item < 0)
                        item = game.gameRuntime.indexOfCardInRange(state.listX, state.listY, "\u9ed1\u6843", 10, 13);
                    if(item < 0)
                        item = game.gameRuntime.indexOfCardOfEitherType(state.listX, state.listY, "\u65b9\u5757", "\u7ea2\u6843");
                    if(item < 0)
                        break pick;
                    int cardNo = ((Integer)state.listX.get(item)).intValue();
                    state.listZ.add(cardNo);
                    // Writing the seat into listY marks the card as taken, so later searches
                    // should not choose it again.
                    state.listY.set(item, playerFrom.seat);
                    bombHandled = true;
                    placed = 1;
                } else
                {
                    placed = 0;
                    bombHandled = false;
                }
                // Each placement step checks placed < costs, so no more cards are placed than were
                // meant to be drawn.
                if(playerFrom.bonus22 > 0 && placed < costs)
                {
                    int item = game.gameRuntime.rateCards(state.listX, state.listY, "\u6885\u82b1");
                    if(item < 0)
                    {
                        // A random fallback sets bonus22Random. When it is set, the whole own-top
                        // section below is skipped.
                        item = Resolver.pickRandomIndex(state.listY);
                        bonus22Random = true;
                    } else
                    {
                        bonus22Random = false;
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listZ.add(cardNo);
                        state.listY.set(item, playerFrom.seat);
                        placed++;
                    }
                }
                if(playerFrom.bonus26 > 0 && placed < costs)
                {
                    int item = game.gameRuntime.indexOfCardNamedWithSuit(state.listX, state.listY, "\u95ea", "\u7ea2\u6843");
                    if(item < 0)
                        item = game.gameRuntime.indexOfCardNamedWithSuit(state.listX, state.listY, "\u6740", "\u7ea2\u6843");
                    if(item < 0)
                        item = game.gameRuntime.rateCards(state.listX, state.listY, "\u7ea2\u6843");
                    if(item < 0)
                    {
                        // A random fallback sets bonus26Random. It switches the own-top
                        // preferences below and is also the value returned on the empty-draw path.
                        item = Resolver.pickRandomIndex(state.listY);
                        bonus26Random = true;
                    } else
                    {
                        bonus26Random = false;
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listZ.add(cardNo);
                        state.listY.set(item, playerFrom.seat);
                        placed++;
                    }
                }
                if(playerFrom.isFinished && placed < costs)
                {
                    int item = game.gameRuntime.indexOfCardNamedOfType(state.listX, state.listY, "\u95ea", "\u7ea2\u6843", "\u65b9\u5757");
                    if(item < 0)
                        item = game.gameRuntime.indexOfCardNamedOfType(state.listX, state.listY, "\u6740", "\u65b9\u5757", "\u7ea2\u6843");
                    if(item < 0)
                        item = game.gameRuntime.rateCards(state.listX, state.listY, "\u9ed1\u6843");
                    if(item < 0)
                        item = game.gameRuntime.indexOfCardOfEitherType(state.listX, state.listY, "\u65b9\u5757", "\u7ea2\u6843");
                    if(item < 0)
                    {
                        // With hp2 at 1 and no preferred card found, placement stops here instead
                        // of taking a random card.
                        if(playerFrom.hp2 == 1)
                            break pick;
                        item = Resolver.pickRandomIndex(state.listY);
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listZ.add(cardNo);
                        state.listY.set(item, playerFrom.seat);
                        placed++;
                    }
                }
                // Cards meant for the other player's next draws
                if((bombHandled || player.bombIndex > 0) && (player.bonus22 == 0 && placed + 2 < costs || player.bonus22 > 0 && placed < costs))
                {
                    int item;
                    // The order of preference flips depending on isSafeTarget for the acting
                    // player against this player.
                    if(game.gameRuntime.isSafeTarget(playerFrom, player))
                    {
                        item = game.gameRuntime.indexOfCardInRange(state.listX, state.listY, "\u9ed1\u6843", 2, 9);
                    } else
                    {
                        item = game.gameRuntime.indexOfCardNamedOfType(state.listX, state.listY, "\u95ea", "\u65b9\u5757", "\u7ea2\u6843");
                        if(item < 0)
                            item = game.gameRuntime.indexOfCardNamedOfType(state.listX, state.listY, "\u6740", "\u65b9\u5757", "\u7ea2\u6843");
                        if(item < 0)
                            item = game.gameRuntime.rateCards(state.listX, state.listY, "\u6885\u82b1");
                        if(item < 0)
                            item = game.gameRuntime.indexOfCardInRange(state.listX, state.listY, "\u9ed1\u6843", 1, 1);
                        if(item < 0)
                            item = game.gameRuntime.indexOfCardInRange(state.listX, state.listY, "\u9ed1\u6843", 10, 13);
                        if(item < 0)
                            item = game.gameRuntime.indexOfCardOfEitherType(state.listX, state.listY, "\u65b9\u5757", "\u7ea2\u6843");
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listA.add(cardNo);
                        state.listY.set(item, playerFrom.seat);
                        placed++;
                    }
                }
                if(player.bonus22 > 0 && placed < costs)
                {
                    int item;
                    if(!game.gameRuntime.isSafeTarget(playerFrom, player))
                    {
                        item = game.gameRuntime.indexOfCardNamed(state.listX, state.listY, "\u95ea");
                        if(item < 0)
                            item = game.gameRuntime.indexOfCardNamed(state.listX, state.listY, "\u6740");
                        if(item < 0)
                            item = game.gameRuntime.indexOfCardOfEitherType(state.listX, state.listY, "\u65b9\u5757", "\u9ed1\u6843");
                    } else
                    {
                        item = game.gameRuntime.rateCards(state.listX, state.listY, "\u6885\u82b1");
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listA.add(cardNo);
                        state.listY.set(item, playerFrom.seat);
                        placed++;
                    }
                }
                if(player.bonus26 > 0 && (player.bonus22 == 0 && placed + 2 < costs || player.bonus22 > 0 && placed < costs))
                {
                    int item;
                    if(game.gameRuntime.isSafeTarget(playerFrom, player))
                    {
                        item = game.gameRuntime.indexOfCardNamedWithSuit(state.listX, state.listY, "\u95ea", "\u65b9\u5757");
                        if(item < 0)
                            item = game.gameRuntime.indexOfCardNamedWithSuit(state.listX, state.listY, "\u6740", "\u65b9\u5757");
                        if(item < 0)
                            item = game.gameRuntime.indexOfCardOfEitherType(state.listX, state.listY, "\u65b9\u5757", "\u6885\u82b1");
                        if(item < 0)
                            item = game.gameRuntime.rateCards(state.listX, state.listY, "\u9ed1\u6843");
                    } else
                    {
                        item = game.gameRuntime.indexOfCardNamedWithSuit(state.listX, state.listY, "\u95ea", "\u7ea2\u6843");
                        if(item < 0)
                            item = game.gameRuntime.indexOfCardNamedWithSuit(state.listX, state.listY, "\u6740", "\u7ea2\u6843");
                        if(item < 0)
                            item = game.gameRuntime.rateCards(state.listX, state.listY, "\u7ea2\u6843");
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listA.add(cardNo);
                        state.listY.set(item, playerFrom.seat);
                        placed++;
                    }
                }
                // This step uses the same slot rule as the bombIndex and bonus26 steps above.
                if(player.isFinished && (player.bonus22 == 0 && placed + 2 < costs || player.bonus22 > 0 && placed < costs))
                {
                    int item;
                    if(game.gameRuntime.isSafeTarget(playerFrom, player))
                    {
                        item = game.gameRuntime.rateCards(state.listX, state.listY, "\u6885\u82b1");
                    } else
                    {
                        item = game.gameRuntime.indexOfCardNamedOfType(state.listX, state.listY, "\u95ea", "\u65b9\u5757", "\u7ea2\u6843");
                        if(item < 0)
                            item = game.gameRuntime.indexOfCardNamedOfType(state.listX, state.listY, "\u6740", "\u65b9\u5757", "\u7ea2\u6843");
                        if(item < 0)
                            item = game.gameRuntime.rateCards(state.listX, state.listY, "\u9ed1\u6843");
                        if(item < 0)
                            item = game.gameRuntime.indexOfCardOfEitherType(state.listX, state.listY, "\u65b9\u5757", "\u7ea2\u6843");
                    }
                    if(item >= 0)
                    {
                        int cardNo = ((Integer)state.listX.get(item)).intValue();
                        state.listA.add(cardNo);
                        state.listY.set(item, player.seat);
                        placed++;
                    }
                }
                // Up to two more cards for the own next draws
                if(!bonus22Random && placed < costs)
                {
                    int topCount = 0;
                    // Only missing health allows a card found under the name passed here. A gap of
                    // 2 or more allows a second one. For example, maxHp 4 and hp2 2 can take two.
                    if(playerFrom.maxHp > playerFrom.hp2)
                    {
                        int item = game.gameRuntime.indexOfCardNamed(state.listX, state.listY, "\u836f");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    if(playerFrom.maxHp > playerFrom.hp2 + 1 && topCount < 2)
                    {
                        int item = game.gameRuntime.indexOfCardNamed(state.listX, state.listY, "\u836f");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    if(game.gameRuntime.isValidTarget(playerFrom) && topCount < 2)
                    {
                        int item = game.gameRuntime.indexOfCardNamed(state.listX, state.listY, "\u70fd\u706b\u72fc\u70df");
                        if(item < 0)
                            item = game.gameRuntime.indexOfCardNamed(state.listX, state.listY, "\u4e07\u7bad\u9f50\u53d1");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    if(bonus26Random && topCount < 2)
                    {
                        int item = game.gameRuntime.indexOfCardNamed(state.listX, state.listY, "\u95ea");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    if(bonus26Random && topCount < 2)
                    {
                        int item = game.gameRuntime.indexOfCardNamed(state.listX, state.listY, "\u65e0\u61c8\u53ef\u51fb");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    if(bonus26Random && topCount < 2)
                    {
                        int item = game.gameRuntime.indexOfCardNamed(state.listX, state.listY, "\u6740");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    // This search runs only when bonus26Random is false. The three steps above run
                    // only when it is true.
                    if(!bonus26Random && topCount < 2)
                    {
                        int item = game.gameRuntime.evaluateCards(state.listX, state.listY, "\u9526\u56ca\u724c");
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    // Any slots left among the two are filled with random free cards.
                    if(topCount < 2)
                    {
                        int item = Resolver.pickRandomIndex(state.listY);
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                            topCount++;
                        }
                    }
                    if(topCount < 2)
                    {
                        int item = Resolver.pickRandomIndex(state.listY);
                        if(item >= 0)
                        {
                            int cardNo = ((Integer)state.listX.get(item)).intValue();
                            state.listZ.add(cardNo);
                            state.listY.set(item, playerFrom.seat);
                        }
                    }
                }
            }
            // listZ is copied into listB before listA, so the acting player's cards come before
            // the other player's cards in listB.
            if(state.listZ.size() > 0)
            {
                for(int i = 0; i < state.listZ.size(); i++)
                {
                    state.listB.add((Integer)state.listZ.get(i));
                    if(state.flagA)
                        game.sendCardMessage(playerFrom.seat, 0, "\u724c\u9876Me", false, ((Integer)state.listZ.get(i)).intValue());
                }

            }
            if(state.listA.size() > 0)
            {
                for(int i = 0; i < state.listA.size(); i++)
                {
                    state.listB.add((Integer)state.listA.get(i));
                    if(state.flagA)
                        game.sendCardMessage(playerFrom.seat, 0, "\u724c\u9876him", false, ((Integer)state.listA.get(i)).intValue());
                }

            }
        }
        // The count shown in this message is the combined size of listZ and listA.
        if(state.listB.size() > 0)
        {
            game.sendTimedMessage(playerFrom.seat, 0, (new StringBuilder()).append("\u628a").append(state.listB.size()).append("\u5f20\u724c\u653e\u5728\u724c\u9876").toString(), true);
            for(int i = 0; i < state.listB.size(); i++)
                if(state.flagA)
                    game.sendCardMessage(playerFrom.seat, 0, "\u724c\u9876", false, ((Integer)state.listB.get(i)).intValue());

        }
        // Every card not put on top goes to the bottom
        int bottomCount = costs - state.listB.size();
        if(bottomCount > 0)
            game.sendTimedMessage(playerFrom.seat, 0, (new StringBuilder()).append("\u628a").append(bottomCount).append("\u5f20\u724c\u653e\u5165\u724c\u5e95").toString(), true);
        // Every drawn card is set back to kind 0, whether it went to the top or the bottom.
        for(int i = 0; i < state.listX.size(); i++)
        {
            int cardNo = ((Integer)state.listX.get(i)).intValue();
            state.cards[cardNo].kind = 0;
        }

        return true;
    }
}
