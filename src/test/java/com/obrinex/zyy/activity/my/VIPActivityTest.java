/*
 * Checks the VIP screen in two states read from one label: an existing VIP account shows its
 * expiry, and a new user sees a non-VIP notice. The purchase flow is then followed. The order
 * handed to the payment screen fails there, its result is passed back, and the screen reloads and
 * still reports no VIP, matching the server profile.
 */
package com.obrinex.zyy.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obrinex.common.Global;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.payment.AlipayActivity;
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
public class VIPActivityTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * tv_nickName carries the VIP state text, and it is filled asynchronously, so its text is
     * polled.
     */
    private static void waitForState(VIPActivity_ activity, String state) {
        Backend.waitFor(() -> state.equals(Accounts.text(activity, R.id.tv_nickName)));
    }

    @Test
    public void showsTheVipTimeOfAVipUser() throws Exception {
        // The token must be stored before the activity is built, since the screen reads the VIP
        // state of the stored user.
        PrefsUtil.setString(RuntimeEnvironment.getApplication(), Global.TOKEN,
                Accounts.login("13800000002", "123456").getJSONObject("result").getString("token"));
        waitForState(Robolectric.buildActivity(VIPActivity_.class).setup().get(), "2026-12-31 到期");
    }

    @Test
    public void buyingMakesAnOrderThatStaysUnpaid() throws Exception {
        Backend.register("123456");
        VIPActivity_ activity = Accounts.openFromMine(R.id.rlt_vip, VIPActivity_.class);
        waitForState(activity, "您还不是VIP哦");

        activity.findViewById(R.id.submit_btn).performClick();
        // Ordering goes through the server first, so the code waits with peek, which leaves the
        // intent in place for the read below.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlipayActivity.class.getName(), pay.getComponent().getClassName());
        // orderInfo must carry the order's out_trade_no for the payment screen to act on.
        assertTrue(pay.getStringExtra("orderInfo").contains("out_trade_no"));
        AlipayActivity alipay = Robolectric.buildActivity(AlipayActivity.class, pay).setup().get();
        Backend.waitFor(alipay::isFinishing);
        // Payment fails here and the payment screen ends with a failure toast.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.tv_nickName)).setText("");
        // The payment screen's own result code is handed back, as if returning from it.
        shadowOf(activity).receiveResult(pay, shadowOf(alipay).getResultCode(), null);
        waitForState(activity, "您还不是VIP哦");
        assertEquals(0, Accounts.profile().getInt("isVip"));
    }
}
