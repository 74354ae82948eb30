package excel.game;
import java.util.ArrayList;

/**
 * Judges camps between seats 1 to 8 of game.players from each seat's role, displayCamp, faction
 * and dead fields. All string tests use == and != on references, so these fields must hold these
 * exact constants or identical literals, which Java interns; an equal but separately built string
 * never matches.
 */
public final class Resolver {
  /**
   * Read by every judgment except the three delegating methods, so it must be non-null before they
   * are called.
   */
  private Game game;

  /**
   * Player identification constants.
   */
  private static final String UNKNOWN_CAMP = "\uFF1F";

  /**
   * Role constants.
   */
  private static final String ROLE_CROWN = "\u4e3b\u516c";
  private static final String ROLE_REBEL = "\u53CD\u8D3C";
  private static final String ROLE_INSIDER = "\u5185\u5978";
  private static final String ROLE_LOYAL = "\u5FE0\u81E3";

  /**
   * Scores the two seat lists for the given camp.
   */
  public final int scoreSides(ArrayList aliveSeats, ArrayList deadSeats, String factionCamp) {
    // Passes 2 and false as fixed extra arguments.
    return this.findCardIndex(aliveSeats, deadSeats, factionCamp, 2, false);
  }

  /**
   * Estimate the camp of a player based on game state.
   * @param me current player
   * @param target target player
   * @return estimated camp string
   */
  public final String guessIdentity(Player me, Player target) {
    // The target's displayCamp wins, then its faction, and only then the counting inference.
    String result;
    if (target.displayCamp != Resolver.UNKNOWN_CAMP) {
      result = target.displayCamp;
    } else if (target.faction != "") {
      result = target.faction;
    } else {
      int rebelGoal;
      int insiderGoal;
      // Inference runs only when turnCount is 5 or 8; any other count yields UNKNOWN_CAMP. The
      // goals pair up as 5 -> (insider 1, rebel 2) and 8 -> (insider 2, rebel 4).
      if (this.game.turnCount == 5 || this.game.turnCount == 8) {
        if (this.game.turnCount == 5) {
          insiderGoal = 1;
          rebelGoal = 2;
        } else {
          rebelGoal = 4;
          insiderGoal = 2;
        }

        // The counters skip both me and target. freeCount counts seats shown as ROLE_REBEL, dead
        // or alive. unknownCount counts living seats. seat counts living seats with a faction,
        // plus dead ROLE_INSIDER and ROLE_LOYAL seats. The three "Out" counters count dead seats
        // by role.
        int insidersOut = 0;
        int loyalOut = 0;
        int revealedRebelsOut = 0;
        int seat = 0;
        int unknownCount = 0;
        int freeCount = 0;

        // players is indexed from 1, so the array needs at least 9 entries; index 0 is never read.
        for (int seatNum = 1; seatNum <= 8; ++seatNum) {
          if (seatNum != me.seat && seatNum != target.seat) {
            if (this.game.players[seatNum].displayCamp == Resolver.ROLE_REBEL) {
              ++freeCount;
            }

            if (!this.game.players[seatNum].dead) {
              ++unknownCount;
              if (this.game.players[seatNum].faction != "") {
                ++seat;
              }

              if (this.game.players[seatNum].displayCamp == Resolver.UNKNOWN_CAMP) {
              }
            } else {
              if (this.game.players[seatNum].role == Resolver.ROLE_REBEL) {
                ++revealedRebelsOut;
              }

              if (this.game.players[seatNum].role == Resolver.ROLE_INSIDER) {
                ++insidersOut;
                ++seat;
              }

              if (this.game.players[seatNum].role == Resolver.ROLE_LOYAL) {
                ++loyalOut;
                ++seat;
              }
            }
          }
        }

        // A role block that finds no match falls through to the next. Since me.role equals at most
        // one constant, that ends in UNKNOWN_CAMP.
        if (me.role == Resolver.ROLE_CROWN) {
          if (seat >= insiderGoal + 1) {
            return Resolver.ROLE_REBEL;
          }

          if (revealedRebelsOut >= rebelGoal) {
            return Resolver.UNKNOWN_CAMP;
          }

          if (freeCount >= rebelGoal) {
            if (insidersOut > 0) {
              return Resolver.ROLE_LOYAL;
            }

            if (loyalOut > 0) {
              return Resolver.UNKNOWN_CAMP;
            }

            if (target.faction != "" && unknownCount > 1) {
              return target.faction;
            }
          } else if (target.faction != "" && unknownCount > 1) {
            return target.faction;
          }
        }

        if (me.role == Resolver.ROLE_REBEL) {
          if (loyalOut >= insiderGoal && insidersOut > 0) {
            return Resolver.ROLE_REBEL;
          }

          if (seat >= insiderGoal + 1 && target.faction == "") {
            return Resolver.ROLE_REBEL;
          }
        }

        if (me.role == Resolver.ROLE_LOYAL) {
          // The pre-increment makes this seat + 1 >= insiderGoal + 1, that is seat >= insiderGoal.
          // At turnCount 5 one counted seat is enough.
          if (seat + 1 >= ++insiderGoal) {
            return Resolver.ROLE_REBEL;
          }

          if (revealedRebelsOut >= rebelGoal) {
            return Resolver.UNKNOWN_CAMP;
          }

          if (freeCount >= rebelGoal) {
            if (insidersOut > 0) {
              return Resolver.ROLE_LOYAL;
            }

            if (loyalOut > 0) {
              return Resolver.UNKNOWN_CAMP;
            }

            if (target.faction != "") {
              return target.faction;
            }
          } else if (target.faction != "") {
            return target.faction;
          }
        }

        result = Resolver.UNKNOWN_CAMP;
      } else {
        result = Resolver.UNKNOWN_CAMP;
      }
    }

    return result;
  }

