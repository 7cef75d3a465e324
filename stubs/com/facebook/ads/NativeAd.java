// Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads): no network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * No ad ever loads by default: loadAd() calls the listener's onError. A test may call setNextAd;
 * the next loadAd() then takes that ad and calls onAdLoaded.
 */
public class NativeAd implements Ad {

    public static class Image {
        public Image(String url) {
        }
    }

    private static NativeAd nextAd;

    private AdListener adListener;
    private String adTitle;
    private String adBody;
    private String adCallToAction;
    private Image adCoverImage;
    private Image adIcon;

    public NativeAd(Context context, String placementId) {
    }

    /** Test hook: the ad the next loadAd() delivers. */
    public static void setNextAd(String title, String body, String callToAction, String coverUrl, String iconUrl) {
        NativeAd ad = new NativeAd(null, null);
        ad.adTitle = title;
        ad.adBody = body;
        ad.adCallToAction = callToAction;
        ad.adCoverImage = new Image(coverUrl);
        ad.adIcon = new Image(iconUrl);
        nextAd = ad;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Answers synchronously, unlike the SDK.
     */
    public void loadAd() {
        NativeAd ad = nextAd;
        nextAd = null;
        if (ad == null) {
            adListener.onError(this, new AdError(1001, "No fill"));
            return;
        }
        adTitle = ad.adTitle;
        adBody = ad.adBody;
        adCallToAction = ad.adCallToAction;
        adCoverImage = ad.adCoverImage;
        adIcon = ad.adIcon;
        adListener.onAdLoaded(this);
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdBody() {
        return adBody;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public Image getAdCoverImage() {
        return adCoverImage;
    }

    public Image getAdIcon() {
        return adIcon;
    }

    /** No network here, so the image view is left as it is. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /**
     * Does nothing, so onAdClicked never fires; the SDK tracks clicks on the view.
     */
    public void registerViewForInteraction(View view) {
    }
}
