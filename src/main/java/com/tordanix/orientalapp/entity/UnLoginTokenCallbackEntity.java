/*
 * Holds the reply of a token request: the integer s, a message and a data object carrying the
 * token.
 */
package com.tordanix.orientalapp.entity;

/**
 * 接口返回 {s, msg, data:{token}}
 */
public class UnLoginTokenCallbackEntity {
    private int s;
    private String msg;
    private UnLoginTokenEntity data;

    /**
     * LoginService passes the whole object to its callback; callers read s here to judge the
     * reply.
     */
    public int getS() {
        return s;
    }

    /**
     * Null when the reply had no "data" object.
     */
    public UnLoginTokenEntity getData() {
        return data;
    }
}
