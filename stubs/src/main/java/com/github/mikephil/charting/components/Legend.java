// Stand-in for MPAndroidChart (not served by the registries here): a legend (its flag only).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
