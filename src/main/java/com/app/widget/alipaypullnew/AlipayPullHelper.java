/*
 * Reads the campaign link from the application's config (config, then OtherCfg, then
 * aliPayExitUrl, with a null at any step meaning no link). When a link exists, attach adds a
 * clickable label to the activity's content FrameLayout, and a tap shows AlipayActivitiesDialog
 * for that link. trackTab only sends a UmsAgent event. Each call to attach adds one more label, so
 * it is meant to be called once per activity.
 */
package com.app.widget.alipaypullnew;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.model.OtherCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.BCBaseActivity;
import com.wbtech.ums.UmsAgent;

/**
 * The Alipay campaign entry of the home screen: a small float that opens the campaign dialog for
 * the link the server's config names (aliPayExitUrl); without a link it stays hidden. trackTab
 * reports which home tab (p1t, p2t, ...) was opened.
 */
public final class AlipayPullHelper {

    /**
     * The private constructor means the class is only used through its static methods.
     */
    private AlipayPullHelper() {
    }

    public static void attach(final BCBaseActivity activity) {
        final String url = campaignUrl();
        // A null or empty link adds no entry at all.
        if (url == null || url.length() == 0) {
            return;
        }
        // The cast needs the window's content view to be a FrameLayout.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        TextView entry = new TextView(activity);
        entry.setText(R.string.applogicd_alipay_entry);
        entry.setTextColor(Color.WHITE);
        entry.setBackgroundColor(Color.parseColor("#1677FF"));
        // pad is 8 dp in pixels. At density 2 it is 16 px, which gives 8 px of vertical padding
        // and a 160 px bottom margin.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        entry.setPadding(pad, pad / 2, pad, pad / 2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.bottomMargin = pad * 10;
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates and shows a new dialog under the tag "aliPayDialog".
                AlipayActivitiesDialog.newInstance(url).show(activity.getSupportFragmentManager(), "aliPayDialog");
            }
        });
        content.addView(entry, lp);
    }

    public static void trackTab(BCBaseActivity activity, String pageCode) {
        // The page code is sent as the label of the "alipayPullTab" event.
        UmsAgent.onEvent(activity, "alipayPullTab", pageCode);
    }

    private static String campaignUrl() {
        GetConfigInfoResponse config = BCApplication.getInstance().getConfigInfo();
        OtherCfg other = config == null ? null : config.getOtherCfg();
        return other == null ? null : other.getAliPayExitUrl();
    }
}
