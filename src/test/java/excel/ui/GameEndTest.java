package excel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import excel.game.GameState;
import excel.game.Player;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each mode, chosen on the mode menu, plays to its end while the person does nothing: their timed
 * prompts fall back on the default when the short MeWait runs out, and in their own play phase,
 * which has no time limit, they only press 弃牌. AiWait 0 keeps the computer seats quick.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEndTest {
    private static final Map<String, String> WIN_KEYS =
            Map.of("主公", "ZhuWin", "忠臣", "ZhgWin", "反贼", "FanWin", "内奸", "NeiWin");

    @Test
    public void oneVersusOnePlaysToItsEnd() throws Exception {
        playRecordAndStartAgain("slot1", "1 V 1");
    }

    /** 3V3 ends when a side's lead (主公 or 内奸) dies; the code names no winner there. */
    @Test
    public void threeVersusThreePlaysToItsEnd() throws Exception {
        Host host = playToTheEnd("slot2", "3 V 3");
        GameState game = host.app.gameController;
        assertTrue(game.players[1].dead || game.players[5].dead);
        startNextGame(host, "3 V 3");
    }

    @Test
    public void fivePlayersPlayToTheirEnd() throws Exception {
        playRecordAndStartAgain("slot3", "五人局");
    }

    @Test
    public void eightPlayersPlayToTheirEnd() throws Exception {
        playRecordAndStartAgain("slot4", "八人局");
    }

    /** From the app's start to phase 5; every role is shown by then. */
    private static Host playToTheEnd(String slot, String modeName) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ExcelSGS.Setting", 0).edit()
                .putFloat("AiWait", 0f).putFloat("MeWait", 1f).putBoolean("First", false).commit();
        Host host = new Host();
        host.tap(400, 240);
        assertTrue(host.waitFor(() -> host.screen() instanceof MenuView2, 2000));
        host.tap(Host.get(host.screen(), "buttonX") + 5, Host.get(host.screen(), "startButtonY") + 5);
        assertTrue(host.waitFor(() -> host.screen() instanceof MenuView, 2000));
        host.tap(Host.get(host.screen(), slot + "X") + 5, Host.get(host.screen(), slot + "Y") + 5);
        assertTrue(host.waitFor(() -> host.screen() instanceof BoardView, 2000));
        BoardView board = (BoardView) host.screen();
        GameState game = host.app.gameController;
        host.tap(400, 240);
        long end = System.currentTimeMillis() + 600_000;
        while (game.phase != 5) {
            assertTrue(host.waitFor(() -> game.phase == 5 || game.countN == 1 && game.countT == 0
                    && game.counter == 0 && board.isLocked && board.canRevive, end - System.currentTimeMillis()));
            if (game.phase != 5) {
                host.tap(Host.get(board, "clearLeft") + 5, Host.get(board, "clearTop") + 5);
                host.waitFor(() -> !board.isLocked, 5000);
            }
        }
        assertTrue(game.listE.contains("战斗模式：" + modeName));
        for (int seat = 1; seat <= 8; seat++) {
            assertEquals(game.players[seat].role, game.players[seat].displayCamp);
        }
        return host;
    }

    /** The win message fits the living seats, and the statistics count the person's result. */
    private static void playRecordAndStartAgain(String slot, String modeName) throws Exception {
        Host host = playToTheEnd(slot, modeName);
        GameState game = host.app.gameController;
        boolean lord = false, rebel = false, loyal = false, traitor = false;
        for (int seat = 1; seat <= 8; seat++) {
            Player p = game.players[seat];
            if (!p.dead) {
                lord |= p.role.equals("主公");
                rebel |= p.role.equals("反贼");
                loyal |= p.role.equals("忠臣");
                traitor |= p.role.equals("内奸");
            }
        }
        assertTrue(lord ? !rebel && !traitor : rebel || loyal || traitor);
        String winner = lord ? "主公" : rebel || loyal ? "反贼" : "内奸";
        assertTrue(game.listE.contains((lord ? "反内死亡，" : "主公死亡，") + winner + "胜利！游戏结束！"));

        Player me = game.players[1];
        boolean won = me.role.equals(winner) || winner.equals("主公") && me.role.equals("忠臣");
        SharedPreferences prefs = host.app.getSharedPreferences("ExcelSGS.Setting", 0);
        assertEquals(1, prefs.getInt("Total", 0));
        assertEquals(won ? 1 : 0, prefs.getInt("WinTotal", -1));
        for (Map.Entry<String, String> key : WIN_KEYS.entrySet()) {
            assertEquals(won && me.role.equals(key.getKey()) ? 1 : 0, prefs.getInt(key.getValue(), -1));
        }
        assertEquals(won ? 1 : 0, prefs.getInt("ManWin", -1) + prefs.getInt("WomanWin", -1));
        assertEquals(won && me.dead ? 1 : 0, prefs.getInt("Hetang", -1));
        assertEquals(me.acted ? 1 : 0, prefs.getInt("Jiangyou", -1));
        int merit = prefs.getInt("Wengong", -1) + prefs.getInt("Wuxun", -1);
        assertTrue(won || merit == 0 && prefs.getInt("Jingyan", -1) == 2);
        assertTrue(game.listE.contains("恭喜，本局您获得" + prefs.getInt("Jingyan", -1) + "经验," + merit + "功勋"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, prefs.getString("BeginDate", ""));
        assertEquals(today, prefs.getString("EndDate", ""));
        startNextGame(host, modeName);
    }

    /** 开局 starts a new game in the same mode; then the person leaves it through Back. */
    private static void startNextGame(Host host, String modeName) throws Exception {
        GameState game = host.app.gameController;
        BoardView board = (BoardView) host.screen();
        host.tap(Host.get(board, "confirmLeft") + 5, Host.get(board, "confirmTop") + 5);
        // The game thread empties the log and fills it anew while this reads it: the old game's
        // last line is looked for first, and the new game's lines in the same wait.
        assertTrue(host.waitFor(() -> game.phase == 0 && !game.listE.contains("记得到www.studio.example查阅最新版本哦！")
                && game.listE.contains("身份分配完毕") && game.listE.contains("战斗模式：" + modeName), 10_000));
        host.app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(() -> host.screen() instanceof MenuView, 10_000));
    }
}
