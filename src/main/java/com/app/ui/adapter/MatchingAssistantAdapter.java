/*
 * Shows assistant messages in a RecyclerView using two row layouts. Message type 1 gets a
 * text-and-picture card whose image is loaded with rounded corners, and every other type gets the
 * plain text layout with a fixed assistant icon. getItemViewType maps the message type to view
 * type 1 or 2 so that onCreateViewHolder and onBindViewHolder pick the same holder class. addData
 * replaces the whole list and refreshes it. Clicks go to an optional ItemOnClick listener with the
 * row position and either the message URL or its text.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.response.MatchingAssistantResponse;
import com.app.util.ImageLoader;

import java.util.List;

public class MatchingAssistantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used to inflate rows and to load images.
     */
    private Context context;
    /**
     * Null until addData is called; getItemCount treats null as zero rows.
     */
    private List<MatchingAssistantResponse.HelperMessageView> helperMessageList;
    /**
     * Optional click callback; clicks are ignored while it is null.
     */
    private ItemOnClick itemListener;

    public MatchingAssistantAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 comes from getItemViewType for msgType 1. Every other view type, including
        // the 2 returned for all remaining message types, inflates the text layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_matching_assistant_text_and_picture, parent, false);
            return new TextAndPictureHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_matching_assistant_text, parent, false);
            return new TextHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MatchingAssistantResponse.HelperMessageView helperMessageView = helperMessageList.get(position);
        // Binding branches on msgType again: type 1 binds a TextAndPictureHolder and type 2 binds
        // a TextHolder. A row with any other msgType gets a TextHolder from onCreateViewHolder,
        // but neither branch binds it.
        if (helperMessageView.getMsgType() == 1) {
            TextAndPictureHolder textAndPictureHolder = (TextAndPictureHolder) holder;
            textAndPictureHolder.tvContent.setText(helperMessageView.getText());
            textAndPictureHolder.tvTime.setText(helperMessageView.getSendTime());
            // The image URL is loaded into the card with a corner radius of 10 passed to
            // loadRoundedImage.
            ImageLoader.getInstance().loadRoundedImage(context, textAndPictureHolder.imageView, helperMessageView.getImage(), 10);
            // A tap anywhere on the picture card reports the message URL.
            textAndPictureHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onClickItemListener(position, helperMessageView.getUrl());
                    }
                }
            });
        } else if (helperMessageView.getMsgType() == 2) {
            TextHolder textHolder = (TextHolder) holder;
            // Text rows render the message as HTML, while picture rows set their text as plain
            // text.
            textHolder.tvContent.setText(Html.fromHtml(helperMessageView.getText()));
            textHolder.tvTime.setText(helperMessageView.getSendTime());
            // Text rows always show the bundled assistant icon rather than a per-message image.
            ImageLoader.getInstance().loadResource(textHolder.ivHead, R.drawable.icon_match_assistant);
            // Only taps on the text report back, and they pass the message text in the listener's
            // url parameter.
            textHolder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onClickItemListener(position, helperMessageView.getText());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, otherwise the list size.
        return helperMessageList == null || helperMessageList.size() <= 0 ? 0 : helperMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // msgType 1 maps to view type 1; every other msgType maps to 2.
        if (helperMessageList.get(position).getMsgType() == 1) {
            return 1;
        }
        return 2;
    }

    /**
     * Despite its name, this replaces the current list with the given one, keeping the same
     * reference, and redraws all rows.
     */
    public void addData(List<MatchingAssistantResponse.HelperMessageView> helperMessageViewList) {
        this.helperMessageList = helperMessageViewList;
        notifyDataSetChanged();
    }

    public void setItemListener(ItemOnClick itemOnClick) {
        this.itemListener = itemOnClick;
    }

    /**
     * Holder for the text layout: assistant icon, HTML content and send time.
     */
    class TextHolder extends RecyclerView.ViewHolder {
        private final ImageView ivHead;
        private final TextView tvContent;
        private final TextView tvTime;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holder for the picture layout; the clickable area is the ll_text_picture container.
     */
    class TextAndPictureHolder extends RecyclerView.ViewHolder {
        private final TextView tvContent;
        private final TextView tvTime;
        private final ImageView imageView;
        private final LinearLayout layout;

        public TextAndPictureHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            imageView = itemView.findViewById(R.id.iv_image);
            layout = itemView.findViewById(R.id.ll_text_picture);
        }
    }

    /**
     * Callback for row taps. The second argument is a URL for picture rows and the message text
     * for text rows.
     */
    public interface ItemOnClick {
        void onClickItemListener(int position, String url);
    }

}
