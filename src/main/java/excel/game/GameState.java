package excel.game;

import java.util.ArrayList;
import excel.ui.ExcelYXS;
import android.util.Log;
import excel.yxs.R;

/**
 * Holds the game state in public fields with no accessors or locking, so every rule noted below is
 * kept only by the code that writes these fields. Array fields are not final and can be swapped
 * for arrays of another length, which breaks the matching index limits unless those change too.
 */
public final class GameState
{
    public boolean flagA = false;

    /**
     * Public and non-final, so any caller can flip it; every new instance starts disabled.
     *
     * Starts false on every new instance. It is a public, non-final field, so any code holding the
     * object can set it directly, and nothing in this class validates or reacts to the change.
     *
     * Starts false, so nothing is on until some caller sets it; being public and non-final, any
     * code can change it.
     *
     * Starts false and is public and mutable, so any holder of the instance can switch it.
     *
     * Starts false. Nothing in this class sets it to true.
     */
    public boolean enabled = false;

    public boolean changed = false;

    public boolean flagD = false;
    public boolean flagE = false;

    /**
     * Both labels start as empty strings, not null, so string methods work on them before anything
     * is assigned.
     */
    public String labelF = "";
    public String labelG = "";

    /**
     * Starts at -1 rather than 0, so an unset phase can be told apart from a set one. Used as an
     * array index before assignment, it throws ArrayIndexOutOfBoundsException.
     *
     * Is -1 until the first restart, which sets it to 1.
     */
    public int phase = -1;
    public int counter = 0;

    private int one = 1;
    private int two = 2;
    private int three = 3;
    private int four = 4;
    private int five = 5;
    private int six = 6;
    private int seven = 7;
    private int eight = 8;
    private int nine = 9;
    private int ten = 10;
    private int eleven = 11;
    private int twelve = 12;
    private int thirteen = 13;
    private int fourteen = 14;

    // Highest valid indexes of the cards, equipSlots and cardDeck arrays.
    private int deckSize = 166;
    private int handLimit = 22;
    private int discardLimit = 119;

    public int turnCount = 0;

    /**
     * Nine slots, indexes 0 to 8. Every slot is null until a Player is stored, so loops over all
     * nine must allow for empty entries.
     *
     * Nine slots, all null until assigned from outside. This class never fills them, so readers
     * must check for null.
     *
     * Has 9 slots so that player numbers 1..8 index directly. Slot 0 is never filled, so loops
     * over players must start at 1.
     */
    public Player[] players = new Player[9];
    /**
     * Null until a player is assigned; reading through it earlier throws NullPointerException.
     */
    public Player currentPlayer = null;

    /**
     * Length 167 must stay deckSize + 1, because deckSize (166) is the highest index read from
     * this array. Entries are null until filled.
     *
     * Sized 167 so that indices 1 to 166 can be used directly. Slot 0 is never assigned and stays
     * null, so any loop over this array must start at 1 or skip nulls.
     */
    public SkillInfo[] cards = new SkillInfo[167];
    /**
     * Length 120 must stay discardLimit + 1 (119 + 1). Entries are null until filled.
     *
     * Has 120 slots, indices 0..119. initCards2 puts the skill with id n at index n for n =
     * 1..119, so an id maps straight to its slot. An id of 120 or more is out of bounds.
     */
    public CardInfo[] cardDeck = new CardInfo[120];

    /**
     * Thirty-one slots, indexes 0 to 30, each null until a Battle is stored.
     *
     * Has 31 slots, indices 0..30. Nothing in this class fills them, so all start null.
     */
    public Battle[] battles = new Battle[31];

    /**
     * Length 23 must stay handLimit + 1 (22 + 1). Entries are null until filled.
     */
    public CardData[] equipSlots = new CardData[23];

    /**
     * The entries have the same content as spadesSuit, heartsSuit, clubsSuit and diamondsSuit, in
     * that order. Code that indexes 0 to 3 relies on this order.
     */
    public String[] suitNamesBlack = new String[]{"\u9ed1\u6843", "\u7ea2\u6843", "\u6885\u82b1", "\u65b9\u5757"};

    /**
     * Fifteen entries, indexes 0 to 14. Index 0 to 3 match killName, thunderKillName, fireKillName
     * and duelName, and index 5 matches wineName. Index 8 and 11 to 14 match arrowVolleyName,
     * fireAttackName, borrowedKnifeName, somethingFromNothingName and harvestName. Reordering
     * breaks any code that stores these positions as numbers.
     */
    public String[] cardNames = new String[]{"\u6740", "\u96f7\u6740", "\u706b\u6740", "\u51b3\u6597", "\u5357\u86ee\u5165\u4fb5", "\u9152",
            "\u6843", "\u6843\u56ed\u7ed3\u4e49", "\u4e07\u7bad\u9f50\u53d1", "\u8fc7\u6cb3\u62c6\u6865",
            "\u987a\u624b\u7275\u7f8a", "\u706b\u653b", "\u501f\u5200\u6740\u4eba", "\u65e0\u4e2d\u751f\u6709",
            "\u4e94\u8c37\u4e30\u767b"};
    /**
     * Seven entries. The first three are the same strings as cardNames[0..2]. Index 3 matches
     * dodgeName, 5 matches wineName and 6 matches nullificationName. Index 4 has the same content
     * as cardNames[6].
     */
    public String[] trickNames = new String[]{"\u6740", "\u96f7\u6740", "\u706b\u6740", "\u95ea", "\u6843", "\u9152",
            "\u65e0\u61c8\u53ef\u51fb"};
    /**
     * Four entries. Index 0 has the same content as cardNames[6], and index 1 to 3 match
     * fireKillName, dodgeName and nullificationName. Positions here do not line up with cardNames
     * or trickNames, so an index from one array cannot be reused in another.
     */
    public String[] delayNames = new String[]{"\u6843", "\u706b\u6740", "\u95ea", "\u65e0\u61c8\u53ef\u51fb"};

    /**
     * These are raw ArrayLists. Elements come back as Object and must be cast, and a wrong element
     * type only fails at the cast with ClassCastException, not when it is added.
     */
    public ArrayList listU = new ArrayList();
    public ArrayList listV = new ArrayList();
    public ArrayList listW = new ArrayList();
    public ArrayList listX = new ArrayList();
    public ArrayList listY = new ArrayList();
    public ArrayList listZ = new ArrayList();
    public ArrayList listA = new ArrayList();
    public ArrayList listB = new ArrayList();
    public ArrayList listC = new ArrayList();
    public ArrayList listD = new ArrayList();
    public ArrayList listE = new ArrayList();
    public ArrayList listF = new ArrayList();
    public ArrayList listG = new ArrayList();
    public ArrayList listH = new ArrayList();
    public ArrayList listI = new ArrayList();
    public ArrayList listJ = new ArrayList();
    public ArrayList listK = new ArrayList();
    public ArrayList listL = new ArrayList();

    /**
     * All counters start at zero. attackCount sits among them but follows the same rule.
     */
    public int countM = 0;
    public int countN = 0;
    public int countO = 0;
    public int countP = 0;
    public int countQ = 0;
    public int sixthCount = 0;
    public int countS = 0;
    public int countT = 0;
    public int countU = 0;
    public int attackCount = 0;
    public int countW = 0;
    public int eleventhCount = 0;
    private int firstHiddenCount = 0;
    private int secondHiddenCount = 0;
    public int countY = 0;
    public int countZ = 0;
    public int countAa = 0;
    private int thirdHiddenCount = 0;
    private int fourthHiddenCount = 0;
    private int fifthHiddenCount = 0;

    /**
     * The indexes start at 0. That is a valid position in any non-empty array or list, so unlike
     * phase, a 0 here does not show whether an index was ever set.
     */
    public int indexAb = 0;
    public int indexAc = 0;
    public int indexAd = 0;
    public int indexAe = 0;
    public int indexAf = 0;
    public int indexAg = 0;
    public int indexAh = 0;
    public int indexAi = 0;
    public int ninthIndex = 0;
    public int indexAk = 0;
    public int indexAl = 0;
    public int discardCount = 0;
    public int indexAn = 0;
    public int indexAo = 0;
    public int indexAp = 0;
    public int indexAq = 0;
    public int seventeenthIndex = 0;
    public int indexAs = 0;

    /**
     * The texts start empty, not null, so concatenation and comparison work on them before the
     * first assignment.
     */
    public String textAt = "";
    public String textAu = "";
    public String textAv = "";
    public String textAw = "";
    public String textAx = "";
    public String actionType = "";
    public String lastText = "";
    public String judgeColor = "";
    public String pendingSuit = "";

    public boolean optionC = false;
    public boolean secondOption = false;
    public boolean optionE = false;
    public boolean optionF = false;

