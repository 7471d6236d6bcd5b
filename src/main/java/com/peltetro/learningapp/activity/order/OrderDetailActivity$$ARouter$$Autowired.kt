/*
 * Fills OrderDetailActivity's orderInfo from the "data" intent extra by asking ARouter for a
 * SerializationService and parsing that string into an Order. If no service is found, orderInfo is
 * left as it was and an error is logged instead.
 */
package com.peltetro.learningapp.activity.order

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.peltetro.learningapp.bean.order.Order

class `OrderDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    val substitute = target as OrderDetailActivity
    if (service != null) {
      // The anonymous TypeWrapper subclass keeps Order's generic type at runtime so parseObject
      // knows what to build.
      substitute.orderInfo = service.parseObject<Order>(substitute.intent.getStringExtra("data"), object : TypeWrapper<Order>() {}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'orderInfo' in class 'OrderDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
