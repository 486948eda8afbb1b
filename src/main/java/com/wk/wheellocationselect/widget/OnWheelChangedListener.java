/*
 * Callback given the wheel plus the old and new indexes; the two are equal on a forced notify.
 */
package com.wk.wheellocationselect.widget;

/**
 * WheelView 当前项改变的监听
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
