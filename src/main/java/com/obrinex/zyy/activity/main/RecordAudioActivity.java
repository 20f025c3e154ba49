/*
 * Records microphone audio into an AAC .m4a file and returns its path to the caller. One button
 * toggles recording, and the recorder field holds the state: null means idle, non-null means
 * recording. When the permission is missing, recording starts only after the system reports the
 * grant in onRequestPermissionsResult. A stop that fails deletes the file and keeps the screen
 * open. A successful stop sets RESULT_OK with the path under "file" and finishes.
 */
package com.obrinex.zyy.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.R;
import com.obrinex.zyy.utils.MyToast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.IOException;

/**
 * Records a background track from the microphone (AAC in an .m4a file). Stopping hands the file's
 * path back to CreationActivity as extra "file".
 */
@EActivity(R.layout.activity_record_audio)
public class RecordAudioActivity extends BaseActivity {

    /**
     * Tags the permission request so onRequestPermissionsResult reacts only to its own answer.
     */
    private static final int PERMISSION_CODE = 1;

    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    Button btn_record;

    /**
     * Non-null only between a successful start and the next stop or destroy, and btn_record reads
     * it to choose between starting and stopping.
     */
    private MediaRecorder recorder;
    /**
     * Set anew on each start, then read on stop to return the file or delete it.
     */
    private String path;

    @AfterViews
    void init() {
        mToolbarTitleTV.setText("录制背景音");
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    @Click
    void btn_record() {
        if (recorder != null) {
            stopRecording();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous. If it is denied nothing happens, and the next tap asks
            // again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_CODE);
        } else {
            startRecording();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request can deliver an empty grantResults. Only index 0 is checked
        // because exactly one permission is requested.
        if (requestCode == PERMISSION_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    private void startRecording() {
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal cache directory serves as the fallback.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = getCacheDir();
        }
        // The millisecond timestamp gives each take its own name, bgm_<millis>.m4a, so an earlier
        // recording is not overwritten.
        path = new File(dir, "bgm_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order (source, format, encoder, output file) before prepare;
        // calling the setters out of order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
            btn_record.setText("停止");
        } catch (IOException | RuntimeException e) {
            // Releasing and clearing the recorder returns the toggle to idle, so the next tap
            // tries a fresh start instead of calling stop.
            recorder.release();
            recorder = null;
            MyToast.showToast(this, "无法录音");
        }
    }

    private void stopRecording() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping before any sound was captured leaves no usable file.
            recorder.release();
            recorder = null;
            // The partial file is removed and the screen stays open with the button reset, so the
            // user can record again.
            new File(path).delete();
            btn_record.setText("开始");
            MyToast.showToast(this, "录音时间太短");
            return;
        }
        recorder.release();
        recorder = null;
        // The recorder is released before the result is set, so the file is closed when the caller
        // reads it.
        setResult(RESULT_OK, new Intent().putExtra("file", path));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving while recording frees the microphone. No result is set, so the caller receives
        // RESULT_CANCELED.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
