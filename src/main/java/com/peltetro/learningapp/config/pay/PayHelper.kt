/*
 * Holds a single payment entry point that takes an order type, an id and a payment type.
 */
package com.peltetro.learningapp.config.pay

object PayHelper {

    fun createPrePayOrder(orderType: Int, id: String, orderPayType: Int){

    }
}
