/*
 * Lists nearby users in a RecyclerView with a round avatar, a nickname and a distance, and hands
 * the tapped NearbyUser to an OnItemClickLintent. The list is supplied once through the
 * constructor and kept by reference, so rows reflect its current contents whenever the
 * RecyclerView rebinds. No method here replaces or appends data, and getItemCount reads the list
 * directly, so the list passed in must not be null.
 */
package com.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.model.NearbyUser;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

import java.util.List;

public class MapNearbyAdapter extends RecyclerView.Adapter<MapNearbyAdapter.MyViewhorder> {

    private BCBaseActivity activity;
    private List<NearbyUser> list;
    private OnItemClickLintent lintent;

    public MapNearbyAdapter(BCBaseActivity activity, List<NearbyUser> list) {
        this.activity = activity;
        // Stored by reference, so changes the caller later makes to this list appear after the
        // RecyclerView is notified.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定视图(item)
        View view = View.inflate(activity, R.layout.map_nearby_ada_item, null);
        //实例化viewholder(绑定控件)
        MyViewhorder viewHolder = new MyViewhorder(view);
        viewHolder.img_map_near_rv_head = (ImageView) view.findViewById(R.id.img_map_near_rv_head);
        viewHolder.tv_map_near_rv_name = (TextView) view.findViewById(R.id.tv_map_near_rv_name);
        viewHolder.tv_map_near_rv_address = (TextView) view.findViewById(R.id.tv_map_near_rv_address);
        viewHolder.rl_rv_item_map_nearby = (RelativeLayout) view.findViewById(R.id.rl_rv_item_map_nearby);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewhorder holder, final int position) {

        UserBase userBase = list.get(position).getUserBase();
        // Without a UserBase, the name and avatar are left unset, so a recycled holder keeps the
        // previous user's name and picture; the distance below is still updated.
        if (userBase!=null) {
            holder.tv_map_near_rv_name.setText(list.get(position).getUserBase().getNickName());
            Image image = userBase.getImage();
            if (image!=null) {
                String imageUrl = image.getImageUrl();
                // The full image URL is preferred; when it is empty, the thumbnail URL is loaded
                // instead. Both calls pass 20 to loadCircle.
                if (!StringUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().loadCircle(activity, holder.img_map_near_rv_head, imageUrl, 20);
                }else{
                    ImageLoader.getInstance().loadCircle(activity, holder.img_map_near_rv_head, image.getThumbnailUrl(), 20);
                }
            }
        }
        // Shown exactly as getDistance returns it, with no formatting here.
        holder.tv_map_near_rv_address.setText(list.get(position).getDistance());
        holder.rl_rv_item_map_nearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the user up by the position captured at bind time and passes it to the
                // listener set through setOnItemClickLintent.
                lintent.onSetSuccess(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {
        RelativeLayout rl_rv_item_map_nearby;
        ImageView img_map_near_rv_head;
        TextView tv_map_near_rv_name;
        TextView tv_map_near_rv_address;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickLintent(OnItemClickLintent lintent) {
        this.lintent = lintent;
    }

    public interface OnItemClickLintent {
        void onSetSuccess(NearbyUser nearbyUser);
    }
}
