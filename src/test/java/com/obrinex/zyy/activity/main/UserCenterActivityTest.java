package com.obrinex.zyy.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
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

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View first(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void myPageListsPlaysAndDeletesMyCreations() throws Exception {
        Backend.User me = Backend.register("123456");
        for (int i = 1; i <= 11; i++) {
            String name = "曲" + i;
            Backend.call(b -> APIManager.getInstance().addCreation(context, null, "练习曲", null, null, null, name, "[]", null, b));
        }
        ActivityController<UserCenterActivity_> controller = Robolectric.buildActivity(UserCenterActivity_.class,
                Accounts.open(Accounts.openMine(), R.id.sz_area, UserCenterActivity_.class)).setup();
        UserCenterActivity_ activity = controller.get();
        ListView list = activity.findViewById(R.id.scroll_log);
        Backend.waitFor(() -> list.getCount() == 10 && text(activity.findViewById(R.id.tv_name)).endsWith(me.phone.substring(7)));
        View refresh = activity.findViewById(R.id.refresh);
        ScrollView scroll = (ScrollView) list.getParent();
        scroll.scrollTo(0, list.getHeight());
        Backend.swipe(refresh, 0, -400);
        Backend.waitFor(() -> list.getCount() == 11);
        scroll.scrollTo(0, 0);
        Backend.swipe(refresh, 0, 400);
        Backend.waitFor(() -> list.getCount() == 10);
        assertEquals("曲11", text(first(list).findViewById(R.id.tvTitle)));

        first(list).findViewById(R.id.playBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(Backend.inPopup(R.id.tvZan)));
        Backend.inPopup(R.id.btn_zan).performClick();
        Backend.waitFor(() -> "1".equals(text(Backend.inPopup(R.id.tvZan))));
        Backend.inPopup(R.id.btnCollect).performClick();
        Backend.waitFor(() -> shadowOf(((ImageButton) Backend.inPopup(R.id.btnCollect)).getDrawable())
                .getCreatedFromResId() == R.mipmap.collected);
        Backend.inPopup(R.id.btnComment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) Backend.inPopup(R.id.ed_comment)).setText("好听");
        Backend.inPopup(R.id.btn_publish).performClick();
        Backend.waitFor(() -> text(first(list).findViewById(R.id.tv_comment1)).endsWith("好听"));

        View delete = first(list).findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.waitFor(() -> list.getCount() == 9);
        Backend.swipe(refresh, 0, 400);
        Backend.waitFor(() -> list.getCount() == 10 && "曲10".equals(text(first(list).findViewById(R.id.tvTitle))));
        controller.destroy();
    }

    @Test
    public void followAndUnfollowAnotherUser() throws Exception {
        Backend.User other = Backend.register("123456");
        Backend.register("123456");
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
