/*
 * Lets the user edit a free-text note prefilled from the "context" extra and returns it under
 * "content". back() is the single exit path: submit passes the typed text, while the back view and
 * back key pass an empty string.
 */
package com.wk.shopingcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.wk.activity.scpf.ExitApplication;
import com.wk.activity.scpf.R;

/**
 * 其它要求：确定返回输入的内容，返回键和返回按钮返回空内容
 */
public class ContentActivity extends Activity implements View.OnClickListener {

	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		ExitApplication.getInstance().addActivity(this);
		content = (EditText) findViewById(R.id.content);
		content.setText(getIntent().getCharSequenceExtra("context"));
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				back("");
				break;
			case R.id.submit:
				back(content.getText().toString());
				break;
		}
	}

	@Override
	public void onBackPressed() {
		back("");
	}

	private void back(String text) {
		Intent intent = new Intent();
		intent.putExtra("content", text);
		// The caller gets 1022 in every case, so only an empty content separates a cancel from a
		// confirm.
		setResult(1022, intent);
		finish();
	}
}
