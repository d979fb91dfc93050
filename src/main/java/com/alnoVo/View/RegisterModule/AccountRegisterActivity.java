/*
 * Collects an account name and password, checks both with AccountValidator, and hands them to the
 * shared AccountManager to register. The isAccountRegister extra picks one of two layouts. With it
 * true, the screen is a standalone account registration with a register button, an agreement link
 * and a switch to phone registration. Otherwise only the next button shows, and the request reuses
 * the phone number already held in AccountManager.registerInfo. RegisterBaseActivity supplies the
 * loading flag that turns every click into a no-op while a request runs, and the error strip that
 * each click hides again.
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

import com.alnoVo.Utils.file.AccountValidator;
import com.alnoVo.download.AccountManager;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.SmsCodeReqType;

public class AccountRegisterActivity extends RegisterBaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView treatyText;
    private Button nextButton,registerButton;
    private View changeRegisterView;
    private View divider;
    /**
     * Searched for in the agreement string resource to decide where the clickable span begins.
     */
    private static String treatyTitle = "《示例用户协议》";
    private EditText usernameInput,pwdInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_register_account);

        backLayout = (RelativeLayout) findViewById(R.id.img_back);
        registerButton= (Button) findViewById(R.id.btn_register);
        nextButton = (Button) findViewById(R.id.btn_next);
        treatyText = (TextView) findViewById(R.id.txt_treaty);
        changeRegisterView = findViewById(R.id.view_change_register);
        usernameInput = (EditText) findViewById(R.id.input_username);
        pwdInput = (EditText) findViewById(R.id.input_pwd);
        divider = findViewById(R.id.divider);
        errorText = (TextView) findViewById(R.id.txt_error);
        errorLayout = findViewById(R.id.layout_error);

        registerButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        pwdInput.setOnClickListener(this);
        usernameInput.setOnClickListener(this);
        changeRegisterView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        TextView text = (TextView) findViewById(R.id.txt_change_register);
        ImageView img = (ImageView) findViewById(R.id.img_change_register);

        // The touch listener only restyles the view and returns false, so the click listener set
        // above still fires for the same tap.
        changeRegisterView.setOnTouchListener(new AccountRegisterTouchListener(this,text,img));

        setupTreatyText();

        // No extras, or an extra that is missing or false, selects the next-button layout;
        // PhoneRegisterActivity passes true when the user switches here.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isAccountRegister", false)) {
            nextButton.setVisibility(View.GONE);
        } else {
            registerButton.setVisibility(View.GONE);
            treatyText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            changeRegisterView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置服务条款文本
     */
    private void setupTreatyText() {

        String text = getResources().getString(R.string.register_treaty_tips);
        SpannableString spannableString = new SpannableString(text);
        // The span runs from the title to the end of the text, so any text after the title is
        // clickable too. The resource must contain treatyTitle, because indexOf returns -1
        // otherwise and setSpan rejects a negative start.
        spannableString.setSpan(new TreatySpan(this), text.indexOf(treatyTitle), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        treatyText.setText(spannableString);

        treatyText.setLinkTextColor(getResources().getColor(R.color.Green));
        treatyText.setHighlightColor(getResources().getColor(R.color.Transparent));
        // LinkMovementMethod is what routes taps to the span's onClick; the transparent highlight
        // hides the press background.
        treatyText.setMovementMethod(LinkMovementMethod.getInstance());

    }

        @Override
    public void onClick(View v) {
        if(!loading)
        {
            // Clicks on the two input fields also arrive here and match no case, so tapping a
            // field just clears the previous error.
            errorLayout.setVisibility(View.INVISIBLE);
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;

                case R.id.view_change_register:
                    startActivity(new Intent(this, PhoneRegisterActivity.class));
                    // Finishing keeps the account and phone screens from stacking as the user
                    // switches between them.
                    finish();
                    break;

                case R.id.btn_register: {
                    // The username is trimmed but the password is kept as typed, so any spaces in
                    // it count toward validation.
                    String username = usernameInput.getText().toString().trim();
                    String password = pwdInput.getText().toString();

                    // Checks run in order and stop at the first failure, so only one error shows
                    // at a time.
                    if (!AccountValidator.isValidGuopanNumber(username)) {
                        showError("示例号格式不正确");
                        return;
                    }

                    if (!AccountValidator.isValidPassword(password)) {
                        showError("密码格式不正确");
                        return;
                    }

                    showLoading(this);
                    AccountManager.getInstance().registerAccount(this, username, password, null);
                    // Setting bindMode here makes PhoneBindActivity show its skip button and hide
                    // its back arrow; the stored request type is the bind variant of
                    // SmsCodeReqType.
                    AccountManager.getInstance().registerInfo.reqType = SmsCodeReqType.XXSMSCodeReqType_Bind;
                    AccountManager.getInstance().bindMode=true;
                }
                break;

                case R.id.btn_next: {
                    String username = usernameInput.getText().toString().trim();
                    String password = pwdInput.getText().toString();

                    if (!AccountValidator.isValidGuopanNumber(username)) {
                        showError("示例号格式不正确");
                        return;
                    }

                    if (!AccountValidator.isValidPassword(password)) {
                        showError("密码格式不正确");
                        return;
                    }

                    showLoading(this);
                    // The phone number comes from the shared registerInfo filled by the earlier
                    // phone step.
                    AccountManager.getInstance().registerInfo.accountName = username;
                    String phoneNum=AccountManager.getInstance().registerInfo.phone;
                    AccountManager.getInstance().registerAccount(this, username, password, phoneNum);
                }
                break;
            }
        }
    }

}
