/*
 * Minimal pair of an int id and an img string, used as the element type of ConsultationInfo.ids.
 */
package com.tordanix.orientalapp.entity;

public class ConsultationUser {

    public int id;
    public String img;
}
