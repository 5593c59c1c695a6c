/*
 * Plays a list of YouTube videos in a full-screen player, with a thumbnail list, a back button, a
 * pulsing app banner and an error panel layered over it. onResume initializes the player view; the
 * success hook initYouTubePlayer keeps the player, registers listeners on a fresh player and asks
 * the presenter for data, and loadSuccess then cues the whole list from mPosition at the saved
 * offset. mPosition is shared state: it indexes the presenter's list and is moved by playlist
 * events, end-of-video handling and thumbnail clicks. The guide UI shows while paused or on errors
 * and hides while playing. Three Handler tasks run timers: navigation hiding every 5 s, a cover
 * view removed 1 s after each trigger, and a banner pulse every 10 s.
 */
package com.jalnoren.plugin.youtube.act;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.youtube.R;
import com.jalnoren.plugin.youtube.dl.YouTuBeBean;
import com.jalnoren.plugin.youtube.presenter.YouTubePresenter;
import com.jalnoren.plugin.youtube.util.YoTubeConst;
import com.jalnoren.plugin.youtube.view.IYouTubeView;
import com.jalnoren.umeng.BBUmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.game.UMGameAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：播放视频界面
 */
public class YouTubePlayAct extends BBYouTubeAct implements IYouTubeView, View.OnClickListener {

    /**
     * Package name of the promoted app, used both to check whether it is installed and to open its
     * store page.
     */
    private static final String mRecommendAppKey = "com.ralbetec.jalnoren.cartoon";
    /**
     * Index into the presenter's list of the video being played or highlighted; it is kept within
     * 0..size-1 by toVideo and playNext.
     */
    private int mPosition = 0;
    /**
     * -1 makes the first prev/next event always fall outside toVideo's 2000 ms window.
     */
    private long lastTime = -1;// 上次按键的时间
    /**
     * Offset to resume from; cueVideos consumes it and resets it to 0, so only the first cue after
     * a restore uses it.
     */
    private int currentMillis = 0;// 上次播放的进度
    /**
     * Counts failed initializations in a row; initYouTubePlayer resets it on success.
     */
    private int errorTimes = 0;// 发生错误的次数
    private YouTubePresenter mPresenter;
    private ImageView mIvBack;
    private RecyclerView mRv;
    private VideoAdapter mAdapter;
    /**
     * Null until initialization succeeds and again after release in onSaveInstanceState or
     * onDestroy.
     */
    private YouTubePlayer mPlayer;// 播放器
    private YouTubePlayerView mPlayerView;
    /**
     * Cover view. Registering a click listener makes it absorb touches while visible, although
     * onClick has no branch for it.
     */
    private View mVFull;
    private ImageView mIvLoading;

    private RelativeLayout mRlRecommend;
    private RelativeLayout mRlRecommendApp;

    private RelativeLayout mRlError;

