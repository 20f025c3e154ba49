/*
 * Drives the login form through its buttons and checks each step by the toast it shows or by the
 * token in prefs, reading verification codes from what the server prints. One test registers on
 * the screen, fails with a wrong password, and then logs in and lands on MainActivity. The other
 * resets the password of a user made by Backend.register and logs in with the new password.
 */
package com.obrinex.zyy.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obrinex.common.Global;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.main.MainActivity;
import com.obrinex.zyy.utils.PrefsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Each test builds this before type and click use it.
     */
    private LoginActivity_ activity;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id, String toast) {
        // Clearing earlier toasts first keeps an older toast with the same text from ending the
        // wait at once.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        Backend.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registersThenLogsInOnlyWithTheRightPassword() {
        activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        click(R.id.btn_login, "请输入手机号和密码");
        String phone = "13900000201";
        type(R.id.edt_phone, phone);
        type(R.id.edt_password, "pass201");
        click(R.id.btn_register, "请填写手机号、密码和验证码");
        activity.findViewById(R.id.btn_code).performClick();
        // The code is requested for the phone typed above, and the wait ends once the server has
        // printed a code for that phone.
        Backend.waitFor(() -> Backend.smsCode(phone) != null);
        type(R.id.edt_code, Backend.smsCode(phone));
        click(R.id.btn_register, "注册成功");

        type(R.id.edt_password, "wrong");
        click(R.id.btn_login, "手机号或密码错误");
        // Neither the failed login nor the registration on this screen may have stored a token.
        assertNull(PrefsUtil.getString(activity, Global.TOKEN));

        type(R.id.edt_password, "pass201");
        activity.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> PrefsUtil.getString(activity, Global.TOKEN) != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void resetsThePasswordWithACodeSentForIt() throws Exception {
        String phone = Backend.register("old123").phone;
        // Backend.register already had a code sent to this phone, and keeping that code lets the
        // wait below tell the reset code apart from it.
        String first = Backend.smsCode(phone);
        activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        type(R.id.edt_phone, phone);
        type(R.id.edt_password, "new123");
        activity.findViewById(R.id.btn_reset).performClick();
        Backend.waitFor(() -> !first.equals(Backend.smsCode(phone)));
        type(R.id.edt_code, "0");
        click(R.id.btn_reset, "验证码错误");
        type(R.id.edt_code, Backend.smsCode(phone));
        click(R.id.btn_reset, "密码已重置");
        // Clearing the token means the wait below ends only on a token from this login, made with
        // "new123" still typed.
        PrefsUtil.setString(activity, Global.TOKEN, null);
        activity.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> PrefsUtil.getString(activity, Global.TOKEN) != null);
    }
}
