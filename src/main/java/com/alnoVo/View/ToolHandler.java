/*
 * A Handler with no message handling of its own, bound to the looper of the thread that creates
 * it.
 */
package com.alnoVo.View;

import android.os.Handler;

/** Runs the tools screen's delayed refresh on the main thread. */
class ToolHandler extends Handler {
    final ToolActivity activity;

    ToolHandler(ToolActivity activity) {
        this.activity = activity;
    }
}
