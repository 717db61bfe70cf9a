/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): a small replacement, a
 * dialog with two linked NumberPickers.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/** Builds an OptionsPickerView. */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private int submitColor = 0xFF057DFF;
    private int titleBgColor = 0xFFF5F5F5;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Colour of the confirm button's text. */
    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    /** Colour of the selected items' text. */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        // This stub takes no separate cancel colour and derives it instead: white text on a black
        // title bar, otherwise the submit colour. Android-PickerView sets it apart with
        // setCancelColor.
        int cancelColor = titleBgColor == Color.BLACK ? Color.WHITE : submitColor;
        return new OptionsPickerView<T>(context, listener, submitColor, cancelColor, titleBgColor, textColorCenter, dividerColor);
    }
}
