/*
 * Drives the launcher's 学习 tab in Robolectric against a backend that is started once for the whole
 * class. openLearn builds MainActivity, taps the tab and takes page 1 of the pager. tabs waits
 * until the category strip has been filled from the server. page then finds a view inside the
 * child page whose category id matches. The tests cover pulls, search, the detail screen, the
 * blank view, re-attaching, leaving a page early, recreating the activity and the unread badges.
 * Each waits through Backend.waitFor for the asynchronous replies before asserting.
 */
package com.obrinex.zyy.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obrinex.common.Global;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.main.LearnDetailActivity_;
import com.obrinex.zyy.activity.main.MainActivity;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.model.ArticleModel;
import com.obrinex.zyy.utils.PrefsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 学习: the category tabs, each category's articles, search, an article's detail, the unread badges. */
@RunWith(RobolectricTestRunner.class)
public class LearnFragmentTest {

    /**
     * Set by openLearn and by the recreate test; the detail check reads the intent this activity
     * started.
     */
    private MainActivity main;

    @BeforeClass
    public static void backend() {
        // Runs once before any test, so every request in the class goes to the same backend.
        Backend.start();
    }

    private LearnFragment openLearn() {
        // setup() takes the activity through create, start and resume, so the tab views exist
        // before the click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_learn).performClick();
        return Tabs.page(main, 1);
    }

    /** The category tabs once the server has answered. */
    private static ViewGroup tabs(LearnFragment learn) {
        // Child 0 of mTabs holds one view per category; it starts empty and only fills after the
        // category reply, hence the wait.
        ViewGroup tabs = (ViewGroup) learn.mTabs.getChildAt(0);
        Backend.waitFor(() -> tabs.getChildCount() > 0);
        return tabs;
    }

    private static View page(LearnFragment learn, String categoryId, int id) {
        // Every child fragment is cast to LearnChildFragment, so any other child type would fail
        // here with a ClassCastException.
        for (Fragment page : learn.getChildFragmentManager().getFragments()) {
            if (categoryId.equals(((LearnChildFragment) page).getCategoryId())) {
                return page.getView().findViewById(id);
            }
        }
        // Reached when the pager has not created a page for that id (yet), or has created none at
        // all.
        throw new AssertionError("no page for category " + categoryId);
    }

    @Test
    public void categoriesArticlesSearchBlankViewAndDetail() {
        LearnFragment learn = openLearn();
        String[] names = {"乐理基础", "民族乐器", "演奏技巧", "名曲赏析"};
        ViewGroup tabs = tabs(learn);
        // Four categories, compared in order with the names above, one tab each.
        assertEquals(names.length, tabs.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        ListView articles = firstArticles(learn);
        assertEquals("十二平均律简介", ((ArticleModel) articles.getAdapter().getItem(0)).getTitle());
        View refresh = page(learn, "1", R.id.refresh);
        // reloads waits for one onChanged of the adapter; pulling down refreshes category 1 and
        // still gives its three articles.
        Tabs.reloads(articles.getAdapter(), () -> Tabs.pull(articles, refresh, true));
        assertEquals(3, articles.getAdapter().getCount());
        // Pulling up asks for more, but the count stays three, so no rows are added here.
        Tabs.reloads(articles.getAdapter(), () -> Tabs.pull(articles, refresh, false));
        assertEquals(3, articles.getAdapter().getCount());

        ((TextView) page(learn, "1", R.id.edt_title)).setText("节拍");
        // The search uses the text typed into this page's title field, so only category 1's list
        // is filtered.
        page(learn, "1", R.id.btn_search).performClick();
        Backend.waitFor(() -> articles.getAdapter().getCount() == 1);
        ArticleModel article = (ArticleModel) articles.getAdapter().getItem(0);
        assertEquals("节拍与拍号", article.getTitle());
        // A null view is enough: the list's click listener only needs position 0 to start the
        // detail screen.
        articles.performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LearnDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the captured intent, so it shows whatever article that
        // intent carries.
        Activity shown = Robolectric.buildActivity(LearnDetailActivity_.class, detail).setup().get();
        assertEquals("节拍与拍号", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) shown.findViewById(R.id.tv_content)).getText().toString().contains("4/4"));

