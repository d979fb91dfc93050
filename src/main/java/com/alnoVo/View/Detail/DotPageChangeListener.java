/*
 * Pager listener that, on each page selection, maps the page position onto the image list, stores
 * it in the activity and the circle factory, and highlights the matching indicator dot.
 */
package com.alnoVo.View.Detail;

import android.support.v4.view.ViewPager;

import com.alnoVo.oozhushou.R;

class DotPageChangeListener implements ViewPager.OnPageChangeListener{

    final GameDetailActivity detail;

    DotPageChangeListener(GameDetailActivity detail){
        this.detail = detail;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position>0) {
            // Wraps the positions of a pager that keeps counting past the last image: with 4
            // images, position 9 gives 9 % 4 = 1, and position 0 skips the modulo.
            position = position % detail.imageViews.size();
        }

        detail.imageIndex = position;
        detail.circleImageFactory.setCurrentIndex(position);

        // The selected dot is set on every pass and each other dot is reset, so only one dot ends
        // up highlighted.
        for (int i = 0; i < detail.circleImages.length; i++) {
            detail.circleImages[position].setBackgroundResource(R.drawable.dot_selected);
            if(position != i){
                detail.circleImages[i].setBackgroundResource(R.drawable.dot_none);
            }
        }
    }

}
