/*
 * Checks, through APIManager calls against Backend, how replies are turned into codes. An unknown
 * token is cleared and a login event is posted, with code -1. A status such as 400 still reaches
 * the success path. A reply with no status gives -11, and a request that cannot connect gives -10
 * with a fixed message.
 */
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
    /**
     * reply keeps what Backend.send returned for the latest call, which each test then checks.
     */
    private Backend.Reply reply;
    /**
     * Set by onLogin; only the first test registers this object with EventBus.
     */
    private boolean loginPosted;

    @BeforeClass
    public static void backend() {
        // Starts Backend once for all tests in this class.
        Backend.start();
    }

    @Subscribe
    public void onLogin(UserEvent.loginEvent event) {
        loginPosted = true;
    }

    private void addZan() {
        reply = Backend.send(b -> APIManager.addZan(context, "b1", b));
    }

    @Test
    public void unknownTokenClearsItAndAsksForLogin() {
        PrefsUtil.setString(context, Global.TOKEN, "stale");
        // Registered only around the call, so the login event is caught here and later tests don't
        // receive it.
        EventBus.getDefault().register(this);
        addZan();
        EventBus.getDefault().unregister(this);
        assertEquals(-1, reply.code);
        assertNull(PrefsUtil.getString(context, Global.TOKEN));
        assertTrue(loginPosted);
    }

    @Test
    public void anyOtherStatusReachesSuccess() {
        reply = Backend.send(b -> APIManager.getInstance().getVerifyCode(context, "123", 1, 1, b));
        assertTrue(reply.success);
        assertEquals(400, reply.code);
    }

    @Test
    public void replyWithoutStatusAndFailedRequest() throws Exception {
        HttpServer plain = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // An array so the handler lambda, which needs an effectively final variable, still sees
        // the body change from the status-less reply to {}.
        String[] text = {"{\"message\":\"no status\"}"};
        plain.createContext("/", exchange -> {
            byte[] body = text[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        // The current host is saved so finally can restore it for the other tests.
        String host = System.getProperty("zyy.host");
        try {
            System.setProperty("zyy.host", "http://localhost:" + plain.getAddress().getPort() + "/");
            addZan();
            assertEquals(-11, reply.code);
            // no message either
            text[0] = "{}";
            addZan();
            assertEquals(-11, reply.code);
            // With the server stopped the next request cannot connect, which yields -10.
            plain.stop(0);
            addZan();
            assertEquals(-10, reply.code);
            assertEquals("请求失败", reply.json.getString("message"));
        } finally {
            System.setProperty("zyy.host", host);
            plain.stop(0);
        }
    }
}
