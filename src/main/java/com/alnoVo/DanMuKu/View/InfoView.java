/*
 * Builds the floating info window with three swipeable list tabs, for information, guides and
 * videos, and holds their shared state. SetupLayout gives each list a loading footer, an adapter
 * and a LoadMoreListener, starts the first request through InfoRequest with handler, and hands the
 * three pages to a ViewPager; InfoHandler later fills the static tab lists and toggles footers and
 * failure views. The title-bar cursor is scaled by updateCursor after the first layout and placed
 * under currentTab by onAttachedToWindow, while TabClickListener, PageChangeListener and
 * InfoCloseClickListener are wired to input.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.DanMuKu.Network.InfoRequest;
import com.alnoVo.oozhushou.R;

import java.util.ArrayList;
import java.util.List;

public class InfoView extends LinearLayout
{
	Context context;

	LinearLayout menuParent;
	ViewGroup menu;
	ViewGroup top;//标题栏

	ImageView cursor;//标题下的标志

	InformationAdapter adapter1;
	InfoListAdapter tab2Adapter;
	VideoListAdapter tab3Adapter;

	ScrollBackListView listView1;
	ScrollBackListView listView2;
	ScrollBackListView listView3;

	private TextView tabText1, tabText2, tabText3; //选项切换的三个标题文字
	View closeButton; //关闭按钮
	View failedView1, failedView2, failedView3;//资讯请求失败
	ViewPager viewPager;//用于实现资讯页.攻略页.视频页左右滑动
	View footer1, footer2, footer3;// 游戏资讯.游戏攻略.游戏视频的加载过程中的footerView

	/**
	 * Static lists shared by every InfoView and by the adapters that read them; SetupLayout clears
	 * each one so a new window starts empty.
	 */
	public static List tab1Items = new ArrayList();//资讯列表
	public static List tab2Items = new ArrayList();//攻略列表
	public static List tab3Items = new ArrayList();//视频列表

	int currentTab = 0;
	/**
	 * Zero marks a first-page load, which makes InfoHandler scroll the list to the top.
	 */
	int pageIndex = 0;
	PagerAdapter pagerAdapter;
	int tabWidth;
	/**
	 * Created in a field initializer, which runs before the constructor body, so it already exists
	 * when loadData passes it; it is bound to the looper of the thread that builds the view.
	 */
	Handler handler = new InfoHandler(this);

	public InfoView(Context context, int marginTop)
	{
		super(context);

		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_danmuku_info_window, this);//拿到全部视图

		SetupLayout(marginTop);//初始化布局和Margin值

		BindListener();
	}

	/**
	 * 请求获取资讯列表
	 */
	private void loadData()
	{
		// pageIndex is reset before the request so the reply is treated as a first-page load.
		pageIndex = 0;
		InfoRequest.loadInformation(0, context, 100, DanMuKuService.roomId, DanMuKuService.authKey, 0, 10, handler);
	}

	private void SetupLayout(int marginTop)
	{
		// Must come first: later steps use viewPager and the other views it looks up.
		bindViews();

		//Load list view 1
		pageIndex = 0;
		LayoutInflater inflater = LayoutInflater.from(context);
		View listViewLayout1 = inflater.inflate(R.layout.view_danmuku_info_view1, null);//加载显示的Item
		listView1 = (ScrollBackListView) listViewLayout1.findViewById(R.id.view_information_listview_list); //获取游戏资讯的Item
		// The shared list is cleared before the adapter is attached, so a new window never shows
		// items from an earlier one.
		tab1Items.clear();
		adapter1 = new InformationAdapter(this, context);//加载适配器
		footer1 = inflater.inflate(R.layout.view_danmuku_info_footer, null); // 获取游戏资讯的加载过程出现的footView
		// The footer is added before setAdapter, which older ListView versions require, and stays
		// visible as the loading indicator until InfoHandler hides it.
		listView1.addFooterView(footer1);//添加加载过程出现的footer
		listView1.setAdapter(adapter1);//向游戏资讯添加适配器
		// Each tab's listener gets its own code: 101, 102 and 103 for tabs 1 to 3.
		listView1.setOnScrollListener(new LoadMoreListener(this, 101));//监听Item滑动事件
		failedView1 = listViewLayout1.findViewById(R.id.view_danmu_info_loaded_failed); //加载失败的视图

		//加载列表视图的游戏攻略Tab
		View listViewLayout2 = inflater.inflate(R.layout.view_danmuku_info_view1, null); //加载显示的Item
		listView2 = (ScrollBackListView) listViewLayout2.findViewById(R.id.view_information_listview_list);//获取游戏攻略的Item
		footer2 = inflater.inflate(R.layout.view_danmuku_info_footer, null);// 获取游戏攻略的加载过程出现的footView
		listView2.addFooterView(footer2);//添加加载过程出现的footer
		tab2Items.clear();
		tab2Adapter = new InfoListAdapter(this, context); //加载适配器
		listView2.setAdapter(tab2Adapter);//向游戏攻略添加适配器
		listView2.setOnScrollListener(new LoadMoreListener(this, 102));//监听Item滑动事件
		failedView2 = listViewLayout2.findViewById(R.id.view_danmu_info_loaded_failed); //加载失败的视图

		//加载列表视图的游戏视频Tab
		View listViewLayout3 = inflater.inflate(R.layout.view_danmuku_info_view1, null);//加载显示的Item
		listView3 = (ScrollBackListView) listViewLayout3.findViewById(R.id.view_information_listview_list);//获取游戏视频的Item
		footer3 = inflater.inflate(R.layout.view_danmuku_info_footer, null);//获取游戏视频的加载过程出现的footView
		listView3.addFooterView(footer3);//添加加载过程出现的footer
		tab3Items.clear();
		tab3Adapter = new VideoListAdapter(this, context);//加载适配器
		listView3.setAdapter(tab3Adapter);//向游戏视频添加适配器
		listView3.setOnScrollListener(new LoadMoreListener(this, 103));//监听Item滑动事件
		failedView3 = listViewLayout3.findViewById(R.id.view_danmu_info_loaded_failed); //加载失败的视图

		//请求获取游戏、攻略、视频列表
		loadData();

		//设置viewpager
		ArrayList<View> viewList = new ArrayList<View>();
		viewList.add(listViewLayout1);
		viewList.add(listViewLayout2);
		viewList.add(listViewLayout3);

		ArrayList<String> titleList = new ArrayList<String>();
		titleList.add("tab1");
		titleList.add("tab2");
		titleList.add("tab3");

		pagerAdapter = new InfoPagerAdapter(this, viewList, titleList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));// 监听页面的改变

		//设置菜单样式
		int w = DanMuViewManager.windowManager.getDefaultDisplay().getWidth();
		int h = DanMuViewManager.windowManager.getDefaultDisplay().getHeight();

		int minSize;
		// Same sizing as the detail panel: a 1920x1080 landscape screen gives 1080*11/12 = 990 px,
		// and the height is 20 dp less.
		if (w > h)
			minSize = h * 11 / 12;
		else
			minSize = w * 11 / 12;

		menu = (ViewGroup) findViewById(R.id.menu);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) menu.getLayoutParams();
		layoutParams.width = minSize;
		layoutParams.height = minSize - (int) (DanMuViewManager.density * 20.0F);
		layoutParams.topMargin = marginTop;
		menu.setLayoutParams(layoutParams);

		top = (ViewGroup) findViewById(R.id.top);
		ViewTreeObserver obs = top.getViewTreeObserver();//当控件的视图树发生改变的时候，就会发出ViewTreeObserver
		// updateCursor needs the title bar's measured width, which exists only after layout, so it
		// is deferred to this one-shot listener.
		obs.addOnGlobalLayoutListener(new InfoLayoutListener(this));//监听视图树的事件
	}

	private void bindViews()
	{
		cursor = (ImageView) findViewById(R.id.Danmu_info_titlelist_cursor);
		tabText1 = (TextView) findViewById(R.id.Danmu_info_titlelist_text1);//游戏
		tabText2 = (TextView) findViewById(R.id.Danmu_info_titlelist_text2);//攻略
		tabText3 = (TextView) findViewById(R.id.Danmu_info_titlelist_text3);//视频
		closeButton = findViewById(R.id.info_close);
		viewPager = (ViewPager) findViewById(R.id.Danmu_info_viewpager);//用于加载显示页面视图
		menuParent = (LinearLayout) findViewById(R.id.menuParent);//整个页面视图
	}

	final void updateCursor()
	{
		// Example: a 900 px title bar with three pages gives tabWidth 300 and paddingLeft 30; a 60
		// px cursor bitmap is scaled by (300 - 60) / 60 = 4 and shifted 30 px, spanning 30 to 270
		// px under the first tab.
		tabWidth = top.getMeasuredWidth() / pagerAdapter.getCount(); //根据标题数量 划分 每个标题的宽度

		Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dm_info_cursor);// 获取 预先设置OK的 cursor 图片
		int w = image.getWidth();
		int paddingLeft = tabWidth / 10;
		Matrix matrix =new Matrix(); // 是一个3*3的基体用来做位图变换. 实例化一个matrix

		float scaleX = (float) (tabWidth - 2 * paddingLeft) / w;
		matrix.setScale(scaleX, 1f);
		matrix.postTranslate(paddingLeft, 0);
		cursor.setImageMatrix(matrix);// 设置给此 ImageView 的图片变换
	}

	private void BindListener()
	{
		tabText1.setOnClickListener(new TabClickListener(this, 0));//资讯
		tabText2.setOnClickListener(new TabClickListener(this, 1));//攻略
		tabText3.setOnClickListener(new TabClickListener(this, 2));//视频
		closeButton.setOnClickListener(new InfoCloseClickListener(this));//关闭按钮监听
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// A zero-length translation with fill-after just places the cursor under currentTab, e.g.
		// tab 2 with tabWidth 300 moves it 600 px; if updateCursor has not run yet, tabWidth is 0
		// and the cursor stays at the left.
		TranslateAnimation translateAnimation = new TranslateAnimation(tabWidth * currentTab,
																	   tabWidth * currentTab, 0, 0);
		translateAnimation.setFillAfter(true);//设置动画结束之后的状态是否是动画的最终状态，true表示是保持动画结束时的最后一帧的状态
		translateAnimation.setDuration(0);//设置动画的持续时间
		cursor.startAnimation(translateAnimation);//播放动画
	}
}
