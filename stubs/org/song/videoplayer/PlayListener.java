// Stand-in for QSVideoPlayer's PlayListener (org.song.videoplayer.PlayListener): player status, mode
// and event callbacks (values in DemoQSVideoView).
package org.song.videoplayer;

public interface PlayListener {

    void onStatus(int status);

    void onMode(int mode);

    void onEvent(int event, Integer... extra);
}
