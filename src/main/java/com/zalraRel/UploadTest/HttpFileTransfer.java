/*
 * Uploads and downloads files with HttpURLConnection against a test server. Both request URLs are
 * signed: a timestamp cut to whole seconds is joined with the secret key and one more field,
 * hashed with HashUtil.hash, and sent as the t and hash query parameters. uploadFile streams a
 * local file as the request body and returns "1" or "0"; downloadFile streams a 200 reply into a
 * file and returns "1" or null. Upload catches and logs its failures, while download passes
 * IOException to its caller.
 */
package com.zalraRel.UploadTest;

import android.util.Log;

import com.alnoVo.Utils.HashUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HttpFileTransfer {
    /**
     * Part of every request signature, so changing it changes every hash sent.
     */
    private static String secretKey = "YOUR_SECRET_KEY";
    /**
     * Built once when the class loads, so a later change to upload.server does not reach uploads,
     * while downloads call server() each time.
     */
    private static String uploadUrl = "http://" + server() + "/api/test/up.php";

    /** The test server's host:port, from the setting upload.server. */
    static String server() {
        // Falls back to the built-in address when the property is unset.
        return System.getProperty("upload.server", "203.0.113.1:81");
    }

    /**
     * Returns "1" only after a 200 reply has been read in full; a null file, any other code or any
     * caught exception returns "0".
     */
    public static String uploadFile(File file) {
        try {
            String url = buildUploadUrl(uploadUrl);
            HttpURLConnection httpConnection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are in milliseconds, so 100000000 allows about 27.8 hours.
            httpConnection.setReadTimeout(100000000);
            httpConnection.setConnectTimeout(100000000);
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);
            httpConnection.setUseCaches(true);
            httpConnection.setRequestMethod("GET");
            if (file != null) {
                OutputStream outStream = httpConnection.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outStream);
                InputStream input = new FileInputStream(file);
                Log.e("上传文件大小", input.available() + "byte");
                // The file is copied in 1024-byte chunks; the last read can return fewer, so only
                // n bytes are written each time.
                byte[] buffer = new byte[1024];
                while (true) {
                    int n = input.read(buffer);
                    if (n == -1) {
                        break;
                    }
                    dos.write(buffer, 0, n);
                }
                input.close();
                dos.flush();
                dos.close();
                int code = httpConnection.getResponseCode();
                Log.e("返回结果", "" + httpConnection.getResponseMessage());
                if (code == 200) {
                    InputStream responseInput = httpConnection.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(responseInput);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    BufferedOutputStream bufferedOut = new BufferedOutputStream(bos);
                    byte[] responseBuffer = new byte[1024];
                    while (true) {
                        int n = bis.read(responseBuffer);
                        if (n == -1) {
                            break;
                        }
                        bufferedOut.write(responseBuffer, 0, n);
                    }
                    bufferedOut.flush();
                    bufferedOut.close();
                    bis.close();
                    responseInput.close();
                    bos.flush();
                    byte[] bytes = bos.toByteArray();
                    bos.close();
                    StringBuilder test = new StringBuilder();
                    // Each byte becomes the char with the same 0 to 255 value, e.g. 0x41 gives
                    // 'A', so a multi-byte UTF-8 reply is logged as several separate chars.
                    for (int i = 0; i < bytes.length; i++) {
                        test.append("" + (char) (bytes[i] & 0xff));
                    }
                    Log.e("请求返回信息", test.toString());
                    return "1";
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Signs the upload URL: the hash input is the timestamp, the secret key and a fixed suffix,
     * and the same timestamp is sent in t.
     */
    private static String buildUploadUrl(String url) {
        long timeStamp = 0;
        try {
            // Formatting to whole seconds and parsing back drops the milliseconds, so 12:00:05.730
            // gives a stamp ending in 5000, not 5730. If parsing fails, timeStamp stays 0 and is
            // still sent.
            String CurrentTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
            timeStamp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(CurrentTime).getTime();
            Log.e("当前时间+" + CurrentTime, "对应时间戳+" + timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String hash = timeStamp + secretKey + "xx407";
        String urlf = url + "?uin=407&t=" + Long.toString(timeStamp) + "&hash=" + HashUtil.hash(hash) + "&type=xx";
        Log.e("访问url", "对应" + urlf);
        return urlf;
    }

    public static String downloadFile(String downloadUrl, File savefile) throws IOException {
        // The file id is fixed, so every call asks for the same file.
        URL url = new URL(buildDownloadUrl(downloadUrl, "140411150000040722afad97f6293c423e00"));
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
        httpConnection.setRequestProperty("Range", "bytes=" + 0 + "-");
        httpConnection.setRequestMethod("GET");
        // Only a 10-second connect timeout is set; the read timeout keeps the connection default.
        httpConnection.setConnectTimeout(10000);
        // Any code other than 200, including 206 for a ranged reply, returns null before anything is
        // written.
        int code = httpConnection.getResponseCode();
        Log.e("返回结果", "" + httpConnection.getResponseMessage());
        if (code != 200) {
            return null;
        }
        InputStream input = httpConnection.getInputStream();
        Log.e("返回结果", "" + input.available() + "byte");
        // Each download replaces the file.
        FileOutputStream output = new FileOutputStream(savefile);
        byte[] buffer = new byte[1024];
        while (true) {
            int n = input.read(buffer);
            if (n == -1) {
                break;
            }
            output.write(buffer, 0, n);
        }
        input.close();
        output.flush();
        output.close();
        return "1";
    }

    /**
     * Signs like buildUploadUrl, but the hash input ends with fileId, and fileId is also sent as
     * its own parameter.
     */
    private static String buildDownloadUrl(String url, String fileId) {
        long timeStamp = 0;
        try {
            String CurrentTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
            timeStamp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(CurrentTime).getTime();
            Log.e("当前时间+" + CurrentTime, "对应时间戳+" + timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String hash = timeStamp + secretKey + fileId;
        String urlf = url + "?fileId=" + fileId + "&t=" + Long.toString(timeStamp) + "&hash=" + HashUtil.hash(hash);
        Log.e("访问url", "对应" + urlf);
        return urlf;
    }
}