    /**
     * Looks up and sizes both banner views on the first call only. It also sets mRlRecommendApp,
     * which RecommendTask.run animates, so that field is null until this has run once.
     */
    private RelativeLayout getRlRecommend() {
        if (mRlRecommend == null) {
            mRlRecommend = findViewById(R.id.rl_video_recommend);
            mRlRecommendApp = findViewById(R.id.rl_video_recommend_app);

            initNormalView(mRlRecommend, 245, 183);
            initNormalView(mRlRecommendApp, 164, 164, 22, 9, 0, 0);

            mRlRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadRecommend();
                }
            });
        }
        return mRlRecommend;
    }

    private HideNavigationTask mHideNavigationTask;
    private FullViewTask mFullViewTask;
    private RecommendTask mRecommendTask;

    /**
     * Created lazily so onDestroy can always call stop(), even if the banner never appeared.
     */
    private RecommendTask getRecommendTask() {
        if (mRecommendTask == null) {
            mRecommendTask = new RecommendTask();
        }
        return mRecommendTask;
    }

    /**
     * Saves the playback offset and the list index, then releases the player. With mPlayer null,
     * later cues go through initializeYouTube instead. If no player existed, the current field
     * value is saved as is.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.t("onSaveInstanceState");
        if (mPlayer != null) {
            currentMillis = mPlayer.getCurrentTimeMillis();
            mPlayer.release();
        }
        mPlayer = null;
        outState.putInt("currentMillis", currentMillis);
        outState.putInt("position", mPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A recreated screen starts from the saved video and offset; onResume() initializes the
        // player and loadSuccess() cues from them.
        currentMillis = savedInstanceState.getInt("currentMillis");
        mPosition = savedInstanceState.getInt("position");
    }

    /**
     * Cues at once from the restored offset; cueVideos returns early if the presenter has no data
     * yet.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        LogUtil.t("onRestoreInstanceState");
        cueVideos(currentMillis);// 加载视频
    }

    @Override
    protected void onDestroy() {
        // Removes pending pulse runnables so the handler stops touching views after destruction.
        getRecommendTask().stop();
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        LogUtil.t("getLayoutId" + System.currentTimeMillis());
        return R.layout.act_youtube_play;
    }

    /**
     * Passes this activity as the initialization listener. The outcome arrives as
     * initYouTubePlayer or initYouTubeFailure.
     */
    private void initializeYouTube() {//初始化 播放器
        mPlayerView.initialize(YoTubeConst.DEVELOPER_KEY, this);
    }

    @Override
    protected void initData() {
        // Presenter and tasks are created here because onResume, onStart and the listeners use
        // them.
        mPresenter = new YouTubePresenter(this);
        mHideNavigationTask = new HideNavigationTask();
        mFullViewTask = new FullViewTask();
        mPlayerView = findViewById(R.id.player);
        mIvBack = findViewById(R.id.iv_back);
        mVFull = findViewById(R.id.v_full);

        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoAdapter();
        mRv.setAdapter(mAdapter);

        mIvLoading = findViewById(R.id.iv_loading);
        LogUtil.t("initData" + System.currentTimeMillis());
        ((AnimationDrawable) mIvLoading.getDrawable()).start();

        mRlError = findViewById(R.id.rl_error);
    }

    @Override
    protected void initView() {//初始化 界面
        // The button's side is one eighth of appHeight in portrait and of appWidth otherwise, and
        // the margin is 1/40 of that. Example: appWidth 1920 in landscape gives a 240 px button
        // with 6 px margins.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvBack.getLayoutParams();

        // 设置 返回按钮 的大小
        int width;
        if (App.get().isScreenVertical) {
            width = App.get().appHeight / 8;
        } else {
            width = App.get().appWidth / 8;
        }

        int margin = width / 40;
        params.height = width;
        params.width = width;
        params.setMargins(margin, margin, margin, 0);
        mIvBack.setLayoutParams(params);

        // 设置 返回按钮 的图片

        try {
            // The image comes from an asset path passed in the intent. Any exception is only
            // logged, and the button keeps the visibility and image it had from the layout.
            String backPath = getIntent().getStringExtra("BACK_PATH");
            AssetManager assetManager = App.get().getAssets();
            InputStream in = assetManager.open(backPath);
            Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
            mIvBack.setImageBitmap(bmp);
            mIvBack.setVisibility(View.VISIBLE);
            // Shrinks the button to 80% while pressed. initListener installs an identical
            // listener, and whichever is set last replaces the other.
            mIvBack.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mIvBack.setScaleX(0.8f);
                            mIvBack.setScaleY(0.8f);
                            break;
                        case MotionEvent.ACTION_UP:
                            mIvBack.setScaleX(1.0f);
                            mIvBack.setScaleY(1.0f);
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            LogUtil.t(e.toString());
        }
    }

    /**
     * Opens the promoted app if it is installed; otherwise it opens its store page with a source
     * tag.
     */
    private void downloadRecommend() {
        if (ApkUtil.isInstalled(mRecommendAppKey)) {
            ApkUtil.launchApp(mRecommendAppKey, false);
        } else {
            MarketUtil.openLinkForGoogle(mRecommendAppKey, "900_产品内MV推荐");
        }
    }

    @Override
    protected void initListener() {//初始化 事件
        // Returning false leaves the touch unconsumed, so the click listener still fires and
        // onClick can finish the screen.
        mIvBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIvBack.setScaleX(0.8f);
                        mIvBack.setScaleY(0.8f);
                        break;
                    case MotionEvent.ACTION_UP:
                        mIvBack.setScaleX(1.0f);
                        mIvBack.setScaleY(1.0f);
                        break;
                }
                return false;
            }
        });

        mRlError.setOnClickListener(this);

        mVFull.setOnClickListener(this);

        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            SoundUtil.get().playEffect(R.raw.click);
            BBUmengAnalytics.get().sendEvent(YoTubeConst.UM_CLICK_BACK);//返回
            finish();
        } else if (v == mRlError) {
            mPresenter.reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.t("onResume");
        initializeYouTube();
        mHideNavigationTask.start();
        UMGameAgent.onPageStart(getPageDes());
    }

    @Override
    protected void onPause() {
        mHideNavigationTask.stop();
        UMGameAgent.onPageEnd(getPageDes());
        super.onPause();
    }

    /**
     * The language name is part of the label, so viewing time is tracked separately for each
     * language.
     */
    private String getPageDes() {
        return "MV（" + UIUtil.getLanguageChinese() + "语言）播放时长";
    }

    @Override//播放器出错 次数
    protected void initYouTubeFailure() {
        errorTimes++;
        if (errorTimes <= 3) {
            initializeYouTube();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFullViewTask.hideDelay();
    }

    @Override
    protected void onStop() {
        // The cover is made visible on stop, so on return it hides the player until onStart's
        // timer removes it.
        mVFull.setVisibility(View.VISIBLE);
        super.onStop();
    }

    /**
     * 初始化播放器
     */
    @Override
    protected void initYouTubePlayer(YouTubePlayer.Provider provider,
                                     YouTubePlayer player, boolean wasRestored) {
        // The player manages the system UI for fullscreen and hides its own fullscreen button.
        LogUtil.t("initYouTubePlayer");
        errorTimes = 0;
        mFullViewTask.hideDelay();
        mPlayer = player;
        player.addFullscreenControlFlag(
                YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
        player.setShowFullscreenButton(false);
        // Listeners and the data request are set up only for a fresh player; a restored player
        // keeps the ones it had.
        if (!wasRestored) {//第一次进入初始化播放器
            //设置 PlayListEventListener 监听器
            player.setPlaylistEventListener(new YouTubePlayer.PlaylistEventListener() {
                @Override
                public void onPrevious() {
                    // Playlist moves in the player are mirrored into mPosition through toVideo so
                    // the list highlight follows.
                    toVideo(-1);//上一个视频
                    BBUmengAnalytics.get().sendEvent(YoTubeConst.UM_CLICK_PRE);//上一个
                }

                @Override
                public void onPlaylistEnded() {

                }

                @Override
                public void onNext() { //下一个视频
                    toVideo(1);
                    BBUmengAnalytics.get().sendEvent(YoTubeConst.UM_CLICK_NEXT);//下一个
                }
            });
            // 设置 PlaybackEventListener 监听器
            player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {

                @Override
                public void onBuffering(boolean isBuffering) {

                }

                @Override
                public void onPaused() {
                    // Pausing brings back the back button, list and banner, and playing hides
                    // them.
                    showGuide();
                    BBUmengAnalytics.get().sendEvent(YoTubeConst.UM_CLICK_PAUSE);//点击暂停
                }

                @Override
                public void onPlaying() {
                    hideGuide();
                    BBUmengAnalytics.get().sendEvent(YoTubeConst.UM_CLICK_PLAY);//点击播放
                }

                @Override
                public void onSeekTo(int newPositionMillis) {

                }

                @Override
                public void onStopped() {

                }
            });
            //设置 PlayerStateChangeListener 监听器
            player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

                @Override
                public void onAdStarted() {
                    LogUtil.t("onAdStarted");
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason reason) {
                    LogUtil.t("onError");
                    // Every player error is reported to the user as a connectivity problem.
                    noWifiTip();
                    showGuide();
                }

                @Override
                public void onLoaded(String id) {
                    LogUtil.t("onLoaded");
                }

                @Override
                public void onLoading() {
                    LogUtil.t("onLoading");
                }

                @Override
                public void onVideoEnded() {
                    // Ending a video goes through playNext, which only acts when the cued list has
                    // no next item.
                    playNext();
                }

                @Override
                public void onVideoStarted() {
                    LogUtil.t("onVideoStarted");
                }
            });
            // The presenter's result comes back through showLoading, loadSuccess or loadFailure
            // below.
            mPresenter.refreshData();// 加载数据
        }
    }

    /**
     * Moves mPosition by step and clamps it. From 0 with -1 it stays 0; from the last index n-1
     * with +1 it reaches n and drops back to n-1. Two events within 2000 ms re-cue the whole list
     * from the new position and show the guide. Otherwise only the highlight and scroll are
     * updated. Example: presses 1.5 s apart re-cue on the second press. lastTime is updated in
     * both cases.
     */
    private void toVideo(int step) {
        mPosition += step;
        if (mPosition < 0) {
            mPosition = 0;
        } else if (mPosition == mPresenter.getListData().size()) {
            mPosition--;
        }
        long cTime = System.currentTimeMillis();
        if (cTime - lastTime < 2000) {
            lastTime = cTime;
            playVideo(mPosition);
            showGuide();
            showSelectedVideo();
        } else {
            lastTime = cTime;
            mAdapter.notifyDataSetChanged();
            showSelectedVideo();
        }
    }

    /**
     * Restarts the cover timer, then returns if there is no data. It builds the id list in
     * presenter order and cues it at mPosition and the given offset. Without a player it starts
     * initialization instead, and that path requests data again and cues through loadSuccess.
     */
    private void cueVideos(int currentTimeMillis) {
        mFullViewTask.hideDelay();
        if (mPresenter.getListData() == null || mPresenter.getListData().size() == 0) {
            return;
        }
        mPlayerView.setVisibility(View.VISIBLE);
        List<String> ids = new ArrayList<>();
        // 获取数据源
        for (YouTuBeBean.YouTubeItem bean : mPresenter.getListData()) {
            ids.add(bean.getYtbid());
        }
        // 添加视频到播放列表
        if (mPlayer != null) {
            mPlayer.cueVideos(ids, mPosition, currentTimeMillis);
            currentMillis = 0;
        } else {
            initializeYouTube();
        }
    }

    /**
     * 隐藏 引导UI
     */
    private void hideGuide() {
        // The visibility check keeps the slide-out animation from replaying when the list is
        // already gone.
        mIvBack.setVisibility(View.GONE);
        if (mRv.getVisibility() == View.VISIBLE) {
            mRv.setVisibility(View.GONE);
            mRv.startAnimation(getToAni());
        }
        getRlRecommend().setVisibility(View.GONE);
        getRecommendTask().stop();
    }

    /**
     * 显示 引导UI
     */
    private void showGuide() {
        // The list slides in only when it is hidden and the presenter has at least one item. The
        // banner always appears and starts pulsing.
        mIvBack.setVisibility(View.VISIBLE);
        if (mRv.getVisibility() == View.GONE) {
            if (mPresenter.getListData() != null) {
                if (mPresenter.getListData().size() > 0) {
                    mRv.setVisibility(View.VISIBLE);
                    mRv.startAnimation(getFromAni());
                }
            }
        }

        getRlRecommend().setVisibility(View.VISIBLE);
        getRecommendTask().show();
    }

    /**
     * 获取出去的动画
     *
     * @return
     */
    public TranslateAnimation getToAni() {
        // Slides from the view's own position to one full own-width to the right over 1000 ms. It
        // is built once and reused.
        if (toAni == null) {
            toAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            toAni.setDuration(1000);
        }
        return toAni;
    }

    /**
     * 获取进入的动画
     *
     * @return
     */
    public TranslateAnimation getFromAni() {
        // Mirror of getToAni: starts one own-width to the right and slides back to 0 over 1000 ms.
        if (fromAni == null) {
            fromAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            fromAni.setDuration(1000);
        }
        return fromAni;
    }

    @Override
    public void loadSuccess() {
        mAdapter.notifyDataSetChanged();
        mIvLoading.setVisibility(View.GONE);
        cueVideos(currentMillis);
        showSelectedVideo();
        showGuide();

    }

    @Override
    public void loadFailure() {
        mPlayerView.setVisibility(View.GONE);
        mIvLoading.setVisibility(View.GONE);
        mRlError.setVisibility(View.VISIBLE);
        noWifiTip();
    }

    @Override
    public void showLoading() {
        mIvLoading.setVisibility(View.VISIBLE);
        mRlError.setVisibility(View.GONE);
    }

    @Override
    public void noWifiTip() {
        ToastUtil.toastShort(UIUtil.getString(R.string.no_wifi));
        switch (UIUtil.getLanguage()) {
            case "ja":
            case "ko":
                break;
            default:
                SoundUtil.get().playEffect(R.raw.nowifi);
                break;
        }
    }

    /**
     * Any exception from scrolling is logged rather than thrown.
     */
    private void showSelectedVideo() {
        try {
            mRv.scrollToPosition(mPosition);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Only acts when the player has no next item, which means the last cued video ended. It then
     * wraps around, for example with 5 items index 4 becomes 5 and then 0, and re-cues from the
     * start. mPlayer must not be null here.
     */
    private void playNext() {
        if (!mPlayer.hasNext()) {
            mPosition++;
            if (mPosition >= mPresenter.getListData().size()) {
                mPosition = 0;
            }
            playVideo(mPosition);
            showSelectedVideo();
            showGuide();
        }
    }

    /**
     * Sets the index, cues the list from 0 ms and redraws the list so the new item gets the
     * border.
     */
    private void playVideo(int position) {
        mPosition = position;
        cueVideos(0);
        mAdapter.notifyDataSetChanged();
    }

    private TranslateAnimation fromAni;
    private TranslateAnimation toAni;

    private void setImageViewSelected(RoundedImageView imageView, boolean isSelected) {
        // A selected thumbnail gets a 5 dp border, and others get 0, so recycled holders lose a
        // stale border.
        imageView.setBorderWidth(isSelected ? UIUtil.dip2Px(5) : 0);
    }

    /**
     * Reads the presenter's list directly, so notifyDataSetChanged must follow any change to it or
     * to mPosition.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoItemHolder> {

        @Override
        public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(App.get(), R.layout.item_video_play, null);
            return new VideoItemHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoItemHolder holder, final int position) {
            final YouTuBeBean.YouTubeItem bean = mPresenter.getListData().get(position);
            Glide.with(App.get())
                    .load(bean.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ic_default)
                    .into(holder.roundedImageView);
            // Turns the HTML apostrophe entity in titles back into an apostrophe.
            String name = bean.getVideoName().replaceAll("&#39;", "'");
            holder.textView.setText(name);

            setImageViewSelected(holder.roundedImageView, mPosition == position);
            holder.roundedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the current video does nothing. Switching needs active Wi-Fi;
                    // otherwise only the tip is shown.
                    if (mPosition != position) {//点击的视频与当前视频不是同一个的时候，点击才有效
                        if (!NetUtil.isWiFiActive()) {
                            noWifiTip();
                        } else {
                            SoundUtil.get().playEffect(R.raw.click);
                            playVideo(position);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPresenter.getListData() == null ? 0 : mPresenter.getListData().size();
        }

    }

    private class VideoItemHolder extends RecyclerView.ViewHolder {
        public RoundedImageView roundedImageView;
        public TextView textView;
        public View itemView;

        public VideoItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            roundedImageView = itemView.findViewById(R.id.riv);
            textView = itemView.findViewById(R.id.tv);
        }
    }

    /**
     * A Handler that posts itself. start clears pending posts and runs at once, and run
     * reschedules itself 5 s later before hiding navigation. From a resume at t=0 it hides
     * navigation at 0, 5, 10 s and so on until stop.
     */
    private class HideNavigationTask extends Handler implements Runnable {

        public void stop() {
            removeCallbacksAndMessages(null);
        }

        public void start() {
            removeCallbacksAndMessages(null);
            post(this);
        }

        @Override
        public void run() {
            postDelayed(this, 5000);
            hideNavigation();
        }
    }

    private class FullViewTask extends Handler implements Runnable {
        /**
         * Each call cancels the previous timer, so the cover stays visible until 1 s after the
         * last call.
         */
        public void hideDelay() {
            removeCallbacksAndMessages(null);
            mVFull.setVisibility(View.VISIBLE);
            postDelayed(this, 1000);
        }

        @Override
        public void run() {
            mVFull.setVisibility(View.GONE);
        }
    }

    /**
     * Pulses the banner's app icon every 10 s until stop.
     */
    private class RecommendTask extends Handler implements Runnable {
        ScaleAnimation scaleAni;

        public void stop() {
            removeCallbacksAndMessages(null);
        }

        public void show() {
            removeCallbacksAndMessages(null);
            if (scaleAni == null) {
                // Scales up to 105% around the bottom centre. At 100 ms with 2 repeats it plays
                // three times, for 300 ms in all.
                scaleAni = new ScaleAnimation(
                        1, 1.05f, 1, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        1.0f);
                scaleAni.setDuration(100);
                scaleAni.setRepeatCount(2);

            }
            // Ensures mRlRecommendApp is set before run animates it.
            getRlRecommend();
            post(this);
        }

        @Override
        public void run() {
            postDelayed(this, 10000);
            mRlRecommendApp.startAnimation(scaleAni);
        }

    }

}
