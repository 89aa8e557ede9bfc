/*
 * Stand-in for the Vivo union SDK (sign-in and billing service), which is not rebuilt here.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Signs in one local account per app and answers pay and order queries as unpaid unless a test
 * sets {@link #paid}. What the app hands in is kept in the static fields, so that a test can play
 * Vivo's side (push an order result, log the account out) and see what reached Vivo.
 */
public class VivoUnionSDK {
	/** Unpaid answers carry this result code. */
	private static final int UNPAID = -1;

	public static boolean paid;
	public static String appId;
	public static OrderResultEventHandler orderResultEventHandler;
	public static VivoAccountCallback accountCallback;
	public static VivoPayInfo payInfo;
	public static OrderResultInfo completedOrder;
	public static VivoRoleInfo roleInfo;
	public static VivoConstants.JumpType jumpType;

	public static void initSdk(Context context, String appId, boolean isDebug) {
		VivoUnionSDK.appId = appId;
	}

	public static void registerOrderResultEventHandler(OrderResultEventHandler handler) {
		orderResultEventHandler = handler;
	}

	public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
		accountCallback = callback;
	}

	public static void login(Activity activity) {
		SharedPreferences account = activity.getSharedPreferences("vivo_account", Context.MODE_PRIVATE);
		String openId = account.getString("openId", null);
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "");
			account.edit().putString("openId", openId).apply();
		}
		accountCallback.onVivoAccountLogin("vivo_" + openId.substring(0, 8), openId, UUID.randomUUID().toString());
	}

	public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
		VivoUnionSDK.payInfo = payInfo;
		OrderResultInfo order = new OrderResultInfo(payInfo.params.get("cpOrderNumber"),
				UUID.randomUUID().toString().replace("-", ""), payInfo.params.get("orderAmount"));
		callback.onVivoPayResult(paid ? 0 : UNPAID, order);
	}

	public static void queryOrderResult(VivoQueryOrderInfo queryInfo, QueryOrderCallback callback) {
		OrderResultInfo order = new OrderResultInfo(queryInfo.cpOrderNumber, queryInfo.orderNumber, queryInfo.orderAmount);
		callback.onResult(paid ? 0 : UNPAID, order);
	}

	public static void sendCompleteOrderNotification(OrderResultInfo orderResultInfo) {
		completedOrder = orderResultInfo;
	}

	public static void reportRoleInfo(VivoRoleInfo info) {
		roleInfo = info;
	}

	public static void jumpTo(VivoConstants.JumpType type) {
		jumpType = type;
	}

	public static void exit(Activity activity, final VivoExitCallback callback) {
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExitConfirm();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExitCancel();
					}
				})
				.show();
	}
}
