package com.jalnorel.cungualliance.utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 记录打开着的 Activity：BaseActivity 在 onCreate 加入，在 onDestroy 移除
 */
public class ActivityManagerUtil {
    private static ActivityManagerUtil instance;
    private ArrayList<Activity> activities = new ArrayList<Activity>();

    private ActivityManagerUtil() {
    }

    public static ActivityManagerUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
