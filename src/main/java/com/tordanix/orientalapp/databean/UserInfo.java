package com.tordanix.orientalapp.databean;

/**
 * 个人信息接口返回 {s, msg, data:{uname, uid, img}}; only used as a Gson target, no field is read.
 */
public class UserInfo {
}
