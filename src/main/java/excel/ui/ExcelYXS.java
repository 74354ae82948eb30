/*
 * Main activity for the card game. onCreate loads settings and statistics from SharedPreferences,
 * starts looping background music when enabled, measures the screen and computes the layout scale,
 * loads voice samples into a SoundPool, fills the level, rank and office tables, decodes the
 * background bitmap and shows IntroView. Game classes read its public fields (flags, tables, sound
 * maps, scale and offsets), hold the GameState in gameController and post work through
 * messageHandler. The Back key is routed by gameState. onPause and onStop save paused and
 * musicSuspended once, before forcing them true, and onResume restores the saved values.
 */
package excel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.waps.AppConnect;

import excel.game.GameState;
import excel.yxs.R;

import java.util.HashMap;

public class ExcelYXS extends Activity {
    /**
     * Handle to the store named "ExcelSGS.Setting". It is null until onCreate opens it.
     */
    private SharedPreferences prefs = null;
    private DisplayMetrics displayMetrics;

    /**
     * Looping background track. It is created in onCreate and started there only when bkSoundOn is
     * set, paused and restarted by the lifecycle callbacks under the musicOn gate, and released in
     * onDestroy.
     */
    MediaPlayer bgMusic = null;
    /**
     * onCreate sets this to the value of bkSoundOn. onPause, onStop and onResume touch bgMusic
     * only while it is true, so a player that was never started is never paused or restarted.
     */
    boolean musicOn = true;

    /**
     * The values of musicSuspended and paused as they stood when the first of onPause or onStop
     * ran. onResume puts them back.
     */
    private boolean savedSuspendedB = false;
    private boolean savedSuspendedA = false;
    /**
     * True from the first onPause or onStop until the next onResume. It keeps the second callback,
     * which already sees both flags forced true, from overwriting the values saved before the
     * pause.
     */
    private boolean stateSaved = false;
    /**
     * Keys 1 to 22 map to SoundPool sample IDs returned by load(). The male and female maps use
     * the same keys, and keys 16 and 17 load the same two resources in both maps.
     */
    public HashMap maleSoundIds;
    public HashMap femaleSoundIds;
    /**
     * Unlike the two maps above, these values are raw resource IDs, not loaded SoundPool samples.
     * Skills are keyed by skill name, and deathSoundIds is keyed by character name.
     */
    public HashMap skillSoundIds;
    public HashMap deathSoundIds;
    /**
     * Built in onCreate for at most 4 streams at a time on the music stream, and released in
     * onDestroy.
     */
    public SoundPool soundPool= null;

    /**
     * These size the tables below: 101 level entries (0 to 100) and 51 rank and office entries (0
     * to 50). Java runs field initializers in textual order, so these must stay above the array
     * fields; declared after them they would still read 0 and each array would have length 1.
     */
    private int maxCount = 100;
    private int halfCount = 50;

    /**
     * restartGame and Back-key state 2 dereference this field, so it must be assigned before
     * either runs.
     */
    public GameState gameController = null;
    /**
     * Decoded from bgmod_1200 at the end of onCreate, after any bitmap already held has been
     * recycled.
     */
    public Bitmap backgroundBitmap = null;

    /**
     * Set by updateScale to 1200 when the screen is larger than 480x320 on both axes, and to 480
     * otherwise.
     */
    private int layoutHeight = 0;

    /**
     * Margins that centre the scaled 480x320 design on the screen. They can be negative: an
     * unstretched 480x800 screen gets scaleX = scaleY = 2.5 and offsetX = (480 - 1200) / 2 = -360.
     */
    public float offsetY = 0;
    public float offsetX = 0;

    /**
     * Pixel size read from the display metrics in onCreate. It must be set before updateScale,
     * which divides it by the design size.
     */
    public float screenWidth = 0;
    public float screenHeight = 0;
    public float scaleX = 0;
    public float scaleY = 0;

    public boolean flagN = false;
    public boolean flagO = false;
    public boolean flagP = false;
    public boolean flagQ = false;
    private float boardRight = 0;

    /**
     * onPause and onStop set both to true, and onResume restores the values saved before the first
     * of those calls.
     */
    public boolean paused = false;
    public boolean musicSuspended = false;
    public boolean dialogShown = false;

