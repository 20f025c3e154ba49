/*
 * Passes each message to a callback held only through a weak reference, so the handler does not
 * keep that callback alive. When built with a loop time, every handled message posts another empty
 * message 0 after that many milliseconds, which makes it repeat. Callers begin with start, halt
 * with stop, and detach with clear.
 */
package com.obrinex.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakRefHander extends Handler {
    private final WeakReference<Callback> mRef;
    private final int mLoopTime;
    private int NO_LOOP = -1;

    public WeakRefHander(Callback callback, int time) {
        mRef = new WeakReference<Callback>(callback);
        mLoopTime = time;
    }

    public WeakRefHander(Callback callback) {
        mRef = new WeakReference<Callback>(callback);
        mLoopTime = NO_LOOP;
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = mRef.get();
        if (null != callback) {
            callback.handleMessage(msg);
            if (mLoopTime != NO_LOOP) {
                // The repeat is always posted as what 0, even after start(what, delay), which is
                // why stop removes only what 0; once the callback is collected the loop ends.
                sendEmptyMessageDelayed(0, mLoopTime);
            }
        }
    }

    public void start() {
        removeMessages(0);
        sendEmptyMessageDelayed(0, 0);
    }

    public void start(int what, long delay) {
        removeMessages(0);
        removeMessages(what);
        sendEmptyMessageDelayed(what, delay);
    }

    public void stop() {
        removeMessages(0);
    }

    public void clear() {
        removeMessages(0);
        mRef.clear();
    }
}
