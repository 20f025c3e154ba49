/*
 * Lists downloaded items by title, choosing the policy or data title from the type given at
 * construction. Taps on each row's delete button are reported to the supplied listener.
 */
package com.obrinex.zyy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.obrinex.common.Global;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.DownloadModel;

import java.util.List;

public class DownloadAdapter extends CommonAdapter<DownloadModel> {

    DownloadAdapter.BtnClicklistener deleteBlock;
    int type;
    public DownloadAdapter(Context context, int type, BtnClicklistener deleteBlock,List<DownloadModel> mData, int layoutId) {
        super(context, mData, layoutId);
        this.deleteBlock=deleteBlock;
        this.type =type;
    }


    public interface BtnClicklistener {
        void Click(DownloadModel model);
    }


    @Override
    public void convert(ViewHolder holder, DownloadModel model) {
        // Only type 1 uses the policy title; every other value shows the data title.
        if(type==1){
            holder.setText(R.id.name,model.getPolicyTitle());
        }else{
            holder.setText(R.id.name,model.getDataTitle());
        }
        Button btnDelete = holder.getView(R.id.deleteIcon);
        // The listener is set again on every bind, so a recycled row reports the model it now
        // shows. deleteBlock must be non-null, or the tap throws.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.amotView(btnDelete);
                deleteBlock.Click(model);
            }
        });
    }
}
