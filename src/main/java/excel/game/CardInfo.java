/*
 * Plain record of one card: label, kind, slot, cost and text set by the constructor, with bonus
 * and penalty starting at zero.
 */
package excel.game;

public final class CardInfo {
  public String label;
  public int kind;
  public int slot;
  public String text;
  public int bonus;
  public int penalty;
  public int cost;

  public CardInfo(int kind, String label, int slot, int cost, String text) {
    this.kind = kind;
    this.slot = slot;
    this.label = label;
    this.text = text;
    this.bonus = 0;
    this.penalty = 0;
    this.cost = cost;
  }
}
