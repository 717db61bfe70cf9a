/*
 * Detects the soft keyboard by comparing the root view's height with the bottom of the window's
 * visible frame on each global layout pass, and offers static helpers that focus an EditText and
 * show or hide the keyboard through InputMethodManager. The constructor registers the instance
 * with the root view's tree observer, so detection starts at once, and listeners added later hear
 * only later changes. The keyboardShown flag makes each open or close reported once rather than on
 * every layout pass.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Soft keyboard helpers. An instance watches the window a view sits in and tells its listeners
 * when the keyboard opens (with its height in px) or closes.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardHidden();
    }

    private final View rootView;
    private final List<KeyboardListener> listeners = new ArrayList<>();
    /**
     * Last reported state; it starts false, so the first pass that finds a tall covered area
     * reports the keyboard as shown.
     */
    private boolean keyboardShown;

    public KeyboardUtils(View view) {
        // The root view spans the whole window, so its height is the full window height rather
        // than the height of the view passed in.
        this.rootView = view.getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addKeyboardListener(KeyboardListener listener) {
        // Null and duplicate listeners are skipped, so each listener is called once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getHeight();
        // For example, a 2000 px root with a visible bottom of 1200 gives 800, above 2000 / 4 =
        // 500, so the keyboard counts as shown.
        int keyboardHeight = screenHeight - visible.bottom;
        // More than a quarter of the window covered counts as the keyboard (the navigation bar is less).
        if (!keyboardShown && keyboardHeight > screenHeight / 4) {
            keyboardShown = true;
            // Iterating a copy lets a listener call addKeyboardListener from its callback without
            // a ConcurrentModificationException.
            for (KeyboardListener l : new ArrayList<>(listeners)) {
                l.onKeyboardShown(keyboardHeight);
            }
        } else if (keyboardShown && keyboardHeight < screenHeight / 4) {
            // A height of exactly a quarter matches neither branch, so the state is kept as it
            // was.
            keyboardShown = false;
            for (KeyboardListener l : new ArrayList<>(listeners)) {
                l.onKeyboardHidden();
            }
        }
    }

    public static void showKeyboard(Context context, EditText editText) {
        if (editText == null) {
            return;
        }
        // requestFocus does nothing on a view that is not focusable, so focusability is set first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        hideSoftInput(context, editText);
    }

    public static void hideSoftInput(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by the EditText's window token, so the EditText must be attached to a
            // window for this to act.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
