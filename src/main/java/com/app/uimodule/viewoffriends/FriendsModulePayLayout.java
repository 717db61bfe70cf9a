/*
 * Shows a prompt to pay, with a header line and a three-column grid of at most six user images.
 * showPay inflates the friends_pay_layout resource, fills the header with updateDescText and loads
 * the users into a PayAdapter. Both the pay button and every image's mask call
 * OnPayClickListener.onClickPay, so the whole panel acts as one pay action.
 */
package com.app.uimodule.viewoffriends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.app.widget.viewflow.GridSpacingItemDecoration;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导付费模块
 */
public class FriendsModulePayLayout extends LinearLayout {

    private BCBaseActivity activity;
    private RecyclerView recyclerView;
    private TextView descView;
    private TextView payButton;
    /**
     * Six matches the six mask backgrounds in bindItem and fills two rows of the three-column
     * grid.
     */
    private final int maxItems = 6;
    public OnPayClickListener listener;

    public FriendsModulePayLayout(Context context) {
        super(context);
    }

    public FriendsModulePayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews(Context context) {
        View layout = View.inflate(context, R.layout.friends_pay_layout, null);

        descView = layout.findViewById(R.id.tv_friends_pay_desc);

        recyclerView = layout.findViewById(R.id.recycler_friends_pay_list);

        payButton = layout.findViewById(R.id.tv_friends_pay_btn);

        addView(layout);
    }

    /**
     * A null activity or user list returns before anything changes; an empty list still shows the
     * header and button over an empty grid.
     */
    public void showPay(BCBaseActivity activity, List<UserBase> users, int type, int total) {
        if (activity == null || users == null) {
            return;
        }
        this.activity = activity;
        setVisibility(View.VISIBLE);
        setOrientation(VERTICAL);
        // The recycler is recreated by initViews, so the adapter, layout manager and decoration
        // below are attached once per call and do not pile up.
        removeAllViews();
        initViews(this.activity);
        updateDescText(type, total);
        PayAdapter adapter = new PayAdapter(this.activity);
        recyclerView.setAdapter(adapter);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(BCApplication.getInstance(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mGridLayoutManager);
        // The decoration is given the same column count, 3, as the layout manager.
        GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(3, 25);
        recyclerView.addItemDecoration(spacingItemDecoration);
        // Only the first six users are shown: for ten users, subList(0, 6) passes positions 0 to
        // 5.
        if (users.size() > maxItems) {
            adapter.addItems(users.subList(0, maxItems));
        } else {
            adapter.addItems(users);
        }
        adapter.notifyDataSetChanged();
        // The listener field is read at click time, so it may be set after showPay.
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickPay();
                }
            }
        });
    }

    /**
     * Returns early when no user is logged in, leaving the layout's default text. Any type other
     * than 1 or 2 also leaves the text unchanged.
     */
    public void updateDescText(int type, int total) {
        User user = BCApplication.getInstance().getUser();
        if (user == null) {
            return;
        }
        // 昵称转义后再拼进 HTML
        String nickName = TextUtils.htmlEncode(String.valueOf(user.getNickName()));

        if (type == 1) {

            // The count is placed in red, large, bold, monospaced text between the greeting and
            // the rest of the sentence; the grey line below follows the br tag.
            String format = "<font color=#000000>hi，" + nickName + "，有 </font><font color=#FF0000><big><b><tt>" + total + "</tt></b></big></font><font color=#000000> 位粉丝关注了你哦</font><br><font color=#999999>不要错过 点击查看吧</font>";
            descView.setText(Html.fromHtml("" + format));

        } else if (type == 2) {

            String format = "<font color=#000000>hi，" + nickName + "，有 </font><font color=#FF0000><big><b><tt>" + total + "</tt></b></big></font><font color=#000000> 位美女查看了你的信息哦</font><br><font color=#999999>不要错过 点击查看吧</font>";
            descView.setText(Html.fromHtml("" + format));

        }
    }

    public void setOnFriendsModulePayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    public interface OnPayClickListener {
        void onClickPay();
    }

    @SuppressLint("NewApi")
    public class PayAdapter extends RecyclerView.Adapter {
        private BCBaseActivity activity;
        private List<UserBase> items;

        public PayAdapter(BCBaseActivity activity) {
            this.activity = activity;
            items = new ArrayList<>();
        }

        public class PayViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView maskView;
            TextView descView;
            UserBase user;

            public PayViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * Appends without clearing and does not notify, so the caller must call
         * notifyDataSetChanged, as showPay does.
         */
        public void addItems(List<UserBase> items) {
            this.items.addAll(items);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PayViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public PayViewHolder createItemHolder(ViewGroup parent,
                                              int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.friends_module_pay_item, parent, false);
            PayViewHolder viewHolder = new PayViewHolder(view);

            viewHolder.imageView = view.findViewById(R.id.iv_friends_module_pay_item_image);

            viewHolder.maskView = view.findViewById(R.id.iv_friends_module_pay_item_mask);

            viewHolder.descView = view.findViewById(R.id.tv_friends_module_pay_item_desc);

            return viewHolder;
        }

        /**
         * Null entries are skipped entirely, so a recycled holder keeps whatever it showed before.
         */
        public void bindItem(PayViewHolder holder, int position) {
            UserBase u = items.get(position);
            if (u != null) {
                Image image = u.getImage();
                if (image != null) {
                    String path = image.getImageUrl();
                    // Falls back to the thumbnail when the full image URL is empty; when the image
                    // object is null, no load is started.
                    if (StringUtils.isEmpty(path)) {
                        path = image.getThumbnailUrl();
                    }
                    ImageLoader.getInstance().displayImage(activity, holder.imageView, path, 30);
                }
                // The description shows only on the last of the six cells. Both branches set
                // visibility, because holders are reused.
                if (position == 5) {
                    holder.descView.setVisibility(VISIBLE);
                } else {
                    holder.descView.setVisibility(GONE);
                }
                // Each of positions 0 to 5 gets its own mask drawable; a later position keeps the
                // mask from the holder's previous use.
                if (position == 0) {
                    holder.maskView.setBackgroundResource(R.drawable.module_pay_mask_bg_1);
                } else if (position == 1) {
                    holder.maskView.setBackgroundResource(R.drawable.module_pay_mask_bg_2);
                } else if (position == 2) {
                    holder.maskView.setBackgroundResource(R.drawable.module_pay_mask_bg_3);
                } else if (position == 3) {
                    holder.maskView.setBackgroundResource(R.drawable.module_pay_mask_bg_4);
                } else if (position == 4) {
                    holder.maskView.setBackgroundResource(R.drawable.module_pay_mask_bg_5);
                } else if (position == 5) {
                    holder.maskView.setBackgroundResource(R.drawable.module_pay_mask_bg_6);
                }
                // A tap on any image behaves like the pay button.
                holder.maskView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickPay();
                        }
                    }
                });
                // Remembers the bound user on the holder; nothing in this adapter reads it back.
                holder.user = u;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }
}
