/*
 * Binds a list of message-box entries to the rows of a ListView owned by a MatchMsgBoxActivity.
 * Each row shows the sender's thumbnail, nickname, time, HTML-rendered message, a source badge and
 * an unread marker. Rows are recycled through a ViewHolder stored as the row view's tag. setData
 * appends entries and clearData empties the list. A row click hides that row's unread marker, then
 * passes the clicked layout, tagged with its UserBase, to the activity's onClick.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.model.MsgBox;
import com.app.model.UserBase;
import com.app.ui.activity.MatchMsgBoxActivity;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MatchMsgBoxAdapter extends BaseAdapter {
	// 消息盒子列表
	private List<MsgBox> msgBoxList;

	/**
	 * The activity supplies the Context for inflation and image loading, and it also receives row
	 * clicks.
	 */
	private MatchMsgBoxActivity activity;
	/**
	 * getView reassigns this on every call, so its value only refers to the row being bound during
	 * that call.
	 */
	ViewHolder holder = null;

	/**
	 * 构造方法
	 * @param activity
	 */
	public MatchMsgBoxAdapter(MatchMsgBoxActivity activity) {
		this.activity = activity;
		msgBoxList = new ArrayList<MsgBox>();
	}

	@Override
	public int getCount() {
		return msgBoxList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgBoxList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its child views are cached in a new holder. Otherwise the cached holder is read back
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(activity,R.layout.match_msgbox_item_layout, null);
			holder = new ViewHolder();
			holder.rv_match_msgbox_item_layout = (RelativeLayout) convertView.findViewById(R.id.rv_match_msgbox_item_layout);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_match_msgbox_item_head);
			holder.iv_source_icon = (ImageView) convertView.findViewById(R.id.iv_match_msgbox_item_source);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_match_msgbox_item_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_match_msgbox_item_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_match_msgbox_item_content);
			holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_match_msgbox_item_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MsgBox msgBox = msgBoxList.get(position);
		// If the entry or its UserBase is null, the row is returned without rebinding, so a
		// recycled view keeps the content it was last bound with.
		if (msgBox != null) {
			UserBase userBase = msgBox.getUserBase();
			if (userBase != null) {
				// 显示头像
				setImageByUrl(holder.iv_head, userBase.getImage());
				// 显示名字
				holder.tv_name.setText(userBase.getNickName());
				holder.tv_time.setText(msgBox.getTime());
				holder.tv_content.setText(Html.fromHtml(msgBox.getMsg()));
				//显示来源icon
				int source = msgBox.getSource();
				// Each known source constant picks one badge drawable and shows the icon. Any
				// other source hides the icon, which also clears a badge left on a recycled row.
				if(source == MsgBox.MSG_SOURCE_SUPER_LIKE){
					holder.iv_source_icon.setBackgroundResource(R.drawable.msg_item_love_icon);
					holder.iv_source_icon.setVisibility(View.VISIBLE);
				}else if(source == MsgBox.MSG_SOURCE_SUPER_LIGHT){
					holder.iv_source_icon.setBackgroundResource(R.drawable.msg_item_exposure_icon);
					holder.iv_source_icon.setVisibility(View.VISIBLE);
				}else if(source == MsgBox.MSG_SOURCE_VIP){
					holder.iv_source_icon.setBackgroundResource(R.drawable.msg_item_vip_icon);
					holder.iv_source_icon.setVisibility(View.VISIBLE);
				}else{
					holder.iv_source_icon.setVisibility(View.GONE);
				}

				//显示未读标记
				if(msgBox.getUnReadCount() >0){
					holder.tv_unread.setVisibility(View.VISIBLE);
				}else{
					holder.tv_unread.setVisibility(View.GONE);
				}

				// The UserBase is stored as the layout's tag, so the View passed to the activity's
				// onClick carries the row's user.
				holder.rv_match_msgbox_item_layout.setTag(userBase);

				// 点击时隐藏本行的未读标记
				final TextView unreadView = holder.tv_unread;
				holder.rv_match_msgbox_item_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the marker view is hidden here; the MsgBox unread count is
						// unchanged. Rebinding the row shows the marker again while getUnReadCount
						// stays above zero.
						unreadView.setVisibility(View.GONE);
						activity.onClick(v);
					}
				});
				
				// Records which entry is currently bound to this recycled row.
				holder.msgBox = msgBox;
			}
		}
		return convertView;
	}

	/**
	 * Appends to the existing list instead of replacing it, and does not call
	 * notifyDataSetChanged, so the caller must refresh the list.
	 */
	public void setData(List<MsgBox> msgBoxList) {
		this.msgBoxList.addAll(msgBoxList);
	}

	/**
	 * Empties the list and notifies the view so that every row disappears.
	 */
	public void clearData() {
		if(msgBoxList!=null){
			msgBoxList.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * A null Image skips loading entirely and leaves whatever the recycled view showed. A relative
	 * path such as "img/a.jpg" fails the "http" prefix test and takes the null-URL branch.
	 */
	public void setImageByUrl(ImageView img_head, Image image) {
		if (image != null) {
			String url = image.getThumbnailUrl();
			// Only URLs starting with "http" are loaded; otherwise the image view is cleared.
			if (!StringUtils.isEmpty(url)&& url.startsWith("http")) {
				ImageLoader.getInstance().loadImage(activity, img_head, url);
			} else {
				ImageLoader.getInstance().loadImage(activity, img_head, (String) null);
			}
		}
	}

	/**
	 * Per-row cache of child views, kept as the row view's tag; msgBox is public while the views
	 * are package-private.
	 */
	public static class ViewHolder {
		public MsgBox msgBox;
		RelativeLayout rv_match_msgbox_item_layout;
		ImageView iv_head;
		ImageView iv_source_icon;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		TextView tv_unread;
	}
}
