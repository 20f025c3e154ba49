package com.obrinex.common;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Shows a list's blank view when it has no items.
 */
public class BlankViewDisplay {

    /**
     * Shows blankLayout when itemCount is 0 and hides it otherwise. With retry set, a tap on the
     * blank view runs onRetry. Nothing is touched when host is a fragment no longer added.
     */
    public static void setBlank(int itemCount, Object host, boolean retry, View blankLayout,
                                final View.OnClickListener onRetry) {
        if (blankLayout == null || (host instanceof Fragment && !((Fragment) host).isAdded())) {
            return;
        }
        if (itemCount > 0) {
            blankLayout.setVisibility(View.GONE);
            return;
        }
        blankLayout.setVisibility(View.VISIBLE);
        blankLayout.setOnClickListener(retry ? onRetry : null);
    }
}
