/*
 * Binds a RecyclerView of album thumbnails held in listImage. The constructor copies the passed
 * list, and the addListImage overloads extend it at the front (single image) or at the end (list).
 * Each bind tags the ImageView with the thumbnail URL, then either loads it through the
 * application's Volley ImageLoader or, for an image whose getIsMain() returns 10 and whose URL is
 * not http or https, decodes a local file directly. When getIsMain() is 10, the bitmap is drawn
 * under the check_album_g drawable in a LayerDrawable. Network callbacks compare the returned
 * request URL with the view's current tag before touching the view.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.VolleyError;
import com.app.R;
import com.app.BCApplication;
import com.app.model.Image;
import com.app.ui.adapter.viewholder.SpaceImageListViewHolder;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.base.util.image.ImageCompressor;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册的图片列表
 *  
 */

public class MyspaceImageListAdapter extends BaseRecyclerAdapter {
	
	private List<Image> listImage;
	/**
	 * Target sizes in pixels, read from one dimension resource; both stay 0 until the constructor
	 * reads them.
	 */
	private int defaultWidth =0;
	private int defaultHeight =0;
	/**
	 * Overlay drawn above checked thumbnails; loaded once and shared by every LayerDrawable built
	 * here.
	 */
	private Drawable checkImg = null;
	public MyspaceImageListAdapter(List<Image> listImage,Context mcontext ) {
		// The field has no initializer, so it is always null here: a new list is always created
		// and the argument's items are copied in rather than keeping the caller's list.
		if (this.listImage == null) {
			this.listImage = new ArrayList<Image>();
		
		}	
			this.listImage.addAll(listImage);	
			defaultWidth=(int) mcontext.getResources().getDimension(R.dimen.my_space_new_list_image_item_width);
			defaultHeight=(int) mcontext.getResources().getDimension(R.dimen.my_space_new_list_image_item_width);
			checkImg=mcontext.getResources().getDrawable(R.drawable.check_album_g);
	}

	public void clearData() {

		if (listImage != null)
			listImage.clear();
	}
	
	/**
	 * 插入一个Item到首位
	 * @param image
	 */
	public void addListImage(Image image) {
		if (listImage == null) {
			listImage = new ArrayList<Image>();
		}
		if(image==null)return;
		// Index 0 puts the new image first in the grid; neither add method notifies the adapter,
		// so the caller must refresh the view.
		listImage.add(0, image);
	}
	
	/**
	 * 追加N条数据到末尾
	 * @param images
	 */
	public void addListImage(List<Image> images) {
		if (listImage == null) {
			listImage = new ArrayList<Image>(); 
		}
		// A null list leaves the current items unchanged.
		if(images==null)return;
		listImage.addAll(images);	
	}
	
