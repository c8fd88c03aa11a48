/*
 * Shows a payment QR page in a web view and lets the user share its link or save a screenshot of
 * it. onCreate reads the "lfid" flag, default "1", and the "url" extra. The flag decides the share
 * title and text, and flag "3" also builds a notice about the merchant payment code. setWebView
 * loads the URL when one is given. The save button crops the visible screen between the header and
 * the bottom share bar, saves it as a JPEG under external storage and announces it to the media
 * scanner. The flag also picks the saved file's name.
 */
package com.jalnorel.cungualliance.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.ShareUtil;
import com.jalnorel.cungualliance.view.ProgressWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Describe : 升级充值得二维码
 */
public class UpgradeRechargeActivity extends BaseActivity implements View.OnClickListener{

    private TextView text_title;
    /** 保存 **/
    private TextView text_right;
    private ProgressWebView webView;
    /**
     * headerView and bottomView are measured when saving, so their heights set how much is cropped
     * off the top and bottom of the screenshot.
     */
    private View headerView;// 界面头部布局
    private View bottomView;// 界面底部分享布局
    /**
     * Not cancelable, so once shown it stays up until code dismisses it.
     */
    private ProgressDialog pbDialog;
    private String qr_cord_url;
    private String filepath;
    private SPConfig spConfig;
    private String flag;
    private String share_text;
    private String share_title;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_recharge);
        spConfig = SPConfig.getInstance(this);
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("请稍等...");
        pbDialog.setCancelable(false);
        flag = getIntent().getExtras().getString("lfid", "1");
        // If "url" is missing this stays "" and setWebView loads nothing, but the share button
        // still sends the empty link.
        qr_cord_url = getIntent().getExtras().getString("url", "");// 二维码url
        // Flag "2" and flag "1" get different share texts. Flag "3" gets its own texts plus the
        // notice. Any other value falls back to the same texts as "1".
        if(flag.equals("2")){
            share_text = "您正在升级村长店主,请点开链接,完成支付";
            share_title = "您正在购买0.35%秒到O2O微信收银POS";
        }else if(flag.equals("1")){
            share_text = "您正在升级庄主店主,请点开链接,完成支付";
            share_title = "您正在购买0.38%秒到O2O微信收银POS";
        }else if(flag.equals("3")){
            share_text = "您正在购买微信收款码,请点开链接,完成支付";
            share_title = "您正在购买商家微信收款码";
            // Both listener callbacks are empty, so confirming or cancelling does nothing else
            // here. The TextView below becomes the dialog's body.
            DialogUtil dialogUtil = new DialogUtil(UpgradeRechargeActivity.this, "提示", 1, new DialogUtil.OnCancleAndConfirmListener() {
                @Override
                public void confirm() {
                }
                @Override
                public void cancle() {
                }
            });
            TextView content = new TextView(UpgradeRechargeActivity.this);
            content.setText("付款成功后，请重新登录，以获取商家收款码！");
            content.getResources().getDimension(R.dimen.font_size_xlarge);
            content.setTextColor(Color.parseColor("#000000"));
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            dialogUtil.setContent(content);
        }else {
            share_text = "您正在升级庄主店主,请点开链接,完成支付";
            share_title = "您正在购买0.38%秒到O2O微信收银POS";
        }
        initView();
    }

    private void initView(){
        headerView = findViewById(R.id.upgrade_recharge_title);
        bottomView = findViewById(R.id.recharge_share_bt_select);
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("升级充值");
        // The title is set to "升级充值" first and replaced only for flag "3".
        if(flag.equals("3")){
            text_title.setText("购买商家收款码");
        }
        // 保存
        text_right = (TextView) findViewById(R.id.head_text_right);// 保存
        text_right.setVisibility(View.VISIBLE);
        text_right.setText("保存");
        text_right.setOnClickListener(this);
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.recharge_share_bt_select).setOnClickListener(this);

        webView = (ProgressWebView) findViewById(R.id.upgrade_recharge_code_webview);
        setWebView();
    }

    private void setWebView(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(true); // 设置 WebView可以隐式保存密码
        webSettings.setSupportZoom(true); // 设置WebView能否缩放
        webSettings.setBuiltInZoomControls(true); // 设置WebView是否存在缩放工具
        webSettings.setDomStorageEnabled(true); // 设置是否开启DOM存储API 权限
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The pages call no method through the bridge, so it exposes none.
        webView.addJavascriptInterface(new Object(), "WebViewJavascriptBridge");
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returning true consumes every touch before the WebView sees it, so the page
                // cannot be scrolled, zoomed or tapped. It stays a fixed image.
                return true;
            }
        });  //设置触摸监听
        webView.setWebViewClient(new JoneyWebViewClient());
        intent = getIntent();
        if(!intent.equals(null)){
            Bundle b = intent.getExtras();
            // The URL is read again here, and the page only loads when the "url" key exists. This
            // overwrites the value read in onCreate with the same extra.
            if(b!=null&&b.containsKey("url")){
                qr_cord_url = b.getString("url");
                webView.setVisibility(View.VISIBLE);
                webView.clearView();//清除原有页面
                webView.loadUrl(qr_cord_url);
            }
        }
    }

    private class JoneyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                Log.e("v", url);
                if (url.contains("uppay")) {
                    if (url.indexOf("paydata") > 0) {
                        pbDialog.show();
                    }
                } else
                    view.loadUrl(url);
            }
            // Returning true keeps every link in this WebView rather than passing it to another
            // app.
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
            // Uses WebViewClient's default handling of a certificate error, which cancels the
            // load.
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
            case R.id.recharge_share_bt_select://分享接口
                // Shares the title, link and text chosen in onCreate. The link is the QR page URL.
                ShareUtil.showShare(UpgradeRechargeActivity.this, share_title, qr_cord_url, share_text);
                break;
            case R.id.head_text_right:// 保存二维码
                GetandSaveQRcode();
                break;
        }
    }
    /**
     * 保存二维码方法
     **/
    private void GetandSaveQRcode() {
        Activity activity = UpgradeRechargeActivity.this;
        // Captures the whole window, including the status bar, title and header, through the decor
        // view's drawing cache. The steps below work out how much of the top and bottom to cut
        // off.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);
        int cutBottomHeight = bottomView.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        final int contentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        //标题栏的高度
        int titleBarHeight = contentTop - statusBarHeight;
        // Worked example: with a status bar of 60, contentTop 60 and a header of 120,
        // titleBarHeight is 0 and cutHeight is 180.
        int cutHeight = titleBarHeight + statusBarHeight + headerView.getHeight();

        int bHeight = bmp.getHeight();
        // The kept height is the screen height minus the top and bottom cuts. With a screen height
        // of 1920 and a bottom bar of 150, that gives 1920 − 180 − 150 = 1590.
        int nHeight = height - cutHeight - cutBottomHeight;
        // This clamps the crop when the captured bitmap is shorter than the screen. With a bitmap
        // height of 1700, 180 + 1590 exceeds 1700, so nHeight becomes 1700 − 180 − 150 = 1370.
        if ((cutHeight + nHeight) > bHeight) {
            nHeight = bHeight - cutHeight - cutBottomHeight;
        }
        Bitmap bp = null;
        // Crops the full width, starting below the top cut. The cache is destroyed right after,
        // once the cropped bitmap exists.
        bp = Bitmap.createBitmap(bmp, 0, cutHeight, width, nHeight);
        view.destroyDrawingCache();
        String SavePath = getSDCardPath() + "/村菇梦";
        try {
            File path = new File(SavePath);
            // Only flag "2" gets the 村长 file name. Every other flag, including "3", writes the 庄主
            // name. The same file is overwritten on each save.
            if ("2".equals(flag)) {
                filepath = SavePath + "/升级充值为村长店主的付款码.jpg";
            } else {
                filepath = SavePath + "/升级充值为庄主店主的付款码.jpg";
            }
            File file = new File(filepath);
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            if (fos != null) {
                // Saves as JPEG at quality 90. The stream is flushed and closed before the file is
                // handed to MediaStore.
                bp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                try {
                    // Also inserts the image into the system gallery, using the full path as the
                    // title. A FileNotFoundException here is only logged, and the broadcast still
                    // goes out.
                    MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), filepath, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan broadcast uses a FileProvider URI whose authority is the package name
                // plus ".provider", so a provider with that authority must be declared.
                Uri uri = FileProvider.getUriForFile(UpgradeRechargeActivity.this, getApplicationContext().getPackageName()+".provider", file);
                intent.setData(uri);
                sendBroadcast(intent);
                Toast.makeText(UpgradeRechargeActivity.this,"图片已保存至相册",Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取SD卡根目录路径
     **/
    private String getSDCardPath() {
        File sdcardDir = null;
        // The root directory is taken only when external storage is mounted. Otherwise sdcardDir
        // stays null before toString is called.
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();// 获取跟目录
        }
        return sdcardDir.toString();
    }
}
