/*
 * Dialog driven by the compatible_vale int extra. When that value is 1, the content and button are
 * replaced with a compatibility notice and ok just closes the dialog. Any other value keeps the
 * layout's own text, and ok clicks MainActivity.shareLayout before closing.
 */
package com.alnoVo.DialogView;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.View.MainActivity;
import com.alnoVo.oozhushou.R;

public class ComplitityWindowActivity extends BaseActivity {
	TextView contentText, okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_complitity);

		contentText = (TextView) findViewById(R.id.content);
		okButton = (TextView) findViewById(R.id.ok);
		// The intent must carry extras, because getExtras() is used here without a null check.
		if (this.getIntent().getExtras().containsKey("compatible_vale") && this.getIntent().getExtras().getInt("compatible_vale") == 1) {
			contentText.setText("经过叉叉的兼容性测试，您的叉叉助手将在兼容模式下运行");
			okButton.setText("确定");
		}
	}

	public void cancel(View v) {
		this.finish();
	}

	public void ok(View v) {
		// getInt returns 0 for a missing key, so an absent value takes the shareLayout branch.
		if (this.getIntent().getExtras().getInt("compatible_vale") == 1) {
			this.finish();
		} else {
			MainActivity.shareLayout.performClick();
			this.finish();
		}
	}

}
