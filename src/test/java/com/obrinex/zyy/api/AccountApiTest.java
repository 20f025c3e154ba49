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
    private final APIManager api = APIManager.getInstance();
    private JSONObject reply;
    private int code;
    private UserModel user;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    private final APIManager.APIManagerInterface.baseBlock block = new APIManager.APIManagerInterface.baseBlock() {
        @Override
        public void Success(Context context, JSONObject response, int c) {
            reply = response;
            code = c;
        }

        @Override
        public void Failure(Context context, JSONObject response, int c) {
            reply = response;
            code = c;
        }
    };

    private void await() {
        Backend.waitFor(() -> reply != null);
    }

    @Test
    public void registerLogInAndReadProfile() throws Exception {
        String phone = "13900000101";
        api.getVerifyCode(context, phone, 1, 1, block);
        await();
        reply = null;
        api.regist(context, phone, "secret1", Backend.smsCode(phone), block);
        await();
        assertEquals(200, code);

        reply = null;
        api.login(context, phone, "wrong", "robolectric", block);
        await();
        assertEquals(400, code);
        assertEquals("手机号或密码错误", reply.getString("message"));

        reply = null;
        api.login(context, phone, "secret1", "robolectric", block);
        await();
        assertEquals(200, code);
        PrefsUtil.setString(context, Global.TOKEN, reply.getJSONObject("result").getString("token"));

        APIManager.getMemberInfo(context, new APIManager.APIManagerInterface.common_object<UserModel>() {
            @Override
            public void Success(Context context, UserModel data) {
                user = data;
            }

            @Override
            public void Failure(Context context, JSONObject response) {
            }
        });
        Backend.waitFor(() -> user != null);
        assertEquals(phone, user.getPhone());
        assertNotNull(user.getID());
    }
}
