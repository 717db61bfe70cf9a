/*
 * Builds a fixed three-row outer list: row 0 holds a nested list of group members, row 1 a
 * divider, and row 2 a nested list of followed users who can be invited. The outer adapter owns
 * both nested adapters. It creates each one on its first bind and afterwards hands it the current
 * list through the nested adapter's addData. Calling addData here swaps both lists and rebinds all
 * three rows, which is how fresh data reaches the nested lists. Invite and avatar clicks from the
 * followed-users list are relayed to the listener registered with setOnClickInvite.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.R;
import com.app.model.response.InviteEnterFlockMembersListResponse;

import java.util.List;

public class FlockMembersInvitationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * These type values match positions 0, 1 and 2 as mapped by getItemViewType. In
     * onCreateViewHolder any value other than TYPEONE or FOOTER falls through to the
     * followed-users layout.
     */
    private final int TYPEONE=0;//最上方的群成员
    private final int FOOTER=1;//分割线
    private final int TYPETWO=2;//邀请好友

    private Context context;
    private List<InviteEnterFlockMembersListResponse.GroupMemberBean> groupMember;
    private List<InviteEnterFlockMembersListResponse.UserFollowsBean> userFollows;
    private OnClickListener onClickListener;
    /**
     * The nested adapters are cached so that later binds only forward the new list instead of
     * building a new adapter each time.
     */
    private FlockMembersManOneAdapter flockMembersManOneAdapter;
    private FlockMembersManTwoAdapter flockMembersManTwoAdapter;

    public FlockMembersInvitationAdapter(Context context, List<InviteEnterFlockMembersListResponse.GroupMemberBean> groupMember,
                                         List<InviteEnterFlockMembersListResponse.UserFollowsBean> userFollows) {
        this.context=context;
        this.groupMember=groupMember;
        this.userFollows=userFollows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int t) {
        if (t == TYPEONE){
            View view = LayoutInflater.from(context).inflate(R.layout.flock_members_management_one, parent, false);
            return new MyHolderOne(view);
        }else if (t == FOOTER){
            View view = LayoutInflater.from(context).inflate(R.layout.footer_flock_members, parent, false);
            return new FooterHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.flock_members_management_two, parent, false);
            return new MyHolderTwo(view);
        }
    }

    /**
     * Both lists are replaced by reference, not copied. notifyDataSetChanged makes
     * onBindViewHolder run again, which forwards the new lists to the cached nested adapters.
     */
    public void addData(List<InviteEnterFlockMembersListResponse.GroupMemberBean> groupMember,
                        List<InviteEnterFlockMembersListResponse.UserFollowsBean>userFollows) {
        this.groupMember=groupMember;
        this.userFollows=userFollows;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if(viewType==TYPEONE){
            MyHolderOne oneHolder= (MyHolderOne) holder;
            // The first bind creates the nested adapter and attaches it to the holder's inner
            // RecyclerView. Later binds only call addData, which redraws every member row.
            if (flockMembersManOneAdapter == null) {
                flockMembersManOneAdapter = new FlockMembersManOneAdapter(context, groupMember);
                oneHolder.recyclerViewOne.setAdapter(flockMembersManOneAdapter);
            } else {
                flockMembersManOneAdapter.addData(groupMember);
            }
        }else if(viewType==FOOTER){
            FooterHolder footer=(FooterHolder)holder;
            // With 40 or more members the divider is set to GONE and its height to 0, so it takes
            // no space. For example, 40 members hides it, while 39 leaves it as inflated.
            if(groupMember.size()>=40){
                footer.linearLayout.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = footer.linearLayout.getLayoutParams();
                layoutParams.height=0;
                footer.linearLayout.setLayoutParams(layoutParams);
            }
        }else{
            MyHolderTwo twoHolser= (MyHolderTwo) holder;
            if(flockMembersManTwoAdapter==null){
                flockMembersManTwoAdapter=new FlockMembersManTwoAdapter(context,userFollows);
                twoHolser.recyclerViewTwo.setAdapter(flockMembersManTwoAdapter);
            }else{
                flockMembersManTwoAdapter.addData(userFollows);
            }
            // A new relay listener is set on every bind. It reads onClickListener when the click
            // happens, so a listener registered after binding still receives clicks.
            flockMembersManTwoAdapter.setOnClickInvite(new FlockMembersManTwoAdapter.OnClickListener() {
                @Override
                public void onClick(int position, int userId) {
                    if(onClickListener!=null){
                        onClickListener.onClick(position,userId);
                    }
                }

                @Override
                public void itemHeadClick(String userId) {
                    if(onClickListener!=null){
                        onClickListener.itemHeadClick(userId);
                    }
                }
            });
        }
    }

    /**
     * If no listener is set, the relay in onBindViewHolder drops every click from the
     * followed-users list.
     */
    public void setOnClickInvite(OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }
    @Override
    public int getItemCount() {
        // The count is always three, whatever the list sizes. Empty lists give empty nested lists,
        // but the divider still shows unless the member count reaches 40.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
           return TYPEONE;
        }else if(position==1){
            return FOOTER;
        }else{
            return TYPETWO;
        }

    }
    //邀请好友适配器
    class MyHolderTwo extends RecyclerView.ViewHolder {

        private final RecyclerView recyclerViewTwo;

        public MyHolderTwo(View itemView) {
            super(itemView);
            // The inner list gets a LinearLayoutManager built with the default vertical
            // orientation, so followed users stack top to bottom.
            recyclerViewTwo = itemView.findViewById(R.id.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerViewTwo.setLayoutManager(linearLayoutManager);

        }
    }
    //分割线
    class FooterHolder extends RecyclerView.ViewHolder {

        private final LinearLayout linearLayout;

        public FooterHolder(View itemView) {
            super(itemView);

            // This is the view that onBindViewHolder collapses once the member count reaches 40.
            linearLayout = itemView.findViewById(R.id.item_footer);

        }
    }
    //群成员适配器
    class MyHolderOne extends RecyclerView.ViewHolder {

        private final RecyclerView recyclerViewOne;

        public MyHolderOne(View itemView) {
            super(itemView);
            // The members list is laid out vertically, the same way as the followed-users list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerViewOne = itemView.findViewById(R.id.recycler_view);
            recyclerViewOne.setLayoutManager(linearLayoutManager);

        }
    }
    //单击点击监听
    public interface OnClickListener{
        /**
         * position and userId arrive unchanged from FlockMembersManTwoAdapter.
         */
        void onClick(int position,int userId);
        void itemHeadClick(String userId);
    }
}
