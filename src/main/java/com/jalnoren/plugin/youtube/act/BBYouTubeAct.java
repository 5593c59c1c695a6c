/*
 * Base activity for screens that host the YouTube player. onCreate runs in a fixed order:
 * immersive flags, the layout from getLayoutId, registration with App, then the initData,
 * initView, initListener and load hooks. The player's init callbacks are routed to
 * initYouTubePlayer and initYouTubeFailure, which subclasses can override. While started, the
 * activity is counted in App's curShowActNum. In the international build it also raises the system
 * screen-off timeout to five minutes, saving the user's value under USER_TIMEOUT in onResume and
 * writing it back in onPause. Helpers scale view sizes and text by App's unit factors.
 */
package com.jalnoren.plugin.youtube.act;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.SpUtil;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * The class is itself the OnInitializedListener, so its onInitialization callbacks below receive
 * the player results and pass them on to the subclass hooks.
 */
public abstract class BBYouTubeAct extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Inflated in onCreate before any hook runs, so every hook can look up views from this layout.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigation();
        setContentView(getLayoutId());
        App.get().addActivity(this);
        /** 初始化各种组件 */
        initData();
        // The hooks run in this fixed order: initView can rely on fields set in initData, and load
        // runs only after views and listeners exist.
        initView();
        initListener();
        load();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        initYouTubePlayer(provider, player, wasRestored);
    }

    /**
     * YouTube播放器初始化成功后的处理，由子类实现
     *
     * @param provider
     * @param player
     * @param wasRestored
     */
    protected void initYouTubePlayer(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        initYouTubeFailure();
    }

    /**
     * YouTube播放器初始化失败后的处理，由子类实现
     */
    protected void initYouTubeFailure() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Raised on every resume and restored on every pause, so the five-minute timeout holds
        // only while this screen is in front.
        initSystemTimeout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the decrement in onStop, so the shared count tracks activities that are
        // between onStart and onStop.
        App.get().curShowActNum++;
    }

    @Override
    protected void onStop() {
        App.get().curShowActNum--;
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Restored before super.onPause, so the user's timeout is back as soon as the screen
        // leaves the foreground.
        restoreSystemTimeout();
        super.onPause();
    }

    /**
     * 获取数据
     */
    protected void initData() {
    }

    /**
     * 初始化布局
     */
    protected void initView() {
    }

    /**
     * 初始化事件监听
     */
    protected void initListener() {
    }

    /**
     * 加载数据方法
     */
    protected void load() {
    }

    /**
     * 保存用户的息屏时长，并将系统息屏时长改为5分钟
     */
    private void initSystemTimeout() {
        // Only the international build touches the system timeout. restoreSystemTimeout checks the
        // same flag, so saving and restoring stay paired.
        if (!ApkUtil.isInternationalApp()) {
            return;
        }
        try {
            /** 修改系统息屏时长 */
            if (Build.VERSION.SDK_INT >= 23) {
                // From API 23, writing system settings needs the WRITE_SETTINGS grant. Without it
                // nothing is saved or changed.
                if (Settings.System.canWrite(this)) {
                    // 获取原始息屏时长
                    int userTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                    // Saved before the overwrite so restoreSystemTimeout can put the user's value
                    // back.
                    SpUtil.putInt("USER_TIMEOUT", userTimeout);
                    // 修改屏幕息屏时长为5分钟
                    int timeout = 5 * 60 * 1000;
                    // 5 * 60 * 1000 = 300000 ms.
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
                }
            } else {
                // 获取原始息屏时长
                int userTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                SpUtil.putInt("USER_TIMEOUT", userTimeout);
                // 修改屏幕息屏时长为5分钟
                int timeout = 5 * 60 * 1000;
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复系统的息屏睡眠的状态
     */
    private void restoreSystemTimeout() {
        if (!ApkUtil.isInternationalApp()) {
            return;
        }
        // SDK版本6.0及以上 需要WRITE_SETTINGS权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(this)) {
                // If nothing was ever saved, 300000 ms is written, the same five minutes that
                // initSystemTimeout sets.
                int timeout = SpUtil.getInt("USER_TIMEOUT", 300000);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
            }
        } else {
            int timeout = SpUtil.getInt("USER_TIMEOUT", 300000);
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        }
    }

    /**
     * 隐藏状态栏和导航栏
     */
    protected void hideNavigation() {
        // The immersive flags exist only from KitKat (API 19). Older versions keep their status
        // and navigation bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        View decorView = getWindow().getDecorView();
        // With IMMERSIVE_STICKY the bars show briefly after a swipe and hide again on their own.
        // The LAYOUT flags let content draw under them.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * 适配View，尺寸按App的适配单位换算
     *
     * @param v
     * @param width  适配宽度
     * @param height 适配高度
     */
    protected void initNormalView(View v, float width, float height) {
        // 边距默认为0
        initNormalView(v, width, height, 0, 0, 0, 0);
    }

    protected void initNormalView(View v, float width, float height, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        // The cast requires the view's layout params to be RelativeLayout.LayoutParams, which
        // normally means its parent is a RelativeLayout. Any other type throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(0, 0);
        }
        float unit = App.get().appUnit;
        // A width or height of 0 keeps the current value, so 0 cannot set a zero size. Margins
        // have no such check and are always overwritten. Example: width 100 with appUnit 1.5 gives
        // 150 px, and the int cast truncates, so 10.7 becomes 10.
        if (width != 0) {
            params.width = (int) (width * unit);
        }
        if (height != 0) {
            params.height = (int) (height * unit);
        }
        params.setMargins((int) (leftMargin * unit), (int) (topMargin * unit), (int) (rightMargin * unit), (int) (bottomMargin * unit));
        v.setLayoutParams(params);
    }

    /**
     * 设置文字大小
     *
     * @param tv
     * @param dp
     */
    public void initTextSize(TextView tv, int dp) {
        // The size is given in raw pixels. Example: textPxUnit 2.0 with dp 12 gives 24 px.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.get().textPxUnit * dp);
    }
}
