/*
 * Serializable holder of three descriptive strings and an isOver flag that starts false.
 */
package com.tordanix.orientalapp.entity;

import java.io.Serializable;

/**
 * 专业信息
 */
public class ProfessionalInfo implements Serializable {

    public String professional_found;// 专业类别名称
    public String xuewei_type;//学位类别
    public String professional_name;//专业名称

    public boolean isOver=false;
}
