/*
 * Builds the two endpoint URLs once, when the class is initialized, from Constants.DOMAIN_URL.
 */
package com.raldania.sssj.dangle.comm;

import com.fivegame.fgsdk.module.e.Constants;

/**
 * 服务端接口地址
 */
public class ServerUrls {
	public static String checkToken = Constants.DOMAIN_URL + "/api/dangle/checktoken";
	public static String payOrder = Constants.DOMAIN_URL + "/api/dangle/payorder";
}
