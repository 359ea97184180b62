/*
 * Sends a payment report asynchronously: reportPayData builds a JSON body that pairs the default
 * app info with the PayData and posts it from a pool thread to the pay report URL. A shared
 * callback only logs success or failure.
 */
package com.zenbevia.pay;

import com.zenbevia.DataRangers;
import com.zenbevia.Logger;
import com.zenbevia.Utils.ThreadPoolUtils;

import org.json.JSONObject;

public class PayDataReportManager {


    public static void reportPayData(final PayData data) {
        // Runs off the caller's thread, so reportPayData returns at once, and exceptions thrown
        // inside are logged instead of reaching the caller.
        ThreadPoolUtils.execute(() -> {
            try {
                JSONObject upJson = new JSONObject();
                upJson.put("appInfo", DataRangers.getDefaultData());
                upJson.put("data", data);
                String s = upJson.toString();
                Logger.e("reportPayData: " + s);
                DataRangers.doPost(s, DataRangers.URL_PAY_REPORT, mPayReportCallback);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("支付上报数据异常: " + e.toString());
            }
        });
    }

    private static DataRangers.NetCallBack mPayReportCallback = new DataRangers.NetCallBack() {
        @Override
        public void success(String result) {
            Logger.e("支付上报成功: " + result);
        }

        @Override
        public void failure(String msg) {
            Logger.e("支付上报失败: " + msg);
        }

    };
}
