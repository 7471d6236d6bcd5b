/*
 * Property delegate that forwards reads and writes of a Surface to the fragment's surface field,
 * so the value is kept in one place; thisRef is ignored.
 */
package com.peltetro.learningapp.fragment.course

import android.view.Surface
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class SurfaceProperty(private val fragment: CourseVideoPlayFragment) : ReadWriteProperty<Any, Surface?> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Surface? = fragment.surface

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Surface?) {
        fragment.surface = value
    }
}
