/*
 * Receives the avatar upload result for SetUserInfoActivity and mirrors SetNickNameHandler. It
 * raises the same bigHeadUploadState for each reply and the same nicknameUploadState for each
 * success, so the screen moves to LoginedActivity once uploadMode successes have been counted
 * across both uploads.
 */
package com.alnoVo.View.RegisterModule;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnoVo.Utils.UserService;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.UserModule.LoginedActivity;

class UploadAvatarHandler extends Handler {

    final SetUserInfoActivity activity;

    UploadAvatarHandler(SetUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        activity.bigHeadUploadState++;
        switch (msg.what) {
            case 0:
                activity.showToast("上传头像成功");
                // Saved only on success. Failures still count as replies, so the loading view can
                // close once all replies are in.
                activity.saveHeadImage();


                if (++activity.nicknameUploadState >= SetUserInfoActivity.uploadMode) {
                    activity.startActivity(new Intent(activity, LoginedActivity.class));
                    LoginActivity.finishCurrent();
                    activity.finish();
                }

                break;
            case 1004:
                UserService.handleLoginExpired(activity);
                break;
            // There is no case for 1999 here, so that code falls through to the default failure
            // toast.
            case 2:
                Toast.makeText(activity, "没有网络连接", Toast.LENGTH_LONG).show();
                break;
            default:
                activity.showToast("上传头像失败");
                break;
        }

        if (activity.bigHeadUploadState >= SetUserInfoActivity.uploadMode) {
            activity.hideLoading(activity);
        }
    }
}
