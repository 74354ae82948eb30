package excel.game;

import android.util.Log;

import excel.ui.ExcelYXS;
import excel.yxs.R;

// Game data: version info, the battle table and the character roster.
public final class GameState {
	public boolean enabled = false;
	public boolean changed = false;
	public String labelF = "";
	public String labelG = "";

	public int counter = 0;

	/**
	 * Fixed capacity: valid indices run from 0 to 166, and anything outside that range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public SkillInfo cards[] = new SkillInfo[167];
	/**
	 * Holds 30 battles at indices 1 to 30, each stored at the index equal to its first constructor
	 * argument. The constructor leaves index 0 null, so any loop starting at 0 must skip it.
	 */
	public Battle battles[] = new Battle[31];
	/**
	 * Same layout as battles: 22 characters at indices 1 to 22, each matching its id, with index 0
	 * left null. Adding a character means enlarging this array first.
	 */
	public CardData equipSlots[] = new CardData[23];

	public int selected = 0;
	public boolean optionC = false;

	public ExcelYXS activity = null;

	/**
	 * act must be non-null, because its string resources are read straight away for labelF and
	 * labelG.
	 */
	public GameState(ExcelYXS act) {
		this.activity = act;

		Log.i("gamedata", "init");

		this.optionC = false;

		labelF = this.activity.getString(R.string.version);
		labelG = this.activity.getString(R.string.lstdate);
		// This runs before the battle table is filled, and initCards runs after it. Keep that
		// order when moving either call.
		initCards2();

		// A "2V3" row leaves the third ally name and the fourth and fifth enemy names empty, while
		// a "3V5" row fills all of them. The strings after the names are the victory condition,
		// the defeat condition and an extra note, which is empty when there is none.
		battles[1] = new Battle(1, "颖川之战", "2V3", "嬴政", "步兵", "", "张角", "？", "？",
					"", "", "全歼敌人", "曹操死亡", "");
		battles[2] = new Battle(2, "汜水关之战", "2V3", "嬴政", "孙坚", "", "袁绍", "？",
					"？", "", "", "全歼敌人", "曹操死亡", "");
		battles[3] = new Battle(3, "虎牢关之战", "2V3", "嬴政", "？", "", "项羽", "？", "？",
					"", "", "全歼敌人", "曹操死亡", "");
		battles[4] = new Battle(4, "董卓追击战", "2V3", "嬴政", "？", "", "董卓", "李儒",
					"项羽", "", "", "全歼敌人", "曹操死亡", "");
		battles[5] = new Battle(5, "徐州复仇战", "3V5", "嬴政", "？", "？", "贾诩", "澹台名",
					"宋江", "杨延昭", "岳飞", "全歼敌人", "曹操死亡", "");
		battles[6] = new Battle(6, "濮阳之战", "2V3", "嬴政", "？", "", "陈胜", "项羽", "？",
					"", "", "全歼敌人", "曹操死亡", "");
		battles[7] = new Battle(7, "献帝救出战", "2V3", "嬴政", "？", "", "徐晃", "？", "？",
					"", "", "全歼敌人", "曹操死亡或献帝死亡", "");
		battles[8] = new Battle(8, "张绣讨伐战", "2V3", "嬴政", "典韦", "", "张绣", "胡车儿",
					"？", "", "", "全歼敌人", "曹操死亡", "典韦阵亡，则后续关将无法出战");
		battles[9] = new Battle(9, "徐州入侵战", "2V3", "嬴政", "？", "", "宋江", "杨延昭",
					"澹台名", "", "", "全歼敌人", "曹操死亡", "");
		battles[10] = new Battle(10, "白马之战", "2V3", "嬴政", "澹台名", "", "颜良文丑", "？",
					"？", "", "", "全歼敌人", "曹操死亡", "");
		battles[11] = new Battle(11, "官渡之战", "2V3", "嬴政", "？", "", "袁绍", "陈圆圆", "？",
					"", "", "全歼敌人", "曹操死亡", "");
		battles[12] = new Battle(12, "仓亭之战", "2V3", "嬴政", "武松", "", "袁绍", "贾诩",
					"？", "", "", "全歼敌人", "曹操死亡", "");
		battles[13] = new Battle(13, "穰山之战", "3V5", "嬴政", "？", "？", "宋江", "澹台名",
					"杨延昭", "？", "？", "全歼敌人", "曹操死亡", "");
		battles[14] = new Battle(14, "黎阳之战", "2V3", "嬴政", "郭嘉", "", "袁绍", "扁鹊",
					"？", "", "", "全歼敌人", "曹操死亡", "");
		battles[15] = new Battle(15, "邺城之战", "2V3", "嬴政", "？", "", "袁绍", "张角", "？",
					"", "", "全歼敌人", "曹操死亡", "");
		battles[16] = new Battle(16, "柳城平定战", "2V3", "嬴政", "郭嘉", "", "袁绍", "项羽",
					"？", "", "", "全歼敌人", "曹操死亡", "郭嘉阵亡，则后续关无法出战");
		battles[17] = new Battle(17, "博望坡之战", "2V3", "李逵", "？", "", "卧龙", "杨延昭",
					"澹台名", "", "", "全歼敌人", "夏侯惇死亡", "");
		battles[18] = new Battle(18, "长坂坡之战", "2V3", "嬴政", "？", "", "岳飞", "杨延昭",
					"澹台名", "", "", "全歼敌人", "曹操死亡", "");
		battles[19] = new Battle(19, "赤壁之战", "3V5", "嬴政", "？", "？", "黄盖", "韩信",
					"勾践", "杨延昭", "岳飞", "全歼敌人", "曹操死亡", "");
		battles[20] = new Battle(20, "合淝之战", "2V3", "嬴政", "？", "", "任桓之", "孙权",
					"？", "", "", "全歼敌人", "曹操死亡", "");
		battles[21] = new Battle(21, "逍遥津之战", "2V3", "陈胜", "？", "", "孙权", "勾践",
					"赵匡胤", "", "", "全歼敌人", "张辽死亡", "");
		battles[22] = new Battle(22, "濡须口之战", "2V3", "嬴政", "？", "", "孙权", "时迁",
					"西施", "", "", "全歼敌人", "曹操死亡", "");
		battles[23] = new Battle(23, "定军山之战", "3V5", "嬴政", "夏侯渊", "？", "黄忠",
					"岳飞", "杨延昭", "马超", "？", "全歼敌人", "曹操死亡", "");
		battles[24] = new Battle(24, "汉水之战", "2V3", "嬴政", "？", "", "宋江", "澹台名",
					"？", "", "", "全歼敌人", "曹操死亡", "");
		battles[25] = new Battle(25, "斜谷之战", "2V3", "嬴政", "？", "", "刘伯温", "杨延昭",
					"？", "", "", "全歼敌人", "曹操死亡", "");
		battles[26] = new Battle(26, "樊城救援战", "2V3", "嬴政", "庞德", "", "澹台名", "岳飞",
					"？", "", "", "全歼敌人", "曹操死亡", "");
		battles[27] = new Battle(27, "阳平关之战", "2V3", "嬴政", "商鞅", "", "魏延", "岳飞",
					"？", "", "", "全歼敌人", "曹操死亡", "");
		battles[28] = new Battle(28, "剑阁之战", "3V5", "嬴政", "？", "？", "孟获", "祝融夫人",
					"岳飞", "魏延", "庞统", "全歼敌人", "曹操死亡", "");
		battles[29] = new Battle(29, "成都侵攻战", "3V5", "嬴政", "？", "？", "宋江", "澹台名",
					"杨延昭", "诸葛亮", "卧龙", "全歼敌人", "曹操死亡", "");
		battles[30] = new Battle(30, "建业入侵战", "3V5", "嬴政", "？", "？", "孙权", "勾践",
					"时迁", "孙尚香", "任桓之", "全歼敌人", "曹操死亡", "");
		initCards();

		Log.i("sgs", "initWujiang");

		// The first argument always equals the slot index here, so a lookup by id can index
		// equipSlots directly.
		this.equipSlots[1] = new CardData(1, "嬴政", "标准包", 4, 1,
				17, 0, "君", "男", R.drawable.jyingzheng,
				"长生不老药何在？");
		this.equipSlots[2] = new CardData(2, "西施", "标准包", 3, 3,
				4, 27, "民", "女", R.drawable.jxishi,
				"妾身,卖豆腐去了。");
		this.equipSlots[3] = new CardData(3, "陈圆圆", "标准包", 3, 5,
				6, 27, "民", "女", R.drawable.jchenyy, "我还是削发为尼吧");
		this.equipSlots[4] = new CardData(4, "赵匡胤", "标准包", 4, 7,
				17, 0, "君", "男", R.drawable.jzhaoky,
				"杯酒难以释兵权呀");
		this.equipSlots[5] = new CardData(5, "澹台名", "标准包", 4, 8,
				2, 0, "臣", "男", R.drawable.jzhantm,
				"我将步入永夜之黑暗");
		this.equipSlots[6] = new CardData(6, "扁鹊", "标准包", 3, 11,
				12, 27, "民", "男", R.drawable.jbianque, "无牌难以自医啊~");
		this.equipSlots[7] = new CardData(7, "诸葛亮", "标准包", 3, 14,
				84, 2, "臣", "男", R.drawable.jzhugl, "");
		this.equipSlots[8] = new CardData(8, "宋江", "标准包", 4, 16,
				27, 0, "民", "男", R.drawable.jsongjiang, "算了，招安吧~");
		this.equipSlots[9] = new CardData(9, "时迁", "标准包", 3, 18,
				15, 27, "民", "男", R.drawable.jshiqian, "上的山多终遇虎呀");
		this.equipSlots[10] = new CardData(10, "项羽", "标准包", 4, 20,
				17, 0, "君", "男", R.drawable.jxiangyu, "虞兮虞兮奈若何");
		this.equipSlots[11] = new CardData(11, "勾践", "标准包", 4, 21,
				17, 0, "君", "男", R.drawable.jgoujian, "忍不住了");
		this.equipSlots[12] = new CardData(12, "商鞅", "标准包", 3, 24,
				25, 2, "臣", "男", R.drawable.jshangyang, "做法自毙呀！");
		this.equipSlots[13] = new CardData(13, "李逵", "标准包", 4, 30,
				27, 0, "民", "男", R.drawable.jlikui, "做鬼也不服啊~");
		this.equipSlots[14] = new CardData(14, "武松", "标准包", 4, 31,
				27, 0, "民", "男", R.drawable.jwusong, "酒呢?");
		this.equipSlots[15] = new CardData(15, "杨延昭", "标准包", 4, 32,
				2, 0, "臣", "男", R.drawable.jyangyz, "我宁死不屈");
		this.equipSlots[16] = new CardData(16, "陈胜", "标准包", 4, 33,
				17, 0, "君", "男", R.drawable.jchensheng, "真没想到。");
		this.equipSlots[17] = new CardData(17, "岳飞", "标准包", 4, 34,
				2, 0, "臣", "男", R.drawable.jyuefei, "儿愧对母亲");
		this.equipSlots[18] = new CardData(18, "赵飞燕", "标准包", 3, 35,
				36, 2, "臣", "女", R.drawable.jzhaofy, "悼良会之永绝兮，哀一逝而异乡。");
		this.equipSlots[19] = new CardData(19, "韩信", "标准包", 3, 37,
				38, 2, "臣", "男", R.drawable.jhanxin, "堪比胯下之辱啊");
		this.equipSlots[20] = new CardData(20, "李师师", "标准包", 3, 57,
				58, 27, "民", "女", R.drawable.jliss, "自古红颜多薄命吖");
		this.equipSlots[21] = new CardData(21, "任桓之", "标准包", 4, 66,
				27, 0, "民", "男", R.drawable.jrenhz,"玉京星阙杳然迹，无人唱彻大风歌");
		this.equipSlots[22] = new CardData(22, "刘伯温", "标准包", 3, 39,
				40, 2, "臣", "男", R.drawable.jliubw, "知天命，尽人事");
	}
}
