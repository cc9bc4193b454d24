// FG SDK stand-in (outside code).
package com.fivegame.fgsdk.module.user.impl;

import com.fivegame.fgsdk.module.user.bean.RetRecord;

public interface UserLoginOutListener {
	void onLoginOut(RetRecord retRecord);
}
