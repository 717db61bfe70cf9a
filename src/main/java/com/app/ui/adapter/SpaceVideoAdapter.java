/*
 * Supplies square video cover tiles for a three-column grid. Every bound item shows a play icon,
 * and unpaid videos also get a lock and an overlay layer. The constructor derives the tile size
 * from the screen width stored in AppPrefs, and getView applies it to new and recycled rows alike.
 * setData appends videos and sets the payment state, which getView reads on every bind to decide
 * the overlays.
 */
package com.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.model.UserVideo;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.app.util.display.AppPrefs;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SpaceVideoAdapter extends BaseAdapter {

	private BCBaseActivity activity;
	private List<UserVideo> userVideos;// 当前用户数据
	private float newItemWidth;
	private float newItemHeight;
	private int isPayState;   // 1付费，其他未付费

	public SpaceVideoAdapter(BCBaseActivity activity) {
		this.activity = activity;
		
		userVideos = new ArrayList<UserVideo>();
		AppPrefs appPrefs = AppPrefs.getInstance();
		
		float dp10 = activity.getResources().getDimension(R.dimen.dp_10);
		float dp4 = activity.getResources().getDimension(R.dimen.dp_4);

		// Horizontal space used by gaps, in pixels: three 4dp gaps plus two 10dp margins.
		float space = 3 * dp4 + 2 * dp10;
		
		// px
		float screenWidth = appPrefs.getScreenWidth();
		// Splits the remaining width across three columns. For example, a 1080 px screen at 3x
		// density gives space 3*12 + 2*30 = 96 and a tile of (1080 - 96) / 3 = 328 px.
		float newItemSize = (screenWidth - space) / 3;
		
		newItemWidth = newItemSize;
		newItemHeight = newItemSize;
	}

	public void setData(List<UserVideo> videos, int isPayState) {
		// Appends to the current list; isPayState covers all videos, so every bind after this call
		// uses the new state.
		userVideos.addAll(videos);
		this.isPayState = isPayState;
	}
	
	public int getIsPayState() {
		return isPayState;
	}

	public void setIsPayState(int isPayState) {
		this.isPayState = isPayState;
	}
	
	public void clearData() {
		userVideos.clear();
	}

	@Override
	public int getCount() {
		return userVideos.size();
	}

	@Override
	public Object getItem(int position) {
		return userVideos.get(position);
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
			
			view = View.inflate(activity, R.layout.user_space_video_item, null);
			
			holder.item_layout = (RelativeLayout) view.findViewById(R.id.user_space_video_item_layout);
			holder.userPhoto = (ImageView) view.findViewById(R.id.iv_user_space_video_item_image);
			holder.layerView = (ImageView) view.findViewById(R.id.iv_user_space_video_item_layer);
			holder.playTag = (ImageView) view.findViewById(R.id.iv_user_space_video_item_play);
			holder.lockTag = (ImageView) view.findViewById(R.id.iv_user_space_video_item_lock);
			ViewGroup.LayoutParams params = holder.item_layout.getLayoutParams();
			if (params != null) {
				params.width = Math.round(newItemWidth);
				params.height = Math.round(newItemHeight);
			}
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			
			// Applied again on recycled rows so every tile keeps the computed square.
			ViewGroup.LayoutParams params = holder.item_layout.getLayoutParams();
			if (params != null) {
				params.width = Math.round(newItemWidth);
				params.height = Math.round(newItemHeight);
			}
		}

		UserVideo userVideo = userVideos.get(position);
		if (null != userVideo) {
			String url = userVideo.getVideoImgUrl();
			// The cover load and the lock and overlay update both happen only for a non-empty
			// cover URL; the play icon below is shown either way.
			if (StringUtils.isEmpty(url) == false) {
				ImageLoader.getInstance()
					.loadRounded(activity, holder.userPhoto, url, 8);
				// A paid state of 1 removes the lock and the overlay layer; any other value shows
				// both.
				if (isPayState == 1) {
					holder.lockTag.setVisibility(View.GONE);
					holder.layerView.setVisibility(View.GONE);
				}else {
					holder.lockTag.setVisibility(View.VISIBLE);
					holder.layerView.setVisibility(View.VISIBLE);
				}
			}
			holder.playTag.setVisibility(View.VISIBLE);
			// Stores the bound video in the holder so code that holds the view's tag can find the
			// item.
			holder.video = userVideo;
		}
		
		return view;
	}

	public static class ViewHolder {
		RelativeLayout item_layout;
		ImageView userPhoto;
		ImageView playTag;
		ImageView layerView;
		ImageView lockTag;
		public UserVideo video;
	}
}
