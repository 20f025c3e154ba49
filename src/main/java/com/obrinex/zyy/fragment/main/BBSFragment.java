/*
 * Shows a pageable, searchable list of posts and lets the user like a post or open its detail
 * screen. onFirstUserVisible calls init, which builds the adapter with its two listeners, wires
 * row taps, fires the first getData and hooks pull-to-refresh and load-more. getData, btn_search
 * and the refresh listeners share the list field and the inherited pageIndex: each caller sets
 * pageIndex before calling getData, and a successful reply replaces the list on page 1 and appends
 * on any later page. A like reply updates the matching post's flag in place.
 */
package com.obrinex.zyy.fragment.main;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinex.common.BlankViewDisplay;
import com.obrinex.common.LoginEditText;
import com.obrinex.common.model.PageInfo;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.main.BBSAddActivity_;
import com.obrinex.zyy.activity.main.BBSDetailActivity_;
import com.obrinex.zyy.adapter.main.BBSAdapter;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.fragment.common.BaseLazyFragment;
import com.obrinex.zyy.model.BBSModel;
import com.obrinex.zyy.utils.MyToast;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_bbs)
public class BBSFragment extends BaseLazyFragment {

    @ViewById
    ImageButton mToolbarLeftIB, rightImgButton;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    ListView scroll_log;
    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    View blankLayout;
    @ViewById
    LoginEditText edt_title;

    /**
     * Search text sent with every list request; it stays null until btn_search first runs, so the
     * initial loads pass null as the title.
     */
    String title;

    /**
     * The adapter is built on this object, so it is cleared and appended in place rather than
     * reassigned.
     */
    List<BBSModel> list = new ArrayList<>();
    BBSAdapter adapter;

    @Override
    public void onFirstUserVisible() {
        showBlackLoading();
        // Setup runs only on the first visibility, so the list is fetched once here and afterwards
        // only by refresh, load-more, search or the blank-view retry.
        init();
        mToolbarLeftIB.setVisibility(View.GONE);
        mToolbarTitleTV.setText("交流");
        rightImgButton.setVisibility(View.VISIBLE);
        rightImgButton.setBackgroundResource(R.mipmap.btn_add);

    }

    @Click
    void rightImgButton(){
        BBSAddActivity_.intent(getContext()).start();
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onFirstUserInvisible() {
    }

    @Override
    public void onUserInvisible() {

    }

    void init() {
        // The first listener sends addZan for the tapped post and sets that post's flag from the
        // reply; the second opens the post's detail screen.
        adapter = new BBSAdapter(getContext(), list, R.layout.item_bbs, new BBSAdapter.BtnClicklistener() {
            @Override
            public void Click(final BBSModel model) {
                APIManager.getInstance().addZan(getContext(), model.getId(), new APIManager.APIManagerInterface.baseBlock() {
                    @Override
                    public void Success(Context context, JSONObject object, int code) {
                        hideProgressDialog();
                        try {
                            // position of the liked post in the list
                            int i = 0;
                            // Matching calls equals on each item's id, so every item in the list
                            // needs a non-null id.
                            for (BBSModel item : list) {
                                if (item.getId().equals(model.getId())) {
                                    break;
                                }
                                i++;
                            }
                            // A refresh or search since the tap may have taken the post off the list.
                            if (i == list.size()) {
                                return;
                            }
                            // For example, a reply of {"result":{"zan":1}} sets hasZan to 1, while
                            // zan 0 or any other number sets 0; a missing result or zan key throws
                            // JSONException, which is only logged and leaves the list unchanged.
                            if (object.getJSONObject("result").getInt("zan") == 1) {
                                list.get(i).setHasZan(1);
                            } else {
                                list.get(i).setHasZan(0);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void Failure(Context context, JSONObject object, int code) {
                        // If the reply has no message key, getString throws, the error is only
                        // logged and no toast appears.
                        hideProgressDialog();
                        //判断服务器返回的json对象
                        try {
                            //toast错误消息
                            MyToast.showToast(context, object.getString("message"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, new BBSAdapter.BtnClicklistener() {
            @Override
            public void Click(BBSModel model) {
                BBSDetailActivity_.intent(getContext()).bbsModel(model).start();
            }
        });

        scroll_log.setAdapter(adapter);
        scroll_log.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes the same list the adapter displays.
                BBSDetailActivity_.intent(getContext()).bbsModel(list.get(i)).start();
            }
        });

        getData();

        // Refresh goes back to page 1 so the reply replaces the list; load-more moves to the next
        // page so the reply is appended.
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
                // From page 2, load-more asks for page 3; if that request fails, Failure steps
                // pageIndex back to 2, so the next load-more asks for page 3 again.
                pageIndex++;
                getData();
            }
        });
    }

    @Click
    void btn_search() {
        // The trimmed query filters every later request, refresh and load-more included, until the
        // next search; page 1 makes the results replace the list.
        title = edt_title.getText().toString().trim();
        pageIndex = 1;
        getData();
    }

    void getData() {
        // The callback's own list parameter shadows the field, which is why the field is reached
        // through BBSFragment.this.list.
        APIManager.getInstance().bbsList(getContext(), title, pageIndex, pageSize, new APIManager.APIManagerInterface.common_list<BBSModel>() {
            @Override
            public void Success(Context context, List<BBSModel> list, PageInfo pageInfo) {
                hideProgressDialog();
                // The view may be gone (the screen closed before the reply came).
                if (refresh == null) {
                    return;
                }
                if (pageIndex == 1) {
                    BBSFragment.this.list.clear();
                }
                BBSFragment.this.list.addAll(list);
                adapter.notifyDataSetChanged();

                // Both indicators are stopped whatever started the request, since this one
                // callback serves refresh, load-more, search and retry.
                refresh.finishLoadmore();
                refresh.finishRefreshing();

                // The current item count decides whether the blank layout shows; tapping it
                // reloads from page 1.
                BlankViewDisplay.setBlank(BBSFragment.this.list.size(), this, true, blankLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pageIndex = 1;
                        getData();
                    }
                });
            }

            @Override
            public void Failure(Context context, JSONObject object) {
                hideProgressDialog();
                // A failed load-more is asked for again on the next one.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                if (refresh == null) {
                    return;
                }
                refresh.finishLoadmore();
                refresh.finishRefreshing();
                //判断服务器返回的json对象
                try {
                    //toast错误消息
                    MyToast.showToast(context, object.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