    /**
     * Fields that only one caller names. BattleResolver's AI: shortDelay shortens the pauses
     * between actions, cardQueue and targetQueue are emptied before each automatic play,
     * requestSeat is a seat whose kill goes straight at the lord, rescueIndex is cleared when a
     * rescue ends, actionCount is cleared at game end, chosenOption and escortCard carry the 护驾
     * answer, and recordMode 1 (set by TurnController before a discard) records the discarded
     * cards in listV and listW.
     */
    public boolean shortDelay = false;
    public ArrayList cardQueue = new ArrayList();
    public ArrayList targetQueue = new ArrayList();
    public int requestSeat = 0;
    public int rescueIndex = 0;
    public int actionCount = 0;
    public int chosenOption = 0;
    public int escortCard = 0;
    public int recordMode = 0;
    /**
     * Set by BoardView: the pending action and effect lists, the 杀 selection stage, the selected
     * source seat, the responding flag, the step counters and the id of the card handed over with
     * the selection. Nothing sets trickPhase (the 蛊惑 grids go by countT) or the alternate
     * counter that the page button shows while showAlternateCount is set.
     */
    public ArrayList pendingActions = new ArrayList();
    public ArrayList pendingEffects = new ArrayList();
    public int stage = 0;
    public int trickPhase = 0;
    public int selectedSource = 0;
    public boolean responding = false;
    public boolean showAlternateCount = false;
    public int alternateCount = 0;
    public int stepCount = 0;
    public int subStepCount = 0;
    public int cardId = 0;
    /**
     * The seat answering a 杀 (CombatResolver) and the seat that last gave the lord a card by
     * 黄天 (Player).
     */
    public int respondingSeat = 0;
    public int donorSeat = 0;
    /**
     * Per-turn message and counters, cleared by TurnController at the start of every turn.
     */
    public String turnMessage = "";
    public int skillUseCount = 0;
    public int slashCount = 0;
    public int wineCount = 0;
    public int damageDealt = 0;
    public int damageTaken = 0;
    public int cardsUsed = 0;
    public int cardsDrawn = 0;
    public int cardsLost = 0;
    public int targetCount = 0;
    public int healCount = 0;

    private boolean hiddenFlag = false;

