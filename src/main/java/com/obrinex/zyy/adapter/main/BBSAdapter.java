/*
 * Binds forum posts (BBSModel) to list rows. Each row shows the text with HTML tags stripped, the
 * author, the date and the avatar, plus an optional picture grid, a like button, a comment button
 * and up to two comment previews. Taps on the two buttons pass the row's model to the
 * BtnClicklistener callbacks given to the constructor. A null callback makes its button do
 * nothing. Every visibility the bind touches is set in both branches, so nothing shown depends on
 * what the row displayed before.
 */
package com.obrinex.zyy.adapter.main;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinex.common.Global;
import com.obrinex.common.HtmlContent;
import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.PicAdapter;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.customview.NoScrollGridView;
import com.obrinex.zyy.model.BBSCommentModel;
import com.obrinex.zyy.model.BBSModel;

import java.util.Arrays;
import java.util.List;

public class BBSAdapter extends CommonAdapter<BBSModel> {

    public BBSAdapter(Context context, List<BBSModel> mDatas, int layoutId, BtnClicklistener zanClick, BtnClicklistener commentClick) {
        super(context, mDatas, layoutId);
        this.zanClick = zanClick;
        this.commentClick = commentClick;
    }

    private BtnClicklistener zanClick, commentClick;

    @Override
    public void convert(ViewHolder holder, final BBSModel model) {

        holder.setText(R.id.tvContent, HtmlContent.removeHtmlTag(model.getContent()));
        // Appending an empty string always yields a String; a null name becomes the text "null".
        holder.setText(R.id.tvNickName, model.getAuthorName() + "");
        // Creation time is shown as year-month-day then hours:minutes in 24-hour form.
        holder.setText(R.id.tvDate, Global.fmtDate(model.getCreateTime(), "yyyy-MM-dd HH:mm"));
        NoScrollGridView gvPic = holder.getView(R.id.gvPic);
        gvPic.setClickable(true);
        gvPic.setEnabled(true);
        CircleImageView img_avatar = holder.getView(R.id.img_avatar);

        Global.loadImg(context, img_avatar, model.getAuthorAvatar());
        // A null or empty pic string hides the grid. Otherwise the string is split on commas, so
        // "a.jpg,b.jpg" gives a two-item list for PicAdapter.
        if (model.getPic() != null && model.getPic().length() != 0) {
            gvPic.setVisibility(View.VISIBLE);
            List<String> imgs = Arrays.asList(model.getPic().split(","));

            // A fresh PicAdapter is built on each bind, so the grid always reflects this post's
            // pictures.
            PicAdapter adapter = new PicAdapter(context, imgs, R.layout.item_pic);

            gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
            gvPic.setAdapter(adapter);
        } else {
            gvPic.setVisibility(View.GONE);
        }

        ImageButton btn_zan = holder.getView(R.id.btn_zan);
        // Only hasZan == 1 shows the liked icon; any other value shows the plain one.
        btn_zan.setImageResource(model.getHasZan() == 1 ? R.mipmap.zaned : R.mipmap.zan);
        btn_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zanClick != null) {
                    zanClick.Click(model);
                }
            }
        });

        ImageButton btn_comment = holder.getView(R.id.btn_comment);
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentClick != null) {
                    commentClick.Click(model);
                }
            }
        });

        LinearLayout ll_comment_wrapper = holder.getView(R.id.ll_comment_wrapper);
        // getComments() must be non-null, since size() is called on it. An empty list hides the
        // whole preview block.
        if (model.getComments().size() == 0) {
            ll_comment_wrapper.setVisibility(View.GONE);
        } else {
            ll_comment_wrapper.setVisibility(View.VISIBLE);
            TextView tv_comment1 = holder.getView(R.id.tv_comment1);
            // The commenter's name and a colon are shown in blue before the text. The result is
            // parsed as HTML, so markup in the name or content is interpreted.
            tv_comment1.setText(Html.fromHtml("<font color='#2c82d9'>" + model.getComments().get(0).getUserName() + " : </font>" + model.getComments().get(0).getContent()));

            TextView tv_comment2 = holder.getView(R.id.tv_comment2);
            // Only the first two comments are previewed; a post with five comments shows comments
            // 0 and 1.
            if (model.getComments().size() > 1) {
                tv_comment2.setVisibility(View.VISIBLE);
                tv_comment2.setText(Html.fromHtml("<font color='#2c82d9'>" + model.getComments().get(1).getUserName() + " : </font>" + model.getComments().get(1).getContent()));
            } else {
                tv_comment2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the post whose like or comment button was tapped.
     */
    public interface BtnClicklistener {
        void Click(BBSModel model);
    }

}
