/*
 * A WebView that drives an optional progress bar from page-load events while still passing those
 * events on to the clients that callers set. setWebChromeClient and setWebViewClient keep the
 * caller's client and install internal wrappers in its place. Each wrapper updates the bar, then
 * forwards to the kept client, or falls back to default handling when none is set. Only the
 * callbacks the wrappers override ever reach the caller's clients. evaluateJs runs a script and
 * logs its result, or hands it to loadUrl on older systems.
 */
package com.elvofen.speax.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elvofen.speax.util.AppLog;

public class ProgressWebView extends WebView {

    private WebChromeClient webChromeClient;

    private WebViewClient webViewClient;

    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void evaluateJs(String action) {
        // evaluateJavascript exists only from KitKat on; before that, the action goes to loadUrl,
        // which runs it as script only if it is a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(action, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    logResult(s);
                }

                private void logResult(String s) {
                    AppLog.info("ProgressWebView evaluateJavascript value = %s", s);
                }
            });
        } else {
            loadUrl(action);
        }
    }

    /**
     * The bar may be set or cleared at any time, because every use checks it for null.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The caller's client is only stored, and a new wrapper is installed on each call. Passing
        // null stops the forwarding, but the bar keeps updating.
        webChromeClient = client;
        super.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        super.setWebViewClient(new ProgressViewClient());
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return webChromeClient != null ? webChromeClient.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return webChromeClient != null ? webChromeClient.onJsPrompt(view, url, message, defaultValue, result) : super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                // Primary and secondary progress are kept equal.
                progressBar.setProgress(newProgress);
                progressBar.setSecondaryProgress(newProgress);
            }
            if (webChromeClient != null) {
                webChromeClient.onProgressChanged(view, newProgress);
            } else {
                // With no caller client, the default chrome handling applies.
                super.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (webChromeClient != null) {
                webChromeClient.onReceivedTitle(view, title);
            } else {
                super.onReceivedTitle(view, title);
            }
        }
    }

    private class ProgressViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (progressBar != null) {
                // A new page shows the bar and resets it to zero; onPageFinished fills it to 100
                // and hides it.
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress(0);
            }
            if (webViewClient != null) {
                webViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressBar != null) {
                progressBar.setProgress(100);
                progressBar.setSecondaryProgress(100);
                progressBar.setVisibility(GONE);
            }
            if (webViewClient != null) {
                webViewClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (webViewClient != null) {
                webViewClient.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                // With no caller client, the default error handling applies.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (webViewClient != null) {
                webViewClient.onReceivedSslError(view, handler, error);
            } else {
                // With no caller client, the default WebViewClient handling applies, which cancels
                // the load on an SSL error.
                super.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no caller client, the default returns false, so the WebView loads the URL
            // itself.
            return webViewClient != null ? webViewClient.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        }
    }
}
