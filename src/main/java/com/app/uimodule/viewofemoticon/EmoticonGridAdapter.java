/*
 * Adapter for one page of the emoticon grid. It shows each emoticon's drawable, read from the
 * "emo_id" entry of its map, and adds one delete cell after the last emoticon. A tap on a cell
 * goes to the listener as onEmoticonClick with that emoticon's map, or as onDelete for the extra
 * cell.
 */
package com.app.uimodule.viewofemoticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EmoticonGridAdapter extends BaseAdapter {
	private Context context;
	/*存放表情图的集合*/
	private ArrayList<HashMap<String, Object>> emoticons;
	private OnEmoticonClickListener listener;

	/**
	 * 构造器
	 * @param context 上下文对象
	 * @param emoticons 表情图模块
	 */
	public EmoticonGridAdapter(Context context, ArrayList<HashMap<String, Object>> emoticons) {
		this.emoticons = emoticons;
		this.context = context;
	}

	/**
	 * gridview单项布局中的表情图控件
	 */
	private static class ViewHolder {
		private ImageView imageView;
	}

	@Override
	public int getCount() {
		if (emoticons != null) {
			// The extra cell is the delete button, so a page of 14 emoticons gives 15 cells and
			// position 14 is the delete cell.
			return emoticons.size() + 1;
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 获得表情图以及删除按钮
	 * @param position 索引
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This new holder is thrown away when a recycled view already carries one in its tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.emoticon_item, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.emoticon_item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions run from 0 to size, so only the last position equals size and gets the delete
		// drawable.
		if (position == emoticons.size()) {
			holder.imageView.setBackgroundResource(R.drawable.delete_emoticon);
		} else {
			// The "emo_id" value must be an Integer drawable resource id, or this cast fails.
			holder.imageView.setBackgroundResource((Integer) emoticons.get(position).get("emo_id"));
		}
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so a listener set after the view was built
				// still receives the tap.
				if (listener == null) {
					return;
				}
				/*如果点击的是删除图标*/
				if (position == emoticons.size()) {
					listener.onDelete();
					return;
				}
				listener.onEmoticonClick(emoticons.get(position));
			}
		});
		return convertView;
	}

	public interface OnEmoticonClickListener {
		/**
		 * 插入表情图
		 * @param emoticon 表情图对象
		 */
		void onEmoticonClick(HashMap<String, Object> emoticon);
		/**
		 * 事件触发中的删除操作
		 */
		void onDelete();
	}

	public void setEmoticonListener(OnEmoticonClickListener listener) {
		this.listener = listener;
	}
}
