/*
 * A Handler bound to a given Looper that also remembers the DanmuSource passed with the most
 * recent send.
 */
package com.alnoVo.Widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnoVo.DanMuKu.Main.DanmuSource;

public class MessageHandler extends Handler {
    public DanmuSource player;

    public MessageHandler(Looper looper)
    {
        super(looper);
    }

    /**
     * Synchronized so that one caller's assignment and send happen together. The field keeps only
     * the latest player, which can be newer than the one paired with a message still in the queue.
     */
    public synchronized void sendWithPlayer(Message msg,DanmuSource player) {
        this.player = player;
        super.sendMessage(msg);
    }
}
