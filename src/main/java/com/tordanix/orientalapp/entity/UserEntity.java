/*
 * Mutable, serializable holder of the signed-in user: id, token, phone number, display name and
 * two avatar references, a remote URL and a local file path. Being Serializable lets it travel in
 * an Intent or Bundle. Every getter returns the field as last set, and null or 0 until something
 * sets it.
 */
package com.tordanix.orientalapp.entity;

import java.io.Serializable;

/**
 * 登录用户信息，存于KJDB。id is the table's primary key and also holds the server uid once
 * MineFragment has refreshed the user (the store keeps a non-zero id as given).
 */
public class UserEntity implements Serializable {
    private int id;
    private String token;
    private String phoneNumber;
    private String name;
    /**
     * The remote avatar and the local path are set separately; changing one leaves the other as it
     * was.
     */
    private String user_head_url;
    private String user_head_local_path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_head_url() {
        return user_head_url;
    }

    public void setUser_head_url(String user_head_url) {
        this.user_head_url = user_head_url;
    }

    public String getUser_head_local_path() {
        return user_head_local_path;
    }

    public void setUser_head_local_path(String user_head_local_path) {
        this.user_head_local_path = user_head_local_path;
    }
}
