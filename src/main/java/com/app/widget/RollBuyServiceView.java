package com.app.widget;

import android.content.Context;

import com.app.uimodule.viewofhot.SpeedTextRollView;

import java.util.List;

/** The scrolling list of recent purchases on a pay screen (the same roll as SpeedTextRollView). */
public class RollBuyServiceView extends SpeedTextRollView {

    public RollBuyServiceView(Context context) {
        super(context);
    }

    public void setData(List<String> lines) {
        setMessages(lines);
    }
}
