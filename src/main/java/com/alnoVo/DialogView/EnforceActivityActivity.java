/*
 * Notice dialog that the back key cannot dismiss. Its title comes from resources and its text from
 * MainActivity.noticeText. When noticeUrl is non-empty, url becomes noticeUrl + "?userinfo=" + the
 * URL-encoded report string; otherwise it is the empty string. update opens url with ACTION_VIEW
 * only when it is non-empty, and finishes in either case.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Utils.ReportInfoBuilder;
import com.alnoVo.View.MainActivity;
import com.alnoVo.oozhushou.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EnforceActivityActivity extends Activity {
	String url;
	private TextView okButton, titleText, stateText;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clientupdate_enforce);
		okButton = (TextView) findViewById(R.id.ok);
		titleText = (TextView) findViewById(R.id.title);
		stateText = (TextView) findViewById(R.id.update_state);

		if (MainActivity.noticeUrl.length() != 0) {
			try {
				url = MainActivity.noticeUrl + "?userinfo=" + URLEncoder.encode(ReportInfoBuilder.encodeReportInfo(this), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// The empty string, rather than null, lets update test length() and skip the intent.
			url = "";
		}

		okButton.setText(getResources().getString(R.string.ok));
		titleText.setText(getResources().getString(R.string.activity_tip));
		stateText.setText(MainActivity.noticeText);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Consuming back keeps the dialog on screen until one of its buttons is used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void cancel(final View v) {
		this.finish();
	}

	public void update(final View v) {
		if (url.length() != 0) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		this.finish();
	}
}
