/*
 * Covers StartActivity's two paths. With no FIRST_START flag stored it shows a privacy dialog
 * whose answer decides whether the flag is saved and the menu opens; with the flag false it shows
 * the splash ad, or opens the menu at once when the ad switch is 0. Each test builds the activity
 * through launch(), which keeps the controller so that tearDown can destroy it and restore the
 * shared ad switch.
 */
package com.lanlevio.agp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import lib.app.common.ad.AdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Jobs 1 and 2: first launch with the privacy dialog, later launches with the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Set only by launch(); a test that skipped launch would leave it null and fail in tearDown.
     */
    private ActivityController<StartActivity> controller;

    @After
    public void tearDown() {
        // AdManager is one shared instance, so a switch set to 0 would otherwise carry into later
        // tests.
        AdManager.getInstance().setAdSwitch(1);
        controller.destroy();
    }

    private StartActivity launch() {
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        return controller.get();
    }

    /**
     * Reads the same file and key the activity uses; a missing key means a first launch, which is
     * why the tests read it with a default of true.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE);
    }

    /**
     * Takes the next started intent off the shadow's queue, so repeated calls return successive
     * screens; with none left it throws on the null intent.
     */
    static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstLaunchAgreeSavesFlagAndOpensMenuWithoutSplash() {
        StartActivity activity = launch();
        AlertDialog dialog = shownDialog();
        // The dialog must not close on back or an outside tap, leaving only its two buttons.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(prefs().getBoolean("FIRST_START", true));
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
        // Agreeing goes straight to the menu; the splash ad is only for later launches.
        assertEquals(0, activity.getSplashContainer().getChildCount());
    }

    @Test
    public void firstLaunchDisagreeFinishesWithoutSavingFlag() {
        StartActivity activity = launch();
        shownDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Disagreeing leaves the key absent, so the next launch asks again.
        assertFalse(prefs().contains("FIRST_START"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void privacyDialogLinksOpenAgreementAndPolicy() {
        StartActivity activity = launch();
        TextView message = shownDialog().findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links; each label maps to the screen it must open, and an unknown label
        // leaves expected null, which fails the test.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String label = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            link.onClick(message);
            Class<?> expected = label.equals("《用户协议》") ? ProtocolActivity.class
                    : label.equals("《隐私政策》") ? PrivacyActivity.class : null;
            assertEquals(label, expected.getName(), nextStarted(activity));
        }
        // Opening a document must leave StartActivity and its dialog in place for the answer.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void laterLaunchShowsSplashAdThenMenu() {
        // commit writes the flag at once, before the activity reads it.
        prefs().edit().putBoolean("FIRST_START", false).commit();
        StartActivity activity = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, activity.getSplashContainer().getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Advancing by the splash time lets the delayed AdLoadEvent post, which ends the splash
        // and opens the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdManager.SPLASH_MILLIS));

        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchWithAdsOffOpensMenuAtOnce() {
        prefs().edit().putBoolean("FIRST_START", false).commit();
        // With the switch at 0 no splash view is added and the menu starts during setup.
        AdManager.getInstance().setAdSwitch(0);
        StartActivity activity = launch();

        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
        assertEquals(0, activity.getSplashContainer().getChildCount());
    }
}
