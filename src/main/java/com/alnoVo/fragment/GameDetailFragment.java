/*
 * Fills the game detail tab from the game detail that DownloadDetailActivity holds in a static
 * field. Each filled TextView is also kept in a static field, so getTextHeight can measure the
 * text later. When a detail exists but hasGame() is false, the layout is returned unfilled. Any
 * exception while filling, including the case with no detail, yields a fresh unfilled layout.
 */
package com.alnoVo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.View.DownloadDetailActivity;
import com.alnoVo.View.MainActivity;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.GameInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GameDetailFragment extends Fragment {
    
    public static TextView gameType;
    public static TextView gameSize;
    public static TextView gameLanguage;
    public static TextView updateTime;
    public static TextView introduceText;
    public static TextView updateStateText;
    
    private static View detailView;
    /**
     * Adds both text heights to 300 scaled by the screen density, e.g. 400 + 100 + 300 × 2.0 =
     * 1100 pixels. Returns 0 until both views have been assigned.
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
		detailView = null;
		GameInfo game = null;
		if(DownloadDetailActivity.gameDetail!=null){
			if(!DownloadDetailActivity.gameDetail.hasGame()){
				game = DownloadDetailActivity.gameDetail.getGame();
				detailView = View.inflate(getActivity(), R.layout.fragment_detail_game, null);
				return detailView;
			}
			game = DownloadDetailActivity.gameDetail.getGame();
		  detailView = View.inflate(getActivity(), R.layout.fragment_detail_game, null);
		}
		// Without a detail the view is still null here; the catch below inflates the layout.
		try{
			gameType = (TextView) detailView.findViewById(R.id.game_type);
			gameType.setText(game.getGameType());
			gameSize = (TextView) detailView.findViewById(R.id.game_size);
			// Divides the bytes by 1,000,000 and cuts, rather than rounds, to one decimal. For
			// example, 12,345,678 gives "12.345678", the dot is at index 2, so the text is
			// "12.3M".
			String size = String.valueOf((double)game.getBaseInfo().getFileInfo().getFileSize()/1000000);
			int dotIndex = size.indexOf(".");
			String sizeValue = size.substring(0,dotIndex+2);
			gameSize.setText(sizeValue+"M");
			gameLanguage = (TextView) detailView.findViewById(R.id.game_language);
			// Language code 0 shows the Chinese label, and any other value shows the English one.
			gameLanguage.setText(game.getBaseInfo().getLanguage()==0?"中文":"英文");
			updateTime = (TextView) detailView.findViewById(R.id.update_time);
			// The update time is taken as seconds and multiplied to milliseconds for Date.
			updateTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(game.getBaseInfo().getUpdateTime()*1000)));
			introduceText = (TextView) detailView.findViewById(R.id.introduce_text);
			introduceText.setText(game.getIntroduce());
			updateStateText = (TextView) detailView.findViewById(R.id.updatestate_text);
			updateStateText.setText(game.getUpdateState());
		}catch(Exception e){
			detailView = View.inflate(getActivity(), R.layout.fragment_detail_game, null);
		}
		return detailView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
