package com.tordanix.orientalapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.tordanix.orientalapp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "BaiDu";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String APP_SIGN_KEY = "YOUR_APP_SIGN_KEY";
    public static final String BASE_URL = "http://www.app-service.example";
    public static final String BASE_URL_tordanix = "http://m.app-service.example";
}
