package excel.game;

/**
 * Display and location data for one playing card. Each new instance starts included. label and
 * tier can only be set through the constructor.
 */
public final class SkillInfo {
    private int tier;
    public boolean included;
    public int location;
    public String rank;
    public String suit;
    public String name;
    public String category;
    public int range;
    public String description;
    public String pack;
    private String label;

    public SkillInfo(String label, int tier, int location, String rank, String suit, String name, String category, int range, String description, String pack) {
        this.tier = tier;
        this.included = true;
        this.location = location;
        this.rank = rank;
        this.suit = suit;
        this.name = name;
        this.category = category;
        this.range = range;
        this.description = description;
        this.pack = pack;
        this.label = label;
    }
}
