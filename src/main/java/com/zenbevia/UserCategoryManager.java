/*
 * Holds the user category that every default report carries, fetches it from the server, saves it
 * and then releases the real-name wait. requestUserCategory posts the device data with a category
 * on the pool; a reply with busCode 0 replaces the in-memory value and saves it under
 * KEY_USER_CATEGORY, which DataRangers.requestUserCategory reads on later launches. Whatever the
 * outcome, checkRunRealName is reached, and it acts only once per process.
 */
package com.zenbevia;

import android.text.TextUtils;

import com.zenbevia.Utils.SPUtils;
import com.zenbevia.Utils.ThreadPoolUtils;

import org.json.JSONObject;

public class UserCategoryManager {

    /**
     * 默认用户类型
     */
    private static int mUserCategory = 2;
    /**
     * The first request in a process sends category 0 and later ones send the current value; it is
     * cleared on the pool thread right after it is read.
     */
    private static boolean mIsFirst = true;
    /**
     * Keeps checkRunRealName acting only once per process.
     */
    private static boolean mIsCheckRealName;
    public  static final String KEY_USER_CATEGORY = "key_user_category";

    /**
     * Changes only the in-memory value; it is not saved, unlike a server reply.
     */
    public static void setUserCategory(int userCategory) {
        mUserCategory = userCategory;
    }

    public static int getUserCategory() {
        Logger.e("getUserCategory = " + mUserCategory);
        return mUserCategory;
    }

    /**
     * 请求用户类型
     */
    public static void requestUserCategory() {
        Logger.e("requestUserCategory");
        ThreadPoolUtils.execute(() -> {
            try {
                JSONObject data = DataRangers.getDefaultData();
                // Example: the first call sends userCategory 0, replacing the 2 that
                // getDefaultData put in; a second call after the server returned 3 sends 3.
                int userCategory = mIsFirst ? 0 : mUserCategory;
                data.put("userCategory", userCategory);
                mIsFirst = false;
                Logger.e("requestUserCategory data=" + data.toString());
                DataRangers.doPost(data.toString(), DataRangers.URL_USER_CATEGORY, new DataRangers.NetCallBack() {
                    @Override
                    public void success(String data) {
                        Logger.e("requestUserCategory success=" + data);
                        try {
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject jsonObject = new JSONObject(data);
                                int busCode = jsonObject.getInt("busCode");
                                // Only busCode 0 is accepted. Any other code, an empty body, or a
                                // parse error such as a missing data object keeps the current
                                // category, saves nothing and falls through to checkRunRealName
                                // below.
                                if (busCode == 0) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    int userCategory = dataObject.getInt("userCategory");
                                    Logger.e("userCategory=" + userCategory);
                                    mUserCategory = userCategory;
                                    // Saving here lets later launches use this value without
                                    // asking the server.
                                    SPUtils.put(KEY_USER_CATEGORY, mUserCategory);
                                    checkRunRealName();
                                    // Returns so the fallback call below does not run a second
                                    // time on this path.
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e("requestUserCategory success Exception=" + e.toString());
                        }
                        checkRunRealName();

                    }

                    @Override
                    public void failure(String errorMsg) {
                        Logger.e("requestUserCategory failure=" + errorMsg);
                        // A failed request still releases the real-name wait, so verification does
                        // not depend on the server answering.
                        checkRunRealName();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("requestUserCategory Exception=" + e.toString());
                // Covers exceptions raised while building or posting the request, so the real-name
                // wait is released on this path too.
                checkRunRealName();
            }
        });
    }

    /**
     * 用户类型请求结束后，检查是否启动实名认证（只执行一次）
     */
    private static void checkRunRealName() {
        // Runs once per process. It clears the pending flag set in
        // DataRangers.requestUserCategory, then lets LHGameSDK decide, under LHGameSDK's lock so
        // that a requestRealName on another thread sees both flags.
        if (!mIsCheckRealName) {
            // Set before taking the lock, so later calls skip the whole block even while this one
            // is still running.
            mIsCheckRealName = true;
            synchronized (LHGameSDK.class) {
                // 是否发送过用户类型
                LHGameSDK.mUserCategoryIsRequested = false;
                LHGameSDK.checkIsRunRealName();
            }
        }
    }
}
