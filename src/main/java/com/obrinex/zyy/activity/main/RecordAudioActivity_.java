/*
 * Binds views and clicks for the record screen once its layout is in place, then runs init.
 * onCreate swaps in this activity's notifier, registers the activity as its listener, and restores
 * the previous notifier after super.onCreate. Setting the layout then fires onViewChanged, which
 * looks up the views, attaches the click listeners and calls init last. IntentBuilder_ starts the
 * screen for a result from an activity or from a support fragment.
 */
package com.obrinex.zyy.activity.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Binds the record button and the back click after the layout is set, then runs init. Started for
 * a result by CreationActivity (request 1111).
 */
public final class RecordAudioActivity_
    extends RecordAudioActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; every setContentView override notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current, so this one is
        // made current while init_ runs and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and this call leads to onViewChanged and then
        // init, so init always runs with the views bound.
        setContentView(R.layout.activity_record_audio);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView variant notifies after the layout changes, so replacing the layout binds
     * the fields again and reruns init.
     */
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

    public static RecordAudioActivity_.IntentBuilder_ intent(Context context) {
        return new RecordAudioActivity_.IntentBuilder_(context);
    }

    public static RecordAudioActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new RecordAudioActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id. Click listeners are attached only to
        // views that were found.
        mToolbarTitleTV = ((TextView) hasViews.internalFindViewById(R.id.mToolbarTitleTV));
        btn_record = ((Button) hasViews.internalFindViewById(R.id.btn_record));
        View view_mToolbarLeftIB = hasViews.internalFindViewById(R.id.mToolbarLeftIB);
        if (view_mToolbarLeftIB != null) {
            view_mToolbarLeftIB.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecordAudioActivity_.this.mToolbarLeftIB();
                }
            });
        }
        if (btn_record != null) {
            btn_record.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecordAudioActivity_.this.btn_record();
                }
            });
        }
        // init runs after every field is assigned, so it can use mToolbarTitleTV and btn_record.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecordAudioActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor. When present, the launch goes through the fragment
         * so that the fragment's onActivityResult gets the result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecordAudioActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the builder's context.
            super(fragment.getActivity(), RecordAudioActivity_.class);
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
                    // A context that is not an Activity cannot receive a result, so the screen
                    // starts plainly and requestCode and lastOptions are dropped.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
