/*
 * Gathers app-wide constants: log tag, list page size, storage keys, payment and share channel
 * codes, protocol page URLs, a request code and type codes.
 */
package com.peltetro.learningapp.config

object AppConstant {
    const val LOGGER_TAG = "Log_QML"
    const val PAGE_SIZE = 15
    const val STUDENT = "student"
    const val TOKEN = "token"
    const val USER = "user"
    const val TOKEN_ERROR_TIPS = "登录信息失效,请重新登录"
    const val TAG_PAY_WECHAT = "wechatPay"
    const val TAG_PAY_ALI = "aliPay"

    const val TAG_PAY_TAG = 1

    /**
     * 0微信好友 1微信朋友圈 2qq好友 3qq空间 4复制链接
     */
    const val TAG_SHARE_WECHAT_FRIEND = 0
    const val TAG_SHARE_WECHAT_MOMENT = 1
    const val TAG_SHARE_QQ = 2
    const val TAG_SHARE_QQ_ZONE = 3
    const val TAG_SHARE_COPY_LINK = 4
    const val SERVICE_PROTOCOL = "https://app.edu-portal.example/fwxy.html"
    const val YSXY_PROTOCOL = "https://app.edu-portal.example/yszc.html"
    const val REQUEST_CODE_FOR_HEAD_IMAGE = 102
    /**
     * Pay type and order type number course and card the opposite way. Course is 1 as a pay type
     * but 2 as an order type, so the two sets cannot stand in for each other.
     */
    const val TYPE_PAY_CARD = 2
    const val TYPE_PAY_COURSE = 1
    const val TYPE_ORDER_TYPE_COURSE = 2
    const val TYPE_ORDER_TYPE_CARD = 1
    const val TAG_SHOW_SERVICE_PROTOCOL = "TAG_SHOW_SERVICE_PROTOCOL"
}
