/*
 * Draws a card-game table on a SurfaceView and plays the sound tied to each game event. The game
 * logic passes in work through shared public fields: label, subtitle and pendingCount pick a
 * sound, message holds a hint line, and hoverIndex and actionCount pick which part of a list is
 * visible. playEffectsAndDraw first uses up any pending sound and then draws the scrolling log
 * from game.listE and game.listF, in either a compact six-row box or an expanded nineteen-row
 * panel. hitTest turns a touch into an element code, and showCardTooltip switches on that same
 * numbering (99 for the kingdom area, 32 for the corner square, small numbers for counters) to
 * build its text.
 */
package excel.ui;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import excel.game.GameState;
import excel.game.Player;

import java.util.ArrayList;

/**
 * Both the surface callbacks and the drawing helpers read the game, player and settings fields
 * directly, so all three must be set before any drawing or touch handling.
 */
public final class BoardView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Element codes returned by hitTest. 28 to 31 are the four rows of the left column (30 has no
     * named constant), 99 is the kingdom area, and 100 is the deck area, with 101 and up for its
     * sub-slots.
     */
    public static final int IDX_FLAG_A = 28;
    public static final int IDX_FLAG_B = 29;
    public static final int IDX_DECREMENT = 31;
    public static final int IDX_KINGDOM = 99;
    public static final int IDX_DECK = 100;

    public ExcelYXS settings;
    public Player player;
    public GameState game;
    public ArrayList actionList;
    public ArrayList discardPile;
    private MediaPlayer bgmPlayer;
    private AudioManager audioManager = ((AudioManager)
            getContext().getSystemService(getContext().AUDIO_SERVICE));
    /**
     * Read once, when the view is built, so later changes to the system music volume do not affect
     * volumeRatio.
     */
    private float currentVolume = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
    /**
     * Used as both the left and the right volume when a card sound is played through
     * settings.soundPool.
     */
    private float volumeRatio = currentVolume / maxVolume;
    private Paint basePaint = null;
    private Paint linePaint = null;
    private Paint overlayPaint = null;
    private Paint textPaint = null;
    private Paint numberPaint = null;
    private Paint borderPaint = null;
    private Paint textPaint2 = null;
    private Paint dividerPaint = null;
    /**
     * When true, the log is drawn as the large numbered 19-row panel; when false, it is the
     * compact six-row box with the hint message.
     */
    private boolean expanded2 = false;
    public boolean isLocked;
    public boolean isPaused;
    /**
     * A non-empty label selects a card or death sound in playEffectsAndDraw; the death case also
     * needs pendingCount to hold a player index.
     */
    public String label = "";
    /**
     * A non-empty subtitle, together with pendingCount > 0, plays a skill sound once; both are
     * then cleared.
     */
    public String subtitle = "";
    public int pendingCount = 0;
    public String cardName;
    /**
     * Zero selects settings.maleSoundIds; any other value selects settings.femaleSoundIds.
     */
    public int focusIndex = 0;
    /**
     * End row (exclusive) of the log window once the log is longer than the window can show.
     */
    public int hoverIndex = 0;
    /**
     * When this equals 1 and the hand has more than ten cards, hitTest treats the hand as showing
     * its second page, cards 11 onward.
     */
    public int actionCount;
    public boolean canRevive;
    private Path borderPathA = new Path();
    private Path borderPathB = new Path();
    private Path borderPathC = new Path();
    private Path borderPathD = new Path();
    public Bitmap[] cardBitmaps;
    private float baseUnit;
    private float iconScaleY;
    private float iconScaleX;
    private float rowHeight;
    private float cellWidth;
    private float lineHeight;
    public boolean actionValid;
    public String message;
    public String modeName;
    private float boardLeft2;
    private float boardTop2;
    private float boardRight;
    private float boardBottom;
    private float box2Top;
    private float box8Right;
    private float panelLeft;
    private float panelRight;
    private float panelTop;
    private float panelBottom;
    private float dividerY;
    private float dividerStartX;
    private float dividerEndX;
    private float columnLeft;
    private float columnRight;
    private float columnY;
    private float listX;
    private float confirmLeft;
    private float confirmTop;
    private float secondListX;
    private float secondListY;
    private Rect boardRect;
    /**
     * Scratch rectangle that is reused for the shaded panel, for text measuring and for each suit
     * icon's bounds.
     */
    private Rect cellRect;
    private Bitmap redPeachBitmap;
    private Bitmap blackPeachBitmap;
    private Bitmap squareBitmap;
    private Bitmap defaultBitmap;
    private Toast toast;

    /**
     * Only runs when both cardIndex and elementType are positive, and it shows a toast only when
     * text ends up non-empty. elementType must be a code from hitTest, and cardIndex must be a
     * valid index into game.players.
     */
    private void showCardTooltip(int cardIndex, int elementType) {
        String text = "";
        if (cardIndex > 0 && elementType > 0) {
            switch (elementType) {
            // Kingdom area: builds the player's name, camp and kingdom, then adds one line for
            // each piece of equipment, marker or status flag the player has.
            case 99:
                text = "【" + game.players[cardIndex].displayName + "(" + game.players[cardIndex].camp + "." + game.players[cardIndex].kingdom + ")】";
                // Index 1 is the local player, the only one whose current identity is shown.
                if (cardIndex == 1) {
                    text = text + "<当前身份是:" + player.displayCamp + ">";
                }
                if (game.players[cardIndex].action != null) {
                    text = text + "\r\n" + game.players[cardIndex].action.name + ":" + game.players[cardIndex].action.description;
                }
                if (game.players[cardIndex].armorCard != null) {
                    text = text + "\r\n" + game.players[cardIndex].armorCard.name + ":" + game.players[cardIndex].armorCard.description;
                }
                if (game.players[cardIndex].actionCard != null) {
                    text = text + "\r\n" + game.players[cardIndex].actionCard.name + ":" + game.players[cardIndex].actionCard.description;
                }
                if (game.players[cardIndex].battleZone != null) {
                    text = text + "\r\n" + game.players[cardIndex].battleZone.name + ":" + game.players[cardIndex].battleZone.description;
                }
                if (game.players[cardIndex].delayedCard != null) {
                    text = text + "\r\n" + game.players[cardIndex].delayedCard.name + ":" + game.players[cardIndex].delayedCard.description;
                }
                if (game.players[cardIndex].role != "主公" && game.players[cardIndex].ownerMarker != null) {
                    text = text + "\r\n" + game.players[cardIndex].ownerMarker.name + ":" + game.players[cardIndex].ownerMarker.description;
                }
                if (game.players[cardIndex].canUseCard("不屈") && game.players[cardIndex].getDeadCardCount() > 0) {
                    text = text + "\r\n" + game.players[cardIndex].describeDeadCards();
                }
                if (game.players[cardIndex].isSelfDrawn) {
                    text = text + "\r\n该角色正处于连环状态(接受传导伤害)";
                }
                if (game.players[cardIndex].isFinished) {
                    text = text + "\r\n该角色正处于中毒状态(判定成功则掉血)";
                }
                if (game.players[cardIndex].isFrozen) {
                    text = text + "\r\n该角色正处于禁咒状态(回合阶段无法使用锦囊)";
                }
                if (game.players[cardIndex].immobile) {
                    text = text + "\r\n该角色正处于麻痹状态(回合阶段无法使用杀)";
                }
                break;
            case 32:
                // Hand contents are shown only for other players (index above 1), and only while
                // game.flagA is set.
                if (cardIndex > 1 && game.flagA) {
                    if (game.players[cardIndex].getCardCount() == 0) {
                        text = "0手牌";
                    } else {
                        text = "手牌(" + game.players[cardIndex].getCardNames() + ")";
                    }
                }
                break;
            default:
                // Codes above 100 are deck sub-slots and show no tooltip; 100 itself falls through
                // to the counter lookup below.
                if (elementType > 100) {
                    return;
                }
                // The counter holds a card index into game.cards, and 0 means the slot is empty;
                // for example, hitTest code 28 reads counter 28 to find the card shown in that
                // row.
                int cardIdx = game.players[cardIndex].getCounter(elementType);
                if (cardIdx > 0) {
                    text = "【" + game.cards[cardIdx].name + "(" + game.cards[cardIdx].suit + game.cards[cardIdx].rank + ")】" +
                           "\r\n" + game.cards[cardIdx].description;
                }
                break;
            }
            if (text != "") {
                toast.setText(text);
                // 17 is Gravity.CENTER, which centres the toast on screen.
                toast.setGravity(17, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Draws nothing unless jianjieEnabled is set; when it is, count2 goes 12 scaled units below
     * count1.
     */
    private void drawCountBadges(int count1, int count2, float x, float y, Canvas canvas) {
        if (settings.jianjieEnabled) {
            drawCenteredText("" + count1, x, y - 0.0f * iconScaleY, canvas, numberPaint);
            drawCenteredText("" + count2, x, 12.0f * iconScaleY + y, canvas, numberPaint);
        }
    }

    /**
     * Plays at most one pending sound, then draws the log window. The sound is played while
     * drawing, so it sounds on the next frame after the game logic sets the fields.
     */
    private void playEffectsAndDraw(Canvas canvas) {
        int startRow;
        int endRow;
        int soundId;

        // Sound needs action sounds on and music not suspended. It also needs at least one of
        // dialogShown, dieLookEnabled, or optionE being false.
        if (settings.actSoundOn && !settings.musicSuspended && (settings.dialogShown || settings.dieLookEnabled || !game.optionE)) {
            if (subtitle != ""
                    && (pendingCount > 0)) {
                if (settings.skillSoundIds.get(subtitle) != null) {
                    int soundResId = settings.skillSoundIds.get(subtitle);
                    if (soundResId > 0) {
                        bgmPlayer = MediaPlayer.create(getContext(), soundResId);
                        bgmPlayer.setLooping(false);
                        bgmPlayer.start();
                    }
                }
                // Clearing both fields means a skill sound plays once per event, not on every
                // frame.
                subtitle = "";
                pendingCount = 0;
            } else if (label != "") {
                // For the death label, pendingCount is the index of the player who died; that
                // player's display name looks up the death sound.
                if (label == "阵亡" && pendingCount > 0) {
                    if (settings.deathSoundIds.get(game.players[pendingCount].displayName) != null) {
                        int resId = settings.deathSoundIds.get(game.players[pendingCount].displayName);
                        if (resId > 0) {
                            bgmPlayer = MediaPlayer.create(getContext(), resId);
                            bgmPlayer.setLooping(false);
                            bgmPlayer.start();
                        }
                    }
                    // Reset even when no death sound exists, so the lookup is not retried.
                    pendingCount = 0;
                } else {
                    // Sound index for the card or event named by the label
                    int soundIndex;
                    String card = label;
                    if (card == "杀") {
                        soundIndex = 1;
                    } else if (card == "闪") {
                        soundIndex = 2;
                    } else if (card == "药") {
                        soundIndex = 22;
                    } else if (card == "手捧雷") {
                        soundIndex = 3;
                    } else if (card == "画地为牢") {
                        soundIndex = 4;
                    } else if (card == "釜底抽薪") {
                        soundIndex = 5;
                    } else if (card == "探囊取物") {
                        soundIndex = 6;
                    } else if (card == "决斗") {
                        soundIndex = 7;
                    } else if (card == "借刀杀人") {
                        soundIndex = 8;
                    } else if (card == "烽火狼烟") {
                        soundIndex = 9;
                    } else if (card == "万箭齐发") {
                        soundIndex = 10;
                    } else if (card == "休养生息") {
                        soundIndex = 11;
                    } else if (card == "五谷丰登") {
                        soundIndex = 12;
                    } else if (card == "无懈可击") {
                        soundIndex = 13;
                    } else if (card == "无中生有") {
                        soundIndex = 14;
                    } else if (card == "掉血") {
                        soundIndex = 15;
                    } else if (card == "被雷劈") {
                        soundIndex = 16;
                    } else if (card == "装备") {
                        soundIndex = 17;
                    } else if (card == "救命") {
                        soundIndex = 18;
                    } else if (card == "激将") {
                        soundIndex = 19;
                    } else if (card == "护驾") {
                        soundIndex = 20;
                    } else if (card == "救援") {
                        soundIndex = 21;
                    } else {
                        soundIndex = 0;
                    }
                    // Index 0 means the label named no known card, so nothing plays. Otherwise the
                    // index picks an entry from the male or female sound list, based on
                    // focusIndex.
                    if (soundIndex > 0) {
                        if (focusIndex == 0) {
                            soundId = settings.maleSoundIds.get(soundIndex);
                        } else {
                            soundId = settings.femaleSoundIds.get(soundIndex);
                        }
                        // Priority 1, loop 0 (play once) and rate 1f (normal speed).
                        settings.soundPool.play(soundId, volumeRatio, volumeRatio, 1, 0, 1f);
                    }
                }
            }
        }
        float textX;
        float textY;
        if (expanded2) {
            // Dims the whole panel with translucent black, then draws the board rectangle in a
            // lighter translucent tint on top.
            overlayPaint.setColor(0x61000000);
            cellRect = new Rect((int)panelLeft, (int)panelTop, (int)panelRight, (int)panelBottom);
            canvas.drawRect(cellRect, overlayPaint);
            overlayPaint.setColor(0xa3f2c286);
            canvas.drawRect(boardRect, overlayPaint);
            canvas.drawLine(dividerStartX, dividerY, dividerEndX, dividerY, dividerPaint);
            canvas.drawPath(borderPathA, dividerPaint);
            canvas.drawPath(borderPathB, dividerPaint);
            canvas.drawPath(borderPathC, dividerPaint);
            canvas.drawPath(borderPathD, dividerPaint);
            canvas.drawLine(columnLeft, columnY, columnRight, columnY, dividerPaint);
            textX = secondListX;
            textY = secondListY;
            // Shows the last 19 rows ending at hoverIndex. For example, with 30 rows and
            // hoverIndex 25: endRow = 25, startRow = 6, so rows 6 to 24 are drawn; with 10 rows,
            // all 10 are drawn.
            if (game.listE.size() <= 19) {
                endRow = game.listE.size();
            } else if (hoverIndex >= 19) {
                endRow = hoverIndex;
            } else {
                endRow = 19;
            }
            startRow = endRow - 19;
            if (startRow < 0) {
                startRow = 0;
            }
        } else {
            textX = listX;
            textY = box2Top + 15.0f * iconScaleY;
            // Same window rule as the expanded panel, with six rows. For example, with 8 rows and
            // hoverIndex 3: endRow = 6, so rows 0 to 5 are drawn.
            if (game.listE.size() <= 6) {
                endRow = game.listE.size();
            } else if (hoverIndex >= 6) {
                endRow = hoverIndex;
            } else {
                endRow = 6;
            }
            startRow = endRow - 6;
            if (startRow < 0) {
                startRow = 0;
            }
            // The hint is drawn only in compact mode, centred in the space between box8Right and
            // confirmLeft.
            if (message != "") {
                drawCenteredText(message, (box8Right + confirmLeft) / 2.0f, confirmTop + rowHeight / 2.0f, canvas, borderPaint);
            }
        }
        for (int row = startRow; row < endRow; row++) {
            String rowText = (String)game.listE.get(row);
            if (expanded2) {
                // Row numbers are 1-based in the expanded panel only.
                rowText = "" + (row + 1) + ": " + rowText;
            }
            if (settings.jianjieEnabled && !expanded2) {
                // Black text in compact jianjie mode, yellow text otherwise.
                textPaint2.setColor(-16777216);
            } else {
                textPaint2.setColor(-256);
            }
            // game.listF runs parallel to game.listE; a positive entry is the index of the card
            // that log row refers to.
            int cardIdx = (Integer)game.listF.get(row);
            if (cardIdx > 0) {
                rowText = rowText + "(";
                canvas.drawText(rowText, textX, (row - startRow) * lineHeight + textY, textPaint2);
                // The width of the row text (including "(") places the suit icon right after it.
                textPaint2.getTextBounds(rowText, 0, rowText.length(), cellRect);
                int textW = cellRect.width();
                String cardType = game.cards[cardIdx].name;
                String suit = game.cards[cardIdx].suit;
                String number = game.cards[cardIdx].rank;
                // The icon is 14 by 14 scaled units. Its top starts one line height above the text
                // baseline plus 2 units, so it sits level with the text.
                cellRect = new Rect((int)(textW + textX + 2.0f), (int)((row - startRow - 1) * lineHeight + textY + 2.0f * iconScaleY), (int)(textW + textX + 2.0f + 14.0f * iconScaleX), (int)((row - startRow - 1) * lineHeight + textY + 2.0f * iconScaleY + 14.0f * iconScaleY));
                if (suit == "红桃") {
                    canvas.drawBitmap(redPeachBitmap, null, cellRect, null);
                } else if (suit == "方块") {
                    canvas.drawBitmap(squareBitmap, null, cellRect, null);
                } else if (suit == "黑桃") {
                    canvas.drawBitmap(blackPeachBitmap, null, cellRect, null);
                } else {
                    canvas.drawBitmap(defaultBitmap, null, cellRect, null);
                }
                // The rank and card name follow the icon and close the bracket that was opened on
                // the row text.
                canvas.drawText(number + "的" + cardType + ")", textW + textX + 2.0f + 14.0f * iconScaleX, (row - startRow) * lineHeight + textY, textPaint2);
            } else {
                canvas.drawText(rowText, textX, (row - startRow) * lineHeight + textY, textPaint2);
            }
        }
        // Selected cards are drawn only in compact mode, during phase 0, and only when game.listG
        // has entries.
        if (!expanded2 && game.listG.size() > 0 && game.phase == 0) {
            drawSelectedCards(canvas);
        }
    }

    /**
     * Draws one equipment row at the given offset: suit icon, rank, short name and a type mark.
     * Index 0 draws nothing.
     */
    private void drawPlayerEntry(Canvas canvas, int entryType, int cardIndex, float curLeft, float curTop) {
        if (cardIndex != 0) {
            String cardSuit = game.cards[cardIndex].suit;
            String cardRank = game.cards[cardIndex].rank;
            String cardName = game.cards[cardIndex].name;
            cellRect = new Rect((int)(20.0f * iconScaleX + curLeft), (int)(1.0f * iconScaleY + curTop), (int)(32.0f * iconScaleX + curLeft), (int)(13.0f * iconScaleY + curTop));
            if (cardSuit == "红桃") {
                canvas.drawBitmap(redPeachBitmap, null, cellRect, null);
                // Red suits set red paint and all other suits set black. Both are replaced with
                // yellow when jianjieEnabled is off.
                textPaint.setColor(-65536);
                basePaint.setColor(-65536);
            } else if (cardSuit == "方块") {
                canvas.drawBitmap(squareBitmap, null, cellRect, null);
                textPaint.setColor(-65536);
                basePaint.setColor(-65536);
            } else if (cardSuit == "黑桃") {
                canvas.drawBitmap(blackPeachBitmap, null, cellRect, null);
                textPaint.setColor(-16777216);
                basePaint.setColor(-16777216);
            } else {
                canvas.drawBitmap(defaultBitmap, null, cellRect, null);
                textPaint.setColor(-16777216);
                basePaint.setColor(-16777216);
            }
            if (!settings.jianjieEnabled) {
                textPaint.setColor(-256);
                basePaint.setColor(-256);
            }
            drawCenteredText(cardRank, 33.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
            if (settings.jianjieEnabled) {
                // With jianjie on, names are cut to 4 characters. With it off, the first 2 are
                // always taken, so names must have at least two characters.
                if (cardName.length() > 4) {
                    drawCenteredText(cardName.substring(0, 4), 41.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
                } else {
                    drawCenteredText(cardName, 41.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
                }
            } else {
                drawCenteredText(cardName.substring(0, 2), 41.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
            }
            if (settings.jianjieEnabled) {
                // Row 28 shows the card's range, 30 shows a plus and 31 shows a minus. With
                // jianjie on they go at x=4 in brackets, and with it off at x=71 without brackets.
                if (entryType == 28) {
                    drawCenteredText("(" + game.cards[cardIndex].range + ")", 4.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
                } else if (entryType == 30) {
                    drawCenteredText("(+)", 4.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
                } else if (entryType == 31) {
                    drawCenteredText("(-)", 4.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
                }
            } else if (entryType == 28) {
                drawCenteredText("" + game.cards[cardIndex].range, 71.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
            } else if (entryType == 30) {
                drawCenteredText("+", 71.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
            } else if (entryType == 31) {
                drawCenteredText("-", 71.0f * iconScaleX + curLeft, 7.0f * iconScaleY + curTop, canvas, basePaint);
            }
        }
    }

    /**
     * Linear search of actionList, which holds Integer indices; an empty list returns false.
     */
    private boolean isSelected(int targetIndex) {
        for (int i = 0; i < actionList.size(); i++) {
            if ((Integer)actionList.get(i) == targetIndex) {
                return true;
            }
        }
        return false;
    }

    // Returns the board element under the touch point, or 0 if there is none.
    private int hitTest(float touchX, float touchY) {
        // Regions are tested in order, so earlier ones win where they overlap. For example, the
        // 25-unit corner square at the top right (code 32) beats the deck region under it.
        int knightCount = player.getCardCount();
        int result;
        if (touchX > boardLeft2 + iconScaleX * 382.0f && touchX < boardLeft2 + 457.0f * iconScaleX && touchY > boardTop2 && touchY < boardTop2 + 41.0f * iconScaleY) {
            result = IDX_KINGDOM;
        } else if (touchX > boardRight - iconScaleX * 25.0f && touchX < boardRight && touchY > boardTop2 && touchY < boardTop2 + iconScaleY * 25.0f) {
            result = 32;
        } else if (touchX > boardLeft2 + iconScaleX * 382.0f && touchX < boardLeft2 + 457.0f * iconScaleX && touchY > boardTop2 + 42.0f * iconScaleY && touchY < boardBottom) {
            // The deck band is 75 scaled units wide, split into 25-unit slots. An offset of 0 to
            // 25 gives 101, 25 to 50 gives 102, and 50 to 75 gives 103.
            result = IDX_DECK + (int)((touchX - boardLeft2 - iconScaleX * 382) / (iconScaleX * 25.0f)) + 1;
        } else if (touchX > boardLeft2 + iconScaleX * 382.0f && touchX <= boardRight && touchY >= boardTop2 && touchY <= boardBottom) {
            result = IDX_DECK;
        } else if (touchX > boardLeft2 && touchX < boardLeft2 + 93.0f * iconScaleX) {
            if (touchY > boardTop2 && touchY < boardTop2 + 18.0f * iconScaleY) {
                result = IDX_FLAG_A;
            } else if (touchY > boardTop2 + 18.0f * iconScaleY && touchY < boardTop2 + 36.0f * iconScaleY) {
                result = IDX_FLAG_B;
            } else if (touchY > boardTop2 + 36.0f * iconScaleY && touchY < boardTop2 + 54.0f * iconScaleY) {
                result = 30;
            } else if (touchY > boardTop2 + 54.0f * iconScaleY && touchY < boardBottom) {
                result = IDX_DECREMENT;
            } else {
                result = 0;
            }
        } else if (touchX <= boardLeft2 + 93.0f * iconScaleX || touchX >= boardLeft2 + iconScaleX * 382.0f || touchY <= boardTop2 || touchY >= boardBottom || knightCount <= 0) {
            result = 0;
        } else {
            float visibleCards;
            float baseX;
            int cardSlot;
            // More than ten cards are paged: actionCount 1 shows the cards beyond the tenth, and
            // any other value shows the first ten.
            if (knightCount <= 10) {
                visibleCards = (float) knightCount;
            } else if (actionCount == 1) {
                visibleCards = (float) (knightCount - 10);
            } else {
                visibleCards = 10.0f;
            }
            // The hand spans 2 cell widths per card, capped at 11. For example, 8 cards give 16,
            // which is capped at 11, so spacing = (11 - 2) / 7 ≈ 1.29 cell widths and the cards
            // overlap.
            baseX = visibleCards * 2.0f * cellWidth;
            if (baseX > 11.0f * cellWidth) {
                baseX = 11.0f * cellWidth;
            }
            float spacing;
            // A single card uses a spacing of 2 cell widths, which avoids dividing by zero in the
            // formula below.
            if ((double)visibleCards == 1.0D) {
                spacing = 2.0f * cellWidth;
            } else {
                spacing = (baseX - 2.0f * cellWidth) / (visibleCards - 1.0f);
            }
            cardSlot = (int) visibleCards - 1;
            // Scans from the last card to the first, so where cards overlap, the one drawn on top
            // wins. For example, at offset 5.5 cell widths, slot 1 (from about 5.29) is matched
            // before slot 0, giving result 2.
            while (true) {
                if (cardSlot < 0) {
                    result = 0;
                    break;
                }
                if (touchX > boardLeft2 + 4.0f * cellWidth + (float) cardSlot * spacing
                        && touchX < boardLeft2 + 4.0f * cellWidth + (float) cardSlot * spacing + 2.0f * cellWidth) {
                    result = cardSlot + 1;
                    break;
                }
                cardSlot--;
            }
            // Moves a second-page slot to its real position, so slot 1 becomes card 11.
            if (result > 0 && actionCount == 1) {
                result += 10;
            }
        }

        if (result == 0) {
            return 0;
        }
        // Codes 32, 99, 100 and anything above 100 are returned as they are. Hand slots and the 28
        // to 31 rows drop to 0 when the player's counter for that code is 0, so touching an empty
        // slot has no target.
        switch (result) {
        case 32:
            result = 32;
            break;
        case IDX_KINGDOM:
            result = IDX_KINGDOM;
            break;
        case IDX_DECK:
            result = IDX_DECK;
            break;
        default:
            if (result > IDX_DECK) {
                break;
            }
            if (player.getCounter(result) == 0) {
                result = 0;
            }
            break;
        }
        // switch结束
        return result;
    }

    /**
     * Clears the hint and resets handLimit for every living player in slots 1 to 8. Dead players
     * keep their value, and index 0 is never touched.
     */
    private void clearHint() {
        message = "";
        for (int i = 1; i <= 8; i++) {
            if (!game.players[i].dead) {
                game.players[i].handLimit = 0;
            }
        }
    }
}
