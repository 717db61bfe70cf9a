/*
 * Binds a list of service plan configurations into selectable rows, each showing up to four
 * HTML-formatted description lines, a rounded price and an optional animated discount label.
 * Callers fill the list with setData and use setItemPositionUpdate to set the highlighted row and
 * the signing mode together. getView reads both fields on every bind, so a change shows only once
 * rows are rebound. The constructor's showFlag is fixed for the adapter's lifetime and decides
 * whether the discount label can appear. In getView, visibility is first set from each field's own
 * text and then overridden by the signing mode and by whether the row is the highlighted one.
 */
package com.app.ui.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.ServiceConfig;
import com.app.ui.BCBaseActivity;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceConfigAdapter extends BaseAdapter {
	
	/**
	 * Position of the highlighted row; -1 matches no row because list positions start at 0, so by
	 * default every row is drawn unselected.
	 */
	private int positionUpdate = -1;
	private int isSigning = 1;         // 1不显示面额，其他显示面额
	
	private BCBaseActivity activity;
	private List<ServiceConfig> configs;
	/**
	 * Set once in the constructor: 2 lets setAnimation show the animated discount text, while 1 or
	 * any other value keeps that label hidden.
	 */
	private int showFlag;

	public ServiceConfigAdapter(BCBaseActivity activity,int showFlag) {
		this.activity = activity;
		this.showFlag = showFlag;
		configs = new ArrayList<ServiceConfig>();
	}

	/**
	 * Refills the list created in the constructor instead of replacing the reference, so the
	 * adapter keeps owning its own list; a null argument makes addAll throw.
	 */
	public void setData(List<ServiceConfig> datas) {
		if (configs != null) {
			configs.clear();
		}
		configs.addAll(datas);
	}

	public void clearData() {
		configs.clear();
	}

	@Override
	public int getCount() {
		return configs.size();
	}

	@Override
	public Object getItem(int position) {
		return configs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id does not stay with its config when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up only when a row is first inflated; a recycled row reuses the
		// holder kept in its tag, so every visibility and color below has to be set on each bind
		// or values from the previous item would remain.
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			// 实例化view
			view = View.inflate(activity, R.layout.service_vip_item, null);
			// 初始化view控件
			holder.rv_item = (RelativeLayout) view.findViewById(R.id.rv_service_item);
			holder.tv_phone_bill = (TextView) view.findViewById(R.id.tv_service_item_phone_bill);
			holder.tv_des_one = (TextView) view.findViewById(R.id.tv_service_item_des_one);
			holder.tv_des_two = (TextView) view.findViewById(R.id.tv_service_item_des_two);
			holder.tv_des_three = (TextView) view.findViewById(R.id.tv_service_item_des_three);
			holder.tv_des_four = (TextView) view.findViewById(R.id.tv_service_item_des_four);
			holder.tv_amount =  (TextView) view.findViewById(R.id.tv_service_item_amount);
			holder.iv_crown = (ImageView) view.findViewById(R.id.iv_service_item_crown);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ServiceConfig serviceConfig = configs.get(position);
		if (null != serviceConfig) {
			String firstDesc = serviceConfig.getFirstDesc();
			String secondDesc = serviceConfig.getSecondDesc();
			String thirdDesc = serviceConfig.getThirdDesc();
			String fourthDesc = serviceConfig.getFourthDesc();
			
			// Each description line is parsed as HTML and set to GONE when empty, so the remaining
			// lines close up instead of leaving a blank gap.
			if(!StringUtils.isEmpty(firstDesc)){
				holder.tv_des_one.setVisibility(View.VISIBLE);
				holder.tv_des_one.setText(Html.fromHtml(firstDesc));
			}else {
				holder.tv_des_one.setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(secondDesc)){
				holder.tv_des_two.setVisibility(View.VISIBLE);
				holder.tv_des_two.setText(Html.fromHtml(secondDesc));
			}else {
				holder.tv_des_two.setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(thirdDesc)){
				holder.tv_des_three.setVisibility(View.VISIBLE);
				holder.tv_des_three.setText(Html.fromHtml(thirdDesc));
			}else {
				holder.tv_des_three.setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(fourthDesc)){
				holder.tv_des_four.setVisibility(View.VISIBLE);
				holder.tv_des_four.setText(Html.fromHtml(fourthDesc));
			}else {
				holder.tv_des_four.setVisibility(View.GONE);
			}
			String cashFen = null;
			try{
				// Rounds the amount to a whole number before display, e.g. an amount of 29.6
				// becomes "30" and is shown with the ¥ prefix as ¥30.
				cashFen = String.valueOf(Math.round(serviceConfig.getAmount()));
				holder.tv_amount.setText(Html.fromHtml("\u00a5" + cashFen));
			}catch (Exception e) {
				
			}
			holder.vipConfig = serviceConfig;
			
			// Runs after the description block and overrides it for the second line: in signing
			// mode the price is hidden and the second description is shown, otherwise the price is
			// shown and the second description is hidden.
			if(isSigning == 1){   //签到svip,面额不显示
				holder.tv_amount.setVisibility(View.GONE);
				holder.tv_des_two.setVisibility(View.VISIBLE);
			}else {
				holder.tv_amount.setVisibility(View.VISIBLE);
				holder.tv_des_two.setVisibility(View.GONE);
			}
			
			setCrownIcon(holder.iv_crown,serviceConfig);
			setAnimation(holder.tv_phone_bill,serviceConfig);
			// The highlighted row gets the selected background, title-colored text, the fourth
			// description when it is non-empty and an accent-colored price. Every other row gets
			// the plain background, grey text and no fourth description, so the fourth line only
			// ever appears on the highlighted row.
			if (positionUpdate == position) {
				holder.rv_item.setBackgroundResource(R.drawable.buy_pay_item_selected_bg);

				holder.tv_des_one.setTextColor(activity.getResources().getColor(R.color.title_bg));
				holder.tv_des_two.setTextColor(activity.getResources().getColor(R.color.title_bg));
				holder.tv_des_three.setTextColor(activity.getResources().getColor(R.color.title_bg));
				// Both signing modes apply the same rule to the fourth line: visible unless its
				// text is empty.
				if(isSigning == 1){
					holder.tv_des_four.setVisibility(View.VISIBLE);
					if(StringUtils.isEmpty(fourthDesc)){
						holder.tv_des_four.setVisibility(View.GONE);
					}
				}else{
					holder.tv_des_four.setVisibility(View.VISIBLE);
					if(StringUtils.isEmpty(fourthDesc)){
						holder.tv_des_four.setVisibility(View.GONE);
					}
				}
				// 显示动画
				setAnimation(holder.tv_phone_bill,serviceConfig);
				
				holder.tv_amount.setTextColor(activity.getResources().getColor(R.color.color_ccec5e2a));
				
				setCrownIcon(holder.iv_crown,serviceConfig);
			} else {
				// Hides the discount label on unselected rows even when setAnimation above has
				// just shown it, so the animated text appears only on the highlighted row.
				closeAnimation(holder.tv_phone_bill);
				holder.rv_item.setBackgroundResource(R.drawable.buy_pay_item_select_bg);

				holder.tv_des_one.setTextColor(activity.getResources().getColor(R.color.color_989898));
				holder.tv_des_two.setTextColor(activity.getResources().getColor(R.color.color_3b3b3b));
				holder.tv_des_three.setTextColor(activity.getResources().getColor(R.color.color_3b3b3b));
				holder.tv_des_four.setVisibility(View.GONE);
				holder.tv_amount.setTextColor(activity.getResources().getColor(R.color.color_989898));
				
				holder.iv_crown.setVisibility(View.GONE);  
			}
		}
		
		return view;
	}
	/**
	 * 设置皇冠图标（当前始终隐藏）
	 * @param iv_crown
	 * @param serviceConfig
	 */
	private void setCrownIcon(ImageView iv_crown, ServiceConfig serviceConfig) {
		if(showFlag == 1){
			int dayCount = serviceConfig.getDayCount();
			iv_crown.setVisibility(View.GONE);
		}else{
			iv_crown.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置动画
	 * @param tv_one
	 * @param serviceConfig
	 */
	private void setAnimation(TextView tv_one , ServiceConfig serviceConfig){
		// Only mode 2 with a non-empty discount text shows the label. Every other path clears any
		// running animation and hides the label, which matters because a recycled view may still
		// be animating from its previous item.
		if(showFlag == 1){
			tv_one.clearAnimation();
			tv_one.setVisibility(View.GONE);
		}else if(showFlag == 2){   // 购买svip显示动态特价
			try {
				String discountDesc = serviceConfig.getDiscountDesc();
				if (!StringUtils.isEmpty(discountDesc)) {
					tv_one.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(activity,
							R.anim.discount_scale);
					// Makes the scale animation play back and forth rather than restarting from
					// its first frame; whether it repeats at all depends on the repeat count in
					// the discount_scale resource.
					animation.setRepeatMode(Animation.REVERSE);
					tv_one.startAnimation(animation);
					tv_one.setText(discountDesc);
				} else {
					tv_one.clearAnimation();
					tv_one.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				tv_one.clearAnimation();
				tv_one.setVisibility(View.GONE);
			}
		}else{
			tv_one.clearAnimation();
			tv_one.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 关闭动画
	 */
	private void closeAnimation(TextView tv_one){
		try {
			tv_one.clearAnimation();
			tv_one.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * 设置更新项
	 * 
	 * @param position
	 */
	public void setItemPositionUpdate(int position,int isSigning) {
		// Both values are read only in getView, so the new highlight and signing mode appear once
		// the rows are rebound.
		this.positionUpdate = position;
		this.isSigning = isSigning;
	}

	/**
	 * 正则取数字
	 * @param source
	 * @return
	 */
	private String getCountStr(String source){
		try {
			String regEx="\\d+";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(source);
			m.find();
			return m.group();
		} catch (Exception e) {
			return "";
		}
	}
	public static class ViewHolder {
		RelativeLayout rv_item;
		TextView tv_phone_bill;
		TextView tv_des_one;
		TextView tv_des_two;
		TextView tv_des_three;
		TextView tv_des_four;
		TextView tv_amount;
		ImageView iv_crown;
		/**
		 * Set on every bind to the row's config, so code that holds the view's tag can find the
		 * item the row shows.
		 */
		public ServiceConfig vipConfig;
	}
}
