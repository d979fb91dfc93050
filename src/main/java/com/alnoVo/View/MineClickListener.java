/*
 * Index 0 selects mineView, mineText and myGameIntent in MainTabListener.
 */
package com.alnoVo.View;

class MineClickListener extends MainTabListener {

    MineClickListener(MainActivity activity) {
        super(activity, 0);
    }
}
