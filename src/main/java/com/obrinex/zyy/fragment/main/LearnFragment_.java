/*
 * Adds view binding to LearnFragment. onCreate registers the fragment with its own
 * OnViewChangedNotifier, and onViewCreated has that notifier call onViewChanged. onViewChanged
 * fills the toolbar, tab, pager and badge fields and then runs initView. Because initView runs
 * there, the category request is sent again for each new view. onDestroyView clears the fields
 * that the category callback and onMessage use.
 */
package com.obrinex.zyy.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obrinex.common.third.WechatTab;
import com.obrinex.zyy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LearnFragment_
    extends LearnFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only around init_ and super.onCreate so the
        // registration lands on it, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null when there is no content view, so lookups before onCreateView or after
        // onDestroyView find nothing.
        return (((contentView_) == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only if the base class returns no view; attachToRoot is false because the
            // fragment manager attaches it.
            contentView_ = inflater.inflate(R.layout.activity_learn, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mToolbarLeftIB = null;
        mToolbarTitleTV = null;
        mTabs = null;
        // With mViewPager null, a late category reply returns early.
        mViewPager = null;
        imgCount1 = null;
        imgCount2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LearnFragment_.FragmentBuilder_ builder() {
        return new LearnFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarLeftIB = ((ImageButton) hasViews.internalFindViewById(R.id.mToolbarLeftIB));
        mToolbarTitleTV = ((TextView) hasViews.internalFindViewById(R.id.mToolbarTitleTV));
        mTabs = ((WechatTab) hasViews.internalFindViewById(R.id.mTabs));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.mViewPager));
        imgCount1 = ((ImageView) hasViews.internalFindViewById(R.id.imgCount1));
        imgCount2 = ((ImageView) hasViews.internalFindViewById(R.id.imgCount2));
        // initView runs only after all six fields are set, because it uses the toolbar views and
        // starts the request at once.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LearnFragment_.FragmentBuilder_, LearnFragment>
    {


        @Override
        public LearnFragment build() {
            // Returns a LearnFragment that already carries this wiring and the builder's
            // arguments.
            LearnFragment_ fragment_ = new LearnFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
