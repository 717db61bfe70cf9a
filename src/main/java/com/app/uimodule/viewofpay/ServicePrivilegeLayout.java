/*
 * Fills a vertical layout with a fixed list of four privilege rows, each with an icon, title,
 * description and check box. showPrivileges clears the layout and inflates the privilege layout as
 * the first child. It then builds the four items from string resources and appends one
 * PrivilegeItemView per item in id order. The from argument becomes every item's selected value,
 * so all boxes are checked when from is 1 and none otherwise. Tapping a row passes its
 * PrivilegeItem to the listener, which is read at click time.
 */
package com.app.uimodule.viewofpay;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.base.util.text.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * VIP会员购买界面的--VIP特权布局
 */

public class ServicePrivilegeLayout extends LinearLayout {
    /**
     * Set on each showPrivileges call and used for the string lookups.
     */
    private BCBaseActivity activity;

    public ServicePrivilegeLayout(Context context) {
        super(context);
    }

    public ServicePrivilegeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called right after removeAllViews, so the inflated layout is always the first child, above
     * the item rows.
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.buy_service_privilege_layout, null);
        this.addView(view);
    }
    /**
     * VIP特权条目点击事件
     */
    private OnPrivilegeItemClickListener listener;

    /**
     * VIP特权条目点击事件
     */
    public interface OnPrivilegeItemClickListener {
        void onItemClick(PrivilegeItem item);
    }

    /**
     * VIP特权条目点击事件
     */
    public void setOnPrivilegeItemClickListener(OnPrivilegeItemClickListener listener) {
        // The stored listener is read when a row is tapped, so setting it after showPrivileges
        // still takes effect.
        this.listener = listener;
    }

    /**
     * VIP特权item实体类
     */
    public class PrivilegeItem implements Serializable {
        /**
         * Built only by showPrivileges, and its values never change after construction. The id
         * selects the icon in bind.
         */
        private int id;//item的id
        private String title;//title
        private String desc;//描述
        /**
         * Compared with 1 in bind, and any other value leaves the box unchecked.
         */
        private int selected;//是否选中

        public PrivilegeItem(int id, String title, String desc, int selected) {
            this.id = id;
            this.title = title;
            this.desc = desc;
            this.selected = selected;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public int getSelected() {
            return selected;
        }
    }

    public void showPrivileges(BCBaseActivity activity, int from) {
        // Rebuilds everything on each call, so repeated calls do not add duplicate rows. Example:
        // from = 1 gives four checked rows with ids 1 to 4, and from = 0 gives the same rows
        // unchecked.
        this.activity = activity;
        this.setVisibility(View.VISIBLE);
        this.setOrientation(VERTICAL);
        this.removeAllViews();
        initView(activity);//初始化View
        //构造datas数据
        List<PrivilegeItem> datas = new ArrayList<>();
        PrivilegeItem item_1 = new PrivilegeItem(1, "" + activity.getString(R.string.vip_privileges_title_1),
                "" + activity.getString(R.string.vip_privileges_desc_1), from);
        PrivilegeItem item_2 = new PrivilegeItem(2, "" + activity.getString(R.string.vip_privileges_title_2),
                "" + activity.getString(R.string.vip_privileges_desc_2), from);
        PrivilegeItem item_3 = new PrivilegeItem(3, "" + activity.getString(R.string.vip_privileges_title_3),
                "" + activity.getString(R.string.vip_privileges_desc_3), from);
        PrivilegeItem item_4 = new PrivilegeItem(4, "" + activity.getString(R.string.vip_privileges_title_4),
                "" + activity.getString(R.string.vip_privileges_desc_4), from);
        datas.add(item_1);
        datas.add(item_2);
        datas.add(item_3);
        datas.add(item_4);
        for (final PrivilegeItem item : datas) {
            PrivilegeItemView privilegeItemView = new PrivilegeItemView(getContext());
            // This getRootView is PrivilegeItemView's own method and returns the inflated row, not
            // the View hierarchy root.
            final View itemViewLayout = privilegeItemView.getRootView();
            this.addView(itemViewLayout);
            privilegeItemView.bind(item);
            // item is final for each loop pass, so each row's listener reports its own item.
            itemViewLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        }
    }

    /**
     * Wraps one inflated row and its child views. It is not a View itself, so callers add
     * getRootView to a parent.
     */
    public static class PrivilegeItemView {
        private LinearLayout llItem;
        private ImageView iconView;
        private TextView titleView;
        private TextView descView;
        private CheckBox checkBox;
        private View rootView;

        public View getRootView() {
            return rootView;
        }

        public PrivilegeItemView(Context context) {
            this.rootView = View.inflate(context, R.layout.buy_service_privilege_item_layout, null);
            llItem = (LinearLayout) rootView.findViewById(R.id.ll_service_privilege_item);
            iconView = (ImageView) rootView.findViewById(R.id.iv_service_privilege_icon);
            titleView = (TextView) rootView.findViewById(R.id.tv_service_privilege_title);
            descView = (TextView) rootView.findViewById(R.id.tv_service_privilege_desc);
            checkBox = (CheckBox) rootView.findViewById(R.id.cb_service_privilege);
        }

        /**
         * A null item leaves the row as inflated. Ids 1 to 5 each choose an icon, and any other id
         * sets none.
         */
        public void bind(PrivilegeItem item) {
            if (item != null) {
                int id = item.getId();
                if (id == 1) {
                    iconView.setBackgroundResource(R.drawable.buy_service_privilege_icon_1);
                } else if (id == 2) {
                    iconView.setBackgroundResource(R.drawable.buy_service_privilege_icon_2);
                } else if (id == 3) {
                    iconView.setBackgroundResource(R.drawable.buy_service_privilege_icon_3);
                } else if (id == 4) {
                    iconView.setBackgroundResource(R.drawable.buy_service_privilege_icon_4);
                } else if (id == 5) {
                    iconView.setBackgroundResource(R.drawable.buy_service_privilege_icon_5);
                }
                if (item.getSelected() == 1) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                String title = item.getTitle();
                // Unlike the meal cells, a hidden title here keeps its old text. Rows are created
                // anew on each showPrivileges call, so none carry over.
                if (!StringUtils.isEmpty(title)) {
                    titleView.setText(Html.fromHtml(title));
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                String desc = item.getDesc();
                if (!StringUtils.isEmpty(desc)) {
                    descView.setText(Html.fromHtml(desc));
                    descView.setVisibility(View.VISIBLE);
                } else {
                    descView.setVisibility(View.GONE);
                }
            }
        }
    }
}
