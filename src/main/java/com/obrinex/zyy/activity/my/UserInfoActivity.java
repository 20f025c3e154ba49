/*
 * Profile screen: it loads the signed-in member's data, lets the user edit the nickname, address,
 * true name and IdCard fields in dialogs, replaces the avatar from camera or gallery, and submits.
 * userModel is filled by getUserDataWithAPI; the edit dialogs and the submit path both return
 * early while it is null. Edits change only userModel and the labels until submit. When a cropped
 * avatar is waiting in filePath, submit_btn first uploads it, stores the returned URL as the photo
 * and then sends the profile. A successful save posts UserEvent.UserReload and closes the screen.
 */
package com.obrinex.zyy.activity.my;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.obrinex.common.Global;
import com.obrinex.common.photopick.CameraPhotoUtil;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.common.util.FileUtil;
import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.event.UserEvent;
import com.obrinex.zyy.model.ContentCategoriesModel;
import com.obrinex.zyy.model.UserModel;
import com.obrinex.zyy.utils.FileUtils;
import com.obrinex.zyy.utils.MyToast;
import com.obrinex.zyy.utils.PrefsUtil;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_userinf)
public class UserInfoActivity extends BaseActivity {
    /**
     * View fields are assigned by UserInfoActivity_.onViewChanged before any AfterViews method
     * runs.
     */
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;

    @ViewById
    TextView tv_nickName, tv_address, tv_name, tv_id, tv_phone;
    @ViewById
    CircleImageView img_avatar;
    @ViewById(R.id.submit_btn)
    Button submit_btn;
    @ViewById
    ImageView img_qr;

    /**
     * Null until the member-info request succeeds.
     */
    UserModel userModel;
    List<ContentCategoriesModel> categoriesModelList = new ArrayList<>();

    /**
     * fileUri holds the camera output or the gallery pick. fileCropUri is where the 640 by 640
     * crop is written.
     */
    private Uri fileUri, fileCropUri;
    /**
     * Request codes let onActivityResult tell the capture or pick result apart from the crop
     * result.
     */
    private final int RESULT_REQUEST_PHOTO = 1025;
    private final int RESULT_REQUEST_PHOTO_CROP = 1026;
    /**
     * Set only after a successful crop. When it is non-empty, submit_btn uploads the avatar before
     * submitting.
     */
    private String filePath;
    /**
     * Holds the throttled submit_btn subscription until onDestroy.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    final void initAccountSetting() {
        mToolbarTitleTV.setText("个人资料");
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            // Ends the click subscription so submit_btn no longer calls into a destroyed activity.
            mDisposable.dispose();
        }
        super.onDestroy();

    }


    @AfterViews
    void initView() {
        // The fetch is started before the click is bound. submit_btn checks userModel, so a click
        // before the data arrives does nothing.
        getUserDataWithAPI();
        initClick();
    }

    void getUserDataWithAPI() {
        // With no stored token, or when the request fails, userModel stays null: alertEdit returns
        // without showing a dialog and submit_btn sends nothing.
        if (PrefsUtil.getString(UserInfoActivity.this, Global.TOKEN) == null) return;

        // Both callbacks hide this loading dialog.
        showBlackLoading("获取个人信息中...");

        APIManager.getInstance().getMemberInfo(UserInfoActivity.this, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object object) {
                // The cast relies on getMemberInfo handing a UserModel to Success.
                userModel = (UserModel) object;


                hideProgressDialog();
                setDataToView();
            }

            @Override
            public void Failure(Context context, JSONObject object) {
                hideProgressDialog();
            }
        });
    }

    void setDataToView() {
        // Global.clearNull is applied to every text before it is shown.
        tv_nickName.setText(Global.clearNull(userModel.getNickName()));
        tv_address.setText(Global.clearNull(userModel.getAddress()));
        tv_name.setText(Global.clearNull(userModel.getTrueName()));
        tv_id.setText(Global.clearNull(userModel.getIdCard()));
        tv_phone.setText(Global.clearNull(userModel.getPhone()));
        Global.loadUserAvatar(UserInfoActivity.this, img_avatar, Global.getUrlWithImg(userModel.getPhoto()));
        // The QR bitmap is built from the member's QR URL at 300 by 300 with qrpath as a file
        // path. The same bitmap is shown in img_qr.
        qrpath = Environment.getExternalStorageDirectory() + "/qr_code.png";
        final Bitmap mBitmap =
                Global.createQRImage(
                        userModel.getQrurl(),
                        300,
                        300,
                        null,
                        qrpath
                );
        img_qr.setImageBitmap(mBitmap);
    }

    String qrpath = "";
    @Click
    void img_qr() {
    }

    /**
     * This method has no Click annotation; initClick reaches it through the throttled RxView
     * subscription.
     */
    void submit_btn() {
        if (userModel == null) return;
        // The upload path calls submit itself once the new photo URL is stored, so exactly one of
        // the two branches sends the profile.
        if (!TextUtils.isEmpty(filePath)) {
            updateHead(filePath);
        } else {
            submit();
        }
    }

