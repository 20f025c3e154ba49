/*
 * Screen for writing a new notice made of text plus up to 8 picked local images. Tapping the right
 * toolbar item, which goes through an RxJava throttle, checks the text and then uploads the photos
 * one at a time in order. Each returned URL is collected into urls, and after the last upload the
 * text is posted with the URLs joined by commas. Picking images goes through a storage-permission
 * check and an external multi-image picker whose result replaces the contents of photoList, the
 * same list the grid adapter shows. mDisposable holds the click subscription and is disposed in
 * onDestroy.
 */
package com.obrinex.zyy.activity.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obrinex.common.LoginEditText;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.PicAdapter;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.customview.NoScrollGridView;
import com.obrinex.zyy.utils.MyToast;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(value = R.layout.activity_add_notice)
public class BBSAddActivity extends BaseActivity {

    @ViewById
    TextView mToolbarTitleTV, mToolbarRightIB;
    @ViewById
    NoScrollGridView gvPic;
    @ViewById
    LoginEditText edtDesc;

    @Extra
    String groupId;


    PicAdapter picAdapter = null;
    /**
     * Server URLs of uploaded images, kept in the same order as photoList because the uploads run
     * one after another; the list is recreated on each save, so a second attempt starts empty.
     */
    ArrayList<String> urls;
    /**
     * Local file paths of the chosen images. This list object is handed to picAdapter in init, so
     * it is only cleared and refilled, never replaced, which keeps the grid in step.
     */
    ArrayList<String> photoList = new ArrayList<>();
    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    static final int PHOTO_SELECT_CODE = 200;

    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        // Disposing ends the throttled save-click subscription so it cannot call back into a
        // destroyed activity.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    /**
     * Save action, reached only through the throttled subscription set up in initClick, not
     * through a click annotation. Blank or whitespace-only text shows a toast and returns before
     * any loading dialog appears.
     */
    void mToolbarRightIB() {
        //添加
        if (TextUtils.isEmpty(edtDesc.getText().toString().trim())) {
            MyToast.showToast(this, "请填写公告信息");
            return;
        }
        showBlackLoading("添加中");
        urls = new ArrayList<>();
        // With no pictures there is nothing to upload, and urls stays empty. listToString then
        // turns it into "".
        if (photoList.size() == 0) {
            submit();
        } else {
            // Starts the upload chain at index 0; uploadPic moves to the next index on each
            // success and calls submit itself after the last one.
            uploadPic(0);
        }
    }

    /**
     * Uploads photoList[position] and on success recurses to the next index. With 3 photos the
     * calls go 0, 1, 2, and at position 2 (size - 1) submit runs. A JSON error or a failure hides
     * the dialog and ends the chain, so later photos are not uploaded and nothing is posted.
     */
    void uploadPic(int position) {

        new APIManager().upload_img(this, new File(photoList.get(position)), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int code) {
                try {
                    String url = response.getJSONObject("result").getString("url");
                    urls.add(url);
                    if (position == photoList.size() - 1) {  //最后一个请求完
                        submit();
                    } else {
                        uploadPic(position + 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int code) {
                hideProgressDialog();
            }
        });
    }

    /**
     * The first flag puts a comma before every item except the first, so [a, b, c] gives "a,b,c"
     * and a single item gives just that item; a null list also gives "".
     */
    public String listToString(List<String> list) {
        if (list == null || list.size() == 0) return "";
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String one : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(one);
        }
        return result.toString();
    }

    /**
     * Posts the trimmed text and the joined URL string, and the dialog is hidden on every outcome.
     * Only code 200 toasts success, sets RESULT_OK for the caller and closes the screen; other
     * codes show the server's message and leave the screen open for another try.
     */
    void submit() {
        String path = listToString(urls);
        APIManager.getInstance().addBBS(this, edtDesc.getText().toString().trim(), path, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int code) {
                hideProgressDialog();
                if (code == 200) {
                    MyToast.showToast(context, "添加成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    try {
                        MyToast.showToast(context, response.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int code) {
                hideProgressDialog();
            }
        });
    }


    @Click
    void imgAdd() {
        // With write-storage permission the picker opens at once; otherwise permission is
        // requested with code 7 and this tap does not open the picker.
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            //有权限，直接选图
            selectPic();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
        }
    }

    /**
     * Opens the picker with the camera allowed, a limit of 8 and multi-select mode. Passing the
     * current photoList as default_list keeps earlier choices checked, which matters because the
     * returned list replaces all of them.
     */
    void selectPic() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", 8);
        // select mode (single or multi)
        intent.putExtra("select_count_mode", 1);
        // default select images (support array list)
        if (photoList != null && photoList.size() > 0) {
            intent.putExtra("default_list", photoList);
        }
        startActivityForResult(intent, PHOTO_SELECT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any result other than RESULT_OK, leaves photoList unchanged.
        if (requestCode == PHOTO_SELECT_CODE && resultCode == RESULT_OK) {
            photoList.clear();
            ArrayList<String> returnList = data.getStringArrayListExtra("select_result");
            photoList.addAll(returnList);
            picAdapter.notifyDataSetChanged();
        }
    }


    @AfterViews
    void init() {
        mToolbarTitleTV.setText("添加公告");
        mToolbarRightIB.setVisibility(View.VISIBLE);
        mToolbarRightIB.setText("保存");
        // The adapter wraps photoList itself, which is why later changes to that list only need
        // notifyDataSetChanged.
        picAdapter = new PicAdapter(this, photoList, R.layout.item_pic);
        picAdapter.setLocal(true);
        gvPic.setAdapter(picAdapter);
        initClick();
    }


    private void initClick() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            // throttleFirst lets the first tap through and drops further taps for 2 seconds, so a
            // tap at 0 s and another at 1.5 s start one save, not two upload chains.
            mDisposable.addAll(RxView.clicks(mToolbarRightIB).throttleFirst(2, TimeUnit.SECONDS).subscribe(unit -> mToolbarRightIB()));
        }
    }

}
