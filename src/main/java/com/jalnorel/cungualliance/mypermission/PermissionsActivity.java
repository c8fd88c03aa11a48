/*
 * Runs a single permission round. A caller starts it through startActivityForResult, and onCreate
 * checks the passed permissions with PermissionsChecker. If any is missing it asks the system;
 * otherwise it finishes at once with the granted code. The system's answer arrives in
 * onRequestPermissionsResult, which sets the result code and finishes, so the caller reads it in
 * its own onActivityResult under the request code it chose.
 */
package com.jalnorel.cungualliance.mypermission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * 申请权限的页面：申请传入的权限，全部允许时返回 PERMISSIONS_GRANTED（0），
 * 有一个被拒绝时返回 PERMISSIONS_DENIED（1），然后关闭。
 */
public class PermissionsActivity extends Activity {

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限申请的请求码
    private static final String EXTRA_PERMISSIONS =
            "com.jalnorel.cungualliance.permission.extra_permission"; // 权限参数

    /**
     * 启动当前页面，结果在 activity 的 onActivityResult 中以 requestCode 返回
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        // The varargs array is stored as a String[] extra, which onCreate reads back with
        // getStringArrayExtra under the same key.
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // When nothing is missing, the system dialog is skipped entirely.
        if (new PermissionsChecker(this).lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        } else {
            allPermissionsGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A foreign request code or any denied entry falls through to the denied code, e.g.
        // results {GRANTED, DENIED} give 1.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    // 结果为空（申请被打断）也算没有获取
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
