/*
 * Concrete activity for the add-notice screen: a final subclass of BBSAddActivity that reads the
 * groupId extra, finds the annotated views, wires the back and add-image clicks, and calls init
 * once the views exist. onCreate injects extras and registers for view-change events. Then
 * setContentView notifies onViewChanged, which binds the fields before init runs. IntentBuilder_
 * builds the launching intent from a Context or a Fragment and carries groupId.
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

import com.obrinex.common.LoginEditText;
import com.obrinex.zyy.R;
import com.obrinex.zyy.customview.NoScrollGridView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BBSAddActivity_ extends BBSAddActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.groupId, so the value the builder
     * writes is the one read back.
     */
    public static final String GROUP_ID_EXTRA = "groupId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current while init_ runs lets
        // registerOnViewChangedListener attach to it; the previous notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here fires notifyViewChanged, which leads to onViewChanged and then
        // init, so init sees bound views.
        setContentView(R.layout.activity_add_notice);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload rebinds the fields and reruns init after the content changes.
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

    public static BBSAddActivity_.IntentBuilder_ intent(Context context) {
        return new BBSAddActivity_.IntentBuilder_(context);
    }

    public static BBSAddActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BBSAddActivity_.IntentBuilder_(fragment);
    }

    /**
     * The save item is looked up but gets no click listener here, because BBSAddActivity attaches
     * its throttled handler in initClick. Views missing from the layout are skipped when clicks
     * are wired.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarTitleTV = (TextView) hasViews.internalFindViewById(R.id.mToolbarTitleTV);
        mToolbarRightIB = (TextView) hasViews.internalFindViewById(R.id.mToolbarRightIB);
        gvPic = (NoScrollGridView) hasViews.internalFindViewById(R.id.gvPic);
        edtDesc = (LoginEditText) hasViews.internalFindViewById(R.id.edtDesc);
        View view_mToolbarLeftIB = hasViews.internalFindViewById(R.id.mToolbarLeftIB);
        View view_imgAdd = hasViews.internalFindViewById(R.id.imgAdd);
        if (view_mToolbarLeftIB != null) {
            view_mToolbarLeftIB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BBSAddActivity_.this.mToolbarLeftIB();
                }
            });
        }
        if (view_imgAdd != null) {
            view_imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BBSAddActivity_.this.imgAdd();
                }
            });
        }
        init();
    }

    /**
     * groupId is overwritten only when the key is present, so an intent without it leaves the
     * field as it was.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(GROUP_ID_EXTRA)) {
                groupId = extras_.getString(GROUP_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reading extras keeps groupId in step with an intent set after creation.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        this.injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<BBSAddActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BBSAddActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BBSAddActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A Fragment start routes the result back to that fragment, and an Activity context starts
         * for result with any options set on the builder. Any other context can only start the
         * activity plainly, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Stores groupId under GROUP_ID_EXTRA and returns the builder for chaining.
         */
        public BBSAddActivity_.IntentBuilder_ groupId(String groupId) {
            return super.extra(GROUP_ID_EXTRA, groupId);
        }
    }
}
