/*
 * Shows short toasts. show skips a null context and empty text. showText reuses one static Toast,
 * so a new message replaces the shown text instead of queueing behind it.
 */
package com.jalnorel.cungualliance.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 自定义toast
 */

public class ToastUtil {
    private static Toast toast = null;
    private ToastUtil(){
    }

    public static void show(Context context, int resId) {
        if(context!=null){
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
    public static void show(Context context, String text){
        if(!TextUtils.isEmpty(text)){
            if(context!=null){
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }
    }
    public  static  void  showText(Context context, String text){
        // The toast is made once from the first caller's context and kept for the life of the
        // process. Contexts passed on later calls are not used.
        if (toast == null) {
            toast = Toast.makeText(context,
                    "", Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        toast.show();
    }
}
