// FG SDK stand-in, the base game activity (outside code): a web view, the start sequence and the onOther* hooks.
package com.fivegame.fgsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.fivegame.bean.TPLoginBean;
import com.fivegame.fgsdk.api.FGSDKApi;
import com.fivegame.fgsdk.utils.DialogUtils;

public abstract class FGMainActivity extends Activity {
	public enum LoginMode { THIRDPARTY }

	protected String mHomeUrl;
	private WebView webView;
	private final DialogUtils dialogUtils = new DialogUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FGSDKApi.init(this);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		mHomeUrl = getGameUrl();
		onOtherCreate(savedInstanceState);
		afterInitView(getTPLoginBean());
		if (getLoginMode() == LoginMode.THIRDPARTY) {
			executeOtherLogin();
		}
	}

	public WebView getX5WebView() {
		return webView;
	}

	public DialogUtils getDialogUtils() {
		return dialogUtils;
	}

	/** The stand-in draws no start dialog, so there is nothing to turn on or off. */
	protected void setShowStartDialog(boolean show) {
	}

	/** Clears the game page for the next account. */
	protected void switchAccount() {
		webView.loadUrl("about:blank");
	}

	@Override
	protected void onStart() {
		super.onStart();
		onOtherStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		onOtherRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onOtherResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onOtherPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		onOtherStop();
	}

	@Override
	protected void onDestroy() {
		onOtherDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onOtherNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onOtherActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		onOtherBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return onOtherKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return onOtherKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	protected abstract TPLoginBean getTPLoginBean();
	protected abstract String getGameUrl();
	protected abstract LoginMode getLoginMode();
	protected abstract void executeOtherLogin();
	protected abstract void afterInitView(TPLoginBean bean);
	protected abstract void onOtherCreate(Bundle savedInstanceState);
	protected abstract void onOtherStart();
	protected abstract void onOtherRestart();
	protected abstract void onOtherResume();
	protected abstract void onOtherPause();
	protected abstract void onOtherStop();
	protected abstract void onOtherDestroy();
	protected abstract void onOtherNewIntent(Intent intent);
	protected abstract void onOtherActivityResult(int requestCode, int resultCode, Intent data);
	protected abstract void onOtherBackPressed();
	protected abstract boolean onOtherKeyDown(int keyCode, KeyEvent event);
	protected abstract boolean onOtherKeyUp(int keyCode, KeyEvent event);
	public abstract void pay(String payInfo);
	public abstract void showLogin(String data);
}
