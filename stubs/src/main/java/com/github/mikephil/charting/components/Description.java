// Stand-in for MPAndroidChart (not served by the registries here): a description (its flag only).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
