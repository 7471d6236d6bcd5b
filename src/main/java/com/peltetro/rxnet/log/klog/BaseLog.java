/*
 * Writes a message to the Android log in pieces of at most 4000 characters, at a level chosen by
 * an integer type.
 */
package com.peltetro.rxnet.log.klog;

import android.util.Log;

/**
 * 基础公共类日志类
 */
public class BaseLog {
    /**
     * 打印详细日志
     *
     * @param type  日志类型
     * @param tag   tag标签
     * @param subMsg    日志信息
     */
    public static void printDefault(int type, String tag, String subMsg) {
        int index = 0;
        int maxLength = 4000;
        // Counts the whole chunks: a 9000-character message gives 2, printed as characters 0–4000
        // and 4000–8000 before the remainder.
        int countOfSub = subMsg.length() / maxLength;
        String sub;
        if (countOfSub > 0) {
            // 长度超过4K会出现日志截断的异常，但是可以通过分段，一次输出多行日志
            int i = 0;
            while (i < countOfSub) {
                sub = subMsg.substring(index, index + maxLength);
                index += maxLength;
                printSub(type, tag, sub);
                i++;
            }
            // The remainder is 8000–9000 in that example; an exactly 8000-character message leaves
            // an empty string, which is still logged.
            sub = subMsg.substring(index, subMsg.length());
        } else {
            sub = subMsg;
        }

        printSub(type, tag, sub);
    }

    private static void printSub(int type, String tag, String sub) {
        // Types 1 to 6 map to verbose, debug, info, warn, error and wtf; any other value logs
        // nothing.
        switch (type) {
            case 1:
                Log.v(tag, sub);
                break;
            case 2:
                Log.d(tag, sub);
                break;
            case 3:
                Log.i(tag, sub);
                break;
            case 4:
                Log.w(tag, sub);
                break;
            case 5:
                Log.e(tag, sub);
                break;
            case 6:
                Log.wtf(tag, sub);
                break;
            default:
                break;
        }
    }
}
