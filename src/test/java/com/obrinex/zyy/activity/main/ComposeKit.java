package com.obrinex.zyy.activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.obrinex.common.Global;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.utils.PrefsUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.qqtheme.framework.widget.WheelView;

/** Test support for the composing screens: popups, wheels, key presses and a signed-in new user. */
final class ComposeKit {

    private ComposeKit() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the popup shown last. */
    static View popup() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Drags a wheel that shows its first item to the item at index, as a finger does. */
    static void spin(View popup, int wheelId, int index) {
        WheelView wheel = popup.findViewById(wheelId);
        // the screens set 14 sp text, and the wheel's rows are 2.5 text sizes high
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, wheel.getResources().getDisplayMetrics()) * 2.5f;
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, y - index * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y - index * row, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        wheel.computeScroll();
    }

    /** The row of the keyboard at position, scrolled into view. */
    static View key(CreationActivity activity, int position) {
        activity.lvData.scrollToPosition(position);
        idle();
        return activity.lvData.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Touches the play button of a keyboard row: ACTION_DOWN or ACTION_UP. */
    static void touch(CreationActivity activity, int position, int action) {
        View button = key(activity, position).findViewById(com.obrinex.zyy.R.id.playBtn);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
    }

    /** Registers a new user with this phone, stores the token as a login does, returns the user's id. */
    static String signIn(String phone) throws Exception {
        JSONObject[] reply = new JSONObject[1];
        APIManager.APIManagerInterface.baseBlock block = new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int code) {
                reply[0] = response;
            }

            @Override
            public void Failure(Context context, JSONObject response, int code) {
                reply[0] = response;
            }
        };
        APIManager api = APIManager.getInstance();
        api.getVerifyCode(app(), phone, 1, 1, block);
        Backend.waitFor(() -> reply[0] != null);
        reply[0] = null;
        api.regist(app(), phone, "secret1", Backend.smsCode(phone), block);
        Backend.waitFor(() -> reply[0] != null);
        reply[0] = null;
        api.login(app(), phone, "secret1", "robolectric", block);
        Backend.waitFor(() -> reply[0] != null);
        JSONObject result = reply[0].getJSONObject("result");
        PrefsUtil.setString(app(), Global.TOKEN, result.getString("token"));
        return result.getJSONObject("data").getString("ID");
    }

    /** Adds a creation of the signed-in user, as CreationActivity's save does; returns its id. */
    static String addCreation(String name, String audio, String playinfo) throws Exception {
        JSONObject[] reply = new JSONObject[1];
        APIManager.getInstance().addCreation(app(), "audio/tone.wav", "练习", "img/cover1.png", null, audio, name,
                playinfo, "img/cover1.png", new APIManager.APIManagerInterface.baseBlock() {
                    @Override
                    public void Success(Context context, JSONObject response, int code) {
                        reply[0] = response;
                    }

                    @Override
                    public void Failure(Context context, JSONObject response, int code) {
                        reply[0] = response;
                    }
                });
        Backend.waitFor(() -> reply[0] != null);
        return reply[0].getJSONObject("result").getJSONObject("data").getString("id");
    }

    /** A finger's pull over the view by dy pixels from its middle (down: positive). */
    static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
