/*
 * Callback receiving either a gift-list response or an int error code.
 */
package com.app.callback;

import com.app.model.response.GetGiftsResponse;

public interface GiftLoadListener {
    void onGiftSuccess(GetGiftsResponse result);

    void onGiftError(int errorCode);
}
