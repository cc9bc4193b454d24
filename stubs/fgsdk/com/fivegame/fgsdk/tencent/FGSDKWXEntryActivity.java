// FG SDK stand-in, the WeChat callback activity (outside code): runs the hooks, then finishes.
package com.fivegame.fgsdk.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class FGSDKWXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		afterOnCreate(savedInstanceState);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		afterOnNewIntent(intent);
		finish();
	}

	protected abstract void afterOnCreate(Bundle savedInstanceState);
	protected abstract void afterOnNewIntent(Intent intent);
}
