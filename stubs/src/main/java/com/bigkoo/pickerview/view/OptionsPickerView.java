// Stand-in for Android-PickerView (not served by the registries here): shows the custom layout and three NumberPickers in the decor view.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> {
    private final PickerOptions options;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
        Context c = options.context;
        decorView = options.decorView != null ? options.decorView
                : (ViewGroup) ((Activity) c).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(c);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        LinearLayout content = new LinearLayout(c);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(c).inflate(options.layoutRes, content, false);
            content.addView(custom);
            if (options.customListener != null) options.customListener.customLayout(custom);
        }
        // Title, divider colour, centre text colour, text size and line spacing are not applied to
        // these plain NumberPickers, unlike the library's own wheels, which use them.
        LinearLayout row = new LinearLayout(c);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(c);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        content.addView(row);
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        wheels[0].setOnValueChangedListener((p, o, n) -> feed2(0, 0));
        wheels[1].setOnValueChangedListener((p, o, n) -> feed3(0));
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items2 = options2Items;
        items3 = options3Items;
        feed(wheels[0], options1Items, options.option1);
        feed2(options.option2, options.option3);
    }

    private void feed2(int select2, int select3) {
        int i1 = wheels[0].getValue();
        feed(wheels[1], items2 == null || i1 >= items2.size() ? null : items2.get(i1), select2);
        feed3(select3);
    }

    private void feed3(int select3) {
        int i1 = wheels[0].getValue();
        int i2 = wheels[1].getValue();
        List<List<T>> l = items3 == null || i1 >= items3.size() ? null : items3.get(i1);
        feed(wheels[2], l == null || i2 >= l.size() ? null : l.get(i2), select3);
    }

    private static void feed(NumberPicker wheel, List<?> items, int select) {
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(n, 1)];
        labels[0] = "";
        for (int i = 0; i < n; i++) labels[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(select);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        if (!isShowing()) decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (isShowing()) decorView.removeView(rootView);
    }

    public void returnData() {
        options.optionsSelectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), rootView);
    }
}
