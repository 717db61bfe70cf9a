package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The save button of the profile-completion screen. Each page (by index) registers its own save
 * action and enabled state; the button shows and runs those of the page now on screen.
 */
public class ItemSaveWidget extends TextView {

    private final SparseArray<OnClickListener> listeners = new SparseArray<OnClickListener>();
    private final SparseBooleanArray enabled = new SparseBooleanArray();
    private int currentIndex;

    public ItemSaveWidget(Context context) {
        this(context, null);
    }

    public ItemSaveWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("保存");
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickListener l = listeners.get(currentIndex);
                if (l != null && enabled.get(currentIndex)) {
                    l.onClick(v);
                }
            }
        });
        setEnabled(false);
    }

    public void setSaveListener(int index, OnClickListener listener) {
        listeners.put(index, listener);
    }

    public void setSaveEnabled(boolean isEnabled, int index) {
        enabled.put(index, isEnabled);
        if (index == currentIndex) {
            setEnabled(isEnabled);
        }
    }

    /** Called when another page comes on screen. */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        setEnabled(enabled.get(index));
    }
}
