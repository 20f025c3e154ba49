/*
 * Subclass of UserInfoActivity that binds its views and click handlers and offers a builder for
 * launching it. onCreate swaps in this instance's notifier, registers the activity, runs the
 * parent's onCreate, restores the previous notifier and then sets the layout. Setting the layout
 * fires onViewChanged. That method assigns the view fields, attaches listeners that call the
 * parent's handler methods, and then runs initAccountSetting and initView in that order. Unlike
 * the password screen, no intent extras are read.
 */
package com.obrinex.zyy.activity.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoActivity_
  extends UserInfoActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that the setContentView overloads use to trigger onViewChanged for
     * this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier during init_ makes registration attach to it; the
        // previous one is restored once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here is what fires onViewChanged, so the fields are assigned only
        // after the parent's onCreate.
        setContentView(R.layout.activity_userinf);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged through HasViews.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Only registers the listener; this screen has no extras to inject.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after inflation so every lookup can find its view.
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

    public static UserInfoActivity_ .IntentBuilder_ intent(Context context) {
        return new UserInfoActivity_ .IntentBuilder_(context);
    }

    public static UserInfoActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new UserInfoActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves the field null. The labels are then used unchecked
        // by setDataToView and updateInfo.
        mToolbarLeftIB = hasViews.internalFindViewById(R.id.mToolbarLeftIB);
        mToolbarTitleTV = hasViews.internalFindViewById(R.id.mToolbarTitleTV);
        tv_nickName = hasViews.internalFindViewById(R.id.tv_nickName);
        tv_address = hasViews.internalFindViewById(R.id.tv_address);
        tv_name = hasViews.internalFindViewById(R.id.tv_name);
        tv_id = hasViews.internalFindViewById(R.id.tv_id);
        tv_phone = hasViews.internalFindViewById(R.id.tv_phone);
        img_avatar = hasViews.internalFindViewById(R.id.img_avatar);
        // No listener is attached to submit_btn here; initView binds it through the throttled
        // RxView subscription.
        submit_btn = hasViews.internalFindViewById(R.id.submit_btn);
        img_qr = hasViews.internalFindViewById(R.id.img_qr);
        // These area views are kept only long enough to attach their listeners.
        View view_nickName_area = hasViews.internalFindViewById(R.id.nickName_area);
        View view_address_area = hasViews.internalFindViewById(R.id.address_area);
        View view_name_area = hasViews.internalFindViewById(R.id.name_area);
        View view_id_area = hasViews.internalFindViewById(R.id.id_area);
        View view_userInfoIcon = hasViews.internalFindViewById(R.id.userInfoIcon);
        View view_qrUser = hasViews.internalFindViewById(R.id.qrUser);
        // Each listener is attached only when its view exists, so a missing id silently drops that
        // click.
        if (img_qr!= null) {
            img_qr.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_ .this.img_qr();
                }

            }
            );
        }
        if (view_nickName_area!= null) {
            view_nickName_area.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_ .this.nickName_area();
                }

            }
            );
        }
        if (view_address_area!= null) {
            view_address_area.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_ .this.address_area();
                }

            }
            );
        }
        if (view_name_area!= null) {
            view_name_area.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_ .this.name_area();
                }

            }
            );
        }
        if (view_id_area!= null) {
            view_id_area.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_ .this.id_area();
                }

            }
            );
        }
        if (view_userInfoIcon!= null) {
            view_userInfoIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_ .this.userInfoIcon();
                }

            }
            );
        }
        if (view_qrUser!= null) {
            view_qrUser.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_ .this.qrUser();
                }

            }
            );
        }
        if (mToolbarLeftIB!= null) {
            mToolbarLeftIB.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_ .this.mToolbarLeftIB();
                }

            }
            );
        }
        // Runs after every field and listener is set: initAccountSetting sets the title, then
        // initView starts the profile fetch and binds submit_btn.
        initAccountSetting();
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserInfoActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context, and the fragment is kept so it can receive
            // the result.
            super(fragment.getActivity(), UserInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start returns the result to the fragment. A context that is not an
            // Activity falls back to plain startActivity, and requestCode is ignored.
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

    }

}
