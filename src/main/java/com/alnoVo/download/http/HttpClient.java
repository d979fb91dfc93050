/*
 * Runs each post on a new thread. request does a blocking binary POST and returns the body or
 * null, and post hands that result to the callback on the same thread.
 */
package com.alnoVo.download.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a body to a URL on a worker thread and hands the reply to the callback.
 */
public class HttpClient {

    public static void post(final String url, final byte[] body, final HttpCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // The callback always runs on this new thread, never on the caller's.
                callback.onResponse(request(url, body));
            }
        }.start();
    }

    /** The reply body of an HTTP 200, or null on any failure. */
    private static byte[] request(String url, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 10 s to connect and 30 s per read. A timeout throws, so it also ends in null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // Any status other than 200 returns null without reading the body; the finally block
            // still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time until end of stream, so the whole body ends up in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
