// Stand-in for the ad service's banner size (com.google.android.gms.ads.AdSize). Sends nothing anywhere.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
