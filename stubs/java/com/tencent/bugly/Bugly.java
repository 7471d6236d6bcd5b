// Stand-in for Tencent Bugly (crash-report service, not available here): init records the app id and debug flag; nothing is reported.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public final class Bugly {

    private static String appId;
    private static boolean debug;

    private Bugly() {
    }

    public static synchronized void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
        Bugly.debug = isDebug;
        Log.i("Bugly", "stand-in initialised, appId=" + appId + " debug=" + isDebug);
    }
}
