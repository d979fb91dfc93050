/*
 * One-button dialog whose title, content and button text come from the title_name, content_name
 * and button_name extras; the button only closes it.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

public class UserLoginErrorWindowActivity extends Activity {
	TextView button, contentText, titleText;
	String buttonName, contentName, titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base_onebutton);
		readExtras();
		bindViews();
		setTexts();
	}

	private void readExtras() {
		// finish does not stop onCreate, so bindViews and setTexts still run afterwards, with all
		// three names still null.
		if (this.getIntent().getExtras() == null) {
			finish();
			return;
		}
		// getString returns null for a missing key, so any missing extra leaves its view with a
		// null text.
		buttonName = this.getIntent().getExtras().getString("button_name");
		contentName = this.getIntent().getExtras().getString("content_name");
		titleName = this.getIntent().getExtras().getString("title_name");
	}

	private void bindViews() {
		button = (TextView) findViewById(R.id.button);
		contentText = (TextView) findViewById(R.id.content);
		titleText = (TextView) findViewById(R.id.title);
	}

	private void setTexts() {
		button.setText(buttonName);
		contentText.setText(contentName);
		titleText.setText(titleName);
	}

	public void button_click(View v) {
		this.finish();
	}

}
