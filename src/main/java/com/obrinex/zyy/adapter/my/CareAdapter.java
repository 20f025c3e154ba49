/*
 * Binds each UserModel in the list to a row of the supplied layout through CommonAdapter, filling
 * the round avatar, title and description views from the user's photo, nickname and ID card.
 */
package com.obrinex.zyy.adapter.my;

import android.content.Context;

import com.obrinex.common.Global;
import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.UserModel;

import java.util.List;

public class CareAdapter extends CommonAdapter<UserModel> {
    public CareAdapter(Context context, List<UserModel> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, UserModel item) {
        CircleImageView avatar = holder.getView(R.id.img_cover);
        // The raw photo value goes through Global.getUrlWithImg first, and the result is what
        // loadUserAvatar loads into the round image.
        Global.loadUserAvatar(context, avatar, Global.getUrlWithImg(item.getPhoto()));
        holder.setText(R.id.tv_title, item.getNickName());
        // The description line shows the ID card value, not a second name field.
        holder.setText(R.id.tv_des, item.getIdCard());
    }
}
