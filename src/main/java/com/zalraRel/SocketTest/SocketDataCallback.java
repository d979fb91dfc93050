/*
 * Splits each received buffer into packets made of a 4-byte length and a payload, parses each
 * payload as a Packet whose body is a MessageWrapper, and posts the message content to the
 * activity's statusHandler as message 2. A partial prefix or payload at the end stops the loop and
 * is dropped, not kept for the next call.
 */
package com.zalraRel.SocketTest;

import android.util.Log;

import com.zalraRel.proto.MessageWrapper;
import com.zalraRel.proto.Packet;

class SocketDataCallback implements SocketListener {
    final SocketConnectThread connectThread;

    SocketDataCallback(SocketConnectThread socketConnectThread) {
        this.connectThread = socketConnectThread;
    }

    @Override
    public void onDataReceived(TouchState reader, byte[] data, int length) {
        Log.e("接受到数据", "数据长度" + length);
        Log.e("接受到数据", "总长度" + data.length);
        int index = 0;
        // Only the first length bytes hold data and data may be larger, so both limits are
        // checked.
        int left = length;
        // each packet is a 4-byte length prefix followed by its payload
        while (left > 0) {
            StringBuilder test = new StringBuilder();
            if (left < 4 || index + 4 > data.length) {
                break;
            }
            int iPLen = TestImActivity3.bytesToInt(new byte[]{data[index + 0], data[index + 1], data[index + 2], data[index + 3]});
            left -= 4;
            index += 4;
            // A negative or too-large length ends parsing: with length 10 and a prefix of 8, left
            // is 6 after the prefix, so that packet is dropped.
            if (iPLen < 0 || iPLen > left || iPLen > data.length - index) {
                break;
            }
            byte[] pingpp = new byte[iPLen];
            int opt = 0;
            int end = index + iPLen;
            // index and left move with each copied byte, so the next pass starts at the following
            // prefix.
            for (int i = index; i < end; i++) {
                test.append("" + (char) (data[i] & 0xff));
                pingpp[opt] = data[i];
                index++;
                left--;
                opt++;
            }
            try {
                Packet packet = Packet.parseFrom(pingpp);
                Log.e("返回的result", packet.getResult() + "~");
                Log.e("返回的head", packet.getHead().getResult() + "!");
                MessageWrapper messageWrapper = MessageWrapper.parseFrom(packet.getBody());
                Log.e("返回的结果", messageWrapper.getResult() + "!");
                Log.e("返回的Subcmd", messageWrapper.getType() + "!");
                Log.e("返回的getChannelId", messageWrapper.getMessage().getChannelId() + "!");
                Log.e("返回的getMessageText", messageWrapper.getMessage().getContent() + "!");
                connectThread.activity.statusHandler.obtainMessage(2, messageWrapper.getMessage().getContent()).sendToTarget();
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            Log.e("请求返回信息+" + left, test.toString());
        }
    }

    @Override
    public void onClosed(TouchState reader, Exception e) {
        e.printStackTrace();
        Log.e("Socket关闭", "Socket关闭");
    }
}
