/*
 * Closes SetUserInfoActivity's image chooser dialog and launches the system picker over external
 * images; the activity's onActivityResult must handle request code 1.
 */
package com.alnoVo.View.RegisterModule;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/** Picks the head image from the gallery; the result returns with request code 1. */
class ChooseGalleryListener implements View.OnClickListener {
    final SetUserInfoActivity activity;

    ChooseGalleryListener(SetUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog is gone when the activity returns.
        activity.chooseImageDialog.dismiss();
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }
}
