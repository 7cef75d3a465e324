/*
 * Replacement of MagicIndicator (net.lucode.hackware.magicindicator) for this project: a text
 * title in the normal colour, or the selected colour while its page is selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    private int mNormalColor;
    private int mSelectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Unlike MagicIndicator, this stub sets no end ellipsis, so overlong titles are not ended
        // with one.
        setSingleLine();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index) {
        setTextColor(mNormalColor);
    }
}
