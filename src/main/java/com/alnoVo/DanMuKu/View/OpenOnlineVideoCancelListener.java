/*
 * Cancel handler for the open-video prompt: it passes the dialog's video URL to
 * DanMuViewManager.showError, then hides the prompt with hideNotice.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;

//打开在线视频弹窗的取消按钮监听器
class OpenOnlineVideoCancelListener implements View.OnClickListener {
    private final OpenOnlineVideoDialog dialog;

    OpenOnlineVideoCancelListener(OpenOnlineVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DanMuViewManager.showError(dialog.context, dialog.videoUrl);
        DanMuViewManager.hideNotice(dialog.context);
    }
}
