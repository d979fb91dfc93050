/*
 * Edits the nickname: the field starts with the current one, inputnext validates it and hands the
 * trimmed text to UserService.queryUserInfo, and the reply goes to NicknameResultHandler through
 * resultHandler.
 */
package com.alnoVo.View.UserModule;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.UserService;
import com.alnoVo.Utils.file.AccountValidator;
import com.alnoVo.Utils.file.ActivityTouchHelper;
import com.alnoVo.oozhushou.R;

public class MyDetailSetNicknameActivity extends Activity {
    EditText nicknameEdit;
    public LinearLayout loadingLayout;
    Handler resultHandler = new NicknameResultHandler(this);

    public void back(View v) {
        finish();
    }

    public void inputnext(View v) {

        // The empty check runs on untrimmed text, so input of only spaces passes here and is left
        // to AccountValidator.isValidNickname.
        if (nicknameEdit.getText().toString().equals("")) {
            Toast.makeText(MyDetailSetNicknameActivity.this, "昵称不能为空",
                    200).show();
            return;
        }

        if (!AccountValidator
                .isValidNickname(nicknameEdit.getText().toString())) {
            Toast.makeText(MyDetailSetNicknameActivity.this, "昵称格式不正确",
                    200).show();
            return;
        } else {
            // The loading overlay is shown before the request, and nothing in this class hides it
            // again.
            loadingLayout.setVisibility(View.VISIBLE);

            UserService.queryUserInfo(this, nicknameEdit.getText()
                    .toString().trim(), resultHandler);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_logined_set_nickname);

        nicknameEdit = (EditText) findViewById(R.id.view_login_set_nickname_edit);
        loadingLayout = (LinearLayout) findViewById(R.id.loading);

        // A null nickname gives an empty field, and the cursor is placed after the last character.
        nicknameEdit
                .setText(AccountManager.getUserNickname() == null ? ""
                        : AccountManager.getUserNickname());
        nicknameEdit.setSelection(nicknameEdit.getText().length());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch goes to ActivityTouchHelper before default handling.
        ActivityTouchHelper.handleTouch(this);
        return super.onTouchEvent(event);
    }
}
