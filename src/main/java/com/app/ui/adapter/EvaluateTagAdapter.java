/*
 * Shows tag labels from IdNamePair entries as text chips, with background and text colour chosen
 * by each entry's checked flag. The list is held by reference, so flipping isCheck on an entry and
 * redrawing restyles that chip.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;
import com.app.model.IdNamePair;

import java.util.ArrayList;
import java.util.List;

public class EvaluateTagAdapter extends BaseAdapter {


    private List<IdNamePair> datas=new ArrayList<>();
    private Context context;

    public EvaluateTagAdapter(Context context,List<IdNamePair> datas) {
        this.datas = datas;
        this.context=context;
    }

    /**
     * Swaps the list reference only; no notify is issued here.
     */
    public void setData(List<IdNamePair> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero rows.
        return datas!=null?datas.size():0;
    }

    @Override
    public Object getItem(int position) {
        return datas!=null? datas.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a new view each call instead of reusing convertView, so no state carries over
        // between rows.
        convertView=View.inflate(context,R.layout.online_play_tag_item,null);
        TextView tv_text_tag=convertView.findViewById(R.id.tv_text_tag);

        IdNamePair evaluate_tag= datas.get(position);
        if(evaluate_tag!=null){
           tv_text_tag.setText(evaluate_tag.getName());


            // Checked tags get tag_back_color with color_EC572D text; unchecked tags get
            // register_bak_qianhui_circle with color_B9B9B9 text.
            if(evaluate_tag.isCheck()){
                tv_text_tag.setBackgroundResource(R.drawable.tag_back_color);

                tv_text_tag.setTextColor(context.getResources().getColor(R.color.color_EC572D));

            }else{
                tv_text_tag.setBackgroundResource(R.drawable.register_bak_qianhui_circle);

                tv_text_tag.setTextColor(context.getResources().getColor(R.color.color_B9B9B9));
            }

        }


        return convertView;
    }
}
