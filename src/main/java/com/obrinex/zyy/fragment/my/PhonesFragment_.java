/*
 * Subclass of PhonesFragment that fills its view fields from the fragment_phones layout through
 * the AndroidAnnotations view-change notifier. onCreate registers this object as a listener on its
 * own notifier. onCreateView keeps the root view, and onViewCreated fires the notifier so
 * onViewChanged looks up each widget through internalFindViewById. onDestroyView clears the root
 * and every bound field, so the next onCreateView and onViewCreated pass binds fresh views.
 * Instances come from builder(), which attaches the builder's arguments.
 */
package com.obrinex.zyy.fragment.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrinex.zyy.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhonesFragment_
        extends PhonesFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on this fragment's own notifier. The previous notifier is restored afterward
        // so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so onViewChanged would then set
        // every bound field to null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may supply its own view. fragment_phones is inflated only when the parent
        // returns null, with attachToRoot false because the fragment system attaches the view
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_phones, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        refresh = null;
        blankLayout = null;
        lvCall = null;
        edtSearch = null;
        llSearch = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the root view already exists; the notification calls onViewChanged,
        // which fills the fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PhonesFragment_.FragmentBuilder_ builder() {
        return new PhonesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        refresh = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        blankLayout = hasViews.internalFindViewById(R.id.blankLayout);
        lvCall = ((ListView) hasViews.internalFindViewById(R.id.lvCall));
        edtSearch = ((EditText) hasViews.internalFindViewById(R.id.edtSearch));
        llSearch = ((LinearLayout) hasViews.internalFindViewById(R.id.llSearch));
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<PhonesFragment_.FragmentBuilder_, PhonesFragment>
    {


        @Override
        public PhonesFragment build() {
            PhonesFragment_ fragment_ = new PhonesFragment_();
            // args is the Bundle held by FragmentBuilder; setting it here makes it available to
            // the fragment through getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
