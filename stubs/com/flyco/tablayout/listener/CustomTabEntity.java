/*
 * Replacement of FlycoTabLayout (com.flyco.tablayout) for this project: the title and the
 * selected and unselected icons of one CommonTabLayout tab.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
