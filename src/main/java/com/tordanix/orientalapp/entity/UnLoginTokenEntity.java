/*
 * Holds a token and a numeric id; only the token can be read.
 */
package com.tordanix.orientalapp.entity;

/**
 * 游客token，存于KJDB；also the "data" object of UnLoginTokenCallbackEntity.
 */
public class UnLoginTokenEntity {
    private int id;
    private String token;

    public String getToken() {
        return token;
    }
}
