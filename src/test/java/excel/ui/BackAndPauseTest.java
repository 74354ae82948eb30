/*
 * Drives the app through Robolectric with Back key events and activity lifecycle calls, then
 * checks which screen is up, what the confirm dialog says, the game's phase and what lands in the
 * ExcelSGS.Setting preferences. Each test builds a fresh Host and taps its way from the app's
 * start to the main menu, and for game tests on through 开始 and a mode slot to the board. Tap
 * positions come from the current view's fields through Host.get, so each tap only works while
 * that view is on screen. menusBuilt drains the main looper task by task to count distinct mode
 * menus. leaveAndComeBack imitates going to the background, tearing the surface down and creating
 * it again through the DeviceSurface holder.
 */
package excel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class BackAndPauseTest {
    /** Back in the main menu asks the JVM to exit; a SecurityManager (allowed on Java 17) refuses it with an exception. */
    @Test
    public void backInTheMainMenuEndsTheApp() {
        Host host = mainMenu();
        // checkPermission allows everything, so installing and removing this manager does not
        // itself throw; only checkExit refuses, turning System.exit(0) into a SecurityException
        // whose message carries the status.
        SecurityManager exitRefused = new SecurityManager() {
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        };
        System.setSecurityManager(exitRefused);
        try {
            // Back must reach the exit inside dispatchKeyEvent, or no exception surfaces here and
            // fail() runs.
            back(host);
            fail("Back in the main menu did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removing the manager in finally keeps a refused exit from reaching later tests in
            // the same JVM.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void backOnAboutModeMenuAndSettingsReturnsToTheMainMenu() {
        Host host = mainMenu();
        // Each of the three buttons opens a different screen, and Back from each must lead to a
        // MenuView2 again, which the next pass starts from; the button name labels a failing
        // assertion.
        for (String button : new String[] {"aboutButtonY", "startButtonY", "settingsButtonY"}) {
            tapMenu(host, button);
            assertFalse(host.screen() instanceof MenuView2);
            back(host);
            // Back may post the screen change to the main looper, so queued tasks run before the
            // check.
            host.idle();
            assertTrue(button, host.screen() instanceof MenuView2);
        }
    }

    @Test
    public void backAfterAGameBuildsTheModeMenuOnce() {
        Host host = board("slot3");
        // Phase 5 without play sends Back down the finished-game path; menusBuilt then requires
        // exactly one mode menu to appear while the queue drains.
        host.app.gameController.phase = 5; // what the game writes when it is over
        back(host);
        assertEquals(1, menusBuilt(host));
    }

    @Test
    public void leavingAFivePlayerGameCountsAnEscape() {
        Host host = board("slot3");
        host.tap(400, 240); // the tap that starts the game
        assertEquals(0, host.app.gameController.phase);
        back(host);
        // Back during a running game opens a confirm dialog rather than leaving, read here from
        // Robolectric's record of the latest dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏进行中，确认逃离战场？", shadowOf(dialog).getTitle().toString());
        // The negative button cancels; the half-second wait lets anything it posted run before
        // checking that the board and phase 0 are untouched.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.waitFor(() -> false, 500);
        assertFalse(dialog.isShowing());
        assertTrue(host.screen() instanceof BoardView);
        assertEquals(0, host.app.gameController.phase);

        back(host);
        // Confirming leaves a five-player game, which adds 1 to Escape and writes today's date to
        // both BeginDate and EndDate.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, menusBuilt(host));
        SharedPreferences prefs = host.app.getSharedPreferences("ExcelSGS.Setting", 0);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(1, prefs.getInt("Escape", 0));
        assertEquals(today, prefs.getString("BeginDate", ""));
        assertEquals(today, prefs.getString("EndDate", ""));
    }

    @Test
    public void leavingA1V1GameCountsNoEscape() {
        // Slot 1 is the 1 V 1 mode: the same Back and confirm leave the game, but Escape stays at
        // its default 0.
        Host host = board("slot1");
        host.tap(400, 240);
        back(host);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, menusBuilt(host));
        assertEquals(0, host.app.getSharedPreferences("ExcelSGS.Setting", 0).getInt("Escape", 0));
    }

    @Test
    public void pauseStopsGameAndMusicAndResumeBringsThemBackAsTheyWere() {
        // BKSound is written before the Host is made, so the board starts with background music
        // playing.
        RuntimeEnvironment.getApplication().getSharedPreferences("ExcelSGS.Setting", 0)
                .edit().putBoolean("BKSound", true).commit();
        Host host = board("slot3");
        host.tap(400, 240); // the tap that starts the game; the deal leaves seat 4 out of five players
        // Seat 4 turning dead marks the deal as done, so the lifecycle calls below meet a running
        // game with music on.
        assertTrue(host.waitFor(() -> host.app.gameController.players[4].dead, 3000));
        assertTrue(host.app.bgMusic.isPlaying());
        // While away the app must be paused with the music stopped; after resume both come back,
        // since the person had neither paused nor muted.
        leaveAndComeBack(host, () -> {
            assertTrue(host.app.paused);
            assertFalse(host.app.bgMusic.isPlaying());
        });
        assertFalse(host.app.paused);
        assertTrue(host.app.bgMusic.isPlaying());

        tapControl(host, "pause"); // 暂停 and 静, as a person leaves them
        tapControl(host, "sound");
        // This time the pause and mute are the person's own, so resume must leave the game paused,
        // musicSuspended set and the music silent.
        leaveAndComeBack(host, () -> { });
        assertTrue(host.app.paused);
        assertTrue(host.app.musicSuspended);
        assertFalse(host.app.bgMusic.isPlaying());
        tapControl(host, "pause"); // 恢复, so the game thread does not spin on after the test
    }

    private static void tapControl(Host host, String name) {
        View board = host.screen();
        // BoardView keeps each control's bounds in fields named after it plus Left, Right, Top and
        // Bottom; a control spanning 700 to 780 across and 20 to 60 down is tapped at (740, 40).
        host.tap((Host.get(board, name + "Left") + Host.get(board, name + "Right")) / 2, (Host.get(board, name + "Top") + Host.get(board, name + "Bottom")) / 2);
    }

    /** Pause and stop, then restart, start and resume; the board's surface goes and comes back as on a device. */
    private static void leaveAndComeBack(Host host, Runnable whileAway) {
        // The calls keep a device's order: pause, stop, surface destroyed; then restart, start,
        // surface created and changed, resume.
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // DeviceSurface is the shadow installed for SurfaceView, so its holder is the one whose
        // callbacks the board registered.
        DeviceSurface.Holder surface = ((DeviceSurface) Shadow.extract(host.screen())).getFakeSurfaceHolder();
        instrumentation.callActivityOnPause(host.app);
        instrumentation.callActivityOnStop(host.app);
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceDestroyed(surface);
        }
        whileAway.run();
        instrumentation.callActivityOnRestart(host.app);
        instrumentation.callActivityOnStart(host.app);
        // create calls surfaceCreated and then surfaceChanged at 800 by 480 on each callback,
        // before onResume.
        surface.create();
        instrumentation.callActivityOnResume(host.app);
        host.idle();
    }

    private static Host mainMenu() {
        Host host = new Host();
        // The first tap on the opening screen leads to the main menu, which may come through
        // posted work, hence the wait of up to two seconds.
        host.tap(400, 240);
        assertTrue(host.waitFor(() -> host.screen() instanceof MenuView2, 2000));
        return host;
    }

    /** main menu → 开始 → the mode button in the given slot → the board. */
    private static Host board(String slot) {
        Host host = mainMenu();
        tapMenu(host, "startButtonY");
        View menu = host.screen();
        // A slot's top-left corner plus half the button size lands the tap at the button's centre.
        host.tap(Host.get(menu, slot + "X") + Host.get(menu, "buttonWidth") / 2, Host.get(menu, slot + "Y") + Host.get(menu, "buttonHeight") / 2);
        assertTrue(host.screen() instanceof BoardView);
        return host;
    }

    private static void tapMenu(Host host, String buttonY) {
        View menu = host.screen();
        host.tap(Host.get(menu, "buttonX") + Host.get(menu, "buttonWidth") / 2, Host.get(menu, buttonY) + Host.get(menu, "buttonHeight") / 2);
    }

    private static void back(Host host) {
        // Only a key-down event is sent, and the app acts on it alone.
        host.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Runs what is queued on the main looper task by task and counts the mode menus put up. */
    private static int menusBuilt(Host host) {
        // An identity set counts distinct view objects: one menu seen after several tasks counts
        // once, two menus built separately count twice.
        Set<View> menus = Collections.newSetFromMap(new IdentityHashMap<>());
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (host.screen() instanceof MenuView) {
                menus.add(host.screen());
            }
        }
        // Anything still posted is run, and the screen left at the end must be a mode menu.
        host.idle();
        assertTrue(host.screen() instanceof MenuView);
        return menus.size();
    }
}
