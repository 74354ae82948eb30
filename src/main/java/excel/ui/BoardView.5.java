/*
 * Draws straight connecting lines on a canvas between up to eight board positions, each stored as
 * a rectangle whose centre is the line endpoint. drawSegments turns a user position and a target
 * code into one or more destination positions and calls drawSegment once per pair. drawSegment
 * resolves both centres, picks a gradient from the action string and strokes the line with the
 * shared paint. The rectangles and greenStrokePaint are read on every call, and game.players
 * decides which positions count as alive.
 */
package excel.ui;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import excel.game.GameLoopThread;
import excel.game.GameState;

public final class BoardView
        extends SurfaceView
        implements SurfaceHolder.Callback {

    public GameLoopThread controller;
    public GameState game;

    public boolean isLocked;
    /**
     * Holds the gradient of the most recent segment; each drawn segment replaces it with a new
     * one.
     */
    private Shader shader = null;
    /**
     * Shared by every segment and dereferenced on each one, so it must be set before any drawing;
     * only its shader changes per line.
     */
    private Paint greenStrokePaint = null;

    public String label = "";

    /**
     * Position 1 uses these four edges, while positions 2 to 8 use the boxN fields below.
     */
    private float boardLeft2;
    private float boardTop2;
    private float boardRight;
    private float boardBottom;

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

    // 画线段
    private void drawSegment(Canvas canvas, String action, int startBoxID, int endBoxID) {
        // Both endpoints are rectangle centres, for example box2Left 100 and box2Right 300 give
        // startX 200.
        float startX;
        float startY;
        float endX;
        float endY;
        switch (startBoxID) {
            case 1:
                startX = (boardLeft2 + boardRight) / 2;
                startY = (boardTop2 + boardBottom) / 2;
                break;
            case 2:
                startX = (box2Left + box2Right) / 2;
                startY = (box2Top + box2Bottom) / 2;
                break;
            case 3:
                startX = (box3Left + box3Right) / 2;
                startY = (box3Top + box3Bottom) / 2;
                break;
            case 4:
                startX = (box4Left + box4Right) / 2;
                startY = (box4Top + box4Bottom) / 2;
                break;
            case 5:
                startX = (box5Left + box5Right) / 2;
                startY = (box5Top + box5Bottom) / 2;
                break;
            case 6:
                startX = (box6Left + box6Right) / 2;
                startY = (box6Top + box6Bottom) / 2;
                break;
            case 7:
                startX = (box7Left + box7Right) / 2;
                startY = (box7Top + box7Bottom) / 2;
                break;
            case 8:
                startX = (box8Left + box8Right) / 2;
                startY = (box8Top + box8Bottom) / 2;
                break;
            // Any id outside 1 to 8, including 0, 9 and negatives, draws nothing, so callers can
            // pass unchecked ids.
            default:
                return;
        }
        switch (endBoxID) {
            case 1:
                endX = (boardLeft2 + boardRight) / 2;
                endY = (boardTop2 + boardBottom) / 2;
                break;
            case 2:
                endX = (box2Left + box2Right) / 2;
                endY = (box2Top + box2Bottom) / 2;
                break;
            case 3:
                endX = (box3Left + box3Right) / 2;
                endY = (box3Top + box3Bottom) / 2;
                break;
            case 4:
                endX = (box4Left + box4Right) / 2;
                endY = (box4Top + box4Bottom) / 2;
                break;
            case 5:
                endX = (box5Left + box5Right) / 2;
                endY = (box5Top + box5Bottom) / 2;
                break;
            case 6:
                endX = (box6Left + box6Right) / 2;
                endY = (box6Top + box6Bottom) / 2;
                break;
            case 7:
                endX = (box7Left + box7Right) / 2;
                endY = (box7Top + box7Bottom) / 2;
                break;
            case 8:
                endX = (box8Left + box8Right) / 2;
                endY = (box8Top + box8Bottom) / 2;
                break;
            default:
                // The end id gets the same treatment, so one bad endpoint drops the whole segment.
                return;
        }
        // 攻击类用红色渐变，回复类用粉色渐变，其余用黄色渐变
        if (action == "杀" || action == "决斗" || action == "火攻"
                || action == "借刀" || action == "南蛮" || action == "万箭"
                || action == "红颜" || action == "复仇" || action == "沉鱼"
                || action == "曼舞" || action == "攻心" || action == "乱武"
                || action == "雷击" || action == "激将") {
            // The gradient runs from the start centre to the end centre, so its colour shifts
            // along the direction of the action, and REPEAT tiles it beyond the endpoints.
            shader = new LinearGradient(
                    startX, startY, endX, endY, -65536, -6946816, Shader.TileMode.REPEAT);
        } else if (action == "桃园" || action == "疗伤" || action == "药") {
            shader = new LinearGradient(
                    startX, startY, endX, endY, -65383, -26113, Shader.TileMode.REPEAT);
        } else {
            shader = new LinearGradient(
                    startX, startY, endX, endY, -256, -52, Shader.TileMode.REPEAT);
        }
        // The shader must be set before drawLine, because the paint still carries the previous
        // segment's gradient.
        greenStrokePaint.setShader(shader);
        canvas.drawLine(startX, startY,
                endX, endY, greenStrokePaint);
    }//画线段
    // 画链结构体
    // target: 1-8 为单个位置，9 为全部存活位置，大于 9 时按十进制各位编码多个位置
    private void drawSegments(
            Canvas canvas, String action, int user, int target, int ATarget) {
        // Zero in either argument means there is nothing to connect.
        if (user == 0 || target == 0) return;
        if (target < 9) {
            drawSegment(canvas, action, user, target);
        } else if (target == 9) {
            // Requires game.players to have at least nine entries, since indices 1 to 8 are read;
            // index 0 is never checked.
            for (int i = 1; i <= 8; i++) {
                if (!game.players[i].dead) {
                    drawSegment(canvas, action, user, i);
                }
            }
        } else if (target > 9) {
            // Each decimal digit from ten-thousands down to tens names one destination, and the
            // units digit is ignored. For example, 3570 gives 0 (skipped), then 3, 5 and 7, so
            // three lines are drawn. Digits 0 and 9 are skipped.
            int t = target / 10000;
            if (t > 0 && t < 9) {
                drawSegment(canvas, action, user, t);
            }
            // Strips the digit just read, so the next division isolates the following one.
            target %=10000;
            t = target / 1000;
            if (t > 0 && t < 9) {
                drawSegment(canvas, action, user, t);
            }
            target %= 1000;
            t = target / 100;
            if (t > 0 && t < 9) {
                drawSegment(canvas, action, user, t);
            }
            target %= 100;
            t = target / 10;
            if (t > 0 && t < 9) {
                drawSegment(canvas, action, user, t);
            }
        }
        // Adds a second hop from target to ATarget. For example, user 2, target 5 and ATarget 7
        // draw 2 to 5 and then 5 to 7. After the multi-digit branch, target holds only its last
        // two digits, so the hop is drawn there only when those are 01 to 08. Target 9 never gets
        // a hop.
        if (ATarget > 0 && ATarget < 9
                && target > 0 && target < 9) {
            drawSegment(canvas, action, target, ATarget);
        }
    }

}//连线画线
