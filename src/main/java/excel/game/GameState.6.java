package excel.game;

import excel.ui.ExcelYXS;

/**
 * The class is final and cannot be subclassed. All state is per instance, and every string starts
 * with a fixed initial value.
 */
public final class GameState
{
	/**
	 * Starts false and is public and mutable, so any holder of the instance can switch it.
	 */
	public boolean enabled = false;

	/**
	 * Entries text012 to text242 hold skill rule text, and some quote each other: the skill
	 * granted in text022 has the rule given in text222, and the one granted in text202 matches
	 * text232. Edit those pairs together so they stay the same.
	 */
	private String text012 = "每次当你于回合外失去牌时，可进行一次判定，将非红桃结果的判定牌置于你的武将牌上，称为“田”；每有一张田，你计算与其他角色的距离便减少1。";
	private String text022 = "觉醒技，回合开始阶段，若田的数量达到3张或更多，你须减1点体力上限，并永久获得技能“急袭”(出牌阶段，你可以把任意一张田当【顺手牵羊】使用)。)";
	private String text032 = "出牌阶段，你可以指定一名使用【杀】能攻击到你的角色，该角色需对你使用一张【杀】，若该角色不如此做，你弃掉他的一张牌。每回合限用一次。";
	private String text042 = "觉醒技，回合开始阶段，若你没有手牌，你须回复1点体力或摸两张牌，然后减1点体力上限，并永久获得技能“观星”。";
	private String text052 = "锁定技，当其他角色使用【杀】指定你为目标时，需额外弃掉一张基本牌，否则该【杀】对你无效。";
	private String text062 = "你可跳过你的出牌阶段，若如此做，在回合结束时可弃一张手牌令一名其他角色进行一个额外的回合。";
	private String text072 = "主公技，觉醒技，回合开始阶段，若你的体力是全场最少的(或之一)，你须增加1点体力上限，回复1点体力，并永久获得技能“激将”。";
	private String text082 = "每当你使用（指定目标后）或被使用（成为目标后）一张【决斗】或红色的【杀】时，你可以摸一张牌。";
	private String text092 = "觉醒技，回合开始阶段，若你的体力为1，你须减1点体力上限，并永久获得技能“英姿”和“英魂”。";
	private String text102 = "主公技，其他吴势力角色的出牌阶段，可与你进行一次拼点，若该角色没赢，你可以获得双方拼点的牌；你的觉醒技发动后，你可以拒绝此拼点。";
	private String text112 = "出牌阶段，你可以将你手牌中的一张装备牌置于一名其他角色装备区里（不得替换原装备），然后摸一张牌。";
	private String text122 = "其他角色的弃牌阶段结束时，你可将此阶段中弃掉的一张牌从弃牌堆返回该角色手牌；若如此做，你可以获得弃牌堆里其余于此阶段中弃掉的牌。";
	private String text132 = "所有人都展示武将牌后，你随机获得两张未加入游戏的武将牌，选一张置于你面前并声明该武将的一项技能，你拥有该技能且同时将性别和势力属性变成与该武将相同直到该化身被替换。在你的每个回合开始时和结束后，你可以替换化身牌，你须为新的化身重新声明一项技能。（你不可声明限定技、觉醒技或主公技）。";
	private String text142 = "你每受到1点伤害，可获得一张新化身牌。";
	private String text152 = "一名角色每受到【杀】造成的一次伤害，你可以弃一张牌，并令其进行一次判定，判定结果为：红桃~该角色回复1点体力；方块~该角色摸两张牌；梅花~伤害来源弃两张牌；黑桃~伤害来源将其武将牌翻面。";
	private String text162 = "锁定技，杀死你的角色失去当前的所有技能直到游戏结束。";
	private String text172 = "锁定技，摸牌阶段，你摸牌的数量为你已损失的体力值+2；你的手牌上限始终+2。";
	private String text182 = "你可以将同花色的X张牌按下列规则使用（或打出）：红桃当【桃】；方块当火属性的【杀】；梅花当【闪】；黑桃当【无懈可击】。（X为你当前的体力值且至少为1）。";
	private String text192 = "锁定技，当你受到伤害或于弃牌阶段弃牌时，获得等同于受到伤害（或弃牌）等量的“忍”标记。";
	private String text202 = "觉醒技，回合开始阶段，若你拥有4个或更多的忍标记，须减1点体力上限，并永久获得技能“极略”（弃一枚忍标记发动下列一项技能：“鬼才”、“放逐”、“完杀”、“制衡”、“集智”）。";
	private String text212 = "若你于一回合内杀死至少一名角色，可于此回合结束后，进行一个额外的回合。";
	private String text222 = "出牌阶段，你可以把任意一张田当【顺手牵羊】使用。";
	private String text232 = "弃一枚忍标记发动下列一项技能：“鬼才”、“放逐”、“完杀”、“制衡”、“集智”。";
	private String text242 = "当你需要使用（或打出）一张【杀】时，你可以将两张手牌当一张【杀】使用（或打出）";
	/**
	 * From here the entries are short spoken lines instead of rule text, and some of them are
	 * empty.
	 */
	private String text252 = "长生不老药何在？";
	private String text262 = "妾身,卖豆腐去了。";
	private String text272 = "我还是削发为尼吧";
	private String text282 = "杯酒难以释兵权呀";
	private String text292 = "我将步入永夜之黑暗";
	private String text302 = "咳，咳……";
	private String text312 = "无牌难以自医啊~";
	private String text322 = "失血过多了……";
	private String text332 = "";
	private String text342 = "算了，招安吧~";
	private String text352 = "上的山多终遇虎呀";
	private String text362 = "虞兮虞兮奈若何";
	private String text372 = "忍不住了";
	private String text382 = "";
	private String text392 = "做法自毙呀！";
	private String text402 = "父亲，大哥，仲谋愧也……";
	private String text412 = "不！我还不可以死！";
	private String text422 = "做鬼也不服啊~";
	private String text432 = "酒呢?";
	private String text442 = "我宁死不屈";
	private String text452 = "真没想到。";
	private String text462 = "儿愧对母亲";
	private String text472 = "悼良会之永绝兮，哀一逝而异乡。";
	private String text482 = "堪比胯下之辱啊";
	private String text492 = "知天命，尽人事";
	private String text502 = "";
	private String text512 = "";
	private String text522 = "";
	private String text532 = "";
	private String text542 = "";
	private String text552 = "";
	private String text562 = "";
	private String text572 = "";
	private String text582 = "";
	private String text592 = "";
	private String text602 = "";
	private String text612 = "";
	private String text622 = "守不住了";
	private String text632 = "不得不服老了";
	private String text642 = "谁敢杀我？！厄！";
	private String text652 = "居然...比我还..快";
	private String text662 = "自古红颜多薄命吖";
	private String text672 = "黄天..也死了";
	private String text682 = "";
	private String text692 = "";
	private String text702 = "";
	private String text712 = "玉京星阙杳然迹，无人唱彻大风歌";
	private String text722 = "";
	private String text732 = "";
	private String text742 = "";
	private String text752 = "";
	private String text762 = "";
	/**
	 * The names drop the trailing 2 from here on. Refer to these fields by their exact names.
	 */
	private String text77 = "";
	private String text78 = "";
	private String text79 = "";
	private String text80 = "";
	private String text81 = "";
	private String text82 = "";
	private String text83 = "";
	private String text84 = "";
	private String text85 = "";
	private String text86 = "";
	private String text87 = "";
	private String text88 = "";
	private String text89 = "";
	private String text90 = "";
	private String text91 = "";
	private String text92 = "";
	private String text93 = "";
	private String text94 = "";
	private String text95 = "";
	/**
	 * This stays null until something outside the class assigns it, so every reader must check for
	 * null first.
	 */
	public ExcelYXS activity = null;
}
