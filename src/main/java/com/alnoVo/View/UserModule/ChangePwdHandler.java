/*
 * Turns the result code of a password change, carried in msg.what, into feedback on
 * ChangePwdActivity: success shows a toast and closes the screen, and the loading view is hidden
 * after every code.
 */
package com.alnoVo.View.UserModule;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.Utils.UserService;

class ChangePwdHandler extends Handler {
    final ChangePwdActivity activity;

    ChangePwdHandler(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Only 0, 1004 and 1026 have their own branch; any other code, including an unknown server
        // code, is reported as a network failure.
        switch (msg.what) {
            case 0:
                // 密码重置成功
                Toast.makeText(activity, "重置密码成功",
                        200).show();

                activity.finish();

                break;
            case 1004:
                UserService.handleLoginExpired(activity);

                break;
            case 1026:// 修改密码失败，密码错误
                Toast.makeText(activity, "修改密码失败，密码错误",
                        200).show();

                break;
            default:
                // 修改失败，网络错误
                activity.loadingView.setVisibility(View.INVISIBLE);

                Toast.makeText(activity, "修改密码失败，请检查网络",
                        200).show();
                break;
        }
        activity.loadingView.setVisibility(View.GONE);
    }
}
