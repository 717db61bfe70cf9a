/*
 * Callback fired with the sent Gift and its SendGiftResponse together.
 */
package com.app.callback;

import com.app.model.Gift;
import com.app.model.response.SendGiftResponse;

public interface SendGiftListener {
    void onSendGiftSuccess(Gift gift, SendGiftResponse response);
}
