/*
 * Runs a set of floating system windows for scrolling comments, a menu, an input box, dialogs, a
 * history panel and web and video overlays, all through static fields that every caller shares.
 * Each show method builds WindowManager.LayoutParams and a view, then adds it with the cached
 * WindowManager; each hide or remove method detaches it, and most of them swallow window-manager
 * exceptions. dispatchMessage paces incoming messages by sleeping the calling thread, then hands
 * them to a main-looper handler. addDanMuItem builds a text view, picks a lane with nextLine,
 * records the comment in history and animates it across the container. Screen size is read by many
 * show methods, but density is set only by showButton and showTip, so later layout math depends on
 * one of those having run.
 */
package com.alnoVo.DanMuKu.Main;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Network.DanMuHistory;
import com.alnoVo.DanMuKu.View.DanmuHistoryView;
import com.alnoVo.DanMuKu.View.DanmuInputView;
import com.alnoVo.DanMuKu.View.DanmuMenuView;
import com.alnoVo.DanMuKu.View.InfoDetailView;
import com.alnoVo.DanMuKu.View.InfoView;
import com.alnoVo.DanMuKu.View.LoginWarningDialog;
import com.alnoVo.DanMuKu.View.OneButtonDialog;
import com.alnoVo.DanMuKu.View.OpenOnlineVideoDialog;
import com.alnoVo.DanMuKu.View.ShieldConfirmDialog;
import com.alnoVo.DanMuKu.View.SmallFloatView;
import com.alnoVo.DanMuKu.View.VideoPlayView;
import com.alnoVo.Utils.AppConfig;
import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.View.MainActivity;
import com.alnoVo.Widget.MessageHandler;
import com.alnoVo.Widget.StrokeTextView;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.DanMuMessage;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DanMuViewManager {
    /**
     * Each window's params are kept after first use, so a later show call can re-add the same view
     * with the same placement; refreshAll sets them to null to force a fresh build.
     */
    private static WindowManager.LayoutParams containerParams;
    private static WindowManager.LayoutParams menuParams;
    private static WindowManager.LayoutParams inputParams;
    private static WindowManager.LayoutParams panelParams;
    private static WindowManager.LayoutParams bubbleParams;
    private static WindowManager.LayoutParams overlayParams;
    /**
     * Package-visible, and assigned by both showDialog and showStatus, so whichever of the two ran
     * last owns these params.
     */
    static WindowManager.LayoutParams dialogParams;
    private static WindowManager.LayoutParams errorParams;
    private static WindowManager.LayoutParams loadingParams;
    private static WindowManager.LayoutParams buttonParams;
    private static WindowManager.LayoutParams noticeParams;
    private static WindowManager.LayoutParams tipParams;
    /**
     * Holds the moving comment views; null whenever no container window has been built or after
     * removeContainer, removeAllViews or refreshAll clear it.
     */
    public static RelativeLayout containerView = null;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Half of screenHeight. layoutLines spreads the lanes over this height minus 70 dp, so lanes
     * occupy the upper part of the container.
     */
    static int halfHeight = 0;
    static int extraOffset = 0;
    public static WindowManager windowManager;
    /**
     * Number of comment lanes. lineUsed and lineTops are sized from it once, when the class loads,
     * so changing this value later does not resize them.
     */
    public static int lineCount = 5;
    static Context appContext;
    private static int[] lineUsed = new int[lineCount];
    public static float density;
    /**
     * Top margin in pixels for each lane, filled by layoutLines and read by addDanMuItem.
     */
    public static int[] lineTops = new int[lineCount];
    /**
     * Lane cursor advanced by nextLine; it runs from 0 up to lineCount and wraps when it reaches
     * lineCount.
     */
    private static int lineIndex = 0;
    /**
     * Shared pacing clock in milliseconds, read and written by both dispatchDelayed and
     * dispatchImmediate.
     */
    private static long nowTime = 0;
    private static long lastTime = 0;
    public static SmallFloatView buttonView;
    static DanmuMenuView menuView;
    static DanmuInputView inputView;
    public static VideoPlayView errorView;
    static LoginWarningDialog loadingView;
    static OneButtonDialog dialogView;
    static ShieldConfirmDialog statusView;
    /**
     * Created lazily by showButton as a cached thread pool.
     */
    public static ExecutorService executor = null;
    public static InfoView bubbleView;
    public static InfoDetailView overlayView;
    public static DanmuHistoryView panelView;
    /**
     * Last state code passed to onStateChange, stored even when the code matches no case.
     */
    public static int danMuState;
    public static TextView tipView;

    /**
     * Raw list that receives every system-notice view from addDanMuItem type 2. While it is
     * non-empty, nextLine keeps lane 0 free when runMode isn't 1, and dispatchDelayed spaces
     * messages 7000 ms apart when runMode is 1.
     */
    public static ArrayList pendingViews = new ArrayList();
    public static OpenOnlineVideoDialog noticeView;
    /**
     * messageHandler is replaced on every dispatchImmediate call; delayedHandler is created once
     * and then reused.
     */
    static MessageHandler messageHandler = null;
    static MessageHandler delayedHandler = null;

    /**
     * Only stores the context in the static appContext; all other state is static, so every
     * instance shares it.
     */
    public DanMuViewManager(Context context) {
        appContext = context;
    }

    /**
     * Returns the lane index for the next comment and advances the cursor. With five lanes and no
     * pending notices, successive calls return 0, 1, 2, 3, 4. The sixth call finds the cursor at
     * 5, wraps, returns 0 and leaves the cursor at 1. With a notice pending and runMode not 1, the
     * sequence starting from 0 is 1, 2, 3, 4, then 1 again.
     */
    private static int nextLine(boolean system) {
        int temp = 0;
        if (system) // system notices always go on the top line
        {
            return temp;
        }
        if (lineIndex < lineCount) {
            // With the cursor at 0 and a notice pending, lane 0 is skipped: lane 1 is returned and
            // the cursor moves on to 2.
            if (pendingViews.size() != 0 && lineIndex == 0 && DanmuMenuView.runMode != 1) {
                lineIndex = lineIndex + 1;
                temp = lineIndex;
                lineIndex = lineIndex + 1;
            } else {
                temp = lineIndex;
                lineIndex = lineIndex + 1;
            }
        } else {
            if (pendingViews.size() != 0 && DanmuMenuView.runMode != 1) {
                lineIndex = 0 + 1;
            } else {
                lineIndex = 0;
            }
            temp = lineIndex;
            lineIndex = lineIndex + 1;
        }
        return temp;
    }

    /**
     * Hides the windows without detaching them, so showAll can bring them back. The overlay's web
     * view and the video view are paused before they are hidden. This method also hides tipView
     * and the menu's runWayLayout, which showAll does not make visible again.
     */
    public static void hideAll() {
        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
        if (buttonView != null) {
            buttonView.setVisibility(View.GONE);
        }
        if (menuView != null) {
            menuView.setVisibility(View.GONE);
        }
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }

        if (inputView != null) {
            inputView.setVisibility(View.GONE);
        }
        if (bubbleView != null) {
            bubbleView.setVisibility(View.GONE);
        }
        if (overlayView != null) {
            overlayView.pauseWebView();
            overlayView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.pause();
            errorView.setVisibility(View.GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (noticeView != null) {
            noticeView.setVisibility(View.GONE);
        }
        if (DanmuMenuView.runWayLayout != null) {
            DanmuMenuView.runWayLayout.setVisibility(View.GONE);
        }
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the state, then reacts to three codes whose tips read as not connected (1000),
     * connecting (1001) and connected (1002). Each case updates the small float view and the menu.
     * It shows a tip only when AppConfig.tipMode is 100, and cases 1000 and 1002 also flip the
     * menu's on/off flag and icon.
     */
    public static void onStateChange(int state) {
        danMuState = state;
        switch (danMuState) {
            case 1000:
                SmallFloatView.showUnconnectTip();
                DanmuMenuView.showReconnect();
                if (AppConfig.tipMode == 100) {
                    showTip(appContext, "弹幕未连接!");
                }
                if (DanmuMenuView.danmuEnabled) {
                    // The flag is set before the image call, so if onOffImage is null or the call
                    // throws, the flag has still changed and the exception is dropped.
                    try {
                        DanmuMenuView.danmuEnabled = false;
                        DanmuMenuView.onOffImage.setImageResource(R.drawable.icon_dm_menu_onoff_off);

                    } catch (Exception e) {
                    }
                }
                break;
            case 1001:
                SmallFloatView.hideUnconnectTip();
                DanmuMenuView.showConnecting();
                if (AppConfig.tipMode == 100) {
                    showTip(appContext, "弹幕连接中···");
                }
                break;
            case 1002:
                SmallFloatView.hideUnconnectTip();
                DanmuMenuView.showConnected();
                if (AppConfig.tipMode == 100) {
                    showTip(appContext, "弹幕连接成功!");
                }
                // Only switches on when currently off, so a repeated 1002 leaves the icon alone.
                if (!DanmuMenuView.danmuEnabled) {
                    try {
                        DanmuMenuView.danmuEnabled = true;
                        DanmuMenuView.onOffImage.setImageResource(R.drawable.icon_dm_menu_onoff_on);
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * On first use, creates the executor, caches the window manager, screen size, halfHeight and
     * density, then builds the floating button with its params. On later calls the existing button
     * is first removed and then re-added with its old params, so the cached metrics are not
     * recomputed.
     */
    public static void showButton(Context context) {

        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        // Removal errors, such as the view not being attached, are ignored so the add below can
        // still run.
        if (buttonView != null) {
            try {
                WindowManager windowManager = getWindowManager(context);
                windowManager.removeView(buttonView);
            } catch (Exception e) {
            }
        }
        if (buttonView == null) {
            appContext = context;
            windowManager = getWindowManager(context);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            halfHeight = screenHeight / 2;
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
            buttonView = new SmallFloatView(appContext);
            buttonParams = new WindowManager.LayoutParams();
            buttonParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            buttonParams.format = PixelFormat.RGBA_8888;
            buttonParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            buttonParams.gravity = Gravity.LEFT | Gravity.TOP;
            buttonParams.width = SmallFloatView.floatWidth;
            buttonParams.height = SmallFloatView.floatHeight;
            // Gravity is LEFT|TOP, so x = screenWidth places the window at the right edge. y is
            // the screen middle raised by 105 dp: for a 1920 px height and density 3, that is 960
            // - 315 = 645.
            buttonParams.x = screenWidth;
            buttonParams.y = screenHeight / 2 - (int) (105 * density);
            buttonView.setParams(buttonParams);
        }
        try {
            windowManager.addView(buttonView, buttonParams);
        } catch (Exception e) {
        }
    }

    /**
     * Always replaces the menu: any old menu window is removed, screen size is re-read, and a new
     * DanmuMenuView sized to the full screen is added.
     */
    public static void showMenu(Context context, int runModeIndex) {
        WindowManager windowManager = getWindowManager(context);
        if (menuView != null) {
            try {
                windowManager.removeView(menuView);
            } catch (Exception e) {
            }
        }

        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        halfHeight = screenHeight / 2;

        menuParams = new WindowManager.LayoutParams();
        menuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        menuParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        menuParams.format = PixelFormat.RGBA_8888;
        menuParams.gravity = Gravity.LEFT | Gravity.TOP;
        menuParams.width = screenWidth;
        menuParams.height = screenHeight;
        // For a 1080 px width and density 3, x = 540 - 300 = 240. If neither showButton nor
        // showTip has run yet, density is still 0 and x is simply half the width.
        menuParams.x = (int) (screenWidth / 2 - 100 * density);
        menuParams.y = halfHeight;

        menuView = new DanmuMenuView(context, halfHeight);
        try {
            windowManager.addView(menuView, menuParams);
            // Reported only when addView returned without throwing.
            StatsReporter.reportFloatOpen(appContext, DanMuKuService.sessionId);

        } catch (Exception e) {
        }
    }

    /**
     * Builds the web overlay once. Later calls, including after hideOverlay, reuse the same view,
     * so a new type and url are ignored until overlayView or overlayParams becomes null.
     */
    public static void showOverlay(Context context, int type, String url) {
        if (overlayView == null || overlayParams == null) {
            WindowManager windowManager = getWindowManager(context);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();

            overlayParams = new WindowManager.LayoutParams();
            overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            overlayParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            overlayParams.format = PixelFormat.RGBA_8888;
            overlayParams.gravity = Gravity.LEFT | Gravity.TOP;
            overlayParams.width = screenWidth;
            overlayParams.height = screenHeight;
            overlayParams.x = 0;
            overlayParams.y = 0;

            overlayView = new InfoDetailView(context, 0, type, url);
        }
        try {
            // The add below uses the static windowManager field, which getWindowManager fills on
            // first use.
            overlayView.resumeWebView();
            windowManager.addView(overlayView, overlayParams);
        } catch (Exception e) {
        }
    }


    /**
     * The first call builds a full-width bar, 30 dp high, of white text on translucent black at
     * the top of the screen, and caches the metrics as showButton does. Later calls make the
     * existing view visible again and replace its text.
     */
    public static void showTip(Context context, String text) {
        if (tipView == null) {
            appContext = context;
            windowManager = getWindowManager(context);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            halfHeight = screenHeight / 2;
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
            tipView = new TextView(context);
            tipView.setText(text);
            tipView.setGravity(Gravity.CENTER);
            tipView.setTextColor(0xffffffff);
            tipView.setBackgroundColor(0xcc000000);
            tipParams = new WindowManager.LayoutParams();
            tipParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            tipParams.format = PixelFormat.RGBA_8888;
            tipParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            tipParams.gravity = Gravity.TOP;
            tipParams.width = WindowManager.LayoutParams.FILL_PARENT;
            tipParams.height = (int) (30 * density);
            tipView.setLayoutParams(tipParams);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(text);
        }
        try {
            // If addView throws, for example because the view is still attached, the catch prints
            // the trace and no delayed message is posted.
            windowManager.addView(tipView, tipParams);
            Looper runningLooper = context.getMainLooper();
            // Posts message 0, delayed 2000 ms, to a HideViewHandler on the main looper.
            HideViewHandler handler = new HideViewHandler(runningLooper);
            handler.sendEmptyMessageDelayed(0, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new one-button dialog and its centred wrap-content params but doesn't add it.
     */
    public static void showDialog(Context context, String title, String content) {
        // Title and content are stored as static defaults only when both are non-null; otherwise
        // the dialog is built with whatever defaults were set before.
        if (title != null && content != null) {
            OneButtonDialog.defaultTitle = title;
            OneButtonDialog.defaultContent = content;
            dialogView = new OneButtonDialog(context);
        } else {
            dialogView = new OneButtonDialog(context);
        }
        dialogParams = new WindowManager.LayoutParams();
        dialogParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        dialogParams.format = PixelFormat.RGBA_8888;
        dialogParams.gravity = Gravity.CENTER;
        dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Adding the window is left to AddViewHandler on the main looper, through message 0 sent
        // with no delay.
        Looper runningLooper = context.getMainLooper();
        AddViewHandler handler = new AddViewHandler(runningLooper);
        handler.sendEmptyMessage(0);
    }

    /**
     * Routes by the menu's run mode: mode 1 uses the slower, notice-aware pacing, and any other
     * mode uses the 200 ms pacing.
     */
    public static void dispatchMessage(Message msg, DanmuSource danMuSource) {
        if (DanmuMenuView.runMode == 1) {
            dispatchDelayed(msg, danMuSource);
        } else {
            dispatchImmediate(msg, danMuSource);
        }
    }

    /**
     * Reverses hideAll for the views that still exist, resuming the web view and video before they
     * are shown.
     */
    public static void showAll() {
        if (containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
        if (buttonView != null) {
            buttonView.setVisibility(View.VISIBLE);
        }
        if (menuView != null) {
            menuView.setVisibility(View.VISIBLE);
        }
        if (bubbleView != null) {
            bubbleView.setVisibility(View.VISIBLE);
        }
        if (overlayView != null) {
            overlayView.resumeWebView();
            overlayView.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.resume();
            errorView.setVisibility(View.VISIBLE);
        }
        if (inputView != null) {
            inputView.setVisibility(View.VISIBLE);
        }
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (noticeView != null) {
            noticeView.setVisibility(View.VISIBLE);
        }
        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only detaches the window; buttonView keeps its reference, so showButton later re-adds the
     * same view with its old params.
     */
    public static void hideButton(Context context) {
        if (buttonView != null) {
            WindowManager windowManager = getWindowManager(context);
            try {
                windowManager.removeView(buttonView);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the full-screen video window once and reuses it afterwards. It relies on
     * windowManager and the screen size having been set by an earlier call: if windowManager is
     * still null, the add throws and the exception is swallowed.
     */
    public static void showError(Context context, String videoPath) {
        if (errorView == null || errorParams == null) {
            errorView = new VideoPlayView(context, videoPath);
            errorParams = new WindowManager.LayoutParams();
            errorParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            errorParams.format = PixelFormat.RGBA_8888;
            errorParams.gravity = Gravity.LEFT | Gravity.TOP;
            errorParams.width =  screenWidth;
            errorParams.height =  screenHeight;
            errorParams.x = 0;
            errorParams.y = 0;
            // Without FLAG_NOT_FOCUSABLE this window can take focus, unlike the others.
            errorParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            errorParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
        }
        try {
            windowManager.addView(errorView, errorParams);
        } catch (Exception e) {
        }
    }

    /**
     * Paces messages on the calling thread before handing them to the shared DanmuMessageHandler.
     * Because the method is static synchronized, the sleeps below also hold back addDanMuItem and
     * dispatchImmediate, which lock the same class.
     */
    @SuppressWarnings("unused")
    public static synchronized void dispatchDelayed(Message msg,
                                                    DanmuSource danMuSource) {
        if (delayedHandler == null) {
            delayedHandler = new DanmuMessageHandler(appContext.getMainLooper());
        }
        // The first call only starts the clock and is never delayed.
        if (lastTime == 0) {
            lastTime = System.currentTimeMillis();
        } else {
            nowTime = System.currentTimeMillis();
            if (pendingViews.size() != 0 && DanmuMenuView.runMode == 1) {
                // Notices pending in mode 1 space messages 7000 ms apart, the same time a comment
                // takes to cross the screen. Example: lastTime 10000 and now 12500 gives a sleep
                // of 4500 and a new lastTime of 12500 + 4500 = 17000, that is, the old lastTime
                // plus 7000.
                long interval = nowTime - lastTime;
                if (interval < 7000) {
                    try {
                        Thread.sleep(7000
                                - (nowTime - lastTime));
                        lastTime = nowTime + (7000
                                - (nowTime - lastTime));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    lastTime = nowTime;
                }
            } else {
                // Otherwise a gap under 200 ms costs a fixed 500 ms sleep, and lastTime becomes
                // the time from before the sleep. Example: last 10000 and now 10100 gives a 500 ms
                // sleep and lastTime 10100.
                long interval = nowTime - lastTime;
                if (interval < 200) {
                    try {
                        Thread.sleep(500);
                        lastTime = nowTime;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    lastTime = nowTime;
                }
            }
        }
        if (delayedHandler != null) {
            delayedHandler.sendWithPlayer(msg, danMuSource);
        }
    }

    /**
     * Re-reads only width, height and halfHeight; density, lineTops and the params of attached
     * windows keep their old values. updateError pushes the new size to the video window.
     */
    public static void updateScreenSize() {
        windowManager = getWindowManager(appContext);
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        halfHeight = screenHeight / 2;
    }

    /**
     * Builds one comment view, records it in history, and scrolls it right to left across the
     * container on its lane. Type 0 is plain white, type 1 takes one of three random colours, type
     * 2 is a red system notice pinned to lane 0, and any other type is plain white with no
     * background set.
     */
    @SuppressWarnings("deprecation")
    synchronized static void addDanMuItem(DanMuMessage message, int type,
                                          DanmuSource danMuSource) {
        // Content that is empty after trimming is dropped before anything is recorded or shown.
        if (message.getContent().trim().isEmpty()) {
            return;
        }
        String fromOthers;
        String nick = message.getNickName();
        int textColor = 0xccffffff;
        // An empty nickname is replaced with a fixed default name for both display and history.
        if (nick.length() == 0) {
            nick = "果果";
        }
        StrokeTextView danmuView = null;
        int line = 0;
        String when;
        switch (type) {
            case 0:
                danmuView = new StrokeTextView(appContext, 0xff000000, textColor);
                line = nextLine(false);
                // Own comments use the local clock in seconds and the self background; others keep
                // the server send time and a transparent background.
                if (danMuSource == DanmuSource.self) {
                    when = System.currentTimeMillis() / 1000 + "";
                    danmuView
                            .setBackgroundResource(R.drawable.bg_danmu_item_self);
                    fromOthers = "  " + nick + "：" + message.getContent();
                } else {
                    when = message.getSendTime() + "";
                    danmuView
                            .setBackgroundResource(R.color.Transparent);
                    fromOthers = "  " + nick + "：" + message.getContent();
                }
                break;
            case 1:
                // Math.random() * 3 truncated gives 0, 1 or 2, so the three colours are picked
                // with equal odds.
                int randomColorId = (int) (Math.random() * 3);
                if (randomColorId == 0) {
                    textColor = 0xccff8400;
                    danmuView = new StrokeTextView(
                            appContext, 0xff000000, textColor);
                } else if (randomColorId == 1) {
                    textColor = 0xcc0096ff;
                    danmuView = new StrokeTextView(
                            appContext, 0xff000000, textColor);
                } else {
                    textColor = 0xcc06ff00;
                    danmuView = new StrokeTextView(
                            appContext, 0xff000000, textColor);
                }
                if (danMuSource == DanmuSource.self) {
                    when = System.currentTimeMillis() / 1000 + "";
                    danmuView
                            .setBackgroundResource(R.drawable.bg_danmu_item_self);
                    fromOthers = "  " + nick + "：" + message.getContent();
                } else {
                    when = message.getSendTime() + "";
                    danmuView
                            .setBackgroundResource(R.color.Transparent);
                    fromOthers = "  " + nick + "：" + message.getContent();
                }
                line = nextLine(false);
                break;
            case 2:
                danmuView = new StrokeTextView(appContext, 0xff000000,
                        0xffff0000);
                danmuView.setBackgroundResource(R.drawable.bg_danmu_item_system);
                fromOthers = "  " + nick + "：" + message.getContent();
                when = System.currentTimeMillis() / 1000 + "";
                // Lane 0 is taken without moving the cursor.
                line = nextLine(true); // system notices go on the top line
                // Set after the view is built, so that history records red, which is -65536 as a
                // signed int.
                textColor = 0xffff0000;
                // Every notice view stays in pendingViews, which changes lane choice in nextLine
                // and pacing in dispatchDelayed.
                pendingViews.add(danmuView);
                break;
            default:
                when = System.currentTimeMillis() / 1000 + "";
                danmuView = new StrokeTextView(appContext, 0xff000000,
                        0xccffffff);
                fromOthers = "  " + nick + "：" + message.getContent();
                line = nextLine(false);
                break;
        }

        // History is written before the container check, so comments are recorded even when no
        // container exists. The colour is stored as a signed decimal: the default 0xccffffff
        // becomes "-855638017".
        DanMuHistory.addHistory(appContext, DanMuKuService.sessionId, nick,
                message.getContent(), when, textColor + "");

        danmuView.setSingleLine();
        danmuView.setTextSize(18);
        danmuView.setText(fromOthers);
        // Width is the measured text width plus 20 px; it sizes the view and sets how far left it
        // travels to leave the screen completely.
        float width = danmuView.getPaint().measureText(fromOthers) + 20;
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                (int) width, (int) (25 * density));
        // Reads lineTops, so layoutLines must have run through showContainer, or every lane top is
        // 0.
        params.topMargin = lineTops[line];
        if (containerView != null) {
            containerView.addView(danmuView, params);
        }
        // Moves from x = screenWidth to x = -width in absolute pixels, with y held at 1, linearly
        // over 7000 ms; fillAfter keeps the view at its end position.
        TranslateAnimation anim = new TranslateAnimation(screenWidth, -width,
                1f, 1f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(7000);
        anim.setFillAfter(true);
        danmuView.startAnimation(anim);
        // The listener receives the view and its lane so it can act when the animation ends.
        anim.setAnimationListener(new FadeOutAnimationListener(danmuView, null,
                null, line));
    }

    /**
     * With no container, builds one: re-reads screen size, lays out the lanes and adds a
     * full-height, untouchable window at the bottom. With an existing container, removes it and
     * re-adds it with its old params.
     */
    public static void showContainer(Context context) {

        if (containerView != null) {
            try {
                WindowManager windowManager = getWindowManager(context);
                windowManager.removeView(containerView);
            } catch (Exception e) {
            }
        }

        if (containerView == null) {
            WindowManager windowManager = getWindowManager(context);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            // layoutLines reads halfHeight and density as last stored; this method refreshes
            // neither, so they come from showButton, showMenu, showTip or updateScreenSize.
            layoutLines();
            containerView = new RelativeLayout(context);
            if(containerParams == null) {
                containerParams = new WindowManager.LayoutParams();
                // NOT_TOUCHABLE lets touches pass through the comment layer to whatever lies
                // underneath.
                containerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                containerParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                containerParams.format = PixelFormat.RGBA_8888;
                containerParams.gravity = Gravity.BOTTOM;
                // Width is set to the larger of the two dimensions: on a 1080x1920 portrait screen
                // it is 1920, so the layer still spans the long side after the screen turns.
                if (screenWidth < screenHeight) {
                    containerParams.width = screenHeight;
                } else {
                    containerParams.width = screenWidth;
                }
                containerParams.height = WindowManager.LayoutParams.FILL_PARENT;
            }
            try {
                windowManager.addView(containerView, containerParams);
            } catch (Exception e) {
            }
        } else {
            try {
                windowManager.addView(containerView, containerParams);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the centred notice dialog once; later calls reuse it, so a new message is ignored
     * until hideNotice clears the view. It uses the windowManager field, so an earlier call must
     * have set it.
     */
    public static void showNotice(Context context, String message) {
        if (noticeView == null || noticeParams == null) {
            noticeView = new OpenOnlineVideoDialog(context, message);
            noticeParams = new WindowManager.LayoutParams();
            noticeParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            noticeParams.format = PixelFormat.RGBA_8888;
            noticeParams.gravity = Gravity.CENTER;
            noticeParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            noticeParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        try {
            windowManager.addView(noticeView, noticeParams);
        } catch (Exception e) {
        }
    }

    /**
     * Paces messages to at least about 200 ms apart, then sends them through a handler created
     * fresh on the main looper for each call.
     */
    @SuppressWarnings("unused")
    public static synchronized void dispatchImmediate(Message msg,
                                                      DanmuSource danMuSource) {
        messageHandler = new DanmuMessageHandlerAlt(appContext.getMainLooper());
        if (lastTime == 0) {
            lastTime = System.currentTimeMillis();
        } else {
            nowTime = System.currentTimeMillis();
            // Example: last 10000 and now 10050 gives a 200 ms sleep and lastTime 10050; a call at
            // 10300 is then 250 ms later and goes straight through.
            long interval = nowTime - lastTime;
            if (interval < 200) {
                try {
                    Thread.sleep(200);
                    lastTime = nowTime;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                lastTime = nowTime;
            }
        }
        if (messageHandler != null) {
            messageHandler.sendWithPlayer(msg, danMuSource);
        }
    }

    /**
     * Builds the full-screen InfoView window once and re-adds the same view on later calls;
     * hideBubble keeps the reference for that reuse.
     */
    public static void showBubble(Context context) {
        if (bubbleView == null || bubbleParams == null) {
            WindowManager windowManager = getWindowManager(context);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            bubbleParams = new WindowManager.LayoutParams();
            bubbleParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            bubbleParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            bubbleParams.format = PixelFormat.RGBA_8888;
            bubbleParams.gravity = Gravity.LEFT | Gravity.TOP;
            bubbleParams.width = screenWidth;
            bubbleParams.height = screenHeight;
            bubbleParams.x = 0;
            bubbleParams.y = 0;
            bubbleView = new InfoView(context, 0);
        }
        try {
            windowManager.addView(bubbleView, bubbleParams);
        } catch (Exception e) {
        }
    }

    /**
     * False both when the container was never built or was removed, and when hideAll has set it to
     * GONE.
     */
    public static boolean isContainerVisible() {
        return containerView != null
                && containerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Detaches the menu and reports the close only if removal succeeded. menuView is not cleared
     * here; showMenu removes it again before building a new one.
     */
    public static void hideMenu(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (menuView != null) {
            try {
                windowManager.removeView(menuView);
                StatsReporter.reportFloatClose(appContext, DanMuKuService.sessionId);
            } catch (Exception e) {

            }
        }
    }

    public static void hideBubble(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (bubbleView != null) {
            try {
                windowManager.removeView(bubbleView);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Splits the height into equal lane slots, with integer division before multiplying. Example:
     * halfHeight 960 and density 3 give 960 - 210 = 750 and a step of 150, so lane tops are 0,
     * 150, 300, 450 and 600. It also resets lineUsed.
     */
    private static void layoutLines() {
        for (int i = 0; i < lineCount; i++) {
            int availableHeight = halfHeight - (int) (70 * density);
            lineTops[i] = availableHeight / lineCount * i;
            lineUsed[i] = 0;
        }
    }

    /**
     * Caches the window manager in the static field on first call; later calls return it whatever
     * context they pass.
     */
    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Detaches the overlay but keeps the view, so the next showOverlay re-adds the same page.
     */
    public static void hideOverlay(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (overlayView != null) {
            try {
                windowManager.removeView(overlayView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new input window on every call, full-screen sized and placed at x = screenWidth. No
     * FLAG_NOT_FOCUSABLE is set, so this window can take focus, and its soft-input mode keeps the
     * keyboard shown and pans the content.
     */
    public static void showInput(Context context) {
        inputView = new DanmuInputView(context);
        inputParams = new WindowManager.LayoutParams();
        inputParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        inputParams.format = PixelFormat.RGBA_8888;
        inputParams.gravity = Gravity.LEFT | Gravity.TOP;
        inputParams.width = screenWidth;
        inputParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        inputParams.height = screenHeight;
        inputParams.x = screenWidth;
        inputParams.y = 0;
        try {
            windowManager.addView(inputView, inputParams);
        } catch (Exception e) {
        }
    }

    /**
     * removeView is not wrapped in a try, so an exception from it reaches the caller and leaves
     * inputView set.
     */
    public static void hideInput(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (inputView != null) {
            windowManager.removeView(inputView);
            inputView = null;
        }
    }

    /**
     * Builds a new centred, wrap-content LoginWarningDialog on every call, using the windowManager
     * field cached earlier.
     */
    public static void showLoading(Context context) {
        loadingView = new LoginWarningDialog(context);
        loadingParams = new WindowManager.LayoutParams();
        loadingParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        loadingParams.format = PixelFormat.RGBA_8888;
        loadingParams.gravity = Gravity.CENTER;
        loadingParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        loadingParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        try {
            windowManager.addView(loadingView, loadingParams);
        } catch (Exception e) {
        }
    }

    /**
     * As in hideInput, a failing removeView throws to the caller before the reference is cleared.
     */
    public static void hideLoading(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (loadingView != null) {
            windowManager.removeView(loadingView);
            loadingView = null;
        }
    }

    /**
     * Builds a new history panel on every call, inset from the screen edges using
     * MainActivity.density. Portrait 1080x1920 at density 3 gives a height of 1920 - 300 = 1620
     * and a width of 1080 - 30 = 1050. Landscape trims 20 dp from the height and 100 dp from the
     * width.
     */
    public static void showPanel(Context context) {
        panelView = new DanmuHistoryView(context);
        panelParams = new WindowManager.LayoutParams();
        panelParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        panelParams.format = PixelFormat.RGBA_8888;
        panelParams.gravity = Gravity.CENTER;
        panelParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (screenHeight > screenWidth) {
            panelParams.height = (int) (screenHeight - 100
                    * MainActivity.density);
            panelParams.width = (int) (screenWidth - 10
                    * MainActivity.density);
        } else {

            panelParams.height = (int) (screenHeight - 20
                    * MainActivity.density);
            panelParams.width = (int) (screenWidth - 100
                    * MainActivity.density);
        }
        try {
            windowManager.addView(panelView, panelParams);
        } catch (Exception e) {
        }
    }

    /**
     * The reference is cleared only after removeView returns.
     */
    public static void hidePanel(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (panelView != null) {
            windowManager.removeView(panelView);
            panelView = null;
        }
    }

    /**
     * Builds a new centred confirm dialog, reusing the shared dialogParams field so that
     * showDialog's params are replaced.
     */
    public static void showStatus(Context context) {
        statusView = new ShieldConfirmDialog(context);
        dialogParams = new WindowManager.LayoutParams();
        dialogParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        dialogParams.format = PixelFormat.RGBA_8888;
        dialogParams.gravity = Gravity.CENTER;
        dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        try {
            windowManager.addView(statusView, dialogParams);
        } catch (Exception e) {
        }
    }

    /**
     * The reference is cleared only after removeView returns.
     */
    public static void hideStatus(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (statusView != null) {
            windowManager.removeView(statusView);
            statusView = null;
        }
    }

    /**
     * The reference is cleared only after removeView returns.
     */
    public static void hideDialog(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (dialogView != null) {
            windowManager.removeView(dialogView);
            dialogView = null;
        }
    }

    /**
     * Empties the container of comment views, detaches it and clears the reference. One try covers
     * all three steps, so if removeView throws, the children are already gone but containerView
     * stays set.
     */
    public static void removeContainer(Context context) {
        try {
            if (containerView != null) {
                WindowManager windowManager = getWindowManager(context);
                containerView.removeAllViews();
                windowManager.removeView(containerView);
                containerView = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Clears the reference only if removal succeeds. The player is not released here, unlike in
     * removeAllViews.
     */
    public static void hideError(Context context) {
        if (errorView != null) {

            try {
                windowManager.removeView(errorView);
                errorView = null;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reapplies full-screen placement using the stored screen size, so updateScreenSize should run
     * first when the size has changed.
     */
    public static void updateError(Context context) {
        if (errorView != null&&errorParams!=null) {

            try {
                errorParams.x = 0;
                errorParams.y = 0;
                errorParams.width = screenWidth;
                errorParams.height = screenHeight;
                windowManager.updateViewLayout(errorView, errorParams);
            } catch (Exception e) {

            }
        }
    }

    /**
     * The reference is cleared only after removeView returns.
     */
    public static void hideNotice(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (noticeView != null) {
            windowManager.removeView(noticeView);
            noticeView = null;
        }
    }

    /**
     * Detaches every window this class tracks and clears each reference whether or not its removal
     * threw. Params fields are kept, so showContainer later reuses containerParams. The video view
     * is released only if its removal succeeded, and the menu's run-way layout is only hidden.
     */
    public static void removeAllViews(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (containerView != null) {
            try {
                windowManager.removeView(containerView);
            } catch (Exception e) {
            }
            containerView = null;
        }

        if (buttonView != null) {
            try {
                windowManager.removeView(buttonView);
            } catch (Exception e) {
            }
            buttonView = null;
        }

        if (menuView != null) {
            try {
                windowManager.removeView(menuView);
            } catch (Exception e) {
            }
            menuView = null;
        }
        if (inputView != null) {
            try {
                windowManager.removeView(inputView);
            } catch (Exception e) {
            }
            inputView = null;
        }
        if (bubbleView != null) {
            try {
                windowManager.removeView(bubbleView);
            } catch (Exception e) {
            }
            bubbleView = null;
        }
        if (overlayView != null) {
            try {
                windowManager.removeView(overlayView);
            } catch (Exception e) {
            }
            overlayView = null;
        }
        if (errorView != null) {
            try {
                windowManager.removeView(errorView);
                errorView.release();
            } catch (Exception e) {
            }
            errorView = null;
        }
        if (loadingView != null) {
            try {
                windowManager.removeView(loadingView);
            } catch (Exception e) {
            }
            loadingView = null;
        }
        if (statusView != null) {
            try {
                windowManager.removeView(statusView);
            } catch (Exception e) {
            }
            statusView = null;
        }
        if (noticeView != null) {
            try {
                windowManager.removeView(noticeView);
            } catch (Exception e) {
            }
            noticeView = null;
        }
        if (DanmuMenuView.runWayLayout != null) {
            DanmuMenuView.runWayLayout.setVisibility(View.GONE);
        }
        if (panelView != null) {
            try {
                windowManager.removeView(panelView);
            } catch (Exception e) {
            }
            panelView = null;
        }
    }

    /**
     * Rebuilds each open window from scratch: container, button, menu, bubble, overlay, input and
     * panel, in that order. Each is removed, its view and params are set to null, and its show
     * method is called with fresh screen metrics. If a removeView throws, that window keeps its
     * old view and is not rebuilt. The error, loading, status, notice and dialog windows are left
     * as they are.
     */
    public static void refreshAll(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (containerView != null) {
            try {
                containerView.removeAllViews();
                windowManager.removeView(containerView);
                containerView = null;
                containerParams = null;
                // Runs before showButton re-reads density, so the container's lanes use the
                // density and halfHeight stored earlier.
                showContainer(context);
            } catch (Exception e) {
            }
        }

        if (buttonView != null) {
            try {
                windowManager.removeView(buttonView);
                buttonView = null;
                buttonParams = null;
                showButton(context);
            } catch (Exception e) {
            }
        }

        if (menuView != null) {
            try {
                windowManager.removeView(menuView);
                menuView = null;
                menuParams = null;
                showMenu(context, DanmuMenuView.runMode);
            } catch (Exception e) {
            }
        }

        if (bubbleView != null) {
            try {
                windowManager.removeView(bubbleView);
                bubbleView = null;
                bubbleParams = null;
                showBubble(context);
            } catch (Exception e) {
            }
        }
        if (overlayView != null) {
            try {
                windowManager.removeView(overlayView);
                overlayView = null;
                overlayParams = null;
                // The overlay is rebuilt from the static type and url held by InfoDetailView.
                showOverlay(context, InfoDetailView.infoType, InfoDetailView.url);
            } catch (Exception e) {
            }
        }

        if (inputView != null) {
            try {
                windowManager.removeView(inputView);
                inputView = null;
                inputParams = null;
                showInput(context);
            } catch (Exception e) {
            }
        }
        if (panelView != null) {
            try {
                windowManager.removeView(panelView);
                panelView = null;
                panelParams = null;
                showPanel(context);
            } catch (Exception e) {
            }
        }
    }
}