  /**
   * Applies the given action from src to tgt.
   * @param src source player
   * @param tgt target player
   * @param actionType action type
   */
  public final void recordAction(Player src, Player tgt, String actionType) {
    this.applyCardEffect(src, tgt, actionType, 0, false);
  }

  /**
   * Determine if a player is hostile to another.
   * @param player player to evaluate hostility
   * @param other other player
   * @return true if hostile
   */
  public final boolean isHostile(Player player, Player other) {
    boolean result;
    // A seat is never hostile to itself.
    if (player.seat == other.seat) {
      result = false;
    } else {
      // A fixed table on the public displayCamp of other is checked first. Its early returns mean
      // the counting below never overrides a table hit.
      if (player.role == Resolver.ROLE_CROWN && other.displayCamp == Resolver.ROLE_LOYAL) {
        return false;
      }

      if (player.role == Resolver.ROLE_CROWN && other.displayCamp == Resolver.ROLE_INSIDER) {
        return true;
      }

      if (player.role == Resolver.ROLE_CROWN && other.displayCamp == Resolver.ROLE_REBEL) {
        return true;
      }

      if (player.role == Resolver.ROLE_LOYAL && other.displayCamp == Resolver.ROLE_LOYAL) {
        return false;
      }

      if (player.role == Resolver.ROLE_LOYAL && other.displayCamp == Resolver.ROLE_CROWN) {
        return false;
      }

      if (player.role == Resolver.ROLE_LOYAL && other.displayCamp == Resolver.ROLE_INSIDER) {
        return true;
      }

      if (player.role == Resolver.ROLE_LOYAL && other.displayCamp == Resolver.ROLE_REBEL) {
        return true;
      }

      if (player.role == Resolver.ROLE_INSIDER && other.displayCamp == Resolver.ROLE_LOYAL) {
        return true;
      }

      if (player.role == Resolver.ROLE_REBEL && other.displayCamp == Resolver.ROLE_LOYAL) {
        return true;
      }

      if (player.role == Resolver.ROLE_REBEL && other.displayCamp == Resolver.ROLE_CROWN) {
        return true;
      }

      if (player.role == Resolver.ROLE_REBEL && other.displayCamp == Resolver.ROLE_INSIDER) {
        return false;
      }

      if (player.role == Resolver.ROLE_REBEL && other.displayCamp == Resolver.ROLE_REBEL) {
        return false;
      }

      // Outside turnCount 5 and 8, only an insider facing a shown rebel or crown gets a rule;
      // every other pair not yet decided is not hostile.
      if (this.game.turnCount != 5 && this.game.turnCount != 8) {
        if (player.role == Resolver.ROLE_INSIDER && other.displayCamp == Resolver.ROLE_REBEL) {
          return false;
        }

        if (player.role == Resolver.ROLE_INSIDER && other.displayCamp == Resolver.ROLE_CROWN) {
          return true;
        }

        return false;
      }

      if (player.role == Resolver.ROLE_REBEL && other.displayCamp == Resolver.UNKNOWN_CAMP && other.faction != "") {
        return true;
      }

      if (player.role == Resolver.ROLE_LOYAL && other.displayCamp == Resolver.UNKNOWN_CAMP && this.game.turnCount == 5) {
        return true;
      }

      // Past this line an insider is only still in play against a shown ROLE_CROWN.
      if (player.role == Resolver.ROLE_INSIDER && other.displayCamp != Resolver.ROLE_CROWN) {
        return false;
      }

      int needCount;
      int insiderThreshold;
      if (this.game.turnCount == 5) {
        needCount = 2;
        insiderThreshold = 1;
      } else {
        needCount = 4;
        insiderThreshold = 2;
      }

      // Over the other six seats: rebelInPub counts seats shown as rebel. unknownOut counts living
      // seats. insiderOut counts living seats with a faction plus dead insiders and loyals.
      // deadRebelCount counts dead rebels, insiderFaction dead insiders, and unknownCount dead
      // loyals.
      int rebelInPub = 0;
      int deadRebelCount = 0;
      int insiderFaction = 0;
      int unknownOut = 0;
      int unknownCount = 0;
      int insiderOut = 0;

      int seat;
      for (seat = 1; seat <= 8; ++seat) {
        if (seat != player.seat && seat != other.seat) {
          if (this.game.players[seat].displayCamp == Resolver.ROLE_REBEL) {
            ++rebelInPub;
          }

          if (!this.game.players[seat].dead) {
            ++unknownOut;
            if (this.game.players[seat].faction != "") {
              ++insiderOut;
            }
          } else {
            if (this.game.players[seat].role == Resolver.ROLE_REBEL) {
              ++deadRebelCount;
            }

            if (this.game.players[seat].role == Resolver.ROLE_INSIDER) {
              ++insiderFaction;
              ++insiderOut;
            }

            if (this.game.players[seat].role == Resolver.ROLE_LOYAL) {
              ++unknownCount;
              ++insiderOut;
            }
          }
        }
      }

      if (player.role == Resolver.ROLE_LOYAL && other.displayCamp == Resolver.UNKNOWN_CAMP && other.faction == "") {
        if (insiderFaction > 0 && unknownCount > 0) {
          return true;
        }

        if (deadRebelCount >= needCount && unknownOut == 3) {
          return true;
        }

        // This reduces to insiderOut >= insiderThreshold, e.g. 2 at turnCount 8.
        if (insiderOut + 1 >= insiderThreshold + 1) {
          return true;
        }
      }

      if (player.role == Resolver.ROLE_CROWN && other.displayCamp == Resolver.UNKNOWN_CAMP) {
        if (unknownCount >= insiderThreshold && insiderFaction > 0) {
          return true;
        }

        if (other.faction == "") {
          if (insiderOut >= insiderThreshold + 1) {
            return true;
          }
        } else if (unknownOut == 0) {
          return true;
        }
      }

      if (player.role == Resolver.ROLE_REBEL && other.displayCamp == Resolver.UNKNOWN_CAMP && other.faction == "") {
        if (unknownCount >= insiderThreshold && insiderFaction > 0) {
          return false;
        }

        // The +1 counts other itself toward needCount, e.g. one shown rebel suffices at turnCount
        // 5.
        if (rebelInPub + 1 >= needCount) {
          return true;
        }
      }

      if (player.role == Resolver.ROLE_INSIDER && other.displayCamp == Resolver.ROLE_CROWN && unknownOut == 0) {
        return true;
      }

      result = false;
    }

    return result;
  }

