/*
 * Holds a departure city's name and id, both Strings, plus a selection flag.
 */
package com.tordanix.orientalapp.databean;

public class StartCityBean {
    /**
     * 出发城市
     */
    public String name;
    /**
     * 城市id
     */
    public String cid;
    /**
     * 额外数据
     */
    public boolean isSelect;
}
