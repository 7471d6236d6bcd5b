// Stand-in for Tencent Bugly's Beta (upgrade service, not available here): its settings are plain static fields, and an upgrade check finds no newer version.
package com.tencent.bugly.beta;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Beta {

    public static boolean autoInit = true;
    public static boolean autoCheckUpgrade = true;
    public static long upgradeCheckPeriod = 0L;
    public static long initDelay = 3000L;
    public static boolean showInterruptedStrategy = true;
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
    public static boolean enableNotification = true;
    public static boolean autoDownloadOnWifi = true;
    public static boolean enableHotfix = false;

    private Beta() {
    }

    /** There is no newer version to find, so nothing is shown. */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        Log.i("Beta", "checkUpgrade(manual=" + isManual + ", silence=" + isSilence + "): no newer version");
    }
}
