/*
 * Plays a real 5-player game and checks which card voices the SoundPool plays. The Voices shadow
 * notes each play with the board's label, the acting seat's kingdom field and the sound id. game()
 * sets the preferences, walks from the start through the menu to a board and makes the hero pick,
 * and playUntil lets the game run until a condition holds. One test maps each noted play to a raw
 * resource through VOICES; the other silences sound with the board's button and expects no plays
 * at all.
 */
package excel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Config puts Voices in place of Robolectric's SoundPool shadow for both tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundTest.Voices.class)
public class SoundTest {
    /** Card label and voice file (nan_/nv_ by sex); 被雷劈 and 装备 have one file for both. */
    private static final String VOICES = "杀 sha 闪 shan 药 tao 手捧雷 shandian 画地为牢 le 釜底抽薪 chai 探囊取物 shun "
            + "决斗 juedou 借刀杀人 jiedao 烽火狼烟 nanman 万箭齐发 wanjian 休养生息 taoyuan 五谷丰登 wugu 无懈可击 wuxie "
            + "无中生有 wuzhong 掉血 diaoxue 救命 jiuming 激将 jijiang 护驾 hujia 救援 jiuyuan 被雷劈 =zhongshandian 装备 =zhuangbei";

    /** SoundPool as Robolectric records it, noting at each play the board's label and the sex of its seat. */
    @Implements(SoundPool.class)
    public static class Voices extends ShadowSoundPool {
        /**
         * Each entry holds the label, the kingdom field and the sound id; the game thread adds to
         * it while the test thread reads it.
         */
        static final List<Object[]> heard = Collections.synchronizedList(new ArrayList<>());
        /**
         * Set by game() once the board shows; until then nothing is noted.
         */
        static BoardView board;

        /**
         * This replacement only applies when the run's SDK level is 34 or above.
         */
        @Implementation(minSdk = 34)
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int player) {
            // The game thread plays while the test reads: both hold heard's lock.
            synchronized (heard) {
                // A play is only noted when it comes from the pool of the board this test set.
                if (board != null && Shadow.extract(board.settings.soundPool) == this) { // not a game left running by an earlier test
                    heard.add(new Object[] {board.label, board.game.players[board.pendingCount].kingdom, soundId});
                }
                // The superclass still records the playback, which getResourcePlaybacks reads in
                // the first test.
                return super._play(soundId, left, right, priority, loop, rate, player);
            }
        }
    }

    /** From the start to a 5-player game whose hero pick is made; the sound button is tapped first if asked. */
    private static Host game(boolean silence) throws Exception {
        // Static state from an earlier test is cleared before the new app starts.
        Voices.board = null;
        Voices.heard.clear();
        // AiWait 0 lets the computer's turns run without delay; BKSound follows the silence flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("ExcelSGS.Setting", 0).edit().putBoolean("First", false)
                .putBoolean("ActSound", true).putBoolean("BKSound", silence).putFloat("AiWait", 0f).putFloat("MeWait", 3f).commit();
        Host host = new Host();
        host.tap(400, 240);
        // Message 4 is queued by hand, and waitFor then idles until MenuView is shown.
        host.app.messageHandler.sendEmptyMessage(4);
        host.waitFor(() -> host.screen() instanceof MenuView, 2000);
        host.tap(Host.get(host.screen(), "slot3X") + 5, Host.get(host.screen(), "slot3Y") + 5);
        host.waitFor(() -> host.screen() instanceof BoardView, 2000);
        BoardView board = Voices.board = (BoardView) host.screen();
        host.tap(400, 240);
        if (silence) {
            host.tap(Host.get(board, "soundLeft") + 2, Host.get(board, "soundTop") + 2);
        }
        assertTrue(host.waitFor(() -> board.cardName == "选将" || board.cardName == "选主公", 5000));
        // One cell width in and half a row down picks a hero, and the confirm button then makes
        // the pick.
        host.tap(Host.get(board, "dialogLeft") + Host.get(board, "cellWidth"), Host.get(board, "dialogTop") + Host.get(board, "rowHeight") / 2);
        host.tap(Host.get(board, "confirmLeft") + 2, Host.get(board, "confirmTop") + 2);
        return host;
    }

    /** Plays on until the condition holds; if the person's own play phase comes first, 弃牌 ends it (a discard times out). */
    private static void playUntil(Host host, BooleanSupplier condition) throws Exception {
        BoardView board = Voices.board;
        host.waitFor(() -> condition.getAsBoolean() || "您的出牌阶段，请出牌".equals(board.message), 20000);
        if (!condition.getAsBoolean()) {
            // The player's own play phase would stop the game, so the clear button ends that
            // phase.
            host.tap(Host.get(board, "clearLeft") + 2, Host.get(board, "clearTop") + 2);
        }
        assertTrue("waits at " + board.message + " " + host.app.gameController.listE, host.waitFor(condition, 20000));
    }

    @Test
    public void aPlayedCardSoundsItsVoiceForTheSexOfItsHero() throws Exception {
        Host host = game(false);
        playUntil(host, () -> !Voices.heard.isEmpty());
        ShadowSoundPool pool = shadowOf(host.app.soundPool);
        synchronized (Voices.heard) {
            for (Object[] play : Voices.heard) {
                // The label plus a space finds its entry, and the next word is the file. For
                // example, 杀 gives sha, which becomes nv_sha when the field is 女 and nan_sha
                // otherwise. 被雷劈 gives =zhongshandian, which has its = removed and no prefix
                // added.
                String voice = VOICES.split((String) play[0] + " ")[1].split(" ")[0];
                voice = voice.startsWith("=") ? voice.substring(1) : (play[1] == "女" ? "nv_" : "nan_") + voice;
                int resource = excel.yxs.R.raw.class.getField(voice).getInt(null);
                // That resource must have been played under the same sound id that was noted.
                assertTrue(play[0] + " " + play[1] + " " + voice, pool.getResourcePlaybacks(resource).stream().anyMatch(p -> p.soundId == (int) play[2]));
            }
        }
    }

    @Test
    public void silencedByTheSoundButtonNoCardSounds() throws Exception {
        Host host = game(true);
        assertTrue(host.app.musicSuspended && host.app.musicOn);
        List<?> log = host.app.gameController.listE;
        // Waits until the game log shows a card played, equipped or used.
        playUntil(host, () -> Arrays.stream(log.toArray()).anyMatch(line -> String.valueOf(line).matches(".*(【杀】|出【|装备|发动【|发起【|安装了【).*")));
        // A further 300 ms lets any late play reach the record before it is checked.
        host.waitFor(() -> false, 300);
        assertEquals(0, Voices.heard.size());
        assertTrue(!host.app.bgMusic.isPlaying());
        // Tapping the sound button again resumes the suspended music.
        host.tap(Host.get(Voices.board, "soundLeft") + 2, Host.get(Voices.board, "soundTop") + 2);
        assertTrue(!host.app.musicSuspended && host.app.bgMusic.isPlaying());
    }
}
