/*
 * Two callbacks without arguments, one for each direction of height change.
 */
package com.alnoVo.Widget;

/** Told when a ResizeLayout gets shorter (the keyboard came up) or taller again. */
public interface ActionCallback {
    void onHeightDecreased();

    void onHeightIncreased();
}
