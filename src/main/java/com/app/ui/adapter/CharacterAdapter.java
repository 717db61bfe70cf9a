/*
 * Draws each character tag's name in an AdapterView and marks checked tags with a selected
 * background and a distinct text colour.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;
import com.app.model.IdNamePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的性格标签adapter
 */
public class CharacterAdapter extends BaseAdapter {
	private List<IdNamePair> datas = new ArrayList<IdNamePair>();
	private Context context;

	public CharacterAdapter(Context context, List<IdNamePair> datas) {
		this.datas = datas;
		this.context = context;
	}

	/**
	 * Swaps the list without notifying, so the caller must call notifyDataSetChanged before the
	 * new tags appear.
	 */
	public void setData(List<IdNamePair> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the id 0.
		return 0;
	}

	@SuppressLint("ViewHolder") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on each call and convertView is not reused, which the lint
		// suppression above covers.
		View customView = View.inflate(context,
				R.layout.dialog_item_view, null);
		TextView tv = (TextView) customView.findViewById(R.id.item_text);
		IdNamePair idNamePair = datas.get(position);
		if (idNamePair != null) {
			tv.setText(idNamePair.getName());
			if (idNamePair.isCheck()) {
				tv.setBackgroundResource(R.drawable.grid_button_s);
				tv.setTextColor(context.getResources().getColor(R.color.characteradapter_text));
			} else {
				// Unchecked tags get the normal background, and the text keeps the colour from the
				// freshly inflated layout.
				tv.setBackgroundResource(R.drawable.grid_button_n);
			}
		}
		return customView;
	}
}
