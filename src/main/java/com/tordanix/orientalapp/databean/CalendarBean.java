/*
 * Holds one calendar day's data in public fields; prices, counts and the timestamp are all
 * Strings, so callers must parse them before doing arithmetic.
 */
package com.tordanix.orientalapp.databean;

public class CalendarBean {

    /**
     * 周几
     */
    public String weekday;
    /**
     * 日期
     */
    public String date;
    /**
     * 时间戳
     */
    public String timestamp;
    /**
     * 儿童价
     */
    public String child_price;
    /**
     * 成人价
     */
    public String adult_price;
    /**
     * 成年人最低数量
     */
    public String people_min;
    /**
     * 成年人最多数量
     */
    public String people_max;
    /**
     * 额外数据
     */
    public boolean isSelected;
}
