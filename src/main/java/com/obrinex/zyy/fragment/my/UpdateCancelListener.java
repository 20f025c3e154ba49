/*
 * Handles the update dialog's negative button: for a forced version (force equal to 1) it keeps
 * the dialog open and shows a toast; otherwise it dismisses the dialog.
 */
package com.obrinex.zyy.fragment.my;

import android.app.AlertDialog;
import android.view.View;

import com.obrinex.zyy.utils.MyToast;

class UpdateCancelListener implements View.OnClickListener {
    final PersonFragment fragment;
    final AlertDialog dialog;

    UpdateCancelListener(PersonFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (fragment.versionModel.getForce() == 1) {
            //                    强制更新的版本不能不更新
            MyToast.showToast(fragment.getContext(), "此版本为必须更新");
        } else
            dialog.dismiss();
    }
}
