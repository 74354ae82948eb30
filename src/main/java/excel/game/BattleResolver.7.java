package excel.game;

import android.util.Log;
import java.util.ArrayList;
import java.util.Random;

// Resolves card responses: nullifying a trick, dodging an attack, and choosing which of a
// target's cards to take.
public final class BattleResolver {
	private static final String SHAN = "\u95ea";
	private static final String WUXIE = "\u65e0\u61c8";
	private static final String WUXIEKEJI = "\u65e0\u61c8\u53ef\u51fb";
	private static final String LIANYING = "\u8fde\u8425";
	private GameState game;
	private BattleLog view;

	public final boolean respondWithNullify(Player player, Player defaultTarget, Player source, String trickName,
			boolean forced, Action action) {
		Player target = action.target;
		boolean negated = action.negated;
		String targetCard = action.cardName;
		Action found = new Action();
		// Cleared first so that a declined response leaves the action with no cards from an
		// earlier use.
		action.indices.clear();
		action.cardIds.clear();
		// The prompt and message use target.name, so this fallback must leave target non-null.
		if (target == null) {
			target = defaultTarget;
		}
		this.game.convertSkill = "";
		String prompt = "\u662f\u5426\u5bf9" + target.name + "(" + targetCard + ")\u51fa\u65e0\u61c8\uff1f";
		String skill;
		// Only seat 1 with autoPlay off is prompted. Every other case is decided by the AI.
		if (player.seat == 1 && !this.game.autoPlay) {
			int count = player.countPlayable(WUXIEKEJI, found, 0);
			// A card can still be converted when the player has cards in hand.
			if ((player.canUseSkill("\u86ca\u60d1") && player.getCardCount() > 0 ? 1 : count) == 0) {
				return false;
			}
			this.view.board.pendingCard = WUXIE;
			if (player.canUseSkill("\u770b\u7834")) {
				this.view.board.hintSkill = "\u770b\u7834";
			}
			this.view.askPlayer(prompt);
			if (!this.game.confirmed) {
				return false;
			}
			action.setCards(this.game.selectedCards);
			skill = this.game.convertSkill;
		} else {
			if (player.countPlayable(WUXIEKEJI, found, 0) == 0) {
				return false;
			}
			if (!this.view.ai.shouldNullify(player, source, defaultTarget, negated, trickName, forced)) {
				return false;
			}
			skill = found.skillName;
			action.setCards(found.indices);
		}
		// Card ids are read from the indices before any card below is played, so they describe the
		// hand as it was when the cards were chosen.
		action.cardIds.clear();
		for (int i = 0; i < action.indices.size(); i++) {
			int cardId = player.cardIdAt(((Integer) action.indices.get(i)).intValue());
			action.cardIds.add(Integer.valueOf(cardId));
		}
		// Requires at least one chosen index, or get(0) throws. Both branches return false before
		// this point when the player confirms nothing or the AI finds nothing.
		int index = (Integer) action.indices.get(0);
		int cardId = player.cardIdAt(index);
		action.skillName = skill;
		if (targetCard != "\u88ab\u987a" && targetCard != "\u88ab\u62c6" && targetCard != WUXIE) {
			// The opposite of the incoming negated flag is passed, so each further nullify in a
			// chain alternates it.
			applyCardEffect(player, defaultTarget, WUXIE, 0, !negated);
		}
		String message;
		if (skill != "") {
			message = "\u5bf9" + target.name + "(" + targetCard + ")\u51fa\u3010\u65e0\u61c8\u53ef\u51fb(" + skill
					+ ")\u3011";
		} else {
			message = "\u5bf9" + target.name + "(" + targetCard + ")\u51fa\u3010\u65e0\u61c8\u53ef\u51fb\u3011";
		}
		this.view.showPlay(player.seat, target.seat, message, true, cardId, WUXIEKEJI, skill);
		player.playCard(index, targetCard);
		// At most three chosen cards are shown and played. A fourth index would be recorded in
		// cardIds but never played.
		if (action.indices.size() > 1) {
			int nextIndex = (Integer) action.indices.get(1);
			int nextCardId = player.cardIdAt(nextIndex);
			this.view.showPlay(player.seat, 0, message, false, nextCardId);
			player.playCard(nextIndex, targetCard);
		}
		if (action.indices.size() > 2) {
			int nextIndex = (Integer) action.indices.get(2);
			int nextCardId = player.cardIdAt(nextIndex);
			this.view.showPlay(player.seat, 0, message, false, nextCardId);
			player.playCard(nextIndex, targetCard);
		}
		player.triggerSkill("\u5999\u8ba1");
		if (player.markEnabled && player.markCount > 0) {
			player.useSkill("\u6781\u7565", 1);
		}
		return true;
	}

