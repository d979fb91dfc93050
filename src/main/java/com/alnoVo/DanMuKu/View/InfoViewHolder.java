/*
 * Caches one row's icon, text and divider views so InfoListAdapter skips the lookups when it
 * reuses the row.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class InfoViewHolder
{
	final InfoListAdapter owner;

	ImageView icon;
	TextView info;
	TextView title;
	View divider;

	InfoViewHolder(InfoListAdapter adapter)
	{
		owner = adapter;
	}
}
