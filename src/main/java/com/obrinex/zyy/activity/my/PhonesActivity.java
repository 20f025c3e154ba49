/*
 * Shows the phone directory by placing a PhonesFragment_ directly into the activity's content
 * area, with no layout of its own.
 */
package com.obrinex.zyy.activity.my;

import android.os.Bundle;

import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.fragment.my.PhonesFragment_;

/**
 * 通讯录: hosts the phone directory (PhonesFragment), opened from 我的.
 */
public class PhonesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment by itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, PhonesFragment_.builder().build()).commit();
        }
    }
}
