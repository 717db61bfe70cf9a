/*
 * Lists RedWrap entries in a ListView for RedWrapMyselfActivity. Each row shows the amount with a
 * fixed suffix, a status label taken from useFlag, and an HTML description. A tap on a row goes to
 * activity.onClick, and the RedWrap is stored as the tag of the tapped layout so the activity can
 * read it from the view. setData appends without refreshing, and clearData empties the list and
 * refreshes it.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.RedWrap;
import com.app.ui.activity.RedWrapMyselfActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class RedWrapListAdapter extends BaseAdapter {
    private RedWrapMyselfActivity activity;
    private List<RedWrap> redWrapList;
    /**
     * This holder is a shared field rather than a local. Each getView call sets it before using
     * it, so it always refers to the row currently being bound.
     */
    ViewHolder holder = null;

    public RedWrapListAdapter(RedWrapMyselfActivity activity) {
        this.activity = activity;
        redWrapList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return redWrapList.size();
    }

    @Override
    public Object getItem(int position) {
        return redWrapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(activity, R.layout.red_wrap_item_layout, null);
            holder = new ViewHolder();
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_red_wrap_item_amount);

            holder.rv_red_wrap_item_layout = (RelativeLayout) convertView.findViewById(R.id.rv_red_wrap_item_layout);
            holder.tv_use_text = (TextView) convertView.findViewById(R.id.tv_red_wrap_item_use);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_red_wrap_item_desc);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RedWrap wrap = redWrapList.get(position);
        // A null entry is skipped, and a recycled view keeps the previous row's content.
        if (wrap != null) {
            try {
                // Html.fromHtml parses the amount and suffix. Any exception is swallowed, and the
                // amount view keeps whatever text it had.
                holder.tv_amount.setText(Html.fromHtml(String.valueOf(wrap.getAmount()) + "\u5143"));
            } catch (Exception e) {

            }
            // A flag other than 0, 1 or 2 leaves the status label from the recycled row.
            int useFlag = wrap.getUseFlag();
            if (useFlag == 0) {//可以使用
                holder.tv_use_text.setText("\u7acb\u5373\u4f7f\u7528");//立即使用
            } else if (useFlag == 1) {//已经被使用
                holder.tv_use_text.setText("\u5df2\u4f7f\u7528");//已使用
            } else if (useFlag == 2) {//已经过期
                holder.tv_use_text.setText("\u5df2\u8fc7\u671f");//已过期
            }

            // Appending "" makes a null description render as the text "null" rather than throw.
            holder.tv_desc.setText(Html.fromHtml(wrap.getDesc() + ""));

            // The RedWrap goes on the clicked view itself, because activity.onClick receives only
            // that view.
            holder.rv_red_wrap_item_layout.setTag(wrap);
            holder.rv_red_wrap_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onClick(v);
                }
            });
            // Records the entry last bound to this row.
            holder.redWrap = wrap;
        }
        return convertView;
    }

    /**
     * Entries are appended to any that are already there. The caller must call
     * notifyDataSetChanged for them to show.
     */
    public void setData(List<RedWrap> wrapList) {
        redWrapList.addAll(wrapList);
    }

    public void clearData() {
        if (redWrapList != null) {
            redWrapList.clear();
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder {
        public RedWrap redWrap;
        TextView tv_amount;
        TextView tv_use_text;
        TextView tv_desc;
        RelativeLayout rv_red_wrap_item_layout;
    }
}
