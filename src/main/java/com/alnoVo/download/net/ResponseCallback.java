/*
 * Listener contract for the danmaku connection: packets by command code, raw frames, status codes,
 * and errors with their status and error codes.
 */
package com.alnoVo.download.net;

/**
 * Told what arrives on the danmaku socket: each packet with its command, and the connection's
 * status changes.
 */
public interface ResponseCallback {
    void onNotify(int code, byte[] data);

    void onResponse(int code, byte[] data);

    void onMessageFrame(MessageFrame messageFrame);

    void onStatusChanged(int statusCode);

    void onError(int statusCode, int errorCode, byte[] data);
}
