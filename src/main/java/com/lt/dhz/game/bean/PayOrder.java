/*
 * Carries one payment's order id, URL, sum, description and callback data as strings, which
 * SDKActivity.SDKPay passes to the SDK pay call.
 */
package com.lt.dhz.game.bean;

public class PayOrder {
	
	public String orderId;
	
	public String url;
	
	public String sum;
	
	public String desc;
	
	public String callBackData;

	public PayOrder(String orderId, String url, String sum, String desc, String callBackData) {
		super();
		this.orderId = orderId;
		this.url = url;
		this.sum = sum;
		this.desc = desc;
		this.callBackData = callBackData;
	}

}
