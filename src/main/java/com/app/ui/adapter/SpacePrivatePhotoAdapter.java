/*
 * Supplies square image thumbnails for a grid, loading each one by URL through ImageLoader. The
 * side length is fixed at construction from the dp_90 dimension and applied to every row, new or
 * recycled. setData appends images and sets albumFlag, which decides between rounded and plain
 * loading when a row is bound.
 */
package com.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.model.Image;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.app.util.display.AppPrefs;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SpacePrivatePhotoAdapter extends BaseAdapter {

	private BCBaseActivity activity;
	private List<Image> photos;// 当前用户数据
	private float newItemWidth;
	private float newItemHeight;
	private int albumFlag;   // 1 圆角加载，其他普通加载

	public SpacePrivatePhotoAdapter(BCBaseActivity activity) {
		this.activity = activity;
		
		photos = new ArrayList<Image>();
		AppPrefs appPrefs = AppPrefs.getInstance();
		
		// getDimension returns pixels for the current density, so both sides get the same pixel
		// value, e.g. 270 px at 3x density.
		float dp90 = activity.getResources().getDimension(R.dimen.dp_90);

		newItemWidth = dp90;
		newItemHeight = dp90;
	}

	public void setData(List<Image> imgs, int albumFlag) {
		// Appends rather than replaces, so loading again without clearData keeps the old rows
		// ahead of the new ones. The new albumFlag applies to every row, earlier ones included,
		// from the next bind onward.
		photos.addAll(imgs);
		this.albumFlag = albumFlag;
	}
	
	/**
	 * 获取用户数据
	 * 
	 * @return
	 */
	public List<Image> getPhotos() {
		// Returns the adapter's own list, so changes made through it change what the adapter
		// shows.
		return photos;
	}

	public void clearData() {
		photos.clear();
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
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			
			view = View.inflate(activity, R.layout.user_space_photo_item, null);
			
			holder.item_layout = (RelativeLayout) view.findViewById(R.id.user_space_photo_item_layout);
			holder.userPhoto = (ImageView) view.findViewById(R.id.iv_user_space_photo_item_image);
			ViewGroup.LayoutParams params = holder.item_layout.getLayoutParams();
			if (params != null) {
				params.width = Math.round(newItemWidth);
				params.height = Math.round(newItemHeight);
			}
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			
			// The size is applied to recycled rows as well, so every cell keeps the fixed square.
			ViewGroup.LayoutParams params = holder.item_layout.getLayoutParams();
			if (params != null) {
				params.width = Math.round(newItemWidth);
				params.height = Math.round(newItemHeight);
			}
		}

		Image image = photos.get(position);
		if (null != image) {
			setUserHeadPhoto(holder.userPhoto, image);
			holder.image = image;
		}
		
		return view;
	}

	/**
	 * 设置头像
	 * @param imageView
	 * @param image
	 */
	private void setUserHeadPhoto(ImageView imageView, Image image) {
		if(image != null){
			String url = image.getImageUrl();
			// Falls back to the thumbnail URL when the full image URL is empty; if both are empty,
			// the load is skipped.
			if (StringUtils.isEmpty(url)) {
				url = image.getThumbnailUrl();
			}
			if (StringUtils.isEmpty(url) == false) {
				// albumFlag 1 loads the image with rounded corners; any other value uses the plain
				// load.
				if(albumFlag == 1){
					ImageLoader.getInstance().loadRounded(
							activity, imageView, url, 8);
				}else {
					ImageLoader.getInstance().load(
							activity, imageView, url, 8);
				}
			}
		}
	}

	public int getAlbumFlag() {
		return albumFlag;
	}

	public void setAlbumFlag(int albumFlag) {
		this.albumFlag = albumFlag;
	}

	public static class ViewHolder {
		RelativeLayout item_layout;
		ImageView userPhoto;
		public Image image;
	}
}
