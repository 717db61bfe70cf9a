/*
 * Backs a grid of video thumbnails for VideoSelectorActivity by turning a list of file paths into
 * square cells. setData copies the paths and refreshes the grid, and getView binds each cell,
 * loading its thumbnail with Glide and wiring two click targets. In type 1, tapping a thumbnail
 * returns its path and a new cover path to the calling activity and finishes it. Otherwise a tap
 * opens a preview, and a separate button toggles the path in mSelectedImage, whose contents go to
 * the ISelectedImage listener after each tap. A cell whose path equals mTotalDirName shows a
 * record tile instead, which launches VideoRecorderActivity.
 */
package com.app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.app.BCApplication;
import com.app.ui.activity.VideoRecorderActivity;
import com.app.ui.activity.VideoSelectorActivity;
import com.app.R;
import com.base.BaseSettings;
import com.base.util.CommonUtil;
import com.base.util.file.FileUtils;
import com.base.util.text.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.imageselector.imageloader.ImageSelectorPreviewActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoSelectorAdapter extends BaseAdapter {
	private List<String> mDatas;
	/**
	 * Paths the user has ticked, in tick order. The list lives across rebinds so recycled cells
	 * can restore their checked look, and it is the same live list that the listener receives.
	 */
	private List<String> mSelectedImage = new LinkedList<String>();
	private String mCurrentPhotoPath;
	/**
	 * Side of each square cell in pixels, set to one third of the screen width; for example, 1080
	 * gives 360. When this is 0, getView measures the view after layout instead.
	 */
	private int imageWidht = 0;
	private LayoutInflater inflater = null;
	/**
	 * Selection mode: 1 means a single pick that returns to the caller and hides the tick button,
	 * and any other value allows multi-select with preview.
	 */
	private int type;
	private String mTotalDirName = "";
	private VideoSelectorActivity mActivity;

	private Drawable unselectedDraw;
	public VideoSelectorAdapter(VideoSelectorActivity context) {
		mActivity = context;
		imageWidht = BaseSettings.getInstance().getScreenWidth() / 3;
		inflater = LayoutInflater.from(mActivity);
		unselectedDraw = context.getResources().getDrawable(R.drawable.picture_unselected);
	}

	/**
	 * 为View设置数据
	 * 
	 * @param data
	 */
	public void setData(List<String> data) {
		// The adapter keeps its own ArrayList and copies from data into it, so later edits to the
		// caller's list don't change the grid, and the cast to ArrayList in the preview click
		// holds.
		if (mDatas == null) {
			mDatas = new ArrayList<String>();
		} else {
			mDatas.clear();
		}
		if (data != null) {
			mDatas.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void clearData() {
		if (mDatas != null) {
			mDatas.clear();
		}
	}

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return mDatas != null ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.id_item_image);
			holder.imageItemSelect = (ImageButton) convertView.findViewById(R.id.id_item_select);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String imagePath = this.getItem(position);

		if (!StringUtils.isEmpty(imagePath)) {
			final ImageView mImageView = holder.imageView;
			final ImageButton mSelect = holder.imageItemSelect;

			// Posting defers the read until the view has been laid out, when getWidth returns a
			// real size, and the cell is made square from that width.
			if (imageWidht == 0) {
				mImageView.post(new Runnable() {

					@Override
					public void run() {
						android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mImageView.getLayoutParams();
						params.width = mImageView.getWidth();
						params.height = mImageView.getWidth();

					}
				});
			} else {
				android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mImageView.getLayoutParams();
				params.width = imageWidht;
				params.height = imageWidht;
			}

			// Record tile: it hides the tick button and returns early, so none of the thumbnail
			// loading or selection listeners below are attached to this cell.
			if (mTotalDirName.equals(imagePath)) {
				mSelect.setVisibility(View.GONE);
				mImageView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(),
						R.drawable.shoot_camerafre_nor_video));
				mImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the first cell launches the recorder, passing the maximum length
						// and the cover and video directories. The result comes back to the
						// activity under CAMERA_RESULT, and any failure to start shows a toast.
						if (position == 0) {
							try {
								Intent intent = new Intent();
								mActivity.startActivityForResult(
										new Intent(mActivity,VideoRecorderActivity.class)
										.putExtra("param_max_time", VideoSelectorActivity.MAX_SECONDS)
										.putExtra("param_cover_pic_path", FileUtils.getCoverPicDir())
										.putExtra("param_video_path", FileUtils.getVideoDir()),
										VideoSelectorActivity.CAMERA_RESULT);
							} catch (Exception e) {
								e.printStackTrace();
								CommonUtil.showToast(R.string.str_cant_insert_album);
							}
						}

					}
				});
				return convertView;
			}
			mImageView.setBackgroundDrawable(null);
			if (type == 1) {
				mSelect.setVisibility(View.GONE);
			} else {
				mSelect.setVisibility(View.VISIBLE);
			}

			// Reset the recycled cell to unselected and clear its old image before the
			// asynchronous load, so a previous thumbnail or tick doesn't show; the selected state
			// is reapplied at the end of getView.
			mSelect.setImageDrawable(unselectedDraw);
			mImageView.setImageDrawable(null);
			Glide.with(BCApplication.getInstance()).load(imagePath).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().centerCrop()
					.into(new GlideDrawableImageViewTarget(mImageView));

			mImageView.setColorFilter(null);
			// 设置点击事件
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (type == 1) {
						String path = mDatas.get(position);
						Intent intent = new Intent();
						intent.putExtra("videoPath", path);
						// The cover path is new for each pick, built from the cover directory and
						// the current time in milliseconds, as <dir>/<millis>.jpg.
						intent.putExtra("videoCoverPath", FileUtils.getCoverPicDir() + "/" + System.currentTimeMillis() + ".jpg");
						if (mActivity != null) {
							mActivity.setResult(Activity.RESULT_OK, intent);
							mActivity.finish();
						}

					} else {
						// 放大预览
						Intent mIntent = new Intent(mActivity, ImageSelectorPreviewActivity.class);
						// The preview gets the tapped position and the whole path list so it can
						// open at the tapped item.
						mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// 点击图片的位置
						mIntent.putExtra("imagePosition", position);
						// 传入所有数据
						try{
							mIntent.putExtra("listImage", (ArrayList<String>) mDatas);
						}catch(Exception e){

						}
						mActivity.startActivity(mIntent);
					}
				}
			});

			// 设置选择按钮的样式
			mSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles membership by path string, darkening ticked cells with a
					// semi-transparent black filter. When the list already holds
					// SELECTED_MAX_IMAGE_NUM paths, a new tick is refused with a message and
					// nothing changes; for example, with a limit of 9, the tenth tap only shows
					// the message.
					if (mSelectedImage.contains(imagePath)) {
						mSelectedImage.remove(imagePath);
						mSelect.setImageResource(R.drawable.picture_unselected);
						mImageView.setColorFilter(null);

					} else {
						// 未选择
						// 判断是否超过限定的最大数，超过则不能选择
						if (mSelectedImage.size() >= VideoSelectorActivity.SELECTED_MAX_IMAGE_NUM) {
							CommonUtil.showMessage("最多可以选择" + VideoSelectorActivity.SELECTED_MAX_IMAGE_NUM + "");
						} else {
							mSelectedImage.add(imagePath);
							mSelect.setImageResource(R.drawable.pictures_selected);
							mImageView.setColorFilter(Color.parseColor("#77000000"));
						}
					}
					// The listener is called after every tap, including refused ones, and receives
					// the adapter's own list rather than a copy.
					if (mSelectedImageListener != null) {
						mSelectedImageListener.onSelectedImages(mSelectedImage);
					}
				}

			});

			// Restores the ticked look for paths already selected, since the cell may have been
			// reused from another position.
			if (mSelectedImage.contains(imagePath)) {
				mSelect.setImageResource(R.drawable.pictures_selected);
				mImageView.setColorFilter(Color.parseColor("#77000000"));
			}

		}

		return convertView;
	}

	public class ViewHolder {
		private ImageView imageView;
		private ImageButton imageItemSelect;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private ISelectedImage mSelectedImageListener;

	public interface ISelectedImage {
		void onSelectedImages(List<String> selectedImage);
	}

	public void setSelectedImageListener(ISelectedImage listener) {
		mSelectedImageListener = listener;
	}

	public String getmCurrentPhotoPath() {
		return mCurrentPhotoPath;
	}

	public void setmCurrentPhotoPath(String mCurrentPhotoPath) {
		this.mCurrentPhotoPath = mCurrentPhotoPath;
	}

}
