/*
 * Groups sharing helpers behind a lazily created singleton. showShare is static and sets up the
 * ShareSDK one-key share panel with a title, link, text and a logo hosted on the server. Share_SMS
 * builds a plain-text send intent for the caller to start. Private helpers create and register a
 * WeChat API object and send a WeChat login request on it, and the QQ methods call regToQQ.
 */
package com.jalnorel.cungualliance.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.AppConfig;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareUtil {
    private IWXAPI wx_api;
    public String WX_APP_ID = AppConfig.wx_id;
    private String QQ_APP_ID = AppConfig.qq_id;
    private static final int THUMB_SIZE = 150;
    public final static ShareUtil getInstance() {
        return ShareUtilHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class ShareUtilHolder {
        private static final ShareUtil INSTANCE =new ShareUtil();
    }

    private ShareUtil(){

    }
    private void retToWx(Context context){
        wx_api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        wx_api.registerApp(WX_APP_ID);
    }
    /**
     * retToWx must have run first, because this uses wx_api, which stays null until then.
     */
    private void LoadingWX(){
        final SendAuth.Req req = new SendAuth.Req(); //第三方向微信发送请求，请求微信给我们发送授权登录
        req.scope = "snsapi_userinfo"; // 第三方只是获取用户信息，填写snsapi_userinfo
        req.state = "wechat_sdk_demo_test"; //用于保持请求和回调的状态，授权请求或原样带回
        wx_api.sendReq(req);//向微信发送请求
    }
    private String buildTransaction(final String type) {
        // Builds a transaction id from the type and the current millis. Type "img" at 1500 ms
        // gives "img1500", and a null type gives just "1500".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    private void regToQQ(Context context) {

    }

    /**分享到QQ**/
    public void ShareToQQ_img(Context context, String img_path) {
        regToQQ(context);
    }

    public void ShareToQQ_web(Context context,String img_path,String web_url,String title,String desc){
        regToQQ(context);
if(desc.length()>200){
    desc.substring(0,190);
}
        Bundle params=new Bundle();
    }
    /**发信息**/
    public Intent Share_SMS(String title,String content){
        // The intent is returned without being started. Launching it, for example through a
        // chooser, is up to the caller.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT,content);
        return sendIntent;
        }
    /**分享到QQ空间**/
    public void shareToQzone(Context context, String url,String title,String summary){
        regToQQ(context);

    }


    //显示分享的条目
    public static void showShare(Context context,String title,String url,String textContent){
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        if (title==null||title.equals("")){
            oks.setTitle(context.getString(R.string.cungualliance_share_title));
        }else {
            oks.setTitle(title);
        }
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(textContent);
        // The share image is always the logo under AppConfig.SERVER_HOST, never one supplied by
        // the caller.
        oks.setImageUrl(AppConfig.SERVER_HOST+"/upload/logo/big.png");
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("请输入评论");
        //  site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(context.getString(R.string.cungualliance_share_title));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.setSilent(true);
        oks.show(context);
    }
}
