package com.app.mcxtzhang.layoutmanager.swipecard;

/** Told when only one card is left, so the next page can be loaded. */
public interface CardPositionCallback {
    void ceasePosition();
}
