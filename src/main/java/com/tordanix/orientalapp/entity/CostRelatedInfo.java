/*
 * Serializable holder of eight cost and campus values, each stored as a String, so any amount
 * arrives as text and needs parsing before it is used in arithmetic.
 */
package com.tordanix.orientalapp.entity;

import java.io.Serializable;

/**
 * 费用和校园生活相关信息
 */
public class CostRelatedInfo implements Serializable {

    public String accommodation;//  "住宿费",
    public String costOfLiving;//  "生活费",
    public String costRelated;//  "费用相关",
    public String graduate;//  "研究生",
    public String internationalScholarship;//  "国际生奖学金",
    public String schoolWork;//  "校工最低工资",
    public String avgScholarship;//  "平均奖学金",
    public String undergraduates;//  "本科生",

}
