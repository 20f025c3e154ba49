/*
 * Drives the 交流 tab and its screens against the backend. Posts and comments are seeded through the
 * API, each tagged with a unique mark, so searches match only this run's data. The list is then
 * driven through search, paging, refresh, likes and the empty view, a post is created with two
 * picked pictures whose served bytes are compared with the originals, and a post's detail is
 * opened for comments, a like and the picture viewer. One test replaces RxJava's computation
 * scheduler with a test clock, and the @After hook undoes it.
 */
package com.obrinex.zyy.fragment.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obrinex.common.Global;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.ShowImageActivity_;
import com.obrinex.zyy.activity.main.BBSAddActivity_;
import com.obrinex.zyy.activity.main.BBSDetailActivity_;
import com.obrinex.zyy.activity.main.MainActivity;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.model.BBSModel;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** 交流: the post list, a new post with pictures, a post's detail. */
@RunWith(RobolectricTestRunner.class)
public class BBSFragmentTest {

    /**
     * Set by openBBS; the tests read activities it started from it.
     */
    private MainActivity main;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @After
    public void clock() {
        // Removes the test clock installed through RxJavaPlugins, so later tests get the normal
        // computation scheduler back.
        RxJavaPlugins.reset();
    }

    private BBSFragment openBBS() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bbs).performClick();
        // Index 2 of the pager is the 交流 fragment that the tab click shows.
        BBSFragment bbs = Tabs.page(main, 2);
        // The first page loads asynchronously, so the adapter is polled until it exists and has
        // rows.
        Backend.waitFor(() -> bbs.scroll_log.getAdapter() != null && bbs.scroll_log.getAdapter().getCount() > 0);
        return bbs;
    }

    private static String post(String content, String pic) throws Exception {
        // A 2 ms gap makes each post newer than the one before it, so newest-first order is
        // certain.
        Thread.sleep(2);
        // The new post's id is read from result.data.id of the reply.
        return Backend.call(b -> APIManager.getInstance().addBBS(Backend.app(), content, pic, b))
                .getJSONObject("result").getJSONObject("data").getString("id");
    }

    private static void search(BBSFragment bbs, String title) {
        bbs.edt_title.setText(title);
        bbs.getView().findViewById(R.id.btn_search).performClick();
    }

    private static BBSModel item(ListView list, int position) {
        return (BBSModel) list.getAdapter().getItem(position);
    }

    private static int zanIcon(View row) {
        // Returns the resource id the like button's drawable was created from, which tells liked
        // from not liked.
        return shadowOf(((ImageButton) row.findViewById(R.id.btn_zan)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listSearchesLoadsMoreRefreshesRetriesAndLikes() throws Exception {
        Backend.register("secret1");
        // nanoTime makes the mark unique, so the search matches only posts made in this run.
        String mark = "帖" + System.nanoTime();
        // Eleven posts (0 to 10) against a page of ten, leaving one for the load-more.
        for (int i = 0; i <= 10; i++) {
            post(mark + " 第" + i, "");
        }
        BBSFragment bbs = openBBS();
        assertEquals("交流", bbs.mToolbarTitleTV.getText().toString());
        ListView posts = bbs.scroll_log;
        ListAdapter adapter = posts.getAdapter();
        Tabs.reloads(adapter, () -> search(bbs, mark));
        assertEquals(10, adapter.getCount());
        // Newest first, so the last post made, 第10, heads the list.
        assertEquals(mark + " 第10", item(posts, 0).getContent());
        // A pull with false loads the next page (10 to 11); with true it refreshes back to the
        // first page of 10.
        Tabs.reloads(adapter, () -> Tabs.pull(posts, bbs.refresh, false));
        assertEquals(11, adapter.getCount());
        Tabs.reloads(adapter, () -> Tabs.pull(bbs.scroll_log, bbs.refresh, true));
        assertEquals(10, adapter.getCount());

        adapter.getView(0, null, posts).findViewById(R.id.btn_zan).performClick();
        Backend.waitFor(() -> item(posts, 0).getHasZan() == 1);
        // A fresh view is bound each time because the icon is set when a row is bound from its
        // model.
        assertEquals(R.mipmap.zaned, zanIcon(adapter.getView(0, null, posts)));
        adapter.getView(0, null, posts).findViewById(R.id.btn_zan).performClick();
        Backend.waitFor(() -> item(posts, 0).getHasZan() == 0);
        assertEquals(R.mipmap.zan, zanIcon(adapter.getView(0, null, posts)));

        // nothing found: the blank view (a like tapped meanwhile is answered after its post left the
        // list); once such a post exists, a tap on it finds it
        search(bbs, mark + " 稍后");
        Thread.sleep(300);
        adapter.getView(0, null, posts).findViewById(R.id.btn_zan).performClick();
        Backend.waitFor(() -> bbs.blankLayout.getVisibility() == View.VISIBLE);
        // The post that matches the search is only created now; a tap on the blank view searches
        // again and finds exactly that one.
        post(mark + " 稍后", "");
        bbs.blankLayout.performClick();
        Backend.waitFor(() -> bbs.blankLayout.getVisibility() == View.GONE);
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void newPostUploadsItsPicturesAndComesFirst() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Computation-scheduler work runs only when the test clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Backend.register("secret1");
        BBSFragment bbs = openBBS();
        bbs.rightImgButton.performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(BBSAddActivity_.class.getName(), add.getComponent().getClassName());
        Activity adding = Robolectric.buildActivity(BBSAddActivity_.class, add).setup().get();
        View save = adding.findViewById(R.id.mToolbarRightIB);
        save.performClick();
        assertEquals("请填写公告信息", ShadowToast.getTextOfLatestToast());
        // Advances the test clock 3 seconds, so any delay the refused save set on it has passed
        // before the next save.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);

        // Granted first so the add-picture tap opens the selector instead of asking.
        shadowOf(adding.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        adding.findViewById(R.id.imgAdd).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(adding).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> pictures = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File picture = new File(adding.getCacheDir(), name);
            // Each file gets different bytes, so each served picture can be matched to its own
            // file.
            Files.write(picture.toPath(), ("picture " + name).getBytes());
            pictures.add(picture.getPath());
        }
        // Returns the paths the way the selector reports them, under EXTRA_RESULT.
        shadowOf(adding).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, pictures));
        // Both pictures appear in the grid before saving.
        assertEquals(2, ((GridView) adding.findViewById(R.id.gvPic)).getAdapter().getCount());
        String text = "新帖" + System.nanoTime();
        ((TextView) adding.findViewById(R.id.edtDesc)).setText(text);
        save.performClick();
        Backend.waitFor(adding::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // A refresh reloads page one, where the new post comes first.
        Tabs.reloads(bbs.scroll_log.getAdapter(), () -> Tabs.pull(bbs.scroll_log, bbs.refresh, true));
        BBSModel first = item(bbs.scroll_log, 0);
        assertEquals(text, first.getContent());
        // pic holds comma-separated paths in picking order, so urls[i] is compared with
        // pictures.get(i).
        String[] urls = first.getPic().split(",");
        assertEquals(2, urls.length);
        for (int i = 0; i < urls.length; i++) {
            try (InputStream served = new URL(Global.getUrlWithImg(urls[i])).openStream()) {
                assertArrayEquals(Files.readAllBytes(new File(pictures.get(i)).toPath()), served.readAllBytes());
            }
        }
    }

    @Test
    public void detailShowsEveryCommentLikesTakesACommentAndOpensAPicture() throws Exception {
        Backend.register("secret1");
        String mark = "详" + System.nanoTime();
        // The post has two pictures, which the detail's grid and viewer show later.
        String id = post(mark, "img/cover1.png,img/cover2.png");
        for (int i = 1; i <= 3; i++) {
            String comment = "评论" + i;
            Backend.call(b -> APIManager.getInstance().addBBSComment(Backend.app(), id, null, 1, comment, b));
        }
        BBSFragment bbs = openBBS();
        search(bbs, mark);
        // Checking the id as well as the count waits for the search result, not for any single-row
        // list left over from before.
        Backend.waitFor(() -> bbs.scroll_log.getAdapter().getCount() == 1 && item(bbs.scroll_log, 0).getId().equals(id));
        bbs.scroll_log.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BBSDetailActivity_.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(BBSDetailActivity_.class, open).setup().get();
        ListView comments = detail.findViewById(R.id.scroll_log);
        // The three seeded comments load asynchronously into the detail list.
        Backend.waitFor(() -> comments.getAdapter().getCount() == 3);
        assertEquals(mark, ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());

        detail.findViewById(R.id.btn_zan).performClick();
        Backend.waitFor(() -> shadowOf(((ImageButton) detail.findViewById(R.id.btn_zan)).getDrawable())
                .getCreatedFromResId() == R.mipmap.zaned);

        detail.findViewById(R.id.btn_publish).performClick();
        // An empty comment is refused locally with a toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) detail.findViewById(R.id.ed_comment)).setText("第四条");
        detail.findViewById(R.id.btn_publish).performClick();
        Backend.waitFor(() -> comments.getAdapter().getCount() == 4);
        // The newest comment is listed first, and its title text ends with the comment.
        assertTrue(((TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_title))
                .getText().toString().endsWith("第四条"));

        ((GridView) detail.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        Intent picture = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowImageActivity_.class.getName(), picture.getComponent().getClassName());
        Activity full = Robolectric.buildActivity(ShowImageActivity_.class, picture).setup().get();
        ViewPager pages = full.findViewById(R.id.viewPager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }
}
