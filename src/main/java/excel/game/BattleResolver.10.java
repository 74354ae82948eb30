package excel.game;
import java.util.ArrayList;
import java.util.Random;

public final class BattleResolver {

	private GameController view;
	private GameState game;

	/** Marks the valid targets of the given card or skill and picks one for a computer player */
	public final boolean chooseTargets(Player source, String name, TurnState params) {
		game.activeSeat = source.seat;
		params.reset();

		int x = source.seat;
		int need = 0;
		int myCx = 0;
		int tempA = 0;
		int validCount = 0;
		int bestCx = 0;
		int bestT = 0;
		// Starts at 9, so only targets with hp2 below 9 can be chosen by HP.
		int bestTHP = 9;
		int bestScore = 0;

		// Visits all eight seats once in turn order, starting with the source and wrapping from
		// seat 8 back to 1. Ties on HP therefore go to the seat reached first after the source.
		for (int i = 0; i < 8; i++) {
			int r = 0; // 0=neutral, 1=valid, -1=invalid

			if (!game.players[x].dead) {
				if (name == "顺" || name == "拆" || name == "连环") {
					if (x != source.seat) {
						if (canAttack(source, game.players[x], name)) {
							r = 1;
						} else {
							r = -1;
						}
					}
				} else if (name == "疗伤") {
					if (game.players[x].maxHp > game.players[x].hp2) {
						r = 1;
					} else {
						r = -1;
					}
				} else if (name == "治愈") {
					if (x != source.seat) {
						if (game.players[x].maxHp > game.players[x].hp2
								&& game.players[x].kingdom == "男") {
							r = 1;
						} else {
							r = -1;
						}
					}
				} else if (name == "节命") {
					// cards short of max HP, counting at most 5
					int limit = game.players[x].maxHp;
					if (limit > 5) {
						limit = 5;
					}
					if (game.players[x].getCardCount() < limit) {
						r = 1;
						// Example: maxHp 6 is capped to 5, so a hand of 2 gives need 3. need is
						// only written for 节命 and is never reset between seats.
						need = limit - game.players[x].getCardCount();
					} else {
						r = -1;
					}
				} else {
					if (x != source.seat) {
						r = 1;
					}
				}
			}

			if (r == 1) {
				validCount++;
				// handLimit is reused here as a target mark: 1 means valid and -1 means invalid.
				// Neutral seats keep their previous value.
				game.players[x].handLimit = 1;
				if (x == source.seat) myCx = 1;
				if (x == game.lordSeat) bestScore = 1;

				if (canAttack(source, game.players[x], name)) {
					if (name == "节命") {
						if (need > tempA) {
							bestT = x;
							tempA = need;
						}
						// bestCx ends up holding the need of whichever of the source or lord seat
						// was visited last.
						if (x == source.seat) bestCx = need;
						if (x == game.lordSeat) bestCx = need;
					} else {
						if (game.players[x].hp2 < bestTHP) {
							bestTHP = game.players[x].hp2;
							bestT = x;
						}
					}
				}
			} else if (r == -1) {
				game.players[x].handLimit = -1;
			}

			x++;
			if (x > 8) x = 1;
		}

		if (validCount == 0) {
			if (source.seat == 1 && !game.autoMode) {
				view.ui.statusText = "呀！没有" + name + "对象";
			}
			return false;
		}

		// The human at seat 1 picks from the marks, unless autoMode is on. Computer players get
		// bestT filled in below.
		if (source.seat == 1 && !game.autoMode) {
			return true;
		} else {
			// 0 means no valid seat also passed canAttack.
			if (bestT == 0) return false;

			// When the source is itself a valid target and ties with the best, it picks itself.
			if (myCx == 1) {
				if (name == "节命") {
					if (bestCx == tempA) {
						bestT = source.seat;
						if (source.role == "忠臣" && game.players[bestT].displayCamp == "主公" && tempA == 0) {
							bestT = game.lordSeat;
						}
					}
				} else {
					if (game.players[bestT].hp2 == source.hp2) {
						bestT = source.seat;
						if (source.role == "忠臣" && game.players[bestT].displayCamp == "主公" && bestScore == 1) {
							bestT = game.lordSeat;
						}
					}
				}
			}
			// damage carries the chosen seat number, not an amount.
			params.damage = bestT;
			params.primaryTarget = game.players[bestT];
			return true;
		}
	}

