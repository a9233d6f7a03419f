// Stand-in for MPAndroidChart (not served by the registries here): the chart's data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public void addDataSet(LineDataSet set) {
        dataSets.add(set);
    }

    public LineDataSet getDataSetByIndex(int index) {
        // Throws when out of range; MPAndroidChart returns null.
        return dataSets.get(index);
    }
}
