/*
 * Handles the server's reply to an update request. It decodes the bytes as an UpdateResponse and,
 * according to the update control value, either signals that nothing is new or opens a forced or
 * optional update window. The update info goes to that window as serialized bytes in a Bundle,
 * together with the description and version strings. The request type given at construction
 * decides whether a no-update answer reaches the user through the handler.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.DialogView.EnforceUpdateWindowActivity;
import com.alnoVo.DialogView.UpdateWindowActivity;
import com.alnoVo.download.http.HttpCallback;
import com.zalraRel.proto.RequestType;
import com.zalraRel.proto.UpdateControl;
import com.zalraRel.proto.UpdateInfo;
import com.zalraRel.proto.UpdateResponse;

final class UpdateResponseCallback implements HttpCallback {
    /**
     * The type of the request that produced this response; only RT_User leads to a visible "no
     * update" message.
     */
    final RequestType updateType;
    final Handler handler;
    final Context context;

    UpdateResponseCallback(RequestType updateType, Handler handler, Context context) {
        this.updateType = updateType;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onResponse(byte[] responseBytes) {
        // A null body ends the call with no effect; bytes that fail to parse only print a stack
        // trace.
        if (responseBytes != null) {
            try {
                UpdateResponse response = UpdateResponse.parseFrom(responseBytes);
                if (response != null) {
                    Bundle bundle = new Bundle();
                    UpdateInfo updateInfo = response.getUpdateInfo();
                    if (updateInfo != null) {
                        // Stored as bytes under "object", so the window activity receives the
                        // UpdateInfo in serialized form.
                        bundle.putByteArray("object", updateInfo.toByteArray());
                    }

                    // This local reuses the field's name: below, this.updateType still means the
                    // request type and the bare name means the server's control value.
                    UpdateControl updateType = response.getUpdateControl();
                    Intent intent;
                    switch (updateType) {
                        // Automatic checks stay silent when nothing is new; a user check sends
                        // message 0, which UpToDateHandler turns into a toast.
                        case UPCTL_None:
                            if (this.updateType == RequestType.RT_User) {
                                this.handler.sendEmptyMessage(0);
                            }
                            break;
                        // Both forced kinds open EnforceUpdateWindowActivity; any control value
                        // not listed here falls through the switch with no action.
                        case UPCTL_SlientUpdate:
                        case UPCTL_UserForce:
                            intent = new Intent(this.context, EnforceUpdateWindowActivity.class);
                            if (updateInfo != null) {
                                intent.putExtras(bundle);
                            }
                            intent.putExtra("description", response.getDescription());
                            intent.putExtra("version", response.getVersion());
                            this.context.startActivity(intent);
                            break;
                        case UPCTL_UserOpt:
                            intent = new Intent(this.context, UpdateWindowActivity.class);
                            if (updateInfo != null) {
                                intent.putExtras(bundle);
                            }
                            intent.putExtra("description", response.getDescription());
                            intent.putExtra("version", response.getVersion());
                            this.context.startActivity(intent);
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException protocolException) {
                protocolException.printStackTrace();
            }
        }
    }
}