    // Batch self-play, demo and debugging switches read by the game classes. No control sets them.
    public boolean demo = false;
    public boolean viewOnly = false;
    public boolean autoStartEnabled = false;
    public boolean pendingModeSelect = false;
    public boolean autoSkip = false;
    public boolean fastMode = false;
    public boolean animationsOff = false;
    public boolean skipDelay = false;
    public boolean pending = false;
    public boolean stopped = false;
    public boolean unlockAll = false;
    public boolean useAlternateLink = false;
    public boolean showIdentities = false;
    public boolean identitiesRevealed = false;
    public boolean syncNames = false;
    /**
     * Read from the "Version" key in onCreate.
     */
    private int savedVersion = 0;

    /**
     * Selects what the Back key does in onKeyDown: 1 exits the process, 2 is the in-game case, and
     * 3, 4 and 10 post message 1. onCreate starts it at 0, which falls through to default
     * handling.
     */
    public int gameState = 0;

    /**
     * Cumulative experience needed for each level, indexed by level and increasing throughout.
     */
    public int[] levelExpTable = new int[maxCount + 1];
    /**
     * Point thresholds shared by index with rankNames and officeNames.
     */
    public int[] rankThresholdTable = new int[halfCount + 1];
    public String[] officeNames = new String[halfCount + 1];
    public String[] rankNames = new String[halfCount + 1];

    /**
     * onCreate replaces these initial values with stored preferences. jianjieEnabled and
     * shenjiangEnabled both start true, but the stored default for "Jianjie" is false and for
     * "Shenjiang" is true.
     */
    public boolean bkSoundOn = false;
    public boolean actSoundOn = false;
    public boolean fengEnabled = false;
    public boolean huoEnabled = false;
    public boolean linEnabled = false;
    public boolean shanEnabled = false;
    public boolean mayiEnabled = false;
    public boolean junEnabled = false;
    public boolean caoPack = false;
    public boolean dieLookEnabled = false;
    public boolean nightModeEnabled = false;
    public boolean autoBiaofanEnabled = false;
    public boolean lashenEnabled = false;
    public boolean jianjieEnabled = true;
    public boolean shenjiangEnabled = true;

    /**
     * True only on the launch that finds no "First" key. onCreate writes false right away, so
     * every later launch reads false.
     */
    public boolean firstRun = false;

    /**
     * Stored under "AiWait" and "MeWait", with defaults of 1500 and 15.
     */
    public float aiWaitTime = 0;
    public float meWaitTime = 0;
    public int menuChoice = 0;
    /**
     * Statistics loaded from preferences in onCreate and zeroed together if the stored counts
     * disagree.
     */
    public int totalGames = 0;
    public int winTotal = 0;
    public int maleWins = 0;
    public int femaleWins = 0;
    public int lordWins = 0;
    public int rebelWins = 0;
    public int loyalistWins = 0;
    public int traitorWins = 0;
    public int hetangCount = 0;
    public int escapeCount = 0;
    public int rewardCount = 0;
    public int experience = 0;
    public int extraCount = 0;
    public int meritPoints = 0;
    public int militaryPoints = 0;

    /**
     * The ScreenHandler is built with this activity. Key handling and restartGame post empty
     * messages to it by number.
     */
    public Handler messageHandler = new ScreenHandler(this);

    /**
     * Sets countT, phase and flagD before calling restart(), so restart runs with phase 1 and
     * flagD already set. It then posts message 4 through the handler of the activity referenced by
     * the controller.
     */
    final void restartGame() {
        gameController.countT = 0;
        gameController.phase = 1;
        gameController.flagD = true;
        gameController.restart();
        gameController.activity.messageHandler.sendEmptyMessage(4);
    }

    /**
     * Note the argument order: message first, title second. No buttons are added, and the dialog
     * is shown immediately.
     */
    public final void showMessageDialog(String messageText, String titleText) {
        AlertDialog.Builder messageDialog = new AlertDialog.Builder(this);
        messageDialog.setMessage(messageText);
        messageDialog.setTitle(titleText);
        AlertDialog alertDialog = messageDialog.create();
        alertDialog.show();
    }

