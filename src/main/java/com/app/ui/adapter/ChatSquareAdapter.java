/*
 * Shows a three-row screen of chat groups: row 0 holds a horizontal nested list of the user's
 * groups, row 1 a fixed grid of up to six recommended groups, and row 2 a two-column staggered
 * nested list of other groups. The three data lists live in fields that both binding and click
 * handling read. addData swaps them and rebinds every row. Binding builds each nested adapter once
 * and later only hands it the new list. A section with no data collapses to zero height and is
 * hidden, while the row itself stays in the list.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.response.ChatSquareResponse;
import com.app.ui.activity.FlockInformationActivity;
import com.app.ui.adapter.viewholder.BaseViewHolder;
import com.app.util.ImageLoader;

import java.util.List;

public class ChatSquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type constants, which getItemViewType ties to fixed positions: 0 is MINE, 1 is
     * RECOMMEND, and every position from 2 on is OTHER.
     */
    private static final int MINE = 0;
    private static final int RECOMMEND = 1;
    private static final int OTHER = 2;

    private Context context;
    private List<ChatSquareResponse.RecommendGroups> middlePortion;
    private List<ChatSquareResponse.MyGroups> upPortion;
    private List<ChatSquareResponse.OtherGroups> downPortion;
    /**
     * Read only when the other-groups adapter is first created, where it sets how many random item
     * heights that adapter prepares; later addData calls do not change it.
     */
    private int totalNum;
    /**
     * Both nested adapters are created lazily on the first bind of their row and then kept, so
     * later binds feed them new lists instead of replacing them.
     */
    private ChatSquareMineAdapter chatSquareMineAdapter;
    private ChatSquareOtherAdapter chatSquareOtherAdapter;

    public ChatSquareAdapter(Context context, List<ChatSquareResponse.RecommendGroups> middlePortion,
                             List<ChatSquareResponse.MyGroups> upPortion, List<ChatSquareResponse.OtherGroups> downPortion, int totalNum) {
        this.context = context;
        this.middlePortion = middlePortion;
        this.upPortion = upPortion;
        this.downPortion = downPortion;
        this.totalNum = totalNum;
    }

    /**
     * The lists are stored by reference. upPortion and downPortion must not be null, because
     * binding calls size() on them directly. middlePortion may be null, in which case the
     * recommend row is hidden. notifyDataSetChanged rebinds all three rows, and that is the path
     * by which the new lists reach the nested adapters.
     */
    public void addData(List<ChatSquareResponse.RecommendGroups> middlePortion, List<ChatSquareResponse.MyGroups> upPortion, List<ChatSquareResponse.OtherGroups> downPortion) {
        this.middlePortion = middlePortion;
        this.upPortion = upPortion;
        this.downPortion = downPortion;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than MINE or RECOMMEND falls through to the other-groups layout.
        if (viewType == MINE) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_square_mine_item, parent, false);
            return new ChatSquareMineHolder(view);
        } else if (viewType == RECOMMEND) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_new, parent, false);
            return new ChatSquareRecommendHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_square_other_item, parent, false);
            return new ChatSquareOtherHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        initHolder(holder, position);
    }

    private void initHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is taken again from the position, so the holder cast below matches the holder
        // created in onCreateViewHolder for that same type.
        int itemViewType = getItemViewType(position);
        if (itemViewType == MINE) {
            ChatSquareMineHolder chatSquareMineHolder = (ChatSquareMineHolder) holder;
            ViewGroup.LayoutParams layoutParams = chatSquareMineHolder.constraintLayout.getLayoutParams();
            // An empty list sets both zero height and GONE so that row 0 takes no space. On this
            // path the nested adapter is neither created nor updated.
            if (upPortion.size() <= 0) {
                layoutParams.height = 0;
                chatSquareMineHolder.constraintLayout.setVisibility(View.GONE);
            } else {
                chatSquareMineHolder.constraintLayout.setVisibility(View.VISIBLE);
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                initMineAdapter(chatSquareMineHolder);
            }
            // The changed params are written back so the new height is applied at the next layout
            // pass.
            chatSquareMineHolder.constraintLayout.setLayoutParams(layoutParams);
        } else if (itemViewType == RECOMMEND) {
            initRecommendContent((ChatSquareRecommendHolder) holder);
        } else if (itemViewType == OTHER) {
            initOtherAdapter((ChatSquareOtherHolder) holder);
        }
    }

    /**
     * The image is hidden on every bind. The first call creates the adapter and attaches it to
     * this holder's recycler, and later calls only pass the current upPortion to it.
     */
    private void initMineAdapter(ChatSquareMineHolder chatSquareMineHolder) {
        chatSquareMineHolder.mineImg.setVisibility(View.GONE);
        if (chatSquareMineAdapter == null) {
            chatSquareMineAdapter = new ChatSquareMineAdapter(context, upPortion);
            chatSquareMineHolder.recyclerMine.setAdapter(chatSquareMineAdapter);
        } else {
            chatSquareMineAdapter.addData(upPortion);
        }
    }

    private void initRecommendContent(ChatSquareRecommendHolder holder) {
        // A null or empty list takes the else branch and collapses the row to zero height and
        // GONE.
        if (middlePortion != null && middlePortion.size() > 0) {
            ViewGroup.LayoutParams layoutParams = holder.constraintLayout.getLayoutParams();
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            holder.constraintLayout.setLayoutParams(layoutParams);
            holder.constraintLayout.setVisibility(View.VISIBLE);
            // All six slots are reset to INVISIBLE first, because holders are reused and a slot
            // filled on an earlier bind would otherwise keep stale content. INVISIBLE keeps each
            // slot's space, so the filled slots hold their grid positions.
            hideRecommendSlot(holder.tvOnePeople, holder.tvOneTitle, holder.img_one);
            hideRecommendSlot(holder.tvTwoPeople, holder.tvTwoTitle, holder.img_two);
            hideRecommendSlot(holder.tvThreePeople, holder.tvThreeTitle, holder.img_three);
            hideRecommendSlot(holder.tvFourPeople, holder.tvFourTitle, holder.img_four);
            hideRecommendSlot(holder.tvFivePeople, holder.tvFiveTitle, holder.img_five);
            hideRecommendSlot(holder.tvSixPeople, holder.tvSixTitle, holder.img_six);
            // The first n slots are filled in order, for example size 3 fills slots one to three
            // and leaves four to six invisible.
            if (middlePortion.size() == 1) {
                setRecommendContent(0, holder.tvOnePeople, holder.tvOneTitle, holder.img_one);
            } else if (middlePortion.size() == 2) {
                setRecommendContent(0, holder.tvOnePeople, holder.tvOneTitle, holder.img_one);
                setRecommendContent(1, holder.tvTwoPeople, holder.tvTwoTitle, holder.img_two);
            } else if (middlePortion.size() == 3) {
                setRecommendContent(0, holder.tvOnePeople, holder.tvOneTitle, holder.img_one);
                setRecommendContent(1, holder.tvTwoPeople, holder.tvTwoTitle, holder.img_two);
                setRecommendContent(2, holder.tvThreePeople, holder.tvThreeTitle, holder.img_three);
            } else if (middlePortion.size() == 4) {
                setRecommendContent(0, holder.tvOnePeople, holder.tvOneTitle, holder.img_one);
                setRecommendContent(1, holder.tvTwoPeople, holder.tvTwoTitle, holder.img_two);
                setRecommendContent(2, holder.tvThreePeople, holder.tvThreeTitle, holder.img_three);
                setRecommendContent(3, holder.tvFourPeople, holder.tvFourTitle, holder.img_four);
            } else if (middlePortion.size() == 5) {
                setRecommendContent(0, holder.tvOnePeople, holder.tvOneTitle, holder.img_one);
                setRecommendContent(1, holder.tvTwoPeople, holder.tvTwoTitle, holder.img_two);
                setRecommendContent(2, holder.tvThreePeople, holder.tvThreeTitle, holder.img_three);
                setRecommendContent(3, holder.tvFourPeople, holder.tvFourTitle, holder.img_four);
                setRecommendContent(4, holder.tvFivePeople, holder.tvFiveTitle, holder.img_five);
            } else {
                setRecommendContent(0, holder.tvOnePeople, holder.tvOneTitle, holder.img_one);
                setRecommendContent(1, holder.tvTwoPeople, holder.tvTwoTitle, holder.img_two);
                setRecommendContent(2, holder.tvThreePeople, holder.tvThreeTitle, holder.img_three);
                setRecommendContent(3, holder.tvFourPeople, holder.tvFourTitle, holder.img_four);
                setRecommendContent(4, holder.tvFivePeople, holder.tvFiveTitle, holder.img_five);
                setRecommendContent(5, holder.tvSixPeople, holder.tvSixTitle, holder.img_six);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = holder.constraintLayout.getLayoutParams();
            layoutParams.height = 0;
            holder.constraintLayout.setLayoutParams(layoutParams);
            holder.constraintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * position indexes middlePortion, and callers only pass indexes below its size. It makes the
     * slot visible, loads the image with rounded corners at the value 20, and shows the heat value
     * as text.
     */
    private void setRecommendContent(int position, TextView tvPeople, TextView tvTitle, ImageView imageView) {
        tvPeople.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadRoundedImage(context, imageView, middlePortion.get(position).getGroupImgUrl(), 20);
        tvPeople.setText(String.valueOf(middlePortion.get(position).getTheheatValue()));
        tvTitle.setText(middlePortion.get(position).getGroupName());
    }

    /**
     * Uses INVISIBLE rather than GONE so the empty slot still takes up its space in the layout.
     */
    private void hideRecommendSlot(TextView tvPeople, TextView tvTitle, ImageView imageView) {
        tvPeople.setVisibility(View.INVISIBLE);
        tvTitle.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the wrapper's visibility depends on emptiness. The nested adapter is still created or
     * updated with an empty list, and it then reports zero items.
     */
    private void initOtherAdapter(ChatSquareOtherHolder holder) {
        if (downPortion.size() == 0) {
            holder.llOther.setVisibility(View.GONE);
        } else {
            holder.llOther.setVisibility(View.VISIBLE);
        }
        if (chatSquareOtherAdapter == null) {
            // totalNum is used only here, so the number of prepared heights is fixed by the value
            // given at construction.
            chatSquareOtherAdapter = new ChatSquareOtherAdapter(context, downPortion, totalNum);
            holder.recyclerOther.setAdapter(chatSquareOtherAdapter);
        } else {
            chatSquareOtherAdapter.addData(downPortion);
        }
    }

    @Override
    public int getItemCount() {
        // Always three rows, whatever the data; empty sections hide themselves inside their row
        // instead of being removed.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return MINE;
        } else if (position == 1) {
            return RECOMMEND;
        } else {
            return OTHER;
        }
    }

    /**
     * Holder for row 0. Its nested list gets a horizontal LinearLayoutManager once, when the
     * holder is built.
     */
    class ChatSquareMineHolder extends BaseViewHolder {

        private final RecyclerView recyclerMine;
        private final ImageView mineImg;
        private final ConstraintLayout constraintLayout;

        public ChatSquareMineHolder(View itemView) {
            super(itemView);
            recyclerMine = itemView.findViewById(R.id.chat_square_mine_recycler);
            mineImg = itemView.findViewById(R.id.mine_img);
            constraintLayout = itemView.findViewById(R.id.cl_mine_layout);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerMine.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * Holder for row 1, which routes taps on the six slot images through one listener to a slot
     * index.
     */
    class ChatSquareRecommendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvOnePeople;
        private final TextView tvTwoPeople;
        ImageView img_one;
        ImageView img_two;
        ImageView img_three;
        ImageView img_four;
        ImageView img_five;
        ImageView img_six;
        private final TextView tvThreePeople;
        private final TextView tvFourPeople;
        private final TextView tvFivePeople;
        private final TextView tvSixPeople;
        private final TextView tvOneTitle;
        private final TextView tvTwoTitle;
        private final TextView tvThreeTitle;
        private final TextView tvFourTitle;
        private final TextView tvFiveTitle;
        private final TextView tvSixTitle;
        private final ConstraintLayout constraintLayout;

        private ChatSquareRecommendHolder(View itemView) {
            super(itemView);
            img_one = itemView.findViewById(R.id.img_one);
            img_two = itemView.findViewById(R.id.img_two);
            img_three = itemView.findViewById(R.id.img_three);
            img_four = itemView.findViewById(R.id.img_four);
            img_five = itemView.findViewById(R.id.img_five);
            img_six = itemView.findViewById(R.id.img_six);
            tvOnePeople = itemView.findViewById(R.id.one_tv_people);
            tvTwoPeople = itemView.findViewById(R.id.two_tv_people);
            tvThreePeople = itemView.findViewById(R.id.three_tv_people);
            tvFourPeople = itemView.findViewById(R.id.four_tv_people);
            tvFivePeople = itemView.findViewById(R.id.five_tv_people);
            tvSixPeople = itemView.findViewById(R.id.six_tv_people);
            tvOneTitle = itemView.findViewById(R.id.tv_img_one_title);
            tvTwoTitle = itemView.findViewById(R.id.tv_img_two_title);
            tvThreeTitle = itemView.findViewById(R.id.tv_img_three_title);
            tvFourTitle = itemView.findViewById(R.id.tv_img_four_title);
            tvFiveTitle = itemView.findViewById(R.id.tv_img_five_title);
            tvSixTitle = itemView.findViewById(R.id.tv_img_six_title);
            constraintLayout = itemView.findViewById(R.id.cs_recommend);

            img_one.setOnClickListener(this);
            img_two.setOnClickListener(this);
            img_three.setOnClickListener(this);
            img_four.setOnClickListener(this);
            img_five.setOnClickListener(this);
            img_six.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Maps the tapped image's id to its slot index 0 to 5, matching the order in which
            // initRecommendContent fills the slots.
            if (v.getId() == R.id.img_one) {
                intentActivity(0);
            } else if (v.getId() == R.id.img_two) {
                intentActivity(1);
            } else if (v.getId() == R.id.img_three) {
                intentActivity(2);
            } else if (v.getId() == R.id.img_four) {
                intentActivity(3);
            } else if (v.getId() == R.id.img_five) {
                intentActivity(4);
            } else if (v.getId() == R.id.img_six) {
                intentActivity(5);
            }
        }

        /**
         * Reads middlePortion at tap time, so it uses the list from the latest addData. The guard
         * returns when the list is null or the slot has no entry, for example slot five when only
         * three groups are present. The ids are sent as strings by concatenating them with an
         * empty string.
         */
        public void intentActivity(int position) {
            if (middlePortion == null || position >= middlePortion.size()) {
                return;
            }
            Intent intent = new Intent(context, FlockInformationActivity.class);
            intent.putExtra("groupId", middlePortion.get(position).getGroupId() + "");
            intent.putExtra("groupCreateUserId", middlePortion.get(position).getGroupCreateUserId() + "");
            context.startActivity(intent);
        }
    }

    /**
     * Holder for row 2. The wrapper layout is shown or hidden by initOtherAdapter.
     */
    class ChatSquareOtherHolder extends RecyclerView.ViewHolder {

        private final RecyclerView recyclerOther;
        private final LinearLayout llOther;

        public ChatSquareOtherHolder(View itemView) {
            super(itemView);
            recyclerOther = itemView.findViewById(R.id.chat_square_other_recycler);
            llOther = itemView.findViewById(R.id.ll_other_rec);
            // Two spans laid out vertically, so items fill two columns that grow downward, each
            // item taking the height set by the nested adapter.
            recyclerOther.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }
    }
}
