package excel.game;

/**
 * Holds the wording of rules 1 to 49, one private field each. Fields 1 to 29 are labeled by
 * number, and fields 30 to 49 repeat their own text as the label. The class is final, so no
 * subclass can add state or change how these fields are set. The rule strings are plain text here;
 * editing one changes only the wording this object holds, not any check in this class.
 */
public final class GameState {
    /**
     * Starts false on every new instance. It is a public, non-final field, so any code holding the
     * object can set it directly, and nothing in this class validates or reacts to the change.
     */
    public boolean enabled = false;
    // 规则1
    private String ruleText1 = "每当你使用一张非延时类锦囊时，（在它结算之前）你可以立即摸一张牌";
    // 规则2
    private String ruleText2 = "你使用任何锦囊无距离限制";
    // 规则3
    private String ruleText3 = "出牌阶段，你可以将任意数量的手牌以任意分配方式交给其他角色，若你给出的牌张数不少于两张时，你回复1点体力";
    // 规则4
    private String ruleText4 = "主公技，当你需要使用（或打出）一张【杀】时，你可以发动激将。所有臣势力角色按行动顺序依次选择是否打出一张【杀】“提供”给你（视为由你使用或打出），直到有一名角色或没有任何角色决定如此作时为止";
    // 规则5
    private String ruleText5 = "锁定技，你不能成为【顺手牵羊】和【画地为牢】的目标";
    // 规则6
    private String ruleText6 = "每当你失去最后一张手牌时，可立即摸一张牌";
    // 规则7
    private String ruleText7 = "牌不是万能的，但是没牌是确实万万不能的";
    // 规则8
    private String ruleText8 = "锁定技，你使用【杀】时，目标角色需连续使用两张【闪】才能抵消；与你进行【决斗】的角色每次需连续打出两张【杀】";
    //规则9
    private String ruleText9 = "若你于出牌阶段未使用或打出过任何一张【杀】，你可以跳过此回合的弃牌阶段";
    //规则10
    private String ruleText10 = "锁定技，当你计算与其他角色的距离时，始终-1";
    //规则11
    private String ruleText11 = "当你使用【杀】指定一名角色为目标后，你可以进行判定，若结果为红色，此【杀】不可被闪避";
    //规则12
    private String ruleText12 = "你可以立即从对你造成伤害的来源处获得一张牌";
    //规则13
    private String ruleText13 = "在任意角色的判定牌生效前，你可以打出一张手牌代替之";
    //规则14
    private String ruleText14 = "出牌阶段，你可以弃掉任意数量的牌，然后摸取等量的牌.每回合限用一次";
    //规则15
    private String ruleText15 = "主公技，锁定技，其他君势力角色在你濒死状态下对你使用【桃】时，你额外回复1点体力";
    //规则16
    private String ruleText16 = "出牌阶段，你可以弃两张手牌并选择一名受伤的男性角色：你和目标角色各回复1点体力。每回合限用一次";
    //规则17
    private String ruleText17 = "当你失去一张装备区里的牌时，你可以立即摸两张牌";
    //规则18
    private String ruleText18 = "你每受到一次伤害，可进行一次判定：若结果不为红桃，则目标来源必须进行二选一：弃两张手牌或受到你对其造成的1点伤害";
    //规则19
    private String ruleText19 = "摸牌阶段，你可以少摸一张牌；若如此做，该回合的出牌阶段，你使用【杀】或【决斗】（你为伤害来源时）造成的伤害+1";
    //规则20
    private String ruleText20 = "出牌阶段，你可以使用任意数量的【杀】";
    //规则21
    private String ruleText21 = "摸牌阶段，你可以放弃摸牌，然后从至多两名（至少一名）角色的手牌里各抽取一张牌";
    //规则22
    private String ruleText22 = "你可以将你手牌的【杀】当【闪】、【闪】当【杀】使用或打出";
    //规则23
    private String ruleText23 = "你可以将你的黑色手牌当【闪】使用（或打出）";
    //规则24
    private String ruleText24 = "回合开始阶段，你可以进行判定：若为黑色，立即获得此生效后的判定牌，并可以再次使用洛神――如此反复，直到出现红色或你不愿意判定了为止";
    //规则25
    private String ruleText25 = "摸牌阶段，你可以额外摸一张牌";
    //规则26
    private String ruleText26 = "出牌阶段，你可以令另一名角色选择一种花色，抽取你的一张手牌并亮出，若此牌与所选花色不吻合，则你对该角色造成1点伤害。然后不论结果，该角色都获得此牌。每回合限用一次";
    //规则27
    private String ruleText27 = "回合开始阶段，你可以观看牌堆顶的X张牌（×为存活角色的数量且最多为5），将其中任意数量的牌以任意顺序置于牌堆顶，其余则以任意顺序置于牌堆底";
    //规则28
    private String ruleText28 = "观今夜天象……";
    //规则29
    private String ruleText29 = "锁定技，当你没有手牌时，你不能成为【杀】或【决斗】的目标";

