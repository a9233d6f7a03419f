// Stand-in for the Baidu Map SDK (not served by any registry): a text label's content, colours, size and position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String text;
    private int bgColor;
    private int fontSize;
    private int fontColor;
    private LatLng position;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions bgColor(int color) {
        bgColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        fontSize = size;
        return this;
    }

    public TextOptions fontColor(int color) {
        fontColor = color;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public LatLng getPosition() {
        return position;
    }
}
