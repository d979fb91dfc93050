/*
 * Handler for the login prompt's login button: it opens LoginActivity in a new task with extras
 * marking that the prompt opened it, and then hides the prompt.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Intent;
import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.View.UserModule.LoginActivity;

class LoginWarningClickListener implements View.OnClickListener {

    private final LoginWarningDialog dialog;

    LoginWarningClickListener(LoginWarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(dialog.context, LoginActivity.class);
        //标记登录界面由登录提示弹窗打开
        i.putExtra("isWarningLoginViewReturn", true);
        // The current DanMuKuService.roomId is passed under the key "packageName".
        i.putExtra("packageName", DanMuKuService.roomId);
        // Android needs this flag to start an activity from a context that is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.context.startActivity(i);
        DanMuViewManager.hideLoading(dialog.context);
    }
}
