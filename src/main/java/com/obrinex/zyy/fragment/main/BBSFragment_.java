/*
 * Subclass of BBSFragment that supplies its layout, binds its view fields and wires its click
 * handlers. onCreate lets init_ register this fragment with its own notifier, onCreateView
 * inflates fragment_bbs when the superclass returns no view, and onViewCreated fires that notifier
 * so onViewChanged looks up each view by id. Clicks on rightImgButton and btn_search are forwarded
 * to the parent's methods of the same names. builder() creates instances with arguments attached.
 */
package com.obrinex.zyy.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinex.common.LoginEditText;
import com.obrinex.zyy.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BBSFragment_
        extends BBSFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment on whichever notifier is installed, so this fragment's
        // notifier is installed first and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times bind
        // null fields.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_bbs, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields drops the old view tree; the parent's callbacks test refresh for
        // null and skip UI updates once this has run.
        contentView_ = null;
        mToolbarLeftIB = null;
        rightImgButton = null;
        mToolbarTitleTV = null;
        scroll_log = null;
        refresh = null;
        blankLayout = null;
        edt_title = null;
    }

    private void init_(Bundle savedInstanceState) {
    	OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarLeftIB = hasViews.internalFindViewById(R.id.mToolbarLeftIB);
        rightImgButton = hasViews.internalFindViewById(R.id.rightImgButton);
        mToolbarTitleTV = hasViews.internalFindViewById(R.id.mToolbarTitleTV);
        scroll_log = hasViews.internalFindViewById(R.id.scroll_log);
        refresh = hasViews.internalFindViewById(R.id.refresh);
        blankLayout = hasViews.internalFindViewById(R.id.blankLayout);
        edt_title = hasViews.internalFindViewById(R.id.edt_title);
        View view_btn_search = hasViews.internalFindViewById(R.id.btn_search);
        // These null checks let a layout without these ids leave the clicks unwired instead of
        // throwing.
        if (rightImgButton!= null) {
            rightImgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rightImgButton();
                }
            });
        }
        if (view_btn_search!= null) {
            view_btn_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_search();
                }
            });
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BBSFragment> {


        @Override
        public BBSFragment build() {
            BBSFragment_ fragment_ = new BBSFragment_();
            // The arguments gathered by the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
