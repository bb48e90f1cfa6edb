/*
 * Identity of whoever performs an operation, with setters that return this so calls can be
 * chained, as in new Operator().setUserId(id).setLoginName(name); userType is typed by the nested
 * two-value enum.
 */
package com.telnonor.antvip.common.model;

/**
 * 操作者Model
 *
 */
public class Operator {

    private String userId;

    private String loginName;

    private String nickName;

    private String email;

    private OperatorType userType;

    private String wangwang;

    public String getUserId() {
        return userId;
    }

    public Operator setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getLoginName() {
        return loginName;
    }

    public Operator setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public Operator setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public Operator setEmail(String email) {
        this.email = email;
        return this;
    }

    public OperatorType getUserType() {
        return userType;
    }

    public Operator setUserType(OperatorType userType) {
        this.userType = userType;
        return this;
    }

    public String getWangwang() {
        return wangwang;
    }

    public Operator setWangwang(String wangwang) {
        this.wangwang = wangwang;
        return this;
    }

    /**
     * Not the same type as AntvipOperation.OperatorType in this package; the two enums share a
     * simple name but have unrelated values.
     */
    public enum OperatorType {
        DOMAIN, SYSTEM;
    }
}
