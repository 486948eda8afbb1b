/*
 * Scrollable row of text tabs built from a list of items, with one highlighted tab and a set of
 * listeners told about taps. Subclasses supply only each item's label. setItems rebuilds every tab
 * inside a single horizontal LinearLayout and then reapplies the stored selection. A tap first
 * marks its tab and then tells each listener the index.
 */
package com.wk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的分类导航条：条目、选中项和选择监听
 */
public abstract class HorizontalNavigationBar<T> extends HorizontalScrollView {

	private LinearLayout container;
	private List<TextView> itemViews = new ArrayList<TextView>();
	private List<OnHorizontalNavigationSelectListener> listeners = new ArrayList<OnHorizontalNavigationSelectListener>();
	/**
	 * Read only in setItems, so it must be set before the items are given for it to change the
	 * tabs.
	 */
	private boolean channelSplit;
	/**
	 * Kept across setItems calls. If a new list has no tab at this index, no tab is highlighted.
	 */
	private int current;

	public HorizontalNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 条目显示的文字 */
	protected abstract String getItemText(T item);

	/** 条目之间是否显示分隔线 */
	public void setChannelSplit(boolean channelSplit) {
		this.channelSplit = channelSplit;
	}

	/** 每次调用都重建条目 */
	public void setItems(List<T> items) {
		container.removeAllViews();
		itemViews.clear();
		// Sizes below are given in dp and scaled by density; for example, 14 dp of padding becomes
		// 28 px at density 2.
		float d = getResources().getDisplayMetrics().density;
		for (int i = 0; i < items.size(); i++) {
			// A divider goes before every item except the first, so n items get n-1 dividers.
			if (channelSplit && i > 0) {
				View line = new View(getContext());
				line.setBackgroundColor(0xffdddddd);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, (int) (16 * d));
				lp.gravity = Gravity.CENTER_VERTICAL;
				container.addView(line, lp);
			}
			// Copied into a final variable so each click handler keeps its own index.
			final int position = i;
			TextView tv = new TextView(getContext());
			tv.setText(getItemText(items.get(i)));
			tv.setTextSize(14);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding((int) (14 * d), (int) (10 * d), (int) (14 * d), (int) (10 * d));
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentChannelItem(position);
					for (OnHorizontalNavigationSelectListener l : listeners) {
						l.select(position);
					}
				}
			});
			container.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			itemViews.add(tv);
		}
		// Applies the kept index to the new views, since the old views were thrown away.
		setCurrentChannelItem(current);
	}

	public void addOnHorizontalNavigationSelectListener(OnHorizontalNavigationSelectListener listener) {
		// Duplicates are skipped, so one listener is never told twice for a single tap.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** 只标记选中项，不通知监听 */
	public void setCurrentChannelItem(int position) {
		current = position;
		for (int i = 0; i < itemViews.size(); i++) {
			itemViews.get(i).setSelected(i == position);
			itemViews.get(i).setTextColor(i == position ? 0xffe52e46 : 0xff666666);
		}
	}

	public interface OnHorizontalNavigationSelectListener {
		void select(int position);
	}
}
