/*
 * Sends each usage event to two analytics sinks at once. Every method logs to EventAgent by event
 * name and mirrors the event to ReportManager under a numeric action code, passing a value string
 * when the event has one. Methods without a payload use onEvent and reportEvent, while those with
 * a string or int payload use onEventValue and reportAction. Two static flags let the root-check
 * and package-state outcomes reach ReportManager only once per process, while EventAgent still
 * receives every call.
 */
package com.alnoVo.Utils;

import android.content.Context;

import com.stats.agent.EventAgent;
import com.alnoVo.Widget.banner.BannerView;
import com.zalraRel.proto.AppInfo;

import java.util.HashMap;
import java.util.Map;

public class StatsReporter {
    /**
     * Shared by reportRootSuccess and reportRootFail. Whichever runs first sends code 1016 to
     * ReportManager, and neither sends it again in this process because nothing here sets the flag
     * back to false.
     */
    private static boolean rootReported = false;
    /**
     * Shared by reportPackageEmpty and reportPackageNotEmpty in the same way, so only the first
     * package-state result reaches ReportManager as code 1020.
     */
    private static boolean emptyReported = false;

    /**
     * Every call reaches EventAgent, but ReportManager is skipped if either package-state method
     * has already run.
     */
    public static void reportPackageEmpty(Context context) {
        EventAgent.onEventValue(context, "packagestate", "empty");
        if (!emptyReported) {
            emptyReported = true;
            ReportManager.reportAction(context, 1020, "empty");
        }
    }

    /**
     * bannerIndex is a zero-based index into BannerView.bannerList, whose element is cast to
     * AppInfo to read the game name; the label is one-based, so index 0 is reported as "Banner-1".
     * EventAgent gets the name under the key "name" and ReportManager under the label itself. An
     * index outside the list throws before anything is sent.
     */
    public static void reportBannerClick(Context context, int bannerIndex) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", ((AppInfo) BannerView.bannerList.get(bannerIndex)).getGame().getBaseInfo().getName());
        EventAgent.onEventWithMap(context, "Banner-click", "Banner-" + (bannerIndex + 1), params);

