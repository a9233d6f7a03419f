// Stand-in for Android-PickerView (not served by the registries here): the options the builders keep.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public Calendar startDate;
    public Calendar endDate;
    public Calendar date;
    public boolean[] type = {true, true, true, false, false, false};
    public boolean isDialog;
    public int cancelColor;
    public int submitColor;
    public int itemsVisibleCount = 7;
    public float lineSpacingMultiplier = 1.6f;
    public boolean isAlphaGradient;
    public String titleText;
    public int dividerColor;
    public int textColorCenter;
    public int textSizeContent = 18;
    public int option1;
    public int option2;
    public int option3;
    public int layoutRes;
    public CustomListener customListener;
    public ViewGroup decorView;
}
