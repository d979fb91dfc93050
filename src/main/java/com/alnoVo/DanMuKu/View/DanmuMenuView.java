/*
 * Shows the floating danmu menu: a connection-status tip, an on/off switch, a run-mode chooser, an
 * input launcher, an info-mailbox button with a new-item dot, and the user's avatar. Several views
 * and flags are static, so the static show* methods and the listener classes can change the most
 * recently built menu without holding a reference to it. Each show* method also writes a state
 * code into DanMuViewManager.danMuState: 1000 for reconnect, 1001 for connecting and 1002 for
 * connected. Other code, including this constructor, reads that code to pick what to show. The
 * menu's vertical position is set only after the first layout pass, once its height is known.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.Utils.AccountManager;
import com.alnoVo.oozhushou.R;

// 弹幕菜单
public class DanmuMenuView extends RelativeLayout {

    public static int runMode = 0;// 运行模式：0: 多行；1: 单行
    /**
     * Static on/off flag. MenuSwitchClickListener reads and sets it, and MenuRunWayClickListener
     * refuses to open the chooser while it is false.
     */
    public static boolean danmuEnabled = true;
    /**
     * These static views point to the last menu inflated, so the static show* methods can update
     * it. The show* methods return early while the tip views are still null.
     */
    public static ImageView onOffImage;
    public static LinearLayout runWayLayout;
    public static int menuOffset;
    static View connectTip;
    static View progressBar;
    static TextView connectTipText;
    public
    RelativeLayout runWayLeft;
    public
    RelativeLayout runWayRight;
    ImageView switchImage;// 运行模式
    ImageView inputImage;// 输入框启动
    ImageView avatarImage;// 头像
    View infoView;// 情报邮箱
    ImageView newTipImage;
    ViewGroup menuParent;// 点空白区域隐藏
    ViewGroup menuLayout;// 菜单视图
    Context context;
    SharedPreferences prefs;
    /**
     * Set by MenuRunWayClickListener from the container's visibility. MenuModeClickListener reads
     * it to decide whether to show the container again after switching modes.
     */
    boolean pendingRefresh;// 刷新模式：单/多行
    /**
     * Zero until MenuLayoutListener measures the menu after its first layout.
     */
    int menuHeight;// 菜单高度
    /**
     * While true, MenuClickListener ignores taps on the blank area.
     */
    boolean connecting;

    public DanmuMenuView(Context context, int menuOffset) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_danmuku_menu, this);
        initViews(menuOffset);
        bindClicks();
    }

    private void initViews(int menuOffset) {

        // menuOffset is static, so this assignment also changes the value seen by every other menu
        // instance.
        this.menuOffset = menuOffset;
        runWayLeft = (RelativeLayout) findViewById(R.id.switchRunWayLinearLayoutleft);
        runWayRight = (RelativeLayout) findViewById(R.id.switchRunWayLinearLayoutright);
        onOffImage = (ImageView) findViewById(R.id.img_onoff);
        switchImage = (ImageView) findViewById(R.id.img_switch);
        inputImage = (ImageView) findViewById(R.id.img_input);
        infoView = findViewById(R.id.img_info);
        runWayLayout = (LinearLayout) findViewById(R.id.switchRunWayLinearLayout);
        connectTip = findViewById(R.id.danmuMenuConnectTip);
        progressBar = findViewById(R.id.progressBar);
        connectTipText = (TextView) findViewById(R.id.txt_danmuMenuConnectTip);
        menuParent = (RelativeLayout) findViewById(R.id.menuParent);
        // The tip is chosen from the current state: 1002 shows connected, 1000 shows reconnect,
        // and any other value shows connecting. Each of these calls writes its own code back, so
        // an unknown state becomes 1001.
        if (DanMuViewManager.danMuState == 1002) {
            showConnected();
        } else if (DanMuViewManager.danMuState == 1000) {
            showReconnect();
        } else {
            showConnecting();
        }

        menuLayout = (RelativeLayout) findViewById(R.id.menu);
        updateOnOffIcon();
        initNewTip();
        avatarImage = (ImageView) findViewById(R.id.img_my_head);
        if (AccountManager.isLoggedIn()) {
            // When logged in, the cached small head image is loaded from the app's external files
            // directory. If decoding returns null, for example because the file is missing, the
            // default avatar resource is used instead. Every branch passes its bitmap through
            // toLoginedHeadBitmap.
            Bitmap bitmap = BitmapFactory.decodeFile(context.getExternalFilesDir("") + "/xx_user_small_head_img.jpg");
            if (bitmap != null) {
                avatarImage.setImageBitmap(com.alnoVo.Utils.ImageUtils.toLoginedHeadBitmap(bitmap));
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_register_default_user_head);
                avatarImage.setImageBitmap(com.alnoVo.Utils.ImageUtils.toLoginedHeadBitmap(bitmap));
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_danmu_menu_logout);
            avatarImage.setImageBitmap(com.alnoVo.Utils.ImageUtils.toLoginedHeadBitmap(bitmap));
        }
        // The height is only known after layout, so MenuLayoutListener positions the menu from the
        // offset once layout has run.
        menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MenuLayoutListener(this, menuOffset));
    }

    /**
     * Shows a green, underlined reconnect prompt and hides the spinner.
     * MenuDisconnectClickListener only acts on taps while the state is 1000.
     */
    public static void showReconnect() {
        if (connectTipText == null)
            return;
        DanMuViewManager.danMuState = 1000;
        connectTip.setVisibility(View.VISIBLE);
        connectTipText.setVisibility(View.VISIBLE);
        connectTipText.setText("重新连接弹幕");
        connectTipText.setTextColor(Color.GREEN);
        connectTipText.getPaint().setUnderlineText(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows white connecting text with the spinner. It is null-checked separately because it is
     * reached when the progress bar may be absent.
     */
    public static void showConnecting() {
        if (connectTipText == null)
            return;
        DanMuViewManager.danMuState = 1001;
        connectTip.setVisibility(View.VISIBLE);
        connectTipText.setVisibility(View.VISIBLE);
        connectTipText.setText("弹幕连接中···");
        connectTipText.setTextColor(Color.WHITE);
        connectTipText.getPaint().setUnderlineText(false);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the whole tip container, but leaves the tip text as it was.
     */
    public static void showConnected() {// 状态变成链接成功
        if (connectTip == null || connectTipText == null)
            return;
        DanMuViewManager.danMuState = 1002;
        connectTip.setVisibility(View.GONE);
        connectTipText.setTextColor(Color.WHITE);
    }

    /**
     * The red dot is shown when the stored version is still the default "0" or differs from the
     * current versionName. MenuNewTipClickListener stores the current version, which hides the dot
     * until the version changes. If the package lookup fails, the dot keeps its layout visibility.
     */
    private void initNewTip() {
        newTipImage = (ImageView) findViewById(R.id.img_new);
        prefs = context.getSharedPreferences("guopan_info_data", Context.MODE_PRIVATE);
        // isFirstNewTipShow: 记录已点过情报邮箱的版本号，用于判断是否显示新小红点
        String isFirstNewTipShow = prefs.getString("isFirstNewTipShow", "0");
        try {
            if (isFirstNewTipShow.equals("0")
                    || !isFirstNewTipShow.equals(context.getPackageManager().getPackageInfo("com.alnoVo.oozhushou", 0).versionName)) {
                newTipImage.setVisibility(View.VISIBLE);// 新版本没有点过情报邮箱，显示小红点
            } else {// 本版本已经点过情报邮箱，不显示小红点
                newTipImage.setVisibility(View.INVISIBLE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void updateOnOffIcon() {
        if (danmuEnabled) {
            onOffImage.setImageResource(R.drawable.icon_dm_menu_onoff_on);
        } else {
            onOffImage.setImageResource(R.drawable.icon_dm_menu_onoff_off);
        }
    }

    /**
     * The input icon opens the input view or reconnects, and the connect tip retries the
     * connection. The right run-way button toggles the mode, and the left one closes the chooser.
     */
    private void bindClicks() {
        infoView.setOnClickListener(new MenuNewTipClickListener(this));
        onOffImage.setOnClickListener(new MenuSwitchClickListener(this));
        switchImage.setOnClickListener(new MenuRunWayClickListener(this));
        inputImage.setOnClickListener(new MenuConnectClickListener(this));
        menuParent.setOnClickListener(new MenuClickListener(this));
        avatarImage.setOnClickListener(new MenuAvatarClickListener(this));
        connectTip.setOnClickListener(new MenuDisconnectClickListener(this));
        runWayRight.setOnClickListener(new MenuModeClickListener(this));
        runWayLeft.setOnClickListener(new MenuCloseClickListener(this));
    }
}
