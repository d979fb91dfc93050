/*
 * Shows the about screen. It fills the version label from package info, wires two rows to click
 * listeners, and opens web pages through ACTION_VIEW intents. Report upload is checked each time
 * the screen stops.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Utils.ReportManager;
import com.alnoVo.oozhushou.R;

public class AboutActivity extends Activity{
    private RelativeLayout webLayout;
    private RelativeLayout weiboLayout;
    private TextView versionText;

    /**
     * 打开URL地址
     * @param url 要打开的URL
     */
    public void openUrl(String url)
    {
        Uri uri = Uri.parse("http://" + url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    public void back(View view)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_about);

        versionText = (TextView) findViewById(R.id.version);
		// fill version number
		try {
			PackageManager manager = this.getPackageManager();
			// A NameNotFoundException only prints a trace, and the label keeps the text the layout
			// gave it.
			PackageInfo info = manager.getPackageInfo("com.alnoVo.oozhushou", 0);
			String version = info.versionName;
			versionText.setText("版本：Beta " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        webLayout = (RelativeLayout) findViewById(R.id.web);
        weiboLayout = (RelativeLayout) findViewById(R.id.weibo);
        webLayout.setOnClickListener(new AboutClickListener(this));
        weiboLayout.setOnClickListener(new AboutWeiboClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ReportManager.checkAndUpload(this);
    }

    /**
     * The View parameter gives this the signature Android needs for a layout onClick handler.
     */
    public void open_useragreement(View view){
        Uri uri = Uri.parse("http://www.assistant.example/syxy.html");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);

}
}
