/*
 * Concrete subclass of ChoiceDSActivity that binds its views and clicks and supplies the intent
 * builder used to start it. During onCreate it makes its own notifier current, registers itself
 * with it, restores the previous notifier, then sets the layout. Setting the layout fires
 * onViewChanged, which fills every view field, hooks each clickable view to its handler method and
 * finally calls init. init therefore runs after the fields are assigned and after the Activity's
 * own onCreate.
 */
package com.obrinex.zyy.activity.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ChoiceDSActivity_
    extends ChoiceDSActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current; the registration in init_ goes to
        // this instance's notifier, and the old one is put back right after super.onCreate so
        // screens created later are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, after the notifier is restored; the override below notifies this instance's
        // notifier, which triggers onViewChanged.
        setContentView(R.layout.activity_choice_ds);
    }

    /**
     * Lets the notifier look up views in this Activity's content when it calls onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView variant notifies, so setting a layout again rebinds the fields and runs
     * init again.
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

    public static ChoiceDSActivity_ .IntentBuilder_ intent(Context context) {
        return new ChoiceDSActivity_ .IntentBuilder_(context);
    }

    public static ChoiceDSActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new ChoiceDSActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Field lookups come first so the click listeners and init find them assigned; a view missing
     * from the layout leaves its field null and gets no listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarLeftIB = ((ImageButton) hasViews.internalFindViewById(R.id.mToolbarLeftIB));
        refresh = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        lvData = ((ListView) hasViews.internalFindViewById(R.id.lvData));
        edtSearch = ((EditText) hasViews.internalFindViewById(R.id.edtSearch));
        tv5 = ((TextView) hasViews.internalFindViewById(R.id.tv5));
        tv6 = ((TextView) hasViews.internalFindViewById(R.id.tv6));
        tv7 = ((TextView) hasViews.internalFindViewById(R.id.tv7));
        btnSub = ((Button) hasViews.internalFindViewById(R.id.btnSub));
        // tv_yinlv has no field in the parent, so it is looked up only to attach its click
        // handler.
        View view_tvYinlv = hasViews.internalFindViewById(R.id.tv_yinlv);
        if (mToolbarLeftIB!= null) {
            mToolbarLeftIB.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChoiceDSActivity_.this.mToolbarLeftIB();
                }
            });
        }
        if (tv5 != null) {
            tv5.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChoiceDSActivity_.this.tv5();
                }
            });
        }
        if (tv6 != null) {
            tv6.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChoiceDSActivity_.this.tv6();
                }
            });
        }
        if (tv7 != null) {
            tv7.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChoiceDSActivity_.this.tv7();
                }
            });
        }
        if (view_tvYinlv != null) {
            view_tvYinlv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChoiceDSActivity_.this.tv_yinlv();
                }
            });
        }
        if (btnSub != null) {
            btnSub.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChoiceDSActivity_.this.btnSub();
                }
            });
        }
        // Runs last, once all fields and click listeners are in place.
        init();
    }

    /**
     * Builds the intent for this screen from either a Context or a support Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChoiceDSActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChoiceDSActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The Fragment's Activity becomes the context, and the Fragment is kept so a result
            // can come back to it.
            super(fragment.getActivity(), ChoiceDSActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

    }

}
