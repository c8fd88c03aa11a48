/*
 * Static helpers for screen size, toasts, number formatting and checks, confirmation dialogs built
 * on DialogUtil, today's date as text and copying to the clipboard. Each method stands alone and
 * keeps no state.
 */
package com.jalnorel.cungualliance.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorel.cungualliance.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 通用工具类
 *
 */
public class BaseTools {
    /**
     * 获取屏幕宽度
     * */
    public static final int getWindowsWidth(Activity ac) {
        // Pixels of the default display as reported at call time, so width and height swap when
        // the device rotates.
        DisplayMetrics dm = new DisplayMetrics();
        ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     * */
    public static final int getWindowsHeigth(Activity ac) {
        DisplayMetrics dm = new DisplayMetrics();
        ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Toast提示
     * */
    public static void ShowToast(Context context, String msg){
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 数字转万
     * */
    public static String NumToWan(String num){
        String str = "";
        // parseDouble throws NumberFormatException for text that is not a number. Below 10000 the
        // value is echoed as a double, so "9999" gives "9999.0". From 10000 it is divided, so
        // "25000" gives "2.5万" and "12345" gives "1.2345万".
        Double n = Double.parseDouble(num);
        if (n < 10000){
            str = n + "";
        }else {
            n = (n / 10000);
            str = n + "万";
        }
        return str;
    }

    /**
     * 判断是否正数
     * */
    public static boolean isInteger(String str) {
        // Accepts one or more digits, optionally followed by one more character and one or two
        // zeros, so "100" and "100.00" pass while "1.5", "-3" and "" fail.
        Pattern pattern = Pattern.compile("^[0-9]+(.[0]{1,2})?$");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是否是百的倍数
     * @param str
     * @return
     */
    public static boolean isBai(String str){
        // parseInt throws NumberFormatException on "100.00" or blank text; "0" and "-200" count as
        // multiples of 100.
        int bai = Integer.parseInt(str);
        if (bai % 100 == 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Dialog提示
     * */
    public static void ShowDialog(Context context, String text, DialogUtil.OnCancleAndConfirmListener listenner){
        // Fixed title and button label with flag 1; the text is made black and centred
        // horizontally before it becomes the dialog content.
        DialogUtil dialogUtil = new DialogUtil(context, "温馨提示","确 定", 1, listenner);
        TextView content = new TextView(context);
        content.setText(text);
        float size = content.getResources().getDimension(R.dimen.font_size_xlarge);
        content.setTextColor(Color.parseColor("#000000"));
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogUtil.setContent(content);
    }

    /**
     * Same as above, but the caller picks the title and flag, and the text keeps the default
     * TextView styling.
     */
    public static void ShowDialog(Context context, String text, String title, int flag ,DialogUtil.OnCancleAndConfirmListener listenner){

        DialogUtil dialogUtil = new DialogUtil(context, title,"确 定", flag, listenner);
        TextView content = new TextView(context);
        content.setText(text);
        dialogUtil.setContent(content);
    }


    /**
     * The caller picks the title and button label; the flag is fixed at 1.
     */
    public static void ShowDialog(Context context, String text, String title, String btn_text ,DialogUtil.OnCancleAndConfirmListener listenner){

        DialogUtil dialogUtil = new DialogUtil(context, title,btn_text, 1, listenner);
        TextView content = new TextView(context);
        content.setText(text);
        dialogUtil.setContent(content);
    }

    /**
     * Formats the current moment as yyyy-MM-dd in the device's default time zone and locale.
     */
    public static String getDate(){
        String str = "";
        //创建一个格式化日期对象,接受的参格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        //取得系统当前时间
        Date curDate = new Date(System.currentTimeMillis());
        //把当前的时间对象格式化为上述的一个字符串并赋值给str
        str = formatter.format(curDate);
        log.e("data="+str);
        return str;
    }

    /**
     * Replaces the primary clip with plain text labelled "text", then confirms with a long toast.
     */
    public static void copy(String content,Context context){
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip;
        myClip = ClipData.newPlainText("text", content);
        myClipboard.setPrimaryClip(myClip);
        BaseTools.ShowToast(context, "复制成功");
    }
}
