/*
 * Feeds a RecyclerView with nearby users, one row each, showing a circular avatar, name, VIP and
 * online markers, a gender-styled age badge, distance, monologue and a greet/message button. The
 * adapter owns its list, which is filled by setDatas and emptied by clearDatas. A row tap opens
 * the user's space in the hosting activity and then notifies an optional listener. The button
 * first notifies the listener and then calls sayHello. sayHello sends a greeting request when the
 * user has not been greeted yet, and on the reply it updates that user's flag and rebinds rows so
 * the button style follows. Otherwise it opens the message page.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HotNearbyListAdapter extends RecyclerView.Adapter<HotNearbyListAdapter.MyViewhorder> {
	private BCBaseActivity mActivity;
	private List<UserBase> nearbyUsers;

	public HotNearbyListAdapter (BCBaseActivity mActivity) {
		this.mActivity = mActivity;
		nearbyUsers = new ArrayList<UserBase>();
	}
	/**
	 * This appends without calling notifyDataSetChanged, so the caller must refresh the view
	 * afterwards.
	 */
	public void setDatas(List<UserBase> interactList) {
		nearbyUsers.addAll(interactList);
	}

	public void clearDatas() {
		if (nearbyUsers != null) {
			nearbyUsers.clear();
			notifyDataSetChanged();
		}
	}


	@Override
	public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(mActivity, R.layout.hot_recommend_item_layout, null);
		MyViewhorder myViewhorder = new MyViewhorder(view);
		myViewhorder.rv_hot_recommend_item = (RelativeLayout) view.findViewById(R.id.rv_hot_recommend_item);
		myViewhorder.rv_head = (RelativeLayout) view.findViewById(R.id.rv_hot_recommend_item_head);
		myViewhorder.iv_head = (ImageView) view.findViewById(R.id.iv_hot_recommend_item_head);
		myViewhorder.tv_name = (TextView) view.findViewById(R.id.tv_hot_recommend_item_name);
		myViewhorder.iv_vip_icon = (ImageView) view.findViewById(R.id.iv_hot_recommend_item_vip);
		myViewhorder.ll_green = (LinearLayout) view.findViewById(R.id.ll_hot_recommend_item_green);
		myViewhorder.iv_sex = (ImageView) view.findViewById(R.id.iv_hot_recommend_item_sex);
		myViewhorder.tv_age = (TextView) view.findViewById(R.id.tv_hot_recommend_item_age);
		myViewhorder.tv_content = (TextView) view.findViewById(R.id.tv_hot_recommend_item_content);
		myViewhorder.rv_address_layout = (RelativeLayout) view.findViewById(R.id.rv_hot_recommend_item_address);
		myViewhorder.tv_address = (TextView) view.findViewById(R.id.tv_hot_recommend_item_address);
		myViewhorder.rv_say_btn = (RelativeLayout) view.findViewById(R.id.rv_hot_recommend_item_btn);
		myViewhorder.iv_btn_icon = (ImageView) view.findViewById(R.id.iv_hot_recommend_item_btn_icon);
		myViewhorder.tv_btn_text = (TextView) view.findViewById(R.id.tv_hot_recommend_item_btn_text);
		myViewhorder.rv_hot_recommend_item_sex = (RelativeLayout) view.findViewById(R.id.rv_hot_recommend_item_sex);
		return myViewhorder;
	}

	@Override
	public void onBindViewHolder(MyViewhorder holder, int position) {
		UserBase userBase = nearbyUsers.get(position);
		if(userBase != null) {
			if(userBase != null){
				Image image = userBase.getImage();
				if(image != null){
					String imageUrl = image.getImageUrl();
					// Falls back to the thumbnail when the full image URL is empty. The thumbnail
					// may be null, in which case the replace below is skipped.
					if(StringUtils.isEmpty(imageUrl)){
						imageUrl = image.getThumbnailUrl();
					}
					// request a smaller image size for the avatar
					if (imageUrl != null) {
						// Only that exact substring is swapped. A URL ending in "&w=500&h=500"
						// becomes one ending in "&w=260&h=260", and any other URL passes through
						// unchanged.
						imageUrl = imageUrl.replace("&w=500&h=500","&w=260&h=260");
					}
					ImageLoader.getInstance().displayCircle(mActivity, holder.iv_head, imageUrl, 30);
				}
				holder.tv_name.setText(userBase.getNickName());
				// Every visibility is set in both branches because holders are recycled. A hidden
				// view left over from an earlier user would otherwise stay hidden.
				if (userBase.getIsVipUser() == 1) {
					holder.iv_vip_icon.setVisibility(View.VISIBLE);
				} else {
					holder.iv_vip_icon.setVisibility(View.GONE);
				}
				if (userBase.getOnlineState() == 1) {
					holder.ll_green.setVisibility(View.VISIBLE);
				} else {
					holder.ll_green.setVisibility(View.GONE);
				}
				// Any gender value other than GENDER_BOY, including unknown ones, gets the girl
				// icon and badge background.
				if(userBase.getGender() == UserBase.GENDER_BOY){
					holder.iv_sex.setBackgroundResource(R.drawable.yh_boy_icon);
					holder.rv_hot_recommend_item_sex.setBackground(mActivity.getResources().getDrawable(R.drawable.card_item_credit_bg));
				}else{
					holder.iv_sex.setBackgroundResource(R.drawable.yh_girl_icon);
					holder.rv_hot_recommend_item_sex.setBackground(mActivity.getResources().getDrawable(R.drawable.yuan_card_age_bg));
				}

				// The age is turned into a String so setText does not read the int as a resource
				// id.
				holder.tv_age.setText(userBase.getAge()+"");

				String distance = userBase.getDistance();
				if (!StringUtils.isEmpty(distance)) {
					holder.tv_address.setText(distance);
					holder.rv_address_layout.setVisibility(View.VISIBLE);
				} else {
					holder.rv_address_layout.setVisibility(View.GONE);
				}
				String monologue = userBase.getMonologue();
				if (StringUtils.isEmpty(monologue)) {
					holder.tv_content.setVisibility(View.GONE);
				} else {
					holder.tv_content.setText(monologue);
					holder.tv_content.setVisibility(View.VISIBLE);
				}
				// The user's space opens before the listener is called, so the listener runs after
				// the navigation request.
				holder.rv_hot_recommend_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (userBase != null) {
							mActivity.jumpUserSpace(userBase, 0);
						}
						if (listener != null) {
							listener.onClickItem(userBase);
						}
					}
				});
				// setBtnState is called on every bind so the button style and click target match
				// the user now shown in this recycled row.
				setBtnState(userBase,holder);
			}
			holder.nearbyUser = userBase;
		}
		
	}

	@Override
	public int getItemCount() {
		return nearbyUsers.size();
	}

	private void setBtnState(UserBase userBase, MyViewhorder holder) {
		if (userBase != null && holder != null) {
			// The first label and icon are used while isSayHello is false, and the message label
			// and icon once it is true.
			if (!userBase.isSayHello()) {
				holder.tv_btn_text.setText("搭讪");
				holder.tv_btn_text.setTextColor(Color.BLACK);
				holder.iv_btn_icon.setBackgroundResource(R.drawable.hot_say_icon);
				holder.rv_say_btn.setBackgroundResource(R.drawable.theme_shadow_btn_selector);
			} else {
				holder.tv_btn_text.setText("私信");
				holder.tv_btn_text.setTextColor(Color.WHITE);
				holder.iv_btn_icon.setBackgroundResource(R.drawable.hot_sendmsg_icon);
				holder.rv_say_btn.setBackgroundResource(R.drawable.msg_btn_selector);
			}
		}
		// The click listener is attached outside the null check above. onClickSay runs before
		// sayHello, so the listener sees the greeted flag as it was before any request.
		holder.rv_say_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClickSay(userBase);
				}
				sayHello(userBase, holder);
			}
		});
	}
	private void sayHello(final UserBase member, final MyViewhorder holder) {
		if (member != null && mActivity != null) {
			// Only an ungreeted user triggers a network request. A user already marked as greeted
			// goes straight to the message page.
			if (!member.isSayHello()) {
				String memberId = member.getId();
				SayHelloRequest request = new SayHelloRequest(memberId, 9);
				ResponseCallback callback = new ResponseCallback() {

					@Override
					public void onSuccess(String url, Object obj) {
						mActivity.dismissLoadingDialog();
						// Replies for any other path are ignored apart from closing the dialog.
						if ("/msg/sayHello".equals(url)) {
							if (obj instanceof SayHelloResponse && obj != null) {
								SayHelloResponse sayHelloResponse = (SayHelloResponse) obj;
								if (sayHelloResponse == null) {
									AppUtils.showErrorToast(mActivity.getString(R.string.str_sayhello_error));
									return;
								}
								// member is the same UserBase object held in nearbyUsers, so
								// setting its flag changes the adapter's data directly. An
								// isSucceed of 1 marks the user as greeted, and any other value
								// leaves the button in the greet state and shows the server's
								// message.
								if (sayHelloResponse.getIsSucceed() == 1) {
									member.setSayHello(true);
									AppUtils.showToast(R.string.str_sayhello_b);
								} else {
									member.setSayHello(false);
									AppUtils.showErrorToast(sayHelloResponse.getMsg());
								}
								setBtnState(member,holder);
								// notifyDataSetChanged rebinds every visible row, which reapplies
								// setBtnState from the updated flag.
								notifyDataSetChanged();
							} else {
								AppUtils.showErrorToast(mActivity.getString(R.string.str_sayhello_error));
							}
						}
					}

					@Override
					public void onLoading(String uri, long count, long current) {
					}

					@Override
					public void onFailure(String url, Throwable error, int code,String msg) {
						mActivity.dismissLoadingDialog();
						member.setSayHello(false);
						notifyDataSetChanged();
						if (!StringUtils.isEmpty(msg)) {
							AppUtils.showErrorToast(msg);
						}
					}

					@Override
					public void onResponeStart(String url) {
						mActivity.showLoadingDialog();
					}
				};
				ApiManager.getInstance().sayHello(request, SayHelloResponse.class, callback);
			} else {
				mActivity.jumpMessagePage(member);
			}
		} else {
			mActivity.jumpMessagePage(member);
		}
	}

	public class MyViewhorder extends RecyclerView.ViewHolder{

		RelativeLayout rv_hot_recommend_item;
		RelativeLayout rv_head;
		ImageView iv_head;
		TextView tv_name;
		ImageView iv_vip_icon;
		LinearLayout ll_green;
		ImageView iv_sex;
		TextView tv_age;
		TextView tv_content;
		RelativeLayout rv_address_layout;
		TextView tv_address;
		RelativeLayout rv_say_btn;
		ImageView iv_btn_icon;
		TextView tv_btn_text;
		public UserBase nearbyUser;
		RelativeLayout rv_hot_recommend_item_sex;

		public MyViewhorder(@NonNull View itemView) {
			super(itemView);
		}
	}

	/**
	 * Passing null stops both item-tap and button callbacks, while navigation and sayHello still
	 * run.
	 */
	public void setHotNearbyItemClickListener(HotNearbyItemClickListener listener){
		this.listener = listener;
	}
	private HotNearbyItemClickListener listener;


	public interface HotNearbyItemClickListener {
		void onClickItem(UserBase userBase);
		void onClickSay(UserBase userBase);
	}
}
