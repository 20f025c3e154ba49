/*
 * Shows one forum post with its text, author, date, images, like state and comments, and lets the
 * user like it or add a comment. init first fills the views from the post passed in, then getData
 * fetches the full post by id and refreshes everything. Liking and commenting call the API and
 * update the screen from the responses. bbsModel is the state that setDataToView renders, and
 * bbsCommentModels is the list the comment adapter shows, refilled in place after each fetch.
 */
package com.obrinex.zyy.activity.main;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrinex.common.Global;
import com.obrinex.common.HtmlContent;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.ShowImageActivity_;
import com.obrinex.zyy.adapter.PicAdapter;
import com.obrinex.zyy.adapter.main.BBSCommentAdapter;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.customview.NoScrollGridView;
import com.obrinex.zyy.customview.NoScrollListView;
import com.obrinex.zyy.model.BBSCommentModel;
import com.obrinex.zyy.model.BBSModel;
import com.obrinex.zyy.utils.MyToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(value = R.layout.activity_bbs_detail)
public class BBSDetailActivity extends BaseActivity {

    @ViewById
    ImageButton mToolbarLeftIB, btn_zan;
    @ViewById
    TextView mToolbarTitleTV, tvContent, tvNickName, tvDate;
    @ViewById
    CircleImageView img_avatar;
    @ViewById
    EditText ed_comment;
    @ViewById
    NoScrollGridView gridView;
    @ViewById
    NoScrollListView scroll_log;

    /**
     * Comes from the launching intent and must hold an id, since getData, btn_zan and btn_publish
     * all read bbsModel.getId().
     */
    @Extra
    BBSModel bbsModel;

    BBSCommentAdapter bbsCommentAdapter;
    /**
     * Backing list of bbsCommentAdapter; getData clears and refills it instead of replacing it, so
     * the adapter keeps seeing the same object.
     */
    List<BBSCommentModel> bbsCommentModels = new ArrayList<>();

    /**
     * Reply target: when it is null a comment is a plain comment, otherwise it replies to this
     * user and toUserName goes into the input hint.
     */
    String toUser = null;
    String toUserName = null;

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    @AfterViews
    void init() {
        mToolbarTitleTV.setText("详情");
        bbsCommentAdapter = new BBSCommentAdapter(this, bbsCommentModels, R.layout.item_comment);
        scroll_log.setAdapter(bbsCommentAdapter);
        scroll_log.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        // Rendering the passed-in model first shows the post straight away; getData then replaces
        // it with the fetched one.
        setDataToView();
        getData();
    }

    /**
     * Fetches the post by id, swaps bbsModel for the response, copies its comments into the
     * adapter's list, hides the loading dialog and redraws. On failure only the dialog is hidden
     * and the current data stays on screen.
     */
    void getData() {
        showBlackLoading();
        APIManager.getInstance().bbsDetail(this, bbsModel.getId(), new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object response) {
                bbsModel = (BBSModel) response;
                bbsCommentModels.clear();
                bbsCommentModels.addAll(bbsModel.getComments());
                hideProgressDialog();
                setDataToView();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
            }
        });
    }

    @Click
    void btn_zan() {
        // A result.zan value of 1 marks the post as liked and any other value as not liked, and
        // the icon then follows through setDataToView. A response without that field is only
        // logged.
        APIManager.getInstance().addZan(this, bbsModel.getId(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int code) {
                hideProgressDialog();
                try {
                    if (response.getJSONObject("result").getInt("zan") == 1) {
                        bbsModel.setHasZan(1);
                    } else {
                        bbsModel.setHasZan(0);
                    }
                    setDataToView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void Failure(Context context, JSONObject response, int code) {
                hideProgressDialog();
                try {
                    MyToast.showToast(context, response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the comment box hint to "回复:" plus the reply target's name when toUser is set, and to
     * the default prompt otherwise.
     */
    void bottomHit() {
        ed_comment.setHint(toUser != null ? ("回复:" + toUserName) : "我来说几句");
    }

    @Click
    void btn_publish() {
        if (ed_comment.getText().toString().trim().length() == 0) {
            MyToast.showToast(this, "请输入内容");
            return;
        }
        showBlackLoading();
        // The comment type is 1 when there is no reply target and 2 when toUser is set.
        APIManager.getInstance().addBBSComment(this, bbsModel.getId(), toUser, toUser == null ? 1 : 2, ed_comment.getText().toString(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int code) {
                hideProgressDialog();
                if (code == 200) {
                    // Empties the sent text, then reloads the whole post so the new comment
                    // appears in the list.
                    ed_comment.setText("");
                    getData();
                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MyToast.showToast(context, response.getString("message"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int code) {
                hideProgressDialog();
                try {
                    MyToast.showToast(context, response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Redraws everything from bbsModel and may be called repeatedly: after init, after each fetch
     * and after a like. Text fields have HTML tags stripped, and the date is formatted as
     * year-month-day hour:minute.
     */
    void setDataToView() {
        tvContent.setText(HtmlContent.removeHtmlTag(bbsModel.getContent()));
        tvNickName.setText(HtmlContent.removeHtmlTag("" + bbsModel.getAuthorName()));
        tvDate.setText(Global.fmtDate(bbsModel.getCreateTime(), "yyyy-MM-dd HH:mm"));
        gridView.setClickable(true);
        gridView.setEnabled(true);
        // A non-empty pic string is a comma-separated list: "a.jpg,b.jpg" gives two grid items,
        // and tapping the second opens the image viewer with the whole string and position 1. A
        // null or empty string hides the grid.
        if (bbsModel.getPic() != null && bbsModel.getPic().length() != 0) {
            gridView.setVisibility(View.VISIBLE);
            List<String> bbs_urls = Arrays.asList(bbsModel.getPic().split(","));
            // A new adapter is built on each redraw, so the grid always reflects the current pic
            // string.
            PicAdapter picAdapter = new PicAdapter(this, bbs_urls, R.layout.item_pic);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ShowImageActivity_.intent(BBSDetailActivity.this).paths(bbsModel.getPic()).position(i).start();
                }
            });
            gridView.setAdapter(picAdapter);
        } else {
            gridView.setVisibility(View.GONE);
        }

        // getData refilled the comment list before this call, so the adapter only needs a refresh.
        bbsCommentAdapter.notifyDataSetChanged();

        // A hasZan of 1 shows the liked icon, and any other value shows the plain one.
        btn_zan.setImageResource(bbsModel.getHasZan() == 1 ? R.mipmap.zaned : R.mipmap.zan);

        Global.loadImg(this, img_avatar, bbsModel.getAuthorAvatar());

    }
}
