/*
 * Subclass of PersonFragment that is created in its place. It inflates fragment_person, looks up
 * the annotated view fields once the view exists, attaches every click handler and then calls
 * init(). During the superclass onCreate, onCreate installs its own OnViewChangedNotifier and
 * registers this fragment as a listener; onViewCreated later fires that notifier, which calls
 * onViewChanged. onDestroyView clears the view references again. FragmentBuilder_ creates
 * instances carrying an arguments bundle.
 */
package com.obrinex.zyy.fragment.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonFragment_ extends PersonFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. It is null before creation and after onDestroyView, and
     * internalFindViewById then returns null.
     */
    private View contentView_;
    /**
     * Per-instance notifier, so the view-changed callback reaches only this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active. Swapping in this one while init_
        // runs makes the registration land on it; restoring the previous one afterwards leaves any
        // outer notifier unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is kept if there is one. Otherwise the layout is inflated
        // with attachToRoot false, because the fragment framework attaches it to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_person, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment object can outlive its view, so each bound view field is nulled here to
        // stop it holding the old hierarchy.
        contentView_ = null;
        img_head = null;
        tvCurrentVersion = null;
        imgNewVersion = null;
        imgRecodeUnread = null;
        imgLocationUnread = null;
        tv_name = null;
        tv_phone = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, so the base class finishes its own setup before the
        // fields are bound and init runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Usage: builder() then build() returns a PersonFragment_ whose arguments are the builder's
     * accumulated args bundle.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup can return null when the id is absent from the layout. Click listeners below
        // are attached only to non-null views, so a missing id silently skips that handler.
        img_head = ((CircleImageView) hasViews.internalFindViewById(R.id.img_head));
        tvCurrentVersion = ((TextView) hasViews.internalFindViewById(R.id.tvCurrentVersion));
        imgNewVersion = ((ImageView) hasViews.internalFindViewById(R.id.imgNewVersion));
        imgRecodeUnread = ((ImageView) hasViews.internalFindViewById(R.id.imgRecodeUnread));
        imgLocationUnread = ((ImageView) hasViews.internalFindViewById(R.id.imgLocationUnread));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        View view_rlt_vip = hasViews.internalFindViewById(R.id.rlt_vip);
        View view_update = hasViews.internalFindViewById(R.id.update);
        View view_msg_area = hasViews.internalFindViewById(R.id.msg_area);
        View view_sz_area = hasViews.internalFindViewById(R.id.sz_area);
        View view_pass_area = hasViews.internalFindViewById(R.id.pass_area);
        View view_mailList = hasViews.internalFindViewById(R.id.mailList);
        View view_login_Rela = hasViews.internalFindViewById(R.id.login_Rela);
        View view_logined_Rela = hasViews.internalFindViewById(R.id.logined_Rela);
        View view_simulation_area = hasViews.internalFindViewById(R.id.simulation_area);
        View view_zl_area = hasViews.internalFindViewById(R.id.zl_area);
        View view_logout = hasViews.internalFindViewById(R.id.logout);
        View view_cancellation = hasViews.internalFindViewById(R.id.cancellation);
        View view_tvPolicy = hasViews.internalFindViewById(R.id.tvPolicy);
        View view_tvService = hasViews.internalFindViewById(R.id.tvService);
        if (view_rlt_vip!= null) {
            view_rlt_vip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.rlt_vip();
                }

            }
            );
        }
        if (view_update!= null) {
            view_update.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.update();
                }

            }
            );
        }
        // img_head is both a bound field and a click target, so the already bound field is reused
        // instead of a second lookup.
        if (img_head!= null) {
            img_head.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.img_head();
                }

            }
            );
        }
        if (view_msg_area!= null) {
            view_msg_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.msg_area();
                }

            }
            );
        }
        if (view_sz_area!= null) {
            view_sz_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.sz_area();
                }

            }
            );
        }
        if (view_pass_area!= null) {
            view_pass_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.pass_area();
                }

            }
            );
        }
        if (view_mailList!= null) {
            view_mailList.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.mailList();
                }

            }
            );
        }
        if (view_login_Rela!= null) {
            view_login_Rela.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.login_Rela();
                }

            }
            );
        }
        if (view_logined_Rela!= null) {
            view_logined_Rela.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.logined_Rela();
                }

            }
            );
        }
        if (view_simulation_area!= null) {
            view_simulation_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.simulation_area();
                }

            }
            );
        }
        if (view_zl_area!= null) {
            view_zl_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.zl_area();
                }

            }
            );
        }
        if (view_logout!= null) {
            view_logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.logout();
                }

            }
            );
        }
        if (view_cancellation!= null) {
            view_cancellation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.cancellation();
                }

            }
            );
        }
        if (view_tvPolicy!= null) {
            view_tvPolicy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.tvPolicy();
                }

            }
            );
        }
        if (view_tvService!= null) {
            view_tvService.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.tvService();
                }

            }
            );
        }
        // init() comes last, after every field is bound, because it and its network callbacks
        // write to these views.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, com.obrinex.zyy.fragment.my.PersonFragment>
    {


        @Override
        public com.obrinex.zyy.fragment.my.PersonFragment build() {
            com.obrinex.zyy.fragment.my.PersonFragment_ fragment_ = new com.obrinex.zyy.fragment.my.PersonFragment_();
            // args is the bundle collected by the FragmentBuilder base class.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
