/*
 * Modal dialog with one text field that passes the trimmed text to a single callback from either
 * button. The callback learns which button was pressed through its boolean. The title must be set
 * before the dialog is first shown, because onCreate reads it only once.
 */
package com.wk.supplier;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wk.activity.scpf.R;

/**
 * 添加供应商的输入框：输入订购号，确定时不关闭（由调用者在成功后关闭）
 */
public class CommomAddDialog extends Dialog implements View.OnClickListener {

	private OnCloseListener listener;
	private String title;
	private String hint;
	private EditText contentTxt;

	public CommomAddDialog(Context context, int themeResId, String hint, OnCloseListener listener) {
		super(context, themeResId);
		this.hint = hint;
		this.listener = listener;
	}

	/**
	 * Returns this so it can be chained after the constructor. It only takes effect if called
	 * before the first show, because onCreate copies it into the view.
	 */
	public CommomAddDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add);
		// Outside taps are ignored, so closing by touch goes through the cancel button and its
		// callback.
		setCanceledOnTouchOutside(false);
		contentTxt = (EditText) findViewById(R.id.content);
		contentTxt.setHint(hint);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.title)).setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		// Read and trimmed before the switch, so both buttons pass the same value; an empty field
		// gives an empty string.
		String content = contentTxt.getText().toString().trim();
		switch (v.getId()) {
		case R.id.cancel:
			if (listener != null) {
				listener.onClick(this, false, content);
			}
			// Dismissed after the callback returns, so the listener still sees the dialog while it
			// runs.
			this.dismiss();
			break;
		case R.id.submit:
			if (listener != null) {
				listener.onClick(this, true, content);
			}
			break;
		}
	}

	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm, String content);
	}
}
