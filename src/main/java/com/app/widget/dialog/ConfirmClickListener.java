/*
 * Callback contract with one no-argument method, called when a confirm action is clicked.
 */
package com.app.widget.dialog;

public interface ConfirmClickListener {
    public void onConfirmClick();
}
