/*
 * Drives a message-box RecyclerView whose first row is a header of top function items and whose
 * other rows each show one MsgBox conversation. Positions are shifted by one: position 0 is the
 * header and position n maps to mList.get(n - 1), which is why getItemCount returns the list size
 * plus one. The header forwards its item and banner clicks to the public listener field.
 * Conversation rows forward clicks and long clicks to itemListener and longItemListener, each only
 * when it is set. Both lists are held by reference, so the caller's changes appear after a notify.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.UserBase;
import com.app.model.dbroom.entity.MsgBox;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.ui.adapter.viewholder.listener.LongItemListener;
import com.app.uimodule.viewofemoticon.EmoticonParser;
import com.app.uimodule.viewofmsg.MsgModuleBoxTopLayout;
import com.app.uimodule.viewofmsg.MsgModuleBoxTopLayout.MsgModuleBoxTopItem;
import com.app.uimodule.viewofmsg.MsgModuleBoxTopLayout.OnMsgModuleBoxTopItemClickListener;
import com.app.util.ImageLoader;
import com.base.util.date.DateUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NewPersonalLetterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header entries, passed to the header layout on every header bind.
     */
    private             List<MsgModuleBoxTopItem>  boxTopObjList ;
    public OnMsgModuleBoxTopItemClickListener listener;
    private Context context;
    private ArrayList<MsgBox> mList;
    private EmoticonParser parser;
    public LongItemListener getLongItemListener() {
        return longItemListener;
    }

    public void setLongItemListener(LongItemListener longItemListener) {
        this.longItemListener = longItemListener;
    }

    private LongItemListener longItemListener;
    public ItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    private ItemListener itemListener;

    public NewPersonalLetterListAdapter(Context context, ArrayList<MsgBox> mList, List<MsgModuleBoxTopItem> boxTopObjList) {
        this.mList = mList;
        this.context = context;
        this.boxTopObjList = boxTopObjList;
        parser= EmoticonParser.getInstance(context);
    }
    /**
     * Header type, used only for position 0; every other position is ITEM_TYPE_ITEM.
     */
    private static int ITEM_TYPE_TOP=1;
    private static int ITEM_TYPE_ITEM=2;
    @Override
    public int getItemViewType(int position){
        return position==0 ?  ITEM_TYPE_TOP:  ITEM_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==ITEM_TYPE_TOP){
            View view= LayoutInflater.from(context).inflate(R.layout.personal_letter_list_top_layout,parent,false);
            return new TopModuleHolder(view);
        }else if(viewType==ITEM_TYPE_ITEM){
            View view=LayoutInflater.from(context).inflate(R.layout.personal_letter_list_item_layout,parent,false);
            return  new ItemHolder(view);
        }
        // Not reached with the types from getItemViewType, which returns only the two values
        // handled above.
        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        if(holder instanceof TopModuleHolder){
            TopModuleHolder topHolder=(TopModuleHolder)holder;
            // The header rebuilds its items from boxTopObjList on each bind.
            topHolder.box_top_fun_layout.showItems(context, boxTopObjList);
            // Each bind installs a bridge that reads the listener field at click time, so a
            // listener assigned after binding still receives clicks.
            topHolder.box_top_fun_layout.setOnMsgModuleBoxTopItemClickListener(new OnMsgModuleBoxTopItemClickListener() {
                @Override
                public void onItemClick(MsgModuleBoxTopItem msgModuleBoxTopObj) {
                    if(listener!=null){
                        listener.onItemClick(msgModuleBoxTopObj);
                    }
                }

                @Override
                public void onItemBannerClick() {
                    if(listener!=null){
                        listener.onItemBannerClick();
                    }
                }

            });

        }else if(holder instanceof ItemHolder){
            final ItemHolder mHolder=(ItemHolder)holder;
            // Minus one skips the header row, e.g. adapter position 1 shows mList.get(0).
            MsgBox msgBox = mList.get(position-1);
            // User data is parsed from the stored JSON on first bind and cached on the MsgBox, so
            // later binds skip Gson.
            if (msgBox.getUserBase() == null) {
                Gson gson = new Gson();
                msgBox.setUserBase(gson.fromJson( msgBox.getUserJson(), UserBase.class));
            }

            ImageLoader.getInstance().displayImage(context, mHolder.iv_head, msgBox.getUserBase().getImage().getThumbnailUrl(), 20);
            mHolder.tv_msg_title.setText(msgBox.getUserBase().getNickName());
            mHolder.tv_msg_content.setText(parser.replaceWithEmoticons(  msgBox.getMsg()));
            // The badge appears only for a positive count, e.g. 3 shows "3"; zero hides it.
            if (msgBox.getUnReadCount() > 0) {
                mHolder.iv_unread_count.setText(msgBox.getUnReadCount() + "");
                mHolder.iv_unread_count.setVisibility(View.VISIBLE);
            } else {
                mHolder.iv_unread_count.setVisibility(View.GONE);
            }
            String createTime = msgBox.getTime();
            // Today's messages show only hour and minute; older ones are prefixed with month and
            // day.
            String timeFormat = DateUtil.isToday(createTime) ? "HH:mm" : "MM/dd HH:mm";
            mHolder.tv_time.setText(DateUtil.formatDate(createTime, timeFormat));
            // Flag 0 hides the source tip. Flags 1 to 4 pick the icon, text and color. Flag 5
            // enters this branch, but the visibility lines below hide the tip for it.
            if (msgBox.getMsgIconFlag()!= 0) {
                // Pronoun chosen from gender: 她 for UserBase.GENDER_GIRL, 他 otherwise. It prefixes
                // the texts for flags 2 to 4 but not flag 1.
                String str = (msgBox.getUserBase().getGender() == UserBase.GENDER_GIRL) ? "她" : "他";
                switch (msgBox.getMsgIconFlag()) {
                    case 1:
                        mHolder.iv_from_tip.setImageResource(R.mipmap.msg_box_item_type_1);
                        mHolder.tv_from_tip.setText(context.getResources().getString(R.string.msg_box_item_type_1));
                        mHolder.tv_from_tip.setTextColor(context.getResources().getColor(R.color.color_4C69FF));
                        break;
                    case 2:
                        mHolder.iv_from_tip.setImageResource(R.mipmap.msg_box_item_type_2);
                        mHolder.tv_from_tip.setText(str + context.getResources().getString(R.string.msg_box_item_type_2));
                        mHolder.tv_from_tip.setTextColor(context.getResources().getColor(R.color.color_FF4C4C));
                        break;
                    case 3:
                        mHolder.iv_from_tip.setImageResource(R.mipmap.msg_box_item_type_3);
                        mHolder.tv_from_tip.setText(str + context.getResources().getString(R.string.msg_box_item_type_3));
                        mHolder.tv_from_tip.setTextColor(context.getResources().getColor(R.color.color_A94CFF));
                        break;
                    case 4:
                        mHolder.iv_from_tip.setImageResource(R.mipmap.msg_box_item_type_4);
                        mHolder.tv_from_tip.setText(str + context.getResources().getString(R.string.msg_box_item_type_4));
                        mHolder.tv_from_tip.setTextColor(context.getResources().getColor(R.color.color_FFDD4C));
                        break;
                }
                mHolder.iv_from_tip.setVisibility(msgBox.getMsgIconFlag()!= 5 ? View.VISIBLE : View.GONE);
                mHolder.tv_from_tip.setVisibility(msgBox.getMsgIconFlag()!= 5 ? View.VISIBLE : View.GONE);
            } else {
                mHolder.iv_from_tip.setVisibility(View.GONE);
                mHolder.tv_from_tip.setVisibility(View.GONE);
            }
            // Flag 5 marks a special message: red content text and the dashan icon, which takes
            // priority over the no-notice icon shown when getIsNotice() is 1.
            boolean isSpecial = false;
            if (msgBox.getMsgIconFlag()== 5) {
                isSpecial = true;
            }

            mHolder.tv_msg_content.setTextColor(isSpecial ? context.getResources().getColor(R.color.color_ff0000) : context.getResources().getColor(R.color.color_999999));
            if (isSpecial) {
                mHolder.iv_tip.setVisibility(View.VISIBLE);
                mHolder.iv_tip.setImageResource(R.mipmap.msg_box_item_dashan_icon);
            } else if (msgBox.getIsNotice() == 1) {
                mHolder.iv_tip.setVisibility(View.VISIBLE);
                mHolder.iv_tip.setImageResource(R.mipmap.msg_box_item_no_notice);
            } else {
                mHolder.iv_tip.setVisibility(View.GONE);
            }
            mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(longItemListener!=null){
                        // Reads the holder's current adapter position, which still counts the
                        // header, so the listener receives the list index plus one.
                        int position= mHolder.getAdapterPosition();
                        longItemListener.onItemLongClick(null,position);
                    }
                // Returning true consumes the long press, so a normal click is not also delivered.
                return  true;
                }
            });

            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemListener!=null){
                        // Passes the position captured at bind time, which also includes the
                        // header offset.
                        itemListener.onItemClick(null,position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mList.size()+1;
    }

    public void setOnMsgModuleBoxTopItemClickListener(
            OnMsgModuleBoxTopItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Header holder wrapping the layout that renders boxTopObjList.
     */
    private static  class TopModuleHolder extends RecyclerView.ViewHolder{
        public MsgModuleBoxTopLayout box_top_fun_layout;
        public TopModuleHolder(View view){
            super(view);
            box_top_fun_layout = (MsgModuleBoxTopLayout)view. findViewById(R.id.box_top_fun_layout);

        }

    }
    /**
     * Conversation row holder; looks up its child views once at creation so binds skip
     * findViewById.
     */
    private static   class  ItemHolder extends RecyclerView.ViewHolder{
        public ImageView iv_head;
        public  TextView iv_unread_count;
        public TextView tv_msg_title;
        public TextView tv_msg_content;
        public ImageView iv_from_tip;
        public TextView tv_from_tip;
        public ImageView iv_tip;
        public TextView tv_time;

        public ItemHolder(View view){
            super(view);
            iv_head=(ImageView) view.findViewById(R.id.iv_head);
            iv_unread_count=(TextView)view.findViewById(R.id.iv_unread_count);
            tv_msg_title=(TextView)view.findViewById(R.id.tv_msg_title);
            tv_msg_content=(TextView)view.findViewById(R.id.tv_msg_content);
            iv_from_tip=(ImageView)view.findViewById(R.id.iv_from_tip);
            tv_from_tip=(TextView)view.findViewById(R.id.tv_from_tip);
            iv_tip=(ImageView)view.findViewById(R.id.iv_tip);
            tv_time=(TextView)view.findViewById(R.id.tv_time);

        }
}
}