	/** Seat of the first living player with 变法 or 鬼道, or 0 */
	public final int findSkillPlayer() {
		// Scans from seat 1, so the lowest seat holding either skill wins.
		for (int i = 1; i <= 8; i++) {
			if (!game.players[i].dead) {
				if (game.players[i].canActivateSkill("变法")) {
					return i;
				}
				if (game.players[i].canActivateSkill("鬼道")) {
					return i;
				}
			}
		}
		return 0;
	}

	/** Scores the target for the given card; enemies score lower */
	public final int scoreTarget(Player source, Player target, String name) {
		// ran is in 0..99, so ran > 20 below holds 79 times in 100.
		int ran = new Random().nextInt(100);
		int score = 0;

		String weaponName = "";
		score = target.getDefense();

		if (source.weaponCount > 0) {
			weaponName = game.cards[source.weaponCount].bonus;
		}

		if (source.role == "主公" && target.displayCamp == "反贼") {
			score = score - 6;
		}

		if (source.role == "反贼" && target.displayCamp == "主公") {
			score = score - 6;
			if (name == "顺" || name == "乐") {
				score = score - 6;
			}
			if (name == "拆" && ran > 20) {
				score = score - 6;
			}
		}

		if (source.role == "忠臣" && target.displayCamp == "反贼") {
			score = score - 6;
		}

		// These four penalties apply only when turnCount equals 0x21.
		if (game.turnCount == 0x21) {
			if (source.role == "主公" && target.displayCamp == "内奸") {
				score = score - 6;
			}
			if (source.role == "忠臣" && target.displayCamp == "内奸") {
				score = score - 6;
			}
			if (source.role == "内奸" && target.displayCamp == "忠臣") {
				score = score - 6;
			}
			if (source.role == "内奸" && target.displayCamp == "主公") {
				score = score - 6;
			}
		}

		if (target.canActivateSkill("法家")) { score++; }
		if (name == "乐" && target.canActivateSkill("观星")) { score++; }
		if (name == "乐" && target.canActivateSkill("变法") && target.getCardCount() > 1) { score++; }
		if (source.role == "内奸" && game.turnCount != 0x21) {
			int c1 = 0;
			int c2 = 0;
			for (int j = 1; j <= 8; j++) {
				if (j != source.seat) {
					if (game.players[j].displayCamp == "反贼") c1++;
				}
				if (game.players[j].dead) {
					if (game.players[j].role == "反贼") c2++;
				}
			}
			if (game.turnCount == 0x08) {
				if (c1 > 0 && c2 == 0 && target.displayCamp == "？") {
					if (target.faction != "") {
						// 998 is returned in place of a score. It is far above any computed value.
						return 998;
					}
				}
			}
			// For 内奸, a revealed target returns the base score without the hostile adjustments.
			if (target.displayCamp != "？") return score;
			if (!noRevealedRebel(source)) {
				if (winsContest(source)) {
					score = score - 6;
				}
				return score;
			}
		} else if (isHostile(source, target)) {
			if (target.canActivateSkill("回春")) { score--; }
			if (name == "乐") {
				if (!target.canActivateSkill("克己")) {
					if (target.getCardCount() > target.hp2) {
						score -= (target.getCardCount() - target.hp2);
					}
				}
			}

			if (name == "杀") {
				if (target.getCardCount() == 0) {
					if (target.getArmorName() != "白银狮子") {
						if (source.chowCount > 0) { score--; }
						if (weaponName == "古锭刀") {
							score--;
						} else {
							if (weaponName == "玉玺") score--;
						}
						if (source.isRiichi) { score--; }
					}
				}
			}
			if (target.canActivateSkill("沉鱼")) {
				if (name == "顺" || name == "拆") score--;
			}
			return score;
		}
		score = score + 12;
		return score;
	}

