/*
 * Posts a list request for the current mode's banners and stores the parsed apps in BannerView's
 * static bannerList, which createBanners then turns into views. Call load, wait for its handler
 * message, then call createBanners; calls made earlier see the previous load's banners or none.
 */
package com.alnoVo.Widget.banner;

import android.app.Activity;
import android.os.Handler;

import com.alnoVo.Utils.ListRequestBuilder;
import com.alnoVo.Utils.ReportInfoBuilder;
import com.alnoVo.Utils.RequestBuilder;
import com.alnoVo.download.http.HttpCallback;
import com.alnoVo.download.http.HttpClient;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zalraRel.proto.AppList;

import java.util.ArrayList;

/**
 * Fetches the banners of its mode and builds their views.
 */
public class BannerController {
    private final Activity activity;
    private BannerMode mode = BannerMode.ACTIVE_TYPE;

    public BannerController(Activity activity) {
        this.activity = activity;
    }

    public void setMode(BannerMode mode) {
        this.mode = mode;
    }

    /** Asks the server for the banners; once they are in bannerList the handler gets message what. */
    public void load(final Handler handler, final int what) {
        // The mode's enum name goes into the default request, so changing the mode only affects
        // later loads.
        byte[] request = ListRequestBuilder.buildListRequest(RequestBuilder.buildDefaultRequest(mode.name()),
                ReportInfoBuilder.buildDataReportInfo(activity), 0, 5).toByteArray();
        HttpClient.post("http://api.gamebox.example/banner.php", request, new HttpCallback() {
            @Override
            public void onResponse(byte[] data) {
                // A null reply, like a parse failure, leaves bannerList as it was and sends no
                // message.
                if (data == null) {
                    return;
                }
                try {
                    BannerView.bannerList = new ArrayList(AppList.parseFrom(data).getAppsList());
                    // Sent only after bannerList is replaced, so the receiver can build views
                    // straight away.
                    handler.sendEmptyMessage(what);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public ArrayList<BannerView> createBanners() {
        ArrayList<BannerView> banners = new ArrayList<BannerView>();
        for (int i = 0; i < BannerView.bannerList.size(); i++) {
            banners.add(new BannerView(activity, i));
        }
        return banners;
    }
}
