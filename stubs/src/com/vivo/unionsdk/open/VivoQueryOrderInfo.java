/*
 * Stand-in for the Vivo union SDK (sign-in and billing service), which is not rebuilt here.
 */
package com.vivo.unionsdk.open;

public class VivoQueryOrderInfo {
	final String signature;
	String appId;
	String cpId;
	String cpOrderNumber;
	String orderNumber;
	String orderAmount;

	private VivoQueryOrderInfo(String signature) {
		this.signature = signature;
	}

	public static class Builder {
		private final VivoQueryOrderInfo info;

		public Builder(String signature) {
			info = new VivoQueryOrderInfo(signature);
		}

		public Builder appId(String appId) {
			info.appId = appId;
			return this;
		}

		public Builder cpId(String cpId) {
			info.cpId = cpId;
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
