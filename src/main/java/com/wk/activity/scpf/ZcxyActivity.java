/*
 * Shows the registration agreement page; the back view only finishes the activity, so nothing is
 * returned to the caller.
 */
package com.wk.activity.scpf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/*
 * 注册协议
 */
public class ZcxyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zcxy);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
