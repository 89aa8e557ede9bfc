/*
 * Connects the game platform's login, payment, role reporting, forum and exit requests to the vivo
 * union SDK, and passes results to MyRemoteService as Intents tagged with a "flag" extra. loginSDK
 * must run before any account callback fires, because it stores the activity and intent those
 * callbacks reuse. paySDK sends the openId that a successful login saved. applicationOnCreate
 * initialises the SDK and registers a handler that re-queries reported orders and acknowledges the
 * confirmed ones. Pay and query signatures are both built from a map of order fields signed with
 * cpKey through VivoSignUtils.
 */
package fly.fish.othersdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.MyRemoteService;
import fly.fish.asdk.MyApplication;
import fly.fish.asdk.SkipActivity;
import fly.fish.tools.MLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoSDK220
{
  /**
   * Stays empty until onVivoAccountLogin stores the openId; paySDK passes it as the extUid, so
   * paying before login sends an empty value.
   */
  private static String vivo_openId="";

  /**
   * Both fields are set only by loginSDK and read by every accountCallBack handler, so loginSDK
   * must have run before any of those handlers fires.
   */
  private static Activity mAct = null;
  private static Intent mIntent = null;

  static String cpId = "YOUR_VIVO_CP_ID";
  static String appId = "YOUR_VIVO_APP_ID";
  private static String cpKey = "YOUR_VIVO_CP_KEY";

  /**
   * Reports success with code 0 straight away and does nothing else; the activity and orientation
   * arguments are ignored.
   */
  public static void InitLaunch(Activity mAct, boolean isAutoOrientation, final CallBackListener callBack) {
    callBack.callback(0, true);
  }





  /**
   * Registered in loginSDK. Each handler edits the stored intent's extras and starts
   * MyRemoteService again with that same intent, which loginSDK already pointed at the service.
   */
  private static VivoAccountCallback accountCallBack = new VivoAccountCallback()
  {
    /**
     * 登录回调，返回成功后可以获取游戏帐号信息和 token 用来验证自己服务器
     */
    public void onVivoAccountLogin(String userName, String openId, String authToken) {
      MLog.a("VivoSDK220", "-----onVivoAccountLogin-----");
      vivo_openId = openId;

      Bundle extras = mIntent.getExtras();
      // The original callBackData is read before the bundle is changed, so the caller's data goes
      // back to the service unchanged.
      String data = mIntent.getExtras().getString("callBackData");

      extras.putString("flag", "gamelogin");
      // The vivo openId is sent as the username and the auth token as the session id. The server
      // value is the saved accountserver prefix with "gameparam=othersdkloginvalid" appended, so
      // an empty prefix leaves only that fragment.
      extras.putString("username", openId);
      extras.putString("sessionid", authToken);
      extras.putString("callBackData", data);
      extras.putString("server", MyApplication.context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("accountserver", "") + "gameparam=othersdkloginvalid");
      // The changed bundle is merged back into the intent here; without this step the service
      // would not see the new flag and credentials.
      mIntent.putExtras(extras);
      mAct.startService(mIntent);
    }

    /**
     * 登录取消回调
     */
    public void onVivoAccountLoginCancel() {
      MLog.a("VivoSDK220", "-----onVivoAccountLoginCancel-----");

      Bundle extras = mIntent.getExtras();

      // A cancelled login is reported as flag login with zero ids and status 1; logout below uses
      // the same shape with status 2, so the service tells them apart by status alone.
      extras.putString("flag", "login");
      extras.putString("sessionid", "0");
      extras.putString("accountid", "0");
      extras.putString("status", "1");
      extras.putString("custominfo", mIntent.getExtras().getString("callBackData"));
      mIntent.putExtras(extras);
      mAct.startService(mIntent);
    }

    @Override
    public void onVivoAccountLogout(int statusCode) {

      MLog.a("VivoSDK220", "onVivoAccountLogout-----" + statusCode);

      Bundle extras = mIntent.getExtras();

      extras.putString("flag", "login");
      extras.putString("sessionid", "0");
      extras.putString("accountid", "0");
      extras.putString("status", "2");
      extras.putString("custominfo", mIntent.getExtras().getString("callBackData"));
      mIntent.putExtras(extras);
      mAct.startService(mIntent);
    }
  };

  public static void applicationOnCreate(Application app) {
    // Needs the Application instance and runs once at startup, before loginSDK or paySDK use the
    // SDK.
    VivoUnionSDK.initSdk(app, appId, false);
    // 支付结果广播
    VivoUnionSDK.registerOrderResultEventHandler(new OrderResultEventHandler() {
      @Override
      public void process(OrderResultInfo orderResultInfo) {
        // 手动补充订单
        String cpOrderNumber = orderResultInfo.getCpOrderNumber();
        String orderNumber = orderResultInfo.getTransNo();
        String orderAmount = orderResultInfo.getProductPrice();
        // The query signature is computed from the same order number, transaction number and
        // amount that the builder sets next, so these values must stay identical.
        VivoQueryOrderInfo.Builder builder = new VivoQueryOrderInfo.Builder(getQueryOrderSignature(cpOrderNumber, orderNumber, orderAmount));
        builder.appId(appId)
            .cpId(cpId)
            .cpOrderNumber(cpOrderNumber)
            .orderNumber(orderNumber)
            .orderAmount(orderAmount);
        VivoUnionSDK.queryOrderResult(builder.build(), new QueryOrderCallback() {

          public void onResult(int code, OrderResultInfo orderResultInfo)
          {
            // Only code 0 leads to sendCompleteOrderNotification; any other query result is
            // ignored, so the order stays unacknowledged.
            switch (code) {
              case 0:
                VivoUnionSDK.sendCompleteOrderNotification(orderResultInfo);
                break;
            }
          }
        });
      }
    });
  }


  public static void callPerformFeatureBBS(Activity mAct) {
    // The forum jump is posted to the UI thread, so callers may call this from any thread.
    mAct.runOnUiThread(new Runnable()
    {
      public void run() {
        VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
      }
    });
  }

  public static void exit(final Activity activity) {
    System.out.println("vivo---exit1");
    activity.runOnUiThread(new Runnable()
    {
      public void run() {
        System.out.println("vivo---exit2");
        // When the player confirms, the activity is finished, the process is killed and
        // System.exit runs; when the player cancels, the game simply carries on.
        VivoUnionSDK.exit(activity, new VivoExitCallback()
        {

          @Override
          public void onExitConfirm()
          {
            activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
          }

          @Override
          public void onExitCancel()
          {
          }
        });
      }
    });
  }

  //支付签名
  private static String getPaySignature(String merchantsOrder,String callbackURL,String orderAmount,String productDesc,String balance, String vipLevel,String roleLevel,String party,String roleId,String roleName,String serverName)
  {
    // The keys mirror the fields paySDK puts on VivoPayInfo. merchantsOrder fills both
    // cpOrderNumber and extInfo, and productDesc fills both productDesc and productName; each
    // value must match what the builder receives or the signature will not fit the order.
    HashMap<String, String> signMap = new HashMap<>();
    signMap.put("appId", appId);
    signMap.put("cpOrderNumber", merchantsOrder);
    signMap.put("extInfo", merchantsOrder);
    signMap.put("notifyUrl", callbackURL);
    signMap.put("orderAmount", orderAmount);
    signMap.put("productDesc", productDesc);
    signMap.put("productName", productDesc);
    signMap.put("balance", balance);
    signMap.put("vip", vipLevel);
    signMap.put("level", roleLevel);
    signMap.put("party", party);
    signMap.put("roleId", roleId);
    signMap.put("roleName", roleName);
    signMap.put("serverName", serverName);
    return VivoSignUtils.getVivoSign(signMap, cpKey);
  }

  static String getQueryOrderSignature(String cpOrderNumber, String orderNumber, String orderAmount) {
    HashMap<String, String> signMap = new HashMap<>();
    signMap.put("appId", appId);
    signMap.put("cpId", cpId);
    signMap.put("cpOrderNumber", cpOrderNumber);
    signMap.put("orderNumber", orderNumber);
    signMap.put("orderAmount", orderAmount);
    // The query signature always includes the fixed version "1.0.0" along with the ids, order
    // numbers and amount.
    signMap.put("version", "1.0.0");
    return VivoSignUtils.getVivoSign(signMap, cpKey);
  }

  public static void loginSDK(final Activity act, final Intent mIntent)
  {
    MLog.a("VivoSDK220", "-----loginSDK-----");
    // Saved for the account callbacks, which run later and cannot receive these objects any other
    // way.
    mAct = act;
    VivoSDK220.mIntent=mIntent;
    mIntent.setClass(act, MyRemoteService.class);
    // The callback is registered before login starts, so the login result is not missed.
    VivoUnionSDK.registerAccountCallback(act, accountCallBack);

    act.runOnUiThread(new Runnable()
    {
      public void run() {
        VivoUnionSDK.login(act);
      }
    });
  }

  //支付

  public static void paySDK(final Activity activity, final Intent intent, final String merchantsOrder, final String callbackURL, final String zone, final String server, final String pay_point)
  {
    // This same bundle is changed inside the pay callback and written back to the original intent
    // on success.
    final Bundle extras = intent.getExtras();
    final String productDesc = extras.getString("desc");
    String sum = extras.getString("account");
    long amountInFen = 0;
    try {
      // "account" is parsed as a whole number and converted to fen, so "6" becomes 600. A null or
      // non-integer value such as "6.5" throws, and the amount stays 0.
      amountInFen = Integer.parseInt(sum) * 100;
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    // 回调中使用的金额（分）
    final long amount = amountInFen;

    String roleId = "";
    String serverName = "";
    String roleName = "";
    String roleBalance = "";
    String roleLevel = "";
    String partyName = "";
    String vipLevel = "";
    try {
      // If a key is missing, getString throws and every later field keeps its empty default;
      // earlier fields keep the values already read.
      JSONObject json=new JSONObject(SkipActivity.userInfo);
      roleId = json.getString("playerId");// 系统玩家ID
      serverName = json.getString("serverName");// 服务器名称
      roleName = json.getString("playerName");
      roleLevel = json.getString("playerLevel");
      vipLevel = json.getString("vipLevel");
      roleBalance = json.getString("ingot");
      partyName = json.getString("factionName");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    VivoPayInfo payInfo = new VivoPayInfo.Builder()
        .setAppId(appId)
        .setCpOrderNo(merchantsOrder)
        .setExtInfo(merchantsOrder)
        .setNotifyUrl(callbackURL)
        .setOrderAmount(amount + "")//必填【单位：分】
        .setProductDesc(productDesc)
        .setProductName(productDesc)
        .setBalance(roleBalance)//玩家充值该游戏内的货币
        .setVipLevel(vipLevel)//vip等级
        .setRoleLevel(roleLevel)//玩家角色等级
        .setParty(partyName)//玩家所属工会名称
        .setRoleId(roleId)//游戏内角色ID
        .setRoleName(roleName)//玩家角色名称
        .setServerName(serverName)//游戏所在区服名称
        .setVivoSignature(getPaySignature(merchantsOrder, callbackURL, amount+"", productDesc, roleBalance, vipLevel, roleLevel, partyName, roleId, roleName, serverName))
        .setExtUid(vivo_openId)
        .build();
    VivoUnionSDK.payV2(activity, payInfo, new VivoPayCallback()
    {
      public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
        // Code 0 acknowledges the order first and then reports sec_confirmation using the original
        // extras. Code -100 triggers a query. Code -1 and every other code report a failure with
        // status 1.
        if (resultCode == 0) {
          VivoUnionSDK.sendCompleteOrderNotification(orderResultInfo);
          intent.setClass(activity, MyRemoteService.class);
          extras.putString("flag", "sec_confirmation");
          intent.putExtras(extras);
          activity.startService(intent);
        } else if (resultCode == -1) {
          // The failure report is a fresh intent carrying only the description, sum, callback
          // data, order id and status, not the original extras.
          Intent t_intent = new Intent();
          t_intent.setClass(activity, MyRemoteService.class);
          Bundle t_bundle = new Bundle();
          t_bundle.putString("flag", "pay");
          t_bundle.putString("msg", extras.getString("desc"));
          t_bundle.putString("sum", extras.getString("account"));
          t_bundle.putString("chargetype", "pay");
          t_bundle.putString("custominfo", extras.getString("callBackData"));
          t_bundle.putString("customorderid", extras.getString("merchantsOrder"));
          t_bundle.putString("status", "1");
          t_intent.putExtras(t_bundle);
          activity.startService(t_intent);
        }
        else if (resultCode == -100) {
          String orderNumber = orderResultInfo.getTransNo();
          // For -100 the final state is unknown, so the order is queried by its transaction
          // number. Only a query code of 0 sends sec_confirmation and acknowledges the order; any
          // other code reports nothing.
          VivoQueryOrderInfo.Builder builder = new VivoQueryOrderInfo.Builder(getQueryOrderSignature(merchantsOrder, orderNumber, amount + ""));
          builder.appId(appId)
              .cpId(cpId)
              .cpOrderNumber(merchantsOrder)
              .orderNumber(orderNumber)
              .orderAmount(amount + "");

          VivoUnionSDK.queryOrderResult(builder.build(), new QueryOrderCallback() {
            public void onResult(int code, OrderResultInfo orderResultInfo)
            {
              switch (code) {
                case 0:
                  intent.setClass(activity, MyRemoteService.class);
                  extras.putString("flag", "sec_confirmation");
                  intent.putExtras(extras);
                  activity.startService(intent);
                  VivoUnionSDK.sendCompleteOrderNotification(orderResultInfo);
                  break;
              }
            }
          });
        } else {
          Intent t_intent = new Intent();
          t_intent.setClass(activity, MyRemoteService.class);
          Bundle t_bundle = new Bundle();
          t_bundle.putString("flag", "pay");
          t_bundle.putString("msg", extras.getString("desc"));
          t_bundle.putString("sum", extras.getString("account"));
          t_bundle.putString("chargetype", "pay");
          t_bundle.putString("custominfo", extras.getString("callBackData"));
          t_bundle.putString("customorderid", extras.getString("merchantsOrder"));
          t_bundle.putString("status", "1");
          t_intent.putExtras(t_bundle);
          activity.startService(t_intent);
        }
      }
    });
  }


  public static void submitData(String result)
  {
    String roleId = "";
    String serverId = "";
    String serverName = "";
    String roleName = "";
    // sceneValue starts as null, unlike the other fields, so a missing key or a parse failure
    // before it is read counts as the reporting scene.
    String sceneValue = null;
    String roleLevel = "";

    try {
      JSONObject json=new JSONObject(result);
      roleId = json.getString("playerId");// 系统玩家ID
      serverId = json.getString("serverId");// 固定区ID
      serverName = json.getString("serverName");// 服务器名称
      roleName = json.getString("playerName");
      roleLevel = json.getString("playerLevel");
      sceneValue = json.getString("sceneValue");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // The role is reported only when sceneValue is "0" or absent; a value such as "1" skips the
    // report entirely.
    if ("0".equals(sceneValue) || sceneValue == null) {
      VivoRoleInfo roleInfo = new VivoRoleInfo(roleId, roleLevel, roleName, serverId, serverName);
      VivoUnionSDK.reportRoleInfo(roleInfo);
    }
  }
}
