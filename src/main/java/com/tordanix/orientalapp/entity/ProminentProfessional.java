/*
 * Holder of a priced listing with title, prices and feature text; every field is a String,
 * including id, country_id, sub_id and yuyue, whose sample values are numbers.
 */
package com.tordanix.orientalapp.entity;

/**
 * 著名专业服务
 */
public class ProminentProfessional {

    public String id;//13,
    public String country_id;//2,
    public String sub_id;//0,
    public String title;//"英国大学预答辩",
    public String market_price;//"RMB 3000起",
    public String team_price;//"RMB500/人起",
    public String feature;//"中英双硕士团队协助预答辩；中英双博士团队协助预答辩",
    public String yuyue;//1
}
