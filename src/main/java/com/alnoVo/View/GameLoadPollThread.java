/*
 * Polls every 50 ms on its own thread until adapter is set, then sends activity.messageCode to the
 * UI handler.
 */
package com.alnoVo.View;

/** Waits until My games has its list adapter, then tells the handler the games are loaded. */
class GameLoadPollThread extends Thread {
    final MyGameActivity activity;

    GameLoadPollThread(MyGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            while (activity.adapter == null) {
                sleep(50);
            }
        } catch (InterruptedException e) {
            // An interrupt stops the wait, and no message is sent.
            return;
        }
        activity.uiHandler.sendEmptyMessage(activity.messageCode);
    }
}
