package excel.game;

/**
 * Declared final, so it cannot be subclassed. Every text field is private and this class has no
 * accessors, so only code inside this class can read those strings.
 */
public final class GameState {


    /**
     * This field is public and mutable, so any holder of the instance can set it. Each new
     * GameState starts with it false.
     */
    public boolean gameOver = false;

    /**
     * These are non-static, non-final fields, so every GameState instance carries its own set of
     * references. Code within the class could also reassign any of them.
     */
    private String text01 = "祝融夫人";
    private String text02 = "于吉";
    private String text03 = "周泰";
    private String text04 = "张郃";
    private String text05 = "邓艾";
    private String text06 = "姜维";
    private String text07 = "刘禅";
    private String text08 = "孙策";
    private String text09 = "张昭张纮";
    private String text10 = "左慈";
    private String text11 = "蔡文姬";
    private String text12 = "神赵云";
    private String text13 = "神司马懿";
    private String text14 = "？";
    private String text15 = "颖川之战";
    private String text16 = "汜水关之战";
    private String text17 = "虎牢关之战";
    private String text18 = "董卓追击战";
    private String text19 = "徐州复仇战";
    private String text20 = "濮阳之战";
    private String text21 = "献帝救出战";
    private String text22 = "张绣讨伐战";
    private String text23 = "徐州入侵战";
    private String text24 = "白马之战";
    private String text25 = "官渡之战";
    private String text26 = "仓亭之战";
    private String text27 = "穰山之战";
    private String text28 = "黎阳之战";
    private String text29 = "邺城之战";
    private String text30 = "柳城平定战";
    private String text31 = "博望坡之战";
    private String text32 = "长坂坡之战";
    private String text33 = "赤壁之战";
    private String text34 = "合淝之战";
    private String text35 = "逍遥津之战";
    private String text36 = "濡须口之战";
    private String text37 = "定军山之战";
    private String text38 = "汉水之战";
    private String text39 = "斜谷之战";
    private String text40 = "樊城救援战";
    private String text41 = "阳平关之战";
    private String text42 = "剑阁之战";
    private String text43 = "成都侵攻战";
    private String text44 = "建业入侵战";
    private String text45 = "全歼敌人";
    private String text46 = "曹操死亡";
    private String text47 = "曹操死亡或献帝死亡";
    private String text48 = "夏侯惇死亡";
    /**
     * text57 through text60 hold the same string, character for character. Editing one leaves the
     * other three unchanged, so a wording change has to be made in all four fields.
     */
    private String text49 = "张辽死亡";
    private String text50 = "典韦阵亡，则后续关将无法出战";
    private String text51 = "郭嘉阵亡，则后续关无法出战";
    private String text52 = "每当你需要出【闪】的时候，你可以选择进行一次判定：如果判定为红色花色的牌，则视为你出了一张【闪】；如果判定为黑色花色的牌，则视为你判定失败，依旧要出【闪】。";
    /**
     * text61 through text63 likewise repeat one string, and a change has to be made in all three.
     */
    private String text53 = "锁定技，每次你受到伤害时，最多承受1点伤害（防止多余的伤害）；当你失去装备区里的白银狮子时，你回复1点体力值";
    private String text54 = "【蚂蚁包】锁定技，你不受任何属性伤害(即不受火杀、雷杀、闪电、雷击、火攻伤害，不受传导伤害)。";
    private String text55 = "作用：锁定技，黑色的【杀】对你无效。";
    private String text56 = "锁定技，南蛮入侵、万箭齐发和普通杀对你无效；每次受到火焰伤害时，该伤害+1";
    private String text57 = "+1马。你与别的角色的距离增加了1，别的角色需要更大的攻击范围才能攻击到你。距离是可以从左右两边算起。每一名角色算作1的距离。";
    private String text58 = "+1马。你与别的角色的距离增加了1，别的角色需要更大的攻击范围才能攻击到你。距离是可以从左右两边算起。每一名角色算作1的距离。";
    private String text59 = "+1马。你与别的角色的距离增加了1，别的角色需要更大的攻击范围才能攻击到你。距离是可以从左右两边算起。每一名角色算作1的距离。";
    private String text60 = "+1马。你与别的角色的距离增加了1，别的角色需要更大的攻击范围才能攻击到你。距离是可以从左右两边算起。每一名角色算作1的距离。";
    private String text61 = "-1马。攻击别的角色的距离缩短了1。距离是可以从左右两边都算起。每一名角色算作1的距离。";
    private String text62 = "-1马。攻击别的角色的距离缩短了1。距离是可以从左右两边都算起。每一名角色算作1的距离。";
    private String text63 = "-1马。攻击别的角色的距离缩短了1。距离是可以从左右两边都算起。每一名角色算作1的距离。";
    private String text64 = "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(火属性)。";
    private String text65 = "出牌阶段，对自己使用，令自己的下一张使用的【杀】造成的伤害+1（每回合限使用1次）；任何时候，当自己进入濒死阶段时，对自己使用，立即回复1点体力值。";
    private String text66 = "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(雷属性)。";
    private String text67 = "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。";
    private String text68 = "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。";
    private String text69 = "出牌时，你可以出【药】来恢复1点血量（不得超过血量上限）或者在别的角色进入濒死状态时出【药】救活他，帮他恢复1点血。";
    private String text70 = "出牌阶段，对除你以外，与你距离为1以内的角色使用（横置于该角色的判定区内）若其判定的结果不为梅花，则跳过该角色的摸牌阶段";
    private String text71 = "出牌阶段，对除你外任意一名角色使用。你选择该角色的手牌（随机选择一张）、装备区或判定区里的一张牌，该角色弃置这张牌。";
    private String text72 = "出牌阶段，对任一有手牌的角色使用。目标角色展示1张手牌，若你弃置1张与之相同花色的手牌，则你对目标角色造成1点火焰伤害";
    private String text73 = "出牌阶段，对除你外，装备区里有武器牌的一名角色A使用，A需对你指定的一名角色B使用一张【杀】，否则你获得A装备区里的武器。";
    private String text74 = "出牌阶段，对除你外任意一名角色使用。由目标角色先开始，你和他/她轮流打出一张【杀】。【决斗】对首先不出【杀】的一方造成1点伤害，而另一方视为此伤害的来源。";
    private String text75 = "出牌阶段，对除你外，任意一名角色使用，将【画地为牢】横置于该角色的判定区里。【画地为牢】于该角色的判定阶段开始结算，其效果是：该角色进行一次判定，除非判定结果为红桃，否则跳过其出牌阶段。";
    private String text76 = "出牌阶段，对除你以外的所有角色使用。按行动顺序结算～除非目标角色打出一张【杀】，否则该角色受到【南蛮入侵】对其造成的1点伤害。";




}
