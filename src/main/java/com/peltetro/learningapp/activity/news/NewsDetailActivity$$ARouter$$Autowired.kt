/*
 * Copies the title, description and id extras from a NewsDetailActivity's launch intent into its
 * public fields. Each field keeps its current value when the extra or the whole extras bundle is
 * absent.
 */
package com.peltetro.learningapp.activity.news

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NewsDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as NewsDetailActivity
    substitute.title = substitute.intent.extras?.let {
        it.getString("title", substitute.title)
    } ?: substitute.title
    substitute.description = substitute.intent.extras?.let {
        it.getString("description", substitute.description)
    } ?: substitute.description
    // The id is read straight from the intent, so a missing id extra leaves the field's default in
    // place.
    substitute.id = substitute.intent.getIntExtra("id", substitute.id)
  }
}
