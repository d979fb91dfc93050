/*
 * A Runnable that wraps one call to UserService.compressAndSaveImage, so the image work can be
 * handed to a thread or executor instead of being run inline.
 */
package com.alnoVo.Utils;

import java.io.File;

/** Keeps a smaller copy of a new head image beside it. */
class UpdateHeadImageTask implements Runnable {
    final String hash;
    final File image;
    final File smallImage;

    UpdateHeadImageTask(String hash, File image, File smallImage) {
        this.hash = hash;
        this.image = image;
        this.smallImage = smallImage;
    }

    @Override
    public void run() {
        UserService.compressAndSaveImage(image, smallImage);
    }
}
