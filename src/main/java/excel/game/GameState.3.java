package excel.game;

/**
 * Final, so it cannot be subclassed. It holds one public switch and a fixed set of card and skill
 * descriptions written in Chinese.
 */
public final class GameState {

    /**
     * Public and non-final, so any caller can flip it; every new instance starts disabled.
     */
    public boolean enabled = false;

    /**
     * The description fields are private instance fields numbered 01 to 37 with two digits, so
     * each appears in the name list in numeric order. This one holds a judgment rule: a spade from
     * 2 to 9 deals 3 damage, and any other result moves the card to the next player.
     */
    private String descriptionText01 = "出牌阶段，可以安装，【手捧雷】于你的下个判定阶段开始结算，由目标角色进行判定，若判定结果为黑桃2～9的牌，则【手捧雷】对该角色造成3点伤害，弃置【手捧雷】。若判定结果不在此范围，将【手捧雷】移动至下家的判定区里。【手捧雷】造成的伤害没有来源。";

    private String descriptionText02 = "出牌阶段，对除你以外，与你距离1以内的一名角色使用。你选择并获得该角色的手牌（随机选择）、装备区或判定区里的一张牌。";

    private String descriptionText03 = "出此牌后，从出牌角色开始按出牌顺序每名角色恢复1点血。满血的角色不能再恢复，死亡的也不能复活。";


    /**
     * This single entry holds two separate effects: chaining one or two characters, and recasting
     * the card by discarding it to draw one.
     */
    private String descriptionText04 = "连环，出牌阶段使用，选择1至2个角色，分别横置或重置这些角色。被横置的角色处于“连环状态”。重铸，出牌阶段，你可以从手里弃掉这张牌，然后摸1张牌";

    private String descriptionText05 = "出牌阶段，对除你以外的所有角色使用。按行动顺序结算～除非目标角色打出一张【闪】，否则该角色受到【万箭齐发】对其造成的1点伤害。";

    private String descriptionText06 = "在目标锦囊生效前，抵消其对一名角色产生的效果。";

    private String descriptionText07 = "出牌阶段，对你自己使用，摸两张牌。";

    private String descriptionText08 = "出牌阶段，对所有角色使用。每人随机获取一张牌(待修正)";

    private String descriptionText09 = "攻击范围：2.作用：你使用【杀】，指定了一名异性角色为目标后，在【杀】结算前，你可以令对方选择一项：自己弃一张手牌或者让你从牌堆摸一张牌。";

    private String descriptionText10 = "攻击范围：4.作用：当你使用的【杀】是你的最后一张手牌时，你可以为这张【杀】指定至多三名目标角色，然后按行动顺序结算之。";

    private String descriptionText11 = "攻击范围：2.锁定技，当你使用的【杀】造成伤害时，若指定目标没有手牌，则该伤害+1";

    private String descriptionText12 = "攻击范围：3.如果对方出【闪】抵消你出的【杀】，则你可以选择弃掉两张牌（手牌或者装备区的牌），使对方掉1点血。";

    private String descriptionText13 = "攻击范围：2.作用：当你使用【杀】造成伤害时，你可以防止此伤害，改为弃置该目标角色的两张牌(判定区除外)。";

    private String descriptionText14 = "【蚂蚁包】攻击范围：2.若你使用的【杀】使对方受伤害，则其在回合判定阶段进行判定，如果是梅花，则失去1血。";

    private String descriptionText15 = "【蚂蚁包】攻击范围：3.若你使用的【杀】使对方受伤害，则其在回合阶段不能使用锦囊牌(包括使用技能出的锦囊)";

    private String descriptionText16 = "【蚂蚁包】攻击范围：3.若你使用的【杀】命中该目标，你可以防止伤害，将这张【杀】当作【乐不思蜀】给对方贴上。";

    private String descriptionText17 = "【蚂蚁包】攻击范围：3.若你使用的【杀】使对方受伤害，则其在回合阶段不能使用【杀】";

    private String descriptionText18 = "攻击范围：5.当你对别的角色出【杀】使他掉血时，你可以抽取他装备区的一匹马然后弃掉。";

    private String descriptionText19 = "攻击范围：2.作用：对别的角色出【杀】，无视该角色的防具。";

    private String descriptionText20 = "攻击范围：3.作用：当你使用的【杀】被【闪】抵消时，你可以立即对相同的目标再使用一张【杀】，直到【杀】生效或你不愿意出了为止。";

    private String descriptionText21 = "【蚂蚁包】攻击范围：2.锁定技，你使用的【杀】和【决斗】所造成的伤害+1，不能够与其他技能叠加；当你失去装备区里的【玉玺】时，你失去2张手牌。";

    private String descriptionText22 = "攻击范围：3.作用：当你需要使用（或打出）一张【杀】时，你可以将两张手牌当一张【杀】使用（或打出）。";

    private String descriptionText23 = "攻击范围：4.武器特效：你可以将你的任一普通杀当作具火焰伤害的杀来使用。";

    private String descriptionText24 = "攻击范围：1.作用：出牌阶段，你可以使用任意张【杀】";

    private String descriptionText25 = "你可以立即获得对你造成伤害的牌";

    private String descriptionText26 = "主公技，当你需要使用（或打出）一张【闪】时，你可以发动护驾。所有民势力角色按行动顺序依次选择是否打出一张【闪】“提供”给你（视为由你使用或打出），直到有一名角色或没有任何角色决定如此做时为止。";

    private String descriptionText27 = "出牌阶段，你可以将你的任意方块花色的牌当【画地为牢】使用";

    private String descriptionText28 = "当你成为【杀】的目标时，你可以弃一张牌，并将此【杀】转移给你攻击范围内的另一名角色（该角色不得是【杀】的使用者）";

    private String descriptionText29 = "出牌阶段，你可以弃一张牌并选择两名男性角色。若如此作，视为其中一名男性角色对另一名男性角色使用一张【决斗】。（此【决斗】不能被【无懈可击】响应）。每回合限用一次";

    private String descriptionText30 = "回合结束阶段，可摸一张牌";

    private String descriptionText31 = "出牌阶段，你可以将你的任意黑色牌当【过河拆桥】使用";

    private String descriptionText32 = "你可以将你的任意一张红色牌当【杀】使用或打出";

    private String descriptionText33 = "在你的判定牌生效时，你可以立即获得它";

    private String descriptionText34 = "你每受到1点伤害，可摸两张牌，将其中的一张交给任意一名角色，然后将另一张交给任意一名角色";

    private String descriptionText35 = "你的回合外，你可以将你的任意红色牌当【桃】使用";

    private String descriptionText36 = "出牌阶段，你可以主动弃掉一张手牌，令任一目标角色回复1点体力。每回合限用一次";

    private String descriptionText37 = "出牌阶段，你可以失去一点体力，然后摸两张牌。每回合中，你可以多次使用苦肉";

}
