/*
 * Writes log text to files under the app's external Documents directory. Each call makes the
 * folder named by fileName if needed, then writes msg into a file named by the current time
 * string, so each call normally produces a separate file.
 */
package com.peltetro.learningapp.config

import android.content.Context
import android.os.Environment
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import java.io.File
import java.io.IOException

object LogConfig {
    /**
     * 获取Logger保存目录
     */
    fun getLogDir(context: Context, fileName: String = "Logger"): File =
        File("${context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)}/${fileName}")

    /**
     * 存储日志
     */
    fun saveLog(context: Context, fileName: String = "Logger", msg: String) {
        val logDir = getLogDir(context, fileName)
        try {
            FileUtils.createOrExistsDir(logDir)
            // Two calls that share the same time string resolve to the same file, and the later
            // write replaces the earlier content.
            val logFile = File("${logDir}/${TimeUtils.getNowString()}")
            FileUtils.createOrExistsFile(logFile)
            FileIOUtils.writeFileFromString(logFile, msg)
        } catch (e: IOException) {
            ToastUtils.showShort("日志文件存储失败")
        }
    }
}
