/*
 * Extends GuanShangFragment with the view wiring its fields and click methods rely on. In onCreate
 * the fragment registers with its own OnViewChangedNotifier. When onViewCreated fires, that
 * notifier calls onViewChanged, which looks up each view, stores it in a base-class field and
 * attaches click listeners. onDestroyView clears those fields again, so base-class code must
 * expect them to be null while no view exists.
 */
package com.obrinex.zyy.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.song.videoplayer.DemoQSVideoView;

public final class GuanShangFragment_
    extends GuanShangFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds a single listener, this fragment, which is registered in onCreate and told to bind
     * views in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The view returned by onCreateView; all lookups go through it, and it is null before creation
     * and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current. So this one is
        // swapped in only for init_ and super.onCreate, and the previous one is put back so
        // nothing else registers here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when there is no view, which is why each listener below
        // is attached behind a null check.
        return (((contentView_) == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the base class wins; only when it returns null is fragment_guanshang
        // inflated. attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guanshang, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the old view hierarchy be collected while the fragment
        // instance itself lives on.
        contentView_ = null;
        convenientBanner = null;
        avatar = null;
        videoView = null;
        btn_zan = null;
        btnCollect = null;
        rltView = null;
        topWrapper = null;
        tvComment = null;
        tvZan = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, and triggers onViewChanged(this) to bind the fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GuanShangFragment_.FragmentBuilder_ builder() {
        return new GuanShangFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        convenientBanner = ((ConvenientBanner) hasViews.internalFindViewById(R.id.convenientBanner));
        avatar = ((CircleImageView) hasViews.internalFindViewById(R.id.avatar));
        videoView = ((DemoQSVideoView) hasViews.internalFindViewById(R.id.videoView));
        btn_zan = ((ImageButton) hasViews.internalFindViewById(R.id.btn_zan));
        btnCollect = ((ImageButton) hasViews.internalFindViewById(R.id.btnCollect));
        rltView = ((RelativeLayout) hasViews.internalFindViewById(R.id.rltView));
        topWrapper = hasViews.internalFindViewById(R.id.topWrapper);
        tvComment = ((TextView) hasViews.internalFindViewById(R.id.tvComment));
        tvZan = ((TextView) hasViews.internalFindViewById(R.id.tvZan));
        // The download and comment views get listeners but are not kept in fields.
        View view_btnDownload = hasViews.internalFindViewById(R.id.btnDownload);
        View view_btnComment = hasViews.internalFindViewById(R.id.btnComment);
        // Each listener calls the base-class method of the same name, so a view missing from the
        // layout simply gets no click handling.
        if (avatar != null) {
            avatar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GuanShangFragment_.this.avatar();
                }

            });
        }
        if (view_btnDownload!= null) {
            view_btnDownload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GuanShangFragment_.this.btnDownload();
                }

            });
        }
        if (btn_zan!= null) {
            btn_zan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GuanShangFragment_.this.btn_zan();
                }

            });
        }
        if (btnCollect!= null) {
            btnCollect.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GuanShangFragment_.this.btnCollect();
                }

            });
        }
        if (view_btnComment!= null) {
            view_btnComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GuanShangFragment_.this.btnComment();
                }

            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GuanShangFragment_.FragmentBuilder_, GuanShangFragment>
    {


        @Override
        public GuanShangFragment build() {
            // Returns the subclass typed as GuanShangFragment, carrying the argument bundle the
            // builder collected before build.
            GuanShangFragment_ fragment_ = new GuanShangFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
