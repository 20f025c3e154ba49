package com.obrinex.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.obrinex.common.Global;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.event.UserEvent;
import com.obrinex.zyy.utils.PrefsUtil;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The reply rules every job rests on, through MyJsonResponse as APIManager uses it. */
@RunWith(RobolectricTestRunner.class)
public class ReplyRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private JSONObject reply;
    private int code;
    private boolean success;
    private boolean loginPosted;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Subscribe
    public void onLogin(UserEvent.loginEvent event) {
        loginPosted = true;
    }

    private void addZan() {
        reply = null;
        APIManager.addZan(context, "b1", new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int c) {
                success = true;
                reply = response;
                code = c;
            }

            @Override
            public void Failure(Context context, JSONObject response, int c) {
                success = false;
                reply = response;
                code = c;
            }
        });
        Backend.waitFor(() -> reply != null);
    }

    @Test
    public void unknownTokenClearsItAndAsksForLogin() {
        PrefsUtil.setString(context, Global.TOKEN, "stale");
        EventBus.getDefault().register(this);
        addZan();
        EventBus.getDefault().unregister(this);
        assertEquals(-1, code);
        assertNull(PrefsUtil.getString(context, Global.TOKEN));
        assertTrue(loginPosted);
    }

    @Test
    public void anyOtherStatusReachesSuccess() {
        addZan();
        assertTrue(success);
        assertEquals(401, code);
    }

    @Test
    public void replyWithoutStatusAndFailedRequest() throws Exception {
        HttpServer plain = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        plain.createContext("/", exchange -> {
            byte[] body = "{\"message\":\"no status\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        String host = System.getProperty("zyy.host");
        try {
            System.setProperty("zyy.host", "http://localhost:" + plain.getAddress().getPort() + "/");
            addZan();
            assertEquals(-11, code);
            plain.stop(0);
            addZan();
            assertEquals(-10, code);
            assertEquals("请求失败", reply.getString("message"));
        } finally {
            System.setProperty("zyy.host", host);
            plain.stop(0);
        }
    }
}
