/*
 * Opens the board by tapping from the app's start through the main menu's start button and a mode
 * slot, with AiWait 0 so computer seats do not wait, then taps the board's controls at the centres
 * or corners of rectangles whose bounds BoardView keeps in fields. Results are read from the
 * board's fields, the game state it holds, the activity's pause and music flags, and Robolectric's
 * records of dialogs and toasts. Tests that need a running game call startGame and then pickHero,
 * which bring the game to the hero pick and then to a dealt hand. After each test the app's own
 * restart ends the game so its thread does not run into the next test.
 */
package excel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import excel.game.GameController;
import excel.game.GameState;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The controls of the game board, each tapped where BoardView puts it, in a game started from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BoardControlsTest {
    /**
     * Title of the guide dialog, compared with the latest dialog's title by two tests.
     */
    private static final String GUIDE = "Excel英雄杀操作指引(按返回键关闭)";
    private Host host;
    private BoardView board;
    private GameState game;

    // ---- the way to the board, as a person goes ----

    private void openBoard(int modeSlot, SharedPreferences.Editor prefs) {
        // AiWait goes onto the caller's editor, so anything already put on it, such as First or
        // BKSound, is committed together before the Host and its app are made.
        prefs.putFloat("AiWait", 0).commit();
        host = new Host();
        host.tap(400, 240);
        assertTrue(host.waitFor(() -> host.screen() instanceof MenuView2, 2000));
        Object mainMenu = host.screen();
        // Taps just inside a button's top-left corner rather than at its centre.
        host.tap(Host.get(mainMenu, "buttonX") + 5, Host.get(mainMenu, "startButtonY") + 5);
        assertTrue(host.waitFor(() -> host.screen() instanceof MenuView, 2000));
        Object modeMenu = host.screen();
        host.tap(Host.get(modeMenu, "slot" + modeSlot + "X") + 5, Host.get(modeMenu, "slot" + modeSlot + "Y") + 5);
        assertTrue(host.waitFor(() -> host.screen() instanceof BoardView, 2000));
        board = (BoardView) host.screen();
        // game also tells leaveGame that a board was reached.
        game = board.game;
    }

    private static SharedPreferences.Editor prefs() {
        // First false keeps the guide from opening on entry; the first-run test builds its editor
        // without it to see the guide appear.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ExcelSGS.Setting", 0).edit().putBoolean("First", false);
    }

    /** Starts the game with a tap and waits for the hero pick: roles are dealt by then. */
    private void startGame(int modeSlot) {
        openBoard(modeSlot, prefs());
        host.tap(400, 240);
        // Either of the two hero-pick prompts means the pick is up, and roles are dealt by then.
        assertTrue(host.waitFor(() -> (board.cardName == "选将" || board.cardName == "选主公"), 5000));
    }

    /** Picks the first hero offered and waits for the first cards in hand. */
    private void pickHero() {
        // Taps the first cell of the hero dialog and confirms; dealing the first hand may take up
        // to ten seconds.
        host.tap(Host.get(board, "dialogLeft") + 10, Host.get(board, "dialogTop") + 10);
        tapIn("confirm");
        assertTrue(host.waitFor(() -> board.player.getCardCount() > 0, 10000));
    }

    /** Lets the game write more than a page of log while it will (the person's own turn may hold it). */
    private void playUntilTheLogPassesAPage() {
        // At most ten rounds of up to half a second each; 19 lines fill one log page, so more than
        // 19 means a second page exists. When the board is locked waiting on the person, tapping
        // clear (弃牌) lets the game go on.
        for (int i = 0; i < 10 && game.listE.size() <= 19; i++) {
            if (board.isLocked) {
                tapIn("clear");
            }
            host.waitFor(() -> game.listE.size() > 19, 500);
        }
    }

    private void tapIn(String control) {
        host.tap((Host.get(board, control + "Left") + Host.get(board, control + "Right")) / 2,
                (Host.get(board, control + "Top") + Host.get(board, control + "Bottom")) / 2);
    }

    private void tapBoxCorner(int seat, float unitsDown) {
        // unitsDown is scaled by iconScaleY, so 5 lands near the box's top, while 62.5 and 87.5
        // land on the rows the seat test reads as 内奸 and 反贼.
        host.tap(Host.get(board, "box" + seat + "Right") - 5, Host.get(board, "box" + seat + "Top") + unitsDown * Host.get(board, "iconScaleY"));
    }

    /** Leaves the game the app's own way, so its thread does not run on into the next test. */
    @After
    public void leaveGame() {
        // Tests that never reached the board leave game null and have no game to end.
        if (game != null) {
            host.app.restartGame();
        }
    }

    // ---- the controls ----

    @Test
    public void soundButtonPausesAndResumesTheMusic() {
        // With BKSound true the music plays with the board, and each tap on sound toggles
        // musicSuspended and playback together.
        openBoard(3, prefs().putBoolean("BKSound", true));
        assertTrue(host.app.bgMusic.isPlaying());
        tapIn("sound");
        assertTrue(host.app.musicSuspended);
        assertFalse(host.app.bgMusic.isPlaying());
        tapIn("sound");
        assertFalse(host.app.musicSuspended);
        assertTrue(host.app.bgMusic.isPlaying());
    }

    @Test
    public void questionMarkShowsTheGuideAndTheNextTapClosesIt() {
        openBoard(3, prefs());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // No dialog exists before this tap because First is false; the question mark sits in box
        // 2's column at the page button's height.
        host.tap((Host.get(board, "box2Left") + Host.get(board, "box2Right")) / 2, (Host.get(board, "pageButtonTop") + Host.get(board, "pageButtonBottom")) / 2);
        assertEquals(GUIDE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue((Boolean) Host.field(board, "expanded"));
        // Any tap then closes the guide and clears expanded without starting the game: phase stays
        // -1, its value before the starting tap.
        host.tap(400, 240);
        assertFalse((Boolean) Host.field(board, "expanded"));
        assertEquals(-1, game.phase);
    }

    @Test
    public void theGuideShowsOnTheFirstRun() {
        // This editor lacks First=false, so the first-run flag keeps its default and the guide
        // opens by itself.
        openBoard(3, RuntimeEnvironment.getApplication().getSharedPreferences("ExcelSGS.Setting", 0).edit());
        assertTrue(host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000));
        assertEquals(GUIDE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void seatCornerThenColumnMarksTheSeatAndTheLordIsSkipped() {
        startGame(3);
        // A corner tap opens a pick only for a living, occupied seat other than countS; a second
        // tap in the same column sets the guessed role, and every pass must end with no pick
        // pending.
        for (int seat = 2; seat <= 8; seat++) {
            tapBoxCorner(seat, 5);
            boolean open = !game.players[seat].dead && game.players[seat].seat != 0 && seat != game.countS;
            assertEquals("seat " + seat, open, Host.field(board, "pickPending"));
            if (open) {
                tapBoxCorner(seat, 62.5f);
                assertEquals("内奸", game.players[seat].codeName);
                tapBoxCorner(seat, 5);
                tapBoxCorner(seat, 87.5f);
                assertEquals("反贼", game.players[seat].codeName);
            }
            assertFalse((Boolean) Host.field(board, "pickPending"));
        }
    }

    @Test
    public void pauseStopsTheWaitsAndResumeGoesOn() {
        startGame(3);
        tapIn("pause");
        assertTrue(host.app.paused);
        assertEquals("游戏暂停中……", board.message);
        // countT is a countdown the running game lowers; it must hold still through 2.5 seconds of
        // pause and fall within 3 seconds of resume.
        int countdown = game.countT;
        host.waitFor(() -> false, 2500);
        assertEquals(countdown, game.countT);
        tapIn("pause");
        assertFalse(host.app.paused);
        assertTrue(host.waitFor(() -> game.countT < countdown, 3000));
        assertEquals("游戏恢复", board.message);
    }

    @Test
    public void logPanelShowsHidesAndPagesNineteenLines() {
        startGame(3);
        pickHero();
        playUntilTheLogPassesAPage();
        // Pausing first keeps the log from growing while its pages are read.
        tapIn("pause");
        host.waitFor(() -> false, 500);
        int lines = game.listE.size();
        tapIn("hide");
        assertTrue((Boolean) Host.field(board, "expanded2"));
        float x = (Host.get(board, "arrow1X2") + Host.get(board, "arrow1X3")) / 2;
        // hoverIndex marks the end of the page shown: arrow 1 gives the first page, arrow 3 a page
        // on, arrow 2 a page back, arrow 4 the end; with 45 lines that is 19, 38, 19, 45.
        int first = Math.min(19, lines);
        host.tap(x, (Host.get(board, "arrow1Y1") + Host.get(board, "arrow1Y2")) / 2);
        assertEquals(first, board.hoverIndex);
        host.tap(x, (Host.get(board, "arrow3Y1") + Host.get(board, "arrow3Y3")) / 2);
        assertEquals(Math.min(first + 19, lines), board.hoverIndex);
        host.tap(x, (Host.get(board, "arrow2Y1") + Host.get(board, "arrow2Y2")) / 2);
        assertEquals(first, board.hoverIndex);
        host.tap(x, (Host.get(board, "arrow4Y1") + Host.get(board, "arrow4Y3")) / 2);
        assertEquals(lines, board.hoverIndex);
        tapIn("hide");
        assertFalse((Boolean) Host.field(board, "expanded2"));
        // Showing and hiding the panel must not change the log.
        assertEquals(lines, game.listE.size());
    }

    @Test
    public void pageButtonTurnsALongHand() {
        startGame(3);
        pickHero();
        tapIn("pause");
        host.waitFor(() -> false, 500);
        tapIn("pageButton");
        // A hand that fits the board leaves the page button idle, with actionCount at 0.
        assertEquals(0, board.actionCount);
        ((GameController) Host.field(board, "controller2")).scheduler.drawCards(board.player, 11 - board.player.getCardCount());
        // After the board's controller draws the hand up to eleven cards, the button flips
        // actionCount between 1 and 0.
        tapIn("pageButton");
        assertEquals(1, board.actionCount);
        tapIn("pageButton");
        assertEquals(0, board.actionCount);
    }

    @Test
    public void helpButtonTurnsHeroTooltipsOnAndOff() {
        startGame(3);
        pickHero();
        // Waits until no prompt is up before tapping heroes.
        assertTrue(host.waitFor(() -> board.cardName == "", 5000));
        int seat = 2;
        // Skips dead seats and seats whose seat value is 0, starting from seat 2.
        while (game.players[seat].dead || game.players[seat].seat == 0) {
            seat++;
        }
        float heroX = Host.get(board, "box" + seat + "Left") + 10;
        float heroY = Host.get(board, "box" + seat + "Top") + 10;
        // Comparing toast counts shows that a tap with tooltips off adds none; with showToasts on,
        // the toast starts with the hero's display name after 【 and before an opening bracket.
        int shown = ShadowToast.shownToastCount();
        host.tap(heroX, heroY);
        assertEquals(shown, ShadowToast.shownToastCount());
        tapIn("debug");
        assertTrue((Boolean) Host.field(board, "showToasts"));
        host.tap(heroX, heroY);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("【" + game.players[seat].displayName + "("));
        tapIn("debug");
        assertFalse((Boolean) Host.field(board, "showToasts"));
    }
}
