package com.obrinex.zyy.fragment.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obrinex.common.Global;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.utils.PrefsUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Random;
import java.util.function.Consumer;

/** Test support for the 欣赏, 学习 and 交流 tabs: fresh users, waited-for requests and gestures. */
final class Tabs {

    private static final Random random = new Random();

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends one request and waits for its reply (the reply of a failure too). */
    static JSONObject call(Consumer<APIManager.APIManagerInterface.baseBlock> request) {
        JSONObject[] reply = new JSONObject[1];
        request.accept(new APIManager.APIManagerInterface.baseBlock() {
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
        return reply[0];
    }

    /** Registers a new user and signs in as it; returns the token, which is stored. */
    static String signUp() throws Exception {
        Backend.start();
        APIManager api = APIManager.getInstance();
        String phone = "1397" + String.format("%07d", random.nextInt(10_000_000));
        call(b -> api.getVerifyCode(context(), phone, 1, 1, b));
        call(b -> api.regist(context(), phone, "secret1", Backend.smsCode(phone), b));
        String token = call(b -> api.login(context(), phone, "secret1", "robolectric", b)).getJSONObject("result").getString("token");
        PrefsUtil.setString(context(), Global.TOKEN, token);
        return token;
    }

    /** A quick swipe over the view by (dx, dy) pixels from its middle. */
    static void swipe(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Scrolls the list to its start and pulls its refresh layout down (refresh), or to its end and up (more). */
    static void pull(ListView list, View refresh, boolean down) {
        list.setSelection(down ? 0 : list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        swipe(refresh, 0, down ? 400 : -400);
    }

    /** Runs the action and waits until the list has been filled again. */
    static void reloads(ListAdapter adapter, Runnable action) {
        int[] changes = {0};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        adapter.registerDataSetObserver(observer);
        action.run();
        Backend.waitFor(() -> changes[0] > 0);
        adapter.unregisterDataSetObserver(observer);
    }

    /** The view with this id in the topmost window holding one (a shown popup's content). */
    static <T extends View> T inWindows(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            T view = find(windows.getRootView(names[i]), id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, int id) {
        if (view.getId() == id) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
