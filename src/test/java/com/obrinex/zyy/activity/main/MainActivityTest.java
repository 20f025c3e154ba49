/*
 * Checks MainActivity's home screen with the backend started. The pager must hold four pages, with
 * GuanShangFragment first and selected, and the four tabs must carry their labels. The create
 * button must open ChoiceDSActivity_, the K button must send the user to LoginActivity_, and the
 * personal tab's policy link must open WebActivity_ on a policy page. Each test builds its own
 * activity, so neither depends on the other.
 */
package com.obrinex.zyy.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.WebActivity_;
import com.obrinex.zyy.activity.login.LoginActivity_;
import com.obrinex.zyy.fragment.main.GuanShangFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void showsFourTabsWithTheFeedFirstAndOpensComposing() {
        // setup takes the activity through create, start and resume, so its views and pager
        // adapter exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The cast assumes the adapter is a FragmentPagerAdapter, whose getItem returns the
        // fragment for a position.
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof GuanShangFragment);
        // Labels and tab ids are paired by index: 欣赏 goes with tab_guanshang, and so on through 我的
        // with tab_person.
        String[] names = {"欣赏", "学习", "交流", "我的"};
        int[] ids = {R.id.tab_guanshang, R.id.tab_learn, R.id.tab_bbs, R.id.tab_person};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(names[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }

        activity.findViewById(R.id.btn_create).performClick();
        // getNextStartedActivity takes the earliest intent not yet read, so each click's intent is
        // checked right after that click.
        assertEquals(ChoiceDSActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // K曲 lists the signed-in user's creations: logged out, it asks for login first
        activity.findViewById(R.id.btn_k).performClick();
        assertEquals(LoginActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void policyLinkOpensItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The policy link sits on the personal tab, so that tab is selected first.
        activity.findViewById(R.id.tab_person).performClick();
        activity.findViewById(R.id.tvPolicy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), intent.getComponent().getClassName());
        // Only the url's ending is checked, so any host works as long as the path ends in
        // /policy.html.
        assertTrue(intent.getStringExtra("url").endsWith("/policy.html"));
    }
}
