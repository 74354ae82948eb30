/*
 * Defines the board's SurfaceView, which holds the selection state that drives a card game's turn
 * prompt. The method updateTurn reads the active card or skill name (cardName), the skill mode
 * (actionType), the chosen hand slot or the list of chosen slots (candidateList), and the shared
 * GameState g. From these it decides whether the current choice may be confirmed (actionValid) and
 * composes the prompt text (message). For targeted cards it asks controller2.scheduler to check or
 * resolve targets through a fresh TurnState. Callers must set player, g, cardName, actionType and
 * candidateList before calling it, because the method rewrites cardName and message as it goes.
 */
package excel.ui;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import excel.game.GameController;
import excel.game.GameLoopThread;
import excel.game.GameState;
import excel.game.Player;
import excel.game.TurnState;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Public fields are shared with whatever drives the view, so updateTurn's outputs (actionValid,
 * message, and the rewritten cardName and actionType) are read directly from these fields rather
 * than returned.
 */
public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {

    public GameLoopThread controller;

    private Paint redPaint = null;
    private Paint blackPaint = null;
    private Paint cardPaint = null;
    private Paint bgPaint = null;
    private Calendar calendar = null;
    private boolean expanded = false;
    private boolean expanded2 = false;

    public String label = "";
    public String subtitle = "";
    public int pendingCount = 0;
    public int focusIndex = 0;
    public int hoverIndex = 0;

    private Path clipPath = new Path();
    private Path clipPathB = new Path();

    /**
     * Besides cardName, actionType and candidateList, updateTurn also reads cardIndexB, and it
     * resets the integer counters to zero on every call.
     */
    public int[] cardIds;
    public boolean actionValid;
    public boolean canAct;
    public boolean isPaused;
    public boolean isLocked;
    public ArrayList discardPile;
    /**
     * Holds the hand slot indices picked for multi-card skills as boxed Integer values; updateTurn
     * casts its entries back to int and counts them.
     */
    public ArrayList candidateList;
    public Player player;
    public String previousAction;
    public String cardName;
    public String actionType;
    public String message;
    private int cardIndexB;
    private int actionCount2;
    private int selectedIndex;
    public int actionCode;
    public int extraTurns;
    public int attackCount;
    private int bonusCount;
    private int penaltyCount;
    private int extraCount;
    public GameState g;
    private GameController controller2;

    // Checks the current card selection and builds the prompt message shown for it.
    private void updateTurn(int cardIndex) {
        // A new context per call, so target data from an earlier selection cannot leak into the
        // scheduler checks below.
        TurnState ctx = new TurnState();
        // Every output is cleared first, so any path that returns early leaves actionValid false
        // unless a branch explicitly set it.
        actionValid = false;
        selectedIndex = 0;
        actionCode = 0;
        actionCount2 = 0;
        attackCount = 0;
        bonusCount = 0;
        penaltyCount = 0;
        extraCount = 0;
        extraTurns = 0;
        // The hand size is read once and reused by the fire-attack fallback, the discard count and
        // the two-card rule below.
        int handCount = player.getCardCount();

        // Skills that work on a set of selected cards are handled further below
        if (cardName != "\u758f\u8d22" && cardName != "\u5236\u8861" && cardName != "\u6cbb\u6108"
                && cardName != "\u535a\u6d6a\u9524" && cardName != "\u4e71\u51fb"
                && cardName != "\u597d\u65bd\u7ed9\u724c" && cardName != "\u5f03\u724c"
                && cardName != "\u820d\u8eab" && cardName != "\u88ab\u590d\u4ec7"
                && cardName != "\u7389\u73ba\u4e22\u5931" && actionType != "\u86c7\u77db"
                && cardName != "\u88ab\u82f1\u9b42\u5f03\u724c" && cardName != "\u7f14\u76df\u5f03\u724c"
                && actionType != "\u9f99\u9b42" && cardName != "\u88ab\u60b2\u6b4c\u5f03\u724c") {
            // In this mode the slot comes from cardIndexB instead of the argument, and both a slot
            // and guhuoName are required. When both are missing, the name prompt is assigned last
            // and so replaces the slot prompt.
            if (actionType == "\u86ca\u60d1") {
                cardIndex = cardIndexB;
                if (cardIndex == 0 || g.guhuoName == "") {
                    actionValid = false;
                    if (cardIndex == 0) {
                        message = g.guhuoName + "(\u86ca\u60d1)"
                                + "\u3010\u8bf7\u9009\u62e9\u6253\u51fa\u7684\u624b\u724c\u3011";
                    }
                    if (g.guhuoName == "") {
                        message = "\u3010\u8bf7\u9009\u62e9\u86ca\u60d1\u540d\u79f0\u3011";
                    }
                    return;
                }
            }
            // Zero means no card is chosen; the method then falls to the return below with
            // actionValid false and the message left unchanged.
            if (cardIndex > 0) {
                // getCounter turns the slot index into a card id, which indexes g.cards. The
                // display name is resolved with actionType so that a skill can change how the card
                // reads.
                int cardId = player.getCounter(cardIndex);
                String cardDisplayName = player.getCardDisplayName(cardId, actionType);
                String selectedCardName = g.cards[cardId].name;
                // For these response and skill names, any chosen card is accepted without a target
                // check.
                if (cardName == "\u70c8\u5203\u51fa\u724c" || cardName == "\u53d8\u6cd5" || cardName == "\u9b3c\u9053"
                        || cardName == "\u88ab\u96cc\u96c4" || cardName == "\u9ec4\u5929" || cardName == "\u5236\u9738"
                        || cardName == "\u88ab\u5236\u9738" || cardName == "\u653e\u706b\u653b"
                        || cardName == "\u88ab\u706b\u653b" || cardName == "\u88ab\u4fa0\u80c6"
                        || cardName == "\u76d8\u9f99\u68cd" || cardName == "\u65e0\u61c8" || cardName == "\u56de\u6625"
                        || cardName == "\u6551\u547d" || cardName == "\u60b2\u6b4c\u5f03\u724c") {
                    actionValid = true;
                } else if (cardName == "\u76f4\u8c0f") {
                    // Only target data is gathered into ctx here; actionValid stays false.
                    player.findTargetForCard(cardIndex, ctx);
                } else if (cardName == "\u7834\u4eab\u4e50" || cardName == "\u5de7\u53d8" || cardName == "\u88ab\u6311\u8845") {
                    actionValid = true;
                } else if (cardName == "\u653e\u6743") {
                    // Indices 2 through 8 of g.players are visited inclusively; every living one
                    // gets handLimit 1, and slots 0 and 1 are left unchanged.
                    for (int i = 2; i <= 8; i++) {
                        if (!g.players[i].dead) {
                            g.players[i].handLimit = 1;
                        }
                    }
                } else if (cardName == "\u9a71\u864e") {
                    controller2.scheduler.resolveAction(player, "\u9a71\u864e", ctx);
                } else if (cardName == "\u4fa0\u80c6") {
                    controller2.scheduler.resolveAction(player, "\u4fa0\u80c6", ctx);
                } else if (cardName == "\u7597\u4f24") {
                    controller2.scheduler.chooseTargets(player, "\u7597\u4f24", ctx);
                } else if (cardName == "\u6c89\u9c7c") {
                    controller2.scheduler.resolveWithRank(player, "\u6c89\u9c7c", "", cardId, g.rank, ctx);
                } else if (cardName == "\u66fc\u821e" || cardName == "\u795e\u901f2") {
                    controller2.scheduler.resolveAction(player, "", ctx);
                } else if (cardName == "\u5f3a\u88ad2") {
                    // If the scheduler finds no target, the hint is cleared, an error prompt is
                    // set, and the method returns with actionValid false.
                    if (controller2.scheduler.checkTrick(player, "\u5f3a\u88ad", "", cardId, ctx)) {
                        cardName = "\u5f3a\u88ad2";
                    } else {
                        clearHint();
                        message = "\u6ca1\u6709\u53ef" + "\u5f3a\u88ad" + "\u5bf9\u8c61\uff01";
                        return;
                    }
                } else if (cardName == "\u7ea2\u989c") {
                    // The early return keeps this custom prompt from being replaced by the generic
                    // message composed at the end of the block.
                    controller2.scheduler.resolveAction(player, "\u7ea2\u989c1", ctx);
                    message = cardName + ":\u8bf7\u9009\u62e9\u5148\u51fa\u6740\u7684\u5bf9\u8c61";
                    return;
                } else if (cardName == "\u88ab\u6740" || cardName == "\u88ab\u4e07\u7bad" || cardName == "\u88ab\u62a4\u9a7e") {
                    // Only a card whose display name matches the one expected response is
                    // accepted; any other card leaves actionValid false.
                    if (cardDisplayName == "\u95ea") {
                        actionValid = true;
                    }
                } else if (cardName == "\u88ab\u51b3\u6597" || cardName == "\u88ab\u5357\u86ee"
                        || cardName == "\u88ab\u6fc0\u5c06\u653b" || cardName == "\u88ab\u6fc0\u5c06\u9632"
                        || cardName == "\u88ab\u501f\u5200" || cardName == "\u88ab\u4e71\u6b66") {
                    // Any of the three attack variants counts as a valid response to these
                    // effects.
                    if (cardDisplayName == "\u6740" || cardDisplayName == "\u96f7\u6740" || cardDisplayName == "\u706b\u6740") {
                        actionValid = true;
                    }
                } else if (cardName == "\u65e0\u61c8") {
                    if (cardDisplayName == "\u65e0\u61c8\u53ef\u51fb") {
                        actionValid = true;
                    }
                } else {
                    // Ordinary play from the hand. collectPlayableCards runs before cardName is
                    // cleared, because afterwards the name it needs is gone.
                    clearHint();
                    if (cardName == "\u501f\u5200") {
                        collectPlayableCards(cardName, "");
                    }
                    cardName = "";
                    if (cardDisplayName == "\u6740" || cardDisplayName == "\u96f7\u6740" || cardDisplayName == "\u706b\u6740") {
                        // When the player has the named skill and xiadanCharges is positive,
                        // actionType is switched so that both the target check and the final
                        // message use that skill.
                        if (player.hasSkill("\u4fa0\u80c6") && player.xiadanCharges > 0) {
                            actionType = "\u4fa0\u80c6";
                        }
                        // Each targeted card follows the same pattern: checkTrick gets a short
                        // trick key, success stores that key in cardName for the message, and
                        // failure sets an error and returns.
                        if (controller2.scheduler.checkTrick(player, "\u6740", actionType, cardId, ctx)) {
                            cardName = "\u6740";
                        } else {
                            message = "\u6ca1\u6709\u53ef\u6740\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u91dc\u5e95\u62bd\u85aa") {
                        if (controller2.scheduler.checkTrick(player, "\u62c6", actionType, cardId, ctx)) {
                            cardName = "\u62c6";
                        } else {
                            message = "\u6ca1\u6709\u53ef" + "\u62c6" + "\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u753b\u5730\u4e3a\u7262") {
                        if (controller2.scheduler.checkTrick(player, "\u4e50", actionType, cardId, ctx)) {
                            cardName = "\u4e50";
                        } else {
                            message = "\u6ca1\u6709\u53ef" + "\u4e50" + "\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u5175\u7cae\u5bf8\u65ad") {
                        if (controller2.scheduler.checkTrick(player, "\u65ad", actionType, cardId, ctx)) {
                            cardName = "\u65ad";
                        } else {
                            message = "\u6ca1\u6709\u53ef" + "\u65ad" + "\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u706b\u653b") {
                        if (controller2.scheduler.checkTrick(player, "\u706b\u653b", actionType, cardId, ctx)) {
                            cardName = "\u706b\u653b";
                        } else if (handCount >= 2) {
                            cardName = "\u706b\u653b";
                        } else {
                            message = "\u6ca1\u6709\u53ef\u706b\u653b\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u63a2\u56ca\u53d6\u7269") {
                        if (controller2.scheduler.checkTrick(player, "\u987a", actionType, cardId, ctx)) {
                            cardName = "\u987a";
                        } else {
                            message = "\u6ca1\u6709\u53ef" + "\u987a" + "\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u51b3\u6597") {
                        if (controller2.scheduler.checkTrick(player, "\u51b3\u6597", actionType, cardId, ctx)) {
                            cardName = "\u51b3\u6597";
                        } else {
                            message = "\u6ca1\u6709\u53ef" + "\u51b3\u6597" + "\u5bf9\u8c61\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u501f\u5200\u6740\u4eba") {
                        attackCount = 0;
                        bonusCount = 0;
                        if (controller2.scheduler.checkTrick(player, "\u501f\u5200", actionType, cardId, ctx)) {
                            cardName = "\u501f\u5200";
                        } else {
                            message = "\u6ca1\u6709\u73a9\u5bb6\u6709\u6b66\u5668\uff01";
                            return;
                        }
                    } else if (cardDisplayName == "\u95ea" || cardDisplayName == "\u65e0\u61c8\u53ef\u51fb") {
                        // These cards can only be played in response
                        cardName = "";
                        message = "\u60a8\u73b0\u5728\u4e0d\u80fd\u591f\u51fa\u3010" + cardDisplayName + "\u3011";
                    } else if (cardDisplayName == "\u836f" || cardDisplayName == "\u65e0\u4e2d\u751f\u6709"
                            || cardDisplayName == "\u70fd\u706b\u72fc\u70df" || cardDisplayName == "\u4e07\u7bad\u9f50\u53d1"
                            || cardDisplayName == "\u4e94\u8c37\u4e30\u767b" || cardDisplayName == "\u4f11\u517b\u751f\u606f") {
                        // These need no target choice, so they are valid at once, with cardName
                        // cleared so the message shows the card's names.
                        cardName = "";
                        actionValid = true;
                    } else if (cardDisplayName == "\u624b\u6367\u96f7") {
                        // Whether this card can be played right now is decided by
                        // controller2.rules for this slot rather than by the scheduler.
                        if (!controller2.rules.canPlay(player, cardIndex)) {
                            cardName = "";
                            message = "\u60a8\u73b0\u5728\u4e0d\u80fd\u591f\u51fa\u6b64\u3010" + cardDisplayName + "\u3011";
                        } else {
                            cardName = "";
                            actionValid = true;
                        }
                    } else if (cardDisplayName == "\u94c1\u7d22\u8fde\u73af") {
                        controller2.scheduler.checkTrick(player, "\u8fde\u73af", actionType, cardId, ctx);
                        cardName = "\u8fde\u73af";
                        message = "\u8bf7\u51b3\u5b9a\u8fdb\u884c\u8fde\u73af\u8fd8\u662f\u8fdb\u884c\u91cd\u94f8";
                        actionValid = true;
                    } else if (cardDisplayName == "\u9152") {
                        // This card is mapped to a different action name but is always valid.
                        cardName = "\u559d\u9152";
                        actionValid = true;
                    } else {
                        cardName = "";
                        actionValid = true;
                    }
                }
                // An empty cardName means the message shows the display name, followed in
                // parentheses by either the guhuo mode or the card's real name. This is how a card
                // converted by a skill shows both names.
                if (cardName == "") {
                    if (actionType == "\u86ca\u60d1") {
                        message = cardDisplayName + "(" + actionType + ")";
                        return;
                    }
                    message = cardDisplayName + "(" + selectedCardName + ")";
                    return;
                }
                // Otherwise the message is the resolved action name, with actionType added in
                // parentheses when a skill mode is active.
                if (actionType == "") {
                    message = cardName;
                    return;
                }
                message = cardName + "(" + actionType + ")";
            }
            return;
        }

        // Skills that need a number of selected cards
        int size = candidateList.size();
        int discardCount = 0;
        if (cardName == "\u88ab\u82f1\u9b42\u5f03\u724c") {
            // The required count comes from shared state (g.yinghunCount here, and g.dimengCount
            // and g.haoshiCount below) rather than a constant.
            if (size == g.yinghunCount) {
                actionValid = true;
            }
        } else if (cardName == "\u88ab\u60b2\u6b4c\u5f03\u724c") {
            if (size == 2) {
                actionValid = true;
            }
        } else if (cardName == "\u7f14\u76df\u5f03\u724c") {
            if (size == g.dimengCount) {
                actionValid = true;
            }
        } else if (cardName == "\u535a\u6d6a\u9524") {
            if (size == 2) {
                actionValid = true;
            }
        } else if (cardName == "\u5236\u8861") {
            if (size > 0) {
                actionValid = true;
            }
        } else if (cardName == "\u5f03\u724c") {
            // The number to discard is hand size minus getAttack(). For example, 6 cards with
            // getAttack() of 4 need exactly 2 selected.
            discardCount = handCount - player.getAttack();
            if (size == discardCount) {
                actionValid = true;
            }
        } else if (cardName == "\u758f\u8d22" || cardName == "\u820d\u8eab") {
            // With at least one card chosen, target choices go into ctx; with none, the hint is
            // cleared. actionValid is not set on either path.
            if (size > 0) {
                controller2.scheduler.chooseTargets(player, "\u6551", ctx);
            } else {
                clearHint();
            }
        } else if (cardName == "\u88ab\u590d\u4ec7") {
            if (size == 2) {
                actionValid = true;
            }
        } else if (cardName == "\u597d\u65bd\u7ed9\u724c") {
            if (size == g.haoshiCount) {
                actionValid = true;
            }
        } else if (cardName == "\u7389\u73ba\u4e22\u5931") {
            // The && binds first, so this passes for two chosen cards, or for one chosen card when
            // it is the whole hand.
            if (size == 1 && handCount == 1 || size == 2) {
                actionValid = true;
            }
        } else if (cardName == "\u6cbb\u6108") {
            if (size == 2) {
                controller2.scheduler.chooseTargets(player, "\u6cbb\u6108", ctx);
            } else {
                clearHint();
            }
        } else if (cardName == "\u4e71\u51fb") {
            // Exactly two cards are required before their suits are compared; this branch always
            // returns, so the mode checks below never run for it.
            if (size != 2) {
                message = "\u4e71\u51fb" + "\u9700\u9009\u4e24\u5f20\u540c\u82b1\u8272\u624b\u724c";
                return;
            }
            // The stored slot indices are converted to card ids before getSuit is called, matching
            // the single-card path.
            int firstIndex = (Integer) candidateList.get(0);
            int secondIndex = (Integer) candidateList.get(1);
            int firstId = player.getCounter(firstIndex);
            int secondId = player.getCounter(secondIndex);
            // Both cards must share the same suit
            if (player.getSuit(firstId) == player.getSuit(secondId)) {
                actionValid = true;
                message = "\u8bf7\u70b9\u51fb\u786e\u8ba4\u4ee5\u53d1\u52a8" + "\u4e71\u51fb";
                return;
            }
            message = "\u4e71\u51fb" + "\u6240\u9009\u4e24\u5f20\u624b\u724c\u82b1\u8272\u4e0d\u540c\uff01";
            return;
        }

        // This mode check runs after the cardName branches fell through. For the listed response
        // names, two cards are simply valid. Otherwise two cards become an attack, resolved with
        // the skill when xiadanCharges is positive.
        if (actionType == "\u86c7\u77db") {
            if (cardName != "\u88ab\u6fc0\u5c06\u653b" && cardName != "\u88ab\u6fc0\u5c06\u9632"
                    && cardName != "\u88ab\u501f\u5200" && cardName != "\u88ab\u51b3\u6597"
                    && cardName != "\u88ab\u5357\u86ee") {
                if (size == 2) {
                    cardName = "\u6740";
                    if (player.hasSkill("\u4fa0\u80c6") && player.xiadanCharges > 0) {
                        controller2.scheduler.resolveWithSkill(player, "\u6740", "\u4fa0\u80c6", ctx);
                    } else {
                        controller2.scheduler.resolveAction(player, "\u6740", ctx);
                    }
                } else {
                    clearHint();
                }
            } else if (size == 2) {
                actionValid = true;
            }
        } else if (actionType == "\u9f99\u9b42") {
            int required;
            // A longhunCount of 0 or 1 still requires one card. For example, longhunCount 3 means
            // exactly 3 cards must be chosen.
            if (player.longhunCount > 1) {
                required = player.longhunCount;
            } else {
                required = 1;
            }
            // While g.longhunStep is positive, only the count matters. Otherwise the hint is
            // reset, and a full selection either starts an attack or becomes valid, depending on
            // g.longhunName.
            if (g.longhunStep > 0) {
                if (size == required) {
                    actionValid = true;
                }
            } else {
                clearHint();
                if (size == required) {
                    if (g.longhunName == "\u706b\u6740") {
                        cardName = "\u6740";
                        controller2.scheduler.resolveAction(player, "\u6740", ctx);
                    } else if (g.longhunName == "\u836f") {
                        actionValid = true;
                    }
                }
            }
            // When cards are chosen and a name is set, the message shows the name with actionType
            // and the required count. Otherwise the name prompt, being assigned last, replaces the
            // card prompt when both apply.
            if (size != 0 && g.longhunName != "") {
                message = g.longhunName + "(" + actionType + required + ")";
                return;
            }
            if (size == 0) {
                message = g.longhunName + "(\u9f99\u9b42" + required + ")" + "\u3010\u8bf7\u9009\u724c\u3011";
            }
            if (g.longhunName == "") {
                message = "\u3010\u8bf7\u9009\u9f99\u9b42\u540d\u79f0\u3011";
            }
            return;
        }

        // Final message for the count-based skills; for the discard skill, the count computed
        // above is embedded in the message.
        if (actionType == "") {
            message = cardName;
            if (cardName == "\u5f03\u724c") {
                message = "\u5f03\u724c(" + discardCount + "\u5f20)";
            }
        } else {
            message = cardName + "(" + actionType + ")";
        }
    }
}
