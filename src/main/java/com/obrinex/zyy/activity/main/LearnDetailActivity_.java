/*
 * Subclass that carries out LearnDetailActivity's annotations. The article travels as a
 * Serializable extra under ARTICLE_MODEL_EXTRA: the builder's articleModel method writes it and
 * injectExtras_ reads it back. Setting the layout fires the notifier, and onViewChanged binds the
 * four text views and the picture, hooks the back click and calls init. Because init reads
 * articleModel, onCreate injects the extras before calling setContentView.
 */
package com.obrinex.zyy.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.obrinex.zyy.R;
import com.obrinex.zyy.model.ArticleModel;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Reads the articleModel extra before onCreate, binds the views and the back click after the
 * layout is set, then runs init.
 */
public final class LearnDetailActivity_
    extends LearnDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder and injectExtras_; changing only one side leaves articleModel
     * null.
     */
    public final static String ARTICLE_MODEL_EXTRA = "articleModel";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ registers the activity with it; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view-change notification fired here runs init, so it must come after the extra is
        // read.
        setContentView(R.layout.activity_learn_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads the article now, before the layout is set and init uses it.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so init runs again for each new content view.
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

    public static LearnDetailActivity_.IntentBuilder_ intent(Context context) {
        return new LearnDetailActivity_.IntentBuilder_(context);
    }

    public static LearnDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LearnDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, and init would then fail on it.
        mToolbarTitleTV = ((TextView) hasViews.internalFindViewById(R.id.mToolbarTitleTV));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_date = ((TextView) hasViews.internalFindViewById(R.id.tv_date));
        tv_content = ((TextView) hasViews.internalFindViewById(R.id.tv_content));
        img_pic = ((ImageView) hasViews.internalFindViewById(R.id.img_pic));
        View view_mToolbarLeftIB = hasViews.internalFindViewById(R.id.mToolbarLeftIB);
        // The back view is optional; without it no listener is attached.
        if (view_mToolbarLeftIB != null) {
            view_mToolbarLeftIB.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LearnDetailActivity_.this.mToolbarLeftIB();
                }
            });
        }
        // Runs after all five views are bound, since init writes to each of them.
        init();
    }

    private void injectExtras_() {
        // No extras at all, or no article key, leaves articleModel null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(ARTICLE_MODEL_EXTRA)) {
                // Read back with getSerializable and cast, so the extra must hold an ArticleModel.
                articleModel = ((ArticleModel) extras_.getSerializable(ARTICLE_MODEL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the field changes; the views keep showing the old article until init runs again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LearnDetailActivity_.IntentBuilder_>
    {

        /**
         * Non-null only for a builder made from a fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LearnDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LearnDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment goes first so a result returns to it rather than to its activity.
            // Without a fragment or an Activity context, requestCode is not used.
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

        public LearnDetailActivity_.IntentBuilder_ articleModel(ArticleModel articleModel) {
            // Stored under the key injectExtras_ reads with getSerializable.
            return super.extra(ARTICLE_MODEL_EXTRA, articleModel);
        }

    }

}
