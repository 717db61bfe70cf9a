/*
 * Feeds a RecyclerView with gift-shop entries that show an image, a name and a cost, and reports a
 * tap on an entry to an optional listener. The adapter owns its list, which starts empty, grows
 * through setDatas and is emptied by clearDatas. Rows are created once in onCreateViewHolder and
 * filled on every bind, and images load through the ImageLoader singleton.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Gift;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GiftShopListAdapter extends RecyclerView.Adapter<GiftShopListAdapter.MyViewhorder> {
	private BCBaseActivity mActivity;
	private List<Gift> giftList;

	public GiftShopListAdapter (BCBaseActivity mActivity) {
		this.mActivity = mActivity;
		giftList = new ArrayList<Gift>();
	}
	/**
	 * This appends without calling notifyDataSetChanged, so the caller must refresh after adding
	 * data.
	 */
	public void setDatas(List<Gift> interactList) {
		giftList.addAll(interactList);
	}

	public void clearDatas() {
		if (giftList != null) {
			giftList.clear();
			// The list is cleared and the view refreshed together, so getItemCount returns 0 on
			// the next layout.
			notifyDataSetChanged();
		}
	}


	@Override
	public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(mActivity, R.layout.gift_shop_item_view, null);
		MyViewhorder myViewhorder = new MyViewhorder(view);
		myViewhorder.rv_gift_shop_item = (RelativeLayout) view.findViewById(R.id.rv_gift_shop_item);
		myViewhorder.iv_image = (ImageView) view.findViewById(R.id.iv_gift_shop_item_image);
		myViewhorder.tv_name = (TextView) view.findViewById(R.id.tv_gift_shop_item_name);
		myViewhorder.tv_diamonds = (TextView) view.findViewById(R.id.tv_gift_shop_item_diamond);
		return myViewhorder;
	}

	@Override
	public void onBindViewHolder(MyViewhorder holder, int position) {
		Gift gift = giftList.get(position);
		if(gift != null) {
			ImageLoader.getInstance().display(holder.iv_image, gift.getImageUrl());
			holder.tv_name.setText(gift.getGiftName());
			// The cost is concatenated into a String because setText with a bare int would be read
			// as a string resource id.
			holder.tv_diamonds.setText(gift.getCost()+"");
			// A new click listener is attached on every bind, so a recycled row always reports the
			// gift it currently shows. The listener field is read at click time, so a listener
			// registered after binding still receives taps.
			holder.rv_gift_shop_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
					if(listener != null){
						listener.onClickItem(gift);
					}
				}
			});
			holder.gift = gift;
		}
		
	}

	@Override
	public int getItemCount() {
		return giftList.size();
	}





	public class MyViewhorder extends RecyclerView.ViewHolder{

		RelativeLayout rv_gift_shop_item;
		ImageView iv_image;
		TextView tv_name;
		TextView tv_diamonds;
		Gift gift;

		public MyViewhorder(@NonNull View itemView) {
			super(itemView);
		}
	}

	/**
	 * Passing null turns click reporting off, and taps are then ignored.
	 */
	public void setOnGiftShopItemClickListener(OnGiftShopItemClickListener listener){
		this.listener = listener;
	}
	private OnGiftShopItemClickListener listener;



	public interface OnGiftShopItemClickListener {
		void onClickItem(Gift gift);
	}
	
}
