/*
 * Fills the tool detail tab from the game entry of ToolDetailActivity's static game detail,
 * keeping each filled TextView in a static field. With no detail it shows the placeholder layout,
 * whose icon triggers ToolRequireClickListener's toast. Unlike the game and plugin tabs, the
 * filling steps have no try/catch, so an exception there propagates out of onCreateView.
 */
package com.alnoVo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.Utils.UserCountFormatter;
import com.alnoVo.View.ToolDetailActivity;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.GameInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolDetailFragment extends Fragment {
    
	public static TextView utilityUserNum;
	public static TextView pluginSize;
	public static TextView adapteGameVersion;
	public static TextView updateTime;
	public static TextView introduceText;
	public static TextView updateStateText;
	public static int viewHeight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GameInfo utility = null;
		View utilityView = null;
		if(ToolDetailActivity.gameDetail!=null){
			utility = ToolDetailActivity.gameDetail.getGame();
			utilityView = View.inflate(getActivity(), R.layout.fragment_detail_tool, null);
			utilityUserNum = (TextView) utilityView.findViewById(R.id.utility_usernum);
			utilityUserNum.setText(UserCountFormatter.formatUserCountPlus(utility.getUserNum()));
			pluginSize = (TextView) utilityView.findViewById(R.id.plugin_size);
			// Gives the size in megabytes, truncated to one decimal. For example, 7,890,000 bytes
			// give "7.89", the dot is at index 1, the text is kept up to index 3, and it shows as
			// "7.8M".
			String size = String.valueOf((double)utility.getBaseInfo().getFileInfo().getFileSize()/1000000);
			int dotIndex = size.indexOf(".");
			String sizeValue = size.substring(0,dotIndex+2);
			pluginSize.setText(sizeValue+"M");
			adapteGameVersion = (TextView) utilityView.findViewById(R.id.adapte_game_version);
			adapteGameVersion.setText(utility.getBaseInfo().getAdapteGameVersion());
			updateTime = (TextView) utilityView.findViewById(R.id.update_time);
			// The update time is taken as seconds and converted to milliseconds before it is
			// formatted as year-month-day.
			updateTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(utility.getBaseInfo().getUpdateTime()*1000)));
			introduceText = (TextView) utilityView.findViewById(R.id.introduce_text);	
			introduceText.setText(utility.getIntroduce());
			updateStateText = (TextView) utilityView.findViewById(R.id.updatestate_text);
			updateStateText.setText(utility.getUpdateState());
			// Records the view's height at this point, before it is attached to any parent.
			viewHeight = utilityView.getHeight();
		}else{
			// The placeholder layout and its require_assist icon id are shared with the plugin
			// tab.
			utilityView = View.inflate(getActivity(), R.layout.fragment_no_assist, null);
			ImageView requireIcon = (ImageView)utilityView.findViewById(R.id.require_assist);
			requireIcon.setOnClickListener(new ToolRequireClickListener(this));
		}
		return utilityView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
