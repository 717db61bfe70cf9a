package com.app.widget;

import android.content.Context;

import com.app.uimodule.viewofhot.SpeedTextRollView;

import java.util.List;

/** The scrolling list of recent gifts at the top of a chat (the same roll as SpeedTextRollView). */
public class GiftRollView extends SpeedTextRollView {

    public GiftRollView(Context context) {
        super(context);
    }

    public void setGiftList(List<String> gifts) {
        setMessages(gifts);
    }
}
