/*
 * Handles the update dialog's positive button. A URL ending in .apk, compared case-insensitively,
 * is downloaded inside the app once storage permission is held. Any other URL is handed to
 * whatever app views it.
 */
package com.obrinex.zyy.fragment.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;

class UpdateDownloadListener implements View.OnClickListener {
    final PersonFragment fragment;

    UpdateDownloadListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.versionModel.getUrl().toLowerCase().endsWith(".apk")) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                fragment.downLoadApk(fragment.versionModel.getUrl());
            } else {
                // Request code 200 is matched in PersonFragment.onRequestPermissionsResult, which
                // starts the download when permission is granted.
                fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            }
        } else {
            Uri uri = Uri.parse(fragment.versionModel.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            fragment.startActivity(intent);
        }
    }
}
