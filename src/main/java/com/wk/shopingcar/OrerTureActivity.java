/*
 * Confirms a submitted order by showing the "order" intent extra as the order number; the go-back
 * view just finishes, and the screen is registered so ExitApplication.exit() closes it too.
 */
package com.wk.shopingcar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wk.activity.scpf.ExitApplication;
import com.wk.activity.scpf.R;

/**
 * 订单提交成功
 */
public class OrerTureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orer_ture);
		ExitApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.order_num)).setText("订单号：" + getIntent().getStringExtra("order"));
		findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
