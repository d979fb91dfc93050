/*
 * A single-method listener that receives only the new vertical offset.
 */
package com.alnoVo.Widget;

/** Told the vertical scroll position of a MyScrollView. */
public interface ScrollCallback {
    void onScroll(int scrollY);
}
