// Stand-in for MPAndroidChart (not served by the registries here): the X axis and its position.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    /**
     * Null here until set; MPAndroidChart starts at TOP.
     */
    private XAxisPosition position;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
