/*
 * A background thread that builds a length-prefixed upload body from a protobuf Packet and an
 * image file. It posts the body through HttpClient and reports every outcome to the Handler, so
 * callers only watch message codes.
 */
package com.alnoVo.Utils;

import android.os.Handler;

import com.alnoVo.Utils.file.BitmapFiles;
import com.alnoVo.download.http.HttpCallback;
import com.alnoVo.download.http.HttpClient;
import com.zalraRel.proto.Packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Uploads a head image (command 11): the request packet, its length first, then the image bytes.
 * The handler gets the result code, or 2 when there was no reply.
 */
class UploadHeadImageThread extends Thread {
    final Packet packet;
    final File image;
    final Handler handler;

    UploadHeadImageThread(Packet packet, File image, Handler handler) {
        this.packet = packet;
        this.image = image;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The body is a 4-byte length, then the serialized packet, then the raw image bytes. The
        // length tells a reader where the image starts.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(body);
            byte[] request = packet.toByteArray();
            // DataOutputStream.writeInt is big-endian, so a 30-byte packet gets the prefix 00 00
            // 00 1E.
            out.writeInt(request.length);
            out.write(request);
            out.write(BitmapFiles.readFileBytes(image.getAbsolutePath()));
            out.close();
        } catch (IOException e) {
            // Code 1 means an IOException happened while the body was built, for example when
            // reading the image. Nothing is sent in that case.
            handler.sendEmptyMessage(1);
            return;
        }
        // The post starts only after the stream is closed, so body holds every byte written above.
        HttpClient.post("https://user.service.example/user/api/uploadImage.php", body.toByteArray(), new HttpCallback() {
            @Override
            public void onResponse(byte[] data) {
                int result = ReplyCodes.result(data);
                handler.sendEmptyMessage(result == -1 ? 2 : result);
            }
        });
    }
}
