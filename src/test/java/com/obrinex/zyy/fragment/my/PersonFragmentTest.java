/*
 * Tests the launcher's 我的 tab in Robolectric against a backend started once for the class. Most
 * tests first create users and their data through Backend and APIManager. The token left in
 * PrefsUtil decides whose 我的 tab the launcher opens. Each test then checks which screens the rows
 * start, what the badges and dialogs show, and what the server stored. Asynchronous replies are
 * awaited with Backend.waitFor. Intents are taken from the activity's shadow, and
 * getNextStartedActivity consumes them, so order matters.
 */
package com.obrinex.zyy.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.obrinex.common.Global;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.login.LoginActivity_;
import com.obrinex.zyy.activity.main.MainActivity;
import com.obrinex.zyy.activity.my.MessageSetActivity_;
import com.obrinex.zyy.activity.my.PhonesActivity;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.utils.PrefsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The 我的 tab, as the launcher shows it, with the two rows' screens it was missing. */
@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

    /**
     * Preferences are per application, so a token written or read through this context is the one
     * the launcher uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void loggedOutEveryRowAsksForLogin() {
        MainActivity activity = Accounts.openMine();
        assertEquals("请点击登录", Accounts.text(activity, R.id.tv_name));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_phone).getVisibility());
        // Without a stored token, each of these eight rows must open the login screen instead of
        // its own screen.
        for (int id : new int[]{R.id.img_head, R.id.rlt_vip, R.id.sz_area, R.id.simulation_area, R.id.zl_area,
                R.id.pass_area, R.id.msg_area, R.id.mailList}) {
            // open consumes the started intent, so each row is checked against its own intent
            // only.
            Accounts.open(activity, id, LoginActivity_.class);
        }
    }

    @Test
    public void loggedInShowsTheUser() throws Exception {
        Backend.User user = Backend.register("123456");
        MainActivity activity = Accounts.openMine();
        // The default name is 用户 plus the phone from index 7; for an eleven-digit number like
        // 13800001234 that gives 用户1234.
        assertEquals("用户" + user.phone.substring(7), Accounts.text(activity, R.id.tv_name));
        assertEquals(user.phone, Accounts.text(activity, R.id.tv_phone));
        // A fresh user has no new likes or followers, so both row dots stay hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgRecodeUnread).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgLocationUnread).getVisibility());

    }

    @Test
    public void myWorksRowWaitsForTheProfileThatCouldNotLoad() throws Exception {
        // Registering leaves a token, so the tab tries to load the profile, which fails while
        // offline.
        Backend.register("123456");
        Backend.offline(() -> {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.findViewById(R.id.tab_person).performClick();
            // Waits a wall-clock second so the failed requests can settle before the row is
            // tapped.
            long settled = System.currentTimeMillis() + 1000;
            Backend.waitFor(() -> System.currentTimeMillis() > settled);
            activity.findViewById(R.id.sz_area).performClick();
            // Without a loaded profile, the works row starts nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
        });
    }

    @Test
    public void newerVersionShowsTheBadgeAndAForcedUpdateThatDownloadsAndInstalls() throws Exception {
        Backend.register("123456");
        MainActivity activity = Accounts.openMine();
        // The badge only appears once the server reports a version newer than the installed one.
        Backend.waitFor(() -> activity.findViewById(R.id.imgNewVersion).getVisibility() == View.VISIBLE);
        assertEquals("v1.0.0", Accounts.text(activity, R.id.tvCurrentVersion));

        activity.findViewById(R.id.update).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 v1.0.1", shadowOf(dialog).getTitle().toString());
        // the seed's version is a forced one: it can't be put off
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button only shows this toast; the dialog stays open.
        assertEquals("此版本为必须更新", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        Backend.freshFileProvider();
        // the storage permission asked for by the download button comes back to the fragment
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The storage permission request recorded by the shadow, answered by hand below with a
        // grant.
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        // The grant is made in the shadow application first, so permission checks made after the
        // callback also pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(activity).getNextStartedActivity(); // the permission request itself
        // Peeking does not consume the intent, so the wait can poll until the download finishes
        // and starts the install screen.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at update.apk under the app's external files directory,
        // through a content URI.
        assertEquals("content://com.obrinex.zyy.fileprovider/external_files/update.apk", install.getData().toString());
        // Only the lengths are compared: the saved file must be as long as the one the server
        // serves.
        assertEquals(new File("stubs/server/files/app/zyy-update.apk").length(),
                new File(activity.getExternalFilesDir(null), "update.apk").length());
    }

    @Test
    public void aLikeAndANewFollowerLightTheDotsOfTheirRows() throws Exception {
        Backend.User author = Backend.register("123456");
        // The author's creation id, taken from result.data.id, is what the second user likes.
        String creation = Backend.call(b -> APIManager.getInstance().addCreation(context, null, "练习", null, null,
                null, "小曲", "[]", null, b)).getJSONObject("result").getJSONObject("data").getString("id");
        Backend.register("123456");
        Backend.call(b -> APIManager.addZanCreation(context, creation, b));
        // The same second user also follows the author, which should light the fans dot.
        Backend.call(b -> APIManager.addCare(context, author.id, b));
        // Restores the author's token, which the second registration replaced.
        PrefsUtil.setString(context, Global.TOKEN, author.token);

        MainActivity activity = Accounts.openMine();
        // Each dot is searched inside its own row, so ids repeated in other rows cannot be
        // matched.
        View works = activity.findViewById(R.id.sz_area).findViewById(R.id.imgRecodeUnread);
        View fans = activity.findViewById(R.id.simulation_area).findViewById(R.id.imgLocationUnread);
        Backend.waitFor(() -> works.getVisibility() == View.VISIBLE && fans.getVisibility() == View.VISIBLE);
    }

    private void confirm(MainActivity activity, int id, String question) {
        activity.findViewById(id).performClick();
        // The cast assumes an androidx AlertDialog; a framework dialog would fail here.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logOutAndDeleteTheAccountAfterConfirming() throws Exception {
        Backend.register("123456");
        MainActivity activity = Accounts.openMine();
        confirm(activity, R.id.logout, "确认要退出么?");
        // Logging out clears the token locally, finishes the launcher and opens the login screen,
        // all without waiting.
        assertNull(PrefsUtil.getString(context, Global.TOKEN));
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A new user, because the first one is now logged out.
        Backend.User user = Backend.register("123456");
        MainActivity again = Accounts.openMine();
        confirm(again, R.id.cancellation, "确认要注销账号么,注销后不可找回?");
        // Cancellation goes through the server first, so the token is only cleared once the reply
        // arrives.
        Backend.waitFor(() -> PrefsUtil.getString(context, Global.TOKEN) == null);
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity_.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The deleted account can no longer log in with its old password.
        assertEquals("手机号或密码错误", Accounts.login(user.phone, "123456").getString("message"));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsOpensTheLoginScreen() {
        // A token the server does not know, so the profile reply sends the user to log in.
        PrefsUtil.setString(context, Global.TOKEN, "stale");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_person).performClick();
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(PrefsUtil.getString(context, Global.TOKEN));
        assertTrue(activity.isFinishing());
        // the other tabs' requests with the stale token end here, not in the next test
        long settled = System.currentTimeMillis() + 1000;
        Backend.waitFor(() -> System.currentTimeMillis() > settled);
        // Consuming the first intent above leaves none, so only one login screen was started.
        assertNull("opened once", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void messageSettingsStoreTheSwitchOnTheServer() throws Exception {
        Backend.register("123456");
        MessageSetActivity_ activity = Accounts.openFromMine(R.id.msg_area, MessageSetActivity_.class);
        assertEquals("消息设置", Accounts.text(activity, R.id.mToolbarTitleTV));
        Switch notify = activity.findViewById(R.id.switch1);
        // a new user's notifications are on
        Backend.waitFor(() -> notify.isChecked() && !ShadowDialog.getLatestDialog().isShowing());
        // Turns the switch off, then on again; each change shows a loading dialog until the server
        // has stored it.
        for (boolean on : new boolean[]{false, true}) {
            notify.setChecked(on);
            Dialog loading = ShadowDialog.getLatestDialog();
            Backend.waitFor(() -> !loading.isShowing());
            // The server keeps 1 for on and 2 for off: false gives 2, and true gives 1.
            assertEquals(on ? 1 : 2, Accounts.profile().getInt("notify"));
        }
    }

    @Test
    public void thePhoneDirectoryListsSearchesAsYouTypeAndCalls() throws Exception {
        Backend.register("123456");
        PhonesActivity activity = Accounts.openFromMine(R.id.mailList, PhonesActivity.class);
        ListView list = activity.findViewById(R.id.lvCall);
        // The directory loads four entries; the adapter stays null until then.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        ((EditText) activity.findViewById(R.id.edtSearch)).setText("维修");
        // Typing alone filters the list, with no search button, down to the one matching entry.
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        // A row view is built from the adapter, so its name can be read and it can be passed to
        // the click.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("乐器维修", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Without the call permission, the first click only asks for it.
        list.performItemClick(row, 0, 0);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Clears what the first click left behind, so the next intent read is the call itself.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, the same click now starts the call.
        list.performItemClick(row, 0, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:05710000003", call.getDataString());
    }
}