    /**
     * Several names below have identical content, for example killName and killText, hongyanSkill
     * and hongyanShort, or rattanArmorName and tengjiaSkill. Equal string literals are interned to
     * one String instance, so neither equals nor == can tell which field a value came from.
     */
    private String saveLifeText = "\u6551\u547d";
    private String poisonText = "\u6bd2";
    private String killLordText = "\u6740\u4e3b";
    /**
     * Same content as meteorHammerName, so a match on either string also matches the other.
     */
    private String meteorHammerText = "\u6d41\u661f\u9524";
    private String wineKillText = "\u9152\u6740";
    private String dismantleXiangxiangText = "\u62c6\u9999\u9999";
    private String nullifyDamageText = "\u65e0\u61c8\u4f24\u5bb3";
    private String nullifyHarassText = "\u65e0\u61c8\u9a9a\u6270";
    private String jadeRuyiName = "\u7389\u5982\u610f";
    private String silverLionName = "\u767d\u94f6\u72ee\u5b50";
    private String goldenArmorName = "\u9ec4\u91d1\u94e0";
    private String renwangShieldName = "\u4ec1\u738b\u76fe";
    private String rattanArmorName = "\u85e4\u7532";
    private String diluName = "\u7684\u5362";
    private String hualiuName = "\u9a85\u9a9d";
    private String jueyingName = "\u7edd\u5f71";
    private String zhuahuangfeidianName = "\u722a\u9ec4\u98de\u7535";
    private String chituName = "\u8d64\u5154";
    private String dawanName = "\u5927\u5b9b";
    private String zixingName = "\u7d2b\u9a8d";
    private String fireKillName = "\u706b\u6740";
    private String wineName = "\u9152";
    private String drinkWineText = "\u559d\u9152";
    private String thunderKillName = "\u96f7\u6740";
    private String killName = "\u6740";
    /**
     * Same content as killName. A lookup by this text cannot separate the two fields.
     */
    private String killText = "\u6740";
    private String dodgeName = "\u95ea";
    private String medicineText = "\u836f";
    private String supplyShortageName = "\u5175\u7cae\u5bf8\u65ad";
    private String supplyShortageShort = "\u65ad";
    private String removeFuelName = "\u91dc\u5e95\u62bd\u85aa";
    private String dismantleShort = "\u62c6";
    private String fireAttackName = "\u706b\u653b";
    /**
     * Same content as fireAttackName. The other Name/Short pairs with identical escapes behave the
     * same way.
     */
    private String fireAttackShort = "\u706b\u653b";
    private String fireAttackTarget = "\u88ab\u706b\u653b";
    private String borrowedKnifeName = "\u501f\u5200\u6740\u4eba";
    private String borrowedKnifeShort = "\u501f\u5200";
    private String borrowedKnifeTarget = "\u88ab\u501f\u5200";
    private String duelName = "\u51b3\u6597";
    private String duelShort = "\u51b3\u6597";
    private String duelTarget = "\u88ab\u51b3\u6597";
    private String drawPrisonName = "\u753b\u5730\u4e3a\u7262";
    private String indulgenceShort = "\u4e50";
    private String beaconSmokeName = "\u70fd\u706b\u72fc\u70df";
    private String barbarianShort = "\u5357\u86ee";
    private String barbarianTarget = "\u88ab\u5357\u86ee";
    private String handThunderName = "\u624b\u6367\u96f7";
    private String handThunderShort = "\u624b\u6367\u96f7";
    private String thunderStruckTarget = "\u88ab\u96f7\u5288";
    private String pocketSnatchName = "\u63a2\u56ca\u53d6\u7269";
    private String snatchShort = "\u987a";
    private String recuperateName = "\u4f11\u517b\u751f\u606f";
    private String peachGardenShort = "\u6843\u56ed";
    private String ironChainName = "\u94c1\u7d22\u8fde\u73af";
    private String ironChainShort = "\u8fde\u73af";
    private String arrowVolleyName = "\u4e07\u7bad\u9f50\u53d1";
    private String arrowVolleyShort = "\u4e07\u7bad";
    private String arrowVolleyTarget = "\u88ab\u4e07\u7bad";
    private String nullificationName = "\u65e0\u61c8\u53ef\u51fb";
    private String nullificationShort = "\u65e0\u61c8";
    private String somethingFromNothingName = "\u65e0\u4e2d\u751f\u6709";
    private String somethingFromNothingShort = "\u65e0\u4e2d";
    private String harvestName = "\u4e94\u8c37\u4e30\u767b";
    private String harvestShort = "\u4e94\u8c37";
    private String twinSwordsName = "\u96cc\u96c4\u53cc\u80a1\u5251";
    private String twinSwordsShort = "\u96cc\u96c4\u5251";
    private String wolfToothClubName = "\u72fc\u7259\u68d2";
    private String ancientBladeName = "\u53e4\u952d\u5200";
    private String bolangHammerName = "\u535a\u6d6a\u9524";
    private String bolangHammerShort = "\u535a\u6d6a\u9524";
    private String dragonScaleBladeName = "\u9f99\u9cde\u5200";
    private String dragonScaleBladeShort = "\u9f99\u9cde\u5200";
    private String goldenFireCannonName = "\u91d1\u706b\u7f50\u70ae";
    private String liGuangBowName = "\u674e\u5e7f\u4e4b\u5f13";
    private String meteorHammerName = "\u6d41\u661f\u9524";
    private String lvBuBowName = "\u5415\u5e03\u4e4b\u5f13";
    private String overlordBowName = "\u9738\u738b\u5f13";
    private String overlordBowShort = "\u9738\u738b\u5f13";
    private String fishGutSwordName = "\u9c7c\u80a0\u5251";
    private String coiledDragonStaffName = "\u76d8\u9f99\u68cd";
    private String coiledDragonStaffShort = "\u76d8\u9f99\u68cd";
    private String imperialSealName = "\u7389\u73ba";
    private String reedLeafSpearName = "\u82a6\u53f6\u67aa";
    private String reedLeafSpearShort = "\u82a6\u53f6\u67aa";
    private String vermilionFanName = "\u6731\u96c0\u7fbd\u6247";
    private String tigerTallyName = "\u864e\u7b26";
    private String armorType = "\u9632\u5177";
    private String defenseHorseType = "\u9632\u5fa1\u9a6c";
    private String attackHorseType = "\u653b\u51fb\u9a6c";
    private String basicCardType = "\u57fa\u672c\u724c";
    private String trickCardType = "\u9526\u56ca\u724c";
    private String weaponType = "\u6b66\u5668";
    private String clubsSuit = "\u6885\u82b1";
    private String diamondsSuit = "\u65b9\u5757";
    private String spadesSuit = "\u9ed1\u6843";
    private String heartsSuit = "\u7ea2\u6843";
    private String standardPack = "\u6807\u51c6\u5305";
    private String battlePack = "\u519b\u4e89\u5305";
    private String antPack = "\u8682\u8681\u5305";
    private String caoCaoPack = "\u66f9\u64cd\u4f20";
    private String windExpansion = "\u98ce\u6269\u5c55";
    private String fireExpansion = "\u706b\u6269\u5c55";
    private String forestExpansion = "\u6797\u6269\u5c55";
    private String mountainExpansion = "\u5c71\u6269\u5c55";
    private String maleGender = "\u7537";
    private String femaleGender = "\u5973";
    private String lordRole = "\u541b";
    private String ministerRole = "\u81e3";
    private String commonerRole = "\u6c11";
    private String groupRole = "\u7fa4";
    private String jiquanSkill = "\u96c6\u6743";
    private String hujiaSkill = "\u62a4\u9a7e";
    private String meihuoSkill = "\u9b45\u60d1";
    private String chenyuSkill = "\u6c89\u9c7c";
    private String hongyanSkill = "\u7ea2\u989c";
    /**
     * Identical to hongyanSkill, so comparing against either gives the same result.
     */
    private String hongyanShort = "\u7ea2\u989c";
    /**
     * hongyanSkill1 and hongyanSkill2 differ from hongyanSkill only by a trailing ASCII digit.
     * startsWith(hongyanSkill) therefore matches all three while equals keeps them apart.
     * shensuSkill1/2 and qiangxiSkill1/2 follow the same pattern.
     */
    private String hongyanSkill1 = "\u7ea2\u989c1";
    private String hongyanSkill2 = "\u7ea2\u989c2";
    private String chuchuSkill = "\u695a\u695a";
    private String shiquanSkill = "\u91ca\u6743";
    private String shiquanShort = "\u91ca\u6743";
    private String aojianSkill = "\u50b2\u5251";
    private String tianduSkill = "\u5929\u5992";
    private String sheshenSkill = "\u820d\u8eab";
    private String huichunSkill = "\u56de\u6625";
    private String huichunShort = "\u56de\u6625";
    private String liaoshangSkill = "\u7597\u4f24";
    private String liaoshangShort = "\u7597\u4f24";
    private String kurouSkill = "\u82e6\u8089";
    private String kurouShort = "\u82e6\u8089";
    private String miaojiSkill = "\u5999\u8ba1";
    private String feizeiSkill = "\u98de\u8d3c";
    private String shucaiSkill = "\u758f\u8d22";
    private String shucaiShort = "\u758f\u8d22";
    private String charityQuote = "\u4e50\u5584\u597d\u65bd\uff0c\u80fd\u670d\u4e8e\u4eba\uff01";
    private String jijiangSkill = "\u6fc0\u5c06";
    private String qingminSkill = "\u8f7b\u654f";
    private String lianyingSkill = "\u8fde\u8425";
    private String bawangSkill = "\u9738\u738b";
    private String yinrenSkill = "\u9690\u5fcd";
    private String danqiSkill = "\u5355\u9a91";
    private String tieqiSkill = "\u94c1\u9a91";
    private String fajiaSkill = "\u6cd5\u5bb6";
    private String fajiaShort = "\u6cd5\u5bb6";
    private String bianfaSkill = "\u53d8\u6cd5";
    private String bianfaShort = "\u53d8\u6cd5";
    private String zhihengSkill = "\u5236\u8861";
    private String jiuyuanSkill = "\u6551\u63f4";
    private String zhiyuSkill = "\u6cbb\u6108";
    private String zhiyuShort = "\u6cbb\u6108";
    private String miliSkill = "\u8ff7\u79bb";
    private String fuchouSkill = "\u590d\u4ec7";
    private String fuchouShort = "\u590d\u4ec7";
    private String fuchouTarget = "\u88ab\u590d\u4ec7";
    private String zuijiuSkill = "\u9189\u9152";
    private String zuijiuShort = "\u9189\u9152";
    private String tianlangSkill = "\u5929\u72fc";
    private String qiyiSkill = "\u8d77\u4e49";
    private String qiyiShort = "\u8d77\u4e49";
    private String qiyiTarget = "\u88ab\u8d77\u4e49";
    private String wumuSkill = "\u6b66\u7a46";
    private String qingyingSkill = "\u8f7b\u5f71";
    private String yubuSkill = "\u7389\u6b65";
    private String bingxianSkill = "\u5175\u4ed9";
    private String gongxinSkill = "\u653b\u5fc3";
    private String gongxinShort = "\u653b\u5fc3";
    private String gongxinTarget = "\u88ab\u653b\u5fc3";
    private String zhanbuSkill = "\u5360\u535c";
    private String zhanbuShort = "\u5360\u535c";
    private String guiyinSkill = "\u5f52\u9690";
    private String renwangSkill = "\u4ec1\u738b";
    private String yuansheSkill = "\u8fdc\u5c04";
    private String dujiSkill = "\u6bd2\u51fb";
    private String fanjiSkill = "\u53cd\u51fb";
    private String baoyanSkill = "\u7206\u708e";
    private String chuanjiSkill = "\u7a7f\u51fb";
    private String jingkaiSkill = "\u955c\u94e0";
    private String huiqiangSkill = "\u56de\u67aa";
    /**
     * Same content as rattanArmorName, so a content match cannot tell this skill from that card
     * name.
     */
    private String tengjiaSkill = "\u85e4\u7532";
    private String tiebiSkill = "\u94c1\u58c1";
    private String huangmingSkill = "\u7687\u547d";
    private String yuanshiSkill = "\u8fdc\u89c6";
    private String xumouSkill = "\u84c4\u8c0b";
    private String xumouShort = "\u84c4\u8c0b";
    private String liegongSkill = "\u70c8\u5f13";
    private String kuangguSkill = "\u72c2\u9aa8";
    private String shensuSkill = "\u795e\u901f";
    private String shensuShort = "\u795e\u901f";
    private String shensuSkill1 = "\u795e\u901f1";
    private String shensuSkill2 = "\u795e\u901f2";
    private String manwuSkill = "\u66fc\u821e";
    private String manwuShort = "\u66fc\u821e";
    private String hongzhuangSkill = "\u7ea2\u5986";
    private String leijiSkill = "\u96f7\u51fb";
    private String leijiShort = "\u96f7\u51fb";
    private String guidaoSkill = "\u9b3c\u9053";
    private String huangtianSkill = "\u9ec4\u5929";
    private String qiangxiSkill = "\u5f3a\u88ad";
    private String qiangxiShort = "\u5f3a\u88ad";
    private String qiangxiSkill1 = "\u5f3a\u88ad1";
    private String qiangxiSkill2 = "\u5f3a\u88ad2";
    private String mengjinSkill = "\u731b\u8fdb";
    /**
     * Same content as ironChainShort. Code that looks up this string also matches that short name.
     */
    private String lianhuanSkill = "\u8fde\u73af";
    private String niepanSkill = "\u6d85\u69c3";
    private String xiadanSkill = "\u4fa0\u80c6";
    private String xiadanShort = "\u4fa0\u80c6";
    private String xiadanTarget = "\u88ab\u4fa0\u80c6";
    private String bazhenSkill = "\u516b\u9635";
    private String kanpoSkill = "\u770b\u7834";
    private String huojiSkill = "\u706b\u8ba1";
    private String huojiShort = "\u706b\u8ba1";
    private String quhuSkill = "\u9a71\u864e";
    private String quhuShort = "\u9a71\u864e";
    private String jiemingSkill = "\u8282\u547d";
    private String shuangxiongSkill = "\u53cc\u96c4";
    private String luanjiSkill = "\u4e71\u51fb";
    private String luanjiShort = "\u4e71\u51fb";
    private String xueyiSkill = "\u8840\u88d4";
    private String xingshangSkill = "\u884c\u6b87";
    private String xingshangShort = "\u884c\u6b87";
    private String fangzhuSkill = "\u653e\u9010";
    private String fangzhuShort = "\u653e\u9010";
    private String songweiSkill = "\u9882\u5a01";
    private String jiuchiSkill = "\u9152\u6c60";
    private String roulinSkill = "\u8089\u6797";
    private String benghuaiSkill = "\u5d29\u574f";
    private String baonueSkill = "\u66b4\u8650";
    private String wanshaSkill = "\u5b8c\u6740";
    private String luanwuSkill = "\u4e71\u6b66";
    private String luanwuShort = "\u4e71\u6b66";
    private String dongchaSkill = "\u6d1e\u5bdf";
    private String haoshiSkill = "\u597d\u65bd";
    private String haoshiShort = "\u597d\u65bd";
    private String dimengSkill = "\u7f14\u76df";
    private String dimengShort = "\u7f14\u76df";
    private String huoshouSkill = "\u7978\u9996";
    private String zaiqiSkill = "\u518d\u8d77";
    private String yinghunSkill = "\u82f1\u9b42";
    private String yinghunShort = "\u82f1\u9b42";
    private String duanliangSkill = "\u65ad\u7cae";
    private String juxiangSkill = "\u5de8\u8c61";
    private String lierenSkill = "\u70c8\u5203";
    private String guhuoSkill = "\u86ca\u60d1";
    private String buquSkill = "\u4e0d\u5c48";
    private String qiaobianSkill = "\u5de7\u53d8";
    private String qiaobianShort = "\u5de7\u53d8";
    private String tuntianSkill = "\u5c6f\u7530";
    private String zaoxianSkill = "\u51ff\u9669";
    private String tiaoxinSkill = "\u6311\u8845";
    private String zhijiSkill = "\u5fd7\u7ee7";
    private String xiangleSkill = "\u4eab\u4e50";
    private String fangquanSkill = "\u653e\u6743";
    private String ruoyuSkill = "\u82e5\u611a";
    private String jiangSkill = "\u6fc0\u6602";
    private String hunziSkill = "\u9b42\u59ff";
    private String zhibaSkill = "\u5236\u9738";
    private String zhibaShort = "\u5236\u9738";
    private String zhijianSkill = "\u76f4\u8c0f";
    private String zhijianShort = "\u76f4\u8c0f";
    private String guzhengSkill = "\u56fa\u653f";
    private String huashenSkill = "\u5316\u8eab";
    private String xinshengSkill = "\u65b0\u751f";
    private String beigeSkill = "\u60b2\u6b4c";
    private String duanchangSkill = "\u65ad\u80a0";
    private String juejingSkill = "\u7edd\u5883";
    private String longhunSkill = "\u9f99\u9b42";
    private String renjieSkill = "\u5fcd\u6212";
    private String baiyinSkill = "\u62dc\u5370";
    private String lianpoSkill = "\u8fde\u7834";
    private String jixiSkill = "\u6025\u88ad";
    private String jixiShort = "\u6025\u88ad";
    private String jilueSkill = "\u6781\u7565";
    private String shemaoSkill = "\u86c7\u77db";
    private String yingZheng = "\u5b34\u653f";
    private String xiShi = "\u897f\u65bd";
    private String chenYuanyuan = "\u9648\u5706\u5706";
    private String zhaoKuangyin = "\u8d75\u5321\u80e4";
    private String tantaiMing = "\u6fb9\u53f0\u540d";
    private String guoJia = "\u90ed\u5609";
    private String bianQue = "\u6241\u9e4a";
    private String huangGai = "\u9ec4\u76d6";
    private String zhugeLiang = "\u8bf8\u845b\u4eae";
    private String songJiang = "\u5b8b\u6c5f";
    private String shiQian = "\u65f6\u8fc1";
    private String xiangYu = "\u9879\u7fbd";
    private String gouJian = "\u52fe\u8df5";
    private String maChao = "\u9a6c\u8d85";
    private String shangYang = "\u5546\u9785";
    private String sunQuan = "\u5b59\u6743";
    private String sunShangxiang = "\u5b59\u5c1a\u9999";
    private String liKui = "\u674e\u9035";
    private String wuSong = "\u6b66\u677e";
    private String yangYanzhao = "\u6768\u5ef6\u662d";
    private String chenSheng = "\u9648\u80dc";
    private String yueFei = "\u5cb3\u98de";
    private String zhaoFeiyan = "\u8d75\u98de\u71d5";
    private String hanXin = "\u97e9\u4fe1";
    private String liuBowen = "\u5218\u4f2f\u6e29";
    private String footSoldier = "\u6b65\u5175";
    private String archer = "\u5f13\u5175";
    private String huCheer = "\u80e1\u8f66\u513f";
    private String yellowTurbanBandit = "\u9ec4\u5dfe\u8d3c";
    private String liRu = "\u674e\u5112";
    private String tigerSoldier = "\u731b\u864e\u5175";
    private String cavalry = "\u9a91\u5175";
    private String spearman = "\u67aa\u5175";
    private String rattanSoldier = "\u85e4\u7532\u5175";
    private String ironCavalry = "\u94c1\u9a91\u5175";
    private String emperorXian = "\u732e\u5e1d";
    private String zhangXiu = "\u5f20\u7ee3";
    private String caoRen = "\u66f9\u4ec1";
    private String huangZhong = "\u9ec4\u5fe0";
    private String weiYan = "\u9b4f\u5ef6";
    private String xiahouYuan = "\u590f\u4faf\u6e0a";
    private String liShishi = "\u674e\u5e08\u5e08";
    private String zhangJiao = "\u5f20\u89d2";
    private String dianWei = "\u5178\u97e6";
    private String pangDe = "\u5e9e\u5fb7";
    private String pangTong = "\u5e9e\u7edf";
    private String renHuanzhi = "\u4efb\u6853\u4e4b";
    private String wolong = "\u5367\u9f99";
    private String xunYu = "\u8340\u5f67";
    private String yanLiangWenChou = "\u989c\u826f\u6587\u4e11";
    private String yuanShao = "\u8881\u7ecd";
    private String caoPi = "\u66f9\u4e15";
    private String dongZhuo = "\u8463\u5353";
    private String jiaXu = "\u8d3e\u8be9";
    private String luSu = "\u9c81\u8083";
    private String mengHuo = "\u5b5f\u83b7";
    private String sunJian = "\u5b59\u575a";
    private String xuHuang = "\u5f90\u6643";


/**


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


/**
 * Final, so it cannot be subclassed. It holds one public switch and a fixed set of card and skill
 * descriptions written in Chinese.
 */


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


/**
 * Holds the wording of rules 1 to 49, one private field each. Fields 1 to 29 are labeled by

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


// Rule and skill description texts for the game's cards, skills and phases.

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


/**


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
	 *
	 * Starts null, and restart dereferences it. It must be assigned before restart is called, or
	 * restart throws a NullPointerException.
	 */
	public ExcelYXS activity = null;


// Game data: version info, the battle table and the character roster.


