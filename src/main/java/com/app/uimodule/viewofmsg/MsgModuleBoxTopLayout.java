/*
 * Builds a vertical panel with a banner image on top and one row below it for each item, and
 * reports taps on the banner or a row to one listener. Both show methods follow the same order:
 * clear all children, add the banner, then inflate, add and bind one row per item in list order,
 * so calling either again replaces the panel's contents. Each row is an inflated layout wrapped by
 * MsgModuleBoxTopItemView, which fills it from a MsgModuleBoxTopItem. The listener field is read
 * only when a tap happens, so it can be set or changed after the rows are built.
 */
package com.app.uimodule.viewofmsg;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.util.AppUtils;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgModuleBoxTopLayout extends LinearLayout {

    private ImageView bannerView;

    /**
     * Null means taps are ignored. Every click handler reads this field when the tap happens, so a
     * listener set after showItems still receives taps from rows that already exist.
     */
    public MsgModuleBoxTopLayout.OnMsgModuleBoxTopItemClickListener itemClickListener;

    public MsgModuleBoxTopLayout(Context context) {
        super(context);
    }

    public MsgModuleBoxTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The banner is inflated unattached and then appended. Callers run this right after
     * removeAllViews, so the banner is always child 0 and the rows follow it.
     * AppUtils.isInitialStatus() picks the drawable: true gives the boy variant and false gives
     * the girl variant.
     */
    private void initBanner(Context context){
        View view  = View.inflate(context, R.layout.msg_module_box_top_layout, null);
        bannerView = view.findViewById(R.id.iv_msg_module_box_top_banner);

        bannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != itemClickListener){
                    itemClickListener.onItemBannerClick();
                }
            }
        });

        if(AppUtils.isInitialStatus()){
            bannerView.setBackgroundResource(R.drawable.msg_module_box_top_banner_boy);
        }else {
            bannerView.setBackgroundResource(R.drawable.msg_module_box_top_banner_girl);
        }

        addView(view);
    }

    /**
     * Builds the same panel as showItems from three fixed sample items of types 1, 2 and 3. The
     * constructor order is (type, title, content, visitorCount, unreadCount). The second item
     * therefore has visitorCount 3 and unreadCount 4, and its row shows a "3+" visitor badge and a
     * "4" unread badge.
     */
    public void showDefaultItems(Context context) {
        List<MsgModuleBoxTopItem> boxTopItems = new ArrayList<>();
        MsgModuleBoxTopItem item1 = new MsgModuleBoxTopItem(1, "聊天广场" , "已有5621人在这里嗨聊，快去加入吧", 0, 2);
        MsgModuleBoxTopItem item2 = new MsgModuleBoxTopItem(2, "我的访客：有新访客" , "有人访问了你，点击即可相识", 3, 4);
        MsgModuleBoxTopItem item3 = new MsgModuleBoxTopItem(3, "配对小助手" , "亲，附近有6个女孩查看了你，戳“查看”即可", 0, 0);

        boxTopItems.add(item1);
        boxTopItems.add(item2);
        boxTopItems.add(item3);

        if(null == boxTopItems || boxTopItems.size() == 0) {
            return;
        }

        setVisibility(VISIBLE);
        setOrientation(LinearLayout.VERTICAL);
        // Clearing first keeps repeated calls from stacking extra banners and rows.
        removeAllViews();

        initBanner(context);

        for (MsgModuleBoxTopItem item: boxTopItems
        ) {
            MsgModuleBoxTopItemView itemView = new MsgModuleBoxTopItemView(getContext());
            View view = itemView.getItemView();
            addView(view);

            itemView.bind(item);

            // Each handler captures its own loop item, so a tap reports the item that was bound to
            // that row.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != itemClickListener){
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    /**
     * For a null or empty list this returns without touching the view, so the earlier rows and
     * visibility stay as they were. Otherwise it makes the layout visible, rebuilds it from
     * scratch and binds the items in list order.
     */
    public void showItems(Context context, List<MsgModuleBoxTopItem> boxTopItems) {
        if(null == boxTopItems || boxTopItems.size() == 0) {
            return;
        }

        setVisibility(VISIBLE);
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();

        initBanner(context);

        for (MsgModuleBoxTopItem item: boxTopItems
        ) {
            MsgModuleBoxTopItemView itemView = new MsgModuleBoxTopItemView(getContext());
            View view = itemView.getItemView();
            addView(view);

            itemView.bind(item);

            // Each handler captures its own item. Taps go to onItemClick only while a listener is
            // set.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != itemClickListener){
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    /**
     * Wraps one inflated row and caches its subviews so bind can update them without looking them
     * up again. The row view is created unattached; the caller adds it to a parent.
     */
    public static class MsgModuleBoxTopItemView{

        private View itemView;
        RelativeLayout rootLayout;
        ImageView iconView;
        TextView unreadCountView;
        TextView titleView;
        TextView contentView;
        TextView visitorCountView;

        public MsgModuleBoxTopItemView(Context context) {
            this.itemView  = View.inflate(context, R.layout.msg_module_box_top_item, null);

            rootLayout = itemView.findViewById(R.id.rv_msg_module_box_top_item);
            iconView = itemView.findViewById(R.id.iv_msg_module_box_item_icon);
            unreadCountView = itemView.findViewById(R.id.iv_msg_module_box_item_unread_count);
            titleView = itemView.findViewById(R.id.tv_msg_module_box_item_title);
            contentView = itemView.findViewById(R.id.tv_msg_module_box_item_content);
            visitorCountView = itemView.findViewById(R.id.iv_msg_module_box_item_visitor_count);
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * A null item leaves the row exactly as inflated. A count badge appears only when its
         * count is above zero: the unread count shows as a bare number, and the visitor count gets
         * a "+" suffix, so 3 becomes "3+". Zero or negative counts set the badge to GONE, so it
         * takes no space. Title and content are parsed as HTML, so markup renders styled; an empty
         * or null string hides that field.
         */
        public void bind(MsgModuleBoxTopItem item){
            if(null == item){
                return;
            }

            int type = item.getType();
            // Only types 1, 2 and 3 set an icon. Any other type leaves the background from the
            // layout.
            if(type == 1){
                iconView.setBackgroundResource(R.drawable.msg_module_box_icon_chat);
            }else if(type == 2){
                iconView.setBackgroundResource(R.drawable.msg_module_box_icon_visitor);
            }else if (type == 3){
                iconView.setBackgroundResource(R.drawable.icon_match_assistant);
            }

            int unreadCount = item.getUnreadCount();
            if(unreadCount > 0){
                unreadCountView.setText(unreadCount +"");
                unreadCountView.setVisibility(View.VISIBLE);
            }else {
                unreadCountView.setVisibility(View.GONE);
            }

            int visitorCount = item.getVisitorCount();
            if(visitorCount > 0){
                visitorCountView.setText(visitorCount +"+");
                visitorCountView.setVisibility(View.VISIBLE);
            }else {
                visitorCountView.setVisibility(View.GONE);
            }

            String title = item.getTitle();
            if(!StringUtils.isEmpty(title)){
                titleView.setText(Html.fromHtml(title));
                titleView.setVisibility(View.VISIBLE);
            }else {
                titleView.setVisibility(View.GONE);
            }

            String content = item.getContent();
            if(!StringUtils.isEmpty(content)){
                contentView.setText(Html.fromHtml(content));
                contentView.setVisibility(View.VISIBLE);
            }else {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plain data holder for one row. Type and title have no setters and are fixed at construction.
     * Changing content or a count through a setter does not update a row that is already bound;
     * the row shows the change only after bind or showItems runs again.
     */
    public static class MsgModuleBoxTopItem{

        private int type;
        private String title;
        private String content;
        private int visitorCount;
        private int unreadCount;

        public MsgModuleBoxTopItem(int type, String title, String content, int visitorCount, int unreadCount) {
            this.type = type;
            this.title = title;
            this.content = content;
            this.visitorCount = visitorCount;
            this.unreadCount = unreadCount;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getVisitorCount() {
            return visitorCount;
        }

        public void setVisitorCount(int visitorCount) {
            this.visitorCount = visitorCount;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }
    }

    /**
     * Same effect as assigning the public itemClickListener field. Pass null to stop tap
     * callbacks.
     */
    public void setOnMsgModuleBoxTopItemClickListener(MsgModuleBoxTopLayout.OnMsgModuleBoxTopItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * onItemBannerClick has no arguments. onItemClick receives the exact item object that was
     * bound to the tapped row.
     */
    public interface OnMsgModuleBoxTopItemClickListener {

        void onItemBannerClick();
        void onItemClick(MsgModuleBoxTopItem moduleItem);
    }
}
