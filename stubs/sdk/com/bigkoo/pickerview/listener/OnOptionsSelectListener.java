/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): a small replacement, a
 * dialog with two linked NumberPickers.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The positions chosen in the first, second and third column, and the view that confirmed. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
