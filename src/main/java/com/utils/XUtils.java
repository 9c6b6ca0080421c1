package com.utils;

import android.content.Context;
import android.util.TypedValue;

import java.nio.charset.StandardCharsets;

public class XUtils {

    /**
     * The number of bytes the string takes in UTF-8, so a Chinese character counts as three.
     */
    public static int strCountByByte(String str) {
        return str.getBytes(StandardCharsets.UTF_8).length;
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
