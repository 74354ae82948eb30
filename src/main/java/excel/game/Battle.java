package excel.game;

/**
 * One stage of the Cao Cao campaign (modes 88/89), as GameState builds them into battles[1..30].
 * A "2V3" stage leaves ownHero3, enemyHero4 and enemyHero5 empty; a "3V5" stage fills them all.
 * A hero name "？" means a random general is drawn for that seat.
 */
public final class Battle {
    /** The stage number, equal to the stage's index in GameState.battles. */
    public int number;
    public String title;
    /** "2V3" or "3V5". */
    public String type;
    /** Own side: ownHero1 sits in seat 1, ownHero2 in seat 2, ownHero3 in seat 8. */
    public String ownHero1;
    public String ownHero2;
    public String ownHero3;
    /** Opposing side: enemyHero1 to enemyHero5 sit in seats 5, 4, 6, 3 and 7. */
    public String enemyHero1;
    public String enemyHero2;
    public String enemyHero3;
    public String enemyHero4;
    public String enemyHero5;
    public String winCondition;
    public String loseCondition;
    /** Empty when the stage has no special event. */
    public String specialEvent;

    public Battle(int number, String title, String type, String ownHero1, String ownHero2, String ownHero3,
            String enemyHero1, String enemyHero2, String enemyHero3, String enemyHero4, String enemyHero5,
            String winCondition, String loseCondition, String specialEvent) {
        this.number = number;
        this.title = title;
        this.type = type;
        this.ownHero1 = ownHero1;
        this.ownHero2 = ownHero2;
        this.ownHero3 = ownHero3;
        this.enemyHero1 = enemyHero1;
        this.enemyHero2 = enemyHero2;
        this.enemyHero3 = enemyHero3;
        this.enemyHero4 = enemyHero4;
        this.enemyHero5 = enemyHero5;
        this.winCondition = winCondition;
        this.loseCondition = loseCondition;
        this.specialEvent = specialEvent;
    }
}
