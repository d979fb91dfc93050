/*
 * Two-valued origin tag for an item: self or other.
 */
package com.alnoVo.DanMuKu.Main;

// 弹幕来源
public enum DanmuSource {
    self, other
}
