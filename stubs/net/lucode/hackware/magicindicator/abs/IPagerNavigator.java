/*
 * Replacement of MagicIndicator (net.lucode.hackware.magicindicator) for this project: what a
 * MagicIndicator shows (a View): it follows the pager through these calls.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called once the navigator has been added to a MagicIndicator: build the views here. */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
