/*
 * Combines product data (title, dates, prices, nested list bean, addresses, notice) with selection
 * state. selectedDate and selectedAddress start null, and totalPelpleCount and totalPrice start at
 * zero until other code sets them.
 */
package com.tordanix.orientalapp.databean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 签证产品选择页面内容解析
 */
public class VisaChooseInfoBean implements Serializable {
    /**
     * 标题
     */
    public String title;
    public int pdid;
    /**
     * 日历
     */
    public String[] travel_date;
    /**
     * 儿童价
     */
    public float child_price;
    /**
     * 成人价
     */
    public float adult_price;
    public VisaListAdtaBean data;
    public ArrayList<VisaAddress> start_addr;
    public String notice;

    //选中的某天
    public String selectedDate;

    //选中的地址
    public VisaAddress selectedAddress;

    //总人数
    public int totalPelpleCount = 0;

    public float totalPrice;
}
