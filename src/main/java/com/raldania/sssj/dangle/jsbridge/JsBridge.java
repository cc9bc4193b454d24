/*
 * Exposes a method to the WebView page that parses a role-info JSON string and hands it to
 * MainActivity for reporting.
 */
package com.raldania.sssj.dangle.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.fivegame.fgsdk.tencent.X5.JsInteration;
import com.raldania.sssj.dangle.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge extends JsInteration {

	private MainActivity activity;
	
	public JsBridge( Context context) {
		super(context);
		// The cast means this bridge can only be built from a MainActivity context; any other
		// Context throws ClassCastException.
		activity = (MainActivity) context;
	}
	

	/**
	 * 游戏上报用户信息的接口，供 H5 页面调用
	 * @param  data 角色信息,拼好的 json字符串
	 * @return 空字符串
	 */
	@JavascriptInterface
	public String uploadUserInfo(String data) {
		try {
			activity.submitRoleData(new JSONObject(data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
}
