/*
 * Converts between date strings and Unix timestamps in seconds, and renders a past time as a
 * relative phrase. All parsing and formatting use the device's default time zone.
 */
package com.jalnorel.cungualliance.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳转换为时间
 *
 */
public class ConvertTime {

    /**
     * Expects "yyyy-MM-dd HH:mm:ss"; text that fails to parse leaves ptime1 null, and the format
     * call below then throws NullPointerException.
     */
    public static String converttime(String data) {

        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date ptime1 = null;
        try {
            ptime1 = df.parse(data);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        Date ntime1=new Date(System.currentTimeMillis());

        Log.e("ntim", ntime1.getTime()+"");
        String ptime=format.format(ptime1);



        // Elapsed whole seconds, split below into whole days, the leftover hours within the day
        // and the leftover minutes within the hour.
        long diff = (ntime1.getTime() - ptime1.getTime())/1000;

        long days=diff/(24*60*60);//天
        long hours=diff%(24*60*60)/(60*60);
        long minutes=diff%(60*60)/(60);

        // For times up to 5 whole days ago the date is replaced: 2 days 3 hours gives "2天前", 3
        // hours 20 minutes gives "3小时前", and 45 minutes gives "45分钟前". From 6 days on, the
        // yyyy-MM-dd date is returned.
        if(days <= 5){


            if(days <= 5 && days > 0){



                ptime = days+"天前";

            }else{

                if(hours > 0){

                    ptime = hours+"小时前";

                }else{

                    ptime = minutes+"分钟前";

                }
            }
        }
        return ptime;

    }

    /**
     * Takes Unix seconds as text and formats them as yyyy-MM-dd HH:mm:ss. Null or empty input
     * returns "0", and non-numeric text throws NumberFormatException.
     */
    public static String converttime1(String data) {
        String ptime="0";

        if (data!=null){
            if (data.length()>0){
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long lcc_time = Long.valueOf(data);
                long lcc_time1 = lcc_time*1000;

                Date ptime1 =new Date(lcc_time1);
                ptime=df.format(ptime1);
            }
        }

        return ptime;

    }

    public static String dataOne(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        Date date;
        String times = null;
        try {
            date = sdr.parse(time);
            long l = date.getTime();
            // Keeps the first 10 digits of the epoch milliseconds, which equals whole seconds
            // while that value has 13 digits; any parse or substring failure is caught and null is
            // returned.
            times = String.valueOf(l).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * 时间转换为时间戳
     * @param time
     * @param type
     * @return
     */
    public static String getTimestamp(String time,String type) {
        SimpleDateFormat sdr = new SimpleDateFormat(type, Locale.CHINA);
        Date date;
        String times = null;
        try {
            date = sdr.parse(time);
            long l = date.getTime();
            times = String.valueOf(l).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }


}
