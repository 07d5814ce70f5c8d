package com.maticoo.sdk.ad.utils;

// Stand-in for the Maticoo SDK's ad size, in dp.
public class AdSize {

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
