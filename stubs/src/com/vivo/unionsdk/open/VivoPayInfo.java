/*
 * Stand-in for the Vivo union SDK (sign-in and billing service), which is not rebuilt here.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay request, kept as the parameters that Vivo's pay service takes.
 */
public class VivoPayInfo {
	public final Map<String, String> params = new HashMap<>();

	public static class Builder {
		private final VivoPayInfo info = new VivoPayInfo();

		public Builder setAppId(String value) {
			info.params.put("appId", value);
			return this;
		}

		public Builder setCpOrderNo(String value) {
			info.params.put("cpOrderNumber", value);
			return this;
		}

		public Builder setExtInfo(String value) {
			info.params.put("extInfo", value);
			return this;
		}

		public Builder setNotifyUrl(String value) {
			info.params.put("notifyUrl", value);
			return this;
		}

		public Builder setOrderAmount(String value) {
			info.params.put("orderAmount", value);
			return this;
		}

		public Builder setProductDesc(String value) {
			info.params.put("productDesc", value);
			return this;
		}

		public Builder setProductName(String value) {
			info.params.put("productName", value);
			return this;
		}

		public Builder setBalance(String value) {
			info.params.put("balance", value);
			return this;
		}

		public Builder setVipLevel(String value) {
			info.params.put("vip", value);
			return this;
		}

		public Builder setRoleLevel(String value) {
			info.params.put("level", value);
			return this;
		}

		public Builder setParty(String value) {
			info.params.put("party", value);
			return this;
		}

		public Builder setRoleId(String value) {
			info.params.put("roleId", value);
			return this;
		}

		public Builder setRoleName(String value) {
			info.params.put("roleName", value);
			return this;
		}

		public Builder setServerName(String value) {
			info.params.put("serverName", value);
			return this;
		}

		public Builder setVivoSignature(String value) {
			info.params.put("signature", value);
			return this;
		}

		public Builder setExtUid(String value) {
			info.params.put("extUid", value);
			return this;
		}

		public VivoPayInfo build() {
			return info;
		}
	}
}
