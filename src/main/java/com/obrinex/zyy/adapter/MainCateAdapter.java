/*
 * Binds a content category row with its name and an icon that Glide loads from the model's icon
 * value.
 */
package com.obrinex.zyy.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.ContentCategoriesModel;

import java.util.List;

public class MainCateAdapter extends CommonAdapter<ContentCategoriesModel> {
    public MainCateAdapter(Context context, List<ContentCategoriesModel> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ContentCategoriesModel model) {
        holder.setText(R.id.tv_name,model.getName());
        // Glide.with(context) ties the load to that context's lifecycle, and into replaces any
        // earlier load on a recycled view.
        Glide.with(context).load(model.getIcon()).into((ImageView)holder.getView(R.id.img_pic));
    }

}
