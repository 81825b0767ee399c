/*
 * Serializable counterpart of StartCityBean, holding an int city id instead of a String.
 */
package com.tordanix.orientalapp.databean;

import java.io.Serializable;

public class VisaAddress implements Serializable{
    /**
     * 出发城市
     */
    public String name;
    /**
     * 城市id
     */
    public int cid;
    /**
     * 额外数据
     */
    public boolean isSelect;
}
