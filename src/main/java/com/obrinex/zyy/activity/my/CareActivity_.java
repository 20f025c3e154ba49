/*
 * Subclass that gives CareActivity its views, its click binding and its "type" extra at run time,
 * and builds intents that start it. onCreate puts its own view-change notifier in place while the
 * base onCreate runs, then sets the layout. Each setContentView overload tells that notifier,
 * which calls onViewChanged. onViewChanged looks up the views, binds the back button and runs
 * initView. IntentBuilder_ starts this class from a Context or a Fragment and can put the "type"
 * extra on the intent.
 */
package com.obrinex.zyy.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.obrinex.zyy.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CareActivity_
    extends CareActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The same key is used as a literal in injectExtras_ and in the builder's type method.
     */
    public final static String TYPE_EXTRA = "type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. Registrations made in init_ go to
        // this instance's notifier, and the old one is put back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the base onCreate, is what triggers onViewChanged, so
        // views are bound and initView runs at this point.
        setContentView(R.layout.activity_care);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the base onCreate, so type is set before initView uses it for the
        // title and the request.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the layout is attached, so the lookups in onViewChanged can
        // find the views.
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

    public static CareActivity_.IntentBuilder_ intent(Context context) {
        return new CareActivity_.IntentBuilder_(context);
    }

    public static CareActivity_.IntentBuilder_ intent(Fragment support) {
        return new CareActivity_.IntentBuilder_(support);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null. The back click is bound only when
        // its button was found.
        mToolbarLeftIB = ((ImageButton) hasViews.internalFindViewById(R.id.mToolbarLeftIB));
        mToolbarTitleTV = ((TextView) hasViews.internalFindViewById(R.id.mToolbarTitleTV));
        mToolbarRightIB = ((TextView) hasViews.internalFindViewById(R.id.mToolbarRightIB));
        refresh = ((TwinklingRefreshLayout)(hasViews.internalFindViewById(R.id.refresh)));
        listView = ((ListView)(hasViews.internalFindViewById(R.id.listView)));
        if (mToolbarLeftIB!= null) {
            mToolbarLeftIB.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CareActivity_.this.mToolbarLeftIB();
                }

            }
            );
        }
        // Runs last so that every view field is assigned before initView uses it.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // type is changed only when the key is present, so without it the field keeps its Java
            // default of 0, the fans list.
            if (extras_.containsKey("type")) {
                type = extras_.getInt("type");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CareActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the builder was made from a Fragment, in which case the result goes
         * back to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CareActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CareActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A plain Context that is not an Activity cannot receive a result, so it only starts
            // the screen and requestCode is not used.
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

        /**
         * Puts the list kind under the key "type", which injectExtras_ reads back.
         */
        public CareActivity_.IntentBuilder_ type(int type) {
            return ((CareActivity_.IntentBuilder_) super.extra("type", type));
        }

    }

}
