/*
 * Plays the recorded audio and video of one alarm and lets the user save that recording to the
 * device gallery. onCreate reads the alarm id and wires the toolbar and the player's quit
 * callback. When an id is present, getData fetches the alarm's video list and setData picks one
 * URL and starts playback. The url field links the two paths: downloadFile refuses to run until
 * setData has set it. After that it copies the file on a worker thread, and saveVideoToGallery,
 * back on the UI thread, registers the copy with the media store.
 */
package com.obrinex.zyy.activity.my;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.R;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.model.VideoModel;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONObject;

/**
 * Describe: 音视频记录播放界面
 */

public class AlarmPlayActivity extends BaseActivity {
    private static final String TAG = "AlarmPlayActivity";
    ImageButton mToolbarLeftIB;
    TextView mToolbarTitleTV, mToolbarRightIB;
    SuperPlayerView playerView;
    /**
     * Null when the starting intent carries no "alarmID" extra, in which case nothing is
     * requested.
     */
    String alarmID;
    /**
     * Holds the list from the last successful getData reply and stays null until one arrives.
     */
    List<VideoModel> videoModels = null;
    /**
     * Set only by setData, from a record of type "MERGE_ALL". Until then it is null, and
     * downloadFile only shows a toast.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        alarmID = getIntent().getStringExtra("alarmID");
        mToolbarLeftIB = findViewById(R.id.mToolbarLeftIB);
        mToolbarTitleTV = findViewById(R.id.mToolbarTitleTV);
        mToolbarRightIB = findViewById(R.id.mToolbarRightIB);
        playerView = findViewById(R.id.playerView);
        mToolbarTitleTV.setText("音视频记录");
        // The right toolbar item is a TextView shown with the text "下载" and used as the download
        // button.
        mToolbarRightIB.setVisibility(View.VISIBLE);
        mToolbarRightIB.setText("下载");
        mToolbarLeftIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbarRightIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile();
            }
        });

        playerView.setPlayerViewCallback(new SuperPlayerView.PlayerViewCallback() {
            @Override
            public void onQuit(int mPlayType) {
                // The player is reset before finishing so that it stops playing as the screen
                // closes.
                playerView.resetPlayer(); //释放SuperPlayer
                finish();
            }

            @Override
            public void hideViews() {

            }

            @Override
            public void showViews() {

            }
        });
        // With no alarm id, no request is made, the player stays empty and url stays null.
        if (alarmID != null) {
            getData();
        }
    }

    /**
     * Downloads the video on a background thread into a folder named after the package on external
     * storage, then hands the path to saveVideoToGallery on the UI thread. With no URL resolved yet
     * it only shows a toast and returns.
     */
    void downloadFile() {
        if (this.url == null) {
            showButtomToast("暂无视频,请稍后查看");
            return;
        }
        //下载路径
        showProgressBar("正在下载...");
        // The target folder sits at the external storage root and is named after the package, for
        // example "<root>/com.obrinex.zyy" if that is the package name.
        String path = Environment.getExternalStorageDirectory().toString() + "/" + getPackageName();
        File file = new File(path);
        //如果文件夹不存在则创建
        if (!file.exists() && !file.isDirectory()) {
            file.mkdir();
        }
        // Math.random() is in [0, 1), so position is 0 to 9999. For example, 0.4271 gives 4271 and
        // the file "<folder>/police4271.mp4".
        final int position = (int) (Math.random() * 10000);
        final String fileName = path + "/police" + position + ".mp4";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The local URL shadows the field of the same name, so the field is read
                    // through the qualified name.
                    URL url = new URL(AlarmPlayActivity.this.url);
                    URLConnection conn = url.openConnection();
                    // Try-with-resources closes both streams even when the copy throws. The loop
                    // writes each 1024-byte chunk until read returns -1 at end of stream.
                    try (InputStream is = conn.getInputStream();
                         OutputStream os = new FileOutputStream(fileName)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    }
                    Log.e(TAG, "download-finish");

                    // saveVideoToGallery hides the progress dialog and shows a toast, so it has to
                    // run on the UI thread.
                    AlarmPlayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveVideoToGallery(fileName);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "e.getMessage() --- " + e.getMessage());
                    AlarmPlayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            showButtomToast("下载失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds the media store row for a finished video file (the media store takes no file path,
     * _data, from apps). time is written to the taken,
     * modified and added columns alike, and the context argument is not read.
     */
    public static ContentValues getVideoContentValues(Context context,
                                                      File file, long time) {
        // The size column takes file.length() at the time of the call, so the file must already be
        // fully written.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE,
                file.getName());
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME,
                file.getName());
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE,
                "video/mp4");
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN,
                time);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED,
                time);
        values.put(MediaStore.MediaColumns.DATE_ADDED,
                time);
        values.put(MediaStore.Video.VideoColumns.SIZE,
                file.length());
        return values;
    }

    /**
     * Runs on the UI thread after a finished download. The progress dialog is hidden only when the
     * file exists; otherwise the method returns at once.
     */
    void saveVideoToGallery(String filePath) {// 保存视频到媒体库
        File mFile = new File(filePath);//通过一个文件路径获取到File对象
        if (mFile.exists()) {
            hideProgressDialog();
        } else
            return;
        ContentResolver mContentResolver = getContentResolver();
        // 根据文件信息生成媒体数据
        ContentValues mContentValues = getVideoContentValues(this, mFile,
                System.currentTimeMillis());
        // 插入视频信息
        Uri mUri = mContentResolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mContentValues);
        // 通知媒体库扫描文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                mUri);
        sendBroadcast(intent);
        showButtomToast("保存成功");

    }

    /**
     * Only a successful reply leads to playback. The Failure callback does nothing, so url stays
     * null and the player stays empty.
     */
    void getData() {
        APIManager.getInstance().alarmVideo(this, alarmID, new APIManager.APIManagerInterface.common_object<List<VideoModel>>() {
            @Override
            public void Success(Context context, List<VideoModel> videoModels) {
                AlarmPlayActivity.this.videoModels = videoModels;
                setData();
            }

            @Override
            public void Failure(Context context, JSONObject jsonObject) {
            }
        });
    }

    /**
     * Chooses the URL to play and download from videoModels, or shows a "no video yet" toast when
     * there is nothing to play.
     */
    void setData() {
        // 设置播放器视频信息
        if (videoModels == null) {
            showButtomToast("暂无视频,请稍后查看");
            return;
        }
        // Each "MERGE_ALL" match overwrites url, so the last one wins. For example, [SINGLE,
        // MERGE_ALL a, MERGE_ALL b] gives b.
        for (int i = 0; i < videoModels.size(); i++) {
            VideoModel model = videoModels.get(i);
            if (model.getRecordType().equals("MERGE_ALL")) {
                this.url = model.getUrl();
            }
        }
        // Also covers a list that holds no "MERGE_ALL" record, or is empty.
        if (this.url == null) {
            showButtomToast("暂无视频,请稍后查看");
            return;
        }
        SuperPlayerModel model = new SuperPlayerModel();
        model.videoURL = this.url;
        model.title = "音视频";
        playerView.playWithMode(model);
    }

    @Override
    protected void onDestroy() {
        // 释放SuperPlayer
        playerView.resetPlayer();
        super.onDestroy();
    }
}