	public final boolean canUseCard(Player player, Player target, String cardName, int count) {
		return canUseCard(player, target, cardName, count, "");
	}

	// Chooses which of the target's cards to take: 28-31 are equipped cards, 32 is a hand card.
	public final boolean pickCardToTake(Player player, Player target, String zone, Action action) {
		int handCount = target.getCardCount();
		// One roll is shared by every check below, so the thresholds overlap. A roll of 40 passes
		// both the 50 and the 80 tests, and the first slot checked, in the order weapon, armor,
		// plus horse, minus horse, then hand, wins.
		int roll = new Random().nextInt(100);
		ArrayList<Integer> candidates = new ArrayList<>();
		action.reset();
		candidates.clear();
		if (target.weaponCount > 0 && zone != "\u624b\u724c") {
			// For this zone the first equipped slot found is returned at once, with no roll or
			// candidate list.
			if (zone == "\u88c5\u5907") {
				action.level = 28;
				return true;
			}
			if (!target.hasSkill("\u8ff7\u79bb")) {
				if (player.plusHorse > 0 && roll < 50) {
					action.level = 28;
					return true;
				}
				String weaponName = this.game.cards[target.weaponCount].name;
				if (weaponName == "\u864e\u7b26" && roll < 80) {
					action.level = 28;
					return true;
				}
				candidates.add(Integer.valueOf(28));
			} else {
				String weaponName = this.game.cards[target.weaponCount].name;
				if (weaponName == "\u864e\u7b26" && roll < 50) {
					action.level = 28;
					return true;
				}
			}
		}
		if (target.armorCard > 0 && zone != "\u624b\u724c") {
			if (zone == "\u88c5\u5907") {
				action.level = 29;
				return true;
			}
			String armor = target.armorName();
			// For this armor on an injured target, the armor is taken only when canAttack holds.
			// Otherwise it is not added as a candidate at all.
			if (armor == "\u767d\u94f6\u72ee\u5b50" && target.hp < target.maxHp) {
				if (canAttack(player, target)) {
					action.level = 29;
					return true;
				}
			} else {
				if (!target.hasSkill("\u8ff7\u79bb")) {
					if (roll < 80) {
						action.level = 29;
						return true;
					}
					String armorName = target.armorName();
					if (armorName == "\u7389\u5982\u610f") {
						if (target.hasSkill("\u5929\u5992")) {
							action.level = 29;
							return true;
						}
						if (target.hasSkill("\u96f7\u51fb")) {
							action.level = 29;
							return true;
						}
					}
					candidates.add(Integer.valueOf(29));
				} else {
					// With this skill, the armor becomes a candidate only on a roll below 20.
					String armorName = target.armorName();
					if (armorName == "\u7389\u5982\u610f" && roll < 20) {
						candidates.add(Integer.valueOf(29));
					}
				}
			}
		}
		if (target.plusHorse > 0 && zone != "\u624b\u724c") {
			if (zone == "\u88c5\u5907") {
				action.level = 30;
				return true;
			}
			// With this skill, neither horse is ever added as a candidate.
			if (!target.hasSkill("\u8ff7\u79bb")) {
				if (roll < 75) {
					action.level = 30;
					return true;
				}
				candidates.add(Integer.valueOf(30));
			}
		}
		if (target.minusHorse > 0 && zone != "\u624b\u724c") {
			if (zone == "\u88c5\u5907") {
				action.level = 31;
				return true;
			}
			if (!target.hasSkill("\u8ff7\u79bb")) {
				if (player.plusHorse > 0 && roll < 50) {
					action.level = 31;
					return true;
				}
				candidates.add(Integer.valueOf(31));
			}
		}
		if (handCount > 0 && zone != "\u88c5\u5907") {
			// A single hand card is left alone when the target has one of these skills.
			boolean keepsLastCard = (target.hasSkill(LIANYING) || target.hasSkill("\u5f52\u9690")) && handCount == 1;
			if (!keepsLastCard) {
				if (target.hasSkill("\u8ff7\u79bb") && roll < 80) {
					action.level = 32;
					return true;
				}
				candidates.add(Integer.valueOf(32));
			}
		}
		boolean picked;
		// Candidates are picked uniformly. With none, this returns false and level keeps its value
		// from reset.
		if (candidates.size() > 0) {
			action.level = candidates.get(new Random().nextInt(candidates.size()));
			picked = true;
		} else {
			picked = false;
		}
		return picked;
	}

