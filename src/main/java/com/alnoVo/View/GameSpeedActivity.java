/*
 * Lets the user pick installed games for game speed and writes the choice out when the screen
 * stops. Each game's flag is kept in the gameSpeedSetting preferences as gamespeed_<package>.
 * onStop passes the set ones from AppScanner.appList to Utility.doUpdateSpeedMJSON, or removes
 * speedm.json when the global switch is off.
 */
package com.alnoVo.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnoVo.Utils.Utility;
import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.Widget.GameSpeedSwitch;
import com.alnoVo.model.InstalledApp;
import com.alnoVo.gameupdate.AppScanner;
import com.alnoVo.oozhushou.R;

import java.util.ArrayList;

public class GameSpeedActivity extends BaseActivity {

    GameSpeedAdapter adapter;
    ListView gameList;
    ImageView closeView;
    GameSpeedSwitch speedSwitch;
    Context context;
    SharedPreferences preferences;


    private void bindViews() {
        speedSwitch = (GameSpeedSwitch)findViewById(R.id.gamespeed_switch);
        this.closeView = (ImageView) this.findViewById(R.id.gamespeed_close_view);
        gameList = (ListView) findViewById(R.id.gamespeed_list);
        gameList.setAdapter(adapter);
        speedSwitch.bindTarget(closeView);
        speedSwitch.setOnClickListener(new GameSpeedRefreshListener(this));
    }

    private void initData(){
        adapter = new GameSpeedAdapter(this);
        context = this;
        preferences = context.getSharedPreferences("gameSpeedSetting", Context.MODE_PRIVATE);
    }

    public void back(View view)
    {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_gamespeed);
        // initData must run first, since bindViews puts the adapter it creates on the list.
        initData();
        bindViews();
    }


    @Override
    protected void onStop() {
        // The global switch defaults to on, while each game defaults to off. With apps a and b and
        // only gamespeed_a true, the array is {"a"}.
        if(xxApplication.sharedPrefs.getBoolean("GameSpeedSwitchIsOpen",true)){
            ArrayList<String> pkgs = new ArrayList<String>();
            for(InstalledApp info: AppScanner.appList){
                if(preferences.getBoolean("gamespeed_"+info.getPackageName(), false)){
                    pkgs.add(info.getPackageName());
                }
            }
            String[] array = new String[pkgs.size()];
            for(int i=0;i<pkgs.size();i++){
                array[i] = pkgs.get(i);
            }
            Utility.doUpdateSpeedMJSON(array);
        }else{
            Utility.doRemoveFile("/data/data/com.alnoVo.oozhushou/xx-filter/speedm.json");
        }

        // The file update runs before super.onStop.
        super.onStop();
    }
}
