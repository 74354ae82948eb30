/*
 * Draws one player's cell onto a SurfaceView canvas and maps a touch point to the number of the
 * item touched, which depends on the current mode and skill name. A cell gets either a background
 * bitmap or a plain line frame, then the portrait, hp bar, identity badge, hand count, status
 * marks and four equipment rows. Drawing and hit-testing share the layout fields (area bounds,
 * unit sizes, icon scale factors, per-seat portrait rects and index grids), so these must be set
 * before either runs. getTouchIndex reads gameState, selectionFilter, mode and skillName, and may
 * change levelPage or divineIndex as it resolves a touch. updateTargetStates marks one of the
 * local player's cards by writing its penalty field.
 */
package excel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import excel.game.CardInfo;
import excel.game.GameController;
import excel.game.GameState;
import excel.game.Player;
import excel.game.SelectionFilter;

import java.util.ArrayList;

// 牌桌画面：绘制玩家卡牌格，并把触点换算成所选项的序号
public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {

	public GameController controller;
	/**
	 * Fetched during construction through the view's context; the two volume fields below read
	 * from it, so it must stay declared above them.
	 */
	private AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
	private MediaPlayer mp;
	/**
	 * Read once when the view is built, as are the maximum volume values below.
	 */
	private float volumeNow = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	private float volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

	private Shader mcishu = null;
	private Paint basePaint = null;
	private Paint wallPaint = null;
	private Paint bgPaint = null;
	private Paint scorePaint = null;
	private Paint zhenPaint = null;//手牌数画笔
	private Paint gunPaint = null;
	private Paint framePaint = null;//圆角边框画笔
	private Paint wanjiaPaint = null;//玩家文字画笔
	private Paint menuPaint = null;
	private Paint pausePaint = null;
	private Paint mlPaint = null;//简洁模式边框画笔
	private Paint labelPaint = null;//按钮文字画笔
	private Paint verticalPaint = null;//竖排文字画笔
	private Paint halfPaint = null;//半行文字画笔
	private Paint markPaint = null;//状态标记画笔
	private Paint headPaint = null;

	public String label = "";
	public String subtitle = "";
	public int status = 0;
	/**
	 * Index grids read as [row][col] by getTouchIndex to turn a touched cell into a 0-based item
	 * index; each must have at least as many rows and columns as its area's bounds divide into.
	 */
	private int[][] heroGrid;
	private int[][] cardGrid;
	private int[][] smallCardGrid;
	public int[] counts;
	public Bitmap[] bigBitmaps;// 大图数组
	private float labelTextSize;
	/**
	 * Scale factors applied to the fixed in-cell coordinates, e.g. a mark at left + 22 * icon_xX.
	 */
	private float icon_yY;
	private float icon_xX;
	/**
	 * Base layout unit: card-grid cells are 2 units wide and 1.2 units high, hero-grid cells 3 by
	 * 1.5.
	 */
	private float unitHeight;
	private float unitWidth;
	private float heroLeft, heroTop, heroRight, heroBottom;
	private float skillLeft, skillTop, skillRight, skillBottom;
	private float cardLeft, cardTop, cardRight, cardBottom;
	private float smallCardLeft, smallCardTop, smallCardRight, smallCardBottom;
	private float divineLeft, divineTop, divineRight, divineBottom;
	private float pickLeft, pickTop, pickRight, pickBottom;
	private float levelLeft, levelTop, levelRight, levelBottom;
	/**
	 * Indexed by seat, in parallel with bigBitmaps.
	 */
	private Rect[] tag;//角色图位置
	/**
	 * Scratch rectangle that drawCard reuses for the background and then for the identity badge.
	 */
	private Rect cellRect;
	public boolean active;
	public boolean waiting;
	public ArrayList entries;
	public ArrayList history;
	public Player localPlayer;
	public String message;
	public String mode;
	public String skillName;
	public int divineIndex;
	public int levelPage;
	public ExcelYXS yongSha;
	public GameState gameState;
	private SelectionFilter selectionFilter;
	private Bitmap bitmap;//牌格底图
	private Bitmap zhuangbitmap, zhongbitmap, neigbitmap, fanbitmap, unknownBitmap;//身份图片

	private void drawCard(Player player, float left, float top, float right, float bottom, Canvas canvas) {
		int seat = player.seat;
		// Plain mode skips the background bitmap and draws a four-line frame further down instead.
		if (!yongSha.jianjieEnabled) {
			cellRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
			canvas.drawBitmap(bitmap, null, cellRect, null);
		}
		// A dead player's frame is drawn over the portrait; a living player's portrait is drawn
		// over the frame.
		if (player.dead) {
			//先图再边框
			if (bigBitmaps[seat] != null) {
				canvas.drawBitmap(bigBitmaps[seat], null, tag[seat], null);
			}//if
			drawCardFrame(canvas, player);
		} else {
			drawCardFrame(canvas, player);
			if (bigBitmaps[seat] != null) {
				canvas.drawBitmap(bigBitmaps[seat], null, tag[seat], null);
			}//if
		}//
		if (yongSha.jianjieEnabled) {
			canvas.drawLine(left, top, right, top, mlPaint);
			canvas.drawLine(left, bottom, right, bottom, mlPaint);
			canvas.drawLine(left, top, left, bottom, mlPaint);
			canvas.drawLine(right, top, right, bottom, mlPaint);
		}
		if (player.frozen) {
			drawCenteredText("已行动", unitWidth + left, unitHeight + top, canvas, markPaint);
		}

		String str = "" + player.getCardsCount();
		int maxHp = player.maxHp;
		int hp = player.hp2;
		// wanjiaPaint is shared and turned green further down, so it is reset to white and
		// non-bold here.
		wanjiaPaint.setColor(0xffffffff);
		wanjiaPaint.setFakeBoldText(false);
		if (player.canUseCard("化身") && player.actionCard != null) {
			drawCenteredText("" + player.actionCard.label + "(化)", (float) (left + 37.5 * icon_xX),
					(float) (top + 32.5 * icon_yY), canvas, wanjiaPaint);
		}
		// The hp bar and the count badges are both anchored at right - 9 and top + 25 scaled
		// units.
		drawHpBar(hp, maxHp, right - 9 * icon_xX, top + 25 * icon_yY, canvas);
		// Badge area in the top-right corner, 18 by 23.8 scaled units; with icon_xX = 2 and right
		// = 300 it spans x 264 to 300.
		cellRect = new Rect((int) (right - 18 * icon_xX), (int) top, (int) right, (int) (top + 23.8 * icon_yY));
		//身份标记
		if (player.identity != "") {
			if (player.identity == "主公") {
				canvas.drawBitmap(zhuangbitmap, null, cellRect, null);
			} else if (!yongSha.showIdentities && !yongSha.identitiesRevealed) {
				//身份未公开时显示标记的身份
				if (player.markedIdentity != "") {
					if (player.markedIdentity == "主公") {
						canvas.drawBitmap(zhuangbitmap, null, cellRect, null);
					} else if (player.markedIdentity == "内奸") {
						canvas.drawBitmap(neigbitmap, null, cellRect, null);
					} else if (player.markedIdentity == "忠臣") {
						canvas.drawBitmap(zhongbitmap, null, cellRect, null);
					} else if (player.markedIdentity == "反贼") {
						canvas.drawBitmap(fanbitmap, null, cellRect, null);
					} else {
						canvas.drawBitmap(unknownBitmap, null, cellRect, null);
					}
				}
			} else if (player.identity == "主公") {
				canvas.drawBitmap(zhuangbitmap, null, cellRect, null);
			} else if (player.identity == "内奸") {
				canvas.drawBitmap(neigbitmap, null, cellRect, null);
			} else if (player.identity == "忠臣") {
				canvas.drawBitmap(zhongbitmap, null, cellRect, null);
			} else if (player.identity == "反贼") {
				canvas.drawBitmap(fanbitmap, null, cellRect, null);
			} else {
				canvas.drawBitmap(unknownBitmap, null, cellRect, null);
			}
		} else {
			canvas.drawBitmap(unknownBitmap, null, cellRect, null);
		}

		// Drawn after the badge so the counts overlay it.
		drawCountBadges(hp, maxHp, right - 9 * icon_xX, top + 25 * icon_yY, canvas);
		drawCenteredText(str, right - 10 * icon_xX, (float) (bottom - 9.5 * icon_yY), canvas, zhenPaint);

		// Left column of marks at left + 22 units and right column at left + 70, each in rows at
		// top + 5, 15, 25 and 35 units.
		if (player.bonus26 > 0) {
			drawCenteredText("乐", left + icon_xX * 22f, top + icon_yY * 5, canvas, markPaint);
		}
		if (player.bombIndex > 0) {
			drawCenteredText("闪", left + icon_xX * 22f, top + icon_yY * 15, canvas, markPaint);
		}
		if (player.bonus22 > 0) {
			drawCenteredText("断", left + icon_xX * 22f, top + icon_yY * 25, canvas, markPaint);
		}
		if (player.isFinished) {
			drawCenteredText("毒", left + icon_xX * 22f, top + icon_yY * 35, canvas, markPaint);
		}
		if (player.immobile) {
			drawCenteredText("麻", left + 70 * icon_xX, top + 5 * icon_yY, canvas, markPaint);
		}
		if (player.isFrozen) {
			drawCenteredText("禁", left + 70 * icon_xX, top + 15 * icon_yY, canvas, markPaint);
		}
		if (player.isSelfDrawn) {
			drawCenteredText("连", left + 70 * icon_xX, top + 25 * icon_yY, canvas, markPaint);
		}
		if (player.isLocked) {
			drawCenteredText("翻", left + 70 * icon_xX, top + 35 * icon_yY, canvas, markPaint);
		}

		wanjiaPaint.setColor(0xff00ff00);
		wanjiaPaint.setFakeBoldText(false);
		// Only one counter appears: exposed ids take precedence over the endure count.
		if (player.exposedIds.size() > 0) {
			drawCenteredText("田" + player.exposedIds.size(), (float) (left + 37.5 * icon_xX), top + 35 * icon_yY, canvas, wanjiaPaint);
		} else if (player.endureCount > 0) {
			drawCenteredText("忍" + player.endureCount, (float) (left + 37.5 * icon_xX), top + 35 * icon_yY, canvas, wanjiaPaint);
		}

		// Equipment rows with ids 28 to 31, spaced 14 scaled units apart from top + 41 to top +
		// 83.
		drawPlayerEntry(canvas, 28, player.weaponCount, left, (top + 41 * icon_yY));
		drawPlayerEntry(canvas, 29, player.armorCount, left, top + 55 * icon_yY);
		drawPlayerEntry(canvas, 30, player.bonus30, left, (top + 69 * icon_yY));
		drawPlayerEntry(canvas, 31, player.attackHorseCount, left, (top + 83 * icon_yY));
	}//drawCard

	/**
	 * Horizontal placement comes from the paint's alignment. The baseline is set to y + (descent -
	 * ascent)/2 - descent so the text's vertical middle lands on y. With ascent -30 and descent 10
	 * the baseline is y + 10, and the text spans y - 20 to y + 20.
	 */
	private static void drawCenteredText(String word, float x, float y, Canvas canvas, Paint paint) {
		Paint.FontMetrics f = paint.getFontMetrics();
		canvas.drawText(word, x, (f.descent - f.ascent) / 2 + y - f.descent, paint);
	}

	private void updateTargetStates(String slot, int kind) {
		// Discard slots and three named slots are skipped entirely.
		if (slot.indexOf("弃牌") < 0 && slot != "被复仇" && slot != "玉玺丢失" && slot != "博浪锤") {//不是被复仇、玉玺丢失、博浪锤
			CardInfo card = null;
			// kind 1 to 3 picks the action, armor or action card; any other kind leaves everything
			// unchanged.
			switch (kind) {
				case 1:
					card = localPlayer.action;
					break;
				case 2:
					card = localPlayer.armorCard;
					break;
				case 3:
					card = localPlayer.actionCard;
					break;
				default:
					return;
			}
			// A penalty of 2 is never overwritten; otherwise it becomes 1 or 0 depending on
			// canUseSkill.
			if (card == null || !localPlayer.alive || card.penalty == 2) return;
			if (canUseSkill(slot, card.label) == 1) card.penalty = 1;
			else card.penalty = 0;
		}
	}

	private void drawVerticalLabel(String word, int position, float left, float right, float top, Canvas canvas) {
		String text;
		//带计数的技能显示数量
		if (word == "忍戒" && localPlayer.endureCount > 0) {
			text = "忍(" + localPlayer.endureCount + ")";
		} else if (word == "化身" && localPlayer.incarnations.size() > 0) {
			text = "化(" + localPlayer.incarnations.size() + ")";
		} else if (word == "屯田" && localPlayer.exposedIds.size() > 0) {
			text = "田(" + localPlayer.exposedIds.size() + ")";
		} else {
			text = word;
		}
		// Position 1 splits the first character from the rest onto two lines, so the text must be
		// non-empty. Positions 2 and 3 draw the whole text on the upper or lower line in the
		// smaller paint. Any other position draws nothing.
		switch (position) {
			case 1:
				// 首字一行，其余一行
				drawCenteredText(text.substring(0, 1), (left + right) / 2, (float)
						(top + 8.5 * icon_yY), canvas, verticalPaint);
				drawCenteredText(text.substring(1, text.length()), (left + right) / 2, (float)
						(top + 21.5 * icon_yY), canvas, verticalPaint);
				break;
			case 2:
				// 上行
				drawCenteredText(text, (left + right) / 2, (float)
						(top + 8.5 * icon_yY), canvas, halfPaint);
				break;
			case 3:
				// 下行
				drawCenteredText(text, (left + right) / 2, (float)
						(top + 21.5 * icon_yY), canvas, halfPaint);
				break;
			default:
				break;
		}//switch
	}//drawVerticalLabel

	// 带边框的按钮
	private void drawButton(String text, Bitmap image, boolean selected,
							float left, float top, float right, float bottom,
							Canvas canvas) {
		// Plain mode draws three rounded rects, each inset 1 pixel: a dark red edge, a white edge,
		// then a fill whose color shows selection. Bitmap mode stretches the image and ignores
		// selected.
		if (yongSha.jianjieEnabled) {
			framePaint.setColor(0xff990000);
			canvas.drawRoundRect(new RectF(left, top, right, bottom), 4, 4, framePaint);
			framePaint.setColor(0xffffffff);
			canvas.drawRoundRect(new RectF(left + 1, top + 1, right - 1, bottom - 1), 4, 4, framePaint);
			if (selected) {
				framePaint.setColor(0xf0842b00);
			} else {
				framePaint.setColor(0xa1808080);
			}
			canvas.drawRoundRect(new RectF(left + 2, top + 2, right - 2, bottom - 2), 4, 4, framePaint);
		} else {
			canvas.drawBitmap(image, null, new Rect((int) left, (int) top, (int) right, (int) bottom), null);
		}
		// The baseline sits labelTextSize/4 + 2 below the button's centre line so the glyphs look
		// vertically centred.
		canvas.drawText(text, (right + left) / 2, (bottom + top) / 2
				+ labelTextSize / 4 + 2, labelPaint);
	}//drawButton

	// 把触点换算成所点选项的序号（从1起），未点中返回0
	private int getTouchIndex(float x, float y) {
		int index;
		// Every mode outside this list is resolved against the mode-specific areas below; the
		// listed modes use the pick area at the end.
		if (mode != "法家" && mode != "猛进" && mode != "烈刃抽牌" && mode != "龙鳞刀" && mode != "霸王弓"
				&& mode != "顺" && mode != "拆" && mode != "挑衅弃牌" && mode != "巧变移牌") {
			// The skill name is checked before the mode. While a trick phase is running the small
			// grid is used and accepts only indexes below 7; otherwise the card grid is used and
			// accepts indexes below 15. Either grid first asks the filter, passing false or true
			// for which grid it is.
			if (skillName == "蛊惑") {
				if (gameState.trickPhase > 0) {
					if (x >= smallCardLeft && x <= smallCardRight && y >= smallCardTop && y <= smallCardBottom) {
						// With unitWidth 40, an x offset of 170 gives column 4; with unitHeight
						// 50, rows are 60 high, so a y offset of 130 gives row 2.
						int col = (int) ((x - smallCardLeft) / (unitWidth * 2.0F));
						int row = (int) ((y - smallCardTop) / (unitHeight * 1.2));
						index = smallCardGrid[row][col];
						if (!selectionFilter.isSelectable(false, index)) {
							return 0;
						}
						if (index < 7) {
							return index + 1;
						}
					}
					return 0;
				}
				if (x >= cardLeft && x <= cardRight && y >= cardTop && y <= cardBottom) {
					int col = (int) ((x - cardLeft) / (unitWidth * 2.0F));
					int row = (int) ((y - cardTop) / (unitHeight * 1.2));
					index = cardGrid[row][col];
					if (!selectionFilter.isSelectable(true, index)) {
						return 0;
					}
					if (index < 15) {
						return index + 1;
					}
				}
				return 0;
			}
			if (mode == "固政") {
				if (x >= cardLeft && x <= cardRight && y >= cardTop && y <= cardBottom) {
					int col = (int) ((x - cardLeft) / (unitWidth * 2.0F));
					int row = (int) ((y - cardTop) / (unitHeight * 1.2));
					index = cardGrid[row][col];
					if (index < gameState.candidates.size()) {
						return index + 1;
					}
				}
				return 0;
			}
			if (mode == "闯关") {
				// The rightmost unit column pages instead of selecting: its upper half goes
				// forward and its lower half goes back. levelPage stays within 0 to 2, and a
				// paging touch returns 0.
				if (x >= levelLeft && x <= levelRight && y >= levelTop && y <= levelBottom) {
					// 最右一格用于翻页
					if (x > levelRight - unitWidth && x <= levelRight) {
						if (y < (levelTop + levelBottom) / 2.0F) {
							if (levelPage < 2) {
								levelPage++;
							}
							return 0;
						}
						if (levelPage > 0) {
							levelPage--;
						}
						return 0;
					}
					// Column plus 1, offset by 10 per page. An x offset of 130 with unitWidth 40
					// gives 4, and 24 on page 2.
					index = (int) ((x - levelLeft) / unitWidth) + 1;
					if (levelPage == 1) {
						return index + 10;
					}
					if (levelPage == 2) {
						index += 20;
					}
					return index;
				}
				return 0;
			}
			if (mode == "3V3选将" || mode == "选化身牌") {
				if (x >= cardLeft && x <= cardRight && y >= cardTop && y <= cardBottom) {
					int col = (int) ((x - cardLeft) / (unitWidth * 2.0F));
					int row = (int) ((y - cardTop) / (unitHeight * 1.2));
					index = cardGrid[row][col];
					if (mode == "3V3选将") {
						// The general must be unused (flag 0) and its index below 16.
						if (((Integer) gameState.generalUsedFlags.get(index)).intValue() == 0 && index < 16) {
							return index + 1;
						}
						return 0;
					}
					if (index < gameState.candidates.size()) {
						return index + 1;
					}
				}
				return 0;
			}
			if (mode == "3V3选主公" || mode == "3V3选副将") {
				if (x >= heroLeft && x <= heroRight && y >= heroTop && y <= heroBottom) {
					int col = (int) ((x - heroLeft) / (3.0F * unitWidth));
					int row = (int) ((y - heroTop) / (1.5 * unitHeight));
					index = heroGrid[row][col];
					// Unlike the branch below, this checks the used flag, not the candidate count.
					if (((Integer) gameState.heroUsedFlags.get(index)).intValue() == 0) {
						return index + 1;
					}
				}
				return 0;
			}
			if (mode == "选主公" || mode == "选将" || mode == "五谷选牌" || mode == "选副将"
					|| mode == "急袭选牌" || mode == "急袭") {
				if (x >= heroLeft && x <= heroRight && y >= heroTop && y <= heroBottom) {
					int col = (int) ((x - heroLeft) / (3.0F * unitWidth));
					int row = (int) ((y - heroTop) / (1.5 * unitHeight));
					index = heroGrid[row][col];
					if (gameState.candidates.size() > index) {
						return index + 1;
					}
				}
				return 0;
			}
			if (mode == "占卜") {
				if (x >= divineLeft && x <= divineRight && y >= divineTop && y <= divineBottom) {
					// 上行1起，下行6起
					if (y <= divineTop + unitHeight * 1.8) {
						divineIndex = (int) ((x - divineLeft) / (unitWidth * 1.8)) + 1;
						return divineIndex;
					}
					if (y >= divineBottom - unitHeight * 1.8) {
						divineIndex = (int) ((x - divineLeft) / (unitWidth * 1.8)) + 6;
						return divineIndex;
					}
				}
				return 0;
			}
			// Only these modes and this skill use the skill strip; every other mode reaching here
			// returns 0.
			if (mode != "被攻心" && skillName != "龙魂" && mode != "极略" && mode != "选化身技能") {
				return 0;
			}
			if (x >= skillLeft && x <= skillRight && y >= skillTop && y <= skillBottom) {
				// Skill slots are 2 units wide and numbered from 1.
				index = (int) ((x - skillLeft) / (unitWidth * 2.0F)) + 1;
			} else {
				index = 0;
			}
			// Choosing an incarnation skill cannot go past the number of candidates.
			if (mode == "选化身技能" && index > gameState.candidates.size()) {
				index = 0;
			}
			return index;
		}
		// 选牌区
		if (x >= pickLeft && x <= pickRight && y >= pickTop && y <= pickBottom) {
			// Columns are 2 units wide. The top band returns column + 1, and the bottom band adds
			// 5 to the column.
			index = (int) ((x - pickLeft) / (unitWidth * 2.0F));
			if (y <= pickTop + unitHeight * 1.8) {
				return index + 1;
			}
			if (y >= pickBottom - unitHeight * 1.8) {
				index += 5;
			}
			return index;
		}
		return 0;
	}//getTouchIndex
}
