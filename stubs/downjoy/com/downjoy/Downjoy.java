// Downjoy SDK stand-in (a sign-in and billing service): plain dialogs, a login that takes any account,
// a payment that always answers unpaid; lifecycle calls keep nothing.
package com.downjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.UUID;

public class Downjoy {
	private static Downjoy instance;
	private boolean showIcon;
	private LogoutListener logoutListener;

	protected Downjoy() {
	}

	public static Downjoy getInstance() {
		if (instance == null) {
			instance = new Downjoy();
		}
		return instance;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
		showIcon = show;
	}

	/** The stand-in's icon stays at the top left. */
	public void setInitLocation(int location) {
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	/** 登录 answers 2000 with a new token for the account, 2001 when it is empty; 取消 answers 2002. */
	public void openLoginDialog(final Activity activity, final CallbackListener listener) {
		final EditText account = new EditText(activity);
		account.setHint("账号");
		new AlertDialog.Builder(activity).setTitle("当乐登录").setView(account).setCancelable(false)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = account.getText().toString().trim();
						if (name.isEmpty()) {
							listener.callback(2001, new LoginInfo(null, null, null, "账号不能为空"));
							return;
						}
						if (showIcon) {
							showIcon(activity);
						}
						listener.callback(2000, new LoginInfo(name, UUID.randomUUID().toString(), name, ""));
					}
				})
				.setNegativeButton("取消", answer(listener, 2002, null)).show();
	}

	private void showIcon(final Activity activity) {
		final Button icon = new Button(activity);
		icon.setText("当乐");
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(activity).setPositiveButton("注销", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((ViewGroup) icon.getParent()).removeView(icon);
						logoutListener.onLogoutSuccess();
					}
				}).show();
			}
		});
		activity.addContentView(icon, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void openExitDialog(Activity activity, CallbackListener listener) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏？").setCancelable(false)
				.setPositiveButton("退出", answer(listener, 2000, "退出"))
				.setNegativeButton("取消", answer(listener, 2002, "取消")).show();
	}

	/** Shows the goods and money; 支付 answers 2001 (unpaid), 取消 answers 2002. */
	public void openPaymentDialog(Activity activity, float money, String thirdOrderId, String productName,
			String productDesc, String productId, String extInfo, String serverId, String serverName,
			String roleId, String roleName, String sign, CallbackListener listener) {
		new AlertDialog.Builder(activity).setTitle(productName)
				.setMessage(productDesc + "\n¥" + money).setCancelable(false)
				.setPositiveButton("支付", answer(listener, 2001, "未支付"))
				.setNegativeButton("取消", answer(listener, 2002, "取消支付")).show();
	}

	private static DialogInterface.OnClickListener answer(final CallbackListener listener, final int status,
			final Object message) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.callback(status, message);
			}
		};
	}

	public void submitGameRoleData(String serverId, String serverName, String roleId, String roleName,
			long createTime, long levelTime, String level, int type, ResultListener listener) {
		listener.onResult(roleId == null || roleId.isEmpty() ? "false" : "true");
	}

	public void onCreate(Activity activity) { }
	public void onStart(Activity activity) { }
	public void onRestart(Activity activity) { }
	public void resume(Activity activity) { }
	public void pause() { }
	public void onStop(Activity activity) { }
	public void onNewIntent(Activity activity, Intent intent) { }
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
	public void destroy() {
		instance = null;
	}
}
