/*
 * Binds each PolicyDocumentModel row with its title, collection count, download count and creation
 * date formatted "yyyy-MM-dd"; the three constructor callbacks are stored in fields.
 */
package com.obrinex.zyy.adapter.main;

import android.content.Context;

import com.obrinex.common.Global;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.PolicyDocumentModel;

import java.util.List;

public class PolicyDocumentAdapter extends CommonAdapter<PolicyDocumentModel> {

    BtnClicklistener deleteBlock;
    BtnClicklistener downloadBlock;
    BtnClicklistener openBlock;

    public interface BtnClicklistener{
        void Click(PolicyDocumentModel document);
    }

    /**
     * Callbacks come in the order download, delete, open, followed by the data list and layout id;
     * all share one type, so their order is not checked by the compiler.
     */
    public PolicyDocumentAdapter(Context context,BtnClicklistener downloadBlock,BtnClicklistener deleteBlock,BtnClicklistener openBlock, List<PolicyDocumentModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.deleteBlock = deleteBlock;
        this.downloadBlock = downloadBlock;
        this.openBlock = openBlock;
    }



    @Override
    public void convert(final ViewHolder holder, final PolicyDocumentModel documentModel) {


        holder.setText(R.id.tv_title,documentModel.getPolicyTitle());
        // Appending "" turns the numeric count into its text (12 becomes "12"), so the value is
        // set as a string.
        holder.setText(R.id.tv_collect,documentModel.getCollectionTime()+"");
        holder.setText(R.id.tv_download, documentModel.getDownloadTime()+"");
        holder.setText(R.id.tv_date, Global.fmtDate(documentModel.getCreateTime(),"yyyy-MM-dd"));


    }




}