	public final boolean respondWithDodge(Player player, Player attacker, String reason, Player other, String cardName,
			String note, Action action) {
		Action found = new Action();
		if (this.game.debug) {
			Log.i("com:", "\u88ab\u52a8\u51fa\u95ea");
		}
		action.reset();
		this.game.convertSkill = "";
		// The attacker's seat is recorded before any early return, including the refusals.
		this.game.attackerSeat = attacker.seat;
		String armor = player.armorName();
		player.responseState = 0;
		String skill;
		if (player.seat == 1 && !this.game.autoPlay) {
			String prompt = reason == "\u88ab\u62a4\u9a7e" ? "\u4e3b\u516c\u62a4\u9a7e\uff01\u8bf7\u51fa\u95ea"
					: note != ""
					? "\u8bf7\u60a8\u518d\u51fa\u3010\u95ea\u3011(" + note + ")"
					: "\u8bf7\u60a8\u51fa\u3010\u95ea\u3011\uff01";
			// A weapon response satisfies the request without playing a card, so this returns true
			// with no card recorded in the action.
			if ((reason == "\u88ab\u6740" || reason == "\u88ab\u4e07\u7bad" || reason == "\u88ab\u62a4\u9a7e")
					&& canUseWeapon(player, other, cardName)) {
				return true;
			}
			int count = player.countPlayable(SHAN, found, 0);
			int available = player.canUseSkill("\u86ca\u60d1") && player.getCardCount() > 0 ? 1 : count;
			// Having this skill keeps the prompt available even when no dodge card is playable.
			if ((player.canUseSkill("\u62a4\u9a7e") ? 1 : available) == 0) {
				// -1 marks a refusal. A successful dodge instead decrements the count and never
				// leaves it below 0.
				player.pendingDodges = -1;
				this.view.showPlay(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
				return false;
			}
			this.view.board.pendingCard = reason;
			this.view.askPlayer(prompt);
			if (!this.game.confirmed) {
				player.pendingDodges = -1;
				this.view.showPlay(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
				return false;
			}
			// Option 0 records only escortCard's id. It sets no indices and skips the
			// pendingDodges decrement below.
			if (this.game.chosenOption == 0) {
				action.skillName = "\u62a4\u9a7e";
				action.cardIds.add(Integer.valueOf(this.game.escortCard));
				return true;
			}
			action.setCards(this.game.selectedCards);
			skill = this.game.convertSkill;
		} else {
			if (reason == "\u88ab\u62a4\u9a7e" && !canAttack(player, attacker)) {
				this.view.showPlay(player.seat, 0, "\u653e\u5f03", true, 0, "\u653e\u5f03", "");
				return false;
			}
			if (reason == "\u88ab\u6740" || reason == "\u88ab\u4e07\u7bad") {
				if (player.shouldSaveCards()) {
					this.view.showPlay(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
					return false;
				}
				if (player.wantsToTakeHit(attacker)) {
					this.view.showPlay(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
					return false;
				}
			}
			if (canUseWeapon(player, other, cardName)) {
				return true;
			}
			if ((reason == "\u88ab\u6740" || reason == "\u88ab\u4e07\u7bad")
					&& player.tryResponseSkill("\u62a4\u9a7e", attacker, reason, found)) {
				action.setCardIds(found.cardIds);
				action.skillName = found.skillName;
				return true;
			}
			int count = player.countPlayable(SHAN, found, 0);
			if (count == 0) {
				player.pendingDodges = -1;
				this.view.showPlay(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
				return false;
			}
			action.setCards(found.indices);
			skill = found.skillName;
			if (reason == "\u88ab\u6740" || reason == "\u88ab\u4e07\u7bad") {
				if (player.hasSkill("\u820d\u8eab") && isAlly(player, attacker)) {
					if (attacker.seat == this.game.lordSeat && player.hp >= 3) {
						this.view.showPlay(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
						return false;
					}
					if (attacker.getCardCount() == 0 && player.hp >= 2) {
						this.view.showPlay(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
						return false;
					}
				}
			}
			// These skills demand a second dodge.
			if (reason == "\u88ab\u6740") {
				if (attacker.hasSkill("\u9738\u738b") && note == "") {
					if (armor != "\u7389\u5982\u610f") {
						// The AI declines when the count check, given the first count as its
						// offset, finds nothing more, unless the player has this skill.
						if (!player.hasSkill("\u96f7\u51fb") && player.countPlayable(SHAN, found, count) == 0) {
							this.view.showPlay(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
							return false;
						}
					}
				}
			}
			if (reason == "\u88ab\u6740" && attacker.faction != player.faction
					&& (attacker.hasSkill("\u8089\u6797") || player.hasSkill("\u8089\u6797")) && note == "") {
				if (armor != "\u7389\u5982\u610f" && player.countPlayable(SHAN, found, count) == 0) {
					this.view.showPlay(player.seat, 0, "\u653e\u5f03", false, 0, "\u653e\u5f03", "");
					return false;
				}
			}
		}
		// For example, 2 becomes 1. A count of 0 or -1 ends at 0 after the clamp.
		player.pendingDodges--;
		if (player.pendingDodges < 0) {
			player.pendingDodges = 0;
		}
		action.skillName = skill;
		String message;
		if (skill != "") {
			if (note != "") {
				message = "\u51fa\u3010\u95ea(" + skill + ")\u3011(" + note + ")";
			} else {
				message = "\u51fa\u3010\u95ea(" + skill + ")\u3011";
			}
		} else if (note != "") {
			message = "\u51fa\u3010\u95ea\u3011(" + note + ")";
		} else {
			message = "\u51fa\u3010\u95ea\u3011";
		}
		action.cardIds.clear();
		for (int i = 0; i < action.indices.size(); i++) {
			int cardId = player.cardIdAt(((Integer) action.indices.get(i)).intValue());
			action.cardIds.add(Integer.valueOf(cardId));
		}
		// As in the nullify path, at least one index is required here. Every branch reaching this
		// line has set indices from a confirmed selection or a non-zero count.
		int index = (Integer) action.indices.get(0);
		int cardId = player.cardIdAt(index);
		this.view.showPlay(player.seat, 0, message, true, cardId, SHAN, skill);
		player.playCard(index, reason);
		if (action.indices.size() > 1) {
			int nextIndex = (Integer) action.indices.get(1);
			int nextCardId = player.cardIdAt(nextIndex);
			this.view.showPlay(player.seat, 0, message, false, nextCardId);
			player.playCard(nextIndex, reason);
		}
		if (action.indices.size() > 2) {
			int nextIndex = (Integer) action.indices.get(2);
			int nextCardId = player.cardIdAt(nextIndex);
			this.view.showPlay(player.seat, 0, message, false, nextCardId);
			player.playCard(nextIndex, reason);
		}
		return true;
	}

}
