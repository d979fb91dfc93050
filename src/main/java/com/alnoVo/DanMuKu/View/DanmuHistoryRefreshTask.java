package com.alnoVo.DanMuKu.View;

class DanmuHistoryRefreshTask implements Runnable {
    private final DanmuHistoryView danmuView;

    DanmuHistoryRefreshTask(DanmuHistoryView danmuView) {
        this.danmuView = danmuView;
    }

    @Override
    public void run() {
        // Posted with a delay from onRefresh(); it triggers the reload on the handler's thread.
        danmuView.handler.sendEmptyMessage(1);
    }
}
