/*
 * Adds view binding to LearnChildFragment. In onCreate it registers with its own
 * OnViewChangedNotifier, and in onViewCreated that notifier calls onViewChanged. onViewChanged
 * fills scroll_log, refresh, blankLayout and edt_title from the content view and routes the search
 * button to btn_search. onDestroyView sets those fields back to null, and the base class's request
 * callbacks test them to tell whether a view still exists.
 */
package com.obrinex.zyy.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obrinex.common.LoginEditText;
import com.obrinex.zyy.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LearnChildFragment_
    extends LearnChildFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped only around init_ and super.onCreate, so the
        // registration in init_ lands on this fragment's notifier; the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null while there is no content view, that is, before onCreateView or after
        // onDestroyView.
        return (((contentView_) == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_news_document only when the base class supplies no view;
            // attachToRoot is false because the fragment manager attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_news_document, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        scroll_log = null;
        // Clearing refresh makes a late list reply return early in the base class.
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

    public static LearnChildFragment_.FragmentBuilder_ builder() {
        return new LearnChildFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scroll_log = ((ListView) hasViews.internalFindViewById(R.id.scroll_log));
        refresh = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        blankLayout = hasViews.internalFindViewById(R.id.blankLayout);
        edt_title = ((LoginEditText) hasViews.internalFindViewById(R.id.edt_title));
        // The search button is looked up only to attach its listener; if there is no such view,
        // btn_search is never called.
        View view_btn_search = hasViews.internalFindViewById(R.id.btn_search);
        if (view_btn_search!= null) {
            view_btn_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LearnChildFragment_.this.btn_search();
                }

            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LearnChildFragment_.FragmentBuilder_, LearnChildFragment>
    {


        @Override
        public LearnChildFragment build() {
            // Builds the subclass, so the returned LearnChildFragment gets its views bound and
            // carries the builder's arguments.
            LearnChildFragment_ fragment_ = new LearnChildFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
