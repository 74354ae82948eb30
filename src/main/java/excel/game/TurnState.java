/*
 * Mutable context for one action: targets, card ids, damage figures and flags, filled by the game
 * loop and read by the controller, mode and skill methods it is passed to. The constructor
 * allocates the two lists once and calls reset. reset restores defaults while keeping the same
 * list objects. setTargets and setCards copy a list of Integers into those lists in descending
 * order.
 */
package excel.game;

import java.util.ArrayList;

public final class TurnState {
  public int damage;
  public int defense;
  public int count;
  public int step;
  public String action;
  public int level;
  public int extraDamage;
  public int drawCount;
  public int cardIndex;
  public ArrayList sortedTargets;
  public ArrayList sortedCards;
  public int rounds;
  public Player primaryTarget;
  public Player secondTarget;
  public Player thirdTarget;
  public boolean ignoreArmor;
  public boolean chained;
  public String tag;
  public String subject;
  public String source;
  public String note;
  public boolean directHit;
  private int pending;
  public boolean skipPhase;
  public Player fourthTarget;
  public Player fifthTarget;
  public boolean cancelled;
  // Whether the effect named in cardName stands nullified; each 无懈可击 in a chain flips it.
  public boolean isBlocked;
  public boolean fromHand;
  public boolean forced;
  public int subType;
  public String extra;
  public int mode;
  public String cardName;
  public int stackCount;
  public String targetName;

  public TurnState() {
    this.sortedTargets = new ArrayList();
    this.sortedCards = new ArrayList();

    reset();
  }

  /**
   * Does not touch forced, subType or mode, so those keep their values across a reset; callers
   * such as the 激将 path set forced after calling it.
   */
  public final void reset() {
    this.damage = 0;
    this.defense = 0;
    this.count = 0;
    this.step = 0;
    this.action = "";
    this.level = 0;
    this.extraDamage = 0;
    this.drawCount = 0;
    this.cardIndex = 0;
    this.sortedTargets.clear();
    this.sortedCards.clear();
    this.rounds = 0;
    this.pending = 0;
    this.primaryTarget = null;
    this.secondTarget = null;
    this.thirdTarget = null;
    this.fourthTarget = null;
    this.fifthTarget = null;
    this.ignoreArmor = false;
    this.chained = false;
    this.tag = "";
    this.subject = "";
    this.source = "";
    this.note = "";
    this.directHit = false;
    this.skipPhase = false;
    this.cancelled = false;
    this.isBlocked = false;
    this.targetName = "";
    this.cardName = "";
    this.stackCount = 0;
    this.fromHand = false;
    this.extra = "";
  }

  // 复制列表并按从大到小排序
  public final void setTargets(ArrayList list) {
    this.sortedTargets.clear();

    for (int i = 0; i < list.size(); ++i)
    {
      this.sortedTargets.add((Integer)list.get(i));
    }
    for (int i = 0; i < this.sortedTargets.size(); ++i) {
      int j = ((Integer)this.sortedTargets.get(i)).intValue();

      for (int k = i + 1; k < this.sortedTargets.size(); ++k)
      {
        int m = ((Integer)this.sortedTargets.get(k)).intValue();
        if (j < m) {
          this.sortedTargets.set(i, Integer.valueOf(m));

          this.sortedTargets.set(k, Integer.valueOf(j));

          j = m;
        }
      }
    }
  }

  // 复制列表并按从大到小排序
  public final void setCards(ArrayList list) {
    this.sortedCards.clear();
    for (int i = 0; i < list.size(); ++i)
    {
      this.sortedCards.add((Integer)list.get(i));
    }
    for (int i = 0; i < this.sortedCards.size(); ++i) {
      int j = ((Integer)this.sortedCards.get(i)).intValue();

      for (int k = i + 1; k < this.sortedCards.size(); ++k)
      {
        int m = ((Integer)this.sortedCards.get(k)).intValue();
        if (j < m) {
          this.sortedCards.set(i, Integer.valueOf(m));

          this.sortedCards.set(k, Integer.valueOf(j));

          j = m;
        }
      }
    }
  }
}
