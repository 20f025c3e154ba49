/*
 * Subclass of VIPActivity that binds its views and calls its @AfterViews methods, in the
 * AndroidAnnotations style. onCreate swaps in this instance's notifier and registers itself on it,
 * then after super.onCreate restores the old notifier and sets the layout. Each setContentView
 * then fires onViewChanged, which looks up the five views, wires the toolbar back button, and
 * calls initAccountSetting and then initView. IntentBuilder_ starts the activity from a Context or
 * a support Fragment.
 */
package com.obrinex.zyy.activity.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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

public final class VIPActivity_
  extends VIPActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init_ goes to whichever notifier is current, so this instance's notifier is
    // swapped in first and the previous one is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Because the layout is set last, onViewChanged, and with it the API fetch and click wiring,
    // runs only after VIPActivity.onCreate has returned.
    setContentView(R.layout.activity_vip);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a caller that asks for the wrong view type fails at its own assignment with
    // a ClassCastException.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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

  public static VIPActivity_.IntentBuilder_ intent(Context context) {
    return new VIPActivity_.IntentBuilder_(context);
  }

  public static VIPActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new VIPActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mToolbarLeftIB = ((ImageButton) hasViews.internalFindViewById(R.id.mToolbarLeftIB));
    mToolbarTitleTV = ((TextView) hasViews.internalFindViewById(R.id.mToolbarTitleTV));
    tv_nickName = ((TextView) hasViews.internalFindViewById(R.id.tv_nickName));
    img_avatar = ((CircleImageView) hasViews.internalFindViewById(R.id.img_avatar));
    submit_btn = ((Button) hasViews.internalFindViewById(R.id.submit_btn));
    // Only the back button gets a click listener here; initClick in VIPActivity wires submit_btn.
    if (mToolbarLeftIB != null) {
      mToolbarLeftIB.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          VIPActivity_.this.mToolbarLeftIB();
        }
      });
    }
    // Both @AfterViews methods run after every field above is assigned: the title first, then the
    // data load.
    initAccountSetting();
    initView();
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<VIPActivity_.IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, VIPActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), VIPActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment builder starts through the fragment, so the result returns to it. An Activity
      // context uses ActivityCompat with lastOptions. Any other context can only call
      // startActivity, so requestCode is dropped and no result is delivered.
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
