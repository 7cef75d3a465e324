// Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads): no network, no ads.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A small grey square, a placeholder for the ad-choices icon in the ad row's tag slot. */
public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }
}
