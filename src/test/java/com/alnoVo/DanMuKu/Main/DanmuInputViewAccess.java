/*
 * Types straight into the input's EditText and clicks its send button without running the looper,
 * so callers let time pass for the send to finish.
 */
package com.alnoVo.DanMuKu.Main;

import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.DanMuKu.View.DanmuInputView;
import com.alnoVo.oozhushou.R;

/** Types into the danmaku input box and presses its send button. */
class DanmuInputViewAccess {
    static void send(DanmuInputView input, String text) {
        ((EditText) input.findViewById(R.id.danmuku_input_edit)).setText(text);
        ((TextView) input.findViewById(R.id.danmuku_input_button)).performClick();
    }
}
