/*
 * Dialog that lists a product's specs in a grid and lets the user change the quantity of the
 * selected one. Tapping a cell moves the selection; the increase and reduce views pass that
 * ShopProduct and the whole list to the OnCloseListener with "jia" or "jian", and showNumber then
 * rereads the count from the product. The dialog never changes a number itself, so the display
 * only moves if the listener updates the object.
 */
package com.wk.shopingcar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.wk.activity.scpf.R;
import com.wk.shopingcar.adapter.OneAdapter;
import com.wk.shopingcar.mode.ShopProduct;

import java.util.List;

/**
 * 选规格加减的对话框；回调给出所选规格（列表里的同一个对象）和整个列表，加减后对话框保持打开
 */
public class CommomGuigeDialog extends Dialog implements View.OnClickListener {

	private OnCloseListener listener;
	private List<ShopProduct> list;
	private String title;
	private OneAdapter adapter;
	/**
	 * Index into list, starting at the first spec; the grid highlight follows it through
	 * adapter.setSelection.
	 */
	private int selection = 0;
	private TextView reduce, number;

	public CommomGuigeDialog(Context context, int themeResId, List<ShopProduct> list, OnCloseListener listener) {
		super(context, themeResId);
		this.list = list;
		this.listener = listener;
	}

	/**
	 * Has to precede show(), as the title is only applied in onCreate.
	 */
	public CommomGuigeDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_guige);
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.title)).setText(title);
		}
		reduce = (TextView) findViewById(R.id.reduce);
		number = (TextView) findViewById(R.id.shoppingNum);
		reduce.setOnClickListener(this);
		findViewById(R.id.increase).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.guige_grid);
		adapter = new OneAdapter(getContext(), list);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selection = position;
				adapter.setSelection(position);
				adapter.notifyDataSetChanged();
				showNumber();
			}
		});
		showNumber();
	}

	// 显示所选规格的数量，数量为0时隐藏减号
	private void showNumber() {
		// An empty list makes this get throw, so the dialog needs at least one spec.
		int num = list.get(selection).getNumber();
		number.setText("" + num);
		// INVISIBLE rather than GONE keeps the minus slot's space, so the count does not shift
		// sideways when it appears.
		reduce.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close:
				this.dismiss();
				break;
			case R.id.increase:
				// The listener gets confirm true for both plus and minus; only operate tells them
				// apart.
				if (listener != null) {
					listener.onClick(this, true, "jia", list.get(selection), list);
				}
				// Runs after the listener so the label shows whatever the listener wrote; e.g. a
				// product at 3 raised by the listener to 4 displays 4.
				showNumber();
				break;
			case R.id.reduce:
				if (listener != null) {
					listener.onClick(this, true, "jian", list.get(selection), list);
				}
				showNumber();
				break;
		}
	}

	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm, String operate, ShopProduct newProduct, List<ShopProduct> shopproduct);
	}
}
