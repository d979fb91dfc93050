/*
 * Index 1 selects pluginView, pluginText and recommandIntent in MainTabListener.
 */
package com.alnoVo.View;

class PluginClickListener extends MainTabListener {

    PluginClickListener(MainActivity activity) {
        super(activity, 1);
    }
}
