/*
 * Declaration order gives edit ordinal 0 and done ordinal 1.
 */
package com.alnoVo.Widget;

/** edit: the rows show their switches; done: they show delete. */
public enum EditMode {
    edit, done
}
