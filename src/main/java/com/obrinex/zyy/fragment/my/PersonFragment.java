/*
 * Drives the account screen: once its views are bound it shows the installed version, loads the
 * member profile when a token is stored, asks the server for the latest release and requests
 * unread counts. Most click handlers first pass through checkLogin, which sends users without a
 * token to the login screen. The update path runs from update() through the two dialog listeners
 * to downLoadApk on a worker thread and then installApk. The fields versionModel and userModel are
 * shared across these callbacks and handlers. The fragment is on the EventBus from onCreate to
 * onDestroy and receives unread-count and user-reload events on the main thread.
 */
package com.obrinex.zyy.fragment.my;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obrinex.common.Global;
import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;
import com.obrinex.zyy.WebActivity_;
import com.obrinex.zyy.activity.login.LoginActivity_;
import com.obrinex.zyy.activity.main.UserCenterActivity_;
import com.obrinex.zyy.activity.my.CareActivity_;
import com.obrinex.zyy.activity.my.MessageSetActivity_;
import com.obrinex.zyy.activity.my.ModifyPasswordActivity_;
import com.obrinex.zyy.activity.my.PhonesActivity;
import com.obrinex.zyy.activity.my.UserInfoActivity_;
import com.obrinex.zyy.activity.my.VIPActivity_;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.event.UserEvent;
import com.obrinex.zyy.fragment.common.BaseLazyFragment;
import com.obrinex.zyy.model.UnreadModel;
import com.obrinex.zyy.model.UserModel;
import com.obrinex.zyy.model.VersionModel;
import com.obrinex.zyy.utils.BanbenVersion;
import com.obrinex.zyy.utils.DeviceUtil;
import com.obrinex.zyy.utils.FileUtils;
import com.obrinex.zyy.utils.PrefsUtil;
import com.obrinex.zyy.utils.VersionUtils;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@EFragment(R.layout.fragment_person)
public class PersonFragment extends BaseLazyFragment {

    @ViewById
    CircleImageView img_head;
    @ViewById
    TextView tvCurrentVersion;
    @ViewById
    ImageView imgNewVersion;
    @ViewById
    ImageView imgRecodeUnread;
    @ViewById
    ImageView imgLocationUnread;
    @ViewById
    TextView tv_name, tv_phone;

    /**
     * Set only by the member-info success callback. Null means there is no token or the profile
     * has not loaded yet; setDataToView and sz_area branch on that.
     */
    UserModel userModel;
    /**
     * Latest release info from the server. It stays null until getVersion succeeds, so update()
     * does nothing before then; the dialog listeners read it afterwards.
     */
    VersionModel versionModel;

    /**
     * Runs after the view fields are bound, so every field used here and in the later network
     * callbacks is non-null at that point.
     */
    @AfterViews
    void init() {
        tvCurrentVersion.setText("v" + DeviceUtil.getVerName(getContext()));
        initInfo();
        getVersion();
        getUnread();
    }

    private void getUnread(){
        // The callback passed is null, so no result is handled here. The unread badges change only
        // when a RefreshUnreadCount event reaches onMessage.
        APIManager.getInstance().getUnreadCount(getContext(),null);
    }

