package com.jalnorel.cungualliance.utils;

/**
 * 文本判断工具
 */
public class TextUtil {
    private static TextUtil instance;

    private TextUtil() {
    }

    public static TextUtil getInstance() {
        if (instance == null) {
            instance = new TextUtil();
        }
        return instance;
    }

    /**
     * null、空串或只有空白时为 true
     */
    public boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * 两个字符串内容相同（都为 null 也算相同）
     */
    public boolean isSame(String one, String two) {
        if (one == null) {
            return two == null;
        }
        return one.equals(two);
    }
}
