/*
 * Binds each ArticleModel row: the title, the content with HTML tags removed by
 * HtmlContent.removeHtmlTag, a cover image loaded from the article's pic value as given, and the
 * creation date formatted "yyyy-MM-dd". No click handling is attached here.
 */
package com.obrinex.zyy.adapter.main;

import android.content.Context;
import android.widget.ImageView;

import com.obrinex.common.Global;
import com.obrinex.common.HtmlContent;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.ArticleModel;
import com.obrinex.zyy.model.NewsDucomentModel;

import java.util.List;

public class LearnAdapter extends CommonAdapter<ArticleModel> {



    public interface BtnClicklistener{
        void Click(NewsDucomentModel document);
    }

    public LearnAdapter(Context context, List<ArticleModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);

    }



    @Override
    public void convert(final ViewHolder holder, final ArticleModel article) {
        // Tags are stripped so that markup in the stored content appears as plain text in the
        // summary line.
        holder.setText(R.id.tv_content, HtmlContent.removeHtmlTag(article.getContent()));
        holder.setText(R.id.tv_title, article.getTitle());

        ImageView imgCover = holder.getView(R.id.img_cover);
        Global.loadImg(context,imgCover,article.getPic());
        holder.setText(R.id.tv_time, Global.fmtDate(article.getCreateTime(),"yyyy-MM-dd"));
    }


}
