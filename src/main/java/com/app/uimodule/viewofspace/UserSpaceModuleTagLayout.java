/*
 * Builds a profile section with a title row above a wrapping row of tag chips. Each setTags call
 * clears and rebuilds every child, so chips from earlier calls never pile up. A null or empty list
 * hides the section instead.
 */
package com.app.uimodule.viewofspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;



import com.app.widget.viewflow.AutoNextLineLinearlayout;

import java.util.List;

public class UserSpaceModuleTagLayout extends LinearLayout {

	/**
	 * Row that receives the chips. addTagsView sets it, so it is only valid once a rebuild has
	 * started.
	 */
	private AutoNextLineLinearlayout tagsView;
	
	public UserSpaceModuleTagLayout(Context context) {
		super(context);
	}
	
	public UserSpaceModuleTagLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	private void addTitleView(Context context) {
		View view = View.inflate(context, R.layout.user_space_module_title_layout,null);
		TextView title = (TextView)view.findViewById(R.id.tv_module_title_name);
		TextView enTitle = (TextView)view.findViewById(R.id.tv_module_title_name_en);
		title.setText(context.getString(R.string.str_individual_label));
		enTitle.setText("Label");
		addView(view);
	}
	
	private void addTagsView(Context context) {
		View view = View.inflate(context, R.layout.user_space_module_tag_layout,null);
		tagsView = (AutoNextLineLinearlayout)view.findViewById(R.id.tags_user_space_view);
		addView(view);
	}

	public void setTags(Context context,List<String> tags) {
		if(tags != null && tags.size() != 0) {
			setVisibility(View.VISIBLE);
			setOrientation(LinearLayout.VERTICAL);
			removeAllViews();
			// The title and the tag row must be added before the loop, because the loop writes
			// into tagsView.
			addTitleView(context);
			addTagsView(context);
			if(tags != null && tags.size() != 0) {
				for(int i = 0; i < tags.size(); i++) {
					View view = View.inflate(context,R.layout.user_space_tag_item,null);
					TextView tv = (TextView)view.findViewById(R.id.tv_user_space_tag);
					tv.setText(tags.get(i));
					// Backgrounds cycle through four styles by index. For example, the sixth tag
					// (i = 5) gives 5 % 4 = 1 and gets the second style.
					int type = i%4;
					if(type == 0) {
						tv.setBackgroundResource(R.drawable.user_space_tag_item_bg);
					} else if(type == 1) {
						tv.setBackgroundResource(R.drawable.user_space_tag_two_bg);
					} else if(type == 2){
						tv.setBackgroundResource(R.drawable.user_space_tag_three_bg);
					} else if(type == 3){
						tv.setBackgroundResource(R.drawable.user_space_tag_four_bg);
					} else {
						tv.setBackgroundResource(R.drawable.user_space_tag_item_bg);
					}
					tagsView.addView(view);
				}
			}
		} else {
			setVisibility(View.GONE);
		}
	}
}
