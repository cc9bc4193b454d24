// Downjoy SDK stand-in (a sign-in and billing service).
package com.downjoy;

public interface LogoutListener {
	void onLogoutSuccess();
	void onLogoutError(String error);
}
