/*
 * Binds each NewsDucomentModel row in one of two layouts inside the same item view. With a cover
 * it shows the title, the tag-stripped content, the cover image and the date; without one it shows
 * only a second title and date field. The three callbacks given to the constructor are kept in
 * fields for the download, delete and open actions.
 */
package com.obrinex.zyy.adapter.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrinex.common.Global;
import com.obrinex.common.HtmlContent;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.NewsDucomentModel;

import java.util.List;

public class NewsDocumentAdapter extends CommonAdapter<NewsDucomentModel> {

    BtnClicklistener deleteBlock;
    BtnClicklistener downloadBlock;
    BtnClicklistener openBlock;

    public interface BtnClicklistener{
        void Click(NewsDucomentModel document);
    }

    /**
     * Arguments come in the order download, delete, open, then the data and layout id; since all
     * three share one type, swapping them compiles but wires the wrong action.
     */
    public NewsDocumentAdapter(Context context,BtnClicklistener downloadBlock,BtnClicklistener deleteBlock,BtnClicklistener openBlock, List<NewsDucomentModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.deleteBlock = deleteBlock;
        this.downloadBlock = downloadBlock;
        this.openBlock = openBlock;
    }



    @Override
    public void convert(final ViewHolder holder, final NewsDucomentModel documentModel) {
        RelativeLayout rtlCover = holder.getView(R.id.rtl_cover);
        RelativeLayout rtlNocover = holder.getView(R.id.rtl_nocover);

        // A cover counts as present only when it is non-null and longer than zero, so an empty
        // string falls to the no-cover layout.
        if(documentModel.getNewsCover() != null && documentModel.getNewsCover().length() > 0){
            // Each branch sets both containers because a recycled row may still show the layout of
            // its previous model.
            rtlCover.setVisibility(View.VISIBLE);
            rtlNocover.setVisibility(View.GONE);
            holder.setText(R.id.tv_content, HtmlContent.removeHtmlTag(documentModel.getNewsContent()));
            holder.setText(R.id.tv_title,documentModel.getNewsTitle());

            ImageView imgCover = holder.getView(R.id.img_cover);
            Global.loadImg(context,imgCover,documentModel.getNewsCover());
            holder.setText(R.id.tv_time,Global.fmtDate(documentModel.getCreateTime(),"yyyy-MM-dd"));
        }else{
            rtlCover.setVisibility(View.GONE);
            rtlNocover.setVisibility(View.VISIBLE);

            // The no-cover layout uses its own title and time views, and the content text is not
            // shown there.
            holder.setText(R.id.tv_title2,documentModel.getNewsTitle());
            holder.setText(R.id.tv_time2,Global.fmtDate(documentModel.getCreateTime(),"yyyy-MM-dd"));
        }


    }


}
