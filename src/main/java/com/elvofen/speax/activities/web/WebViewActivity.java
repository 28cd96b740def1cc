/*
 * Shows one URL in an in-app web view, either full screen under the app header or as a transparent
 * pop-up with its own title bar and close button. Callers launch it through start, which packs the
 * URL, optional title and pop-up flag into the intent. onCreate reads them back, picks the layout,
 * binds the views, configures the web view and installs the chrome and page clients before
 * loading. Back navigation walks the page history first, and the page is blanked and stopped as
 * the screen goes away.
 */
package com.elvofen.speax.activities.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.common.ui.AppConstants;
import com.elvofen.speax.common.ui.DisplayUtils;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.ProgressWebView;

import java.util.Date;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.header)
    Header header;
    @BindView(R.id.webview_content)
    ProgressWebView webView;
    @BindView(R.id.title_pop_window)
    TextView titlePopWindow;
    @BindView(R.id.close_pop_window)
    ImageView closePopWindow;
    @BindView(R.id.header_pop_window_layout)
    FrameLayout headerPopWindowLayout;

    /**
     * Starts true and is set to true again when progress reaches 100 or a page finishes; no method
     * in this class sets it false.
     */
    private boolean pageFinished = true;
    private String url;
    private String title;
    /**
     * Read once in onCreate from the is_pop_window extra; it decides which layout and title bar
     * are shown.
     */
    private boolean popWindow;

    /**
     * Opens the full-screen variant, the same as passing false for the pop-up flag.
     */
    public static void start(Context context, String url, String title) {
        start(context, url, title, false);
    }

    /**
     * The extra keys url, title and is_pop_window must match the ones onCreate reads. A null title
     * is left out, so onCreate finds no title and falls back to the page title or the URL.
     */
    public static void start(Context context, String url, String title, boolean isPopWindow) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.putExtra("is_pop_window", isPopWindow);
        context.startActivity(intent);
        // Transitions can only be overridden on an Activity; from any other context the default
        // animation stays. Pop-ups appear with no animation, and full screens slide in from the
        // right.
        if (context instanceof Activity) {
            if (isPopWindow) {
                ((Activity) context).overridePendingTransition(0, 0);
            } else {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, 0);
            }
        }
    }

    @SuppressLint("NewApi")
    private void removeSearchBoxBridge() {
        // Removes the JavaScript interface registered under this name from the web view; it is
        // only called on Honeycomb and later.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first and leaves the screen only once there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to the intent's data URI when the url extra is missing or empty.
        url = this.getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = this.getIntent().getDataString();
        }
        // File URLs are refused. Returning before setContentView means no view is ever bound, so
        // none of the setup below may run.
        if (URLUtil.isFileUrl(url)) {
            finish();
            return;
        }
        title = this.getIntent().getStringExtra("title");
        AppLog.debug("onCreate : url = %s, title = %s", url, title);

        // The theme is set before setContentView so that it applies, and views are bound only
        // after the layout exists. In pop-up mode the web view layout is first inflated into the
        // container, so the binding finds its views there as well.
        popWindow = getIntent().getBooleanExtra("is_pop_window", false);
        if (popWindow) {
            setTheme(R.style.AppThemeNotTitleTransparent);
            setContentView(R.layout.activity_pop_webview_container);
            View.inflate(this, R.layout.activity_webview, (ViewGroup) findViewById(R.id.pop_webview_container));
            ButterKnife.bind(this);
            headerPopWindowLayout.setVisibility(View.VISIBLE);
            header.setVisibility(View.GONE);
        } else {
            setTheme(R.style.AppThemeNotTitle);
            setContentView(R.layout.activity_webview);
            ButterKnife.bind(this);
            headerPopWindowLayout.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);//使网页自适应

        webView.getSettings().setDomStorageEnabled(true); //开启localStorage
        webView.getSettings().setDatabaseEnabled(true); //开启数据库存储

        // The app's marker is appended to the default user agent with a space between them, so a
        // default of X becomes X followed by a space and the marker. An empty default gets the
        // marker alone.
        String ua = webView.getSettings().getUserAgentString();
        if (!TextUtils.isEmpty(ua)) {
            webView.getSettings().setUserAgentString(ua + " " + AppConstants.USER_AGENT);
        } else {
            webView.getSettings().setUserAgentString(AppConstants.USER_AGENT);
        }
        webView.setProgressBar((ProgressBar) findViewById(R.id.loading_progress));

        // The close icon sits in the pop-up title bar and finishes the activity at once rather
        // than going back in history.
        closePopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeSearchBoxBridge();
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console and prompt messages are only logged, and super still runs the default
                // handling.
                AppLog.error("JSBridge onConsoleMessage %s, %s", consoleMessage.lineNumber(), consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                AppLog.error("JSBridge onJsPrompt message = %s", message);

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                AppLog.debug("onProgressChanged : newProgress = %s", newProgress);
                AppLog.error("JSBridge onProgressChanged url = %s, progress = %s", view.getUrl(), newProgress);

                // Progress runs from 0 to 100; reaching 100 marks the page finished, the same as
                // onPageFinished below.
                if (newProgress >= 100) {
                    pageFinished = true;
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String newTitle) {
                super.onReceivedTitle(view, newTitle);

                // A page title replaces the header only when the caller gave none, so an explicit
                // title always wins. An empty page title leaves the URL shown.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(newTitle)) {
                    header.setTitleWithVisibility(newTitle, View.VISIBLE);
                    titlePopWindow.setText(newTitle);
                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                AppLog.error("JSBridge onPageFinished url = %s, width = %d", url, view.getWidth());
                pageFinished = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AppLog.error("JSBridge onPageStarted url = %s, width = %d", url, view.getWidth());

                // 在 JS 中设置变量 window.width
                webView.evaluateJs("javascript:window.width=" + view.getWidth() / DisplayUtils.density);

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP errors are only logged, and super keeps the default handling.
                AppLog.error("JSBridge onReceivedHttpError url = %s, code = %s",
                        request.getUrl(), errorResponse.getStatusCode());

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitResult = view.getHitTestResult();
                AppLog.error("JSBridge shouldOverrideUrlLoading url = %s, hitType = %s", url, hitResult != null ? hitResult.getType() + ", " + hitResult.getExtra() : "null hitTestResult");
                // File URLs go back to the web view by returning false. Other valid URLs whose hit
                // test has a known type are loaded into this same view and reported as handled.
                // Anything else, including a null hit result, falls through to the web view's
                // default loading.
                if (URLUtil.isFileUrl(url)) {
                    return false;
                } else if (hitResult != null && hitResult.getType() != WebView.HitTestResult.UNKNOWN_TYPE && URLUtil.isValidUrl(url)) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (error != null) {
                    // The certificate's validity dates are only logged and do not change the
                    // outcome.
                    SslCertificate certificate = error.getCertificate();
                    Date before = certificate.getValidNotBeforeDate();
                    Date after = certificate.getValidNotAfterDate();
                    if (before != null && after != null) {
                        Date now = new Date();
                        AppLog.error("alvin WebView onReceivedSslError before = %s,\n after = %s, \n now = %s",
                                before, after, now);
                    }
                }
                // 证书校验失败时一律取消加载
                handler.cancel();

            }

        });

        // Until the page reports a title, the header and the pop-up title show the caller's title,
        // or else the raw URL.
        if (!TextUtils.isEmpty(title)) {
            header.setTitleWithVisibility(title, View.VISIBLE);
            titlePopWindow.setText(title);
        } else {
            header.setTitleWithVisibility(url, View.VISIBLE);
            titlePopWindow.setText(url);
        }
        header.initBackButton();

        // A null URL leaves the view empty; file URLs already ended the activity above.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView stays null when onCreate returned early for a file URL, because no views were
        // bound.
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here while the web view has history; otherwise the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is finishing, the current page is replaced with an empty one so it
        // stops running before destruction.
        if (this.isFinishing()) {
            webView.loadUrl("about:blank");
        }
    }

}
