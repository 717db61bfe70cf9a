/*
 * Lists charm entries, skipping the first three, in a RecyclerView owned by CharmActivity. setData
 * copies every entry after the first three of the given list into the adapter's own list and
 * redraws. Each row then shows the sort value, avatar, name, age, province, an optional
 * high-credit badge and the charm score. Tapping the avatar passes that row's entry to the
 * OnItemClickLintent set through setOnItemClickLintent.
 */
package com.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.response.GetCharmResponse;
import com.app.ui.activity.CharmActivity;
import com.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CharmAdapter extends RecyclerView.Adapter<CharmAdapter.MyViewhorder>{

    private CharmActivity context;
    /**
     * Owned by the adapter and refilled in place by setData, so the caller's list itself is not
     * kept.
     */
    private List<GetCharmResponse.CharmView> mList=new ArrayList<>();
    public CharmAdapter(CharmActivity context) {
        this.context=context;
    }

    public void setData(List<GetCharmResponse.CharmView> list) {
        mList.clear();
        // Indices 0 to 2 are skipped: a list of 10 entries yields 7 rows, with index 3 as the
        // first row, and a list of three or fewer leaves no rows.
        for (int i = 0; i < list.size(); i++) {
            if (i > 2) {
                mList.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the view lookups happen here once per holder, so binding only
        // sets values.
        View view = View.inflate(context, R.layout.charm_rv_item_layout, null);
        MyViewhorder holder = new MyViewhorder(view);
        holder.img_charm_rv_head = (ImageView) view.findViewById(R.id.img_charm_rv_head);
        holder.tv_charm_rv_f_ranking = (TextView) view.findViewById(R.id.tv_charm_rv_f_ranking);
        holder.img_charm_rv_name = (TextView) view.findViewById(R.id.img_charm_rv_name);
        holder.img_charm_rv_credit = (TextView) view.findViewById(R.id.img_charm_rv_credit);
        holder.img_charm_rv_age = (TextView) view.findViewById(R.id.img_charm_rv_age);
        holder.img_charm_rv_address = (TextView) view.findViewById(R.id.img_charm_rv_address);
        holder.img_charm_rv_value = (TextView) view.findViewById(R.id.img_charm_rv_value);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewhorder holder, int position) {
        final GetCharmResponse.CharmView charmView = mList.get(position);
        if(charmView !=null){
            // Numbers are turned into text by appending an empty string, since setText with an int
            // would be read as a string resource id.
            holder.tv_charm_rv_f_ranking.setText(charmView.getSort() + "");
            ImageLoader.getInstance().displayHeadImage(context, holder.img_charm_rv_head, charmView.getIconUrl());
            holder.img_charm_rv_name.setText(charmView.getNickName());
            holder.img_charm_rv_age.setText(charmView.getAge() + "");
            holder.img_charm_rv_address.setText(charmView.getProvinceName());
            // The badge shows only for the value 1; any other value hides it, which also clears it
            // on a recycled row that showed it before.
            if (charmView.getIsHighCredit() == 1) {
                holder.img_charm_rv_credit.setVisibility(View.VISIBLE);
            } else {
                holder.img_charm_rv_credit.setVisibility(View.GONE);
            }
            // The label from resources is followed by a plus sign and the score in a fixed colour,
            // parsed as HTML; a score of 25 shows as the label then +25.
            holder.img_charm_rv_value.setText(Html.fromHtml(context.getString(R.string.str_charm_value) + "<font color=#E13719>+" + charmView.getCharmScore() + "</font>"));
            // The tap passes the entry bound to this row to whichever listener is stored at tap
            // time.
            holder.img_charm_rv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     lintent.onIdClick(charmView);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {

        ImageView img_charm_rv_head ;
        TextView tv_charm_rv_f_ranking ;
        TextView img_charm_rv_name ;
        TextView img_charm_rv_credit ;
        TextView img_charm_rv_age ;
        TextView img_charm_rv_address ;
        TextView img_charm_rv_value ;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private OnItemClickLintent lintent;// 声明自定义的接口

    // 定义一个方法,把OnItemClickLintent这个接口转换为全局的
    public  void setOnItemClickLintent(OnItemClickLintent lintent){
         this.lintent=lintent;
    }

    // 定义接口,参数自定义
    public interface OnItemClickLintent {
        /**
         * Receives the whole entry of the tapped row, not just its id.
         */
        void onIdClick(GetCharmResponse.CharmView charmView);
    }
}
