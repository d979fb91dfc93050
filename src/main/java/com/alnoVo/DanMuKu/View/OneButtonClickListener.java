/*
 * Button handler for OneButtonDialog: a click hides it through DanMuViewManager.hideDialog, using
 * the dialog's context.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;

//OneButtonDialog点击监听
class OneButtonClickListener implements View.OnClickListener {
    private final OneButtonDialog dialog;

    OneButtonClickListener(OneButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DanMuViewManager.hideDialog(dialog.context);
    }
}
