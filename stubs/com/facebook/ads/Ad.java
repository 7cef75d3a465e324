// Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads): no network, no ads.
package com.facebook.ads;

public interface Ad {
}
