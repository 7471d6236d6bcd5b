/*
 * Fills a BrowserActivity's title and url from the launch intent's extras when inject is called.
 * Each field keeps its current value when there are no extras or the key is missing.
 */
package com.peltetro.learningapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BrowserActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if target is not a BrowserActivity.
        val substitute = target as BrowserActivity
        substitute.title = if (substitute.intent.extras == null) substitute.title else substitute.intent.extras!!
            .getString("title", substitute.title)
        substitute.url =
            if (substitute.intent.extras == null) substitute.url else substitute.intent.extras!!
                .getString("url", substitute.url)
    }
}
