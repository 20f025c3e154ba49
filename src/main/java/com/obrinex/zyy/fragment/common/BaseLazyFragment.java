package com.obrinex.zyy.fragment.common;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.obrinex.zyy.utils.MyToast;

/**
 * A fragment told when the user starts and stops seeing it: by a pager through setUserVisibleHint,
 * by show/hide, and by resume/pause. The hooks run only while the fragment is resumed, so the
 * generated X_ subclass has bound its views by then. Also the paging fields and the loading,
 * toast, dialog and refresh helpers of the screens.
 */
public abstract class BaseLazyFragment extends Fragment {

    /** The page to load next; 1 means the list is (re)loaded from the start. */
    protected int pageIndex = 1;
    protected int pageSize = 10;

    private boolean shown;
    private boolean firstVisibleDone;
    private boolean firstInvisibleDone;
    private ProgressDialog progressDialog;

    /** The first time the user sees this fragment (its views are bound). */
    public abstract void onFirstUserVisible();

    /** Each later time the user sees it. */
    public abstract void onUserVisible();

    /** The first time the user stops seeing it. */
    public abstract void onFirstUserInvisible();

    /** Each later time the user stops seeing it. */
    public abstract void onUserInvisible();

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            updateVisibility(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            updateVisibility(!hidden && getUserVisibleHint());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();
        updateVisibility(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        updateVisibility(false);
        super.onPause();
    }

    /** A new view needs its setup again, so the next time it is seen counts as the first. */
    @Override
    public void onDestroyView() {
        firstVisibleDone = false;
        firstInvisibleDone = false;
        super.onDestroyView();
    }

    private void updateVisibility(boolean visible) {
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (visible) {
            if (firstVisibleDone) {
                onUserVisible();
            } else {
                firstVisibleDone = true;
                onFirstUserVisible();
            }
        } else if (firstInvisibleDone) {
            onUserInvisible();
        } else {
            firstInvisibleDone = true;
            onFirstUserInvisible();
        }
    }

    public void showBlackLoading() {
        showProgressBar(true, "加载中...");
    }

    /** Shows (with message) or hides the loading dialog. */
    public void showProgressBar(boolean show, String message) {
        if (!show) {
            hideProgressDialog();
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showProgressBar(boolean show) {
        showProgressBar(show, "加载中...");
    }

    /** Hides the loading dialog; nothing happens when none is showing. */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showButtomToast(String message) {
        MyToast.showToast(getContext(), message);
    }

    /** A confirm/cancel dialog; onConfirm runs on confirm. */
    public void showDialog(String title, String message, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(requireContext())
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
    public void initRefresh(TwinklingRefreshLayout layout, boolean flag, RefreshListenerAdapter listener) {
        layout.setOnRefreshListener(listener);
    }
}
