package excel.game;

import excel.ui.ExcelYXS;

/**
 * Holds shared game state. The lookup tables cardDeck and players are indexed from 1, so slot 0 of
 * each stays null.
 */
public final class GameState {
    /**
     * Starts null, and restart dereferences it. It must be assigned before restart is called, or
     * restart throws a NullPointerException.
     */
    public ExcelYXS activity = null;
    public int attackCount = 0;
    public int bumerCount = 0;
    /**
     * Has 120 slots, indices 0..119. initCards2 puts the skill with id n at index n for n =
     * 1..119, so an id maps straight to its slot. An id of 120 or more is out of bounds.
     */
    public CardInfo[] cardDeck = new CardInfo[120];
    public int countT = 0;
    public Player currentPlayer = null;
    public boolean enabled = false;
    public boolean flagD = false;
    public boolean isHold = false;
    public boolean isRecollect = false;
    /**
     * Is -1 until the first restart, which sets it to 1.
     */
    public int phase = -1;
    /**
     * Has 9 slots so that player numbers 1..8 index directly. Slot 0 is never filled, so loops
     * over players must start at 1.
     */
    public Player[] players = new Player[9];
    /**
     * Has 31 slots, indices 0..30. Nothing in this class fills them, so all start null.
     */
    public Battle[] battles = new Battle[31];

