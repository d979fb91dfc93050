/*
 * Shows a forum page in a WebView and lets the page upload an image. QuanFileChooserClient is
 * installed as the chrome client, and the chooser's answer comes back in onActivityResult with
 * request 12343. There the picked content URI is resolved to a file path, shrunk by compressImage
 * into upload.png beside the original, and handed to the callback waiting in uploadCallback. Back
 * walks the web history first and only then falls back to the double-press exit.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.alnoVo.oozhushou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class QuanActivity extends Activity {

	/**
	 * Static, so other classes can reach it; each onCreate replaces it with the new screen's view.
	 */
	public static WebView webView;

	/**
	 * Null means no page chooser is waiting; each branch of onActivityResult answers it once and
	 * then clears it.
	 */
	ValueCallback uploadCallback;
	
	static Boolean exitPending = false;
	Timer exitTimer = new Timer();
	TimerTask exitTask = new QuanFlagResetTask(this);
	

	// Intent for picking an image from the content providers
	final Intent createImageIntent() {
		new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// ACTION_GET_CONTENT with an image MIME type lets any content provider that holds images
		// answer the pick.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		return i;
	}
	
	private File compressImage(File file) {
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the bounds, so the size is known without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int realHeight = options.outWidth;
		int realWidth = options.outHeight;
		int heightShrink = (int) (realHeight / (90 * displayMetrics.density));
		int widthShrink = (int) (realWidth / (90 * displayMetrics.density));
		// The sample size is the larger of the two ratios against 90 dp; for example, at density 2
		// the divisor is 180, so a 1800x3600 image gives 10 and 20 and the result is 20, which the
		// decoder rounds down to 16. Values of 0 or 1 mean no shrinking.
		options.inSampleSize = widthShrink > heightShrink ? widthShrink: heightShrink ;
		options.inJustDecodeBounds = false;
		Bitmap sourceBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		
		// Always the same name in the source's folder, so each upload overwrites the previous
		// compressed file.
		File finalFile = new File(file.getParentFile(), "upload.png");
		try {
			FileOutputStream out = new FileOutputStream(finalFile);
			// PNG is lossless, so the quality value 50 is ignored by the encoder.
			if(sourceBitmap.compress(Bitmap.CompressFormat.PNG, 50, out)) System.out.println("保存图片成功");
			out.close();
		} catch (IOException e) {
			// On a write failure the path is still returned, so the caller may get a missing or
			// partial file.
			e.printStackTrace();
		}
		
		return finalFile;
	}
	
	
	
	private void setChromeClient(WebView webView) {
		if (webView != null) {
			Log.e("quan", "~~~~~~~~~~~");
			webView.setWebChromeClient(new QuanFileChooserClient(this));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 12343 && resultCode == RESULT_OK) {
			if(uploadCallback == null) return;
			Uri uri = data == null ? null : data.getData();
			Uri resultUri = null;
			if(uri != null) {
				ContentResolver resolver = getContentResolver();
                // Asks for the DATA column; imgPath stays null if the cursor is null or empty or
                // the column is absent.
                String[] proj = { MediaStore.Images.Media.DATA };  
                Cursor cursor = resolver.query(uri, proj, null, null, null);
                String imgPath = null;
                if (cursor != null) {
                    int column = cursor.getColumnIndex(proj[0]);
                    if (cursor.moveToFirst() && column >= 0) imgPath = cursor.getString(column);
                    cursor.close();
                }
                System.out.println("imgPath = " + imgPath);
                // Only a resolved file path is compressed; any other pick answers the page with
                // null.
                if(imgPath != null) resultUri = Uri.fromFile(compressImage(new File(imgPath)));
			}
			// A pick without a file path answers the page too, so that its next chooser works.
			uploadCallback.onReceiveValue(resultUri);
			uploadCallback = null;
		}else if (uploadCallback != null) {
			uploadCallback.onReceiveValue(null);
			uploadCallback = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_quan);
		webView = (WebView) findViewById(R.id.quan);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().supportMultipleWindows();
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// File URLs are blocked in the page, even though uploads go through file URIs handed to
		// the callback.
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setNeedInitialFocus(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// A 10 percent starting scale, together with the wide viewport and overview mode, shows
		// the whole page width at first.
		webView.setInitialScale(10);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setGeolocationDatabasePath("/sdcard/temp");
		webView.setWebViewClient(new com.alnoVo.fragment.QuanWebViewClient(null));
		setChromeClient(webView);
		webView.loadUrl("http://bbs.gamebox.example");

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page has history, back only navigates back and never starts the exit timer.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
			webView.goBack();
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!exitPending) {
				exitPending = true;
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				exitTask = null;
				exitTask = new QuanFlagResetTask(this);
				exitTimer.schedule(exitTask, 2000);
			} else {
				finish();
				com.alnoVo.Utils.StatsReporter.reportLeaveApp(this);
				System.exit(0);
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
