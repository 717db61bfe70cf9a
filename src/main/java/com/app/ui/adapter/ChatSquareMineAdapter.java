/*
 * Adapter for the horizontal list of the user's own groups, one item per entry showing the group
 * name, heat value and image. Item backgrounds alternate by position. Tapping an image opens the
 * group chat pager for that entry.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.response.ChatSquareResponse;
import com.app.ui.activity.ChatFlockPagerActivity;
import com.app.util.ImageLoader;

import java.util.List;

public class ChatSquareMineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ChatSquareResponse.MyGroups> upPortion;

    public ChatSquareMineAdapter(Context context, List<ChatSquareResponse.MyGroups> upPortion) {
        this.context = context;
        this.upPortion = upPortion;
    }

    /**
     * Replaces the list reference and redraws every item. A null list gives an empty list, because
     * getItemCount then returns 0.
     */
    public void addData(List<ChatSquareResponse.MyGroups> upPortion) {
        this.upPortion = upPortion;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_mine, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;

        // Even positions get the first background and odd ones the second; for example positions
        // 0, 1, 2 give one, two, one.
        if (position % 2 == 0) {
            myHolder.bgOne.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chat_square_bg_one));
        } else {
            myHolder.bgOne.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chat_square_bg_two));
        }

        myHolder.tvFlockName.setText(upPortion.get(position).getGroupName());
        myHolder.tvHot.setText(String.valueOf(upPortion.get(position).getTheheatValue()));
        ImageLoader.getInstance().loadImage(context,
                myHolder.imageView, upPortion.get(position).getGroupImgUrl(), 20);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so binding is never asked for an index that does not
        // exist.
        return upPortion != null && upPortion.size() > 0 ? upPortion.size() : 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final ImageView bgOne;
        private final TextView tvFlockName;
        private final TextView tvHot;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mine_image_item);
            bgOne = itemView.findViewById(R.id.bg_one);
            tvFlockName = itemView.findViewById(R.id.tv_flock_name);
            tvHot = itemView.findViewById(R.id.recommend_tv_people);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is not tied to a data position, for example
                    // while the data is being reset. Returning avoids indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(context, ChatFlockPagerActivity.class);
                    // Unlike the recommend grid, the groupId extra here comes from getFuid.
                    intent.putExtra("groupId", upPortion.get(getAdapterPosition()).getFuid() + "");
                    intent.putExtra("groupCreateUserId", upPortion.get(getAdapterPosition()).getGroupCreateUserId() + "");
                    context.startActivity(intent);
                }
            });
        }
    }
}
