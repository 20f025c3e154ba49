/*
 * Binds a report row with its title and its creation time formatted through Global.fmtDate.
 */
package com.obrinex.zyy.adapter;

import android.content.Context;

import com.obrinex.common.Global;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.ShuZhiModel;

import java.util.List;

public class ShuZhiAdapter extends CommonAdapter<ShuZhiModel> {
    public ShuZhiAdapter(Context context, List<ShuZhiModel> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ShuZhiModel model) {
        holder.setText(R.id.name,model.getReportTitle());
        // Passes the date-only pattern yyyy-MM-dd, where the comment list passes MM-dd HH:mm.
        holder.setText(R.id.tv_date, Global.fmtDate(model.getCreateTime(),"yyyy-MM-dd"));
    }
}
