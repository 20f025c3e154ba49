/*
 * Shows a paged, pull-to-refresh list of users: fans when type is 0, followed users otherwise.
 * Tapping a row opens that user's center page. Pull-to-refresh sets the inherited pageIndex to 1
 * and load-more raises it by one. Either way getData asks careList for that page with the
 * inherited pageSize. A successful reply replaces the list on page 1 and appends to it on later
 * pages, and the shared adapter is then told to redraw.
 */
package com.obrinex.zyy.activity.my;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinex.common.model.PageInfo;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.main.UserCenterActivity_;
import com.obrinex.zyy.adapter.my.CareAdapter;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.model.UserModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_care)
public class CareActivity extends BaseActivity {
    /**
     * Taken from the intent extra "type". 0 titles the screen "我的粉丝" and any other value "我的关注".
     * The same value is sent to careList to choose the list.
     */
    @Extra
    int type;
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV, mToolbarRightIB;
    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    ListView listView;
    /**
     * Backs the adapter and is only changed in place, so the adapter keeps seeing the same list
     * object.
     */
    List<UserModel> mDatas = new ArrayList<>();
    CareAdapter careAdapter;

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    @AfterViews
    void initView() {
        mToolbarTitleTV.setText(this.type == 0 ? "我的粉丝" : "我的关注");
        initRefresh(refresh, true, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageIndex++;
                getData();
            }
        });
        careAdapter = new CareAdapter(this, mDatas, R.layout.item_care);
        listView.setAdapter(careAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mDatas directly, because the adapter shows that list in
                // order.
                UserCenterActivity_.intent(CareActivity.this).userId(mDatas.get(position).getID()).start();
            }
        });
        // The first load runs without a pull gesture, using whatever pageIndex holds at this
        // point.
        getData();
    }

    void getData() {
        APIManager.getInstance().careList(this, type, pageIndex, pageSize, new APIManager.APIManagerInterface.common_list<UserModel>() {
            @Override
            public void Success(Context context, List<UserModel> data, PageInfo page) {
                // On page 1 the old rows are dropped, so a refresh replaces the list instead of
                // adding duplicates.
                if (pageIndex == 1) {
                    mDatas.clear();
                }
                mDatas.addAll(data);
                // Both indicators are stopped because the same callback serves refresh and
                // load-more.
                refresh.finishLoadmore();
                refresh.finishRefreshing();
                if (careAdapter != null) {
                    careAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void Failure(Context context, JSONObject jsonObject) {
                // The page goes back to the last one the list holds, so the next pull asks for the
                // failed page again.
                pageIndex = Math.max(1, (mDatas.size() + pageSize - 1) / pageSize);
                refresh.finishLoadmore();
                refresh.finishRefreshing();
            }
        });
    }
}
