/*
 * Callback contract for TouchState: received byte chunks with a length, and the close with its
 * exception.
 */
package com.zalraRel.SocketTest;

/** Told the bytes that a TouchState reads, and when its connection ends. */
interface SocketListener {
    void onDataReceived(TouchState reader, byte[] data, int length);

    void onClosed(TouchState reader, Exception e);
}
