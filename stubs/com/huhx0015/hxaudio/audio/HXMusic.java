// Stand-in for HXAudio's HXMusic (com.huhx0015.hxaudio.audio.HXMusic): one background track at a
// time, played from a URL or file path through android.media.MediaPlayer.
package com.huhx0015.hxaudio.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class HXMusic {

    private static final String TAG = "HXMusic";

    private static MediaPlayer player;
    private static boolean prepared;
    private static boolean wantPlay;
    private static boolean completed;

    private String source;
    private boolean gapless;
    private boolean looped;

    private HXMusic() {
    }

    /** Starts describing a track; finish with play(Context). */
    public static HXMusic music() {
        return new HXMusic();
    }

    /** A URL (http, https, file, content) or a plain file path. */
    public HXMusic load(String source) {
        this.source = source;
        return this;
    }

    /** When looped: true loops seamlessly inside MediaPlayer, false restarts the track on completion. */
    public HXMusic gapless(boolean gapless) {
        this.gapless = gapless;
        return this;
    }

    public HXMusic looped(boolean looped) {
        this.looped = looped;
        return this;
    }

    /** Replaces any current track with this one and plays it once it is prepared. */
    public void play(Context context) {
        stop();
        if (source == null) {
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        completed = false;
        wantPlay = true;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mp.setLooping(looped && gapless);
        final boolean restartOnCompletion = looped && !gapless;
        mp.setOnPreparedListener(p -> {
            if (p != player) {
                return;
            }
            prepared = true;
            if (wantPlay) {
                p.start();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p != player) {
                return;
            }
            if (restartOnCompletion && wantPlay) {
                p.seekTo(0);
                p.start();
            } else {
                completed = true;
                wantPlay = false;
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            Log.w(TAG, "cannot play " + source + " (" + what + ", " + extra + ")");
            if (p == player) {
                stop();
            } else {
                p.release();
            }
            return true;
        });
        try {
            if (source.contains("://")) {
                mp.setDataSource(context, Uri.parse(source));
            } else {
                mp.setDataSource(source);
            }
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot play " + source, e);
            stop();
        }
    }

    public static void pause() {
        wantPlay = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /** Continues a paused track; a track that has played to its end stays stopped. */
    public static void resume(Context context) {
        if (player == null || completed) {
            return;
        }
        wantPlay = true;
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public static void stop() {
        if (player != null) {
            MediaPlayer mp = player;
            player = null;
            prepared = false;
            wantPlay = false;
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
                // not prepared yet: release alone ends it
            }
            mp.release();
        }
    }
}