    @Click
    void nickName_area() {
        alertEdit(0);
    }

    @Click
    void address_area() {
        alertEdit(1);
    }

    @Click
    void name_area() {
        alertEdit(2);
    }

    @Click
    void id_area() {
        alertEdit(3);
    }

    @Click
    void qrUser() {
    }

    /**
     * type indexes both arrays: 0 nickname, 1 address, 2 true name, 3 IdCard. For example, type 2
     * titles the dialog with "请输入" plus "姓名" and prefills getTrueName(). A type outside 0 to 3
     * throws ArrayIndexOutOfBoundsException.
     */
    void alertEdit(int type) {
        if (userModel == null) return;
        String[] typeSTip = new String[]{"昵称", "联系地址(选填)", "姓名", "个人说明(选填)"};
        String[] currentValues = new String[]{userModel.getNickName(), userModel.getAddress(), userModel.getTrueName(), userModel.getIdCard()};

        final EditText inputServer = new EditText(this);
        inputServer.setPadding(20, 15, 20, 15);
        inputServer.setText(currentValues[type]);
        inputServer.setBackground(getResources().getDrawable(R.drawable.fillet_border));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入" + typeSTip[type]).setIcon(android.R.drawable.ic_menu_edit).setView(inputServer).setNegativeButton("取消", null);


        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String value = inputServer.getText().toString();
                // Types 1 and 3 are optional and accept empty text. For types 0 and 2, empty text
                // shows a toast and returns before updateInfo; the dialog still closes.
                if (type == 1 || type == 3) {

                } else {
                    if (value.isEmpty()) {
                        MyToast.showToast(UserInfoActivity.this, "请输入" + typeSTip[type]);
                        return;
                    }
                }

                // Changes only local state; nothing is sent until submit.
                updateInfo(type, value);

            }
        });
        builder.show();
    }

    /**
     * Writes both the model and the matching label so the screen shows what submit will send. Any
     * type other than 0 to 3 changes nothing.
     */
    void updateInfo(int type, Object value) {
        if (type == 0) {
            userModel.setNickName(value.toString());
            tv_nickName.setText(value.toString());
        } else if (type == 1) {
            userModel.setAddress(value.toString());
            tv_address.setText(value.toString());
        } else if (type == 2) {
            userModel.setTrueName(value.toString());
            tv_name.setText(value.toString());
        } else if (type == 3) {
            userModel.setIdCard(value.toString());
            tv_id.setText(value.toString());
        }
    }


    void submit() {
        showBlackLoading("提交中...");

        // Sends all five fields from userModel, including a photo URL that updateHead may have
        // just replaced.
        APIManager.getInstance().updateUserInfo(UserInfoActivity.this, userModel.getAddress(), userModel.getPhoto(), userModel.getNickName(), userModel.getTrueName(), userModel.getIdCard(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject jsonObject, int code) {
                hideProgressDialog();
                // The toast appears on every Success call, but the reload event and finish happen
                // only when code is 200.
                MyToast.showToast(context, "修改成功");
                if (code == 200) {
                    // Tells subscribers to reload the user data that this screen just changed.
                    EventBus.getDefault().post(new UserEvent.UserReload());
                    UserInfoActivity.this.finish();
                }

            }

            @Override
            public void Failure(Context context, JSONObject jsonObject, int code) {
                hideProgressDialog();
                try {
                    // Shows the server's "message". If that key is absent, the JSONException is
                    // only printed and no toast appears.
                    MyToast.showToast(context, jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Click
    void userInfoIcon() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item 0 of R.array.camera_gallery opens the camera, item 1 the gallery, and any other
        // item dismisses the dialog.
        builder.setTitle("更换头像")
                .setItems(R.array.camera_gallery, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        if (which == 0) {
                            camera();
                        } else if (which == 1) {
                            photo();
                        } else {
                            dialog.dismiss();
                        }

                    }
                });
        builder.create().show();

    }

    void camera() {
        // Needs CAMERA and then WRITE_EXTERNAL_STORAGE. A missing one is requested (codes 1 and 7)
        // and the method returns; capture starts only on a later call once both are granted.
        if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Log.i("TEST", "Granted");
            if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {


                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes into this file through fileUri, so the capture result may
                // carry no data URI and onActivityResult then crops fileUri.
                fileUri = FileUtils.getUriForFile(UserInfoActivity.this, new File(CameraPhotoUtil.getOutputMediaFileUri().getPath()));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, RESULT_REQUEST_PHOTO);
            } else {
                ActivityCompat.requestPermissions(UserInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
            }
        } else {
            ActivityCompat.requestPermissions(UserInfoActivity.this,
                    new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    void photo() {
        if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Uses the same request code as the camera, so onActivityResult crops both sources the
            // same way.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_REQUEST_PHOTO);
        } else {
            ActivityCompat.requestPermissions(UserInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
        }
    }

    /**
     * Uploads the cropped file. On success it reads result.url into userModel's photo and then
     * submits. On failure, or if those keys are missing, the profile is not submitted.
     */
    private void updateHead(String path) {
        showBlackLoading("上传头像中...");
        new APIManager().upload_img(UserInfoActivity.this, new File(path), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject jsonObject, int code) {
                // Hidden before submit, which shows its own loading dialog.
                hideProgressDialog();

                try {
                    userModel.setPhoto(jsonObject.getJSONObject("result").getString("url"));
                    submit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject jsonObject, int code) {
                hideProgressDialog();
            }
        });
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A capture or a pick is cropped to 640 by 640 into fileCropUri, and the crop comes back
        // under RESULT_REQUEST_PHOTO_CROP. Cancelled results are ignored.
        if (requestCode == RESULT_REQUEST_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    // For a gallery pick, the chosen item's URI replaces fileUri. Without one, the
                    // camera's output file in fileUri is cropped.
                    fileUri = data.getData();
                }
                // A new output file is used for each crop.
                fileCropUri = CameraPhotoUtil.getOutputMediaFileUri();
                Global.cropImageUri(this, fileUri, fileCropUri, 640, 640, RESULT_REQUEST_PHOTO_CROP);
            }
        } else if (requestCode == RESULT_REQUEST_PHOTO_CROP) {
            if (resultCode == RESULT_OK) {
                try {
                    // Only previews the avatar locally; the upload waits for submit_btn. If
                    // resolving the path throws, filePath keeps its previous value.
                    filePath = FileUtil.getPath(this, fileCropUri);
                    Glide.with(this).load(new File(filePath)).into(img_avatar);
                } catch (Exception e) {
                    Global.errorLog(e);
                }
            }
        }
    }


    @Click
    void mToolbarLeftIB() {
        finish();
    }

    private void initClick() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            // With a 2-second window, clicks at 0 s, 1 s and 2.5 s run submit_btn at 0 s and 2.5
            // s; the click at 1 s is dropped.
            mDisposable.addAll(
                    RxView.clicks(submit_btn)//绑定控件
                            .throttleFirst(2, TimeUnit.SECONDS)//两秒钟之内只取一个点击事件
                            .subscribe(unit -> submit_btn())
            );
        }
    }
}
