/*
 * Subclass of CommonH5Activity that reads the h5Type and param extras, binds the WebView and
 * supplies the intent builder that writes those extras. In onCreate it registers with its own
 * notifier and injects the extras before super.onCreate, then sets the layout. Setting the layout
 * triggers onViewChanged, which assigns webView and calls init, so the extras are in place before
 * init builds the page path.
 */
package com.obrinex.zyy.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.obrinex.zyy.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonH5Activity_
    extends CommonH5Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_ and the builder's setters; both sides must use the same
     * strings.
     */
    public final static String H5_TYPE_EXTRA = "h5Type";
    public final static String PARAM_EXTRA = "param";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected here, before the layout is set, because init reads them as soon as
        // the layout fires onViewChanged.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_h5_web);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static CommonH5Activity_ .IntentBuilder_ intent(Context context) {
        return new CommonH5Activity_ .IntentBuilder_(context);
    }

    public static CommonH5Activity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new CommonH5Activity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // webView is assigned before init, which loads the page into it straight away.
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        init();
    }

    private void injectExtras_() {
        // With no extras bundle, or with a key missing, the field keeps its prior value, null on a
        // fresh screen; init then adds no page name or skips the query.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(H5_TYPE_EXTRA)) {
                h5Type = ((H5Type) extras_.getSerializable(H5_TYPE_EXTRA));
            }
            if (extras_.containsKey(PARAM_EXTRA)) {
                param = extras_.getString(PARAM_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommonH5Activity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommonH5Activity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CommonH5Activity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment route when built from a Fragment, ActivityCompat with options from an
            // Activity context, and plain startActivity otherwise, where no result returns.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the type under H5_TYPE_EXTRA; enums are Serializable, which matches the
         * getSerializable read in injectExtras_.
         */
        public CommonH5Activity_ .IntentBuilder_ h5Type(H5Type h5Type) {
            return super.extra(H5_TYPE_EXTRA, h5Type);
        }

        /**
         * The value is expected to be a JSON object string; init parses it into query pairs.
         */
        public CommonH5Activity_ .IntentBuilder_ param(String param) {
            return super.extra(PARAM_EXTRA, param);
        }

    }

}
