/*
 * Renders a list of label-value maps as rows under a private_info_title header. populateItems
 * clears the layout and adds the header. It then walks every map and every entry in it, adding one
 * PrivateInfoItem row whose title is the key and whose content is the value. A null or empty list
 * returns before anything changes.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

import java.util.List;
import java.util.Map;

/**
 * 个人信息布局
 */
public class PrivateInfoLayout extends LinearLayout {

    public SeeClickListener seeClickListener;

    public PrivateInfoLayout(Context arg0) {
        super(arg0);
    }

    public PrivateInfoLayout(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
    }

    private void addTitle(Context context) {
        addView(View.inflate(context, R.layout.private_info_title, null));
    }

    /**
     * Rows follow list order, and within a map they follow the map's own iteration order. Example:
     * two maps with two and one entries give four children, the header plus three rows. An empty
     * map inside the list adds no rows.
     */
    public void populateItems(Context context, List<Map<String, String>> privateInfoList) {
        if (privateInfoList == null || privateInfoList.size() == 0) {
            return;
        }
        setVisibility(View.VISIBLE);
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();

        addTitle(context);

        for (Map<String, String> map : privateInfoList) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                PrivateInfoItem item = new PrivateInfoItem(getContext());
                addView(item.getItemView());
                item.bindText(key, value);
            }
        }
    }

    public void setOnSeeClickListener(SeeClickListener l) {
        seeClickListener = l;
    }

    /**
     * Holder for one inflated private_info_item row; bindText writes only the title and content
     * views.
     */
    public static class PrivateInfoItem {
        private View itemView;
        private TextView titleView;
        private TextView seeView;
        private TextView contentView;
        private View lineView;

        public View getItemView() {
            return itemView;
        }

        public PrivateInfoItem(final Context context) {
            itemView = View.inflate(context, R.layout.private_info_item, null);
            titleView = (TextView) itemView.findViewById(R.id.tv_private_info_item_title);
            seeView = (TextView) itemView.findViewById(R.id.tv_private_info_item_see);
            contentView = (TextView) itemView.findViewById(R.id.tv_private_info_item_content);
            lineView = itemView.findViewById(R.id.tv_private_info_item_line);
        }

        /**
         * Sets both texts as given, with no empty check, so a null value shows as empty text.
         */
        public void bindText(String title, String content) {
            titleView.setText(title);
            contentView.setText(content);
        }

    }

    public interface SeeClickListener {

    }
}
