/*
 * Holds one order: its number, time, money, title, type, expiry flag, status and a list of phone
 * numbers. Every value is kept exactly as set, and a field stays null until something sets it.
 * Money, time and the expiry flag are plain strings, so any number or date handling happens in the
 * caller.
 */
package com.tordanix.orientalapp.databean;

import java.util.ArrayList;

/**
 * 订单信息（我的订单列表、支付及支付结果页面）
 */
public class OrderListAdtaBean {
    private String order_number;
    private String time;
    private String money;
    private String title;
    private String ptype;
    /**
     * A String, not a boolean; callers compare its text.
     */
    private String is_expire;
    private String pid;
    private String ptype_cn;
    private String status;
    private String status_cn;
    /**
     * May be null when never set.
     */
    private ArrayList<String> phone_list;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getIs_expire() {
        return is_expire;
    }

    public void setIs_expire(String is_expire) {
        this.is_expire = is_expire;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPtype_cn(String ptype_cn) {
        this.ptype_cn = ptype_cn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_cn() {
        return status_cn;
    }

    public void setStatus_cn(String status_cn) {
        this.status_cn = status_cn;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this order.
     */
    public ArrayList<String> getPhone_list() {
        return phone_list;
    }

    public void setPhone_list(ArrayList<String> phone_list) {
        this.phone_list = phone_list;
    }
}
