/*
 * Event carrying the chosen Gift, fixed at construction, read via getGift.
 */
package com.app.event;

import com.app.model.Gift;

public class GiftSelected {

    private Gift gift;

    public GiftSelected(Gift gift) {
        this.gift = gift;
    }

    public Gift getGift() {
        return gift;
    }

}
