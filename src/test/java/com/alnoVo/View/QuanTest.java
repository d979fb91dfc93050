/*
 * Robolectric test for the forum tab, QuanActivity, whose web view loads the forum site and whose
 * file chooser client lets the page pick an image. A picked content URI is resolved to a file path
 * through the content resolver. The image is then written as upload.png next to the original, and
 * its file URI is handed to the page's callback. The content resolver is given BaseCursor
 * subclasses for a gallery URI that has a path and for a provider that has none.
 */
package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.alnoVo.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class QuanTest {

    @Test
    public void forumPicksAnImageAndHandsBackTheScaledCopy() throws Exception {
        AppHost.up();
        QuanActivity quan = AppHost.start(QuanActivity.class, new Intent());
        assertEquals("http://bbs.gamebox.example", shadowOf(QuanActivity.webView).getLastLoadedUrl());

        // An 800 by 600 PNG written to the cache directory is the file the gallery URI resolves
        // to.
        File picture = new File(quan.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        final String path = picture.getAbsolutePath();
        // The cursor reports one row and finds only the DATA column, at index 0, so reading that
        // column yields the picture's path.
        shadowOf(quan.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return path;
            }

            @Override
            public void close() {
            }
        });

        // A one-element array lets the anonymous callback record the URI it receives.
        final Uri[] answer = new Uri[1];
        ValueCallback<Uri> page = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                answer[0] = value;
            }
        };
        // openFileChooser starts a GET_CONTENT intent for a result. Answering OK with the picked
        // URI makes the activity write upload.png beside the picture and pass its file URI to the
        // callback.
        new QuanFileChooserClient(quan).openFileChooser(page, "image/*", "");
        Intent chooser = shadowOf(quan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(quan).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        File upload = new File(picture.getParentFile(), "upload.png");
        assertEquals(Uri.fromFile(upload), answer[0]);
        assertTrue(upload.length() > 0);

        // a provider without a file path still answers the page; a later cancel finds none waiting
        Uri cloud = Uri.parse("content://com.example.cloud/7");
        // moveToFirst fails and no column is found, so no path can be read for this URI.
        shadowOf(quan.getContentResolver()).setCursor(cloud, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return false;
            }

            @Override
            public int getColumnIndex(String column) {
                return -1;
            }

            @Override
            public void close() {
            }
        });
        new QuanFileChooserClient(quan).openFileChooser(page, "image/*", "");
        // The result is delivered by calling onActivityResult directly with request code 12343,
        // and a null answer shows the callback still ran.
        quan.onActivityResult(12343, Activity.RESULT_OK, new Intent().setData(cloud));
        assertNull(answer[0]);
        quan.onActivityResult(12343, Activity.RESULT_CANCELED, null);
    }
}
