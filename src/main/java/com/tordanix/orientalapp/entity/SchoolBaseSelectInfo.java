/*
 * Shared key, name and id fields that SchoolProperty and the other selection beans extend.
 */
package com.tordanix.orientalapp.entity;

import java.io.Serializable;

/**
 * 学校筛选条件相关的BeanId name Key集合
 */
public class SchoolBaseSelectInfo implements Serializable {

    public String key;
    public String name;
    public int id;
}
