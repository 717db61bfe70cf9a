/*
 * Wraps a single inflated buy_svip_free_pwd_layout view inside this LinearLayout and fills its
 * text views from one ServiceConfig. Every constructor calls initView. initView inflates the
 * child, gives it match-parent width and wrap-content height when it has no layout params,
 * detaches it from any former parent, looks up the text views and adds it here. bindConfig writes
 * into the views that initView found, so it relies on construction having finished. A null config
 * changes nothing.
 */
package com.app.widget.viewflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.ServiceConfig;
import com.base.util.text.StringUtils;

/**
 * 开通超级VIP布局
 */
public class BuySvipFreePwdLayout extends LinearLayout {
    RelativeLayout rootLayout;
    TextView tagView;
    TextView nameView;
    TextView amountView;
    TextView descView;
    TextView dayPriceView;
    /**
     * Set by initView and then added as this layout's only child; the text view fields all point
     * into it.
     */
    private View itemView;

    public BuySvipFreePwdLayout(Context arg0) {
        super(arg0);
        initView();
    }

    public BuySvipFreePwdLayout(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
        initView();
    }

    @SuppressLint("NewApi")
    public BuySvipFreePwdLayout(Context arg0, AttributeSet arg1, int arg2) {
        super(arg0, arg1, arg2);
        initView();
    }

    private void initView() {
        // Inflating with a null root leaves the view without layout params from its XML root,
        // which is why the check below supplies a default.
        if (itemView == null) {
            itemView = View.inflate(getContext(), R.layout.buy_svip_free_pwd_layout, null);
        }
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        itemView.setLayoutParams(params);
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // still attached elsewhere, so it is detached first.
        ViewGroup parent = (ViewGroup) itemView.getParent();
        if (parent != null) {
            parent.removeView(itemView);
        }
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.rv_svip_free_pwd);
        nameView = (TextView) itemView.findViewById(R.id.tv_svip_free_pwd_name);
        tagView = (TextView) itemView.findViewById(R.id.tv_svip_free_pwd_tag);
        amountView = (TextView) itemView.findViewById(R.id.tv_svip_free_pwd_amount);
        descView = (TextView) itemView.findViewById(R.id.tv_svip_free_pwd_desc);
        dayPriceView = (TextView) itemView.findViewById(R.id.tv_svip_free_pwd_day_price);
        addView(itemView);
    }

    /**
     * Maps the first desc to the name, the second to the tag, the fourth to the amount, the third
     * to the day price and the discount desc to the desc. Each HTML field is rendered with
     * Html.fromHtml and shown when non-empty. Otherwise it is hidden with GONE and cleared, so
     * text from an earlier bind cannot reappear.
     */
    public void bindConfig(final ServiceConfig config) {
        if (config != null) {
            String name = config.getFirstDesc();
            if (!StringUtils.isEmpty(name)) {
                nameView.setText(Html.fromHtml(name));
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
                nameView.setText("");
            }
            String tag = config.getSecondDesc();
            if (!StringUtils.isEmpty(tag)) {
                tagView.setText(Html.fromHtml(tag));
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
                tagView.setText("");
            }
            String amount = config.getFourthDesc();
            if (!StringUtils.isEmpty(amount)) {
                amountView.setText(Html.fromHtml(amount));
                amountView.setVisibility(View.VISIBLE);
            } else {
                amountView.setVisibility(View.GONE);
                amountView.setText("");
            }
            // The discount desc is set as plain text, not parsed as HTML. When empty it becomes
            // INVISIBLE rather than GONE, so it keeps its space in the layout, and its previous
            // text is not cleared.
            String desc = config.getDiscountDesc();
            if (!StringUtils.isEmpty(desc)) {
                descView.setText(desc);
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.INVISIBLE);
            }
            String dayPrice = config.getThirdDesc();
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
