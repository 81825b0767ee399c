package com.tordanix.orientalapp.entity;

/**
 * 所有等级的BeanId name Key集合
 */
public class SchoolGradelevels extends SchoolBaseSelectInfo {

}
