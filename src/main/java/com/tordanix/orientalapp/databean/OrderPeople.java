/*
 * Serializable holder for one traveller's name, ID number and isPersonal flag.
 */
package com.tordanix.orientalapp.databean;

import java.io.Serializable;

/**
 * 订单页面选择的出行人信息
 */
public class OrderPeople implements Serializable {
    //出行人信息
    public String name;
    public String number;  //身份证号
    public boolean isPersonal;
}
