/*
 * Builds the client's description from app-wide state: the channel, the cached SIM operator and
 * the current connection type. The device id, uin and version name are added when available. The
 * Base64 form uses the URL-safe alphabet without line breaks, so it can stand in a query
 * parameter.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.alnoVo.View.xxApplication;
import com.alnoVo.config.AppUrls;
import com.zalraRel.proto.ReportInfo;

/**
 * What the client tells about itself in its requests and in the notice links.
 */
public class ReportInfoBuilder {

    public static ReportInfo buildDataReportInfo(Context context) {
        ReportInfo.Builder info = ReportInfo.newBuilder().setChannelId(AppUrls.channelId)
                .setSimOperator(ReportManager.simOperator)
                .setConnectType(ReportManager.getNetworkType(context));
        // Optional fields are set only when known, since a protobuf builder's setter throws on
        // null.
        if (xxApplication.imei != null) {
            info.setImei(xxApplication.imei);
        }
        Long uin = AccountManager.getUin();
        if (uin != null) {
            info.setUin(uin);
        }
        try {
            // Reads the version name of this app's own package. A NameNotFoundException only
            // leaves the field unset.
            info.setClientVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.build();
    }

    /** The report info as URL-safe Base64, for the userinfo parameter of a link. */
    public static String encodeReportInfo(Context context) {
        return Base64.encodeToString(buildDataReportInfo(context).toByteArray(), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
