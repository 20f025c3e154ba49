/*
 * Binds a contact list row with the contact's name and phone number from MailListModel.
 */
package com.obrinex.zyy.adapter;

import android.content.Context;

import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.MailListModel;

import java.util.List;

public class PhonesAdapter extends CommonAdapter<MailListModel> {
    public PhonesAdapter(Context context, List<MailListModel> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MailListModel model) {
        // Both values are set as given, with no formatting of the number.
        holder.setText(R.id.tv_name,model.getName());
        holder.setText(R.id.tv_phone,model.getPhone());
    }
}
