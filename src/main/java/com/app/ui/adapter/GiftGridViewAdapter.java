/*
 * Grid adapter for one page of a gift picker: the full gift list is shared across pages, and
 * curIndex together with pageSize picks the slice this adapter shows. Each cell shows a gift's
 * name, cost and image, and the cell at positionUpdate gets the selected frame. Callers set the
 * selection with setItemPositionUpdate and then refresh the grid themselves.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Gift;
import com.app.util.ImageLoader;

import java.util.List;

/**
 * 礼物界面gridview适配器
 */
public class GiftGridViewAdapter extends BaseAdapter {

    class ViewHolder {

        public TextView tv_name, tv_diamonds;
        public ImageView iv;
        public LinearLayout ll_item_frame;
    }

    private Context context;
    private int curIndex;
    private int pageSize;
    private LayoutInflater inflater;
    private List<Gift> mDatas;

    /**
     * Page-relative index of the highlighted cell; -1 highlights none.
     */
    private int positionUpdate = -1;

    public GiftGridViewAdapter(Context context, List<Gift> datas, int curIndex, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mDatas = datas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Example with 20 gifts and pageSize 8: on page 0, 20 > 8, so 8 cells; on page 2, 20 > 24
        // is false, so 20 - 16 = 4 cells. With exactly 16 gifts, page 1 gives 16 - 8 = 8.
        return (mDatas.size() > (curIndex + 1) * pageSize) ? pageSize : mDatas.size() - curIndex * pageSize;
    }

    @Override
    public Object getItem(int position) {
        // Positions are page-relative, so the offset curIndex * pageSize is added to reach the
        // shared list; cell 3 on page 2 with pageSize 8 is gift 19.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gift_item_gridview, parent, false);
            vh = new ViewHolder();
            vh.tv_name = convertView.findViewById(R.id.tv_gift_name);

            vh.tv_diamonds = convertView.findViewById(R.id.tv_gift_diamonds);
            vh.iv = convertView.findViewById(R.id.imageView);
            vh.ll_item_frame = convertView.findViewById(R.id.ll_item_frame);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        int idx = curIndex * pageSize + position;
        Gift gift = mDatas.get(idx);

        vh.tv_name.setText(gift.getGiftName());
        vh.tv_diamonds.setText(gift.getCost() + "");
        setImageByUrl(vh.iv, gift.getImageUrl());

        // The test compares page-relative positions, so each page's adapter highlights by its own
        // stored index.
        if (positionUpdate == position) {
            vh.ll_item_frame.setBackgroundResource(R.drawable.gift_shappe);

        } else {
            vh.ll_item_frame.setBackgroundResource(R.drawable.gift_frame);

        }

        return convertView;
    }

    /**
     * Only stores the index; no redraw is requested here.
     */
    public void setItemPositionUpdate(int postionNow) {
        this.positionUpdate = postionNow;
    }

    /**
     * 动态加载图片
     */
    public void setImageByUrl(ImageView view, String url) {
        // Only URLs starting with "http", which includes "https", are loaded; any other value
        // leaves the ImageView as it was.
        if (url.startsWith("http")) {
            ImageLoader.getInstance().display(view, url);
        }

    }
}
