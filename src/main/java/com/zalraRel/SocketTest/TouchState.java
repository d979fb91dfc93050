/*
 * Runs a reader thread that passes each chunk from a SocketClient's input to a SocketListener and
 * ends with exactly one onClosed call, at end of stream or on a read error; send writes and
 * flushes on the caller's thread.
 */
package com.zalraRel.SocketTest;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a SocketClient on its own thread, handing each read to the listener, and writes to it.
 */
class TouchState extends Thread {
    private final SocketClient client;
    private final SocketListener listener;

    TouchState(SocketClient client, SocketListener listener) {
        this.client = client;
        this.listener = listener;
        start();
    }

    @Override
    public void run() {
        try {
            InputStream in = client.input();
            byte[] buffer = new byte[8192];
            // The buffer is reused for every read, so the listener must copy the first n bytes
            // before it returns.
            for (int n; (n = in.read(buffer)) != -1; ) {
                listener.onDataReceived(this, buffer, n);
            }
            listener.onClosed(this, new IOException("closed by the server"));
        } catch (IOException e) {
            listener.onClosed(this, e);
        }
    }

    void send(byte[] data) throws IOException {
        client.output().write(data);
        client.output().flush();
    }
}
