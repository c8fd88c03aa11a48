/*
 * Shows the signed-in user's promotion page in a WebView, and lets the user share its link or save
 * a cropped screenshot of it to the gallery. onCreate reads the share text from the launching
 * intent. initView then binds the header buttons and the WebView. Next, initDate builds share_url
 * from the stored mobile number, and setWebView loads it. The header click handler goes back,
 * saves through GetandSaveQRcode, or shares share_url and share_text through ShareUtil.showShare.
 * JoneyWebViewClient keeps http(s) links on the server host inside the WebView and sends other
 * links, except ones containing "uppay", to an external viewer.
 */
package com.jalnorel.cungualliance.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.utils.ShareUtil;
import com.jalnorel.cungualliance.view.ProgressWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class MyQRImageActivity_NEW2 extends BaseActivity implements View.OnClickListener{

    private ProgressWebView webView;
    private View headerView;
    private ImageView back_view;
    private TextView text_title;
    private TextView text_right;
    private TextView img_right;
    private SPConfig spConfig;

    private String phone="";
    /**
     * Starts empty and is replaced in onCreate by the intent's share_text; it is only read when
     * the share button is pressed.
     */
    private String share_text="";
    /**
     * Set once in initDate; the same URL is loaded into the WebView and handed to the share sheet,
     * so both always point at the same page.
     */
    private String share_url;

    /**
     * Non-cancelable wait dialog; the only call to show it is in the WebView client, for
     * intercepted "uppay" links that contain "paydata".
     */
    private ProgressDialog pbDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_new2);
        spConfig = SPConfig.getInstance(this);
        // getExtras() is dereferenced directly, so this activity expects to be started with an
        // extras bundle; when the bundle has no share_text key the value becomes "0".
        share_text = getIntent().getExtras().getString("share_text","0");
        Log.d("share_text", "MyQRImageActivity_NEW share_text: " + share_text);
        // 等待框
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("请稍等...");
        pbDialog.setCancelable(false);
        // initView must run first, because initDate ends in setWebView, which configures the
        // webView field that initView looks up.
        initView();
        initDate();
    }

    private void initDate() {
        phone = spConfig.getUserInfo().getMobile();
        // The URL is the server host, a fixed path, and the mobile number from SPConfig's stored
        // user info; for example, mobile 123 gives a URL ending in /mobile/123.
        share_url = AppConfig.SERVER_HOST + "alcgadmin/user/shareurl_web/mobile/" + spConfig.getUserInfo().getMobile();
        Log.d("share_text", "MyQRImageActivity_NEW share_url: " + share_url);
        setWebView();
    }

    private void initView() {
        headerView = findViewById(R.id.my_qr_title);
        text_title = (TextView)findViewById(R.id.head_text_title);
        text_title.setText("我的推广二维码");
        back_view = (ImageView)findViewById(R.id.head_img_left);
        back_view.setVisibility(View.VISIBLE);
        back_view.setOnClickListener(this);
        text_right = (TextView)findViewById(R.id.head_qr_right_save);
        text_right.setOnClickListener(this);
        img_right = (TextView)findViewById(R.id.head_qr_right_share);
        img_right.setOnClickListener(this);
        webView = (ProgressWebView) findViewById(R.id.my_qr_webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上开启混合模式加载
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_img_left:
                onBackPressed();
                break;
            case R.id.head_qr_right_save:
                GetandSaveQRcode();
                break;
            case R.id.head_qr_right_share:
                // The second argument is passed as null; what gets shared is the page URL built in
                // initDate and the text received from the intent.
                ShareUtil.showShare(this, null, share_url, share_text);
                Log.d("showshare", "share_url: " + share_url + ",share_text:" + share_text);
                break;
        }

    }

    /**
     * Captures the whole window from the decor view's drawing cache, crops off everything down to
     * the bottom of the header bar, and writes the rest as a JPEG to external storage. It then
     * registers that file with the media store. Exceptions in the file step are printed and skip
     * the toast; the capture and crop steps sit outside that try.
     */
    private void GetandSaveQRcode() {
        //获取webview的快照
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap bmp = view.getDrawingCache();

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        //获取状态栏高度
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);
        Log.d("statusBarHeight", "statusBarHeight : " + statusBarHeight);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Log.d("statusBarHeight", "width : " + width);
        Log.d("statusBarHeight", "height : " + height);

        //getWindow().findViewById(Window.ID_ANDROID_CONTENT)这个对象,是当前activity的根区域范围
        int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        Log.d("statusBarHeight", "contentTop : " + contentTop);
        //标题栏高度
        int titleBarHeight = contentTop - statusBarHeight;
        //裁减掉标题栏
        int cutHeight = statusBarHeight + titleBarHeight + headerView.getHeight();
        Log.d("statusBarHeight", "titleBarHeight : " + titleBarHeight);
        Log.d("statusBarHeight", "cutHeight : " + cutHeight);

        //计算截取高度，不超出快照范围
        int bHeight = bmp.getHeight();
        Log.d("statusBarHeight", "bHeight : " + bHeight);
        int nHeight = height - cutHeight;
        Log.d("statusBarHeight", "nHeight : " + nHeight);
        // Keeps the crop inside the snapshot: with screen height 1920 and a cut of 216, nHeight
        // starts at 1704; if the bitmap is only 1800 tall, 216 + 1704 exceeds it, so nHeight
        // becomes 1800 - 216 = 1584.
        if (cutHeight + nHeight > bHeight) {
            nHeight = bHeight - cutHeight;
        }

        // Bitmap.createBitmap throws IllegalArgumentException when the rectangle leaves the
        // source, such as a screen width wider than the bitmap or a non-positive nHeight; this
        // call is not inside the try below.
        Bitmap bp = Bitmap.createBitmap(bmp, 0, cutHeight, width, nHeight);
        view.destroyDrawingCache();

        FileOutputStream fos = null;
        File path;
        String filepath;
        try {
            // Inside the try: with no external storage mounted getSDCardPath throws, and the save
            // ends like any other failure here.
            String SavePath = getSDCardPath() + "/村菇梦";
            path = new File(SavePath);
            // The file name is built from the stored user name, so repeated saves by the same user
            // write to the same path, and FileOutputStream truncates the earlier image.
            filepath = SavePath + "/" + spConfig.getUserInfo().getName() + "的分享二维码.jpg";
            File file = new File(filepath);
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            if (fos != null) {
                bp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                try {
                    // Also copies the image into the system gallery; if this throws
                    // FileNotFoundException, the exception is printed and the broadcast and toast
                    // still follow.
                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), filepath, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The authority is the package name plus ".provider", so the manifest must declare
                // a FileProvider with that authority whose paths cover this directory; otherwise
                // getUriForFile throws and the outer catch skips the toast.
                Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                intent.setData(uri);
                sendBroadcast(intent);
                Toast.makeText(this, "图片已保存至相册", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取SDCard路径
    private String getSDCardPath() {
        File sdcardDir = null;
        //判断SDcard是否存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            //获取根目录
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir.toString();
    }

    private void setWebView() {
        //WebSettings ：对WebView进行配置和管理
        WebSettings webSettings = webView.getSettings();
        //将图片调整到合适的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 页面缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //启用内置缩放装置
        webSettings.setBuiltInZoomControls(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, so reopening the screen always shows
        // the server's current page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes this activity to page scripts under the name WebViewJavascriptBridge; on API 17
        // and later, only methods annotated @JavascriptInterface can be called from JavaScript.
        webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taking focus on touch lets page input fields get keyboard focus; returning false
                // passes the event on to the WebView, so scrolling and zooming still work.
                webView.requestFocus();
                return false;
            }
        });
        webView.setWebViewClient(new JoneyWebViewClient());
        webView.setVisibility(View.VISIBLE);
        webView.clearView();
        webView.loadUrl(share_url);
    }

    /**
     * True only when the URL's host matches SERVER_HOST's host, ignoring case, and its scheme is
     * http or https; an https link on the server host passes, while a tel: link or another host
     * fails. A null host on either side gives false.
     */
    private boolean isServerPage(String url) {
        Uri target = Uri.parse(url);
        String host = Uri.parse(AppConfig.SERVER_HOST).getHost();
        String scheme = target.getScheme();
        return host != null && host.equalsIgnoreCase(target.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    private class JoneyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("share_text", "shouldOverrideUrlLoading url: " + url);
            if (url != null) {
                Log.e("v",url);
                if (url.contains("uppay")) {
                    if (url.indexOf("paydata") > 0) {
                        pbDialog.show();
                    }
                } else if (isServerPage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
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
            handler.cancel(); // 证书无效时不继续加载
        }

        @Override
        public void onLoadResource(WebView view, String url) {

            super.onLoadResource(view, url);
        }
    }
}
