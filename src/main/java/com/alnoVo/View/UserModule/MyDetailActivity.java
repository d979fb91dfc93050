/*
 * Shows and edits the user's account details: head image, username, nickname and phone field,
 * reloaded from AccountManager on every onResume. Changing the head image runs a chain through
 * onActivityResult: request 1 is treated as a camera shot in tempImageFile and request 2 as a
 * gallery URI; both are cropped with request 3 into tempImageFile, and that result is decoded,
 * saved and uploaded with MyDetailUploadHandler. A receiver for "refresh_user_info_action" is
 * registered in onCreate and removed in onDestroy, and logout broadcasts that action and returns
 * result 1.
 */
package com.alnoVo.View.UserModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.Utils.ImageUtils;
import com.alnoVo.Utils.UserService;
import com.alnoVo.Utils.file.BitmapFiles;
import com.alnoVo.View.RegisterModule.PhoneBindActivity;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.SmsCodeReqType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MyDetailActivity extends Activity {
    private MyDetailActivity activity;
    private ImageView headImageView;
    private TextView usernameView;
    private TextView nicknameView;
    private TextView phoneView;
    LinearLayout loadingLayout;
    Dialog chooseDialog;
    /**
     * Shared scratch file in the external files directory: the camera branch reads it, the crop
     * writes it and the upload sends it.
     */
    File tempImageFile;
    private MyDetailRefreshReceiver refreshReceiver;
    private Bitmap headBitmap;
    /**
     * Set when an upload starts; while it is true, showChooseDialog shows an in-progress toast
     * instead of the dialog.
     */
    boolean uploading = false;

    /**
     * Asks an external crop activity, through the implicit "com.android.camera.action.CROP"
     * intent, for a square 640x640 JPEG written to tempImageFile rather than returned in the
     * result; its answer comes back as request 3.
     */
    private void cropImage(Uri cameraUri) {
        // 通知系统裁剪图片
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(cameraUri, "image/*");
        intent.putExtra("crop", "true"); // 开启裁剪
        intent.putExtra("aspectX", 1); // X方向比例
        intent.putExtra("aspectY", 1); // Y方向比例
        intent.putExtra("scale", true); // 是否缩放
        intent.putExtra("scaleUpIfNeeded", true); // 需要时放大
        intent.putExtra("outputX", 640); // 输出图片的X方向大小
        intent.putExtra("outputY", 640); // 输出图片的Y方向大小
        intent.putExtra("return-data", false); // 不需要返回值
        intent.putExtra("output", Uri.fromFile(tempImageFile)); // 输出文件路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 输出文件格式
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }

    private void showChooseDialog() {
        // Built once and reused; its two option views get MyDetailCameraListener and
        // GalleryChooseListener.
        if (chooseDialog == null) {
            chooseDialog = new Dialog(MyDetailActivity.this,
                    R.style.ChooseImageDialogTheme);
            View v = getLayoutInflater().inflate(R.layout.dialog_choose_image,
                    null);
            chooseDialog.setContentView(v);

            View camChooseView = v.findViewById(R.id.choose_camera);
            View galChooseView = v.findViewById(R.id.choose_gallery);
            camChooseView
                    .setOnClickListener(new MyDetailCameraListener(this));
            galChooseView.setOnClickListener(new GalleryChooseListener(this));

            chooseDialog.getWindow().setGravity(Gravity.BOTTOM);
            chooseDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (uploading) {
            Toast.makeText(MyDetailActivity.this, "图片上传中...", 200)
                    .show();
        } else {
            chooseDialog.show();
        }
    }

    /**
     * Decodes the image behind the URI and returns quietly if it cannot be opened or decoded;
     * otherwise it saves the bitmap into tempImageFile and starts the upload with the loading
     * overlay shown.
     */
    private void uploadHeadImage(Uri cameraUri) {
        Bitmap newBitmap;
        try {
            InputStream in = getContentResolver().openInputStream(cameraUri);
            newBitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (newBitmap == null) {
                return;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        BitmapFiles.saveBitmap(newBitmap, tempImageFile);

        // Set before the upload call, so a second tap during the upload is refused by
        // showChooseDialog.
        uploading = true;
        loadingLayout.setVisibility(View.VISIBLE);

        // 上传
        UserService.uploadHeadImage(MyDetailActivity.this, tempImageFile,
                new MyDetailUploadHandler(MyDetailActivity.this));
    }

    /**
     * Called from onResume, after onCreate has set the activity field read here. A missing head
     * file falls back to the default drawable, and a null or empty nickname shows the default
     * name.
     */
    public void loadUserInfo() {
        headBitmap = BitmapFactory
                .decodeFile(activity.getExternalFilesDir("")
                        + "/xx_user_small_head_img.jpg");
        if (headBitmap != null) {
            headImageView.setImageBitmap(ImageUtils.toLoginedHeadBitmap(headBitmap));
        } else {
            Bitmap defaultBmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_register_default_user_head);
            defaultBmp = ImageUtils.toLoginedHeadBitmap(defaultBmp);
            headImageView.setImageBitmap(defaultBmp);
        }

        usernameView.setText(AccountManager.getUserName());

        if (AccountManager.getUserNickname() != null
                && !AccountManager.getUserNickname().equals("")) {
            nicknameView.setText(AccountManager.getUserNickname());
        } else {
            nicknameView.setText("果果");
        }

        // The phone field shows getUserAvatar() when hasAvatar() is true, and the unbound label
        // otherwise.
        if (!AccountManager.hasAvatar()) {
            phoneView.setText("(未绑定)");
        } else {
            phoneView.setText(AccountManager.getUserAvatar());
        }
    }

    /**
     * 返回按键
     */
    public void back(View v) {
        finish();
    }

    public void logout(View v) {
        AccountManager.logout(this);
        // 发送刷新广播
        Intent intent = new Intent("refresh_user_info_action");
        intent.putExtra("refresh_type_extra_key", 0);
        sendBroadcast(intent);
        // 关闭窗口
        setResult(1);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera, gallery or crop step leaves everything
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 相机拍摄返回
                    Uri photoUri = Uri.fromFile(tempImageFile);
                    cropImage(photoUri);
                    break;
                case 2:
                    // 相册返回
                    if (data != null) {
                        Uri checked = data.getData();
                        cropImage(checked);
                    }
                    break;
                case 3:
                    // 裁剪完返回
                    if (data != null) {
                        Uri cameraUri = Uri.fromFile(tempImageFile);
                        uploadHeadImage(cameraUri);
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onClickBindPhone(View v) {
        // Writes bindMode and the SMS request type on the singleton from com.alnoVo.download, not
        // on the Utils AccountManager used for display, before a screen is picked.
        com.alnoVo.download.AccountManager.getInstance().bindMode = false;
        com.alnoVo.download.AccountManager.getInstance().registerInfo.reqType = SmsCodeReqType.XXSMSCodeReqType_Bind;

        // 判断是否绑定过手机号码
        if (AccountManager.hasAvatar()) {
            startActivity(new Intent(this, ChangePhoneNumActivity.class));
        } else {
            startActivity(new Intent(this, PhoneBindActivity.class));
        }
    }

    public void onClickNickName(View v) {
        startActivity(new Intent(this, MyDetailSetNicknameActivity.class));
    }

    public void onClickResetPwd(View v) {
        // The password screen opens only for a logged-in account; otherwise the tap is ignored.
        if (AccountManager.isLoggedIn()) {
            startActivity(new Intent(this, ChangePwdActivity.class));
        }
    }

    public void onClickSetImage(View v) {
        showChooseDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_my_logined_index);

        headImageView = (ImageView) findViewById(R.id.img_my_head);
        usernameView = (TextView) findViewById(R.id.txt_username);
        nicknameView = (TextView) findViewById(R.id.txt_nickname);
        phoneView = (TextView) findViewById(R.id.txt_phonenum);

        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        loadingLayout.setVisibility(View.GONE);

        headBitmap = BitmapFactory.decodeFile(getExternalFilesDir("")
                + "/xx_user_small_head_img.jpg");
        activity = this;
        // Created before any picker can run, because every image step in onActivityResult depends
        // on it.
        tempImageFile = new File(getExternalFilesDir(""), "temp.jpg");

        // 注册刷新用户信息接收器
        refreshReceiver = new MyDetailRefreshReceiver(this);
        IntentFilter filter = new IntentFilter("refresh_user_info_action");
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 取消接收器
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 点击头像
     */
    public void showImg(View v) {
        try {
            // With no head image URL, the tap offers to set one; otherwise the full image is
            // opened by a file name made from the checksum of the URL plus ".jpg", which
            // MyDetailImageActivity looks up in the external files directory.
            if (AccountManager.getUserInfo().getHeadImageUrl()
                    .equals("")) {
                showChooseDialog();
            } else {
                startActivity(new Intent(MyDetailActivity.this, MyDetailImageActivity.class)
                        .putExtra(
                                "image_path",
                                ChecksumUtils.getChecksum(AccountManager.getUserInfo().getHeadImageUrl())
                                        + ".jpg"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