        // an empty category shows the blank view; a tap on it loads again
        tabs(learn).getChildAt(3).performClick();
        // Category 4 (the fourth tab) has no articles, so its blank layout becomes visible once
        // its reply arrives.
        View blank = page(learn, "4", R.id.blankLayout);
        Backend.waitFor(() -> blank.getVisibility() == View.VISIBLE);
        ListView none = (ListView) page(learn, "4", R.id.scroll_log);
        // Tapping the blank view must refill the adapter at least once; afterwards the view stays
        // visible because the category is still empty.
        Tabs.reloads(none.getAdapter(), blank::performClick);
        assertEquals(View.VISIBLE, blank.getVisibility());

        // a new view of the same fragment asks for the categories again: still one tab each
        FragmentManager fragments = main.getSupportFragmentManager();
        // Detach and attach, each committed synchronously, drop the fragment's view and build a
        // new one.
        fragments.beginTransaction().detach(learn).commitNow();
        fragments.beginTransaction().attach(learn).commitNow();
        // Still four tabs, so the second category reply replaces the strip's contents instead of
        // appending to them.
        assertEquals(names.length, tabs(learn).getChildCount());
        // the shown page loads again; its reply comes before the test ends
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPageLeftBeforeItsArticlesComeShowsThemWhenBack() {
        LearnFragment learn = openLearn();
        ViewGroup tabs = tabs(learn);
        // 民族乐器 asks for its articles, and its view goes (two pages on) before they come
        tabs.getChildAt(1).performClick();
        // false jumps to the fourth page at once, with no smooth scroll, so category 2's request
        // is still in flight when its page leaves.
        learn.mViewPager.setCurrentItem(3, false);
        View blank = page(learn, "4", R.id.blankLayout);
        Backend.waitFor(() -> blank.getVisibility() == View.VISIBLE);
        tabs.getChildAt(1).performClick();
        // Looked up only after the return, because page() reads the page's current view rather
        // than the one that was dropped.
        ListView articles = (ListView) page(learn, "2", R.id.scroll_log);
        Backend.waitFor(() -> articles.getAdapter().getCount() == 2);
    }

    @Test
    public void articlesComeBackAfterTheLauncherIsRecreated() {
        // Kept as a controller so that recreate() can be called on it.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        launcher.get().findViewById(R.id.tab_learn).performClick();
        firstArticles(Tabs.page(launcher.get(), 1));
        // recreate() destroys the activity and builds a new one from its saved state.
        main = launcher.recreate().get();
        // The restored LearnFragment is found by type in the fragment manager; get() throws if
        // none came back.
        firstArticles((LearnFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof LearnFragment).findFirst().get());
    }

    /** The first category's list, once it shows its three articles. */
    private static ListView firstArticles(LearnFragment learn) {
        // Waiting for the categories first lets category 1's page exist before page() looks for
        // it.
        tabs(learn);
        ListView articles = (ListView) page(learn, "1", R.id.scroll_log);
        // The adapter can be null until the first reply, hence the null check before the count.
        Backend.waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getCount() == 3);
        return articles;
    }

    @Test
    public void unreadBadgesShowTheCountsOfMine() throws Exception {
        // The poster's token is kept here because the second registration below replaces the
        // stored one.
        String poster = Backend.register("secret1").token;
        // The new post's id is read from result.data.id of the reply.
        String post = Backend.call(b -> APIManager.getInstance().addBBS(Backend.app(), "等评论", "", b))
                .getJSONObject("result").getJSONObject("data").getString("id");
        Backend.register("secret1");
        // The second user comments once on the poster's post, which should give one new comment
        // and no like.
        Backend.call(b -> APIManager.getInstance().addBBSComment(Backend.app(), post, null, 1, "来了", b));
        // Writes the poster's token back so that the launcher asks for the poster's unread counts.
        PrefsUtil.setString(Backend.app(), Global.TOKEN, poster);

        LearnFragment learn = openLearn();
        // one new comment on the poster's post, no new like
        Backend.waitFor(() -> learn.imgCount1.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, learn.imgCount2.getVisibility());
    }
}
