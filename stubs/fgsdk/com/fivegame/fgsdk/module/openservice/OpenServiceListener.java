// FG SDK stand-in (outside code).
package com.fivegame.fgsdk.module.openservice;

import org.json.JSONObject;

public interface OpenServiceListener {
	void entrySuccess(JSONObject jsonObject);
}
