/*
 * Subclass that carries out ShowImageActivity's annotations. onCreate copies the intent extras
 * into the fields, then sets the layout. That fires this instance's notifier, and onViewChanged
 * looks up the pager and runs init. Because init reads paths and position, the extras must be
 * injected before setContentView. The static intent methods return a builder that writes the two
 * extras under the keys declared here and starts this subclass, either from a Context or from a
 * support Fragment.
 */
package com.obrinex.zyy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obrinex.zyy.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Reads paths and position before onCreate, binds the pager after the layout is set, then runs
 * init.
 */
public final class ShowImageActivity_
    extends ShowImageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder methods and injectExtras_; renaming one side only makes the extra
     * read as absent.
     */
    public final static String PATHS_EXTRA = "paths";
    public final static String POSITION_EXTRA = "position";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's own notifier is made current only while init_ registers this activity, so
        // the listener attaches to it; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the extras are read, because the notification it triggers calls init, which
        // splits paths and uses position.
        setContentView(R.layout.activity_show_image);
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
        // Every setContentView variant notifies, so replacing the content binds the pager again
        // and reruns init.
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

    public static ShowImageActivity_.IntentBuilder_ intent(Context context) {
        return new ShowImageActivity_.IntentBuilder_(context);
    }

    public static ShowImageActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ShowImageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must contain R.id.viewPager as a ViewPager, since init uses the field without
        // a null check.
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        init();
    }

    private void injectExtras_() {
        // A missing key keeps the field as it was: position stays 0 and paths stays null, which
        // init turns into zero pages.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PATHS_EXTRA)) {
                paths = extras_.getString(PATHS_EXTRA);
            }
            if (extras_.containsKey(POSITION_EXTRA)) {
                position = extras_.getInt(POSITION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent only updates the fields; the pager is rebuilt only when init runs again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShowImageActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the builder came from a fragment, so that a result goes back to that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShowImageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ShowImageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks a starter that can receive a result: the fragment, else an Activity context
            // with any options set on the builder. A plain Context cannot receive one, so it just
            // starts the activity and requestCode goes unused.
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

        public ShowImageActivity_.IntentBuilder_ paths(String paths) {
            // Written as a String under the key injectExtras_ reads with getString.
            return super.extra(PATHS_EXTRA, paths);
        }

        public ShowImageActivity_.IntentBuilder_ position(int position) {
            // Written as an int, matching the getInt in injectExtras_.
            return super.extra(POSITION_EXTRA, position);
        }

    }

}
