/*
 * A game detail screen that adds download controls, plugin switching and tabs on top of
 * GameDetailActivity, whose fields it fills and reads. onCreate runs views, listeners, detail
 * loading, tab setup and receiver registration in that order. A result code of 2, or a plugin
 * switch, hides the loading overlay, drops the game from the pending companion updates, resets
 * both indicators and broadcasts a plugin_switch intent. A static list of game ids makes the tab
 * flag true only on a game's first opening, until initImageSlider clears the list.
 */
package com.alnoVo.View;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.a;
import com.alnoVo.Utils.ReportManager;
import com.alnoVo.View.Detail.GameDetailActivity;
import com.alnoVo.db.AppDataStore;
import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.fragment.GameDetailFragment;
import com.alnoVo.fragment.PluginDetailFragment;
import com.alnoVo.gameupdate.GameListLoader;
import com.alnoVo.oozhushou.R;

import java.util.ArrayList;

public class DownloadDetailActivity extends GameDetailActivity {

    /**
     * Game ids already opened with the tab flag true. The list is shared by all instances and
     * lasts beyond any one screen.
     */
    private static ArrayList addedKeys = new ArrayList();
    DetailDownloadReceiver receiver;
    private RelativeLayout backButton;
    private RelativeLayout shareButton;
    LinearLayout loadingLayout;

    Handler handler2 = new DownloadDetailHandler(this);

    /**
     * Static, so each new screen replaces the store the previous one set.
     */
    public static AppDataStore pluginStore;


    /**
     * Clears the id list so the next opening of any game can pass the flag again.
     */
    public static void initImageSlider()
    {
        DownloadDetailActivity.addedKeys.clear();
    }

    /**
     * Needs the views from initViews. It also sets isReady to true.
     */
    private void bindListeners()
    {
        // The plugin_switch intent built here is reused by onPluginSwitched for each broadcast.
        isReady = true;
        intent = new Intent();
        intent.setAction("com.alnoVo.plugin_switch");
        pluginStore = new AppDataStore(this);
        pluginManager = new InstalledPluginManager(this);
        extras = this.getIntent().getExtras();
        downloadSwitchIcon.setOnClickListener(new DownloadDetailStartClickListener(this));
        downloadCancelIcon.setOnClickListener(new DownloadDetailStopClickListener(this));
        downloadButtonText.setOnClickListener(new DetailFirstClickListener(this));
        downloadController.setOnClickListener(new DetailVisibleClickListener(this));
        DownloadDetailActivity.this.backButton.setOnClickListener(new DetailSecondClickListener(this));
        shareButton.setOnClickListener(new DetailThirdClickListener(this));
    }

    /**
     * 显示加载Loading
     */
    final void showLoading(){
        // Making the button unclickable also blocks historyList until onPluginSwitched makes it
        // clickable again.
        downloadButtonText.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 插件切换后，显示更新
     */
    final void onPluginSwitched(){
        downloadButtonText.setClickable(true);
        loadingLayout.setVisibility(View.GONE);
        GameListLoader.companionUpdates.remove(Integer.valueOf(gameDetail.getGame().getId()));
        intent.putExtra("plugin_switch", true);
        topIndicator.reset();
        bottomIndicator.reset();
        // A new InstalledPluginManager is made after the switch, so later lookups start from a
        // fresh manager.
        pluginManager = new InstalledPluginManager(this);
        sendBroadcast(intent);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        // Tabs from the parent's setup are dropped so onCreate can add its own set.
        tabInfos.clear();
        shareButton = (RelativeLayout)findViewById(R.id.share);
        backButton = (RelativeLayout)findViewById(R.id.back);
        gameSubtitle = (TextView) findViewById(R.id.game_name);
        gameTitle = (TextView) findViewById(R.id.game_version);
        gameIcon = (ImageView) findViewById(R.id.game_icon);
        bottomBar = (RelativeLayout) findViewById(R.id.bottombar);
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
    }


    @Override
    protected void updateDownloadState()
    {
        super.updateDownloadState();

        receiver = new DetailDownloadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alnoVo.download_change");
        // A failed registration is ignored. Each call makes a new receiver and replaces the field.
        try{
            registerReceiver(receiver, filter);
        }catch(Exception e){
        }
    }

    @SuppressLint("ShowToast")
    public void historyList(View view)
    {
        if(downloadButtonText.isClickable()){
            Intent intent = new Intent(this,HistoryPluginActivity.class);
            intent.putExtra("uid",gameDetail.getGame().getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 counts as a plugin switch; other results change nothing here.
        if(resultCode == 2){
            onPluginSwitched();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_downloaddetail);
        setRandomBackground();
        initViews();
        bindListeners();
        // The tab choice below reads gameDetail and the button text, so it must come after
        // loadGameDetail.
        loadGameDetail();


        //Init tabs
        if(gameDetail.getGame().getBaseInfo().getFileInfo().getUrl().length() == 0)
        {
            // The flag is true only when the button shows the download text or an update exists,
            // the game is online, and its id is not yet listed. For example, an online game not
            // yet downloaded gets true on its first opening and false on the next. With no file
            // URL, only the 辅助 tab is added.
            if((!downloadButtonText.getText().toString().equals(getResources().getString(R.string.download)) && !hasUpdate) || !gameDetail.getOnline() || DownloadDetailActivity.addedKeys.contains(gameDetail.getGame().getId()))
                this.initTabs(null, null, false, PluginDetailFragment.class, "辅助", false);
            else{
                this.initTabs(null, null, false, PluginDetailFragment.class, "辅助", true);
                DownloadDetailActivity.addedKeys.add(this.gameDetail.getGame().getId());
            }
        }
        else
        {
            // With a file URL, a 详情 tab comes before 辅助, and the flag follows the same rule.
            if((!downloadButtonText.getText().toString().equals(getResources().getString(R.string.download)) && !hasUpdate) || !gameDetail.getOnline() || DownloadDetailActivity.addedKeys.contains(gameDetail.getGame().getId()))
                this.initTabs(GameDetailFragment.class, "详情", false, PluginDetailFragment.class, "辅助", false);
            else{
                this.initTabs(GameDetailFragment.class, "详情", false, PluginDetailFragment.class, "辅助", true);
                DownloadDetailActivity.addedKeys.add(gameDetail.getGame().getId());
            }
        }

        // A file URL without "http" hides the download bar.
        if(!gameDetail.getGame().getBaseInfo().getFileInfo().getUrl().contains("http") && bottomBar != null){
            bottomBar.setVisibility(View.GONE);
        }

        this.updateDownloadState();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isReady = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The receiver is unregistered only when gameDetail is set. The inherited state is
            // then reset, so the next screen starts at tab 0 with no tabs.
            if(gameDetail!=null)
                unregisterReceiver(receiver);
            hasUpdate = false;
            isReady = false;
            gameDetail = null;
            currentTab = 0;
            this.tabInfos.clear();
            tabPagerAdapter.reset();
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // isReady is false while paused and true again on resume.
        isReady = false;
        a.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isReady = true;
        a.a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ReportManager.checkAndUpload(this);
    }

}
