/*
 * Feeds a list widget with one thumbnail per SeeMe visit record. Records live in an internal list
 * that setData appends to and clearData empties. getView reuses row views through a ViewHolder
 * kept in the view tag and first shows a default head bitmap that is decoded once in the
 * constructor. It then asks the application's image loader for the visitor's thumbnail, but only
 * when the URL starts with "http", passing a square target size read from a dimension resource.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.Image;
import com.app.model.SeeMe;
import com.app.model.User;
import com.app.model.UserBase;
import com.base.util.text.StringUtils;
import com.base.util.image.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 访问我的空间
 * 
 */
public class MySpaceVistAdapter extends BaseAdapter {

	private Context activity;
	private User myInfo;// 我自己
	private List<SeeMe> photos;// 照片集合
	/**
	 * Target width and height in pixels for thumbnail loads, read from R.dimen.w_60 and truncated
	 * to int.
	 */
	private int userImgWh;// 用户头像的宽高
	private final Bitmap defaultBitmap;//用户头像

	public MySpaceVistAdapter(Context  activity) {
		this.activity = activity;
		myInfo = BCApplication.getInstance().getUser();
		userImgWh = (int) BCApplication.getInstance().getResources()
				.getDimension(R.dimen.w_60);
		photos = new ArrayList<>();
		// Decoded once here and reused by every row as the placeholder, so binding a row never
		// decodes it again.
		defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_head);
	}

	public void setData(List<SeeMe> list) {
		// Appends rather than replaces; callers call clearData first when the list should be
		// reset.
		photos.addAll(list);

	}

	public void clearData() {
		photos.clear();
	}

	public List<SeeMe> getPhotoList() {
		return photos;
	}

	@Override
	public int getCount() {

		return photos.size();
	}

	@Override
	public Object getItem(int position) {

		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.space_photo_item, null);
			viewHolder.userPhoto = (ImageView) convertView
					.findViewById(R.id.iv_space_photo_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SeeMe photo = photos.get(position);
		// 获取到页面之间后赋值
		if (photo != null){
			// Reset to the placeholder before loading so a reused row does not keep the previous
			// record's picture, either while the new one loads or when this record has no usable
			// URL.
			viewHolder.userPhoto.setImageBitmap(defaultBitmap);
			setUserHeadPhoto(viewHolder.userPhoto, photo);
			viewHolder.image = photo;
		}
		return convertView;
	}



	/**
	 * 设置用户头像
	 * 
	 * @param iconImageView
	 *            用户头像
	 * @param photo
	 *            访问记录
	 */
	private void setUserHeadPhoto(ImageView iconImageView, SeeMe photo) {
		if (photo != null) {
			UserBase userBase = photo.getUserBase();
			if (userBase != null) {
				Image image = userBase.getImage();
				if (image != null) {
					String imgPath = image.getThumbnailUrl();
					// The "http" prefix also covers "https"; any other path leaves the placeholder
					// that getView already set.
					if (!StringUtils.isEmpty(imgPath) && imgPath.startsWith("http")) {
						// Tags the view with the URL it is about to load, so the view records
						// which image it expects.
						iconImageView.setTag(imgPath);
						iconImageView.setImageBitmap(defaultBitmap);
						BCApplication.getInstance().getImageLoader()
								.loadImage(imgPath, DisplayOptions.forView(iconImageView),
										userImgWh, userImgWh, false);
					}
				}
			}
		}
	}

	public User getMyInfo() {
		return myInfo;
	}

	public void setMyInfo(User myInfo) {
		this.myInfo = myInfo;
	}

	//照片
	public static class ViewHolder {
		public SeeMe image;
		ImageView userPhoto;
	}
}
