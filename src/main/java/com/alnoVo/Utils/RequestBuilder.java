/*
 * Builds the protobuf RequestConfig that heads a request. buildDefaultRequest("x") gives cmd 0,
 * version 1, name "x" and type RT_User, so only the name varies.
 */
package com.alnoVo.Utils;

import com.zalraRel.proto.RequestConfig;
import com.zalraRel.proto.RequestType;

public class RequestBuilder {

    public static RequestConfig buildRequest(int cmd, int version, String name, RequestType requestType) {
        return RequestConfig.newBuilder().setCmd(cmd).setVersion(version).setName(name)
                .setRequestType(requestType).build();
    }

    /** A user's request of version 1, named by what it asks for. */
    public static RequestConfig buildDefaultRequest(String name) {
        return buildRequest(0, 1, name, RequestType.RT_User);
    }
}
