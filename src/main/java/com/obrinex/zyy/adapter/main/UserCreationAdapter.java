/*
 * Binds each CreationDataModel card for a user's creations: the title, time, content and cover,
 * plus like, comment, play and delete controls and a preview of up to two comments. Flags on the
 * model choose icons and visibility: hasZan picks the liked or plain icon, and canDelete shows or
 * hides the delete button. Each tap passes the bound model through one of four callbacks, and both
 * the cover and the play button are routed to playClick.
 */
package com.obrinex.zyy.adapter.main;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinex.common.Global;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.CreationDataModel;

import java.util.List;

/**
 * 创作
 */
public class UserCreationAdapter extends CommonAdapter<CreationDataModel> {
    /**
     * Any of the four callbacks may be null; a tap whose callback is null is ignored.
     */
    private BtnClicklistener playClick;
    private BtnClicklistener commentClick;
    private BtnClicklistener zanClick;
    private BtnClicklistener deleteClick;

    public interface BtnClicklistener{
        void Click(CreationDataModel model);
    }

    /**
     * Takes the callbacks in the order zan, comment, play, delete and stores them by name; they
     * share one type, so swapped arguments would route taps to the wrong action without a compile
     * error.
     */
    public UserCreationAdapter(Context context, List<CreationDataModel> mDatas, int itemLayoutId, BtnClicklistener zanClick,BtnClicklistener commentClick,BtnClicklistener playClick,BtnClicklistener deleteClick) {
        super(context, mDatas, itemLayoutId);
        this.zanClick = zanClick;
        this.playClick = playClick;
        this.commentClick = commentClick;
        this.deleteClick = deleteClick;
    }

    @Override
    public void convert(final ViewHolder holder, final CreationDataModel model) {
        holder.setText(R.id.tvTitle, model.getName());
        holder.setText(R.id.tvDate, Global.fmtDate(model.getCreateTime(),"yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tvContent,model.getContent());

        ImageButton btnZan = holder.getView(R.id.btn_zan);
        // Only a value of exactly 1 shows the liked icon; 0 or any other value shows the plain
        // one.
        if(model.getHasZan() == 1){
            btnZan.setImageResource(R.mipmap.zaned);
        }else{
            btnZan.setImageResource(R.mipmap.zan);
        }
        // The icon is set only during binding, so a tap changes it only after the model's hasZan
        // changes and the row is bound again.
        btnZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserCreationAdapter.this.zanClick!=null){
                    UserCreationAdapter.this.zanClick.Click(model);
                }

            }
        });




        ImageView imgCover = holder.getView(R.id.imgCover);
        Global.loadImg(context,imgCover, Global.getUrlWithImg(model.getCover()));

        ImageButton btnComment = holder.getView(R.id.btn_comment);
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserCreationAdapter.this.commentClick!=null){
                    UserCreationAdapter.this.commentClick.Click(model);
                }

            }
        });

        ImageView btnPlay = holder.getView(R.id.playBtn);

        //点击封面播放
        imgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserCreationAdapter.this.playClick!=null){
                    UserCreationAdapter.this.playClick.Click(model);
                }

            }
        });

        //点击播放按钮
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserCreationAdapter.this.playClick!=null){
                    UserCreationAdapter.this.playClick.Click(model);
                }

            }
        });


        LinearLayout  llCommentWrapper = holder.getView(R.id.ll_comment_wrapper);
        // A null comment list and an empty one both hide the whole preview block.
        if(model.getComments() == null || model.getComments().size() == 0){
            llCommentWrapper.setVisibility(View.GONE);
        }else{
            llCommentWrapper.setVisibility(View.VISIBLE);

            TextView tvComment1 = holder.getView(R.id.tv_comment1);
            // The user name and content are also parsed as HTML, with the name coloured #2c82d9.
            tvComment1.setText(Html.fromHtml(("<font color='#2c82d9'>") + model.getComments().get(0).getUserName() +" : </font>" +model.getComments().get(0).getContent()));


            TextView tvComment2 = holder.getView(R.id.tv_comment2);
            // Only the first two comments are previewed, so a third or later one is never shown;
            // with a single comment the second line is hidden so a recycled row does not keep an
            // old comment.
            if(model.getComments().size() > 1){
                tvComment2.setVisibility(View.VISIBLE);
                tvComment2.setText(Html.fromHtml("<font color='#2c82d9'>"+ model.getComments().get(1).getUserName() +" : </font>" + model.getComments().get(1).getContent()));

            }else{
                tvComment2.setVisibility(View.GONE);
            }
        }

        ImageButton imgBtnDelete = holder.getView(R.id.btn_delete);
        // As with hasZan, only a value of exactly 1 shows the delete button.
        if(model.getCanDelete() == 1){
            imgBtnDelete.setVisibility(View.VISIBLE);
        }else{
            imgBtnDelete.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is GONE; a gone view takes no taps, so
        // deleteClick fires only for rows where canDelete is 1.
        imgBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserCreationAdapter.this.deleteClick!=null){
                    UserCreationAdapter.this.deleteClick.Click(model);
                }

            }
        });

    }


}
