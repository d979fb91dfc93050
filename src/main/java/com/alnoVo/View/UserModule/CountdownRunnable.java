/*
 * Background countdown for LoginInputNumActivity that posts one message per second to the
 * activity's messageHandler and one final message when done, using static fields shared with that
 * activity.
 */
package com.alnoVo.View.UserModule;

import android.os.Message;

class CountdownRunnable implements Runnable {
    final LoginInputNumActivity activity;

    CountdownRunnable(LoginInputNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginInputNumActivity.countdownSeconds = 60;
        LoginInputNumActivity.countdownStopped = true;
        // Each pass sleeps first, so the first message carries 60 and the last carries 1; an
        // interrupted sleep skips the decrement, so that second is repeated.
        while (LoginInputNumActivity.countdownSeconds > 0) {
            try {
                Thread.sleep(1000);
                Message message = Message.obtain();
                message.arg1 = LoginInputNumActivity.countdownSeconds;
                message.what = 0;
                activity.messageHandler.sendMessage(message);
                LoginInputNumActivity.countdownSeconds--;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.messageHandler.sendEmptyMessage(1);
        LoginInputNumActivity.countdownSeconds = 60;
        LoginInputNumActivity.countdownStopped = false;
    }
}
