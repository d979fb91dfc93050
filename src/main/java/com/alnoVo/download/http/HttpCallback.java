/*
 * Callback contract for HttpClient.post: one call per request, with the reply body or null.
 */
package com.alnoVo.download.http;

/**
 * Receives the body of a reply, or null when the request failed. Called on HttpClient's worker
 * thread.
 */
public interface HttpCallback {
    void onResponse(byte[] data);
}
