/*
 * Describes the calling device, app and SIM as plain strings that can be serialized and printed.
 * Only setOsType and setCsrf return the object for chaining; every other setter returns void.
 * Because all eighteen fields are Strings, default Java serialization covers the whole state
 * without custom handling.
 */
package com.mobile.auth.gatewayauth.model;

import java.io.Serializable;

public class TerminalInfo implements Serializable {
    private String accessCode;
    private String appVersion;
    private String csrf;
    private String deviceBrand;
    private String deviceName;
    private String iccid;
    private String imei;
    private String imsi;
    private String innerIP;
    private String networkType;
    private String operatorCode;
    private String osType;
    private String osVersion;
    private String packageName;
    private String phoneNumber;
    private String sdkVersion;
    private String sign;
    private String vendorKey;

    public String getAccessCode() {
        return this.accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getImsi() {
        return this.imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIccid() {
        return this.iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getOperatorCode() {
        return this.operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getVendorKey() {
        return this.vendorKey;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getDeviceBrand() {
        return this.deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getInnerIP() {
        return this.innerIP;
    }

    public void setInnerIP(String innerIP) {
        this.innerIP = innerIP;
    }

    public String getCsrf() {
        return this.csrf;
    }

    public String getOsType() {
        return this.osType;
    }

    /**
     * Returns this, so calls can chain, as in new TerminalInfo().setOsType(x).setCsrf(y); a chain
     * ends at the first void setter.
     */
    public TerminalInfo setOsType(String osType) {
        this.osType = osType;
        return this;
    }

    /**
     * Fluent like setOsType; csrf has no void setter.
     */
    public TerminalInfo setCsrf(String csrf) {
        this.csrf = csrf;
        return this;
    }

    /**
     * Lists fields in a different order from their declarations, so existing output keeps
     * packageName after accessCode. Each value is wrapped in single quotes. An unset field prints
     * as 'null' because string concatenation turns a null into the text null. The output includes
     * imei, imsi, iccid, phoneNumber and sign as they are stored.
     */
    public String toString() {
        return "TerminalInfo{accessCode='" + this.accessCode + '\'' + ", packageName='" + this.packageName + '\'' + ", appVersion='" + this.appVersion + '\'' + ", sign='" + this.sign + '\'' + ", deviceName='" + this.deviceName + '\'' + ", imsi='" + this.imsi + '\'' + ", imei='" + this.imei + '\'' + ", iccid='" + this.iccid + '\'' + ", operatorCode='" + this.operatorCode + '\'' + ", osVersion='" + this.osVersion + '\'' + ", phoneNumber='" + this.phoneNumber + '\'' + ", vendorKey='" + this.vendorKey + '\'' + ", sdkVersion='" + this.sdkVersion + '\'' + ", deviceBrand='" + this.deviceBrand + '\'' + ", networkType='" + this.networkType + '\'' + ", innerIP='" + this.innerIP + '\'' + ", csrf='" + this.csrf + '\'' + ", osType='" + this.osType + '\'' + '}';
    }
}
