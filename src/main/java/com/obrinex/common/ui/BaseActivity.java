package com.obrinex.common.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.obrinex.zyy.utils.MyToast;

/**
 * Base of the app's screens: paging fields, one loading dialog, toasts, a confirm dialog and the
 * refresh-layout setup.
 */
public class BaseActivity extends AppCompatActivity {

    /** The page to load next; 1 means the list is (re)loaded from the start. */
    protected int pageIndex = 1;
    protected int pageSize = 10;

    private ProgressDialog progressDialog;

    protected void showBlackLoading() {
        showBlackLoading("加载中...");
    }

    /** Shows the loading dialog with message; only one is shown at a time. */
    protected void showBlackLoading(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void showDialogLoading() {
        showBlackLoading("请稍候...");
    }

    protected void showProgressBar(String message) {
        showBlackLoading(message);
    }

    /** Hides whatever loading the helpers above show; nothing happens when none is showing. */
    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showButtomToast(String message) {
        MyToast.showToast(this, message);
    }

    /** A confirm/cancel dialog; onConfirm runs on confirm. */
    protected void showDialog(String title, String message, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Hands pull-to-refresh and load-more to listener. The callers start their own first load. The
     * flag's meaning is not visible in the callers, and the refresh layout has no option for it.
     */
    protected void initRefresh(TwinklingRefreshLayout layout, boolean flag, RefreshListenerAdapter listener) {
        layout.setOnRefreshListener(listener);
    }
}
