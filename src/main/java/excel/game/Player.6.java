package excel.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public final class Player {
	Context2 battle = null;
	// 手牌相关
    public ArrayList cards = new ArrayList<>();

    public int seat;
    BattleLog room;
    GameState state;

    // 角色标识
    public String codeName;
    public int power;
    public String role;        // 身份（主公/忠臣/反贼/内奸）
    public String displayName;
    public int level;
    public String description;
    public String camp;
    public String title;
    public int maxHp;         // 最大体力值
    public int hp2;             // 当前体力值
    public General general;

    // 状态标记
    public boolean isFrozen;  // 是否冻结

    // 装备区（28:武器 29:防具 30:防御马 31:进攻马）
    public int weaponCount;
    /**
     * These equipment fields hold deck ids, used as indexes into state.cards; a value above 0
     * means the slot is filled.
     */
    public int armorCount;
    public int bonus30;
    public int attackHorseCount;

    // 是否允许以技能转化手牌
    public boolean skillCardsEnabled;

	/**
	 * The log line is added before the per-skill checks, so a 乱击 with the wrong target count is
	 * still logged.
	 */
	public final boolean activateSkill(String skillName, ArrayList targets) {
	        if (!hasSkill(skillName)) return false;
	        state.logLines.add("发动技能" + skillName);
	        if (skillName == "乱击") {
		        if (targets.size() != 2) return false;
		        Action action = new Action();
		        action.action = "乱击";
		        action.setTargets(targets);
				// Targets are slot indices; getCounter turns each into the deck id the effect
				// resolves.
				action.sortedCards.add(getCounter((Integer) targets.get(0)));
				action.sortedCards.add(getCounter((Integer) targets.get(1)));
		        battle.engine.cardEffects.resolve(this, action);
		        return true;
	        } else if (skillName == "制衡") {
	        	return battle.useZhiheng(this, targets);
	        }
	        return false;
		}

	 /**
	  * Proactive use needs the 虎符 weapon, hp2 above 1 and a usable 杀. Otherwise 主公 and 内奸 need hp2
	  * above 3 and the others above 2, plus a usable 决斗.
	  */
	 public final boolean activateSelfHarm(boolean isProactive) {
	        if (!hasSkill("苦肉")) return false;
			if (battle.state.debugLog) Log.i("wj:", "是否发动苦肉");
	        // Scratch action for the AI checks; it is never returned.
	        Action action = new Action();
			String weapon = getWeaponName();
	        if (isProactive) {
		        // 存活人数
	        int aliveCount = 0;
		        // Counts seats 1 to 8 in players, so index 0 is never read.
		        for (int i = 1; i <= 8; ++i) {
		            if (!battle.state.players[i].dead) {
		                aliveCount++;
		            }
		        }
				if (weapon == "虎符") {
			        if (battle.engine.ai.canUseWith(this, "杀", action) && hp2 > 1) {
						if (role == "反贼") {
							return true;
						}
						if (role == "忠臣" && aliveCount == 3) {
							return true;
						}
						// With two players alive any role qualifies; 忠臣 also qualifies at three.
						if (aliveCount == 2) {
				            return true;
						}
			        }
				}
		        return false;
	        } else {
		        if ((role == "主公" && hp2 > 3) || (role == "内奸" && hp2 > 3) ||
		        (role == "忠臣" && hp2 > 2) ||
		        (role == "反贼" && hp2 > 2))  {
		            if (battle.engine.ai.canUseWith(this, "决斗", action)) {
		                return true;
		            }
		        }
			}
		        return false;
			}

	/**
	 * Returns the slot that supplies cardKey and fills action, or 0 when none does. Hand cards use
	 * their list index from 1 up, equipment uses slots 28 to 31, and slot forbidSeat is never
	 * picked.
	 */
	public final int chooseCard(String cardKey, Action action, int forbidSeat) {
	        boolean canGuhuo = false;
	        int roll = 0;
	        int rate = 0;
	        int remain = 0;
			String medical = "药";
	        // Seat 1 outside auto mode uses a different exclusion key in the 龙魂 scan below.
	        if (seat == 1 && !state.autoMode) medical = "";
	        Action busyAction = new Action();
			// 蛊惑不能用于以下几种牌
			if (hasSkill("蛊惑") && cardKey != "铁索连环"
					&& cardKey != "画地为牢"
					&& cardKey != "手捧雷"
					&& cardKey != "兵粮寸断") {
				canGuhuo = true;
	            battle.estimateGuhuo(this, cardKey, busyAction);
	            rate = busyAction.extraDamage;
	            remain = busyAction.drawCount;
	            // Rolled once per call, so every later 蛊惑 check in this call uses the same roll.
	            roll = new Random().nextInt(100);
	        }
	        action.reset();

	        int normalTargetSeat = findCardIndexByType(cardKey, forbidSeat);
	        if (normalTargetSeat > 0) {
	            int normalTargetDeckId = (int) cards.get(normalTargetSeat);
					action.sortedTargets.add(normalTargetSeat);
					action.sortedCards.add(normalTargetDeckId);
	                String name = getCardName(normalTargetDeckId);
					if (canGuhuo) {
	                if (name == "红桃") {
	                    action.action = "蛊惑";
	                    state.guhuoCard = cardKey;
	                } else if (roll < rate * 100 / remain) {
	                    action.action = "蛊惑";
	                    state.guhuoCard = cardKey;
	                }
					}
	            return normalTargetSeat;
			}
			if (!skillCardsEnabled) return 0;
			if (hasSkill("龙魂")) {
			// 龙魂 only covers these four card keys, and it returns before the other conversion
			// skills are tried.
			if (cardKey != "药" && cardKey != "闪" && cardKey != "无懈可击"
			&& cardKey != "火杀") return 0;
			state.longhunCard = cardKey;
	        // Hand indices and equipment slots share one numbering here. Indices past the hand are
	        // skipped except 28 to 31, which getCounter maps to equipped cards.
	        for (normalTargetSeat = 1; normalTargetSeat < 32; ++normalTargetSeat) {
	            // 只看手牌和装备区
	            if (normalTargetSeat >= cards.size() && (normalTargetSeat < 28 || normalTargetSeat > 31)) {
	                continue;
	            }
	                int deckId = getCounter(normalTargetSeat);
	                if (deckId <= 0) continue;
	                if (normalTargetSeat == forbidSeat || normalTargetSeat == 0) continue;
	                if (state.cards[deckId].exp == medical) continue;
					if (getCardDisplayName(deckId, "龙魂") == cardKey) {
	                    action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(deckId);
	                    action.action = "龙魂";
	                    return normalTargetSeat;
	                }
	            }
	        return 0;
			}
	        for (normalTargetSeat = 1; normalTargetSeat < cards.size(); ++normalTargetSeat) {
				int normalTargetDeckId = (int) cards.get(normalTargetSeat);
				if (normalTargetSeat == forbidSeat || normalTargetSeat == 0) continue;
				if (state.cards[normalTargetDeckId].exp == "药") continue;

					// Once the roll passes, the first non-药 hand card is taken whatever its own
					// name.
					if (canGuhuo && roll < rate * 100 / remain) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "蛊惑";
						state.guhuoCard = cardKey;
						return normalTargetSeat;
					}

					if (getCardDisplayName(normalTargetDeckId, "连环") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "连环";
						return normalTargetSeat;
					} else if (getCardDisplayName(normalTargetDeckId, "双雄") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "双雄";
						return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "火计") == cardKey) {
							action.sortedTargets.add(normalTargetSeat);
							action.sortedCards.add(normalTargetDeckId);
							action.action = "火计";
							return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "看破") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "看破";
						return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "傲剑") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "傲剑";
						return normalTargetSeat;
					} else if (getCardDisplayName(normalTargetDeckId, "武穆") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "武穆";
						return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "释权") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "释权";
						return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "魅惑") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "魅惑";
						return normalTargetSeat;
					} else if (getCardDisplayName(normalTargetDeckId, "轻影") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "轻影";
						return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "断粮") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "断粮";
						return normalTargetSeat;
						} else if (getCardDisplayName(normalTargetDeckId, "酒池") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "酒池";
						return normalTargetSeat;
						} else if ((seat != state.humanSeat) && getCardDisplayName(normalTargetDeckId, "回春") == cardKey) {
						action.sortedTargets.add(normalTargetSeat);
						action.sortedCards.add(normalTargetDeckId);
						action.action = "回春";
						return normalTargetSeat;
					}
	            }

			// 武器
			if (forbidSeat != 28) {
				if (getCardDisplayName(weaponCount, "傲剑") == cardKey) {
					action.sortedTargets.add(28);
					action.sortedCards.add(weaponCount);
					action.action = "傲剑";
					return 28;
				}
				if (getCardDisplayName(weaponCount, "释权") == cardKey) {
					action.sortedTargets.add(28);
					action.sortedCards.add(weaponCount);
					action.action = "释权";
					return 28;
				}
				if (getCardDisplayName(weaponCount, "魅惑") == cardKey) {
					action.sortedTargets.add(28);
					action.sortedCards.add(weaponCount);
					action.action = "魅惑";
					return 28;
				}
				if (seat != state.humanSeat && getCardDisplayName(weaponCount, "回春") == cardKey) {
					action.sortedTargets.add(28);
					action.sortedCards.add(weaponCount);
					action.action = "回春";
					return 28;
				}
			}
			// 防具
			if (forbidSeat != 29) {
				// For 药 the armor is only tried through 回春. Other keys spend the armor only when
				// it is 白银狮子 and hp2 is below maxHp.
				if (cardKey == "药") {
					if (seat != state.humanSeat && getCardDisplayName(armorCount, "回春") == cardKey) {
						action.sortedTargets.add(29);
						action.sortedCards.add(armorCount);
						action.action = "回春";
						return 29;
					}
				} else if (getArmorName() == "白银狮子" && hp2 < maxHp) {
					if (getCardDisplayName(armorCount, "傲剑") == cardKey) {
						action.sortedTargets.add(29);
						action.sortedCards.add(armorCount);
						action.action = "傲剑";
						return 29;
					}
					if (getCardDisplayName(armorCount, "释权") == cardKey) {
						action.sortedTargets.add(29);
						action.sortedCards.add(armorCount);
						action.action = "释权";
						return 29;
					}
					if (getCardDisplayName(armorCount, "魅惑") == cardKey) {
						action.sortedTargets.add(29);
						action.sortedCards.add(armorCount);
						action.action = "魅惑";
						return 29;
					}
				}
			}
			// 进攻马
			if (forbidSeat != 31) {
				if (getCardDisplayName(attackHorseCount, "傲剑") == cardKey) {
					action.sortedTargets.add(31);
					action.sortedCards.add(attackHorseCount);
					action.action = "傲剑";
					return 31;
				}
				if (getCardDisplayName(attackHorseCount, "释权") == cardKey) {
					action.sortedTargets.add(31);
					action.sortedCards.add(attackHorseCount);
					action.action = "释权";
					return 31;
				}
				if (getCardDisplayName(attackHorseCount, "魅惑") == cardKey) {
					action.sortedTargets.add(31);
					action.sortedCards.add(attackHorseCount);
					action.action = "魅惑";
					return 31;
				}
				if (seat != state.humanSeat && getCardDisplayName(attackHorseCount, "回春") == cardKey) {
					action.sortedTargets.add(31);
					action.sortedCards.add(attackHorseCount);
					action.action = "回春";
					return 31;
				}
			}
			// 防御马
			if (forbidSeat != 30) {
				if (getCardDisplayName(bonus30, "傲剑") == cardKey) {
					action.sortedTargets.add(30);
					action.sortedCards.add(bonus30);
					action.action = "傲剑";
					return 30;
				}
				if (getCardDisplayName(bonus30, "释权") == cardKey) {
					action.sortedTargets.add(30);
					action.sortedCards.add(bonus30);
					action.action = "释权";
					return 30;
				}
				if (getCardDisplayName(bonus30, "魅惑") == cardKey) {
					action.sortedTargets.add(30);
					action.sortedCards.add(bonus30);
					action.action = "魅惑";
					return 30;
				}
				if (seat != state.humanSeat && getCardDisplayName(bonus30, "回春") == cardKey) {
					action.sortedTargets.add(30);
					action.sortedCards.add(bonus30);
					action.action = "回春";
					return 30;
				}
			}
			return 0;
	}

		/**
		 * Does nothing once the count reaches 20. Otherwise it marks the card as owned by this
		 * seat before showing it.
		 */
		public final void addCard(int helpCardId) {
			if (getCardCount() < 20) {
				state.cards[helpCardId].seat = seat;
				cards.add(helpCardId);
			        room.view.showCardAdded(this, helpCardId);
			}
		}

	/**
	 * 弃牌或失去装备
	 */
	public final void discardCards(int num, String reason) {
		// Discards one card per pass in a fixed order: a 白银狮子 armor while hurt, the attack horse,
		// a hand card chosen in the view, the weapon, the defense horse, then any armor. A pass
		// with nothing left does nothing.
		for (; num > 0; num--) {
			int handCount = getCardCount();
			if (armorCount > 0 && maxHp > hp2 && state.cards[armorCount].exp == "白银狮子") {
				int deckId = armorCount;

				room.logAction(seat, 0, reason + "弃牌", false, deckId);
				performAction(29, reason);
				room.view.delay(300L);
			} else if (attackHorseCount > 0) {
				int deckId = attackHorseCount;

				room.logAction(seat, 0, reason + "弃牌", false, deckId);
				performAction(31, reason);
				room.view.delay(300L);
			} else if (handCount > 0) {
				// The view returns a slot index, which getCounter turns into the deck id for the
				// log.
				int selectId = room.view.chooseDiscard(this);

				int targetDeckId = getCounter(selectId);
				room.logAction(seat, 0, reason + "弃牌", false, targetDeckId);
				performAction(selectId, reason);
				room.view.delay(300L);
			} else if (weaponCount > 0) {
				int deckId = weaponCount;

				room.logAction(seat, 0, reason + "弃牌", false, deckId);
				performAction(28, reason);
				room.view.delay(300L);
			} else if (bonus30 > 0) {
				int deckId = bonus30;

				room.logAction(seat, 0, reason + "弃牌", false, deckId);
				performAction(30, reason);
				room.view.delay(300L);
			} else if (armorCount > 0) {
				int deckId = armorCount;

				room.logAction(seat, 0, reason + "弃牌", false, deckId);
				performAction(29, reason);
				room.view.delay(300L);
			}
		}
		}

	/**
	 * 从牌库中添加指定名称的牌到玩家手牌
	 * @param name 卡牌名称
	 */
	public final void addCardByName(String name) {
		// Takes the first deck id from 1 to 166 whose name matches; no match or a full hand leaves
		// the hand unchanged.
		if (getCardCount() < 20) {
			int deckId = 1;
			while (deckId <= 166) {
				if (state.cards[deckId].exp == name) {
				addCard(deckId);
					return;
				}
				deckId++;
			}
		}
	}

	/**
	 * 检查玩家是否可以行动
	 */
	public final boolean canAct() {
		// Only the human seat is blocked by isFrozen; other seats can always act.
		return !(seat == state.humanSeat && isFrozen);
	}

	// 检查是否发动直谏移动装备牌
	public final boolean canUseCard(Action action) {
		// Reads only the first target slot. The card's gold field gives the equipment type.
		int deckID = (Integer) action.sortedTargets.get(0);
		int cardID = getCounter(deckID);
		String type = state.cards[cardID].gold;
		Action temp = new Action();
		if (!hasSkill("直谏"))
			return false;
		if (!findTargetForCard(deckID, temp)) {
			return false;
		}
		// Damage and primary target are copied into action before the type checks, even when the
		// method then returns false.
		action.damage = temp.damage;
		action.primaryTarget = temp.primaryTarget;

		if (type == "武器") {
			if (weaponCount > 0)
				return true;
		} else if (type == "防具") {
			String name = getArmorName();
				// A hurt player keeps an equipped 白银狮子.
				if (name == "白银狮子" && hp2 < maxHp) {
					return false;
				}
			if (armorCount > 0)
				return true;
			// At 1 hp2 an empty armor or defense horse slot is not filled this way.
			if (hp2 == 1)
				return false;
			if (hp2 < maxHp) {
				String gold = state.cards[cardID].exp;
				if (gold == "白银狮子") {
				return false;
				}
			}
		} else if (type == "防御马") {
			if (bonus30 > 0)
				return true;
			if (hp2 == 1)
				return false;
			if (hp2 < maxHp)
				return true;
		} else {
			if (attackHorseCount > 0)
				return true;
		}

		// Falls back to true when fewer than 3 cards are counted or hp2 is below maxHp.
		if (getCardCount() < 3)
			return true;

		if (hp2 < maxHp) {
			return true;
			
		}
		return false;
	}
}
