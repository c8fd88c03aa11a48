/*
 * Shows page load progress in a thin bar laid over the web content, and answers the page's file
 * inputs with a camera photo or a gallery image. The chrome client keeps one pending
 * filePathCallback. showChooser then starts either toCamera, which remembers photoPath, or the
 * gallery. onActivityCallBack later hands the chosen Uri back and clears the callback. The host
 * activity must route both the activity result and the permission grant back into this view,
 * because the view receives neither itself.
 */
package com.jalnorel.cungualliance.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.jalnorel.cungualliance.utils.TakePhotoUtil;

import java.io.File;

/**
 * 带加载进度条的 WebView。网页里的 &lt;input type=file&gt; 在这里选择拍照(requestCode 1)或相册(requestCode 2)，
 * 相机权限的请求码为 3；宿主 Activity 在 onActivityResult 里调用 onActivityCallBack，
 * 在权限回调里调用 toCamera。
 */
public class ProgressWebView extends WebView {

    /**
     * A child of the WebView, so it would scroll away with the page if onScrollChanged did not
     * move it back.
     */
    private ProgressBar progressbar;
    /** 网页等待选择结果的回调 */
    private ValueCallback<Uri[]> filePathCallback;
    /** 拍照保存的文件路径 */
    private String photoPath;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is 3 dp tall; on a 2.0-density screen the height is 6 px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // AbsoluteLayout params put the bar at x 0 and y 0, and onScrollChanged later rewrites
        // those coordinates.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressbar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again, so the next page load
                // brings it back.
                if (newProgress == 100) {
                    progressbar.setVisibility(GONE);
                } else {
                    if (progressbar.getVisibility() == GONE) {
                        progressbar.setVisibility(VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                             FileChooserParams fileChooserParams) {
                // A request still pending from an earlier input is resolved with null before the
                // new callback replaces it.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                showChooser();
                // Returning true tells WebView that this view owns the callback and will deliver
                // the result.
                return true;
            }
        });
    }

    /**
     * 拍照 / 相册 选择框；取消时把空结果交回网页
     */
    private void showChooser() {
        // The view must have been created with an Activity context; any other context makes this
        // cast throw ClassCastException.
        final Activity activity = (Activity) getContext();
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera and item 1 is the gallery.
                        if (which == 0) {
                            // Below Android 6.0 there are no runtime permissions, so the camera
                            // opens at once. Otherwise, without the grant, toCamera runs only when
                            // the host's permission callback calls it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{android.Manifest.permission.CAMERA}, 3);
                            } else {
                                toCamera();
                            }
                        } else {
                            TakePhotoUtil.GetPhotoFromAlbum(activity, 2);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling resolves the pending request with null and clears it, so the
                        // next input starts fresh.
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                    }
                })
                .show();
    }

    /**
     * 打开相机拍照，结果回到宿主的 onActivityResult(requestCode 1)
     */
    public void toCamera() {
        // The returned path is kept so that onActivityCallBack can turn it into a content Uri once
        // the photo has been taken.
        photoPath = TakePhotoUtil.TakePhoto((Activity) getContext(), 1);
    }

    /**
     * 把选好的图片交给网页
     *
     * @param isCamera 为 true 时取刚拍的照片，否则取 uri
     * @param uri      相册返回的图片
     */
    public void onActivityCallBack(boolean isCamera, Uri uri) {
        // With no pending request the result is dropped, for example after the chooser was
        // cancelled.
        if (filePathCallback == null) {
            return;
        }
        Uri result = uri;
        if (isCamera) {
            // The photo file is shared through a FileProvider whose authority is the package name
            // plus ".provider"; in this branch the uri argument is ignored.
            result = FileProvider.getUriForFile(getContext(),
                    getContext().getApplicationContext().getPackageName() + ".provider",
                    new File(photoPath));
        }
        // The page receives a one-element array, and clearing the callback afterwards makes any
        // second result a no-op.
        filePathCallback.onReceiveValue(new Uri[]{result});
        filePathCallback = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 进度条随页面滚动留在顶部
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        // l and t are the current scroll offsets; with the page scrolled 500 px down, the bar's y
        // becomes 500, which is the visible top.
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
