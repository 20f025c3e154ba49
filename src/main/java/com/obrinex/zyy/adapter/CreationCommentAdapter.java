/*
 * Binds one comment row with the author name, text, creation time and avatar; Global helpers
 * prepare the time and the avatar URL.
 */
package com.obrinex.zyy.adapter;

import android.content.Context;

import com.obrinex.common.Global;
import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.BBSCommentModel;

import java.util.List;

/*
 评论适配器
 */
public class CreationCommentAdapter extends CommonAdapter<BBSCommentModel> {
    public CreationCommentAdapter(Context context, List<BBSCommentModel> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, BBSCommentModel comment) {
        holder.setText(R.id.tvName, comment.getUserName());
        holder.setText(R.id.tvContent, comment.getContent());
        // Passes the pattern MM-dd HH:mm to Global.fmtDate for the comment's creation time.
        holder.setText(R.id.tvDate, Global.fmtDate(comment.getCreateTime(),"MM-dd HH:mm"));
        CircleImageView avatar = holder.getView(R.id.avatar);
        // The stored photo path goes through Global.getUrlWithImg before it is loaded into the
        // circular avatar view.
        Global.loadUserAvatar(context, avatar ,Global.getUrlWithImg(comment.getUserPhoto()));
    }
}
