/*
 * Stand-in for the Vivo union SDK (sign-in and billing service), which is not rebuilt here.
 */
package com.vivo.unionsdk.open;

public interface QueryOrderCallback {
	void onResult(int code, OrderResultInfo orderResultInfo);
}
