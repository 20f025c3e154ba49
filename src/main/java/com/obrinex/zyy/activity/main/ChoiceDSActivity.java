/*
 * Shows a list of DSModel entries parsed from the tone_list.json text returned by Global.getJson,
 * and opens CreationActivity_ with the entry the user checked. init builds the adapter over the
 * shared list and wires single-choice row taps, then calls changeDiao(7). After that, taps on tv5,
 * tv6 or tv7 and every edit of the search box call changeDiao again, which refills list in place
 * and notifies the adapter. The field type carries the last chosen key between these calls, btnSub
 * reads the checked flag back from list, and a row's own click callback opens a popup built from
 * that row's style indices.
 */
package com.obrinex.zyy.activity.main;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrinex.common.Global;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.adapter.main.CreationChoiceAdapter;
import com.obrinex.zyy.adapter.main.DSAdapter;
import com.obrinex.zyy.model.CreationModel;
import com.obrinex.zyy.model.DSModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

@EActivity(R.layout.activity_choice_ds)
public class ChoiceDSActivity extends BaseActivity {


    @ViewById
    ImageButton mToolbarLeftIB;

    @ViewById
    TwinklingRefreshLayout refresh;

    @ViewById
    ListView lvData;

    @ViewById
    EditText edtSearch;

    @ViewById
    TextView tv5,tv6,tv7;

    @ViewById
    Button btnSub;

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    @Click
    void tv5() {
        changeDiao(5);
    }

    @Click
    void tv6() {
        changeDiao(6);
    }

    @Click
    void tv7() {
        changeDiao(7);
    }

    /**
     * Key last passed to changeDiao (5, 6 or 7 from the three tabs); the search watcher passes it
     * back in, so clearing the search returns to the same tab.
     */
    private int type;

    /**
     * Highlights the tab for type and rebuilds list from the parsed file. It dereferences adapter
     * at the end, so it may only run once init has created the adapter.
     */
    void changeDiao(int type)
    {
        this.type = type;

        // All three tabs are reset to the normal color first, so exactly one ends up highlighted
        // after the branch below.
        tv5.setTextColor(getResources().getColor(R.color.score_font));
        tv6.setTextColor(getResources().getColor(R.color.score_font));
        tv7.setTextColor(getResources().getColor(R.color.score_font));

        // Any value other than 5 or 6 falls through to tv7, which is also the tab init selects.
        if(type == 5)
        {
            tv5.setTextColor(getResources().getColor(R.color.common_light_color));
        }else if(type == 6)
        {
            tv6.setTextColor(getResources().getColor(R.color.common_light_color));
        }else
        {
            tv7.setTextColor(getResources().getColor(R.color.common_light_color));
        }

        // The file is read and parsed again on every call, so each call yields new DSModel objects
        // and checked flags set on earlier objects do not carry over.
        String json = Global.getJson("tone_list.json",this);

        JSONObject object = JSON.parseObject(json);

        String listJson = object.getString("list");
        List<DSModel> datas = JSON.parseArray(listJson,DSModel.class);

        List<DSModel> data = new ArrayList<>();



        // A non-empty trimmed search overrides the tab: every entry is matched by name regardless
        // of key, and the key filter applies only when the box is blank or whitespace.
        if (edtSearch.getText().toString().trim().length() > 0) {
            for (DSModel m : datas) {
                // lastIndexOf returns -1 only when the text does not occur, so this is a substring
                // test; with search "ab", a name "xaby" matches and "ba" does not.
                if (m.getName().lastIndexOf(edtSearch.getText().toString().trim()) != -1) {
                    data.add(m);
                }
            }
        }else
        {
            for (DSModel m : datas) {
                // The key is compared as text, so type is turned into a string first; type 6 keeps
                // only entries whose key equals "6".
                if (m.getKey().equals(type+"")) {
                    data.add(m);
                }
            }
        }


        // The adapter was built on this same list object, so it is refilled in place rather than
        // replaced; assigning a new list would leave the adapter showing the old rows.
        list.clear();
        list.addAll(data);

        adapter.notifyDataSetChanged();
    }

    @Click
    void tv_yinlv() {
        QuickPopupConfig config = new QuickPopupConfig()
                .gravity(Gravity.CENTER)
                .outSideTouchable(false);

        this.quickPopup = QuickPopupBuilder.with(this)
                .contentView(R.layout.layout_shier)
                .config(config)
                .show();

        // The popup ignores outside touches and is closed by dismissPopup after 2000 ms. It is
        // assigned to quickPopup before posting, so dismissPopup always has a popup to dismiss.
        handler.postDelayed(dismissPopup,2000);
    }

