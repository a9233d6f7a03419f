// Stand-in for MPAndroidChart (not served by the registries here): a highlighted point (no state needed here).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
