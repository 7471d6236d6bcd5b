/*
 * Turns a millisecond duration into a zero-padded minutes:seconds string.
 */
package com.peltetro.utils

object Utils {


    /**
     * 转分秒格式
     *
     * @param ms 毫秒
     * @return 例如（10:24），不够则补零显示
     */
    fun millisecondToMinuteSecondStr(ms:Long):String {
        // Leftover milliseconds are dropped: 624500 ms gives 624 s, so 10 min 24 s, shown as
        // 10:24.
        val second =(ms / 1000).toInt()
        val min = second / 60
        val sec = second - min * 60
        var time = ""
        if (min < 10) {
            time += "0$min:"
        } else {
            time += "$min:"
        }
        if (sec < 10) {
            time += "0$sec"
        } else {
            time += "$sec"
        }
        return time
    }

}
