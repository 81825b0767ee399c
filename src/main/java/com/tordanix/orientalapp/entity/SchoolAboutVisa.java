/*
 * Serializable priced listing with the same text fields as ProminentProfessional plus visa_img;
 * here id is an int, while country_id, sub_id and yuyue stay strings, so callers must compare them
 * as text.
 */
package com.tordanix.orientalapp.entity;

import java.io.Serializable;

/**
 * 学校相关签证服务
 */
public class SchoolAboutVisa implements Serializable {


    public int id;
    public String country_id;//"1",
    public String sub_id;//"0",
    public String title;//"美国签证面签预约",
    public String feature;//"每步签证问题，配解析和中文词典",
    public String market_price;//"RMB 1000",
    public String team_price;//"RMB65",
    public String yuyue;//"1",
    public String visa_img;//"/storage/content/20161006/29a45ac3eaa8ee81069fb34ce0de0513.png"

}