    // Fits the 320x480 design layout to the screen; without stretching both axes share one scale.
    public final void updateScale(boolean lashenMode) {
        // scaleY comes from the screen height and scaleX from the width. A value above 2.5 drops
        // to 2.0, but 2.0 to 2.5 is kept, so 2.4 stays 2.4 while 2.6 becomes 2.0. For an 800x480
        // screen without stretching: scaleY = 480/320 = 1.5, scaleX = 800/480 ≈ 1.67, which
        // becomes 1.5. Then offsetY = 0, offsetX = (800 - 720)/2 = 40 and boardRight = 270 * 1.5 =
        // 405.
        scaleY = screenHeight / 320.0F;
        scaleX = screenWidth / 480.0F;
        if (scaleY > 2.5) {
            scaleY = 2.0F;
        }
        if (scaleX > 2.5) {
            scaleX = 2.0F;
        }
        // Without stretching, scaleX takes the already clamped scaleY, so the design keeps its
        // shape and offsetX takes up the spare width. With stretching on an 800x480 screen, scaleX
        // ≈ 1.67 and scaleY = 1.5 stay independent, and both offsets are 0.
        if (!lashenMode) {
            scaleX = scaleY;
        }
        // An offset is positive only when a scale was clamped or copied from the other axis. For
        // example, a height of 960 gives scaleY = 3.0, clamped to 2.0, so offsetY = (960 - 640) /
        // 2 = 160.
        offsetY = (screenHeight - scaleY * 320.0F) / 2.0F;
        offsetX = (screenWidth - scaleX * 480.0F) / 2.0F;

        // Both dimensions must exceed the design size. A 480x800 screen fails the width test and
        // gets 480.
        if ( screenWidth > 480.0F && screenHeight > 320.0F) {
            layoutHeight = 1200;
        } else {
            layoutHeight = 480;
        }

        // Computed last, so it uses the final offsetY and scaleY.
        boardRight = offsetY + 270.0F * scaleY;
    }

