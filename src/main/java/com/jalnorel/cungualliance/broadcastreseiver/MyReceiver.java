/*
 * Handles broadcasts from the JPush library and logs each one. For a custom message it parses the
 * JSON payload into a MessageInfo, stores it through the SPConfig singleton and rebroadcasts an
 * in-app action chosen by the message type. When a notification is opened it looks at the
 * foreground task and either starts WelcomeActivity or broadcasts Constant.CANCLE_DOT and opens
 * MessageCenterContentActivity. The message id read at the top feeds both paths: it is saved with
 * the message and later passed on as "no_id".
 */
package com.jalnorel.cungualliance.broadcastreseiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalnorel.cungualliance.activity.MessageCenterContentActivity;
import com.jalnorel.cungualliance.activity.WelcomeActivity;
import com.jalnorel.cungualliance.config.Constant;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.info.MessageInfo;
import com.jalnorel.cungualliance.utils.log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every branch below and printBundle read from these extras, and the code takes them as
        // present.
        Bundle bundle = intent.getExtras();
        log.i("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        // 消息id
        int msg_id = bundle.getInt(JPushInterface.EXTRA_MSG_ID, 0);

        // The action string is tested against each branch in turn; an action that matches none is
        // only logged.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            log.i("[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            log.i("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            log.i("message=" + message + ",extra=" + extras + ",notifactionId=" + notifactionId);
            Log.e("Jpush-message", "message=" + message + ",extra=" + extras + ",notifactionId=" + notifactionId);
            Gson gson = new Gson();
            // The TypeToken names a plain class, so it yields the same Type as MessageInfo.class.
            Type type = new TypeToken<MessageInfo>() {
            }.getType();
            // Gson returns null for a null payload, which the check below skips; JSON that doesn't
            // parse throws JsonSyntaxException instead.
            MessageInfo messageInfo = gson.fromJson(message, type);
            if (messageInfo != null) {
                // The type arrives as a string; text that is not a decimal integer makes parseInt
                // throw NumberFormatException, so nothing is saved or rebroadcast.
                int typenumber = Integer.parseInt(messageInfo.getType());
//                更新缓存，盒子付款不用存收益
                if (typenumber == 1) {
//                 添加添加账户通知
                    SPConfig.getInstance(context.getApplicationContext()).addAccount(messageInfo.getContent());
                } else {
                    Log.e("typenumber", typenumber + "-Jpush");
                    // Type 30 is rebroadcast below but not saved, while every other type except 1
                    // is saved with its title, type and message id, including types the switch
                    // ignores.
                    if (typenumber != 30) {
                        SPConfig.getInstance(context.getApplicationContext()).addMessage(messageInfo.getContent(), messageInfo.getTitle(), typenumber, msg_id);
                    }

                    // The intent names no component, so it reaches any registered receiver whose
                    // filter matches the action set below.
                    Intent broadcastIntent = new Intent();
                    // Only types 0, 2, 3, 4 and 30 send a broadcast, and 3 and 4 share
                    // Constant.OTHER; for example, type 5 is saved but nothing is sent.
                    switch (typenumber) {
                        case 0:
                            // 我的收益
                            broadcastIntent.setAction(Constant.MY_INCOME);
                            context.sendBroadcast(broadcastIntent);
                            break;
                        case 2:
                            // 订单管理
                            broadcastIntent.setAction(Constant.ORDER_FORM_MANAGE);
                            context.sendBroadcast(broadcastIntent);
                            break;
                        case 3:
                        case 4:
                            // 其他
                            broadcastIntent.setAction(Constant.OTHER);
                            context.sendBroadcast(broadcastIntent);
                            break;
                        case 30:
//                            见点首返标记
                            broadcastIntent.setAction(Constant.MY_INCOME_H);
                            context.sendBroadcast(broadcastIntent);
                            break;
                    }
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            // Index 0 is the foreground task, because only one task was requested. The list is
            // empty when the app has no task left (newer systems list only the app's own tasks).
            ActivityManager.RunningTaskInfo rti = runningTasks.isEmpty() ? null : runningTasks.get(0);
            ComponentName currentActivity = rti == null ? null : rti.topActivity;//拿到正在显示的activity名称
            // The next test is a substring match, so any class whose name contains "Launcher"
            // counts as the home screen; so does no task at all.
            StringBuffer buffer=new StringBuffer(currentActivity == null ? "" : currentActivity.getClassName());
//        点击通知发生的跳转
            if(currentActivity == null || buffer.indexOf("Launcher") != -1){
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                // receiver's Context rather than from an Activity.
                Intent welcomeIntent = new Intent(context, WelcomeActivity.class);
                welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(welcomeIntent);
            }else{
                Intent contentIntent = new Intent(context, MessageCenterContentActivity.class);
                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle contentBundle = new Bundle();
                // These three extras are what the content screen receives: flag 0, from "receive"
                // and the message id as no_id, which is 0 when the opened notification carried
                // none.
                contentBundle.putInt("flag", 0);
                contentBundle.putString("from", "receive");
                contentBundle.putInt("no_id", msg_id);
                //打开activity发送广播
                Intent dotIntent = new Intent();
                dotIntent.setAction(Constant.CANCLE_DOT);
                // The dot-clearing broadcast goes out before the activity starts, so listeners
                // clear their marker even if the screen never opens.
                context.sendBroadcast(dotIntent);
                contentIntent.putExtras(contentBundle);
                context.startActivity(contentIntent);
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            log.i("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Reads false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            log.i("[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            log.i("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The notification id is read as an int and the connection change as a boolean because
        // Bundle.getString returns null for values that are not strings; any other non-string key
        // still logs as null.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
