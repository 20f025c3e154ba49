/*
 * Shows each comment as one line: the commenter's name and a colon in blue, followed by the
 * comment text, parsed as HTML.
 */
package com.obrinex.zyy.adapter.main;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.BBSCommentModel;

import java.util.List;

public class BBSCommentAdapter extends CommonAdapter<BBSCommentModel> {
    public BBSCommentAdapter(Context context, List<BBSCommentModel> mData, int layout) {
        super(context, mData, layout);
    }

    @Override
    public void convert(ViewHolder holder, BBSCommentModel model) {
        // The plain content set here is replaced at once by the formatted text a few lines below.
        holder.setText(R.id.tv_title, model.getContent());
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(Html.fromHtml("<font color='#2c82d9'>" + model.getUserName() + " : </font>" + model.getContent()));

    }
}
