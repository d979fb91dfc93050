/*
 * Fetches a task's file over HTTP into task.file, resuming from what is already there. The byte
 * range starts at the larger of start and the file's length, and ends before end when end is
 * positive. Reading goes on while task.state is 0. If the state is still 0 at the end and the file
 * has reached end, or end is not positive, the size is recorded and the task installs the
 * download. Any failure sends message 3 through the task's handler and cancels the task.
 */
package com.alnoVo.download;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the task's file, going on from the bytes already on disk, while the task is in the
 * downloading state; a complete file is installed.
 */
class DownloadThread extends Thread {
    private final DownloadTask task;
    private final String url;
    private final int start;
    private final int end;

    DownloadThread(DownloadTask task, String url, int start, int end) {
        this.task = task;
        this.url = url;
        this.start = start;
        this.end = end;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // Example: start 0 with 1000 bytes already on disk gives done 1000.
            long done = Math.max(start, task.file.length());
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (done > 0) {
                // end is exclusive: with done 1000 and end 5000 the header is bytes=1000-4999;
                // with end 0 it is bytes=1000-, which runs to the end of the file.
                connection.setRequestProperty("Range", "bytes=" + done + "-" + (end > 0 ? String.valueOf(end - 1) : ""));
            }
            int code = connection.getResponseCode();
            // Any status other than 200 or 206 becomes an IOException and is handled as a failure
            // below.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            // Appends only on 206. A 200 reply carries the whole file, so the file is rewritten
            // from the start.
            FileOutputStream out = new FileOutputStream(task.file, code == HttpURLConnection.HTTP_PARTIAL);
            byte[] buffer = new byte[8192];
            int n;
            // The state is checked before each read, so a change of state stops the download
            // within one 8192-byte buffer.
            while (task.state == 0 && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // With end 0 or less, the file counts as complete when the stream ends; otherwise it
            // needs at least end bytes. Example: end 5000 with 4000 bytes on disk means no
            // install.
            if (task.state == 0 && (end <= 0 || task.file.length() >= end)) {
                task.downloadedSize = (int) task.file.length();
                task.installDownload();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure message is sent before the task is cancelled.
            task.handler.sendEmptyMessage(3);
            task.cancel();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
