// FG SDK stand-in, the dialog helper (outside code).
package com.fivegame.fgsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtils {
	/** On the UI thread, a message dialog with a 关闭 button. */
	public void showRunMThreadMessageDialogIncludeClose(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("关闭", null).show();
			}
		});
	}
}
