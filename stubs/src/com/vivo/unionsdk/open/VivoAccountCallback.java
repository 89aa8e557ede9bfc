/*
 * Stand-in for the Vivo union SDK (sign-in and billing service), which is not rebuilt here.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
	void onVivoAccountLogin(String userName, String openId, String authToken);
	void onVivoAccountLoginCancel();
	void onVivoAccountLogout(int statusCode);
}