  /**
   * Determine if a player is allied with another.
   * @param player player to evaluate
   * @param other other player
   * @return true if allied
   */
  public final boolean isAlly(Player player, Player other) {
    boolean result;
    // A seat is always its own ally, the opposite of isHostile's self rule.
    if (player.seat == other.seat) {
      result = true;
    } else {
      if (player.role == Resolver.ROLE_CROWN && other.displayCamp == Resolver.ROLE_LOYAL) {
        return true;
      }

      if (player.role == Resolver.ROLE_CROWN && other.displayCamp == Resolver.ROLE_INSIDER) {
        return false;
      }

      if (player.role == Resolver.ROLE_CROWN && other.displayCamp == Resolver.ROLE_REBEL) {
        return false;
      }

      if (player.role == Resolver.ROLE_LOYAL && other.displayCamp == Resolver.ROLE_LOYAL) {
        return true;
      }

      if (player.role == Resolver.ROLE_LOYAL && other.displayCamp == Resolver.ROLE_CROWN) {
        return true;
      }

      if (player.role == Resolver.ROLE_LOYAL && other.displayCamp == Resolver.ROLE_INSIDER) {
        return false;
      }

      if (player.role == Resolver.ROLE_LOYAL && other.displayCamp == Resolver.ROLE_REBEL) {
        return false;
      }

      if (player.role == Resolver.ROLE_INSIDER && other.displayCamp == Resolver.ROLE_LOYAL) {
        return false;
      }

      if (player.role == Resolver.ROLE_REBEL && other.displayCamp == Resolver.ROLE_LOYAL) {
        return false;
      }

      if (player.role == Resolver.ROLE_REBEL && other.displayCamp == Resolver.ROLE_CROWN) {
        return false;
      }

      if (player.role == Resolver.ROLE_REBEL && other.displayCamp == Resolver.ROLE_INSIDER) {
        return true;
      }

      if (player.role == Resolver.ROLE_REBEL && other.displayCamp == Resolver.ROLE_REBEL) {
        return true;
      }

      // Outside turnCount 5 and 8, only an insider facing a shown rebel is an ally.
      if (this.game.turnCount != 5 && this.game.turnCount != 8) {
        if (player.role == Resolver.ROLE_INSIDER && other.displayCamp == Resolver.ROLE_REBEL) {
          return true;
        }

        if (player.role == Resolver.ROLE_INSIDER && other.displayCamp == Resolver.ROLE_CROWN) {
          return false;
        }

        return false;
      }

      if (player.role == Resolver.ROLE_REBEL && other.displayCamp == Resolver.UNKNOWN_CAMP && other.faction != "") {
        return false;
      }

      if (player.role == Resolver.ROLE_LOYAL && other.displayCamp == Resolver.UNKNOWN_CAMP && this.game.turnCount == 5) {
        return false;
      }

      if (player.role == Resolver.ROLE_INSIDER && other.displayCamp != Resolver.ROLE_CROWN) {
        return false;
      }

      int needCount;
      int insiderThreshold;
      if (this.game.turnCount == 5) {
        needCount = 2;
        insiderThreshold = 1;
      } else {
        needCount = 4;
        insiderThreshold = 2;
      }

      // The counters here differ from isHostile's names. insiderInPub counts other seats shown as
      // rebel. rebelInPub counts dead rebels, loyalOut dead insiders, and deadRebelCount dead
      // loyals. unknownCount counts living seats. insiderOut counts living seats with a faction
      // plus dead insiders and loyals.
      int insiderInPub = 0;
      int rebelInPub = 0;
      int insiderOut = 0;
      int unknownCount = 0;
      int loyalOut = 0;
      int deadRebelCount = 0;

      int seatNum;
      for (seatNum = 1; seatNum <= 8; ++seatNum) {
        if (seatNum != player.seat && seatNum != other.seat) {
          if (this.game.players[seatNum].displayCamp == Resolver.ROLE_REBEL) {
            ++insiderInPub;
          }

          if (!this.game.players[seatNum].dead) {
            ++unknownCount;
            if (this.game.players[seatNum].faction != "") {
              ++insiderOut;
            }
          } else {
            if (this.game.players[seatNum].role == Resolver.ROLE_REBEL) {
              ++rebelInPub;
            }

            if (this.game.players[seatNum].role == Resolver.ROLE_INSIDER) {
              ++loyalOut;
              ++insiderOut;
            }

            if (this.game.players[seatNum].role == Resolver.ROLE_LOYAL) {
              ++deadRebelCount;
              ++insiderOut;
            }
          }
        }
      }

      if (player.role == Resolver.ROLE_LOYAL && other.displayCamp == Resolver.UNKNOWN_CAMP) {
        // Equivalent to insiderOut >= insiderThreshold; meeting it rules out alliance before any
        // other count is looked at.
        if (insiderOut + 1 >= insiderThreshold + 1) {
          return false;
        }

        if (rebelInPub >= needCount) {
          return false;
        }

        if (insiderInPub >= needCount) {
          if (loyalOut > 0) {
            return true;
          }

          if (deadRebelCount > 0) {
            return false;
          }

          if (other.faction != "") {
            return true;
          }
        } else if (other.faction != "") {
          return true;
        }
      }

      if (player.role == Resolver.ROLE_CROWN && other.displayCamp == Resolver.UNKNOWN_CAMP) {
        if (insiderOut >= insiderThreshold + 1) {
          return false;
        }

        if (rebelInPub >= needCount) {
          return false;
        }

        if (insiderInPub >= needCount) {
          if (loyalOut > 0) {
            return true;
          }

          if (deadRebelCount > 0) {
            return false;
          }

          // The crown also needs more than one other living seat before trusting a faction alone.
          if (other.faction != "" && unknownCount > 1) {
            return true;
          }
        } else if (other.faction != "" && unknownCount > 1) {
          return true;
        }
      }

      if (player.role == Resolver.ROLE_REBEL && other.displayCamp == Resolver.UNKNOWN_CAMP) {
        if (deadRebelCount >= insiderThreshold && loyalOut > 0) {
          return true;
        }

        if (insiderOut >= insiderThreshold + 1 && other.faction == "") {
          return true;
        }
      }

      // An insider allies with a shown crown only while at least two other seats live.
      if (player.role == Resolver.ROLE_INSIDER && other.displayCamp == Resolver.ROLE_CROWN && unknownCount >= 2) {
        return true;
      }

      result = false;
    }

    return result;
  }

