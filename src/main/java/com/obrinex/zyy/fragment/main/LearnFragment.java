/*
 * Hosts the learning tabs. Once its views exist, it hides the toolbar's left button, sets the
 * title and requests the article categories. On success the categories become both the tab titles
 * and the pages of a ViewPager, where each page is a LearnChildFragment set to that category's id.
 * Unread counts arriving as RefreshUnreadCount events show or hide two badge images.
 */
package com.obrinex.zyy.fragment.main;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obrinex.common.SaveFragmentPagerAdapter;
import com.obrinex.common.model.PageInfo;
import com.obrinex.common.third.WechatTab;
import com.obrinex.common.ui.BaseFragment;
import com.obrinex.zyy.R;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.event.UserEvent;
import com.obrinex.zyy.model.ArticleCategoryModel;
import com.obrinex.zyy.model.UnreadModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

//学习
@EFragment(R.layout.activity_learn)
public class LearnFragment extends BaseFragment {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    WechatTab mTabs;
    @ViewById
    ViewPager mViewPager;
    @ViewById
    ImageView imgCount1, imgCount2;
    String[] fragmentTitles;

    /**
     * Runs on the main thread because it changes view visibility. A count of 0 hides a badge with
     * INVISIBLE, which keeps its space in the layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.RefreshUnreadCount refreshUnreadCount) {
        UnreadModel unreadModel = refreshUnreadCount.getUnreadModel();
        imgCount1.setVisibility(unreadModel.getUnread1() == 0 ? View.INVISIBLE : View.VISIBLE);
        imgCount2.setVisibility(unreadModel.getUnread2() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Index i holds the category for tab i and page i; getItem reads the id from here.
     */
    List<ArticleCategoryModel> categoryModelList = new ArrayList<>();

    /**
     * Holds the child most recently made by getItem.
     */
    LearnChildFragment fragment;

    void getCategory() {
        APIManager.getInstance().articleCategory(getContext(), new APIManager.APIManagerInterface.common_list<ArticleCategoryModel>() {
            @Override
            public void Success(Context context, List<ArticleCategoryModel> list, PageInfo pageinfo) {
                // The view may be gone (a new one asks again).
                if (mViewPager == null) {
                    return;
                }
                // Cleared before filling, so a repeated reply doesn't add the categories twice.
                categoryModelList.clear();
                categoryModelList.addAll(list);

                List<String> titles = new ArrayList<>();
                for (ArticleCategoryModel model : categoryModelList) {
                    titles.add(model.getName());
                }
                // fragmentTitles and categoryModelList come from the same loop, so their lengths
                // and order match; getCount, getPageTitle and getItem rely on that.
                fragmentTitles = titles.toArray(new String[titles.size()]);

                // A new adapter on the child fragment manager is set on each success, so the pages
                // follow the latest category list.
                MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(adapter);
                // 4 dp converted to pixels; on a screen with density 2.0 that is 8 px, and the
                // cast drops any fraction.
                final int pageMargin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                mViewPager.setPageMargin(pageMargin);
                mTabs.setViewPager(mViewPager);
                mTabs.setIndicatorColorResource(R.color.common_light_color);
                mTabs.setSelectedTextColorResource(R.color.common_light_color);
            }

            @Override
            public void Failure(Context context, JSONObject obj) {

            }
        });
    }

    @AfterViews
    void initView() {
        mToolbarLeftIB.setVisibility(View.GONE);
        mToolbarTitleTV.setText("学习");

        getCategory();
    }

    class MyPagerAdapter extends SaveFragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new child fragment with the category id at the same index, set
            // before that page loads its list.
            fragment = LearnChildFragment_.builder().build();
            fragment.setCategoryId(categoryModelList.get(position).getId());
            saveFragment(fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles[position];
        }

        @Override
        public int getCount() {
            // fragmentTitles is assigned before the adapter is created in the same callback, so it
            // is never null here.
            return fragmentTitles.length;
        }
    }
}
