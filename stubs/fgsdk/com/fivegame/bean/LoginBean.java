// FG SDK stand-in (outside code).
package com.fivegame.bean;

public class LoginBean {
	private String openid, nickname, headico;

	public String getOpenid() { return openid; }
	public void setOpenid(String openid) { this.openid = openid; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getHeadico() { return headico; }
	public void setHeadico(String headico) { this.headico = headico; }
}
