package com.eltetor.sdk.common.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class AndroidIdUtil {
    /**
     * Converts a value in the given unit (e.g. TypedValue.COMPLEX_UNIT_DIP) to pixels.
     */
    public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        // For example, 16 in TypedValue.COMPLEX_UNIT_DIP at a density of 2.0 gives 32 pixels.
        return TypedValue.applyDimension(unit, value, metrics);
    }
}
