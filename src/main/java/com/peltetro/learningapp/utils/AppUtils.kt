/*
 * Reports whether the app is debuggable. It reads the FLAG_DEBUGGABLE bit from the given context,
 * or, with no context, asks the utility library and falls back to App.instance if that call
 * throws.
 */
package com.peltetro.learningapp.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import com.peltetro.learningapp.App

object AppUtils {
    fun isDebug(context: Context?): Boolean {
        return if (context != null) {
            context.applicationInfo != null &&
                    context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } else {
            try {
                com.blankj.utilcode.util.AppUtils.isAppDebug()
            } catch (ex: Exception) {
                App.instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            }
        }
    }
}
