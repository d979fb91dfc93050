/*
 * Switches the owner InfoView's ViewPager to the tab index given at construction whenever the view
 * is clicked.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

public class TabClickListener implements View.OnClickListener{

    final InfoView owner;
    private int tabIndex = 0;

    public TabClickListener(InfoView owner, int tabIndex){
        this.owner = owner;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        owner.viewPager.setCurrentItem(tabIndex);
    }
}