    /**
     * Only delegates to the superclass. The screen size, scales and offsets keep the values
     * computed in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtains the AppConnect instance for this activity. onDestroy calls finalize on the same
        // instance.
        AppConnect.getInstance(this);
        // The title-bar feature must be requested before setContentView, which happens at the end
        // of this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Mode 0 is MODE_PRIVATE.
        prefs = getSharedPreferences("ExcelSGS.Setting", 0);
        savedVersion = prefs.getInt("Version", 0);
        bgMusic = MediaPlayer.create(this, R.raw.backsound);
        bgMusic.setLooping(true);
        actSoundOn = prefs.getBoolean("ActSound", false);
        bkSoundOn = prefs.getBoolean("BKSound", false);
        fengEnabled = prefs.getBoolean("Feng", false);
        huoEnabled = prefs.getBoolean("Huo", false);
        linEnabled = prefs.getBoolean("Lin", false);
        shanEnabled = prefs.getBoolean("Shan", false);
        junEnabled = prefs.getBoolean("Jun", false);
        mayiEnabled = prefs.getBoolean("Mayi", false);

        aiWaitTime = prefs.getFloat("AiWait", 1500.0F);
        meWaitTime = prefs.getFloat("MeWait", 15.0F);

        dieLookEnabled = prefs.getBoolean("DieLook", false);
        autoBiaofanEnabled = prefs.getBoolean("AutoBiaofan", false);
        lashenEnabled = prefs.getBoolean("Lashen", false);
        nightModeEnabled = prefs.getBoolean("NightMod", false);
        shenjiangEnabled = prefs.getBoolean("Shenjiang", true);
        jianjieEnabled = prefs.getBoolean("Jianjie", false);
        // On first launch, commit() writes "First" = false synchronously, before the rest of
        // startup.
        firstRun = prefs.getBoolean("First", true);

        if (firstRun) {
            prefs.edit().putBoolean("First", false).commit();
        }

        totalGames = prefs.getInt("Total", 0);
        winTotal = prefs.getInt("WinTotal", 0);
        lordWins = prefs.getInt("ZhuWin", 0);
        loyalistWins = prefs.getInt("ZhgWin", 0);
        rebelWins = prefs.getInt("FanWin", 0);
        traitorWins = prefs.getInt("NeiWin", 0);
        escapeCount = prefs.getInt("Escape", 0);
        rewardCount = prefs.getInt("Jiangyou", 0);
        hetangCount = prefs.getInt("Hetang", 0);
        experience = prefs.getInt("Jingyan", 0);
        meritPoints = prefs.getInt("Wengong", 0);
        militaryPoints = prefs.getInt("Wuxun", 0);
        maleWins = prefs.getInt("ManWin", 0);
        femaleWins = prefs.getInt("WomanWin", 0);
        // Inconsistent saved statistics are reset
        if (winTotal != lordWins + loyalistWins + rebelWins + traitorWins || hetangCount > winTotal) {
            experience = 0;
            totalGames = 0;
            winTotal = 0;
            lordWins = 0;
            loyalistWins = 0;
            rebelWins = 0;
            traitorWins = 0;
            hetangCount = 0;
            militaryPoints = 0;
            meritPoints = 0;
            maleWins = 0;
            femaleWins = 0;
        }
        // Music starts here only if the preference is on, and musicOn records that choice for the
        // lifecycle callbacks.
        if (bkSoundOn) {
            bgMusic.start();
            musicOn = true;
        } else {
            musicOn = false;
        }

        // The metrics must be read before updateScale, which derives every scale and offset from
        // screenWidth and screenHeight.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = (float) displayMetrics.widthPixels;
        screenHeight = (float) displayMetrics.heightPixels;
        updateScale(lashenEnabled);
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

        maleSoundIds = new HashMap();
        femaleSoundIds = new HashMap();
        skillSoundIds = new HashMap();
        deathSoundIds = new HashMap();
        // load() returns an ID at once while decoding continues in the background, so a play call
        // just after launch may be silent.
        maleSoundIds.put(1, soundPool.load(this, R.raw.nan_sha, 1));
        maleSoundIds.put(2, soundPool.load(this, R.raw.nan_shan, 1));
        maleSoundIds.put(3, soundPool.load(this, R.raw.nan_shandian, 1));
        maleSoundIds.put(4, soundPool.load(this, R.raw.nan_le, 1));
        maleSoundIds.put(5, soundPool.load(this, R.raw.nan_chai, 1));
        maleSoundIds.put(6, soundPool.load(this, R.raw.nan_shun, 1));
        maleSoundIds.put(7, soundPool.load(this, R.raw.nan_juedou, 1));
        maleSoundIds.put(8, soundPool.load(this, R.raw.nan_jiedao, 1));
        maleSoundIds.put(9, soundPool.load(this, R.raw.nan_nanman, 1));
        maleSoundIds.put(10, soundPool.load(this, R.raw.nan_wanjian, 1));
        maleSoundIds.put(11, soundPool.load(this, R.raw.nan_taoyuan, 1));
        maleSoundIds.put(12, soundPool.load(this, R.raw.nan_wugu, 1));
        maleSoundIds.put(13, soundPool.load(this, R.raw.nan_wuxie, 1));
        maleSoundIds.put(14, soundPool.load(this, R.raw.nan_wuzhong, 1));
        maleSoundIds.put(15, soundPool.load(this, R.raw.nan_diaoxue, 1));
        maleSoundIds.put(16, soundPool.load(this, R.raw.zhongshandian, 1));
        maleSoundIds.put(17, soundPool.load(this, R.raw.zhuangbei, 1));
        maleSoundIds.put(18, soundPool.load(this, R.raw.nan_jiuming, 1));
        maleSoundIds.put(19, soundPool.load(this, R.raw.nan_jijiang, 1));
        maleSoundIds.put(20, soundPool.load(this, R.raw.nan_hujia, 1));
        maleSoundIds.put(21, soundPool.load(this, R.raw.nan_jiuyuan, 1));
        maleSoundIds.put(22, soundPool.load(this, R.raw.nan_tao, 1));
        femaleSoundIds.put(1, soundPool.load(this, R.raw.nv_sha, 1));
        femaleSoundIds.put(2, soundPool.load(this, R.raw.nv_shan, 1));
        femaleSoundIds.put(3, soundPool.load(this, R.raw.nv_shandian, 1));
        femaleSoundIds.put(4, soundPool.load(this, R.raw.nv_le, 1));
        femaleSoundIds.put(5, soundPool.load(this, R.raw.nv_chai, 1));
        femaleSoundIds.put(6, soundPool.load(this, R.raw.nv_shun, 1));
        femaleSoundIds.put(7, soundPool.load(this, R.raw.nv_juedou, 1));
        femaleSoundIds.put(8, soundPool.load(this, R.raw.nv_jiedao, 1));
        femaleSoundIds.put(9, soundPool.load(this, R.raw.nv_nanman, 1));
        femaleSoundIds.put(10, soundPool.load(this, R.raw.nv_wanjian, 1));
        femaleSoundIds.put(11, soundPool.load(this, R.raw.nv_taoyuan, 1));
        femaleSoundIds.put(12, soundPool.load(this, R.raw.nv_wugu, 1));
        femaleSoundIds.put(13, soundPool.load(this, R.raw.nv_wuxie, 1));
        femaleSoundIds.put(14, soundPool.load(this, R.raw.nv_wuzhong, 1));
        femaleSoundIds.put(15, soundPool.load(this, R.raw.nv_diaoxue, 1));
        femaleSoundIds.put(16, soundPool.load(this, R.raw.zhongshandian, 1));
        femaleSoundIds.put(17, soundPool.load(this, R.raw.zhuangbei, 1));
        femaleSoundIds.put(18, soundPool.load(this, R.raw.nv_jiuming, 1));
        femaleSoundIds.put(19, soundPool.load(this, R.raw.nv_jijiang, 1));
        femaleSoundIds.put(20, soundPool.load(this, R.raw.nv_hujia, 1));
        femaleSoundIds.put(21, soundPool.load(this, R.raw.nv_jiuyuan, 1));
        femaleSoundIds.put(22, soundPool.load(this, R.raw.nv_tao, 1));
        // These two maps store resource IDs without loading them into soundPool. Code that plays
        // them must load the resource first, or use another player.
        skillSoundIds.put("集权", R.raw.yingzheng_jianxiong);
        skillSoundIds.put("魅惑", R.raw.xishi_meihuo);
        skillSoundIds.put("沉鱼", R.raw.xishi_chenyu);
        skillSoundIds.put("楚楚", R.raw.chenyy_chuchu);
        skillSoundIds.put("红颜", R.raw.chenyy_hongyan);
        skillSoundIds.put("释权", R.raw.zhaoky_shiquan);
        skillSoundIds.put("傲剑", R.raw.zhantm_aojian);
        skillSoundIds.put("回春", R.raw.bianque_huichun);
        skillSoundIds.put("疗伤", R.raw.bianque_liaoshang);
        skillSoundIds.put("疏财", R.raw.songjiang_shucai);
        skillSoundIds.put("霸王", R.raw.xiangyu_bawang);
        skillSoundIds.put("隐忍", R.raw.goujian_yinren);
        skillSoundIds.put("法家", R.raw.shangyang_fajia);
        skillSoundIds.put("变法", R.raw.shangyang_bianfa);
        skillSoundIds.put("侠胆", R.raw.renhz_xiadan);
        skillSoundIds.put("复仇", R.raw.likui_fuchou);
        skillSoundIds.put("曼舞", R.raw.liss_manwu);
        skillSoundIds.put("醉酒", R.raw.wusong_zuijiu);
        skillSoundIds.put("天狼", R.raw.yangyz_tianlang);
        skillSoundIds.put("起义", R.raw.chensheng_qiyi);
        skillSoundIds.put("武穆", R.raw.yuefei_wumu);
        skillSoundIds.put("玉步", R.raw.zhaofy_yubu);
        skillSoundIds.put("轻影", R.raw.zhaofy_qingying);
        skillSoundIds.put("攻心", R.raw.hanxin_gongxin);
        skillSoundIds.put("兵仙", R.raw.hanxin_bingxian);
        skillSoundIds.put("占卜", R.raw.liubw_zhanbu);
        skillSoundIds.put("归隐", R.raw.liubw_guiyin);

        deathSoundIds.put("嬴政", R.raw.yingzheng_die);
        deathSoundIds.put("西施", R.raw.xishi_die);
        deathSoundIds.put("陈圆圆", R.raw.chenyy_die);
        deathSoundIds.put("赵匡胤", R.raw.zhaoky_die);
        deathSoundIds.put("澹台名", R.raw.zhantm_die);
        deathSoundIds.put("扁鹊", R.raw.bianque_die);
        deathSoundIds.put("时迁", R.raw.shiqian_die);
        deathSoundIds.put("项羽", R.raw.xiangyu_die);
        deathSoundIds.put("勾践", R.raw.goujian_die);
        deathSoundIds.put("商鞅", R.raw.shangyang_die);
        deathSoundIds.put("任桓之", R.raw.renhz_die);
        deathSoundIds.put("李逵", R.raw.likui_die);
        deathSoundIds.put("李师师", R.raw.liss_die);
        deathSoundIds.put("武松", R.raw.wusong_die);
        deathSoundIds.put("杨延昭", R.raw.yangyz_die);
        deathSoundIds.put("陈胜", R.raw.chensheng_die);
        deathSoundIds.put("岳飞", R.raw.yuefei_die);
        deathSoundIds.put("赵飞燕", R.raw.zhaofy_die);
        deathSoundIds.put("韩信", R.raw.hanxin_die);
        deathSoundIds.put("刘伯温", R.raw.liubw_die);
        // Indices 0 to 100 fill the whole table, and the values increase throughout. For example,
        // reaching level 2 takes 60 experience.
        levelExpTable[0] = 0;
        levelExpTable[1] = 20;
        levelExpTable[2] = 60;
        levelExpTable[3] = 120;
        levelExpTable[4] = 200;
        levelExpTable[5] = 300;
        levelExpTable[6] = 420;
        levelExpTable[7] = 560;
        levelExpTable[8] = 720;
        levelExpTable[9] = 900;
        levelExpTable[10] = 1170;
        levelExpTable[11] = 1390;
        levelExpTable[12] = 1630;
        levelExpTable[13] = 1890;
        levelExpTable[14] = 2170;
        levelExpTable[15] = 2470;
        levelExpTable[16] = 2790;
        levelExpTable[17] = 3130;
        levelExpTable[18] = 3490;
        levelExpTable[19] = 3870;
        levelExpTable[20] = 4370;
        levelExpTable[21] = 4790;
        levelExpTable[22] = 5230;
        levelExpTable[23] = 5690;
        levelExpTable[24] = 6170;
        levelExpTable[25] = 6670;
        levelExpTable[26] = 7190;
        levelExpTable[27] = 7730;
        levelExpTable[28] = 8290;
        levelExpTable[29] = 8870;
        levelExpTable[30] = 9770;
        levelExpTable[31] = 10545;
        levelExpTable[32] = 11345;
        levelExpTable[33] = 12170;
        levelExpTable[34] = 13020;
        levelExpTable[35] = 13895;
        levelExpTable[36] = 14795;
        levelExpTable[37] = 15720;
        levelExpTable[38] = 16670;
        levelExpTable[39] = 17645;
        levelExpTable[40] = 18845;
        levelExpTable[41] = 19870;
        levelExpTable[42] = 20920;
        levelExpTable[43] = 21995;
        levelExpTable[44] = 23095;
        levelExpTable[45] = 24220;
        levelExpTable[46] = 25370;
        levelExpTable[47] = 26545;
        levelExpTable[48] = 27745;
        levelExpTable[49] = 28970;
        levelExpTable[50] = 30970;
        levelExpTable[51] = 32755;
        levelExpTable[52] = 34575;
        levelExpTable[53] = 36430;
        levelExpTable[54] = 38320;
        levelExpTable[55] = 40245;
        levelExpTable[56] = 42205;
        levelExpTable[57] = 44200;
        levelExpTable[58] = 46230;
        levelExpTable[59] = 48295;
        levelExpTable[60] = 50395;
        levelExpTable[61] = 52225;
        levelExpTable[62] = 54085;
        levelExpTable[63] = 55975;
        levelExpTable[64] = 57895;
        levelExpTable[65] = 59845;
        levelExpTable[66] = 61825;
        levelExpTable[67] = 63835;
        levelExpTable[68] = 65875;
        levelExpTable[69] = 67945;
        levelExpTable[70] = 70395;
        levelExpTable[71] = 72525;
        levelExpTable[72] = 74685;
        levelExpTable[73] = 76875;
        levelExpTable[74] = 79095;
        levelExpTable[75] = 81345;
        levelExpTable[76] = 83625;
        levelExpTable[77] = 85935;
        levelExpTable[78] = 88275;
        levelExpTable[79] = 90645;
        levelExpTable[80] = 93845;
        levelExpTable[81] = 96275;
        levelExpTable[82] = 98735;
        levelExpTable[83] = 101225;
        levelExpTable[84] = 103745;
        levelExpTable[85] = 106295;
        levelExpTable[86] = 108875;
        levelExpTable[87] = 111485;
        levelExpTable[88] = 114125;
        levelExpTable[89] = 116795;
        levelExpTable[90] = 120395;
        levelExpTable[91] = 123125;
        levelExpTable[92] = 125885;
        levelExpTable[93] = 128675;
        levelExpTable[94] = 131495;
        levelExpTable[95] = 134345;
        levelExpTable[96] = 137225;
        levelExpTable[97] = 140135;
        levelExpTable[98] = 143075;
        levelExpTable[99] = 147035;
        levelExpTable[100] = 152035;
        // Each step grows by 100 more than the last, giving threshold[n] = 50·n·(n+1). For n = 3,
        // that is 50·3·4 = 600, and for n = 50 it is 127500.
        rankThresholdTable[0] = 0;
        rankThresholdTable[1] = 100;
        rankThresholdTable[2] = 300;
        rankThresholdTable[3] = 600;
        rankThresholdTable[4] = 1000;
        rankThresholdTable[5] = 1500;
        rankThresholdTable[6] = 2100;
        rankThresholdTable[7] = 2800;
        rankThresholdTable[8] = 3600;
        rankThresholdTable[9] = 4500;
        rankThresholdTable[10] = 5500;
        rankThresholdTable[11] = 6600;
        rankThresholdTable[12] = 7800;
        rankThresholdTable[13] = 9100;
        rankThresholdTable[14] = 10500;
        rankThresholdTable[15] = 12000;
        rankThresholdTable[16] = 13600;
        rankThresholdTable[17] = 15300;
        rankThresholdTable[18] = 17100;
        rankThresholdTable[19] = 19000;
        rankThresholdTable[20] = 21000;
        rankThresholdTable[21] = 23100;
        rankThresholdTable[22] = 25300;
        rankThresholdTable[23] = 27600;
        rankThresholdTable[24] = 30000;
        rankThresholdTable[25] = 32500;
        rankThresholdTable[26] = 35100;
        rankThresholdTable[27] = 37800;
        rankThresholdTable[28] = 40600;
        rankThresholdTable[29] = 43500;
        rankThresholdTable[30] = 46500;
        rankThresholdTable[31] = 49600;
        rankThresholdTable[32] = 52800;
        rankThresholdTable[33] = 56100;
        rankThresholdTable[34] = 59500;
        rankThresholdTable[35] = 63000;
        rankThresholdTable[36] = 66600;
        rankThresholdTable[37] = 70300;
        rankThresholdTable[38] = 74100;
        rankThresholdTable[39] = 78000;
        rankThresholdTable[40] = 82000;
        rankThresholdTable[41] = 86100;
        rankThresholdTable[42] = 90300;
        rankThresholdTable[43] = 94600;
        rankThresholdTable[44] = 99000;
        rankThresholdTable[45] = 103500;
        rankThresholdTable[46] = 108100;
        rankThresholdTable[47] = 112800;
        rankThresholdTable[48] = 117600;
        rankThresholdTable[49] = 122500;
        rankThresholdTable[50] = 127500;
        // Military ranks, matched by index to rankThresholdTable.
        rankNames[0] = "平民";
        rankNames[1] = "兵卒";
        rankNames[2] = "屯长";
        rankNames[3] = "军侯";
        rankNames[4] = "军司马";
        rankNames[5] = "都尉";
        rankNames[6] = "校尉";
        rankNames[7] = "中郎将";
        rankNames[8] = "裨将军";
        rankNames[9] = "偏将军";
        rankNames[10] = "牙门将军";
        rankNames[11] = "伏波将军";
        rankNames[12] = "翊武将军";
        rankNames[13] = "翊师将军";
        rankNames[14] = "建威将军";
        rankNames[15] = "建武将军";
        rankNames[16] = "振威将军";
        rankNames[17] = "振武将军";
        rankNames[18] = "领军将军";
        rankNames[19] = "护军将军";
        rankNames[20] = "武卫将军";
        rankNames[21] = "中垒将军";
        rankNames[22] = "镇军将军";
        rankNames[23] = "抚军将军";
        rankNames[24] = "镇国将军";
        rankNames[25] = "龙骧将军";
        rankNames[26] = "平东将军";
        rankNames[27] = "平南将军";
        rankNames[28] = "平西将军";
        rankNames[29] = "平北将军";
        rankNames[30] = "安东将军";
        rankNames[31] = "安南将军";
        rankNames[32] = "安西将军";
        rankNames[33] = "安北将军";
        rankNames[34] = "镇东将军";
        rankNames[35] = "镇南将军";
        rankNames[36] = "镇西将军";
        rankNames[37] = "镇北将军";
        rankNames[38] = "征东将军";
        rankNames[39] = "征南将军";
        rankNames[40] = "征西将军";
        rankNames[41] = "征北将军";
        rankNames[42] = "前将军";
        rankNames[43] = "后将军";
        rankNames[44] = "左将军";
        rankNames[45] = "右将军";
        rankNames[46] = "骠骑将军";
        rankNames[47] = "车骑将军";
        rankNames[48] = "卫将军";
        rankNames[49] = "安国将军";
        rankNames[50] = "大将军";
        // Civil offices on the same 0 to 50 index as rankNames. Index 0 holds the same title in
        // both arrays.
        officeNames[0] = "平民";
        officeNames[1] = "里长";
        officeNames[2] = "亭长";
        officeNames[3] = "蔷夫";
        officeNames[4] = "县尉";
        officeNames[5] = "郎中";
        officeNames[6] = "侍郎";
        officeNames[7] = "县丞";
        officeNames[8] = "县长";
        officeNames[9] = "博士";
        officeNames[10] = "议郎";
        officeNames[11] = "中郎";
        officeNames[12] = "谒者";
        officeNames[13] = "郡长史";
        officeNames[14] = "州刺史";
        officeNames[15] = "郡太守丞";
        officeNames[16] = "谏大夫";
        officeNames[17] = "太常丞";
        officeNames[18] = "光禄丞";
        officeNames[19] = "卫尉丞";
        officeNames[20] = "太仆丞";
        officeNames[21] = "大鸿胪丞";
        officeNames[22] = "宗正丞";
        officeNames[23] = "大司农丞";
        officeNames[24] = "少府丞";
        officeNames[25] = "太中大夫";
        officeNames[26] = "谒者仆射";
        officeNames[27] = "廷尉正监";
        officeNames[28] = "中常侍";
        officeNames[29] = "尚书令";
        officeNames[30] = "御史中丞";
        officeNames[31] = "司徒长史";
        officeNames[32] = "太尉长史";
        officeNames[33] = "司空长史";
        officeNames[34] = "丞相司直";
        officeNames[35] = "光禄大夫";
        officeNames[36] = "侍中";
        officeNames[37] = "州牧";
        officeNames[38] = "郡太守";
        officeNames[39] = "执金吾";
        officeNames[40] = "太常";
        officeNames[41] = "光禄勋";
        officeNames[42] = "卫尉";
        officeNames[43] = "太仆";
        officeNames[44] = "廷尉";
        officeNames[45] = "大鸿胪";
        officeNames[46] = "宗正";
        officeNames[47] = "司徒";
        officeNames[48] = "太尉";
        officeNames[49] = "司空";
        officeNames[50] = "丞相";
        // 0 is not one of the states onKeyDown handles, so Back gets default handling until the
        // game sets another state.
        gameState = 0;
        // Recycles any bitmap still held before decoding the large background. System.gc only asks
        // the VM to reclaim memory before the decode.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        System.gc();
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bgmod_1200);
        // The intro view receives this activity both as its Context and as a second argument.
        setContentView(new IntroView(this, this));
    }

    @Override
    protected void onDestroy() {
        Log.i("activity:", "Exit");
        // Both players are released but their fields are not cleared, so nothing may use them
        // after this point.
        AppConnect.getInstance(this).finalize();
        if (bgMusic != null) {
            bgMusic.release();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        Log.i("onKeyDown", "onKeyDown: " + keyEvent.getKeyCode());
        // Key code 4 is KEYCODE_BACK. Other keys, and Back in states not listed here, go to the
        // default handling.
        if (i == 4) {
            Log.i("onKeyDown", "onKeyDown: KEYCODE_BACK:" + gameState);
            switch (gameState) {
                case 1:
                    System.exit(0);
                    return true;
                case 2:
                    // In state 2, phase 0 without flagD asks for confirmation: the confirm button
                    // records the escape through EscapeRecordListener, and cancel does nothing.
                    // Phase 5 without flagD restarts the game. Any other combination consumes Back
                    // without action.
                    if (gameController.phase == 0 && gameController.flagD == false) {
                        new AlertDialog.Builder(this).setTitle("游戏进行中，确认逃离战场？").setPositiveButton("确认", new EscapeRecordListener(this)).setNegativeButton("取消", new EmptyClickListener(this)).show();
                    } else if (gameController.phase == 5 && gameController.flagD == false) {
                        restartGame();
                    }
                    return true;
                case 3:
                case 4:
                case 10:
                    messageHandler.sendEmptyMessage(1);
                    return true;
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPause() {
        // Saves the flags only if onStop has not already done so since the last resume, so the
        // saved values are the ones from before the activity was hidden.
        if (!stateSaved) {
            savedSuspendedA = paused;
            savedSuspendedB = musicSuspended;
            stateSaved = true;
        }
        musicSuspended = true;
        paused = true;
        // Only music that onCreate started under bkSoundOn is paused.
        if (musicOn) {
            bgMusic.pause();
        }
        Log.i("activity:", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Clears the latch so the next onPause or onStop can save again. On the first resume after
        // onCreate, both saved values are still false, so the flags become false and music
        // restarts when musicOn is set.
        stateSaved = false;
        paused = savedSuspendedA;
        musicSuspended = savedSuspendedB;
        // Music restarts only if it was not already suspended before the pause. If musicSuspended
        // was true when the activity was paused, it stays silent after resume.
        if (!musicSuspended) {
            if (musicOn) {
                bgMusic.start();
            }
        }
        Log.i("activity:", "onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Repeats the onPause logic, because onStop can follow onPause. The stateSaved check keeps
        // the values saved by onPause, so the true values forced by onPause are not saved in their
        // place.
        if (!stateSaved) {
            savedSuspendedA = paused;
            savedSuspendedB = musicSuspended;
            stateSaved = true;
        }
        musicSuspended = true;
        paused = true;
        if (musicOn) {
            bgMusic.pause();
        }
        Log.i("activity:", "onStop");
        super.onStop();
    }
}
