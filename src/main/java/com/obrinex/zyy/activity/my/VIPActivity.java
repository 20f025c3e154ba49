/*
 * Shows the signed-in member's avatar and VIP status, and lets them buy VIP through an order that
 * AlipayActivity pays. Once the views are bound, member info is fetched and shown. A throttled tap
 * on the submit button creates an order through APIManager and passes its payment string to
 * AlipayActivity. Any return from that screen triggers a new member-info fetch, so the status text
 * updates.
 */
package com.obrinex.zyy.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrinex.common.Global;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.payment.AlipayActivity;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.model.UserModel;
import com.obrinex.zyy.utils.MyToast;
import com.obrinex.zyy.utils.PrefsUtil;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_vip)
public class VIPActivity extends BaseActivity {

    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    TextView tv_nickName;
    @ViewById
    CircleImageView img_avatar;
    @ViewById(R.id.submit_btn)
    Button submit_btn;

    UserModel userModel;
    private final int RESULT_REQUEST_PHOTO = 1024 + 1;
    private final int RESULT_REQUEST_PHOTO_CROP = 1024 + 2;
    private Uri fileUri;
    private Uri fileCropUri;
    private String filePath;
    /**
     * Holds the submit-button click subscription and is disposed in onDestroy, so the stream no
     * longer calls into a finished activity.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    final void initAccountSetting() {
        mToolbarTitleTV.setText("VIP");
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    ///  初始化数据
    @AfterViews
    void initView() {
        // Runs in the @AfterViews pass, so submit_btn is already bound when initClick subscribes
        // to it.
        getUserDataWithAPI();
        initClick();
    }


    void getUserDataWithAPI() {
        // Without a stored token, no request is sent and no loading dialog is shown, so the views
        // stay as laid out.
        if (PrefsUtil.getString(this, Global.TOKEN) == null) {
            return;
        }

        showBlackLoading("获取个人信息中...");
        APIManager.getInstance().getMemberInfo(this, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object data) {
                // The callback's data is cast straight to UserModel, and setDataToView reads it,
                // so that call must come after this assignment.
                userModel = (UserModel) data;
                hideProgressDialog();
                setDataToView();
            }

            @Override
            public void Failure(Context context, JSONObject errorJson) {
                hideProgressDialog();
            }
        });
    }
    String qrpath="";
    void setDataToView() {
        Global.loadUserAvatar(this, img_avatar, Global.getUrlWithImg(userModel.getPhoto()));
        // Only an isVip value of 1 counts as VIP, and then the nickname view shows the VIP time
        // string; any other value shows the not-VIP prompt.
        if(userModel.getIsVip()==1) {
               tv_nickName.setText(userModel.getVipTime());
        }else {
            tv_nickName.setText("您还不是VIP哦");
        }
    }


    void submit_btn() {
       submit();
    }

    void submit() {
        showBlackLoading("提交中...");
        APIManager.getInstance().addOrder(this, new APIManager.APIManagerInterface.baseBlock() {

            @Override
            public void Success(Context context, JSONObject responseJson, int code) {
                hideProgressDialog();
                Intent intent = new Intent(VIPActivity.this, AlipayActivity.class);
                try {
                    // The payment string is read from result.data of the order response. If either
                    // key is missing, the JSONException is only logged and AlipayActivity is not
                    // started.
                    intent.putExtra("orderInfo",responseJson.getJSONObject("result").getString("data"));
                    VIPActivity.this.startActivityForResult(intent, 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject errorJson, int code) {
                hideProgressDialog();
                try {
                    MyToast.showToast(context, errorJson.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes member info for any request and result code, so a payment screen that returns,
        // whether it succeeded or not, updates the VIP text.
        getUserDataWithAPI();
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    private void initClick(){
        if (mDisposable != null && !mDisposable.isDisposed()) {
            // throttleFirst lets the first click in each two-second window through and drops the
            // rest, so a double tap sends one addOrder request. For example, taps at 0 s, 1.5 s
            // and 2.1 s give requests at 0 s and 2.1 s. If mDisposable is already disposed, no
            // subscription is made.
            mDisposable.addAll(RxView.clicks(submit_btn).throttleFirst(2, TimeUnit.SECONDS).subscribe(obj -> {
                submit_btn();
            }));
        }

    }

}
