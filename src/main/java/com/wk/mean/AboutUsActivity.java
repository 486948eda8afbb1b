/*
 * Shows the about page with the installed version name read through Common.getVerName; the back
 * view only finishes the activity.
 */
package com.wk.mean;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wk.activity.scpf.R;
import com.wk.unit.Common;

/*
 * 关于我们
 */
public class AboutUsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		((TextView) findViewById(R.id.version)).setText("当前版本：" + Common.getVerName(this));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
