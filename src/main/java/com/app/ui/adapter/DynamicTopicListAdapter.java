/*
 * Holds an appendable list of trends and inflates one row per trend, using the view-holder
 * pattern. A single click listener takes both button clicks: with the public constructor this is
 * the owning activity. Each button's tag carries the trend bound to its row, and getView resets it
 * on every bind because rows are recycled. updateDynamicTopicZan swaps in a new trend object by
 * id, so the next redraw shows its praise state.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.DynamicTopic;
import com.app.ui.activity.DynamicTopicListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Trends of a topic: text (else the topic's title), praise count, a praise button (its tag is the trend, clicks go to
 * the screen) and a comment button. The row's tag is a ViewHolder naming its trend.
 */
public class DynamicTopicListAdapter extends BaseAdapter {

    private final Context context;
    private final View.OnClickListener clickListener;
    private final List<DynamicTopic> list = new ArrayList<DynamicTopic>();

    /**
     * The activity serves as both the context and the click listener.
     */
    public DynamicTopicListAdapter(DynamicTopicListActivity activity) {
        this(activity, activity);
    }

    /**
     * Lets subclasses pass their own activity as both context and listener.
     */
    protected DynamicTopicListAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Appends and does not notify, like the other mutators here.
     */
    public void setData(List<DynamicTopic> data) {
        if (data != null) {
            list.addAll(data);
        }
    }

    public void clearData() {
        list.clear();
    }

    /** Puts the changed praise state in place of the row of the same trend. */
    public void updateDynamicTopicZan(DynamicTopic topic) {
        if (topic == null) {
            return;
        }
        // Every row with a matching id is replaced, not just the first. A row whose id is null
        // never matches. The adapter is not notified here.
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i).getDynamicId();
            if (id != null && id.equals(topic.getDynamicId())) {
                list.set(i, topic);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DynamicTopic getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Listeners are attached only when a row is inflated; they stay valid through recycling
        // because the listener never changes.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.applogicd_dynamic_topic_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.applogicd_dynamic_topic_title);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.applogicd_dynamic_topic_praise_count);
            holder.praise = (ImageView) convertView.findViewById(R.id.iv_dynamic_topic_item_zan);
            holder.comment = (ImageView) convertView.findViewById(R.id.iv_dynamic_topic_item_comment);
            holder.praise.setOnClickListener(clickListener);
            holder.comment.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DynamicTopic topic = list.get(position);
        // Rebound on every call, so a recycled row names the trend now at this position.
        holder.dynamicTopic = topic;
        // The topic's title is used only when content is null; an empty content string is shown as
        // it is.
        holder.title.setText(topic.getContent() != null ? topic.getContent() : topic.getTopicTitle());
        holder.praiseCount.setText(String.valueOf(topic.getPraiseCount()));
        // An isPraise of 1 shows the praised icon, and any other value shows the plain one.
        holder.praise.setImageResource(topic.getIsPraise() == 1 ? R.drawable.dynamic_zan_p : R.drawable.dynamic_zan_d);
        // Reset on every bind so that a click on a recycled row reports the current trend, not the
        // one shown before.
        holder.praise.setTag(topic);
        holder.comment.setTag(topic);
        return convertView;
    }

    /**
     * The public dynamicTopic field lets code outside the adapter read a row's trend from its tag,
     * while the views stay package-private.
     */
    public static class ViewHolder {
        public DynamicTopic dynamicTopic;
        TextView title;
        TextView praiseCount;
        ImageView praise;
        ImageView comment;
    }
}
