/*
 * Replacement of MagicIndicator (net.lucode.hackware.magicindicator) for this project: the title
 * of one page in a CommonNavigator (a View).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index);

    void onDeselected(int index);
}
