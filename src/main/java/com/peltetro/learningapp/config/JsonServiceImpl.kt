/*
 * Serves as ARouter's SerializationService under a route path, delegating each call to a new Gson
 * instance; init does nothing.
 */
package com.peltetro.learningapp.config

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import java.lang.reflect.Type

@Route(path = "/service/json")
class JsonServiceImpl :SerializationService{
    override fun init(context: Context?) {
    }

    override fun <T : Any?> json2Object(input: String?, clazz: Class<T>): T {
        return Gson().fromJson(input?:"",clazz)
    }

    override fun object2Json(instance: Any?): String {
        // A null instance is serialized as an empty string, giving the two-character JSON text ""
        // instead of null.
        return Gson().toJson(instance?:"")
    }

    override fun <T : Any?> parseObject(input: String?, clazz: Type): T {
        return Gson().fromJson(input?:"",clazz)
    }
}
