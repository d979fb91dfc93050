/*
 * Parses the HTTP reply to an information-list request and reports it to a Handler as messages.
 * what 0 means no content or bytes that could not be parsed. What 2, 3 and 4 carry info, strategy
 * and video item lists in obj, with the list position in arg1. what 1 carries the category in arg1
 * and is sent for an empty category, for a non-zero packet result, and as the closing message for
 * category 100.
 */
package com.alnoVo.DanMuKu.Network;

import android.os.Handler;
import android.os.Message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.download.http.HttpCallback;
import com.zalraRel.proto.InformationResponse;
import com.zalraRel.proto.InformationMessage;
import com.zalraRel.proto.Packet;

final class InfoResponseHandler implements HttpCallback {

    /**
     * Request category, 100 to 103, which is echoed back in arg1 of what-1 messages.
     */
    final int infoType;

    /**
     * The caller's index, copied into arg1 of each item-list message.
     */
    final int position;

    final Handler handler;

    InfoResponseHandler(int infoType, int position, Handler handler) {
        this.infoType = infoType;
        this.position = position;
        this.handler = handler;
    }

    @Override
    public void onResponse(byte[] content) {

        if (content != null) {
            try {
                Packet response = Packet.parseFrom(content);
                // A non-zero result is reported the same way as an empty list: what 1 with the
                // category.
                if (response.getResult() == 0) {


                    response.getHead();
                    InformationMessage clientRequest = InformationMessage.parseFrom(response.getBody());
                    InformationResponse gameReq = clientRequest.getResponse();

                    // If infoType matches no case, this fresh message is sent as it is, with what
                    // 0.
                    Message msg = Message.obtain();

                    switch (infoType) {
                        // Category 100 can send up to four messages; for example, with info and
                        // video items but no strategy items, it sends what 2, then what 4, then
                        // what 1 with arg1 100.
                        case 100:
                            if (gameReq.getInfoList().getItemsList().size() > 0) {
                                msg = Message.obtain();
                                msg.arg1 = position;
                                msg.obj = gameReq.getInfoList().getItemsList();
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }


                            if (gameReq.getStrategyList().getItemsList().size() > 0) {
                                msg = Message.obtain();
                                msg.arg1 = position;
                                msg.obj = gameReq.getStrategyList().getItemsList();
                                msg.what = 3;
                                handler.sendMessage(msg);
                            }

                            if (gameReq.getVideoList().getItemsList().size() > 0) {
                                msg = Message.obtain();
                                msg.what = 4;
                                msg.obj = gameReq.getVideoList().getItemsList();
                                msg.arg1 = position;
                                handler.sendMessage(msg);
                            }
                            // This closing message is sent by the shared send below, even when
                            // lists were already sent.
                            msg = Message.obtain();
                            msg.what = 1;
                            msg.arg1 = infoType;
                            break;

                        // Each single-category case sends exactly one message: the list if it is
                        // non-empty, otherwise what 1 with the category.
                        case 101:
                            msg = Message.obtain();
                            if (gameReq.getInfoList().getItemsList().size() > 0) {

                                msg.arg1 = position;
                                msg.obj = gameReq.getInfoList().getItemsList();
                                msg.what = 2;
                            } else {

                                msg.what = 1;
                                msg.arg1 = infoType;

                            }
                            break;

                        case 102:
                            msg = Message.obtain();
                            if (gameReq.getStrategyList().getItemsList().size() > 0) {

                                msg.arg1 = position;
                                msg.obj = gameReq.getStrategyList().getItemsList();
                                msg.what = 3;
                            } else {

                                msg.what = 1;
                                msg.arg1 = infoType;

                            }
                            break;
                        case 103:
                            msg = Message.obtain();
                            if (gameReq.getVideoList().getItemsList().size() > 0) {

                                msg.arg1 = position;
                                msg.obj = gameReq.getVideoList().getItemsList();
                                msg.what = 4;
                            } else {

                                msg.what = 1;
                                msg.arg1 = infoType;

                            }
                            break;
                    }


                    handler.sendMessage(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = infoType;
                    handler.sendMessage(msg);
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                // A parse failure is reported as what 0, the same as a null body.
                handler.sendEmptyMessage(0);
            }
        } else {
            handler.sendEmptyMessage(0);
        }
    }

}
