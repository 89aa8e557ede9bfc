/*
 * Stand-in for the Vivo union SDK (sign-in and billing service), which is not rebuilt here.
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
	void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo);
}
