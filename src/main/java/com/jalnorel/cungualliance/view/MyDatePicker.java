/*
 * Exposes the platform DatePicker's selected date as a single zero-padded string.
 */
package com.jalnorel.cungualliance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * 选择日期的控件(select_date_dialog 中)，getDate() 返回 yyyy-MM-dd，
 * 调用处再拼上 "-00-00-00" 交给 ConvertTime.dataOne 转为时间戳
 */
public class MyDatePicker extends DatePicker {

    public MyDatePicker(Context context) {
        super(context);
    }

    public MyDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 当前选中的日期，如 2018-03-05
     */
    public String getDate() {
        // getMonth() counts from zero, so one is added; 31 December 2019 reads as year 2019, month
        // 11, day 31 and formats as 2019-12-31.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", getYear(), getMonth() + 1, getDayOfMonth());
    }
}
