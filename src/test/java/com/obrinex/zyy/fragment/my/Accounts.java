package com.obrinex.zyy.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** Test support for the 我的 area: logins, the stored profile, and the 我的 tab with the screens its rows open. */
public final class Accounts {

    private static JSONObject reply;

    private Accounts() {
    }

    /** The reply to a login with these credentials. */
    public static JSONObject login(String phone, String password) {
        return Backend.call(b -> APIManager.getInstance().login(Backend.app(), phone, password, "robolectric", b));
    }

    /** The stored profile of the logged-in user, as the server keeps it. */
    public static JSONObject profile() throws Exception {
        reply = null;
        MyAsyncHttpClient.get(Backend.app(), Global.getHostUrl() + "api/person/info", new JSONObject(), new MyJsonResponse(Backend.app()) {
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

    /** The screen that this row of a newly opened 我的 tab opens, started. */
    public static <T extends Activity> T openFromMine(int row, Class<T> screen) {
        return Robolectric.buildActivity(screen, open(openMine(), row, screen)).setup().get();
    }
}
