/*
 * Converts dp to pixels by handing the context and value to ImageUtils.dpToPx.
 */
package com.tordetix.util;

import android.content.Context;

import camera.livephotoblur027.com.myapplication.utils.ImageUtils;

public class Util {

    public static int dpToPx(Context context, int dp) {
        return ImageUtils.dpToPx(context, dp);
    }
}
