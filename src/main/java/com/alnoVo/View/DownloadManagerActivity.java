/*
 * Lists stored download items with live progress, plus an edit mode that swaps each row's
 * downloaded label and remove button with animations. initData registers a receiver for
 * download-change broadcasts, loads all items from AppDataStore and builds the adapter. The list,
 * items, adapter and visibility flags are static so other classes can reach them. Leaving through
 * back unregisters the receiver before finishing.
 */
package com.alnoVo.View;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.Utils.ReportManager;
import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.Widget.EditSwitch;
import com.alnoVo.db.AppDataStore;
import com.alnoVo.model.DownloadItem;
import com.alnoVo.oozhushou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DownloadManagerActivity extends BaseActivity
{
	DownloadProgressReceiver receiver;
	/**
	 * These static members are replaced on each onCreate, so they follow the latest screen.
	 */
	public static ListView downloadList;
	public static ArrayList<DownloadItem> items;
	AppDataStore pluginStore;
	public static DownloadListAdapter adapter;
	public Map viewMap;
	LinearLayout noDownloadView;

    EditSwitch editSwitch;
    boolean isEditing=false;
    public static boolean isShowing = false;
	public static boolean isVisible = false;

	private void bindAdapter()
	{
		downloadList.setAdapter(adapter);
	}

	/**
	 * Formats bytes as megabytes with one decimal, cut and not rounded. Locale.US keeps the
	 * decimal point a dot so indexOf finds it. Example: 1234567 of 5000000 gives "1.2M/5.0M".
	 */
	final void setSizeText(TextView text,int riched,int total)
	{
		String doneText = String.format(Locale.US, "%f", (float)riched/1000000);
		doneText = doneText.substring(0, doneText.indexOf(".") + 2);
		String totalText = String.format(Locale.US, "%f", (float)total/1000000);
		totalText = totalText.substring(0, totalText.indexOf(".") + 2);

		text.setText(doneText + "M/" + totalText + "M");
	}

	private void bindViews()
	{
		noDownloadView = (LinearLayout)findViewById(R.id.no_download);
		downloadList = (ListView) findViewById(R.id.download_list);
        editSwitch=(EditSwitch)findViewById(R.id.edit_bt);
	}

	private void initData()
	{
		// isVisible stays true from here until onDestroy.
		isVisible = true;
		pluginStore = new AppDataStore(this);
		receiver = new DownloadProgressReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alnoVo.download_change");
		this.registerReceiver(receiver, filter);
		// Items are loaded before the adapter is built. onCreate calls this before bindAdapter, so
		// the list gets an adapter that is not null.
		items = pluginStore.getAll();
		viewMap = new HashMap();
		adapter = new DownloadListAdapter(this, this);
	}

    public void back(View view)
    {
    	unregisterReceiver(receiver);
        this.finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_manager_download);
		bindViews();
		initData();
		bindAdapter();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isVisible = false;
	}


    public void edit(View view){
		// Runs only while isEditing is false. Each row's pair comes from the adapter's
		// viewHolderMap, keyed by the downloaded label with the remove button as the value.
		if(!isEditing){
			editSwitch.toggleMode();
			Set set = adapter.viewHolderMap.entrySet();

			for (Iterator it = set.iterator(); it.hasNext();){
				Map.Entry entry = (Map.Entry) it.next();

				TextView downloaded=(TextView)entry.getKey();
				TextView removeBtn=(TextView)entry.getValue();

				// Animations are loaded per row, so each row gets its own listeners.
				final Animation childAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.delete_button_disappera);


				final Animation removeAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.delete_button_appera);


				// Whichever of the two views is showing fades out first, and its listener then
				// brings in the other with removeAnim.
				if(downloaded.getVisibility()==View.VISIBLE){
					downloaded.startAnimation(childAnim);
					childAnim.setAnimationListener(new FadeSwapListener(this,downloaded, removeBtn, removeAnim));
					removeAnim.setAnimationListener(new AnimationFlagListener(this));
				}else{
					removeBtn.startAnimation(childAnim);
					childAnim.setAnimationListener(new FadeSwapTaskListener(this,removeBtn,downloaded, removeAnim));
					removeAnim.setAnimationListener(new AnimationFlagResetListener(this));
				}
			}
        }
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			unregisterReceiver(receiver);
			this.finish();
		}
		// Only back is consumed; other keys, such as volume, keep their usual handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		com.b.a.a.b(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		com.b.a.a.a(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ReportManager.checkAndUpload(this);
	}
}
