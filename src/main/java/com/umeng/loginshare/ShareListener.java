package com.umeng.loginshare;

/** Takes a share's report in place of the server: platform id 1-5, status 1 success, 2 fail, 3 cancel. */
public interface ShareListener {
    void shareReport(int shareHistoryId, int platformId, int status);
}
