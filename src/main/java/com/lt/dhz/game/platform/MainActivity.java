/*
 * Runs the login-to-game startup of an Android game shell and bridges the game page to a platform
 * SDK. onCreate sets up the OutFace SDK and starts a chain: SDKInit, then SDKLogin, which first
 * runs the SDK's init and, once initback reports "0", its login. When authValidate is called, it
 * sends the query to an auth server with OkHttp; a reply with code 0 hands its data to
 * startEngine, which builds the Egret engine and its bridge handlers, loads GAME_URL and swaps the
 * content view to the engine's root layout. The bridge handlers report role data, start payments
 * and trigger logout, which tears down the engine and layout and starts the login chain again. The
 * fields nativeAndroid, rootLayout, the loading views and isNewbee are shared between these steps.
 */
package com.lt.dhz.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lt.dhz.game.bean.PayOrder;
import com.lt.dhz.game.utils.ResourcesUtil;
import com.smarx.notchlib.NotchScreenManager;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.OutFace;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SDKActivity {
    /**
     * The query is appended directly after this URL, which is why it ends in "?". It is only the
     * fallback when the "user_info" preferences hold no "authserver" value.
     */
    public static final String AUTH_URL = "https://api.game-host.example/zhishang/auth?";
    public static final String DELIVER_URL = "https://api.game-host.example/zhishang/deliver_goods";
    public static final String appState = "state";
    public static final String appError = "error";
    public static final String errorIndexLoadFailed = "load";
    public static final String errorJSLoadFailed = "start";
    public static final String errorJSCorrupted = "stopRunning";
    public static final String stateEngineStarted = "starting";
    public static final String stateEngineRunning = "running";
    public static final String stateEngineEnterGame = "enterGame";
    private final String TAG = "MainActivity";
    /**
     * Holds the data object from the last successful auth reply. Being static, it outlives a
     * single activity instance.
     */
    protected static Object loginData;
    private EgretNativeAndroid nativeAndroid;
    /**
     * Only startEngine sets this. If the auth data lacks a key, it keeps whatever value it held
     * before, null on a first run.
     */
    public static String GAME_URL;
    private String preloadPath = "";
    /**
     * Set by the page's SDKRegister call so that the next SDKEnterGame report uses type 1 instead
     * of 0. Nothing in this class sets it back to false.
     */
    private boolean isNewbee = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourcesUtil.init(this);
        // This directory inside the app's private files is passed to the engine config in
        // initEgretEngine.
        preloadPath = getApplicationContext().getFilesDir() + "/egretGame/";
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // sdkInterface, gamekey and the other SDK fields used here are inherited from SDKActivity.
        sdkInterface = OutFace.getInstance(this);
        sdkInterface.setDebug(false);
        setContentView(ResourcesUtil.getLayout("activity_main"));
        sdkInterface.callBack(callback, gamekey);
        sdkInterface.outOnCreate(this);
        SDKInit();
        NotchScreenManager.getInstance().setDisplayInNotch(this);
    }

    /**
     * Stores the launch result flag in hasExitBox, which onBackPressed uses to choose between the
     * SDK's quit and its own dialog. Login then starts whatever code came back.
     */
    private void SDKInit() {
        sdkInterface.outInitLaunch(this, false, new CallBackListener() {
            @Override
            public void callback(int code, boolean flag) {
                hasExitBox = flag;
                SDKLogin();
            }
        });
    }

    @Override
    protected void SDKLogin() {
        showLoadingView();
        try {
            if (dialog == null) {
                dialog = new ProgressDialog(this);
                dialog.setMessage("请求中...");
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
            }
            dialog.show();
        } catch (Exception e) {
            Log.d(TAG, e.getStackTrace().toString());
        } finally {
            // Placed in finally so the SDK step still runs if building or showing the dialog
            // throws.
            if (isinit) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sdkInterface.login(MainActivity.this, "", gamekey);
                    }
                });
            } else {
                sdkInterface.init(cpid, gameid, gamekey, gamename);
            }
        }
    }

    /**
     * SDK退出登陆
     */
    @Override
    protected void SDKLoginout() {
        super.SDKLoginout();
        isinit = false;
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
            nativeAndroid = null;
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }
        setContentView(ResourcesUtil.getLayout("activity_main"));
        SDKLogin();
    }

    @Override
    protected void authValidate(String query) {
        authLogin(new AuthLoginListener() {
            @Override
            public void onLoginSuccess(Object object) {
                loginData = object;
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.startEngine(loginData);
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, "授权接口错误");
                SDKRelogin();
            }
        }, query);
    }

    /**
     * While offline it shows a non-cancelable prompt. Confirming runs the check again, so the
     * prompt reappears until a network is up; cancelling ends the process. Once online, startGame
     * runs.
     */
    private void checkNetwork() {
        if (!isNetworkAvailable(this)) {
            new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("请保持网络畅通")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkNetwork();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            }).show();
            return;
        }
        startGame();
    }

    private void startGame() {
        // Only reached from the engine's checkUpdate handler, so nativeAndroid is already set
        // here. It tells the page the update step is done by passing "0".
        nativeAndroid.callExternalInterface("updateFinish", "0");
    }

    /**
     * Returns true only when the service exists, an active network exists, and that network is
     * both connected and in the CONNECTED state; every other case returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
        }
        return false;
    }

    public EgretNativeAndroid getNativeAndroid() {
        return nativeAndroid;
    }

    /**
     * Lifecycle calls are forwarded to the engine only after startEngine has created it and until
     * logout clears it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.nativeAndroid != null) {
            this.nativeAndroid.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.nativeAndroid != null) {
            this.nativeAndroid.resume();
        }
    }

    @Override
    public void onBackPressed() {
        if (hasExitBox) {
            sdkInterface.outQuit(this);
            exitApp();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("温馨提示");
            dialog.setMessage("确定退出吗");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exitApp();
                    if (null != nativeAndroid) {
                        nativeAndroid.exitGame();
                    }
                    System.exit(0);
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.create().show();
        }
    }

    /**
     * Binds native handlers to names the game page calls. initEgretEngine calls this right after
     * creating nativeAndroid and before initialize.
     */
    protected void setExternalInterfaces() {
        // Expects JSON such as {"error":"load"}. On a parse failure it returns before logging the
        // raw message, while @onState logs the message in both cases.
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    String errorType = obj.getString(appError);
                    handleErrorEvent(errorType);
                } catch (JSONException e) {
                    Log.e(TAG, "onError message failed to analyze");
                    return;
                }
                Log.e(TAG, "Native get onError message: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    String state = obj.getString(appState);
                    handleStateEvent(state);
                } catch (JSONException e) {
                    Log.e(TAG, " onState message failed to analyze");
                }
                Log.e(TAG, "Native get onState message: " + message);
            }
        });

        nativeAndroid.setExternalInterface("checkUpdate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                //hide loading
                hideLoadingView();
                // check network; the engine calls in from its own thread, and the prompt is a
                // dialog, which must be shown on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkNetwork();
                    }
                });
            }
        });

        // Copies id, name and level into reportRole but sends no report; SDKEnterGame reports
        // later with type 1. A missing key throws before isNewbee is set.
        nativeAndroid.setExternalInterface("SDKRegister", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    String rid = obj.getString("rid");
                    String name = obj.getString("name");
                    String level = obj.getString("level");
                    if (reportRole != null) {
                        reportRole.setPlayerId(rid);
                        reportRole.setPlayerLevel(level);
                        reportRole.setPlayerName(name);
                    }
                    isNewbee = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // getString throws at the first missing key, so the setters after it are skipped. The
        // finally block still reports type 2 with whatever reportRole then holds, and it does so
        // even when reportRole is null.
        nativeAndroid.setExternalInterface("SDKRoleLevelUp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    if (reportRole != null) {
                        reportRole.setIngot(obj.getString("ingot"));
                        reportRole.setPlayerId(obj.getString("rid"));
                        reportRole.setFactionName(obj.getString("partyName"));
                        reportRole.setVipLevel(obj.getString("vipLevel"));
                        reportRole.setPlayerLevel(obj.getString("level"));
                        reportRole.setServerId(obj.getString("svrId"));
                        reportRole.setPlayerName(obj.getString("name"));
                        reportRole.setRoleSex(obj.getString("sex"));
                        reportRole.setCareerId(obj.getString("job"));
                        reportRole.setExperience(obj.getString("exp"));
                        reportRole.setCoin(obj.getString("coin"));
                        reportRole.setPayment(obj.getString("rechargeMoney"));
                        reportRole.setRoleCTime(obj.getString("createTime"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    SDKReportRoleInfo(2);
                }
            }
        });

        // Fills the same fields as SDKRoleLevelUp. The report type is 1 if SDKRegister was seen
        // earlier and 0 otherwise, and it is sent even when parsing fails.
        nativeAndroid.setExternalInterface("SDKEnterGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    if (reportRole != null) {
                        reportRole.setIngot(obj.getString("ingot"));
                        reportRole.setPlayerId(obj.getString("rid"));
                        reportRole.setFactionName(obj.getString("partyName"));
                        reportRole.setVipLevel(obj.getString("vipLevel"));
                        reportRole.setPlayerLevel(obj.getString("level"));
                        reportRole.setServerId(obj.getString("svrId"));
                        reportRole.setPlayerName(obj.getString("name"));
                        reportRole.setRoleSex(obj.getString("sex"));
                        reportRole.setCareerId(obj.getString("job"));
                        reportRole.setExperience(obj.getString("exp"));
                        reportRole.setCoin(obj.getString("coin"));
                        reportRole.setPayment(obj.getString("rechargeMoney"));
                        reportRole.setRoleCTime(obj.getString("createTime"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    SDKReportRoleInfo(isNewbee ? 1 : 0);
                }
            }
        });

        // Only the server name is stored, and no report is sent from here.
        nativeAndroid.setExternalInterface("SDKEnterServer", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    if (reportRole != null) {
                        reportRole.setServerName(obj.getString("svrName"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Each call builds an order with a fresh random UUID, DELIVER_URL, the price as text, the
        // subject and userdata, then passes it to the inherited SDKPay.
        nativeAndroid.setExternalInterface("gamepay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    String description = obj.getString("subject");
                    // Long division drops the remainder: a price of 60 becomes 6, and 65 also
                    // becomes 6.
                    long price = obj.getLong("price") / 10;
                    String payData = obj.getString("userdata");
                    PayOrder order = new PayOrder(UUID.randomUUID().toString(), DELIVER_URL, price + "",
                            description, payData);
                    SDKPay(order);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Leads to the same teardown and re-login as an SDK logout.
        nativeAndroid.setExternalInterface("SDKLoginout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The page calls in from the engine thread, and logout replaces the views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKLoginout();
                    }
                });
            }
        });
    }

    /**
     * Only logs the known error kinds; unknown values reach the default case and are ignored.
     */
    private void handleErrorEvent(String error) {
        switch (error) {
            case errorIndexLoadFailed:
                Log.e(TAG, "errorIndexLoadFailed");
                break;
            case errorJSLoadFailed:
                Log.e(TAG, "errorJSLoadFailed");
                break;
            case errorJSCorrupted:
                Log.e(TAG, "errorJSCorrupted");
                break;
            default:
                break;
        }
    }

    /**
     * Only enterGame has an effect, removing the splash and spinner. The other known states are
     * just logged.
     */
    private void handleStateEvent(String state) {
        switch (state) {
            case stateEngineStarted:
                Log.e(TAG, "stateEngineStarted");
                break;
            case stateEngineRunning:
                Log.e(TAG, "stateEngineRunning");
                break;
            case stateEngineEnterGame:
                //hide loading
                hideLoadingView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != nativeAndroid) {
            nativeAndroid.exitGame();
        }
    }

    // 初始化egret api
    public void initEgretEngine(Activity mContext) {
        nativeAndroid = new EgretNativeAndroid(mContext);
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 300;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.preloadPath = preloadPath;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;
        setExternalInterfaces();
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
        }
    }

    // 请求平台接口
    private void authLogin(final AuthLoginListener handler, String query) {
        String authUrl = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("authserver", AUTH_URL);
        Log.println(Log.INFO, TAG, authUrl + query);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(authUrl + query).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole reply body as one string before it is parsed.
                String json = response.body().string();
                try {
                    JSONObject objFromStr = new JSONObject(json);
                    // The cast assumes "code" is a JSON integer; a reply that can't be read this
                    // way is reported as an error.
                    if ((int) objFromStr.get("code") == 0) {
                        handler.onLoginSuccess(objFromStr.get("data"));
                    } else {
                        handler.onError("鉴权失败");
                    }
                } catch (JSONException | ClassCastException e) {
                    e.printStackTrace();
                    handler.onError(e.getMessage());
                }
            }
        });
    }

    /**
     * Order matters: the engine and its handlers are created, GAME_URL is built and reported, and
     * only then does initialize load it. On failure a toast is shown and the layout is not
     * swapped. authValidate does not read the return value.
     */
    public boolean startEngine(final Object param) {
        initEgretEngine(this);
        try {
            JSONObject jsonObject = (JSONObject) param;
            String cdnUrl = jsonObject.getString("cdnUrl");
            // For example, cdnUrl "C/" and index_version "7" give
            // "C/index.html?index_version=7&cdnUrl=C/".
            GAME_URL = cdnUrl + "index.html?index_version=" + jsonObject.getString("index_version") + "&cdnUrl=" + cdnUrl;
            Log.d(TAG, "gameURL= " + GAME_URL);
            startGameUrlReport(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!getNativeAndroid().initialize(GAME_URL)) {
            Toast.makeText(this,
                    "Initialize native failed.",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        Log.d(TAG, "egretRuntimeVersion: " + nativeAndroid.getRuntimeVersion());

        // Registered here rather than in setExternalInterfaces because it captures param. It sends
        // the whole auth data back to the page as JSON text.
        nativeAndroid.setExternalInterface("getServerData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "serverData: " + param);
                getNativeAndroid().callExternalInterface("onGetServerData", param.toString());
            }
        });
        // Setting rootLayout here is what lets showLoadingView add its splash. Before this point
        // rootLayout is null, so that call does nothing.
        rootLayout = getNativeAndroid().getRootFrameLayout();
        setContentView(rootLayout);
        showLoadingView();
        return false;
    }

    /**
     * With uid 42 the request is the "logserver" preference (or its default) followed by
     * "uid=42&svr_id=0&arrive=1&clienttype=0&platform=" and GAME_CHANNEL. It runs on a new thread
     * because Android forbids network calls on the main thread, and its result is discarded. A
     * missing uid is caught, and nothing is sent.
     */
    private void startGameUrlReport(JSONObject jsonObject) {
        try {
            String clientType = "0";
            String platformID = GAME_CHANNEL;
            String svrId = "0";
            String finalCpUrl = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("logserver",
                    "https://log.game-host.example/api/point?") + "uid=" + jsonObject.getString("uid") +
                    "&svr_id=" + svrId +
                    "&arrive=1&clienttype=" + clientType +
                    "&platform=" + platformID;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 进行网络访问
                    httpGet(finalCpUrl);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 进行HTTP的Get网络请求
    public static String httpGet(String url) {
        String response = "";
        HttpURLConnection conn = null;
        try {
            URL httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            // 设置Connection超时设置
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.connect();

            if (conn.getResponseCode() == 200) {
                // 读取响应
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                StringBuffer sb = new StringBuffer();
                while ((len = is.read(buffer)) != -1) {
                    // Each 1024-byte chunk is decoded on its own with the default charset.
                    sb.append(new String(buffer, 0, len));
                }
                response = sb.toString();
                is.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnecting also releases the response stream when reading it failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    private ImageView launchScreenImageView = null;
    private FrameLayout rootLayout = null;
    private ProgressBar progressBar = null;

    /**
     * Adds at most one splash image and one spinner, and only once rootLayout exists. It is
     * guarded by launchScreenImageView being null.
     */
    private void showLoadingView() {
        if (launchScreenImageView == null && rootLayout != null) {
            launchScreenImageView = new ImageView(this);
            launchScreenImageView.setImageDrawable(getResources().getDrawable(ResourcesUtil.getDrawable("start_game_bg")));
            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            launchScreenImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rootLayout.addView(launchScreenImageView, imageLayoutParams);
            FrameLayout.LayoutParams loadParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            progressBar = new ProgressBar(this);
            rootLayout.addView(progressBar, loadParams);
            loadParams.gravity = Gravity.CENTER;
        }
    }

    /**
     * Posted to the UI thread because engine callbacks call it from the engine's thread. It is a
     * no-op when no splash is showing.
     */
    private void hideLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootLayout != null && launchScreenImageView != null) {
                    rootLayout.removeView(launchScreenImageView);
                    Drawable result = launchScreenImageView.getDrawable();
                    launchScreenImageView.setImageDrawable(null);
                    // Detaching the drawable's callback drops its link back to the removed view.
                    result.setCallback(null);
                    launchScreenImageView = null;
                    rootLayout.removeView(progressBar);
                    progressBar = null;
                }
            }
        });
    }

    /**
     * Inherited code calls these SDK result callbacks, which drive the init and login chain.
     */
    public OutFace.FlyFishSDK callback = new OutFace.FlyFishSDK() {
        @Override
        public void initback(String msg) {
            System.out.println("initback ----> " + msg);
            if ("0".equals(msg)) {
                isinit = true;
                SDKLogin();
            } else {
                if (MainActivity.this.dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                isinit = false;
                showLoginFail();
            }
        }

        @Override
        public void loginback(String sessionId, String accountId, String state, String extendInfo) {
            System.out.println("loginback ----> " + sessionId + " = " + accountId + " = " + state + " = " + extendInfo);
            if (MainActivity.this.dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            if ("0".equals(state)) {
                SDKLoginSuccess(sessionId, accountId, extendInfo);
            } else if ("2".equals(state)) {
                SDKLoginout();
            } else {
                showLoginFail();
            }
        }

        @Override
        public void payback(String cpOrderId, String state, String goodId, String extendInfo, String orderId, String sign) {
            System.out.println("payback ----> " + cpOrderId + " = " + state + " = " + goodId + "=" + extendInfo + " = " + orderId + " = " + sign);
            // Only state "0" shows a toast, posted to the UI thread. Every other state is just
            // printed.
            if ("0".equals(state)) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public void queryback(String cpOrderId, String state, String goodId, String extendInfo) {
            System.out.println("queryback ----> " + cpOrderId + " = " + state + "=" + goodId + " = " + extendInfo);
        }

        // Choosing retry calls SDKLogin again, which re-inits first if isinit is false. The other
        // choice exits the app.
        private void showLoginFail() {
            Log.d(TAG, "登陆失败");
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("提示")
                    .setMessage("登陆失败，是否重新登陆？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SDKLogin();
                        }
                    }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitApp();
                }
            }).show();
        }
    };
}
