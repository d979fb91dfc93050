/*
 * Each view keeps only an index and reads its AppInfo from the static bannerList both when built
 * and when tapped, so that index must still be valid in the list at tap time. The constructor
 * shows a placeholder and asks ImageLoader for the picture. A drawable returned at once is shown
 * directly, and one delivered later comes through onImageLoaded.
 */
package com.alnoVo.Widget.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.View.DownloadDetailActivity;
import com.alnoVo.download.ImageCallback;
import com.alnoVo.download.ImageLoader;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One banner: the picture of a game of bannerList; a tap opens that game.
 */
public class BannerView extends ImageView implements View.OnClickListener, ImageCallback {
    /** The banners the server sent last. */
    public static List bannerList = new ArrayList();

    private final int index;

    public BannerView(Context context, int index) {
        super(context);
        this.index = index;
        setScaleType(ScaleType.FIT_XY);
        setImageResource(R.drawable.bg_detail2);
        AppInfo app = (AppInfo) bannerList.get(index);
        // Prefers the game's first picture and falls back to its icon when there are none.
        String url = app.getGame().getPicturesCount() > 0 ? app.getGame().getPictures(0).getUrl() : app.getGame().getIcon().getUrl();
        // An empty URL skips loading, so the placeholder stays.
        if (url.length() != 0) {
            Drawable picture = new ImageLoader().loadDrawable(url, this, this);
            if (picture != null) {
                setImageDrawable(picture);
            }
        }
        setOnClickListener(this);
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
        if (imageDrawable != null) {
            setImageDrawable(imageDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is reported with the banner's index before the detail screen opens.
        StatsReporter.reportBannerClick(getContext(), index);
        Intent intent = new Intent(getContext(), DownloadDetailActivity.class);
        intent.putExtra("message", ((AppInfo) bannerList.get(index)).toByteArray());
        getContext().startActivity(intent);
    }
}
