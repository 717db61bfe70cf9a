/*
 * Builds the profile header on the my tab from a User. bindUser discards the old children,
 * inflates the header layout again and shows the user's picture. It makes both the edit area and
 * the picture open that user's space, and it shows the first guard's icon or hides the guard area.
 * The widget fields point at the newest inflation after each bind. The context must be a
 * BCBaseActivity, because bindUser casts it and the click handlers navigate through it.
 */
package com.app.uimodule.viewofmytab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.model.GuardList;
import com.app.model.Image;
import com.app.model.User;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.app.widget.viewflow.ArcImageView;
import com.base.util.text.StringUtils;

import java.util.List;

public class MyModuleHeaderLayout extends LinearLayout{

	private ArcImageView headerImage;
	private RelativeLayout editLayout;
	private RelativeLayout guardLayout;
	private ImageView guardIcon;
	
	public OnMyModuleHeaderClickListener clickListener;
	
	private BCBaseActivity activity;
	public MyModuleHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyModuleHeaderLayout(Context context) {
		super(context);
	}
	
	/**
	 * Inflates with no parent and adds the result as the only child. bindUser calls this right
	 * after removeAllViews, so the widget fields are reassigned on every bind.
	 */
	private void initView(Context context) {
		View view = View.inflate(context, R.layout.my_tab_module_header_layout, null);
		headerImage = (ArcImageView) view.findViewById(R.id.iv_my_tab_module_header_image);
		editLayout = (RelativeLayout) view.findViewById(R.id.rv_my_tab_module_header_edit);
		guardLayout = (RelativeLayout) view.findViewById(R.id.rv_my_tab_module_header_guard);
		guardIcon = (ImageView) view.findViewById(R.id.iv_my_tab_module_header_guard);
		addView(view);
	}
	
	public void bindUser(Context context, final User user) {
		if (context == null || user == null) {
			return;
		}
		// Kept for the click handlers below. The cast fails for any context that is not a
		// BCBaseActivity.
		activity = (BCBaseActivity)context;
		setVisibility(View.VISIBLE);
		setOrientation(LinearLayout.VERTICAL);
		
		removeAllViews();
		initView(context);
		if (user != null) {
			Image image = user.getImage();
			if (image != null) {
				// Uses the full image URL and falls back to the thumbnail URL when StringUtils
				// reports the full one as empty.
				String str = image.getImageUrl();
				if (StringUtils.isEmpty(str)) {
					str = image.getThumbnailUrl();
				}
				headerImage.setImageUrl(str);
			}
			
			editLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (user != null) {
						activity.jumpUserMySpace(user);
					}
				}
			});
			headerImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (user != null) {
						activity.jumpUserMySpace(user);
					}
				}
			});
			
			
			
			//守护信息
			GuardList guardList = null;
			List<GuardList> list = user.getGuardList();
			// Only the first guard in the list is shown. A null or empty list leaves guardList
			// null, and the guard area is hidden.
			if (list != null && list.size() != 0) {
				guardList = list.get(0);
			}
			
			if (guardList != null) {
				User tmpUser = guardList.getUser();
				Image tmpImage = tmpUser.getImage();
				String imgUrl = "";
				if (tmpImage != null) {
					imgUrl = tmpImage.getImageUrl();
					if (StringUtils.isEmpty(imgUrl)) {
						imgUrl = tmpImage.getThumbnailUrl();
					}
				}
				// When the guard user has no image, imgUrl is still the empty string set above and
				// is passed to the loader as it is.
				ImageLoader.getInstance().loadImage(context, guardIcon, imgUrl);
				guardLayout.setVisibility(View.VISIBLE);
			} else {
				guardLayout.setVisibility(View.GONE);
			}
		}
	}
	
	public void setMyModuleHeaderClickListener(OnMyModuleHeaderClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public interface OnMyModuleHeaderClickListener {
		
	}
	
}
