/*
 * Shows a payment QR page for an order and lets the user save it as an image file. onCreate reads
 * the request address, amount and order number from the intent extras, then initView wires the
 * header and save button and posts the order number to that address. A successful reply supplies a
 * page address, which setWebView loads into a web view that consumes all touches. The save button
 * crops the window's drawn image to the area between the header and the button and writes it as a
 * JPEG under external storage, named after the amount. The right header text opens the order list
 * with flag 0 and closes this screen.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.shop.entity.ShopGetQRUrl;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.ProgressWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class ShopQRPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_title;
    private TextView text_right;
    private ImageView head_arrow;

    private ProgressWebView webView;
    /**
     * Address the order number is posted to, from the "url" extra (empty when the key is missing).
     */
    private String qr_cord_url;
    /**
     * Page address taken from the reply's data; it is set only on a successful reply and read by
     * setWebView.
     */
    private String qr_url;
    /**
     * Amount from the "money" extra, used only to build the saved file name.
     */
    private String money;
    private RelativeLayout head_bg;
    private Button share_btn;
    /**
     * Order number sent as the sn parameter; "0" when the extra is missing.
     */
    private String sn;
    /**
     * Header view whose height is added to the top offset of the screenshot crop.
     */
    private View headerview;
    /**
     * Wait dialog that the back key cannot dismiss, shown by the web view client on matching
     * payment URLs.
     */
    private ProgressDialog pbDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_qr_pay);
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("请稍等...");
        pbDialog.setCancelable(false);
        // getExtras() must return a bundle; the defaults cover only missing keys, not a missing
        // bundle.
        qr_cord_url = getIntent().getExtras().getString("url", "");
        money = getIntent().getExtras().getString("money", "");
        sn = getIntent().getExtras().getString("sn", "0");
        initView();
    }

    private void initView() {
        headerview = findViewById(R.id.shop_qr_pay_title);
        head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText("支付");
        text_right = (TextView) findViewById(R.id.head_text_right);
        text_right.setVisibility(View.VISIBLE);
        text_right.setTextColor(Color.parseColor("#000000"));
        text_right.setText("完成");
        text_right.setOnClickListener(this);
        share_btn = (Button) findViewById(R.id.shop_qr_pay_save_select);
        share_btn.setOnClickListener(this);

        head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);

        // Each call builds its own queue; the body is the shared parameter map from GetMap with sn
        // added.
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("sn", sn);
        GsonRequest<ShopGetQRUrl> request = new GsonRequest<ShopGetQRUrl>(
                Request.Method.POST,
                qr_cord_url,
                ShopGetQRUrl.class,
                new Response.Listener<ShopGetQRUrl>() {
                    @Override
                    public void onResponse(ShopGetQRUrl info) {
                        // Only result code 10000 leads to loading, and the web view is looked up
                        // here, so setWebView must never run before a successful reply.
                        if (info.getResult().getCode() == 10000) {
                            qr_url = info.getData();
                            webView = (ProgressWebView) findViewById(R.id.shop_qr_pay_webview);
                            setWebView();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                    }
                }, map);
        queue.add(request);
    }

    private void setWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setSavePassword(true);
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes this activity to page scripts under the name WebViewJavascriptBridge.
        webView.addJavascriptInterface(ShopQRPayActivity.this, "WebViewJavascriptBridge");

        // 屏蔽网页上的触摸操作
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so the user cannot scroll, zoom or
                // tap the page.
                return true;
            }
        });

        webView.setWebViewClient(new JoneyWebViewClient());
        webView.setVisibility(View.VISIBLE);
        webView.clearView();
        webView.loadUrl(qr_url);
    }

    /**
     * Keeps navigation inside this view; the overrides other than shouldOverrideUrlLoading only
     * pass through to the base class.
     */
    private class JoneyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                Log.e("v", url);
                // URLs containing uppay are never loaded; the dialog shows only when paydata
                // occurs after the first character, e.g. indexOf returns 12, while a URL starting
                // with paydata gives 0 and is skipped.
                if (url.contains("uppay")) {
                    if (url.indexOf("paydata") > 0) {
                        pbDialog.show();
                    }
                } else {
                    view.loadUrl(url);
                }
            }
            // Returning true means WebView does not load any URL itself, including null ones.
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
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                onBackPressed();
                break;
            case R.id.shop_qr_pay_save_select://获取截屏
                GetandSaveQRcode();
                break;
            case R.id.head_text_right:
            	Bundle bundle1 = new Bundle();
				bundle1.putInt("flag", 0);
				// Opens the order list with flag 0, then finishes so back does not return to this
				// page.
				startIntentPost(this, ShopMyOrder.class, bundle1);
            	finish();
            	break;
        }
    }

    /**
     * Builds the crop from the window's drawing cache. For example, with screen height 1920,
     * status bar 60, content top 60 (title bar 0), header 120 and button 150, the crop starts at
     * 180 and is 1590 high. If the bitmap is only 1700 high, 180 + 1590 exceeds it, so the height
     * becomes 1700 - 180 - 150 = 1370.
     */
    private void GetandSaveQRcode() {
        // 获取windows中最顶层的view
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);

        int cutBottomHeight = share_btn.getHeight();

        // 获取屏幕长和高
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        //得到标题栏和状态栏高度
        int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        //标题栏高度
        int titleBarHeight = contentTop - statusBarHeight;

        //截屏距顶部高度为标题栏加状态栏高度
        int cutHeight = titleBarHeight + statusBarHeight + headerview.getHeight();
        //bitmap总高度
        int bHeight = bmp.getHeight();
        int nHeight = height - cutHeight - cutBottomHeight;
        if ((cutHeight + nHeight) > bHeight) {
            nHeight = bHeight - cutHeight - cutBottomHeight;
        }


        // Crops from x 0 across the full display width, starting just under the header.
        Bitmap bp = Bitmap.createBitmap(bmp, 0, cutHeight, width, nHeight);
        // The cache is released only after the cropped bitmap has been created from it.
        view.destroyDrawingCache();

        // 保存到sd卡
        if (getSDCardPath() == null) {
            Toast.makeText(ShopQRPayActivity.this, "SD卡不可用，截屏图片未保存", Toast.LENGTH_LONG).show();
            return;
        }
        String SavePath = getSDCardPath() + "/村菇梦";
        try {
            File path = new File(SavePath);
            // The file name includes the amount, so saving twice for the same amount writes to the
            // same file, and FileOutputStream truncates it.
            String filepath = SavePath + "/商品价值" + money + "的付款码.jpg";
            File file = new File(filepath);
            if (!path.exists()) {
                path.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);

            if (null != fos) {
                bp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                Toast.makeText(ShopQRPayActivity.this, "截屏图片已保存至\"SDCard/村菇梦\"下",
                        Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取SdCard的路径，没有SdCard时为 null
     */
    private String getSDCardPath() {
        String res = null;
        File sdcardDir = null;
        // 判断sdcard是否存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            // 获取跟目录
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        // Null is returned whenever the state check fails, because sdcardDir stays null.
        res = sdcardDir != null ? sdcardDir.toString() : null;
        return res;
    }
}
