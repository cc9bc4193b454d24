// Downjoy SDK stand-in (a sign-in and billing service).
package com.downjoy;

public interface CallbackListener {
	void callback(int status, Object msg);
}
