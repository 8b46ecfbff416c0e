// Stand-in for the XG push SDK (not served): called members only. There is no push service
// here: registration hands out a device token, and a "tapped message" is the Intent extra
// CUSTOM_CONTENT of the started Activity (so a run or a test can hand one in).
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class XGPushManager {
    /** Intent extra holding the custom content of the push message that opened an Activity. */
    public static final String CUSTOM_CONTENT = "custom_content";

    private static String token;

    /**
     * Binds the account to this device and answers with the device token.
     */
    public static synchronized void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (context == null) {
            callback.onFail(null, -1, "context is null");
            return;
        }
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(token, 0);
    }

    /**
     * The push message that started this Activity, or null when it was not opened from one.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        String content = activity.getIntent().getStringExtra(CUSTOM_CONTENT);
        return content == null ? null : new XGPushClickedResult(content);
    }
}
