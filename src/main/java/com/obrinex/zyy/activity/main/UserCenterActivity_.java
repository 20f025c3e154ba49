/*
 * Prepares the user centre screen: it reads the userId extra before creation, then binds the views
 * and clicks once the layout is set and runs init. onCreate makes this activity's notifier
 * current, registers the activity as its listener and injects the extras, calls super.onCreate,
 * restores the previous notifier, then sets the layout. onViewChanged then assigns the header,
 * list and refresh fields, hooks the follow and back clicks, and calls init last. setIntent
 * re-reads the extra, and IntentBuilder_ puts userId into the launch intent under the same key.
 */
package com.obrinex.zyy.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;
import com.obrinex.zyy.customview.NoScrollListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Reads the userId extra before onCreate, binds the header, list and refresh views and the follow
 * and back clicks after the layout is set, then runs init.
 */
public final class UserCenterActivity_
    extends UserCenterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by IntentBuilder_.userId when writing and injectExtras_ when reading; renaming it
     * on one side only would leave userId unset.
     */
    public final static String USER_ID_EXTRA = "userId";
    /**
     * Receives the registration made in init_ and is notified by every setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lets the registration in init_ reach this activity's notifier; the previous
        // notifier comes back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so userId is already set when anything in the parent class
        // or init reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and through it init, after the extras were
        // read.
        setContentView(R.layout.activity_user_center);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading the extras here, ahead of view binding, means init sees the userId passed by the
        // caller.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static UserCenterActivity_.IntentBuilder_ intent(Context context) {
        return new UserCenterActivity_.IntentBuilder_(context);
    }

    public static UserCenterActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new UserCenterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id; click listeners below are attached
        // only to views that were found.
        img_head = ((CircleImageView) hasViews.internalFindViewById(R.id.img_head));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_shuoming = ((TextView) hasViews.internalFindViewById(R.id.tv_shuoming));
        tv_care = ((TextView) hasViews.internalFindViewById(R.id.tv_care));
        scroll_log = ((NoScrollListView) hasViews.internalFindViewById(R.id.scroll_log));
        refresh = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        View view_mToolbarLeftIB = hasViews.internalFindViewById(R.id.mToolbarLeftIB);
        if (tv_care != null) {
            tv_care.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserCenterActivity_.this.tv_care();
                }
            });
        }
        if (view_mToolbarLeftIB != null) {
            view_mToolbarLeftIB.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserCenterActivity_.this.mToolbarLeftIB();
                }
            });
        }
        // Called last, once every field is bound and userId was injected.
        init();
    }

    private void injectExtras_() {
        // Without extras or without the key, userId keeps its current value; on a later setIntent
        // that is the value from the earlier intent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(USER_ID_EXTRA)) {
                // Bundle.getString yields null when the stored value is not a String, and also
                // when a null was put; containsKey is still true in both cases, so userId becomes
                // null.
                userId = extras_.getString(USER_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so a replacing intent updates userId. Views are not bound again and
        // init does not rerun here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserCenterActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when built from a fragment, which then receives the result in its own
         * onActivityResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserCenterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the builder's context.
            super(fragment.getActivity(), UserCenterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot get a result back, so requestCode
                    // and lastOptions are dropped and the screen starts plainly.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Example: intent(ctx).userId("42").startForResult(1) puts "userId"="42" in the intent,
         * injectExtras_ sets userId to "42", and only then does init run.
         */
        public UserCenterActivity_.IntentBuilder_ userId(String userId) {
            return super.extra(USER_ID_EXTRA, userId);
        }

    }

}