	@Override
	public int getItemCount() {
		return listImage != null ? listImage.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view=View.inflate(BCApplication.getInstance(), R.layout.space_image_item, null);		
		return new SpaceImageListViewHolder(view);
		
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// A null or empty list binds nothing and leaves the holder's previous content.
		if (listImage != null && listImage.size() > 0) {
			if (holder instanceof SpaceImageListViewHolder) {
				SpaceImageListViewHolder viewHolderItem = (SpaceImageListViewHolder) holder;
				Image image = listImage.get(position);
				if (image != null) {
					String thumbnailUrl = image.getThumbnailUrl();
					if (!StringUtils.isEmpty(thumbnailUrl)) {
						if(LogUtil.DEBUG)LogUtil.d("position === "+position + " >> image.getIsMain()============="+image.getIsMain() );
						if(LogUtil.DEBUG)LogUtil.d("position === "+position +  " >> thumbnailUrl =========onBindViewHolder============="+thumbnailUrl );
						// Set before any load so a late callback can tell whether this view still
						// expects this URL.
						viewHolderItem.imageView.setTag(thumbnailUrl);
						if(image.getIsMain()==10){
							// Shows the check drawable alone as a placeholder until the real
							// bitmap is ready.
							viewHolderItem.imageView.setImageResource(R.drawable.check_album_g);
							if(thumbnailUrl.startsWith("http://") || thumbnailUrl.startsWith("https://")){						
								getBitmap(viewHolderItem.imageView,thumbnailUrl,true,true);
							}else{
								// A non-http path is treated as a local file and decoded
								// synchronously during the bind, sampled toward a defaultWidth
								// square.
								Bitmap bitmap = ImageCompressor.decodeSampledBitmap(thumbnailUrl,defaultWidth,defaultWidth);
								Drawable[] drawables = new Drawable[2];
								drawables[0]=new BitmapDrawable(bitmap); 
								drawables[1]=checkImg;	
								// Layer 0 is the photo and layer 1 the check icon drawn above it;
								// both fill the drawable's bounds.
								LayerDrawable layerDrawable=new LayerDrawable(drawables);
								viewHolderItem.imageView.setImageDrawable(layerDrawable);
								
							}																
						}else{
							// Any other image starts with picture_default and loads without the
							// overlay.
							viewHolderItem.imageView.setImageResource(R.drawable.picture_default);
							getBitmap(viewHolderItem.imageView,thumbnailUrl,true,false);
						}																		
					}
				}
			}
		}

	}
	/**
	 * 获取网络图片
	 * @param imageView
	 * @param imageUrl
	 * @param needReget 失败时是否重新下载一次
	 * @param isCheck 是否叠加选中图标
	 */
	private void getBitmap(ImageView imageView,String imageUrl,boolean needReget,final boolean isCheck){
		if(LogUtil.DEBUG)LogUtil.d(" imageLoader.get = defaultWidth "+defaultWidth +", defaultHeight "+defaultHeight);
		// Copied into finals so the anonymous listener can capture them.
		final ImageView imageView1 = imageView;
		final String thumbnailUrl = imageUrl;
		final boolean isAgain = needReget;
		ImageLoader mImageLoader = BCApplication.getInstance().getImageLoader();
		// Requests a defaultWidth square. When the image is not cached, Volley calls onResponse at
		// once with a null bitmap, which the bitmap null check below skips.
		mImageLoader.get(imageUrl, new ImageLoader.ImageListener() {		
			@Override
			public void onErrorResponse(VolleyError error) {
				if(error!=null){
					String msg = error.getMessage();
					if(LogUtil.DEBUG)LogUtil.d("msg ==onErrorResponse=== " + msg);
					if (StringUtils.isEmpty(msg)) {
						Throwable throwable = error.getCause();
						if (throwable != null) {
							throwable.printStackTrace();
						} else {
							error.printStackTrace();
						}
					}
				}
				if(!StringUtils.isEmpty(thumbnailUrl)&& imageView1!=null){
					String nowtag = (String)imageView1.getTag();
					if(LogUtil.DEBUG)LogUtil.d("thumbnailUrl ==onErrorResponse===  " + thumbnailUrl + "tag ===== "+nowtag);	
					boolean isEquals  = (thumbnailUrl.equals(nowtag));
					if(LogUtil.DEBUG)LogUtil.d("msg ==onErrorResponse=== 重复下载  " + isAgain + "isEquals ===== "+isEquals);	
					// Retries at most once: the recursive call passes needReget false, so a second
					// failure stops there. The retry happens only while the view's tag still
					// equals this URL, meaning the row has not been rebound.
					if(isAgain && isEquals){
						getBitmap(imageView1,thumbnailUrl,false,isCheck);
					}
				}
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {

				if (response!= null && imageView1 != null) {
					final String iconUrl = response.getRequestUrl();
					String nowIconUrl =  (String)imageView1.getTag(); 					
					// The result is applied only while response.getRequestUrl() equals the view's current tag.
					// Otherwise a slow load would overwrite a row that now shows something else.
					if (iconUrl.equals(nowIconUrl)) {
						Bitmap bitmap = response.getBitmap();
						if (bitmap != null) {
							// isCheck is true only for images whose getIsMain() was 10; those get
							// the same photo-plus-check LayerDrawable as local files.
							if(!isCheck){
								imageView1.setImageBitmap(bitmap);
							}else{
								Drawable[] drawables = new Drawable[2];
								drawables[0]=new BitmapDrawable(bitmap); 
								drawables[1]=checkImg;	
								LayerDrawable layerDrawable=new LayerDrawable(drawables);
								imageView1.setImageDrawable(layerDrawable);
							}
							
						}
					}
				}

			}
		}, defaultWidth, defaultWidth);
	
	}


}
