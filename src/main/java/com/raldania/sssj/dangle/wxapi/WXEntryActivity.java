/*
 * Subclasses an SDK activity and leaves its post-create and new-intent hooks empty, adding no
 * behavior of its own.
 */
package com.raldania.sssj.dangle.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.fivegame.fgsdk.tencent.FGSDKWXEntryActivity;

// 微信回调activity
public class WXEntryActivity extends FGSDKWXEntryActivity {

	@Override
	protected void afterOnCreate(Bundle savedInstanceState) {
	}

	@Override
	protected void afterOnNewIntent(Intent intent) {
	}

}
