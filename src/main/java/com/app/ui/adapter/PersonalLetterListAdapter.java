package com.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.MsgBox;
import com.app.model.UserBase;
import com.app.uimodule.viewofemoticon.EmoticonParser;
import com.app.util.ImageLoader;
import com.base.util.date.DateUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The conversation list (ListView form of NewPersonalLetterListAdapter's rows): sender's head,
 * name, last message, unread count and time. getItem gives the MsgBox.
 */
public class PersonalLetterListAdapter extends BaseAdapter {

    private final List<MsgBox> list = new ArrayList<MsgBox>();

    public void setData(ArrayList<MsgBox> boxes) {
        if (boxes != null) {
            list.addAll(boxes);
        }
    }

    public void clearData() {
        list.clear();
    }

    public void removeMsgBoxById(String id) {
        Iterator<MsgBox> it = list.iterator();
        while (it.hasNext()) {
            MsgBox box = it.next();
            if (box.getId() != null && box.getId().equals(id)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MsgBox getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_letter_list_item_layout, parent, false);
            View top = convertView.findViewById(R.id.box_top_fun_layout);
            if (top != null) {
                top.setVisibility(View.GONE);
            }
        }
        MsgBox box = list.get(position);
        if (box.getUserBase() == null && box.getUserJson() != null) {
            box.setUserBase(new Gson().fromJson(box.getUserJson(), UserBase.class));
        }
        UserBase user = box.getUserBase();
        ImageView head = (ImageView) convertView.findViewById(R.id.iv_head);
        if (user != null && user.getImage() != null) {
            ImageLoader.getInstance().displayImage(parent.getContext(), head, user.getImage().getThumbnailUrl(), 20);
        }
        ((TextView) convertView.findViewById(R.id.tv_msg_title)).setText(user != null ? user.getNickName() : "");
        ((TextView) convertView.findViewById(R.id.tv_msg_content)).setText(box.getMsg() == null ? ""
                : EmoticonParser.getInstance(parent.getContext()).replaceWithEmoticons(box.getMsg()));
        TextView unread = (TextView) convertView.findViewById(R.id.iv_unread_count);
        unread.setVisibility(box.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(box.getUnReadCount()));
        String time = box.getTime();
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(time == null ? ""
                : DateUtil.formatDate(time, DateUtil.isToday(time) ? "HH:mm" : "MM/dd HH:mm"));
        return convertView;
    }
}
