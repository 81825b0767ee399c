/*
 * Wraps the application's KJDB database to keep the current user's UserEntity and a guest
 * UnLoginTokenEntity. Each save first deletes every stored row of that type and then inserts the
 * new one, and readers take the last row that findAll returns, so one record per type is expected.
 * getToken prefers the logged-in user's token and falls back to the guest token, giving "" when
 * neither exists. logout removes only user rows and leaves the guest token in place for that
 * fallback.
 */
package com.tordanix.orientalapp.util;

import com.tordanix.orientalapp.BaseApplication;
import com.tordanix.orientalapp.entity.UnLoginTokenEntity;
import com.tordanix.orientalapp.entity.UserEntity;

import java.util.List;

import org.kymjs.aframe.database.KJDB;

public class DBService {
    /**
     * Fetched from BaseApplication on every call rather than held here.
     */
    public static KJDB getDB(){
        return BaseApplication.getDB();
    }

    /**
     * 保存用户信息
     * @param user
     */
    public static void saveUsrInfo(UserEntity user){
        // A null user is ignored, and the existing rows stay untouched.
        if (user!=null){
            List<UserEntity> userList = getDB().findAll(UserEntity.class);
            if (userList!=null&&userList.size()>0){
                for (int i = 0; i <userList.size() ; i++) {
                    getDB().delete(userList.get(i));
                }
            }
            getDB().save(user);
        }
    }
    /**
     * 保存游客token
     * @param user
     */
    public static void saveUnLoginToken(UnLoginTokenEntity user){
        if (user!=null){
            List<UnLoginTokenEntity> userList = getDB().findAll(UnLoginTokenEntity.class);
            if (userList!=null&&userList.size()>0){
                for (int i = 0; i <userList.size() ; i++) {
                    getDB().delete(userList.get(i));
                }
            }
            getDB().save(user);
        }
    }

    /**
     * 获得用户信息
     */
    public static UserEntity getUserInfo(){
        List<UserEntity> userList = getDB().findAll(UserEntity.class);
        if (userList!=null&&userList.size()>0){
            // If several rows exist, the last one in findAll order is returned.
            return userList.get(userList.size()-1);
        }else{
            return null;
        }
    }


    /**
     * @return 游客
     */
    public static String getUnLoginToken(){
        List<UnLoginTokenEntity> userList = getDB().findAll(UnLoginTokenEntity.class);
        if (userList!=null&&userList.size()>0){
            // Returns "" rather than null when no guest token is stored.
            return userList.get(userList.size()-1).getToken();
        }else{
            return "";
        }
    }

    /**
     * 判断是否已经登录
     */
    public static boolean isLogin(){
        // Login state means only that some UserEntity row exists; the token inside it is not
        // checked.
        List<UserEntity> userList = getDB().findAll(UserEntity.class);
        if (userList!=null&&userList.size()>0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 删除用户信息
     */
    public static void logout(){
        List<UserEntity> userList = getDB().findAll(UserEntity.class);
        if (userList!=null&&userList.size()>0){
            for (int i = 0; i <userList.size() ; i++) {
                getDB().delete(userList.get(i));
            }
        }
    }

    /**
     * @return 获得token
     */
    public static String getToken(){
        UserEntity user =  getUserInfo();
        if (user!=null){
            return user.getToken();
        }else {
          return getUnLoginToken();
        }
    }
}