    // Fills the skill table; slot 0 stays empty.
    private void initCards2() {
        this.cardDeck[0] = null;
        // In every entry the first argument equals the slot index, which keeps direct lookup by id
        // working. Across the table the third argument ranges over 0..4 and the fourth over 0..2.
        // Adding a skill past id 119 also requires enlarging cardDeck. A repeated call replaces
        // every entry with a new CardInfo.
        this.cardDeck[1] = new CardInfo(1, "集权", 0, 0, "你可以立即获得对你造成伤害的牌");
        this.cardDeck[2] = new CardInfo(2, "护驾", 3, 2, "主公技，当你需要使用（或打出）一张【闪】时，你可以发动护驾。所有民势力角色按行动顺序依次选择是否打出一张【闪】“提供”给你（视为由你使用或打出），直到有一名角色或没有任何角色决定如此做时为止。");
        this.cardDeck[3] = new CardInfo(3, "魅惑", 0, 1, "出牌阶段，你可以将你的任意方块花色的牌当【画地为牢】使用");
        this.cardDeck[4] = new CardInfo(4, "沉鱼", 0, 2, "当你成为【杀】的目标时，你可以弃一张牌，并将此【杀】转移给你攻击范围内的另一名角色（该角色不得是【杀】的使用者）");
        this.cardDeck[5] = new CardInfo(5, "红颜", 0, 1, "出牌阶段，你可以弃一张牌并选择两名男性角色。若如此作，视为其中一名男性角色对另一名男性角色使用一张【决斗】。（此【决斗】不能被【无懈可击】响应）。每回合限用一次");
        this.cardDeck[6] = new CardInfo(6, "楚楚", 0, 1, "回合结束阶段，可摸一张牌");
        this.cardDeck[7] = new CardInfo(7, "释权", 0, 1, "出牌阶段，你可以将你的任意黑色牌当【过河拆桥】使用");
        this.cardDeck[8] = new CardInfo(8, "傲剑", 0, 0, "你可以将你的任意一张红色牌当【杀】使用或打出");
        this.cardDeck[9] = new CardInfo(9, "天妒", 0, 0, "在你的判定牌生效时，你可以立即获得它");
        this.cardDeck[10] = new CardInfo(10, "舍身", 0, 0, "你每受到1点伤害，可摸两张牌，将其中的一张交给任意一名角色，然后将另一张交给任意一名角色");
        this.cardDeck[11] = new CardInfo(11, "回春", 0, 2, "你的回合外，你可以将你的任意红色牌当【桃】使用");
        this.cardDeck[12] = new CardInfo(12, "疗伤", 0, 1, "出牌阶段，你可以主动弃掉一张手牌，令任一目标角色回复1点体力。每回合限用一次");
        this.cardDeck[13] = new CardInfo(13, "苦肉", 0, 1, "出牌阶段，你可以失去一点体力，然后摸两张牌。每回合中，你可以多次使用苦肉");
        this.cardDeck[14] = new CardInfo(14, "妙计", 0, 0, "每当你使用一张非延时类锦囊时，（在它结算之前）你可以立即摸一张牌");
        this.cardDeck[15] = new CardInfo(15, "飞贼", 0, 0, "你使用任何锦囊无距离限制");
        this.cardDeck[16] = new CardInfo(16, "疏财", 0, 1, "出牌阶段，你可以将任意数量的手牌以任意分配方式交给其他角色，若你给出的牌张数不少于两张时，你回复1点体力");
        this.cardDeck[17] = new CardInfo(17, "激将", 3, 0, "主公技，当你需要使用（或打出）一张【杀】时，你可以发动激将。所有臣势力角色按行动顺序依次选择是否打出一张【杀】“提供”给你（视为由你使用或打出），直到有一名角色或没有任何角色决定如此作时为止");
        this.cardDeck[18] = new CardInfo(18, "轻敏", 2, 0, "锁定技，你不能成为【顺手牵羊】和【画地为牢】的目标");
        this.cardDeck[19] = new CardInfo(19, "连营", 0, 0, "每当你失去最后一张手牌时，可立即摸一张牌");
        this.cardDeck[20] = new CardInfo(20, "霸王", 2, 0, "锁定技，你使用【杀】时，目标角色需连续使用两张【闪】才能抵消；与你进行【决斗】的角色每次需连续打出两张【杀】");
        this.cardDeck[21] = new CardInfo(21, "隐忍", 0, 1, "若你于出牌阶段未使用或打出过任何一张【杀】，你可以跳过此回合的弃牌阶段");
        this.cardDeck[22] = new CardInfo(22, "单骑", 2, 0, "锁定技，当你计算与其他角色的距离时，始终-1");
        this.cardDeck[23] = new CardInfo(23, "铁骑", 0, 0, "当你使用【杀】指定一名角色为目标后，你可以进行判定，若结果为红色，此【杀】不可被闪避");
        this.cardDeck[24] = new CardInfo(24, "法家", 0, 0, "你可以立即从对你造成伤害的来源处获得一张牌");
        this.cardDeck[25] = new CardInfo(25, "变法", 0, 0, "在任意角色的判定牌生效前，你可以打出一张手牌代替之");
        this.cardDeck[26] = new CardInfo(26, "制衡", 0, 1, "出牌阶段，你可以弃掉任意数量的牌，然后摸取等量的牌.每回合限用一次");
        this.cardDeck[27] = new CardInfo(27, "救援", 3, 0, "主公技，锁定技，其他君势力角色在你濒死状态下对你使用【桃】时，你额外回复1点体力");
        this.cardDeck[28] = new CardInfo(28, "治愈", 0, 1, "出牌阶段，你可以弃两张手牌并选择一名受伤的男性角色：你和目标角色各回复1点体力。每回合限用一次");
        this.cardDeck[29] = new CardInfo(29, "迷离", 0, 0, "当你失去一张装备区里的牌时，你可以立即摸两张牌");
        this.cardDeck[30] = new CardInfo(30, "复仇", 0, 0, "你每受到一次伤害，可进行一次判定：若结果不为红桃，则目标来源必须进行二选一：弃两张手牌或受到你对其造成的1点伤害");
        this.cardDeck[31] = new CardInfo(31, "醉酒", 0, 1, "摸牌阶段，你可以少摸一张牌；若如此做，该回合的出牌阶段，你使用【杀】或【决斗】（你为伤害来源时）造成的伤害+1");
        this.cardDeck[32] = new CardInfo(32, "天狼", 0, 1, "出牌阶段，你可以使用任意数量的【杀】");
        this.cardDeck[33] = new CardInfo(33, "起义", 0, 1, "摸牌阶段，你可以放弃摸牌，然后从至多两名（至少一名）角色的手牌里各抽取一张牌");
        this.cardDeck[34] = new CardInfo(34, "武穆", 0, 0, "你可以将你手牌的【杀】当【闪】、【闪】当【杀】使用或打出");
        this.cardDeck[35] = new CardInfo(35, "轻影", 0, 0, "你可以将你的黑色手牌当【闪】使用（或打出）");
        this.cardDeck[36] = new CardInfo(36, "玉步", 0, 1, "回合开始阶段，你可以进行判定：若为黑色，立即获得此生效后的判定牌，并可以再次使用洛神――如此反复，直到出现红色或你不愿意判定了为止");
        this.cardDeck[37] = new CardInfo(37, "兵仙", 0, 1, "摸牌阶段，你可以额外摸一张牌");
        this.cardDeck[38] = new CardInfo(38, "攻心", 0, 1, "出牌阶段，你可以令另一名角色选择一种花色，抽取你的一张手牌并亮出，若此牌与所选花色不吻合，则你对该角色造成1点伤害。然后不论结果，该角色都获得此牌。每回合限用一次");
        this.cardDeck[39] = new CardInfo(39, "占卜", 0, 1, "回合开始阶段，你可以观看牌堆顶的X张牌（×为存活角色的数量且最多为5），将其中任意数量的牌以任意顺序置于牌堆顶，其余则以任意顺序置于牌堆底");
        this.cardDeck[40] = new CardInfo(40, "归隐", 2, 2, "锁定技，当你没有手牌时，你不能成为【杀】或【决斗】的目标");
        this.cardDeck[41] = new CardInfo(41, "仁王", 0, 2, "自带仁王盾");
        this.cardDeck[42] = new CardInfo(42, "远射", 0, 1, "攻击距离无限");
        this.cardDeck[43] = new CardInfo(43, "毒击", 0, 1, "所使用的【杀】命中目标后，对手中毒");
        this.cardDeck[44] = new CardInfo(44, "反击", 0, 2, "只要对手对你使用的【杀】生效，且对手在你攻击范围之内，你可以立即对其使用一张【杀】还击");
        this.cardDeck[45] = new CardInfo(45, "爆炎", 0, 0, "所使用的普通杀均为火杀");
        this.cardDeck[46] = new CardInfo(46, "穿击", 0, 1, "出牌阶段，使用的【杀】攻击对手后，可以沿攻击方向穿透攻击对手下一家");
        this.cardDeck[47] = new CardInfo(47, "镜铠", 0, 2, "自带黄金铠，属性攻击无效");
        this.cardDeck[48] = new CardInfo(48, "回枪", 0, 0, "即回马枪，自带青龙偃月刀");
        this.cardDeck[49] = new CardInfo(49, "藤甲", 0, 2, "锁定技，南蛮入侵、万箭齐发和普通杀对你无效；每次受到火焰伤害时，该伤害+1");
        this.cardDeck[50] = new CardInfo(50, "铁壁", 0, 0, "取义【铜墙铁壁】，自带+1-1马");
        this.cardDeck[51] = new CardInfo(51, "皇命", 0, 0, "只防御，不攻击，每回合回血1");
        this.cardDeck[52] = new CardInfo(52, "远视", 0, 0, "自带加1马");
        this.cardDeck[53] = new CardInfo(53, "蓄谋", 0, 1, "回合结束阶段，你可以摸三张牌，若如此做，跳过你下个回合");
        this.cardDeck[54] = new CardInfo(54, "烈弓", 0, 1, "出牌阶段，以下两种情况，你可以令你使用的『杀』不可被闪避：1、目标角色的手牌数大于或等于你的体力值。2、目标角色的手牌数小于或等于你的攻击范围");
        this.cardDeck[55] = new CardInfo(55, "狂骨", 2, 0, "锁定技，任何时候，你每对与你距离1以内的一名角色造成1点伤害，你回复1点体力");
        this.cardDeck[56] = new CardInfo(56, "神速", 0, 1, "你可以分别作出下列选择：1、跳过该回合的判定阶段和摸牌阶段。2、跳过该回合出牌阶段并弃一张装备牌。你每做出上述之一项选择，视为对任意一名角色使用了一张【杀】");
        this.cardDeck[57] = new CardInfo(57, "曼舞", 0, 2, "每当你受到伤害时，你可以弃一张『红桃』手牌来转移此伤害给任意一名角色，然后该角色摸X张牌，X为该角色当前已损失的体力值");
        this.cardDeck[58] = new CardInfo(58, "红妆", 2, 0, "锁定技，你的『黑桃』牌均视为『红桃』花色");
        this.cardDeck[59] = new CardInfo(59, "雷击", 0, 2, "每当你使用或打出一张【闪】时（在结算前），可令任意一名角色判定，若为【黑桃】，你对该角色造成2点雷电伤害");
        this.cardDeck[60] = new CardInfo(60, "鬼道", 0, 0, "在任意一名角色的判定牌生效前，你可以用自己的一张【黑桃】或【梅花】牌替换之");
        this.cardDeck[61] = new CardInfo(61, "黄天", 3, 0, "主公技，群雄角色可在他们各自的回合里给你一张【闪】或【闪电】");
        this.cardDeck[62] = new CardInfo(62, "强袭", 0, 1, "出牌阶段，你可以自减1点体力或弃一张武器牌，然后对你攻击范围内的一名角色造成1点伤害。每回合限用一次");
        this.cardDeck[63] = new CardInfo(63, "猛进", 0, 1, "当你使用的【杀】被【闪】抵消时，你可以弃掉对方的一张牌");
        this.cardDeck[64] = new CardInfo(64, "连环", 0, 1, "出牌阶段，你可以将你任意一张梅花手牌当【铁索连环】使用或重铸");
        this.cardDeck[65] = new CardInfo(65, "涅槃", 1, 0, "限定技，当你处于濒死状态时，你可以丢弃你所有的牌和你判定区里的牌，并重置你的武将牌，然后摸三张牌且体力回复至3点");
        this.cardDeck[66] = new CardInfo(66, "侠胆", 0, 1, "出牌阶段，你可以和一名角色拼点。若你赢，你获得以下技能直到回合结束：攻击范围无限；可额外使用一张【杀】；使用【杀】时可额外指定一个目标。若你没赢，你不能使用【杀】直到回合结束。每回合限一次");
        this.cardDeck[67] = new CardInfo(67, "八阵", 0, 2, "当没有装备防具时，始终视为装备着八卦阵");
        this.cardDeck[68] = new CardInfo(68, "看破", 0, 0, "黑色手牌当无懈可击");
        this.cardDeck[69] = new CardInfo(69, "火计", 0, 1, "出牌阶段，你可以将你的任意一张红色手牌当【火攻】使用");
        this.cardDeck[70] = new CardInfo(70, "驱虎", 0, 1, "出牌阶段，你可以与一名体力比你多的角色拼点，若你赢，目标角色对其攻击范围内，你指定的另一名角色（不能是被驱虎的角色本身）造成1点伤害。若你没赢，他/她对你造成1点伤害。每回合限用一次");
        this.cardDeck[71] = new CardInfo(71, "节命", 0, 2, "你每受到1点伤害，可令任意一名角色将手牌补至其体力上限的张数（不能超过5张）");
        this.cardDeck[72] = new CardInfo(72, "双雄", 0, 1, "摸牌阶段，你可以选择放弃摸牌并进行一次判定：你获得此判定牌并且此回合出牌阶段可以将任意一张与该判定牌不同颜色的手牌当【决斗】使用");
        this.cardDeck[73] = new CardInfo(73, "乱击", 0, 1, "出牌阶段，你可以将任意两张相同花色的手牌当【万箭齐发】使用");
        this.cardDeck[74] = new CardInfo(74, "血裔", 3, 0, "主公技，锁定技，场上每有一名其他群雄角色存活，你的手牌上限便+2");
        this.cardDeck[75] = new CardInfo(75, "行殇", 0, 0, "你可以立即获得死亡角色的所有牌");
        this.cardDeck[76] = new CardInfo(76, "放逐", 0, 2, "你每受到1次伤害，可令除你以外的任一角色补X张牌，X为你已损失的体力值，该角色将其武将牌翻面(武将牌背面向上的角色须跳过下个回合)");
        this.cardDeck[77] = new CardInfo(77, "颂威", 3, 0, "主公技，其他魏势力角色每进行一次判定结果为黑色且生效时，可以让你摸一张牌");
        this.cardDeck[78] = new CardInfo(78, "酒池", 0, 0, "你可以将你的任意一张黑桃手牌当【酒】使用");
        this.cardDeck[79] = new CardInfo(79, "肉林", 2, 0, "锁定技，你对女性角色、女性角色对你使用【杀】时，需使用两张【闪】来闪避");
        this.cardDeck[80] = new CardInfo(80, "崩坏", 2, 1, "锁定技，回合结束阶段，若有其他角色体力比你少，你必须减1点体力或1点体力上限");
        this.cardDeck[81] = new CardInfo(81, "暴虐", 3, 0, "主公技，其他群雄角色每造成一次伤害，可进行一次判定，若为黑桃，你回复1点体力");
        this.cardDeck[82] = new CardInfo(82, "完杀", 2, 1, "锁定技，在你的回合，除你以外，只有濒死的角色能使用【桃】");
        this.cardDeck[83] = new CardInfo(83, "乱武", 1, 1, "限定技，出牌阶段，可令其他所有角色依次对与其距离最近的另一名角色使用一张杀，否则失去1点体力");
        this.cardDeck[84] = new CardInfo(84, "洞察", 2, 2, "锁定技，你不能成为黑色锦囊的目标");
        this.cardDeck[85] = new CardInfo(85, "好施", 0, 1, "摸牌阶段，你可以额外摸两张牌，若此时你的手牌超过5张，你必须将一半（向下取整）的手牌交给除你外手牌数最少的一名角色");
        this.cardDeck[86] = new CardInfo(86, "缔盟", 0, 1, "出牌阶段，你可以选择其他两名角色，你弃掉等同于这两名角色手牌数差的牌，然后交换他们的手牌。（每回合限一次）");
        this.cardDeck[87] = new CardInfo(87, "祸首", 2, 0, "锁定技，【南蛮入侵】对你无效；你是任何【南蛮入侵】造成伤害的来源");
        this.cardDeck[88] = new CardInfo(88, "再起", 0, 1, "摸牌阶段，若你体力不满，你可以选择执行以下行动来取代摸牌：展示牌堆顶的X张牌，X为你已损失的体力值，其中每有一张红桃牌，你回复1点体力，然后弃掉这些红桃牌，将其余的牌收入手牌");
        this.cardDeck[89] = new CardInfo(89, "英魂", 0, 1, "回合开始阶段，若你体力不满，可令一名其他角色执行下列两项中的一项：1.摸X张牌，然后弃1张牌；2.摸1张牌，然后弃X张牌。X为你已损失的体力值，每回合限一次");
        this.cardDeck[90] = new CardInfo(90, "断粮", 0, 1, "出牌阶段，你可以将你的任意一张黑色基本牌或装备牌当【兵粮寸断】使用；你使用的【兵粮寸断】可以对距离2以内角色用");
        this.cardDeck[91] = new CardInfo(91, "巨象", 2, 2, "锁定技，【南蛮入侵】对你无效；若其他角色使用的【南蛮入侵】在结算完时进入弃牌堆，你立即获得它");
        this.cardDeck[92] = new CardInfo(92, "烈刃", 0, 1, "你每使用【杀】造成一次伤害，可与受到该伤害的角色拼点：若你赢，你获得对方的一张牌");
        this.cardDeck[93] = new CardInfo(93, "蛊惑", 0, 0, "你可以说出任何一种基本牌或非延迟类锦囊牌，并正面朝下地使用或打出一张手牌。若有人质疑则亮出验明：若为真，质疑者各失去1点体力；若为假，质疑者各摸1张牌。仅当被质疑的牌为红桃且为真时，该牌仍然可以进行结算");
        this.cardDeck[94] = new CardInfo(94, "不屈", 0, 0, "任何时候，当你的体力被扣减到0或更低时，每扣减1点体力：从牌堆亮出一张牌放在你的武将牌上，若该牌的点数与你武将牌上已有的任何一张牌都不同，你可以不死。此牌亮出的时刻为你的濒死状态");
        this.cardDeck[95] = new CardInfo(95, "巧变", 0, 1, "你可以弃一张手牌来跳过自己的一个阶段（回合开始和回合结束阶段除外若以此法跳过摸牌阶段，你从其他至多两名角色手里各抽取一张牌；若以此法跳过出牌阶段，你可以将场上的一张牌移动到另一个合理的位置。");
        this.cardDeck[96] = new CardInfo(96, "屯田", 0, 2, "每次当你于回合外失去牌时，可进行一次判定，将非红桃结果的判定牌置于你的武将牌上，称为“田”；每有一张田，你计算与其他角色的距离便减少1。");
        // The rule text quoted here for 急袭 also appears as entry 117, so edit both if the wording
        // changes.
        this.cardDeck[97] = new CardInfo(97, "凿险", 4, 1, "觉醒技，回合开始阶段，若田的数量达到3张或更多，你须减1点体力上限，并永久获得技能“急袭”(出牌阶段，你可以把任意一张田当【顺手牵羊】使用)。)");
        this.cardDeck[98] = new CardInfo(98, "挑衅", 0, 1, "出牌阶段，你可以指定一名使用【杀】能攻击到你的角色，该角色需对你使用一张【杀】，若该角色不如此做，你弃掉他的一张牌。每回合限用一次。");
        this.cardDeck[99] = new CardInfo(99, "志继", 4, 1, "觉醒技，回合开始阶段，若你没有手牌，你须回复1点体力或摸两张牌，然后减1点体力上限，并永久获得技能“观星”。");
        this.cardDeck[100] = new CardInfo(100, "享乐", 2, 0, "锁定技，当其他角色使用【杀】指定你为目标时，需额外弃掉一张基本牌，否则该【杀】对你无效。");
        this.cardDeck[101] = new CardInfo(101, "放权", 0, 1, "你可跳过你的出牌阶段，若如此做，在回合结束时可弃一张手牌令一名其他角色进行一个额外的回合。");
        this.cardDeck[102] = new CardInfo(102, "若愚", 3, 1, "主公技，觉醒技，回合开始阶段，若你的体力是全场最少的(或之一)，你须增加1点体力上限，回复1点体力，并永久获得技能“激将”。");
        this.cardDeck[103] = new CardInfo(103, "激昂", 0, 0, "每当你使用（指定目标后）或被使用（成为目标后）一张【决斗】或红色的【杀】时，你可以摸一张牌。");
        this.cardDeck[104] = new CardInfo(104, "魂姿", 4, 1, "觉醒技，回合开始阶段，若你的体力为1，你须减1点体力上限，并永久获得技能“英姿”和“英魂”。");
        this.cardDeck[105] = new CardInfo(105, "制霸", 3, 1, "主公技，其他吴势力角色的出牌阶段，可与你进行一次拼点，若该角色没赢，你可以获得双方拼点的牌；你的觉醒技发动后，你可以拒绝此拼点。");
        this.cardDeck[106] = new CardInfo(106, "直谏", 0, 1, "出牌阶段，你可以将你手牌中的一张装备牌置于一名其他角色装备区里（不得替换原装备），然后摸一张牌。");
        this.cardDeck[107] = new CardInfo(107, "固政", 0, 2, "其他角色的弃牌阶段结束时，你可将此阶段中弃掉的一张牌从弃牌堆返回该角色手牌；若如此做，你可以获得弃牌堆里其余于此阶段中弃掉的牌。");
        this.cardDeck[108] = new CardInfo(108, "化身", 0, 0, "所有人都展示武将牌后，你随机获得两张未加入游戏的武将牌，选一张置于你面前并声明该武将的一项技能，你拥有该技能且同时将性别和势力属性变成与该武将相同直到该化身被替换。在你的每个回合开始时和结束后，你可以替换化身牌，你须为新的化身重新声明一项技能。（你不可声明限定技、觉醒技或主公技）。");
        this.cardDeck[109] = new CardInfo(109, "新生", 0, 0, "你每受到1点伤害，可获得一张新化身牌。");
        this.cardDeck[110] = new CardInfo(110, "悲歌", 0, 0, "一名角色每受到【杀】造成的一次伤害，你可以弃一张牌，并令其进行一次判定，判定结果为：红桃~该角色回复1点体力；方块~该角色摸两张牌；梅花~伤害来源弃两张牌；黑桃~伤害来源将其武将牌翻面。");
        this.cardDeck[111] = new CardInfo(111, "断肠", 2, 0, "锁定技，杀死你的角色失去当前的所有技能直到游戏结束。");
        this.cardDeck[112] = new CardInfo(112, "绝境", 2, 1, "锁定技，摸牌阶段，你摸牌的数量为你已损失的体力值+2；你的手牌上限始终+2。");
        this.cardDeck[113] = new CardInfo(113, "龙魂", 0, 0, "你可以将同花色的X张牌按下列规则使用（或打出）：红桃当【桃】；方块当火属性的【杀】；梅花当【闪】；黑桃当【无懈可击】。（X为你当前的体力值且至少为1）。");
        this.cardDeck[114] = new CardInfo(114, "忍戒", 2, 0, "锁定技，当你受到伤害或于弃牌阶段弃牌时，获得等同于受到伤害（或弃牌）等量的“忍”标记。");
        // The rule text quoted here for 极略 also appears as entry 118, so edit both if the wording
        // changes.
        this.cardDeck[115] = new CardInfo(115, "拜印", 4, 1, "觉醒技，回合开始阶段，若你拥有4个或更多的忍标记，须减1点体力上限，并永久获得技能“极略”（弃一枚忍标记发动下列一项技能：“鬼才”、“放逐”、“完杀”、“制衡”、“集智”）。");
        this.cardDeck[116] = new CardInfo(116, "连破", 0, 1, "若你于一回合内杀死至少一名角色，可于此回合结束后，进行一个额外的回合。");
        this.cardDeck[117] = new CardInfo(117, "急袭", 0, 1, "出牌阶段，你可以把任意一张田当【顺手牵羊】使用。");
        this.cardDeck[118] = new CardInfo(118, "极略", 0, 0, "弃一枚忍标记发动下列一项技能：“鬼才”、“放逐”、“完杀”、“制衡”、“集智”。");
        this.cardDeck[119] = new CardInfo(119, "蛇矛", 0, 0, "当你需要使用（或打出）一张【杀】时，你可以将两张手牌当一张【杀】使用（或打出）");
    }

