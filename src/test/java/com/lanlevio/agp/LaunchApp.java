/*
 * Starts the app as the launcher would and saves what the user would see. StartActivity is set up
 * and the main looper drained; if it then finished after starting another screen, that screen is
 * built from the same intent and put in front. The front screen's decor view is drawn into a
 * bitmap, any showing dialog is drawn centred over it behind a dimmed layer, and the bitmap is
 * written as a PNG.
 */
package com.lanlevio.agp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start under Robolectric, its host here (not part of the test run): launches StartActivity
 * as the launcher would, prints the screen in front and any dialog, and saves target/screen.png.
 * Run: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws IOException, ClassNotFoundException {
        // the host's part: Robolectric's MediaPlayer accepts the menu music
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity front = Robolectric.setupActivity(StartActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(front).getNextStartedActivity();
        // Only a screen that finished and started another is replaced; idle() runs only tasks
        // already due, so a delayed step such as the splash ad's end does not happen here.
        if (front.isFinishing() && next != null) {
            Class<? extends Activity> screen =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(screen, next).setup().get();
        }
        System.out.println("Screen in front: " + front.getClass().getSimpleName());

        View screen = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
            View window = dialog.getWindow().getDecorView();
            // Alpha 128 of 255 darkens the screen by about half behind the dialog.
            canvas.drawARGB(128, 0, 0, 0);
            // Centres the dialog: at 360 dp xxhdpi the screen is 1080 px wide, so a 960 px dialog
            // is shifted 60 px right.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The target folder must already exist, as Maven creates it, or FileOutputStream throws
        // and the run fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }
}
