/*
 * Background task that checks whether the helper's context holds the permission tested by
 * PermissionUtils, and writes an info log under the AuthnHelper tag in either case.
 */
package com.cmic.sso.sdk.authn;

import com.cmic.sso.sdk.utils.LogUtils;
import com.cmic.sso.sdk.utils.PermissionUtils;
import com.cmic.sso.sdk.utils.ThreadUtils;

class AuthLogTask extends ThreadUtils.Task
{
    final AuthnHelper helper;

    AuthLogTask(AuthnHelper helper)
    {
        this.helper = helper;
    }

    @Override
    protected void runTask()
    {
        if (PermissionUtils.hasPermission(helper.context))
        {
            LogUtils.info("AuthnHelper", "");
        } else
        {
            LogUtils.info("AuthnHelper", "");
        }
    }
}
