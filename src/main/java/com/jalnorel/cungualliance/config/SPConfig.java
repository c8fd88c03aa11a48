/*
 * Keeps login data, saved credentials, the keep-password flag, push messages, account notices and
 * the ad list in one private SharedPreferences file, with objects stored as Gson JSON. getInstance
 * returns a new wrapper each time, but all wrappers use the same file, so a value written through
 * one is read by the next. Every write uses commit, which writes before returning. Lists are
 * rewritten whole: read, changed, then stored again as one JSON string.
 */
package com.jalnorel.cungualliance.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnorel.cungualliance.entity.AD_Data;
import com.jalnorel.cungualliance.entity.LoginData;
import com.jalnorel.cungualliance.entity.PushMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SharedPreferences 存储类：登录用户、帐号密码、记住密码、本地推送消息、帐户通知和广告列表。
 * 对象以 Gson 转成 JSON 字符串保存。
 */
public class SPConfig {

    // 文件名
    private static final String SP_NAME = "cungu_config";

    private SharedPreferences sp;
    private Gson gson = new Gson();

    private SPConfig(Context context) {
        // Only the application context is used, so a wrapper holds no reference to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call wraps the application's preferences file, so every instance reads the same data.
     */
    public static SPConfig getInstance(Context context) {
        return new SPConfig(context);
    }

    /**
     * 保存登录用户信息
     */
    public void saveUserInfo(LoginData loginData) {
        sp.edit().putString(AppSp.SP_USER, gson.toJson(loginData)).commit();
    }

    /**
     * 获取登录用户信息，未登录过时为 null
     */
    public LoginData getUserInfo() {
        String json = sp.getString(AppSp.SP_USER, null);
        if (json == null) {
            return null;
        }
        // Fields absent from the stored JSON come back with Gson's defaults, null for objects and
        // 0 or false for primitives.
        return gson.fromJson(json, LoginData.class);
    }

    /**
     * 保存帐号和密码
     */
    public void setAccountInfo(String username, String password) {
        sp.edit().putString(Constant.USERNAME, username)
                .putString(Constant.PASSWORD, password).commit();
    }

    /**
     * 帐号和密码，键为 "username" 和 "password"；没有保存过时为 ""
     */
    public HashMap<String, String> getAccountInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Constant.USERNAME, sp.getString(Constant.USERNAME, ""));
        map.put(Constant.PASSWORD, sp.getString(Constant.PASSWORD, ""));
        return map;
    }

    // 是否记住密码
    public void setKeepPassword(boolean keep) {
        sp.edit().putBoolean(Constant.IS_KEEP_PASSWORD, keep).commit();
    }

    public boolean getKeepPassword() {
        return sp.getBoolean(Constant.IS_KEEP_PASSWORD, false);
    }

    /**
     * 本地消息列表，最新的在前；没有消息时为空列表
     */
    public ArrayList<PushMessage> getMessage() {
        String json = sp.getString(Constant.MESSAGE, null);
        if (json == null) {
            return new ArrayList<PushMessage>();
        }
        // The TypeToken keeps the element type, so Gson builds PushMessage objects rather than
        // generic maps. The returned list is a fresh copy, and changes to it are kept only after
        // updateMessage.
        return gson.fromJson(json, new TypeToken<ArrayList<PushMessage>>() {
        }.getType());
    }

    /**
     * 添加一条推送消息（未读），addtime 为当前时间的秒数
     */
    public void addMessage(String content, String title, int type, int msgId) {
        PushMessage message = new PushMessage();
        message.setId(String.valueOf(msgId));
        message.setType(type);
        message.setTitle(title);
        message.setContent(content);
        // Milliseconds are divided by 1000 with integer division: 1234567 ms becomes "1234".
        message.setAddtime(String.valueOf(System.currentTimeMillis() / 1000));
        message.setRead(false);
        ArrayList<PushMessage> list = getMessage();
        // Inserting at 0 keeps the newest first. Nothing limits the list's length.
        list.add(0, message);
        updateMessage(list);
    }

    /**
     * 用传入的列表替换保存的消息列表
     */
    public void updateMessage(ArrayList<PushMessage> list) {
        sp.edit().putString(Constant.MESSAGE, gson.toJson(list)).commit();
    }

    /**
     * 删除 id 在 ids 中的消息
     */
    public void deleteMessage(ArrayList<Integer> ids) {
        ArrayList<PushMessage> list = getMessage();
        ArrayList<PushMessage> remove = new ArrayList<PushMessage>();
        for (PushMessage message : list) {
            // Ids are stored as decimal strings of an int and read back with parseInt, so a stored
            // id that is not a number throws NumberFormatException. The parsed int is boxed, so
            // contains compares Integer values.
            if (ids.contains(Integer.parseInt(message.getId()))) {
                remove.add(message);
            }
        }
        // Matches are collected first and removed after the loop, because removing inside the
        // for-each would throw ConcurrentModificationException. Messages sharing a listed id are
        // all removed.
        list.removeAll(remove);
        updateMessage(list);
    }

    /**
     * 本地消息是否全部已读（没有消息也算已读）
     */
    public boolean isRead() {
        for (PushMessage message : getMessage()) {
            if (!message.isRead()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 添加一条帐户通知
     */
    public void addAccount(String content) {
        String json = sp.getString(Constant.ACCOUNT_INFO, null);
        ArrayList<String> list;
        if (json == null) {
            list = new ArrayList<String>();
        } else {
            list = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        // The newest notice goes first, as with messages. This class only writes this list and
        // never reads it back.
        list.add(0, content);
        sp.edit().putString(Constant.ACCOUNT_INFO, gson.toJson(list)).commit();
    }

    // 广告列表
    public void saveAD_List(AD_Data data) {
        sp.edit().putString(AppSp.SP_AD, gson.toJson(data)).commit();
    }

    public AD_Data getAD_List() {
        String json = sp.getString(AppSp.SP_AD, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, AD_Data.class);
    }
}
