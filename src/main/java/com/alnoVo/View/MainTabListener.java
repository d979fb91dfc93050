/*
 * A base click listener for the tabs. Each subclass fixes an index from 0 to 3, which picks the
 * tab views, the intent and the id. The embedded activity's decor view then replaces mainView's
 * content.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.view.View;

/**
 * Shows one tab's activity inside the main screen and marks its tab.
 */
abstract class MainTabListener implements View.OnClickListener {
    final MainActivity activity;
    /**
     * The index into the four parallel arrays in onClick: 0 mine, 1 plugin, 2 quan, 3 more.
     */
    private final int tab;

    MainTabListener(MainActivity activity, int tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        MainActivity a = activity;
        View[] tabs = { a.mineView, a.pluginView, a.quanView, a.moreView };
        View[] texts = { a.mineText, a.pluginText, a.quanText, a.moreText };
        Intent[] intents = { a.myGameIntent, a.recommandIntent, a.quanIntent, a.moreIntent };
        String[] ids = { "MyGameActivity", "RecommandActivity", "QuanActivity", "MoreActivity" };
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
            texts[i].setSelected(i == tab);
        }
        a.currentTab = tab;
        // The id string keys the embedded activity in LocalActivityManager, and the decor view of
        // that activity's window is what gets shown.
        View content = a.getLocalActivityManager()
                .startActivity(ids[tab], intents[tab]).getDecorView();
        // The old content is removed first, so mainView only ever holds the current tab.
        a.mainView.removeAllViews();
        a.mainView.addView(content, a.layoutParams);
    }
}
