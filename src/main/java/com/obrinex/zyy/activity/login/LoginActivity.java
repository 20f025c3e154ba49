/*
 * Each button reads the phone, password and code fields and checks that the ones it needs are
 * filled. It then shows a loading overlay and makes one APIManager request, whose callback hides
 * the overlay and reports through a toast. Only a login answered with code 200 changes state: it
 * saves result.token under Global.TOKEN and brings up MainActivity. Verification codes go through
 * sendCode, used both by the code button and by the reset button when no code has been typed.
 */
package com.obrinex.zyy.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinex.common.Global;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.main.MainActivity;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.utils.MyToast;
import com.obrinex.zyy.utils.PrefsUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * Logs in with phone and password, storing the token and starting the main screen again, and
 * registers a phone or resets its password with a verification code sent by SMS.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    EditText edt_phone, edt_password, edt_code;

    @AfterViews
    void initView() {
        mToolbarTitleTV.setText("登录");
    }

    @Click
    void mToolbarLeftIB() {
        // The toolbar's back button simply closes the screen.
        finish();
    }

    @Click
    void btn_login() {
        String phone = edt_phone.getText().toString().trim();
        // The phone is trimmed but the password is not, so spaces typed in it are sent as part of
        // it.
        String password = edt_password.getText().toString();
        if (phone.isEmpty() || password.isEmpty()) {
            MyToast.showToast(this, "请输入手机号和密码");
            return;
        }
        // ANDROID_ID is sent with the login as the device's identifier; the model name is sent
        // instead only when the setting returns null.
        String equipmentId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (equipmentId == null) {
            equipmentId = Build.MODEL;
        }
        showBlackLoading();
        APIManager.getInstance().login(this, phone, password, equipmentId, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int code) {
                // Hidden before anything else, so the overlay also goes away when the JSON below
                // throws.
                hideProgressDialog();
                try {
                    if (code == 200) {
                        PrefsUtil.setString(LoginActivity.this, Global.TOKEN,
                                response.getJSONObject("result").getString("token"));
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // CLEAR_TOP with NEW_TASK brings MainActivity up with anything above it in
                        // its task closed, and finish then removes this screen so back does not
                        // return to it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other code shows the server's message. A reply without result, token
                        // or message lands in the catch, which toasts the exception text.
                        MyToast.showToast(context, response.getString("message"));
                    }
                } catch (JSONException e) {
                    MyToast.showToast(context, e.getMessage());
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int code) {
                // Only the overlay is cleared here; no toast is shown.
                hideProgressDialog();
            }
        });
    }

    @Click
    void btn_code() {
        // 1 asks for a registration code; the reset button asks with 2.
        sendCode(1);
    }

    /** type 1 asks for a registration code, 2 for a password reset code. */
    private void sendCode(int type) {
        String phone = edt_phone.getText().toString().trim();
        if (phone.isEmpty()) {
            MyToast.showToast(this, "请输入手机号");
            return;
        }
        // random is a fresh number per request.
        APIManager.getInstance().getVerifyCode(this, phone, new Random().nextInt(1000000), type,
                new APIManager.APIManagerInterface.baseBlock() {
                    @Override
                    public void Success(Context context, JSONObject response, int code) {
                        // optString cannot throw, so a reply without a message shows an empty
                        // toast rather than failing. The status code is not checked.
                        MyToast.showToast(context, response.optString("message"));
                    }

                    @Override
                    public void Failure(Context context, JSONObject response, int code) {
                        // The response handler has already shown what went wrong.
                    }
                });
    }

    @Click
    void btn_register() {
        String phone = edt_phone.getText().toString().trim();
        String password = edt_password.getText().toString();
        String code = edt_code.getText().toString().trim();
        // All three fields are required; the code itself is checked only by the server.
        if (phone.isEmpty() || password.isEmpty() || code.isEmpty()) {
            MyToast.showToast(this, "请填写手机号、密码和验证码");
            return;
        }
        showBlackLoading();
        APIManager.getInstance().regist(this, phone, password, code, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int status) {
                // status is the request's code: 200 shows the success text, anything else the
                // server's message.
                hideProgressDialog();
                // Registered users then log in with the same phone and password.
                MyToast.showToast(context, status == 200 ? "注册成功" : response.optString("message"));
            }

            @Override
            public void Failure(Context context, JSONObject response, int status) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Without a code this sends a reset code to the phone; with one the password field's value
     * becomes the new password, which the user then logs in with.
     */
    @Click
    void btn_reset() {
        String phone = edt_phone.getText().toString().trim();
        String password = edt_password.getText().toString();
        String code = edt_code.getText().toString().trim();
        // An empty code field turns this button into a request for a reset code (type 2). The
        // password is not checked on this path; sendCode still checks the phone.
        if (code.isEmpty()) {
            sendCode(2);
            return;
        }
        // Once a code is present, both the phone and the new password must be filled.
        if (phone.isEmpty() || password.isEmpty()) {
            MyToast.showToast(this, "请填写手机号和新密码");
            return;
        }
        showBlackLoading();
        APIManager.getInstance().resetPwd(this, phone, password, code, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int status) {
                hideProgressDialog();
                // The same toast appears whether or not the reset succeeded, since status is not
                // checked.
                MyToast.showToast(context, response.optString("message"));
            }

            @Override
            public void Failure(Context context, JSONObject response, int status) {
                hideProgressDialog();
            }
        });
    }
}
