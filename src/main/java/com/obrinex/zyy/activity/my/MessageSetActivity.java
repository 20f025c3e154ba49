/*
 * Screen with a single switch that turns message notifications on or off. After the views are
 * bound, initAccountSetting sets the title and initView loads the user profile and attaches the
 * switch listener. When the profile arrives, setDataToView checks the switch if notify is 1. Each
 * change sends 1 (on) or 2 (off) through messageNotify, and a failed request turns the switch
 * back.
 */
package com.obrinex.zyy.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.obrinex.common.Global;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.R;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.model.UserModel;
import com.obrinex.zyy.utils.PrefsUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_message_set)
public class MessageSetActivity extends BaseActivity {
    @ViewById
    Switch switch1;
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    /**
     * Null until getMemberInfo succeeds. setDataToView is only called after it has been set.
     */
    UserModel userModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    final void initAccountSetting() {
        mToolbarTitleTV.setText("消息设置");
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    void setDataToView() {
        // A notify value of 1 checks the switch. Any other value leaves it unchecked.
        switch1.setChecked(userModel.getNotify() == 1);
    }

    @AfterViews
    void initView() {
        getUserDataWithAPI();

        // Every check change sends a request, including one made from code, save the switch going
        // back after a failed request: 1 means on and 2 means off.
        this.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // The listener keeps a reference to itself so the failure path can detach it and
                // attach it again.
                final CompoundButton.OnCheckedChangeListener listener = this;
                MessageSetActivity.this.showBlackLoading();
                // A loading indicator is shown before each request, and both callbacks hide it.
                APIManager.getInstance().messageNotify(MessageSetActivity.this, isChecked ? 1 : 2, new APIManager.APIManagerInterface.baseBlock() {
                    public void Failure(Context context, JSONObject jsonObject, int code) {
                        MessageSetActivity.this.hideProgressDialog();
                        // The setting was not saved: the switch goes back, without sending again.
                        button.setOnCheckedChangeListener(null);
                        button.setChecked(!isChecked);
                        button.setOnCheckedChangeListener(listener);
                    }

                    public void Success(Context context, JSONObject jsonObject, int code) {
                        // On success the switch keeps its new state.
                        MessageSetActivity.this.hideProgressDialog();
                    }
                });
            }
        });
    }

    void getUserDataWithAPI() {
        // Without a stored token no profile is loaded, so the switch keeps its layout default.
        String token = PrefsUtil.getString(this, Global.TOKEN);
        if (token == null) {
            return;
        }
        showBlackLoading("获取个人信息中...");
        APIManager.getMemberInfo(this, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Failure(Context context, JSONObject jsonObject) {
                MessageSetActivity.this.hideProgressDialog();
            }

            @Override
            public void Success(Context context, Object object) {
                // The callback is a raw type, so the object is cast to UserModel here.
                MessageSetActivity.this.userModel = (UserModel) object;
                MessageSetActivity.this.hideProgressDialog();
                // The dialog is hidden before setChecked because a changed state starts a new
                // request with its own loading indicator.
                MessageSetActivity.this.setDataToView();
            }
        });
    }
}
