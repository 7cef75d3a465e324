/*
 * Replacement of FlycoTabLayout (com.flyco.tablayout) for this project: told when a tab is
 * tapped, as a new selection or as a tap on the selected tab.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
