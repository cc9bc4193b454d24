// Downjoy SDK stand-in (a sign-in and billing service).
package com.downjoy;

public interface ResultListener {
	void onResult(Object result);
}
