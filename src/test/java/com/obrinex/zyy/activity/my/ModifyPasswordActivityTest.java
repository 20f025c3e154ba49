/*
 * Drives the change-password screen reached from 我的 through each refusal the form gives, and then
 * a successful change. Each attempt fills the three fields, taps the button and waits for the
 * expected toast. The test finally logs in against the backend to show that the old password is
 * refused and the new one accepted.
 */
package com.obrinex.zyy.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.fragment.my.Accounts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    /**
     * Set once by the test before change is called; change reads its fields from it.
     */
    private ModifyPasswordActivity_ activity;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * The fields are old password, new password and the repeat, in that order; toast is the exact
     * text the attempt must end with.
     */
    private void change(String old, String password, String again, String toast) {
        ((EditText) activity.findViewById(R.id.edt_old_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.edt_pwd)).setText(password);
        ((EditText) activity.findViewById(R.id.edt_repwd)).setText(again);
        // Without the reset, a toast left over from the attempt before could already match and end
        // the wait early.
        ShadowToast.reset();
        activity.findViewById(R.id.resetButton).performClick();
        // Some outcomes come back from the server, so the toast is polled rather than read right
        // after the click.
        Backend.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusesBadEntriesThenOnlyTheNewPasswordLogsIn() throws Exception {
        Backend.User user = Backend.register("old123");
        activity = Accounts.openFromMine(R.id.pass_area, ModifyPasswordActivity_.class);
        change("", "new456", "new456", "请输入原密码");
        change("old123", "", "", "密码不能为空");
        change("old123", "new456", "new789", "两次密码输入不一致");
        // The form accepts this input, so the refusal comes from the backend checking the old
        // password.
        change("wrong", "new456", "new456", "原密码错误");
        change("old123", "new456", "new456", "修改成功");
        // A successful change closes the screen.
        assertTrue(activity.isFinishing());
        // After the change, the original password must get the wrong-credentials message back.
        assertEquals("手机号或密码错误", Accounts.login(user.phone, "old123").getString("message"));
        assertEquals(200, Accounts.login(user.phone, "new456").getInt("status"));
    }
}
