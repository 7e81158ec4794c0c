// Stand-in for Android-PickerView (not served by any registry): wires the views of a custom picker
// layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
