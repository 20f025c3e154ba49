/*
 * Shows one category's article list with paging, search and a blank state, and loads only when the
 * page first becomes visible. init builds the adapter and item clicks, loads page 1, and hooks up
 * pull-to-refresh and load-more. Every load goes through getData, which sends categoryId, the last
 * search title and pageIndex to APIManager. The reply replaces the list on page 1 or appends to it
 * otherwise. Views are checked for null because the subclass's onDestroyView clears them.
 */
package com.obrinex.zyy.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrinex.common.BlankViewDisplay;
import com.obrinex.common.LoginEditText;
import com.obrinex.common.model.PageInfo;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.main.LearnDetailActivity_;
import com.obrinex.zyy.adapter.main.LearnAdapter;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.fragment.common.BaseLazyFragment;
import com.obrinex.zyy.model.ArticleModel;
import com.obrinex.zyy.utils.MyToast;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_news_document)
public class LearnChildFragment extends BaseLazyFragment {

    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    View blankLayout;
    @ViewById
    LoginEditText edt_title;
    @ViewById
    ListView scroll_log;

    /**
     * Filled only by getData's callbacks; item clicks read from it by position, so it must stay in
     * step with what the adapter shows.
     */
    List<ArticleModel> list = new ArrayList<>();
    LearnAdapter adapter;

    /**
     * Set by the parent pager through setCategoryId and sent with every list request.
     */
    private String categoryId;

    /** A page the pager restores gets no setCategoryId, so its category goes with its saved state. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("categoryId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null; getString then gives null back on restore.
        outState.putString("categoryId", categoryId);
    }

    @Override
    public void onFirstUserVisible() {
        // First visibility is the only trigger for loading; the other visibility hooks do nothing.
        showBlackLoading();
        init();
    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {

    }


    void init() {
        // Created before the first request because the success callback calls notifyDataSetChanged
        // on it.
        adapter = new LearnAdapter(getContext(),list,R.layout.item_learn);
        scroll_log.setAdapter(adapter);

        scroll_log.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LearnDetailActivity_.intent(getContext()).articleModel(list.get(position)).start();
            }
        });

        // A new view shows the list from its first page again.
        pageIndex = 1;
        getData();

        initRefresh(refresh, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more asks for the next page, for example 2 after page 1; Failure steps it
                // back.
                pageIndex = pageIndex + 1;
                getData();
            }
        });
    }

    @Click
    void btn_search() {
        // The trimmed text stays in title and goes with every later refresh and load-more until
        // the next search.
        title = edt_title.getText().toString().trim();
        pageIndex = 1;
        getData();
    }
    /**
     * Null until the first search.
     */
    String title;

    void getData() {
        APIManager.getInstance().articleList(getContext(), categoryId, title, pageIndex, pageSize, new APIManager.APIManagerInterface.common_list<ArticleModel>() {
            @Override
            public void Success(Context context, List<ArticleModel> result_list, PageInfo pageinfo) {
                hideProgressDialog();
                // The view may be gone (the tab was left before the reply came); its next view
                // loads again.
                if (refresh == null) {
                    return;
                }
                // Page 1 replaces the list and later pages append; for example, page 3's items go
                // after those of pages 1 and 2.
                if (pageIndex == 1) {
                    list.clear();
                }
                list.addAll(result_list);
                adapter.notifyDataSetChanged();

                // Both finish calls are made whichever gesture started the load, so the layout
                // stops its indicator either way.
                refresh.finishLoadmore();
                refresh.finishRefreshing();
                // Given the item count and a retry listener that reloads from page 1.
                BlankViewDisplay.setBlank(list.size(), this, true, blankLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pageIndex = 1;
                        getData();
                    }
                });
            }

            @Override
            public void Failure(Context context, JSONObject obj) {
                hideProgressDialog();
                // A failed load-more is asked for again on the next one.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // The rollback above runs before this check, so the page index stays right even
                // when the view is gone.
                if (refresh == null) {
                    return;
                }
                refresh.finishLoadmore();
                refresh.finishRefreshing();
                // A reply without a message string throws here; the exception is only printed and
                // no toast appears.
                try {
                    MyToast.showToast(context, obj.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Must be called before the page loads; the value is also kept across state saves.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
