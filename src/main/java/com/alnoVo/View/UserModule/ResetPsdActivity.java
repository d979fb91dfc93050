/*
 * Last step of a password reset: reads the phone number and verification code passed as "phonenum"
 * and "code", checks the new password typed twice, and submits all three through
 * UserService.submitUserInfo, with ResetPsdResultHandler receiving the reply.
 */
package com.alnoVo.View.UserModule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Utils.UserService;
import com.alnoVo.Utils.file.ActivityTouchHelper;
import com.alnoVo.oozhushou.R;

public class ResetPsdActivity extends Activity {

    /**
     * Static, set to this activity in onCreate and passed to the submit call.
     */
    static Context context;
    private String phoneNumber;
    private String verifyCode;
    private EditText passwordEdit;
    private EditText confirmEdit;

    View loadingView;
    RelativeLayout warningLayout;
    TextView warningText;
    Handler resultHandler = new ResetPsdResultHandler(this);

    public void back(View v) {
        finish();
    }

    public void nextinput(View v) {
        String pwdStr = passwordEdit.getText().toString();
        String pwdCStr = confirmEdit.getText().toString();
        // Checks run in a fixed order and stop at the first failure: empty, longer than 16,
        // shorter than 6, then mismatch. For example, "abc" typed twice fails the minimum length,
        // and 17 characters in one field fail as too long before the two fields are compared.
        if (pwdStr.equals("") || pwdCStr.equals("") || pwdStr == null
                || pwdCStr == null) {
            warningLayout.setVisibility(View.VISIBLE);
            warningText.setText("密码不能为空");
            return;
        } else if (pwdStr.length() > 16 || pwdCStr.length() > 16) {
            warningLayout.setVisibility(View.VISIBLE);
            warningText.setText("密码长度过长");
            return;
        } else if (pwdStr.length() < 6 || pwdCStr.length() < 6) {
            warningLayout.setVisibility(View.VISIBLE);
            warningText.setText("密码长度不够6位");
            return;
        } else if (!pwdStr.equals(pwdCStr)) {
            warningLayout.setVisibility(View.VISIBLE);
            warningText.setText("密码输入不一致");
            return;
        }
        // Reached only with two equal passwords of 6 to 16 characters.
        loadingView.setVisibility(View.VISIBLE);

        UserService.submitUserInfo(context, phoneNumber, verifyCode,
                pwdStr, resultHandler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_reset_psw);

        phoneNumber = getIntent().getStringExtra("phonenum");
        verifyCode = getIntent().getStringExtra("code");
        // finish() does not end onCreate, so the views below are still bound even when an extra is
        // missing.
        if (phoneNumber == null || verifyCode == null) {
            finish();
        }
        context = this;

        passwordEdit = (EditText) findViewById(R.id.reset_psw_view_edit1);
        confirmEdit = (EditText) findViewById(R.id.reset_psw_view_edit2);
        warningLayout = (RelativeLayout) findViewById(R.id.resetpsw_view_warning_view);
        warningText = (TextView) findViewById(R.id.resetpsw_view_warning_text);
        loadingView = findViewById(R.id.loading);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ActivityTouchHelper.handleTouch(this);
        return super.onTouchEvent(event);
    }
}
