/*
 * Binds received gifts to list rows that show an image, a name and a "×" count, through the
 * BaseAdapter contract. The constructor fixes the list reference, the image size and a fallback
 * bitmap once. getView then inflates or reuses a row, keeps its child views in a ViewHolder stored
 * as the row's tag, and fills them from the gift at that position. Images go through the
 * application's shared image loader, either from the gift's URL via setImageByUrl or as the
 * fallback bitmap.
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
import com.app.ui.fragment.GiftReceiveFragment;
import com.base.util.text.StringUtils;
import com.base.util.image.DisplayOptions;

import java.util.List;

@SuppressLint("NewApi")
public class GiftReceiveListAdapter extends BaseAdapter {

	private GiftReceiveFragment fragment;
	/**
	 * This is the list object the caller passed in, not a copy, so setMyGifts and clearMyGifts
	 * change the caller's list as well.
	 */
	private List<Gift> myGifts;
	private Context context;
	private int imageWidht;
	private int imageHeight;
	private Bitmap defaultImage;

	public GiftReceiveListAdapter(GiftReceiveFragment fragment,
			List<Gift> myGifts, Activity activity) {
		this.fragment = fragment;
		this.myGifts = myGifts;
		context = activity.getApplicationContext();
		// Width and height both read the same dimension resource, so every image request here is
		// square.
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
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a holder. Reused rows then skip the findViewById lookups.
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
					// The image is loaded only when the image URL is non-empty. Otherwise the
					// row shows the default image. Name, count and holder gift are always set.
					if (!StringUtils.isEmpty(imgUrl)) {
						setImageByUrl(holder.iv_gift, imgUrl, imageWidht,
								imageHeight);
					} else {
						// Clearing the tag detaches a recycled view from the URL it held while it
						// showed another gift.
						holder.iv_gift.setTag(null);
						BCApplication.getInstance().getImageLoader().display(null,
								DisplayOptions.create(holder.iv_gift, null, defaultImage, false), imageWidht, imageHeight, false);
					}
					holder.tv_name.setText(myGift.getGiftName().trim());
					// A gift whose getNum returns 3 shows as ×3.
					holder.tv_count.setText("×" + myGift.getNum());
					holder.myGift = myGift;
				}
			}
		}

		return convertView;
	}

	public void setMyGifts(List<Gift> myGifts) {
		// This appends to the current list and does not call notifyDataSetChanged, so the caller
		// must refresh the view afterwards.
		this.myGifts.addAll(myGifts);
	}

	public void clearMyGifts() {
		if (myGifts != null) {
			// The list is emptied in place and the refresh follows at once, so the next layout
			// sees a count of 0.
			myGifts.clear();
			notifyDataSetChanged();
		}
	}

	public void setImageByUrl(ImageView tag, String url, int w, int h) {
		// Only values starting with "http" are loaded, which also covers https. Any other
		// non-empty string leaves the view and its tag as they were.
		if (url.startsWith("http")) {
			// The tag records which URL this view was last asked to show.
			tag.setTag(url);
			BCApplication.getInstance().getImageLoader().display(url,
					DisplayOptions.create(tag, null, defaultImage, false), w, h, false);
		}
	}

	public static class ViewHolder {
		ImageView iv_gift;
		TextView tv_name;
		TextView tv_count;
		public Gift myGift;
	}

}
