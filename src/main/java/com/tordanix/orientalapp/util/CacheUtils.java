/*
 * Reads and writes boolean, String, int and long settings in one private SharedPreferences file
 * named by CACHE_FILE_NAME. Every method lazily opens that file through the application context of
 * the first non-null Context it gets and keeps it in a static field that all calls share. Writers
 * use commit(), so each value is stored before the method returns. Readers fall back to the
 * caller's default when the key is absent. A null Context makes writers do nothing and makes
 * readers return false, "", 0 or 0L without using the caller's default.
 */
package com.tordanix.orientalapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存工具类，以SP文件作为载体，进行配置信息读写操作
 *
 */
public class CacheUtils {

    /**
     * Opened once and then reused by every method. After it is set, later Contexts are not used,
     * so all callers read and write the same file.
     */
    private static SharedPreferences mSharedPreferences;
    private static final String CACHE_FILE_NAME = "studyAbroad";

    /**
     * 写boolean变量到缓存
     */
    public static void putBoolean(Context ctx, String key, boolean value) {
        if (ctx != null) {
            // Each method repeats this lazy open because any of them may be the first call.
            if (mSharedPreferences == null)
                mSharedPreferences = ctx.getApplicationContext()
				                        .getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
            // commit() blocks until the value is written. Its boolean result is ignored, so a
            // failed write goes unnoticed here.
            mSharedPreferences.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * 读取boolean变量
     */
    public static boolean getBoolean(Context ctx, String key,
                                     boolean values) {
        // Stays false when ctx is null, so the caller's default is honoured only when a context is
        // present.
        boolean returnValue = false;
        if (ctx != null) {
            if (mSharedPreferences == null)
                mSharedPreferences = ctx.getApplicationContext()
                        .getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
            returnValue = mSharedPreferences.getBoolean(key, values);
        }
        return returnValue;
    }

    /**
     * 写string变量到缓存
     */
    public static void putString(Context ctx, String key, String value) {
        if (ctx != null) {
            if (mSharedPreferences == null)
                mSharedPreferences = ctx.getApplicationContext()
                        .getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * 读取String变量
     */
    public static String getString(Context ctx, String key, String defaultValue) {
        // With a null ctx the result is "" rather than defaultValue. When ctx is present and the
        // key is missing, defaultValue comes back, even if it is null.
        String returnString = "";
        if (ctx != null) {
            if (mSharedPreferences == null)
                mSharedPreferences = ctx.getApplicationContext().getSharedPreferences(
                        CACHE_FILE_NAME, Context.MODE_PRIVATE);
            returnString = mSharedPreferences.getString(key, defaultValue);
        }
        return returnString;
    }

    /**
     * 写Int变量到缓存
     */
    public static void putInt(Context ctx, String key, int value) {
        if (ctx != null) {
            if (mSharedPreferences == null)
                mSharedPreferences = ctx.getApplicationContext()
                        .getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
            mSharedPreferences.edit().putInt(key, value).commit();
        }
    }

    /**
     * 获取整型变量值
     */
    public static int getInt(Context ctx, String key, int defValue) {
        // A null ctx gives 0, whatever defValue is.
        int returnValue = 0;
        if (ctx != null) {
            if (mSharedPreferences == null)
                mSharedPreferences = ctx
                        .getApplicationContext()
                        .getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
            returnValue = mSharedPreferences.getInt(key, defValue);
        }
        return returnValue;
    }

    /**
     * 写long型数据到缓存
     */
    public static void putLong(Context ctx, String key, long value) {
        if (ctx != null) {
            if (mSharedPreferences == null)
                mSharedPreferences = ctx
                        .getApplicationContext()
                        .getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
            mSharedPreferences.edit().putLong(key, value).commit();
        }
    }

    /**
     * 读取long型变量
     */
    public static long getLong(Context ctx, String key, int defValue) {
        // defValue is an int widened to long: a default of 5 returns 5L when the key is absent. A
        // null ctx gives 0.
        long returnValue;
        if (ctx == null) {
            returnValue = 0;
        } else {
            if (mSharedPreferences == null)
                mSharedPreferences = ctx
                        .getApplicationContext()
                        .getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
            returnValue = mSharedPreferences.getLong(key, defValue);
        }
        return returnValue;
    }

}
