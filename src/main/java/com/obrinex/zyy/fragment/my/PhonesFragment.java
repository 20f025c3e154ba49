/*
 * Shows a searchable list of phone contacts fetched through APIManager.mailList, with
 * pull-to-refresh, an empty-state view and tap-to-call. Setup happens in init, which runs the
 * first time the fragment becomes visible rather than when its views are bound. The search text,
 * the inherited pageIndex and the shared list together decide what getData requests and whether
 * results replace or extend the list.
 */
package com.obrinex.zyy.fragment.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.obrinex.common.BlankViewDisplay;
import com.obrinex.common.model.PageInfo;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.PhonesAdapter;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.fragment.common.BaseLazyFragment;
import com.obrinex.zyy.model.MailListModel;
import com.obrinex.zyy.utils.MyToast;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_phones)
public class PhonesFragment extends BaseLazyFragment {
    @ViewById
    View blankLayout;
    @ViewById
    EditText edtSearch;
    @ViewById
    ListView lvCall;
    @ViewById
    LinearLayout llSearch;
    @ViewById
    TwinklingRefreshLayout refresh;

    /**
     * Selects the data source. Only 2 has a branch in getData, so any other value makes loading do
     * nothing; setType has to be called before init to take effect.
     */
    int type = 2;

    /**
     * Returns the bound search bar, which is null until the views are bound.
     */
    public LinearLayout getSearchView() {
        return llSearch;
    }

    List<MailListModel> list = new ArrayList<MailListModel>();
    String keyword = "";
    PhonesAdapter phonesAdapter = null;
    private boolean mProgrammaticScroll = true;

    @Override
    public void onFirstUserVisible() {
        init();
    }

    void init() {
        // Every edit re-queries with the full current text as the keyword, so each keystroke
        // issues a request.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                getData();
            }
        });
        getData();


        // Pull-to-refresh resets pageIndex to 1, so the success callback clears the list before
        // adding the new results.
        initRefresh(refresh, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageIndex = 1;
                getData();
            }
        });
        //init list
        phonesAdapter = new PhonesAdapter(getContext(),list,R.layout.item_phones);
        lvCall.setAdapter(phonesAdapter);

        lvCall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // position indexes the shared list that the adapter displays.
                final MailListModel model = list.get(position);
                // Without the call permission the tap asks for it; the next tap places the call.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                // ACTION_CALL dials the number directly, without the dialer confirmation step.
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + model.getPhone()));
                startActivity(phoneIntent);
            }
        });
    }


    void setDataToView() {
        // Both refresh indicators are stopped whichever one started. BlankViewDisplay then
        // receives the list size, so an empty list shows the blank layout, whose tap reloads from
        // page 1.
        refresh.finishLoadmore();
        refresh.finishRefreshing();
        phonesAdapter.notifyDataSetChanged();
        BlankViewDisplay.setBlank(list.size(), this, true, blankLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                getData();
            }
        });
    }

    void getData() {
        switch (type) {
            case 2:
                // The loading view appears only while nothing is displayed yet.
                if (list.size() == 0) {
                    showBlackLoading();
                }

                APIManager.getInstance().mailList(getContext(), keyword, new APIManager.APIManagerInterface.common_list<MailListModel>() {
                    @Override
                    public void Success(Context context, List<MailListModel> data, PageInfo pageInfo) {
                        hideProgressDialog();
                        // Page 1 replaces the list contents; any other page appends the new items.
                        if (pageIndex == 1)
                            list.clear();
                        list.addAll(data);
                        setDataToView();
                    }

                    @Override
                    public void Failure(Context context, JSONObject data) {
                        hideProgressDialog();
                        refresh.finishLoadmore();
                        refresh.finishRefreshing();
                        try {
                            // The error text is read from the "message" key. If the key is
                            // missing, a JSONException is thrown and only logged, so no toast
                            // appears.
                            MyToast.showToast(context, data.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                hideProgressDialog();
                break;
        }
    }

    /**
     * Only takes effect if called before init runs getData.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onUserVisible() {
    }

    @Override
    public void onUserInvisible() {
    }

    @Override
    public void onFirstUserInvisible() {
    }
}