  /**
   * Determine if another player is a threat to the given player.
   * @param player player to evaluate
   * @param other potential threat
   * @return true if other is a threat
   */
  public final boolean isThreat(Player player, Player other) {
    boolean result;
    if (player.seat == other.seat) {
      result = false;
    } else if (player.displayCamp == Resolver.ROLE_CROWN && other.displayCamp == Resolver.ROLE_LOYAL) {
      result = false;
    } else if (player.displayCamp == Resolver.ROLE_LOYAL && (other.displayCamp == Resolver.ROLE_CROWN || other.displayCamp == Resolver.ROLE_LOYAL)) {
      result = false;
    } else if (player.displayCamp == Resolver.ROLE_REBEL && (other.displayCamp == Resolver.ROLE_REBEL || other.displayCamp == Resolver.ROLE_INSIDER)) {
      result = false;
    } else if (player.displayCamp == Resolver.ROLE_INSIDER && other.displayCamp == Resolver.ROLE_REBEL && this.game.turnCount == 33) {
      result = false;
    } else if (player.displayCamp == Resolver.ROLE_LOYAL && (other.displayCamp == Resolver.ROLE_REBEL || other.displayCamp == Resolver.ROLE_INSIDER)) {
      result = true;
    } else if (player.displayCamp == Resolver.ROLE_REBEL && (other.displayCamp == Resolver.ROLE_CROWN || other.displayCamp == Resolver.ROLE_LOYAL)) {
      result = true;
    } else if (player.displayCamp == Resolver.ROLE_CROWN && (other.displayCamp == Resolver.ROLE_REBEL || other.displayCamp == Resolver.ROLE_INSIDER)) {
      result = true;
    } else if (player.displayCamp == Resolver.ROLE_INSIDER && other.displayCamp == Resolver.ROLE_LOYAL) {
      result = true;
    } else if (player.displayCamp == Resolver.ROLE_INSIDER && other.displayCamp == Resolver.ROLE_CROWN && this.game.turnCount == 33) {
      result = true;
    } else if (player.displayCamp == Resolver.ROLE_REBEL && other.displayCamp == Resolver.UNKNOWN_CAMP && other.faction != "") {
      result = true;
    } else if (player.displayCamp == Resolver.ROLE_LOYAL && other.displayCamp == Resolver.UNKNOWN_CAMP && this.game.turnCount == 5) {
      result = true;
    } else {
      // This count covers all eight seats, player and other included. needCount is 4 at turnCount
      // 8 and 2 at turnCount 5.
      if (this.game.turnCount == 5 || this.game.turnCount == 8) {
        int insiderCount = 0;
        int rebelCount = 0;

        for (int seat = 1; seat <= 8; ++seat) {
          if (this.game.players[seat].displayCamp == Resolver.ROLE_REBEL) {
            ++rebelCount;
          }

          if (this.game.players[seat].displayCamp == Resolver.ROLE_INSIDER) {
            ++insiderCount;
          }
        }

        int needCount;
        if (this.game.turnCount == 8) {
          needCount = 4;
        } else {
          needCount = 2;
        }

        if (player.displayCamp == Resolver.ROLE_REBEL && other.displayCamp == Resolver.UNKNOWN_CAMP && other.faction == "" && rebelCount >= needCount) {
          return true;
        }

        // A player with an unknown camp sees a shown rebel as a threat once rebels reach needCount
        // and some seat is shown as insider.
        if (player.displayCamp == Resolver.UNKNOWN_CAMP && other.displayCamp == Resolver.ROLE_REBEL && rebelCount >= needCount && insiderCount > 0) {
          return true;
        }
      }

      result = false;
    }

    return result;
  }

