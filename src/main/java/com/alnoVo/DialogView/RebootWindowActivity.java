/*
 * Dialog that the back key cannot dismiss. reboot calls Utility.softRestart and then finishes,
 * while cancel only finishes.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alnoVo.Utils.Utility;
import com.alnoVo.oozhushou.R;

public class RebootWindowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reboot);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back forces a choice between the two buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void cancel(View v) {
		this.finish();
	}

	public void reboot(View v) {
		Utility.softRestart();
		this.finish();
	}
}
