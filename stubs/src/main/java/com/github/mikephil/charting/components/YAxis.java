// Stand-in for MPAndroidChart (not served by the registries here): a Y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
