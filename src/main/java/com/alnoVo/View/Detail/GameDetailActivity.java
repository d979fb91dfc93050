/*
 * Shows one game's detail screen: it parses a protobuf AppInfo from the intent extras and uses it
 * to fill the header (icon, name, version, star rating), the download controller and button, a
 * screenshot slider and a tabbed pager with two synchronised title indicators. initViews must run
 * before loadGameDetail, because loadGameDetail writes through context, downloadController and
 * downloadButtonText. setRandomBackground must also run before it, since initImageSlider hides
 * gameBgImage. loadGameDetail stores the message in the static gameDetail, which initTabs and
 * addTabs then read, so initTabs comes after it. Several fields are static (gameDetail, tabPager,
 * tabInfos, tabPagerAdapter, currentTab, the icon cache keys, downloadButtonText), so they are
 * shared by every instance and hold whatever the most recent detail screen wrote.
 */
package com.alnoVo.View.Detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.Utils.PackageChecker;
import com.alnoVo.Utils.VersionComparator;
import com.alnoVo.Widget.DownloadGameController;
import com.alnoVo.Widget.MyScrollView;

import com.alnoVo.Widget.ScrollCallback;
import com.alnoVo.Widget.TitleIndicator;
import com.alnoVo.Widget.ViewPagerCompat;
import com.alnoVo.Widget.indicator.CircleImageFactory;
import com.alnoVo.adapter.DetailPagerAdapter;
import com.alnoVo.adapter.ImageSliderAdapter;
import com.alnoVo.config.AppUrls;
import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.download.ImageLoader;
import com.alnoVo.fragment.CommentFragment;
import com.alnoVo.fragment.QuanFragment;
import com.alnoVo.fragment.StrategyFragment;
import com.alnoVo.gameupdate.AppScanner;
import com.alnoVo.gameupdate.GameListLoader;
import com.alnoVo.manager.DownloadManager;
import com.alnoVo.model.CompanionUpdateInfo;
import com.alnoVo.model.InstalledApp;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.AppInfo;
import com.zalraRel.proto.FileUploadInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the tab pager's page listener and the scroll view's ScrollCallback, so both page changes
 * and vertical scrolling reposition the two title indicators below.
 */
public class GameDetailActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, ScrollCallback {
    protected RelativeLayout bottomBar;
    private RelativeLayout downloadProgressLayout;
    public ImageView downloadSwitchIcon;
    public ProgressBar downloadProgressBar;
    protected TextView downloadStatusText;
    protected ImageView downloadCancelIcon;
    public ImageView downloadGameIcon;
    protected ImageView downloadDeleteIcon;
    protected DownloadState downloadState;
    public DownloadGameController downloadController;
    protected RelativeLayout gameContent;

    private ImageSliderAdapter screenshotAdapter;
    public TextView gameTitle, gameSubtitle, gameScore;
    public ImageView ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5;
    public Display display;
    public float screenDensity;
    /**
     * Static, so a second detail screen replaces the pager the first one set here.
     */
    public static ViewPagerCompat tabPager;
    private ArrayList screenshotUrls;
    public Class firstTabClass, secondTabClass;
    public String firstTabTitle, secondTabTitle;
    /**
     * Static list, filled by addTabs; onPageSelected looks tabs up in it by position.
     */
    public static ArrayList tabInfos = new ArrayList();
    public static DetailPagerAdapter tabPagerAdapter = null;
    public Context context;
    /**
     * Written by loadGameDetail on each successful parse and read by addTabs, initTabs,
     * onPageSelected and the screenshot code.
     */
    public static AppInfo gameDetail;
    protected boolean secondTabFlag = false;
    /**
     * Static; addTabs' return value or the intent's "tab" extra sets it first, then each
     * onPageSelected call updates it.
     */
    public static int currentTab = 0;
    /**
     * Last tab the pager settled on, copied from currentTab when scrolling goes idle.
     */
    public int savedTab = -1;
    public static boolean isReady = false;
    /**
     * Shared layout params of tabPager whose height onPageSelected rewrites on each tab change.
     */
    public static RelativeLayout.LayoutParams pagerLayoutParams;
    public int pagerHeight;
    public TitleIndicator topIndicator, bottomIndicator;
    public ImageView gameIcon;
    public ImageView gameBgImage;
    public MyScrollView detailScroller;
    /**
     * Y position onScroll last gave the bottom indicator.
     */
    public int indicatorTop;
    protected boolean hasAssist = false;
    public static TextView downloadButtonText;

