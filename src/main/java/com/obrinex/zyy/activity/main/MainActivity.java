package com.obrinex.zyy.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrinex.common.Global;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.login.LoginActivity_;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.event.UserEvent;
import com.obrinex.zyy.fragment.main.BBSFragment_;
import com.obrinex.zyy.fragment.main.GuanShangFragment;
import com.obrinex.zyy.fragment.main.GuanShangFragment_;
import com.obrinex.zyy.fragment.main.LearnFragment_;
import com.obrinex.zyy.fragment.my.PersonFragment_;
import com.obrinex.zyy.model.UserModel;
import com.obrinex.zyy.utils.MyToast;
import com.obrinex.zyy.utils.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The launcher: the tabs 欣赏 学习 交流 我的 in a pager that tells each page when the user sees it,
 * and the entries to 创作 (ChoiceDSActivity) and K曲 (KActivity with the signed-in user's id). A
 * token the server no longer knows closes it and opens the login screen, which starts it again.
 */
public class MainActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView[] tabs;
    private GuanShangFragment guanShangFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        final Fragment[] pages = {GuanShangFragment_.builder().build(), LearnFragment_.builder().build(),
                BBSFragment_.builder().build(), PersonFragment_.builder().build()};
        tabs = new TextView[]{findViewById(R.id.tab_guanshang), findViewById(R.id.tab_learn),
                findViewById(R.id.tab_bbs), findViewById(R.id.tab_person)};
        viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            // After a restore the pager reuses the fragments the manager kept instead of getItem's,
            // so the home page is taken from here.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object page = super.instantiateItem(container, position);
                if (page instanceof GuanShangFragment) {
                    guanShangFragment = (GuanShangFragment) page;
                }
                return page;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(position, false));
        }
        findViewById(R.id.btn_create).setOnClickListener(v -> ChoiceDSActivity_.intent(this).start());
        findViewById(R.id.btn_k).setOnClickListener(v -> openK());
        // Runs after the first layout, by which time the pager has created the first page's view.
        viewPager.post(() -> selectTab(viewPager.getCurrentItem()));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this,
                    i == position ? R.color.common_light_color : R.color.common_text_color));
        }
        // The home page plays only while it is the page shown; setHomeIn needs its views.
        if (guanShangFragment != null && guanShangFragment.getView() != null) {
            guanShangFragment.setHomeIn(position == 0);
        }
    }

    /**
     * K曲 lists the signed-in user's own creations, so it needs that user's id; without a token the
     * user logs in first.
     */
    private void openK() {
        String token = PrefsUtil.getString(this, Global.TOKEN);
        if (token == null || token.isEmpty()) {
            LoginActivity_.intent(this).start();
            return;
        }
        APIManager.getMemberInfo(this, new APIManager.APIManagerInterface.common_object<UserModel>() {
            @Override
            public void Success(Context context, UserModel data) {
                KActivity_.intent(MainActivity.this).userId(data.getID()).start();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                MyToast.showToast(context, response.optString("message"));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserEvent.loginEvent event) {
        // Every request refused at once posts an event; the login screen opens once.
        if (isFinishing()) {
            return;
        }
        LoginActivity_.intent(this).start();
        finish();
    }
}
