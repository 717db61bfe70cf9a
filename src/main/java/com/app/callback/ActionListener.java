/*
 * Callback with two outcomes, success or error, neither carrying any data.
 */
package com.app.callback;

public interface ActionListener {

    void onSuccess();

    void onError();
}
