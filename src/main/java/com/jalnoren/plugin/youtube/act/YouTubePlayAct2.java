/*
 * Plays the presenter's video list in an embedded YouTube player, next to a scrolling thumbnail
 * list and a pulsing button that opens or looks up another app. onResume initializes the player;
 * on a fresh setup initYouTubePlayer wires the player listeners and asks the presenter for data,
 * and loadSuccess then cues the whole list at mPosition from currentMillis. mPosition is shared by
 * the list highlight, the title and the next and previous handling, and it is saved with the
 * playback offset when the screen is recreated. Three Handler tasks drive timed work: hiding
 * navigation every 5 s, pulsing the recommend button every 10 s, and removing the mVFull overlay 1
 * s after it is shown.
 */
package com.jalnoren.plugin.youtube.act;

import android.graphics.Color;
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
import com.jalnoren.utils.DeviceUtil;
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
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * YouTube播放页
 */
public class YouTubePlayAct2 extends BBYouTubeAct implements IYouTubeView, View.OnClickListener, View.OnTouchListener {

    private YouTubePlayerView mPlayerView;
    private ImageView mIvBack;
    private ImageView mIvPlay;
    private ImageView mIvFullScreen;
    /**
     * Overlay over the player that is shown on onStop and removed by FullViewTask one second after
     * each hideDelay call; its click listener has no branch in onClick, so while visible it takes
     * taps without doing anything.
     */
    private View mVFull;
    private ImageView mIvLoading;
    private RelativeLayout mRlError;
    private TextView mTvTitle;
    private RecyclerView mRv;
    private VideoAdapter mAdapter;
    private HideNavigationTask mHideNavigationTask;
    private FullViewTask mFullViewTask;
    //推荐应用引导
    private RelativeLayout mRlRecommend;
    /**
     * Inner view of the recommend button that RecommendTask pulses; it is assigned in
     * getRlRecommend, which must run before RecommendTask.run uses it.
     */
    private RelativeLayout mRlRecommendApp;
    //播放控制
    private YouTubePresenter mPresenter;
    private YouTubePlayer mPlayer;
    /**
     * Index into the presenter's list of the video that is cued, highlighted and titled; it is
     * saved and restored with the instance state.
     */
    private int mPosition = 0;
    //上次切换视频的时间
    private long lastTime = -1;
    //当前播放时间
    private int currentMillis = 0;
    /**
     * Counts player initialization failures in a row; initYouTubeFailure retries while it is at
     * most 3, and initYouTubePlayer resets it to 0.
     */
    private int errorTimes = 0;

