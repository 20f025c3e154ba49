/*
 * Lets a signed-in user change their password. The three fields are checked locally, and only then
 * is modifyPass called. A reply with code 200 shows a success toast and closes the screen. Another
 * code shows the reply's "message" text, and a failed call only hides the loading dialog.
 */
package com.obrinex.zyy.activity.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrinex.common.LoginEditText;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.R;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.utils.MyToast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_modifypassword)
public class ModifyPasswordActivity extends BaseActivity {
    @Extra
    String Phone;
    @Extra
    String Code;

    @ViewById
    LoginEditText edt_old_pwd ,edt_repwd, edt_pwd;   //当前密码、再次输入新密码、输入新密码
    @ViewById
    ImageButton mToolbarLeftIB ;
    @ViewById
    TextView mToolbarTitleTV;

    @Click
    void mToolbarLeftIB(){
        finish();
    }
    @AfterViews
    void initView() {
        mToolbarTitleTV.setText("修改密码");
    }

    @Click
    void resetButton(final View view) {
        final String oldPwd = edt_old_pwd.getText().toString();
        final String rePwd = edt_repwd.getText().toString();
        final String newPwd = edt_pwd.getText().toString();
        // The checks run in order and stop at the first problem, so each tap shows at most one
        // toast.
        if (oldPwd.isEmpty()) {
            MyToast.showToast(this, "请输入原密码");
            return;
        }
        if (newPwd.isEmpty()) {
            MyToast.showToast(this, "密码不能为空");
            return;
        }
        // For example, "abc" and "abd" stop here. An empty repeat field is caught too, because
        // newPwd is already known not to be empty.
        if (!rePwd.equals(newPwd)) {
            MyToast.showToast(this, "两次密码输入不一致");
            return;
        }
        showDialogLoading();
        APIManager.getInstance().modifyPass(this, oldPwd, newPwd, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject jsonObject, int code) {
                hideProgressDialog();
                view.setEnabled(true);
                try {
                    // Only code 200 counts as success. For any other code the reply's "message" is
                    // shown, and a reply without that key throws JSONException and gives the
                    // generic error toast.
                    if (code == 200) {
                        MyToast.showToast(context, "修改成功");
                        finish();
                    } else
                        MyToast.showToast(context, jsonObject.getString("message"));
                } catch (JSONException e) {
                    MyToast.showToast(context, "修改密码出现异常");
                }
            }

            @Override
            public void Failure(Context context, JSONObject jsonObject, int code) {
                // No toast is shown on failure here. Only the dialog is hidden and the button
                // enabled again.
                hideProgressDialog();
                view.setEnabled(true);
            }
        });
    }
}
