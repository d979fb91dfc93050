/*
 * Asks for a phone number to bind to the account and checks it. When the user confirms in a
 * dialog, it hands the number to PhoneBindConfirmListener, which stores it in
 * AccountManager.registerInfo and moves on. The shared bindMode flag, set by
 * AccountRegisterActivity's register path, decides whether the user may skip to
 * SetUserInfoActivity or may only go back.
 */
package com.alnoVo.View.RegisterModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alnoVo.DialogView.AlertDialogHelper;
import com.alnoVo.Utils.file.AccountValidator;
import com.alnoVo.download.AccountManager;
import com.alnoVo.oozhushou.R;

public class PhoneBindActivity extends RegisterBaseActivity implements View.OnClickListener {

    private EditText phoneInput;

    private Button ignoreButton, bindButton;
    private View backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_register_bind_phone_num);

        phoneInput = (EditText) findViewById(R.id.input_phone);

        ignoreButton = (Button) findViewById(R.id.btn_ignore);
        bindButton = (Button) findViewById(R.id.btn_bind);
        backView = findViewById(R.id.img_back);

        ignoreButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        backView.setOnClickListener(this);

        updateButtonVisibility();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed only when the fromActivity extra equals AccountRegisterActivity's full
        // class name; with no extras or any other value, the default back handling runs.
        if (getIntent().getExtras() != null && AccountRegisterActivity.class.getName().equals(getIntent().getExtras().get("fromActivity"))) {
            return;
        }

        super.onBackPressed();
    }

    //更新按钮的显示状态
    private void updateButtonVisibility() {

        // In bind mode there is no back arrow, so skipping is the only way past this screen
        // without binding.
        if (AccountManager.getInstance().bindMode) {
            backView.setVisibility(View.GONE);
            ignoreButton.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.VISIBLE);
            ignoreButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_back:
                finish();
                break;

            case R.id.btn_ignore: {
                startActivity(new Intent(PhoneBindActivity.this, SetUserInfoActivity.class));
                // finish() removes this screen from the stack once the user moves on to the
                // profile step.
                finish();
            }
            break;

            case R.id.btn_bind: {

                String phoneNumber = phoneInput.getText().toString().trim();

                // Trimming first means a number made only of spaces also counts as empty.
                if (phoneNumber.equals("")) {
                    showToast("手机号不能为空！");
                    return;
                }

                if (AccountValidator.isValidPhoneNumber(phoneNumber)) {
                    // The confirm listener carries the number; the dialog's second listener is
                    // null.
                    AlertDialogHelper.showTitledConfirmDialog(this, "确认手机号码", "我们将发送验证码短信到这个号码：\n" + phoneNumber, new PhoneBindConfirmListener(this, phoneNumber), null);
                } else {
                    Toast.makeText(PhoneBindActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

}