    /**
     * Checksum of the game file URL in string form; loadGameDetail also copies it into
     * downloadKey.
     */
    public static String bigIconCacheKey;
    public Intent intent;
    public Bundle extras;
    /**
     * Checksum of the assist file URL in string form, copied into smallIconKey.
     */
    public static String smallIconCacheKey;
    public boolean fromWeb = false;
    public boolean hasUpdate = false;
    public boolean wasInstalled = false;
    public boolean isInstalled = false;
    /**
     * True when GameListLoader.pendingUpdates holds this game's package name; it selects the
     * UPDATE state and the "old ->new" version title.
     */
    public boolean hasPendingAction = false;

    /**
     * Key looked up in DownloadManager.getTasks() by updateDownloadState, so that method is only
     * useful after loadGameDetail has set it.
     */
    public String downloadKey;
    public String smallIconKey;
    public InstalledPluginManager pluginManager;

    /**
     * Builds the screenshot pager from screenshotUrls, which loadGameDetail must fill first. It
     * replaces the content top margin that initViews set (height2) with height1 and hides
     * gameBgImage, so setRandomBackground has to have assigned gameBgImage already.
     */
    private void initImageSlider() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) getResources().getDimension(
                R.dimen.downloaddetail_content_margin_height1);

        gameBgImage.setVisibility(View.GONE);
        gameContent.setLayoutParams(lp);

        imageViews = new ArrayList();
        imageSlidePager = (ViewPagerCompat) findViewById(R.id.image_slide_page);

        // loadGameDetail caps the list at five URLs, so at most five pages and five dots are made
        // here.
        int size = screenshotUrls.size();
        // 如果没有图片, 就显示临时图片 占位用的
        if (size == 0) {
            ImageView tmp = (ImageView) findViewById(R.id.image_tmp);
            tmp.setVisibility(View.VISIBLE);
        }

        // 将点点加入到ViewGroup中
        circleImages = new ImageView[size];
        circleContainer = (ViewGroup) findViewById(R.id.layout_circle_images);
        circleImageFactory = new CircleImageFactory(this);
        circleImageFactory.setCount(size);

        // Image i and dot i are created in the same pass, so a page index in the slider is also
        // the index of its dot in circleImages.
        for (int i = 0; i < size; i++) {
            String url = (String) screenshotUrls.get(i);
            ImageView imageView = circleImageFactory.createImage(url);
            imageViews.add(imageView);

            // 设置圆点
            circleImages[i] = circleImageFactory.createDot(i);
            // The dot is wrapped with the size arguments 10 and 10 and appended in order, so the
            // dot row matches the page order.
            circleContainer.addView(circleImageFactory.wrapDot(circleImages[i], 10, 10));
        }

        // 添加图片至gallery
        screenshotAdapter = new ImageSliderAdapter(imageViews);
        imageSlidePager.setAdapter(screenshotAdapter);
        imageSlidePager.setOnPageChangeListener(new DotPageChangeListener(this));

        // With a single screenshot there is nothing to swipe to, so swiping is switched off on the
        // pager.
        if (screenshotUrls.size() == 1) {
            imageSlidePager.scrollEnabled = false;
        }
    }

    /**
     * Fills the given list in a fixed order: first tab, second tab, then up to three web tabs,
     * each added only when its URL in gameDetail is non-empty. Indices count up from 0 with no
     * gaps; for example, a first tab with comment and circle URLs but no second tab and no
     * strategy URL gives indices 0, 1 and 2. It returns 0 in every case, and initTabs uses that as
     * the starting tab.
     */
    protected int addTabs(List tabInfos) {
        int index = 0;
        if (firstTabClass != null) {
            tabInfos.add(new TitleIndicator.TabInfo(index, firstTabTitle, false, firstTabClass));
            index++;
        }

        if (secondTabClass != null) {
            tabInfos.add(new TitleIndicator.TabInfo(index, secondTabTitle, secondTabFlag, secondTabClass));
            index++;
        }

        Bundle b = new Bundle();
        if (gameDetail.hasAssist()) {
            b.putBoolean("hasAssist", true);
        } else {
            b.putBoolean("hasAssist", false);
        }

        if (gameDetail.getCommentUrl().length() != 0) {
            // The URL goes into a static AppUrls field before the tab is added, which is where the
            // fragment classes listed here can reach it.
            AppUrls.commentUrl = gameDetail.getCommentUrl();
            tabInfos.add(new TitleIndicator.TabInfo(index, "评论", CommentFragment.class));
            index++;
        }

        if (gameDetail.getStrategyUrl().length() != 0) {
            AppUrls.strategyUrl = gameDetail.getStrategyUrl();
            tabInfos.add(new TitleIndicator.TabInfo(index, "攻略", StrategyFragment.class));
            index++;
        }

        if (gameDetail.getCircleUrl().length() != 0) {
            AppUrls.circleUrl = gameDetail.getCircleUrl();
            tabInfos.add(new TitleIndicator.TabInfo(index++, "吐槽圈", QuanFragment.class));
        }
        return 0;
    }

    /**
     * Shows the score as text plus five star images, and looks the views up again on each call. A
     * nonzero score makes all five stars visible. A fractional score sets full backgrounds up to
     * its integer part and a fade background on the next star; for example, 7.0 is halved to 3.5
     * and gives three full stars, a faded fourth and the text "3.5分". With a whole score, stars
     * above it keep their layout background. A negative score matches no branch, so the text and
     * star backgrounds are left unchanged.
     */
    protected void setRating(float star) {
        gameScore = (TextView) findViewById(R.id.game_score);
        ratingStar1 = (ImageView) findViewById(R.id.start_1);
        ratingStar2 = (ImageView) findViewById(R.id.start_2);
        ratingStar3 = (ImageView) findViewById(R.id.start_3);
        ratingStar4 = (ImageView) findViewById(R.id.start_4);
        ratingStar5 = (ImageView) findViewById(R.id.start_5);
        if (star != 0) {
            ratingStar1.setVisibility(View.VISIBLE);
            ratingStar2.setVisibility(View.VISIBLE);
            ratingStar3.setVisibility(View.VISIBLE);
            ratingStar4.setVisibility(View.VISIBLE);
            ratingStar5.setVisibility(View.VISIBLE);
        }
        // scores on a ten-point scale are brought down to five
        if (star > 5) {
            star /= 2;
        }

        // A value still above 5 after halving came in above 10, and it is shown as "no score" in
        // the same way as 0.
        if (star == 0 || star > 5) {
            gameScore.setText(getResources().getString(R.string.noscore));
        } else if (star > 0 && star < 1) {
            gameScore.setText(star + "分");
            ratingStar1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_fade));
        } else if (star == 1) {
            gameScore.setText(star + "分");
            ratingStar1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
        } else if (star > 1 && star < 2) {
            gameScore.setText(star + "分");
            ratingStar1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar2.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_fade));
        } else if (star == 2) {
            gameScore.setText(star + "分");
            ratingStar1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar2.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
        } else if (star > 2 && star < 3) {
            gameScore.setText(star + "分");
            ratingStar1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar2.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar3.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_fade));
        } else if (star == 3) {
            gameScore.setText(star + "分");
            ratingStar1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar2.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar3.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
        } else if (star > 3 && star < 4) {
            gameScore.setText(star + "分");
            ratingStar1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar2.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar3.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar4.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_fade));
        } else if (star == 4) {
            gameScore.setText(star + "分");
            ratingStar1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar2.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar3.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar4.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
        } else if (star > 4 && star < 5) {
            gameScore.setText(star + "分");
            ratingStar1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar2.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar3.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar4.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar5.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_fade));
        } else if (star == 5) {
            gameScore.setText(star + "分");
            ratingStar1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar2.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar3.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar4.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
            ratingStar5.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_full));
        }
    }

    /**
     * Keeps both indicators on the selected tab, records it in the static currentTab and triggers
     * the page load of whichever web tab was chosen. It then resizes the pager for that tab.
     */
    @Override
    public void onPageSelected(int position) {
        topIndicator.onSwitched(position);
        bottomIndicator.onSwitched(position);
        currentTab = position;
        // Tabs are matched by their literal title text, so these strings must stay identical to
        // the ones addTabs uses or the load call is skipped.
        if (((TitleIndicator.TabInfo) tabInfos.get(position)).getTitle().equals("评论")) {
            CommentFragment.loadPageOnce();
        }
        if (((TitleIndicator.TabInfo) tabInfos.get(position)).getTitle().equals("吐槽圈")) {
            QuanFragment.loadPageOnce();
        }
        if (((TitleIndicator.TabInfo) tabInfos.get(position)).getTitle().equals("攻略")) {
            StrategyFragment.loadPageOnce();
        }
        // With an assist, the fixed-height tab is index 1 when the game has a file URL and index 0
        // otherwise. Its height is 500 dp in pixels: at density 2 that is 1000 px, and handler
        // message 7 is posted 200 ms later.
        if (hasAssist) {
            if (position == (gameDetail.getGame().getBaseInfo().getFileInfo().getUrl().length() != 0 ? 1 : 0)) {
                pagerHeight = (int) (500 * screenDensity);
                pagerLayoutParams = (RelativeLayout.LayoutParams) tabPager.getLayoutParams();
                pagerLayoutParams.height = pagerHeight;
                handler.sendEmptyMessageDelayed(7, 200);
            } else {
                int[] location = new int[2];
                topIndicator.getLocationOnScreen(location);
                // Other tabs fill the screen below the indicator minus 35 dp; for example, a 1920
                // px display, indicator top at 600 px and density 3 give 1920 - 600 - 105 = 1215
                // px.
                pagerHeight = (int) (display.getHeight() - location[1] - (screenDensity * 35));
                pagerLayoutParams = (RelativeLayout.LayoutParams) tabPager.getLayoutParams();
                pagerLayoutParams.height = pagerHeight;

                // Message 8 is only posted while the bottom bar is showing.
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    handler.sendEmptyMessageDelayed(8, 200);
                }
            }
        } else {
            // Without an assist the fixed 500 dp height always goes to tab 1, and no handler
            // message is sent.
            if (position == 1) {
                pagerHeight = (int) (500 * screenDensity);
                pagerLayoutParams = (RelativeLayout.LayoutParams) tabPager.getLayoutParams();
                pagerLayoutParams.height = pagerHeight;
            } else {
                int[] location = new int[2];
                topIndicator.getLocationOnScreen(location);
                pagerHeight = (int) (display.getHeight() - location[1] - (screenDensity * 35));
                pagerLayoutParams = (RelativeLayout.LayoutParams) tabPager.getLayoutParams();
                pagerLayoutParams.height = pagerHeight;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Turns the pager's position into one absolute horizontal offset for the indicators: with
        // a 1080 px width, no page margin, position 1 and 200 px of offset, they receive (1080 +
        // 0) * 1 + 200 = 1280.
        topIndicator.onScrolled((tabPager.getWidth() + tabPager.getPageMargin()) * position + positionOffsetPixels);
        bottomIndicator.onScrolled((tabPager.getWidth() + tabPager.getPageMargin()) * position + positionOffsetPixels);
    }

    /**
     * Builds the tab pager and both indicators. gameDetail must already be loaded, because
     * hasAssist and addTabs read it. The second tab is kept only when both secondPage and
     * secondTitle are non-null. Display and density are read before setCurrentItem, since the page
     * listener that is already attached computes heights from them.
     */
    protected final void initTabs(Class firstPage, String firstTitle,
                                  boolean haveSecondPage, Class secondPage, String secondTitle, boolean updateSecondPage) {
        hasAssist = gameDetail.hasAssist();
        bottomBar = (RelativeLayout) findViewById(R.id.bottombar);
        firstTabClass = firstPage;
        firstTabTitle = firstTitle;
        secondTabFlag = updateSecondPage;
        if (secondPage != null && secondTitle != null) {
            secondTabClass = secondPage;
            secondTabTitle = secondTitle;
        }
        // The list is static: the tabs of a detail screen closed without the back key are dropped.
        tabInfos.clear();
        currentTab = addTabs(tabInfos);
        Intent intent = getIntent();
        if(intent != null){
            // An intent "tab" extra overrides the starting tab; without one, the value from
            // addTabs is kept.
            int Gamedetail2AssistTatoTab = intent.getIntExtra("tab",currentTab);
            currentTab = Gamedetail2AssistTatoTab;
        }
        Bundle b = new Bundle();
        tabPagerAdapter = new DetailPagerAdapter(this, this.getSupportFragmentManager(), tabInfos,b);
        tabPagerAdapter.prepare();
        tabPager = (ViewPagerCompat) findViewById(R.id.pager);
        // Finger swiping between tabs is disabled on this pager.
        tabPager.scrollEnabled = false;
        tabPager.setAdapter(tabPagerAdapter);
        tabPager.setOnPageChangeListener(this);
        // A limit equal to the tab count keeps every tab's fragment alive once created, so
        // switching tabs does not rebuild them.
        tabPager.setOffscreenPageLimit(tabInfos.size());
        pagerLayoutParams = (RelativeLayout.LayoutParams) tabPager.getLayoutParams();
        detailScroller = (MyScrollView) findViewById(R.id.scroller);
        detailScroller.setOnScrollListener(this);
        topIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);
        // Both indicators start at the same tab and share the same tab list and pager, which keeps
        // them in step through onPageSelected and onPageScrolled.
        topIndicator.init(currentTab, tabInfos, tabPager);
        bottomIndicator = (TitleIndicator) findViewById(R.id.pagerindicator2);
        bottomIndicator.init(currentTab, tabInfos, tabPager);

        display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenDensity = metrics.density;

        tabPager.setCurrentItem(currentTab);
        savedTab = currentTab;

        findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(
                new DetailScrollListener(this));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager's idle state, so savedTab only changes once a tab change has fully
        // settled.
        if (state == 0) {
            savedTab = currentTab;
        }
    }

    /**
     * Pins the second indicator: its top is the larger of the scroll position and the first
     * indicator's top. With the first indicator at 400, scrollY 100 places it at 400, over the
     * first one, and scrollY 650 places it at 650, so it stays at the top of the visible area.
     */
    @Override
    public void onScroll(int scrollY) {
        indicatorTop = Math.max(scrollY, topIndicator.getTop());
        bottomIndicator.layout(0, indicatorTop, bottomIndicator.getWidth(), indicatorTop + bottomIndicator.getHeight());
    }

    /**
     * Must run before loadGameDetail, which uses context for package checks and updates
     * downloadController and downloadButtonText.
     */
    protected void initViews() {
        context = this;

        downloadSwitchIcon = (ImageView) findViewById(R.id.downloadAssist_switch);
        downloadStatusText = (TextView) findViewById(R.id.downloadAsssist_text);
        downloadCancelIcon = (ImageView) findViewById(R.id.downloadAssist_cancel);
        downloadProgressBar = (ProgressBar) findViewById(R.id.downloaGame_progressbar);
        downloadButtonText = (TextView) findViewById(R.id.downloadAssist_button);
        downloadDeleteIcon = (ImageView) findViewById(R.id.downloadAssist_delete);
        downloadGameIcon = (ImageView) findViewById(R.id.downloadGame_button);
        downloadProgressLayout = (RelativeLayout) findViewById(R.id.downloaGame_progressbar_lay);

        downloadController = (DownloadGameController) findViewById(R.id.downloadGame_button_lay);
        // Hands the progress layout and game icon to the controller, so that it works on these
        // views.
        downloadController.setViews(downloadProgressLayout, downloadGameIcon);

        gameContent = (RelativeLayout) findViewById(R.id.game_content);
        RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top margin for the case without screenshots; initImageSlider swaps it for the other
        // dimension when a slider is shown.
        lpContent.topMargin = (int) getResources().getDimension(R.dimen.downloaddetail_content_margin_height2);
        gameContent.setLayoutParams(lpContent);
    }

    /**
     * Mirrors the DownloadManager task stored under downloadKey onto the controller and progress
     * bar. Task state 2 maps to DOWNLOADFINISH, 0 to DOWNLOADING, 1 to INSTALLED, 3 to STOPING and
     * 7 to WAITNG. Finished and installed tasks show a full bar (max 1, progress 1), and the
     * others show downloadedSize out of totalSize. Without a task, or with any other state,
     * nothing is changed.
     */
    protected void updateDownloadState() {
        if (DownloadManager.getTasks().containsKey(downloadKey)) {
            if (DownloadManager.getTasks().get(downloadKey).state == 2) {
                downloadController.setDownloadState(DownloadState.DOWNLOADFINISH);
                downloadProgressBar.setMax(1);
                downloadProgressBar.setProgress(1);
            } else if (DownloadManager.getTasks().get(downloadKey).state == 0) {
                downloadController.setDownloadState(DownloadState.DOWNLOADING);
                downloadProgressBar.setMax(DownloadManager.getTasks().get(downloadKey).totalSize);
                downloadProgressBar.setProgress(DownloadManager.getTasks().get(downloadKey).downloadedSize);
                if (downloadProgressBar.getProgress() == 0) {
                }
            } else if (DownloadManager.getTasks().get(downloadKey).state == 1) {
                downloadController.setDownloadState(DownloadState.INSTALLED);
                downloadProgressBar.setMax(1);
                downloadProgressBar.setProgress(1);
            } else if (DownloadManager.getTasks().get(downloadKey).state == 3) {
                downloadController.setDownloadState(DownloadState.STOPING);
                downloadProgressBar.setMax(DownloadManager.getTasks().get(downloadKey).totalSize);
                downloadProgressBar.setProgress(DownloadManager.getTasks().get(downloadKey).downloadedSize);
                if (downloadProgressBar.getProgress() == 0) {
                }
            } else if (DownloadManager.getTasks().get(downloadKey).state == 7) {
                downloadController.setDownloadState(DownloadState.WAITNG);
                downloadProgressBar.setMax(
                        DownloadManager.getTasks().get(downloadKey).totalSize);
                downloadProgressBar.setProgress(
                        DownloadManager.getTasks().get(downloadKey).downloadedSize);
                if (downloadProgressBar.getProgress() == 0) {
                }
            }
        }
    }

    /**
     * Picks 0 to 3 with about equal chance from Math.random() times 4, truncated. Case 0 keeps the
     * layout's own background. It also assigns gameBgImage, which initImageSlider later hides.
     */
    protected void setRandomBackground() {
        gameBgImage = (ImageView) findViewById(R.id.game_bg);
        switch ((int) (Math.random() * 4)) {
            case 0:
                break;
            case 1:
                gameBgImage.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_detail2));
                break;
            case 2:
                gameBgImage.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_detail3));
                break;
            case 3:
                gameBgImage.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_detail4));
                break;
        }
    }

    /**
     * Needs context, downloadController and downloadButtonText from initViews. It also needs
     * bottomBar, pluginManager, gameTitle, gameSubtitle and gameIcon assigned before it
     * runs. The parsed AppInfo goes into the static gameDetail, which is shared by every instance.
     */
    protected void loadGameDetail() {
        if (extras != null) {
            try {
                // Invalid bytes throw InvalidProtocolBufferException and skip the rest of this try
                // block, but the button text code after the catch still runs.
                gameDetail = AppInfo.parseFrom(extras
                        .getByteArray("message"));
                if (gameDetail == null) {
                    finish();
                }

                if (GameListLoader.pendingUpdates != null
                        && GameListLoader.pendingUpdates.containsKey(gameDetail.getPackageName())) {
                    hasPendingAction = true;
                }

                fromWeb = extras.getBoolean("isFromWeb", false);


                // A non-empty game file URL marks the assist case. Four branches then pick the
                // controller state: assist and not installed gives UNDOWNLOAD; installed with no
                // pending update gives INSTALLED; installed with a pending update gives UPDATE;
                // not installed and no assist gives NONE. Each branch also makes the controller
                // visible.
                boolean isAssist = gameDetail.getGame().getBaseInfo().getFileInfo().getUrl().length() != 0;
                if (isAssist && !PackageChecker.isPackageInstalled(context, gameDetail.getPackageName())) {
                    downloadController.setDownloadState(DownloadState.UNDOWNLOAD);
                    downloadController.setVisibility(View.VISIBLE);
                } else if (!hasPendingAction && PackageChecker.isPackageInstalled(context, gameDetail.getPackageName())) {
                    downloadController.setDownloadState(DownloadState.INSTALLED);
                    downloadController.setVisibility(View.VISIBLE);

                } else if (hasPendingAction && PackageChecker.isPackageInstalled(context, gameDetail.getPackageName())) {
                    //正常游戏的跟新会显示该状态
                    downloadController.setDownloadState(DownloadState.UPDATE);
                    downloadController.setVisibility(View.VISIBLE);

                }else if(!PackageChecker.isPackageInstalled(context, gameDetail.getPackageName()) && !isAssist){
                    downloadController.setDownloadState(DownloadState.NONE);
                    downloadController.setVisibility(View.VISIBLE);
                }

                // When the companion update map is null, hasUpdate keeps its current value;
                // otherwise it follows whether the game id is a key in the map.
                if (GameListLoader.companionUpdates != null) {
                    if (GameListLoader.companionUpdates.containsKey(gameDetail.getGame().getId())) {
                        hasUpdate = true;
                    } else hasUpdate = false;
                }

                // The bottom bar stays visible only for an assist game whose file URL is empty, or
                // whose file URL is set while the static currentTab, as it stands at this point,
                // is not 0.
                if (gameDetail.hasAssist()) {
                    hasAssist = true;
                    if (gameDetail.getGame().getBaseInfo().getFileInfo().getUrl().length() != 0 && currentTab == 0) {
                        bottomBar.setVisibility(View.GONE);
                    }
                } else {
                    bottomBar.setVisibility(View.GONE);
                }

                // 检查是否安装
                if (gameDetail.getAssist() != null) {
                    CompanionUpdateInfo compainon =
                            pluginManager.getPlugin(gameDetail.getAssist().getBaseInfo().getPackageName());
                    if (compainon != null) {
                        if (compainon.getGameInfo().getBaseInfo().getVersion().equals(gameDetail.getAssist().getBaseInfo().getVersion())) {
                            isInstalled = true;
                        } else {
                            if (VersionComparator.compareVersions(
                                    compainon.getGameInfo().getBaseInfo().getVersion(),
                                    gameDetail.getAssist().getBaseInfo().getVersion()) < 0) {
                                hasUpdate = true;
                            }
                        }
                    } else {
                        isInstalled = false;
                    }
                }
                // Each checksum has its own try, so a failure in one still lets the other be
                // computed; a failed one leaves its static key at whatever value it held before.
                try {
                    smallIconCacheKey = String.valueOf(ChecksumUtils.getChecksum(gameDetail.getAssist().getBaseInfo().getFileInfo().getUrl()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    bigIconCacheKey = String.valueOf(ChecksumUtils.getChecksum(gameDetail.getGame().getBaseInfo().getFileInfo().getUrl()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The download task key is the game file checksum, not the assist one.
                downloadKey = bigIconCacheKey;
                smallIconKey = smallIconCacheKey;

                boolean hasInstalledGame = false;
                String subtitle = "";
                String title = "";
                InstalledApp gameInfo = AppScanner.installedApps.get(gameDetail.getPackageName());
                if (gameInfo != null) {
                    hasInstalledGame = true;
                    title = gameInfo.getVersion();
                    if (title.length() >= 9) {
                        title = title.substring(0, 9) + "..";
                    }
                    subtitle = gameInfo.getName();
                    Drawable bd = gameInfo.getIcon();
                    gameIcon.setBackgroundDrawable(bd);
                } else {
                    subtitle = gameDetail.getGame().getBaseInfo().getName();
                    title = gameDetail.getGame().getBaseInfo().getVersion();
                }
                // The drawable returned by loadDrawable is used when non-null, and the logo is
                // shown otherwise; the view and a ThumbBackgroundCallback are passed along with
                // the URL.
                if (!hasInstalledGame) {
                    if (gameDetail.getGame().getIcon().getUrl().length() != 0) {
                        ImageLoader imageLoader = new ImageLoader();
                        Drawable cachedImage1 = imageLoader.loadDrawable(
                                gameDetail.getGame().getIcon().getUrl(), gameIcon,
                                new ThumbBackgroundCallback(this));
                        if (cachedImage1 == null) {
                            gameIcon.setBackgroundResource(R.drawable.icon_logo);
                        } else {
                            gameIcon.setBackgroundDrawable(cachedImage1);
                        }
                    } else {
                        gameIcon.setBackgroundResource(R.drawable.icon_logo);
                    }
                }

                // A pending update with a game file URL shows both versions, for example "1.0
                // ->1.2".
                if (hasPendingAction && gameDetail.getGame().getBaseInfo().getFileInfo().getUrl().length() != 0) {
                    gameTitle.setText(title + " ->" + gameDetail.getGame().getBaseInfo().getVersion());
                } else {
                    gameTitle.setText(title);
                }
                gameSubtitle.setText(subtitle);

                // Opening from the web replaces the header with the server's name and version,
                // using the fixed text "暂无" for an empty version. The icon is loaded again, this
                // time with BannerBackgroundCallback, even when an installed icon was set above.
                if (fromWeb) {
                    gameSubtitle.setText(gameDetail.getGame().getBaseInfo().getName());
                    if (gameDetail.getGame().getBaseInfo().getVersion().length() != 0) {
                        gameTitle.setText(gameDetail.getGame().getBaseInfo().getVersion());
                    } else {
                        gameTitle.setText("暂无");
                    }

                    if (gameDetail.getGame().getIcon().getUrl().length() != 0) {
                        ImageLoader imageLoader = new ImageLoader();
                        Drawable cachedImage2 = imageLoader.loadDrawable(
                                gameDetail.getGame().getIcon().getUrl(), gameIcon,
                                new BannerBackgroundCallback(this));
                        if (cachedImage2 == null) {
                            gameIcon.setBackgroundResource(R.drawable.icon_logo);
                        } else {
                            gameIcon.setBackgroundDrawable(cachedImage2);
                        }
                    } else {
                        gameIcon.setBackgroundResource(R.drawable.icon_logo);
                    }
                }

                setRating(gameDetail.getGame().getScore());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            // The button starts as "installed" or "download" depending on isInstalled; a pending
            // update then overrides it below.
            if (isInstalled) {
                downloadButtonText.setText(getResources().getString(R.string.installed));
                downloadButtonText.setTextColor(getResources().getColor(R.color.NewGreen));
                downloadButtonText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_assistinstalled));
            } else {
                downloadButtonText.setText(getResources().getString(R.string.download));
                downloadButtonText.setTextColor(getResources().getColor(R.color.White));
                downloadButtonText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_downloadbutton));
            }
            // Result code 111 is set for the activity that started this screen whenever an update
            // was found, and the button is then shown as "update" in the download style.
            if (hasUpdate) {
                setResult(111);
                if (downloadButtonText.getText().toString()
                        .equals(getResources().getString(R.string.download)) || hasUpdate) {
                    downloadButtonText.setTextColor(getResources().getColor(R.color.White));
                    downloadButtonText.setText(getResources().getString(R.string.update));
                    downloadButtonText.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.bg_downloadbutton));
                }
            }
        } else if (extras == null) {
            finish();
        }

        if (gameDetail != null) {
            screenshotUrls = new ArrayList();
            // Takes up to five URLs in total, game pictures first and then assist pictures; for
            // example, 3 game and 4 assist pictures give all 3 game ones plus the first 2 assist
            // ones. The slider is only built when either list is non-empty.
            if (gameDetail.getGame().getPicturesCount() != 0 || gameDetail.getAssist().getPicturesCount() != 0) {
                List bigPictures = gameDetail.getGame().getPicturesList();
                List smallPictures = gameDetail.getAssist().getPicturesList();
                for (FileUploadInfo pic : (List<FileUploadInfo>) bigPictures) {
                    if (screenshotUrls.size() < 5) {
                        screenshotUrls.add(pic.getUrl());
                    }
                }
                for (FileUploadInfo pic : (List<FileUploadInfo>) smallPictures) {
                    if (screenshotUrls.size() < 5) {
                        screenshotUrls.add(pic.getUrl());
                    }
                }
                initImageSlider();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Created with the activity as a field initialiser; onPageSelected posts messages 7 and 8 to
     * it after a 200 ms delay.
     */
    Handler handler = new DetailAnimationHandler(this);

    /**
     * Slider state filled by initImageSlider: page images, their pager, the dot container, one dot
     * per image at the same index, and the factory that makes both.
     */
    ArrayList imageViews = null;
    private ViewPagerCompat imageSlidePager = null;
    int imageIndex = 0;
    private ViewGroup circleContainer = null;
    ImageView[] circleImages = null;
    CircleImageFactory circleImageFactory = null;
}
