package com.app.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.model.UserBase;

/** Shows how far away the other user is, or hides the line when the distance is unknown. */
public class DistanceUtils {

    private DistanceUtils() {
    }

    public static void showDistance(TextView textView, UserBase user) {
        if (textView == null) {
            return;
        }
        String distance = user == null ? null : user.getDistance();
        if (TextUtils.isEmpty(distance)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(distance);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