        Map<String, String> reportParams = new HashMap<String, String>();
        reportParams.put("Banner-" + (bannerIndex + 1),
                ((AppInfo) BannerView.bannerList.get(bannerIndex)).getGame().getBaseInfo().getName());
        ReportManager.reportWithParams(context, 1018, "Banner-" + (bannerIndex + 1), reportParams);
    }

    /**
     * Code 1012. reportGameStartWithoutPlugin (1013) and reportGameStartNoPlugin (1015) use
     * different event names and codes, so the three methods are not interchangeable.
     */
    public static void reportGameStartWithPlugin(Context context, String gameName) {
        EventAgent.onEventValue(context, "game_start_have_plugin", gameName);
        ReportManager.reportAction(context, 1012, gameName);
    }

    /**
     * Game name and version are joined with an underscore, so "Hero" and "2.1" are sent to both
     * sinks as "Hero_2.1".
     */
    public static void reportInstallHistory(Context context, String gameName, String version) {
        EventAgent.onEventValue(context, "XXDREID_Assist_History_Version_Install", gameName + "_" + version);
        ReportManager.reportAction(context, 1002, gameName + "_" + version);
    }

    public static void reportPackageNotEmpty(Context context) {
        EventAgent.onEventValue(context, "packagestate", "no empty");
        if (!emptyReported) {
            emptyReported = true;
            ReportManager.reportAction(context, 1020, "no empty");
        }
    }

    /**
     * The int is sent as its decimal string, so 3 becomes "3". reportFloatClose and the DanMu
     * methods format their value the same way.
     */
    public static void reportFloatOpen(Context context, int someValue) {
        EventAgent.onEventValue(context, "XXDREID_GuoPan_Float_Open", "" + someValue);
        ReportManager.reportAction(context, 1024, "" + someValue);
    }

    public static void reportGameStartNoPlugin(Context context, String gameName) {
        EventAgent.onEventValue(context, "game_start_no_plugin", gameName);
        ReportManager.reportAction(context, 1015, gameName);
    }

    /**
     * No payload: both sinks receive only the event name or the code.
     */
    public static void reportClientShare(Context context) {
        EventAgent.onEvent(context, "client_share");
        ReportManager.reportEvent(context, 1008);
    }

    public static void reportFloatClose(Context context, int someValue) {
        EventAgent.onEventValue(context, "XXDREID_GuoPan_Float_Close", "" + someValue);
        ReportManager.reportAction(context, 1025, "" + someValue);
    }

    public static void reportGameStartWithoutPlugin(Context context, String gameName) {
        EventAgent.onEventValue(context, "game_start_without_plugin", gameName);
        ReportManager.reportAction(context, 1013, gameName);
    }

    /**
     * EventAgent logs every failure, but ReportManager hears about it only if no root result,
     * success or failure, has been reported yet.
     */
    public static void reportRootFail(Context context) {
        EventAgent.onEventValue(context, "root", "fail");
        if (!rootReported) {
            rootReported = true;
            ReportManager.reportAction(context, 1016, "fail");
        }
    }

    public static void reportDanMuOpen(Context context, int someValue) {
        EventAgent.onEventValue(context, "XXDREID_GuoPan_DanMu_Open", "" + someValue);
        ReportManager.reportAction(context, 1026, "" + someValue);
    }

    public static void reportInstallToolSuccess(Context context, String gameName) {
        EventAgent.onEventValue(context, "install_tool_sucess", gameName);
        ReportManager.reportAction(context, 1011, gameName);
    }

    /**
     * Uses the same 1016 code as reportRootFail, told apart only by the value string, and the same
     * rootReported gate.
     */
    public static void reportRootSuccess(Context context) {
        EventAgent.onEventValue(context, "root", "sucess");
        if (!rootReported) {
            rootReported = true;
            ReportManager.reportAction(context, 1016, "success");
        }
    }

    public static void reportDanMuShield(Context context, int someValue) {
        EventAgent.onEventValue(context, "XXDREID_GuoPan_DanMu_Shield", "" + someValue);
        ReportManager.reportAction(context, 1027, "" + someValue);
    }

    public static void reportGameInstall(Context context, String gameName) {
        EventAgent.onEventValue(context, "game_install", gameName);
        ReportManager.reportAction(context, 1009, gameName);
    }

    /**
     * The no-payload methods differ only in event name and code; a new one must keep each name
     * paired with its own code.
     */
    public static void reportClientUpdate(Context context) {
        EventAgent.onEvent(context, "client_update");
        ReportManager.reportEvent(context, 1021);
    }

    public static void reportDanMuRunWayMin(Context context, int someValue) {
        EventAgent.onEventValue(context, "XXDREID_GuoPan_DanMu_RunWay_Min", "" + someValue);
        ReportManager.reportAction(context, 1029, "" + someValue);
    }

    /**
     * Pairs with reportPluginUninstall (1023); both carry the plugin name as the value.
     */
    public static void reportPluginInstall(Context context, String pluginName) {
        EventAgent.onEventValue(context, "plugin_install", pluginName);
        ReportManager.reportAction(context, 1014, pluginName);
    }

    public static void reportUserIndexRefresh(Context context) {
        EventAgent.onEvent(context, "user_index_refresh");
        ReportManager.reportEvent(context, 1017);
    }

    public static void reportPluginUninstall(Context context, String pluginName) {
        EventAgent.onEventValue(context, "plugin_uninstall", pluginName);
        ReportManager.reportAction(context, 1023, pluginName);
    }

    public static void reportActivityOnlineClick(Context context) {
        EventAgent.onEvent(context, "activity_online_click");
        ReportManager.reportEvent(context, 1019);
    }

    public static void reportToolStart(Context context, String toolName) {
        EventAgent.onEventValue(context, "tool_start", toolName);
        ReportManager.reportAction(context, 1010, toolName);
    }

    public static void reportStartApp(Context context) {
        EventAgent.onEvent(context, "start_app");
        ReportManager.reportEvent(context, 1000);
    }

    /**
     * The information-section methods (All, News, Strategy, Video) use codes 1004 to 1007 and pass
     * the caller's string through unchanged.
     */
    public static void reportInformationAllOpen(Context context, String info) {
        EventAgent.onEventValue(context, "XXDREID_GuoPan_Information_All_Open", info);
        ReportManager.reportAction(context, 1004, info);
    }

    public static void reportLeaveApp(Context context) {
        EventAgent.onEvent(context, "leave_app");
        ReportManager.reportEvent(context, 1001);
    }

    public static void reportNewsOpen(Context context, String news) {
        EventAgent.onEventValue(context, "XXDREID_GuoPan_Information_News_Open", news);
        ReportManager.reportAction(context, 1005, news);
    }

    public static void reportGuoPanIconClick(Context context) {
        EventAgent.onEvent(context, "XXDREID_App_GuoPanIcon_Click");
        ReportManager.reportEvent(context, 1030);
    }

    public static void reportStrategyOpen(Context context, String strategy) {
        EventAgent.onEventValue(context, "XXDREID_GuoPan_Information_Strategy_Open", strategy);
        ReportManager.reportAction(context, 1006, strategy);
    }

    public static void reportGuoPanRegisterClick(Context context) {
        EventAgent.onEvent(context, "XXDREID_App_GuoPanRegister_Click");
        ReportManager.reportEvent(context, 1031);
    }

    public static void reportVideoOpen(Context context, String video) {
        EventAgent.onEventValue(context, "XXDREID_GuoPan_Information_Video_Open", video);
        ReportManager.reportAction(context, 1007, video);
    }
}
