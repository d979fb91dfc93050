/*
 * Click listener for the photo choice dialog. It closes the dialog and starts the camera, telling
 * it to write the photo to the activity's tempImageFile, with request code 1 for the result.
 */
package com.alnoVo.View.UserModule;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

class MyDetailCameraListener implements View.OnClickListener{

    final MyDetailActivity activity;

    MyDetailCameraListener(MyDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.chooseDialog.dismiss();
        //直接启动相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera saves the full image to this file instead of returning a
        // small bitmap.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.tempImageFile));
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e){
            Toast.makeText(activity, "未知错误", 200).show();
        }
    }

}
