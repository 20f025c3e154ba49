/*
 * Binds a bill category row with its name, an icon loaded by Glide, and a count badge.
 */
package com.obrinex.zyy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.BillModel;

import java.util.List;

public class BillAdapter extends CommonAdapter<BillModel> {

    public BillAdapter(Context context, List<BillModel> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, BillModel model) {
        holder.setText(R.id.tv_name,model.getName());
        Glide.with(context).load(model.getIcon()).into((ImageView)holder.getView(R.id.img_pic));
        // The badge always gets its number as text, but a value of 0 hides it with INVISIBLE,
        // which keeps its space. For example, 3 shows "3", while 0 leaves an empty slot.
        holder.setText(R.id.bedge,model.getBedge()+"");
        holder.getView(R.id.bedge).setVisibility(model.getBedge()!=0?View.VISIBLE:View.INVISIBLE);
    }

}
