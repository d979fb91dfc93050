/*
 * Feeds InfoView's guide list from the static InfoView.tab2Items list, so every instance shows the
 * same data and picks up changes made by InfoHandler once notifyDataSetChanged is called. getView
 * reuses rows through InfoViewHolder, hides the divider on the first row, loads the icon
 * asynchronously with InfoImageCallback, and attaches an InfoItemClickListener for the row's
 * position.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.download.ImageLoader;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.InformationItem;

class InfoListAdapter extends BaseAdapter
{
	final InfoView owner;
	private Context context;
	private LayoutInflater inflater;

	public InfoListAdapter(InfoView view, Context c)
	{
		owner = view;

		context = c;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount()
	{
		return InfoView.tab2Items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return InfoView.tab2Items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		InfoViewHolder holder;
		// New rows are inflated and their child views cached in a holder stored as the row tag;
		// recycled rows read the holder back from that tag.
		if (convertView == null)
		{
			holder = new InfoViewHolder(this);
			convertView = inflater.inflate(R.layout.item_information_listitem, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_information_list_image);
			holder.info = (TextView) convertView.findViewById(R.id.item_information_list_info);
			holder.title = (TextView) convertView.findViewById(R.id.item_information_list_title);
			holder.divider = convertView.findViewById(R.id.item_information_list_divider);

			convertView.setTag(holder);
		}
		else
		{
			holder = (InfoViewHolder) convertView.getTag();
		}

		if (position == 0)
			holder.divider.setVisibility(View.GONE);
		else
			holder.divider.setVisibility(View.VISIBLE);

		// An empty image URL hides the icon; a non-empty one is first stored as the icon's tag so
		// the callback can tell whether the row has since been reused.
		if (((InformationItem)InfoView.tab2Items.get(position)).getImageUrl().length() > 0) // 有图标地址时显示图标
		{
			holder.icon.setTag(((InformationItem)InfoView.tab2Items.get(position)).getImageUrl());
			holder.icon.setVisibility(View.VISIBLE);

			ImageLoader asyncImageLoader = new ImageLoader();//加载图片
			Drawable cacheDrawable = asyncImageLoader.loadDrawable(((InformationItem)InfoView.tab2Items.get(position)).getImageUrl(), holder.icon,
																   new InfoImageCallback(this));//回调函数

			// When loadDrawable returns null the default icon shows until the callback sets the
			// loaded one; otherwise the returned drawable is used directly.
			if (cacheDrawable == null) // 暂无图片时显示默认图标
				holder.icon.setImageResource(R.drawable.icon_guopan_default);
			else
				holder.icon.setImageDrawable(cacheDrawable);
		}
		else
		{
			holder.icon.setVisibility(View.GONE);
		}

		holder.info.setText(((InformationItem)InfoView.tab2Items.get(position)).getInfo());// 攻略 的描述信息
		holder.title.setText(((InformationItem)InfoView.tab2Items.get(position)).getTitle());// 攻略 标题

		// A new listener is set on every bind so a recycled row opens the item at its current
		// position.
		convertView.setOnClickListener(new InfoItemClickListener(this, position));

		return convertView;
	}
}
