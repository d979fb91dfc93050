/*
 * Cancel handler for the shield-danmu prompt: a click only hides the prompt through
 * DanMuViewManager.hideStatus.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;

class ShieldCancelClickListener implements View.OnClickListener {

    private final ShieldConfirmDialog dialog;

    ShieldCancelClickListener(ShieldConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DanMuViewManager.hideStatus(dialog.context);
    }
}
