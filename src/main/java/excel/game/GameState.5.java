package excel.game;

// Rule and skill description texts for the game's cards, skills and phases.
public final class GameState {
    /**
     * Starts false, so nothing is on until some caller sets it; being public and non-final, any
     * code can change it.
     */
    public boolean enabled = false;
    private String lordHelpText = "主公技，群雄角色可在他们各自的回合里给你一张【闪】或【闪电】";
    private String attackRuleText = "出牌阶段，你可以自减1点体力或弃一张武器牌，然后对你攻击范围内的一名角色造成1点伤害。每回合限用一次";
    private String dodgeRuleText = "当你使用的【杀】被【闪】抵消时，你可以弃掉对方的一张牌";
    private String ironChainRuleText = "出牌阶段，你可以将你任意一张梅花手牌当【铁索连环】使用或重铸";
    private String dyingRuleText = "限定技，当你处于濒死状态时，你可以丢弃你所有的牌和你判定区里的牌，并重置你的武将牌，然后摸三张牌且体力回复至3点";
    private String duelRuleText = "出牌阶段，你可以和一名角色拼点。若你赢，你获得以下技能直到回合结束：攻击范围无限；可额外使用一张【杀】；使用【杀】时可额外指定一个目标。若你没赢，你不能使用【杀】直到回合结束。每回合限一次";
    private String eightTrigramText = "当没有装备防具时，始终视为装备着八卦阵";
    private String blackCardText = "黑色手牌当无懈可击";
    private String fireAttackText = "出牌阶段，你可以将你的任意一张红色手牌当【火攻】使用";
    private String tigerRuleText = "出牌阶段，你可以与一名体力比你多的角色拼点，若你赢，目标角色对其攻击范围内，你指定的另一名角色（不能是被驱虎的角色本身）造成1点伤害。若你没赢，他/她对你造成1点伤害。每回合限用一次";
    /**
     * The refill stops at the health limit and never goes past 5 cards.
     */
    private String drawOnDamageText = "你每受到1点伤害，可令任意一名角色将手牌补至其体力上限的张数（不能超过5张）";
    private String judgeRuleText = "摸牌阶段，你可以选择放弃摸牌并进行一次判定：你获得此判定牌并且此回合出牌阶段可以将任意一张与该判定牌不同颜色的手牌当【决斗】使用";
    private String arrowRuleText = "出牌阶段，你可以将任意两张相同花色的手牌当【万箭齐发】使用";
    private String handLimitText = "主公技，锁定技，场上每有一名其他群雄角色存活，你的手牌上限便+2";
    private String deathDrawText = "你可以立即获得死亡角色的所有牌";
    /**
     * X is the health already lost, so at 1 of 4 health the other role draws 3.
     */
    private String damageRecoverText = "你每受到1次伤害，可令除你以外的任一角色补X张牌，X为你已损失的体力值，该角色将其武将牌翻面(武将牌背面向上的角色须跳过下个回合)";
    private String lordDrawText = "主公技，其他魏势力角色每进行一次判定结果为黑色且生效时，可以让你摸一张牌";
    private String wineText = "你可以将你的任意一张黑桃手牌当【酒】使用";
    private String femaleRuleText = "锁定技，你对女性角色、女性角色对你使用【杀】时，需使用两张【闪】来闪避";
    private String strengthRuleText = "锁定技，回合结束阶段，若有其他角色体力比你少，你必须减1点体力或1点体力上限";
    private String damageJudgeText = "主公技，其他群雄角色每造成一次伤害，可进行一次判定，若为黑桃，你回复1点体力";
    private String peachRuleText = "锁定技，在你的回合，除你以外，只有濒死的角色能使用【桃】";
    private String killRuleText = "限定技，出牌阶段，可令其他所有角色依次对与其距离最近的另一名角色使用一张杀，否则失去1点体力";
    private String blackScrollText = "锁定技，你不能成为黑色锦囊的目标";
    /**
     * The text rounds the handed-over half down, so a hand of 7 gives away 3.
     */
    private String extraDrawText = "摸牌阶段，你可以额外摸两张牌，若此时你的手牌超过5张，你必须将一半（向下取整）的手牌交给除你外手牌数最少的一名角色";
    /**
     * The discard count is the difference in the two hand sizes, so hands of 5 and 2 mean
     * discarding 3.
     */
    private String swapText = "出牌阶段，你可以选择其他两名角色，你弃掉等同于这两名角色手牌数差的牌，然后交换他们的手牌。（每回合限一次）";
    private String barbarianInvasionText = "锁定技，【南蛮入侵】对你无效；你是任何【南蛮入侵】造成伤害的来源";
    private String drawReplaceText = "摸牌阶段，若你体力不满，你可以选择执行以下行动来取代摸牌：展示牌堆顶的X张牌，X为你已损失的体力值，其中每有一张红桃牌，你回复1点体力，然后弃掉这些红桃牌，将其余的牌收入手牌";
    private String startPhaseText = "回合开始阶段，若你体力不满，可令一名其他角色执行下列两项中的一项：1.摸X张牌，然后弃1张牌；2.摸1张牌，然后弃X张牌。X为你已损失的体力值，每回合限一次";
    private String supplyShortageText = "出牌阶段，你可以将你的任意一张黑色基本牌或装备牌当【兵粮寸断】使用；你使用的【兵粮寸断】可以对距离2以内角色用";
    private String barbarianDiscardText = "锁定技，【南蛮入侵】对你无效；若其他角色使用的【南蛮入侵】在结算完时进入弃牌堆，你立即获得它";
    private String killGainText = "你每使用【杀】造成一次伤害，可与受到该伤害的角色拼点：若你赢，你获得对方的一张牌";
    private String challengeText = "你可以说出任何一种基本牌或非延迟类锦囊牌，并正面朝下地使用或打出一张手牌。若有人质疑则亮出验明：若为真，质疑者各失去1点体力；若为假，质疑者各摸1张牌。仅当被质疑的牌为红桃且为真时，该牌仍然可以进行结算";
    private String strengthLossText = "任何时候，当你的体力被扣减到0或更低时，每扣减1点体力：从牌堆亮出一张牌放在你的武将牌上，若该牌的点数与你武将牌上已有的任何一张牌都不同，你可以不死。此牌亮出的时刻为你的濒死状态";
    private String skipPhaseText = "你可以弃一张手牌来跳过自己的一个阶段（回合开始和回合结束阶段除外若以此法跳过摸牌阶段，你从其他至多两名角色手里各抽取一张牌；若以此法跳过出牌阶段，你可以将场上的一张牌移动到另一个合理的位置。";
}
