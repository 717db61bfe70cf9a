/*
 * Shows group members as circular avatars with a badge marking the group creator, and forwards
 * taps on a member to a ChatMembersMangerPager callback. refreshAdapter swaps in the member list
 * and redraws, and onBindViewHolder draws the avatar and badge. The click listener is attached
 * once per holder. It finds the member from getAdapterPosition at click time, so a tap reads the
 * entry at the holder's current position.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.model.UserBase;
import com.app.model.response.ChatFlockPagerResponse;
import com.app.util.ImageLoader;

import java.util.List;

public class FlockChatPagerMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private List<ChatFlockPagerResponse.GroupMemberListBean> groupMemberList;
  private ChatMembersMangerPager chatMembersMangerPager;

  public FlockChatPagerMembersAdapter(Context context) {
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int postion) {
    View v = LayoutInflater.from(context).inflate(R.layout.item_flock_chat_pager_members, viewGroup, false);
    return new MyHolder(v);
  }


  /**
   * Holds the caller's list by reference and redraws everything; passing null makes the count
   * zero.
   */
  public void refreshAdapter(List<ChatFlockPagerResponse.GroupMemberListBean> groupMember) {
    groupMemberList = groupMember;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    MyHolder myHolder = (MyHolder) holder;
    UserBase userView = groupMemberList.get(i).getUserView();
    // A null address is loaded first and is replaced below only when the member has both an image
    // object and a URL.
    ImageLoader.getInstance().loadCircleImage(context, myHolder.imageView, (String) null);
    if (userView.getImage() != null) {
      if (userView.getImage().getImageUrl() != null) {
        String imageUrl = userView.getImage().getImageUrl();
        ImageLoader.getInstance().loadCircleImage(context, myHolder.imageView, imageUrl);
      }
    }


    // createUserStatus 1 gets the creator badge; any other value gets the ordinary member badge.
    if (groupMemberList.get(i).getCreateUserStatus() == 1) {
      myHolder.membersStatue.setImageResource(R.mipmap.flock_master_online);
    } else {
      myHolder.membersStatue.setImageResource(R.mipmap.flock_members_online);
    }


  }

  @Override
  public int getItemCount() {
    // Null and empty lists both give zero rows.
    return groupMemberList != null && groupMemberList.size() > 0 ? groupMemberList.size() : 0;
  }


  public class MyHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;
    private final android.support.constraint.ConstraintLayout constraintLayout;
    private final ImageView membersStatue;


    public MyHolder(View v) {
      super(v);
      imageView = v.findViewById(R.id.iv_head);
      constraintLayout = v.findViewById(R.id.cl_flock_members);
      membersStatue = v.findViewById(R.id.img_members_statue);
      /**
       * 用户点击了成员
       */
      constraintLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // NO_POSITION (-1) means the holder is not tied to an item at the moment, so the tap is
          // dropped rather than used as a list index.
          if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
          }
          // Both ids are ints sent to the callback as strings; groupId 12 and creator id 34 arrive
          // as "12" and "34".
          int groupId = groupMemberList.get(getAdapterPosition()).getGroupId();
          int groupCreateUserId = groupMemberList.get(getAdapterPosition()).getGroupCreateUserId();
          // With no callback set, the ids are read but the tap goes nowhere.
          if (chatMembersMangerPager != null) {
            chatMembersMangerPager.itemOnClick(getAdapterPosition(), String.valueOf(groupId), String.valueOf(groupCreateUserId));
          }
        }
      });

    }

  }


  public void setOnItemClick(ChatMembersMangerPager chatMembersMangerPager) {
    this.chatMembersMangerPager = chatMembersMangerPager;
  }

  /**
   * Receives the tapped position, the group id and the group creator's user id, the last two as
   * decimal strings.
   */
  public interface ChatMembersMangerPager {
    void itemOnClick(int position, String id, String groupCreateUserId);
  }


}
