// FG SDK stand-in, the API (outside code): settings, dialogs, and signed requests to the FG server.
package com.fivegame.fgsdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fivegame.bean.LoginBean;
import com.fivegame.fgsdk.http.HttpConnectionUtil;
import com.fivegame.fgsdk.module.e.eLogin;
import com.fivegame.fgsdk.module.e.ePay;
import com.fivegame.fgsdk.module.openservice.OpenServiceListener;
import com.fivegame.fgsdk.module.pay.impl.PayListener;
import com.fivegame.fgsdk.module.user.UserApi;
import com.fivegame.fgsdk.module.user.bean.RetRecord;
import com.fivegame.fgsdk.module.user.impl.UserListener;
import com.fivegame.fgsdk.utils.LibMD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FGSDKApi {
	private static final Properties config = new Properties();
	private static Activity activity;
	private static AlertDialog dialog;

	public static void init(Activity current) {
		activity = current;
		try (InputStream in = current.getAssets().open("fgsdk.properties")) {
			config.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("assets/fgsdk.properties", e);
		}
	}

	public static String getConfig(String key) {
		return config.getProperty(key);
	}

	public static void login(eLogin type, LoginBean bean, UserListener listener) {
		RetRecord record = post(getConfig("API_URL") + "/api/appsdk/login", "type", type.name(),
				"openid", bean.getOpenid(), "nickname", bean.getNickname(), "headico", bean.getHeadico());
		if (record != null && record.getErrno() == 1001) {
			UserApi.loginData = record.getData();
		}
		listener.afterAuth(record);
	}

	public static void getFGOrder(String orderNo, ePay type, PayListener success, PayListener failure) {
		RetRecord record = post(getConfig("API_URL") + "/api/appsdk/getorder", "type", type.name(), "order_no", orderNo);
		(record != null && record.getErrno() == 1001 ? success : failure).onPay(record);
	}

	public static void checkOpenService(String url, eLogin type, OpenServiceListener listener) {
		RetRecord record = post(url, "type", type.name());
		if (record != null && record.getErrno() == 1001) {
			listener.entrySuccess(record.getData());
		} else {
			showSimpleButtonDialog(record == null ? "网络异常" : record.getMessage(), "关闭", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogDismiss();
				}
			});
		}
	}

	/** Posts the named fields with sdkappid and sign; null when the server gives no answer. */
	private static RetRecord post(String url, String... namesAndValues) {
		try {
			JSONObject fields = new JSONObject();
			for (int i = 0; i < namesAndValues.length; i += 2) {
				fields.put(namesAndValues[i], namesAndValues[i + 1]);
			}
			fields.put("sdkappid", getConfig("SDK_APP_ID"));
			fields.put("sign", LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(fields) + "&key=" + getConfig("FG_APP_KEY")));
			String body = HttpConnectionUtil.getHttp().postRequest(url, fields);
			if (body == null) {
				return null;
			}
			JSONObject json = new JSONObject(body);
			return new RetRecord(json.optInt("errno"), json.optString("message"), json.optJSONObject("data"));
		} catch (JSONException e) {
			return null;
		}
	}

	public static void showSimpleButtonDialog(String message, String button, View.OnClickListener listener) {
		show(new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(button, click(listener)));
	}

	public static void showTwoButtonDialog(String message, String first, String second,
			View.OnClickListener firstListener, View.OnClickListener secondListener) {
		show(new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(first, click(firstListener)).setNegativeButton(second, click(secondListener)));
	}

	public static void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private static void show(AlertDialog.Builder builder) {
		dialog = builder.setCancelable(false).show();
	}

	private static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				listener.onClick(((AlertDialog) d).getButton(which));
			}
		};
	}
}
