/*
 * Fills the plugin detail tab from the assist entry of DownloadDetailActivity's static game
 * detail. Without an assist it shows a placeholder layout whose icon shows a toast through
 * PluginRequireClickListener when tapped. Otherwise it fills the plugin version, size, supported
 * game version, update date and texts. Each TextView is kept in a static field so getTextHeight
 * can add up the text heights, and an exception while filling returns a fresh unfilled layout.
 */
package com.alnoVo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.View.DownloadDetailActivity;
import com.alnoVo.View.MainActivity;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.GameInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PluginDetailFragment extends Fragment {
    
	public static TextView pluginVersion;
	public static TextView pluginSize;
	public static TextView adapteGameVersion;
	public static TextView updateTime;
	public static TextView introduceText;
	public static TextView updateStateText;
	public static int viewHeight;
	/**
	 * Uses the same rule as GameDetailFragment.getTextHeight. It returns 0 until both text views
	 * are set, and otherwise their heights plus 300 times the density, e.g. 200 + 50 + 300 × 1.5 =
	 * 700.
	 */
	public static int getTextHeight(){
    	if(introduceText!=null&&updateStateText!=null){
    		return (int) (introduceText.getHeight()+updateStateText.getHeight()+300.0F*MainActivity.density);
    	}else{
    		return 0;
    	}
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GameInfo plugin = null;
		View pluginView = null;
		if(DownloadDetailActivity.gameDetail!=null){
			// This early return skips the filling block, so the static TextViews keep whatever the
			// last filled view set.
			if(!DownloadDetailActivity.gameDetail.hasAssist()){
				pluginView = View.inflate(getActivity(), R.layout.fragment_no_assist, null);
				ImageView requireIcon = (ImageView)pluginView.findViewById(R.id.require_assist);
				requireIcon.setOnClickListener(new PluginRequireClickListener(this));
				return pluginView;
			}
			plugin = DownloadDetailActivity.gameDetail.getAssist();
			pluginView = View.inflate(getActivity(), R.layout.fragment_detail_assist, null);
		}
		// Without a detail the view is still null here; the catch below inflates the layout.
		try{
			pluginVersion = (TextView) pluginView.findViewById(R.id.plugin_version);
			pluginVersion.setText(plugin.getBaseInfo().getVersion());
			pluginSize = (TextView) pluginView.findViewById(R.id.plugin_size);
			// Converts to megabytes cut to one decimal. For example, 2,500,000 bytes give "2.5",
			// the dot is at index 1, the substring ends at index 3, and the text is "2.5M".
			String size = String.valueOf((double)plugin.getBaseInfo().getFileInfo().getFileSize()/1000000);
			int dotIndex = size.indexOf(".");
			String sizeValue = size.substring(0,dotIndex+2);
			pluginSize.setText(sizeValue+"M");
			adapteGameVersion = (TextView) pluginView.findViewById(R.id.adapte_game_version);
			adapteGameVersion.setText(plugin.getBaseInfo().getAdapteGameVersion());
			updateTime = (TextView) pluginView.findViewById(R.id.update_time);
			// Seconds since the epoch, scaled to milliseconds.
			updateTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(plugin.getBaseInfo().getUpdateTime()*1000)));
			introduceText = (TextView) pluginView.findViewById(R.id.introduce_text);	
			introduceText.setText(plugin.getIntroduce());
			updateStateText = (TextView) pluginView.findViewById(R.id.updatestate_text);
			updateStateText.setText(plugin.getUpdateState());
			viewHeight = pluginView.getHeight();
		}catch(Exception e){
			pluginView = View.inflate(getActivity(), R.layout.fragment_detail_assist, null);
		}
		return pluginView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
