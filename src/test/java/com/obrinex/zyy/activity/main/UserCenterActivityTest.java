package com.obrinex.zyy.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.fragment.my.Accounts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** A finger drag of dy pixels over the view. */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** The view with this id in the window opened last (a popup, whose root doesn't search its children). */
    private static <T extends View> T inPopup(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        ViewGroup root = (ViewGroup) windows.getRootView(names[names.length - 1]);
        for (int i = 0; i < root.getChildCount(); i++) {
            T view = root.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View first(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void myPageListsPlaysAndDeletesMyCreations() throws Exception {
        Accounts me = Accounts.register("123456");
        for (int i = 1; i <= 11; i++) {
            String name = "曲" + i;
            Accounts.call(b -> APIManager.getInstance().addCreation(context, null, "练习曲", null, null, null, name, "[]", null, b));
        }
        ActivityController<UserCenterActivity_> controller = Robolectric.buildActivity(UserCenterActivity_.class,
                Accounts.open(Accounts.openMine(), R.id.sz_area, UserCenterActivity_.class)).setup();
        UserCenterActivity_ activity = controller.get();
        ListView list = activity.findViewById(R.id.scroll_log);
        Backend.waitFor(() -> list.getCount() == 10 && text(activity.findViewById(R.id.tv_name)).endsWith(me.phone.substring(7)));
        View refresh = activity.findViewById(R.id.refresh);
        drag(refresh, -400);
        Backend.waitFor(() -> list.getCount() == 11);
        drag(refresh, 400);
        Backend.waitFor(() -> list.getCount() == 10);
        assertEquals("曲11", text(first(list).findViewById(R.id.tvTitle)));

        first(list).findViewById(R.id.playBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(inPopup(R.id.tvZan)));
        inPopup(R.id.btn_zan).performClick();
        Backend.waitFor(() -> "1".equals(text(inPopup(R.id.tvZan))));
        inPopup(R.id.btnCollect).performClick();
        Backend.waitFor(() -> shadowOf(((ImageButton) inPopup(R.id.btnCollect)).getDrawable())
                .getCreatedFromResId() == R.mipmap.collected);
        inPopup(R.id.btnComment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) inPopup(R.id.ed_comment)).setText("好听");
        inPopup(R.id.btn_publish).performClick();
        Backend.waitFor(() -> text(first(list).findViewById(R.id.tv_comment1)).endsWith("好听"));

        View delete = first(list).findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.waitFor(() -> list.getCount() == 9);
        drag(refresh, 400);
        Backend.waitFor(() -> list.getCount() == 10 && "曲10".equals(text(first(list).findViewById(R.id.tvTitle))));
        controller.destroy();
    }

    @Test
    public void followAndUnfollowAnotherUser() throws Exception {
        Accounts other = Accounts.register("123456");
        Accounts.register("123456");
        UserCenterActivity_ activity = Robolectric.buildActivity(UserCenterActivity_.class,
                UserCenterActivity_.intent(context).userId(other.id).get()).setup().get();
        TextView care = activity.findViewById(R.id.tv_care);
        Backend.waitFor(() -> ("用户" + other.phone.substring(7)).equals(text(activity.findViewById(R.id.tv_name))));
        assertEquals("关注", text(care));
        care.performClick();
        Backend.waitFor(() -> "取关".equals(text(care)));
        assertEquals(R.drawable.user_center_care_qx_bg, shadowOf(care.getBackground()).getCreatedFromResId());
        care.performClick();
        Backend.waitFor(() -> "关注".equals(text(care)));
        assertEquals(R.drawable.user_center_care_bg, shadowOf(care.getBackground()).getCreatedFromResId());
    }
}
