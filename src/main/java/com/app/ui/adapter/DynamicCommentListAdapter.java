/*
 * Keeps its own list of comments and shows each one as a plain TextView built in code, with no
 * layout inflation. A row's text comes from serialising the comment with Gson and reading two
 * fields from the JSON tree. Rows therefore depend on the model's serialised field names, not on
 * its getters.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.DynamicComment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments under a trend, one line each: "name: text". The comment's fields are read by their
 * JSON names (nickName, content), as the server sends them.
 */
public class DynamicCommentListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter owns this list: changes to the caller's list never reach it, and only
     * setDynamicComments and clearDynamicComments change it.
     */
    private final List<DynamicComment> comments = new ArrayList<DynamicComment>();
    private final Gson gson = new Gson();

    public DynamicCommentListAdapter(List<DynamicComment> comments, Context context) {
        this.context = context;
        setDynamicComments(comments);
    }

    /**
     * Appends rather than replaces, so callers clear first to swap the content. The view sees the
     * change only after notifyDataSetChanged.
     */
    public void setDynamicComments(List<DynamicComment> list) {
        if (list != null) {
            comments.addAll(list);
        }
    }

    public void clearDynamicComments() {
        comments.clear();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public DynamicComment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView, and its padding is applied again
        // each time.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts 12dp to pixels: at density 2.0 this gives 24px at the sides and 12px at top and
        // bottom.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        JsonObject json = gson.toJsonTree(comments.get(position)).getAsJsonObject();
        view.setText(field(json, "nickName") + ": " + field(json, "content"));
        return view;
    }

    private static String field(JsonObject json, String name) {
        JsonElement e = json.get(name);
        // A missing or JSON-null field becomes an empty string, so a comment without a name shows
        // as ": text".
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
