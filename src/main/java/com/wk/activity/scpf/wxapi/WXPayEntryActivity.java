/*
 * Receives the WeChat SDK callback after a payment, records the outcome in the static state field
 * and closes itself. Both onCreate and onNewIntent hand the incoming intent to the SDK, which then
 * calls onReq or onResp on this handler.
 */
package com.wk.activity.scpf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调，结果放在 state 中由 PaymentActivity.onResume 读取
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Static so the value outlives this short-lived activity; it is not reset here, so it keeps
	 * the last result until something overwrites it.
	 */
	public static String state = "";
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, null);
		// If the SDK does not recognise the intent, no callback will follow, so the activity
		// closes at once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// errCode 0 gives "success"; any other code, including a user cancel, gives "error".
			state = resp.errCode == 0 ? "success" : "error";
		}
		finish();
	}
}
