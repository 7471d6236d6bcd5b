/*
 * Posts the courseShare bus event for each emitted Unit.
 */
package com.peltetro.learningapp.fragment.course

import com.blankj.utilcode.util.BusUtils
import io.reactivex.rxjava3.functions.Consumer

internal object ShareEventConsumer : Consumer<Unit> {
    override fun accept(t: Unit) {
        BusUtils.post("courseShare")
    }
}
