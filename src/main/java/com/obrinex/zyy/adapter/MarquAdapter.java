/*
 * Feeds plain strings to a marquee view from com.xj.marqueeview, one string per scrolling item.
 */
package com.obrinex.zyy.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obrinex.zyy.R;
import com.xj.marqueeview.base.CommonAdapter;
import com.xj.marqueeview.base.ViewHolder;

import java.util.List;

public class MarquAdapter extends CommonAdapter<String> {
    public MarquAdapter(Context context, int layoutResId, List<String> data) {
        super(context, layoutResId, data);
    }

    /**
     * Sets each item's text into the layout's tv view; position is not used.
     */
    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        ((TextView)holder.getView(R.id.tv)).setText(s);
    }
}
