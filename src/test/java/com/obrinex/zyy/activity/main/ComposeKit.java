package com.obrinex.zyy.activity.main;

import static com.obrinex.zyy.Backend.app;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.obrinex.common.Global;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.api.APIManager;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import cn.qqtheme.framework.widget.WheelView;

/** Test support for the composing screens: wheels, key presses, creations and their track. */
final class ComposeKit {

    private ComposeKit() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the shown popup's wheel, which shows its first item, to the item at index, as a finger does. */
    static void spin(int wheelId, int index) {
        WheelView wheel = Backend.inPopup(wheelId);
        // the screens set 14 sp text, and the wheel's rows are 2.5 text sizes high
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, wheel.getResources().getDisplayMetrics()) * 2.5f;
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, y - index * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y - index * row, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        wheel.computeScroll();
    }

    /** The row of the keyboard at position, scrolled into view. */
    static View key(CreationActivity activity, int position) {
        activity.lvData.scrollToPosition(position);
        idle();
        return activity.lvData.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Touches the play button of a keyboard row: ACTION_DOWN or ACTION_UP. */
    static void touch(CreationActivity activity, int position, int action) {
        View button = key(activity, position).findViewById(com.obrinex.zyy.R.id.playBtn);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
    }

    /** Adds a creation of the signed-in user, as CreationActivity's save does; returns its id. */
    static String addCreation(String name, String audio, String playinfo) throws Exception {
        return Backend.call(b -> APIManager.getInstance().addCreation(app(), "audio/tone.wav", "练习", "img/cover1.png", null,
                audio, name, playinfo, "img/cover1.png", b)).getJSONObject("result").getJSONObject("data").getString("id");
    }

    /** The served audio/tone.wav, made 5 s long; from now on each media player made is kept in audio[0]. */
    static DataSource tone(MediaPlayer[] audio) {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> audio[0] = player);
        DataSource track = DataSource.toDataSource(app(), Uri.parse(Global.getUrlWithImg("audio/tone.wav")));
        ShadowMediaPlayer.addMediaInfo(track, new ShadowMediaPlayer.MediaInfo(5000, 0));
        return track;
    }
}
