/*
 * Shows gift images in a list, each with a background that reflects whether its IdNamePair is
 * checked. The list passed in is held by reference, not copied. Toggling isCheck on an entry and
 * then redrawing the list changes that item's background.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.model.IdNamePair;
import com.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EvaluateGiftAdapter extends BaseAdapter {


    private List<IdNamePair> datas=new ArrayList<>();
    private Context context;

    public EvaluateGiftAdapter(Context context,List<IdNamePair> datas) {
        this.datas = datas;
        this.context=context;
    }

    /**
     * Replaces the reference without notifying; the list view shows the new data on its next
     * redraw.
     */
    public void setData(List<IdNamePair> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return datas!=null?datas.size():0;
    }

    @Override
    public Object getItem(int position) {
        return datas!=null? datas.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call and convertView is not reused, so each row is
        // built from scratch.
        convertView=View.inflate(context,R.layout.evaluate_gift_item,null);
        RelativeLayout rv_evaluate_gift_item=convertView.findViewById(R.id.rv_evaluate_gift_item);
        ImageView iv_evaluate_gift_image=convertView.findViewById(R.id.iv_evaluate_gift_image);

        IdNamePair evaluate_gift= datas.get(position);
        if(evaluate_gift!=null){
           // The entry's name is passed to the loader as the image address.
           ImageLoader.getInstance().loadImage(context,iv_evaluate_gift_image,evaluate_gift.getName());



            if(evaluate_gift.isCheck()){
                rv_evaluate_gift_item.setBackgroundResource(R.drawable.shape_round_theme_bg);
            }else{
                rv_evaluate_gift_item.setBackgroundResource(R.drawable.gift_back_color);
            }

        }


        return convertView;
    }
}
