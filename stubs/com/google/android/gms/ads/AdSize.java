// Stand-in for the ads SDK's AdSize (the ad network is not rebuilt here).
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
