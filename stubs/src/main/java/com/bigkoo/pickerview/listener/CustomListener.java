// Stand-in for Android-PickerView (not served by the registries here): receives the inflated custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
