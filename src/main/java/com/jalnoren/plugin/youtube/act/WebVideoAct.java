/*
 * Plays a YouTube video in a WebView that is built in code. The video id comes from a list fetched
 * with Retrofit, with cached or bundled ids used when the request or its data fails. load requests
 * the list and leaves RESULT_CANCELED as the result, and either callback sets mKey before calling
 * loadVideoUrl. canPlay is true only between onResume and onPause, so a key that arrives while the
 * screen is hidden waits for onResume, and one that arrives while visible loads at once. Pausing
 * blanks the page, and a back button drawn over the WebView closes the screen with a fade.
 */
package com.jalnoren.plugin.youtube.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalnoren.app.App;
import com.jalnoren.app.Const;
import com.jalnoren.plugin.youtube.R;
import com.jalnoren.plugin.youtube.dl.YouTuBeBean;
import com.jalnoren.plugin.youtube.dl.YouTuBeManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.jalnoren.widgets.BBActivity;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The annotation silences the lint warning for the setJavaScriptEnabled(true) call in addWebPage.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebVideoAct extends BBActivity {

    //访问URL前缀
    private static final String YOUTUBE_PREFIX_URL = "http://www.youtube.com/watch?v=";
    private static final String EMPTY_URL = "about:blank";

    private WebView mWebView;
    private RelativeLayout mRootView;
    private RelativeLayout backBtnLayout;
    /**
     * The video id to play. It is null until a fetch or a fallback sets it, and stays null when
     * every source is empty.
     */
    private String mKey;
    /**
     * Set in onResume and cleared in onPause. loadVideoUrl checks it so a fetch result never loads
     * the page while the screen is hidden.
     */
    private boolean canPlay = false; // 控制页面可视才播放

    /**
     * Kept in a field so onDestroy can cancel the request.
     */
    private Call<YouTuBeBean> mCallList;

    @Override
    protected void initData() {
        configActivityFlags();
    }

    @Override
    protected void onDestroy() {
        // 取消网络请求
        mCallList.cancel();
        super.onDestroy();
    }

    /**
     * RESULT_CANCELED is set before the fetch, and no other result is set anywhere in this class,
     * so the caller always receives it.
     */
    @Override
    public void load() {
        // 设置结果码
        setResult(Activity.RESULT_CANCELED);
        // 获取列表
        mCallList = YouTuBeManager.get().getYouTuBeList(UrlUtil.getYouTuBeList(), UIUtil.getForeignLanguage(), App.get().packName);
        mCallList.enqueue(new BBCallback<YouTuBeBean>() {
            @Override
            protected void onSuccess(Call<YouTuBeBean> call, Response<YouTuBeBean> response) {
                // The key must be set before loadVideoUrl reads it.
                getNetFirstKey(response);
                loadVideoUrl();
            }

            @Override
            protected void onFail(String msg) {
                // Any failure falls back to the same local chain used when the response status is
                // not "1".
                getLocalKeys();
                loadVideoUrl();
            }
        });
    }

    private void loadVideoUrl() {
        // If the screen is hidden, nothing loads here. onResume will load the key once the screen
        // is shown.
        if (canPlay) {
            LogUtil.t(YOUTUBE_PREFIX_URL + mKey);
            mWebView.loadUrl(YOUTUBE_PREFIX_URL + mKey);
        }
    }

    /**
     * 缓存网络返回的key，并取第一个key
     */
    private void getNetFirstKey(Response<YouTuBeBean> response) {
        // Only status "1" is accepted. response.body() is used without a null check, so a
        // successful response is expected to carry a body.
        if ("1".equals(response.body().getStatus())) {
            StringBuilder keys = new StringBuilder();
            for (YouTuBeBean.YouTubeItem item : response.body().getData()) {
                if (!TextUtils.isEmpty(item.getYtbid())) {
                    // Blank ids are skipped. Example: ids "a", "", "b" build "a^b^".
                    keys.append(item.getYtbid()).append("^");
                }
            }
            if (keys.length() > 0) {
                // Removes the trailing separator, so "a^b^" becomes "a^b".
                keys.deleteCharAt(keys.length() - 1);
                // Cached so that later failed fetches can still use these ids.
                SpUtil.putString(Const.YOUTUBE_KEYS.KEY, keys.toString());
                // The caret is escaped because split takes a regex. "a^b" gives mKey "a".
                mKey = keys.toString().split("\\^")[0];
            } else {
                getLocalKeys();
            }
        } else {
            getLocalKeys();
        }
    }

    /**
     * 从本地缓存或配置中取第一个key
     */
    private void getLocalKeys() {
        // Order of fallbacks: cached ids, then the bundled METADATA entry under the same key, then
        // the METADATA entry YOUTUBE_KEYS_EN.
        String keys = SpUtil.getString(Const.YOUTUBE_KEYS.KEY, "");
        if (TextUtils.isEmpty(keys)) {
            // 缓存中没有，就取本地配置
            keys = App.get().METADATA.getString(Const.YOUTUBE_KEYS.KEY);
        }
        // 仍然没有，就取英文配置
        if (TextUtils.isEmpty(keys)) {
            keys = App.get().METADATA.getString("YOUTUBE_KEYS_EN");
        }
        if (!TextUtils.isEmpty(keys)) {
            // Only the first id is used. If all three sources are empty, mKey keeps its previous
            // value.
            mKey = keys.split("\\^")[0];
        }
    }

    @Override
    protected void onResume() {
        // Set before the key check. If the key is not known yet, the fetch callback will see
        // canPlay true and load it.
        canPlay = true;
        if (!TextUtils.isEmpty(mKey)) {
            mWebView.onResume();
            mWebView.loadUrl(YOUTUBE_PREFIX_URL + mKey);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared first, so a fetch callback that arrives while paused will not start a load.
        canPlay = false;
        if (mWebView != null) {
            mWebView.onPause();
            // The blank page stops the video. onResume loads the key again.
            mWebView.loadUrl(EMPTY_URL);
        }
        super.onPause();
    }

    private void configActivityFlags() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 添加返回按钮
     */
    private void addBackBtn() {
        backBtnLayout = new RelativeLayout(this);
        final FrameLayout.LayoutParams backBtnLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The button is a square, one tenth of the game width. Example: gameWidth 1920 gives 192 x
        // 192 px.
        int desWidth = App.get().gameWidth / 10;
        int desHeight = desWidth;
        Button backBtn = new Button(this);
        backBtn.setBackgroundResource(R.mipmap.btn_web_back);
        final RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(desWidth, desHeight);
        backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backBtnLayout.addView(backBtn, backBtnParams);
        // Added after the WebView, so the back button is drawn on top of the page at the top-left
        // corner.
        mRootView.addView(backBtnLayout, backBtnLayoutParams);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning the button off first keeps a second tap during the fade from calling
                // finish again.
                view.setClickable(false);
                finish();
                // Called right after finish so the closing uses the fade animations.
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
    }

    @Override
    protected View initContentView() {
        mRootView = new RelativeLayout(this);
        mRootView.setBackgroundColor(Color.WHITE);
        // Order matters here: the WebView goes in first and the back button layer second, so the
        // button stays above the page.
        addWebPage();
        addBackBtn();
        return mRootView;
    }

    @SuppressWarnings("all")
    private void addWebPage() {
        mWebView = new WebView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        WebSettings webSettings = mWebView.getSettings();
        // The watch page's player runs on JavaScript.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView. Returning true marks it as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a toast is shown. The failed page stays, and there is no retry view on this
                // screen.
                Toast.makeText(WebVideoAct.this, "Oh~ The page is not work!", Toast.LENGTH_SHORT).show();
                super.onPageFinished(view, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Builds the same warning text as a list of the flags set on the error. The
                // dialog's buttons call proceed or cancel on the handler.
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
        // Adds the WebView to the root here. The back button layer is added after it in
        // initContentView.
        mRootView.addView(mWebView);
    }
}
