/*
 * First registration step by phone number: the number is trimmed, checked for emptiness and
 * format, and confirmed in a dialog whose confirm action is RegisterNextClickListener. The switch
 * view leads to AccountRegisterActivity with isAccountRegister set, which then shows the full
 * account form. Clicks are ignored while the inherited loading flag is set, and errors here are
 * shown as toasts.
 */
package com.alnoVo.View.RegisterModule;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.DialogView.AlertDialogHelper;
import com.alnoVo.Utils.file.AccountValidator;
import com.alnoVo.oozhushou.R;

public class PhoneRegisterActivity extends RegisterBaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private Button nextButton;
    private View changeRegisterView;
    private TextView treatyText;
    private EditText phoneInput;

    private static String treatyTitle = "《示例用户协议》";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_register_phone);
        treatyText = (TextView) findViewById(R.id.txt_treaty);
        nextButton = (Button) findViewById(R.id.btn_next);
        backLayout = (RelativeLayout) findViewById(R.id.img_back);
        changeRegisterView = findViewById(R.id.view_change_register);
        phoneInput = (EditText) findViewById(R.id.input_phone);

        nextButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        changeRegisterView.setOnClickListener(this);

        setupTreatyText();

        TextView text = (TextView) findViewById(R.id.txt_change_register);
        ImageView imageView = (ImageView) findViewById(R.id.img_change_register);

        // The touch listener only swaps the look and returns false, so the view_change_register
        // click case still runs.
        changeRegisterView.setOnTouchListener(new PhoneRegisterTouchListener(this, text, imageView));
    }

    //设置服务条款的文本
    private void setupTreatyText() {

        String text = getResources().getString(R.string.register_treaty_tips);
        SpannableString spannableString = new SpannableString(text);
        // Unlike the account screen, the span starts at the first 《 in the text and runs to its
        // end. The resource must contain that character, since indexOf returns -1 otherwise and
        // setSpan rejects a negative start.
        spannableString.setSpan(new PhoneRegisterTreatySpan(this), text.indexOf("《"), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        treatyText.setText(spannableString);
        treatyText.setLinkTextColor(getResources().getColor(R.color.Green));
        treatyText.setHighlightColor(getResources().getColor(R.color.Transparent));
        treatyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {

        if(!loading)
        {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.view_change_register:
                    Intent intent = new Intent(this, AccountRegisterActivity.class);
                    // A value of true selects the account layout there: register button, agreement
                    // text and switch view visible, next button hidden.
                    intent.putExtra("isAccountRegister", true);
                    startActivity(intent);
                    // Finishing keeps the two register screens from stacking as the user flips
                    // between them.
                    finish();
                    break;

                case R.id.btn_next: {
                    String phoneNumber = phoneInput.getText().toString().trim();

                    // Checked after trimming, so input made only of spaces counts as empty.
                    if (phoneNumber.equals("")) {
                        showToast("手机号不能为空！");
                        return;
                    }

                    if (AccountValidator.isValidPhoneNumber(phoneNumber)) {
                        AlertDialogHelper.showTitledConfirmDialog(this, "确认手机号码", "我们将发送验证码短信到这个号码：\n" + phoneNumber, new RegisterNextClickListener(this, phoneNumber), null);
                        // Returns early so the bad-number toast below shows only for a non-empty
                        // number that fails the format check.
                        return;
                    }

                    showToast("请输入正确的手机号");
                }
                break;
            }
        }
    }


}
