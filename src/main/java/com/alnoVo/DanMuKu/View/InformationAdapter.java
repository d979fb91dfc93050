/*
 * Adapts the static InfoView.tab1Items list to list rows, so the count and contents follow that
 * shared list and not a copy held here. Each row shows an optional image from ImageLoader, using a
 * cached drawable at once when one is available, plus info and title text. Rows are recycled
 * through a ViewHolder kept as the view's tag, and each bind attaches a click listener for the
 * row's position.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnoVo.download.ImageLoader;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.InformationItem;

class InformationAdapter extends BaseAdapter {

	final InfoView infoView;

	private Context context;

	private LayoutInflater inflater;

	public InformationAdapter(InfoView infoView, Context c) {
		this.infoView = infoView;
		context = c;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return InfoView.tab1Items.size();
	}

	@Override
	public Object getItem(int position) {
		return InfoView.tab1Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.item_information_listitem,
					null);
			holder.imageView = (android.widget.ImageView) convertView
					.findViewById(R.id.item_information_list_image);
			holder.titleView = (android.widget.TextView) convertView
					.findViewById(R.id.item_information_list_info);
			holder.clickView = (android.widget.TextView) convertView
					.findViewById(R.id.item_information_list_title);
			holder.itemView = convertView
					.findViewById(R.id.item_information_list_divider);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The divider is hidden only on the first row, so dividers appear only between items.
		if (position == 0) {
			holder.itemView.setVisibility(View.GONE);
		} else {
			holder.itemView.setVisibility(View.VISIBLE);
		}

		// Both branches set the image's visibility, so a recycled row never keeps the previous
		// row's visibility.
		if (((InformationItem) InfoView.tab1Items.get(position)).getImageUrl().length() > 0) {
			holder.imageView.setTag(((InformationItem) InfoView.tab1Items.get(position)).getImageUrl());
			holder.imageView.setVisibility(View.VISIBLE);
			Drawable cacheImage = new ImageLoader().loadDrawable(
					((InformationItem) InfoView.tab1Items.get(position)).getImageUrl(),
					holder.imageView, new ImageLoadCallback(this));

			// A null return means no cached drawable, so the default icon is shown in its place.
			if (cacheImage == null) {

				holder.imageView
						.setImageResource(R.drawable.icon_guopan_default);
			} else {
				holder.imageView.setImageDrawable(cacheImage);
			}
		} else {

			holder.imageView.setVisibility(View.GONE);

		}

		holder.titleView.setText(((InformationItem) InfoView.tab1Items.get(position)).getInfo());
		holder.clickView.setText(((InformationItem) InfoView.tab1Items.get(position)).getTitle());

		// A new listener is attached on every bind, so a recycled view reports its current
		// position and not an old one.
		convertView.setOnClickListener(new ItemClickListener(this, position));

		return convertView;
	}

}
