// FG SDK stand-in (outside code).
package com.fivegame.fgsdk.module.e;

import com.fivegame.fgsdk.api.FGSDKApi;

public class Constants {
	public static final String DOMAIN_URL = FGSDKApi.getConfig("API_URL");
}
