package com.lidroid.xutils;

/**
 * Stand-in for xUtils' BitmapUtils. The app only names the class (utils.BitmapUtil takes its
 * simple name as a log tag), so it has no members.
 */
public class BitmapUtils {
}
