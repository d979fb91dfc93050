/*
 * Receives the nickname upload result on the main thread for SetUserInfoActivity and turns the
 * result code into a toast, a saved nickname or the login-expired flow. It shares two counters
 * with UploadAvatarHandler through the activity. Every reply raises bigHeadUploadState, and only a
 * success raises nicknameUploadState. When either counter reaches SetUserInfoActivity.uploadMode,
 * the handler hides the loading view or moves on to LoginedActivity.
 */
package com.alnoVo.View.RegisterModule;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnoVo.Utils.UserService;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.UserModule.LoginedActivity;

// "设置昵称"上传的回调

class SetNickNameHandler extends Handler {

    final SetUserInfoActivity activity;

    SetNickNameHandler(SetUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Counted for success and failure alike, so the loading view closes once as many replies
        // as uploadMode have arrived from either handler.
        activity.bigHeadUploadState++;
        switch (msg.what) {
            case 0:
                activity.showToast("设置昵称成功");
                activity.saveNickname();

                // Pre-increment. For example, with an uploadMode of 2, the first success of either
                // upload leaves the count at 1 and the screen stays; the second success opens
                // LoginedActivity.
                if (++activity.nicknameUploadState >= SetUserInfoActivity.uploadMode) {
                    activity.startActivity(new Intent(activity, LoginedActivity.class));
                    // Closes the login screen recorded in LoginActivity.currentActivity, if there
                    // is one, together with this screen.
                    LoginActivity.finishCurrent();
                    activity.finish();
                }

                break;
            case 1004:
                UserService.handleLoginExpired(activity);
                break;
            case 1999:
                Toast.makeText(activity, "昵称中包含敏感字符", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(activity, "没有网络连接", Toast.LENGTH_LONG).show();
                break;
            default:
                activity.showToast("上传昵称失败");
                break;
        }

        if (activity.bigHeadUploadState >= SetUserInfoActivity.uploadMode) {
            activity.hideLoading(activity);
        }
    }
}
