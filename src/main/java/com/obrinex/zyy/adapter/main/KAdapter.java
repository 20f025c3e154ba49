/*
 * Binds each CreationDataModel card: the title, the creation time as "yyyy-MM-dd HH:mm", the
 * content text, and a cover image loaded from the URL that Global.getUrlWithImg builds from the
 * cover field. Taps on the comment button and on the cover are passed, with the bound model, to
 * the commentClick and playClick callbacks.
 */
package com.obrinex.zyy.adapter.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obrinex.common.Global;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.CreationDataModel;

import java.util.List;

public class KAdapter extends CommonAdapter<CreationDataModel> {
    private BtnClicklistener playClick;
    private BtnClicklistener commentClick;
    /**
     * Shared callback type for the play and comment actions; it receives the model bound to the
     * tapped row.
     */
    public interface BtnClicklistener{
        void Click(CreationDataModel model);
    }

    public KAdapter(Context context, List<CreationDataModel> mDatas, int itemLayoutId, BtnClicklistener playClick,BtnClicklistener commentClick) {
        super(context, mDatas, itemLayoutId);
        this.playClick = playClick;
        this.commentClick = commentClick;
    }

    @Override
    public void convert(final ViewHolder holder, final CreationDataModel model) {
        holder.setText(R.id.tvTitle, model.getName());
        holder.setText(R.id.tvDate, Global.fmtDate(model.getCreateTime(),"yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tvContent,model.getContent());

        ImageView imgCover = holder.getView(R.id.imgCover);
        // The cover value goes through Global.getUrlWithImg before loading rather than being used
        // as given.
        Global.loadImg(context,imgCover, Global.getUrlWithImg(model.getCover()));

        ImageButton btnComment = holder.getView(R.id.btn_comment);
        // Each listener captures the final model of this bind and is replaced on every rebind, so
        // a recycled view always reports the model it currently shows.
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(KAdapter.this.commentClick!=null){
                    KAdapter.this.commentClick.Click(model);
                }

            }
        });

        //点击封面播放
        imgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When playClick is null, cover taps do nothing.
                if(KAdapter.this.playClick !=null){
                    KAdapter.this.playClick.Click(model);
                }

            }
        });
    }
}
