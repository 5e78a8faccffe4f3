/*
 * Checks MainActivity's menu buttons, its background music and SettingsActivity's links to the two
 * document screens. Every MediaPlayer created during a test is captured in players, so a test can
 * find the menu's player and follow its state through the shadow. Started screens are read with
 * StartActivityTest.nextStarted, and the menu tests drive the whole lifecycle with a controller,
 * ending with destroy.
 */
package com.lanlevio.agp;

import static com.lanlevio.agp.StartActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.lanlevio.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

/** Jobs 3 to 6: the menu, its music, settings and the two documents. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Filled by the create listener in setUp, one entry per MediaPlayer the app makes, in creation
     * order.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Each source reports a 1000 ms length and no preparation delay, so prepare and start
        // succeed under Robolectric instead of failing on unknown media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void menuOpensGameAgeNoticeAndSettings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity menu = controller.get();

        menu.findViewById(R.id.ivDmBtn).performClick();
        assertEquals(GameActivity.class.getName(), nextStarted(menu));

        menu.findViewById(R.id.ivShowAge).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("适龄提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the dismiss that the button click posts, so the dialog is no longer showing
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        menu.findViewById(R.id.llSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted(menu));
        // Closing the activity in order lets it release its music before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void menuMusicLoopsWhileInFrontAndIsReleasedOnDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The menu creates exactly one player on setup and starts it looping.
        assertEquals(1, players.size());
        MediaPlayer player = players.get(0);
        ShadowMediaPlayer shadow = shadowOf(player);
        assertEquals(State.STARTED, shadow.getState());
        assertTrue(player.isLooping());

        controller.pause();
        assertEquals(State.PAUSED, shadow.getState());
        controller.resume();
        assertEquals(State.STARTED, shadow.getState());
        // Resuming must restart the same player rather than create a second one.
        assertEquals(1, players.size());

        controller.pause().stop().destroy();
        // END is the state after release, so destroying the menu must free the player.
        assertEquals(State.END, shadow.getState());
    }

    @Test
    public void settingsShowsVersionAndOpensDocuments() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // The version text is compared exactly, so a change in its format breaks this check.
        assertEquals("v1.0", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());

        settings.findViewById(R.id.rlPrivate).performClick();
        assertEquals(PrivacyActivity.class.getName(), nextStarted(settings));
        settings.findViewById(R.id.rlUser).performClick();
        assertEquals(ProtocolActivity.class.getName(), nextStarted(settings));
    }

    @Test
    public void documentScreensShowTheirTexts() {
        assertShows(Robolectric.setupActivity(PrivacyActivity.class), R.string.privacy_title, R.string.privacy_text);
        assertShows(Robolectric.setupActivity(ProtocolActivity.class), R.string.protocol_title, R.string.protocol_text);
    }

    /**
     * Compares the shown texts with the activity's own strings for the given ids, so the check
     * does not hang on the texts' wording.
     */
    private static void assertShows(Activity activity, int title, int text) {
        assertEquals(activity.getString(title), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(activity.getString(text), ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
    }
}
