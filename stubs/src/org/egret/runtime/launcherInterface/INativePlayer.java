/*
 * Stand-in for the Egret native runtime (a game engine), which is not rebuilt here.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
	interface INativeInterface {
		void callback(String message);
	}
}
