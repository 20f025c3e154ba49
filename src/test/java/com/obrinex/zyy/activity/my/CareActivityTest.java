/*
 * Checks the fan and follow lists end to end: users are registered and linked through the API,
 * then each list is opened from its row on the 我的 screen, and its title, its one row and the user
 * page that row opens are checked. The second test fills more followers than one page holds. It
 * scrolls to the bottom and pulls once offline, then again online, to see the missed page still
 * arrive. Which user an API call acts for depends on the token stored in prefs, so each step that
 * needs a user stores that user's token first.
 */
package com.obrinex.zyy.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinex.common.Global;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.main.MainActivity;
import com.obrinex.zyy.activity.main.UserCenterActivity_;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.fragment.my.Accounts;
import com.obrinex.zyy.utils.PrefsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CareActivityTest {

    /**
     * Shared by the prefs writes and API calls; the stored token is what marks the acting user.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * The token must be stored before the call, because addCare acts as whoever's token is in
     * prefs; swapping the two lines would make the previous user follow whom.
     */
    private void follow(Backend.User who, Backend.User whom) {
        PrefsUtil.setString(context, Global.TOKEN, who.token);
        Backend.call(b -> APIManager.addCare(context, whom.id, b));
    }

    /** Opens the list from its 我的 row and checks its title and only row, which opens that user's page. */
    private void list(MainActivity mine, int row, String title, Backend.User shown) {
        // The intent is the one the 我的 row actually starts, so a wrong row or target class fails
        // here rather than later.
        CareActivity_ activity = Robolectric.buildActivity(CareActivity_.class, Accounts.open(mine, row, CareActivity_.class)).setup().get();
        assertEquals(title, Accounts.text(activity, R.id.mToolbarTitleTV));
        ListView list = activity.findViewById(R.id.listView);
        // The list is filled by an asynchronous request, so the count is polled instead of read
        // once.
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        View item = list.getAdapter().getView(0, null, list);
        // The default nickname is "用户" plus the phone from index 7; for an 11-digit phone such as
        // 13900000101 that is "用户0101".
        assertEquals("用户" + shown.phone.substring(7), ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        list.performItemClick(item, 0, 0);
        // The row click only records the started intent, so its class and userId extra are checked
        // without launching the page.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCenterActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals(shown.id, page.getStringExtra("userId"));
    }

    @Test
    public void fansAndFollowsEachOpenThatUsersPage() throws Exception {
        Backend.User fan = Backend.register("123456");
        Backend.User followed = Backend.register("123456");
        Backend.User me = Backend.register("123456");
        // fan → me fills my fan list, me → followed fills my follow list; each list then holds
        // exactly one user.
        follow(fan, me);
        follow(me, followed);
        MainActivity mine = Accounts.openMine();
        list(mine, R.id.simulation_area, "我的粉丝", fan);
        list(mine, R.id.zl_area, "我的关注", followed);
    }

    @Test
    public void aLoadMoreThatFailsOfflineLoadsThatPageOnTheNextPull() throws Exception {
        Backend.User me = Backend.register("123456");
        // Eleven followers against a first page of ten (the count waited for below), so one
        // follower is left for the load-more.
        for (int i = 0; i < 11; i++) {
            follow(Backend.register("123456"), me);
        }
        PrefsUtil.setString(context, Global.TOKEN, me.token);
        CareActivity_ activity = Robolectric.buildActivity(CareActivity_.class, CareActivity_.intent(context).type(0).get())
                .setup().get();
        ListView list = activity.findViewById(R.id.listView);
        Backend.waitFor(() -> list.getCount() == 10);
        // Selecting the last row and waiting until the list can no longer scroll down puts it at
        // the bottom, where an upward swipe asks for the next page.
        list.setSelection(9);
        Backend.waitFor(() -> !list.canScrollVertically(1));
        View refresh = activity.findViewById(R.id.refresh);
        // While offline the load-more fails and shows a toast; the following online swipe must
        // fetch that same page, bringing the count from 10 to 11.
        Backend.offline(() -> {
            Backend.swipe(refresh, 0, -400);
            Backend.waitFor(() -> ShadowToast.shownToastCount() > 0);
        });
        Backend.swipe(refresh, 0, -400);
        Backend.waitFor(() -> list.getCount() == 11);
    }
}