    //推荐应用按钮
    private RelativeLayout getRlRecommend() {
        // Looked up lazily, so every caller, including RecommendTask.show, goes through here
        // before mRlRecommendApp is used.
        if (mRlRecommend == null) {
            mRlRecommend = findViewById(R.id.rl_video_recommend);
            mRlRecommendApp = findViewById(R.id.rl_video_recommend_app);

            // Layout of the button and its inner view is applied once, when the views are first
            // found.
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

    //推荐应用按钮动画
    private RecommendTask mRecommendTask;

    /**
     * Created on first use; onDestroy also goes through this getter, so a task may be created
     * there just to be stopped.
     */
    private RecommendTask getRecommendTask() {
        if (mRecommendTask == null) {
            mRecommendTask = new RecommendTask();
        }
        return mRecommendTask;
    }

    //保存播放进度并释放播放器
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.t("onSaveInstanceState");
        if (mPlayer != null) {
            // The time is read before release, because a released player can no longer be asked.
            // loadSuccess cues again from this offset.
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

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        LogUtil.t("onRestoreInstanceState");
        // Cues from the restored offset; cueVideos returns early while the presenter has no list
        // data, so before loading finishes this only restarts the overlay timer.
        cueVideos(currentMillis);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending pulse callbacks so the Handler stops posting to views of a finished
        // activity.
        getRecommendTask().stop();
        if (mPlayer != null) {
            // The player may already be null here after onSaveInstanceState released it.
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

    private void initializeYouTube() {
        // This activity is passed as the listener for the result; initYouTubeFailure retries this
        // call and initYouTubePlayer receives the ready player.
        mPlayerView.initialize(YoTubeConst.DEVELOPER_KEY, this);
    }


    @Override
    protected void initData() {
        mPresenter = new YouTubePresenter(this);
        //定时隐藏导航栏
        mHideNavigationTask = new HideNavigationTask();
        //mVFull的延迟隐藏
        mFullViewTask = new FullViewTask();

        mPlayerView = findViewById(R.id.player);
        mIvBack = findViewById(R.id.iv_back);
        mIvPlay = findViewById(R.id.iv_play);
        mIvFullScreen = findViewById(R.id.iv_full_screen);
        mVFull = findViewById(R.id.v_full);
        mTvTitle = findViewById(R.id.tv_title);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoAdapter();
        mRv.setAdapter(mAdapter);
        mIvLoading = findViewById(R.id.iv_loading);
        ((AnimationDrawable) mIvLoading.getDrawable()).start();
        mRlError = findViewById(R.id.rl_error);
    }

    @Override
    protected void initView() {
        ImageView bgList = findViewById(R.id.iv_bg_list);
        initNormalView(bgList, 420, 0);

        // The player box is 16:9, centred across 1500 units; with appMtbUnitNum = 0 the height is
        // 736, the width about 1308.4 and the left margin about (1500 - 1308.4) / 2 = 95.8.
        float videoParentWidth = (736 + App.get().appMtbUnitNum * 0.6f) * 1.7777777f;
        float videoLeftMargin = (1500f - videoParentWidth) * 0.5f;

        // Starts with the small, windowed player layout; toFullPlayer replaces it when the player
        // reports full screen.
        toSmallPlayer();

        float listTopMargin = 80 + App.get().appMtbUnitNum * 0.5f;
        initNormalView(mRv, 0, 0, 0, listTopMargin, 0, listTopMargin);

        int buttonSize = (int) (136 + App.get().appMtbUnitNum * 0.2);

        float buttonVerticalMargin = (float) (10 + App.get().appMtbUnitNum * 0.25);
        // The back and play buttons line up with the player's left edge; with appMtbUnitNum = 0
        // this is 10 + 95.8 = 105.8.
        float buttonSideMargin = (float) (10 + App.get().appMtbUnitNum * 0.25 + videoLeftMargin);

        initNormalView(mIvBack, buttonSize, buttonSize,
                buttonSideMargin, buttonVerticalMargin, 0, 0);

        initNormalView(mIvPlay, buttonSize, buttonSize, buttonSideMargin, 0, 0, buttonVerticalMargin);

        DeviceUtil.getDeviceId(App.get());

        float fullBottomMargin = (float) (30 + App.get().appMtbUnitNum * 0.35);
        int fullSize = (int) (90 + App.get().appMtbUnitNum * 0.1);
        initNormalView(mIvFullScreen, fullSize, fullSize, 0, 0,
                buttonSideMargin, fullBottomMargin);

        float titleLeftMargin = 40;
        // The title takes the width left after the button column and its own margin; with
        // appMtbUnitNum = 0 that is 1500 - 136 - 105.8 - 40 = 1218.2.
        float titleWidth = 1500 - buttonSize - buttonSideMargin - titleLeftMargin;

        float titleTopMargin = 45 + App.get().appMtbUnitNum * 0.4f;
        initNormalView(mTvTitle, titleWidth, 0, titleLeftMargin, titleTopMargin, 0, 0);

        initTextSize(mTvTitle, 16);
    }

    private void toFullPlayer() {
        //播放区域铺满屏幕
        RelativeLayout rlPlay = findViewById(R.id.rl_play);
        // The play area grows past 1920 by 1080 by twice appMlrUnitNum and twice appMtbUnitNum;
        // the back button is hidden while it fills the screen.
        initNormalView(rlPlay, App.get().appMlrUnitNum * 2 + 1920, App.get().appMtbUnitNum * 2 + 1080);

        mIvBack.setVisibility(View.GONE);

    }

    private void toSmallPlayer() {
        // Same sizes as in initView: height 736 + 0.6 * appMtbUnitNum, width that height times
        // 16/9, centred across 1500 units, and with appMtbUnitNum = 0 a top margin of 172.
        float videoTopMargin = 172 + App.get().appMtbUnitNum * 0.7f;
        float videoParentWidth = (736 + App.get().appMtbUnitNum * 0.6f) * 1.7777777f;
        float videoLeftMargin = (1500f - videoParentWidth) * 0.5f;
        //播放区域恢复为16:9小窗口
        RelativeLayout rlPlay = findViewById(R.id.rl_play);
        initNormalView(rlPlay, videoParentWidth, 736 + App.get().appMtbUnitNum * 0.6f, videoLeftMargin, videoTopMargin, 0, 0);

        mIvBack.setVisibility(View.VISIBLE);
    }

    //已安装则打开推荐应用，否则跳转应用市场
    private void downloadRecommend() {
        // mRecommendAppKey serves as both the identifier to launch and the one passed to the
        // market link.
        if (ApkUtil.isInstalled(mRecommendAppKey)) {
            ApkUtil.launchApp(mRecommendAppKey, false);
        } else {
            MarketUtil.openLinkForGoogle(mRecommendAppKey, "900_产品内MV推荐");
        }
    }

    @Override
    protected void initListener() {
        // Touch listeners give the press-scale effect in onTouch; it returns false, so the click
        // listeners set below still receive the click.
        mIvBack.setOnTouchListener(this);
        mIvPlay.setOnTouchListener(this);
        mIvFullScreen.setOnTouchListener(this);

        mIvPlay.setOnClickListener(this);
        mIvFullScreen.setOnClickListener(this);
        mRlError.setOnClickListener(this);
        mVFull.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initData.
        if (v == mIvBack) {
            SoundUtil.get().playEffect(R.raw.click);
            BBUmengAnalytics.get().sendEvent(YoTubeConst.UM_CLICK_BACK);
            finish();
        } else if (v == mRlError) {
            // The error panel is shown only by loadFailure, so tapping it asks the presenter to
            // fetch the list again.
            mPresenter.reload();
        } else if (v == mIvPlay) {
            LogUtil.t("mIvPlay click");
            // Nothing happens before the player is ready, because mPlayer is null until
            // initYouTubePlayer and again after release.
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    LogUtil.t("mIvPlay pause");
                    mPlayer.pause();
                } else {
                    LogUtil.t("mIvPlay play");
                    mPlayer.play();
                }
            }
        } else if (v == mIvFullScreen) {
            if (mPlayer != null) {
                // With the custom layout flag set in initYouTubePlayer, this only fires
                // onFullscreen, and toFullPlayer resizes the views.
                mPlayer.setFullscreen(true);
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.t("onResume");
        // Initializes the player on each resume, because onSaveInstanceState releases it and sets
        // mPlayer to null.
        initializeYouTube();
        // Hides navigation now and every 5 s until onPause stops the task.
        mHideNavigationTask.start();
        UMGameAgent.onPageStart(getPageDes());
    }

    @Override
    protected void onPause() {
        LogUtil.t("onPause");
        mHideNavigationTask.stop();
        UMGameAgent.onPageEnd(getPageDes());
        super.onPause();
    }

    private String getPageDes() {
        return "MV（" + UIUtil.getLanguageChinese() + "语言）播放时长";
    }

    @Override
    protected void initYouTubeFailure() {
        // Up to three retries follow failures in a row: the fourth failure stops retrying until a
        // success resets the count.
        errorTimes++;
        if (errorTimes <= 3) {
            initializeYouTube();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the overlay and removes it after one second, so it covers the player briefly when
        // the screen returns.
        mFullViewTask.hideDelay();
    }

    @Override
    protected void onStop() {
        // Covers the player while the screen is stopped; onStart's hideDelay removes it again.
        mVFull.setVisibility(View.VISIBLE);
        super.onStop();
    }

    @Override
    protected void initYouTubePlayer(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        //播放器初始化
        LogUtil.t("initYouTubePlayer");
        errorTimes = 0;
        mFullViewTask.hideDelay();
        // Stored before the listeners are set, because onPaused and onClick call through mPlayer.
        mPlayer = player;
        // The custom layout flag leaves full-screen resizing to this activity, done by
        // toFullPlayer and toSmallPlayer in the listener below.
        player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        player.setShowFullscreenButton(true);
        // Listeners and the data request are set up only for a fresh player; a restored player
        // skips them, data included.
        if (!wasRestored) {
            //播放全屏切换
            player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean isFullscreen) {
                    LogUtil.t("onFullscreen:" + isFullscreen);
                    if (isFullscreen) {
                        toFullPlayer();
                    } else {
                        toSmallPlayer();
                    }
                }
            });
            //播放列表上下一首
            player.setPlaylistEventListener(new YouTubePlayer.PlaylistEventListener() {
                @Override
                public void onPrevious() {
                    // Keeps mPosition in step with the player's own playlist navigation; toVideo
                    // clamps the index.
                    toVideo(-1);
                    BBUmengAnalytics.get().sendEvent(YoTubeConst.UM_CLICK_PRE);
                }

                @Override
                public void onNext() {
                    toVideo(1);
                    BBUmengAnalytics.get().sendEvent(YoTubeConst.UM_CLICK_NEXT);
                }

                @Override
                public void onPlaylistEnded() {

                }
            });
            //播放状态控制
            player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                @Override
                public void onPlaying() {
                    hideGuide();
                    BBUmengAnalytics.get().sendEvent(YoTubeConst.UM_CLICK_PLAY);
                    mIvPlay.setImageResource(R.mipmap.iv_ytb_pause);
                }

                @Override
                public void onPaused() {
                    showGuide();
                    // Pausing always leaves full screen, so the list and recommend button that
                    // showGuide reveals are visible.
                    mPlayer.setFullscreen(false);

                    BBUmengAnalytics.get().sendEvent(YoTubeConst.UM_CLICK_PAUSE);
                    mIvPlay.setImageResource(R.mipmap.iv_ytb_play);
                }

                @Override
                public void onStopped() {

                }

                @Override
                public void onBuffering(boolean isBuffering) {

                }

                @Override
                public void onSeekTo(int newPositionMillis) {

                }
            });
            //播放状态
            player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {
                    LogUtil.t("onLoading");
                }

                @Override
                public void onLoaded(String videoId) {
                    LogUtil.t("onLoaded");
                }

                @Override
                public void onAdStarted() {
                    LogUtil.t("onAdStarted");
                }

                @Override
                public void onVideoStarted() {
                    LogUtil.t("onVideoStarted");
                }

                @Override
                public void onVideoEnded() {
                    // Only moves on when the player has no next video in the cued list; see
                    // playNext.
                    playNext();
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {
                    LogUtil.t("onError");
                    noWifiTip();
                    showGuide();
                }
            });
            // The presenter reports back through loadSuccess or loadFailure, and loadSuccess cues
            // the list into this player.
            mPresenter.refreshData();
        }
    }

    //上下一首
    private void toVideo(int step) {
        // Clamps the index into the list; with 5 items, 4 + 1 = 5 drops back to 4 and 0 - 1 = -1
        // rises to 0.
        mPosition += step;
        if (mPosition < 0) {
            mPosition = 0;
        } else if (mPosition == mPresenter.getListData().size()) {
            mPosition--;
        }
        long cTime = System.currentTimeMillis();
        // lastTime starts at -1, so the first call takes the else branch; a call within 2000 ms of
        // the previous one re-cues the list at mPosition, while a slower one only refreshes the
        // highlight and title.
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

    //播放视频
    private void cueVideos(int currentTimeMillis) {
        mFullViewTask.hideDelay();
        // With no list data there is nothing to cue; callers can reach here before the presenter
        // has loaded.
        if (mPresenter.getListData() == null || mPresenter.getListData().size() == 0) {
            return;
        }
        mPlayerView.setVisibility(View.VISIBLE);
        // The whole list is cued, not one video, so the player's own next and previous controls
        // can walk it.
        List<String> ids = new ArrayList<>();
        for (YouTuBeBean.YouTubeItem bean : mPresenter.getListData()) {
            ids.add(bean.getYtbid());
        }
        String name = mPresenter.getListData().get(mPosition).getVideoName().replaceAll("&#39;", "'");
        mTvTitle.setText(name);
        if (mPlayer != null) {
            // The offset is used once and then reset to 0, so a later cue starts videos from the
            // beginning.
            mPlayer.cueVideos(ids, mPosition, currentTimeMillis);
            currentMillis = 0;
        } else {
            // Without a player, initialization is started instead; its callback does not cue the
            // list.
            initializeYouTube();
        }
        // Cueing does not start playback, so the button shows the play icon until onPlaying
        // changes it.
        mIvPlay.setImageResource(R.mipmap.iv_ytb_play);
    }

    //推荐引导的显示与隐藏

    private void hideGuide() {
        getRlRecommend().setVisibility(View.GONE);
        getRecommendTask().stop();
    }

    private void showGuide() {
        // The list slides back in only when it is hidden and there is data to show.
        if (mRv.getVisibility() == View.GONE && mPresenter.getListData() != null && mPresenter.getListData().size() > 0) {
            mRv.setVisibility(View.VISIBLE);
            mRv.startAnimation(getFromAni());
        }

        getRlRecommend().setVisibility(View.VISIBLE);
        getRecommendTask().show();

    }

    private TranslateAnimation toAni;
    private TranslateAnimation fromAni;

    public TranslateAnimation getToAni() {
        if (toAni == null) {
            // Slides the view one full width to the right of its own position over 1000 ms; the
            // instance is built once and reused.
            toAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            toAni.setDuration(1000);
        }
        return toAni;
    }

    public TranslateAnimation getFromAni() {
        if (fromAni == null) {
            // Slides the view in from one full width to the right over 1000 ms; showGuide uses it
            // when revealing the list.
            fromAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            fromAni.setDuration(1000);
        }
        return fromAni;
    }

    @Override
    public void loadSuccess() {
        // Order matters: the adapter learns the new item count before cueVideos and
        // showSelectedVideo read the list at mPosition.
        mAdapter.notifyDataSetChanged();
        mIvLoading.setVisibility(View.GONE);
        mPlayerView.setVisibility(View.VISIBLE);
        cueVideos(currentMillis);
        showSelectedVideo();
        showGuide();

    }

    @Override
    public void loadFailure() {
        // The player is hidden and the error panel shown, and tapping the panel calls reload in
        // onClick.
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
        // The toast is shown for every language, but the spoken sound is skipped when the language
        // code is "ja" or "ko".
        switch (UIUtil.getLanguage()) {
            case "ja":
            case "ko":
                break;
            default:
                SoundUtil.get().playEffect(R.raw.nowifi);
                break;
        }
    }

    private void showSelectedVideo() {
        try {
            // An empty list or an out-of-range mPosition throws here; the error is only logged and
            // the title is left as it was.
            String name = mPresenter.getListData().get(mPosition).getVideoName().replaceAll("&#39;", "'");
            mTvTitle.setText(name);
            mRv.scrollToPosition(mPosition);
        } catch (Exception e) {
            LogUtil.e(e);
        }

    }

    //播放下一首
    private void playNext() {
        // When the cued list still has a next video the player advances itself; at its end this
        // wraps around, so with 3 items index 2 becomes 3 and then 0.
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

    private void playVideo(int position) {
        mPosition = position;
        // Cues from offset 0, then rebinds the list so the highlight follows the new mPosition.
        cueVideos(0);
        mAdapter.notifyDataSetChanged();
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoItemHolder> {


        @Override
        public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(App.get(), R.layout.item_video_play2, null);
            return new VideoItemHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoItemHolder holder, final int position) {
            // Called only for positions below getItemCount, which reports 0 while the list is
            // null.
            YouTuBeBean.YouTubeItem bean = mPresenter.getListData().get(position);
            Glide.with(App.get()).load(bean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap
                    .ic_default_rect).into(holder.imageView);

            String name = bean.getVideoName().replaceAll("&#39;", "'");
            holder.textView.setText(name);
            // The item at mPosition gets dark text and the selected state; all other items get
            // white text.
            holder.textView.setTextColor(mPosition == position ? Color.argb(255, 51, 31, 0) : Color.WHITE);
            holder.itemView.setSelected(mPosition == position);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the video already at mPosition does nothing; switching needs WiFi,
                    // otherwise only the no-WiFi tip is given.
                    if (mPosition != position) {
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
            // Returns 0 before the presenter has data, so nothing is bound from a null list.
            return mPresenter.getListData() == null ? 0 : mPresenter.getListData().size();
        }
    }

    private class VideoItemHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView imageView;
        public TextView textView;

        public VideoItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = itemView.findViewById(R.id.iv_icon);
            textView = itemView.findViewById(R.id.tv);

            // Fixes the item, thumbnail and label sizes through initNormalView at creation, since
            // holders are reused for every row.
            initNormalView(itemView, 320, 256, 0, 20, 0, 30);
            initNormalView(imageView, 260, 146, 0, 32, 0, 0);
            initNormalView(textView, 260, 0, 0, 8, 0, 0);
            initTextSize(textView, 8);
        }
    }

    //推荐应用按钮动画，每10秒播放一次
    private class RecommendTask extends Handler implements Runnable {

        public void stop() {
            // Removing all callbacks and messages ends the 10-second loop that run keeps
            // rescheduling.
            removeCallbacksAndMessages(null);
        }

        public void show() {
            // Pending runs are cleared first, so repeated show calls keep only one loop going.
            removeCallbacksAndMessages(null);
            if (scaleAni == null) {
                // Grows the button by 5 percent around its bottom centre for 100 ms, repeated
                // twice, giving three pulses.
                scaleAni = new ScaleAnimation(1, 1.05f, 1, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 1f);
                scaleAni.setDuration(100);
                scaleAni.setRepeatCount(2);
            }

            getRlRecommend();
            // The first pulse runs right away, and each run then schedules the next one 10000 ms
            // later.
            post(this);
        }

        ScaleAnimation scaleAni;

        @Override
        public void run() {
            // The next run is scheduled before animating, so the loop continues until stop removes
            // it.
            postDelayed(this, 10000);
            mRlRecommendApp.startAnimation(scaleAni);
        }
    }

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
            // Reschedules itself every 5000 ms while the screen is resumed; onPause calls stop.
            postDelayed(this, 5000);
            hideNavigation();
        }
    }

    private class FullViewTask extends Handler implements Runnable {

        public void hideDelay() {
            // Each call cancels the pending hide, so the overlay disappears one second after the
            // latest call.
            removeCallbacksAndMessages(null);
            mVFull.setVisibility(View.VISIBLE);
            postDelayed(this, 1000);
        }

        @Override
        public void run() {
            mVFull.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The pressed view shrinks to 80 percent and returns to full size on release.
                v.setScaleX(0.8f);
                v.setScaleY(0.8f);
                break;
            case MotionEvent.ACTION_UP:
                v.setScaleX(1.0f);
                v.setScaleY(1.0f);
                break;
        }
        return false;
    }

    /**
     * Identifier used by downloadRecommend both for the installed check and launch and for the
     * market link.
     */
    private static final String mRecommendAppKey = "com.ralbetec.jalnoren.cartoon";

}
