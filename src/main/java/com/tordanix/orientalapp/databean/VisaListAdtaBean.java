/*
 * Serializable holder of product summary fields; market_price is an int while js_price is a float.
 */
package com.tordanix.orientalapp.databean;

import java.io.Serializable;

public class VisaListAdtaBean implements Serializable {
    public  int pdid;
    public String title;
    public String ad_word;
    public String preDays;
    public int market_price;
    public float js_price;
    public String phone_list;
}
