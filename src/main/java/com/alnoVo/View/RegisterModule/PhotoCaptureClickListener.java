/*
 * Handles the camera option of the user-info screen's image dialog: it closes the dialog, then
 * starts a system camera capture that writes its photo into the activity's bigHeadFile, and shows
 * a toast if the capture cannot be launched.
 */
package com.alnoVo.View.RegisterModule;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

class PhotoCaptureClickListener implements View.OnClickListener {
    final SetUserInfoActivity activity;

    PhotoCaptureClickListener(SetUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseImageDialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.bigHeadFile));
        try {
            // The capture's result comes back to the activity's onActivityResult with request code
            // 0.
            activity.startActivityForResult(intent, 0);

        } catch (Exception e) {
            Toast.makeText(activity, "未知错误", 200).show();
        }
    }
}
