package excel.game;

import java.util.ArrayList;

/**
 * Holds the game state in public fields with no accessors or locking, so every rule noted below is
 * kept only by the code that writes these fields. Array fields are not final and can be swapped
 * for arrays of another length, which breaks the matching index limits unless those change too.
 */
public final class GameState
{
    public boolean firstFlag = false;

    public boolean enabled = false;

    public boolean changed = false;

    public boolean fourthFlag = false;
    public boolean fifthFlag = false;

    /**
     * Both labels start as empty strings, not null, so string methods work on them before anything
     * is assigned.
     */
    public String firstLabel = "";
    public String secondLabel = "";

    /**
     * Starts at -1 rather than 0, so an unset phase can be told apart from a set one. Used as an
     * array index before assignment, it throws ArrayIndexOutOfBoundsException.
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
     */
    public Player[] players = new Player[9];
    /**
     * Null until a player is assigned; reading through it earlier throws NullPointerException.
     */
    public Player currentPlayer = null;

    /**
     * Length 167 must stay deckSize + 1, because deckSize (166) is the highest index read from
     * this array. Entries are null until filled.
     */
    public SkillInfo[] cards = new SkillInfo[167];
    /**
     * Length 120 must stay discardLimit + 1 (119 + 1). Entries are null until filled.
     */
    public CardInfo[] cardDeck = new CardInfo[120];

    /**
     * Thirty-one slots, indexes 0 to 30, each null until a Battle is stored.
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
    public ArrayList firstList = new ArrayList();
    public ArrayList secondList = new ArrayList();
    public ArrayList thirdList = new ArrayList();
    public ArrayList fourthList = new ArrayList();
    public ArrayList fifthList = new ArrayList();
    public ArrayList sixthList = new ArrayList();
    public ArrayList seventhList = new ArrayList();
    public ArrayList eighthList = new ArrayList();
    public ArrayList ninthList = new ArrayList();
    public ArrayList tenthList = new ArrayList();
    public ArrayList eleventhList = new ArrayList();
    public ArrayList twelfthList = new ArrayList();
    public ArrayList thirteenthList = new ArrayList();
    public ArrayList fourteenthList = new ArrayList();
    public ArrayList fifteenthList = new ArrayList();
    public ArrayList sixteenthList = new ArrayList();
    public ArrayList seventeenthList = new ArrayList();
    public ArrayList eighteenthList = new ArrayList();

    /**
     * All counters start at zero. attackCount sits among them but follows the same rule.
     */
    public int firstCount = 0;
    public int secondCount = 0;
    public int thirdCount = 0;
    public int fourthCount = 0;
    public int fifthCount = 0;
    public int sixthCount = 0;
    public int seventhCount = 0;
    public int eighthCount = 0;
    public int ninthCount = 0;
    public int attackCount = 0;
    public int tenthCount = 0;
    public int eleventhCount = 0;
    private int firstHiddenCount = 0;
    private int secondHiddenCount = 0;
    public int twelfthCount = 0;
    public int thirteenthCount = 0;
    public int fourteenthCount = 0;
    private int thirdHiddenCount = 0;
    private int fourthHiddenCount = 0;
    private int fifthHiddenCount = 0;

    /**
     * The indexes start at 0. That is a valid position in any non-empty array or list, so unlike
     * phase, a 0 here does not show whether an index was ever set.
     */
    public int firstIndex = 0;
    public int secondIndex = 0;
    public int thirdIndex = 0;
    public int fourthIndex = 0;
    public int fifthIndex = 0;
    public int sixthIndex = 0;
    public int seventhIndex = 0;
    public int eighthIndex = 0;
    public int ninthIndex = 0;
    public int tenthIndex = 0;
    public int eleventhIndex = 0;
    public int twelfthIndex = 0;
    public int thirteenthIndex = 0;
    public int fourteenthIndex = 0;
    public int fifteenthIndex = 0;
    public int sixteenthIndex = 0;
    public int seventeenthIndex = 0;
    public int eighteenthIndex = 0;

    /**
     * The texts start empty, not null, so concatenation and comparison work on them before the
     * first assignment.
     */
    public String firstText = "";
    public String secondText = "";
    public String thirdText = "";
    public String fourthText = "";
    public String fifthText = "";
    public String sixthText = "";
    public String seventhText = "";
    public String eighthText = "";
    public String ninthText = "";

    public boolean firstOption = false;
    public boolean secondOption = false;
    public boolean thirdOption = false;
    public boolean fourthOption = false;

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

}
