package com.obrinex.zyy.activity.my;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.Switch;

import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.fragment.my.Accounts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageSetActivityTest {

    private Switch notify;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** Flips the switch and returns the setting the server then keeps (1 on, 2 off). */
    private int turn(boolean on) throws Exception {
        notify.setChecked(on);
        Dialog loading = ShadowDialog.getLatestDialog();
        Backend.waitFor(() -> !loading.isShowing());
        return Accounts.profile().getInt("notify");
    }

    @Test
    public void theSwitchIsStoredOnTheServer() throws Exception {
        Accounts.register("123456");
        MessageSetActivity_ activity = Robolectric.buildActivity(MessageSetActivity_.class,
                Accounts.open(Accounts.openMine(), R.id.msg_area)).setup().get();
        assertEquals("消息设置", Accounts.text(activity, R.id.mToolbarTitleTV));
        notify = activity.findViewById(R.id.switch1);
        assertEquals(1, turn(true));
        assertEquals(2, turn(false));
        assertEquals(1, turn(true));
    }
}
