// Stand-in for Tencent SuperPlayer's SuperPlayerView (com.tencent.liteav.demo.play.SuperPlayerView): a
// title bar with a back control over an android.widget.VideoView with the standard media controls.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays through android.widget.VideoView rather than Tencent's own player and has no full-screen
 * mode. hideViews and showViews are never called here, whereas SuperPlayerView calls them when
 * switching to and from full screen, and the back control always reports PLAYMODE_WINDOW.
 */
public class SuperPlayerView extends FrameLayout {

    /** The play type passed to onQuit: the player sits in its window, not full screen. */
    public static final int PLAYMODE_WINDOW = 1;

    public interface PlayerViewCallback {

        void onQuit(int playMode);

        void hideViews();

        void showViews();
    }

    private final VideoView videoView;
    private final TextView titleView;
    private PlayerViewCallback callback;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        MediaController controller = new MediaController(context);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);

        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> {
            if (callback != null) {
                callback.onQuit(PLAYMODE_WINDOW);
            }
        });
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        bar.addView(back);
        bar.addView(titleView);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.callback = callback;
    }

    /** Shows the model's title and plays its videoURL. */
    public void playWithMode(SuperPlayerModel model) {
        titleView.setText(model.title);
        videoView.setVideoURI(Uri.parse(model.videoURL));
        videoView.start();
    }

    /** Stops playback and frees the player. */
    public void resetPlayer() {
        videoView.stopPlayback();
    }
}
