package com.alnoVo.View.Detail;

/**
 * Download and install state of a game; NONE is the starting state.
 */
public enum DownloadState {
    DOWNLOADING,//下载中
    UNDOWNLOAD,//未下载
    STOPING,//暂停下载
    DOWNLOADFINISH,//下载完成
    INSTALLED,//已安装
    UPDATE,//更新
    WAITNG,//等待
    NONE//刚开始
}
