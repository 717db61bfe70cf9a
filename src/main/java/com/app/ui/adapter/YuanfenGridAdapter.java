/*
 * Shows a list of Yuanfen entries as fixed-size cells, sized so three fit across the screen. Each
 * cell shows the member's avatar, gender icon, age, nickname, online dot, distance and one action
 * icon, which is chosen by the member's btnType and whether they have already been greeted.
 * Profile, message and voice taps go straight to HomeActivity. Say-hello taps come back to the
 * adapter's own onClick, which sends the greeting request, sets the member's sayHello flag from
 * the result and calls notifyDataSetChanged so getView swaps the icon.
 */
package com.app.ui.adapter;

import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.model.Yuanfen;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.api.RequestManager;
import com.app.ui.activity.HomeActivity;
import com.app.util.ImageLoader;
import com.app.util.ToastUtil;
import com.app.util.device.ScreenInfo;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 三栏式布局适配器
 */
public class YuanfenGridAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * Owned by the adapter. setData adds to it and clearData empties it, so a caller replacing the
	 * contents must call clearData first and then notifyDataSetChanged.
	 */
	private ArrayList<Yuanfen> listYuanfen;// 缘分数据
	private HomeActivity activity; // 所依赖的Activity
	/**
	 * Pixel size of each cell, worked out once in the constructor and applied in getView to both
	 * new and recycled cells.
	 */
	private float itemWidth;
	private float itemHeight;

	public YuanfenGridAdapter(HomeActivity activity) {
		this.activity = activity;
		listYuanfen = new ArrayList<Yuanfen>();
		ScreenInfo appScreenInfo = ScreenInfo.getInstance();
		float v = activity.getResources().getDimension(R.dimen.dp_10);

		float p = activity.getResources().getDimension(R.dimen.dp_0);
		float p1 = activity.getResources().getDimension(R.dimen.dp_1);

		// 3个等宽的像素
		float w = (appScreenInfo.getScreenWidth() - p1 * 2 - p * 2) / 3;
		// Screen width, less two p1 gaps and two p gaps, is split three ways, and the height adds
		// v. With a 1080 px screen, p1 of 3 px, p of 0 and v of 30 px, w = (1080 - 6) / 3 = 358,
		// so the cell is 358 by 388.
		itemWidth = Math.round(w);
		itemHeight = Math.round(w + v);
	}

	public void setData(List<Yuanfen> list) {
		// Appends and does not notify; the grid shows the new rows only after the caller calls
		// notifyDataSetChanged.
		listYuanfen.addAll(list);
	}

	public void clearData() {
		listYuanfen.clear();
	}

	public int getCount() {
		return listYuanfen.size();
	}

	public Object getItem(int position) {
		return listYuanfen.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView through the ViewHolder in its tag, inflating only when nothing is
	 * recycled. It then binds the user at position and picks one of the three action icons.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.yuanfen_grid_three_item,
					null);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.yf_grid_item_layout_1);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.iv_grid_item_layout_1);

			holder.sayHelloIcon = (ImageView) convertView
					.findViewById(R.id.iv_grid_item_sayhello_icon_1);

			holder.sendMsgIcon = (ImageView) convertView
					.findViewById(R.id.iv_grid_item_sendmsg_icon_1);
			holder.voiceIcon = (ImageView) convertView
					.findViewById(R.id.iv_grid_item_voice_icon_1);

			holder.sex = (ImageView) convertView
					.findViewById(R.id.yf_grid_item_sex_1);
			holder.age = (TextView) convertView
					.findViewById(R.id.yf_grid_item_age_1);
			holder.distance = (TextView) convertView
					.findViewById(R.id.yf_grid_item_distance_1);
			holder.tv_nick = (TextView) convertView
					.findViewById(R.id.tv_grid_item_nick_1);
			holder.yf_green = (LinearLayout) convertView
					.findViewById(R.id.yf_grid_item_green_1);

			// The layout params are changed in place. The same size is set again in the recycled
			// branch, so every cell keeps the computed size whatever layout it came from.
			holder.itemLayout.getLayoutParams().width = Math.round(itemWidth);
			holder.itemLayout.getLayoutParams().height = Math.round(itemHeight);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.itemLayout.getLayoutParams().width = Math.round(itemWidth);
			holder.itemLayout.getLayoutParams().height = Math.round(itemHeight);
		}

		Yuanfen yuanfen = listYuanfen.get(position);
		// If the entry or its UserBase is null, nothing is bound and the view is returned as
		// inflated or recycled.
		if (yuanfen != null) {
			final UserBase member = yuanfen.getUserBase();
			if (member != null) {
				holder.itemLayout.setTag(R.id.member_obj, member);
				// A fresh listener is set on each bind, so a recycled cell always opens the
				// profile of the member now shown in it.
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (member != null) {
							// 进入个人主页
							activity.jumpUserSpace(member, 0);
						}
					}
				});

				Image image = member.getImage();
				if (image != null) {
					String imageUrl = image.getImageUrl();
					boolean isHeadImgNull = StringUtils.isEmpty(imageUrl);
					// Uses the full image URL unless it is empty, and falls back to the thumbnail
					// URL.
					String head_url = isHeadImgNull ? image.getThumbnailUrl()
							: imageUrl;
					if (head_url != null) {
						// Rewrites the size parameters in the URL so the cell loads the 260 px
						// variant instead of the 500 px one.
						head_url = head_url.replace("&w=500&h=500", "&w=260&h=260");
					}
					ImageLoader.getInstance().displayImage(activity, holder.headView, head_url, 8);
				} else {
					ImageLoader.getInstance().displayImage(activity, holder.headView, (String) null, 8);
				}

				// 性别图标
				int sex = member.getGender();
				// Only GENDER_BOY gets the boy icon; every other value, including unknown ones,
				// shows the girl icon.
				if (sex == UserBase.GENDER_BOY) { // 男
					holder.sex.setBackgroundResource(R.drawable.yh_boy_icon);
				} else {
					holder.sex.setBackgroundResource(R.drawable.remen_girl_icon);
				}

				// 年龄
				holder.age.setText("" + member.getAge());

				holder.tv_nick.setText(member.getNickName());

				int state = member.getOnlineState();
				// Only an online state of 1 shows the green marker; any other value hides it.
				if (state == 1) {
					holder.yf_green.setVisibility(View.VISIBLE);
				} else {
					holder.yf_green.setVisibility(View.GONE);
				}

				String dis = member.getDistance();
				// An empty distance hides the field. Otherwise the string is parsed as HTML, so
				// markup from the server is rendered rather than shown as text.
				if (StringUtils.isEmpty(dis)) {
					holder.distance.setVisibility(View.GONE);
				} else {
					holder.distance.setVisibility(View.VISIBLE);
					holder.distance.setText(Html.fromHtml(dis));
				}

				int type = member.getBtnType();
				// btnType 3 shows chat, 4 shows voice chat, and 2 or any other value goes through
				// the say-hello logic.
				if (type == 2) {
					showSayHelloBtn(holder.sayHelloIcon, holder.sendMsgIcon,
							holder.voiceIcon, member);
				} else if (type == 3) {
					showChatBtn(holder.sayHelloIcon, holder.sendMsgIcon,
							holder.voiceIcon, member);
				} else if (type == 4) {
					showVoiceChatBtn(holder.sayHelloIcon, holder.sendMsgIcon,
							holder.voiceIcon, member);
				} else {
					showSayHelloBtn(holder.sayHelloIcon, holder.sendMsgIcon,
							holder.voiceIcon, member);
				}

				holder.userBase = member;
			}
		}
		return convertView;
	}

	/**
	 * 
	 * 显示语音聊天按钮
	 */
	private void showVoiceChatBtn(ImageView sayHelloIcon,
			ImageView sendMsgIcon, ImageView voiceIcon, final UserBase member) {
		voiceIcon.setTag(member);
		voiceIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 语音聊天
				activity.videoChatLaunchApply(member, 2, 1);
			}

		});
		sayHelloIcon.setVisibility(View.GONE);
		sendMsgIcon.setVisibility(View.GONE);
		voiceIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 显示打招呼按钮
	 */
	private void showSayHelloBtn(ImageView sayHelloIcon,
			ImageView sendMsgIcon, ImageView voiceIcon, final UserBase member) {

		if (member.isSayHello()) {
			sendMsgIcon.setTag(member);
			sendMsgIcon.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					activity.jumpMessagePage(member);
				}
			});

			// All three icons are set on every path because cells are recycled. Without this, an
			// icon shown for an earlier member would stay visible.
			sayHelloIcon.setVisibility(View.GONE);
			sendMsgIcon.setVisibility(View.VISIBLE);
			voiceIcon.setVisibility(View.GONE);
		} else {
			sayHelloIcon.setTag(member);
			// The adapter's onClick handles this tap and reads the member back from the tag set
			// just above.
			sayHelloIcon.setOnClickListener(this);

			sayHelloIcon.setVisibility(View.VISIBLE);
			sendMsgIcon.setVisibility(View.GONE);
			voiceIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * 显示聊天按钮
	 */
	private void showChatBtn(ImageView sayHelloIcon, ImageView sendMsgIcon,
			ImageView voiceIcon, final UserBase member) {
		sendMsgIcon.setTag(member);
		sendMsgIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.jumpMessagePage(member);
			}
		});

		sayHelloIcon.setVisibility(View.GONE);
		sendMsgIcon.setVisibility(View.VISIBLE);
		voiceIcon.setVisibility(View.GONE);
	}

	// 发招呼
	@Override
	public void onClick(View v) {
		// The analytics event is logged on every tap, before the tag and sayHello checks.
		com.wbtech.ums.UmsAgent.onEvent(activity, "sayHello");
		Object obj = v.getTag();
		if (obj != null) {
			if (obj instanceof UserBase) {
				final UserBase member = (UserBase) obj;
				// An already greeted member only gets a toast, so a second tap sends no request.
				if (!member.isSayHello()) {
					String uid = member.getId();
					SayHelloRequest request = new SayHelloRequest(uid, 1);
					RequestManager.getInstance().request(request, SayHelloResponse.class,
							new ResponseCallback() {

								@Override
								public void onSuccess(String url, Object response) {
									// The loading dialog is dismissed on every success callback,
									// before the URL is checked.
									activity.dismissLoadingDialog();
									if ("/msg/sayHello".equals(url)) {
										if (response instanceof SayHelloResponse
												&& response != null) {
											SayHelloResponse rs = (SayHelloResponse) response;
											if (rs == null) {
												ToastUtil.showToast(activity
														.getString(R.string.str_sayhello_error));
											} else {
												// Only an isSucceed of 1 counts as success; any
												// other value clears the flag and shows the server
												// message.
												if (rs.getIsSucceed() == 1) {
													member.setSayHello(true);
													ToastUtil
															.showToastRes(R.string.str_sayhello_b);
												} else {
													member.setSayHello(false);
													ToastUtil.showToast(rs.getMsg());
												}
												// Rebinds the grid so showSayHelloBtn sees the new
												// flag and shows the message icon for a greeted
												// member.
												notifyDataSetChanged();
											}
										} else {
											ToastUtil
													.showToast(activity
															.getString(R.string.str_sayhello_error));
										}
									}
								}

								@Override
								public void onResponeStart(String url) {
									// Callbacks are filtered by request path, so the dialog and
									// flag changes apply only to the say-hello call.
									if ("/msg/sayHello".equals(url)) {
										activity.showLoadingDialog("");
									}
								}

								@Override
								public void onLoading(String url, long total,
										long current) {

								}

								@Override
								public void onFailure(String url, Throwable cause, int code,
													  String errorMsg) {
									if ("/msg/sayHello".equals(url)) {
										// Clears the flag and redraws so the say-hello icon stays
										// available for another try. A toast appears only when the
										// error message is non-empty.
										member.setSayHello(false);
										notifyDataSetChanged();

										activity.dismissLoadingDialog();
										if (!StringUtils.isEmpty(errorMsg)) {
											ToastUtil.showToast(errorMsg);
										}
									}
								}
							});
				} else {
					ToastUtil.showToast(activity.getString(R.string.str_sayhello_b));
				}
			}
		}
	}

	public static class ViewHolder {
		private RelativeLayout itemLayout;
		private ImageView headView;

		private ImageView sayHelloIcon, sendMsgIcon, voiceIcon;

		private ImageView sex;// 性别
		private TextView age;// 年龄
		private TextView distance;// 地区

		private TextView tv_nick;
		private LinearLayout yf_green;

		/**
		 * Set at the end of each successful bind, so it refers to the member last shown in this
		 * cell.
		 */
		public UserBase userBase;
	}

}
