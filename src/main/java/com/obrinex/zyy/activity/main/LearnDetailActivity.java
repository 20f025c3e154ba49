/*
 * Fills a detail page from an ArticleModel passed in the intent. init sets the fixed toolbar title
 * and the article's title. It formats the creation time as yyyy-MM-dd and loads or hides the
 * picture. It then renders the HTML content, and the toolbar's back button closes the screen.
 */
package com.obrinex.zyy.activity.main;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinex.common.Global;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.R;
import com.obrinex.zyy.model.ArticleModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the article it is given (there is no detail request): title, date, picture and the HTML
 * content rendered.
 */
@EActivity(R.layout.activity_learn_detail)
public class LearnDetailActivity extends BaseActivity {

    @Extra
    ArticleModel articleModel;

    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    TextView tv_title, tv_date, tv_content;
    @ViewById
    ImageView img_pic;

    @AfterViews
    void init() {
        mToolbarTitleTV.setText("详情");
        // Requires the articleModel extra, since init uses it without a null check.
        tv_title.setText(articleModel.getTitle());
        tv_date.setText(Global.fmtDate(articleModel.getCreateTime(), "yyyy-MM-dd"));
        // A null or empty picture URL hides the image view so it takes no space; otherwise the
        // picture is loaded.
        if (TextUtils.isEmpty(articleModel.getPic())) {
            img_pic.setVisibility(View.GONE);
        } else {
            Global.loadImg(this, img_pic, articleModel.getPic());
        }
        // A null content becomes an empty string before parsing, and the tags in the content
        // become styled text.
        tv_content.setText(Html.fromHtml(articleModel.getContent() == null ? "" : articleModel.getContent()));
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