    // 自带仁王盾
    private String ruleText30 = "自带仁王盾";
    // 攻击距离无限
    private String ruleText31 = "攻击距离无限";
    // 所使用的【杀】命中目标后，对手中毒
    private String ruleText32 = "所使用的【杀】命中目标后，对手中毒";
    // 只要对手对你使用的【杀】生效，且对手在你攻击范围之内，你可以立即对其使用一张【杀】还击
    private String ruleText33 = "只要对手对你使用的【杀】生效，且对手在你攻击范围之内，你可以立即对其使用一张【杀】还击";
    // 所使用的普通杀均为火杀
    private String ruleText34 = "所使用的普通杀均为火杀";
    // 出牌阶段，使用的【杀】攻击对手后，可以沿攻击方向穿透攻击对手下一家
    private String ruleText35 = "出牌阶段，使用的【杀】攻击对手后，可以沿攻击方向穿透攻击对手下一家";
    // 自带黄金铠，属性攻击无效
    private String ruleText36 = "自带黄金铠，属性攻击无效";
    //即回马枪，自带青龙偃月刀
    private String ruleText37 = "即回马枪，自带青龙偃月刀";
    // 自带藤甲
    private String ruleText38 = "自带藤甲";
    // 取义【铜墙铁壁】，自带+1-1马
    private String ruleText39 = "取义【铜墙铁壁】，自带+1-1马";
    //只防御，不攻击，每回合回血1
    private String ruleText40 = "只防御，不攻击，每回合回血1";
    //自带加1马
    private String ruleText41 = "自带加1马";
    // 回合结束阶段，你可以摸三张牌，若如此做，跳过你下个回合
    private String ruleText42 = "回合结束阶段，你可以摸三张牌，若如此做，跳过你下个回合";
    // 出牌阶段，以下两种情况，你可以令你使用的『杀』不可被闪避：1、目标角色的手牌数大于或等于你的体力值。2、目标角色的手牌数小于或等于你的攻击范围
    private String ruleText43 = "出牌阶段，以下两种情况，你可以令你使用的『杀』不可被闪避：1、目标角色的手牌数大于或等于你的体力值。2、目标角色的手牌数小于或等于你的攻击范围";
    //锁定技，任何时候，你每对与你距离1以内的一名角色造成1点伤害，你回复1点体力
    private String ruleText44 = "锁定技，任何时候，你每对与你距离1以内的一名角色造成1点伤害，你回复1点体力";
    //你可以分别作出下列选择：1、跳过该回合的判定阶段和摸牌阶段。2、跳过该回合出牌阶段并弃一张装备牌。你每做出上述之一项选择，视为对任意一名角色使用了一张【杀】
    private String ruleText45 = "你可以分别作出下列选择：1、跳过该回合的判定阶段和摸牌阶段。2、跳过该回合出牌阶段并弃一张装备牌。你每做出上述之一项选择，视为对任意一名角色使用了一张【杀】";
    //每当你受到伤害时，你可以弃一张『红桃』手牌来转移此伤害给任意一名角色，然后该角色摸X张牌，X为该角色当前已损失的体力值
    private String ruleText46 = "每当你受到伤害时，你可以弃一张『红桃』手牌来转移此伤害给任意一名角色，然后该角色摸X张牌，X为该角色当前已损失的体力值";
    //锁定技，你的『黑桃』牌均视为『红桃』花色
    private String ruleText47 = "锁定技，你的『黑桃』牌均视为『红桃』花色";
    //每当你使用或打出一张【闪】时（在结算前），可令任意一名角色判定，若为【黑桃】，你对该角色造成2点雷电伤害
    private String ruleText48 = "每当你使用或打出一张【闪】时（在结算前），可令任意一名角色判定，若为【黑桃】，你对该角色造成2点雷电伤害";
    //在任意一名角色的判定牌生效前，你可以用自己的一张【黑桃】或【梅花】牌替换之
    private String ruleText49 = "在任意一名角色的判定牌生效前，你可以用自己的一张【黑桃】或【梅花】牌替换之";

}
