/*
 * Thin wrapper that keeps a connected Socket and asks it for its streams on each call. Nothing
 * here closes the socket.
 */
package com.zalraRel.SocketTest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/** A connected socket of the test screens. */
class SocketClient {
    final Socket socket;

    SocketClient(Socket socket) {
        this.socket = socket;
    }

    InputStream input() throws IOException {
        return socket.getInputStream();
    }

    OutputStream output() throws IOException {
        return socket.getOutputStream();
    }
}
