/*
 * Registers the fragment with the default EventBus in onCreate and unregisters it in onDestroy,
 * registering only when a @Subscribe method exists, because EventBus.register throws for a
 * subscriber class without any.
 */
package com.obrinex.common.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base fragment that puts itself on the EventBus while it exists, if its class has @Subscribe
 * methods.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private boolean hasSubscribers() {
        // Walks from the runtime class up to, but not including, BaseFragment, so annotated
        // methods at any subclass level count; getDeclaredMethods also sees non-public ones.
        for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
