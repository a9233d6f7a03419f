// Stand-in for MPAndroidChart (not served by the registries here): number formatting.
package com.github.mikephil.charting.utils;

import java.util.Locale;

public final class Utils {
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(Locale.US, "%" + (separateThousands ? "," : "") + "." + digitCount + "f", number);
    }
}
