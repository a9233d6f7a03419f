// Stand-in for MPAndroidChart (not served by the registries here): formats axis values.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
