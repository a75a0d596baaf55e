package com.lidroid.xutils.bitmap.core;

/**
 * Replacement for xUtils' BitmapSize: the largest width and height a decoded bitmap should have.
 */
public class BitmapSize {
    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
