/*
 * Binds sent gifts to list rows showing an image, a name and a "×" count, and inflates the same
 * row layout and view ids as the received-gift list. The constructor stores the caller's list and
 * computes a square image size and a fallback bitmap. getView reuses rows through a ViewHolder
 * kept in the view tag and loads each image through the application's shared image loader.
 * setMyGifts and clearMyGifts change the shared list in place.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.model.Gift;
import com.app.ui.fragment.GiftSendFragment;
import com.base.util.text.StringUtils;
import com.base.util.image.DisplayOptions;

import java.util.List;

@SuppressLint("NewApi")
public class GiftSendListAdapter extends BaseAdapter {

	private GiftSendFragment fragment;
	/**
	 * The caller's list is held by reference, so appends and clears here are visible to the
	 * caller.
	 */
	private List<Gift> myGifts;
	private Context context;
	private int imageWidht;
	private int imageHeight;
	private Bitmap defaultImage;

	public GiftSendListAdapter(GiftSendFragment fragment,
			List<Gift> myGifts, Activity activity) {
		this.fragment = fragment;
		this.myGifts = myGifts;
		context = activity.getApplicationContext();
		// Both sizes come from one dimension resource, so the requested image is square.
		imageWidht = (int) activity.getResources().getDimension(
				R.dimen.yf_advertise_img_height);
		imageHeight = (int) activity.getResources().getDimension(
				R.dimen.yf_advertise_img_height);
		defaultImage = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.picture_ico);
	}

	@Override
	public int getCount() {
		return myGifts.size();
	}

	@Override
	public Object getItem(int position) {
		return myGifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// When there is no view to recycle, a row is inflated and its views are cached in a holder
		// stored as the tag. Later binds only read that tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.gift_send_list_item, null);
			holder = new ViewHolder();
			holder.iv_gift = (ImageView) convertView
					.findViewById(R.id.iv_gift_send_item);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name_gift_send_item);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count_gift_send_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (myGifts != null) {
			if (myGifts.size() > 0) {
				Gift myGift = myGifts.get(position);
				if (myGift != null) {
					String imgUrl = myGift.getImageUrl();
					// Rows whose gift has an empty image URL show the default image.
					if (!StringUtils.isEmpty(imgUrl)) {
						setImageByUrl(holder.iv_gift, imgUrl, imageWidht,
								imageHeight);
					} else {
						// A null tag marks the view as showing no remote URL before the fallback
						// bitmap is displayed.
						holder.iv_gift.setTag(null);
						BCApplication.getInstance().getImageLoader().display(null,
								DisplayOptions.create(holder.iv_gift, null, defaultImage, false), imageWidht, imageHeight, false);
					}
					holder.tv_name.setText(myGift.getGiftName().trim());
					// Builds text such as ×5 for a gift with getNum 5.
					holder.tv_count.setText("×" + myGift.getNum());
					holder.myGift = myGift;
				}
			}
		}

		return convertView;
	}

	public void setMyGifts(List<Gift> myGifts) {
		// This adds to the existing entries without notifying the adapter, so the caller has to
		// trigger the refresh.
		this.myGifts.addAll(myGifts);
	}

	public void clearMyGifts() {
		if (myGifts != null) {
			// The list is cleared in place and the view refreshed right away, so getCount returns
			// 0 on the next pass.
			myGifts.clear();
			notifyDataSetChanged();
		}
	}

	public void setImageByUrl(ImageView tag, String url, int w, int h) {
		// Only URLs beginning with "http" (including https) are requested. Other non-empty values
		// leave the view and its tag unchanged.
		if (url.startsWith("http")) {
			tag.setTag(url);
			// The default bitmap fills both bitmap slots of DisplayOptions here, whereas the
			// received-gift list passes null in the first slot.
			BCApplication.getInstance().getImageLoader().display(url,
					DisplayOptions.create(tag, defaultImage, defaultImage,
							false), w, h, false);
		}
	}

	public static class ViewHolder {
		ImageView iv_gift;
		TextView tv_name;
		TextView tv_count;
		public Gift myGift;
	}

}
