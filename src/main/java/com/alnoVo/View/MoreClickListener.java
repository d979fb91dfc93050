/*
 * Index 3 selects moreView, moreText and moreIntent in MainTabListener.
 */
package com.alnoVo.View;

class MoreClickListener extends MainTabListener {

    MoreClickListener(MainActivity activity) {
        super(activity, 3);
    }
}
