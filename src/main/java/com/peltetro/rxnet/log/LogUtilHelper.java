/*
 * Writes one top or bottom frame line at debug level under the given tag, so callers can bracket a
 * block of log lines.
 */
package com.peltetro.rxnet.log;

import android.util.Log;

/**
 * 日志辅助类
 */
public class LogUtilHelper {

    /**
     * 打印边框线，isTop 为 true 时打印上边框，否则打印下边框
     */
    public static void printLine(String tag, boolean isTop) {
        if (isTop) {
            Log.d(tag, "╔═══════════════════════════════════════════════════════════════════════════════════════");
        } else {
            Log.d(tag, "╚═══════════════════════════════════════════════════════════════════════════════════════");
        }
    }
}
