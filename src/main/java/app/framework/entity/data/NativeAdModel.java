package app.framework.entity.data;

import com.facebook.ads.NativeAd;

import java.io.Serializable;

/**
 * A NewsList entry that carries a native ad and the list position it takes, so ads can sit in the
 * same list as articles.
 */
public class NativeAdModel extends NewsList implements Serializable
{
    private NativeAd nativeAd;
    
    private int position;

    public NativeAd getNativeAd() { return nativeAd; }

    public int getPosition() { return position; }

    public void setNativeAd( NativeAd nativeAd ) { this.nativeAd = nativeAd; }

    public void setPosition( int position ) { this.position = position; }
  
}
