/*
 * Draws a 15 by 15 five-in-a-row board and takes taps as moves; in computer mode a simple
 * rule-based player answers for white. board holds 0 for empty, 1 for black and 2 for white,
 * indexed by row then column. blackTurn, gameOver and aiMode decide who may move. A tap goes
 * through pixelToCell, placePiece, checkWin and isBoardFull, then either ends the game with a
 * dialog or flips the turn; in computer mode it also posts playAiMove on the handler after 500 ms.
 * Two animators drive drawing: a pulse that grows the newest stone, and an endless blink on the
 * winning line.
 */
package com.lanlevio.agp.views;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameView extends View {
    private Paint paint;
    private Paint linePaint;
    // 棋盘尺寸和每格大小
    private static final int BOARD_SIZE = 15;
    /**
     * Cell size is in raw pixels, not dp, and it fixes the whole view size in onMeasure.
     */
    private static final int CELL_SIZE = 72;

    /**
     * In every Point this class builds, x is the row and y is the column, while screen x follows
     * the column.
     */
    private int[][] board = new int[BOARD_SIZE][BOARD_SIZE]; // 0空，1黑，2白
    private boolean blackTurn = true;
    private boolean gameOver = false;
    private boolean aiMode = false;
    /**
     * Created on the thread that builds the view, so delayed computer moves run on that thread's
     * looper; setAIMode and onDetachedFromWindow clear all its pending messages.
     */
    private Handler handler = new Handler();

    // 动画相关
    private ValueAnimator animator;
    /**
     * Radius scale for the newest stone, written only by the pulse animator.
     */
    private float pulseFraction = 0f; // 0 ~ 1
    private Point lastMove;   // 最后落子坐标

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // reset only touches winLine, winAlpha and blinkAnim, and their field initializers have
        // already run before the constructor body, so calling it before linePaint exists is fine.
        reset();

        linePaint = new Paint();
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(10);
        linePaint.setAlpha(winAlpha);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 72 * (15 + 1) = 1152 px square, leaving half a cell of margin beyond the outer
        // grid lines at 36 and 1044 px. The parent's measure specs are ignored.
        int size = CELL_SIZE * (BOARD_SIZE + 1);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawGrid(canvas);
        drawPieces(canvas);
        drawWinLine(canvas);
    }

    /**
     * 棋盘
     */
    private void drawGrid(Canvas canvas) {
        /** 绘制浅咖啡色半透明背景 **/
        paint.setColor(Color.parseColor("#66DEB887"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3);
        for(int i = 0; i < BOARD_SIZE; i++){
            // Lines run from 36 px to 72 * 14.5 = 1044 px, the centres of the first and last
            // cells, so intersections sit at 36 + 72 * k.
            canvas.drawLine(CELL_SIZE/2, CELL_SIZE/2 + i*CELL_SIZE,
                    CELL_SIZE * 14.5f, CELL_SIZE/2 + i*CELL_SIZE, paint);
            canvas.drawLine(CELL_SIZE/2 + i*CELL_SIZE, CELL_SIZE/2,
                    CELL_SIZE/2 + i*CELL_SIZE, CELL_SIZE * 14.5f, paint);
        }
    }

    private void drawPiece(Canvas canvas, int i, int j, int pieceColor) {
        paint.setColor(pieceColor);
        // Column j maps to screen x and row i to screen y.
        int x = CELL_SIZE/2 + j*CELL_SIZE;
        int y = CELL_SIZE/2 + i*CELL_SIZE;
        // Only the newest stone animates, and only while the pulse runs; afterwards it falls back
        // to the full radius of 72 / 2 - 5 = 31 px.
        if (lastMove != null && i == lastMove.x && j == lastMove.y && animator != null && animator.isRunning()) {
            float radius = CELL_SIZE/2 - 5;
            float animatedRadius = radius * pulseFraction;
            canvas.drawCircle(x, y, animatedRadius, paint);
        } else {
            canvas.drawCircle(x, y, CELL_SIZE / 2 - 5, paint);
        }
    }

    /**
     * 绘制棋子
     */
    private void drawPieces(Canvas canvas) {
        for(int i = 0; i < BOARD_SIZE; i++){
            for(int j = 0; j < BOARD_SIZE; j++){
                if(board[i][j] != 0){
                    int pieceColor = board[i][j] == 1 ? Color.BLACK : Color.WHITE;
                    drawPiece(canvas, i, j, pieceColor);
                }
            }
        }
    }

    /**
     * 落子动画
     */
    private void startPulseAnimation() {
        // Cancelling first stops an earlier pulse from still writing pulseFraction after a quick
        // second move.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1);
        // Over 300 ms pulseFraction eases from 0 to 1, so the new stone grows from nothing to 31
        // px.
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(this::onPulseUpdate);
        animator.start();
    }

    private void onPulseUpdate(ValueAnimator animation) {
        pulseFraction = (Float) animation.getAnimatedValue();
        invalidate();
    }

    private List<Point> winLine = new ArrayList<>();  // 连线起止点
    private boolean winFound = false;
    private int winAlpha = 255;
    private ValueAnimator blinkAnim;

    private void onDrawWinLine(Canvas canvas) {
        // Needs both endpoints and winFound; reset clears both, so no line carries into a new
        // game.
        if (winLine.size() == 2 && winFound) {
            linePaint.setAlpha(winAlpha);
            Point start = winLine.get(0), end = winLine.get(1);
            // Endpoints store the row in x and the column in y, so y feeds the screen x
            // coordinate.
            canvas.drawLine(
                    CELL_SIZE/2 + start.y*CELL_SIZE, CELL_SIZE/2 + start.x*CELL_SIZE,
                    CELL_SIZE/2 + end.y*CELL_SIZE, CELL_SIZE/2 + end.x*CELL_SIZE,
                    linePaint);
        }
    }

    private void drawWinLine(Canvas canvas) {
        onDrawWinLine(canvas);
    }

    private void startWinBlink() {
        winFound = true;
        // Alpha sweeps from 255 to 0 in 800 ms and back again without end, until reset or
        // detaching cancels it.
        blinkAnim = ValueAnimator.ofInt(255, 0);
        blinkAnim.setDuration(800);
        blinkAnim.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnim.setRepeatMode(ValueAnimator.REVERSE);
        blinkAnim.addUpdateListener(this::onUpdateWinLine);
        blinkAnim.start();
    }

    private void onUpdateWinLine(ValueAnimator valueAnimator) {
        winAlpha = (int)valueAnimator.getAnimatedValue();
        invalidate();
    }

    /**
     * 下棋
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed and ignored after the game ends, or while the computer owns
        // white's turn.
        if(gameOver|| (aiMode && !blackTurn)) return true;
        // Only ACTION_DOWN places a stone; other actions fall through to the default View
        // handling.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            int x = (int) event.getX(), y = (int) event.getY();
            Point cell = pixelToCell(x, y);
            // A tap outside the grid gives null and a tap on an occupied cell does nothing, but
            // the down event is still consumed.
            if(cell != null && board[cell.x][cell.y] == 0){
                placePiece(cell.x, cell.y, blackTurn ? 1 : 2);
                board[cell.x][cell.y] = blackTurn ? 1 : 2;

                // checkWin runs after the stone is on the board because it reads the owner from
                // board[x][y].
                if (checkWin(cell.x, cell.y, true)) {
                    gameOver = true;
                    // blackTurn has not been flipped yet, so it still names the player who just
                    // moved and won.
                    showResultDialog(blackTurn ? "黑方胜利！" : "白方胜利！");
                } else if (isBoardFull()) {
                    gameOver = true;
                    showResultDialog("平局！");
                } else {
                    blackTurn = !blackTurn;
                    if(aiMode && !gameOver){
                        // The delay lets the player's stone pulse before the computer answers;
                        // blackTurn is already false, so taps stay blocked until playAiMove flips
                        // it back.
                        handler.postDelayed(this::playAiMove, 500);
                    }
                }
                invalidate();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void placePiece(int i, int j, int player) {
        board[i][j] = player;
        lastMove = new Point(i, j);
        startPulseAnimation();
    }

    // AI（简单规则，先判断能否连五或需要堵五，否则按估值选点）
    private void playAiMove() {
        // move is null only when no empty cell exists, and then nothing changes.
        Point move = findBestMove();
        if(move != null){
            placePiece(move.x, move.y, 2);
            board[move.x][move.y] = 2;
            // Same end checks as a tap, with white fixed as the mover.
            if (checkWin(move.x, move.y, true)) {
                gameOver = true;
                showResultDialog("白方胜利！");
            } else if (isBoardFull()) {
                gameOver = true;
                showResultDialog("平局！");
            } else {
                blackTurn = !blackTurn;
            }
            invalidate();
        }
    }

    // 判断是否胜利，markLine 为 true 时记录起止点并闪烁
    private boolean checkWin(int x, int y, boolean markLine) {
        int player = board[x][y];
        // The four directions cover vertical, horizontal and both diagonals, and each is walked
        // both ways from the new stone.
        int[][] dirs = {{1,0},{0,1},{1,1},{1,-1}};
        for(int[] dir: dirs){
            List<Point> line = new ArrayList<>();
            line.add(new Point(x, y));
            int nx = x + dir[0], ny = y + dir[1];
            while(nx>=0 && nx<BOARD_SIZE && ny>=0 && ny<BOARD_SIZE && board[nx][ny]==player){
                line.add(new Point(nx, ny));
                nx += dir[0];
                ny += dir[1];
            }
            nx = x - dir[0];
            ny = y - dir[1];
            while(nx>=0 && nx<BOARD_SIZE && ny>=0 && ny<BOARD_SIZE && board[nx][ny]==player){
                // Inserting at the front keeps line ordered end to end, so its first and last
                // entries are the two tips of the run.
                line.add(0, new Point(nx, ny));
                nx -= dir[0];
                ny -= dir[1];
            }
            // Five or more counts, so a run of six also wins. Example: three matching stones on
            // one side and one on the other make 5 with the new stone.
            if(line.size() >= 5) {
                // Only real moves mark the line; findWinningMove's trial stones pass false, so
                // they start no line or blink.
                if (markLine) {
                    winLine.add(line.get(0));
                    winLine.add(line.get(line.size()-1));
                    startWinBlink();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Scans all 225 cells and stops at the first empty one.
     */
    private boolean isBoardFull() {
        for(int[] row : board)
            for(int v : row) if(v == 0) return false;
        return true;
    }

    // public API, 外部调用
    public void setAIMode(boolean ai) {
        this.aiMode = ai;
        // Touches are blocked while white is due, so the computer takes white's move at once.
        if (ai && !blackTurn && !gameOver) {
            // Clears any pending move first, so toggling cannot queue a second computer move on
            // top of one already waiting.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::playAiMove, 500);
        }
    }

    /**
     * Public so callers can start over; it is also called from initPaints during construction and
     * from the result dialog's button.
     */
    public void reset() {
        board = new int[BOARD_SIZE][BOARD_SIZE];
        blackTurn = true;
        gameOver = false;
        // Cancelling stops further alpha updates, and winAlpha is then restored so the next
        // winning line starts opaque.
        if (blinkAnim != null) blinkAnim.cancel();
        winLine.clear();
        winFound = false;
        winAlpha = 255;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending computer move so it cannot run against a view that has left the
        // window.
        handler.removeCallbacksAndMessages(null);
        if (blinkAnim != null) blinkAnim.cancel();
    }

    // 工具方法
    private Point pixelToCell(int x, int y) {
        // Rounds to the nearest intersection. Example: x = 100 gives (100 - 36) / 72 ≈ 0.89,
        // column 1; x = 1100 gives ≈ 14.8, column 15, which is off the board, so the result is
        // null.
        int col = Math.round((x - CELL_SIZE/2f) / CELL_SIZE);
        int row = Math.round((y - CELL_SIZE/2f) / CELL_SIZE);
        if(row >= 0 && row < BOARD_SIZE && col >= 0 && col < BOARD_SIZE)
            return new Point(row, col);
        return null;
    }

    /*
   ai算法
    */
    private Point findBestMove() {
        // 先查能不能直接五子
        Point win = findWinningMove(2); // 2代表白(AI是白方)
        // Priority: complete white's own five, otherwise block black's five, otherwise take the
        // best-scoring empty cell.
        if (win != null) return win;
        Point defend = findWinningMove(1); // 1代表黑(玩家)
        if (defend != null) return defend;
        // 找一个分数最高的空位，同分随机选
        int best = Integer.MIN_VALUE;
        List<Point> cand = new ArrayList<>();
        for (int i = 0; i < BOARD_SIZE; i++)
            for (int j = 0; j < BOARD_SIZE; j++)
                if (board[i][j] == 0) {
                    // Only white's own lines are scored; black's threats count solely through the
                    // blocking check above.
                    int score = scorePosition(i, j, 2);
                    if (score > best) {
                        cand.clear();
                        cand.add(new Point(i,j));
                        best = score;
                    } else if (score == best) {
                        cand.add(new Point(i,j));
                    }
                }
        // Equal scores are kept together and one is picked at random, so the same position can get
        // different replies.
        if (!cand.isEmpty())
            return cand.get(new Random().nextInt(cand.size()));
        return null;
    }

    // 寻找能直接连成五子的空位
    private Point findWinningMove(int who) {
        for (int i = 0; i < BOARD_SIZE; i++)
            for (int j = 0; j < BOARD_SIZE; j++) {
                if (board[i][j] == 0) {
                    // The trial stone is removed on both paths, so the board is unchanged on
                    // return; the first hit in row-major order is returned.
                    board[i][j] = who;
                    if (checkWin(i, j, false)) {
                        board[i][j] = 0;
                        return new Point(i, j);
                    }
                    board[i][j] = 0;
                }
            }
        return null;
    }

    // 极简估值: 按四个方向的连子数和两端空位计分
    private int scorePosition(int x, int y, int who) {
        int score = 0;
        int[][] dirs = {{1,0},{0,1},{1,1},{1,-1}};
        for(int[] dir : dirs){
            // cnt counts the trial cell plus the unbroken run of who stones on both sides; open
            // counts how many of the two run ends are empty cells inside the board.
            int cnt = 1, open = 0;
            int nx = x + dir[0], ny = y + dir[1];
            while(nx>=0&&nx<BOARD_SIZE&&ny>=0&&ny<BOARD_SIZE&&board[nx][ny]==who){cnt++;nx+=dir[0];ny+=dir[1];}
            if(nx>=0&&nx<BOARD_SIZE&&ny>=0&&ny<BOARD_SIZE&&board[nx][ny]==0) open++;
            nx = x - dir[0]; ny = y - dir[1];
            while(nx>=0&&nx<BOARD_SIZE&&ny>=0&&ny<BOARD_SIZE&&board[nx][ny]==who){cnt++;nx-=dir[0];ny-=dir[1];}
            if(nx>=0&&nx<BOARD_SIZE&&ny>=0&&ny<BOARD_SIZE&&board[nx][ny]==0) open++;
            // Example: placing between runs of two and one makes cnt = 4 and adds 10000. A three
            // with both ends open adds 1000, and with fewer open ends it adds 500.
            if(cnt>=4) score+=10000;
            else if(cnt==3) score+=(open==2?1000:500);
            else if(cnt==2) score+=(open==2?100:50);
        }
        // 距离中心越近分数略高
        score += 10 - (Math.abs(x-BOARD_SIZE/2) + Math.abs(y-BOARD_SIZE/2));
        // The centre bonus is 10 at (7, 7) and 10 - 14 = -4 at a corner, far smaller than the
        // 50-point steps of line scores.
        return score;
    }

    /*
    结算对话框
     */
    private void showResultDialog(String winText) {
        // The dialog's only button resets the board; closing it another way leaves gameOver true,
        // so the board stays locked.
        new AlertDialog.Builder(getContext())
                .setTitle("游戏结束")
                .setMessage(winText)
                .setPositiveButton("新游戏", this::onRestartClicked)
                .show();
    }

    private void onRestartClicked(DialogInterface dialog, int which) {
        reset();
    }
}
