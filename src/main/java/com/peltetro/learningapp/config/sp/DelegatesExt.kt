/*
 * Builds Preference instances bound to a context, a key name and a typed default.
 */
package com.peltetro.learningapp.config.sp

import android.content.Context

object DelegatesExt {

    fun <T : Any> preference(context: Context, name: String, default: T) = Preference(context, name, default)

    fun clearPreference(context: Context) {
        Preference<Any>(context, "")
    }

}
