/*
 * Plain holder for an id, an image string and a name.
 */
package com.tordanix.orientalapp.databean;

public class Channel {
    public int id;
    public String img;
    public String name;
}
