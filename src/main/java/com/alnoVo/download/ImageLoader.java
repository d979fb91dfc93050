/*
 * Loads images by URL through two caches: a static in-memory map of soft references, and PNG files
 * on external storage named by the CRC32 of the URL. loadDrawable returns a cached drawable at
 * once. Otherwise it returns null, loads on a background thread and hands the result to the
 * ImageCallback through a Handler bound to the calling thread. Each instance uses either the
 * shared memoryCache or the shared tempCache, chosen by its constructor.
 */
package com.alnoVo.download;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.alnoVo.Utils.EncodingUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class ImageLoader {
    /**
     * Static and synchronized, so every instance shares it; its soft references may be cleared by
     * the garbage collector under memory pressure.
     */
    static Map memoryCache;
    static Map tempCache;
    boolean useTempCache;

    public ImageLoader() {
        useTempCache = false;
        if (memoryCache == null) {
            memoryCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
        }
    }

    /**
     * Passing 1 selects the separate tempCache; any other value behaves like the no-argument
     * constructor.
     */
    public ImageLoader(int tempUse) {
        useTempCache = false;
        if (tempUse == 1) {
            if (tempCache == null) {
                tempCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
            }
            useTempCache = true;
        } else {
            if (memoryCache == null) {
                memoryCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
            }
        }
    }

    final boolean isStorageMounted() {
        return (Environment.MEDIA_MOUNTED).equals(Environment
                .getExternalStorageState());
    }

    public Drawable loadDrawable(final String imageUrl,
            final ImageView imageView, final ImageCallback callback) {

        if (!useTempCache) {
            if (memoryCache.containsKey(imageUrl)) {
                SoftReference<Drawable> softReference = (SoftReference<Drawable>) memoryCache
                        .get(imageUrl);
                // A cleared soft reference yields null, and the image is then reloaded as if it
                // had never been cached.
                Drawable drawable = softReference.get();
                if (drawable != null) {
                    return drawable;
                }
            }
        } else {
            if (tempCache.containsKey(imageUrl)) {
                SoftReference<Drawable> softReference = (SoftReference<Drawable>) tempCache
                        .get(imageUrl);
                Drawable drawable = softReference.get();
                if (drawable != null) {
                    return drawable;
                }
            }
        }

        // Created on the calling thread, so the callback runs there even though loading happens on
        // the worker thread below.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                callback.onImageLoaded((Drawable) message.obj, imageView,
                        imageUrl);
            }
        };

        new Thread() {
            @Override
            public void run() {
                try {
                    Drawable drawable = null;
                    if (isStorageMounted()) {
                        // the CRC of the URL names the cached file on the SD card
                        CRC32 crc = new CRC32();
                        crc.update(EncodingUtils.getBytes(imageUrl.toString()));

                        // createDirectory makes only one level, so the parent folder must exist
                        // before images is created.
                        createDirectory(Environment
                                .getExternalStorageDirectory().toString()
                                + "/com.alnoVo/");
                        createDirectory(Environment
                                .getExternalStorageDirectory().toString()
                                + "/com.alnoVo/images");
                        // The name is the CRC value in decimal plus ".png", so the same URL always
                        // finds the same file.
                        File myFile = new File(Environment
                                .getExternalStorageDirectory().toString()
                                + "/com.alnoVo/images/"
                                + crc.getValue()
                                + ".png");
                        if (myFile.exists()) {
                            drawable = readDrawable(new FileInputStream(myFile));
                        } else {
                            // A fresh download is also written to the card, so later calls read
                            // the file instead of the network.
                            drawable = readDrawable(new URL(imageUrl).openConnection().getInputStream());
                            saveBitmap(drawable,
                                    Environment.getExternalStorageDirectory()
                                            .toString()
                                            + "/com.alnoVo/images/"
                                            + crc.getValue() + ".png");
                        }
                    } else {
                        // Without mounted storage every miss goes to the network and nothing is
                        // written to disk.
                        drawable = readDrawable(new URL(imageUrl).openConnection().getInputStream());
                    }

                    if (!useTempCache) {
                        memoryCache.put(imageUrl,
                                new SoftReference<Drawable>(drawable));
                    } else {
                        tempCache.put(imageUrl,
                                new SoftReference<Drawable>(drawable));
                    }

                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);
                } catch (MalformedURLException e) {
                    // On a bad URL or IO error only the stack trace is printed; nothing is cached
                    // and the callback is never called.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            };
        }.start();

        // Null means the image is not ready yet; callers must show it from the callback.
        return null;
    }

    /** The picture that the stream holds; the stream is closed after it is read. */
    static Drawable readDrawable(InputStream in) throws IOException {
        Drawable drawable = Drawable.createFromStream(in, "image");
        in.close();
        return drawable;
    }

    /**
     * Any exception, such as a drawable that is not a BitmapDrawable, is swallowed, so the image
     * is simply not cached on disk.
     */
    public void saveBitmap(Drawable d, String imgname) {
        try {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            File myFile = new File(imgname);

            if (!myFile.exists()) {
                myFile.createNewFile();
            }

            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(myFile));

            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

            bos.flush();
            bos.close();
        } catch (Exception e) {
        }
    }

    public void createDirectory(String dir) {
        try {
            File myFile = new File(dir);
            if (!myFile.exists()) {
                myFile.mkdir();
            }
        } catch (Exception e) {
        }
    }

}
