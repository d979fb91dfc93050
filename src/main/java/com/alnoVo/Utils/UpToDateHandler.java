/*
 * Shows an up-to-date toast when it receives message 0, which UpdateResponseCallback sends after a
 * user-requested check finds nothing new; other message codes are ignored.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UpToDateHandler extends Handler {
    final Context context;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this object
     * must be built on a thread that has one.
     */
    UpToDateHandler(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                Toast.makeText(context, "当前已是最新版本", 100).show();
                break;
        }
    }
}
