package com.obrinex.zyy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ZyyServer;

/**
 * Test support: the backend stand-in, started once per test JVM on a free port before Global
 * reads the host setting, and a wait that lets replies from the network reach the main thread.
 */
public final class Backend {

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
}
