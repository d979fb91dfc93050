/*
 * Fills the shared one-button dialog layout with a title, text and button label about the
 * game-speed tool. button_click takes a View, as an onClick handler must, and only closes the
 * screen.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

/**
 * A one-button tip about the game-speed tool.
 */
public class GamespeedTipWindowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base_onebutton);
		((TextView) findViewById(R.id.title)).setText("游戏加速");
		((TextView) findViewById(R.id.content)).setText("已安装游戏加速工具，在更多-游戏加速中可以为每个游戏单独开关。");
		((TextView) findViewById(R.id.button)).setText("知道了");
	}

	public void button_click(View v) {
		this.finish();
	}
}
