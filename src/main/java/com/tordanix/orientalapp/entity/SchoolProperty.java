/*
 * Selection option that adds a countryId to the shared key, name and id.
 */
package com.tordanix.orientalapp.entity;

/**
 * 学校性质Bean
 */
public class SchoolProperty extends SchoolBaseSelectInfo{
   public int countryId;
}
