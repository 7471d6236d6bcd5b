/*
 * Formats Double or BigDecimal amounts as currency strings in the China locale's currency format,
 * building a new formatter on every call.
 */
package com.peltetro.utils

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

/**
 * 数字类型转成其他类型的工具类
 *
 */
object NumberFormatUtils {
    /**
     * 转成货币
     */
    fun transform2Currency(amount: Double): String {
        return NumberFormat.getCurrencyInstance(Locale.CHINA).format(amount)
    }

    /**
     * 转成货币
     */
    fun transform2Currency(amount: BigDecimal): String {
        return NumberFormat.getCurrencyInstance(Locale.CHINA).format(amount)
    }
}
