/*
 * Carries a data_source list of SchoolInfo plus the current filter values; the string filters
 * default to empty and rank to 0, so an unset filter reads as blank rather than null.
 */
package com.tordanix.orientalapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 留学院校筛选条件
 */
public class SchoolFilterInfo implements Serializable {


    public ArrayList<SchoolInfo> data_source;
    public String country="";//学校所属国家
    public String property="";//学校属性
    public int rank=0;//排名范围
    public String level="";//  学校等级
    public String title="";//名字

    public int countryId;
    public int propertyId;
}
