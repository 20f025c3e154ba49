// Stand-in for QSVideoPlayer's DemoQSVideoView (org.song.videoplayer.DemoQSVideoView): an
// android.widget.VideoView that plays one URL set by setUp and reports its progress to a PlayListener.
// The cover loaded into getCoverImageView() is shown as the view's background until the video plays.
package org.song.videoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

public class DemoQSVideoView extends VideoView {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 4;
    /** Played to the end. */
    public static final int STATE_AUTO_COMPLETE = 5;
    public static final int STATE_ERROR = 6;

    /** Sent once playback has started after preparing. */
    public static final int EVENT_PREPARE_END = 15;

    /** Kept for the callers; this player never asks before using a mobile network. */
    public boolean isShowWifiDialog = true;
    /** Kept for the callers; this player has no full-screen mode. */
    public int enterFullMode;

    private final ImageView coverImageView;
    private PlayListener playListener;
    private String url;
    private boolean opened;
    private boolean fillView;

    public DemoQSVideoView(Context context) {
        this(context, null);
    }

    public DemoQSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int side = context.getResources().getDisplayMetrics().widthPixels;
        coverImageView = new ImageView(context) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(drawable);
                if (!isPlaying()) {
                    Drawable.ConstantState state = drawable == null ? null : drawable.getConstantState();
                    DemoQSVideoView.this.setBackground(state != null ? state.newDrawable() : drawable);
                }
            }
        };
        // Fixed size so an image loader can fill it without it being laid out.
        coverImageView.setLayoutParams(new ViewGroup.LayoutParams(side, side));
        setOnPreparedListener(mp -> {
            setBackground(null);
            report(STATE_PLAYING);
            if (playListener != null) {
                playListener.onEvent(EVENT_PREPARE_END);
            }
        });
        setOnCompletionListener(mp -> report(STATE_AUTO_COMPLETE));
        setOnErrorListener((mp, what, extra) -> {
            report(STATE_ERROR);
            return true;
        });
    }

    /** Sets the video to play; nothing loads until play(). */
    public void setUp(String url) {
        stopPlayback();
        this.url = url;
        opened = false;
        report(STATE_NORMAL);
    }

    public ImageView getCoverImageView() {
        return coverImageView;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /** 0 keeps the video's own proportions; any other value stretches it over the whole view. */
    public void setAspectRatio(int type) {
        fillView = type != 0;
        requestLayout();
    }

    /** Starts, resumes or replays the video set by setUp. */
    public void play() {
        if (url == null) {
            return;
        }
        if (!opened) {
            opened = true;
            setVideoURI(Uri.parse(url));
            report(STATE_PREPARING);
        } else {
            report(STATE_PLAYING);
        }
        start();
    }

    @Override
    public void pause() {
        super.pause();
        if (opened) {
            report(STATE_PAUSE);
        }
    }

    private void report(int status) {
        if (playListener != null) {
            playListener.onStatus(status);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fillView) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
