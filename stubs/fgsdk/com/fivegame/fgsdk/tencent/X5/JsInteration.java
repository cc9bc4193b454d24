// FG SDK stand-in, the JavaScript interface (outside code): pay and showLogin reach the game activity.
package com.fivegame.fgsdk.tencent.X5;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.fivegame.fgsdk.ui.FGMainActivity;

public class JsInteration {
	private final FGMainActivity activity;

	public JsInteration(Context context) {
		activity = (FGMainActivity) context;
	}

	@JavascriptInterface
	public void pay(final String payInfo) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.pay(payInfo);
			}
		});
	}

	@JavascriptInterface
	public void showLogin(final String data) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showLogin(data);
			}
		});
	}
}
