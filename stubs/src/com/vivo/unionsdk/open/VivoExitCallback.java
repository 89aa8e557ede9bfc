/*
 * Stand-in for the Vivo union SDK (sign-in and billing service), which is not rebuilt here.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
	void onExitConfirm();
	void onExitCancel();
}
