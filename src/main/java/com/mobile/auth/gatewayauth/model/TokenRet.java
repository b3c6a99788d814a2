/*
 * Carries one token outcome, made of a code, a message, an optional token, the vendor name and the
 * request code. reportFailure serializes it to JSON with fastjson.
 */
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
    private String code;
    private String msg;
    private String token;
    private String vendorName;
    /**
     * Primitive, so it reads 0 until setRequestCode is called, and unlike the String fields it is
     * never null.
     */
    private int requestCode;

    public String getVendorName() {
        return this.vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Returns this so the token and request code can be set in one chained expression.
     */
    public TokenRet setToken(String token) {
        this.token = token;
        return this;
    }

    public TokenRet setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * requestCode is printed without quotes because it is an int; an unset string field prints as
     * 'null'.
     */
    public String toString() {
        return "TokenRet{vendorName='" + this.vendorName + '\'' + ", code='" + this.code + '\'' + ", msg='" + this.msg + '\'' + ", requestCode=" + this.requestCode + ", token='" + this.token + '\'' + '}';
    }
}
