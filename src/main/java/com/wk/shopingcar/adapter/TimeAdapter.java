/*
 * Adapts a list of PostTime slots to rows showing a day label and the slot name; getView reuses
 * the row view but looks up both TextViews on every call.
 */
package com.wk.shopingcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wk.activity.scpf.R;
import com.wk.shopingcar.mode.PostTime;

import java.util.List;

/**
 * 送达时间列表：每行一个时间段，tpye "1"/"2" 标出 今天/明天
 */
public class TimeAdapter extends BaseAdapter {
	private List<PostTime> list;
	private LayoutInflater mInflater;

	public TimeAdapter(Context context, List<PostTime> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.time_item, null);
		}
		TextView day = (TextView) convertView.findViewById(R.id.time_day);
		TextView name = (TextView) convertView.findViewById(R.id.time_name);
		String tpye = list.get(position).getTpye();
		// Comparing against the literal keeps a null tpye from throwing, and every value other
		// than "1" or "2" clears the label, so a recycled row never shows an earlier slot's day.
		day.setText("1".equals(tpye) ? "今天" : "2".equals(tpye) ? "明天" : "");
		name.setText(list.get(position).getName());
		return convertView;
	}
}
