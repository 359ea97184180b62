/*
 * Hosts the Unity player full-screen and drives startup: privacy consent, then a permission
 * request at most once per 24 hours, then SDK initialization and resuming the player. A splash
 * view covers the player until a HideSplashEvent arrives over RxBus, after which real-name
 * verification starts and its callbacks send ChangeTimeScale messages to Unity. Lifecycle, input
 * and memory callbacks are forwarded to the UnityPlayer, which is paused while each dialog is
 * open.
 */
package com.evrovex;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zenbevia.LHGameSDK;
import com.zenbevia.lhrealnamesdk.RealNameManager;
import com.evrovex.permissions.PermissionsUtils;
import com.evrovex.rx.RxBus;
import com.evrovex.rx.event.HideSplashEvent;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;
    private View mSplashView;
    private Disposable mHideSplashDisposable;
    private String[] mPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    private static final String KEY_REQUEST_PERMISSION_TIME = "key_request_permission_time";

    // Setup activity layout
    @Override public void onCreate (Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        LHGameSDK.initActivity(this);
        // 可在此处获取Unity中传来的参数
        String unityParam = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", unityParam);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Added after setContentView, so the splash sits above the player inside the content
        // FrameLayout.
        addStartupImageView();

        if (SPUtils.getBoolean("isAgree", false)) {
            long lastRequestTime = SPUtils.getLong(KEY_REQUEST_PERMISSION_TIME);
            // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day. checkPermission stores the request
            // time, so a relaunch 2 hours after the last request skips the prompt and goes
            // straight to initialization, while a missing timestamp reads as 0 and forces the
            // request.
            if (System.currentTimeMillis() - lastRequestTime > 1000 * 60 * 60 * 24) {
                checkPermission();
            } else {
                onRequestPermissionFinish();
            }
        } else {
            // Without consent nothing is initialized here; the dialog's listener starts
            // checkPermission once the user agrees.
            showPrivacyDialog();
        }

        // The subscription is kept in mHideSplashDisposable and disposed in onDestroy.
        initRxBus();
        RealNameManager.getInstance().setOnRealNameListener(new RealNameManager.OnRealNameListener() {
            @Override
            public void onStart() {
                UnityPlayer.UnitySendMessage("NetworkManager", "ChangeTimeScale", "0");

                Log.e("---", "Start");
            }

            @Override
            public void onFinish() {
                UnityPlayer.UnitySendMessage("NetworkManager", "ChangeTimeScale", "1");
                Log.e("---", "Finish");

            }

            @Override
            public void reStart() {
                UnityPlayer.UnitySendMessage("NetworkManager", "ChangeTimeScale", "0");
                Log.e("---", "reStart");

            }
        });
    }

    private void initRxBus() {
        mHideSplashDisposable = RxBus.getInstance()
                .toObserverable(HideSplashEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hideSplashEvent -> hideSplashImage());
    }

    private void hideSplashImage() {
        if (mSplashView != null) {
            mSplashView.setVisibility(View.GONE);
        }

        // Runs on every HideSplashEvent, even when the splash is already gone.
        RealNameManager.getInstance().initRealName();
    }

    public void showPrivacyDialog() {
        // Built after a 1000 ms delay on the main thread, and the player is paused before the
        // dialog appears.
        App.postDelayed(() -> {
            mUnityPlayer.pause();
            PrivacyDialog privacyDialog = new PrivacyDialog(UnityPlayerActivity.this);
            // PrivacyDialog's decline button finishes getOwnerActivity(), which needs this.
            privacyDialog.setOwnerActivity(this);
            privacyDialog.setDismissListener(() -> checkPermission());
            privacyDialog.show();
        }, 1000);
    }

    private void checkPermission() {
        mUnityPlayer.pause();
        // Saved before the request, so the 24-hour window counts from when the prompt appeared,
        // whatever the result.
        SPUtils.put(KEY_REQUEST_PERMISSION_TIME, System.currentTimeMillis());
        // Success and failure continue the same way, so denied permissions do not block startup.
        PermissionsUtils.checkPermissions(this, false,
                new PermissionsUtils.PermissionsListener() {
            @Override
            public void getSucceed() {
                onRequestPermissionFinish();
            }

            @Override
            public void getFail() {
                onRequestPermissionFinish();
            }
        }, mPermissions);
    }

    private void onRequestPermissionFinish() {
        // When consent was already stored, App.onCreate has also called this, so it runs a second
        // time here.
        InitUtils.initFromApplication();
        InitUtils.initFromActivity(this);
        // Resumes the player paused by showPrivacyDialog or checkPermission.
        mUnityPlayer.resume();
    }

    private void addStartupImageView() {
        mSplashView = LayoutInflater.from(this).inflate(R.layout.startup_layout, null);
        mSplashView.findViewById(R.id.iv_age).setOnClickListener(view -> showAgeDialog());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtils
                .getScreenWidth(), CommonUtils.getScreenHeight());
        mSplashView.setLayoutParams(layoutParams);
        ((ViewGroup) findViewById(android.R.id.content)).addView(mSplashView);
    }

    private void showAgeDialog() {
        mUnityPlayer.pause();
        AgeDialog dialog = new AgeDialog(this);
        // Resumes only when the age dialog is dismissed, matching the pause above.
        dialog.setOnDismissListener(d -> mUnityPlayer.resume());
        dialog.show();
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // Ends the RxBus subscription made in onCreate before the player is destroyed.
        mHideSplashDisposable.dispose();
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        MobclickAgent.onPause(this);
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        MobclickAgent.onResume(this);
    }

    @Override protected void onStart()
    {
        super.onStart();

    }

    @Override protected void onStop()
    {
        super.onStop();

    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level triggers lowMemory; other trim levels reach only the
        // superclass.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events are injected here; ordinary presses reach onKeyDown and
        // onKeyUp through super.dispatchKeyEvent.
        if (event.getAction () == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent (event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent (MotionEvent event)
    {
        return mUnityPlayer.injectEvent (event);
    }

    @Override public boolean onGenericMotionEvent (MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * 可在此处将从Unity中传来的参数进行自定义处理
     * 如果不进行处理，直接return unityParams; 即可
     * @param unityParams
     * @return
     */
    protected String updateUnityCommandLineArguments(String unityParams) {
        return unityParams;
    }

    // Keep the latest intent so later getIntent() calls see it
    @Override
    protected void onNewIntent(Intent intent) {
        // onCreate does not run again, so the unity arguments are not reprocessed for the new
        // intent.
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so PermissionsUtils can call the listener passed in checkPermission.
        PermissionsUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
