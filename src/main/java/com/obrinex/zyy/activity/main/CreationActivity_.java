/*
 * Subclass of CreationActivity that hooks AndroidAnnotations view binding and extra injection into
 * the activity lifecycle, and offers a fluent builder for launching it. During onCreate it
 * registers itself as a listener on its own notifier and copies the intent extras into dsModel and
 * creationId. Setting the layout then fires onViewChanged, which looks up the view fields,
 * attaches click handlers that forward to same-named parent methods, and finally calls init().
 * IntentBuilder_ stores the two extras under the same key constants that injectExtras_ reads,
 * which ties the launch to the receiving side.
 */
package com.obrinex.zyy.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obrinex.zyy.R;
import com.obrinex.zyy.model.DSModel;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreationActivity_
    extends CreationActivity
    implements HasViews, OnViewChangedListener
{

    public final static String DS_MODEL_EXTRA = "dsModel";
    public final static String CREATION_ID_EXTRA = "creationId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this activity's notifier current lets init_ register the listener on it rather
        // than on whichever notifier was active before. The previous notifier is restored right
        // after super.onCreate, so the swap only spans this setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so parent code running in onCreate already
        // sees dsModel and creationId.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the swap is undone, yet the notification still reaches this
        // activity. That is because setContentView notifies through onViewChangedNotifier_
        // directly, where the listener was registered.
        setContentView(R.layout.activity_creation);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier resolve views by id against this activity's content.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // This must run while onViewChangedNotifier_ is current. Otherwise the listener lands on
        // another notifier and the views are never bound.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies again, so replacing the content view rebinds the
        // fields and runs init() once more.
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

    public static CreationActivity_.IntentBuilder_ intent(Context context) {
        return new CreationActivity_.IntentBuilder_(context);
    }

    public static CreationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CreationActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id, and the null checks below then skip
        // wiring that view's click handler.
        mToolbarLeftIB = ((ImageButton) hasViews.internalFindViewById(R.id.mToolbarLeftIB));
        mToolbarTitleTV = ((TextView) hasViews.internalFindViewById(R.id.mToolbarTitleTV));
        mToolbarRightIB = ((TextView) hasViews.internalFindViewById(R.id.mToolbarRightIB));
        yindiao = ((RadioButton) hasViews.internalFindViewById(R.id.yindiao));
        jiezou = ((RadioButton) hasViews.internalFindViewById(R.id.jiezou));
        sudu = ((RadioButton) hasViews.internalFindViewById(R.id.sudu));
        yueqi = ((RadioButton) hasViews.internalFindViewById(R.id.yueqi));
        playBtn = ((CheckBox) hasViews.internalFindViewById(R.id.playBtn));
        main_activity_bottom_FL = ((FrameLayout) hasViews.internalFindViewById(R.id.main_activity_bottom_FL));
        convenientBanner = ((ConvenientBanner) hasViews.internalFindViewById(R.id.convenientBanner));
        videoView = ((VideoView) hasViews.internalFindViewById(R.id.videoView));
        lvData = ((RecyclerView) hasViews.internalFindViewById(R.id.lvData));
        if (mToolbarLeftIB!= null) {
            mToolbarLeftIB.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mToolbarLeftIB();
                }

            }
            );
        }
        if (yueqi!= null) {
            yueqi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    yueqi();
                }

            }
            );
        }
        if (jiezou!= null) {
            jiezou.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    jiezou();
                }

            }
            );
        }
        if (sudu!= null) {
            sudu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sudu();
                }

            }
            );
        }
        if (mToolbarTitleTV!= null) {
            mToolbarTitleTV.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mToolbarTitleTV();
                }

            }
            );
        }
        if (mToolbarRightIB!= null) {
            mToolbarRightIB.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mToolbarRightIB();
                }

            }
            );
        }
        if (playBtn!= null) {
            playBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    playBtn();
                }

            }
            );
        }
        if (yindiao!= null) {
            yindiao.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    yindiao();
                }

            }
            );
        }
        // init() runs last, after the fields are bound and handlers attached, so it can rely on
        // them.
        init();
    }

    private void injectExtras_() {
        // A missing bundle leaves both fields untouched. A bundle without a given key likewise
        // keeps that field's current value instead of clearing it.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DS_MODEL_EXTRA)) {
                dsModel = ((DSModel) extras_.getSerializable(DS_MODEL_EXTRA));
            }
            if (extras_.containsKey(CREATION_ID_EXTRA)) {
                creationId = extras_.getString(CREATION_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras keeps dsModel and creationId in line with a replacement intent. Fields
        // whose keys are absent from the new intent keep their old values.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1111 is routed, to recordResult with the raw result code and data.
        // Other codes get only the parent's handling.
        switch (requestCode) {
            case  1111 :
                recordResult(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreationActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), CreationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launching through the fragment makes the result arrive in the fragment's
            // onActivityResult rather than the host activity's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-activity context cannot receive results, so the request code is
                    // dropped and the activity starts as a plain launch.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public CreationActivity_.IntentBuilder_ dsModel(DSModel dsModel) {
            // Stores the model under the key injectExtras_ reads. The receiver restores it with
            // getSerializable and casts it back to DSModel.
            return super.extra(DS_MODEL_EXTRA, dsModel);
        }

        public CreationActivity_.IntentBuilder_ creationId(String creationId) {
            // Pairs with CREATION_ID_EXTRA, which injectExtras_ reads back as a String.
            return super.extra(CREATION_ID_EXTRA, creationId);
        }

    }

}
