/*
 * Stand-in for the Vivo union SDK (sign-in and billing service), which is not rebuilt here.
 */
package com.vivo.unionsdk.open;

public class VivoQueryOrderInfo {
	String cpOrderNumber;
	String orderNumber;
	String orderAmount;

	public static class Builder {
		private final VivoQueryOrderInfo info;

		// The stand-in answers by the order alone: the signature, app id and CP id are not checked.
		public Builder(String signature) {
			info = new VivoQueryOrderInfo();
		}

		public Builder appId(String appId) {
			return this;
		}

		public Builder cpId(String cpId) {
			return this;
		}

		public Builder cpOrderNumber(String cpOrderNumber) {
			info.cpOrderNumber = cpOrderNumber;
			return this;
		}

		public Builder orderNumber(String orderNumber) {
			info.orderNumber = orderNumber;
			return this;
		}

		public Builder orderAmount(String orderAmount) {
			info.orderAmount = orderAmount;
			return this;
		}

		public VivoQueryOrderInfo build() {
			return info;
		}
	}
}
