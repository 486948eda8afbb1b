/*
 * Dialog with an editable text prefilled from the constructor and an optional title. Both buttons
 * pass the current text and a confirm flag to the OnCloseListener; cancel then dismisses the
 * dialog, while submit leaves that to the listener so it can reject the input and keep the dialog
 * open.
 */
package com.wk.shopingcar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wk.activity.scpf.R;

/**
 * 修改商品数量的输入框；确定不会自动关闭，由调用者 dismiss
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

	private OnCloseListener listener;
	private String title;
	private String content;
	private TextView titleTxt;
	private EditText contentTxt;

	public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
		super(context, themeResId);
		this.content = content;
		this.listener = listener;
	}

	/**
	 * Has to be called before the dialog is first shown, since the title is applied only in
	 * onCreate.
	 */
	public CommomDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_commom);
		// Outside taps don't close it; the back key still cancels it without calling the listener.
		setCanceledOnTouchOutside(false);
		titleTxt = (TextView) findViewById(R.id.title);
		contentTxt = (EditText) findViewById(R.id.content);
		contentTxt.setText(content);
		// Puts the cursor at the end so typing continues after the prefilled value.
		contentTxt.setSelection(contentTxt.getText().length());
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		// A null or empty title keeps the layout's own text.
		if (!TextUtils.isEmpty(title)) {
			titleTxt.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				if (listener != null) {
					// The cancel callback still receives the typed text, with confirm false.
					listener.onClick(this, false, contentTxt.getText().toString());
				}
				this.dismiss();
				break;
			case R.id.submit:
				if (listener != null) {
					listener.onClick(this, true, contentTxt.getText().toString());
				}
				break;
		}
	}

	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm, String content);
	}
}
