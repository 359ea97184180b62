/*
 * Sends the SDK's telemetry as JSON POSTs: a one-time launch report, a 20-second foreground
 * heartbeat, event, ad and behavior reports, and SDK-parameter and ID-card requests. Each body
 * starts from getDefaultData, a fresh snapshot of app and device identity plus the user category.
 * The launch report sends it alone, the ad report adds fields beside it, and the rest nest it
 * under appInfo. Senders queue work on ThreadPoolUtils, which runs the blocking doPost, and doPost
 * answers through a NetCallBack on that worker thread. A heartbeat reply with isLimit 1 opens the
 * anti-addiction dialog, and requestUserCategory decides at startup whether real-name checks wait
 * for a server category.
 */
package com.zenbevia;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenbevia.Utils.SPUtils;
import com.zenbevia.Utils.ThreadPoolUtils;
import com.zenbevia.lhrealnamesdk.RealNameManager;
import com.zenbevia.pay.PayData;
import com.zenbevia.pay.PayDataReportManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRangers {
    // URL
    private static final String URL_START = "https://api.example/openapi/send/start";
    private static final String URL_HEART = "https://api.example/openapi/send/data";
    private static final String URL_TRACKING = "https://api.example/openapi/send/event/tracking";
    private static final String URL_AD = "https://api.example/openapi/send/adv";
    private static final String URL_BEHAVIOR = "https://api.example/openapi/send/behavior";

    /**
     * 上报付费数据
     */
    public static final String URL_PAY_REPORT = "https://api.example/openapi/send/virtual/payment";
    /**
     * sdk参数
     */
    public static final String URL_SDK_PARAM = "https://api.example/openapi/sdk/param";
    /**
     * 上报用户类型
     */
    public static final String URL_USER_CATEGORY = "https://api.example/openapi/game/user-category";

    /**
     * 实名认证地址
     */
    public static final String URL_VERIFY_IDCARD = "https://api.example/openapi/send/verify-idcard";
    /**
     * Sent with every heartbeat and cleared only by a heartbeat reply that doPost hands to
     * success, so beats keep reporting true until one such reply arrives.
     */
    private static boolean isFirstSend = true;
    /**
     * Makes startDataReport post the launch report at most once per process; it is set before the
     * post is queued, so a failed post is not retried by calling again.
     */
    private static boolean mIsStartDataReport = false;
    /**
     * Makes startGameDateReport create at most one heartbeat Timer per process.
     */
    private static boolean mIsStartGameDataReport = false;

    /**
     * Launch-report callback: it only logs and changes no state, whatever the outcome.
     */
    private static NetCallBack startCallBack = new NetCallBack() {
        @Override
        public void success(String data) {
            Logger.d("start report success !");
        }

        @Override
        public void failure(String errorMsg) {
            Logger.e("start report fail !" + errorMsg);
        }
    };

    /**
     * 获取默认数据
     *
     * @return
     */
    public static JSONObject getDefaultData() {
        // Built fresh on each call, so callers can add fields without touching other requests. The
        // object exists before any put, so a throwing getter leaves it partly filled rather than
        // null.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("pkg", ConfigManager.getInstance().getPkgName());
            data.put("chn", ConfigManager.getInstance().getChannel());
            data.put("key", ConfigManager.getInstance().getAppKey());
            data.put("ver", ConfigManager.getInstance().getVer());
            data.put("uid", ConfigManager.getInstance().getUserID());
            data.put("dev", Build.MODEL);
            // Example: Android 13 on API level 33 gives "Android OS 13 /API-33".
            data.put("os", "Android OS " + Build.VERSION.RELEASE + " /API-" + Build.VERSION.SDK);
            data.put("deviceId", ConfigManager.getInstance().getDeviceID());
            data.put("imei", ConfigManager.getInstance().getImei());
            data.put("androidId", ConfigManager.getInstance().getAndroidID());
            data.put("sig", ConfigManager.getInstance().getSign());
            data.put("ua", ConfigManager.getInstance().getUa());
            data.put("oaid", ConfigManager.getInstance().getOaid());
            data.put("sdkVer", ConfigManager.getInstance().getSDKVer());
            // This is the in-memory category held by UserCategoryManager at call time: 2 until a
            // cached or server value replaces it.
            data.put("userCategory", UserCategoryManager.getUserCategory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 启动上报
     */
    public static void startDataReport() {
        // Unsynchronised check-and-set: it only stops repeat calls that come one after another.
        if (mIsStartDataReport) {
            return;
        }
        Logger.e("startDataReport");
        mIsStartDataReport = true;
        ThreadPoolUtils.execute(() -> {
            // The launch report's body is the bare default data, with no appInfo wrapper.
            doPost(getDefaultData().toString(), URL_START, startCallBack);
        });
    }

    /**
     * 获取SDK参数
     */
    public static void getSDKParam(NetCallBack netCallBack) {
        // Body is {appInfo:{...}}; the caller's callback receives the raw reply text on the pool
        // thread.
        ThreadPoolUtils.execute(() -> {
            try {
                JSONObject context = new JSONObject();
                context.put("appInfo", getDefaultData());
                Logger.e("requestParam=" + context.toString());
                doPost(context.toString(), URL_SDK_PARAM, netCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 实名认证
     */
    public static void verifyIdCard(JSONObject jsonObject, NetCallBack netCallBack) {
        // Runs the request on the pool, so callers get the result only through netCallBack.
        ThreadPoolUtils.execute(() -> {
            try {
                JSONObject context = new JSONObject();
                context.put("appInfo", getDefaultData());
                // The caller's object goes under data unchanged, next to appInfo.
                context.put("data", jsonObject);
                Logger.e("requestParam=" + context.toString());
                doPost(context.toString(), URL_VERIFY_IDCARD, netCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 发送心跳包
     */
    private static TimerTask sTimeTask = new TimerTask() {
        // Runs on the Timer thread but only queues work on the pool, so a slow post never delays
        // the timer. A beat is skipped without any callback while the app is in the background or
        // offline.
        @Override
        public void run() {
            ThreadPoolUtils.execute(() -> {
                try {
                    // The foreground and network checks run on every beat, so a skipped beat sends
                    // nothing and leaves isFirstSend as it was.
                    if (AppInfoUtils.isAppOnForeground()) {
                        if (AppInfoUtils.isNetworkAvailable()) {
                            JSONObject context = new JSONObject();
                            JSONObject data = getDefaultData();
                            context.put("appInfo", data);
                            // Read when the beat is built, so two beats queued before a reply can
                            // both carry true.
                            context.put("isFirstSend", isFirstSend);
                            Logger.d(data.toString());
                            doPost(context.toString(), URL_HEART, heartCallBack);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    };

    public static void startGameDateReport() {
        if (mIsStartGameDataReport) {
            return;
        }
        mIsStartGameDataReport = true;
        Logger.e("startGameDateReport");
        // schedule with a period repeats with a fixed delay: the first beat comes 2 ms after this
        // call, then one roughly every 20000 ms (20 s).
        Timer timer = new Timer();
        // 每隔20秒发送心跳包
        timer.schedule(sTimeTask, 2, 20000);
    }

    /**
     * Cancelling stops the shared task's future Timer runs. The start guard stays set, so
     * startGameDateReport will not schedule again, and startHeart remains the only way to send a
     * beat.
     */
    public static void stopHeart() {
        if (sTimeTask != null) {
            sTimeTask.cancel();
        }
    }

    /**
     * Calls run directly on the caller's thread, which just queues one beat on the pool; it sends
     * a single beat, still subject to the foreground and network checks, and does not resume
     * periodic sending.
     */
    public static void startHeart() {
        if (sTimeTask != null) {
            sTimeTask.run();
        }
    }

    /**
     * Assigned after sTimeTask during class initialisation; the task reads it only when run
     * executes, by which point the assignment has happened.
     */
    private static NetCallBack heartCallBack = new NetCallBack() {
        @Override
        public void success(String data) {
            // Set before parsing, so even a reply that Gson cannot map still marks later beats as
            // not first.
            isFirstSend = false;
            HeartData heartData = new Gson().fromJson(data, HeartData.class);
            Logger.d("heart report success !" + data);
            // Only isLimit == 1 triggers the dialog; the call is handed to RealNameManager.post
            // rather than made directly from this worker thread.
            if (heartData.data.isLimit == 1) {
                RealNameManager.getInstance().post(() -> RealNameManager.getInstance().showAddictionDialog());
            }
        }

        @Override
        public void failure(String errorMsg) {
            Logger.e("heart report fail !" + errorMsg);
        }
    };

    /**
     * 上报事件跟踪数据
     *
     * @param eventId
     * @param eventName
     * @param eventValue
     * @param totalTime
     */
    public static void eventTracking(String eventId, String eventName, String eventValue, int totalTime) {
        // Example: eventTracking("level_up", "", "3", 120) posts {appInfo:{...},
        // data:{eventId:"level_up", eventName:"", eventValue:"3", totalTime:120}}.
        ThreadPoolUtils.execute(() -> {
            try {
                JSONObject context = new JSONObject();
                context.put("appInfo", getDefaultData());
                JSONObject data = new JSONObject();
                data.put("eventId", eventId);
                data.put("eventName", eventName);
                data.put("eventValue", eventValue);
                data.put("totalTime", totalTime);
                context.put("data", data);
                Logger.e("eventTracking data=" + context.toString());
                doPost(context.toString(), URL_TRACKING, trackingCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    private static NetCallBack trackingCallBack = new NetCallBack() {
        @Override
        public void success(String data) {
            Logger.d("event report success  data=" + data);
        }

        @Override
        public void failure(String errorMsg) {
            Logger.e("event report fail !" + errorMsg);
        }
    };

    /**
     * Overload for reports without an error; it passes errorCode 0 and forwards every other
     * argument unchanged.
     */
    public static void advertDataReport(String plf, String loc, String type, String opt,
                                        String codeId, String adsourceId, String adsourceIndex, String adsourcePrice, String publisherRevenue) {
        advertDataReport(plf, loc, type, opt, codeId, 0, adsourceId, adsourceIndex, adsourcePrice, publisherRevenue);
    }

    /**
     * 广告
     *
     * @param plf
     * @param loc
     * @param type
     * @param opt
     * @param codeId
     * @param errorCode
     * @param adsourceId
     * @param adsourceIndex
     * @param adsourcePrice
     * @param publisherRevenue
     */
    public static void advertDataReport(String plf, String loc, String type, String opt,
                                        String codeId, int errorCode, String adsourceId, String adsourceIndex, String adsourcePrice, String publisherRevenue) {
        // Ad fields go straight onto the default-data object beside pkg, uid and the rest, not
        // under appInfo; only the four ad-source values are nested, under adInfo.
        ThreadPoolUtils.execute(() -> {
            try {
                JSONObject data = getDefaultData();
                data.put("plf", plf);
                data.put("loc", loc);
                data.put("type", type);
                data.put("opt", opt);
                data.put("codeId", codeId);
                data.put("errorCode", errorCode);
                JSONObject adInfo = new JSONObject();
                adInfo.put("adsourceId", adsourceId);
                adInfo.put("adsourceIndex", adsourceIndex);
                adInfo.put("adsourcePrice", adsourcePrice);
                adInfo.put("publisherRevenue", publisherRevenue);
                // The four adInfo values are sent as strings, since callers pass numbers already
                // converted to text.
                data.put("adInfo", adInfo);
                Logger.d(data.toString());
                doPost(data.toString(), URL_AD, adCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    private static NetCallBack adCallBack = new NetCallBack() {
        @Override
        public void success(String data) {
            Logger.d("ad report success !");
        }

        @Override
        public void failure(String errorMsg) {
            Logger.e("ad report fail !" + errorMsg);
        }
    };

    /**
     * 用户行为上报
     *
     * @param behaviorInfo
     */
    public static void uploadUserBehavior(String behaviorInfo) {
        // Body is {appInfo:{...}, behaviorInfo:"..."}.
        ThreadPoolUtils.execute(() -> {
            try {
                JSONObject context = new JSONObject();
                context.put("appInfo", getDefaultData());
                // behaviorInfo is put as a string, not parsed, so JSON text passed in arrives as
                // one escaped string value.
                context.put("behaviorInfo", behaviorInfo);
                Logger.d(context.toString());
                doPost(context.toString(), URL_BEHAVIOR, behaviorCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    private static NetCallBack behaviorCallBack = new NetCallBack() {
        @Override
        public void success(String data) {
            Logger.d("behavior report success !");
        }

        @Override
        public void failure(String errorMsg) {
            Logger.e("behavior report fail !" + errorMsg);
        }
    };

    /**
     * post
     *
     * @param params
     * @param url
     * @param netCallBack
     */
    public static void doPost(String params, String url, NetCallBack netCallBack) {
        // Blocking; every caller in these files runs it on ThreadPoolUtils. Outcomes:
        // success(body) for HTTP 200 with a non-empty body; failure("") for an empty 200 body;
        // failure("code = N") for other codes; failure(message) for any exception, where the
        // message may be null. Callbacks run on the calling thread.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            // Each of connect and read gives up after 5000 ms; the resulting exception reaches the
            // catch and becomes a failure callback.
            connection.setReadTimeout(5 * 1000);
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Charset", "utf-8");
            connection.connect();
            // The body is written as UTF-8 to match the Content-Type header, and closing the
            // writer flushes it before the response is read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                OutputStreamWriter outputStream = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8); // 向服务器写入数据
                BufferedWriter bw = new BufferedWriter(outputStream);
                bw.write(params);
                bw.close();
            }


            InputStream ins = connection.getInputStream();
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {// 请求成功
                // 获得输入流
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(ins, StandardCharsets.UTF_8));
                    String line;
                    StringBuilder builder = new StringBuilder();
                    // readLine drops line breaks, so a multi-line reply is joined into one line;
                    // JSON replies parse the same either way.
                    while ((line = in.readLine()) != null) {
                        builder.append(line);
                    }
                    in.close();
                    String result = builder.toString();
                    // An empty 200 body counts as failure and is passed on as the empty string.
                    if (netCallBack != null && !TextUtils.isEmpty(result)) {
                        netCallBack.success(result);
                    } else if (netCallBack != null) {
                        netCallBack.failure(result);
                    }
                }
            } else {
                if (netCallBack != null) {
                    // Example: an HTTP 500 reply gives failure("code = 500").
                    netCallBack.failure("code = " + code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (netCallBack != null) {
                // If success itself throws, control lands here too, so that callback can see
                // failure after success.
                netCallBack.failure(e.getMessage());
            }
        } finally {
            // Every path, including exceptions, ends by releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 上报付费数据
     *
     * @param payData
     */
    public static void reportPayData(PayData payData) {
        // Payment reporting is handed entirely to PayDataReportManager and uses none of the
        // senders here.
        PayDataReportManager.reportPayData(payData);
    }

    public static void requestUserCategory() {
        // -1 is the fallback for a missing key, meaning no category has been stored yet, as on a
        // fresh install or after app data is cleared.
        int userCategory = SPUtils.getInt(UserCategoryManager.KEY_USER_CATEGORY, -1);
        Logger.e("打开APP userCategory=" + userCategory);
        // 第一次
        if (userCategory == -1) {
            // Set here, before the request is queued, so a requestRealName made during the lookup
            // waits for it. UserCategoryManager clears it once the lookup ends, whatever its
            // outcome.
            LHGameSDK.mUserCategoryIsRequested = true;
            UserCategoryManager.requestUserCategory();
        } else {
            // Example: a stored 3 becomes the in-memory category at once; no server request is
            // made and real-name start is not held back.
            LHGameSDK.mUserCategoryIsRequested = false;
            UserCategoryManager.setUserCategory(userCategory);
        }
    }

    /**
     * Gson target for the heartbeat reply; only data.isLimit is read, and busCode and busMsg are
     * only filled in.
     */
    private class HeartData {
        public int busCode;
        public String busMsg;

        class Data {
            public int isLimit;
        }

        public Data data;
    }

    /**
     * doPost calls these on the thread that ran it, passing the raw reply text or an error string.
     */
    public interface NetCallBack {

        /**
         * 这是成功回调
         *
         * @param data
         */
        void success(String data);

        /**
         * 这是错误回调、告诉外部你失败
         *
         * @param errorMsg
         */
        void failure(String errorMsg);
    }
}
