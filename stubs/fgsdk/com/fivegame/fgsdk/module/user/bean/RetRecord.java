// FG SDK stand-in (outside code).
package com.fivegame.fgsdk.module.user.bean;

import org.json.JSONObject;

public class RetRecord {
	private final int errno;
	private final String message;
	private final JSONObject data;

	public RetRecord(int errno, String message, JSONObject data) {
		this.errno = errno;
		this.message = message;
		this.data = data;
	}

	public int getErrno() { return errno; }
	public String getMessage() { return message; }
	public JSONObject getData() { return data; }
}
