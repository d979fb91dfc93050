/*
 * Both account callbacks parse server replies through this class.
 */
package com.alnoVo.Utils;

import com.zalraRel.proto.CommonRequest;
import com.zalraRel.proto.Packet;

/** Reads the result code of an account server reply; -1 for no reply or one that can't be read. */
final class ReplyCodes {

    static CommonRequest reply(byte[] data) {
        try {
            // The reply is a Packet whose body holds a CommonRequest. Any parse error is printed
            // and turned into null, the same as missing data.
            return data == null ? null : CommonRequest.parseFrom(Packet.parseFrom(data).getBody());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static int result(byte[] data) {
        CommonRequest reply = reply(data);
        return reply == null ? -1 : reply.getResult();
    }
}
