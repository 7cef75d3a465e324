/*
 * Replacement of MagicIndicator (net.lucode.hackware.magicindicator) for this project: the
 * marker (a View) that a CommonNavigator draws over its titles.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The title views, by page, whose bounds the marker follows. */
    void onTitleViewsProvided(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
