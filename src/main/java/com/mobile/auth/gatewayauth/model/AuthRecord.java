package com.mobile.auth.gatewayauth.model;

/** One sign-in attempt: start and end time (TimeUtils), cost in milliseconds, success and the failure code. */
public class AuthRecord {
    public String startTime, endTime, costTime, failReason;
    public boolean success;

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