	public final int evaluateCards(ArrayList list1, ArrayList list2, String name) {
		// Differs from evaluateHand only in passing false as the last argument.
		return findCardIndex(list1, list2, name, 0, false);
	}

	/** Discards up to count cards from the player's hand */
	public final void discardCards(Player p, int count) {
		int index;
		int card;
		while (p.getCardCount() > 0 && count > 0)	{
			index = pickDiscardIndex(p);
			// A non-positive index stops the whole discard, and the remaining count is left
			// undiscarded.
			if (index <= 0) {
				view.sendSystemMessage(p.displayName + "Program error!!! qipai");
				return;
			}
			// The card id is read before performAction, so the record and message use the card
			// that was at index.
			card = (Integer) p.cards.get(index);
			if (game.recordMode == 1) {
				game.recordedCards.add(card);
				game.recordedFlags.add(0);
			}
			p.performAction(index, "弃牌");
			String name = game.cards[card].bonus;
			view.sendActionMessage(p.seat, 0, "丢弃【" + name + "】", false, card, "", "");
			waitBeforeAction(300L);
			count--;
		}
	}

	public final boolean isValidTarget(Player p) {
		return checkThreat(p, "");
	}

	public final boolean canAttackDefault(Player p1, Player p2) {
		return canAttack(p1, p2, "");
	}

	/**
	 * Check whether a card can target the given player
	 * @param index card index (0 = no card specified)
	 * @param name current card name
	 */
	public final boolean canUseCard(Player p, Player target, String name, int index,
			String weaponName) {
		if (target.dead) return false;
		String suit = "";
		String armor = target.getArmorName();
		// With index 0 the suit stays empty, so 洞察 never blocks an unspecified card.
		if (index > 0) suit = p.getCardName(index);

		if (target.canActivateSkill("洞察")) {
			if (suit == "梅花" || suit == "黑桃") {
				if (name == "顺" || name == "拆"
						|| name == "借刀" || name == "乐"
						|| name == "断" || name == "南蛮"
						|| name == "万箭" || name == "决斗"
						|| name == "火攻" || name == "连环") {
					return false;
				}
			}
		}

		if (name == "南蛮") {
			if (target.canActivateSkill("祸首")) return false;
			if (target.canActivateSkill("巨象")) return false;
			if (armor == "藤甲") return false;
		}

		if (name == "万箭") {
			if (armor == "藤甲") return false;
		}

		if (name == "驱虎") {
			if (target.getCardCount() == 0) return false;
			if (p.hp2 >= target.hp2) return false;
		}

		if (name == "侠胆") {
			if (target.getCardCount() == 0) {
				return false;
			}
		}

		if (name == "起义") {
			if (target.getCardCount() == 0) {
				return false;
			}
		}

		if (name == "火攻") {
			if (target.getCardCount() == 0) {
				return false;
			}
		}

		if (name == "红颜") {
			if (target.kingdom == "女") {
				return false;
			}
		}

		if (name == "红颜1") {
			if (target.kingdom == "女") {
				return false;
			}
		}

		if (name == "红颜2") {
			if (target.kingdom == "女") {
				return false;
			}
		}

		if (name == "乐") {
			if (target.indulgence > 0) {
				return false;
			}
		}

		if (name == "断") {
			if (target.supplyShortage > 0) {
				return false;
			}
		}

		if (name == "乐") {
			if (target.canActivateSkill("轻敏")) return false;
		}

		if (name == "顺") {
			if (target.canActivateSkill("轻敏")) return false;
		}

		if (name == "借刀") {
			if (target.weaponCount == 0) {
				return false;
			}
		}

		if (target.canActivateSkill("归隐") && target.getCardCount() == 0) {
			if (name == "决斗" || name == "红颜1" || name == "杀"
					|| name == "盘龙棍" || name == "沉鱼"
					|| name == "神速" || name == "神速1" || name == "神速2") {
				return false;
			}
		}

		if (name == "杀" || name == "沉鱼" || name == "强袭" || name == "驱虎伤人") {
			int range;
			// When the card being played is the equipped weapon, its range is not counted and base
			// range 1 applies.
			if (p.weaponCount > 0 && p.weaponCount != index) {
				range = game.cards[p.weaponCount].label;
			} else {
				range = 1;
			}
			// Later rules override earlier ones.
			if (p.canActivateSkill("侠胆") && p.seat == game.turnSeat && p.extraTurns > 0) {
				range = 9;
			}
			if (weaponName == "青龙") {
				range = 9;
			}
			if (p.canActivateSkill("远射")) {
				range = 9;
			}
			// Because 回枪 comes last, a player without a weapon who has both 远射 and 回枪 gets range
			// 3.
			if (p.weaponCount == 0) {
				if (p.canActivateSkill("回枪")) {
					range = 3;
				}
			}
			if (range < seatDistance(p, target, index)) return false;
		}

		if (name == "顺") {
			if (target.getTotalCards() == 0 && target.indulgence == 0 && target.supplyShortage == 0 && target.bombIndex == 0) {
				return false;
			}
		}

		if (name == "拆") {
			if (target.getTotalCards() == 0 && target.indulgence == 0 && target.supplyShortage == 0 && target.bombIndex == 0) {
				return false;
			}
		}

		if (name == "顺") {
			if (!p.canActivateSkill("飞贼")) {
				// 顺 measures with getDistance, which also receives weaponName. 断 below uses plain
				// seat distance, with 断粮 widening it to 2.
				if (getDistance(p, target, index, weaponName) > 1) return false;
			}
		}

		if (name == "断") {
			if (!p.canActivateSkill("飞贼")) {
				if (p.canActivateSkill("断粮")) {
					if (seatDistance(p, target, index) > 2) return false;
				} else {
					if (seatDistance(p, target, index) > 1) return false;
				}
			}
		}

		return true;
	}

