/*
 * Keeps a static pool of loaded Facebook native ads. preload starts one load unless a load is
 * already running, and it posts loadAd to the main looper. A successful load adds the ad to the
 * pool, and an error lets the next call retry. poll hands out the oldest pooled ad, or null, and
 * always starts another preload.
 */
package app.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.framework.entity.data.NativeAdModel;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class AdManager {

    private static ArrayList<NativeAdModel> pool = new ArrayList<>();

    // 0 idle, 1 loading, 2 loaded
    private static int state = 0;

    private static Handler mainHandler;

    synchronized static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void preload() {
        // Only an in-flight load blocks a new one; a pool that already holds ads still triggers
        // more loads.
        if (state == 1) return;
        state = 1;
        final NativeAd nativeAd = new NativeAd(UiUtil.getAppContext(), "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("FaceBookAD", "onError:" + adError.getErrorCode() + "\t" + adError.getErrorMessage());
                // Resetting to idle lets the next poll start a new attempt.
                state = 0;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                NativeAdModel nativeAdModel = new NativeAdModel();
                nativeAdModel.setNativeAd((NativeAd) ad);
                nativeAdModel.setStyle_type("style_ads");
                pool.add(nativeAdModel);
                state = 2;
                Log.d("FaceBookAD", ((NativeAd) ad).getAdTitle());
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

        });
        // loadAd is always run on the main thread, whatever thread called preload.
        AdManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                nativeAd.loadAd();
            }
        });
    }

    public static NativeAdModel poll() {
        NativeAdModel ad = null;
        if (pool.size() > 0) {
            ad = pool.get(0);
            pool.remove(0);
        }
        // The preload runs even when an ad was returned, so the pool is refilled for the next
        // caller.
        preload();
        return ad;
    }
}
