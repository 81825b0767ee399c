package com.tordanix.orientalapp.entity;

/**
 * 院校排名Bean
 */
public class SchoolRank extends SchoolBaseSelectInfo {
}
