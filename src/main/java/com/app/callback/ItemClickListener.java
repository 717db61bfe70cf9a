/*
 * Callback reporting a click located by section, position and index integers.
 */
package com.app.callback;

public interface ItemClickListener {
    void itemClick(int section, int position, int index);
}
