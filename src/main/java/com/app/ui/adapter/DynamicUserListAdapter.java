package com.app.ui.adapter;

import com.app.ui.activity.DynamicUserListActivity;

/** A user's trends: the same rows as a topic's trends. */
public class DynamicUserListAdapter extends DynamicTopicListAdapter {

    public DynamicUserListAdapter(DynamicUserListActivity activity) {
        super(activity, activity);
    }
}
