/*
 * Streams the APK from the URL into the download directory on its own thread. It reports through
 * the dialog's handler and four subclass hooks that store size, progress and the downloading flag
 * in the dialog. The handler messages carry no numbers, since the dialog reads them from its own
 * fields, so each setter runs before its message is sent. Any failure, including a status other
 * than 200, is caught in one place and reported as 2. The downloading flag is cleared on both
 * success and failure.
 */
package com.alnoVo.DialogView;

import android.content.Context;
import android.os.Handler;

import com.alnoVo.Utils.ApkInstaller;
import com.alnoVo.Utils.DirUtils;
import com.alnoVo.View.xxApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app and hands it to the installer. The update dialog's handler
 * gets 0 once the size is known, 1 as bytes arrive, 2 on failure.
 */
abstract class ClientDownloadThread extends Thread {
    private final Context context;
    private final String url;
    private final String version;
    private final Handler handler;

    ClientDownloadThread(Context context, String url, String version, Handler handler) {
        this.context = context;
        this.url = url;
        this.version = version;
        this.handler = handler;
    }

    /** The size the dialog knows before the download, 0 if none. */
    abstract int knownSize();

    abstract void setSize(int size);

    abstract void setDone(int done);

    abstract void setDownloading(boolean downloading);

    @Override
    public void run() {
        setDownloading(true);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            // A size already known wins; otherwise the Content-Length header is used, which is -1
            // when the server sends none.
            int size = knownSize() > 0 ? knownSize() : connection.getContentLength();
            setSize(size);
            handler.sendEmptyMessage(0);
            DirUtils.ensureDir(xxApplication.downloadDir);
            // The file is named by version, so a second download of the same version overwrites
            // it.
            File apk = new File(xxApplication.downloadDir, "client_" + version + ".apk");
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int done = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                setDone(done);
                // With an unknown size of 0 or -1, no progress message is sent, because there is
                // no maximum to measure against.
                if (size > 0) {
                    handler.sendEmptyMessage(1);
                }
            }
            out.close();
            in.close();
            connection.disconnect();
            // Reached only when every byte was read and both streams were closed.
            ApkInstaller.install(context, apk);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        }
        setDownloading(false);
    }
}
