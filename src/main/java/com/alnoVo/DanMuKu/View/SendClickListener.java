/*
 * Handles the send button of the input view, which closes the input, sends or shows a login prompt
 * depending on the text, the button label and the login state.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;
import android.widget.Toast;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.DanMuKu.Main.PacketSender;
import com.alnoVo.Utils.AccountManager;

class SendClickListener implements View.OnClickListener {
    final DanmuInputView inputView;

    SendClickListener(DanmuInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View v) {
        // The current text is copied to the draft before any check, so an early return still
        // leaves the draft up to date.
        DanmuInputView.draftText = inputView.editText.getText().toString();
        // Text that is empty or only whitespace shows a toast, clears both the text and the draft,
        // and closes the input back to the menu.
        if (DanmuInputView.draftText.trim().isEmpty()) {
            Toast.makeText(inputView.context, "请输入有效内容！", Toast.LENGTH_SHORT).show();
            inputView.editText.setText("");
            DanmuInputView.draftText = "";
            inputView.hideInput();
            DanMuViewManager.hideInput(inputView.getContext());
            DanMuViewManager.showMenu(inputView.getContext(), DanmuMenuView.runMode);
            return;
        }
        // A button still showing the cancel label closes the input without sending, and the draft
        // is kept.
        if (inputView.sendButton.getText().toString().equals("取消")) {
            inputView.hideInput();
            DanMuViewManager.hideInput(inputView.getContext());
            DanMuViewManager.showMenu(inputView.getContext(), DanmuMenuView.runMode);
            return;
        }
        // Without a login, message 1 shows the login toast. The input stays open with its text.
        if (!AccountManager.isLoggedIn()) {
            inputView.handler.sendEmptyMessage(1);
            return;
        }
        // After sending, the input closes but draftText is not cleared here, so a new input view
        // would bring the sent text back.
        PacketSender.sendRequest(DanmuInputView.draftText, DanMuKuService.sessionId, null);// 发送弹幕
        inputView.hideInput();
        DanMuViewManager.hideInput(inputView.getContext());
        DanMuViewManager.showMenu(inputView.getContext(), DanmuMenuView.runMode);
    }
}
