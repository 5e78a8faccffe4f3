// Stand-in for the maker's common library, which no registry serves: a small working replacement.
package lib.app.common.support;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * One shared player for a sound file from assets.
 */
public class SoundPlayer {
    private static SoundPlayer instance;

    private final Context context;
    private MediaPlayer player;
    private String asset;

    private SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SoundPlayer get(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    /** Plays the asset, looping if asked; the same asset again resumes where it paused. */
    public void play(String asset, boolean loop) {
        if (player != null && asset.equals(this.asset)) {
            player.setLooping(loop);
            player.start();
            return;
        }
        release();
        try (AssetFileDescriptor fd = context.getAssets().openFd(asset)) {
            player = new MediaPlayer();
            this.asset = asset;
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(loop);
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("SoundPlayer", "cannot play " + asset, e);
            release();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            asset = null;
        }
    }
}
