/*
 * Concrete activity for the post-detail screen, a final subclass of BBSDetailActivity. onCreate
 * reads the bbsModel extra and registers for view-change events. Inflating the layout then
 * triggers onViewChanged, which finds the views, wires the back, like and publish clicks, and
 * calls init. IntentBuilder_ assembles the launching intent carrying the post, from either a
 * Context or a Fragment.
 */
package com.obrinex.zyy.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;
import com.obrinex.zyy.customview.NoScrollGridView;
import com.obrinex.zyy.customview.NoScrollListView;
import com.obrinex.zyy.model.BBSModel;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BBSDetailActivity_ extends BBSDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra key used both when the builder stores the post and when injectExtras_ reads it back.
     */
    public static final String BBS_MODEL_EXTRA = "bbsModel";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ and super.onCreate run, so the listener
        // registered in init_ binds to this instance; the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what starts view binding: setContentView notifies onViewChanged,
        // which ends by calling init.
        setContentView(R.layout.activity_bbs_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup hook the notifier uses; it is a plain findViewById on this activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * All three setContentView forms notify the listener after the content is set, so the fields
     * are rebound and init reruns for any new content.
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

    public static BBSDetailActivity_.IntentBuilder_ intent(Context context) {
        return new BBSDetailActivity_.IntentBuilder_(context);
    }

    public static BBSDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BBSDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarLeftIB = (ImageButton) hasViews.internalFindViewById(R.id.mToolbarLeftIB);
        mToolbarTitleTV = (TextView) hasViews.internalFindViewById(R.id.mToolbarTitleTV);
        btn_zan = (ImageButton) hasViews.internalFindViewById(R.id.btn_zan);
        img_avatar = (CircleImageView) hasViews.internalFindViewById(R.id.img_avatar);
        gridView = (NoScrollGridView) hasViews.internalFindViewById(R.id.gridView);
        scroll_log = (NoScrollListView) hasViews.internalFindViewById(R.id.scroll_log);
        ed_comment = (EditText) hasViews.internalFindViewById(R.id.ed_comment);
        tvContent = (TextView) hasViews.internalFindViewById(R.id.tvContent);
        tvNickName = (TextView) hasViews.internalFindViewById(R.id.tvNickName);
        tvDate = (TextView) hasViews.internalFindViewById(R.id.tvDate);
        View view_btn_publish = hasViews.internalFindViewById(R.id.btn_publish);
        if (mToolbarLeftIB != null) {
            mToolbarLeftIB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BBSDetailActivity_.this.mToolbarLeftIB();
                }
            });
        }
        if (btn_zan != null) {
            btn_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BBSDetailActivity_.this.btn_zan();
                }
            });
        }
        if (view_btn_publish != null) {
            view_btn_publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BBSDetailActivity_.this.btn_publish();
                }
            });
        }
        init();
    }

    /**
     * getSerializable reads the post back from the bundle and casts it to BBSModel. Without
     * extras, or without the key, bbsModel keeps its previous value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(BBS_MODEL_EXTRA)) {
                bbsModel = (BBSModel) extras_.getSerializable(BBS_MODEL_EXTRA);
            }
        }
    }

    /**
     * Re-injection lets the post in a newly set intent replace the field.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        this.injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<BBSDetailActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BBSDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BBSDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a fragment the result goes to that fragment, and with an Activity context the start
         * uses any options set on the builder. Any other context gets a plain start and no result.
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
         * Stores the post under BBS_MODEL_EXTRA and returns the builder for chaining.
         */
        public BBSDetailActivity_.IntentBuilder_ bbsModel(BBSModel bbsModel) {
            return super.extra(BBS_MODEL_EXTRA, bbsModel);
        }
    }
}
