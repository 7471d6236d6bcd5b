/*
 * Copies intent extras into the annotated fields of CommonListActivity, and keeps a field's
 * current value when its extra is missing. inject first looks up a SerializationService through
 * ARouter. It then reads the strings, ints and boolean straight from the intent. Only the
 * "location" string goes through that service, which parses it into a CompanyLocation. If no
 * service is found, selectedLocation is left as it was and an error is logged.
 */
package com.peltetro.learningapp.activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.peltetro.learningapp.bean.CompanyLocation

/**
 * Injects the intent extras into the autowired fields of CommonListActivity.
 * @see com.peltetro.learningapp.activity.CommonListActivity
 */
class `CommonListActivity$$ARouter$$Autowired` : ISyringe {
  /**
   * Looked up again on every inject call, so it is null whenever ARouter cannot provide the
   * service.
   */
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: CommonListActivity = target as CommonListActivity
    // The ?. and ?: pair keeps the field's declared default when the intent has no extras bundle
    // at all.
    substitute.title = substitute.intent.extras?.getString("title", substitute.title) ?: substitute.title

    substitute.backTag = substitute.intent.extras?.getString("tag", substitute.backTag) ?: substitute.backTag

    substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    substitute.deep = substitute.intent.getIntExtra("deep", substitute.deep)
    substitute.extraData = substitute.intent.extras?.getString("extraData", substitute.extraData) ?: substitute.extraData

    substitute.flag = substitute.intent.getBooleanExtra("flag", substitute.flag)

    if (null != serializationService) {
      // Whatever parseObject returns, null included, replaces the field; the activity's
      // initArguments then puts a fresh CompanyLocation in place of a null.
      substitute.selectedLocation = serializationService!!.parseObject<CompanyLocation>(substitute.intent.getStringExtra("location"), object : TypeWrapper<CompanyLocation>(){}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'selectedLocation' in class 'CommonListActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
