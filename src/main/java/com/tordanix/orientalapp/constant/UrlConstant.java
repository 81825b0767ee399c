/*
 * Holds base address strings, both empty and assignable, and a fixed environment name.
 */
package com.tordanix.orientalapp.constant;

public class UrlConstant {


    /***
     * 正式和测试版切换变量
     */
    public static String URL = "";
    public static final String environment = "dist";
    public static String H5_BASE_URL = ""; //h5base url
}
