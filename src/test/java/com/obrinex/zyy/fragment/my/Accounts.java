package com.obrinex.zyy.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obrinex.common.Global;
import com.obrinex.common.base.MyJsonResponse;
import com.obrinex.common.network.MyAsyncHttpClient;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.main.MainActivity;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.utils.PrefsUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;
import java.util.function.Consumer;

/** Test support for the 我的 area: fresh users registered on the backend stand-in, and the 我的 tab. */
public final class Accounts {

    private static final Random RANDOM = new Random();
    private static JSONObject reply;

    public final String phone;
    public final String token;
    public final String id;

    private Accounts(String phone, String token, String id) {
        this.phone = phone;
        this.token = token;
        this.id = id;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs one APIManager request and returns its reply once it has arrived. */
    public static JSONObject call(Consumer<APIManager.APIManagerInterface.baseBlock> request) {
        reply = null;
        request.accept(new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int code) {
                reply = response;
            }

            @Override
            public void Failure(Context context, JSONObject response, int code) {
                reply = response;
            }
        });
        Backend.waitFor(() -> reply != null);
        return reply;
    }

    /** Registers a new user with this password and stores its token, so the app is logged in as it. */
    public static Accounts register(String password) throws Exception {
        String phone = "1376" + (1000000 + RANDOM.nextInt(9000000));
        call(b -> APIManager.getInstance().getVerifyCode(context(), phone, 1, 1, b));
        JSONObject result = call(b -> APIManager.getInstance().regist(context(), phone, password,
                Backend.smsCode(phone), b)).getJSONObject("result");
        PrefsUtil.setString(context(), Global.TOKEN, result.getString("token"));
        return new Accounts(phone, result.getString("token"), result.getJSONObject("data").getString("ID"));
    }

    /** The reply to a login with these credentials. */
    public static JSONObject login(String phone, String password) {
        return call(b -> APIManager.getInstance().login(context(), phone, password, "robolectric", b));
    }

    /** The stored profile of the logged-in user, as the server keeps it. */
    public static JSONObject profile() throws Exception {
        reply = null;
        MyAsyncHttpClient.get(context(), Global.getHostUrl() + "api/person/info", new JSONObject(), new MyJsonResponse(context()) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                reply = response;
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                reply = response;
            }
        });
        Backend.waitFor(() -> reply != null);
        return reply.getJSONObject("result").getJSONObject("data");
    }

    /** The launcher on its 我的 tab; when logged in, once the profile is shown. */
    public static MainActivity openMine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_person).performClick();
        if (PrefsUtil.getString(activity, Global.TOKEN) != null) {
            Backend.waitFor(() -> text(activity, R.id.tv_phone).length() > 0);
        }
        return activity;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view, checks that it opened this screen and returns the screen's intent. */
    public static Intent open(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
