package com.tordanix.orientalapp.entity;

/**
 * 学校地址相关的BeanId name Key集合
 */
public class SchoolAddress extends SchoolBaseSelectInfo {

}
