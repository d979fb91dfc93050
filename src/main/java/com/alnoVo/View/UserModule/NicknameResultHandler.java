/*
 * Handler for the reply to a nickname change, and every code hides the loading view. Success
 * stores the trimmed text from nicknameEdit as the nickname, broadcasts a user refresh and closes
 * the screen. Codes 1, 2, 1999 and any other code each show their own toast, and 1004 goes to
 * expired-login handling.
 */
package com.alnoVo.View.UserModule;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.UserService;

class NicknameResultHandler extends Handler {

    final MyDetailSetNicknameActivity activity;

    NicknameResultHandler(MyDetailSetNicknameActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        switch (msg.what){
            case 0:
                Toast.makeText(activity, "设置成功", Toast.LENGTH_LONG).show();
                //更新UI
                AccountManager.setUserNickname(activity.nicknameEdit.getText().toString().trim());//设置昵称
                //向主界面发送更新用户信息命令
                Intent intent = new Intent("refresh_user_info_action");
                // Refresh type 0 is the value both refresh receivers act on.
                intent.putExtra("refresh_type_extra_key", 0);
                activity.sendBroadcast(intent);
                activity.loadingLayout.setVisibility(View.GONE);
                // The screen closes only on success; on every other code it stays open for another
                // try.
                activity.finish();
                break;
            case 1:
                Toast.makeText(activity, "设置昵称失败", Toast.LENGTH_LONG).show();
                activity.loadingLayout.setVisibility(View.GONE);
                break;
            case 2://没有网络连接
                Toast.makeText(activity, "没有网络连接", Toast.LENGTH_LONG).show();
                activity.loadingLayout.setVisibility(View.GONE);
                break;
            case 1004:
                activity.loadingLayout.setVisibility(View.GONE);
                // The loading view is hidden before the expired-login handling runs.
                UserService.handleLoginExpired(activity);
                break;
            case 1999:
                Toast.makeText(activity, "昵称中包含敏感字符", Toast.LENGTH_LONG).show();
                activity.loadingLayout.setVisibility(View.GONE);
                break;
            default:
                Toast.makeText(activity, "上传昵称失败", Toast.LENGTH_LONG).show();
                activity.loadingLayout.setVisibility(View.GONE);
                break;
        }
    }

}
