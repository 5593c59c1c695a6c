/*
 * Plays a YouTube video in a WebView by opening the watch page for the first id in
 * YouTubePresenter's list data. Each onResume shows the loading animation and loads the page if
 * the presenter already holds data. Otherwise it asks the presenter to refresh, and loadSuccess,
 * one of the IYouTubeView methods, runs the same load again. onPause blanks the page. A failed
 * page or a loadFailure call swaps in an error layout, and tapping that layout retries after a
 * network check.
 */
package com.jalnoren.plugin.youtube.act;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.plugin.youtube.R;
import com.jalnoren.plugin.youtube.presenter.YouTubePresenter;
import com.jalnoren.plugin.youtube.view.IYouTubeView;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.widgets.BBActivity;

/**
 * 网页播放YouTube
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebPlayAct extends BBActivity implements View.OnClickListener, IYouTubeView {

    //访问URL前缀
    private static final String YOUTUBE_PREFIX_URL = "http://www.youtube.com/watch?v=";
    private static final String EMPTY_URL = "about:blank";

    private WebView mWebView;
    private ImageView mIvLoading;
    private RelativeLayout mRlError;
    private Button mBtnBack;
    /**
     * Created with this activity as its IYouTubeView, so the view methods at the end of the class
     * act on this screen.
     */
    private YouTubePresenter mPresenter;

    @Override
    protected View initContentView() {
        return View.inflate(this, R.layout.act_youtube_play_web, null);
    }

    @Override
    protected void initData() {
        // Created before the views are found so that loadUrl, first reached from onResume, always
        // has a presenter to ask.
        mPresenter = new YouTubePresenter(this);
        configActivityFlags();
        mWebView = (WebView) findView(R.id.wv);
        initWebView();
        mIvLoading = (ImageView) findView(R.id.iv_loading);

        // 开启加载动画
        final AnimationDrawable drawable = (AnimationDrawable) mIvLoading.getDrawable();
        // The cast requires iv_loading's drawable to be an AnimationDrawable. The animation is
        // started once here, and later code only shows or hides the view.
        drawable.start();

        mRlError = (RelativeLayout) findView(R.id.rl_error);
        mBtnBack = (Button) findView(R.id.btn_back);
    }

    @Override
    protected void initListener() {
        mBtnBack.setOnClickListener(this);
        mRlError.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is loaded fresh on each resume because onPause replaced it with a blank page.
        mWebView.onResume();
        loadUrl();
    }

    private void loadUrl() {
        // Resets to the loading state before every attempt, hiding any error layout left from a
        // previous failure.
        mWebView.setVisibility(View.VISIBLE);
        mRlError.setVisibility(View.GONE);
        mIvLoading.setVisibility(View.VISIBLE);
        if (mPresenter.getListData() != null) {
            LogUtil.t(YOUTUBE_PREFIX_URL + mPresenter.getListData().get(0).getYtbid());
            mWebView.loadUrl(YOUTUBE_PREFIX_URL + mPresenter.getListData().get(0).getYtbid());
        } else {
            loadYtbId();
        }
    }

    private void loadYtbId() {
        // When the refresh succeeds, loadSuccess calls loadUrl again, which then finds the list
        // data.
        mPresenter.refreshData();
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            // Replacing the watch page with about:blank stops the video while the screen is
            // hidden. onResume loads it again.
            mWebView.loadUrl(EMPTY_URL);
        }
        super.onPause();
    }

    private void configActivityFlags() {
        // Keeps the display on while this window is shown, so playback is not cut by the screen
        // timeout.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @SuppressWarnings("all")
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // The watch page's player runs on JavaScript, so it cannot play with scripting off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView instead of handing it to another app.
                // Returning true tells WebView the navigation was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onPageFinished(view, failingUrl);
                ToastUtil.toastShort("Oh~ The page is not work!");
                // Swaps to the error layout, whose click handler calls reload.
                mWebView.setVisibility(View.GONE);
                mIvLoading.setVisibility(View.GONE);
                mRlError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Only the spinner is hidden on finish. The WebView stays visible with the page.
                mIvLoading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Each flag set on the error adds one line to the dialog text. For example, an
                // expired certificate from an untrusted authority lists two lines.
                StringBuilder message = new StringBuilder("There are problems with the security certificate for this site.\n\n");
                if (error.hasError(SslError.SSL_UNTRUSTED)) {
                    message.append(" - ").append("This certificate is not from a trusted authority.").append("\n");
                }
                if (error.hasError(SslError.SSL_IDMISMATCH)) {
                    message.append(" - ").append("The name of the site does not match the name on the certificate.").append("\n");
                }
                if (error.hasError(SslError.SSL_EXPIRED)) {
                    message.append(" - ").append("This certificate has expired.").append("\n");
                }
                if (error.hasError(SslError.SSL_NOTYETVALID)) {
                    message.append(" - ").append("This certificate is not valid yet.").append("\n");
                }
                // The load waits on the user's choice: the continue button calls proceed, and the
                // cancel button calls cancel on the handler.
                ApkUtil.showContinueCancelDialog(
                        view.getContext(),
                        android.R.drawable.ic_dialog_info,
                        "Security warning",
                        message.toString(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.proceed();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.cancel();
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Compared by identity with the stored views. These are the only two views given this
        // listener.
        if (view == mBtnBack) {
            finish();
        } else if (view == mRlError) {
            reload();
        }
    }

    private void reload() {
        // Without an active network only a toast is shown and the error layout stays up. Otherwise
        // loadUrl resets the screen to loading and tries again.
        if (!NetUtil.isNetActive()) {
            ToastUtil.toastShort(UIUtil.getString(R.string.no_wifi));
        } else {
            loadUrl();
        }
    }

    @Override
    public void loadSuccess() {
        loadUrl();
    }

    @Override
    public void loadFailure() {
        // Leaves the WebView as it is and puts the error layout over it, so a tap can retry
        // through reload.
        mIvLoading.setVisibility(View.GONE);
        mRlError.setVisibility(View.VISIBLE);
        noWifiTip();
    }

    @Override
    public void showLoading() {
        // Hides the error layout so a new attempt starts from the loading state.
        mIvLoading.setVisibility(View.VISIBLE);
        mRlError.setVisibility(View.GONE);
    }

    @Override
    public void noWifiTip() {
        ToastUtil.toastShort(UIUtil.getString(R.string.no_wifi));
    }
}
