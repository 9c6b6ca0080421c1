/*
 * Converts a density-independent pixel count into whole screen pixels at the context's display
 * density, dropping any fraction.
 */
package com.utils;

import android.content.Context;
import android.util.TypedValue;

public class ViewUtils {

    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
