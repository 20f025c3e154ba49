/*
 * Subclass that carries out LoginActivity's annotations. onCreate registers this activity with its
 * own view-change notifier and sets the login layout. Every setContentView then makes
 * onViewChanged look up the toolbar title and the three text fields, and attach listeners to five
 * clickable views. Each listener only forwards to the matching LoginActivity method, and initView
 * runs after everything is bound. The intent methods return a builder that starts this subclass
 * from a Context or a support Fragment, with no extras of its own.
 */
package com.obrinex.zyy.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.obrinex.zyy.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds LoginActivity's fields and button clicks after the layout is set, then runs initView.
 */
public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance, so view changes of this activity reach only its own listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the listener, then restores
        // the previous one once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate; the notification it fires binds the fields and click
        // listeners.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used for every bound view, searching the whole activity window.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Unlike the other screens, there are no extras to inject here.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Replacing the content binds the fields and listeners again and reruns initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; initView and the button handlers use these fields
        // without null checks.
        mToolbarTitleTV = ((TextView) hasViews.internalFindViewById(R.id.mToolbarTitleTV));
        edt_phone = ((EditText) hasViews.internalFindViewById(R.id.edt_phone));
        edt_password = ((EditText) hasViews.internalFindViewById(R.id.edt_password));
        edt_code = ((EditText) hasViews.internalFindViewById(R.id.edt_code));
        View view_mToolbarLeftIB = hasViews.internalFindViewById(R.id.mToolbarLeftIB);
        View view_btn_login = hasViews.internalFindViewById(R.id.btn_login);
        View view_btn_code = hasViews.internalFindViewById(R.id.btn_code);
        View view_btn_register = hasViews.internalFindViewById(R.id.btn_register);
        View view_btn_reset = hasViews.internalFindViewById(R.id.btn_reset);
        // Click views are optional: one missing from the layout just gets no listener.
        if (view_mToolbarLeftIB != null) {
            view_mToolbarLeftIB.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.mToolbarLeftIB();
                }
            });
        }
        if (view_btn_login != null) {
            view_btn_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.btn_login();
                }
            });
        }
        if (view_btn_code != null) {
            view_btn_code.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.btn_code();
                }
            });
        }
        if (view_btn_register != null) {
            view_btn_register.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.btn_register();
                }
            });
        }
        if (view_btn_reset != null) {
            view_btn_reset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.btn_reset();
                }
            });
        }
        // Runs last, so mToolbarTitleTV is already bound when its text is set.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; it routes a result to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A request code reaches a receiver only through a fragment or an Activity context;
            // from another Context the activity starts without one.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