	public int selected = 0;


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


/**
 * Holds the game's mutable state: the flags and slots below, and a fixed table of 166 cards that
 * initCards fills. Every field is public, so any code holding this object can change them
 * directly.
 */


    public int cycle = 0;

    /**
     * Builds a new SkillInfo for every slot from 1 to 166. Calling it again replaces each entry
     * with a new object, and anything still holding the old ones keeps them. The second argument
     * always repeats the array index, so moving a line means changing both numbers together.
     * Entries are grouped by rank in the order 2 to 10, then A, J, K, Q, and within a rank mostly
     * by suit in the order 方块, 黑桃, 红桃, 梅花.
     */
    private void initCards() {
        // Logs once per call under the tag "sgs". The message text is left as it stands.
        Log.i("sgs", "initShoupai");
        // Basic and trick cards pass a full-width space as their first argument. Equipment passes
        // a single glyph instead, and copies of the same item share that glyph (for example "八" at
        // 5 and 13). The rule text is copied verbatim into every copy of a card. Editing one
        // card's wording therefore means editing every line with the same name, or the copies will
        // disagree.
        cards[1] = new SkillInfo("　", 1, 0, "2", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        // Neither the name nor the rank-and-suit pair identifies a card. Slots 1 and 2 are both
        // "2" 方块 闪. Only the index tells two copies apart, so a lookup by name or by rank and suit
        // can match several entries.
        cards[2] = new SkillInfo("　", 2, 0, "2", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        cards[3] = new SkillInfo("　", 3, 0, "2", "方块", "药", "基本牌", 0, "出牌时，你可以出【药】来恢复1点血量（不得超过血量上限）或者在别的角色进入濒死状态时出【药】救活他，帮他恢复1点血。", "军争包");

        // For weapons, the eighth argument equals the range given in the text (2 here, matching
        // "攻击范围：2"). Armour, horses, basic cards and tricks all pass 0. A change to a weapon's
        // range has to be made in both the number and the text.
        cards[4] = new SkillInfo("寒", 4, 0, "2", "黑桃", "龙鳞刀", "武器", 2, "攻击范围：2.作用：当你使用【杀】造成伤害时，你可以防止此伤害，改为弃置该目标角色的两张牌(判定区除外)。", "标准包");
        cards[5] = new SkillInfo("八", 5, 0, "2", "黑桃", "玉如意", "防具", 0, "每当你需要出【闪】的时候，你可以选择进行一次判定：如果判定为红色花色的牌，则视为你出了一张【闪】；如果判定为黑色花色的牌，则视为你判定失败，依旧要出【闪】。", "标准包");
        cards[6] = new SkillInfo("雌", 6, 0, "2", "黑桃", "雌雄双股剑", "武器", 2, "攻击范围：2.作用：你使用【杀】，指定了一名异性角色为目标后，在【杀】结算前，你可以令对方选择一项：自己弃一张手牌或者让你从牌堆摸一张牌。", "军争包");
        cards[7] = new SkillInfo("藤", 7, 0, "2", "黑桃", "藤甲", "防具", 0, "锁定技，南蛮入侵、万箭齐发和普通杀对你无效；每次受到火焰伤害时，该伤害+1", "军争包");

        cards[8] = new SkillInfo("　", 8, 0, "2", "红桃", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        cards[9] = new SkillInfo("　", 9, 0, "2", "红桃", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");

        cards[10] = new SkillInfo("　", 10, 0, "2", "红桃", "火攻", "锦囊牌", 0, "出牌阶段，对任一有手牌的角色使用。目标角色展示1张手牌，若你弃置1张与之相同花色的手牌，则你对目标角色造成1点火焰伤害", "军争包");

        cards[11] = new SkillInfo("　", 11, 0, "2", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[12] = new SkillInfo("仁", 12, 0, "2", "梅花", "仁王盾", "防具", 0, "作用：锁定技，黑色的【杀】对你无效。", "军争包");
        cards[13] = new SkillInfo("八", 13, 0, "2", "梅花", "玉如意", "防具", 0, "每当你需要出【闪】的时候，你可以选择进行一次判定：如果判定为红色花色的牌，则视为你出了一张【闪】；如果判定为黑色花色的牌，则视为你判定失败，依旧要出【闪】。", "标准包");
        cards[14] = new SkillInfo("藤", 14, 0, "2", "梅花", "藤甲", "防具", 0, "锁定技，南蛮入侵、万箭齐发和普通杀对你无效；每次受到火焰伤害时，该伤害+1", "军争包");

        // Rank is passed as a string, not a number. Sorting by it as text would not follow face
        // value: "10" sorts before "2", and "A", "J", "K", "Q" sort after all the digits.
        cards[15] = new SkillInfo("　", 15, 0, "3", "方块", "药", "基本牌", 0, "出牌时，你可以出【药】来恢复1点血量（不得超过血量上限）或者在别的角色进入濒死状态时出【药】救活他，帮他恢复1点血。", "军争包");

        cards[16] = new SkillInfo("　", 16, 0, "3", "方块", "探囊取物", "锦囊牌", 0, "出牌阶段，对除你以外，与你距离1以内的一名角色使用。你选择并获得该角色的手牌（随机选择）、装备区或判定区里的一张牌。", "标准包");
        cards[17] = new SkillInfo("　", 17, 0, "3", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        cards[18] = new SkillInfo("　", 18, 0, "3", "黑桃", "探囊取物", "锦囊牌", 0, "出牌阶段，对除你以外，与你距离1以内的一名角色使用。你选择并获得该角色的手牌（随机选择）、装备区或判定区里的一张牌。", "标准包");
        cards[19] = new SkillInfo("　", 19, 0, "3", "黑桃", "酒", "基本牌", 0, "出牌阶段，对自己使用，令自己的下一张使用的【杀】造成的伤害+1（每回合限使用1次）；任何时候，当自己进入濒死阶段时，对自己使用，立即回复1点体力值。", "军争包");
        cards[20] = new SkillInfo("　", 20, 0, "3", "黑桃", "釜底抽薪", "锦囊牌", 0, "出牌阶段，对除你外任意一名角色使用。你选择该角色的手牌（随机选择一张）、装备区或判定区里的一张牌，该角色弃置这张牌。", "标准包");
        cards[21] = new SkillInfo("　", 21, 0, "3", "红桃", "五谷丰登", "锦囊牌", 0, "出牌阶段，对所有角色使用。每人随机获取一张牌(待修正)", "标准包");
        // Defensive horses use a full-width "＋" as the glyph, and attack horses (like 47) use a
        // full-width "－". Both pass 0 as the eighth argument, since their effect is described in
        // the text rather than as a range.
        cards[22] = new SkillInfo("　", 22, 0, "3", "红桃", "火攻", "锦囊牌", 0, "出牌阶段，对任一有手牌的角色使用。目标角色展示1张手牌，若你弃置1张与之相同花色的手牌，则你对目标角色造成1点火焰伤害", "军争包");
        cards[23] = new SkillInfo("　", 23, 0, "3", "红桃", "药", "基本牌", 0, "出牌时，你可以出【药】来恢复1点血量（不得超过血量上限）或者在别的角色进入濒死状态时出【药】救活他，帮他恢复1点血。", "标准包");
        cards[24] = new SkillInfo("　", 24, 0, "3", "梅花", "釜底抽薪", "锦囊牌", 0, "出牌阶段，对除你外任意一名角色使用。你选择该角色的手牌（随机选择一张）、装备区或判定区里的一张牌，该角色弃置这张牌。", "标准包");
        // Longest range in the table: 5, matching "攻击范围：5" in the text.
        cards[25] = new SkillInfo("　", 25, 0, "3", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[26] = new SkillInfo("　", 26, 0, "3", "梅花", "酒", "基本牌", 0, "出牌阶段，对自己使用，令自己的下一张使用的【杀】造成的伤害+1（每回合限使用1次）；任何时候，当自己进入濒死阶段时，对自己使用，立即回复1点体力值。", "军争包");

        cards[27] = new SkillInfo("　", 27, 0, "4", "方块", "探囊取物", "锦囊牌", 0, "出牌阶段，对除你以外，与你距离1以内的一名角色使用。你选择并获得该角色的手牌（随机选择）、装备区或判定区里的一张牌。", "标准包");
        cards[28] = new SkillInfo("　", 28, 0, "4", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        cards[29] = new SkillInfo("　", 29, 0, "4", "方块", "火杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(火属性)。", "军争包");
        cards[30] = new SkillInfo("　", 30, 0, "4", "黑桃", "雷杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(雷属性)。", "军争包");
        cards[31] = new SkillInfo("　", 31, 0, "4", "黑桃", "釜底抽薪", "锦囊牌", 0, "出牌阶段，对除你外任意一名角色使用。你选择该角色的手牌（随机选择一张）、装备区或判定区里的一张牌，该角色弃置这张牌。", "标准包");
        cards[32] = new SkillInfo("　", 32, 0, "4", "黑桃", "探囊取物", "锦囊牌", 0, "出牌阶段，对除你以外，与你距离1以内的一名角色使用。你选择并获得该角色的手牌（随机选择）、装备区或判定区里的一张牌。", "标准包");
        cards[33] = new SkillInfo("　", 33, 0, "4", "红桃", "火杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(火属性)。", "军争包");
        cards[34] = new SkillInfo("　", 34, 0, "4", "红桃", "五谷丰登", "锦囊牌", 0, "出牌阶段，对所有角色使用。每人随机获取一张牌(待修正)", "标准包");
        cards[35] = new SkillInfo("　", 35, 0, "4", "红桃", "药", "基本牌", 0, "出牌时，你可以出【药】来恢复1点血量（不得超过血量上限）或者在别的角色进入濒死状态时出【药】救活他，帮他恢复1点血。", "标准包");
        cards[36] = new SkillInfo("　", 36, 0, "4", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[37] = new SkillInfo("　", 37, 0, "4", "梅花", "兵粮寸断", "锦囊牌", 0, "出牌阶段，对除你以外，与你距离为1以内的角色使用（横置于该角色的判定区内）若其判定的结果不为梅花，则跳过该角色的摸牌阶段", "军争包");
        cards[38] = new SkillInfo("　", 38, 0, "4", "梅花", "釜底抽薪", "锦囊牌", 0, "出牌阶段，对除你外任意一名角色使用。你选择该角色的手牌（随机选择一张）、装备区或判定区里的一张牌，该角色弃置这张牌。", "标准包");

        cards[39] = new SkillInfo("　", 39, 0, "5", "方块", "火杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(火属性)。", "军争包");
        cards[40] = new SkillInfo("斧", 40, 0, "5", "方块", "博浪锤", "武器", 3, "攻击范围：3.如果对方出【闪】抵消你出的【杀】，则你可以选择弃掉两张牌（手牌或者装备区的牌），使对方掉1点血。", "标准包");
        // The third argument is 1 only here, at 110 and at 151. Every other entry passes 0.
        cards[41] = new SkillInfo("　", 41, 0, "5", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        cards[42] = new SkillInfo("＋", 42, 0, "5", "黑桃", "的卢", "防御马", 0, "+1马。你与别的角色的距离增加了1，别的角色需要更大的攻击范围才能攻击到你。距离是可以从左右两边算起。每一名角色算作1的距离。", "标准包");
        cards[43] = new SkillInfo("　", 43, 0, "5", "黑桃", "雷杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(雷属性)。", "军争包");
        cards[44] = new SkillInfo("刀", 44, 0, "5", "黑桃", "盘龙棍", "武器", 3, "攻击范围：3.作用：当你使用的【杀】被【闪】抵消时，你可以立即对相同的目标再使用一张【杀】，直到【杀】生效或你不愿意出了为止。", "标准包");
        cards[45] = new SkillInfo("弓", 45, 0, "5", "红桃", "霸王弓", "武器", 5, "攻击范围：5.当你对别的角色出【杀】使他掉血时，你可以抽取他装备区的一匹马然后弃掉。", "标准包");
        cards[46] = new SkillInfo("　", 46, 0, "5", "红桃", "药", "基本牌", 0, "出牌时，你可以出【药】来恢复1点血量（不得超过血量上限）或者在别的角色进入濒死状态时出【药】救活他，帮他恢复1点血。", "军争包");
        cards[47] = new SkillInfo("－", 47, 0, "5", "红桃", "赤兔", "攻击马", 0, "-1马。攻击别的角色的距离缩短了1。距离是可以从左右两边都算起。每一名角色算作1的距离。", "标准包");
        cards[48] = new SkillInfo("　", 48, 0, "5", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[49] = new SkillInfo("　", 49, 0, "5", "梅花", "雷杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(雷属性)。", "军争包");
        cards[50] = new SkillInfo("＋", 50, 0, "5", "梅花", "的卢", "防御马", 0, "+1马。你与别的角色的距离增加了1，别的角色需要更大的攻击范围才能攻击到你。距离是可以从左右两边算起。每一名角色算作1的距离。", "标准包");

        cards[51] = new SkillInfo("　", 51, 0, "6", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        cards[52] = new SkillInfo("　", 52, 0, "6", "方块", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[53] = new SkillInfo("　", 53, 0, "6", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "军争包");
        cards[54] = new SkillInfo("　", 54, 0, "6", "黑桃", "画地为牢", "锦囊牌", 0, "出牌阶段，对除你外，任意一名角色使用，将【画地为牢】横置于该角色的判定区里。【画地为牢】于该角色的判定阶段开始结算，其效果是：该角色进行一次判定，除非判定结果为红桃，否则跳过其出牌阶段。", "标准包");
        cards[55] = new SkillInfo("青", 55, 0, "6", "黑桃", "鱼肠剑", "武器", 2, "攻击范围：2.作用：对别的角色出【杀】，无视该角色的防具。", "标准包");
        cards[56] = new SkillInfo("　", 56, 0, "6", "黑桃", "雷杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(雷属性)。", "军争包");
        cards[57] = new SkillInfo("　", 57, 0, "6", "红桃", "画地为牢", "锦囊牌", 0, "出牌阶段，对除你外，任意一名角色使用，将【画地为牢】横置于该角色的判定区里。【画地为牢】于该角色的判定阶段开始结算，其效果是：该角色进行一次判定，除非判定结果为红桃，否则跳过其出牌阶段。", "标准包");
        cards[58] = new SkillInfo("　", 58, 0, "6", "红桃", "药", "基本牌", 0, "出牌时，你可以出【药】来恢复1点血量（不得超过血量上限）或者在别的角色进入濒死状态时出【药】救活他，帮他恢复1点血。", "标准包");
        cards[59] = new SkillInfo("　", 59, 0, "6", "红桃", "药", "基本牌", 0, "出牌时，你可以出【药】来恢复1点血量（不得超过血量上限）或者在别的角色进入濒死状态时出【药】救活他，帮他恢复1点血。", "军争包");
        cards[60] = new SkillInfo("　", 60, 0, "6", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[61] = new SkillInfo("　", 61, 0, "6", "梅花", "画地为牢", "锦囊牌", 0, "出牌阶段，对除你外，任意一名角色使用，将【画地为牢】横置于该角色的判定区里。【画地为牢】于该角色的判定阶段开始结算，其效果是：该角色进行一次判定，除非判定结果为红桃，否则跳过其出牌阶段。", "标准包");
        cards[62] = new SkillInfo("　", 62, 0, "6", "梅花", "雷杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(雷属性)。", "军争包");

        cards[63] = new SkillInfo("　", 63, 1, "7", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        cards[64] = new SkillInfo("　", 64, 0, "7", "方块", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[65] = new SkillInfo("　", 65, 0, "7", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "军争包");
        cards[66] = new SkillInfo("　", 66, 0, "7", "黑桃", "雷杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(雷属性)。", "军争包");
        cards[67] = new SkillInfo("　", 67, 0, "7", "黑桃", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[68] = new SkillInfo("　", 68, 0, "7", "黑桃", "烽火狼烟", "锦囊牌", 0, "出牌阶段，对除你以外的所有角色使用。按行动顺序结算～除非目标角色打出一张【杀】，否则该角色受到【南蛮入侵】对其造成的1点伤害。", "标准包");
        cards[69] = new SkillInfo("　", 69, 0, "7", "红桃", "火杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(火属性)。", "军争包");
        cards[70] = new SkillInfo("　", 70, 0, "7", "红桃", "药", "基本牌", 0, "出牌时，你可以出【药】来恢复1点血量（不得超过血量上限）或者在别的角色进入濒死状态时出【药】救活他，帮他恢复1点血。", "标准包");
        cards[71] = new SkillInfo("　", 71, 0, "7", "红桃", "无中生有", "锦囊牌", 0, "出牌阶段，对你自己使用，摸两张牌。", "标准包");
        cards[72] = new SkillInfo("　", 72, 0, "7", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[73] = new SkillInfo("　", 73, 0, "7", "梅花", "雷杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(雷属性)。", "军争包");
        cards[74] = new SkillInfo("　", 74, 0, "7", "梅花", "烽火狼烟", "锦囊牌", 0, "出牌阶段，对除你以外的所有角色使用。按行动顺序结算～除非目标角色打出一张【杀】，否则该角色受到【南蛮入侵】对其造成的1点伤害。", "标准包");

        cards[75] = new SkillInfo("　", 75, 0, "8", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "军争包");
        cards[76] = new SkillInfo("　", 76, 0, "8", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        cards[77] = new SkillInfo("　", 77, 0, "8", "方块", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[78] = new SkillInfo("　", 78, 0, "8", "黑桃", "雷杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(雷属性)。", "军争包");
        cards[79] = new SkillInfo("　", 79, 0, "8", "黑桃", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[80] = new SkillInfo("　", 80, 0, "8", "黑桃", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[81] = new SkillInfo("　", 81, 0, "8", "红桃", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "军争包");
        cards[82] = new SkillInfo("　", 82, 0, "8", "红桃", "药", "基本牌", 0, "出牌时，你可以出【药】来恢复1点血量（不得超过血量上限）或者在别的角色进入濒死状态时出【药】救活他，帮他恢复1点血。", "标准包");
        cards[83] = new SkillInfo("　", 83, 0, "8", "红桃", "无中生有", "锦囊牌", 0, "出牌阶段，对你自己使用，摸两张牌。", "标准包");
        cards[84] = new SkillInfo("　", 84, 0, "8", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        // Still a rank "10" card, even though it sits after the gap. It is one of the three
        // entries passing 1 as the third argument.
        cards[85] = new SkillInfo("　", 85, 0, "8", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        // Rank A starts here. From this point the ranks follow the order A, J, K, Q rather than
        // face value, so the index order does not match rank order.
        cards[86] = new SkillInfo("　", 86, 0, "8", "梅花", "雷杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(雷属性)。", "军争包");

        cards[87] = new SkillInfo("　", 87, 0, "9", "方块", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[88] = new SkillInfo("　", 88, 0, "9", "方块", "酒", "基本牌", 0, "出牌阶段，对自己使用，令自己的下一张使用的【杀】造成的伤害+1（每回合限使用1次）；任何时候，当自己进入濒死阶段时，对自己使用，立即回复1点体力值。", "军争包");
        cards[89] = new SkillInfo("　", 89, 0, "9", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        cards[90] = new SkillInfo("　", 90, 0, "9", "黑桃", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[91] = new SkillInfo("　", 91, 0, "9", "黑桃", "酒", "基本牌", 0, "出牌阶段，对自己使用，令自己的下一张使用的【杀】造成的伤害+1（每回合限使用1次）；任何时候，当自己进入濒死阶段时，对自己使用，立即回复1点体力值。", "军争包");
        cards[92] = new SkillInfo("　", 92, 0, "9", "黑桃", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[93] = new SkillInfo("　", 93, 0, "9", "红桃", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "军争包");
        cards[94] = new SkillInfo("　", 94, 0, "9", "红桃", "无中生有", "锦囊牌", 0, "出牌阶段，对你自己使用，摸两张牌。", "标准包");
        cards[95] = new SkillInfo("　", 95, 0, "9", "红桃", "药", "基本牌", 0, "出牌时，你可以出【药】来恢复1点血量（不得超过血量上限）或者在别的角色进入濒死状态时出【药】救活他，帮他恢复1点血。", "标准包");
        cards[96] = new SkillInfo("　", 96, 0, "9", "梅花", "酒", "基本牌", 0, "出牌阶段，对自己使用，令自己的下一张使用的【杀】造成的伤害+1（每回合限使用1次）；任何时候，当自己进入濒死阶段时，对自己使用，立即回复1点体力值。", "军争包");
        cards[97] = new SkillInfo("　", 97, 0, "9", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[98] = new SkillInfo("　", 98, 0, "9", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");

        cards[99] = new SkillInfo("　", 99, 0, "10", "方块", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[100] = new SkillInfo("　", 100, 0, "10", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "军争包");
        cards[101] = new SkillInfo("　", 101, 0, "10", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        cards[102] = new SkillInfo("　", 102, 0, "10", "黑桃", "兵粮寸断", "锦囊牌", 0, "出牌阶段，对除你以外，与你距离为1以内的角色使用（横置于该角色的判定区内）若其判定的结果不为梅花，则跳过该角色的摸牌阶段", "军争包");
        cards[103] = new SkillInfo("　", 103, 0, "10", "黑桃", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[104] = new SkillInfo("　", 104, 0, "10", "黑桃", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[105] = new SkillInfo("　", 105, 0, "10", "红桃", "火杀", "基本牌", 0, "你的出牌阶段，对除你外，你攻击范围内的一名角色使用，效果是对该角色造成1点伤害(火属性)。", "军争包");
        cards[106] = new SkillInfo("　", 106, 0, "10", "红桃", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[107] = new SkillInfo("　", 107, 0, "10", "红桃", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[108] = new SkillInfo("　", 108, 0, "10", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[109] = new SkillInfo("　", 109, 0, "10", "梅花", "铁索连环", "锦囊牌", 0, "连环，出牌阶段使用，选择1至2个角色，分别横置或重置这些角色。被横置的角色处于“连环状态”。重铸，出牌阶段，你可以从手里弃掉这张牌，然后摸1张牌", "军争包");

        cards[110] = new SkillInfo("　", 110, 1, "10", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[111] = new SkillInfo("　", 111, 0, "A", "方块", "决斗", "锦囊牌", 0, "出牌阶段，对除你外任意一名角色使用。由目标角色先开始，你和他/她轮流打出一张【杀】。【决斗】对首先不出【杀】的一方造成1点伤害，而另一方视为此伤害的来源。", "标准包");
        cards[112] = new SkillInfo("弩", 112, 0, "A", "方块", "虎符", "武器", 1, "攻击范围：1.作用：出牌阶段，你可以使用任意张【杀】", "标准包");
        cards[113] = new SkillInfo("扇", 113, 0, "A", "方块", "朱雀羽扇", "武器", 4, "攻击范围：4.武器特效：你可以将你的任一普通杀当作具火焰伤害的杀来使用。", "军争包");
        cards[114] = new SkillInfo("　", 114, 0, "A", "黑桃", "决斗", "锦囊牌", 0, "出牌阶段，对除你外任意一名角色使用。由目标角色先开始，你和他/她轮流打出一张【杀】。【决斗】对首先不出【杀】的一方造成1点伤害，而另一方视为此伤害的来源。", "标准包");
        cards[115] = new SkillInfo("　", 115, 0, "A", "黑桃", "手捧雷", "锦囊牌", 0, "出牌阶段，可以安装，【手捧雷】于你的下个判定阶段开始结算，由目标角色进行判定，若判定结果为黑桃2～9的牌，则【手捧雷】对该角色造成3点伤害，弃置【手捧雷】。若判定结果不在此范围，将【手捧雷】移动至下家的判定区里。【手捧雷】造成的伤害没有来源。", "标准包");
        // Entries from the "蚂蚁包" pack also repeat "【蚂蚁包】" at the start of their text. Changing a
        // card's pack means updating both the last argument and that prefix.
        cards[116] = new SkillInfo("铠", 116, 0, "A", "黑桃", "黄金铠", "防具", 0, "【蚂蚁包】锁定技，你不受任何属性伤害(即不受火杀、雷杀、闪电、雷击、火攻伤害，不受传导伤害)。", "蚂蚁包");
        cards[117] = new SkillInfo("古", 117, 0, "A", "黑桃", "古锭刀", "武器", 2, "攻击范围：2.锁定技，当你使用的【杀】造成伤害时，若指定目标没有手牌，则该伤害+1", "军争包");
        cards[118] = new SkillInfo("　", 118, 0, "A", "红桃", "休养生息", "锦囊牌", 0, "出此牌后，从出牌角色开始按出牌顺序每名角色恢复1点血。满血的角色不能再恢复，死亡的也不能复活。", "标准包");
        cards[119] = new SkillInfo("　", 119, 0, "A", "红桃", "万箭齐发", "锦囊牌", 0, "出牌阶段，对除你以外的所有角色使用。按行动顺序结算～除非目标角色打出一张【闪】，否则该角色受到【万箭齐发】对其造成的1点伤害。", "标准包");
        cards[120] = new SkillInfo("　", 120, 0, "A", "红桃", "无懈可击", "锦囊牌", 0, "在目标锦囊生效前，抵消其对一名角色产生的效果。", "军争包");
        cards[121] = new SkillInfo("弩", 121, 0, "A", "梅花", "虎符", "武器", 1, "攻击范围：1.作用：出牌阶段，你可以使用任意张【杀】", "标准包");
        cards[122] = new SkillInfo("白", 122, 0, "A", "梅花", "白银狮子", "防具", 0, "锁定技，每次你受到伤害时，最多承受1点伤害（防止多余的伤害）；当你失去装备区里的白银狮子时，你回复1点体力值", "军争包");
        // The third argument is 1 here as well, the last of the three entries that differ from 0.
        cards[123] = new SkillInfo("　", 123, 0, "A", "梅花", "决斗", "锦囊牌", 0, "出牌阶段，对除你外任意一名角色使用。由目标角色先开始，你和他/她轮流打出一张【杀】。【决斗】对首先不出【杀】的一方造成1点伤害，而另一方视为此伤害的来源。", "标准包");
        cards[124] = new SkillInfo("　", 124, 0, "J", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        cards[125] = new SkillInfo("　", 125, 0, "J", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        cards[126] = new SkillInfo("　", 126, 0, "J", "方块", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "军争包");
        cards[127] = new SkillInfo("锤", 127, 0, "J", "方块", "流星锤", "武器", 3, "【蚂蚁包】攻击范围：3.若你使用的【杀】命中该目标，你可以防止伤害，将这张【杀】当作【乐不思蜀】给对方贴上。", "蚂蚁包");
        cards[128] = new SkillInfo("　", 128, 0, "J", "黑桃", "无懈可击", "锦囊牌", 0, "在目标锦囊生效前，抵消其对一名角色产生的效果。", "标准包");
        cards[129] = new SkillInfo("玉", 129, 0, "J", "黑桃", "玉玺", "武器", 2, "【蚂蚁包】攻击范围：2.锁定技，你使用的【杀】和【决斗】所造成的伤害+1，不能够与其他技能叠加；当你失去装备区里的【玉玺】时，你失去2张手牌。", "蚂蚁包");
        cards[130] = new SkillInfo("　", 130, 0, "J", "黑桃", "探囊取物", "锦囊牌", 0, "出牌阶段，对除你以外，与你距离1以内的一名角色使用。你选择并获得该角色的手牌（随机选择）、装备区或判定区里的一张牌。", "标准包");
        cards[131] = new SkillInfo("麻", 131, 0, "J", "黑桃", "吕布之弓", "武器", 3, "【蚂蚁包】攻击范围：3.若你使用的【杀】使对方受伤害，则其在回合阶段不能使用【杀】", "蚂蚁包");
        cards[132] = new SkillInfo("　", 132, 0, "J", "黑桃", "铁索连环", "锦囊牌", 0, "连环，出牌阶段使用，选择1至2个角色，分别横置或重置这些角色。被横置的角色处于“连环状态”。重铸，出牌阶段，你可以从手里弃掉这张牌，然后摸1张牌", "军争包");
        cards[133] = new SkillInfo("　", 133, 0, "J", "红桃", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "军争包");
        cards[134] = new SkillInfo("　", 134, 0, "J", "红桃", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[135] = new SkillInfo("　", 135, 0, "J", "红桃", "无中生有", "锦囊牌", 0, "出牌阶段，对你自己使用，摸两张牌。", "标准包");
        cards[136] = new SkillInfo("禁", 136, 0, "J", "梅花", "李广之弓", "武器", 3, "【蚂蚁包】攻击范围：3.若你使用的【杀】使对方受伤害，则其在回合阶段不能使用锦囊牌(包括使用技能出的锦囊)", "蚂蚁包");
        cards[137] = new SkillInfo("炮", 137, 0, "J", "梅花", "金火罐炮", "武器", 2, "【蚂蚁包】攻击范围：2.若你使用的【杀】使对方受伤害，则其在回合判定阶段进行判定，如果是梅花，则失去1血。", "蚂蚁包");
        // Last filled slot. The array length must stay one more than the highest index used here.
        cards[138] = new SkillInfo("　", 138, 0, "J", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[139] = new SkillInfo("　", 139, 0, "J", "梅花", "铁索连环", "锦囊牌", 0, "连环，出牌阶段使用，选择1至2个角色，分别横置或重置这些角色。被横置的角色处于“连环状态”。重铸，出牌阶段，你可以从手里弃掉这张牌，然后摸1张牌", "军争包");
        cards[140] = new SkillInfo("　", 140, 0, "J", "梅花", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");

        cards[141] = new SkillInfo("＋", 141, 0, "K", "方块", "的卢", "防御马", 0, "+1马。你与别的角色的距离增加了1，别的角色需要更大的攻击范围才能攻击到你。距离是可以从左右两边算起。每一名角色算作1的距离。", "军争包");
        cards[142] = new SkillInfo("　", 142, 0, "K", "方块", "杀", "基本牌", 0, "你可以对别的角色出【杀】。【杀】的伤害是1，默认的攻击距离也是1。【杀】可以被【闪】或者别的英雄技能抵挡掉。每回合只能出1次【杀】。", "标准包");
        cards[143] = new SkillInfo("－", 143, 0, "K", "方块", "赤兔", "攻击马", 0, "-1马。攻击别的角色的距离缩短了1。距离是可以从左右两边都算起。每一名角色算作1的距离。", "标准包");
        cards[144] = new SkillInfo("　", 144, 0, "K", "黑桃", "烽火狼烟", "锦囊牌", 0, "出牌阶段，对除你以外的所有角色使用。按行动顺序结算～除非目标角色打出一张【杀】，否则该角色受到【南蛮入侵】对其造成的1点伤害。", "标准包");
        cards[145] = new SkillInfo("－", 145, 0, "K", "黑桃", "赤兔", "攻击马", 0, "-1马。攻击别的角色的距离缩短了1。距离是可以从左右两边都算起。每一名角色算作1的距离。", "标准包");
        cards[146] = new SkillInfo("　", 146, 0, "K", "黑桃", "无懈可击", "锦囊牌", 0, "在目标锦囊生效前，抵消其对一名角色产生的效果。", "军争包");
        cards[147] = new SkillInfo("　", 147, 0, "K", "红桃", "无懈可击", "锦囊牌", 0, "在目标锦囊生效前，抵消其对一名角色产生的效果。", "军争包");
        cards[148] = new SkillInfo("＋", 148, 0, "K", "红桃", "的卢", "防御马", 0, "+1马。你与别的角色的距离增加了1，别的角色需要更大的攻击范围才能攻击到你。距离是可以从左右两边算起。每一名角色算作1的距离。", "标准包");
        cards[149] = new SkillInfo("　", 149, 0, "K", "红桃", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "标准包");
        cards[150] = new SkillInfo("　", 150, 0, "K", "梅花", "无懈可击", "锦囊牌", 0, "在目标锦囊生效前，抵消其对一名角色产生的效果。", "标准包");
        cards[151] = new SkillInfo("　", 151, 1, "K", "梅花", "借刀杀人", "锦囊牌", 0, "出牌阶段，对除你外，装备区里有武器牌的一名角色A使用，A需对你指定的一名角色B使用一张【杀】，否则你获得A装备区里的武器。", "标准包");
        cards[152] = new SkillInfo("　", 152, 0, "K", "梅花", "铁索连环", "锦囊牌", 0, "连环，出牌阶段使用，选择1至2个角色，分别横置或重置这些角色。被横置的角色处于“连环状态”。重铸，出牌阶段，你可以从手里弃掉这张牌，然后摸1张牌", "军争包");

        cards[153] = new SkillInfo("　", 153, 0, "Q", "方块", "无懈可击", "锦囊牌", 0, "在目标锦囊生效前，抵消其对一名角色产生的效果。", "标准包");
        cards[154] = new SkillInfo("　", 154, 0, "Q", "方块", "火攻", "锦囊牌", 0, "出牌阶段，对任一有手牌的角色使用。目标角色展示1张手牌，若你弃置1张与之相同花色的手牌，则你对目标角色造成1点火焰伤害", "军争包");
        cards[155] = new SkillInfo("戟", 155, 0, "Q", "方块", "狼牙棒", "武器", 4, "攻击范围：4.作用：当你使用的【杀】是你的最后一张手牌时，你可以为这张【杀】指定至多三名目标角色，然后按行动顺序结算之。", "标准包");
        cards[156] = new SkillInfo("　", 156, 0, "Q", "方块", "药", "基本牌", 0, "出牌时，你可以出【药】来恢复1点血量（不得超过血量上限）或者在别的角色进入濒死状态时出【药】救活他，帮他恢复1点血。", "标准包");
        cards[157] = new SkillInfo("　", 157, 0, "Q", "黑桃", "铁索连环", "锦囊牌", 0, "连环，出牌阶段使用，选择1至2个角色，分别横置或重置这些角色。被横置的角色处于“连环状态”。重铸，出牌阶段，你可以从手里弃掉这张牌，然后摸1张牌", "军争包");
        cards[158] = new SkillInfo("矛", 158, 0, "Q", "黑桃", "芦叶枪", "武器", 3, "攻击范围：3.作用：当你需要使用（或打出）一张【杀】时，你可以将两张手牌当一张【杀】使用（或打出）。", "标准包");
        cards[159] = new SkillInfo("　", 159, 0, "Q", "黑桃", "釜底抽薪", "锦囊牌", 0, "出牌阶段，对除你外任意一名角色使用。你选择该角色的手牌（随机选择一张）、装备区或判定区里的一张牌，该角色弃置这张牌。", "标准包");
        cards[160] = new SkillInfo("　", 160, 0, "Q", "红桃", "药", "基本牌", 0, "出牌时，你可以出【药】来恢复1点血量（不得超过血量上限）或者在别的角色进入濒死状态时出【药】救活他，帮他恢复1点血。", "标准包");
        cards[161] = new SkillInfo("　", 161, 0, "Q", "红桃", "釜底抽薪", "锦囊牌", 0, "出牌阶段，对除你外任意一名角色使用。你选择该角色的手牌（随机选择一张）、装备区或判定区里的一张牌，该角色弃置这张牌。", "标准包");
        cards[162] = new SkillInfo("　", 162, 0, "Q", "红桃", "闪", "基本牌", 0, "当别的角色对你出【杀】时，你可以出【闪】抵挡掉。每回合出【闪】次数不限。", "军争包");
        cards[163] = new SkillInfo("　", 163, 0, "Q", "红桃", "手捧雷", "锦囊牌", 0, "出牌阶段，可以安装，【手捧雷】于你的下个判定阶段开始结算，由目标角色进行判定，若判定结果为黑桃2～9的牌，则【手捧雷】对该角色造成3点伤害，弃置【手捧雷】。若判定结果不在此范围，将【手捧雷】移动至下家的判定区里。【手捧雷】造成的伤害没有来源。", "标准包");
        cards[164] = new SkillInfo("　", 164, 0, "Q", "梅花", "借刀杀人", "锦囊牌", 0, "出牌阶段，对除你外，装备区里有武器牌的一名角色A使用，A需对你指定的一名角色B使用一张【杀】，否则你获得A装备区里的武器。", "标准包");
        cards[165] = new SkillInfo("　", 165, 0, "Q", "梅花", "无懈可击", "锦囊牌", 0, "在目标锦囊生效前，抵消其对一名角色产生的效果。", "标准包");
        cards[166] = new SkillInfo("　", 166, 0, "Q", "梅花", "铁索连环", "锦囊牌", 0, "连环，出牌阶段使用，选择1至2个角色，分别横置或重置这些角色。被横置的角色处于“连环状态”。重铸，出牌阶段，你可以从手里弃掉这张牌，然后摸1张牌", "军争包");
    }


/**
 * Holds shared game state. The lookup tables cardDeck and players are indexed from 1, so slot 0 of
 * each stays null.
 */

    public int bumerCount = 0;
    public boolean isHold = false;
    public boolean isRecollect = false;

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
        // Message 4 (the mode menu) is left to the callers, which send it once this returns.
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
