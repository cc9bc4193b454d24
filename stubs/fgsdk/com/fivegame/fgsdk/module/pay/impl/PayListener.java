// FG SDK stand-in (outside code).
package com.fivegame.fgsdk.module.pay.impl;

import com.fivegame.fgsdk.module.user.bean.RetRecord;

public interface PayListener {
	void onPay(RetRecord data);
}
