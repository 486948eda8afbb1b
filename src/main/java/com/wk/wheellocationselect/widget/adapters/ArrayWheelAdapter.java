/*
 * Text adapter for the wheel built on the wheel_item layout. ArrayAdapter requires that layout to
 * be a TextView.
 */
package com.wk.wheellocationselect.widget.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wk.activity.scpf.R;

import java.util.List;

/**
 * WheelView 的文字适配器，选中(activated)的行显示红色
 */
public class ArrayWheelAdapter<T> extends ArrayAdapter<T> {

	/**
	 * States are matched in order, so activated rows get red and the empty set catches every other
	 * row. ListView marks checked rows as activated.
	 */
	private static final ColorStateList COLORS = new ColorStateList(
			new int[][] { { android.R.attr.state_activated }, {} },
			new int[] { 0xffe52e46, 0xff666666 });

	public ArrayWheelAdapter(Context context, List<T> items) {
		super(context, R.layout.wheel_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// The color follows the row's state, so it changes without the row being rebound.
		view.setTextColor(COLORS);
		return view;
	}
}
