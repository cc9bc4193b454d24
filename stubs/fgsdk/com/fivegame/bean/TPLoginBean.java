// FG SDK stand-in (outside code).
package com.fivegame.bean;

import com.fivegame.fgsdk.module.user.impl.UserListener;

public class TPLoginBean {
	private String title;
	private int resourceId;
	private UserListener listener;

	public void setTitle(String title) { this.title = title; }
	public void setResourceId(int resourceId) { this.resourceId = resourceId; }
	public void setListener(UserListener listener) { this.listener = listener; }
}
