/*
 * Drives GameActivity's board through Robolectric. Taps become touch events at cell centres,
 * results are read from the latest alert dialog, and the main looper's clock is advanced by hand
 * to time the computer's reply and the board's animations. Pixel checks draw the board into a
 * bitmap, so those tests need the native graphics mode. Each test gets a fresh activity from
 * setUp.
 */
package com.lanlevio.agp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lanlevio.agp.views.GameView;
import com.lanlevio.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 7 to 9: the board, play against the computer and the banner. Cells are given as row, col. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private GameActivity activity;
    private GameView board;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(GameActivity.class);
        board = activity.findViewById(R.id.gameView);
    }

    /**
     * Takes row, col pairs; an odd count makes the last read run past the array and throw.
     */
    private void tap(int... rowCols) {
        for (int i = 0; i < rowCols.length; i += 2) {
            // Cell centres sit 36 px into a 72 px grid, x from the column and y from the row:
            // (0,3) taps at x 252, y 36, and column 15 gives x 1116, the off-grid tap of the first
            // game.
            MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                    36 + 72 * rowCols[i + 1], 36 + 72 * rowCols[i], 0);
            board.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Null both when no dialog was ever made and when the latest one has been dismissed, so a
     * finished game that was closed reads as no result.
     */
    private static String result() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    /**
     * Runs every main-looper task that falls due within the given time, including delayed posts,
     * so timing checks can stop a millisecond short.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void fiveInARowWinsInEachDirectionAndNewGameClearsTheBoard() {
        ShadowChoreographer.setPaused(true);  // the blink must stop with the new game
        // Each array lists taps as row, col pairs and its last pair is the winning move; all four
        // games run on the same board one after another, so each later game relies on the previous
        // new game having cleared it.
        int[][] games = {
                // black along row 0; a second tap on (0,0) and a tap off the grid are ignored
                {0, 0, 0, 0, 0, 15, 1, 0, 0, 1, 1, 1, 0, 2, 1, 2, 0, 3, 1, 3, 0, 4},
                // white down column 14; black plays on the former stones (0,0), (0,2), (0,4)
                {0, 0, 0, 14, 0, 2, 1, 14, 0, 4, 2, 14, 0, 6, 3, 14, 0, 8, 4, 14},
                // black down-right
                {5, 5, 5, 0, 6, 6, 7, 0, 7, 7, 9, 0, 8, 8, 11, 0, 9, 9},
                // white down-left
                {14, 14, 10, 4, 14, 12, 11, 3, 14, 10, 12, 2, 14, 8, 13, 1, 14, 6, 14, 0},
        };
        String[] winners = {"黑方胜利！", "白方胜利！", "黑方胜利！", "白方胜利！"};
        for (int g = 0; g < games.length; g++) {
            int[] moves = games[g];
            // Every move but the winning pair must leave no dialog showing.
            tap(Arrays.copyOf(moves, moves.length - 2));
            assertNull(result());
            tap(moves[moves.length - 2], moves[moves.length - 1]);
            assertEquals(winners[g], result());
            // frames come one per idle: the stone's pulse starts and ends, the win line blinks on
            idle(500);
            idle(500);
            // The positive button starts the next game; idle(0) runs what it posts, then the
            // invalidation flag is cleared so that any redraw in the next 500 ms would mean the
            // win line is still blinking.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
            shadowOf(board).clearWasInvalidated();
            idle(500);
            assertFalse(shadowOf(board).wasInvalidated());
        }
    }

    @Test
    public void fullBoardWithoutFiveIsADraw() {
        // (row + 2 col) % 4 < 2 is black's (113 cells): no colour runs more than two in any direction
        List<int[]> black = new ArrayList<>();
        List<int[]> white = new ArrayList<>();
        for (int row = 0; row < 15; row++) {
            for (int col = 0; col < 15; col++) {
                ((row + 2 * col) % 4 < 2 ? black : white).add(new int[] {row, col});
            }
        }
        // 113 black cells against 112 white: the loop plays 112 black-white pairs, filling all but
        // one cell with no result, and the black tap at index 112 fills the 225th cell.
        for (int i = 0; i < white.size(); i++) {
            tap(black.get(i));
            tap(white.get(i));
        }
        assertNull(result());
        tap(black.get(white.size()));
        assertEquals("平局！", result());
    }

    /**
     * Renders the whole board into a fresh bitmap and reads the pixel at the cell's centre, so it
     * reports the stone colour there, or the board colour if the cell is empty.
     */
    private int colorAt(int row, int col) {
        Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        return bitmap.getPixel(36 + 72 * col, 36 + 72 * row);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void computerBlocksBlacksFiveHalfASecondAfterBlacksMove() {
        // Black takes (0,0) to (0,2) while white's stones stay far apart on row 14; the computer
        // is then switched on, and black's (0,3) makes four whose only open end is (0,4).
        tap(0, 0, 14, 14, 0, 1, 14, 12, 0, 2, 14, 10);
        activity.findViewById(R.id.ivSelectModel).performClick();
        assertTrue(activity.findViewById(R.id.ivSelectModel).isSelected());

        tap(0, 3);
        idle(499);
        assertNotEquals(Color.WHITE, colorAt(0, 4));
        idle(1);
        assertEquals(Color.WHITE, colorAt(0, 4));
        assertNull(result());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void computerTakesWhitesTurnWhenSwitchedOnAfterBlacksMove() {
        // Here the switch comes after black's fourth stone, so the computer must notice that it is
        // already white's turn and still play the block 500 ms later.
        tap(0, 0, 14, 14, 0, 1, 14, 12, 0, 2, 14, 10, 0, 3);
        activity.findViewById(R.id.ivSelectModel).performClick();
        idle(500);
        assertEquals(Color.WHITE, colorAt(0, 4));
    }

    @Test
    public void computerWinsRatherThanBlocks() {
        // White ends with (0,0) to (0,3) and black with (14,0) to (14,2); black's (14,3) then
        // threatens five, but the computer finishes its own row at (0,4) instead of blocking.
        tap(14, 0, 0, 0, 14, 1, 0, 1, 14, 2, 0, 2, 5, 9, 0, 3);
        activity.findViewById(R.id.ivSelectModel).performClick();
        tap(14, 3);
        idle(500);
        assertEquals("白方胜利！", result());
    }

    @Test
    public void bannerPlaceholderShowsInItsContainer() {
        // The activity's banner call must leave exactly one view in flBanner.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.flBanner)).getChildCount());
    }
}
