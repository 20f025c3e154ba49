/*
 * Binds each DSModel row: the name text, a check mark shown only for checked models, and a tip
 * icon whose click reports the row position through the tipClick callback.
 */
package com.obrinex.zyy.adapter.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.DSModel;

import java.util.List;

public class DSAdapter extends CommonAdapter<DSModel> {
    /**
     * Receives the context, the holder's current position and the tapped icon; when null, taps are
     * ignored.
     */
    ViewHolder.ViewHolderInterface.common_click tipClick;
    public DSAdapter(Context context, List<DSModel> mDatas, int itemLayoutId,ViewHolder.ViewHolderInterface.common_click tipClick) {
        super(context, mDatas, itemLayoutId);
        this.tipClick = tipClick;
    }

    @Override
    public void convert(final ViewHolder holder, final DSModel dsModel) {
        RelativeLayout rl = holder.getView(R.id.rl_wrapper);
        TextView txtName = holder.getView(R.id.tv_name);
        // Both branches set the check mark because a recycled row keeps whatever state its
        // previous model left.
        if(dsModel.isChecked()){
            holder.setShow(R.id.img_checked);
        }else{
            holder.setInvisible(R.id.img_checked);
        }


        ImageView imgTip = holder.getView(R.id.img_tip);
        // Each bind replaces the old listener with a new one, and the position is read when the
        // icon is tapped, not when the row is bound.
        imgTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DSAdapter.this.tipClick!=null){
                    DSAdapter.this.tipClick.click(context,holder.getmPosition(),view);
                }
            }
        });

        holder.setText(R.id.tv_name, dsModel.getName());

    }
}
