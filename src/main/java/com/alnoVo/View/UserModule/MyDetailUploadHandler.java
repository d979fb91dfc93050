/*
 * Handler for the result of uploading a new head image. On success (0) it renames the captured
 * temp file to the big head image, saves a downsampled copy as the small head image, broadcasts a
 * user refresh, deletes the old small head file and records the new name in AccountManager. Code
 * 1004 goes to expired-login handling, 2 reports no network, and any other code reports failure.
 */
package com.alnoVo.View.UserModule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.UserService;
import com.alnoVo.Utils.file.BitmapFiles;
import com.alnoVo.model.UserInfo;

import java.io.File;
import java.io.IOException;

/**
 * 更新用户小头像成功后需要加载到本地并保存的其它必要处理
 */
class MyDetailUploadHandler extends Handler {

    final MyDetailActivity activity;

    MyDetailUploadHandler(MyDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        switch (msg.what){
            case 0:
                Toast.makeText(activity, "上传头像成功", 200).show();
                //上传成功后更新图片文件

                //准备好修改名称的文件保存位置
                File resultFile = new File(activity.tempImageFile.getParent(), "xx_user_big_head_img.jpg");
                //修改文件名称（或者说新建一个文件名称为xx_user_big_head_img.jpg的文件也行）
                activity.tempImageFile.renameTo(resultFile);

                // If the renamed file is missing, the files are left as they are, and uploading is
                // still cleared and the loading view hidden below.
                if (resultFile.exists()){
                    //为缩略图另外新建一个文件
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // Asks the decoder to shrink each side by about five, so a 2000x1500 photo
                    // comes out near 400x300; the decoder may round the factor.
                    opt.inSampleSize = 5;
                    Bitmap bm = BitmapFactory.decodeFile(resultFile.getAbsolutePath(),opt);
                    // Saved under a fixed name in the app's external files directory, so each
                    // successful upload overwrites the previous small image.
                    BitmapFiles.saveBitmap(bm, new File(activity.getExternalFilesDir(""), "xx_user_small_head_img.jpg"));

                    //删除原始图片文件
                    activity.tempImageFile.delete();

                    //向主界面发送更新用户信息命令
                    Intent intent = new Intent("refresh_user_info_action");
                    intent.putExtra("refresh_type_extra_key", 0);
                    activity.sendBroadcast(intent);

                    //删除旧版本小头像文件
                    try {
                        // The old small image is named by the checksum of the stored head image
                        // value plus ".jpg". Reading getHeadImage before it is changed below is
                        // what makes this name point at the old file.
                        BitmapFiles.deleteFile(new File(activity.getExternalFilesDir(""), String.valueOf(ChecksumUtils.getChecksum(AccountManager.getUserInfo().getHeadImage()) + ".jpg")));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //同时修改AccountManager中的记录
                    UserInfo userInfo = AccountManager.getUserInfo();
                    // Stores the fixed local file name, so the next upload's cleanup computes its
                    // checksum name from this value.
                    userInfo.setHeadImage("xx_user_small_head_img.jpg");
                    AccountManager.saveUserInfo(userInfo);

                    // Leaves the switch to the same shared tail as the break below.
                    break;
                }

                break;
            case 1004:
                UserService.handleLoginExpired(activity);
                break;
            case 2://没有网络连接
                Toast.makeText(activity, "没有网络连接", Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(activity, "上传头像失败", 200).show();
                break;
        }
        // Reached by every branch.
        activity.uploading = false;
        activity.loadingLayout.setVisibility(View.GONE);//加载图标
    }

}
