/*
 * Pretty-prints a JSON object or array string and logs it at debug level, with a header line
 * above, between the two LogUtilHelper.printLine calls.
 */
package com.peltetro.rxnet.log.klog;

import android.util.Log;

import com.peltetro.rxnet.log.LogUtil;
import com.peltetro.rxnet.log.LogUtilHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印Json格式的日志类
 */
public class JsonLog {

    public static void printJson(String tag, String msg, String headString) {
        // Text that fails to parse, or starts with neither bracket, is logged unchanged.
        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                msg = jsonObject.toString(4);//返回格式化的json字符串，其中的数字4是缩进字符数
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                msg = jsonArray.toString(4);
            }
        } catch (JSONException ignored) {
        }

        LogUtilHelper.printLine(tag, true);
        msg = headString + LogUtil.LINE_SEPARATOR + msg;
        // Each line is logged separately with a vertical-bar prefix, so the output keeps its
        // indentation.
        String[] lines = msg.split(LogUtil.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "\u2551 " + line);
        }
        LogUtilHelper.printLine(tag, false);
    }
}
