/*
 * Turns taps on a game board drawn on a SurfaceView into changes to the shared GameState, the
 * current Player and the view's own selection fields. onTouchEvent reads only the press-down event
 * and walks one long chain of hit tests that follows the game phase: first the sound toggle and a
 * small popup, then a pending identity pick, then list paging, then buttons, and last card and
 * target picking keyed by cardName. Almost every branch that changes state ends by calling
 * controller.drawFrame(), so the next frame shows the change. The rectangles and scale factors it
 * tests are fields that must be set before taps arrive. Any exception during handling is flagged
 * on the game and passed to controller2.
 */
package excel.ui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import excel.game.GameController;
import excel.game.GameLoopThread;
import excel.game.GameState;
import excel.game.Player;

import java.util.ArrayList;

public final class BoardView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Render-loop thread; each touch branch calls its drawFrame() after changing state so the
     * board is repainted at once.
     */
    public  GameLoopThread controller;
    private MediaPlayer    bgmPlayer;
    private float currentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);         //当前音量
    private float maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);          //最大音量
    private Shader           backgroundShader=null;
    private Paint            textPaint      =null;
    private Paint            blackTitlePaint=null;
    private Paint            textPaint2     =null;
    private Paint            linePaint2     =null;
    private Paint            blackTextPaint =null;
    private Paint            badgePaint     =null;
    /**
     * Set by a tap on a narrow strip centred on box2 inside the page-button band; while true, the
     * next tap anywhere else only clears it and does nothing more.
     */
    private boolean          expanded       =false;
    /**
     * Flipped by taps inside the hide rectangle; while true, taps on the paging controls move
     * hoverIndex through game.listE.
     */
    private boolean          expanded2      =false;
    /**
     * Armed in phase 0 by a tap on the top-right corner of another player's box; the next tap
     * either writes an identity label for that player or just cancels, and always clears the pick.
     */
    private boolean          pickPending    =false;
    /**
     * Cell number (2 to 8) of the player whose label is being picked, compared with findCellAt on
     * the follow-up tap; 0 when no pick is pending.
     */
    private int              pickIndex      =0;
    /**
     * Flipped by the debug rectangle; gates the identity toast and the card tooltips.
     */
    private boolean          showToasts     =false;

    public String label="";
    public String subtitle="";
    public int pendingCount=0;
    public int focusIndex=0;
    /**
     * Paging offset into game.listE. The paging taps keep it at multiples of 19 where possible and
     * clamp it to the list size, for example size 50 gives 19, 38, then 50.
     */
    public int hoverIndex=0;
    public int[] bottomRow;
    public Bitmap[] cardBitmaps;

    /**
     * Multiplies the design-unit offsets used in hit tests (25, 41, 75, 100 and so on) into
     * pixels; iconScaleY scales vertical offsets and iconScaleX horizontal ones.
     */
    private float boardTop;
    private float iconScaleY;
    private float iconScaleX;

    /**
     * Bounds of the board boxes for cells 2 to 8; the touch code treats box N as the cell that
     * findCellAt reports as N.
     */
    private float box2Left;
    private float box2Top;
    private float box2Right;
    private float box2Bottom;
    private float box3Left;
    private float box3Top;
    private float box3Right;
    private float box3Bottom;
    private float box4Left;
    private float box4Top;
    private float box4Right;
    private float box4Bottom;
    private float box5Left;
    private float box5Top;
    private float box5Right;
    private float box5Bottom;
    private float box6Left;
    private float box6Top;
    private float box6Right;
    private float box6Bottom;
    private float box7Left;
    private float box7Top;
    private float box7Right;
    private float box7Bottom;
    private float box8Left;
    private float box8Top;
    private float box8Right;
    private float box8Bottom;

    /**
     * Bounds of the list-paging controls and button rectangles tested in onTouchEvent; the button
     * tests include their edges.
     */
    private float dividerY;
    private float dividerStartX;
    private float pageBackBottom;
    private float dividerEndX;
    private float pageJumpBackTop;
    private float pageJumpBackLeft;
    private float pageJumpBackBottom;
    private float pageJumpBackRight;
    private float pageForwardLeft;
    private float pageForwardTop;
    private float pageForwardRight;
    private float pageForwardBottom;
    private float columnLeft;
    private float pageLastTop;
    private float columnRight;
    private float columnY;
    private float confirmLeft;
    private float confirmTop;
    private float confirmRight;
    private float confirmBottom;
    private float cancelLeft;
    private float cancelTop;
    private float cancelRight;
    private float cancelBottom;
    private float clearLeft;
    private float clearTop;
    private float clearRight;
    private float clearBottom;
    private float pageButtonLeft;
    private float pageButtonTop;
    private float pageButtonRight;
    private float pageButtonBottom;
    private float pauseLeft;
    private float pauseTop;
    private float pauseRight;
    private float pauseBottom;
    private float debugLeft;
    private float debugTop;
    private float debugRight;
    private float debugBottom;
    private float soundLeft;
    private float soundTop;
    private float soundRight;
    private float soundBottom;
    private float hideLeft;
    private float hideTop;
    private float hideRight;
    private float hideBottom;

    /**
     * Confirm runs only when both actionValid and canAct are true; the self-area selection paths
     * reset actionValid to false or set it to true.
     */
    public  boolean actionValid;
    public  boolean canAct;
    /**
     * Only when set does a tap on the clear rectangle wipe the selection lists and counters.
     */
    public  boolean isLocked;
    public  boolean canRevive;
    /**
     * Only when set does a tap on the cancel rectangle call resolveAction.
     */
    public  boolean isPaused;

    /**
     * The discard, action and candidate lists are emptied together by the clear button;
     * candidateList is also rebuilt by some self-area picks.
     */
    public  ArrayList discardPile;
    public  ArrayList actionList;
    public  ArrayList candidateList;
    public  Player player;
    public  String modeName;
    /**
     * Chooses which selection routine handles a board tap; the touch code checks it against many
     * fixed card and mode strings.
     */
    public  String cardName;
    public  String actionType;
    /**
     * Status text; the pause toggle keeps the previous text in footer and puts it back on resume.
     */
    public  String message;
    public  String footer;
    /**
     * Set to the equipment slot (28 to 31) picked in the self branch of the 法家 mode.
     */
    private int actionCode;
    public  int selectedIndex;
    public  int extraTurns;
    public  int attackCount;
    /**
     * Flips between 0 and 1 via the page button, and only while the player holds more than 10
     * cards.
     */
    public  int actionCount;

    public  ExcelYXS settings;
    public  GameState game;
    private GameController controller2;
    private Toast toast;


    /**
     * Handles only press-down events (action value 0, MotionEvent.ACTION_DOWN) and ignores every
     * event while game.flagD is set. Each tap goes to the first matching branch of an if/else-if
     * chain, so the order of branches decides priority. Every path, including the early return,
     * hands the event on to SurfaceView.onTouchEvent and returns its result.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent evt)
    {
        // View-relative coordinates, compared directly against the pixel rectangles held in the
        // fields.
        float x=evt.getX();
        float y=evt.getY();

        // Move, up and cancel events, and any press while game.flagD is true, skip all handling
        // and go straight to the superclass.
        if ((evt.getAction()==0) && (!this.game.flagD)) {
            // Any exception thrown while handling the tap is caught below, so one failed tap never
            // leaves this method with an exception.
            try {

                // The first press-down clears firstRun and then goes on to normal hit testing; it
                // is not consumed.
                if(this.settings.firstRun)
                {
                    this.settings.firstRun=false;
                }

                //背景音乐播放
                if ((x >= this.soundLeft) && (x <= this.soundRight) && (y >= this.soundTop) && (y <= this.soundBottom)) {
                    // When both sound flags are off, a tap on the sound rectangle is still
                    // consumed by this branch and does nothing, because the later branches are
                    // else-ifs.
                    if ((this.settings.actSoundOn)||this.settings.bkSoundOn) {
                        this.settings.musicSuspended = (!this.settings.musicSuspended);

                        if (this.settings.musicSuspended) {
                            this.settings.messageHandler.sendEmptyMessage(92);  //发送消息，暂停音乐
                        } else {
                            this.settings.messageHandler.sendEmptyMessage(93);  //发送消息，开始音乐
                        }
                        // Redraw so the sound control shows the new suspended state.
                        this.controller.drawFrame();
                    } //end if
                } else if ((x > (this.box2Left + this.box2Right) / 2.0F - 20.0F * this.iconScaleX) && (x < (this.box2Left + this.box2Right) / 2.0F + 20.0F * this.iconScaleX) && (y > this.pageButtonTop) && (y < this.pageButtonBottom)) {
                    // The strip is 40*iconScaleX wide around box2's horizontal centre and uses the
                    // page-button band with strict bounds. This test comes before the expanded
                    // check, so tapping it again keeps the popup open.
                    this.expanded = true;
                    this.controller.drawFrame();
                } else if (this.expanded) {
                    // The closing tap is consumed here; it does not also press whatever lies under
                    // it.
                    this.expanded = false;
                    this.controller.drawFrame();
                } else if ((this.pickPending) && (this.game.phase == 0) && (this.pickIndex > 1)) {
                    //为选中的角色标记身份
                    if (((x > this.box2Right - 25.0F * this.iconScaleX) && (x < this.box2Right) && (y > this.box2Top) && (y < this.box2Top + 100.0F * this.iconScaleY)) || ((x > this.box3Right - 25.0F * this.iconScaleX) && (x < this.box3Right) && (y > this.box3Top) && (y < this.box3Top + 100.0F * this.iconScaleY)) || ((x > this.box4Right - 25.0F * this.iconScaleX) && (x < this.box4Right) && (y > this.box4Top) && (y < this.box4Top + 100.0F * this.iconScaleY)) || ((x > this.box5Right - 25.0F * this.iconScaleX) && (x < this.box5Right) && (y > this.box5Top) && (y < this.box5Top + 100.0F * this.iconScaleY)) || ((x > this.box6Right - 25.0F * this.iconScaleX) && (x < this.box6Right) && (y > this.box6Top) && (y < this.box6Top + 100.0F * this.iconScaleY)) || ((x > this.box7Right - 25.0F * this.iconScaleX) && (x < this.box7Right) && (y > this.box7Top) && (y < this.box7Top + 100.0F * this.iconScaleY)) || ((x > this.box8Right - 25.0F * this.iconScaleX) && (x < this.box8Right) && (y > this.box8Top) && (y < this.box8Top + 100.0F * this.iconScaleY))) {
                        // The label is written only when the follow-up tap falls in the same cell
                        // that armed the pick; a tap on another box's corner just cancels.
                        int idx=findCellAt(x,y);
                        if (idx==this.pickIndex) {
                            // Finds the row within the 100-unit-tall corner strip by dividing the
                            // offset from the box top by 25 units. For example, with iconScaleY 2
                            // a tap 130px below box5Top gives 130/50 = 2.
                            switch (this.pickIndex) {
                                case 2:
                                    idx=(int) ((y - this.box2Top) / (25.0F * this.iconScaleY));
                                    break;
                                case 3:
                                    idx=(int) ((y - this.box3Top) / (25.0F * this.iconScaleY));
                                    break;
                                case 4:
                                    idx=(int) ((y - this.box4Top) / (25.0F * this.iconScaleY));
                                    break;
                                case 5:
                                    idx=(int) ((y - this.box5Top) / (25.0F * this.iconScaleY));
                                    break;
                                case 6:
                                    idx=(int) ((y - this.box6Top) / (25.0F * this.iconScaleY));
                                    break;
                                case 7:
                                    idx=(int) ((y - this.box7Top) / (25.0F * this.iconScaleY));
                                    break;
                                case 8:
                                    idx=(int) ((y - this.box8Top) / (25.0F * this.iconScaleY));
                                    break;
                                default:
                                    idx=0;
                                    break;
                            }

                            // Rows 0 to 3 map to the four labels; any other value leaves codeName
                            // as it was.
                            switch (idx) {
                                case 0:
                                    this.game.players[this.pickIndex].codeName = "？";
                                    break;
                                case 1:
                                    this.game.players[this.pickIndex].codeName = "忠臣";
                                    break;
                                case 2:
                                    this.game.players[this.pickIndex].codeName = "内奸";
                                    break;
                                case 3:
                                    this.game.players[this.pickIndex].codeName = "反贼";
                                    break;
                                default:
                                    break;
                            }   //end switch-case
                        } //end if idx==this.pickIndex
                    }   //end if

                    // Cleared on every path through this branch, so a tap outside the corner
                    // strips also cancels the pending pick.
                    this.pickPending = false;
                    this.pickIndex = 0;
                    this.controller.drawFrame();
                } else if (this.game.phase == -1) {
                    // In phase -1 any tap that no earlier branch caught resets the turn.
                    resetTurn();
                } else if ((this.game.phase == 0) || (this.game.phase == 1)||(this.game.phase == 5)) {
                    // A tap inside the hide rectangle toggles the list panel; any other tap is
                    // tested against the paging controls, but only while the panel is open.
                    if ((x < this.hideLeft) || (x > this.hideRight) || (y < this.hideTop) || (y > this.hideBottom)) {
                        if (this.expanded2) {
                            // Each nested negated test means the tap is outside that control. The
                            // order is go-to-first-page, jump back, forward, then jump to the end,
                            // and only the first control that is hit acts.
                            if ((x < this.dividerStartX) || (x > this.dividerEndX) || (y < this.dividerY) || (y > this.pageBackBottom)) {
                                if ((x < this.pageJumpBackLeft) || (x > this.pageJumpBackRight) || (y < this.pageJumpBackTop) || (y > this.pageJumpBackBottom)) {
                                    if ((x < this.pageForwardLeft) || (x > this.pageForwardRight) || (y < this.pageForwardTop) || (y > this.pageForwardBottom)) {
                                        if ((x >= this.columnLeft) && (x <= this.columnRight) && (y >= this.pageLastTop) && (y <= this.columnY)) {
                                            // Jump to the end: the offset becomes the full list
                                            // size.
                                            this.hoverIndex=this.game.listE.size();
                                            this.controller.drawFrame();
                                        }
                                    } else {
                                        // Forward by one page of 19, capped at the list size. For
                                        // example, size 50 with offset 38 gives 57, which is
                                        // clamped to 50.
                                        this.hoverIndex+=19;
                                        if (this.hoverIndex > this.game.listE.size()) {
                                            this.hoverIndex=this.game.listE.size();
                                        }
                                        this.controller.drawFrame();
                                    }
                                } else {
                                    // Back by one page, never below 19. For example, 50 gives 31,
                                    // and 31 gives 12, which is raised to 19.
                                    this.hoverIndex-=19;
                                    if (this.hoverIndex<19) {
                                        this.hoverIndex=19;
                                    }

                                    // A list shorter than one page pins the offset to its size,
                                    // which overrides the floor of 19 set just above.
                                    if (this.game.listE.size()<19) {
                                        this.hoverIndex=this.game.listE.size();
                                    }

                                    this.controller.drawFrame();
                                }
                                //end if jump back
                            } else {
                                // Back to the first page, or to the list size when the list holds
                                // fewer than 19 entries.
                                this.hoverIndex=19;
                                if (this.game.listE.size()<19) {
                                    this.hoverIndex=this.game.listE.size();
                                }
                                this.controller.drawFrame();
                            }
                            //end if back
                        }
                    } else {
                        expanded2=!expanded2;
                        this.controller.drawFrame();
                    }


                    // Runs for the same tap after the hide and paging handling above, so a tap in
                    // phase 0 or 5 can act on both. Phase 1 gets no handling past this point.
                    if (this.game.phase==5)
                    {
                        // In phase 5 only the confirm rectangle does anything, and it calls
                        // resetTurn.
                        if ((x >= this.confirmLeft) && (x <= this.confirmRight) && (y >= this.confirmTop) && (y <= this.confirmBottom)) {
                            resetTurn();
                        }
                    } else if (this.game.phase== 0) {
                        // Arming an identity pick needs no pick pending, turnCount equal to 5 or
                        // 8, autoBiaofanEnabled off, and a tap inside the 25-by-25-unit top-right
                        // corner of one of boxes 2 to 8.
                        if ((!this.pickPending) && ((this.game.turnCount == 5) || (this.game.turnCount == 8)) && (!this.settings.autoBiaofanEnabled)
                                && (((x > this.box2Right - 25.0F * this.iconScaleX) && (x < this.box2Right) && (y > this.box2Top) && (y < this.box2Top + 25.0F * this.iconScaleY))
                                || ((x > this.box3Right - 25.0F * this.iconScaleX) && (x < this.box3Right) && (y > this.box3Top) && (y < this.box3Top + 25.0F * this.iconScaleY))
                                || ((x > this.box4Right - 25.0F * this.iconScaleX) && (x < this.box4Right) && (y > this.box4Top) && (y < this.box4Top + 25.0F * this.iconScaleY))
                                || ((x > this.box5Right - 25.0F * this.iconScaleX) && (x < this.box5Right) && (y > this.box5Top) && (y < this.box5Top + 25.0F * this.iconScaleY))
                                || ((x > this.box6Right - 25.0F * this.iconScaleX) && (x < this.box6Right) && (y > this.box6Top) && (y < this.box6Top + 25.0F * this.iconScaleY))
                                || ((x > this.box7Right - 25.0F * this.iconScaleX) && (x < this.box7Right) && (y > this.box7Top) && (y < this.box7Top + 25.0F * this.iconScaleY))
                                || ((x > this.box8Right - 25.0F * this.iconScaleX) && (x < this.box8Right) && (y > this.box8Top) && (y < this.box8Top + 25.0F * this.iconScaleY)))) {
                            int point2Idx=findCellAt(x,y);
                            // Cell 1 and the cell equal to game.optionC are never armed for a
                            // pick.
                            if ((point2Idx > 1) && (point2Idx != this.game.optionC)) {
                                this.pickIndex=point2Idx;
                                this.pickPending=true;
                                // Closing the list panel means the next tap reaches the label rows
                                // instead of the paging controls.
                                this.expanded2=false;
                                this.controller.drawFrame();

                                // The toast joins the player's displayName, a fixed caption and
                                // displayCamp; gravity 17 is Gravity.CENTER with no offset.
                                if (this.showToasts) {
                                    this.toast.setText(new StringBuilder(String.valueOf(this.game.players[point2Idx].displayName)).append("的当前身份是:").append(this.game.players[point2Idx].displayCamp).toString());
                                    this.toast.setGravity(17, 0, 0);
                                    this.toast.show();
                                }
                            }
                        } else if ((x >= this.debugLeft) && (x <= this.debugRight) && (y >= this.debugTop) && (y <= this.debugBottom)) {
                            // Flip the debug toasts and redraw so the toggle state shows.
                            this.showToasts=!this.showToasts;
                            this.controller.drawFrame();
                        } else if ((x >= this.clearLeft) && (x <= this.clearRight) && (y >= this.clearTop) && (y <= this.clearBottom)) {
                            // Clearing resets countY and countZ and empties all five selection
                            // lists, redraws, and only then sets game.counter to 4.
                            if (this.isLocked) {
                                this.game.countY=0;
                                this.game.countZ=0;
                                this.candidateList.clear();
                                this.actionList.clear();
                                this.discardPile.clear();
                                this.game.listG.clear();
                                this.game.listH.clear();
                                this.controller.drawFrame();
                                this.game.counter=4;
                            }
                        } else if ((x >= this.confirmLeft) && (x <= this.confirmRight) && (y >= this.confirmTop) && (y <= this.confirmBottom)) {
                            // Both flags must be true; otherwise the tap on confirm is consumed
                            // and does nothing.
                            if ((this.canAct) && (this.actionValid)) {
                                confirmAction();
                            }
                        } else if ((x >= this.cancelLeft) && (x <= this.cancelRight) && (y >= this.cancelTop) && (y <= this.cancelBottom)) {
                            // resolveAction runs first, then game.counter is set to 3.
                            if (this.isPaused) {
                                resolveAction();
                                this.game.counter=3;
                            }
                        } else if ((x >= this.pageButtonLeft) && (x <= this.pageButtonRight) && (y >= this.pageButtonTop) && (y <= this.pageButtonBottom)) {
                            // With 10 or fewer cards the page button is consumed and does nothing.
                            if (this.player.getCardCount() > 10) {
                                if (this.actionCount==0) {
                                    this.actionCount=1;
                                } else {
                                    this.actionCount=0;
                                }

                                this.controller.drawFrame();
                            }
                        } else if ((x >= this.pauseLeft) && (x <= this.pauseRight) && (y >= this.pauseTop) && (y <= this.pauseBottom)) {
                            // Pausing saves the current message in footer before putting up the
                            // pause text, so resuming can show it again.
                            if (!this.settings.paused) {
                                this.footer=this.message;
                                this.message="游戏暂停中……";
                                this.settings.paused=true;
                            } else {
                                this.settings.paused=false;
                                // Resuming puts the saved message back when footer holds text and
                                // the message is not the pause text; otherwise it shows a fixed
                                // resume text.
                                if ((this.footer != "") && (this.message != "游戏暂停中……")) {
                                    this.message=this.footer;
                                } else {
                                    this.message="游戏恢复";
                                }
                            }

                            this.controller.drawFrame();
                        } else if (!this.settings.paused) {

                            // For these modes a tap picks an entry from hitTestIndex, and only
                            // when the index is positive. The tap then also goes on to the board
                            // checks below.
                            if (((this.actionType == "蛊惑") && (this.cardName != "顺") && (this.cardName != "拆")) || (this.cardName == "极略") || ((this.actionType == "龙魂") && (this.game.countZ > 0)) || (this.cardName == "固政")) {
                                int hitIdx=hitTestIndex(x,y);

                                if (hitIdx > 0) {
                                    handleSelection(hitIdx);
                                    this.controller.drawFrame();
                                }
                            } else if (this.cardName =="急袭") {
                                int point3Index=hitTestIndex(x,y);
                                handleSelection(point3Index);
                                this.controller.drawFrame();
                                if (point3Index > 0) {
                                    showTip(point3Index);
                                }
                            }

                            // Modes in this list skip board-cell picking and use the hitTestIndex
                            // path in the final else. All other modes resolve the tap against
                            // cells and slots.
                            if ((this.cardName !="选主公") && (this.cardName !="选将") && (this.cardName !="被攻心") && (this.cardName !="选副将") && (this.cardName !="闯关") && (this.cardName !="五谷选牌")
                                    && (this.cardName !="占卜") && (this.cardName !="3V3选将") && (this.cardName !="3V3选主公") && (this.cardName !="3V3选副将") && (this.cardName !="选化身牌") && (this.cardName !="选化身技能") && (this.cardName !="急袭选牌")
                                    && (this.cardName !="法家") && (this.cardName !="猛进") && (this.cardName !="烈刃抽牌") && (this.cardName !="龙鳞刀") && (this.cardName !="霸王弓") && (this.cardName !="挑衅弃牌")) {
                                // For these three modes, a positive hitTestIndex ends handling at
                                // once with a redraw. Otherwise the tap falls through to the cell
                                // tests below.
                                if ((this.cardName == "顺") || (this.cardName == "拆") || (this.cardName == "巧变移牌")) {
                                    int point6Index=hitTestIndex(x,y);
                                    handleSelection(point6Index);
                                    if (point6Index > 0) {
                                        this.controller.drawFrame();
                                        return super.onTouchEvent(evt);
                                    }
                                }

                                // Cell 1 is the player's own area and goes through the slot-level
                                // hitTest; cells above 1 are other players' boxes; 0 or less does
                                // nothing.
                                int point4Index=findCellAt(x,y);
                                if (point4Index == 1) {//self-card
                                    // Slot numbers from hitTest: 1 to handCnt are hand cards, 28
                                    // to 31 are equipment, and 99 and up are handled further down.
                                    // Non-positive means nothing was hit.
                                    int point5Index=hitTest(x,y);
                                    if (point5Index > 0) {
                                        int handCnt=this.player.getCardCount();

                                        // In the 法家 self mode with handLimit 2 only equipment
                                        // slots are accepted. Hand cards and other slots are
                                        // ignored.
                                        if ((("法家" + "自己").equals(this.cardName)) && (this.player.handLimit == 2)) {
                                            //装备区
                                            if ((point5Index >= 28) && (point5Index <= 31)) {
                                                // The slot's counter is used as an index into
                                                // game.cards to get the equipped card's name for the
                                                // message.
                                                int f=this.player.getCounter(point5Index);
                                                String tmpToast=this.game.cards[f].name;
                                                switch (point5Index) {
                                                    case 28:
                                                        tmpToast="武器("+tmpToast+")";
                                                        break;
                                                    case 29:
                                                        tmpToast="防具("+tmpToast+")";
                                                        break;
                                                    case 30:
                                                        tmpToast="防御马("+tmpToast+")";
                                                        break;
                                                    case 31:
                                                        tmpToast="攻击马("+tmpToast+")";
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                this.message=("法家" + "自己=>" + tmpToast);
                                                this.actionCode=point5Index;
                                                // The candidate list is replaced so that it holds
                                                // only the chosen equipment slot.
                                                this.candidateList.clear();
                                                addSelected(point5Index);
                                                this.actionValid=true;
                                            }
                                        } else if ((point5Index > 0) && (point5Index <= handCnt)) {
                                            // A hand card, checked before equipment because
                                            // 1..handCnt stays well below 28 for a normal hand
                                            // size.
                                            onCardSelected(point5Index);
                                        } else if ((point5Index >= 28) && (point5Index <= 31)) {
                                            if(point5Index==28) //weapon
                                            {
                                                String tmpname=this.player.getWeaponName();
                                                // With the named weapon and a non-null extraCard,
                                                // that card is selected first. onTargetSelected
                                                // still runs for the weapon slot afterward.
                                                if((tmpname=="芦叶枪") && (this.player.extraCard!=null))
                                                {
                                                    selectCardByName(this.player.extraCard);
                                                }
                                            }
                                            onTargetSelected(point5Index);
                                        } else {
                                            // Slots 22, 26 and 27 skip the name lookup; slots 101,
                                            // 102 and 103 select player.action, actionCard and
                                            // armorCard by name.
                                            if ((point5Index != 22) && (point5Index != 26) && (point5Index != 27)) {
                                                if ((point5Index != 99) && (point5Index != 100) && point5Index > 100) {
                                                    switch (point5Index - 100) {
                                                        case 1:
                                                            selectCardByName(this.player.action);
                                                            break;
                                                        case 2:
                                                            selectCardByName(this.player.actionCard);
                                                            break;
                                                        case 3:
                                                            selectCardByName(this.player.armorCard);
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            }
                                            // This runs after the lookup above. With handLimit 1
                                            // and a slot of 99 or more, the listed modes clear
                                            // actionValid, set selectedIndex to 1 and then call
                                            // the routine for that mode.
                                            if ((this.player.handLimit == 1) && (point5Index >= 99)) {
                                                if ((this.cardName == "借刀")
                                                        || (this.cardName == "疗伤")
                                                        || (this.cardName == "火攻")
                                                        || (this.cardName == "连环")
                                                        || (this.cardName == "驱虎伤人")
                                                        || (this.cardName == "节命")
                                                        || (this.cardName == "巧变移牌")
                                                ) {
                                                    this.actionValid=false;
                                                    this.selectedIndex=1;
                                                    if (this.cardName == "借刀") {
                                                        refreshSelection();
                                                    } else if (this.cardName == "疗伤") {
                                                        updateMessage();
                                                    } else if (this.cardName == "火攻") {
                                                        updateMessage();
                                                    } else if (this.cardName == "连环") {
                                                        selectCard();
                                                    } else if (this.cardName == "驱虎伤人") {
                                                        updateMessage();
                                                    } else if (this.cardName == "节命") {
                                                        updateMessage();
                                                    } else if (this.cardName == "巧变移牌") {
                                                        // The candidate list is reset to just this slot
                                                        // before toggleSelection(1).
                                                        this.candidateList.clear();
                                                        this.candidateList.add(Integer.valueOf(point5Index));
                                                        toggleSelection(1);
                                                    }
                                                }
                                            }
                                        }
                                        // Redraws after any positive self-area hit, whichever
                                        // branch handled it.
                                        this.controller.drawFrame();
                                        if (this.showToasts) {
                                            showCardTooltip(point4Index,point5Index);
                                        }
                                    }
                                } else if (point4Index > 1) {
                                    // For another player's box the slot is worked out from where
                                    // the tap falls inside the box. The top-left 75-by-41-unit
                                    // area gives 99, and the 18-unit bottom-right corner gives 32.
                                    // Rows from 42 to 56, 57 to 71 and 72 to 86 give 28, 29 and
                                    // 30, and from 87 to the box bottom gives 31. Anything else
                                    // gives 0.
                                    int  point5Index;
                                    if (point4Index == 0) {
                                        point5Index=0;
                                    } else {
                                        if (((x > this.box2Left) && (x < this.box2Left + 75.0F * this.iconScaleX) && (y > this.box2Top) && (y < this.box2Top + 41.0F * this.iconScaleY)) || ((x > this.box3Left) && (x < this.box3Left + 75.0F * this.iconScaleX) && (y > this.box3Top) && (y < this.box3Top + 41.0F * this.iconScaleY)) || ((x > this.box4Left) && (x < this.box4Left + 75.0F * this.iconScaleX) && (y > this.box4Top) && (y < this.box4Top + 41.0F * this.iconScaleY)) || ((x > this.box5Left) && (x < this.box5Left + 75.0F * this.iconScaleX) && (y > this.box5Top) && (y < this.box5Top + 41.0F * this.iconScaleY)) || ((x > this.box6Left) && (x < this.box6Left + 75.0F * this.iconScaleX) && (y > this.box6Top) && (y < this.box6Top + 41.0F * this.iconScaleY)) || ((x > this.box7Left) && (x < this.box7Left + 75.0F * this.iconScaleX) && (y > this.box7Top) && (y < this.box7Top + 41.0F * this.iconScaleY)) || ((x > this.box8Left) && (x < this.box8Left + 75.0F * this.iconScaleX) && (y > this.box8Top) && (y < this.box8Top + 41.0F * this.iconScaleY))) {
                                            point5Index=99;
                                        } else if (((x > this.box2Right - 18.0F * this.iconScaleX) && (x < this.box2Right) && (y > this.box2Bottom - 18.0F * this.iconScaleY) && (y < this.box2Bottom)) || ((x > this.box3Right - 18.0F * this.iconScaleX) && (x < this.box3Right) && (y > this.box3Bottom - 18.0F * this.iconScaleY) && (y < this.box3Bottom)) || ((x > this.box4Right - 18.0F * this.iconScaleX) && (x < this.box4Right) && (y > this.box4Bottom - 18.0F * this.iconScaleY) && (y < this.box4Bottom)) || ((x > this.box5Right - 18.0F * this.iconScaleX) && (x < this.box5Right) && (y > this.box5Bottom - 18.0F * this.iconScaleY) && (y < this.box5Bottom)) || ((x > this.box6Right - 18.0F * this.iconScaleX) && (x < this.box6Right) && (y > this.box6Bottom - 18.0F * this.iconScaleY) && (y < this.box6Bottom)) || ((x > this.box7Right - 18.0F * this.iconScaleX) && (x < this.box7Right) && (y > this.box7Bottom - 18.0F * this.iconScaleY) && (y < this.box7Bottom)) || ((x > this.box8Right - 18.0F * this.iconScaleX) && (x < this.box8Right) && (y > this.box8Bottom - 18.0F * this.iconScaleY) && (y < this.box8Bottom))) {
                                            // The corner is tested before the equipment rows, so
                                            // where the two overlap the corner wins. The one-unit
                                            // gaps between rows (for example 41 to 42) give 0.
                                            point5Index=32;
                                        } else if (((x > this.box2Left) && (x < this.box2Left + 75.0F * this.iconScaleX) && (y > this.box2Top + 42.0F * this.iconScaleY) && (y < this.box2Top + 56.0F * this.iconScaleY)) || ((x > this.box3Left) && (x < this.box3Left + 75.0F * this.iconScaleX) && (y > this.box3Top + 42.0F * this.iconScaleY) && (y < this.box3Top + 56.0F * this.iconScaleY)) || ((x > this.box4Left) && (x < this.box4Left + 75.0F * this.iconScaleX) && (y > this.box4Top + 42.0F * this.iconScaleY) && (y < this.box4Top + 56.0F * this.iconScaleY)) || ((x > this.box5Left) && (x < this.box5Left + 75.0F * this.iconScaleX) && (y > this.box5Top + 42.0F * this.iconScaleY) && (y < this.box5Top + 56.0F * this.iconScaleY)) || ((x > this.box6Left) && (x < this.box6Left + 75.0F * this.iconScaleX) && (y > this.box6Top + 42.0F * this.iconScaleY) && (y < this.box6Top + 56.0F * this.iconScaleY)) || ((x > this.box7Left) && (x < this.box7Left + 75.0F * this.iconScaleX) && (y > this.box7Top + 42.0F * this.iconScaleY) && (y < this.box7Top + 56.0F * this.iconScaleY)) || ((x > this.box8Left) && (x < this.box8Left + 75.0F * this.iconScaleX) && (y > this.box8Top + 42.0F * this.iconScaleY) && (y < this.box8Top + 56.0F * this.iconScaleY))) {
                                            point5Index=28;
                                        } else if (((x > this.box2Left) && (x < this.box2Left + 75.0F * this.iconScaleX) && (y > this.box2Top + 57.0F * this.iconScaleY) && (y < this.box2Top + 71.0F * this.iconScaleY)) || ((x > this.box3Left) && (x < this.box3Left + 75.0F * this.iconScaleX) && (y > this.box3Top + 57.0F * this.iconScaleY) && (y < this.box3Top + 71.0F * this.iconScaleY)) || ((x > this.box4Left) && (x < this.box4Left + 75.0F * this.iconScaleX) && (y > this.box4Top + 57.0F * this.iconScaleY) && (y < this.box4Top + 71.0F * this.iconScaleY)) || ((x > this.box5Left) && (x < this.box5Left + 75.0F * this.iconScaleX) && (y > this.box5Top + 57.0F * this.iconScaleY) && (y < this.box5Top + 71.0F * this.iconScaleY)) || ((x > this.box6Left) && (x < this.box6Left + 75.0F * this.iconScaleX) && (y > this.box6Top + 57.0F * this.iconScaleY) && (y < this.box6Top + 71.0F * this.iconScaleY)) || ((x > this.box7Left) && (x < this.box7Left + 75.0F * this.iconScaleX) && (y > this.box7Top + 57.0F * this.iconScaleY) && (y < this.box7Top + 71.0F * this.iconScaleY)) || ((x > this.box8Left) && (x < this.box8Left + 75.0F * this.iconScaleX) && (y > this.box8Top + 57.0F * this.iconScaleY) && (y < this.box8Top + 71.0F * this.iconScaleY))) {
                                            point5Index=29;
                                        } else if (((x > this.box2Left) && (x < this.box2Left + 75.0F * this.iconScaleX) && (y > this.box2Top + 72.0F * this.iconScaleY) && (y < this.box2Top + 86.0F * this.iconScaleY)) || ((x > this.box3Left) && (x < this.box3Left + 75.0F * this.iconScaleX) && (y > this.box3Top + 72.0F * this.iconScaleY) && (y < this.box3Top + 86.0F * this.iconScaleY)) || ((x > this.box4Left) && (x < this.box4Left + 75.0F * this.iconScaleX) && (y > this.box4Top + 72.0F * this.iconScaleY) && (y < this.box4Top + 86.0F * this.iconScaleY)) || ((x > this.box5Left) && (x < this.box5Left + 75.0F * this.iconScaleX) && (y > this.box5Top + 72.0F * this.iconScaleY) && (y < this.box5Top + 86.0F * this.iconScaleY)) || ((x > this.box6Left) && (x < this.box6Left + 75.0F * this.iconScaleX) && (y > this.box6Top + 72.0F * this.iconScaleY) && (y < this.box6Top + 86.0F * this.iconScaleY)) || ((x > this.box7Left) && (x < this.box7Left + 75.0F * this.iconScaleX) && (y > this.box7Top + 72.0F * this.iconScaleY) && (y < this.box7Top + 86.0F * this.iconScaleY)) || ((x > this.box8Left) && (x < this.box8Left + 75.0F * this.iconScaleX) && (y > this.box8Top + 72.0F * this.iconScaleY) && (y < this.box8Top + 86.0F * this.iconScaleY))) {
                                            point5Index=30;
                                        } else if (((x > this.box2Left) && (x < this.box2Left + 75.0F * this.iconScaleX) && (y > this.box2Top + 87.0F * this.iconScaleY) && (y < this.box2Bottom)) || ((x > this.box3Left) && (x < this.box3Left + 75.0F * this.iconScaleX) && (y > this.box3Top + 87.0F * this.iconScaleY) && (y < this.box3Bottom)) || ((x > this.box4Left) && (x < this.box4Left + 75.0F * this.iconScaleX) && (y > this.box4Top + 87.0F * this.iconScaleY) && (y < this.box4Bottom)) || ((x > this.box5Left) && (x < this.box5Left + 75.0F * this.iconScaleX) && (y > this.box5Top + 87.0F * this.iconScaleY) && (y < this.box5Bottom)) || ((x > this.box6Left) && (x < this.box6Left + 75.0F * this.iconScaleX) && (y > this.box6Top + 87.0F * this.iconScaleY) && (y < this.box6Bottom)) || ((x > this.box7Left) && (x < this.box7Left + 75.0F * this.iconScaleX) && (y > this.box7Top + 87.0F * this.iconScaleY) && (y < this.box7Bottom)) || ((x > this.box8Left) && (x < this.box8Left + 75.0F * this.iconScaleX) && (y > this.box8Top + 87.0F * this.iconScaleY) && (y < this.box8Bottom))) {
                                            point5Index=31;
                                        } else {
                                            point5Index=0;
                                        }
                                        if (point5Index == 0) {
                                            point5Index=0;
                                        } else {
                                            switch (point5Index) {
                                                case 32:
                                                    point5Index=32;
                                                    break;

                                                case 99:
                                                    point5Index=99;
                                                    break;

                                                default:
                                                    // An equipment slot whose counter is 0 for that
                                                    // player becomes 0, so tapping an empty slot selects
                                                    // no card. Slots 32 and 99 are kept as they are.
                                                    if (this.game.players[point4Index].getCounter(point5Index) == 0) {
                                                        point5Index=0;
                                                    }
                                                    break;
                                            }   //end switch-case
                                        }   //end if else
                                    }        //end if point5Index group
                                    // Called even when the slot is 0, so a tap on an empty part of
                                    // a box still reaches selectTarget with that player's cell
                                    // number.
                                    selectTarget(point4Index,point5Index);
                                    this.controller.drawFrame();
                                    if (this.showToasts) {
                                        showCardTooltip(point4Index,point5Index);
                                    }
                                }   //end if point4Index group
                            } else {
                                // Modes on the exclusion list always pass hitTestIndex to
                                // handleSelection, even when it is not positive; the tip is shown
                                // only for a positive index.
                                int point7Index=hitTestIndex(x,y);
                                handleSelection(point7Index);
                                this.controller.drawFrame();
                                if (point7Index > 0) {
                                    showTip(point7Index);
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception ex) {
                // The failure is recorded on the shared game, passed to controller2 and printed;
                // the tap is then handed to the superclass like any other.
                this.game.errorOccurred=true;
                this.controller2.reportError(ex);
                ex.printStackTrace();
            }
        }

        // Press-down events and ignored events both end here, so the return value is always the
        // superclass's.
        return super.onTouchEvent(evt);
    }


}
