/*
 * Shows the purchase page for one of two upgrades in a web view, either "小草" or "大V", chosen by
 * the "status" extra. onCreate reads the extra and calls initView. initView uses the status to
 * pick the title, the price shown on the apply button and the page URL, then setWeb configures and
 * loads the page. The status is also what the apply button passes on to ApplyForGrassActivity, so
 * one value drives the whole screen.
 */
package com.jalnorel.cungualliance.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.view.ProgressWebView;

/**
 * Describe :升级村掌
 */
public class UpgradeCunZhang extends BaseActivity {

    private TextView text_title;
    /**
     * 返回
     **/
    private ImageView back_view;
    private TextView top_up_cunzhang;
    private ProgressWebView webView;
    /**
     * Holds the "status" extra. "1" selects the 小草 title, price and URL; any other value selects
     * 大V.
     */
    private String status;
    private SPConfig spConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_cunzhang);
        spConfig = SPConfig.getInstance(this);
        // The extra is read once. initView calls equals on it, so callers must always supply
        // "status".
        status = getIntent().getStringExtra("status");
        initView();
    }

    /**
     * 初始化View
     **/
    private void initView() {
        text_title = (TextView) findViewById(R.id.head_text_title);
        back_view = (ImageView) findViewById(R.id.head_img_left);
        back_view.setVisibility(View.VISIBLE);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        top_up_cunzhang = (TextView) findViewById(R.id.my_text_logout_cunzhang);
        // Passes the current status on as "1" or "2", so ApplyForGrassActivity gets the same
        // choice that set up this page. Any value other than "1" becomes "2".
        top_up_cunzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拿着状态去购买和充值
                if (status.equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "1");
                    BaseActivity.startIntentPost(UpgradeCunZhang.this, ApplyForGrassActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "2");
                    BaseActivity.startIntentPost(UpgradeCunZhang.this, ApplyForGrassActivity.class, bundle);
                }
            }
        });
        webView = (ProgressWebView) findViewById(R.id.upgrade_cunzhang_web);

        // From Lollipop on, an HTTPS page here cannot load plain HTTP subresources. Older versions
        // keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (status.equals("1")) {
            text_title.setText("购买小草");
            // The price comes from the stored user info, so that info must already be saved. For
            // example, a caoprice of 99 shows "￥99  立即申请".
            top_up_cunzhang.setText("￥" + spConfig.getUserInfo().getCaoprice() + "  立即申请");
            // The page URL is the base URL, then "/token/", then the user's token. A token "abc"
            // gives UPDATA_CAO_URL + "/token/abc".
            setWeb(WebSite.UPDATA_CAO_URL + "/token/" + spConfig.getUserInfo().getToken());
        } else {
            text_title.setText("购买大V");
            top_up_cunzhang.setText("￥" + spConfig.getUserInfo().getVprice() + "  立即申请");
            setWeb(WebSite.UPDATA_BIGV_URL + "/token/" + spConfig.getUserInfo().getToken());
        }
    }

    //支付的webView
    private void setWeb(String img_url) {
        // setWeb must run after webView has been found in initView, because it configures that
        // view and then loads the given URL.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Registers this activity as the JavaScript object named WebViewJavascriptBridge for pages
        // loaded in this view.
        webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Moves focus to the WebView on every touch so inputs in the page can take
                // keyboard input. Returning false lets the WebView still handle the touch itself.
                webView.requestFocus();
                return false;
            }
        });  //设置触摸监听
        webView.setWebViewClient(new JoneyWebViewClient());

        webView.setVisibility(View.VISIBLE);
        webView.clearView();
        webView.loadUrl(img_url);
    }

    /**
     * Keeps link navigation inside this WebView and refuses pages with certificate errors.
     */
    private class JoneyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                Log.e("v", url);
                // URLs containing "uppay" are not loaded at all, because the branch for them does
                // nothing. Every other URL is loaded into the same view.
                if (url.contains("uppay")) {
                    if (url.indexOf("paydata") > 0) {
                    }
                } else
                    view.loadUrl(url);
            }
            // Returning true tells the WebView the URL was handled here, so it never opens an
            // external browser.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling makes any page with an SSL certificate error fail to load instead of
            // going ahead.
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }
}