  /**
   * Delegates to wantsToUse with an empty string.
   * @param player player to evaluate
   * @param target target player
   */
  public final boolean isSafeTarget(Player player, Player target) {
    return this.wantsToUse(player, target, "");
  }

  /**
   * Determine if the player can trust the target, judged by the player's own role.
   * @param me current player
   * @param target target player
   * @return true if the target can be trusted
   */
  public final boolean canTrust(Player me, Player target) {
    boolean result;
    // Judged by me.role against target.displayCamp; a seat always trusts itself.
    if (me.seat == target.seat) {
      result = true;
    } else if (me.role == Resolver.ROLE_LOYAL && (target.displayCamp == Resolver.ROLE_CROWN || target.displayCamp == Resolver.ROLE_LOYAL)) {
      result = true;
    } else if (me.role == Resolver.ROLE_REBEL && (target.displayCamp == Resolver.ROLE_REBEL || target.displayCamp == Resolver.ROLE_INSIDER)) {
      result = true;
    } else if (me.role == Resolver.ROLE_CROWN && target.displayCamp == Resolver.ROLE_LOYAL) {
      result = true;
    } else if (me.role == Resolver.ROLE_INSIDER && target.displayCamp == Resolver.ROLE_REBEL && (this.game.turnCount == 88 || this.game.turnCount == 89)) {
      result = true;
    } else if (me.role == Resolver.ROLE_LOYAL && (target.displayCamp == Resolver.ROLE_REBEL || target.displayCamp == Resolver.ROLE_INSIDER)) {
      result = false;
    } else if (me.role == Resolver.ROLE_REBEL && (target.displayCamp == Resolver.ROLE_CROWN || target.displayCamp == Resolver.ROLE_LOYAL)) {
      result = false;
    } else if (me.role == Resolver.ROLE_CROWN && (target.displayCamp == Resolver.ROLE_REBEL || target.displayCamp == Resolver.ROLE_INSIDER)) {
      result = false;
    } else if (me.role == Resolver.ROLE_INSIDER && target.displayCamp == Resolver.ROLE_CROWN && (this.game.turnCount == 88 || this.game.turnCount == 89)) {
      result = false;
    } else if (me.role == Resolver.ROLE_INSIDER && target.displayCamp == Resolver.ROLE_LOYAL) {
      result = false;
    } else {
      int insiderCount;
      int rebelCount;
      // This count covers all eight seats: seats shown as rebel, and dead seats shown as insider.
      // With no dead shown insider the answer is false. Otherwise 4 shown rebels are needed at
      // turnCount 8, and 2 at any other count.
      if (me.role == Resolver.ROLE_LOYAL && target.displayCamp == Resolver.UNKNOWN_CAMP) {
        insiderCount = 0;
        rebelCount = 0;

        int seat;
        for (seat = 1; seat <= 8; ++seat) {
          if (this.game.players[seat].displayCamp == Resolver.ROLE_REBEL) {
            ++rebelCount;
          }

          if (this.game.players[seat].displayCamp == Resolver.ROLE_INSIDER && this.game.players[seat].dead) {
            ++insiderCount;
          }
        }

        if (insiderCount == 0) {
          return false;
        }

        if (this.game.turnCount == 8) {
          if (rebelCount >= 4) {
            return true;
          }
        } else if (rebelCount >= 2) {
          return true;
        }
      } else {
        // Zeroed so the crown block below starts its count from nothing.
        insiderCount = 0;
        rebelCount = 0;
      }

      if (me.role == Resolver.ROLE_CROWN && target.displayCamp == Resolver.UNKNOWN_CAMP) {
        for (int seat = 1; seat <= 8; ++seat) {
          if (this.game.players[seat].displayCamp == Resolver.ROLE_REBEL) {
            ++rebelCount;
          }

          if (this.game.players[seat].displayCamp == Resolver.ROLE_INSIDER && this.game.players[seat].dead) {
            ++insiderCount;
          }
        }

        if (insiderCount == 0) {
          return false;
        }

        if (this.game.turnCount == 8) {
          if (rebelCount >= 4) {
            return true;
          }
        } else if (rebelCount >= 2) {
          return true;
        }
      }

      // The only remaining trust is an insider toward a shown crown, and it rests on canAttack.
      result = me.role == Resolver.ROLE_INSIDER && target.displayCamp == Resolver.ROLE_CROWN && this.canAttack(me, target);
    }

    return result;
  }
 
}
