/*
 * Subclass of ModifyPasswordActivity that binds its views, click handlers and the "Code" and
 * "Phone" intent extras, and offers a builder for launching it. onCreate swaps in this instance's
 * notifier, registers the activity and copies the extras before the parent's onCreate runs, then
 * restores the previous notifier and sets the layout. Each setContentView overload then fires
 * onViewChanged, which looks up the views, attaches the click listeners and finally calls
 * initView. setIntent re-reads the extras, so a replacement intent updates Code and Phone.
 */
package com.obrinex.zyy.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.obrinex.common.LoginEditText;
import com.obrinex.zyy.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyPasswordActivity_
  extends ModifyPasswordActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Keys for the builder's extras; injectExtras_ reads the same literal strings, so a rename has
     * to change both places.
     */
    public final static String CODE_EXTRA = "Code";
    public final static String PHONE_EXTRA = "Phone";
    /**
     * Per-instance notifier; each setContentView overload uses it to trigger onViewChanged for
     * this activity only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this notifier installed during init_, registerOnViewChangedListener attaches the
        // activity to it and not to another instance's. The old notifier is restored after
        // super.onCreate so an outer creation keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent's onCreate, so view fields and initView are
        // reached after the parent's setup has run.
        setContentView(R.layout.activity_modifypassword);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup that onViewChanged uses through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is inflated, so the lookups in onViewChanged can find the
        // views.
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

    public static ModifyPasswordActivity_ .IntentBuilder_ intent(Context context) {
        return new ModifyPasswordActivity_ .IntentBuilder_(context);
    }

    public static ModifyPasswordActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ModifyPasswordActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null; the null checks below skip attaching a
        // listener instead of failing.
        mToolbarLeftIB = hasViews.internalFindViewById(R.id.mToolbarLeftIB);
        mToolbarTitleTV = hasViews.internalFindViewById(R.id.mToolbarTitleTV);
        edt_old_pwd = hasViews.internalFindViewById(R.id.edt_old_pwd);
        edt_repwd = hasViews.internalFindViewById(R.id.edt_repwd);
        edt_pwd = hasViews.internalFindViewById(R.id.edt_pwd);
        View view_resetButton = hasViews.internalFindViewById(R.id.resetButton);
        if (view_resetButton!= null) {
            view_resetButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyPasswordActivity_ .this.resetButton(view);
                }

            }
            );
        }
        if (mToolbarLeftIB!= null) {
            mToolbarLeftIB.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyPasswordActivity_ .this.mToolbarLeftIB();
                }

            }
            );
        }
        // Called last, so initView sees every field and listener already in place.
        initView();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite a field. If a later intent lacks "Code", the
        // earlier Code value is kept.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("Code")) {
                Code = ((String) extras_.getString("Code"));
            }
            if (extras_.containsKey("Phone")) {
                Phone = ((String) extras_.getString("Phone"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injects so Code and Phone follow the new intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ModifyPasswordActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ModifyPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as context, and the fragment is kept so a result can
            // be delivered back to it.
            super(fragment.getActivity(), ModifyPasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting from the fragment routes the result to the fragment. A context that is not
            // an Activity cannot receive a result, so it gets a plain startActivity and
            // requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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

        /**
         * Each setter returns the builder, so calls chain before start or startForResult.
         */
        public ModifyPasswordActivity_ .IntentBuilder_ Code(String Code) {
            return super.extra(CODE_EXTRA, Code);
        }

        public ModifyPasswordActivity_ .IntentBuilder_ Phone(String Phone) {
            return super.extra(PHONE_EXTRA, Phone);
        }

    }

}
