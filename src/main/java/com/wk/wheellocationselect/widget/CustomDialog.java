/*
 * Builds a dialog with no title that places a caller's view inside an inflated frame with ok and
 * cancel buttons. The builder collects the view and two listeners. create inflates the layout,
 * adds the view to its frame and wires each button to call its listener with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.wk.wheellocationselect.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.wk.activity.scpf.R;

/**
 * 显示给定内容及 确定/取消 按钮的对话框，由调用者自行关闭
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private View contentView;
		private DialogInterface.OnClickListener okListener;
		private DialogInterface.OnClickListener cancelListener;

		public Builder(Context context) {
			this.context = context;
		}

		public void setOkListener(DialogInterface.OnClickListener listener) {
			okListener = listener;
		}

		public void setCancelListener(DialogInterface.OnClickListener listener) {
			cancelListener = listener;
		}

		public void setContentView(View view) {
			contentView = view;
		}

		/**
		 * Call once per content view, because addView throws if the view already has a parent,
		 * such as from an earlier create.
		 */
		public Dialog create() {
			// The listeners are read when a button is clicked, so setting them after create still
			// takes effect.
			final CustomDialog dialog = new CustomDialog(context);
			// Must come before setContentView, because requesting a window feature after content
			// is set throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
			((FrameLayout) layout.findViewById(R.id.wheel_dialog_content)).addView(contentView);
			layout.findViewById(R.id.wheel_dialog_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (okListener != null) {
						okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			layout.findViewById(R.id.wheel_dialog_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cancelListener != null) {
						cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
