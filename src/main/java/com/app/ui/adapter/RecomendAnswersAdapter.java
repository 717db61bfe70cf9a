/*
 * Lists recommended answer strings in a ListView. setData appends strings but does not notify the
 * list, so the caller must call notifyDataSetChanged afterwards. clearData empties the list and
 * refreshes it. Rows reuse recycled views through a ViewHolder kept in the view's tag.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;

import java.util.ArrayList;

/**
 * @类名： RecomendAnswersAdapter
 * @功能描述: 推荐答案
 */
public class RecomendAnswersAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<String> listAnswer = new ArrayList<>();

    public RecomendAnswersAdapter(Context context) {
        mContext = context;
    }

    /**
     * Items are appended to any that are already there, so repeated calls build up duplicates
     * unless clearData runs first. ArrayList.addAll throws if given null.
     */
    public void setData(ArrayList<String> item) {
        listAnswer.addAll(item);
    }

    public void clearData() {
        listAnswer.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listAnswer != null ? listAnswer.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when items are cleared or appended.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated and its text view looked up only for a new view. A recycled view
        // brings its holder back from the tag.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.msg_recommend_item, null);
            holder = new ViewHolder();
            holder.answer = (TextView) convertView.findViewById(R.id.qa_answers_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (listAnswer != null && listAnswer.size() > 0) {
            String item = listAnswer.get(position);
            holder.answer.setText(item);

        }
        return convertView;
    }

    /**
     * Caches the text view for a row, so a recycled view is filled in without another lookup.
     */
    class ViewHolder {
        private TextView numberView;
        private TextView answer;
    }
}
