/*
 * List used as a picker. Single-choice mode marks the current row, a tap makes that row current,
 * and listeners hear each change as an old and a new index. setVisibleItems fixes the height to
 * that many 40 dp rows.
 */
package com.wk.wheellocationselect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的竖直选择列表：显示 visibleItems 行，当前项高亮，点击某行即选中
 */
public class WheelView extends ListView {

	/** 每行高度(dp)，与 wheel_item 一致 */
	static final int ITEM_HEIGHT_DP = 40;

	private int visibleItems;
	/**
	 * Starts at 0 and changes only through setCurrentItem, which rejects out-of-range indexes.
	 */
	private int currentItem;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChoiceMode(CHOICE_MODE_SINGLE);
	}

	public void setViewAdapter(ListAdapter adapter) {
		setAdapter(adapter);
		// The stored index is checked against the new adapter. Switching to a shorter list leaves
		// nothing checked while currentItem keeps its old value.
		if (currentItem < adapter.getCount()) {
			setItemChecked(currentItem, true);
		}
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** 选中第 index 项，改变时通知 (旧, 新) */
	public void setCurrentItem(int index, boolean animated) {
		if (getAdapter() == null || index < 0 || index >= getAdapter().getCount()) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		setItemChecked(index, true);
		if (animated) {
			smoothScrollToPosition(index);
		} else {
			setSelection(index);
		}
		// Selecting the same row again moves the view but sends no notice;
		// notifyChangingListeners() forces one.
		if (old != index) {
			notifyChangingListeners(old, index);
		}
	}

	/** 以当前项通知所有监听 (当前, 当前) */
	public void notifyChangingListeners() {
		notifyChangingListeners(currentItem, currentItem);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Runs before the normal click handling, so change listeners fire before any item click
		// listener.
		setCurrentItem(position, true);
		return super.performItemClick(view, position, id);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (visibleItems > 0) {
			// For example, 5 rows at density 2 give 5*40*2 = 400 px, which replaces whatever
			// height the parent offered.
			int h = (int) (visibleItems * ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
