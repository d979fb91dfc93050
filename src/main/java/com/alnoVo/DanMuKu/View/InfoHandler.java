/*
 * Applies the results of InfoView's list requests on the handler's thread. Message what selects
 * the action: 0 reports a network failure for all three tabs, 1 reports that nothing more is
 * available, and 2, 3 and 4 deliver items for tabs 1, 2 and 3. For data messages arg1 0 replaces
 * the tab's list and arg1 1 appends to it, then the adapter is notified and the footer hidden; an
 * empty result shows that tab's failure view instead.
 */
package com.alnoVo.DanMuKu.View;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.Collection;

class InfoHandler extends Handler
{
	final InfoView owner;

	InfoHandler(InfoView view)
	{
		owner = view;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		switch (msg.what)
		{
		case 0: //failed
			Toast.makeText(owner.context, "无法连接网络 ", Toast.LENGTH_LONG).show();
			owner.footer1.setVisibility(View.GONE);
			owner.footer2.setVisibility(View.GONE);
			owner.footer3.setVisibility(View.GONE);

			// The failure view appears only on tabs with nothing to show; tabs that already hold
			// items keep their lists.
			if(owner.tab1Items.size() == 0)
				owner.failedView1.setVisibility(View.VISIBLE);
			if(owner.tab2Items.size() == 0)
				owner.failedView2.setVisibility(View.VISIBLE);
			if(owner.tab3Items.size() == 0)
				owner.failedView3.setVisibility(View.VISIBLE);
			break;

		case 1:// 没有更多
			// arg1 names the tab: 101, 102 and 103 are the same codes InfoView gives each list's
			// LoadMoreListener, and 100 covers all three tabs at once.
			switch (msg.arg1){
				case 101:
					Toast.makeText(owner.context, "没有更多了！", Toast.LENGTH_LONG).show();
					if(owner.tab1Items.size() == 0)
					{
						owner.footer1.setVisibility(View.GONE);
						owner.failedView1.setVisibility(View.VISIBLE);
					}

					// Scrolls so the last three items stay in view, e.g. 10 items selects index 7;
					// with three or fewer it goes to the top.
					if (owner.tab1Items.size() > 3)
						owner.listView1.setSelection(owner.tab1Items.size() - 3);
					else
						owner.listView1.setSelection(0);

					owner.footer1.setVisibility(View.GONE);
					break;
				case 102:
					Toast.makeText(owner.context, "没有更多了！", Toast.LENGTH_LONG).show();
					if(owner.tab2Items.size() == 0)
					{
						owner.footer2.setVisibility(View.GONE);
						owner.failedView2.setVisibility(View.VISIBLE);
					}

					if (owner.tab2Items.size() > 3)
						owner.listView2.setSelection(owner.tab2Items.size() - 3);
					else
						owner.listView2.setSelection(0);

					owner.footer2.setVisibility(View.GONE);
					break;
				case 103:
					Toast.makeText(owner.context, "没有更多了！", Toast.LENGTH_LONG).show();
					if(owner.tab3Items.size() == 0)
					{
						owner.footer3.setVisibility(View.GONE);
						owner.failedView3.setVisibility(View.VISIBLE);
					}

					if (owner.tab3Items.size() > 3)
						owner.listView3.setSelection(owner.tab3Items.size() - 3);
					else
						owner.listView3.setSelection(0);

					owner.footer3.setVisibility(View.GONE);
					break;
			// Each tab that is still empty gets its footer hidden and failure view shown; tabs
			// with items are left as they are.
			case 100:
				if(owner.tab1Items.size() == 0)
				{
					owner.footer1.setVisibility(View.GONE);
					owner.failedView1.setVisibility(View.VISIBLE);
				}
				if(owner.tab2Items.size() == 0)
				{
					owner.footer2.setVisibility(View.GONE);
					owner.failedView2.setVisibility(View.VISIBLE);
				}
				if(owner.tab3Items.size() == 0)
				{
					owner.footer3.setVisibility(View.GONE);
					owner.failedView3.setVisibility(View.VISIBLE);
				}
				break;
			}
			break;

		case 2:
			if (msg.arg1 == 0) // 从头加载 的请求
			{
				owner.tab1Items.clear();
				// msg.obj must hold a Collection of items, otherwise the cast throws.
				owner.tab1Items.addAll((Collection)msg.obj);
			}
			else if (msg.arg1 == 1) // 加载更多 的请求
			{
				owner.tab1Items.addAll((Collection)msg.obj);//添加到全局的静态列表
			}

			// Notified after the list changes so the adapter redraws from the updated static list.
			owner.adapter1.notifyDataSetChanged(); //重新显示全部数据

			if(owner.tab1Items.size() == 0)
			{
				owner.footer1.setVisibility(View.GONE);
				owner.failedView1.setVisibility(View.VISIBLE);
				// break skips the selection step and the second footer hide, since the footer is
				// already gone.
				break;
			}

			// Jumps to the top on a first-page load (pageIndex 0) or when at most three items
			// exist; otherwise no selection is made and the list keeps its position.
			if (owner.tab1Items.size() <= 3 || owner.pageIndex == 0)
				owner.listView1.setSelection(0);

			owner.footer1.setVisibility(View.GONE);
			break;

		case 3:
			if (msg.arg1 == 0) // 从头加载 的请求
			{
				owner.tab2Items.clear();
				owner.tab2Items.addAll((Collection)msg.obj);
			}
			else if (msg.arg1 == 1) // 加载更多 的请求
			{
				owner.tab2Items.addAll((Collection)msg.obj);
			}

			owner.tab2Adapter.notifyDataSetChanged();

			if(owner.tab2Items.size() == 0)
			{
				owner.footer2.setVisibility(View.GONE);
				owner.failedView2.setVisibility(View.VISIBLE);
				break;
			}

			if (owner.tab2Items.size() <= 3 || owner.pageIndex == 0)
				owner.listView2.setSelection(0);

			owner.footer2.setVisibility(View.GONE);
			break;

		case 4:
			if (msg.arg1 == 0) // 从头加载 的请求
			{
				owner.tab3Items.clear();
				owner.tab3Items.addAll((Collection)msg.obj);
			}
			else if (msg.arg1 == 1) // 加载更多 的请求
			{
				owner.tab3Items.addAll((Collection)msg.obj);
			}

			owner.tab3Adapter.notifyDataSetChanged();

			if(owner.tab3Items.size() == 0)
			{
				owner.footer3.setVisibility(View.GONE);
				owner.failedView3.setVisibility(View.VISIBLE);
				break;
			}

			if (owner.tab3Items.size() <= 3 || owner.pageIndex == 0)
				owner.listView3.setSelection(0);

			owner.footer3.setVisibility(View.GONE);
			break;
		}
	}
}
