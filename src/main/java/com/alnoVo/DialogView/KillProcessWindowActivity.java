/*
 * Confirmation dialog that copies the packagename and uid extras into a result intent, using uid 0
 * when that extra is absent. Result 1 is preset. ok replaces it with result code 101 plus the
 * intent. cancel, back or an unhandled touch finishes with 1.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.alnoVo.oozhushou.R;

public class KillProcessWindowActivity extends Activity {
	/**
	 * In ok this value is passed as the result code, not as a request code.
	 */
	public static int requestCode = 101;
	Intent resultIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_killprocess);
		resultIntent = new Intent();
		resultIntent.putExtra("packagename", this.getIntent().getStringExtra("packagename"));
		resultIntent.putExtra("uid", this.getIntent().getIntExtra("uid", 0));
		this.setResult(1);
	}

	public void cancel(View v) {
		this.finish();
	}

	public void ok(View v) {
		this.setResult(requestCode, resultIntent);
		this.finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent is only reached by touches that no child view consumed, so such a touch
		// closes the dialog with result 1.
		finish();
		return super.onTouchEvent(event);
	}

}
