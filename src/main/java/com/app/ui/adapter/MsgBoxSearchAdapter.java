/*
 * Displays message-box search results in a RecyclerView: avatar thumbnail, the other party's
 * nickname as HTML, the message, a gender icon and the age. If a MsgBox has no UserBase yet, one
 * is parsed from its stored user JSON with Gson and cached on the entry, so later binds reuse it.
 * Row taps go to an optional ItemListener with a null view and the position.
 */
package com.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.UserBase;
import com.app.model.dbroom.entity.MsgBox;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.ImageLoader;
import com.google.gson.Gson;

import java.util.List;

public class MsgBoxSearchAdapter extends RecyclerView.Adapter<MsgBoxSearchAdapter.MyViewhorder> {

    private BCBaseActivity activity;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private ItemListener listener;

    /**
     * Result list from the constructor, read directly for the count and for binding.
     */
    private List<MsgBox> msgBoxList;

    public MsgBoxSearchAdapter(BCBaseActivity context, List<MsgBox> list) {
        this.activity = context;
        this.msgBoxList = list;
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the child views are looked up once here and kept in the
        // holder's fields.
        View view = View.inflate(activity, R.layout.msg_box_serach_item_layout, null);
        MyViewhorder viewhorder = new MyViewhorder(view);
        viewhorder.tv_name = view.findViewById(R.id.tv_name);
        viewhorder.iv_gender = view.findViewById(R.id.iv_gender);
        viewhorder.tv_content = view.findViewById(R.id.tv_content);
        viewhorder.tv_age = view.findViewById(R.id.tv_age);
        viewhorder.iv_head = view.findViewById(R.id.iv_head);



        return viewhorder;
    }

    @Override
    public void onBindViewHolder(MyViewhorder viewhorder, final int position) {
        MsgBox msgBox = msgBoxList.get(position);
        // The parsed UserBase is stored back on the MsgBox, so while parsing yields a non-null
        // result the JSON is parsed at most once per entry.
        if (msgBox.getUserBase() == null) {
            UserBase userBase = new Gson().fromJson(msgBox.getUserJson(), UserBase.class);
            msgBox.setUserBase(userBase);
        }
        // The avatar comes from the UserBase thumbnail, but the nickname below comes from the
        // MsgBox itself.
        ImageLoader.getInstance().loadImage(activity, viewhorder.iv_head, msgBox.getUserBase().getImage().getThumbnailUrl());
        viewhorder.tv_content.setText(msgBox.getMsg());
        viewhorder.tv_name.setText(Html.fromHtml(msgBox.getOtherNickname()));
        // GENDER_GIRL shows the girl icon; every other gender value shows the boy icon.
        viewhorder.iv_gender.setImageResource(msgBox.getUserBase().getGender() == UserBase.GENDER_GIRL ? R.drawable.yh_girl_icon : R.drawable.yh_boy_icon);
        // Concatenating with "" turns the int age into a String, so setText does not read it as a
        // resource id.
        viewhorder.tv_age.setText(msgBox.getUserBase().getAge() + "");
        viewhorder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The view argument is null; only the position identifies the tapped row.
                    listener.onItemClick(null, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return msgBoxList.size();
    }

    public void setOnItemClickListener(ItemListener itemListener) {
        this.listener = itemListener;
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_content, tv_age;
        ImageView iv_head;
        ImageView iv_gender;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
