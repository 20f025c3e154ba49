/*
 * Binds each CollectModel in the list to a row of the supplied layout through CommonAdapter,
 * showing the policy title and the creation time as a date.
 */
package com.obrinex.zyy.adapter.my;

import android.content.Context;

import com.obrinex.common.Global;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.CollectModel;

import java.util.List;

public class MyCollectAdapter extends CommonAdapter<CollectModel> {

    public MyCollectAdapter(Context context, List<CollectModel> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CollectModel item) {
        holder.setText(R.id.name, item.getPolicyTitle());
        // Global.fmtDate formats the create time with the year-month-day pattern, so only the date
        // is shown.
        holder.setText(R.id.tv_date, Global.fmtDate(item.getCreateTime(),"yyyy-MM-dd"));
    }
}
