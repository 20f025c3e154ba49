package com.obrinex.zyy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import androidx.core.content.FileProvider;

import com.obrinex.common.Global;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.utils.PrefsUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ZyyServer;

/**
 * Test support: the backend stand-in, started once per test JVM on a free port before Global
 * reads the host setting, a wait that lets replies from the network reach the main thread, and
 * what tests of every area do with it: requests, fresh users, popups and swipes.
 */
public final class Backend {

    private static final Random RANDOM = new Random();
    private static ZyyServer server;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    public static synchronized void start() {
        if (server == null && System.getProperty("zyy.host") == null) {
            // the stand-in prints verification codes on its console in place of an SMS
            PrintStream out = System.out;
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (console) {
                        console.write(b);
                    }
                }
            }, true));
            try {
                server = ZyyServer.start(0, "stubs/server/seed.json");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("zyy.host", "http://localhost:" + server.port() + "/");
        }
    }

    /** The last verification code the stand-in sent to this phone, or null. */
    public static String smsCode(String phone) {
        String text;
        synchronized (console) {
            text = console.toString();
        }
        Matcher m = Pattern.compile("\\[SMS\\] phone " + phone + " .*code (\\d+)").matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Runs the action while the stand-in answers no request; those sent meanwhile are answered after it. */
    public static void holding(Runnable action) {
        synchronized (server) {
            action.run();
        }
    }

    /** FileProvider keeps the roots of the first test that used it; each test's storage lies elsewhere. */
    public static void freshFileProvider() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Runs the action with the app's host pointed at a closed port, so every request it sends fails. */
    public static void offline(Runnable action) {
        String host = System.getProperty("zyy.host");
        System.setProperty("zyy.host", "http://localhost:1/");
        try {
            action.run();
        } finally {
            System.setProperty("zyy.host", host);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The reply to one APIManager request: whether it came to Success, its code and its body. */
    public static final class Reply {
        public boolean success;
        public int code;
        public JSONObject json;
    }

    /** Sends one APIManager request and waits for its reply (the reply of a failure too). */
    public static Reply send(Consumer<APIManager.APIManagerInterface.baseBlock> request) {
        Reply reply = new Reply();
        request.accept(new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int code) {
                reply.success = true;
                reply.code = code;
                reply.json = response;
            }

            @Override
            public void Failure(Context context, JSONObject response, int code) {
                reply.success = false;
                reply.code = code;
                reply.json = response;
            }
        });
        waitFor(() -> reply.json != null);
        return reply;
    }

    /** The body of the reply to one APIManager request. */
    public static JSONObject call(Consumer<APIManager.APIManagerInterface.baseBlock> request) {
        return send(request).json;
    }

    /** A user that register() made. */
    public static final class User {
        public final String phone;
        public final String token;
        public final String id;

        private User(String phone, String token, String id) {
            this.phone = phone;
            this.token = token;
            this.id = id;
        }
    }

    /** Registers a new user with this password and stores its token, so the app is logged in as it. */
    public static User register(String password) throws Exception {
        String phone = "1376" + (1000000 + RANDOM.nextInt(9000000));
        call(b -> APIManager.getInstance().getVerifyCode(app(), phone, 1, 1, b));
        JSONObject result = call(b -> APIManager.getInstance().regist(app(), phone, password,
                smsCode(phone), b)).getJSONObject("result");
        PrefsUtil.setString(app(), Global.TOKEN, result.getString("token"));
        return new User(phone, result.getString("token"), result.getJSONObject("data").getString("ID"));
    }

    /** The view with this id in the topmost window holding one (a shown popup's content), once the main looper is idle. */
    public static <T extends View> T inPopup(int id) {
        shadowOf(Looper.getMainLooper()).idle();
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

    // a popup's root doesn't search its children with findViewById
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

    /** A quick swipe over the view by (dx, dy) pixels from its middle. */
    public static void swipe(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
