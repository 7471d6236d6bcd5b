/*
 * Property delegate that reads and writes one key in the app's private SharedPreferences file,
 * named after the package. getValue picks the typed getter from the runtime type of default, and
 * setValue picks the putter from the type of the new value; only String, Int, Long, Boolean and
 * Float are handled, and anything else throws. The two-argument constructor with an empty name
 * clears the whole file as soon as it is built.
 */
package com.peltetro.learningapp.config.sp

import android.content.Context
import android.content.SharedPreferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * SharedPreferences 委托属性，键为 name，未保存时返回 default
 */
class Preference<T>(private val context: Context, private val name: String, private val default: T) :
    ReadWriteProperty<Any?, T> {

    /**
     * 两个参数的形式只用于清空：Preference(context, "") 清空全部保存的数据
     */
    @Suppress("UNCHECKED_CAST")
    constructor(context: Context, name: String) : this(context, name, null as T)

    /**
     * 委托在 App 构造时就创建了，那时 context 还不能用，所以第一次读写时才打开
     */
    private val prefs: SharedPreferences by lazy {
        // The file name is the package name, opened in private mode on first use.
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    init {
        // Clearing here opens prefs at construction; apply writes in the background.
        if (name.isEmpty()) {
            prefs.edit().clear().apply()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // Dispatch is on default, so with the two-argument form default is null, no branch
        // matches, and reading throws.
        when (default) {
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Long -> getLong(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException("不支持的类型")
        } as T
    }

    /**
     * A null value matches no branch and throws; a match is written with apply, without waiting
     * for disk.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
        when (value) {
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Long -> putLong(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("不支持的类型")
        }.apply()
    }
}
