/*
 * Drives the app from its start screen through Host and checks its menu pages by what they draw,
 * what they store and what they show. mainMenu taps the start screen's centre and waits for
 * MenuView2. Each button tap reads the button's position from the current view's private fields,
 * so it follows the layout without repeating its numbers. texts records the strings one frame
 * draws. The settings page and the tests both use the "ExcelSGS.Setting" preferences. Building a
 * new Host starts another activity that reads those preferences again, which is how the restart
 * checks work.
 */
package excel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import excel.yxs.R;

/** Main menu, settings page, statistics page and about page, each reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {
    @Test
    public void mainMenuOpensEachPageTheOffersDialogAndTheToast() throws Exception {
        Host host = mainMenu();
        // The first two strings the menu draws are the version and the date line, each built from
        // its resource string.
        assertEquals(Arrays.asList("版本编号:" + host.app.getString(R.string.version),
                "更新日期:" + host.app.getString(R.string.lstdate)), texts(host.screen()).subList(0, 2));
        Class<?>[] pages = {MenuView.class, InfoPanelView.class, AboutView.class};
        String[] rows = {"startButtonY", "settingsButtonY", "aboutButtonY"};
        // Each button opens its page: start opens MenuView, settings opens InfoPanelView and about
        // opens AboutView. The back key must then return to MenuView2 before the next button is
        // tried.
        for (int i = 0; i < 3; i++) {
            tapButton(host, rows[i]);
            assertTrue(pages[i].isInstance(host.screen()));
            // The back key goes straight to the activity's onKeyDown. idle then runs whatever that
            // posted, so screen() sees the menu again.
            host.app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            host.idle();
            assertTrue(host.screen() instanceof MenuView2);
        }
        // The offers dialog is tried twice: its negative button only closes it, with no toast, and
        // its positive button shows the "offers" toast.
        tapButton(host, "showButtonY");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        tapButton(host, "showButtonY");
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle();
        assertEquals("offers", ShadowToast.getTextOfLatestToast());
        View menu = host.screen();
        // A tap on the message row brings up a toast; only its start is checked.
        host.tap(400, Host.get(menu, "messageY"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("云岭葡萄酒"));
    }

    /** System.exit is refused by a security manager (Java 17 allows one), which records the status. */
    @Test
    @SuppressWarnings("removal")
    public void exitButtonEndsTheProcess() throws Exception {
        Host host = mainMenu();
        View menu = host.screen();
        // An array, so the anonymous manager can write to it; -1 stays if checkExit is never
        // called.
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so only the exit is refused and the manager can
            // still be removed in finally.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops the exit and unwinds through host.tap back into the try, after
                // the status has been noted.
                throw new SecurityException("exit");
            }
        });
        try {
            host.tap(Host.get(menu, "exitButtonX") + 5, Host.get(menu, "exitButtonY") + 5);
            fail("no exit");
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally so later tests in the same JVM run without it.
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
    }

    @Test
    public void settingsChangeFieldsAndPreferencesAndTheNextStartReadsThem() throws Exception {
        Host host = mainMenu();
        tapButton(host, "settingsButtonY");
        ExcelYXS app = host.app;
        SharedPreferences prefs = app.getSharedPreferences("ExcelSGS.Setting", 0);
        for (boolean on : new boolean[] {true, false, true}) {
            // Cell (9.5, 0.5) switches background sound, the music flag and the player together.
            // The default !on makes a missing preference fail, and the true, false, true order
            // shows that each tap flips the setting.
            tapCell(host, 9.5, 0.5);
            assertEquals(on, app.bkSoundOn);
            assertEquals(on, prefs.getBoolean("BKSound", !on));
            assertEquals(on, app.musicOn);
            assertEquals(on, app.bgMusic.isPlaying());
        }
        // Each pair is a column on row 4.5 and the value it must set. Columns below 12 set the AI
        // wait and the others set the player's own wait: 8.5 gives 0, 10.5 gives 1500 and 9.5
        // gives 1200. The last of each kind (1200 and 99) are the values the restart must read
        // back.
        float[][] waits = {{8.5f, 0}, {10.5f, 1500}, {9.5f, 1200}, {15.5f, 20}, {14.5f, 15}, {16.5f, 99}};
        for (float[] wait : waits) {
            tapCell(host, wait[0], 4.5);
            String key = wait[0] < 12 ? "AiWait" : "MeWait";
            assertEquals(wait[1], wait[0] < 12 ? app.aiWaitTime : app.meWaitTime, 0);
            assertEquals(wait[1], prefs.getFloat(key, -1), 0);
        }
        // Each tap flips one switch; assertSwitches then needs all six on, so each must start off.
        double[][] toggles = {{15.5, 0.5}, {9.5, 5.5}, {9.5, 6.5}, {15.5, 5.5}, {15.5, 6.5}, {15.5, 7.5}};
        for (double[] toggle : toggles) {
            tapCell(host, toggle[0], toggle[1]);
        }
        assertSwitches(app, prefs);
        // With these switches on, the horizontal scale is the screen width over 480 and there is
        // no horizontal offset.
        assertEquals(app.screenWidth / 480, app.scaleX, 0.001);
        assertEquals(0, app.offsetX, 0);

        // The third button opens a dialog whose message must name 【死亡观战】.
        tap(host, "buttonX", "button3Y");
        texts(host.screen());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("【死亡观战】"));

        // A new Host leaves this app and starts a fresh activity, which must take every value from
        // the saved preferences.
        ExcelYXS again = new Host().app;
        assertTrue(again.bkSoundOn && again.musicOn);
        assertEquals(1200, again.aiWaitTime, 0);
        assertEquals(99, again.meWaitTime, 0);
        assertSwitches(again, prefs);
        assertEquals(again.screenWidth / 480, again.scaleX, 0.001);
    }

    private static void assertSwitches(ExcelYXS app, SharedPreferences prefs) {
        String[] keys = {"ActSound", "DieLook", "NightMod", "AutoBiaofan", "Lashen", "Jianjie"};
        boolean[] fields = {app.actSoundOn, app.dieLookEnabled, app.nightModeEnabled, app.autoBiaofanEnabled,
                app.lashenEnabled, app.jianjieEnabled};
        for (int i = 0; i < keys.length; i++) {
            // The key is the failure message, and both the field and the stored flag must be true.
            assertTrue(keys[i], fields[i] && prefs.getBoolean(keys[i], false));
        }
    }

    @Test
    public void statisticsShowStoredFiguresWithTheirLevelAndTitles() throws Exception {
        // Figures are stored before the app starts; commit writes them at once, so the launch
        // reads them.
        SharedPreferences.Editor stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ExcelSGS.Setting", 0).edit();
        String[] keys = {"Total", "WinTotal", "ZhuWin", "ZhgWin", "FanWin", "NeiWin", "Hetang", "Jiangyou",
                "Jingyan", "Wengong", "Wuxun"};
        int[] figures = {10, 6, 1, 2, 3, 0, 1, 4, 1170, 600, 599};
        for (int i = 0; i < keys.length; i++) {
            stored.putInt(keys[i], figures[i]);
        }
        stored.putString("BeginDate", "2026-01-02").putString("EndDate", "2026-03-04").commit();
        Host host = mainMenu();
        tapButton(host, "settingsButtonY");
        tap(host, "buttonX", "button2Y");
        texts(host.screen()); // an earlier frame: each frame brings its own canvas
        List<String> texts = texts(host.screen());
        // The last 16 strings are the panel's two columns of figures. The names 蔷夫 and 屯长 are
        // worked out by the panel from the stored points.
        assertEquals(Arrays.asList("2026-01-02", "1170", "600", "蔷夫", "10", "1", "0", "1",
                "2026-03-04", "10", "599", "屯长", "6", "2", "3", "4"), texts.subList(texts.size() - 16, texts.size()));
    }

    @Test
    public void aboutPageDrawsItsText() throws Exception {
        Host host = mainMenu();
        tapButton(host, "aboutButtonY");
        texts(host.screen()); // an earlier frame: each frame brings its own canvas
        List<String> texts = texts(host.screen());
        assertTrue(texts.containsAll(Arrays.asList("游戏名称:", "Excel英雄杀Android版", "作者:", "程序-小明   美术-小红")));
    }

    /** Level and titles at each table's first step and at its top entry. */
    @Test
    public void levelAndTitlesAtTheTableEdges() throws Exception {
        ExcelYXS app = new Host().app;
        // Each row gives experience, merit and military points, with the level, rank and title the
        // panel must show for them. For example, experience 19 still gives level 0 and 20 gives
        // level 1. Merit 127500 gives 丞相 and military 900000 gives 大将军, each at the top of its
        // table.
        int[][] points = {{0, 0, 0}, {19, 99, 99}, {20, 100, 100}, {152034, 127499, 127499}, {152035, 127500, 900000}};
        Object[][] shown = {{0, "平民", "平民"}, {0, "平民", "平民"}, {1, "里长", "兵卒"}, {99, "司空", "安国将军"},
                {100, "丞相", "大将军"}};
        for (int i = 0; i < points.length; i++) {
            app.experience = points[i][0];
            app.meritPoints = points[i][1];
            app.militaryPoints = points[i][2];
            // Building the panel is what works out extraCount and the two names from the app's
            // points.
            InfoPanelView panel = new InfoPanelView(app, app);
            assertEquals(Arrays.asList(shown[i]), Arrays.asList(app.extraCount, Host.field(panel, "rankName"),
                    Host.field(panel, "titleName")));
        }
    }

    private static Host mainMenu() {
        Host host = new Host();
        // A tap on the start screen's centre moves on; the menu may appear later, so waitFor idles
        // for up to two seconds.
        host.tap(400, 240);
        assertTrue(host.waitFor(() -> host.screen() instanceof MenuView2, 2000));
        return host;
    }

    private static void tapButton(Host host, String row) throws Exception {
        tap(host, "buttonX", row);
    }

    private static void tap(Host host, String x, String y) throws Exception {
        View view = host.screen();
        // The 5-pixel step puts the tap inside the button, not on its top-left corner.
        host.tap(Host.get(view, x) + 5, Host.get(view, y) + 5);
    }

    /** Taps the settings grid at the given cell column and row, counted from the panel's corner. */
    private static void tapCell(Host host, double column, double row) throws Exception {
        View panel = host.screen();
        // Half values such as 9.5 aim at a cell's middle, away from the lines between cells.
        host.tap((float) (Host.get(panel, "panelX") + column * Host.get(panel, "cellWidth")),
                (float) (Host.get(panel, "panelY") + row * Host.get(panel, "cellHeight")));
    }

    /** The texts a view draws in one frame (the frame a device would draw after a change). */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only drawText is overridden: strings are listed in drawing order instead of being drawn,
        // and everything else still paints the bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(DeviceSurface.WIDTH, DeviceSurface.HEIGHT, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }
}
