/*
 * Keeps the send button's label and the static draft in step with the edit text.
 */
package com.alnoVo.DanMuKu.View;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final DanmuInputView inputView;

    InputTextWatcher(DanmuInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Empty text turns the button into cancel, and SendClickListener treats that label as
        // closing without sending.
        if (inputView.editText.getText().toString().length() == 0) {
            inputView.sendButton.setText("取消");
        } else {
            inputView.sendButton.setText("发送");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The draft is saved on every change, so the next DanmuInputView brings the text back.
        DanmuInputView.draftText = inputView.editText.getText().toString();
    }
}
