/*
 * Fills CardDetailActivity's bindCard by parsing the activity's "card" string extra into a
 * BindCard through ARouter's SerializationService. If no such service is found, it only logs an
 * error and leaves bindCard unchanged.
 */
package com.peltetro.learningapp.activity.card

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.peltetro.learningapp.bean.card.BindCard

class `CardDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        // The service is looked up again on every inject call rather than reused from an earlier
        // one.
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a CardDetailActivity throws ClassCastException here.
        val substitute = target as CardDetailActivity
        val service = serializationService
        if (service != null) {
            substitute.bindCard = service.parseObject(
                substitute.intent.getStringExtra("card"),
                object : TypeWrapper<BindCard?>() {}.type
            )
        } else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'bindCard' in class 'CardDetailActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
    }
}
