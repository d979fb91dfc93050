/*
 * Shows a notice dialog with open and close buttons, taking its message from
 * MainActivity.noticeText. onCreate binds the views, fills their texts and then builds the target
 * address: MainActivity.noticeUrl plus a URL-encoded report string passed as the userinfo query
 * parameter. ok opens that address with an ACTION_VIEW intent and then closes the dialog, while
 * cancel only closes it.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Utils.ReportInfoBuilder;
import com.alnoVo.View.MainActivity;
import com.alnoVo.oozhushou.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ActivityActivity extends Activity {
	/**
	 * Set only by buildUrl, and left null when the encoding step throws, because the catch only
	 * prints the trace.
	 */
	String url;
	TextView okButton,cancelButton,stateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity_alrt);
		bindViews();
		setTexts();
		buildUrl();
	}
	
	private void bindViews(){
		okButton = (TextView) findViewById(R.id.ok);
		cancelButton = (TextView) findViewById(R.id.cancel);
		stateText=(TextView) findViewById(R.id.update_state);
	}
	
	private void setTexts(){
		okButton.setText(getResources().getString(R.string.open));
		cancelButton.setText(getResources().getString(R.string.close));
		stateText.setText(MainActivity.noticeText);
	}
	
	private void buildUrl(){
		try {
			// URLEncoder.encode percent-encodes the report string so that a & or = inside it
			// cannot split the query; for example, a space becomes +.
			url=MainActivity.noticeUrl + "?userinfo=" + URLEncoder.encode(ReportInfoBuilder.encodeReportInfo(ActivityActivity.this), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public void cancel(View v) {
		this.finish();
	}

	public void ok(View v) {
		Uri uri=Uri.parse(url);
    	Intent intent=new Intent(Intent.ACTION_VIEW,uri);
    	startActivity(intent);
    	this.finish();    	
	}
}
