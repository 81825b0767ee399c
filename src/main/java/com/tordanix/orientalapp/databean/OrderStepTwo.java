package com.tordanix.orientalapp.databean;

import java.io.Serializable;

/**
 * 第二步上传的数据
 */
public class OrderStepTwo implements Serializable {
    public int pdid;   //产品id
    public int adult_num; //成人数量
    public int child_num; //儿童数量
    public long timestamp;  //日期的时间戳
    public String travel_date;  //选择的时间
    public int start_addr_id;   //地址id
    /**
     * total_fee is a float, so sums can carry binary rounding error.
     */
    public float total_fee;  //总价格
    public String weekday; //周几
}
