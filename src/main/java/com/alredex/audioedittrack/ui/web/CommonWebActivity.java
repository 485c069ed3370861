/*
 * Full-screen web page showing the URL passed in the intent, with a toolbar back button, a title
 * that follows the page, a progress bar and swipe-to-refresh. initPresenter binds views, initViews
 * reads extras, starts loading and configures the WebView, and initData wires the clients: page
 * start shows the bar, and page finish hides the bar, the loading view and the refresh spinner.
 * Navigation is filtered, and back steps through the WebView history before closing. onDestroy
 * detaches and destroys the WebView.
 */
package com.alredex.audioedittrack.ui.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BaseActivity;

/**
 * 通用网页页面
 */
public class CommonWebActivity extends BaseActivity implements OnClickListener {
    /**
     * 网页链接
     */
    public String webUrl = "";
    public String webTitle = "";
    public TextView backButton;
    public WebView webView;
    public TextView titleView, subtitleView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public View loadingView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initViews() {
        // start only adds web_url_key; web_title_key must be set by a caller that builds its own
        // intent, and getStringExtra gives null when either is absent.
        webUrl = getIntent().getStringExtra("web_url_key");
        webTitle = getIntent().getStringExtra("web_title_key");
        loadingView.setVisibility(View.VISIBLE);
        backButton.setText(R.string.hybrid_return_button);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(webTitle);
        loadUrl(webUrl);
        webView.requestFocus();
        // The initial scale is given in percent; 1 asks for the page to start as far zoomed out as
        // the WebView allows.
        webView.setInitialScale(1);
        webView.requestFocusFromTouch();

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(getResources().getColor(R.color.black));
        WebSettings webSettings = webView.getSettings();
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);//是否支持viewport属性，默认值 false
        webSettings.setAllowFileAccess(false);
        //js支持
        webSettings.setJavaScriptEnabled(true);
        //设置缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置字符编码
    }

    @Override
    public void initData() {
        // A pull reloads the current page; onPageFinished clears the spinner again.
        swipeRefresh.setOnRefreshListener(this::reloadWebView);
        //设置WebChromeClient处理网站标题以及网页加载进度
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the one taken from the intent.
                titleView.setText(title);
            }
        });
        //显示网页
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressBar();
                loadingView.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // showProgressBar resets the bar to 0, so each navigation starts empty.
                showProgressBar();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //拦截url做进一步处理
                if (url.toLowerCase().contains("packagename")
                        || url.toLowerCase().contains("apk")
                        || url.toLowerCase().contains("download")) {
                    return true;//拦截
                } else if (url.startsWith("http://")) {
                    //HTTP 加载强制转HTTPS页面
                    String newUrl = url.replace("http://", "https://");
                    webView.loadUrl(newUrl);
                    return true;
                }
                // Any other URL falls through to the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

    }

    @Override
    public void initPresenter() {
        backButton = findViewById(R.id.web_toolbar_back_button);
        titleView = findViewById(R.id.title_text_view);
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.common_web_view);
        subtitleView = findViewById(R.id.subtitle_text_view);
        loadingView = findViewById(R.id.loading_view_holder);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        backButton.setOnClickListener(this);
    }

    public final void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 加载URL
     */
    public final void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public final void showProgressBar() {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes only when there is nothing left
        // to go back to; the toolbar button does the same.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 重新加载WebView
     */
    private void reloadWebView() {
        webView.reload();
    }

    /**
     * Opens the page for a URL from any Context; the activity is started with no extra intent
     * flags.
     */
    public static void start(Context context, String url) {
        Intent starter = new Intent(context, CommonWebActivity.class);
        starter.putExtra("web_url_key", url);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_toolbar_back_button:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view is detached before destroy, and the field is nulled so loadUrl becomes a
            // no-op.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            // Loading and scripting are stopped, and the history and child views cleared, before
            // destroy releases the WebView.
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
