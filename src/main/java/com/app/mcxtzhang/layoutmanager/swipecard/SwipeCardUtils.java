package com.app.mcxtzhang.layoutmanager.swipecard;

import android.content.Context;
import android.util.TypedValue;

/** Geometry of the card stack: how many cards show, and how each lower card is shrunk and moved. */
public class SwipeCardUtils {

    public static int MAX_SHOW_COUNT = 4;
    public static float SCALE_GAP = 0.05f;
    public static int TRANS_Y_GAP;

    /** Sets the vertical gap between stacked cards (15dp) for the screen density. */
    public static void init(Context context) {
        TRANS_Y_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
    }
}
