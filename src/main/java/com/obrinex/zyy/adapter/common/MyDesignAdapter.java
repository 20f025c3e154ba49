/*
 * Binds no item data: convert leaves each row's views exactly as the inflated layout made them.
 */
package com.obrinex.zyy.adapter.common;

import android.content.Context;

import java.util.List;

public class MyDesignAdapter extends CommonAdapter {
    public MyDesignAdapter(Context context, List mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Object o) {

    }
}
