// FG SDK stand-in, the WeChat pay callback activity (outside code): it finishes at once.
package com.fivegame.fgsdk.module.pay.ui;

import android.app.Activity;
import android.os.Bundle;

public class FGSDKWxPayEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