	/** Find the closest living opponent distance */
	public final int nearestDistance(Player p) {
		// Stays 999 when no other player is alive.
		int min = 999;
		for (int i = 1; i <= 8; i++) {
			if (i != p.seat) {
				if (!game.players[i].dead) {
					int d = seatDistance(p, game.players[i], 0);
					if (d < min) min = d;
				}
			}
		}
		return min;
	}

	public final int distance(Player p1, Player p2) {
		return seatDistance(p1, p2, 0);
	}

	public final int evaluateHand(ArrayList list1, ArrayList list2, String name) {
		return findCardIndex(list1, list2, name, 0, true);
	}

	/** Decide if using a card is a good idea */
	public final boolean wantsToUse(Player source, Player target, String name) {
		int deadLoyalists = 0;
		int ran = new Random().nextInt(100);
		boolean flag;

		// Allies are never targeted and hostile players always are. Only the remaining cases go
		// through the role rules.
		if (isAlly(source, target)) {
			flag = false;
		} else {
			if (!isHostile(source, target)) {
				int rebelGoal;
				// rebelGoal is 2 when turnCount is 5, otherwise 4.
				if (game.turnCount == 5) {
					rebelGoal = 2;
				} else {
					rebelGoal = 4;
				}
				int deadRebels = 0;
				int otherUnknownHp = 0;
				int alive = 0;
				int maxDanger = 0;
				int fallenRebels = 0;
				int totalDefense = 0;
				int unknownDefense = 0;
				int unknownCount = 0;
				int dangerSeat = 0;
				int identified = 0;

				for (int i = 1; i <= 8; i++) {
					if (!game.players[i].dead) alive++;
					if (game.players[i].dead) {
						if (game.players[i].role == "反贼") { deadRebels++; fallenRebels++; }
						// identified counts dead loyalists and dead 内奸 as well as living unknowns
						// that have a faction.
						if (game.players[i].role == "忠臣") { identified++; deadLoyalists++; }
						if (game.players[i].role == "内奸") { identified++; }
					}
					else {
						if (game.players[i].displayCamp == "反贼") {
							totalDefense += game.players[i].getDefense();
						}
						if (i != source.seat && game.players[i].displayCamp == "？") {
							unknownCount++;
							if (game.players[i].faction != "") identified++;
							int defense = game.players[i].getDefense();
							unknownDefense += defense;
							if (defense > maxDanger) {
								dangerSeat = i;
								maxDanger = defense;
							}
							// Keeps the HP of the last unknown other than the target visited, not
							// a maximum.
							if (i != target.seat) otherUnknownHp = game.players[i].hp2;
						}
					}
				}

				if (source.role == "忠臣" && target.displayCamp == "？") {
					if (target.faction == "") {
						if (identified >= 2) return true;
						if (deadRebels < rebelGoal) {
							int chance;
							if (unknownCount == identified) {
								if (unknownCount >= 2) chance = 100;
								else chance = 25;
							} else {
								// Uses 4 here, not rebelGoal.
								chance = ((4 - deadRebels) * 100) / (unknownCount - identified);
							}
							// ran is in 0..99, so chance 50 passes when ran < 25, about 25 in 100.
							// Example: 1 dead rebel, 3 unknown, 1 identified gives 300 / 2 = 150,
							// which always passes.
							return chance >= 100 || ran * 2 < chance;
						}
					}
					if (fallenRebels < rebelGoal) return false;
					if (dangerSeat != target.seat) return false;
				}

				if (source.role == "反贼" && target.displayCamp == "？" && target.faction == "") {
					if (deadRebels >= rebelGoal) return true;
					int chance;
					if (game.turnCount == 8) {
						if (unknownCount == identified) {
							if (unknownCount >= 3) chance = 100;
							else chance = 100 / (rebelGoal - deadRebels);
						} else {
							chance = ((rebelGoal - deadRebels) * 100) / (unknownCount - identified);
						}
					} else { chance = 50; }
					if (chance >= 100) return false;
					// With chance 50, this proceeds only when ran * 4 <= 50, that is ran 0..12, 13
					// in 100.
					if (ran * 4 > 100 - chance) return false;
				}

				if (source.role == "主公" && target.displayCamp == "？") {
					if (unknownCount > 1) {
						if (target.faction == "") {
							if (game.turnCount == 8) {
								if ((identified + deadLoyalists) >= 3) return true;
							} else if ((identified + deadLoyalists) >= 2) {
								return true;
							}
						}
						if (alive > 3) return false;
						if (name == "拆" || name == "杀" || name == "神速"
								|| name == "沉鱼" || name == "红颜") {
							return target.hp2 > 2 && target.hp2 >= otherUnknownHp;
						}
						if (name == "顺") {
							return target.hp2 > 1 && target.hp2 >= otherUnknownHp;
						}
						return false;
					}
					if (deadLoyalists == 0) return false;
					if (alive > 3) return false;
					int targetDef = target.getDefense();
					// The lord attacks a lone unknown only if its defense exceeds that of revealed
					// rebels by at least 8.
					if (totalDefense > 0 && targetDef - totalDefense < 8) return false;
				}

				if (source.role == "内奸") {
					int lordDef = game.players[game.lordSeat].getDefense();
					int meDef = source.getDefense();
					if (target.displayCamp == "主公") {
						if (alive > 3) return false;
						if (alive == 3) {
							if (unknownCount > 0) return false;
							if (lordDef <= totalDefense + 8) return false;
						}
					}
					if (target.displayCamp == "？") {
						if (meDef + (lordDef + unknownDefense) < (totalDefense + 12)) return false;
						if (fallenRebels == 0 && game.turnCount == 8 && deadRebels < rebelGoal) {
							int chance;
							if (unknownCount == identified) {
								if (unknownCount >= 2) chance = 100;
								else chance = 25;
							} else {
								chance = ((4 - deadRebels) * 100) / (unknownCount - identified);
							}
							return chance >= 100 || ran * 2 < chance;
						}
					}
					if (target.displayCamp == "反贼" && alive == 3 && lordDef > totalDefense + 8
							&& canTarget(source, game.players[game.lordSeat], name)) {
						return false;
					}
				}
				return true;
			}
			flag = true;
		}
		return flag;
	}

}
