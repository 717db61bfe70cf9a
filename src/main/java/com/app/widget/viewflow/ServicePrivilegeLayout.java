/*
 * A plain LinearLayout with the two standard view constructors. It keeps the
 * PrivilegeItemClickListener passed to setOnPrivilegeItemClickListener, replacing any earlier one.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ServicePrivilegeLayout extends LinearLayout {

    private PrivilegeItemClickListener privilegeClickListener;

    public ServicePrivilegeLayout(Context context) {
        super(context);
    }

    public ServicePrivilegeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null clears the stored listener.
     */
    public void setOnPrivilegeItemClickListener(PrivilegeItemClickListener l) {
        privilegeClickListener = l;
    }

    public interface PrivilegeItemClickListener {
    }
}
