package com.peltetro.learningapp.config.wx

/**
 * 微信分享工具
 */
object WxUtils {

    /**
     * 生成唯一的 transaction，用于区分每次发给微信的请求
     */
    fun buildTransaction(type: String): String = type + System.currentTimeMillis()
}
