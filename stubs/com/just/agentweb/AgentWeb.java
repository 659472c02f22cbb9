// Stand-in for AgentWeb: its builder chain, JS bridge, JS calls and life cycle over android.webkit.WebView.
// One object plays the builder and the built parts (JsInterfaceHolder, JsAccessEntrace, WebCreator, WebLifeCycle).
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private final Activity mActivity;
    private ViewGroup mParent;
    private ViewGroup.LayoutParams mParams;
    private AgentWebSettingsImpl mSettings;
    private android.webkit.WebChromeClient mChromeClient;
    private android.webkit.WebViewClient mClient = new android.webkit.WebViewClient();
    private int mErrorLayout = -1;
    private int mErrorClickId = -1;
    private WebView mWebView;
    private View mErrorView;

    private AgentWeb(Activity activity) {
        mActivity = activity;
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        mParent = parent;
        mParams = params;
        return this;
    }

    /**
     * No progress indicator is built in this stub, so this call does nothing; in AgentWeb it
     * removes the loading bar shown over the page.
     */
    public AgentWeb closeIndicator() {
        return this;
    }

    public AgentWeb setAgentWebWebSettings(AgentWebSettingsImpl settings) {
        mSettings = settings;
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) {
        mChromeClient = client;
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        mClient = client;
        return this;
    }

    public AgentWeb setMainFrameErrorView(int layoutRes, int clickId) {
        mErrorLayout = layoutRes;
        mErrorClickId = clickId;
        return this;
    }

    /**
     * This option and the next two are ignored in this stub. In AgentWeb they set the JS bridge
     * security check, ask the user before another app opens a link, and intercept links with
     * unknown schemes.
     */
    public AgentWeb setSecurityType(SecurityType type) {
        return this;
    }

    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
        return this;
    }

    public AgentWeb interceptUnkownUrl() {
        return this;
    }

    public AgentWeb createAgentWeb() {
        mWebView = new WebView(mActivity);
        (mSettings != null ? mSettings : AgentWebSettingsImpl.getInstance()).apply(mWebView);
        mWebView.setWebViewClient(new ClientWrapper());
        if (mChromeClient != null) {
            mWebView.setWebChromeClient(mChromeClient);
        }
        mParent.addView(mWebView, mParams);
        if (mErrorLayout != -1) {
            mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayout, mParent, false);
            mErrorView.setVisibility(View.GONE);
            View retry = mErrorClickId == -1 ? mErrorView : mErrorView.findViewById(mErrorClickId);
            retry.setOnClickListener(v -> mWebView.reload());
            mParent.addView(mErrorView, mParams);
        }
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    public AgentWeb getJsAccessEntrace() {
        return this;
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public void addJavaObject(String name, Object object) {
        mWebView.addJavascriptInterface(object, name);
    }

    /** Calls fn('a','b',...) in the page, each argument as a quoted JS string. */
    public void quickCallJs(String fn, String... args) {
        StringBuilder js = new StringBuilder(fn).append('(');
        for (int i = 0; i < args.length; i++) {
            String a = args[i] == null ? "" : args[i].replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            js.append(i == 0 ? "'" : ",'").append(a).append('\'');
        }
        final String script = js.append(')').toString();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.evaluateJavascript(script, null);
        } else {
            mWebView.post(() -> mWebView.evaluateJavascript(script, null));
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onDestroy() {
        if (mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.destroy();
    }

    private void showError(boolean show) {
        if (mErrorView != null) {
            mErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
            mWebView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /** Passes the app's callbacks through and shows the error view when the main frame fails. */
    private class ClientWrapper extends android.webkit.WebViewClient {
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return mClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return mClient.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showError(false);
            mClient.onPageStarted(view, url, favicon);
        }

        // Also reached for main-frame errors reported through the WebResourceRequest form.
        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showError(true);
            mClient.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