    @Click
    void btnSub()
    {
        // Takes the first checked entry; the row tap handler in init leaves at most one entry
        // checked.
        DSModel checked = null;

        for(DSModel model: list)
        {
            if(model.isChecked())
            {
                checked = model;
                break;
            }
        }

        // With nothing checked the tap does nothing and no screen is opened.
        if(checked == null)
        {
            return;
        }

        CreationActivity_.intent(this).dsModel(checked).start();
    }

    /**
     * Row data shared by the adapter, the row tap handler, the row click callback and btnSub.
     */
    DSAdapter adapter;
    List<DSModel> list = new ArrayList<>();

    private Handler handler = new Handler();
    private Runnable dismissPopup = new Runnable() {
        @Override
        public void run() {
            quickPopup.dismiss();
        }
    };
    /**
     * Holds only the tv_yinlv popup that dismissPopup closes; showDsTip keeps its popup in a local
     * of the same name and does not touch this field.
     */
    QuickPopup quickPopup = null;

    @AfterViews
    void init() {
        // list starts empty here; the first rows arrive from the changeDiao(7) call further down.
        List<DSModel> datas = new ArrayList<>();
        list.clear();
        list.addAll(datas);

        initRefresh(refresh, false, new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Both refresh and load-more reset pageIndex to 1 and call getData, which only
                // ends the indicators, so neither gesture changes the rows.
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

        // The row click callback hands the tapped entry to showDsTip; this is separate from the
        // whole-row tap handler set below.
        adapter = new DSAdapter(this, list, R.layout.item_ds, new ViewHolder.ViewHolderInterface.common_click() {
            @Override
            public void click(Context context, int position, View view) {
                showDsTip(list.get(position));
            }
        });

        lvData.setAdapter(adapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets checked on the tapped row and clears it on every other row, giving single
                // selection.
                for(int i= 0;i < list.size();i++)
                {
                    list.get(i).setChecked(i ==position);
                }

                adapter.notifyDataSetChanged();

                // The submit button takes the highlight color once any row has been tapped.
                btnSub.setBackgroundColor(getResources().getColor(R.color.common_light_color));
            }
        });

        // Must come after the adapter is created, since changeDiao notifies it; it selects the tv7
        // tab and fills the list.
        changeDiao(7);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit reruns the filter with the current tab, so clearing the box brings
                // back that tab's key filter.
                changeDiao(type);
            }
        });

    }


    /**
     * Opens a popup listing thirteen rows for model and marks which of them appear in the model's
     * style list.
     */
    void showDsTip(DSModel model)
    {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        QuickPopupConfig config = new QuickPopupConfig()
                .withClick(R.id.bottom, clickListener, true)
                .withClick(R.id.cancleBtn, clickListener, true)
                .withClick(R.id.modal, clickListener, true)
                .dismissOnOutSideTouch(true);


        QuickPopup quickPopup = QuickPopupBuilder.with(this)
                .contentView(R.layout.layout_ds_tip)
                .config(config)
                .show();

        ListView listView = quickPopup.findViewById(R.id.lvData);


        List<Integer> styles = model.getStyle();

        List<CreationModel> data = new ArrayList<>();
        // Always builds thirteen rows, indices 0 to 12; only the first and last get a split color.
        for(int i = 0;i < 13;i++)
        {
            CreationModel creationModel = new CreationModel();
            if(i == 0 || i == 12)
                creationModel.setSplitColor("#ff0000");
            creationModel.setName("");
            creationModel.setFileName("");
            // Rows whose index appears in styles get showPlay false and the rest true; with styles
            // [0, 4, 7], rows 0, 4 and 7 hide it and the other ten show it.
            creationModel.setShowPlay(!styles.contains(i));
            data.add(creationModel);
        }

        listView.setAdapter(new CreationChoiceAdapter(this, data, R.layout.item_creation_tip, new ViewHolder.ViewHolderInterface.common_click() {
            @Override
            public void click(Context context, int position, View v) {

            }
        },new ViewHolder.ViewHolderInterface.common_click() {
            @Override
            public void click(Context context, int position, View v) {

            }
        }));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Only stops the load-more and refresh indicators; rows come solely from changeDiao.
     */
    void getData() {
        refresh.finishLoadmore();
        refresh.finishRefreshing();
    }
}
