/*
 * Runs one account through the API layer against the backend: a verification code is requested,
 * then the account is registered with the code the backend issued. A login with the wrong password
 * comes back as status 400 with its message, and a correct login returns a token. With that token
 * in prefs, the profile request fills a field from its callback, and the test waits on that field.
 */
package com.obrinex.zyy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;


import com.obrinex.common.Global;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.model.UserModel;
import com.obrinex.zyy.utils.PrefsUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After register and log in, the stored token reads the profile; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * All calls but getMemberInfo go through this instance; getMemberInfo is static.
     */
    private final APIManager api = APIManager.getInstance();
    /**
     * Filled only by the Success callback; it stays null on failure, so the wait below would time
     * out.
     */
    private UserModel user;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void registerLogInAndReadProfile() throws Exception {
        String phone = "13900000101";
        Backend.call(b -> api.getVerifyCode(context, phone, 1, 1, b));
        // Backend.smsCode reads the code the earlier request made the backend issue for this
        // phone.
        assertEquals(200, Backend.send(b -> api.regist(context, phone, "secret1", Backend.smsCode(phone), b)).code);

        Backend.Reply reply = Backend.send(b -> api.login(context, phone, "wrong", "robolectric", b));
        assertEquals(400, reply.code);
        assertEquals("手机号或密码错误", reply.json.getString("message"));

        reply = Backend.send(b -> api.login(context, phone, "secret1", "robolectric", b));
        assertEquals(200, reply.code);
        // getMemberInfo takes no token argument, so it depends on the token stored here.
        PrefsUtil.setString(context, Global.TOKEN, reply.json.getJSONObject("result").getString("token"));

        APIManager.getMemberInfo(context, new APIManager.APIManagerInterface.common_object<UserModel>() {
            @Override
            public void Success(Context context, UserModel data) {
                user = data;
            }

            @Override
            public void Failure(Context context, JSONObject response) {
            }
        });
        // The callback arrives asynchronously, so user is polled until set.
        Backend.waitFor(() -> user != null);
        assertEquals(phone, user.getPhone());
        // The ID comes from the server, so only its presence is checked.
        assertNotNull(user.getID());
    }
}
