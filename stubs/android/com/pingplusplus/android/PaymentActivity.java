/*
 * Stand-in for the Ping++ payment SDK's com.pingplusplus.android.PaymentActivity (the manifest's
 * .wxapi.WXPayEntryActivity alias points here). Billing cannot be had, so it never pays: it answers
 * RESULT_OK with "pay_result" = "fail", or "cancel" when the charge extra is missing or not a JSON
 * object. It never answers "success".
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PaymentActivity extends Activity {
	private static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		Intent result = new Intent();
		result.putExtra("pay_result", isCharge(charge) ? "fail" : "cancel");
		setResult(RESULT_OK, result);
		finish();
	}

	private static boolean isCharge(String charge) {
		if (charge == null || charge.trim().length() == 0) {
			return false;
		}
		try {
			return JSON.parse(charge) instanceof JSONObject;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
