// Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads): no network, no ads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty view in the ad row's tag slot. */
public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);
    }
}
