/*
 * Reads and writes length-prefixed frames on data streams. write sends the four-byte big-endian
 * length, then the bytes, then flushes, and read does the reverse.
 */
package com.alnoVo.download.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One frame of the danmaku socket: the length of the packet as a big-endian int, then the packet.
 */
public class MessageFrame {
    public final byte[] packet;

    public MessageFrame(byte[] packet) {
        this.packet = packet;
    }

    /** The next frame, or null at the end of the stream. */
    public static MessageFrame read(DataInputStream in) throws IOException {
        int length;
        try {
            // An end of stream before the length counts as a clean end and returns null. One
            // inside the packet makes readFully throw instead.
            length = in.readInt();
        } catch (java.io.EOFException e) {
            return null;
        }
        // The length is used as read, so a negative value makes this allocation throw.
        byte[] packet = new byte[length];
        in.readFully(packet);
        return new MessageFrame(packet);
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(packet.length);
        out.write(packet);
        out.flush();
    }
}
