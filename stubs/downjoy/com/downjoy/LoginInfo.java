// Downjoy SDK stand-in (a sign-in and billing service).
package com.downjoy;

public class LoginInfo {
	private final String umid, token, nickName, msg;

	public LoginInfo(String umid, String token, String nickName, String msg) {
		this.umid = umid;
		this.token = token;
		this.nickName = nickName;
		this.msg = msg;
	}

	public String getUmid() { return umid; }
	public String getToken() { return token; }
	public String getNickName() { return nickName; }
	public String getMsg() { return msg; }
}
