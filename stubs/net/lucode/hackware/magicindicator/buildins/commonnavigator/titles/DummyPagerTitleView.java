/*
 * Replacement of MagicIndicator (net.lucode.hackware.magicindicator) for this project: an empty
 * title that only takes up its page's share of the navigator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class DummyPagerTitleView extends View implements IPagerTitleView {

    public DummyPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index) {
    }

    @Override
    public void onDeselected(int index) {
    }
}
