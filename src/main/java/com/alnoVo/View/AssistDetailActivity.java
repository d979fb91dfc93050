/*
 * Shows the details of one assist plugin, taken from a serialized GameInfo in the launching
 * intent: name, version, size, suitable game version, update date, introduction, update notes and
 * icon. When the fromHistoryPluginActivity flag is set, it also listens for download-change
 * broadcasts and works out a checksum from the file URL. In that case it marks the button
 * installed if the stored plugin with the same id has the same version. A static instance
 * reference lets other code close the open screen through finishIfActive.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.Utils.ReportManager;
import com.alnoVo.db.AppDataStore;
import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.download.ImageLoader;
import com.alnoVo.model.CompanionUpdateInfo;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.GameInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AssistDetailActivity extends Activity{
    /**
     * Set true after the views are filled in onCreate and false in onDestroy. Together with
     * instance it tracks only the most recently created screen.
     */
    private static boolean active = false;

    /**
     * Does nothing when no screen is open, so it can be called at any time.
     */
    public static void finishIfActive(){
        if(active && instance!=null){
            instance.finish();
        }
    }

    /**
     * Held statically so finishIfActive needs no reference to the screen. It is cleared in
     * onDestroy.
     */
    private static Activity instance;

    GameInfo detail;
    private ImageView iconView;
    private TextView assistName;
    private TextView assistVersion;
    private TextView assistSize;
    private TextView updateTime;
    private TextView adaptGameVersion;
    private TextView introduceText;
    private TextView updateStateText;
    TextView downloadButton;
    private RelativeLayout backButton;


    View loadingView;

    private AssistDetailDownloadReceiver receiver;
    String checksum;
    AppDataStore pluginStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_assistdetail);

        // bindViews must run first, because fillData writes into the views it looks up.
        bindViews();
        fillData();
        active=true;
        instance=this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active=false;
        instance=null;
        // The receiver exists only on the history path of fillData, so the null check skips
        // unregistering one that was never registered.
        if(receiver!=null)
            unregisterReceiver(receiver);
    }

    /**
     * 更新下载、已安装按钮状态
     * @param bool true为已安装状态，false为下载状态
     */
    final void updateButtonState(boolean bool){
        // The installed state also disables the button, so its click listener does not fire for a
        // version already installed.
        if(bool){
            downloadButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_assistinstalled));
            downloadButton.setText(getResources().getString(R.string.installed));
            downloadButton.setTextColor(getResources().getColor(R.color.Green));
            downloadButton.setEnabled(false);
        }else{
            downloadButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_downloadbutton));
            downloadButton.setText(getResources().getString(R.string.download));
            downloadButton.setTextColor(getResources().getColor(R.color.White));
            downloadButton.setEnabled(true);
        }
    }

    /**
     * 绑定控件及点击事件
     */
    private void bindViews()
    {
        backButton = (RelativeLayout)findViewById(R.id.back);
        backButton.setOnClickListener(new AssistDetailCloseListener(this));

        iconView = (ImageView) findViewById(R.id.assist_icon);
        assistName = (TextView) findViewById(R.id.assist_name);
        assistVersion = (TextView) findViewById(R.id.assist_version);
        assistSize = (TextView) findViewById(R.id.assist_size);
        updateTime=(TextView) findViewById(R.id.update_time);
        adaptGameVersion = (TextView) findViewById(R.id.adapte_game_version);
        introduceText = (TextView) findViewById(R.id.introduce_text);
        updateStateText = (TextView) findViewById(R.id.updatestate_text);
        downloadButton = (TextView) findViewById(R.id.downloadassist_app);
        loadingView = findViewById(R.id.loading);

        downloadButton.setOnClickListener(new AssistDetailButtonClickListener(this));
    }

    /**
     * 页面初始化，数据填充
     */
    private void fillData() {
        Bundle extras = getIntent().getExtras();

        try {
            if(extras!=null){
                // A byte array that does not parse is caught below before any field is filled.
                detail =GameInfo.parseFrom(extras.getByteArray("message"));
                assistName.setText(detail.getBaseInfo().getName());
                assistVersion.setText("版本："+detail.getBaseInfo().getVersion());

                // Size goes from bytes to megabytes (10^6) and is cut, not rounded, to one
                // decimal: 2345678 bytes gives "2.345678" and then "2.3".
                String assistMarket=String.valueOf(detail.getBaseInfo().getFileInfo().getFileSize()/1E06);

                assistMarket=assistMarket.substring(0,assistMarket.indexOf(".")+2);
                assistSize.setText("大小："+assistMarket+"M");
                adaptGameVersion.setText("适用版本："+detail.getBaseInfo().getAdapteGameVersion());
                // The update time is in seconds and is multiplied by 1000L to get milliseconds;
                // the long literal makes the product a long.
                String dateStr=new SimpleDateFormat("yyyy-MM-dd").format(new Date(detail.getBaseInfo().getUpdateTime()*1000L));
                updateTime.setText("更新时间："+dateStr);
                introduceText.setText(detail.getIntroduce());
                updateStateText.setText(detail.getUpdateState());


                // An empty icon URL skips loading and shows the app logo directly.
                if(detail.getIcon().getUrl().length() != 0)
                {
                    ImageLoader imageLoader = new ImageLoader();
                    Drawable drawable = imageLoader.loadDrawable(detail.getIcon().getUrl(), iconView, new AssistDetailImageLoadCallback(this));
                    // A null drawable from loadDrawable shows the logo in its place.
                    if(drawable == null){
                        iconView.setBackgroundResource(R.drawable.icon_logo);
                    }
                    else {
                        iconView.setBackgroundDrawable(drawable);
                    }
                }
                else{
                    iconView.setBackgroundResource(R.drawable.icon_logo);
                }
                this.downloadButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_unloadbutton));//设置下载按钮初始化状态
                // Only screens opened with this flag set track download state. Otherwise receiver,
                // pluginStore and checksum stay null.
                if(extras.getBoolean("fromHistoryPluginActivity",false)){
                    registerDownloadReceiver();//注册广播接收器
                    pluginStore = new AppDataStore(this);
                    try {
                        // If the checksum throws IOException, checksum stays null and the rest of
                        // the setup still runs.
                        checksum = String.valueOf(ChecksumUtils.getChecksum(detail.getBaseInfo().getFileInfo().getUrl()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    InstalledPluginManager manager = new InstalledPluginManager(this);
                    CompanionUpdateInfo info = manager.getPlugin(detail.getId());
                    // Versions are compared as strings with equals, so only an exact match shows
                    // installed. A plugin that is not found gives the download state.
                    if(info != null && info.getGameInfo().getBaseInfo().getVersion().equals(detail.getBaseInfo().getVersion())){
                        updateButtonState(true);
                    }
                    else{
                        updateButtonState(false);
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void registerDownloadReceiver(){
        //        注册下载状态广播接收器,监听每条下载状态
        receiver = new AssistDetailDownloadReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The download detail and download manager screens register their receivers for the same
        // action.
        filter.addAction("com.alnoVo.download_change");
        registerReceiver(receiver, filter);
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
}
