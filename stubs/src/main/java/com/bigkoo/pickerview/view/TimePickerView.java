// Stand-in for Android-PickerView (not served by the registries here): a Dialog with year and month NumberPickers within the range.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {
    private final PickerOptions options;
    private final Dialog dialog;
    private final LinearLayout container;
    private final NumberPicker year;
    private final NumberPicker month;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context c = options.context;
        start = options.startDate != null ? options.startDate : calendar(1900, 0);
        end = options.endDate != null ? options.endDate : calendar(2100, 11);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();

        container = new LinearLayout(c);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(c);
        TextView cancel = button(c, "取消", options.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = button(c, "确定", options.submitColor);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(new TextView(c), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        container.addView(bar);
        LinearLayout wheels = new LinearLayout(c);
        // Visible item count, line spacing and alpha gradient from the options are not applied to
        // these NumberPickers, unlike the library's wheels.
        year = new NumberPicker(c);
        month = new NumberPicker(c);
        wheels.addView(year, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(month, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        container.addView(wheels);

        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        year.setValue(date.get(Calendar.YEAR));
        year.setOnValueChangedListener((p, o, n) -> updateMonths());
        updateMonths();
        month.setValue(date.get(Calendar.MONTH) + 1);

        FrameLayout root = new FrameLayout(c);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Always shows in a Dialog, whatever isDialog says, while the library adds the picker to
        // the activity's decor view when it is false.
        dialog = new Dialog(c);
        dialog.setContentView(root);
    }

    private static Calendar calendar(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        return cal;
    }

    private static TextView button(Context c, String text, int color) {
        TextView tv = new TextView(c);
        tv.setText(text);
        tv.setPadding(40, 30, 40, 30);
        if (color != 0) tv.setTextColor(color);
        return tv;
    }

    private void updateMonths() {
        int y = year.getValue();
        month.setMaxValue(12);
        month.setMinValue(y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1);
        month.setMaxValue(y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Calls the OnTimeSelectListener with the wheels' year and month (day 1), as confirm does. */
    public void returnData() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year.getValue(), month.getValue() - 1, 1);
        options.timeSelectListener.onTimeSelect(cal.getTime(), container);
    }
}