    void getVersion() {
        APIManager.getInstance().getVersion(getContext(), new APIManager.APIManagerInterface.common_object<VersionModel>() {
            @Override
            public void Success(Context context, VersionModel data) {
                versionModel = data;
                if (versionModel != null) {
                    // Only a result of -1 is treated as the installed build being older than the
                    // server's. 0 or any other value hides the new-version marker.
                    int versions = BanbenVersion.compareVersion(DeviceUtil.getVerName(context), versionModel.getVersion());
                    if (versions == -1) {
                        // 需要更新
                        imgNewVersion.setVisibility(View.VISIBLE);
                    } else {
                        imgNewVersion.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void Failure(Context context, JSONObject data) {

            }
        });
    }



    @Click
    void rlt_vip() {
        if (checkLogin())
            VIPActivity_.intent(getContext()).start();
    }

    @Click
    void update() {
        // The same -1 test as in getVersion is repeated, so a tap does nothing when there is no
        // release info or no newer version.
        if (versionModel == null || BanbenVersion.compareVersion(DeviceUtil.getVerName(getContext()), versionModel.getVersion()) != -1)
            return;
        // When force is 1, the back key and taps outside the dialog cannot cancel it; the negative
        // button is then handled by UpdateCancelListener.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("发现新版本 v" + versionModel.getVersion())
                .setPositiveButton("立即更新", null).setNegativeButton("暂不更新", null)
                .setCancelable(versionModel.getForce() != 1).show();
        // The listeners are set on the buttons after show() rather than through the builder,
        // because builder listeners always dismiss the dialog. This way a forced update can keep
        // the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new UpdateDownloadListener(this));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new UpdateCancelListener(this, dialog));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 200 is the request code that UpdateDownloadListener uses when it asks for storage
        // permission. When permission is granted, the download starts with the URL held in
        // versionModel.
        if (requestCode == 200) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downLoadApk(versionModel.getUrl());
            } else {
                Toast.makeText(getContext(), "未开启内存权限,请到设置去开启权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The progress dialog is created and shown on the calling thread and passed with the URL to
     * VersionUtils.getFileFromServer on a worker thread. After a three-second pause the installer
     * is launched. Any exception dismisses the dialog and posts message 294 to handler.
     */
    protected void downLoadApk(String apk) {
        final ProgressDialog pd;
        //创建下载进度弹出对话框
        pd = new ProgressDialog(getContext());
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        new Thread() {
            public void run() {
                try {
                    File file = VersionUtils.getFileFromServer(apk, pd);
                    sleep(3000);
                    installApk(file);
                    pd.dismiss();               //结束掉进度条对话框
                } catch (Exception e) {
                    pd.dismiss();
                    // Failure is reported through handler because the toast has to be shown on the
                    // main looper, not on this worker thread.
                    Message msg = new Message();
                    msg.what = 294;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Called from the download thread; it only builds the install intent and fires it. The content
     * URI comes from FileUtils.getUriForFile, and NEW_TASK is set on the intent.
     */
    protected void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileUtils.getUriForFile(getContext(), file);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 7.0及以上授予URI读写权限
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /** Tells the user that the update could not be downloaded (message 294). */
    private Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        // The getContext() check covers a download that fails after the fragment has been
        // detached.
        if (msg.what == 294 && getContext() != null)
            Toast.makeText(getContext(), "下载失败", Toast.LENGTH_LONG).show();
        return true;
    });

    @Click
    void img_head() {
        if (checkLogin())
            UserInfoActivity_.intent(getContext()).start();
    }

    /**
     * With a profile, it shows the name, phone and avatar, with null values cleared through
     * Global.clearNull. Without one, it hides the phone and shows the login prompt in place of the
     * name.
     */
    void setDataToView() {
        if (userModel != null) {
            tv_name.setText(Global.clearNull(userModel.getNickName()));
            tv_phone.setText(Global.clearNull(userModel.getPhone()));
            Global.loadUserAvatar(getContext(), img_head, Global.getUrlWithImg(userModel.getPhoto()));
            tv_phone.setVisibility(View.VISIBLE);
        } else {
            tv_phone.setVisibility(View.INVISIBLE);
            tv_name.setText("请点击登录");
        }
    }

    void initInfo() {
        // Only a null token short-circuits here; an empty token still triggers the profile
        // request.
        if (PrefsUtil.getString(getContext(), Global.TOKEN) == null) {
            setDataToView();
            return;
        }
        APIManager.getInstance().getMemberInfo(getContext(), new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object data) {
                userModel = (UserModel) data;
                setDataToView();

            }

            // A failure leaves userModel and the displayed info unchanged.
            @Override
            public void Failure(Context context, JSONObject data) {

            }
        });
    }

    /**
     * Treats a null or empty token as logged out. It opens the login screen and returns false so
     * the caller skips its own navigation.
     */
    boolean checkLogin() {
        String token = PrefsUtil.getString(getContext(), Global.TOKEN);
        if (token == null || token.isEmpty()) {
            LoginActivity_.intent(getContext()).start();
            return false;
        }
        return true;
    }

    void toLogin() {

    }

    @Click
    void sz_area() {
        // Also requires userModel, because the user id comes from it; until the profile loads, the
        // tap does nothing.
        if (checkLogin() && userModel != null)
            UserCenterActivity_.intent(getContext()).userId(userModel.getID()).start();
    }

    @Click
    void pass_area() {
        if (checkLogin())
            ModifyPasswordActivity_.intent(getContext()).start();
    }


    @Click
    void login_Rela() {
        if (checkLogin())
            UserInfoActivity_.intent(getContext()).start();
    }

    @Click
    void logined_Rela() {
        if (checkLogin())
            UserInfoActivity_.intent(getContext()).start();
    }

    @Click
    void simulation_area() {
        // CareActivity_ opens with type 0 here and with type 1 from zl_area.
        if (checkLogin())
            CareActivity_.intent(getContext()).type(0).start();
    }

    @Click
    void zl_area() {
        if (checkLogin())
            CareActivity_.intent(getContext()).type(1).start();
    }

    @Click
    void logout() {
        showDialog("提示", "确认要退出么?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The token is cleared before login opens, so the new screen starts in the
                // logged-out state.
                PrefsUtil.setString(getContext(), Global.TOKEN, null);
                getActivity().finish();
                LoginActivity_.intent(getContext()).start();
            }
        });
    }


    @Click
    void cancellation() {
        showDialog("提示", "确认要注销账号么,注销后不可找回?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Local state is cleared only after the server call succeeds. A failure leaves the
                // token and the screen as they are.
                APIManager.getInstance().cancellation(getContext(), new APIManager.APIManagerInterface.common_object() {
                    @Override
                    public void Success(Context context, Object data) {
                        PrefsUtil.setString(PersonFragment.this.getContext(), Global.TOKEN, null);
                        getActivity().finish();
                        LoginActivity_.intent(PersonFragment.this.getContext()).start();
                    }

                    @Override
                    public void Failure(Context context, JSONObject data) {

                    }
                });
            }
        });
    }

    @Click
    void msg_area() {
        if (checkLogin())
            MessageSetActivity_.intent(getContext()).start();
    }

    @Click
    void mailList() {
        if (checkLogin())
            startActivity(new Intent(getContext(), PhonesActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.RefreshUnreadCount refreshUnreadCount) {
        UnreadModel unreadModel = refreshUnreadCount.getUnreadModel();
        int count1 = unreadModel.getUnread1();
        int count2 = unreadModel.getUnread2();
        int recodeUnread = count1 + count2;
        int count3 = unreadModel.getUnread3();
        int count4 = unreadModel.getUnread4();
        int localUnread = count3 + count4;

        imgRecodeUnread.setVisibility(recodeUnread == 0 ? View.INVISIBLE : View.VISIBLE);
        imgLocationUnread.setVisibility(localUnread == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.UserReload userReload) {
        initInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so events arrive for the
        // fragment's whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onFirstUserVisible() {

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

    @Click
    void tvPolicy(){
        // Opens the fixed privacy-policy page in WebActivity_.
        WebActivity_.intent(this)
                .url("https://www.app-site.example/policy.html")
                .start();
    }

    @Click
    void tvService() {
        // Opens the fixed terms-of-service page in WebActivity_.
        WebActivity_.intent(this)
                .url("https://www.app-site.example/service.html")
                .start();
    }
}
