/*
 * Hosts the shop's share page: it asks the server for a page URL and a share URL, then loads the
 * page into a web view under a white header with a back arrow and a "分享" button. The request is
 * sent in onCreateView before the web view is looked up, but Volley delivers its response on the
 * main thread after onCreateView returns, so setWebView finds webView already assigned. A
 * WebViewClient keeps links inside this view and holds back links containing "uppay". The share
 * button hands share_url to ShareUtil; it is still empty if the response has not arrived.
 */
package com.jalnorel.cungualliance.shop.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.ShareWebInfo;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.ShareUtil;
import com.jalnorel.cungualliance.view.ProgressWebView;
import com.lidroid.xutils.ViewUtils;

import java.util.Map;

/**
 * Description 分享邀请页面
 */
public class ShopShareWebFragment extends BaseFragment implements View.OnClickListener{

    private ProgressWebView webView;
    private RelativeLayout head_bg;
    private TextView text_title, share_btn;
    private ImageView text_left;
    /**
     * Page address from the server; empty until the share request succeeds, and loaded only after
     * that.
     */
    private String url = "";
    private ProgressDialog pbDialog;
    /**
     * Share link passed to ShareUtil; stays empty until the share request succeeds.
     */
    private String share_url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.how_to_register, null);
        ViewUtils.inject(this, view);
        // Non-cancelable dialog that the web view client shows when a payment URL is intercepted.
        pbDialog = new ProgressDialog(getActivity());
        pbDialog.setMessage("请稍等...");
        pbDialog.setCancelable(false);
        initData();

        head_bg = (RelativeLayout) view.findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));

        text_title = (TextView) view.findViewById(R.id.head_text_middle);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText("微信商城");

        share_btn = (TextView) view.findViewById(R.id.head_text_right);
        share_btn.setTextColor(Color.parseColor("#000000"));
        share_btn.setVisibility(View.VISIBLE);
        share_btn.setText("分享");
        share_btn.setOnClickListener(this);

        text_left = (ImageView) view.findViewById(R.id.head_img_left);
        text_left.setImageResource(R.drawable.head_back_arrow_black);
        text_left.setOnClickListener(this);


        webView = (ProgressWebView) view.findViewById(R.id.how_to_register_webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, lets HTTPS pages load HTTP sub-resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        return view;
    }

    private void setWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 显示缩放按钮
        webSettings.setDomStorageEnabled(true);
        // Always fetches from the network instead of using the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this fragment to page scripts under the name WebViewJavascriptBridge, only
            // on API 17 and up.
            webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
        }
        webView.setOnTouchListener(new View.OnTouchListener() {
            // Gives the web view focus on any touch; returning false lets the web view still
            // handle the touch itself.
            public boolean onTouch(View v, MotionEvent event) {
                webView.requestFocus();
                return false;
            }
        });
        webView.setWebViewClient(new JoneyWebViewClient());
        webView.setVisibility(View.VISIBLE);
        // Clears the old content before loading the server URL.
        webView.clearView();
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                // Closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.head_text_right:
                ShareUtil.showShare(getActivity(),null,share_url,"微信商城");
                break;
        }
    }

    private class JoneyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Other URLs are loaded again into this same view, so links stay in the app; a URL
            // containing "uppay" is not loaded at all.
            if (url != null) {
                Log.e("v", url);
                if (url.contains("uppay")) {
                    // indexOf greater than 0 is false both when "paydata" is absent (-1) and when
                    // the URL starts with it (0).
                    if (url.indexOf("paydata") > 0) {
                        pbDialog.show();
                    }
                } else {
                    view.loadUrl(url);
                }
            }
            // Returning true tells the WebView not to navigate by itself; pages load only through
            // the calls above.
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
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不加载页面
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }


    private void initData(){
        // A new request queue is created on each call instead of using the app's shared queue.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        Map<String, String> maps = GetMap.getMap(getActivity());
        GsonRequest<ShareWebInfo> request = new GsonRequest<>(Request.Method.POST, WebSite.SHARE_WEB, ShareWebInfo.class, new Response.Listener<ShareWebInfo>() {
            @Override
            public void onResponse(ShareWebInfo info) {
                // On code 10000 both URLs are stored before setWebView, so the page and the share
                // button come from the same response; other codes show the server's message and
                // leave the web view empty.
                if (info.getResult().getCode()==10000){
                    url =info.getData().getUrl();
                    share_url = info.getData().getShare_url();
                    setWebView();
                }else{
                    ShowToast(getActivity(),info.getResult().getMsg());
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored: the web view stays unloaded and share_url stays empty.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, maps);
        queue.add(request);
    }
}
