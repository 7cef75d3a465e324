// Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads): no network, no ads.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
