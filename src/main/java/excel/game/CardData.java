/*
 * Mutable record of one seat's card, holding its identity, stats and status flags; every field is
 * public, so callers read and write them directly.
 */
package excel.game;

public final class CardData {
    public int seat;
    public String name;
    public String kind;
    public int damage;
    public int maxHp;
    public int level;
    public int exp;
    public int gold;
    public int shield;
    public String group;
    public String owner;
    public int rank;
    public String note;
    public boolean revealed;
    public boolean dead;
    public int stun;

    /**
     * Only identity and stat fields come from the arguments; damage, shield and stun start at 0,
     * revealed at true and dead at false.
     */
    public CardData(int seat, String name, String kind, int maxHp, int level, int exp, int gold, String group, String owner, int rank, String note) {
        this.seat = seat;
        this.damage = 0;
        this.name = name;
        this.kind = kind;
        this.maxHp = maxHp;
        this.level = level;
        this.exp = exp;
        this.gold = gold;
        this.shield = 0;
        this.stun = 0;
        this.group = group;
        this.owner = owner;
        this.rank = rank;
        this.note = note;
        this.revealed = true;
        this.dead = false;
    }
}
