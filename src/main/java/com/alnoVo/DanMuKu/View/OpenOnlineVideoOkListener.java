/*
 * Confirm handler for the open-video prompt: a click only hides it through
 * DanMuViewManager.hideNotice.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;

//打开在线视频弹窗的确定按钮监听器
class OpenOnlineVideoOkListener implements View.OnClickListener {
    private final OpenOnlineVideoDialog dialog;

    OpenOnlineVideoOkListener(OpenOnlineVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DanMuViewManager.hideNotice(dialog.context);
    }
}