    /**
     * Resets the turn counters and phase, then unpauses the activity. It leaves players,
     * currentPlayer, cardDeck, battles, enabled, isHold and isRecollect as they are, so anything
     * those hold carries over into the restarted game.
     */
    public final void restart() {
        this.countT = 0;
        this.phase = 1;
        this.flagD = true;
        this.activity.paused = false;
        this.attackCount = 0;
        this.bumerCount = 0;
        // The message is sent only after every field above is reset, so whatever reacts to message
        // 4 sees the restarted values.
        this.activity.messageHandler.sendEmptyMessage(4);
    }

    /**
     * Builds eight new Player objects numbered 1..8, each bound to the given controller and stored
     * at the index equal to its number. Calling this again replaces all eight entries, so any
     * Player reference kept from an earlier call no longer matches the array.
     */
    public final void initPlayers(GameController controller) {
        this.players[1] = new Player(controller, 1);
        this.players[2] = new Player(controller, 2);
        this.players[3] = new Player(controller, 3);
        this.players[4] = new Player(controller, 4);
        this.players[5] = new Player(controller, 5);
        this.players[6] = new Player(controller, 6);
        this.players[7] = new Player(controller, 7);
        this.players[8] = new Player(controller, 8);
        // Assigned after the array is filled, so it points at the new player 1 and not at a player
        // from an earlier call.
        this.currentPlayer = this.players[1];
    }
}
