/*
 * Wraps one inflated buy_vip_free_pwd_layout view and fills a title and a day-price text from a
 * ServiceConfig. Every constructor runs initView. initView inflates the child, gives it
 * match-parent width and wrap-content height when it has none, detaches it from any parent and
 * adds it here. bindConfig then writes into the two views found there.
 */
package com.app.widget.viewflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.ServiceConfig;
import com.base.util.text.StringUtils;

/**
 * 开通VIP布局
 */
public class BuyVipFreePwdLayout extends LinearLayout {
    TextView titleView;
    TextView dayPriceView;
    private View itemView;

    public BuyVipFreePwdLayout(Context arg0) {
        super(arg0);
        initView();
    }

    public BuyVipFreePwdLayout(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
        initView();
    }

    @SuppressLint("NewApi")
    public BuyVipFreePwdLayout(Context arg0, AttributeSet arg1, int arg2) {
        super(arg0, arg1, arg2);
        initView();
    }

    private void initView() {
        if (itemView == null) {
            // A null root means the inflated view starts without layout params, hence the default
            // set below.
            itemView = View.inflate(getContext(), R.layout.buy_vip_free_pwd_layout,
                    null);
        }
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        itemView.setLayoutParams(params);
        // Detaching first avoids the IllegalStateException that addView throws for a view that
        // already has a parent.
        ViewGroup parent = (ViewGroup) itemView.getParent();
        if (parent != null) {
            parent.removeView(itemView);
        }
        titleView = (TextView) itemView.findViewById(R.id.tv_vip_free_pwd_title);
        dayPriceView = (TextView) itemView.findViewById(R.id.tv_vip_free_pwd_day_price);
        addView(itemView);
    }

    /**
     * The title comes from the service desc and the day price from the fifth desc, both parsed as
     * HTML. An empty value hides its view with GONE and clears its text. A null config leaves both
     * views as they were.
     */
    public void bindConfig(final ServiceConfig config) {
        if (config != null) {
            String title = config.getServiceDesc();
            if (!StringUtils.isEmpty(title)) {
                titleView.setText(Html.fromHtml(title));
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
                titleView.setText("");
            }
            String dayPrice = config.getFifthDesc();
            if (!StringUtils.isEmpty(dayPrice)) {
                dayPriceView.setText(Html.fromHtml(dayPrice));
                dayPriceView.setVisibility(View.VISIBLE);
            } else {
                dayPriceView.setVisibility(View.GONE);
                dayPriceView.setText("");
            }
        }
    }
}
