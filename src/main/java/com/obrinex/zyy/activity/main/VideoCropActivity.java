package com.obrinex.zyy.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the picked video (extra "PATH") straight back under "PATH" for CreationActivity's
 * background (request 1334). It does no cropping: the whole video is used as it is.
 */
public class VideoCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("PATH");
        setResult(path == null ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra("PATH", path));
        finish();
    }
}
