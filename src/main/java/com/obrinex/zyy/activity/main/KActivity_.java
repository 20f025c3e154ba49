/*
 * Subclass of KActivity that binds its views and extras and builds intents to start it. onCreate
 * makes its own OnViewChangedNotifier current, registers itself and reads the userId extra.
 * setContentView then notifies it, and onViewChanged looks up the toolbar, list and refresh views,
 * wires the back button and calls init. IntentBuilder_ starts this activity from a Context or a
 * Fragment, with userId stored under USER_ID_EXTRA.
 */
package com.obrinex.zyy.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.obrinex.zyy.R;
import com.obrinex.zyy.customview.NoScrollListView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KActivity_
    extends KActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.userId.
     */
    public final static String USER_ID_EXTRA = "userId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is made current only around init_ and super.onCreate, so
        // registerOnViewChangedListener attaches this activity to its own notifier; the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so init runs only once the views exist.
        setContentView(R.layout.activity_k);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so the views are rebound after any layout change.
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

    public static KActivity_ .IntentBuilder_ intent(Context context) {
        return new KActivity_ .IntentBuilder_(context);
    }

    public static KActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new KActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarLeftIB = ((ImageButton) hasViews.internalFindViewById(R.id.mToolbarLeftIB));
        mToolbarTitleTV = ((TextView) hasViews.internalFindViewById(R.id.mToolbarTitleTV));
        scroll_log = ((NoScrollListView) hasViews.internalFindViewById(R.id.scroll_log));
        refresh = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        if (mToolbarLeftIB!= null) {
            mToolbarLeftIB.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mToolbarLeftIB();
                }

            });
        }
        // init comes after the bindings above because it uses mToolbarTitleTV, scroll_log and
        // refresh.
        init();
    }

    /**
     * userId is overwritten only when the extra is present; otherwise it keeps its current value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(USER_ID_EXTRA)) {
                userId = ((String) extras_.getString(USER_ID_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras so a replacement intent updates userId.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<KActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, KActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), KActivity_.class);
            fragment_ = fragment;
        }

        /**
         * A builder made from a fragment delivers the result to that fragment, and an Activity
         * context uses ActivityCompat with any stored options. Any other context can only start
         * the activity, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public KActivity_ .IntentBuilder_ userId(String userId) {
            return super.extra(USER_ID_EXTRA, userId);
        }

    }

}
