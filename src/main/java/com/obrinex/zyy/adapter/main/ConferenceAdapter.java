/*
 * Binds ConferenceModel items to rows in one of two modes, fixed by type at construction. Type 0
 * offers a download button, which is swapped for a "downloaded" label when the item is already
 * local. Any other type offers delete and open buttons instead. Each button first runs
 * Global.amotView on itself, then hands the row's model to the matching BtnClicklistener.
 */
package com.obrinex.zyy.adapter.main;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinex.common.Global;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.ConferenceModel;

import java.util.List;

public class ConferenceAdapter extends CommonAdapter<ConferenceModel> {


    /**
     * 0 selects download mode; every other value selects delete/open mode.
     */
    int type;
    BtnClicklistener deleteBlock, downloadBlock, openBlock;

    public interface BtnClicklistener {
        void Click(ConferenceModel model);
    }

    /**
     * Callbacks arrive in the order download, delete, open, which differs from the order of the
     * field declaration.
     */
    public ConferenceAdapter(Context context, int type, BtnClicklistener downloadBlock, BtnClicklistener deleteBlock, BtnClicklistener openBlock, List<ConferenceModel> mData, int layout) {
        super(context, mData, layout);
        this.type = type;
        this.deleteBlock = deleteBlock;
        this.downloadBlock = downloadBlock;
        this.openBlock = openBlock;
    }

    @Override
    public void convert(ViewHolder holder, ConferenceModel model) {
        holder.setText(R.id.name, model.getDataTitle());

        if (type == 0) {
            Button btn = holder.getView(R.id.downloadIcon);
            // The listener captures this row's button and model, so a tap reports the item bound
            // at that moment.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.amotView(btn);
                    downloadBlock.Click(model);
                }
            });

            TextView tv_downloaded = holder.getView(R.id.tv_downloaded);
            // isLocal() true shows the label and hides the button; false does the reverse. Both
            // views are set in either case.
            if (model.isLocal()) {
                tv_downloaded.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
            } else {
                tv_downloaded.setVisibility(View.GONE);
                btn.setVisibility(View.VISIBLE);
            }


        } else {
            // In this mode the download button and the downloaded label are left untouched.
            Button btn = holder.getView(R.id.deleteIcon);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.amotView(btn);
                    deleteBlock.Click(model);
                }
            });
            Button btn_open = holder.getView(R.id.btn_open);
            btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.amotView(btn_open);
                    openBlock.Click(model);
                }
            });

        }
    }
}
