// Stand-in for MPAndroidChart (not served by the registries here): a line's entries and colour.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final List<Entry> values;
    private int color;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Does nothing here, unlike MPAndroidChart.
     */
    public void setCircleColor(int color) {
    }

    public void setDrawCircleHole(boolean draw) {
    }

    public void setDrawValues(boolean draw) {
    }
}
