/*
 * Index 2 selects quanView, quanText and quanIntent in MainTabListener.
 */
package com.alnoVo.View;

class QuanClickListener extends MainTabListener {

    QuanClickListener(MainActivity activity) {
        super(activity, 2);
    }
}
