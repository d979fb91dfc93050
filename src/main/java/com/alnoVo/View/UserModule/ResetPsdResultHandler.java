/*
 * Handler for the reply to a password reset. Success logs out and closes both the forgot-password
 * screen and this one. Codes 3 and 6 show inline warnings, 1004 goes to expired-login handling,
 * and any other code shows a toast and returns to MainActivity.
 */
package com.alnoVo.View.UserModule;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.UserService;
import com.alnoVo.View.MainActivity;

/**
 * 重置密码请求结果的处理
 */
class ResetPsdResultHandler extends Handler {

    final ResetPsdActivity activity;

    ResetPsdResultHandler(ResetPsdActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        // Hidden before the switch, so every code, including unknown ones, clears it.
        activity.loadingView.setVisibility(View.GONE);
        switch (msg.what){
            case 0: //成功
                Toast.makeText(ResetPsdActivity.context, "重置密码成功", Toast.LENGTH_LONG).show();
                //退出登录
                AccountManager.logout(activity);
                //结束忘记密码界面
                if (ForgetPswActivity.instance != null) {
                    ForgetPswActivity.instance.finish();
                    // The static reference is cleared after finish, so it no longer holds the
                    // finished screen.
                    ForgetPswActivity.instance = null;
                }

                activity.finish();
                break;
            case 3: //设置密码失败
                activity.warningLayout.setVisibility(View.VISIBLE);
                activity.warningText.setText("设置密码失败");
                break;
            case 6: //网络连接错误
                activity.warningLayout.setVisibility(View.VISIBLE);
                activity.warningText.setText("网络连接出错");
                break;
            case 1004:
                UserService.handleLoginExpired(activity);
                break;
            // Unknown codes are reported as a network problem and lead back to the main screen,
            // finishing this one.
            default: //跳转到主界面
                Toast.makeText(ResetPsdActivity.context, "重置密码失败, 请检查网络", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(ResetPsdActivity.context, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }

}
