/*
 * Shows group info members as circular avatars with a creator or member badge, and reports avatar
 * taps to an ItemClickListener. refreshAdapter swaps the list and redraws. onBindViewHolder draws
 * each row and attaches a new click listener on every bind. That listener carries the position,
 * group id and creator id as read at bind time.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.callback.ItemClickListener;
import com.app.model.UserBase;
import com.app.model.response.FlockInfoResponse;
import com.app.util.ImageLoader;

import java.util.List;

public class FlockInfoMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private List<FlockInfoResponse.GroupMemberBean> groupMember;

  public FlockInfoMembersAdapter(Context context) {
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int postion) {
    View v = LayoutInflater.from(context).inflate(R.layout.item_flock_info_members, viewGroup, false);
    return new MyHolder(v);
  }


  /**
   * Holds the caller's list by reference; null gives zero rows.
   */
  public void refreshAdapter(List<FlockInfoResponse.GroupMemberBean> groupMember) {
    this.groupMember = groupMember;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    MyHolder myHolder = (MyHolder) holder;
    UserBase userView = groupMember.get(i).getUserView();
    // The avatar is loaded only when the member has an image object.
    if (userView.getImage() != null) {
      ImageLoader.getInstance().loadCircleImage(context, myHolder.imageView, userView.getImage().getImageUrl());
    }

    // Read now so the click listener below can capture them; they hold the values at bind time.
    int groupId = groupMember.get(i).getGroupId();
    int groupCreateUserId = groupMember.get(i).getGroupCreateUserId();

    // Status 1 selects the creator badge, and any other value selects the member badge.
    if (groupMember.get(i).getCreateUserStatus() == 1) {
      myHolder.membersStatue.setImageResource(R.mipmap.flock_master_online);
    } else {
      myHolder.membersStatue.setImageResource(R.mipmap.flock_members_online);
    }

    // Each bind replaces the previous listener, so a recycled holder reports the row it was last
    // bound to. It passes i, the bind-time position, with the two ids, and sends nothing when no
    // listener is set.
    myHolder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onClickChatListener != null) {
          onClickChatListener.itemClick(i, groupId, groupCreateUserId);
        }
      }
    });

  }

  @Override
  public int getItemCount() {
    // Zero rows for a null or empty list.
    return groupMember != null && groupMember.size() > 0 ? groupMember.size() : 0;
  }


  public class MyHolder extends RecyclerView.ViewHolder {


    private final ImageView imageView;
    private final ImageView membersStatue;

    public MyHolder(View v) {
      super(v);
      imageView = v.findViewById(R.id.iv_head);
      membersStatue = v.findViewById(R.id.img_members_statue);

    }

  }

  /**
   * Set through setOnItemClick and may stay null, which the click handler checks before calling
   * it.
   */
  ItemClickListener onClickChatListener;

  public void setOnItemClick(ItemClickListener onClickChatListener) {
    this.onClickChatListener = onClickChatListener;
  }


}
