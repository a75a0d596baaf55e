/*
 * Converts a pixel length into whole dp using the display density of the given context.
 */
package com.rentalia.duomiyunyyb.Utils;

import android.content.Context;

/**
 * Converts between pixels and density-independent pixels.
 */
public class DpSpUtils {

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest dp: 45 px at density 2.0 gives 22.5 +
        // 0.5, which is 23.
        return (int) (pxValue / scale + 0.5f);
    }
}
