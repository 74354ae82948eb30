package excel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import excel.game.Player;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRunTest {
    private Host host;
    private BoardView board;

    private void press(String button) throws Exception {
        host.tap(Host.get(board, button + "Left") + 5, Host.get(board, button + "Top") + 5);
    }

    /** Taps hand card k (from 1) where hitTest finds it: the cards overlap, the later on top. */
    private void tapHandCard(int k) throws Exception {
        float cell = Host.get(board, "cellWidth");
        int n = Math.min(board.player.getCardCount(), 10);
        float spacing = n == 1 ? 2 * cell : (Math.min(n * 2 * cell, 11 * cell) - 2 * cell) / (n - 1);
        float x = Host.get(board, "boardLeft2") + 4 * cell + (k - 1) * spacing + Math.min(spacing, 2 * cell) / 2;
        host.tap(x, (Host.get(board, "boardTop2") + Host.get(board, "boardBottom")) / 2);
    }

    /** Gives the person the first card of the pile (location 0) so named, as a draw does. */
    private void deal(String name) {
        deal(board.player, name);
    }

    private void deal(Player p, String name) {
        for (int id = 1; id <= 166; id++) {
            if (board.game.cards[id].included && board.game.cards[id].location == 0
                    && (name == null || name.equals(board.game.cards[id].name))) {
                p.addCard(id);
                return;
            }
        }
    }

    private int firstKill() {
        for (int k = 1; k <= Math.min(board.player.getCardCount(), 10); k++) {
            if (board.game.cards[board.player.getCounter(k)].name == "杀") {
                return k;
            }
        }
        return 0;
    }

    /** The first log line from the given one on that starts and ends so, or -1. */
    private int logged(String start, String end, int from) {
        for (int i = from; i < board.game.listE.size(); i++) {
            String line = (String) board.game.listE.get(i);
            if (line.startsWith(start) && line.endsWith(end)) {
                return i;
            }
        }
        return -1;
    }

    private int logged(String start, String end) {
        return logged(start, end, 0);
    }

    /** From the mode menu to the board in the mode of the given slot, the tap that starts the game. */
    private void startGame(int slot) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ExcelSGS.Setting", 0).edit()
                .putFloat("AiWait", 0f).putFloat("MeWait", 2f).putBoolean("First", false).commit();
        host = new Host();
        host.app.messageHandler.sendEmptyMessage(4);
        assertTrue(host.waitFor(() -> host.screen() instanceof MenuView, 2000));
        host.tap(Host.get(host.screen(), "slot" + slot + "X") + 5, Host.get(host.screen(), "slot" + slot + "Y") + 5);
        assertTrue(host.waitFor(() -> host.screen() instanceof BoardView, 2000));
        board = (BoardView) host.screen();
        host.tap(400, 240);
    }

    @Test
    public void thePersonsHeroAndCardAreTheOnesTheGameUsesAndTheGameGoesOn() throws Exception {
        startGame(3);
        assertTrue(host.waitFor(() -> board.game.countT > 0 && board.canAct && board.game.listV.size() > 0, 5000));
        // Not hero 11, whose 隐忍 may skip the discard below; the offered heroes fill a 3 x 3 grid.
        int pick = (Integer) board.game.listV.get(0) == 11 ? 1 : 0;
        int hero = (Integer) board.game.listV.get(pick);
        host.tap(Host.get(board, "dialogLeft") + pick * 3 * Host.get(board, "cellWidth") + 10, Host.get(board, "dialogTop") + 10);
        press("confirm");
        assertTrue(host.waitFor(() -> board.game.countN == 1 && "您的出牌阶段，请出牌".equals(board.message), 60000));
        Player me = board.game.players[1];
        assertEquals(board.game.equipSlots[hero].name, me.displayName);

        if (firstKill() == 0) {
            deal("杀");
        }
        board.collectPlayableCards("", "");
        int cards = me.getCardCount();
        Integer kill = me.getCounter(firstKill());
        tapHandCard(firstKill());
        int target = 2;
        while (board.game.players[target].dead || board.game.players[target].handLimit != 1) {
            target++;
        }
        Player enemy = board.game.players[target];
        host.tap(Host.get(board, "box" + target + "Left") + 40, Host.get(board, "box" + target + "Top") + 30);
        press("confirm");
        assertTrue(host.waitFor(() -> logged(me.displayName + "【杀", "】" + enemy.displayName) >= 0, 10000));
        // The loop thread is done with the card when the board has sorted the new hand again.
        assertTrue(host.waitFor(() -> me.getCardCount() == cards - 1
                && board.actionList.size() + board.discardPile.size() == cards - 1, 10000));
        assertTrue(!me.cards.contains(kill));

        // 弃牌 ends the play phase; with more cards than hp the person picks the cards to drop.
        while (me.getCardCount() <= me.getAttack() + 1) {
            deal(null);
        }
        press("clear");
        assertTrue(host.waitFor(() -> "弃牌".equals(board.cardName) && board.canAct, 5000));
        int excess = me.getCardCount() - me.getAttack();
        int kept = me.getCounter(excess + 1);
        for (int k = 1; k <= excess; k++) {
            tapHandCard(k);
        }
        press("confirm");
        assertTrue(host.waitFor(() -> logged(me.displayName, "回合结束") >= 0, 10000));
        assertEquals(kept, me.getCounter(1));
        int end = logged(me.displayName, "回合结束");
        assertTrue(host.waitFor(() -> logged("", "回合开始", end) > end, 10000));
    }

    /** The first equipment slot (28 to 31) that holds a card, or 0. */
    private int equipmentSlot(Player p) {
        for (int slot = 28; slot <= 31; slot++) {
            if (p.getCounter(slot) > 0) {
                return slot;
            }
        }
        return 0;
    }

    /** Hand slot (from 1) of the first card so named, or 0. */
    private int handSlot(Player p, String name) {
        for (int k = 1; k <= p.getCardCount(); k++) {
            if (board.game.cards[p.getCounter(k)].name == name) {
                return k;
            }
        }
        return 0;
    }

    /** Waits for the person's play phase; a game that ends on the way is followed by the next. */
    private void awaitPlayPhase(long end) throws Exception {
        while (true) {
            assertTrue(host.waitFor(() -> board.game.countN == 1 && "您的出牌阶段，请出牌".equals(board.message)
                    || board.game.phase == 5, end - System.currentTimeMillis()));
            if (board.game.phase != 5) {
                return;
            }
            press("confirm");
            assertTrue(host.waitFor(() -> board.game.phase == 0, 10000));
        }
    }

    /**
     * Plays on until asked holds: each of the person's play phases runs ownTurn and 弃牌 ends it,
     * the discard keeps the cards named kept, and a game that ends is followed by the next.
     */
    private void playUntilAsked(BooleanSupplier asked, String kept, Runnable ownTurn) throws Exception {
        BooleanSupplier playing = () -> board.game.countN == 1 && "您的出牌阶段，请出牌".equals(board.message);
        BooleanSupplier discarding = () -> "弃牌".equals(board.cardName) && board.canAct && board.game.countN == 1;
        long end = System.currentTimeMillis() + 240_000;
        while (true) {
            assertTrue(host.waitFor(() -> asked.getAsBoolean() || playing.getAsBoolean() || discarding.getAsBoolean()
                    || board.game.phase == 5, end - System.currentTimeMillis()));
            if (asked.getAsBoolean()) {
                return;
            } else if (board.game.phase == 5) {
                press("confirm");
                assertTrue(host.waitFor(() -> board.game.phase == 0, 10000));
            } else if (playing.getAsBoolean()) {
                ownTurn.run();
                press("clear");
                host.waitFor(() -> !playing.getAsBoolean(), 5000);
            } else {
                Player me = board.game.players[1];
                int excess = me.getCardCount() - me.getAttack();
                for (int k = me.getCardCount(); k >= 1 && excess > 0; k--) {
                    if (board.game.cards[me.getCounter(k)].name != kept) {
                        tapHandCard(k);
                        excess--;
                    }
                }
                press("confirm");
                host.waitFor(() -> !discarding.getAsBoolean(), 5000);
            }
        }
    }

    /**
     * 1V1: in each of the person's turns the person gets a 闪 and the opponent a 杀, and the person
     * keeps the 闪 when discarding, until the opponent's 杀 or 万箭 asks the person for a 闪.
     */
    @Test
    public void aDodgeFromTheHandIsSpentAndStopsTheDamage() throws Exception {
        startGame(1);
        BooleanSupplier asked = () -> board.message.startsWith("请您出【闪】") && handSlot(board.game.players[1], "闪") > 0;
        playUntilAsked(asked, "闪", () -> {
            deal("闪");
            for (int seat = 2; seat <= 8; seat++) {
                if (!board.game.players[seat].dead) {
                    deal(board.game.players[seat], "杀");
                }
            }
        });
        Player me = board.game.players[1];
        int hp = me.hp2;
        int slot = handSlot(me, "闪");
        Integer dodge = me.getCounter(slot);
        tapHandCard(slot);
        press("confirm");
        assertTrue(host.waitFor(() -> logged(me.displayName, "出【闪】") >= 0 && !me.cards.contains(dodge), 10000));
        assertEquals(hp, me.hp2);
    }

    /**
     * 1V1: in each of the person's turns the opponent is left one hp and a hand of one 药, and the
     * person's 杀 hits it, until it lies dying and saves itself: the 药 leaves its hand and is the
     * card the log shows.
     */
    @Test
    public void aPeachSavesTheDyingOpponentAndLeavesItsHand() throws Exception {
        startGame(1);
        Player other = null;
        long end = System.currentTimeMillis() + 240_000;
        int[] saved = {-1};
        Integer peach = 0;
        while (saved[0] < 0) {
            awaitPlayPhase(end);
            other = board.game.players[5];
            for (int k = other.getCardCount(); k >= 1; k--) {
                other.doAction(k, "弃牌");
            }
            if (other.getCounter(29) > 0) {
                other.doAction(29, "弃牌");
            }
            deal(other, "药");
            peach = other.getCounter(1);
            other.hp2 = 1;
            if (firstKill() == 0) {
                deal("杀");
            }
            board.collectPlayableCards("", "");
            tapHandCard(firstKill());
            host.tap(Host.get(board, "box5Left") + 40, Host.get(board, "box5Top") + 30);
            press("confirm");
            String name = other.displayName;
            host.waitFor(() -> (saved[0] = logged(name, "出【药】")) >= 0, 10000);
            if (saved[0] < 0) {
                press("clear");
                host.waitFor(() -> board.game.countN != 1, 10000);
            }
        }
        Integer spent = peach;
        Player saver = other;
        assertTrue(host.waitFor(() -> !saver.cards.contains(spent), 10000));
        assertEquals(spent, board.game.listF.get(saved[0]));
    }

    /**
     * 1V1: the person, left one hp in each own turn and holding a 药, is hit until dying and
     * saves itself with that 药, which leaves the hand.
     */
    @Test
    public void aPeachFromTheHandSavesTheDyingPersonAndIsSpent() throws Exception {
        startGame(1);
        BooleanSupplier asked = () -> "救命".equals(board.cardName) && board.canAct
                && board.message.startsWith(board.game.players[1].displayName + "需要") && handSlot(board.game.players[1], "药") > 0;
        playUntilAsked(asked, "药", () -> {
            board.game.players[1].hp2 = 1;
            if (handSlot(board.game.players[1], "药") == 0) {
                deal("药");
            }
            deal(board.game.players[5], "杀");
        });
        Player me = board.game.players[1];
        int hp = me.hp2;
        int slot = handSlot(me, "药");
        Integer peach = me.getCounter(slot);
        tapHandCard(slot);
        press("confirm");
        assertTrue(host.waitFor(() -> logged(me.displayName, "出【药】") >= 0 && !me.cards.contains(peach) && me.hp2 == hp + 1, 10000));
    }

    /**
     * 1V1: the person plays 釜底抽薪 at the opponent's hand; the hand is gone by the time it
     * resolves, so the person is asked again and picks the opponent's equipment instead.
     */
    @Test
    public void anEmptyHandAsksAgainAndThePersonsNewPickIsDismantled() throws Exception {
        startGame(1);
        Player other = null;
        long end = System.currentTimeMillis() + 240_000;
        while (other == null) {
            awaitPlayPhase(end);
            if (equipmentSlot(board.game.players[5]) > 0 && board.game.players[5].getCardCount() > 0) {
                other = board.game.players[5];
            } else {
                press("clear");
                host.waitFor(() -> board.game.countN != 1, 10000);
            }
        }
        int slot = equipmentSlot(other);
        int equipment = other.getCounter(slot);
        deal("釜底抽薪");
        board.collectPlayableCards("", "");
        tapHandCard(handSlot(board.player, "釜底抽薪"));
        host.tap(Host.get(board, "box5Left") + 10, Host.get(board, "box5Top") + 10);
        host.tap(Host.get(board, "breakLeft") + 5, Host.get(board, "breakTop") + 5);
        for (int k = other.getCardCount(); k >= 1; k--) {
            other.doAction(k, "弃牌");
        }
        press("confirm");
        assertTrue(host.waitFor(() -> "对方没牌，请重拆".equals(board.message), 10000));
        float[] rows = {0, 49, 64, 79, 94};
        host.tap(Host.get(board, "box5Left") + 10 * Host.get(board, "iconScaleX"),
                Host.get(board, "box5Top") + rows[slot - 27] * Host.get(board, "iconScaleY"));
        press("confirm");
        int equipped = slot;
        Player target = other;
        assertTrue(host.waitFor(() -> target.getCounter(equipped) == 0, 10000));
        assertTrue(board.game.cards[equipment].location != 5);
    }

    @Test
    public void theDraftIn3V3TakesTheHeroThePersonConfirms() throws Exception {
        startGame(2);
        assertTrue(host.waitFor(() -> board.game.countT > 0 && board.canAct && "3V3选将".equals(board.cardName), 5000));
        int hero = (Integer) board.game.listV.get(5);
        host.tap(Host.get(board, "deckLeft") + 2 * Host.get(board, "cellWidth") + 5, Host.get(board, "deckTop") + 1.2f * Host.get(board, "rowHeight") + 5);
        press("confirm");
        assertTrue(host.waitFor(() -> board.game.listI.size() > 0, 5000));
        assertEquals(hero, board.game.listI.get(0));
    }
}
