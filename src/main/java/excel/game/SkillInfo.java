package excel.game;

/**
 * Display and cost data for one skill. Each new instance starts active. label and tier can only be
 * set through the constructor.
 */
public final class SkillInfo {
    private int tier;
    public boolean active;
    public int cost;
    public String title;
    public String description;
    public String icon;
    public String sound;
    public int power;
    public String extra;
    public String tag;
    private String label;

    public SkillInfo(String label, int tier, int cost, String title, String description, String icon, String sound, int power, String extra, String tag) {
        this.tier = tier;
        this.active = true;
        this.cost = cost;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.sound = sound;
        this.power = power;
        this.extra = extra;
        this.tag = tag;
        this.label = label;
    }
}
