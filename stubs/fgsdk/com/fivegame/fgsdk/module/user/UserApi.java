// FG SDK stand-in (outside code).
package com.fivegame.fgsdk.module.user;

import com.fivegame.fgsdk.module.user.bean.RetRecord;
import com.fivegame.fgsdk.module.user.impl.UserLoginOutListener;

import org.json.JSONObject;

public class UserApi {
	/** The FG login's data (api_token), set by FGSDKApi.login. */
	public static JSONObject loginData;

	public static void sureLoginOut(UserLoginOutListener listener) {
		loginData = null;
		listener.onLoginOut(new RetRecord(1001, "", null));
	}
}
