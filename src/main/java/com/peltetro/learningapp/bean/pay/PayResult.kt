package com.peltetro.learningapp.bean.pay

/**
 * 支付宝支付结果，由 PayTask.payV2 返回的 Map 解析
 * resultStatus 为 9000 代表支付成功
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
    val memo: String? = rawResult?.get("memo")

    override fun toString() = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
