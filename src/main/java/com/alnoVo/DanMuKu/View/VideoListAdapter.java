/*
 * Lays out InfoView.tab3Items two per row, so row n shows items 2n and 2n+1. getView reuses a row
 * view through its VideoItemHolder tag, then binds each side, hiding a side's container when it
 * has no item. Each bound side gets its image from ImageLoader, or a default icon when none comes
 * back, and a click listener that opens the item.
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

class VideoListAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    final InfoView owner;


    public VideoListAdapter(InfoView owner, Context context) {
        super();
        this.owner = owner;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }


    public boolean bindLeftItem(int position, VideoItemHolder holder) {
        // With getCount rounding up, 2 * position stays within the list. For example, 5 items give
        // rows 0–2 with left indices 0, 2 and 4.
        InformationItem item = (InformationItem) InfoView.tab3Items.get(position * 2);
        if (item == null)
            return false;
        // The URL tag lets LeftImageCallback ignore images that arrive after this view was rebound
        // to another item.
        holder.leftImage.setTag(item.getImageUrl());
        if (item.getImageUrl().length() > 0) {
            ImageLoader imageLoader = new ImageLoader();
            Drawable img = imageLoader.loadDrawable(item.getImageUrl(), holder.leftImage, new LeftImageCallback(this));
            // A null drawable shows the default icon for now; the callback may set the loaded
            // image later.
            if (img == null) {
                holder.leftImage.setImageResource(R.drawable.icon_guopan_default);
            } else {
                holder.leftImage.setImageDrawable(img);
            }
        } else {
            holder.leftImage.setImageResource(R.drawable.icon_guopan_default);
        }
        holder.leftTitle.setText(item.getTitle());
        holder.leftClick.setOnClickListener(new LeftItemClickListener(this, item, position));
        return true;
    }

    public boolean bindRightItem(int position, VideoItemHolder holder) {
        // The last row of an odd-sized list has no right item. With 5 items, row 2 would need
        // index 5, so false hides that side.
        if (InfoView.tab3Items.size() <= position * 2 + 1)
            return false;
        InformationItem item = (InformationItem) InfoView.tab3Items.get(position * 2 + 1);
        if (item == null)
            return false;
        holder.rightImage.setTag(item.getImageUrl());
        if (item.getImageUrl().length() > 0) {
            ImageLoader imageLoader = new ImageLoader();
            Drawable img = imageLoader.loadDrawable(item.getImageUrl(), holder.rightImage, new RightImageCallback(this));
            if (img == null) {
                holder.rightImage.setImageResource(R.drawable.icon_guopan_default);
            } else {
                holder.rightImage.setImageDrawable(img);
            }
        } else {
            holder.rightImage.setImageResource(R.drawable.icon_guopan_default);
        }
        holder.rightTitle.setText(item.getTitle());
        holder.rightClick.setOnClickListener(new RightItemClickListener(this, item, position));
        return true;
    }

    public int getCount() {
        // Rounds up: 5 items give 3 rows, 4 give 2, and 0 give 0.
        return (InfoView.tab3Items.size() + 1) / 2;
    }

    public Object getItem(int i) {
        // Always null; ids are simply the row position.
        return null;
    }

    public long getItemId(int i) {
        return i;
    }


    public View getView(int position, View view, ViewGroup group) {
        VideoItemHolder holder;
        // A recycled view without a holder tag is inflated afresh instead of being cast.
        if (view == null || view.getTag() == null) {
            holder = new VideoItemHolder(this);
            view = inflater.inflate(R.layout.item_information_video_listitem, null);
            holder.leftImage = (ImageView) view.findViewById(R.id.item_information_video_image1);
            holder.leftTitle = (TextView) view.findViewById(R.id.item_information_video_title1);
            holder.leftClick = view.findViewById(R.id.item_information_video_click1);

            holder.leftContainer = view.findViewById(R.id.item_info_video_left);
            holder.rightImage = (ImageView) view.findViewById(R.id.item_information_video_image2);
            holder.rightTitle = (TextView) view.findViewById(R.id.item_information_video_title2);
            holder.rightClick = view.findViewById(R.id.item_information_video_click2);
            holder.rightContainer = view.findViewById(R.id.item_info_video_right);
            view.setTag(holder);
        } else {
            holder = (VideoItemHolder) view.getTag();
        }

        // INVISIBLE, unlike GONE, keeps the empty half's space, so the remaining item stays in its
        // column.
        if (bindLeftItem(position, holder)) {
            holder.leftContainer.setVisibility(View.VISIBLE);
        } else {
            holder.leftContainer.setVisibility(View.INVISIBLE);
        }

        if (bindRightItem(position, holder)) {
            holder.rightContainer.setVisibility(View.VISIBLE);
        } else {
            holder.rightContainer.setVisibility(View.INVISIBLE);
        }

        return view;
    }


    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
