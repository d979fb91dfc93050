/*
 * Final registration step, where the user sets a nickname and, optionally, an avatar. The picture
 * comes from a bottom dialog offering camera or gallery, then the system crop activity writes a
 * 640 by 640 JPEG into bigHeadFile. That image is shown and saved, and a 0.2-scaled copy is kept
 * in the static headBitmap. On OK the nickname is validated, the avatar upload starts only if
 * bigHeadFile exists, and the nickname request always starts, each reporting to its own Handler.
 * saveNickname and saveHeadImage write the results into the stored user info.
 */
package com.alnoVo.View.RegisterModule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.Utils.UserService;
import com.alnoVo.Utils.file.AccountValidator;
import com.alnoVo.Utils.file.BitmapFiles;
import com.alnoVo.View.UserModule.MyDetailImageActivity;
import com.alnoVo.oozhushou.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SetUserInfoActivity extends RegisterBaseActivity implements View.OnClickListener {

    private EditText nicknameInput;
    private Button okButton;
    private ImageView headImage, cameraButton;

    Dialog chooseImageDialog;

    File bigHeadFile;
    /**
     * Static, so it outlives the instance; saveHeadImage and onDestroy both reset it to null.
     */
    private static Bitmap headBitmap = null;

    /**
     * Both states are reset to 0 at the start of each submit, before any request is sent.
     */
    int bigHeadUploadState = 0;
    int nicknameUploadState = 0;
    /**
     * The number of uploads a submit waits for: 2 with an avatar file, 1 without.
     */
    static int uploadMode = 2;

    private Handler nicknameHandler = new SetNickNameHandler(this);
    private Handler bigHeadHandler = new UploadAvatarHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_register_set_user_info);
        nicknameInput = (EditText) findViewById(R.id.input_nickname);
        okButton = (Button) findViewById(R.id.btn_ok);
        headImage = (ImageView) findViewById(R.id.img_head);
        cameraButton = (ImageView) findViewById(R.id.img_camera);

        okButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        // The avatar file is deleted on every create, so at submit time bigHeadFile.exists() means
        // an image was cropped during this visit.
        bigHeadFile = new File(getExternalFilesDir(""), "xx_user_big_head_img.jpg");
        BitmapFiles.deleteFile(bigHeadFile);
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        if(!loading)
        {
            switch (v.getId()) {
                case R.id.btn_ok: {

                    // Only the first failing check shows a toast; a submit needs a non-empty
                    // nickname that AccountValidator accepts.
                    if (nicknameInput.getText().toString().equals("")) {
                        showToast("昵称不能为空！");
                        return;
                    } else if (!AccountValidator.isValidNickname(nicknameInput.getText().toString())) {
                        showToast("昵称格式不正确！");
                        return;
                    }

                    bigHeadUploadState = 0;
                    nicknameUploadState = 0;

                    showLoading(this);

                    // Example: with no picture chosen, the file is absent, uploadMode becomes 1,
                    // and only the nickname request below is sent.
                    if (bigHeadFile != null && bigHeadFile.exists()) {
                        uploadMode = 2;
                        UserService.uploadHeadImage(this, bigHeadFile, bigHeadHandler);
                    } else {
                        uploadMode = 1;
                    }

                    UserService.queryUserInfo(this, nicknameInput.getText().toString().trim(), nicknameHandler);
                }
                break;

                case R.id.img_camera: {
                    // bigHeadFile lives in the app's external files directory, so external storage
                    // must be mounted before an image can be picked.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        showChooseImageDialog();
                    } else {
                        Toast.makeText(SetUserInfoActivity.this, "检测不到SD卡！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }


    private void cropImage(Uri uri) {
        // Asks the system crop activity for a square 640 by 640 JPEG written straight to
        // bigHeadFile rather than returned in the Intent; the result comes back with request code
        // 2.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(bigHeadFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 2);
    }

    private void showChooseImageDialog() {
        // Built once and reused on later taps, pinned to the bottom edge at full width.
        if (chooseImageDialog == null) {
            chooseImageDialog = new Dialog(this, R.style.ChooseImageDialogTheme);

            View view = getLayoutInflater().inflate(R.layout.dialog_choose_image, null);
            chooseImageDialog.setContentView(view);

            View cameraView = view.findViewById(R.id.choose_camera);
            View galleryView = view.findViewById(R.id.choose_gallery);

            cameraView.setOnClickListener(new PhotoCaptureClickListener(this));
            galleryView.setOnClickListener(new ChooseGalleryListener(this));
            chooseImageDialog.getWindow().setGravity(Gravity.BOTTOM);
            chooseImageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        chooseImageDialog.show();
    }

    final void saveNickname() {
        // The stored nickname is trimmed, matching the value passed to queryUserInfo.
        AccountManager.getUserInfo().setNickname(nicknameInput.getText().toString().trim());

        AccountManager.saveUserInfo(AccountManager.getUserInfo());
    }

    final void saveHeadImage() {
        // headBitmap holds the 0.2-scaled copy, so the small-head file gets the reduced image;
        // with no bitmap, any small-head file already on disk is kept and used.
        if (headBitmap != null) {
            BitmapFiles.saveBitmap(headBitmap, new File(getExternalFilesDir(""), "xx_user_small_head_img.jpg"));
        }

        File smallHeadFile = null;
        try {
            smallHeadFile = new File(getExternalFilesDir(""), "xx_user_small_head_img.jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (smallHeadFile.exists()) {
            AccountManager.getUserInfo().setHeadImage(smallHeadFile.getPath());
        } else {
            AccountManager.getUserInfo().setHeadImage("");
        }

        AccountManager.saveUserInfo(AccountManager.getUserInfo());
        headBitmap = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancelled pick or crop, changes nothing.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
            }

            switch (requestCode) {
                // Request 0 crops whatever image is in bigHeadFile; request 1 crops the Uri the
                // picker returned.
                case 0: {
                    if (bigHeadFile != null) {
                        cropImage(Uri.fromFile(bigHeadFile));
                    }
                }
                break;

                case 1: {
                    if (data != null) {
                        cropImage(data.getData());
                    }
                }
                break;

                case 2: {
                    try {
                        // Reads the crop output back from bigHeadFile; any exception is only
                        // logged.
                        InputStream in = getContentResolver().openInputStream(Uri.fromFile(bigHeadFile));
                        headBitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (headBitmap != null) {
                        headImage.setImageBitmap(headBitmap);
                        // The full image is written back to bigHeadFile before the scale-down, so
                        // the upload uses the full crop while headBitmap becomes the small copy.
                        BitmapFiles.saveBitmap(headBitmap, bigHeadFile);
                        Matrix matrix = new Matrix();
                        // Example: a 640 by 640 crop scaled by 0.2 gives a 128 by 128 bitmap.
                        matrix.postScale(0.2f, 0.2f);
                        headBitmap = Bitmap.createBitmap(headBitmap, 0, 0, headBitmap.getWidth(), headBitmap.getHeight(), matrix, true);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        headBitmap = null;
    }

    public void showImg(View view) {
        // If an avatar file exists, opens MyDetailImageActivity with an image_path made from a
        // checksum of the user id plus .jpg; otherwise it opens the chooser. An IOException from
        // the checksum is logged and nothing opens.
        if(!loading)
        {
            if(bigHeadFile != null && bigHeadFile.exists()){
                try {
                    startActivity(new Intent(SetUserInfoActivity.this, MyDetailImageActivity.class).putExtra("image_path", ChecksumUtils.getChecksum(
                            AccountManager.getUserInfo().getUserId()) + ".jpg"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else {
                showChooseImageDialog();
            }
        }
    }
}
