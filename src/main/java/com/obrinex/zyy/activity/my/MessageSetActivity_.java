/*
 * Subclass that gives MessageSetActivity its views and click binding at run time, and builds
 * intents that start it. onCreate puts its own view-change notifier in place while the base
 * onCreate runs, then sets the layout. Each setContentView overload tells that notifier, which
 * calls onViewChanged. onViewChanged looks up the three views, binds the back button and runs
 * initAccountSetting and then initView. IntentBuilder_ starts this class from a Context or a
 * Fragment. This screen takes no extras.
 */
package com.obrinex.zyy.activity.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.obrinex.zyy.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageSetActivity_
    extends MessageSetActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made in init_ go to this instance's notifier, and the notifier that was
        // current before is put back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the base onCreate is what triggers onViewChanged, so the views
        // are bound and both setup methods run here.
        setContentView(R.layout.activity_message_set);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Only registers for view changes, because this screen reads no extras.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows the layout change so the lookups in onViewChanged can see the
        // new views.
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

    public static MessageSetActivity_.IntentBuilder_ intent(Context context) {
        return new MessageSetActivity_.IntentBuilder_(context);
    }

    public static MessageSetActivity_.IntentBuilder_ intent(Fragment support) {
        return new MessageSetActivity_.IntentBuilder_(support);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarLeftIB = ((ImageButton) hasViews.internalFindViewById(R.id.mToolbarLeftIB));
        mToolbarTitleTV = ((TextView) hasViews.internalFindViewById(R.id.mToolbarTitleTV));
        // switch1 is assigned before initView, which attaches the check listener to it.
        switch1 = ((Switch) hasViews.internalFindViewById(R.id.switch1));
        if (mToolbarLeftIB!= null) {
            mToolbarLeftIB.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageSetActivity_.this.mToolbarLeftIB();
                }

            }
            );
        }
        // The title is set first. initView then starts the profile request and attaches the switch
        // listener.
        initAccountSetting();
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MessageSetActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. When set, it routes startForResult through that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageSetActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MessageSetActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A Fragment gets the result itself. An Activity context goes through ActivityCompat
            // with lastOptions. Any other Context only starts the screen and requestCode is not
            // used.
            if (fragmentSupport_!= null) {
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
