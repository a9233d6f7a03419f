// Stand-in for MPAndroidChart (not served by the registries here): axis settings shared by X and Y axes.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private float axisMaximum;
    private float axisMinimum;
    private float granularity = 1f;
    private int labelCount = 6;
    private int gridColor;
    private int axisLineColor;
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /**
     * The force flag is ignored and the count is stored unclamped, whereas MPAndroidChart keeps
     * the flag and clamps the count to 2 through 25.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
