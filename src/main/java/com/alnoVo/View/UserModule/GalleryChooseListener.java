/*
 * Closes MyDetailActivity's chooser dialog and launches the system picker over external images;
 * the activity's onActivityResult must handle request code 2.
 */
package com.alnoVo.View.UserModule;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/** Picks the head image from the gallery; the result returns with request code 2. */
class GalleryChooseListener implements View.OnClickListener {
    final MyDetailActivity activity;

    GalleryChooseListener(MyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first so the dialog is gone when the activity returns.
        activity.chooseDialog.dismiss();
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }
}
