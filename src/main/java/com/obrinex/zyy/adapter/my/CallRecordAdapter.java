/*
 * Adapts a list of AlarmModel items to rows of the given layout through CommonAdapter, whose
 * convert here sets no views, so each row shows its layout unchanged.
 */
package com.obrinex.zyy.adapter.my;

import android.content.Context;

import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.AlarmModel;

import java.util.List;

public class CallRecordAdapter extends CommonAdapter<AlarmModel> {

    public CallRecordAdapter(Context context, List<AlarmModel> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, AlarmModel alarmModel) {

    }
}
