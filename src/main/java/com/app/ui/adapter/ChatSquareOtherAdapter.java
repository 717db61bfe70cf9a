/*
 * Adapter for the two-column staggered list of other groups. Each image height comes from a list
 * of random heights built once at construction and indexed by position, which gives the grid its
 * uneven rows. The badge behind the heat value gets a random background on each bind. Tapping an
 * image opens group information, passing fuid, creator id and a "square" type.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.response.ChatSquareResponse;
import com.app.ui.activity.FlockInformationActivity;
import com.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatSquareOtherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ChatSquareResponse.OtherGroups> downPortionBeans;
    private List<Integer> heights;
    private List<Integer> backList;

    public ChatSquareOtherAdapter(Context context, List<ChatSquareResponse.OtherGroups> downPortionBeans, int finalTotalNum) {
        this.context = context;
        this.downPortionBeans = downPortionBeans;
        getRandomHeight(finalTotalNum);
    }

    // Random item heights between 300 and 700 for the staggered grid, plus the badge backgrounds to pick from.
    private void getRandomHeight(int finalTotalNum) {
        heights = new ArrayList<>();
        // The count comes from finalTotalNum, not from the list length, and binding reads
        // heights.get(position), so every list position must be below finalTotalNum. The heights
        // are not rebuilt on addData, so an item at a given position keeps its height across
        // rebinds.
        for (int i = 0; i < finalTotalNum; i++) {
            // Math.random returns a value in [0, 1), so the height is 300 plus up to 400,
            // truncated; for example 0.5 gives 500 and the largest possible value is 699.
            heights.add((int) (300 + Math.random() * (700 - 300)));
        }
        backList = new ArrayList<>();
        backList.add(R.drawable.chat_square_bg_one);
        // bg_one appears twice, so the random pick below chooses it with chance 2/5, and each of
        // the other three with 1/5.
        backList.add(R.drawable.chat_square_bg_one);
        backList.add(R.drawable.chat_square_bg_two);
        backList.add(R.drawable.chat_square_bg_three);
        backList.add(R.drawable.chat_square_bg_four);
    }

    public void addData(List<ChatSquareResponse.OtherGroups> downPortionBeans) {
        this.downPortionBeans = downPortionBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_other, parent, false);
        return new MyHolder(view);
    }

    /**
     * Context.getDrawable(int) and View.setBackground need API 21, which is what this annotation
     * declares.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        ViewGroup.LayoutParams layoutParams = myHolder.imageView.getLayoutParams();
        layoutParams.height = heights.get(position);
        myHolder.imageView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().loadImage(context,
                myHolder.imageView, downPortionBeans.get(position).getGroupImgUrl(), 20);

        myHolder.tvFlockName.setText(downPortionBeans.get(position).getGroupName());
        myHolder.recommend_tv_people.setText(String.valueOf(downPortionBeans.get(position).getTheheatValue()));
        // (int)(Math.random() * 5) yields 0 to 4, always a valid index into the five entries. A
        // new pick is made on every bind, so a badge's color can change when the item is rebound.
        myHolder.recommend_tv_people.setBackground(context.getDrawable(backList.get((int) (Math.random() * 5))));
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        return downPortionBeans != null && downPortionBeans.size() > 0 ? downPortionBeans.size() : 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final ConstraintLayout constraintLayout;
        private final TextView tvFlockName;
        private final ImageView bgOne;
        private final TextView recommend_tv_people;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.other_image_item);
            constraintLayout = itemView.findViewById(R.id.cl_mine);
            bgOne = itemView.findViewById(R.id.bg_one);
            recommend_tv_people = itemView.findViewById(R.id.recommend_tv_people);
            tvFlockName = itemView.findViewById(R.id.tv_flock_name);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns when the holder has no data position, which keeps the list from
                    // being indexed with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(context, FlockInformationActivity.class);
                    intent.putExtra("groupId", downPortionBeans.get(getAdapterPosition()).getFuid() + "");
                    intent.putExtra("groupCreateUserId", downPortionBeans.get(getAdapterPosition()).getGroupCreateUserId() + "");
                    // The extra type "square" is sent only from this list, not from the recommend
                    // grid, which opens the same activity.
                    intent.putExtra("type", "square");
                    context.startActivity(intent);
                }
            });
        }
    }
}
